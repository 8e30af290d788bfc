/*
 * Runs a background thread, started by the constructor, that sends queued events to uploader in
 * batches. Each pass trims the queue to 10000 events, reads the front event, and may wait briefly
 * on the Signals latches. It then decides whether to send now or wait, gathers up to 100
 * consecutive events of the same type, sends them and discards them from the queue. signal and
 * waitForWork share the queue object as a monitor: signal sets paused and wakes the thread, and
 * waitForWork clears paused before waiting. Reads and discards on events hold queue.lock, and a
 * failed one resets the queue.
 */
package app.queue;

import com.tapjoy.internal.ex;
import com.tapjoy.internal.fa;
import com.tapjoy.internal.q_2;

import java.io.File;
import java.util.AbstractList;
import java.util.concurrent.TimeUnit;

public final class UploadWorker implements Runnable {
    public EventSink uploader;
    public final EventQueue queueStore;
    public final EventQueue queueLock;
    /**
     * Set by signal so the next batch goes out without the usual delay; cleared each time the
     * thread waits.
     */
    public boolean paused;

    @Override
    public final void run() {
        try {
            long waitMillis = 0;

            while (true) {
                // The thread idles when there is no uploader, no event, or a pending delay; that
                // delay is used as the wait timeout and then cleared.
                if (this.uploader == null || queueStore.count() <= 0 || waitMillis > 0) {
                    queueStore.flush();
                    waitForWork(waitMillis);
                    waitMillis = 0;
                    continue;
                }

                // Example: with 10250 stored events, the first 250 are discarded and 10000 remain.
                if (this.queueStore.count() > 10000) {
                    EventQueue queue = this.queueStore;
                    int excess = queue.count() - 10000;

                    synchronized (queue.lock) {
                        try {
                            queue.events.discard(excess);
                        } catch (Exception e) {
                            queue.reset();
                        }
                    }
                }

                ex firstEvent = null;
                EventQueue queue = this.queueStore;
                synchronized (queue.lock) {
                    try {
                        firstEvent = queue.events.get(0);
                    } catch (Exception e) {
                        queue.reset();
                    }
                }

                if (firstEvent == null) {
                    this.queueStore.flush();
                    waitForWork(waitMillis);
                    continue;
                }

                // Waits up to three seconds for infoLatch when the event's w has no G yet, and for
                // readyLatch while RuntimeFlags.ready is false; after the timeout the pass goes on
                // either way.
                if (firstEvent.w != null && firstEvent.w.G == null) {
                    Signals.infoLatch.await(3L, TimeUnit.SECONDS);
                }

                if (!RuntimeFlags.ready) {
                    Signals.readyLatch.await(3L, TimeUnit.SECONDS);
                }

                long now = System.currentTimeMillis();

                // A small queue of non-app events waits until a minute after the first event unless signalled
                if (paused || firstEvent.n == fa.APP || this.queueStore.count() >= 100 || firstEvent.p.longValue() > now) {
                    waitMillis = 0;
                } else {
                    // Example: an event timed 20000 ms ago waits 40000 ms more, while one timed
                    // 90000 ms ago gives a negative value that max raises to 0, so it is sent now.
                    waitMillis = Math.min(Math.max((firstEvent.p.longValue() + 60000) - now, 0), 60000);
                }

                if (waitMillis > 0) {
                    // The loop top then waits out this delay, or less if signal wakes the thread.
                    continue;
                }

                q_2 batch = new q_2();
                fa eventType = batch.d;
                if (eventType == null) {
                    batch.d = firstEvent.n;
                    ((AbstractList) batch.c.c).add(firstEvent);
                } else if (firstEvent.n == eventType) {
                    ((AbstractList) batch.c.c).add(firstEvent);
                }
                boolean batchAdded = true;

                // The first event is already in the batch, so gathering starts at index 1. It
                // stops at 100 events, at the first event of another type, at the end of the
                // queue, or when a read fails.
                int index = 1;
                while (batchAdded && index < 100) {
                    if (index < this.queueStore.count()) {
                        EventQueue q = this.queueStore;
                        ex event = null;
                        synchronized (q.lock) {
                            try {
                                event = q.events.get(index);
                            } catch (Exception e) {
                                q.reset();
                            }
                        }
                        if (event != null) {
                            eventType = batch.d;
                            boolean result;
                            if (eventType == null) {
                                batch.d = event.n;
                                ((AbstractList) batch.c.c).add(event);
                                result = true;
                            } else if (event.n != eventType) {
                                result = false;
                            } else {
                                ((AbstractList) batch.c.c).add(event);
                                result = true;
                            }
                            batchAdded = result;
                        } else {
                            batchAdded = false;
                        }
                    } else {
                        batchAdded = false;
                    }

                    index++;
                }

                try {
                    batch.c.c.size();
                    // The sent events are discarded only after send returns, so a failed send
                    // keeps them queued for the next try.
                    this.uploader.send(batch);

                    EventQueue q2 = this.queueStore;
                    int sent = batch.c.c.size();
                    synchronized (q2.lock) {
                        try {
                            q2.events.discard(sent);
                        } catch (Exception e) {
                            q2.reset();
                        }
                    }

                    batch.c.c.size();
                    waitMillis = 0;
                } catch (Exception e) {
                    batch.c.c.size();
                    // After a failed send the thread waits 300000 ms (five minutes) before
                    // retrying, unless signal wakes it sooner.
                    waitMillis = 300000;
                }
            }
        } catch (Exception e) {
            // Any exception that gets this far, including an interrupt during a wait, ends the
            // thread.
            return;
        }
    }

    /**
     * queueLock is the same object as queueStore. The thread starts at once, so run may find
     * uploader still null and wait until signal wakes it.
     */
    public UploadWorker(File queueFile) {
        this.queueStore = new EventQueue(queueFile);
        this.queueLock = this.queueStore;
        this.queueStore.count();
        Thread t = new Thread(this, "5Rocks");
        t.start();
    }

    public final void signal() {
        // With no uploader or no events there is nothing to send, so signal does nothing.
        if (this.uploader != null && !this.queueStore.isEmpty()) {
            synchronized (this.queueLock) {
                this.paused = true;
                this.queueLock.notify();
            }
        }
    }

    public final void waitForWork(long timeout) throws InterruptedException {
        if (timeout > 0) {
            synchronized (this.queueLock) {
                this.paused = false;
                this.queueLock.wait(timeout);
            }
        } else {
            synchronized (this.queueLock) {
                this.paused = false;
                // The check runs under the lock that signal takes, so a signal cannot come between
                // the check and the wait and be missed.
                if (this.uploader == null || this.queueStore.isEmpty()) {
                    this.queueLock.wait();
                }
            }
        }
    }
}
