/*
 * Holds distinct non-null objects in an open-addressing table with linear probing. The table
 * length is a power of two, and its size is doubled when the count reaches three quarters of it.
 * The fields table, mask, threshold and size are shared by both methods. backwardShift removes the
 * element at a given slot by pulling later probe-chain entries back into the gap, and it takes the
 * table and mask as arguments, so callers must pass the current ones.
 */
package util.hash;

public final class ObjectHashSet<T> {
    public T[] table;
    public int mask;
    public int threshold;
    public int size;

    public ObjectHashSet() {
        // The shift takes 32 minus 28 leading zeros of 15, which is 4, so the capacity is 16, the
        // mask is 15 and the threshold is 12.
        int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
        this.mask = capacity - 1;
        this.threshold = (int) (capacity * 0.75F);
        this.table = (T[]) new Object[capacity];
    }

    public final void add(Object t) {
        Object[] table = this.table;
        int mask = this.mask;
        // The hash is multiplied by a fixed constant, and its high 16 bits are XORed into the low
        // ones before masking. The same formula appears in the rehash and in backwardShift, and
        // all three must match. A null t throws here.
        int t_hashcode = t.hashCode() * -1640531527;
        int index = (t_hashcode ^ t_hashcode >>> 16) & mask;
        Object obj = table[index];
        if (obj == null) {
            // No key present, previously there were no elements in bucket.
        } else if (obj.equals(t)) {
            return;
        } else {
            // This probe always ends, because the table grows before it fills, so an empty slot
            // exists.
            while (true) {
                index = (index + 1) & mask;
                Object insertedObj = table[index];
                if (insertedObj == null) {
                    // No key present previously.
                    break;
                } else if (insertedObj.equals(t)) {
                    return;
                }
            }
        }
        table[index] = (T) t;
        int size = this.size + 1;
        this.size = size;
        int threshold = this.threshold;
        // For example, the 12th add into a table of 16 gives size 12 ≥ 12, so the table grows to
        // 32 and the threshold becomes 24.
        if (size >= threshold) {
            Object[] oldTable = this.table;
            int oldCapacity = oldTable.length;
            int nextCapacity = oldCapacity << 1;
            int nextMask = nextCapacity - 1;
            Object[] newTable = new Object[nextCapacity];
            // The rehash walks the old table backward from its end and places exactly size
            // entries. It relies on size equalling the number of non-null slots.
            int remainCount = size;
            Object nextEntry;
            int _mask;
            int _index;
            // Iterate nonempty entries, fill replaced table
            while (true) {
                int nextRemain = remainCount - 1;
                if (remainCount == 0) {
                    break;
                }
                do {
                    nextEntry = oldTable[--oldCapacity];
                } while (nextEntry == null);

                _mask = nextEntry.hashCode() * -1640531527;
                _index = (_mask ^ _mask >>> 16) & nextMask;
                if (newTable[_index] != null) {
                    while (true) {
                        _index = (_index + 1) & nextMask;
                        if (newTable[_index] == null) {
                            break;
                        }
                    }
                }
                newTable[_index] = nextEntry;
                remainCount = nextRemain;
            }
            this.mask = nextMask;
            this.threshold = (int) (nextCapacity * 0.75F);
            this.table = (T[]) newTable;
        }
    }

    // 删除指定的key，相邻的元素向前移动一位
    public final void backwardShift(int deleteIndex, int capacity, Object[] table) {
        // The capacity parameter is used as a mask (length − 1). size drops unconditionally, so
        // deleteIndex must hold an element.
        size--;
        while (true) {
            int next = deleteIndex + 1;
            while (true) {
                next = next & capacity;
                Object validObj = table[next];
                if (validObj == null) {
                    table[deleteIndex] = null;
                    return;//当前元素没有连续的有值元素，则直接返回
                }
                int base = validObj.hashCode() * -1640531527;
                int index = (base ^ base >>> 16) & capacity;
                // 元素的原始位置不在 (deleteIndex, next] 区间内时，移到空出的位置
                if (deleteIndex <= next ? deleteIndex >= index || index > next : deleteIndex >= index && index > next) {
                    table[deleteIndex] = validObj;
                    // The vacated slot becomes the new hole, and scanning resumes after it.
                    deleteIndex = next;
                    break;
                }
                next++;
            }
        }
    }
}
