/*
 * Array-backed last-in-first-out stack: slot 0 holds the bottom item and slot top the newest, with
 * top kept equal to count - 1. push doubles the array when full and pop halves it once it falls to
 * a quarter full, both through ensureCapacity, which allocates at least 16 slots. Each push, pop
 * and clear bumps modCount, and StackEnumerator checks it so an enumeration fails after a change.
 * Enumeration and copyTo run from top to bottom, while toArray keeps bottom-to-top order.
 */
package com.belvovio.search.internal.imaging.internal.collections;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.arrays.ArrayHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.imaging.system.SerializableType;

import java.util.Arrays;
import java.util.Iterator;

@SerializableType
public class Stack2 implements DeepCloneable, ICollection {
    private Object[] items;
    private int top;
    private int count;
    /**
     * Length of items, kept in step by the constructors and ensureCapacity.
     */
    private int capacity;
    private int modCount;

    /**
     * Reallocates to max(minCapacity, 16) and copies the first count items. It serves for both
     * growing and shrinking, so callers must pass at least count.
     */
    private void ensureCapacity(int minCapacity) {
        int neededCapacity = Math.max(minCapacity, 16);
        Object[] newItems = new Object[neededCapacity];
        SystemArray.copyRaw(this.items, 0, newItems, 0, this.count);
        this.capacity = neededCapacity;
        this.items = newItems;
    }

    public Stack2() {
        this.top = -1;
        this.items = new Object[16];
        this.capacity = 16;
    }

    /**
     * Sized to col.size(), then pushes col's items in its enumeration order. Since a Stack2
     * enumerates from the top down, copying another Stack2 this way reverses it. For a null col,
     * the delegating call gets capacity 16 and the null check then throws.
     */
    public Stack2(ICollection col) {
        this(col == null ? 16 : col.size());
        if (col == null) {
            throw new ArgumentNullException("col");
        } else {
            Iterator e = col.getEnumerator();

            while (e.hasNext()) {
                this.push(e.next());
            }

        }
    }

