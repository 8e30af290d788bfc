/*
 * Wraps a Job so a TaskQueue can post it to a Handler and run it later. schedule turns the task
 * type and time into an uptime, using the job as the message token so the queue can cancel by job.
 * run checks that the queue is still reachable and running, then runs the job on the worker thread
 * or hops to the main handler. Any exception reaches the queue's ErrorListener on the main thread.
 * The queue is held weakly so posted tasks do not keep it reachable.
 */
package com.alrebex.rcommonlib.tools.rqueue;

import android.os.Handler;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public class QueueTask implements Runnable {

    public static final int TYPE_POST = 1;

    public static final int TYPE_POST_AT_TIME = 2;

    public static final int TYPE_POST_DELAYED = 3;

    private Job job;

    private boolean onMain;

    private int type;

    /**
     * Ignored for TYPE_POST, an absolute uptime for TYPE_POST_AT_TIME, and a delay for
     * TYPE_POST_DELAYED.
     */
    private long time = 0;
    private WeakReference<TaskQueue> queueRef;

    public QueueTask(TaskQueue queue, Job job) {
        this(false, queue, job);
    }

    public QueueTask(TaskQueue queue, Job job, int type, long time) {
        this(false, queue, job, type, time);
    }

    public QueueTask(boolean onMain, TaskQueue queue, Job job) {
        this(onMain, queue, job, TYPE_POST, 0);
    }

    public QueueTask(boolean onMain, TaskQueue queue, Job job, int type, long time) {
        this.onMain = onMain;
        this.queueRef = new WeakReference<>(queue);
        this.job = job;
        this.type = type;
        this.time = time;
    }

    private void notifyError(TaskQueue tq, Exception e) {
        ErrorListener errorListener = tq.getErrorListener();
        if (errorListener != null) {
            errorListener.onError(e, tq.getExtras());
        }
    }

    public static Job getJob(QueueTask tt) {
        return tt.job;
    }

    public static void dispatchError(QueueTask tt, TaskQueue tq, Exception t) {
        tt.notifyError(tq, t);
    }

    /**
     * For a delayed task scheduled from TaskQueue.start, the delay counts from start: time 500 at
     * uptime 10000 posts for 10500. An unknown type posts nothing.
     */
    public void schedule(Handler handler) {
        if (null == handler) {
            return;
        }
        if (this.type == TYPE_POST) {
            handler.postAtTime(this, job, SystemClock.uptimeMillis());
        } else if (this.type == TYPE_POST_AT_TIME) {
            handler.postAtTime(this, job, this.time);
        } else if (this.type == TYPE_POST_DELAYED) {
            handler.postAtTime(this, job, SystemClock.uptimeMillis() + this.time);
        }
    }

    /**
     * Equality and hash use only the job, so TaskQueue.remove can match a pending task by building
     * a fresh wrapper for the same job.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueueTask that = (QueueTask) o;
        return job != null ? job.equals(that.job) : that.job == null;
    }

    @Override
    public int hashCode() {
        return job != null ? job.hashCode() : 0;
    }

    public void run() {
        if (this.queueRef == null) {
            return;
        }
        if (this.job == null) {
            return;
        }
        TaskQueue queue = this.queueRef.get();
        // A collected or quit queue drops the task silently.
        if (queue != null && queue.isRunning()) {
            if (this.onMain) {
                Handler mainHandler = queue.getMainHandler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            job.doing(queue, queue.getExtras());
                        } catch (Exception e) {
                            dispatchError(QueueTask.this, queue, e);
                        }
                    }
                });
            } else {
                // Worker-thread failures are re-posted to the main handler so the listener always
                // runs on the main thread.
                try {
                    this.job.doing(queue, queue.getExtras());
                } catch (Exception e) {
                    Handler mainHandler = queue.getMainHandler();
                    mainHandler.post(new Runnable() {
                        public void run() {
                            dispatchError(QueueTask.this, queue, e);
                        }
                    });
                }
            }
        }
    }
}
