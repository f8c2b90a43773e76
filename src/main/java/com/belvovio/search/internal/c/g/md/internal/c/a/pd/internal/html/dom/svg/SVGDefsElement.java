/*
 * Creates a graphics element that sets the DEFINITIONS and NOT_RENDERED node flags when it is
 * constructed. Because NOT_RENDERED is set, SVGElement.isRendered returns false for every
 * instance, and code that tests the flags sees the element as a definitions container.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGDefsElement")
public class SVGDefsElement extends SVGGraphicsElement {
    public SVGDefsElement(ElementName name, Document owner) {
        super(name, owner);
        this.flags.set(Node.NodeFlags.DEFINITIONS, true);
        this.flags.set(Node.NodeFlags.NOT_RENDERED, true);
    }
}
