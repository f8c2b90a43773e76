package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

import java.util.Iterator;

/**
 * Represents a list of phone numbers.
 *
**/
public class PhoneNumberList implements g {
    private final i<PhoneNumber> numbers = new i<PhoneNumber>();

    /**
     * Adds a business phone number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addBusinessNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory1());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a business fax number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addBusinessFaxNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory2());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a number of the custom category as the preferred number of that category.
     *
     * @param value The phone number.
     *
    **/
    public final void setCustom(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCustom());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a home phone number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addHomeNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory4());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a home fax number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addHomeFaxNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory5());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a home mobile number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addHomeMobileNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory8());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a work phone number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addWorkNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory9());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a work fax number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addWorkFaxNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory10());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a pager number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addPagerNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory11());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a radio phone number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addRadioNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory12());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a company phone number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void setCompany(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCompany());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a telex number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addTelexNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory14());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds an other phone number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addOtherNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory15());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a callback number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addCallbackNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory7());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Adds a car phone number as the preferred number of its category.
     *
     * @param value The phone number.
     *
    **/
    public final void addCarNumber(String value) {
    	PhoneNumber number = new PhoneNumber();
    	number.setCategory(PhoneNumberCategory.getCategory6());
    	number.setNumber(value);
    	number.setPreferred(true);
    	addNumber(number);
    }

    /**
     * Appends a phone number to the end of the list.
     *
     * @param item The phone number to add to the end of the list.
     *
    **/
    public final void addNumber(PhoneNumber item) {
    	// search for another preferred of the same category and reset it
    	if (item.isPreferred()) {
    		for (PhoneNumber number : numbers) {
    			if (PhoneNumberCategory.areEqual(number.getCategory(),
    				item.getCategory())) {
    				number.setPreferred(false);
    			}
    		}
    	}
    	this.numbers.addItem(item);
    }

    /**
     * Inserts the phone number at the specified index.
     *
     * @param index The zero-based index at which a phone number should be
     * inserted.
     * @param item The object to insert into the list.
     *
    **/
    public final void insertNumber(int index, PhoneNumber item) {
    	// search for another preferred of the same category and reset it
    	if (item.isPreferred()) {
    		for (PhoneNumber number : numbers) {
    			if (PhoneNumberCategory.areEqual(number.getCategory(),
    				item.getCategory())) {
    				number.setPreferred(false);
    			}
    		}
    	}
    	this.numbers.insertItem(index, item);
    }

    /**
     * Returns the phone number at the specified index.
     *
     * @param index The zero-based index of the phone number to get.
     *
     * @return The phone number at the specified index.
     *
    **/
    public final PhoneNumber getNumber(int index) {
    	return this.numbers.get_Item(index);
    }

    /**
     * Sets the phone number at the specified index.
     *
     * @param index The zero-based index of the phone number to set.
     * @param value The phone number to set.
     *
    **/
    public final void setNumber(int index, PhoneNumber value) {
    	// search for another preferred of the same category and reset it
    	if (value.isPreferred()) {
    		for (PhoneNumber number : numbers) {
    			if (number != value && PhoneNumberCategory.areEqual(number.getCategory(),
    				value.getCategory())) {
    				number.setPreferred(false);
    			}
    		}
    	}
    	this.numbers.set_Item(index, value);
    }

    /**
     * Determines whether an element is in the list.
     *
     * @param item The object to locate in the list.
     *
     * @return true if item is found in the list; otherwise, false.
     *
    **/
    public final boolean containsNumber(PhoneNumber item) {
    	return this.numbers.containsItem(item);
    }

    /**
     * Removes all elements from the list.
     *
    **/
    @Override
    public final void clear() {
    	this.numbers.clear();
    }

    /**
     * Searches for the specified object and returns the zero-based index of the
     * first occurrence within the entire list.
     *
     * @param item The object to locate in the list.
     *
     * @return The zero-based index of the first occurrence of item within
     * the entire list, if found; otherwise, –1.
     *
    **/
    public final int indexOfNumber(PhoneNumber item) {
    	return this.numbers.indexOf(item);
    }

    /**
     * Removes the first occurrence of a specific object from the list.
     *
     * @param item The object to remove from the list.
     *
     * @return true if item was successfully removed from the list;
     * otherwise, false. This method also returns false if item is not found in the
     * original list.
     *
    **/
    public final boolean removeNumber(PhoneNumber item) {
    	return this.numbers.removeItem(item);
    }

    /**
     * Removes the element at the specified index of the list.
     *
     * @param index The zero-based index of the item to remove.
     *
    **/
    @Override
    public final void removeAt(int index) {
    	this.numbers.removeAt(index);
    }

    /**
     * Gets a value indicating whether is read only.
     *
     * @return true if this instance is read only; otherwise, false.
     *
    **/
    @Override
    public final boolean isReadOnly() {
    	return this.numbers.isReadOnly();
    }

    /**
     * Copies the elements of the list to an array, starting at a particular array
     * index.
     *
     * @param array The one-dimensional array that is the destination of the
     * elements copied from the list.
     * @param arrayIndex The zero-based index in array at which copying begins.
     *
    **/
    public final void copyNumbersTo(PhoneNumber[] array, int arrayIndex) {
    	this.numbers.copyToTArray(array, arrayIndex);
    }

    /**
     * Gets the number of items in the list.
     *
     * @return The number of items in the list.
     *
    **/
    @Override
    public final int size() {
    	return this.numbers.size();
    }

    @Override
    public final e<PhoneNumber> nrb() {
    	return this.numbers.rNE();
    }

    public void addNumberItem(PhoneNumber item) {
    	addNumber(item);
    }

    public boolean removeNumberItem(PhoneNumber item) {
    	return removeNumber(item);
    }

    public void insertNumberItem(int index, PhoneNumber item) {
    	insertNumber(index, item);
    }

    public int indexOfNumberItem(PhoneNumber item) {
    	return indexOfNumber(item);
    }

    public boolean containsNumberItem(PhoneNumber item) {
    	return containsNumber(item);
    }

    public void copyNumbersToItems(PhoneNumber[] array, int arrayIndex) {
    	copyNumbersTo(array, arrayIndex);
    }

    @Override
    public void set_Item(int index, Object value) {
    	setNumber(index, (PhoneNumber) value);
    }

    @Override
    public h nrc() {
    	return nrb();
    }

    @Override
    public Iterator iterator() {
    	return nrb();
    }

    @Override
    public void addItem(Object item) {
    	addNumberItem((PhoneNumber) item);
    }

    @Override
    public void insertItem(int index, Object item) {
    	insertNumberItem(index, (PhoneNumber) item);
    }

    @Override
    public Object get_Item(int index) {
    	return getNumber(index);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
    	copyNumbersToItems((PhoneNumber[]) array, arrayIndex);
    }

    @Override
    public int indexOfItem(Object item) {
    	return indexOfNumberItem((PhoneNumber) item);
    }

    @Override
    public boolean containsItem(Object item) {
    	return containsNumberItem((PhoneNumber) item);
    }

    @Override
    public boolean removeItem(Object item) {
    	return removeNumberItem((PhoneNumber) item);
    }
}
