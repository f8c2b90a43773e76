package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;

/**
 * SVGSwitchElement implementation.
 * 
 * Represents SVG switch element.<br>
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGSwitchElement")
public class SVGSwitchElement extends SVGGraphicsElement {

    /**
     * Initializes a new instance of the {@link SVGSwitchElement} class.
     * 
     * @param name
     *            SVG switch element symbolic name.
     * @param doc
     *            The owner document.
     */
    public SVGSwitchElement(ElementName name, Document doc) {
        super(name, doc);

        // The only behavior this class adds is marking the element as a layout root, the same flag
        // the outermost SVG element sets.
        this.flags.setFlag(Node.NodeFlags.LAYOUT_ROOT, true);
    }
}
