/*
 * A HandlerThread named for the SDK, created at background priority, carrying a public Handler
 * field.
 */
package app.galdelia;

import android.os.Handler;
import android.os.HandlerThread;

public final class SdkHandlerThread extends HandlerThread {
    public Handler handler;

    public SdkHandlerThread() {
        // 10 is the background thread priority
        super("GaldeliaSDKThread", 10);
    }
}
