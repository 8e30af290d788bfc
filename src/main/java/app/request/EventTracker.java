package app.request;

import android.os.Handler;
import android.os.Looper;

public final class EventTracker {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
