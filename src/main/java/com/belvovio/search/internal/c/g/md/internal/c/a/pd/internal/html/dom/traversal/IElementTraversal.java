package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * These accessors count and return element nodes only. Text, comment and other node kinds are
 * passed over, so getChildElementCount can be smaller than the number of child nodes. Each getter
 * is exposed under the DOM name given in its DOMNameAttribute.
 */
@DOMObjectAttribute()
@DOMNoInterfaceObjectAttribute()
public interface IElementTraversal
{
    /**
     * First child that is an element; null if there is none.
     */
    @DOMNameAttribute(name = "firstElementChild")
    @DOMNullableAttribute()
    Element getFirstElementChild();
    
    /**
     * Last child that is an element; null if there is none.
     */
    @DOMNameAttribute(name = "lastElementChild")
    @DOMNullableAttribute()
    Element getLastElementChild();
    
    /**
     * First preceding sibling that is an element; null if there is none.
     */
    @DOMNameAttribute(name = "previousElementSibling")
    Element getPreviousElementSibling();
    
    /**
     * First following sibling that is an element; null if there is none.
     */
    @DOMNameAttribute(name = "nextElementSibling")
    Element getNextElementSibling();
    
    /**
     * Number of children that are elements.
     */
    @DOMNameAttribute(name = "childElementCount")
    int getChildElementCount();
}
