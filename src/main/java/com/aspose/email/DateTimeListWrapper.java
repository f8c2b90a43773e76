/*
 * Adapts an IGenericList of DateTime into a list that callers read and write as java.util.Date.
 * Each write or lookup converts the incoming Date with DateTime.fromDate, and each read converts
 * back with DateTime.toDate. Storage, size and read-only state stay in the wrapped list, so
 * changes made through the wrapper show up there. The untyped IGenericList members cast their
 * argument to Date and forward to the typed ones, and enumeration goes through DateEnumerator,
 * which converts each element as it is returned.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.generic.IGenericEnumerator;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.generic.IGenericList;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.IEnumerator;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

import java.util.Date;
import java.util.Iterator;

public class DateTimeListWrapper implements IGenericList {
    private final IGenericList<DateTime> list;
    public DateTimeListWrapper(IGenericList<DateTime> list) {
        this.list = list;
    }

    public void add(Date item) {
        list.addItem(DateTime.fromDate(item));
    }

    @Override
    public void clear() {
        list.clear();
    }

    public boolean contains(Date item) {
        // contains, indexOf and remove2 search for the converted DateTime, so they find an item
        // only when the wrapped list considers that DateTime equal to a stored one.
        return list.containsItem(DateTime.fromDate(item));
    }

    public void copyTo(Date[] array, int arrayIndex) {
        // Copying to an array is never supported; copyToTArray forwards here, so it throws as
        // well.
        throw new com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.exceptions.NotSupportedException();
    }

    @Override
    public boolean isReadOnly() {
        return list.isReadOnly();
    }

    public boolean remove2(Date item) {
        return list.removeItem(DateTime.fromDate(item));
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public IGenericEnumerator<Date> getTypedEnumerator() {
        return new DateEnumerator(list.getTypedEnumerator());
    }

    public Date getDate(int index) {
        return DateTime.toDate(list.get_Item(index));
    }

    public int indexOf(Date item) {
        return list.indexOfItem(DateTime.fromDate(item));
    }

    public void insert(int index, Date item) {
        list.insertItem(index, DateTime.fromDate(item));
    }

    @Override
    public void removeAt(int index) {
        list.removeAt(index);
    }

    public void setDate(int index, Date value) {
        list.set_Item(index, DateTime.fromDate(value));
    }

    @Override
    public void set_Item(int index, Object value) {
        // The untyped members cast to Date, so passing a DateTime or any other type throws
        // ClassCastException instead of storing it.
        setDate(index, (Date) value);
    }

    @Override
    public Object get_Item(int index) {
        return getDate(index);
    }

    @Override
    public void insertItem(int index, Object item) {
        insert(index, (Date) item);
    }

    @Override
    public int indexOfItem(Object item) {
        return indexOf((Date) item);
    }

    @Override
    public boolean removeItem(Object item) {
        return remove2((Date) item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        copyTo((Date[]) array, arrayIndex);
    }

    @Override
    public boolean containsItem(Object item) {
        return contains((Date) item);
    }

    @Override
    public void addItem(Object item) {
        add((Date) item);
    }

    @Override
    public IEnumerator getEnumerator() {
        return getTypedEnumerator();
    }

    @Override
    public Iterator iterator() {
        // iterator and getEnumerator each return a new DateEnumerator, so for-each loops yield
        // Date values, not DateTime.
        return getTypedEnumerator();
    }

    class DateEnumerator implements IGenericEnumerator {
        private final IGenericEnumerator<DateTime> source;

        public DateEnumerator(IGenericEnumerator<DateTime> enumerator) {
            this.source = enumerator;
        }

        @Override
        public boolean hasNext() {
            return source.hasNext();
        }

        @Override
        public void reset() {
            source.reset();
        }

        @Override
        public void remove() {
            source.remove();
        }

        @Override
        public void dispose() {
            source.dispose();
        }

        public Date nextDate() {
            // Converts each element on the fly from the wrapped enumerator's current DateTime;
            // hasNext, reset, remove and dispose pass straight to that enumerator.
            return DateTime.toDate(source.next());
        }

        @Override
        public Object next() {
            return nextDate();
        }
    }
}
