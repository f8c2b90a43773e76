/*
 * Growable list that keeps its elements in an Object array whose first count slots are live, and
 * offers an index-style API (addItem, insertItem, removeAt, getRange, removeWhere and others)
 * alongside java.util.List on the same storage. Writes make room with ensureCapacity, which grows
 * the array through setCapacity to the largest of twice the capacity, 4, and the size needed;
 * removals slide the tail down with shiftItems and null the freed slots. Mutators bump a counter
 * exposed by getVersion, and the Enumerator returned by getEnumerator, iterator and the other
 * enumerator getters records that counter and throws ValueException from hasNext or reset once it
 * differs. The WrappedList subclass, built by wrap, redirects operations to a caller-supplied
 * java.util.List and keeps its own counter, while the inner ElementIterator and ListCursor serve
 * listIterator by reading the array directly.
 */
package com.belvovio.search.internal.c.a.t.private_.collections;

import com.belvovio.search.internal.core.port.system.exceptions.ArgumentException;
import com.belvovio.search.internal.core.port.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.port.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.port.system.exceptions.EvalException;
import com.belvovio.search.internal.core.port.system.exceptions.ValueException;
import com.belvovio.search.internal.core.port.system.private_.convert.ArrayHelper;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayPredicate;
import com.belvovio.search.internal.core.port.system.private_.convert.Comparison;
import com.belvovio.search.internal.core.port.system.private_.convert.Locked;
import com.belvovio.search.internal.core.port.system.private_.convert.Meta;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.core.port.system.private_.lang.CloneableValue;
import com.belvovio.search.internal.core.port.system.private_.lang.TypeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Represents a strongly typed list of objects that can be accessed by index.
 * Provides methods to search, sort, and manipulate lists.
 */
@Meta
public class ResizableList<T> implements IList<T>, List<T>
{
    /**
     * Backing storage; slots from count up to items.length are spare capacity, and the removal
     * paths null the slots they vacate so removed objects are not kept reachable.
     */
    private Object[] items;
    /**
     * Number of live elements; ensureCapacity runs before writes, and setCapacity refuses values
     * below it, so it stays within items.length.
     */
    private int count;
    /**
     * Version counter returned by getVersion; enumerators compare it for equality, so only a
     * change matters, not by how much (some bulk methods bump it more than once per call).
     */
    private int modCount;

    /**
     * Lock object handed out by getSyncRoot; none of the methods here synchronize on it
     * themselves.
     */
    @Locked
    private final Object syncRoot = new Object();

    /**
     * Constructs an empty list using internal array with zero capacity.
     */
    public ResizableList()
    {
        // Shares the static zero-length array; the first add replaces it with a 4-slot array,
        // because 0 * 2 and the needed 1 are both below the floor of 4.
        this.items = emptyArray;
    }

    /**
     * Constructs a list using an internal array which is initialized
     * with the elements from the specified collection.
     */
    public ResizableList(IEnumerable<T> collection)
    {
        // Reuses the Iterable constructor so the null check and the element copy live in one
        // place.
        this((Iterable<T>) collection);
    }

    /**
     * Copies by appending one element at a time, so capacity grows by doubling as it goes (0, 4,
     * 8, 16 ...).
     */
    public ResizableList(Iterable<T> iterable)
    {
        if (iterable == null)
        {
            throw new ArgumentNullException("collection");
        }

        // Must be assigned before appendAll, because addItem reads items.length to decide whether
        // to grow.
        this.items = emptyArray;
        this.appendAll(iterable);
    }

    /**
     * Preallocates exactly capacity slots with count left at 0; a capacity of zero is allowed and
     * yields an empty array.
     */
    public ResizableList(int capacity)
    {
        if (capacity < 0)
        {
            throw new ArgumentOutOfRangeException("Parameter name: capacity");
        }

        this.items = new Object[capacity];
    }

    /**
     * Adopts the given array as is; getRange passes a fresh array whose length equals count, so
     * the new list starts full.
     */
    private ResizableList(T[] items, int count)
    {
        this.items = items;
        this.count = count;
    }

    /**
     * Shared by every list that starts empty; nothing is written into it, because addItem and
     * insertItem replace items through ensureCapacity before storing when count equals the length.
     */
    static Object[] emptyArray = {};

    /**
     * Read by Enumerator for its change check; WrappedList overrides it to report its own counter.
     */
    protected int getVersion()
    {
        return this.modCount;
    }

    @Override
    public void addItem(T item)
    {
        // Grows only when full. Example: count 4, length 4 gives ensureCapacity(1), which asks
        // setCapacity for max(max(8, 4), 5) = 8 slots.
        if (this.count == this.items.length)
        {
            this.ensureCapacity(1);
        }
        // Post-increment stores at the old count, then extends the live range over the new slot.
        this.items[this.count++] = item;
        ++this.modCount;
    }

    /**
     * offset is how many slots are needed beyond count. Example: count 10, length 10, offset 30
     * needs 40; doubling gives 20, so max(max(20, 4), 40) = 40 is chosen. With count 3, length 4,
     * offset 5 it needs 8 and doubling already gives 8.
     */
    private void ensureCapacity(int offset)
    {
        final int capacity = this.count + offset;
        if (capacity > this.items.length)
        {
            this.setCapacity(Math.max(Math.max(this.getCapacity() * 2, 4), capacity));
        }
    }

