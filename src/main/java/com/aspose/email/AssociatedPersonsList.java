package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

import java.util.Iterator;

/**
 * Collection of persons associated with the contact.
 */
public class AssociatedPersonsList implements g {
    /**
     * The underlying list.
     */
    final i<AssociatedPerson> items = new i<AssociatedPerson>();
    private final Object lock = new Object();

    /**
     * Gets the name of contacts assistant.
     * @return The name of contacts assistant.
     */
    public final String getAssistantName() {
        for (Iterator iterator = this.iterator(); iterator.hasNext();) {
            AssociatedPerson associatedPerson = (AssociatedPerson) iterator.next();
            if (AssociatedPersonCategory.areEqual(associatedPerson.getCategory(), AssociatedPersonCategory.getAssistant()) && associatedPerson.isPrimary()) {
                return associatedPerson.getName();
            }
        }
        return null;
    }

    /**
     * Sets the name of contacts assistant.
     * @param value The name of contacts assistant.
     */
    public final void setAssistantName(String value) {
        AssociatedPerson associatedPerson = new AssociatedPerson();
        associatedPerson.setCategory(AssociatedPersonCategory.getAssistant());
        associatedPerson.setName(value);
        associatedPerson.setPrimary(true);
        addPerson(associatedPerson);
    }

    /**
     * Gets the name of contacts manager.
     * @return The name of contacts manager.
     */
    public final String getManager() {
        for (Iterator iterator = this.iterator(); iterator.hasNext();) {
            AssociatedPerson associatedPerson = (AssociatedPerson) iterator.next();
            if (AssociatedPersonCategory.areEqual(associatedPerson.getCategory(), AssociatedPersonCategory.getManager()) && associatedPerson.isPrimary()) {
                return associatedPerson.getName();
            }
        }
        return null;
    }

    /**
     * Sets the name of contacts manager.
     * @param value The name of contacts manager.
     */
    public final void setManager(String value) {
        AssociatedPerson associatedPerson = new AssociatedPerson();
        associatedPerson.setCategory(AssociatedPersonCategory.getManager());
        associatedPerson.setName(value);
        associatedPerson.setPrimary(true);
        addPerson(associatedPerson);
    }

    /**
     * Gets the name of contacts partner.
     * @return The name of contacts partner.
     */
    public final String getPartnerName() {
        for (Iterator iterator = this.iterator(); iterator.hasNext();) {
            AssociatedPerson associatedPerson = (AssociatedPerson) iterator.next();
            if (AssociatedPersonCategory.areEqual(associatedPerson.getCategory(), AssociatedPersonCategory.getPartner()) && associatedPerson.isPrimary()) {
                return associatedPerson.getName();
            }
        }
        return null;
    }

    /**
     * Sets the name of contacts partner.
     * @param value The name of contacts partner.
     */
    public final void setPartnerName(String value) {
        AssociatedPerson associatedPerson = new AssociatedPerson();
        associatedPerson.setCategory(AssociatedPersonCategory.getPartner());
        associatedPerson.setName(value);
        associatedPerson.setPrimary(true);
        addPerson(associatedPerson);
    }

    /**
     * Sets the name of contacts reference.
     * @param value The name of contacts reference.
     */
    public final void setReferenceName(String value) {
        AssociatedPerson associatedPerson = new AssociatedPerson();
        associatedPerson.setCategory(AssociatedPersonCategory.getReference());
        associatedPerson.setName(value);
        associatedPerson.setPrimary(true);
        addPerson(associatedPerson);
    }

    /**
     * Adds the specified item to the {@link AssociatedPersonsList}.
     *
     * @param item The item to be added.
     */
    public final void addPerson(AssociatedPerson item) {
        if (item.isPrimary()) {
            for (AssociatedPerson i : items) {
                if (AssociatedPersonCategory.areEqual(i.getCategory(), item.getCategory())) {
                    i.setPrimary(false);
                }
            }
        }
        items.addItem(item);
    }

    /**
     * Inserts the specified item to the {@link AssociatedPersonsList} at the specified index.
     *
     * @param index The index at which the item should be inserted.
     * @param item The item to be inserted.
     */
    public final void insertPerson(int index, AssociatedPerson item) {
        if (item.isPrimary()) {
            for (AssociatedPerson i : items) {
                if (AssociatedPersonCategory.areEqual(i.getCategory(), item.getCategory())) {
                    i.setPrimary(false);
                }
            }
        }
        items.insertItem(index, item);
    }

    /**
     * Gets the item at the specified index.
     *
     * @param index The index of entry to locate in the {@link AssociatedPersonsList}.
     * @return The item at the specified index.
     */
    public final AssociatedPerson getPerson(int index) {
        return items.get_Item(index);
    }

    /**
     * Sets the item at the specified index.
     *
     * @param index The index of entry to set in the {@link AssociatedPersonsList}.
     * @param item The item to be set.
     */
    public final void setPerson(int index, AssociatedPerson item) {
        if (item.isPrimary()) {
            for (AssociatedPerson i : items) {
                if (AssociatedPersonCategory.areEqual(i.getCategory(), item.getCategory())) {
                    i.setPrimary(false);
                }
            }
        }
        items.set_Item(index, item);
    }

    /**
     * Check whether the specified item is in the {@link AssociatedPersonsList}.
     *
     * @param item The item to locate in the {@link AssociatedPersonsList}.
     * @return {@code true} if the item is found in the {@link AssociatedPersonsList}; otherwise, {@code false}.
     */
    public final boolean containsPerson(AssociatedPerson item) {
        return items.containsItem(item);
    }

    /**
     * Removes all items from the {@link AssociatedPersonsList}.
     */
    @Override
    public final void clear() {
        items.clear();
    }

