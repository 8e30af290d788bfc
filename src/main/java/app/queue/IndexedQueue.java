package app.queue;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Queue read by position: get(index) and discard(n) from the front.
 */
public abstract class IndexedQueue<E> extends AbstractQueue<E> {

    public abstract E get(int index);

    public abstract void discard(int n);

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            int index;

            @Override
            public boolean hasNext() {
                return index < size();
            }

            @Override
            public E next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return get(index++);
            }
        };
    }
}
