/*
 * Wraps an HTMLSelectElement as a form element. Value, name, id, type and multiple pass straight
 * through to the wrapped element. Selection works over an OptionCollection that the constructor
 * builds once from the element's options. getSelectedOptions reads the selected state of each
 * option. Both selectItems overloads first clear every option and then set the requested ones.
 * Every walk over the options disposes its iterator in a finally block when that iterator is
 * Disposable.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.ItemList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArrayLists;

import java.util.Iterator;

/**
 * Represents SELECT element.
 */
public class SelectElement extends FormElement<HTMLSelectElement>
{
    /**
     * Assigned in the constructor and not replaced afterwards, since setOptions is private and is
     * called only there.
     */
    private OptionCollection options;

    public SelectElement(HTMLSelectElement element)
    {
        super(element, 2);
        // The element's options are cast to ElementCollection, so the constructor relies on
        // getOptions returning that type.
        setOptions(new OptionCollection(element, (ElementCollection) element.getOptions()));
    }

    @Override
    public String getValue()
    {
        return getHtmlElement().getValue();
    }
    @Override
    public void setValue(String value)
    {
        getHtmlElement().setValue(value);
    }

    @Override
    public String getName()
    {
        return getHtmlElement().getName();
    }

    @Override
    public void setName(String value)
    {
        getHtmlElement().setName(value);
    }

    @Override
    public String getId()
    {
        return getHtmlElement().getId_Rename_Namesake();
    }

    @Override
    public void setId(String value)
    {
        getHtmlElement().setId_Rename_Namesake(value);
    }

    public String getType()
    {
        return getHtmlElement().getType();
    }

    public boolean getMultiple()
    {
        return getHtmlElement().getMultiple();
    }

    public void setMultiple(boolean value)
    {
        getHtmlElement().setMultiple(value);
    }

    /**
     * Collects the values of the selected options in collection order. When nothing is selected
     * the result is an empty list, not null.
     */
    public IGenericList<String> getSelectedOptions()
    {
        IGenericList<String> list = new ItemList<String>();
        Iterator iterator = getOptions().iterator();
        try
        {
            while (iterator.hasNext())
            {
                OptionElement option = (OptionElement) iterator.next();
                if (option.getSelected())
                {
                    list.addItem(option.getValue());
                }
            }
        }
        finally
        {
            if (CastUtil.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        return list;
    }

    public OptionCollection getOptions()
    {
        return options;
    }

    private void setOptions(OptionCollection value)
    {
        options = value;
    }

    /**
     * Does nothing for an empty call, or for more than one index on a single-select. So {1, 1} is
     * rejected on a single-select even though it names only one option. Otherwise all options are
     * deselected before the given indexes are set, so only that set ends up selected.
     */
    public void selectItems(int... indexes)
    {
        if (indexes.length == 0)
        {
            return;
        }
        if (indexes.length > 1 && !getMultiple())
        {
            return;
        }
        Iterator iterator = getOptions().iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((OptionElement) iterator.next()).setSelected(false);
            }
        }
        finally
        {
            if (CastUtil.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        // Indexes are applied in the order given through get_Item. What an out-of-range index does
        // is up to OptionCollection, and the options cleared above stay cleared.
        for (int index : indexes)
        {
            getOptions().get_Item(index).setSelected(true);
        }
    }

    /**
     * Uses the same guards as the index overload, but matches options by value. With values {"a",
     * "b"} on a multi-select, every option whose value is "a" or "b" ends up selected, including
     * options that share a value.
     */
    public void selectItems(String... values)
    {
        if (values.length == 0)
        {
            return;
        }
        if (values.length > 1 && !getMultiple())
        {
            return;
        }
        Iterator iterator = getOptions().iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((OptionElement) iterator.next()).setSelected(false);
            }
        }
        finally
        {
            if (CastUtil.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        // A second pass is needed because the first iterator was consumed and disposed while
        // clearing.
        Iterator selectIterator = getOptions().iterator();
        try
        {
            while (selectIterator.hasNext())
            {
                OptionElement option = (OptionElement) selectIterator.next();
                if (ArrayLists.indexOf(values, option.getValue()) != -1)
                {
                    option.setSelected(true);
                }
            }
        }
        finally
        {
            if (CastUtil.isInstanceOf(selectIterator, Disposable.class))
            {
                ((Disposable) selectIterator).dispose();
            }
        }
    }
}
