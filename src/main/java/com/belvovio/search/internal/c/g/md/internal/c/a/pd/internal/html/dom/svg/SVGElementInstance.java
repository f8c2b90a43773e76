/*
 * Represents an SVG element instance as a shadow root; its constructor passes the owner document,
 * an int type and the parent element straight to ShadowRoot and adds no state or behaviour of its
 * own.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ShadowRoot;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGElementInstance")
public class SVGElementInstance extends ShadowRoot {
    public SVGElementInstance(Document owner, int type, Element parent) {
        super(owner, type, parent);
    }
}
