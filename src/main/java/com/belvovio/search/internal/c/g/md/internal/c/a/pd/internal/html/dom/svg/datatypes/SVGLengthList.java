/*
 * A list of SVGLength items built on SVGListBase, either empty or filled from an IEnumerable2
 * source, whose deepClone gives a new list holding clones of every item.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGLengthList")
@DOMIndexerAttribute(indexerType = "SVGLength")
public class SVGLengthList extends SVGListBase<SVGLength> {
    public SVGLengthList(){}

    public SVGLengthList(IEnumerable2<SVGLength> source){
        super(source);
    }

    @Override
    public Object deepClone() {
        // Appends each item's own deepClone in iteration order, so the copy keeps the order and
        // shares no SVGLength with this list.
        SVGLengthList list = new SVGLengthList();
        for (SVGLength item : this) {
            list.appendItem((SVGLength)item.deepClone());
        }
        return list;
    }
}
