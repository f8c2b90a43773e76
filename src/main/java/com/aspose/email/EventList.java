package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;
import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections.generic.GenericEnumerator;
import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections.generic.GenericList;
import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections.generic.GenericArrayList;
import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections.Enumerator;

import java.util.Date;
import java.util.Iterator;

/**
 * Represents a list of customer events.
 * */
public class EventList implements GenericList {
    /**
     * Gets the start date.
     *
     * @return The start date.
     * */
    public final Date getStartDate() {
        return DateTime.toDate(findStartValue());
    }

    /**
     * Finds the start value.
     *
     * @return The start value.
     * */
    DateTime findStartValue() {
        for (Object item : this) {
            CustomerEvent e = (CustomerEvent) item;
            if (EventCategory.areEqual(e.getCategory(), EventCategory.getSecond())) {
                return e.getEventData();
            }
        }

        return null;
    }

    /**
     * Sets the start date value.
     *
     * @param value The start date.
     * */
    void setStart(DateTime value) {
        if (value != null) {
            CustomerEvent ce = new CustomerEvent();
            ce.setCategory(EventCategory.getSecond());
            ce.copyEventDataTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.of(value.toValue()));
            this.replaceEvent(ce);
        } else {
            this.removeByCategory(EventCategory.getSecond());
        }

    }

    /**
     * Gets the end date.
     *
     * @return The end date.
     * */
    public final Date getEndDate() {
        return DateTime.toDate(findEndValue());
    }

    /**
     * Find end value
     *
     * @return End value
     * */
    DateTime findEndValue() {
        for (Object item : this) {
            CustomerEvent e = (CustomerEvent) item;
            if (EventCategory.areEqual(e.getCategory(), EventCategory.getFirst())) {
                return e.getEventData();
            }
        }

        return null;
    }

    /**
     * Sets the end date value.
     *
     * @param value The end date.
     * */
    void setEnd(DateTime value) {
        if (value != null) {
            CustomerEvent ce = new CustomerEvent();
            ce.setCategory(EventCategory.getFirst());
            ce.copyEventDataTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.of(value.toValue()));
            this.replaceEvent(ce);
        } else {
            this.removeByCategory(EventCategory.getFirst());
        }
    }

    private final GenericArrayList<CustomerEvent> items = new GenericArrayList<CustomerEvent>();

    /**
     * Initializes a new instance of the <see cref="EventList"/> class.
     * */
    public EventList() {
    }

    /**
     * Removes the customer event by category.
     *
     * @param category The category.
     * */
    final void removeByCategory(EventCategory category) {
        CustomerEvent toRemove = null;
        for (Object item : this) {
            CustomerEvent e = (CustomerEvent) item;
            if (EventCategory.areEqual(e.getCategory(), category)) {
                toRemove = e;
                break;
            }
        }
        if (toRemove != null) {
            int index = this.indexOfEvent(toRemove);
            if (index != -1) {
                this.removeAt(index);
            }
        }
    }

    /**
     * Replaces the customer event.
     *
     * @param ce The customer event.
     * */
    final void replaceEvent(CustomerEvent ce) {
        int index = indexOfEvent(ce);
        if (index != -1) {
            removeAt(index);
        }

        insertEvent(0, ce);
    }

    /**
     * Adds a customer event.
     *
     * @param customerEvent The customer event.
     * */
    public final void addEvent(CustomerEvent customerEvent) {
        this.items.addItem(customerEvent);
    }

    /**
     * Determines whether the <see cref="T:EventList"/> contains a specific value.
     *
     * @param customerEvent The customer valuee.
     * @return true if item is found in the <see cref="T:EventList"/>; otherwise, false.
     * */
    public final boolean containsEvent(CustomerEvent customerEvent) {
        return this.items.containsItem(customerEvent);
    }

    /**
     * Removes all items from the <see cref="T:EventList"/>.
     * */
    @Override
    public final void clear() {
        this.items.clear();
    }

    /**
     * Determines the index of a specific customer event in the <see cref="T:EventList"/>.
     *
     * @param customerEvent The customer event.
     * @return Index
     * */
    public final int indexOfEvent(CustomerEvent customerEvent) {
        return this.items.indexOf(customerEvent);
    }

    /**
     * Inserts an customer event to the <see cref="T:EventList"/>.
     *
     * @param index The index.
     * @param customerEvent The customer event.
     * */
    public final void insertEvent(int index, CustomerEvent customerEvent) {
        this.items.insertItem(index, customerEvent);
    }

    /**
     * Removes the first occurrence of an customer event from the <see cref="T:EventList"/>.
     *
     * @param customerEvent The customer event.
     * */
    public final boolean removeEvent(CustomerEvent customerEvent) {
        return this.items.removeItem(customerEvent);
    }

    /**
     * Removes the <see cref="T:EventList"/> item at the specified index.
     *
     * @param index The index.
     * */
    @Override
    public final void removeAt(int index) {
        this.items.removeAt(index);
    }

    /**
     * Gets the customer event at the specified index.
     *
     * @param index The index.
     * @return The item.
     * */
    public final CustomerEvent getEvent(int index) {
        return this.items.get_Item(index);
    }

    /**
     * Sets the customer event at the specified index.
     *
     * @param index The index.
     * @param customerEvent The customer event.
     * */
    public final void setEvent(int index, CustomerEvent customerEvent) {
        this.items.set_Item(index, customerEvent);
    }

    @Override
    public final boolean isReadOnly() {
        return this.items.isReadOnly();
    }

    /**
     * Copies the elements of the <see cref="T:EventList"/> to an array, starting at a
     * particular index.
     *
     * @param array The one-dimensional Array that is the destination of the elements
     * copied from <see cref="EventList"/>. The Array must have zero-based indexing.
     * @param arrayIndex The zero-based index in array at which copying begins.
     * */
    public final void copyToEvents(CustomerEvent[] array, int arrayIndex) {
        this.items.copyToTArray(array, arrayIndex);
    }

    /**
     * Gets the number of elements contained in the <see cref="T:EventList"/>.
     *
     * @return The count.
     * */
    @Override
    public final int size() {
        return this.items.size();
    }

    /**
     * Gets an enumerator that iterates through a collection.
     *
     * @return An <see cref="Object"/> that can be used to iterate through the collection.
     * */
    @Override
    public final GenericEnumerator<CustomerEvent> getEnumeratorOfT() {
        return this.items.getItemsEnumerator();
    }

    /**
     * Adds a customer event.
     *
     * @param value a customer event to add.
     * */
    public void addCustomerEvent(CustomerEvent value) {
        addEvent(value);
    }

    /**
     * Remove a customer event
     *
     * @param value A customer event to remove.
     * @return TRUE if value was successfully removed; otherwise, FALSE. This method
     * also returns FALSE if value is not found in the original collection.
     * */
    public boolean removeCustomerEvent(CustomerEvent value) {
        return removeEvent(value);
    }

    /**
     * Inserts an element into the collection at the specified index.
     *
     * @param index The zero-based index at which value should be inserted.
     * @param value The object to insert. The value can not be a null.
     * */
    public void insertCustomerEvent(int index, CustomerEvent value) {
        insertEvent(index, value);
    }

    /**
     * Determines the index of a specific item in the collection.
     *
     * @param value The object to locate in the collection.
     * @return The index of value if found in the collection; otherwise, -1.
     * */
    public int indexOfCustomerEvent(CustomerEvent value) {
        return indexOfEvent(value);
    }

    /**
     * Determines whether the collection contains a specific value.
     *
     * @param value The object to locate in the collection. The value can not be a
     * null.
     * @return TRUE if value is found in the collection; otherwise, FALSE.
     * */
    public boolean containsCustomerEvent(CustomerEvent value) {
        return containsEvent(value);
    }

    /**
     * Copies the elements of the collection to an array, starting at a particular
     * index.
     *
     * @param array The one-dimensional Array that is the destination of the elements
     * copied from collection. The Array must have zero-based indexing.
     * @param index The zero-based index in array at which copying begins.
     * */
    public void copyToCustomerEvents(CustomerEvent[] array, int index) {
        copyToEvents(array, index);
    }

    @Override
    public void set_Item(int x0, Object x1) {
        setEvent(x0, (CustomerEvent) x1);
    }

    @Override
    public Object get_Item(int x0) {
        return getEvent(x0);
    }

    @Override
    public void insertItem(int x0, Object x1) {
        insertCustomerEvent(x0, (CustomerEvent) x1);
    }

    @Override
    public int indexOfItem(Object x0) {
        return indexOfCustomerEvent((CustomerEvent) x0);
    }

    @Override
    public boolean removeItem(Object x0) {
        return removeCustomerEvent((CustomerEvent) x0);
    }

    @Override
    public void copyToTArray(Object[] x0, int x1) {
        copyToCustomerEvents((CustomerEvent[]) x0, x1);
    }

    @Override
    public boolean containsItem(Object x0) {
        return containsCustomerEvent((CustomerEvent) x0);
    }

    @Override
    public void addItem(Object x0) {
        addCustomerEvent((CustomerEvent) x0);
    }

    @Override
    public Enumerator getEnumerator() {
        return this.getEnumeratorOfT();
    }

    @Override
    public Iterator iterator() {
        return getEnumeratorOfT();
    }
}
