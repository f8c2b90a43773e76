/*
 * Indexed list of style sheets. Index access and the declared indexer type yield ICSSStyleSheet,
 * while enumeration through IEnumerable2 yields the wider IStyleSheet, so enumerated items need a
 * cast before their CSS rules can be reached.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.IDOMCollectionIndexer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;

@DOMObjectAttribute
@DOMNameAttribute(name = "StyleSheetList")
@DOMIndexerAttribute(indexerType = "ICSSStyleSheet")
public interface IStyleSheetList extends IDOMCollectionIndexer<ICSSStyleSheet>, IEnumerable2<IStyleSheet>
{
    @DOMNameAttribute(name = "length")
    int getLength();

    /**
     * Returns the CSS-specific sheet type directly, so no cast is needed here.
     */
    @DOMNameAttribute(name = "item")
    ICSSStyleSheet get_Item(int index);
}
