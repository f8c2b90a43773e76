/*
 * Models an SVG clip path container with an enumerated clipPathUnits value and a transform list,
 * each read by casting its attribute's value. The constructor marks the node as SVG graphics and
 * as transformable, and the class implements the member-less ISVGUnitTypes interface.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.TransformListAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.enums.EnumerationAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGClipPathElement")
public class SVGClipPathElement extends SVGElement implements ISVGUnitTypes
{
    /**
     * Is the only attribute here given a third string argument, userSpaceOnUse; getClipPathUnits
     * casts its value to SVGAnimatedEnumeration.
     */
    private final EnumerationAttribute clipPathUnits = new EnumerationAttribute(this, "clipPathUnits", "userSpaceOnUse");
    private final TransformListAttribute transform = new TransformListAttribute(this, "transform", 1);

    public SVGClipPathElement(ElementName name, Document document)
    {
        super(name, document);        
        // Both flags are set after super and after the field initializers, so the inherited flags
        // object already exists at this point.
        flags.setFlag(Node.NodeFlags.SVG_GRAPHICS, true);
        flags.setFlag(Node.NodeFlags.TRANSFORMABLE, true);
    }

    @DOMNameAttribute(name = "clipPathUnits")
    public SVGAnimatedEnumeration getClipPathUnits()
    {
        return (SVGAnimatedEnumeration) clipPathUnits.getValue();
    }

    @DOMNameAttribute(name = "transform")
    public SVGAnimatedTransformList getTransform()
    {
        return (SVGAnimatedTransformList) transform.getValue();
    }
}
