package installreferrer;

import android.content.Context;

/**
 * Stand-in for the Huawei AppGallery install-referrer SDK (closed): that store's referrer service
 * is not rebuilt, so start() ends the check at once (false) and listener is never told.
 */
public final class ClickChecker {
    public final Context context;
    public Listener listener;

    public interface Listener {
        void onFinished();
    }

    public ClickChecker(Context context) {
        this.context = context;
    }

    public boolean start() {
        return false;
    }
}
