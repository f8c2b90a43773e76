/*
 * Contract for a CSS declaration block: the whole block reads and writes as cssText, single
 * properties are read, set and removed by property name, and the block can also be indexed and
 * enumerated as strings.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.IDOMCollectionIndexer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSStyleDeclaration")
@DOMIndexerAttribute(indexerType = "string")
public interface ICSSStyleDeclaration extends IDOMCollectionIndexer<String>, IEnumerable2<String>
{
    @DOMNameAttribute(name = "cssText")
    String getCSSText();

    @DOMNameAttribute(name = "cssText")
    void setCSSText(String value);

    @DOMNameAttribute(name = "getPropertyValue")
    String getPropertyValue(String propertyName);

    /**
     * Structured counterpart of getPropertyValue, returning a CSSValue instead of text.
     */
    @DOMNameAttribute(name = "getPropertyCSSValue")
    CSSValue getPropertyCSSValue(String propertyName);

    @DOMNameAttribute(name = "removeProperty")
    String removeProperty(String propertyName);

    @DOMNameAttribute(name = "getPropertyPriority")
    String getPropertyPriority(String propertyName);

    /**
     * Two overloads share the DOM name setProperty; this one omits the priority argument that the
     * next overload accepts.
     */
    @DOMNameAttribute(name = "setProperty")
    void setProperty(String propertyName, String value);

    @DOMNameAttribute(name = "setProperty")
    void setProperty(String propertyName, String value, String priority);

    @DOMNameAttribute(name = "length")
    int getLength();

    /**
     * Indexer entry whose element type is String, matching the string indexer type declared on the
     * interface.
     */
    @DOMNameAttribute(name = "item")
    String get_Item(int index);

    /**
     * Marked nullable, because a declaration block need not belong to a rule.
     */
    @DOMNameAttribute(name = "parentRule")
    @DOMNullableAttribute
    ICSSRule getParentRule();
}
