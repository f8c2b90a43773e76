/*
 * A list of SVGPoint items on SVGListBase with only the default constructor, whose deepClone
 * produces an independent copy.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPointList")
@DOMIndexerAttribute(indexerType = "SVGPoint")
public class SVGPointList extends SVGListBase<SVGPoint> {
    @Override
    public Object deepClone() {
        // Clones and appends every point in iteration order, so edits to the copy's points leave
        // these untouched.
        SVGPointList list = new SVGPointList();
        for (SVGPoint item : this) {
            list.appendItem((SVGPoint)item.deepClone());
        }
        return list;
    }
}