    /**
     * Requires [index, index + count) to lie inside the live elements. Negatives are rejected
     * first; the remaining values are widened to unsigned longs so the sum cannot wrap. Example:
     * index Integer.MAX_VALUE with count 1 sums to 2147483648 as a long and fails the test instead
     * of wrapping to a negative int.
     */
    private void checkRange(int index, int count)
    {
        if (index < 0)
        {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        if (count < 0)
        {
            throw new ArgumentOutOfRangeException("Parameter name: count");
        }
        if ((index & 0xffffffffL) + (count & 0xffffffffL) > (this.count & 0xffffffffL))
        {
            throw new ArgumentException("index and count exceed length of list");
        }
    }

    /**
     * Goes through addItem, so a subclass override of addItem decides where each element lands.
     */
    private void appendAll(Iterable<T> items)
    {
        for (T item : items)
        {
            this.addItem(item);
        }
    }

    /**
     * Copies the collection into a temporary list before appending, so when the collection is this
     * very list the loop walks a snapshot rather than the list it is growing.
     */
    public void addRange(Iterable<T> collection)
    {
        if (collection == null)
        {
            throw new ArgumentNullException("collection");
        }
        this.appendAll(new ResizableList<T>(collection));
        // Extra bump on top of the per-element bumps from addItem, so the version changes even for
        // an empty collection.
        this.modCount++;
    }

    /**
     * Arrays are iterated directly; unlike the Iterable overload no snapshot is taken, since an
     * array cannot be this list.
     */
    public void addRange(T[] items)
    {
        if (items == null)
        {
            throw new ArgumentNullException("collection");
        }
        for (T item : items)
        {
            this.addItem(item);
        }
        this.modCount++;
    }

    public int searchIndex(T value)
    {
        // Bounds the search to the first count slots so spare capacity is never examined.
        return ArrayHelper.indexOf(this.items, 0, this.count, value);
    }

    @Override
    public void clear()
    {
        // Nulls every slot, spare capacity included, while keeping the array, so its capacity is
        // reused by later adds.
        SystemArray.clear(this.items, 0, this.items.length);
        this.count = 0;
        ++this.modCount;
    }

    public void copyTo(T[] array)
    {
        // Copies just the live elements to the start of array; spare capacity is not copied.
        SystemArray.copy(this.items, 0, array, 0, this.count);
    }

    @Override
    public void copyToTArray(T[] array, int arrayIndex)
    {
        // Same as copyTo but writes starting at arrayIndex in the destination.
        SystemArray.copy(this.items, 0, array, arrayIndex, this.count);
    }

    /**
     * Shared null guard for predicate arguments, used by removeWhere before any element is tested.
     */
    static <T> void checkNotNullMatch(ArrayPredicate<T> match)
    {
        if (match == null)
        {
            throw new ArgumentNullException("match");
        }
    }

    public Enumerator<T> getEnumerator()
    {
        // The new Enumerator captures the current version, so later mutations make its hasNext
        // throw.
        return new Enumerator(this);
    }

    /**
     * Returns an independent copy rather than a view: after validation, count elements starting at
     * index go into a fresh array that the private constructor adopts. Example: [a, b, c, d] with
     * getRange(1, 2) gives [b, c]; later changes to either list do not reach the other.
     */
    public ResizableList<T> getRange(int index, int count)
    {
        this.checkRange(index, count);
        Object[] items = new Object[count];
        SystemArray.copy(this.items, index, items, 0, count);
        return new ResizableList<T>((T[]) items, count);
    }

    @Override
    public int indexOfItem(T item)
    {
        // Linear search limited to the live range, delegating to SystemArray.indexOf with start 0
        // and length count.
        return SystemArray.indexOf(this.items, item, 0, this.count);
    }

    /**
     * Opens a gap at index (offset > 0) or closes one (offset < 0) by moving the tail and
     * adjusting count. For removal, index is first moved past the removed block, so the surviving
     * tail is copied down onto it. Example: count 5, index 1, offset -2 makes index 3, copies
     * slots 3..4 to 1..2, sets count to 3 and nulls slots 3..4. For insertion the caller must
     * already have made room.
     */
    private void shiftItems(int index, int offset)
    {
        if (offset < 0)
        {
            index -= offset;
        }
        // When index equals count (inserting at the end) there is no tail to move.
        if (index < this.count)
        {
            SystemArray.copy(this.items, index, this.items, index + offset, this.count - index);
        }
        this.count += offset;
        if (offset < 0)
        {
            // Nulls the slots vacated at the end so they hold no stale references.
            SystemArray.clear(this.items, this.count, -offset);
        }
    }

    private void checkIndexInclusive(int index)
    {
        // Accepts 0 through count inclusive, because count is a valid insertion point (append);
        // the unsigned comparison also catches very large values.
        if (index < 0 || (index & 0xffffffffL) > (this.count & 0xffffffffL))
        {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
    }

    @Override
    public void insertItem(int index, T item)
    {
        // Validates, makes room when full, opens a one-slot gap and writes. Example: [a, b, c]
        // with insertItem(1, x) becomes [a, x, b, c].
        this.checkIndexInclusive(index);
        if (this.count == this.items.length)
        {
            // shiftItems(index, 1) needs one spare slot, which exists unless count equals the
            // length.
            this.ensureCapacity(1);
        }
        this.shiftItems(index, 1);
        this.items[index] = item;
        this.modCount++;
    }

    /**
     * Inserts a copy of the whole list into itself at index. The elements are snapshotted first
     * because the shift overwrites the region they are read from. Example: [a, b] at index 1: the
     * snapshot is [a, b], the shift leaves [a, _, _, b] with count 4, and copying the snapshot in
     * gives [a, a, b, b].
     */
    void expandAt(int index)
    {
        Object[] newItems = new Object[this.count];
        this.copyToTArray((T[]) newItems, 0);
        this.ensureCapacity(this.count);
        this.shiftItems(index, newItems.length);
        SystemArray.copy(newItems, 0, this.items, index, newItems.length);
    }

    public void insertRange(int index, Iterable<T> collection)
    {
        if (collection == null)
        {
            throw new ArgumentNullException("collection");
        }
        this.checkIndexInclusive(index);
        // Self-insertion goes through the array snapshot in expandAt, because enumerating this
        // list while inserting into it would change the version the enumerator checks.
        if (collection == this)
        {
            this.expandAt(index);
        }
        else
        {
            // Each element is inserted at the next position, so the tail shifts once per element.
            this.insertAll(index, collection);
        }

        this.modCount++;
    }

    private void insertAll(int index, Iterable<T> items)
    {
        for (T item : items)
        {
            // Post-increment keeps the source order: inserting [x, y] at 1 into [a, b] gives [a,
            // x, y, b].
            this.insertItem(index++, item);
        }
    }

    @Override
    public int lastIndexOf(Object item)
    {
        // Searches backward from the last live element over count elements; an empty list returns
        // -1 without calling the helper, since count - 1 would be -1.
        return (this.count == 0) ? -1 : ArrayHelper.lastIndexOf(this.items, item, this.count - 1, this.count);
    }

    @Override
    public boolean removeItem(T item)
    {
        // indexOfItem and removeAt dispatch to overrides, so the same code works for WrappedList;
        // the result reports whether a match was found.
        final int indexOfItem = this.indexOfItem(item);
        if (indexOfItem != -1)
        {
            this.removeAt(indexOfItem);
        }
        return indexOfItem != -1;
    }

    /**
     * Compacts in place with two cursors. The first loop finds the first match i; with none, it
     * returns 0 without touching the version. Then n scans the rest and copies each keeper down to
     * i. Example: [1, 2, 3, 4, 5] removing evens: i = 1, then 3 moves to 1, 4 is skipped, 5 moves
     * to 2, so i = 3 and n = 5; slots 3..4 are nulled, count becomes 3, and 2 is returned.
     */
    public int removeWhere(ArrayPredicate<T> match)
    {
        int i = 0;
        int n = 0;
        checkNotNullMatch(match);
        for (i = 0; i < this.count; ++i)
        {
            if (match.test((T) this.items[i]))
            {
                break;
            }
        }
        if (i == this.count)
        {
            return 0;
        }
        // One bump for the whole call, made only once a match is known.
        ++this.modCount;
        for (n = i + 1; n < this.count; ++n) {
            if (!match.test((T) this.items[n]))
            {
                this.items[i++] = this.items[n];
            }
        }
        // n ends equal to count, so n - i is the number removed and also the number of trailing
        // slots to null.
        if (n - i > 0)
        {
            SystemArray.clear(this.items, i, n - i);
        }
        this.count = i;
        return n - i;
    }

    @Override
    public void removeAt(int index)
    {
        // Upper bound is strict: index equal to count names no element; the unsigned form also
        // rejects very large values.
        if (index < 0 || (index & 0xffffffffL) >= (this.count & 0xffffffffL))
        {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        this.shiftItems(index, -1);
        // After the shift, count has dropped by one and slot count is the one just vacated, which
        // is set to null.
        SystemArray.clear(this.items, this.count, 1);
        this.modCount++;
    }

    public void removeRange(int index, int count)
    {
        this.checkRange(index, count);
        // A zero-length range leaves both the contents and the version unchanged.
        if (count > 0)
        {
            this.shiftItems(index, -count);
            SystemArray.clear(this.items, this.count, count);
            this.modCount++;
        }
    }

    public void reverse()
    {
        // Reverses only the live prefix; spare capacity is untouched.
        ArrayHelper.reverse(this.items, 0, this.count);
        this.modCount++;
    }

    public void reverse(int index, int count)
    {
        this.checkRange(index, count);
        ArrayHelper.reverse(this.items, index, count);
        this.modCount++;
    }

    public void sortNatural()
    {
        // Arrays.sort on an Object range uses each element's Comparable ordering, so the elements
        // must be mutually comparable; object sorts in Arrays are stable.
        java.util.Arrays.sort((Object[]) this.items, 0, this.count);
        this.modCount++;
    }

    @Override
    public void sort(Comparator<? super T> comparer)
    {
        // The cast to T[] is unchecked but harmless after erasure; a null comparer makes
        // Arrays.sort use natural ordering.
        java.util.Arrays.sort((T[]) this.items, 0, this.count, comparer);
        this.modCount++;
    }

    public void sortWith(final Comparison<T> comparison)
    {
        if (comparison == null)
        {
            throw new ArgumentNullException("comparison");
        }
        // ComparisonAdapter lets the Comparison act as the Comparator that Arrays.sort expects.
        java.util.Arrays.sort(this.items, 0, this.count, new ArrayHelper.ComparisonAdapter(comparison));
        this.modCount++;
    }

    @Override
    public <T> T[] toArray(T[] a)
    {
        // Follows the List.toArray(T[]) contract: when a is too small, a new array of a's runtime
        // type and exactly count long is returned.
        if (a.length < this.count)
        {
            return (T[]) Arrays.copyOf(this.items, this.count, (Class<? extends T[]>) a.getClass());
        }

        System.arraycopy(this.items, 0, a, 0, this.count);
        if (a.length > this.count)
        {
            // When a has room to spare, the slot right after the last element is set to null to
            // mark the end. Example: length 5, count 3 sets a[3] to null and leaves a[4] as it
            // was.
            a[this.count] = null;
        }
        return a;
    }

    public int getCapacity()
    {
        // Array length, which can exceed size() by the spare slots.
        return (int) this.items.length;
    }

    public void setCapacity(final int value)
    {
        // Refuses to shrink below the live elements, which would drop data.
        if ((value & 0xffffffffL) < (this.count & 0xffffffffL))
        {
            throw new ArgumentOutOfRangeException();
        }
        // Arrays.copyOf reallocates even when the value is unchanged, truncating spare slots or
        // padding them with null.
        this.items = Arrays.copyOf(this.items, value);
    }

    @Override
    public int size()
    {
        return this.count;
    }

    @Override
    public T getItem(int index)
    {
        // One unsigned comparison rejects both index >= count and negative indexes: -1 widens to
        // 4294967295, which exceeds any count.
        if ((index & 0xffffffffL) >= (this.count & 0xffffffffL))
        {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        return (T) this.items[index];
    }

    @Override
    public void setItem(int index, T value)
    {
        // The inclusive check admits index == count, so the next test rejects it, leaving
        // 0..count-1 as the valid range.
        this.checkIndexInclusive(index);
        if (index == this.count)
        {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        this.items[index] = value;
        this.modCount++;
    }

    public void copyToArray(SystemArray array, int arrayIndex)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        // Only a one-dimensional, zero-based target is accepted; items is wrapped so
        // SystemArray.copy can take it.
        if (array.getRank() <= 1 && array.getLowerBound(0) == 0)
        {
            SystemArray.copy(SystemArray.wrap(this.items), 0, array, arrayIndex, this.count);
            return;
        }
        throw new ArgumentException("Array must be zero based and single dimentional\r\nParameter name: array");
    }

    public Object getSyncRoot()
    {
        return this.syncRoot;
    }

    @Override
    public boolean isEmpty()
    {
        return this.count == 0;
    }

    @Override
    public boolean contains(Object o)
    {
        // Null is matched by identity and everything else by o.equals(element), as List.contains
        // requires; only the live prefix is scanned.
        if (o == null)
        {
            for (int i = 0; i < this.count; i++)
            {
                if (this.items[i] == null)
                {
                    return true;
                }
            }
            return false;
        }
        for (int i = 0; i < this.count; i++)
        {
            if (o.equals(this.items[i]))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsItem(T item)
    {
        // Same matching rule as contains, typed to T.
        if (item == null)
        {
            for (int i = 0; i < this.count; i++)
            {
                if (this.items[i] == null)
                {
                    return true;
                }
            }
            return false;
        }
        for (int i = 0; i < this.count; i++)
        {
            if (item.equals(this.items[i]))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object[] toArray()
    {
        // Exact-length copy of the live elements, independent of items.
        Object[] newItems = new Object[this.count];
        System.arraycopy(this.items, 0, newItems, 0, this.count);
        return newItems;
    }

    @Override
    public boolean add(T t)
    {
        // Reports success by comparing count before and after, since addItem returns nothing.
        final int count = this.count;
        this.addItem(t);
        return count != this.count;
    }

    @Override
    public boolean remove(Object o)
    {
        // Unchecked cast to T; removeItem removes the first match, and a drop in count signals
        // that one was found.
        final int count = this.count;
        this.removeItem((T) o);
        return count != this.count;
    }

    @Override
    public boolean containsAll(Collection<?> c)
    {
        // Each element of c is checked with contains; an empty c yields true.
        for (Object o : c)
        {
            if (!this.contains(o))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> c)
    {
        // Appends by inserting at successive end positions; the result is true whenever c had
        // elements.
        int index = this.size();
        final int count = this.size();
        for (T t : c)
        {
            this.insertItem(index++, t);
        }
        return count != this.size();
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c)
    {
        // insertItem validates each position, so an invalid index throws on the first insert,
        // before anything changes.
        int i = index;
        final int count = this.size();
        for (T t : c)
        {
            this.insertItem(i++, t);
        }
        return count != this.size();
    }

    @Override
    public boolean removeAll(Collection<?> c)
    {
        // remove drops one occurrence per element of c. Example: [a, a, b] with removeAll([a])
        // gives [a, b].
        final int count = this.size();
        for (Object o : c)
        {
            this.remove(o);
        }
        return count != this.size();
    }

    @Override
    public boolean retainAll(Collection<?> c)
    {
        final int count = this.size();
        // Iterates a toArray snapshot so removals do not disturb the loop; each rejected value
        // removes its first occurrence. Example: [a, b, a] retaining [b] removes a twice, leaving
        // [b].
        Object[] array = this.toArray();
        for (Object o : array)
        {
            if (!c.contains(o))
            {
                this.remove(o);
            }
        }
        return count != this.size();
    }

    @Override
    public T get(int index)
    {
        // Same bounds check as getItem.
        return this.getItem(index);
    }

    @Override
    public T set(int index, T element)
    {
        // Reading the old value first also validates the index before anything is written.
        final T old = this.getItem(index);
        this.setItem(index, element);
        return old;
    }

    @Override
    public void add(int index, T element)
    {
        this.insertItem(index, element);
    }

    @Override
    public T remove(int index)
    {
        // The value is fetched before removeAt, whose shift would overwrite the slot.
        final T old = this.getItem(index);
        this.removeAt(index);
        return old;
    }

    @Override
    public int indexOf(Object o)
    {
        // Same null and equals rule as contains, returning the first matching position or -1.
        if (o == null)
        {
            for (int i = 0; i < this.count; i++)
            {
                if (this.items[i] == null)
                {
                    return i;
                }
            }
            return -1;
        }
        for (int i = 0; i < this.count; i++)
        {
            if (o.equals(this.items[i]))
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ListIterator listIterator()
    {
        // ListCursor reads items and count of this list directly.
        return this.new ListCursor(0);
    }

    @Override
    public ListIterator listIterator(int index)
    {
        return this.new ListCursor(index);
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex)
    {
        // Returns a copy through getRange, not a view; writes to it do not reach this list.
        // Example: subList(1, 3) becomes getRange(1, 2).
        return this.getRange(fromIndex, toIndex - fromIndex);
    }

    /**
     * Returns a list backed by the given {@link java.util.List}, or null if the given list is null.
     */
    public static <T> ResizableList<T> wrap(final List<T> list)
    {
        if (list == null)
        {
            return null;
        }
        return new WrappedList<T>(list);
    }

    public static <T> List<T> asList(final ResizableList<T> list)
    {
        // Returns the same object typed as List; nothing is copied.
        return list;
    }

    @Override
    public IEnumerator getGenericEnumerator()
    {
        // Returns the same Enumerator type as getEnumerator, so the version check applies here
        // too.
        return this.getEnumerator();
    }

    @Override
    public com.belvovio.search.internal.core.port.system.private_.iteration.Enumerator getBaseEnumerator()
    {
        return this.getEnumerator();
    }

    @Override
    public Iterator<T> iterator()
    {
        // Iteration through for-each uses Enumerator, whose hasNext loads the next element, as
        // opposed to listIterator.
        return this.getEnumerator();
    }

    /**
     * List whose operations are delegated to a backing {@link java.util.List}.
     */
    static class WrappedList<T> extends ResizableList<T>
    {
        /**
         * Target of almost every override here, so reads and writes go to the supplied list.
         */
        private final List<T> backingList;
        /**
         * Version reported by this wrapper's getVersion; the overrides bump this counter instead
         * of the inherited one.
         */
        private int modCount2;

        public WrappedList()
        {
            // Uses a fresh ArrayList as the backing list; the inherited array stays the shared
            // empty one.
            this.backingList = new ArrayList<T>();
        }

        /**
         * Constructs a list using an internal array which is initialized
         * with the elements from the specified collection.
         */

        public WrappedList(List<T> list)
        {
            // Preallocates the inherited array to the list's size and fills it with super.addItem,
            // named explicitly because this class's addItem targets backingList, which is not
            // assigned until after the loop.
            super(list.size());
            for (T t : list)
            {
                super.addItem(t);
            }
            // Kept by reference, so writes through this wrapper show up in the caller's list.
            this.backingList = list;
        }

        @Override
        protected int getVersion()
        {
            // Enumerators created over this wrapper compare against this counter.
            return this.modCount2;
        }

        @Override
        public void addRange(Iterable<T> collection)
        {
            if (collection == null)
            {
                throw new ArgumentNullException("collection");
            }
            // appendEach calls this class's addItem, so every element goes to the backing list and
            // bumps modCount2, followed by one more bump below.
            this.appendEach(collection);
            this.modCount2++;
        }

        @Override
        public void addRange(T[] items)
        {
            if (items == null)
            {
                throw new ArgumentNullException("collection");
            }
            for (T item : items)
            {
                // addItem here is the override, so the elements land in the backing list.
                this.addItem(item);
            }
            this.modCount2++;
        }

        @Override
        public int searchIndex(T value)
        {
            // Works on a fresh toArray copy of the backing list on each call.
            return ArrayHelper.indexOf(this.backingList.toArray(), 0, this.backingList.size(), value);
        }

        /**
         * Same unsigned range check as checkRange, measured against the backing list's size.
         */
        private void checkBackingRange(int index, int count)
        {
            if (index < 0)
            {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
            if (count < 0)
            {
                throw new ArgumentOutOfRangeException("Parameter name: count");
            }
            if ((index & 0xffffffffL) + (count & 0xffffffffL) > (this.backingList.size() & 0xffffffffL))
            {
                throw new ArgumentException("index and count exceed length of list");
            }
        }

        @Override
        public void copyTo(T[] array)
        {
            // Copies through a toArray snapshot of the backing list.
            SystemArray.copy(this.backingList.toArray(), 0, array, 0, this.backingList.size());
        }

        @Override
        public void copyToTArray(T[] array, int arrayIndex)
        {
            SystemArray.copy(this.backingList.toArray(), 0, array, arrayIndex, this.backingList.size());
        }

        static <T> void checkNotNullMatch2(ArrayPredicate<T> match)
        {
            if (match == null)
            {
                throw new ArgumentNullException("match");
            }
        }

        /**
         * Admits index == size, as an insertion point would be; setItem adds its own check for
         * that case.
         */
        private void checkIndexBounds(int index)
        {
            if (index < 0 || (index & 0xffffffffL) > (this.backingList.size() & 0xffffffffL))
            {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
        }

        @Override
        public Enumerator<T> getEnumerator()
        {
            // The enumerator reads through this wrapper's size and getItem and checks modCount2.
            return new Enumerator(this);
        }

        @Override
        public ResizableList<T> getRange(int index, int count)
        {
            // Returns a plain ResizableList copy rather than another wrapper.
            this.checkBackingRange(index, count);
            Object[] items = new Object[count];
            SystemArray.copy(this.backingList.toArray(), index, items, 0, count);
            return new ResizableList<T>((T[]) items, count);
        }

        @Override
        public int indexOfItem(T item)
        {
            // Uses the backing list's indexOf, so matching follows that list's equals semantics.
            return this.backingList.indexOf(item);
        }

        @Override
        public int lastIndexOf(Object item)
        {
            // Same backward search as the base method, run over a toArray snapshot of the backing
            // list.
            return (this.backingList.size() == 0) ? -1 : ArrayHelper.lastIndexOf(this.backingList.toArray(), item, this.backingList.size() - 1, this.backingList.size());
        }

        @Override
        public boolean removeItem(T item)
        {
            // indexOfItem and removeAt here resolve to the backing-list overrides.
            final int indexOfItem = this.indexOfItem(item);
            if (indexOfItem != -1)
            {
                this.removeAt(indexOfItem);
            }
            return indexOfItem != -1;
        }

        @Override
        public <T1> T1[] toArray(T1[] a)
        {
            // The separate type parameter T1 keeps it distinct from the class's T; the backing
            // list fills or allocates the array.
            return this.backingList.toArray(a);
        }

        @Override
        public int getCapacity()
        {
            // A List has no capacity of its own, so its size is reported.
            return this.backingList.size();
        }

        @Override
        public void setCapacity(final int value)
        {
            // Uses the same unsigned lower bound as the base setCapacity.
            if ((value & 0xffffffffL) < (this.backingList.size() & 0xffffffffL))
            {
                throw new ArgumentOutOfRangeException();
            }
            // Capacity here is the backing list's size, so raising it never adds elements; storage
            // is reserved only when the backing list is an ArrayList.
            if (this.backingList instanceof ArrayList)
            {
                ((ArrayList<T>) this.backingList).ensureCapacity(value);
            }
        }

        @Override
        public int size()
        {
            return this.backingList.size();
        }

        @Override
        public T getItem(int index)
        {
            // Bounds are left to the backing list's get, so a bad index raises whatever that list
            // throws rather than ArgumentOutOfRangeException.
            return this.backingList.get(index);
        }

        @Override
        public void copyToArray(SystemArray array, int arrayIndex)
        {
            if (array == null)
            {
                throw new ArgumentNullException("array");
            }
            // Same one-dimensional, zero-based rule as the base method, applied to a snapshot of
            // the backing list.
            if (array.getRank() <= 1 && array.getLowerBound(0) == 0)
            {
                SystemArray.copy(SystemArray.wrap(this.backingList.toArray()), 0, array, arrayIndex, this.backingList.size());
                return;
            }
            throw new ArgumentException("Array must be zero based and single dimentional\r\nParameter name: array");
        }

        @Override
        public Object getSyncRoot()
        {
            // Returns the wrapper itself instead of the inherited lock object.
            return this;
        }

        @Override
        public boolean isEmpty()
        {
            return this.size() == 0;
        }

        @Override
        public boolean contains(Object o)
        {
            // Size is read once; each element is read through get, which goes to the backing list.
            final int count = this.backingList.size();
            if (o == null)
            {
                for (int i = 0; i < count; i++)
                {
                    if (this.get(i) == null)
                    {
                        return true;
                    }
                }
                return false;
            }
            for (int i = 0; i < count; i++)
            {
                if (o.equals(this.get(i)))
                {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean containsItem(T item)
        {
            // Same matching rule as contains, reading the backing list directly.
            final int count = this.backingList.size();
            if (item == null)
            {
                for (int i = 0; i < count; i++)
                {
                    if (this.backingList.get(i) == null)
                    {
                        return true;
                    }
                }
                return false;
            }
            for (int i = 0; i < count; i++)
            {
                if (item.equals(this.backingList.get(i)))
                {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Object[] toArray()
        {
            return this.backingList.toArray();
        }

        @Override
        public boolean add(T t)
        {
            // The version is bumped before delegating, so it changes even if the backing add
            // throws.
            ++this.modCount2;
            return this.backingList.add(t);
        }

        @Override
        public boolean remove(Object o)
        {
            // Bumped whether or not an element was actually removed.
            ++this.modCount2;
            return this.backingList.remove(o);
        }

        @Override
        public boolean containsAll(Collection<?> c)
        {
            // Read-only, so the version is left alone.
            return this.backingList.containsAll(c);
        }

        @Override
        public boolean addAll(Collection<? extends T> c)
        {
            // Each bulk write bumps once, whatever its outcome.
            ++this.modCount2;
            return this.backingList.addAll(c);
        }

        @Override
        public boolean addAll(int index, Collection<? extends T> c)
        {
            ++this.modCount2;
            return this.backingList.addAll(index, c);
        }

        @Override
        public boolean removeAll(Collection<?> c)
        {
            ++this.modCount2;
            return this.backingList.removeAll(c);
        }

        @Override
        public boolean retainAll(Collection<?> c)
        {
            ++this.modCount2;
            return this.backingList.retainAll(c);
        }

        @Override
        public T get(int index)
        {
            return this.backingList.get(index);
        }

        @Override
        public T set(int index, T element)
        {
            ++this.modCount2;
            // The backing list's set returns the previous element and does its own bounds check.
            return this.backingList.set(index, element);
        }

        @Override
        public void add(int index, T element)
        {
            ++this.modCount2;
            this.backingList.add(index, element);
        }

        @Override
        public T remove(int index)
        {
            ++this.modCount2;
            return this.backingList.remove(index);
        }

        @Override
        public int indexOf(Object o)
        {
            return this.backingList.indexOf(o);
        }

        @Override
        public ListIterator listIterator()
        {
            // Returns the backing list's own iterator, so its change detection is that list's, not
            // modCount2.
            return this.backingList.listIterator();
        }

        @Override
        public ListIterator listIterator(int index)
        {
            return this.backingList.listIterator(index);
        }

        @Override
        public List<T> subList(int fromIndex, int toIndex)
        {
            // Returns the backing list's view under the List.subList contract, unlike the base
            // class, which copies.
            return this.backingList.subList(fromIndex, toIndex);
        }

        @Override
        public void addItem(T item)
        {
            this.backingList.add(item);
            this.modCount2++;
        }

        @Override
        public void clear()
        {
            this.backingList.clear();
            this.modCount2++;
        }

        @Override
        public void insertItem(int index, T item)
        {
            // No bounds check here; the backing list's add(int, E) validates index.
            this.backingList.add(index, item);
            this.modCount2++;
        }

        @Override
        public void insertRange(int index, Iterable<T> collection)
        {
            if (collection == null)
            {
                throw new ArgumentNullException("collection");
            }
            // Admits 0 through size inclusive, so inserting at the end is allowed.
            if (index < 0 || (index & 0xffffffffL) > (this.backingList.size() & 0xffffffffL))
            {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
            int index2 = index;
            if (collection == this)
            {
                // Self-insertion takes a snapshot first, so the loop neither reads elements it has
                // just inserted nor iterates a list it is changing.
                Object[] snapshot = new Object[this.size()];
                this.copyTo((T[]) snapshot);
                for (Object object : snapshot)
                {
                    this.backingList.add(index2++, (T) object);
                }
            }
            else
            {
                for (T object2 : collection)
                {
                    // Inserts at successive positions to keep the source order.
                    this.backingList.add(index2++, object2);
                }
            }

            // One bump for the whole call, however many elements were inserted.
            this.modCount2++;
        }

        @Override
        public int removeWhere(ArrayPredicate<T> match)
        {
            // Same two-cursor compaction as the base method, done with get and set, then trims the
            // leftover tail from the end. Example: [1, 2, 3, 4, 5] removing evens gives [1, 3, 5,
            // 4, 5] after compaction, and two removals from the end leave [1, 3, 5]; 2 is
            // returned.
            checkNotNullMatch2(match);
            int i = 0;
            int n = 0;
            final int count = this.backingList.size();
            for (i = 0; i < count; ++i)
            {
                if (match.test(this.backingList.get(i)))
                {
                    break;
                }
            }
            if (i == count)
            {
                return 0;
            }
            ++this.modCount2;
            for (n = i + 1; n < count; ++n)
            {
                if (!match.test(this.backingList.get(n)))
                {
                    this.backingList.set(i++, this.backingList.get(n));
                }
            }
            if (n - i > 0)
            {
                // Removing from the end means no elements shift in list types that store an array.
                for (int k = 0; k < n - i; ++k)
                {
                    this.backingList.remove(this.backingList.size() - 1);
                }
            }
            return n - i;
        }

        @Override
        public void removeAt(int index)
        {
            // Same strict, unsigned bounds rule as the base removeAt, measured against the backing
            // size.
            if (index < 0 || (index & 0xffffffffL) >= (this.backingList.size() & 0xffffffffL))
            {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
            this.backingList.remove(index);
            this.modCount2++;
        }

        @Override
        public void removeRange(int index, int count)
        {
            this.checkBackingRange(index, count);
            if (count > 0)
            {
                // Removes at the same index repeatedly, because each removal moves the next
                // element into it. Example: [a, b, c, d] with removeRange(1, 2) goes [a, c, d],
                // then [a, d].
                for (int k = 0; k < count; ++k)
                {
                    this.backingList.remove(index);
                }
                this.modCount2++;
            }
        }

        @Override
        public void reverse()
        {
            // Goes through the ranged version, so validation and the version bump live in one
            // place.
            this.reverse(0, this.size());
        }

        @Override
        public void reverse(int index, int count)
        {
            this.checkBackingRange(index, count);
            final int start = index;
            int end = index + count - 1;
            // Swaps from both ends toward the middle. Example: index 0, count 4 swaps 0 and 3,
            // then 1 and 2, and stops when i reaches 2 with end at 1. A count of 0 or 1 swaps
            // nothing but still bumps the version.
            for (int i = start; i < end; ++i, --end)
            {
                final T tmp = this.backingList.get(i);
                this.backingList.set(i, this.backingList.get(end));
                this.backingList.set(end, tmp);
            }
            this.modCount2++;
        }

        @Override
        public void sortNatural()
        {
            // A null comparator makes Collections.sort use natural ordering.
            Collections.sort(this.backingList, null);
            this.modCount2++;
        }

        @Override
        public void sort(Comparator<? super T> comparer)
        {
            Collections.sort(this.backingList, comparer);
            this.modCount2++;
        }

        @Override
        public void sortWith(final Comparison<T> comparison)
        {
            if (comparison == null)
            {
                throw new ArgumentNullException("comparison");
            }
            // The anonymous Comparator forwards to the captured Comparison, which is why the
            // parameter is final.
            Collections.sort(this.backingList, new Comparator<T>()
            {
                @Override
                public int compare(T o1, T o2)
                {
                    return comparison.compare(o1, o2);
                }
            });
            this.modCount2++;
        }

        @Override
        public void setItem(int index, T value)
        {
            // The inclusive check admits index == size, so the next test rejects it, leaving
            // 0..size-1 as the valid range.
            this.checkIndexBounds(index);
            if (index == this.backingList.size())
            {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
            this.backingList.set(index, value);
            this.modCount2++;
        }

        private void appendEach(Iterable<T> items)
        {
            // addItem here is the override, so each element goes to the backing list and bumps
            // modCount2.
            for (T item : items)
            {
                this.addItem(item);
            }
        }

        @Override
        public IEnumerator getGenericEnumerator()
        {
            // Returns this wrapper's Enumerator, which checks modCount2.
            return this.getEnumerator();
        }

        @Override
        public com.belvovio.search.internal.core.port.system.private_.iteration.Enumerator getBaseEnumerator()
        {
            return this.getEnumerator();
        }

        @Override
        public Iterator<T> iterator()
        {
            return this.getEnumerator();
        }
    }

    /**
     * Enumerates the elements of a strongly typed <see cref="ResizableList{T}"/> collection.
     */
    @Meta
    public static class Enumerator<T> extends CloneableValue implements IEnumerator<T>
    {
        /**
         * Starts as an empty list, so an Enumerator made with the no-argument constructor has a
         * non-null target and yields nothing.
         */
        private ResizableList<T> list = new ResizableList<T>();
        /**
         * Position of the next element hasNext will load.
         */
        private int index;
        /**
         * Version captured from the list at construction; hasNext and reset compare it with the
         * list's current version.
         */
        private int version;
        /**
         * Element loaded by the last successful hasNext and returned by next.
         */
        private T current;

        /**
         * This constructor initializing an empty Enumerator object.
         */
        public Enumerator()
        {
        }

        Enumerator(ResizableList<T> list)
        {
            this();
            this.list = list;
            // Any later change to the list's version makes hasNext and reset throw ValueException.
            this.version = list.getVersion();
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        @Override
        public void dispose()
        {
        }

        private void checkVersion()
        {
            if (this.version != this.list.getVersion())
            {
                throw new ValueException("Collection was modified; enumeration operation may not execute.");
            }
        }

        /**
         * hasNext is what advances: it loads list.getItem(index) into current and increments
         * index, while next just returns current. The two must be called in pairs; two hasNext
         * calls in a row move past an element without returning it.
         */
        @Override
        public boolean hasNext()
        {
            if (this.version == this.list.getVersion())
            {
                if (this.index < 0)
                {
                    return false;
                }
                if (this.index < this.list.size())
                {
                    this.current = this.list.getItem(this.index++);
                    return true;
                }
                // At the end, current is replaced through TypeUtil.createDefault for its runtime
                // class; a null current is left null.
                if (this.current != null)
                {
                    this.current = (T) TypeUtil.createDefault(this.current.getClass());
                }
                return false;
            }
            throw new ValueException("Collection was modified; enumeration operation may not execute.");
        }

        @Override
        public void reset()
        {
            // Rewinds to the first element after the version check; current keeps its old value
            // until the next hasNext.
            this.checkVersion();
            this.index = 0;
        }

        @Override
        public T next()
        {
            // Does not advance; the guard only rejects an index outside 0..size.
            if (this.index < 0 || this.index >= this.list.size() + 1)
            {
                throw new ValueException("Enumeration has either not started or has already finished.");
            }
            return this.current;
        }

        @Override
        public void remove()
        {
            // Removal through this enumerator is not supported and always throws.
            throw new EvalException();
        }

        public void copyStateTo(Enumerator target)
        {
            // The copy shares the list reference but has its own position, version and current, so
            // it advances independently.
            target.list = this.list;
            target.index = this.index;
            target.version = this.version;
            target.current = this.current;
        }

        public Enumerator copy()
        {
            // A new Enumerator filled by copyStateTo with the same list, position, version and
            // current.
            final Enumerator clone = new Enumerator();
            this.copyStateTo(clone);
            return clone;
        }

        @Override
        public Object clone()
        {
            return this.copy();
        }

        private boolean equalsState(Enumerator other)
        {
            // Equal when both target equal lists by ObjectUtil.equals and agree on position,
            // version and current.
            return ObjectUtil.equals(other.list, this.list) && other.index == this.index && other.version == this.version
                    && ObjectUtil.equals(other.current, this.current);
        }

        @Override
        public boolean equals(Object obj)
        {
            // The assert fires only when assertions are enabled; otherwise null falls through to
            // the check below and yields false.
            assert obj != null;
            if (ObjectUtil.referenceEquals(null, obj))
            {
                return false;
            }
            if (ObjectUtil.referenceEquals(this, obj))
            {
                return true;
            }
            if (!(obj instanceof Enumerator))
            {
                return false;
            }
            return this.equalsState((Enumerator) obj);
        }

        @Override
        public int hashCode()
        {
            // Mixes the same four fields that equalsState compares, using the usual multiplier 31.
            int result = (this.list != null) ? this.list.hashCode() : 0;
            result = 31 * result + this.index;
            result = 31 * result + this.version;
            result = 31 * result + ((this.current != null) ? this.current.hashCode() : 0);
            return result;
        }

        @Override
        public Object Clone()
        {
            // Same as clone; both return copy().
            return this.copy();
        }
    }

    /**
     * Iterator over the outer list's array and count; it raises ConcurrentModificationException
     * when the cursor lies within count but beyond the current array length.
     */
    private class ElementIterator<T> implements Iterator<T>
    {
        /**
         * Index of the element next() will return.
         */
        int cursor;
        /**
         * Index of the element last returned by next or previous, or -1 when there is none or
         * after remove or add.
         */
        int lastReturned;

        ElementIterator()
        {
            this.lastReturned = -1;
        }

        @Override
        public boolean hasNext()
        {
            // Uses != rather than <, so it stops only when the cursor sits exactly at count.
            return this.cursor != ResizableList.this.count;
        }

        @Override
        public T next()
        {
            int i = this.cursor;
            if (i < ResizableList.this.count)
            {
                final Object[] elementData = ResizableList.this.items;
                if (i < elementData.length)
                {
                    this.cursor = i + 1;
                    this.lastReturned = i;
                    return (T) elementData[i];
                }
                throw new ConcurrentModificationException();
            }
            else
            {
                throw new NoSuchElementException();
            }
        }

        @Override
        public void remove()
        {
            // remove is allowed only once after each next or previous.
            if (this.lastReturned < 0)
            {
                throw new IllegalStateException();
            }
            try
            {
                // Passing an int picks remove(int), not remove(Object); afterwards the cursor
                // steps back so the element that shifted into that slot is returned next.
                ResizableList.this.remove(this.lastReturned);
                this.cursor = this.lastReturned;
                this.lastReturned = -1;
            }
            catch (IndexOutOfBoundsException ex)
            {
                throw new ConcurrentModificationException();
            }
        }
    }

    private class ListCursor extends ElementIterator<T> implements ListIterator<T>
    {

        /**
         * The start index is stored without a bounds check.
         */
        ListCursor(int index)
        {
            this.cursor = index;
        }

        @Override
        public boolean hasPrevious()
        {
            return this.cursor != 0;
        }

        @Override
        public int nextIndex()
        {
            return this.cursor;
        }

        @Override
        public int previousIndex()
        {
            return this.cursor - 1;
        }

        @Override
        public T previous()
        {
            // Steps back one; lastReturned points at the same slot so that set or remove acts on
            // the element just returned.
            int i = this.cursor - 1;
            if (i < 0)
            {
                throw new NoSuchElementException();
            }
            final Object[] elementData = ResizableList.this.items;
            if (i >= elementData.length)
            {
                throw new ConcurrentModificationException();
            }
            this.cursor = i;
            this.lastReturned = i;
            return (T) elementData[i];
        }

        @Override
        public void set(T e)
        {
            if (this.lastReturned < 0)
            {
                throw new IllegalStateException();
            }
            try
            {
                // Goes through the outer set, which checks the index; lastReturned is kept, so set
                // may be called again.
                ResizableList.this.set(this.lastReturned, e);
            }
            catch (IndexOutOfBoundsException ex)
            {
                throw new ConcurrentModificationException();
            }
        }

        @Override
        public void add(T e)
        {
            try
            {
                final int i = this.cursor;
                // Inserts at the cursor and moves past the new element, so next returns what
                // followed it; lastReturned is cleared, so set or remove throws until next or
                // previous is called.
                ResizableList.this.add(i, e);
                this.cursor = i + 1;
                this.lastReturned = -1;
            }
            catch (IndexOutOfBoundsException ex)
            {
                throw new ConcurrentModificationException();
            }
        }
    }
}
