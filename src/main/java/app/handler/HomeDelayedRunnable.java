/*
 * Delayed work for the home screen, chosen by kind: 0 opens the offers screen through the
 * activity's result launcher, and any other value shows the promo view and starts its animation.
 */
package app.handler;

import android.content.Intent;
import android.view.View;

import com.welrilin.coinser.Home;
import com.welrilin.coinser.Offers;

public final class HomeDelayedRunnable implements Runnable {
    private final int kind;
    private final Home home;
    public HomeDelayedRunnable(Home activity, int kind) {
        this.kind = kind;
        home = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The runnable fires after a delay, by which time the activity may be closing; in
                // that case the launch is skipped.
                if (!home.isDestroyed() && !home.isFinishing()) {
                    home.offersLauncher.launch(new Intent(home, Offers.class));
                }
                break;
            default:
                home.promoView.setVisibility(View.VISIBLE);
                home.promoView.startAnimation(home.promoAnimation);
        }
    }
}
