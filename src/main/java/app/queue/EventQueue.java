package app.queue;

import com.tapjoy.internal.ex;

import java.io.File;
import java.io.IOException;

/**
 * The upload worker's store: a buffered queue of events over a file. All access is under lock; a
 * store that fails is reset to empty.
 */
public final class EventQueue {
    public final File file;
    public final Object lock = new Object();
    public BufferedQueue<ex> events;

    public EventQueue(File file) {
        this.file = file;
        open();
    }

    private void open() {
        try {
            this.events = new BufferedQueue<>(new StoredQueue<ex>(file));
        } catch (IOException e) {
            file.delete();
            try {
                this.events = new BufferedQueue<>(new StoredQueue<ex>(file));
            } catch (IOException e2) {
                throw new IllegalStateException(e2);
            }
        }
    }

    public final int count() {
        synchronized (lock) {
            return events.size();
        }
    }

    public final boolean isEmpty() {
        return count() <= 0;
    }

    public final void flush() {
        synchronized (lock) {
            events.flush();
        }
    }

    public final void reset() {
        synchronized (lock) {
            file.delete();
            open();
        }
    }
}
