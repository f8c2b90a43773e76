package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

import java.util.Iterator;

/**
 * This is a list of {@link PostalAddress} objects.
**/
public class PostalAddressList implements g
{
    private final i<PostalAddress>  addresses = new i<PostalAddress>();

    /**
     * Finds a default second address.
     *
     * @return The found PostalAddress or null if the default second address was not found
    **/
    public final PostalAddress findDefaultSecondAddress()
    {
        for (Iterator iterator = this.iterator(); iterator.hasNext();)
        {
            PostalAddress address = (PostalAddress) iterator.next();
            if (PostalAddressCategory.sameCategory(address.getCategory(), PostalAddressCategory.getSecondCategory()) 
                && address.isDefault())
            {
                return address;
            }
        }
        return null;
    }

    /**
     * Add a second address
     *
     * @param address PostalAddress to add
    **/
    public final void addSecondAddress(PostalAddress address)
    {
        ArgumentGuard.check(address, StringDecoder.decode(new byte[]{}));
        address.setCategory(PostalAddressCategory.getSecondCategory());
        address.setDefault(true);
        addAddress(address);
    }

    /**
     * Finds the default custom address
     *
     * @return The found PostalAddress or null if the default custom address was not found
    **/
    public final PostalAddress findDefaultCustomAddress()
    {
        for (Iterator iterator = this.iterator(); iterator.hasNext();)
        {
            PostalAddress address = (PostalAddress) iterator.next();
            if (PostalAddressCategory.sameCategory(address.getCategory(), PostalAddressCategory.getCustomCategory()) 
                && address.isDefault())
            {
                return address;
            }
        }
        return null;
    }

    /**
     * Add a custom address
     *
     * @param address PostalAddress to add
    **/
    public final void addCustomAddress(PostalAddress address)
    {
        address.setCategory(PostalAddressCategory.getCustomCategory());
        address.setDefault(true);
        addAddress(address);
    }

    /**
     * Finds the default first address
     *
     * @return The found PostalAddress or null if the default first address was not found
    **/
    public final PostalAddress findDefaultFirstAddress()
    {
        for (Iterator iterator = this.iterator(); iterator.hasNext();)
        {
            PostalAddress address = (PostalAddress) iterator.next();
            if (PostalAddressCategory.sameCategory(address.getCategory(), PostalAddressCategory.getFirstCategory()) 
                && address.isDefault())
            {
                return address;
            }
        }
        return null;
    }

    /**
     * Add the first address
     *
     * @param address PostalAddress to add
    **/
    public final void addFirstAddress(PostalAddress address)
    {
        address.setCategory(PostalAddressCategory.getFirstCategory());
        address.setDefault(true);
        addAddress(address);
    }

    /**
     * Adds an item to this list.
     * @param address The address to append to this list.
    */
    public final void addAddress(PostalAddress address)
    {
        if (address.isDefault())
        {
            for (PostalAddress item : addresses)
            {
                if (PostalAddressCategory.sameCategory(item.getCategory(), address.getCategory()))
                {
                    item.setDefault(false);
                }
            }
        }
        addresses.addItem(address);
    }

    /**
     * Inserts an address to this list.
     *
     * @param index The zero-based position where the address should be inserted.
     * @param address The address to insert to this list.
    **/
    public final void insertAddress(int index, PostalAddress address)
    {
        if (address.isDefault())
        {
            for (PostalAddress item : addresses)
            {
                if (PostalAddressCategory.sameCategory(item.getCategory(), address.getCategory()))
                {
                    item.setDefault(false);
                }
            }
        }
        addresses.insertItem(index, address);
    }

    /**
     * Returns an address identified by the index.
     * @param index The zero-based index of the address to retrieve.
     * @return The address at the given index.
    */
    public final PostalAddress getAddressAt(int index)
    {
        return addresses.get_Item(index);
    }

    public final void setAddressAt(int index, PostalAddress value)
    {
        if (value.isDefault())
        {
            for (PostalAddress item : addresses)
            {
                if (PostalAddressCategory.sameCategory(item.getCategory(), value.getCategory()))
                {
                    item.setDefault(false);
                }
            }
        }
        addresses.set_Item(index, value);
    }

