/*
 * Exposes a GrowableList of DateFormat objects through the DateFormatCollection interface and
 * serializes it. Every collection operation forwards to the wrapped list. The constructor keeps
 * that list by reference, so changes made through the wrapper are seen by any other holder of the
 * list. writeTo stores a count followed by each format's CustomDateFormat data, and readFrom reads
 * that layout back into a new list and wraps it.
 */
package com.belvovio.search;

import com.belvovio.search.options.DateFormat;
import com.belvovio.search.options.DateFormatCollection;

class DateFormatListWrapper extends DateFormatCollection
{
    private com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<DateFormat> items;

    DateFormatListWrapper(com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<DateFormat> items)
    {
        this.items = items;
    }

    @Override
    public final void addItem(DateFormat item)
    {
        // Null items are rejected, so entries added through this method never reach writeTo as
        // null.
        if (item == null)
            throw new com.belvovio.search.internal.c.a.ms.System.d("item");
        items.addItem(item);
    }

    @Override
    public final void clear()
    {
        items.clear();
    }

    @Override
    public final boolean containsItem(DateFormat item)
    {
        return items.containsItem(item);
    }

    @Override
    public final void copyToTArray(DateFormat[] array, int arrayIndex)
    {
        items.copyToTArray(array, arrayIndex);
    }

    @Override
    public final int size()
    {
        return items.size();
    }

    @Override
    public final boolean isReadOnly()
    {
        // Reports the collection as writable; addItem, clear and removeItem all change the wrapped
        // list.
        return false;
    }

    @Override
    public final boolean removeItem(DateFormat item)
    {
        return items.removeItem(item);
    }

    @Override
    public final java.util.Iterator<DateFormat> iterator()
    {
        return items.itemIterator();
    }

    final void writeTo(com.belvovio.search.internal.c.a.ms.System.IO.r writer)
    {
        BinaryHelper.writeInt32(items.size(), writer);
        // Each item's getCore() must be a CustomDateFormat, otherwise the cast throws
        // ClassCastException partway through, after the count has already been written.
        for (int i = 0; i < items.size(); i++)
        {
            ((CustomDateFormat)items.get_Item(i).getCore()).writeTo(writer);
        }
    }

    static DateFormatCollection readFrom(com.belvovio.search.internal.c.a.ms.System.IO.r reader)
    {
        int itemCount = BinaryHelper.readInt32(reader);
        // A negative count is rejected, and zero gives an empty wrapper.
        if (itemCount < 0)
            throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Invalid item count.");
        com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<DateFormat> dateFormats = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<DateFormat>();
        for (int i = 0; i < itemCount; i++)
        {
            dateFormats.addItem(CustomDateFormat.readFrom(reader));
        }
        return new DateFormatListWrapper(dateFormats);
    }
}
