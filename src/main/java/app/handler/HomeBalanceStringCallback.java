/*
 * Updates the home balance from a plain string response and schedules the next periodic refresh.
 */
package app.handler;

import com.welrilin.coinser.Home;

import app.callback.ResponseCallback;

public final class HomeBalanceStringCallback extends ResponseCallback {
    private final Home home;
    public HomeBalanceStringCallback(Home activity) {
        super();
        home = activity;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            Home.balance = response;
            home.balanceText.setText(Home.balance + " JEWEL");
        }
        // Rescheduling sits outside the null check, so a null response keeps the old balance
        // without stopping the refresh loop.
        home.handler.postDelayed(home.balanceRunnable, home.refreshDelay);
    }
}
