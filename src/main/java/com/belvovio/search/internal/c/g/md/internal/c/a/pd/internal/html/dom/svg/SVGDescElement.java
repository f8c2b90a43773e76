/*
 * Creates an SVG element that sets the NOT_RENDERED and DESCRIPTION node flags in its constructor,
 * so isRendered returns false for it. Unlike the defs element, it extends SVGElement directly
 * rather than the graphics element class.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGDescElement")
public class SVGDescElement extends SVGElement {
    public SVGDescElement(ElementName name, Document owner) {
        super(name, owner);
        this.flags.set(Node.NodeFlags.NOT_RENDERED, true);
        this.flags.set(Node.NodeFlags.DESCRIPTION, true);
    }
}