    /**
     * A capacity of 0 is allowed. The first push then grows to 16, because ensureCapacity raises 0
     * * 2 to its minimum.
     */
    public Stack2(int capacity) {
        this.top = -1;
        if (capacity < 0) {
            throw new ArgumentException2("initialCapacity");
        } else {
            this.capacity = capacity;
            this.items = new Object[this.capacity];
        }
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public Object getSyncRoot() {
        return this;
    }

    /**
     * Nulls the used slots so the stack no longer references them, keeps the current array size,
     * and bumps modCount.
     */
    public void clear() {
        ++this.modCount;

        for (int i = 0; i < this.count; ++i) {
            this.items[i] = null;
        }

        this.count = 0;
        this.top = -1;
    }

    /**
     * Builds from the wrapped backing array, then copies top and count so the clone reports the
     * same size and top item.
     */
    @Override
    public Object deepClone() {
        Stack2 clone = new Stack2(SystemArray.wrap(this.items));
        clone.top = this.top;
        clone.count = this.count;
        return clone;
    }

    /**
     * Scans slots 0..count-1 from the bottom up. null is matched by reference, other values with
     * value.equals.
     */
    public boolean contains(Object value) {
        int index = 0;
        if (this.count == 0) {
            return false;
        } else {
            if (value == null) {
                do {
                    if (index >= this.count) {
                        return false;
                    }

                    if (this.items[index] == null) {
                        return true;
                    }

                    ++index;
                } while (true);
            } else {
                do {
                    if (index >= this.count) {
                        return false;
                    }

                    if (value.equals(this.items[index])) {
                        return true;
                    }

                    ++index;
                } while (true);
            }
        }
    }

    @Override
    public void copyTo(SystemArray array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (index < 0) {
            throw new ArgumentException2("index");
        } else if (array.getRank() <= 1 && (array.getTotalLength() <= 0 || index < array.getTotalLength()) && this.count <= array.getTotalLength() - index) {
            // the top of the stack goes to the first destination slot
            for (int j = this.top; j != -1; --j) {
                // For example, with count 3 and index 2, top slot 2 goes to 3 - 3 + 2 = 2 and
                // bottom slot 0 goes to 3 - 1 + 2 = 4.
                array.setValue(this.items[j], this.count - (j + 1) + index);
            }

        } else {
            throw new InvalidArgumentException();
        }
    }

    @Override
    public HashTableEnumerator getEnumerator() {
        return new StackEnumerator(this);
    }

    /**
     * An empty stack throws FontFormatException.
     */
    public Object peek() {
        if (this.top == -1) {
            throw new FontFormatException();
        } else {
            return this.items[this.top];
        }
    }

    public Object pop() {
        if (this.top == -1) {
            throw new FontFormatException();
        } else {
            ++this.modCount;
            Object item = this.items[this.top];
            this.items[this.top] = null;
            --this.count;
            --this.top;
            // For example, with capacity 128, popping down to 32 items meets 32 <= 128 / 4 and 32
            // > 16, so the array shrinks to 64.
            if (this.count <= this.capacity / 4 && this.count > 16) {
                this.ensureCapacity(this.capacity / 2);
            }

            return item;
        }
    }

    public void push(Object value) {
        ++this.modCount;
        // A full array doubles, for example from 16 slots to 32.
        if (this.capacity == this.count) {
            this.ensureCapacity(this.capacity * 2);
        }

        ++this.count;
        ++this.top;
        this.items[this.top] = value;
    }

    /**
     * Items are copied bottom first. A too-small a yields a new array of a's runtime type; a
     * longer a gets null in the slot after the last item.
     */
    public <T> T[] toArray(T[] a) {

        if (a.length < this.count) {
            Object[] newArray = Arrays.copyOf(this.items, this.count, a.getClass());
            ArrayHelper.finish(newArray);

            return (T[]) newArray;
        } else {
            System.arraycopy(this.items, 0, a, 0, this.count);

            if (a.length > this.count) {
                a[this.count] = null;
            }
            ArrayHelper.finish(a);
        }

        return a;
    }

    @Override
    public Iterator iterator() {
        return this.getEnumerator();
    }


    /**
     * index is -2 before the first hasNext, -1 after the end, and otherwise the slot of the
     * current item. The first hasNext jumps to top, and later calls step down to slot 0. next
     * returns the item hasNext last positioned on, and any push, pop or clear since creation makes
     * both throw FontFormatException.
     */
    private static class StackEnumerator implements DeepCloneable, HashTableEnumerator, Cloneable {
        private Stack2 owner;
        private int expectedModCount;
        private int index;

        StackEnumerator(Stack2 owner) {
            this.owner = owner;
            this.expectedModCount = owner.modCount;
            this.index = -2;
        }

        private StackEnumerator() {
        }

        @Override
        public Object deepClone() {
            return this.copy();
        }

        @Override
        public Object next() {
            if (this.expectedModCount == this.owner.modCount && this.index != -2 && this.index != -1 && this.index <= this.owner.count) {
                return this.owner.items[this.index];
            } else {
                throw new FontFormatException();
            }
        }

        @Override
        public boolean hasNext() {
            if (this.expectedModCount != this.owner.modCount) {
                throw new FontFormatException();
            } else {
                switch (this.index) {
                    case -2:
                        this.index = this.owner.top;
                        return this.index != -1;
                    case -1:
                        return false;
                    default:
                        --this.index;
                        return this.index != -1;
                }
            }
        }

        @Override
        public void remove() {
            throw new NotSupportedException();
        }

        protected Object copy() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Copies the owner, the expected modCount and the position, so the clone continues from
         * the same item independently.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            StackEnumerator enumerator = new StackEnumerator();
            enumerator.owner = this.owner;
            enumerator.expectedModCount = this.expectedModCount;
            enumerator.index = this.index;
            return enumerator;
        }
    }
}
