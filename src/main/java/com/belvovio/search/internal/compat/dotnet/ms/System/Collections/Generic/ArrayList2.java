/*
 * Keeps elements in a growable Object array in which only the first size slots are live, and
 * exposes them through both IList-style methods (addItem, get_Item, removeAt and the like) and the
 * java.util.List methods, many of which delegate to the former. Every change to the elements
 * raises version. ArrayListEnumerator, which backs iterator() and the enumerator getters, compares
 * that counter and fails once it moves. ItemIterator and ListCursor walk the array by index and do
 * not check it. The removal paths and clear set the slots they vacate back to null.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

import com.belvovio.search.internal.compat.dotnet.ms.System.InvalidOperationException;
import com.belvovio.search.internal.compat.dotnet.ms.System.NotSupportedException;
import com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray;
import com.belvovio.search.internal.compat.dotnet.ms.System.ArrayUtils;
import com.belvovio.search.internal.compat.dotnet.ms.System.ObjectHelper;
import com.belvovio.search.internal.compat.dotnet.ms.System.Predicate;

import java.util.Collection;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class ArrayList2<T> implements IList<T>, List<T>, java.io.Serializable
{
    /**
     * Shared zero-length array that lists built empty start with. It is never written to, because
     * a length of zero always counts as full, so the first add swaps in a new array through
     * setCapacity.
     */
    static Object[] EmptyArray = new Object[0];
    /**
     * Backing store; its length is the capacity, and only indices below size hold elements.
     */
    private Object[] items;
    private int size;
    /**
     * Raised on each add, insert, remove, set, sort and clear; an enumerator keeps the value it
     * saw at creation and compares it on every hasNext.
     */
    private int version;

    protected int getVersion()
    {
        return version;
    }

    /**
     * Appends at index size, growing the array only when it is exactly full, so existing capacity
     * is reused without reallocating.
     */
    public void addItem(T _value)
    {
        if (this.size == this.items.length)
        {
            ensureCapacity(1);
        }
        this.items[this.size++] = _value;
        this.version++;
    }

    /**
     * Grows to the largest of double the capacity, 4, and size + _min. For example, capacity 0
     * with _min 1 gives max(max(0,4),1) = 4, and a full capacity of 4 grows to 8.
     */
    private void ensureCapacity(int _min)
    {
        int _required_capacity = this.size + _min;
        if (_required_capacity > this.items.length)
        {
            this.setCapacity(Math.max(Math.max(this.getCapacity() * 2, 4), _required_capacity));
        }
    }

    /**
     * Checks that the slice starting at _index and spanning _count elements lies inside the live
     * part; _index + _count may equal size.
     */
    private void checkRange(int _index, int _count)
    {
        if (_index < 0)
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("Parameter name: index");
        }
        if (_count < 0)
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("Parameter name: count");
        }
        // The sum is done in long so it cannot wrap: _index 2147483647 with _count 1 would go
        // negative as an int and slip past the check.
        if ((_index & 0xffffffffL) + (_count & 0xffffffffL) > (this.size & 0xffffffffL))
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentException("index and count exceed length of list");
        }
    }

    /**
     * Goes through addItem, so version rises once per element added.
     */
    private void appendAll(ICollection<T> _collection)
    {
        for (T obj : _collection)
        {
            addItem(obj);
        }
    }

    public ArrayList2()
    {
        super();
        this.items = EmptyArray;
    }

    /**
     * Starts from the shared empty array and appends the elements in the collection's iteration
     * order, growing as needed.
     */
    public ArrayList2(ICollection<T> _collection)
    {
        super();
        if (_collection == null)
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException("collection");
        }
        this.items = EmptyArray;
        appendAll(_collection);
    }

    /**
     * Preallocates _capacity slots but holds no elements; a capacity of 0 grows on the first add
     * like the default constructor.
     */
    public ArrayList2(int _capacity)
    {
        super();
        if (_capacity < 0)
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("Parameter name: capacity");
        }
        this.items = new Object[_capacity];
    }

    /**
     * Adopts _items as storage without copying; getRange passes in an array it has just filled.
     */
    private ArrayList2(T[] _items, int _size)
    {
        super();
        this.items = _items;
        this.size = _size;
    }

    /**
     * Version ends up raised by the number of elements plus one, since appendAll already bumps it
     * per element.
     */
    public void addRange(ICollection<T> _collection)
    {
        if (_collection == null)
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException("collection");
        }
        appendAll(_collection);
        this.version++;
    }

    public com.belvovio.search.internal.compat.dotnet.ms.System.Collections.ObjectModel.ReadOnlyCollection<T> asReadOnly()
    {
        return new com.belvovio.search.internal.compat.dotnet.ms.System.Collections.ObjectModel.ReadOnlyCollection<T>(this);
    }

    /**
     * Nulls the whole backing array, spare slots included, and keeps the current capacity.
     */
    public void clear()
    {
        ArrayUtils.clear(this.items, 0, this.items.length);
        this.size = 0;
        this.version++;
    }

    /**
     * Copies only the size live elements, not the spare capacity, to the start of _array.
     */
    public void copyTo(T[] _array)
    {
        ManagedArray.copy(ManagedArray.wrap(this.items), 0, ManagedArray.wrap(_array), 0, this.size);
    }

    public void copyToTArray(T[] _array, int _arrayIndex)
    {
        ManagedArray.copy(ManagedArray.wrap(this.items), 0, ManagedArray.wrap(_array), _arrayIndex, this.size);
    }

    /**
     * Shared null check; the exception names the parameter "match".
     */
    static <T> void checkPredicate(Predicate<T> _predicate)
    {
        if (_predicate == null)
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException("match");
        }
    }

    /**
     * Each call makes a fresh enumerator tied to the version at this moment.
     */
    public ArrayList2.ArrayListEnumerator<T> getEnumerator()
    {
        return new ArrayList2.ArrayListEnumerator<T>(this);
    }

    /**
     * Builds a new, independent list whose capacity equals _count. For example, [a,b,c,d] with
     * getRange(1,2) gives [b,c]; later changes to either list do not reach the other.
     */
    public ArrayList2<T> getRange(int _index, int _count)
    {
        checkRange(_index, _count);

        Object[] _retval_items = new Object[_count];

        ManagedArray.copy(ManagedArray.wrap(this.items), _index, ManagedArray.wrap(_retval_items), 0, _count);
        return new ArrayList2<T>((T[])_retval_items, _count);
    }

    /**
     * Passes 0 and size as the range, so the spare slots past size are not part of the search.
     */
    public int indexOfItem(T _value)
    {
        return ManagedArray.indexOfRange(this.items, _value, 0, this.size);
    }

    /**
     * A positive _count opens a gap at _index and a negative one closes a gap, moving the tail and
     * adjusting size. For an insert, the caller must already have made room. For example, removing
     * one element at index 1 of [a,b,c] moves the source to 2, copies c to slot 1, drops size to 2
     * and nulls slot 2.
     */
    private void shiftItems(int _index, int _count)
    {
        if (_count < 0)
        {
            // When removing, the elements to move start just past the gap, so the source index
            // moves forward by the number removed.
            _index -= _count;
        }
        if (_index < this.size)
        {
            ManagedArray.copy(ManagedArray.wrap(this.items), _index, ManagedArray.wrap(this.items), _index + _count, this.size - _index);
        }
        this.size += _count;
        if (_count < 0)
        {
            // Nulls the slots left free at the end so the list no longer holds the removed
            // references.
            ArrayUtils.clear(this.items, this.size, -_count);
        }
    }

    /**
     * Accepts _index == size, the append position for inserts; set_Item rejects that value itself.
     */
    private void checkIndex(int _index)
    {
        if (_index < 0 || (_index & 0xffffffffL) > (this.size & 0xffffffffL))
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("Parameter name: index");
        }
    }

    /**
     * Moves the element at _index and all later ones one place right before storing; for example,
     * inserting x at 1 in [a,b] gives [a,x,b].
     */
    public void insertItem(int _index, T _value)
    {
        checkIndex(_index);
        if (this.size == this.items.length)
        {
            ensureCapacity(1);
        }
        shiftItems(_index, 1);
        this.items[_index] = _value;
        this.version++;
    }

    /**
     * Searches backward from the last live element across all size elements; an empty list returns
     * -1 without searching.
     */
    public int lastIndexOf(Object obj)
    {
        return this.size == 0 ? -1 : ArrayUtils.lastIndexOf(this.items, obj, this.size - 1, this.size);
    }

    /**
     * Removes only the first occurrence and reports whether one was found.
     */
    public boolean removeItem(T _value)
    {
        int _n = this.indexOfItem(_value);
        if (_n != -1)
        {
            this.removeAt(_n);
        }
        return _n != -1;
    }

    /**
     * Compacts the array in one pass and returns how many elements were removed. For example,
     * [a,b,a,c] with a predicate matching a keeps b and c in slots 0 and 1, nulls slots 2 and 3,
     * sets size to 2 and returns 2. Version rises only when at least one element matches.
     */
    public int removeMatching(Predicate<T> _predicate)
    {
        checkPredicate(_predicate);
        int _position;
        // Finds the first match; the elements before it are already in their final places.
        for (_position = 0; _position < this.size && !_predicate.invoke((T)this.items[_position]); _position++)
        {
        }
        if (_position == this.size)
        {
            return 0;
        }
        this.version++;
        int _i;
        // _position is the next slot to fill; each kept element slides down over the removed ones,
        // keeping its order.
        for (_i = _position + 1; _i < this.size; _i++)
        {
            if (!_predicate.invoke((T)this.items[_i]))
            {
                this.items[_position++] = this.items[_i];
            }
        }
        if (_i - _position > 0)
        {
            ArrayUtils.clear(this.items, _position, _i - _position);
        }
        this.size = _position;

        return _i - _position;
    }

    /**
     * The unsigned compare rejects any index at or past size, including size itself, which
     * checkIndex would let through.
     */
    public void removeAt(int _index)
    {
        if (_index < 0 || (_index & 0xffffffffL) >= (this.size & 0xffffffffL))
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("Parameter name: index");
        }
        shiftItems(_index, -1);
        ArrayUtils.clear(this.items, this.size, 1);
        this.version++;
    }

    /**
     * Sorts only the live part, in place; a null comparator makes Arrays.sort use the elements'
     * natural ordering.
     */
    public void sort(Comparator comparator)
    {
        java.util.Arrays.sort((T[])this.items, 0, this.size, comparator);
        this.version++;
    }

    /**
     * Follows the Collection.toArray contract. If arg0 is shorter than size, the result is a new
     * array of arg0's runtime type and length size. Otherwise the elements are copied in, and if
     * room remains, the slot just after them is set to null.
     */
    @SuppressWarnings("unchecked")
    public <E> E[] toArray(E[] arg0)
    {
        if (arg0.length < this.size)
        {
            return (E[]) java.util.Arrays.copyOf(this.items, this.size, arg0.getClass());
        }
        System.arraycopy(this.items, 0, arg0, 0, this.size);
        if (arg0.length > this.size)
        {
            arg0[this.size] = null;
        }
        return arg0;
    }

    public int getCapacity()
    {
        return this.items.length;
    }

    /**
     * Reallocates the backing array to exactly _value slots and keeps the live elements; a value
     * smaller than size throws.
     */
    public void setCapacity(int _value)
    {
        if ((_value & 0xffffffffL) < (this.size & 0xffffffffL))
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException();
        }
        this.items = java.util.Arrays.copyOf((T[])this.items, _value);
    }

    public int size()
    {
        return this.size;
    }

    public T get_Item(int _index)
    {
        // The unsigned comparison also rejects negative indexes.
        if ((_index & 0xffffffffL) >= (this.size & 0xffffffffL))
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("Parameter name: index");
        }
        return (T)this.items[_index];
    }

    /**
     * checkIndex lets _index == size through, so that case is rejected here; set never appends.
     */
    public void set_Item(int _index, T _value)
    {
        checkIndex(_index);
        if (_index == this.size)
        {
            throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("Parameter name: index");
        }
        this.items[_index] = _value;
        this.version++;
    }

    public boolean isEmpty()
    {
        return size == 0;
    }

    /**
     * Equal to any java.util.List holding the same elements in the same order, compared with
     * Objects.equals. An argument with extra elements fails the final hasNext check.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof List))
        {
            return false;
        }
        Iterator<?> _it = ((List<?>)o).iterator();
        for (int i = 0; i < this.size; i++)
        {
            if (!_it.hasNext() || !java.util.Objects.equals(this.items[i], _it.next()))
            {
                return false;
            }
        }
        return !_it.hasNext();
    }

    /**
     * Uses the List.hashCode formula so this agrees with equals; for example, [1, 2] gives
     * 31*(31*1+1)+2 = 994.
     */
    @Override
    public int hashCode()
    {
        int _hash = 1;
        for (int i = 0; i < this.size; i++)
        {
            _hash = 31 * _hash + (this.items[i] == null ? 0 : this.items[i].hashCode());
        }
        return _hash;
    }

    /**
     * Null is matched by reference so equals is never called on null; only the live slots are
     * checked.
     */
    public boolean contains(Object o)
    {
        if (o == null)
        {
            for (int i = 0; i < size; i++)
            {
                if (this.items[i] == null)
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                if (o.equals(this.items[i]))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same null-aware linear scan as contains, typed to T.
     */
    public boolean containsItem(T _value)
    {
        if (_value == null)
        {
            for (int i = 0; i < size; i++)
            {
                if (this.items[i] == null)
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                if (_value.equals(this.items[i]))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Copies only the live part, so the result's length is size.
     */
    public Object[] toArray()
    {
        Object[] _retval = new Object[this.size];
        System.arraycopy(this.items, 0, _retval, 0, this.size);
        return _retval;
    }

    /**
     * Returns true, since addItem always raises size by one.
     */
    public boolean add(Object t)
    {
        int _before = this.size;
        this.addItem((T)t);
        return _before != this.size;
    }

    /**
     * True only when an equal element was found; only its first occurrence is removed.
     */
    public boolean remove(Object o)
    {
        int _before = this.size;
        this.removeItem((T)o);
        return _before != this.size;
    }

    /**
     * An empty c gives true.
     */
    public boolean containsAll(Collection c)
    {
        for (Object obj : c)
        {
            if (!this.contains(obj))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends c's elements after the current last one in c's iteration order; returns false only
     * when c is empty.
     */
    public boolean addAll(Collection c)
    {
        int _n = this.size();
        int _curSize = this.size();
        for (Object obj : c)
        {
            this.insertItem(_n++, (T)obj);
        }
        return _curSize != this.size();
    }

    /**
     * Inserts c as a block at index in iteration order, e.g. [a,d] with addAll(1,[b,c]) gives
     * [a,b,d] and then [a,b,c,d]. Each insert checks its own position.
     */
    public boolean addAll(int index, Collection c)
    {
        int _n = index;
        int _curSize = this.size();
        for (Object obj : c)
        {
            this.insertItem(_n++, (T)obj);
        }
        return _curSize != this.size();
    }

    /**
     * Each element of c removes every matching occurrence.
     */
    public boolean removeAll(Collection c)
    {
        int _curSize = this.size();
        for (Object obj : c)
        {
            // remove keeps returning true while another equal element remains, so the loop ends
            // once none are left.
            while (this.remove(obj))
            {
            }
        }
        return _curSize != this.size();
    }

    /**
     * Iterates over a snapshot so removals don't disturb the loop. Each snapshot entry not in c
     * removes one equal element, so duplicates all go; for example, [a,a,b] with c = [b] leaves
     * [b].
     */
    public boolean retainAll(Collection c)
    {
        int _curSize = this.size();
        for (Object obj : this.toArray())
        {
            if (!c.contains(obj))
            {
                this.remove(obj);
            }
        }
        return _curSize != this.size();
    }

    public T get(int index)
    {
        return this.get_Item(index);
    }

    /**
     * get_Item reads the old value and also throws for an index equal to size before anything is
     * written.
     */
    public Object set(int index, Object element)
    {
        Object _oldValue = this.get_Item(index);
        this.set_Item(index, (T)element);
        return _oldValue;
    }

    public void add(int index, Object element)
    {
        this.insertItem(index, (T)element);
    }

    /**
     * Reads the element before removal so it can be returned.
     */
    public T remove(int index)
    {
        Object _oldValue = this.get_Item(index);
        this.removeAt(index);
        return (T)_oldValue;
    }

    /**
     * Returns the first live index whose element is equal to o, using a reference check for null,
     * or -1 when none matches.
     */
    public int indexOf(Object o)
    {
        if (o == null)
        {
            for (int i = 0; i < size; i++)
            {
                if (this.items[i] == null)
                {
                    return i;
                }
            }
            return -1;
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                if (o.equals(this.items[i]))
                {
                    return i;
                }
            }
            return -1;
        }
    }

    public ListIterator listIterator()
    {
        return new ListCursor(0);
    }

    /**
     * The start position is not checked here; an out-of-range index surfaces on the first next or
     * previous.
     */
    public ListIterator listIterator(int index)
    {
        return new ListCursor(index);
    }

    /**
     * Returns a copy made by getRange, not a view, so changes to either list are not seen by the
     * other; fromIndex greater than toIndex gives a negative count and throws.
     */
    public List<T> subList(int fromIndex, int toIndex)
    {
        return this.getRange(fromIndex, toIndex - fromIndex);
    }

    @Override
    public IGenericEnumerator getGenericEnumerator()
    {
        return this.getEnumerator();
    }

    @Override
    public com.belvovio.search.internal.compat.dotnet.ms.System.Collections.IEnumerator getUntypedEnumerator()
    {
        return this.getEnumerator();
    }

    /**
     * Iteration goes through ArrayListEnumerator, whose hasNext advances and checks the version
     * and whose remove throws NotSupportedException.
     */
    public Iterator iterator()
    {
        return this.getEnumerator();
    }

    /** Java-style iterator over the items: hasNext() then next(). */
    public Iterator<T> getItemsIterator()
    {
        return new ItemIterator<T>();
    }

    /**
     * Index-based cursor over the enclosing list's live array. It reads size and items at each
     * call rather than keeping a version.
     */
    private class ItemIterator<T> implements java.util.Iterator<T>
    {

        /**
         * cursor is the index the next call to next returns; lastReturned is -1 whenever there is
         * no element for remove or set to act on.
         */
        int cursor;
        int lastReturned = -1;

        public boolean hasNext()
        {
            return cursor != size;
        }

        @SuppressWarnings("unchecked")
        public T next()
        {
            int i = cursor;
            if (i >= size)
            {
                throw new NoSuchElementException();
            }
            Object[] _elementData = items;
            // Guards against a backing array that is shorter than the index being read.
            if (i >= _elementData.length)
            {
                throw new ConcurrentModificationException();
            }
            cursor = i + 1;
            lastReturned = i;
            return (T)_elementData[i];
        }

        /**
         * Removes the element last returned and puts the cursor back on its slot, so next then
         * yields the element that followed it. A second remove without another next or previous
         * throws IllegalStateException.
         */
        public void remove()
        {
            if (lastReturned < 0)
            {
                throw new IllegalStateException();
            }

            try
            {
                // An int argument resolves to the remove(int index) overload, which removes by
                // position.
                ArrayList2.this.remove(lastReturned);
                cursor = lastReturned;
                lastReturned = -1;
            }
            catch (IndexOutOfBoundsException e)
            {
                throw new ConcurrentModificationException();
            }
        }

    }

    /**
     * Adds backward movement, set and add on top of ItemIterator, sharing its cursor and
     * lastReturned.
     */
    private class ListCursor extends ItemIterator implements java.util.ListIterator
    {

        ListCursor(int cursor)
        {
            super();
            this.cursor = cursor;
        }

        public boolean hasPrevious()
        {
            return cursor != 0;
        }

        public int nextIndex()
        {
            return cursor;
        }

        public int previousIndex()
        {
            return cursor - 1;
        }

        @SuppressWarnings("unchecked")
        public T previous()
        {
            int i = cursor - 1;
            if (i < 0)
            {
                throw new NoSuchElementException();
            }
            Object[] _elementData = items;
            if (i >= _elementData.length)
            {
                throw new ConcurrentModificationException();
            }
            cursor = i;
            lastReturned = i;
            return (T)_elementData[i];
        }

        /**
         * Replaces the element last returned by next or previous through the list's set.
         */
        public void set(Object e)
        {
            if (lastReturned < 0)
            {
                throw new IllegalStateException();
            }

            try
            {
                ArrayList2.this.set(lastReturned, e);
            }
            catch (IndexOutOfBoundsException ex)
            {
                throw new ConcurrentModificationException();
            }
        }

        /**
         * Inserts at the cursor and steps past the new element, so the next call to next is
         * unaffected. lastReturned is cleared, so remove or set needs a fresh next or previous.
         */
        public void add(Object e)
        {
            try
            {
                int i = cursor;
                ArrayList2.this.add(i, e);
                cursor = i + 1;
                lastReturned = -1;
            }
            catch (IndexOutOfBoundsException ex)
            {
                throw new ConcurrentModificationException();
            }
        }

    }

    /**
     * Enumerator in the .NET style: hasNext advances and loads current, and next only returns it.
     * It throws InvalidOperationException as soon as the list's version no longer matches the one
     * taken at creation.
     */
    public static class ArrayListEnumerator<T> extends com.belvovio.search.internal.compat.dotnet.ms.lang.ValueType implements IGenericEnumerator<T>
    {
        /**
         * Placeholder empty list used until the constructor or copyInto sets the real one.
         */
        private ArrayList2<T> list = new ArrayList2<>();
        /**
         * Position of the next element to load; it becomes size + 1 once the end is reached.
         */
        private int index;
        private int version;
        private T current;

        ArrayListEnumerator(ArrayList2<T> _list)
        {
            this();
            this.list = _list;
            this.version = _list.getVersion();
        }

        public void dispose()
        {
        }

        // Advances to the next element; next() then returns it.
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
                    this.current = this.list.get_Item(this.index++);
                    return true;
                }
                else
                {
                    // Parks the index past the end, so next throws and later hasNext calls keep
                    // returning false.
                    this.index = this.list.size() + 1;
                    return false;
                }
            }
            else
            {
                throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");
            }
        }

        /**
         * Returns the element loaded by the latest hasNext without moving; after the end, the
         * index is size + 1 and this throws.
         */
        public T next()
        {
            if (index >= 0 && index < list.size() + 1)
            {
                return current;
            }
            throw new InvalidOperationException("Enumeration has either not started or has already finished.");
        }

        public void remove()
        {
                throw new NotSupportedException();
        }

        /**
         * Copies the fields by reference, so both enumerators walk the same list with the same
         * position and version.
         */
        public void copyInto(ArrayListEnumerator<T> _target)
        {
            _target.list = this.list;
            _target.index = this.index;
            _target.version = this.version;
            _target.current = this.current;
        }

        public ArrayList2.ArrayListEnumerator<T> copy()
        {
            ArrayList2.ArrayListEnumerator _result = new ArrayList2.ArrayListEnumerator();
            this.copyInto(_result);
            return _result;
        }

        public Object clone()
        {
            return this.copy();
        }

        /**
         * Two enumerators match when list, position, version and current element all match.
         */
        private boolean equalsEnumerator(ArrayList2.ArrayListEnumerator _arrayListEnumerator)
        {
            return ObjectHelper.equals(_arrayListEnumerator.list, this.list) && _arrayListEnumerator.index == this.index && _arrayListEnumerator.version == this.version && ObjectHelper.equals(_arrayListEnumerator.current, this.current);
        }

        public boolean equals(Object obj)
        {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj))
            {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj))
            {
                return true;
            }
            if (!(obj instanceof ArrayList2.ArrayListEnumerator))
            {
                return false;
            }
            return equalsEnumerator((ArrayList2.ArrayListEnumerator)obj);
        }

        public int hashCode()
        {
            return 31 * (31 * (31 * (this.list != null ? this.list.hashCode() : 0) + this.index) + this.version) + (this.current != null ? this.current.hashCode() : 0);
        }

        public Object Clone()
        {
            return this.copy();
        }

        public void CloneTo(Object _arg1)
        {
            this.copyInto((ArrayList2.ArrayListEnumerator)_arg1);
        }

        public ArrayListEnumerator()
        {
        }
    }

}
