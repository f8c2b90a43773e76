/*
 * Indexed list of CSS values with a length and an item accessor; unlike the rule and declaration
 * lists it declares no IEnumerable2 supertype, so callers walk it through length and get_Item.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.IDOMCollectionIndexer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSValueList")
@DOMIndexerAttribute(indexerType = "CSSValue")
public interface ICSSValueList extends IDOMCollectionIndexer<CSSValue>
{
    @DOMNameAttribute(name = "length")
    int getLength();

    @DOMNameAttribute(name = "item")
    CSSValue get_Item(int index);
}
