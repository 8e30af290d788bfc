/*
 * Serves as the InvocationHandler of a proxy that forwards each call to target. Calls made on
 * ownerThread run at once and return the target's result. Calls from any other thread must return
 * void and are queued as a Runnable instead. The handler tries the given looper first, then the
 * GLSurfaceView in ThreadHolders when ownerThread is the stored GL thread, then the main looper.
 * If none of these takes the task, the call runs directly on the calling thread.
 */
package app.queue;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import util.DataMatrixWriter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MainThreadInvoker implements InvocationHandler {
    public final Looper looper;
    public final Thread ownerThread;
    public final Object target;


    /****************************************************************************
     * Constructors
     ****************************************************************************/

    public MainThreadInvoker(Object target, Thread thread, Looper looper) {
        this.target = target;
        this.ownerThread = thread;
        this.looper = looper;
    }


    /****************************************************************************
     * InvocationHandler
     ****************************************************************************/

    @Override
    public final Object invoke(Object proxy, final Method method, final Object[] args) throws IllegalAccessException, InvocationTargetException {
        if (this.ownerThread != Thread.currentThread()) {
            // A queued call finishes later and has no result to hand back, so methods with a
            // return value are rejected.
            if (!method.getReturnType().equals(void.class)) {
                throw new UnsupportedOperationException("method not return void: " + method.getName());
            }

            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    try {
                        method.invoke(MainThreadInvoker.this.target, args);
                    } catch (IllegalArgumentException e) {
                        DataMatrixWriter.logError(e);
                        // The error is logged, then throw null raises a NullPointerException on
                        // the thread running the task.
                        throw null;
                    } catch (IllegalAccessException e2) {
                        DataMatrixWriter.logError(e2);
                        throw null;
                    } catch (InvocationTargetException e3) {
                        DataMatrixWriter.logError(e3);
                        throw null;
                    }
                }
            };

            // Handler.post returns false when the looper is quitting, and then the next option is
            // tried.
            if (this.looper != null && new Handler(this.looper).post(runnable)) {
                return null;
            }

            // The GL path is used only when ownerThread is the thread stored in ThreadHolders and
            // a view is still held.
            if (this.ownerThread == ThreadHolders.glThread.get()) {
                GLSurfaceView gLSurfaceView = ThreadHolders.glView.get();
                if (gLSurfaceView != null) {
                    gLSurfaceView.queueEvent(runnable);
                    return null;
                }
            }

            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                if (new Handler(mainLooper).post(runnable)) {
                    return null;
                }
            }
        }
        // Reached on the owner thread, or when every queue refused the task.
        return method.invoke(this.target, args);
    }
}