    /**
     * Returns the zero-based index of the first occurrence of the specified item in the {@link AssociatedPersonsList}.
     * @param item The item to locate in the {@link AssociatedPersonsList}.
     * @return The zero-based index of the first occurrence of item within the {@link AssociatedPersonsList}, if found; otherwise, –1.
     */
    public final int indexOfPerson(AssociatedPerson item) {
        return items.indexOf(item);
    }

    /**
     * Removes the specified item from the {@link AssociatedPersonsList}.
     * @param item The item to remove from the {@link AssociatedPersonsList}.
     * @return {@code true} if the item was successfully removed from the {@link AssociatedPersonsList}; otherwise, {@code false}.
     */
    public final boolean removePerson(AssociatedPerson item) {
        return items.removeItem(item);
    }

    /**
     * Removes the {@link AssociatedPersonsList} item at the specified index.
     * @param index The zero-based index of the item to remove.
     */
    @Override
    public final void removeAt(int index) {
        items.removeAt(index);
    }

    /**
     * Gets a value indicating whether the {@link AssociatedPersonsList} is read-only.
     *
     * @return {@code true} if the {@link AssociatedPersonsList} is read-only; otherwise, {@code false}.
     */
    @Override
    public final boolean isReadOnly() {
        return items.isReadOnly();
    }

    /**
     * Copies the entire {@link AssociatedPersonsList} to an one-dimensional array.
     *
     * @param array The one-dimensional array that is the destination of the elements copied from {@link AssociatedPersonsList}. The array must have zero-based indexing.
     * @param arrayIndex The zero-based index in array at which copying begins.
     */
    public final void copyTo(AssociatedPerson[] array, int arrayIndex) {
        items.copyToTArray(array, arrayIndex);
    }

    /**
     * Gets the number of items contained in the {@link AssociatedPersonsList}.
     *
     * @return The number of items contained in the {@link AssociatedPersonsList}.
     */
    @Override
    public final int size() {
        return items.size();
    }

    /**
     * Returns an enumerator that iterates through the {@link AssociatedPersonsList}.
     *
     * @return Returns an enumerator that iterates through the {@link AssociatedPersonsList}.
     */
    @Override
    public final e<AssociatedPerson> nrb() {
        return items.rNE();
    }

    /**
     * Adds the specified item to the {@link AssociatedPersonsList}.
     *
     * @param item The item to be added.
     */
    public void add(AssociatedPerson item) {
        addPerson(item);
    }

    /**
     * Removes the specified item from the {@link AssociatedPersonsList}.
     *
     * @param item The item to remove from the {@link AssociatedPersonsList}.
     * @return {@code true} if the item was successfully removed from the {@link AssociatedPersonsList}; otherwise, {@code false}.
     */
    public boolean remove(AssociatedPerson item) {
        return removePerson(item);
    }

    /**
     * Inserts the specified item to the {@link AssociatedPersonsList} at the specified index.
     *
     * @param index The index at which the item should be inserted.
     * @param item The item to be inserted.
     */
    public void insert(int index, AssociatedPerson item) {
        insertPerson(index, item);
    }

    /**
     * Returns the zero-based index of the first occurrence of the specified item in the {@link AssociatedPersonsList}.
     *
     * @param item The item to locate in the {@link AssociatedPersonsList}.
     * @return The zero-based index of the first occurrence of item within the {@link AssociatedPersonsList}, if found; otherwise, –1.
     */
    public int indexOf(AssociatedPerson item) {
        return indexOfPerson(item);
    }

    /**
     * Check whether the specified item is in the {@link AssociatedPersonsList}.
     *
     * @param item The item to locate in the {@link AssociatedPersonsList}.
     * @return {@code true} if the item is found in the {@link AssociatedPersonsList}; otherwise, {@code false}.
     */
    public boolean contains(AssociatedPerson item) {
        return containsPerson(item);
    }

    /**
     * Copies the entire {@link AssociatedPersonsList} to an one-dimensional array.
     *
     * @param array The one-dimensional array that is the destination of the elements copied from {@link AssociatedPersonsList}. The array must have zero-based indexing.
     * @param arrayIndex    The zero-based index in array at which copying begins.
     */
    public void copyToArray(AssociatedPerson[] array, int arrayIndex) {
        copyTo(array, arrayIndex);
    }

    @Override
    public void set_Item(int index, Object value) {
        setPerson(index, (AssociatedPerson)value);
    }

    @Override
    public Object get_Item(int index) {
        return getPerson(index);
    }

    @Override
    public void insertItem(int index, Object item) {
        insert(index, (AssociatedPerson)item);
    }

    @Override
    public int indexOfItem(Object item) {
        return indexOf((AssociatedPerson)item);
    }

    @Override
    public boolean removeItem(Object item) {
        return remove((AssociatedPerson)item);
    }

    @Override
    public void copyToTArray(Object[] array, int index) {
        copyToArray((AssociatedPerson[])array, index);
    }

    @Override
    public boolean containsItem(Object item) {
        return contains((AssociatedPerson)item);
    }

    @Override
    public void addItem(Object item) {
        add((AssociatedPerson)item);
    }

    /**
     * Returns an enumerator that iterates through a collection.
     *
     * @return Enumerator object that can be used to iterate through the collection.
     */
    @Override
    public h nrc() {
        return nrb();
    }

    /**
     * Returns an enumerator that iterates through a collection.
     */
    @Override
    public Iterator iterator() {
        return nrb();
    }

    /**
     * Initializes a new instance of {@link AssociatedPersonsList} class.
     */
    public AssociatedPersonsList() { }
}
