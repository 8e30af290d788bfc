package app.queue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;

/**
 * File-backed queue: each item is a length-prefixed serialized record in file. Items are read
 * back when the queue opens; additions are appended, removals rewrite the file.
 */
public final class StoredQueue<E extends Serializable> extends IndexedQueue<E> implements BackingQueue<E>, Closeable {
    public final File file;
    public final LinkedList<E> items = new LinkedList<>();
    public int count;

    public StoredQueue(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                while (true) {
                    int length;
                    try {
                        length = in.readInt();
                    } catch (EOFException end) {
                        break;
                    }
                    byte[] record = new byte[length];
                    in.readFully(record);
                    items.add(decode(record));
                }
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
        this.count = items.size();
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public boolean offer(E item) {
        return addAll(java.util.Collections.singletonList(item));
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        write(collection, true);
        items.addAll(collection);
        count = items.size();
        return !collection.isEmpty();
    }

    @Override
    public E peek() {
        return items.peek();
    }

    @Override
    public E poll() {
        E item = items.poll();
        if (item != null) {
            rewrite();
        }
        return item;
    }

    @Override
    public void discard(int n) {
        util.DataMatrixWriter.removeFirst(n, items);
        rewrite();
    }

    @Override
    public void clear() {
        items.clear();
        rewrite();
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public void close() {
    }

    private void rewrite() {
        write(items, false);
        count = items.size();
    }

    private void write(Collection<? extends E> records, boolean append) {
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file, append));
            try {
                for (E item : records) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ObjectOutputStream objects = new ObjectOutputStream(bytes);
                    objects.writeObject(item);
                    objects.close();
                    out.writeInt(bytes.size());
                    bytes.writeTo(out);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private E decode(byte[] record) throws IOException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(record));
        try {
            return (E) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
