/*
 * Exposes a textarea's name, value and type by forwarding each accessor to the wrapped
 * HTMLTextAreaElement. Unlike SelectElement, it keeps no state of its own beyond what FormElement
 * receives in the constructor.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLTextAreaElement;

/**
 * Represents TEXTAREA element.
 */
public class TextAreaElement extends FormElement<HTMLTextAreaElement>
{
    public TextAreaElement(HTMLTextAreaElement element)
    {
        super(element, 3);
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
    public String getValue()
    {
        return getHtmlElement().getValue();
    }

    @Override
    public void setValue(String value)
    {
        getHtmlElement().setValue(value);
    }

    public String getType()
    {
        return getHtmlElement().getType();
    }
}
