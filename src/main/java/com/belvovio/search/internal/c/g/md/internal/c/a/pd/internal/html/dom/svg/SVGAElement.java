/*
 * Models an SVG link element as a graphics element whose href and target live in StringAttribute
 * fields and are read back as SVGAnimatedString values. The constructor marks the node with the
 * SVG_GRAPHICS flag once the superclass has set it up.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.StringAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAElement")
public class SVGAElement extends SVGGraphicsElement implements ISVGURIReference
{
    /**
     * Is given the string xlink:href as a fourth argument beside href, with null between them.
     * getHref casts this field's value, so it must yield an SVGAnimatedString or the cast throws
     * ClassCastException.
     */
    private final StringAttribute href = new StringAttribute(this, "href", null, "xlink:href");
    private final StringAttribute target = new StringAttribute(this, "target");

    public SVGAElement(ElementName name, Document doc)
    {
        super(name, doc);
        // Runs after super and after the field initializers, since Java runs field initializers
        // once the superclass constructor returns; flags is inherited.
        flags.setFlag(Node.NodeFlags.SVG_GRAPHICS, true);
    }

    @Override
    public SVGAnimatedString getHref()
    {
        return (SVGAnimatedString) href.getValue();
    }

    @DOMNameAttribute(name = "target")
    public SVGAnimatedString getTarget()
    {
        return (SVGAnimatedString) target.getValue();
    }
}
