/*
 * Keeps integer parts of a recurrence rule within bounds fixed at construction; add checks each
 * value and throws OutOfRangeArgumentException for one outside them. The copy constructor
 * reproduces the bounds and items, and equalsIgnoringOrder uses such a copy to compare items as an
 * unordered multiset, ignoring the bounds.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntegerMath;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;

/**
Represents collection of numeric parts of recurrence rule, limited to a value range.
 */
public class ByNumberCollection extends i<Integer>
{
    private final int minValue;
    private final int maxValue;
    /**
     * When true the range applies to the magnitude, so matching negative values are accepted too.
     */
    private final boolean allowNegative;

    ByNumberCollection(int minValue, int maxValue, boolean allowNegative)
    {
        super();

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.allowNegative = allowNegative;
    }

    ByNumberCollection(ByNumberCollection srcCollection)
    {
        this(srcCollection.minValue, srcCollection.maxValue, srcCollection.allowNegative);

        // Items go straight to super.addItem, so no range check runs on the copied values.
        for (int item : srcCollection)
        {
            super.addItem(item);
        }
    }

    public final int add(int value)
    {
        // With minValue 1, maxValue 31 and allowNegative set, -5 tests as 5 and is kept while 0
        // and -32 throw; without allowNegative, -5 is below 1 and throws.
        int valueToTest = allowNegative ? IntegerMath.abs(value) : value;
        if (valueToTest < minValue || valueToTest > maxValue)
        {
            // The message lists the allowed bounds, negative and positive ones when negatives are
            // allowed.
            String message = allowNegative
                ? T.a(StringDecoder.decode(new byte[]{}),
                    new Object[]{-maxValue, -minValue, minValue, maxValue})
                : T.a(StringDecoder.decode(new byte[]{}), new Object[]{minValue, maxValue});
            throw new OutOfRangeArgumentException(message);
        }

        super.addItem(value);
        // Index of the value just appended at the end.
        return size() - 1;
    }


    public boolean equalsIgnoringOrder(ByNumberCollection obj) {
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

        // Matched items are removed from the copy, so a duplicate must occur equally often in both
        // collections.
        ByNumberCollection otherClone = new ByNumberCollection(obj);
        for (int i = 0; i < size(); i++)
        {
            boolean thisItemFound = false;
            for (int j = 0; j < otherClone.size(); j++)
            {
                if (get_Item(i).equals(otherClone.get_Item(j)))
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

        if (ObjectHelper.getType(obj) != b.typeOf(ByNumberCollection.class))
        {
            return false;
        }

        return equalsIgnoringOrder((ByNumberCollection)obj);
    }

    @Override
    public int hashCode() {
        // One constant for every instance, so collections that equals accepts share a hash code
        // whatever their order.
        return 0;
    }
}
