/*
 * Takes "balance" from a map result, stores it in the shared static Home.balance, shows it with
 * the " JEWEL" suffix and schedules the next refresh after the activity's refresh delay.
 */
package app.handler;

import com.welrilin.coinser.Home;

import java.util.HashMap;

import app.callback.ResponseCallback;

public final class HomeBalanceMapCallback extends ResponseCallback {
    private final Home home;
    public HomeBalanceMapCallback(Home activity) {
        super();
        home = activity;
    }

    @Override
    public void onMapResult(HashMap<String, String> map) {
        Home.balance = map.get("balance");
        home.balanceText.setText(Home.balance + " JEWEL");
        home.handler.postDelayed(home.balanceRunnable, home.refreshDelay);
    }
}
