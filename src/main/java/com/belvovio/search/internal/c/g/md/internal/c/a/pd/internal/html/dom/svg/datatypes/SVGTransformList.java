/*
 * Exposes a list of SVGTransform items to the DOM on top of SVGListBase. deepClone clones each
 * transform and appends the copies in order. asReadOnly goes further than the base version. It
 * marks the copied list, every copied transform and each transform's matrix read-only, so the flag
 * reaches every level of the copy.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGTransformList")
@DOMIndexerAttribute(indexerType = "SVGTransform")
public class SVGTransformList extends SVGListBase<SVGTransform> {
    public SVGTransformList() {
        super();
    }

    public SVGTransformList(IEnumerable<SVGTransform> items) {
        super(items);
    }

    @Override
    public Object deepClone() {
        final SVGTransformList result = new SVGTransformList();
        for (SVGTransform item : this) {
            // Each transform is cloned separately, so the copy shares no SVGTransform objects with
            // this list.
            result.appendItem((SVGTransform) item.deepClone());
        }
        return result;
    }

    @Override
    public SVGValueType asReadOnly() {
        // Working on a deep clone leaves this list and its items writable.
        SVGTransformList copy = (SVGTransformList) deepClone();
        copy.flags.setFlag(Node.NodeFlags.READ_ONLY, true);

        // The base asReadOnly marks only the outer object, so items are flagged one by one. Each
        // matrix is flagged too, because getMatrix returns the transform's own SVGMatrix.
        for (SVGTransform item : copy) {
            item.flags.setFlag(Node.NodeFlags.READ_ONLY, true);
            item.getMatrix().flags.setFlag(Node.NodeFlags.READ_ONLY, true);
        }

        return copy;
    }
}
