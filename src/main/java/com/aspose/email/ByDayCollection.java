/*
 * Holds the BYDAY entries of a recurrence rule and compares them as an unordered multiset. equals
 * hands over to equalsIgnoringOrder once the type check passes, and that method consumes a scratch
 * copy made by the copy constructor. containsEquivalentDay reports whether a given day is already
 * covered.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/**
 Collection of BYDAY parts of recurrence rule.
*/
public class ByDayCollection extends a_2<ByDay>
{
    ByDayCollection()
    {
    }

    private ByDayCollection nullToEmpty(ByDayCollection srcCollection)
    {
        return (srcCollection == null) ? new ByDayCollection() : srcCollection;
    }

    /**
     * A null source yields an empty collection through nullToEmpty instead of failing.
     */
    ByDayCollection(ByDayCollection srcCollection)
    {
        for (ByDay item : nullToEmpty(srcCollection))
        {
            rOa().addItem(item);
        }
    }

    public final int addAndIndexOf(ByDay value)
    {
        rOa().addItem(value);
        // The returned index comes from searching for value after the add, not from the new size.
        return rOa().indexOfItem(value);
    }

    final boolean containsEquivalentDay(ByDay day, int daysInYear)
    {
        for (int i = 0; i < size(); i++)
        {
            ByDay item = rOa().get_Item(i);

            if (item.getDayOfWeek() != day.getDayOfWeek())
            {
                continue;
            }

            // An entry with no offset matches any day of the same weekday, whatever offset day
            // carries.
            if (item.hasNoOffset())
            {
                return true;
            }

            // Both offsets are normalized against daysInYear first, so offsets that normalize to
            // the same value count as equal.
            if (RecurrenceUtils.normalizeOffset(item.getOffsetValue(), daysInYear) == RecurrenceUtils.normalizeOffset(day.getOffsetValue(), daysInYear))
            {
                return true;
            }
        }

        return false;
    }

    public boolean equalsIgnoringOrder(ByDayCollection obj)
    {
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }

        if (size() != obj.size())
        {
            return false;
        }

        // Matched items are removed from this copy so each item of obj is used once: {MO, MO, TU}
        // against {MO, TU, TU} fails because the second MO finds no MO left.
        ByDayCollection otherClone = new ByDayCollection(obj);
        for (int i = 0; i < size(); i++)
        {
            boolean thisItemFound = false;
            for (int j = 0; j < otherClone.size(); j++)
            {
                if (get_Item(i).isEquivalentTo(otherClone.get_Item(j)))
                {
                    thisItemFound = true;
                    otherClone.removeAt(j);
                    break;
                }
            }

            if (!thisItemFound)
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }

        // Only an object whose type, as ObjectHelper.getType reports it, matches ByDayCollection
        // reaches the item comparison.
        if (ObjectHelper.getType(obj) != b.typeOf(ByDayCollection.class))
        {
            return false;
        }

        return equalsIgnoringOrder((ByDayCollection)obj);
    }

    @Override
    public int hashCode() {
        // The same constant for every instance, so collections that equals accepts share a hash
        // code whatever their order.
        return 0;
    }
}
