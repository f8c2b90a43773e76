package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

import java.util.Iterator;

/**
 * Contains InstantMessengerAddress objects.
 */

public class InstantMessengerList implements g {

    private final i<InstantMessengerAddress> addresses;
    
    public InstantMessengerList() {
        addresses = new i<InstantMessengerAddress>();
    }
    
    
    /**
     * Adds an instant messenger to the list.
     */
    public final void addChecked(InstantMessengerAddress value) {
        if(value.isPrimary()) {
            for(InstantMessengerAddress curAddress : this.addresses) {
                if(InstantMessengerCategory.areEqual(curAddress.getCategory(), value.getCategory()))
                    curAddress.setPrimary(false);
            }
        }

        this.addresses.addItem(value);
    }
    
    /**
     * Inserts an instant messenger in the list at the specified location.
     *
     * @param index The location in the list at which to insert the instant messenger.
     * @param value The instant messenger to insert.
     */
    public final void insertChecked(int index, InstantMessengerAddress value) {
        if(value.isPrimary()) {
            for(InstantMessengerAddress curAddress : this.addresses) {
                if(InstantMessengerCategory.areEqual(curAddress.getCategory(), value.getCategory()))
                    curAddress.setPrimary(false);
            }
        }

        this.addresses.insertItem(index, value);
    }
    
    /**
     * Accesses an instant messenger by location.
     */
    public final InstantMessengerAddress getAddress(int index) {
        return this.addresses.get_Item(index);
    }
    /**
     * Sets the address by index.
     *
     * @param idx The idx.
     * @param value The value.
     */
    public final void setChecked(int idx, InstantMessengerAddress value) {
        if(value.isPrimary()) {
            for(InstantMessengerAddress curAddress : this.addresses) {
                if(InstantMessengerCategory.areEqual(curAddress.getCategory(), value.getCategory()))
                    curAddress.setPrimary(false);
            }
        }

        this.addresses.set_Item(idx, value);
    }
    
    /**
     * Determines whether an instant messenger exists in the list.
     */
    public final boolean hasAddress(InstantMessengerAddress address) {
        return this.addresses.containsItem(address);
    }
    
    /**
     * Removes all instant messengers from the list.
     */
    @Override
    public final void clear() {
        this.addresses.clear();
    }
    
    /**
     * Searches for the specified instant messenger and returns the zero-based index of the 
     * first occurrence within the list.
     */
    public final int findIndex(InstantMessengerAddress address) {
        return this.addresses.indexOf(address);
    }
     
    /**
     * Removes the first occurrence of the specified InstantMessengerAddress from the list.
     */
    public final boolean removeAddressFromList(InstantMessengerAddress address) {
        return this.addresses.removeItem(address);
    }
    /**
     * Removes the element at the specified index of the list.
     */
    @Override
    public final void removeAt(int index) {
        this.addresses.removeAt(index);
    }
   
    /**
     * Returns value indicating whether the list is read-only.
      */
    @Override
    public final boolean isReadOnly() {
        return this.addresses.isReadOnly();
    }
    
    /**
     * Copies the elements of the list to an array, starting at the specified 
     * index of the target array.
     */
    public final void copyToAddresses(InstantMessengerAddress[] target, int targetIndex) {
        this.addresses.copyToTArray(target, targetIndex);
    }

    /**
     * Returns the number of elements actually contained in the list.
     */
    @Override
    public final int size()  {
        return this.addresses.size();
    }
    
    /**
     * Returns an enumerator that iterates through the list.
     */
    @Override
    public final e<InstantMessengerAddress> nrb()  {
        return this.addresses.rNE();
    }

    public void addAddress(InstantMessengerAddress item) {
        this.addChecked(item);
    }

    public boolean removeAddress(InstantMessengerAddress item) {
        return this.removeAddressFromList(item);
    }

    public void insertAddress(int x, InstantMessengerAddress item) {
        this.insertChecked(x, item);
    }

    public int indexOfAddress(InstantMessengerAddress item) {
        return this.findIndex(item);
    }

    public boolean containsAddress(InstantMessengerAddress item) {
        return hasAddress(item);
    }

    public void copyToAddressesUnchecked(InstantMessengerAddress[] array, int index) {
        copyToAddresses(array, index);
    }

    @Override
    public void set_Item(int x, Object value) {
        this.setChecked(x, (InstantMessengerAddress)value);
    }

    @Override
    public Object get_Item(int x) {
        return this.getAddress(x);
    }

    @Override
    public void insertItem(int x, Object item) {
        this.insertAddress(x, (InstantMessengerAddress)item);
    }

    @Override
    public int indexOfItem(Object item) {
        return this.indexOfAddress((InstantMessengerAddress)item);
    }

    @Override
    public boolean removeItem(Object item) {
        return this.removeAddress((InstantMessengerAddress)item);
    }

    @Override
    public void copyToTArray(Object[] array, int index) {
        copyToAddressesUnchecked((InstantMessengerAddress[])array, index);
    }

    @Override
    public boolean containsItem(Object item) {
        return containsAddress((InstantMessengerAddress)item);
    }

    @Override
    public void addItem(Object item) {
        addAddress((InstantMessengerAddress)item);
    }

    @Override
    public h nrc() {
        return nrb();
    }

    @Override
    public Iterator iterator() {
        return this.nrb();
    }
}
