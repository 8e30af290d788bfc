/*
 * Drives the pay-per-view countdown shown by the PPV activity, ticking once a second. Each tick
 * writes the remaining whole seconds to the activity's text view and stores the exact remaining
 * milliseconds on the activity. At the end, if the view was not already completed and the activity
 * is still alive, it reveals the close button and posts an encoded view report to the server. It
 * then clears the activity's timer reference.
 */
package app.network;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import network.RequestQueueProvider;
import org.json.JSONObject;
import org.mintsoft.mintlib.PPV;

public final class PpvCountdownTimer extends CountDownTimer {
    /**
     * The activity showing the countdown
     */
    public final PPV activity;

    public PpvCountdownTimer(PPV act, long duration) {
        // The 1000 ms interval makes onTick fire about once per second.
        super(duration, 1000);
        activity = act;
    }

    @Override
    public void onTick(long remain) {
        //Countdown is counting down
        activity.countdownText.setText(String.valueOf(remain / 1000));
        // The exact remaining time is kept on the activity, so the countdown can be restarted from
        // the same point.
        activity.remainingMillis = remain;
    }

    @Override
    public void onFinish() {
        //Timer finished: allow close and report the view
        if (!activity.completed) {
            // The UI update and the network report run only while the activity is alive, so a
            // closed screen posts nothing.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.closeButton.setVisibility(View.VISIBLE);
                SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                String[] strings = PPV.strings;
                // If no device type is stored, the table entry at index 8 is used as the default.
                String deviceType = options.getString(strings[9], strings[8]);

                Map<String, String> jsonParams = new HashMap<String, String>();
                // The payload is pipe-separated: offer id, offer token, device type, server time
                // in seconds, stored token. For example, a server time of 12345678 ms contributes
                // "12345".
                jsonParams.put("", CipherUtil.encodeWithChecksum(options.getString(strings[0], null),
                        activity.offerId + "|" +
                                (activity.offerToken) + "|" +
                                deviceType + "|" +
                                ConfigStore.getServerTime() / 1000 + "|" +
                                DeviceIds.getStoredToken(activity), false));

                // The success and error handlers both receive the activity, so they can act on
                // this screen once the reply arrives.
                HtmlGameRequest request = new HtmlGameRequest(activity, SessionManager.sessionUrl + strings[4],
                        new JSONObject(jsonParams),
                        new ActivityResultHandler(activity),
                        new ErrorDialogListener(activity)
                );
                RequestQueueProvider.getInstance(activity.getApplicationContext()).add(request);
            }
            // The reference is cleared even when the activity was already finishing, but only on
            // the not-completed path.
            activity.countdownTimer = null;
        }
    }

}
