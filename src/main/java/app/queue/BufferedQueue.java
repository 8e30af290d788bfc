/*
 * Keeps a queue whose items live partly in a backing queue and partly in an in-memory tail of
 * offered items, which flush appends to the backing queue. count covers both parts. head caches a
 * prefix of the backing items as they are read, and reads go to head first, then the backing
 * queue, then tail. Removing from the front drops an item from head and from the backing queue
 * together, so the cached prefix stays lined up with the backing items. close flushes before
 * closing the backing queue.
 */
package app.queue;

import util.DataMatrixWriter;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.util.LinkedList;

public final class BufferedQueue<E> extends IndexedQueue<E> implements Closeable, Flushable {
    public final BackingQueue<E> backing;
    /**
     * Total items, meaning the backing items plus tail; head items are copies of backing items and
     * are not counted again.
     */
    public int count;
    // True once every stored item is mirrored in head, so tail directly follows it
    public boolean headLoaded;
    // Items already read from the backing queue
    public final LinkedList<E> head;
    // Items offered but not yet flushed to the backing queue
    public final LinkedList<E> tail;

    public BufferedQueue(StoredQueue backing) {
        this.backing = backing;
        this.head = new LinkedList<>();
        this.tail = new LinkedList<>();
        this.count = backing.count;
        this.headLoaded = this.count == 0;
    }

    @Override
    public final E get(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException();
        }

        int headSize = this.head.size();

        if (index < headSize) {
            return this.head.get(index);
        }

        if (this.headLoaded) {
            return this.tail.get(index - headSize);
        }

        // The index falls in the backing part, so every uncached backing item up to it is read
        // into head. Example: 5 backing items, 2 in tail, count 7, head empty: get(3) caches four
        // items, and 3+1+2=6 is short of 7, so headLoaded stays false until get(4).
        if (index < this.backing.size()) {
            E item = null;
            for (int i = headSize; i <= index; i++) {
                item = this.backing.get(i);
                this.head.add(item);
            }
            if (index + 1 + this.tail.size() == this.count) {
                this.headLoaded = true;
            }
            return item;
        } else {
            return this.tail.get(index - this.backing.size());
        }
    }

    @Override
    public final void discard(int n) {
        if (n <= 0 || n > this.count) {
            throw new IndexOutOfBoundsException();
        }

        if (n <= this.head.size()) {
            DataMatrixWriter.removeFirst(n, this.head);
            this.backing.discard(n);
        } else {
            this.head.clear();
            // r2 is how far n reaches past the backing items, since count minus the tail size is
            // the backing count. Example: count 7, tail 2, n 6 gives r2 1, so the backing queue is
            // emptied and one tail item is dropped.
            int r2 = n - this.count + this.tail.size();
            if (r2 >= 0) {
                this.backing.clear();
                this.headLoaded = true;
                if (r2 > 0) {
                    DataMatrixWriter.removeFirst(r2, this.tail);
                }
            } else {
                this.backing.discard(n);
            }
        }

        this.count -= n;
    }

    @Override
    public final void close() throws IOException {
        try {
            flush();
        } finally {
            if (this.backing instanceof Closeable) {
                ((Closeable) this.backing).close();
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        close();
        super.finalize();
    }

    @Override
    public final void flush() {
        if (!this.tail.isEmpty()) {
            this.backing.addAll(this.tail);
            // Mirroring into head keeps head followed by tail equal to the whole queue once the
            // tail moves into the backing queue; count is unchanged because offer already counted
            // these items.
            if (this.headLoaded) {
                this.head.addAll(this.tail);
            }
            this.tail.clear();
        }
    }

    @Override
    public final boolean offer(E item) {
        this.tail.add(item);
        this.count++;
        return true;
    }

    @Override
    public final E peek() {
        if (this.count <= 0) {
            return null;
        }

        if (!this.head.isEmpty()) {
            return this.head.element();
        }

        if (this.headLoaded) {
            return this.tail.element();
        }

        // Caching the backing front in head lets a later poll remove it from both places at once.
        E item = this.backing.peek();
        this.head.add(item);

        if (this.count == this.head.size() + this.tail.size()) {
            this.headLoaded = true;
        }

        return item;
    }

    @Override
    public final E poll() {
        if (this.count <= 0) {
            return null;
        }

        E item;
        if (!this.head.isEmpty()) {
            item = this.head.remove();
            // head mirrors the backing front, so the backing copy is dropped as well.
            this.backing.discard(1);
        } else if (this.headLoaded) {
            item = this.tail.remove();
        } else {
            item = this.backing.remove();
            // After this removal only tail items remain, so there is nothing left to load into
            // head.
            if (this.count == this.tail.size() + 1) {
                this.headLoaded = true;
            }
        }

        this.count--;
        return item;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
