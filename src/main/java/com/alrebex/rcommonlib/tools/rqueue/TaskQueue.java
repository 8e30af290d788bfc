package com.alrebex.rcommonlib.tools.rqueue;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue {
    private String threadName;
    private Bundle extras;
    private LinkedBlockingQueue<QueueTask> pending = new LinkedBlockingQueue<>();
    private boolean running = false;
    private HandlerThread thread;
    private Handler workerHandler;
    private Handler mainHandler;
    private ErrorListener errorListener;
    private int priority;

    public TaskQueue(String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    public TaskQueue(String name, int priority) {
        this.threadName = name;
        this.priority = priority;
        this.extras = new Bundle();
        this.thread = new HandlerThread(name, priority);
    }

    public static TaskQueue createDefault() {
        return create("ThingQueue");
    }

    public static TaskQueue create(String threadName) {
        return new TaskQueue(threadName);
    }

    /**
     * Start TaskQueue
     * @param listener  ErrorListener
     * @see ErrorListener
     * @return TaskQueue
     */
    public synchronized TaskQueue start(ErrorListener listener) {
        errorListener = listener;
        if (!isRunning()) {
            running = true;
            if (null == thread) {
                thread = new HandlerThread(threadName, priority);
            }
            thread.start();
            workerHandler = new Handler(thread.getLooper());
            for (QueueTask task : pending) {
                task.schedule(workerHandler);
            }
            pending.clear();
        }
        return this;
    }

    /**
     * Start TaskQueue without an error listener
     * @return TaskQueue
     */
    public TaskQueue startDefault() {
        return start(null);
    }

    /**
     * Quit the HandlerThread running the message loop.
     * @see HandlerThread#quitSafely()
     */
    @SuppressLint("NewApi")
    public void quit() {
        try {
            running = false;
            thread.quitSafely();
            thread = null;
            workerHandler = null;
            mainHandler = null;
            extras.clear();
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Post a task to internal thread
     * @param task The thing to run
     * @return TaskQueue
     * @see Handler#postAtTime(Runnable, Object, long)
     */
    public synchronized TaskQueue post(Job task) {
        if (task != null) {
            QueueTask tt = new QueueTask(TaskQueue.this, task);
            if (running) {
                if (workerHandler != null) {
                    workerHandler.postAtTime(tt, task, SystemClock.uptimeMillis());
                }
            } else {
                pending.add(tt);
            }
        }
        return this;
    }

    /**
     * Post a task to main thread
     * @param task The thing to run
     * @return TaskQueue
     * @see Handler#postAtTime(Runnable, Object, long)
     */
    public synchronized TaskQueue postOnMain(Job task) {
        if (task != null) {
            QueueTask tt = new QueueTask(true, TaskQueue.this, task);
            if (running) {
                if (workerHandler != null) {
                    workerHandler.postAtTime(tt, task, SystemClock.uptimeMillis());
                }
            } else {
                pending.add(tt);
            }
        }
        return this;
    }

    /**
     * Post a task to internal thread, which will be run at a specific time
     * @param uptimeMillis  The absolute time at which the task should run.
     * @param task The thing to run
     * @return TaskQueue
     * @see Handler#postAtTime(Runnable, Object, long)
     */
    public synchronized TaskQueue postAt(long uptimeMillis, Job task) {
        if (task != null) {
            QueueTask tt = new QueueTask(TaskQueue.this, task, QueueTask.TYPE_POST_AT_TIME, uptimeMillis);
            if (running) {
                if (workerHandler != null) {
                    workerHandler.postAtTime(tt, task, uptimeMillis);
                }
            } else {
                pending.add(tt);
            }
        }
        return this;
    }

    /**
     * Post a task to main thread, which will be run at a specific time
     * @param uptimeMillis  The absolute time at which the task should run.
     * @param task The thing to run
     * @return TaskQueue
     * @see Handler#postAtTime(Runnable, Object, long)
     */
    public synchronized TaskQueue postAtOnMain(long uptimeMillis, Job task) {
        if (task != null) {
            QueueTask tt = new QueueTask(true, TaskQueue.this, task, QueueTask.TYPE_POST_AT_TIME, uptimeMillis);
            if (running) {
                if (workerHandler != null) {
                    workerHandler.postAtTime(tt, task, uptimeMillis);
                }
            } else {
                pending.add(tt);
            }
        }
        return this;
    }

    /**
     * Post a task to internal thread, which will be run after the given delay.
     * @param delayMillis  The delay (in milliseconds) until the task will run
     * @param task The thing to run
     * @return TaskQueue
     * @see Handler#postAtTime(Runnable, Object, long)
     */
    public synchronized TaskQueue postDelayed(long delayMillis, Job task) {
        if (task != null) {
            QueueTask tt = new QueueTask(TaskQueue.this, task, QueueTask.TYPE_POST_DELAYED, delayMillis);
            if (running) {
                if (workerHandler != null) {
                    workerHandler.postAtTime(tt, task, SystemClock.uptimeMillis() + delayMillis);
                }
            } else {
                pending.add(tt);
            }
        }
        return this;
    }

    /**
     * Post a task to main thread, which will be run after the given delay in main thread.
     * @param delayMillis  The delay (in milliseconds) until the task will run
     * @param task The thing to run
     * @return TaskQueue
     * @see Handler#postAtTime(Runnable, Object, long)
     */
    public synchronized TaskQueue postDelayedOnMain(long delayMillis, Job task) {
        if (task != null) {
            QueueTask tt = new QueueTask(true, TaskQueue.this, task, QueueTask.TYPE_POST_DELAYED, delayMillis);
            if (running) {
                if (workerHandler != null) {
                    workerHandler.postAtTime(tt, task, SystemClock.uptimeMillis() + delayMillis);
                }
            } else {
                pending.add(tt);
            }
        }
        return this;
    }

    /**
     * Make the thread to sleep
     * @param millis  The thread to sleep (in milliseconds)
     * @return TaskQueue
     */
    public TaskQueue sleep(final long millis) {
        post(new SleepJob(millis));
        return this;
    }

    /**
     * Extras of TaskQueue which can be used in Job#doing(TaskQueue, Bundle)
     * @return Bundle  the Extras of TaskQueue
     * @see Job#doing(TaskQueue, Bundle)
     * @see Bundle
     */
    public Bundle getExtras() {
        return extras;
    }

    /**
     * Handler for main thread {@link Looper#getMainLooper()}
     * @return Handler  the handler for main thread
     */
    public Handler getMainHandler() {
        if (null == mainHandler) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Remove task from internal thread
     * @param task  the task will be removed
     */
    public void remove(Job task) {
        if (task != null) {
            QueueTask tt = new QueueTask(TaskQueue.this, task);
            if (running) {
                if (workerHandler != null) {
                    workerHandler.removeCallbacksAndMessages(task);
                }
            } else {
                pending.remove(tt);
            }
        }
    }

    /**
     * Cancel all task from internal thread and main thread
     * @see Handler#removeCallbacksAndMessages(Object)
     */
    public void cancelAll() {
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        pending.clear();
    }

    /**
     * Setup error listener for Job#doing(TaskQueue, Bundle)
     * @param listener  The ErrorListener
     * @see ErrorListener
     * @see Job#doing(TaskQueue, Bundle)
     */
    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Getter for ErrorListener
     * @return ErrorListener
     * @see ErrorListener
     */
    public ErrorListener getErrorListener() {
        return this.errorListener;
    }


    /**
     * @return {@code true} if thread is running, {@code false} otherwise
     */
    public boolean isRunning() {
        return this.running;
    }

}
