package com.ironsource.mediationsdk.worker;

import android.os.Handler;
import android.os.HandlerThread;

import com.ironsource.mediationsdk.logger.ExceptionLogger;

public final class WorkerThread extends Thread {
    public static WorkerThread instance = null;
    public LooperThread mThread;

    public static synchronized WorkerThread getInstance() {
        if (instance == null) {
            instance = new WorkerThread();
        }
        return instance;
    }

    private WorkerThread() {
        // new thread with a Looper and a HandlerThread instance
        this.mThread = new LooperThread();
        mThread.start();
        // create a new Handler
        this.mThread.handler = new Handler(mThread.getLooper());
    }

    public final synchronized void post(Runnable command) {
        if (null == mThread) return;

        if (mThread.handler != null) {
            mThread.handler.post(command);
        }
    }

    public final class LooperThread extends HandlerThread {
        public Handler handler;

        // the class will get an automatic Looper associated with the thread
        public LooperThread() {
            super("i");

            // set uncaught exception handler
            setUncaughtExceptionHandler(new ExceptionLogger());
        }
    }
}
