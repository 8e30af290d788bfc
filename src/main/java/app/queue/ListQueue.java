/*
 * Adapts a List to the BackingQueue interface, with the front of the queue at index 0. Every queue
 * and collection call is handed to the wrapped list: offer and add append at the end, poll removes
 * index 0, and discard passes its count to DataMatrixWriter.removeFirst with the list. The
 * constructor takes a LinkedList, so removing at index 0 does not shift an array.
 */
package app.queue;

import util.DataMatrixWriter;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public final class ListQueue<E> implements BackingQueue<E> {
    public final List<E> list;

    /**
     * The caller's list is stored as given, so changes made through either reference show in the
     * other.
     */
    public ListQueue(LinkedList linkedList) {
        this.list = linkedList;
    }

    @Override
    public final E get(int index) {
        return this.list.get(index);
    }

    @Override
    public final boolean add(E item) {
        return this.list.add(item);
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        return this.list.addAll(collection);
    }

    @Override
    public final void discard(int n) {
        DataMatrixWriter.removeFirst(n, this.list);
    }

    @Override
    public final void clear() {
        this.list.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.list.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        return this.list.containsAll(collection);
    }

    @Override
    public final E element() {
        // peek signals an empty queue with null, so a stored null element also makes element throw
        // NoSuchElementException.
        E item = peek();
        if (item == null) {
            throw new NoSuchElementException();
        }
        return item;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another ListQueue with an equal list is equal, and hashCode uses the same list to
        // stay consistent with this.
        return obj instanceof ListQueue && this.list.equals(((ListQueue<?>) obj).list);
    }

    @Override
    public final int hashCode() {
        return this.list.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.list.isEmpty();
    }

    @Override
    public final Iterator<E> iterator() {
        return this.list.iterator();
    }

    @Override
    public final boolean offer(E item) {
        return this.list.add(item);
    }

    @Override
    public final E peek() {
        if (this.list.isEmpty()) {
            return null;
        }
        return this.list.get(0);
    }

    @Override
    public final E poll() {
        if (this.list.isEmpty()) {
            return null;
        }
        // Returns null on an empty list instead of throwing; remove adds the exception on top of
        // this.
        return this.list.remove(0);
    }

    @Override
    public final E remove() {
        E item = poll();
        if (item == null) {
            throw new NoSuchElementException();
        }
        return item;
    }

    @Override
    public final boolean remove(Object obj) {
        return this.list.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        return this.list.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        return this.list.retainAll(collection);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final Object[] toArray() {
        return this.list.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] tArr) {
        return this.list.toArray(tArr);
    }
}
