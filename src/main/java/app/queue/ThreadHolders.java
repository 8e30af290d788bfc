package app.queue;

import android.opengl.GLSurfaceView;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The GL thread and its view, through which MainThreadInvoker reaches an owner without a looper.
 */
public final class ThreadHolders {
    public static final AtomicReference<Thread> glThread = new AtomicReference<>();
    public static final AtomicReference<GLSurfaceView> glView = new AtomicReference<>();
}
