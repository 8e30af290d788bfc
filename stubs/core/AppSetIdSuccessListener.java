package core;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tapjoy.AppSetIdCallback;
import com.tapjoy.ConfigHolder;
import com.tapjoy.ConnectRunnable;

/**
 * Stand-in for the closed Tapjoy SDK: keeps the app-set id that Play services found, then makes the
 * connect call (as the fetcher does when the id can't be had).
 */
public final class AppSetIdSuccessListener implements OnSuccessListener<AppSetIdInfo> {
    public final AppSetIdCallback callback;

    public AppSetIdSuccessListener(AppSetIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(AppSetIdInfo info) {
        ConfigHolder.appSetId = info.getId();
        new Thread(new ConnectRunnable(callback)).start();
    }
}