    /**
     * Returns a value determining whether the list contains a specific address.
     * @param address The address to the list.
     * @return A value determining whether the list contains the specified address.
    */
    public final boolean containsAddress(PostalAddress address)
    {
        return addresses.containsItem(address);
    }

    /**
     * Clears the entire list.
    */
    public final void clear()
    {
        addresses.clear();
    }

    /**
     * Returns the index of the specified address in the current list.
     * @param address The address to find.
     * @return The index of the specified address in the current list.
    */
    final public int indexOfAddress(PostalAddress address)
    {
        return addresses.indexOf(address);
    }

    /**
     * Removes the specified address.
     * @param address The specified address.
     * @return A value determining whether the specified address has been removed from the current instance.
    */
    final public boolean removeAddress(PostalAddress address)
    {
        return addresses.removeItem(address);
    }

    /**
     * Removes the address at the specified index.
     * @param index The zero-based index of the address to remove.
    */
    @Override
    public final void removeAt(int index)
    {
        addresses.removeAt(index);
    }

    /**
     * Returns a value determining whether this list is read-only.
     * @return A value determining whether this list is read-only.
    */
    public final boolean isReadOnly()
    {
        return addresses.isReadOnly();
    }

    /**
     * Copies the contents of this list to a specified list.
     * @param array Specified array.
     * @param index Start position.
    */
    public final void copyToAddresses(PostalAddress[] array, int index)
    {
        addresses.copyToTArray(array, index);
    }

    /**
     * Returns a non-null Integer count of items for this particular collection.
     * @return The number of items in the list.
    */
    public final int size()
    {
        return addresses.size();
    }


    public final e<PostalAddress> nrb()
    {
        return addresses.rNE();
    }

    @Override
    public Iterator iterator()
    {
        return nrb();
     }

    /**
     * Adds an item to this list.
     * @param address The address to append to this list.
    */
    public void appendAddress(PostalAddress address)
    {
        addAddress(address);
    }

    /**
     * Removes the specified address.
     * @param address The specified address.
     * @return A value determining whether the specified address has been removed from the current instance.
    */
    public boolean removeAddressValue(PostalAddress address)
    {
        return removeAddress(address);
    }

    /**
     * Inserts an address at the specified position.
     * @param index The zero-based position where the address should be inserted.
     * @param address The address to insert.
    */
    public void insertAddressAt(int index, PostalAddress address)
    {
        insertAddress(index, address);
    }

    /**
     * Returns the index of the specified address in the current list.
     * @param address The address to find.
     * @return The index of the specified address in the current list.
    */
    public int indexOfAddressValue(PostalAddress address)
    {
        return indexOfAddress(address);
    }

    /**
     * Returns a value determining whether the list contains the specified address.
     * @param address The address to the list.
     * @return A value determining whether the list contains the specified address.
    */
    public boolean containsAddressValue(PostalAddress address)
    {
        return containsAddress(address);
    }

    /**
     * Copies the contents of this list to a specified list.
     * @param array Specified array.
     * @param index Start position.
    */
    public void copyToAddressArray(PostalAddress[] array, int index)
    {
        copyToAddresses(array, index);
    }

	@Override
	public void set_Item(int index, Object value) {
		setAddressAt(index, (PostalAddress)value);
	}
	
	@Override
	public Object get_Item(int index) {
		return getAddressAt(index);
	}

	@Override
	public void insertItem(int index, Object addr) {
		insertAddressAt(index, (PostalAddress)addr);
	}

	@Override
	public int indexOfItem(Object addr) {
		return indexOfAddressValue((PostalAddress) addr);
	}

	@Override
	public boolean removeItem(Object addr) {
		return removeAddressValue((PostalAddress) addr);
	}

	@Override
	public void copyToTArray(Object[] addr, int index) {
		copyToAddressArray((PostalAddress[])addr, index);
		
	}

	@Override
	public boolean containsItem(Object addr) {
		return containsAddressValue((PostalAddress) addr);
	}

	@Override
	public void addItem(Object addr) {
		appendAddress((PostalAddress)addr);
	}

	@Override
	public h nrc() {
		return nrb();
	}

}
