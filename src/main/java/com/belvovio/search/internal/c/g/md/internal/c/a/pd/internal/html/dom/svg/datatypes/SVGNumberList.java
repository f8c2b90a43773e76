/*
 * A list of SVGNumber items on SVGListBase, created empty or from an IEnumerable2 source, with a
 * deepClone that copies each entry.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGNumberList")
@DOMIndexerAttribute(indexerType = "SVGNumber")
public class SVGNumberList extends SVGListBase<SVGNumber> {
    public SVGNumberList(){}

    public SVGNumberList(IEnumerable2<SVGNumber> source){
        super(source);
    }

    @Override
    public Object deepClone() {
        // Each item is cloned and appended in turn, so the new list keeps the order but holds
        // separate SVGNumber objects whose later edits do not affect this list.
        SVGNumberList list = new SVGNumberList();
        for (SVGNumber item : this) {
            list.appendItem((SVGNumber)item.deepClone());
        }
        return list;
    }
}
