package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * The evaluator must not pass a null prefix, because the result is undefined. A null return means
 * no namespace URI was found, and callers must handle that case.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "XPathNSResolver")
public interface IXPathNSResolver
{
    /**
     * Look up the namespace URI associated to the given namespace prefix. The XPath evaluator must never call this with a null
     * or empty argument, because the result of doing this is undefined.
     * @param prefix The prefix to look for. If the prefix argument to this method is the empty string, the default namespace
     *     is searched.
     * @return The associated namespace URI or null if none is found.
     */
    @DOMNameAttribute(name = "lookupNamespaceURI")
    String lookupNamespaceURI(String prefix);
}
