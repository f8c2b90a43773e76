/*
 * Indexed, enumerable list of CSS rules, the type returned by the cssRules members of style sheets
 * and media rules; it is both a DOM collection indexer over ICSSRule and an IEnumerable2 of rules.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.IDOMCollectionIndexer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSRuleList")
@DOMIndexerAttribute(indexerType = "ICSSRule")
public interface ICSSRuleList extends IDOMCollectionIndexer<ICSSRule>, IEnumerable2<ICSSRule>
{
    @DOMNameAttribute(name = "length")
    int getLength();

    /**
     * Marked nullable, so callers must allow a null result rather than assume that every index
     * yields a rule.
     */
    @DOMNameAttribute(name = "item")
    @DOMNullableAttribute
    ICSSRule get_Item(int index);
}
