/*
 * Collection of DateFormat objects that stores the n list passed to its constructor itself rather
 * than a copy, so changes made through either one are visible to both. The typed methods delegate
 * to that list, and the Object overloads cast and forward to them. writeTo emits the item count as
 * an int32 followed by each format, read rebuilds a collection in the same order, and getByteCount
 * sums the same parts.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.a.a.d;

@Deprecated
@SuppressWarnings("deprecation")
public class DateFormatCollection implements d<DateFormat>
{
	private com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat> items;

	DateFormatCollection(com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat> list)
	{
		this.items = list;
	}

	public final void addItem(DateFormat item)
	{
		// Null is rejected here, so writeTo and getByteCount can call methods on every stored
		// item.
		if (item == null)
		{
			throw new ArgumentNullException("item");
		}
		this.items.addItem(item);
	}

	public final void clear()
	{
		this.items.clear();
	}

	public final boolean containsItem(DateFormat item)
	{
		return this.items.containsItem(item);
	}

	public final void copyToTArray(DateFormat[] array, int arrayIndex)
	{
		this.items.copyToTArray(array, arrayIndex);
	}

	public final int size()
	{
		return this.items.size();
	}

	/**
	 * The collection can always be changed; nothing here ever reports it as read-only.
	 */
	public final boolean isReadOnly()
	{
		return false;
	}

	public final boolean removeItem(DateFormat item)
	{
		return this.items.removeItem(item);
	}

	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<DateFormat> iterator()
	{
		return this.items.iterator();
	}

	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return this.items.iterator();
	}

	final int getByteCount()
	{
		// Starts with the size of the count field, then adds each format's own byte count in list
		// order.
		int i0 = TypeConversions.sizeof(9);
		for (int i1 = 0; i1 < this.items.size(); i1++)
		{
			i0 += this.items.get_Item(i1)
					.getByteCount();
		}
		return i0;
	}

	final void writeTo(l writer)
	{
		writer.write(this.items.size());
		for (int i0 = 0; i0 < this.items.size(); i0++)
		{
			this.items.get_Item(i0)
					.writeTo(writer);
		}
	}

	static DateFormatCollection read(k reader)
	{
		// The count read here decides how many DateFormat.read calls follow, so the stream must
		// have been written by writeTo in the same order.
		int i0 = reader.readInt32();
		com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat> list = new com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat>(
				i0);
		for (int i1 = 0; i1 < i0; i1++)
		{
			list.addItem(DateFormat.read(reader));
		}
		return new DateFormatCollection(list);
	}

	/**
	 * Forwards to the typed overload after a cast, so an argument of another type throws
	 * ClassCastException.
	 */
	public boolean removeItem(Object o)
	{
		return removeItem((DateFormat) o);
	}

	public void copyToTArray(Object[] array, int arrayIndex)
	{
		copyToTArray((DateFormat[]) array, arrayIndex);
	}

	public boolean containsItem(Object o)
	{
		return containsItem((DateFormat) o);
	}

	public void addItem(Object o)
	{
		addItem((DateFormat) o);
	}
}
