package app.queue;

import java.util.Queue;

/**
 * Queue whose items can also be read by position and dropped from the front in bulk.
 */
public interface BackingQueue<E> extends Queue<E> {
    E get(int index);

    void discard(int n);
}
