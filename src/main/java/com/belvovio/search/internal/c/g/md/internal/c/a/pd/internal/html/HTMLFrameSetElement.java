package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.EventTypes;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.lang.CastUtil;

import java.util.Iterator;

/**
 * The HTMLFrameSetElement interface provides special properties (beyond the HTMLElement interface it also has available to it by inheritance) for manipulating <frameset> elements.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLFrameSetElement")
public class HTMLFrameSetElement extends HTMLElement
{
    /**
     * Constructs a specialized element node.
     *
     * @param name     The name of the element.
     * @param document The owner document.
     */
    public HTMLFrameSetElement(ElementName name, Document document)
    {
        super(name, document);
        // Registers EventTypes.FRAMESET with EventMap each time an instance is created.
        EventMap.register(EventTypes.FRAMESET);
    }

    /**
     * Reflects the cols HTML attribute. Contains a comma-separated list of values that specify the number and size of the frame's columns.
     */
    @DOMNameAttribute(name = "cols")
    public String getCols()
    {
        // cols is kept as the raw comma-separated string, for example "25%,75%" for two columns.
        // Nothing is parsed here.
        return getAttributeOrDefault("cols", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "cols")
    public void setCols(String value)
    {
        setAttribute("cols", value);
    }

    /**
     * Reflects the rows HTML attribute. Contains a comma-separated list of values that specify the number and size of the frame's rows.
     */
    @DOMNameAttribute(name = "rows")
    public String getRows()
    {
        // rows is kept as the raw comma-separated string, for example "50%,50%" for two rows.
        // Nothing is parsed here.
        return getAttributeOrDefault("rows", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "rows")
    public void setRows(String value)
    {
        setAttribute("rows", value);
    }

    /**
     * Returns the list of frames.
     */
    public IGenericList<HTMLFrameElement> getFrames()
    {
        // A new list is built on every call, so later changes to the subtree are not reflected in
        // it.
        final IGenericList<HTMLFrameElement> result = new GenericList<HTMLFrameElement>();

        // getElementsByTagName searches all descendants, so frames inside nested framesets are
        // included too.
        Iterator iterator = getElementsByTagName("FRAME").iterator();
        try
        {
            while (iterator.hasNext())
            {
                // The cast throws ClassCastException if a FRAME element is not an
                // HTMLFrameElement.
                result.addItem((HTMLFrameElement) iterator.next());
            }
        }
        finally
        {
            // The iterator is released only when it implements Disposable. The finally block still
            // runs if a cast throws mid-loop.
            if (CastUtil.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Returns the list of framesets.
     */
    public IGenericList<HTMLFrameSetElement> getFramesets()
    {
        final IGenericList<HTMLFrameSetElement> result = new GenericList<HTMLFrameSetElement>();

        // Nested framesets at any depth are collected, but not this element itself.
        Iterator iterator = getElementsByTagName("FRAMESET").iterator();
        try
        {
            while (iterator.hasNext())
            {
                result.addItem((HTMLFrameSetElement) iterator.next());
            }
        }
        finally
        {
            if (CastUtil.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Returns the list of noframe items.
     */
    public IGenericList<HTMLElement> getNoframes()
    {
        final IGenericList<HTMLElement> result = new GenericList<HTMLElement>();

        Iterator iterator = getElementsByTagName("NOFRAMES").iterator();
        try
        {
            while (iterator.hasNext())
            {
                result.addItem((HTMLElement) iterator.next());
            }
        }
        finally
        {
            if (CastUtil.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        return result;
    }
}
