/*
 * The contract for an XPath namespace node, with a single getter for the element on which the
 * namespace node was found.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMAccessorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * These annotations bind the interface to the script-visible name XPathNamespace. Renaming the
 * Java type leaves that exposed name unchanged.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "XPathNamespace")
public interface IXPathNamespace
{
    /**
     * The Element on which the namespace node was found.
     */
    @DOMNameAttribute(name = "ownerElement")
    @DOMAccessorAttribute(type = 1)
    Element getOwnerElement();
}
