/*
 * A hash set using open addressing with linear probing over a power-of-two table, where mask is
 * the table length minus one. add hashes the object, probes forward to an equal key or the first
 * empty slot, and doubles the table once size reaches threshold; shiftBack deletes by pulling
 * later chain entries back into the gap. The caller must set table, mask and threshold before the
 * first add, and a null object fails at hashCode.
 */
package app.collections;

public final class ObjectSet<T> {
    public int size;

    public T[] table;

    public int mask;
    public int threshold;

    /** Adds the object unless an equal one is present; doubles the table once the threshold is reached. */
    public final void add(Object obj) {
        T[] keyTable = table;
        int mask = this.mask;
        // Multiplying by an odd constant and folding the high half into the low bits spreads hash
        // codes before masking to a slot.
        int slot = obj.hashCode() * 0x9E3779B9;
        slot ^= slot >>> 16;
        slot &= mask;
        T curKey = keyTable[slot];
        if (curKey != null) {
            if (curKey.equals(obj)) return;
            while (true) {
                slot = (slot + 1) & mask;
                curKey = keyTable[slot];
                if (curKey == null) break;
                if (curKey.equals(obj)) return;
            }
        }

        keyTable[slot] = (T) obj;

        // Growth example: a 16-slot table with threshold 12 becomes 32 slots with mask 31 and
        // threshold 24 once the twelfth key is stored.
        if (++size >= threshold) {
            T[] oldKeyTable = table;
            int oldCapacity = oldKeyTable.length;
            int newCapacity = oldCapacity << 1;
            int newMask = newCapacity - 1;
            Object[] newKeyTable = new Object[newCapacity];

            int remaining = size;
            // Walks the old table downward from its end; size counts every stored key, so the loop
            // stops right after rehashing the last non-null one and never runs off the front.
            int index = oldCapacity;
            while (remaining-- != 0) {
                T key;
                do {
                    key = oldKeyTable[--index];
                } while (key == null);
                int newSlot = key.hashCode() * 0x9E3779B9;
                newSlot ^= newSlot >>> 16;
                newSlot &= newMask;
                while (newKeyTable[newSlot] != null) {
                    newSlot = (newSlot + 1) & newMask;
                }
                newKeyTable[newSlot] = oldKeyTable[index];
            }
            this.mask = newMask;
            this.threshold = (int) (newCapacity * 0.75F);
            this.table = (T[]) newKeyTable;
        }
    }

    // Removes the entry at pos and moves following entries of the probe chain back into the gap.
    public final void shiftBack(int pos, int mask, Object[] table) {
        size--;
        while (true) {
            int i = pos + 1, slot;
            while (true) {
                i &= mask;
                var key1 = table[i];
                if (key1 == null) {
                    table[pos] = null;
                    return;
                }
                int hash = key1.hashCode() * 0x9E3779B9;
                hash = hash ^ hash >>> 16;
                slot = hash & mask;
                // Moves the entry at i into pos only when its home slot lies outside the cyclic
                // range (pos, i]; otherwise it would sit before its home slot, where probing from
                // that slot never reaches it. With mask 7, pos 6 and i 1, home slot 3 qualifies
                // but home slot 7 does not.
                if ((pos <= i) ? (pos >= slot || slot > i) : (pos >= slot && slot > i)) {
                    break;
                }
                i++;
            }
            table[pos] = table[i];
            pos = i;
        }
    }
}
