package listeners;

import config.SdkConfig;

import io.reactivex.functions.Consumer;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;

/**
 * One tick a second of the do-task button's wait: shows the seconds left, then turns the button blue with the
 * payout and stops the ticks.
 */
public final class CountdownListener implements Consumer<Long> {
    public final YoumiTaskDetailActivity activity;
    public final long remaining;

    public CountdownListener(YoumiTaskDetailActivity activity, long remaining) {
        this.activity = activity;
        this.remaining = remaining;
    }

    @Override
    public void accept(Long tick) {
        if (activity.isDestroyed()) {
            return;
        }
        long left = remaining - tick - 1;
        if (left > 0) {
            activity.doTaskButton.setText(activity.getString(R.string.youmi_countdown, left));
            return;
        }
        activity.doTaskButton.setBackgroundResource(R.drawable.shape_blue_rad_8);
        activity.doTaskButton.setText(activity.getString(R.string.youmi_earn_coins,
                activity.taskDetail.getTotPayout() + SdkConfig.getInstance().currencyName));
        if (activity.intervalSubscriber != null) {
            activity.intervalSubscriber.dispose();
            activity.intervalSubscriber = null;
        }
    }
}
