/*
 * A CSS value list: an ordered list of child values plus a flag telling whether it is
 * comma-separated, which only the constructors set. Items can be added with add, read by index or
 * iterated. The CSS text is rebuilt by CSSTextSerializer from the whole list and cannot be set.
 * Equality checks the value type, the length and each item in order, using the items' own equals.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.serialization.CSSTextSerializer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArrayLists;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IntegerUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

public class CSSValueList extends CSSValue implements ICSSValueList, IEnumerable2<CSSValue>
{
    /**
     * The reference is final; after construction the contents change only through add, and nothing
     * in this class removes items.
     */
    private final List<CSSValue> values;
    /**
     * Defaults to false; only the constructors that take a boolean set it, and they do so through
     * the private setter.
     */
    private boolean auto_IsCommaSeparatedList;

    public CSSValueList()
    {
        super(CSS_VALUE_LIST);
        values = new List<CSSValue>();
    }

    public CSSValueList(IEnumerable2<CSSValue> values)
    {
        super(CSS_VALUE_LIST);
        this.values = new List<CSSValue>(values);
    }

    public CSSValueList(CSSValue... values)
    {
        // The varargs form wraps the array with ArrayLists.fromArray and hands it to the
        // IEnumerable2 constructor, so both forms store values the same way.
        this(ArrayLists.fromArray(values));
    }

    public CSSValueList(boolean isCommaSeparatedList)
    {
        this();
        // The flag is set after this() has created the empty list, so the boolean form differs
        // from the no-argument form only in this flag.
        setCommaSeparatedList(isCommaSeparatedList);
    }

    public CSSValueList(boolean isCommaSeparatedList, IEnumerable2<CSSValue> values)
    {
        this(values);
        setCommaSeparatedList(isCommaSeparatedList);
    }

    public CSSValueList(boolean isCommaSeparatedList, CSSValue... values)
    {
        this(isCommaSeparatedList, ArrayLists.fromArray(values));
    }

    public void add(CSSValue value)
    {
        values.addItem(value);
    }

    @Override
    public String getCSSText()
    {
        // The text is serialised again on every call from the current list instead of being
        // cached, so it takes in items added after construction.
        return CSSTextSerializer.serialize(this);
    }

    @Override
    public void setCSSText(String value)
    {
        // A list cannot be rebuilt from text; writing cssText always throws the not-supported DOM
        // exception.
        throw DomExceptions.notSupported();
    }

    @Override
    public int getLength()
    {
        return values.size();
    }

    @Override
    public CSSValue get_Item(int index)
    {
        // Bounds are not checked here; an out-of-range index is left to the underlying list.
        return values.get_Item(index);
    }

    public boolean isCommaSeparatedList()
    {
        return auto_IsCommaSeparatedList;
    }

    private void setCommaSeparatedList(boolean value)
    {
        auto_IsCommaSeparatedList = value;
    }

    @Override
    public IEnumerator2<CSSValue> iterator()
    {
        return values.iterator();
    }

    // Lists are equal when they have the same value type and pairwise equal items.
    @Override
    protected boolean equals(CSSValue obj)
    {
        CSSValueList list = CastUtil.as(obj, CSSValueList.class);
        if (ObjectUtil.referenceEquals(null, list))
        {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, list))
        {
            return true;
        }
        // Every constructor passes CSS_VALUE_LIST, so the type check always passes between two
        // lists. The comma-separated flag is not compared, so a comma list and a space list
        // holding equal items are equal.
        if (IntegerUtil.areEqual(getCSSValueType(), list.getCSSValueType()) && list.getLength() == getLength())
        {
            for (int i = 0; i < getLength(); i++)
            {
                // Items are compared with their own equals, so nested lists are compared
                // recursively. For example, [a, b] and [a, c] pass index 0, fail at index 1 and
                // return false.
                if (!get_Item(i).equals(list.get_Item(i)))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
