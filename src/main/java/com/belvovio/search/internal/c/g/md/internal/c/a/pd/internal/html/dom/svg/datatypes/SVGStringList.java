/*
 * Exposes a list of strings to the DOM on top of SVGListBase, adding two constructors and a clone.
 * deepClone starts from an empty list and appends each string in iteration order.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGStringList")
@DOMIndexerAttribute(indexerType = "string")
public class SVGStringList extends SVGListBase<String> {
    public SVGStringList() {
        super();
    }

    public SVGStringList(IEnumerable<String> items) {
        super(items);
    }

    @Override
    public Object deepClone() {
        final SVGStringList result = new SVGStringList();
        // Appending item by item keeps the source order, and an empty list gives an empty copy;
        // strings are immutable, so sharing them between lists is harmless.
        for (String item : this) {
            result.appendItem(item);
        }
        return result;
    }
}
