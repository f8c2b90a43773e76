/*
 * Models an SVG pattern element as a DOM object. Each supported SVG attribute lives in a final
 * attribute-wrapper field bound to this element, and each getter returns that wrapper's getValue()
 * result cast to the matching SVGAnimated or SVGStringList type. The wrappers are created during
 * field initialization, before the constructor body runs. The constructor then marks the element
 * as both a container and a paint server in the flags inherited from the base element. The
 * overriding getters serve the fit-to-viewBox, tests and URI-reference interfaces, and the
 * DOMNameAttribute-tagged getters expose the pattern-specific properties.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.LengthAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.PreserveAspectRatioAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.StringListAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.TransformListAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.ViewBoxAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.enumattributes.EnumAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPatternElement")
public class SVGPatternElement extends SVGElement implements ISVGFitToViewBox, ISVGTests, ISVGURIReference,
        ISVGUnitTypes {
    /**
     * Besides the name href, this wrapper is also given the name xlink:href; its third argument is
     * null.
     */
    private final StringAttribute href = new StringAttribute(this, "href", null, "xlink:href");
    private final StringListAttribute requiredFeatures = new StringListAttribute(this, "requiredFeatures");
    private final StringListAttribute requiredExtensions = new StringListAttribute(this, "requiredExtensions");
    /**
     * Unlike the other two string lists, systemLanguage passes an extra argument of 1 to its
     * wrapper.
     */
    private final StringListAttribute systemLanguage = new StringListAttribute(this,
            "systemLanguage",
            1);
    private final ViewBoxAttribute viewBox = new ViewBoxAttribute(this, "viewBox");
    private final PreserveAspectRatioAttribute preserveAspectRatio = new PreserveAspectRatioAttribute(this);
    /**
     * objectBoundingBox is the SVG initial value for patternUnits; patternContentUnits on the next
     * line starts from userSpaceOnUse, which is also its SVG initial value.
     */
    private final EnumAttribute patternUnits = new EnumAttribute(this, "patternUnits", "objectBoundingBox");
    private final EnumAttribute patternContentUnits = new EnumAttribute(this, "patternContentUnits", "userSpaceOnUse");
    private final TransformListAttribute patternTransform = new TransformListAttribute(this, "patternTransform");
    /**
     * The four geometry lengths are built without a starting string, unlike the two unit
     * enumerations above.
     */
    private final LengthAttribute x = new LengthAttribute(this, "x");
    private final LengthAttribute y = new LengthAttribute(this, "y");
    private final LengthAttribute width = new LengthAttribute(this, "width");
    private final LengthAttribute height = new LengthAttribute(this, "height");

    public SVGPatternElement(ElementName name, Document doc) {
        super(name, doc);
        // These flags go on the flags field inherited from the base element, so they are set only
        // after super(name, doc) has run; a pattern is marked both as a container and as a paint
        // server.
        this.flags.setFlag(Node.NodeFlags.IS_CONTAINER, true);
        this.flags.setFlag(Node.NodeFlags.IS_PAINT_SERVER, true);
    }


    @Override
    public SVGAnimatedString getHref() {
        // Each getter casts getValue(); if a wrapper returned any other type, the call would fail
        // with ClassCastException rather than return null.
        return (SVGAnimatedString) this.href.getValue();
    }

    @Override
    public SVGStringList getRequiredFeatures() {
        return (SVGStringList) this.requiredFeatures.getValue();
    }

    @Override
    public SVGStringList getRequiredExtensions() {
        return (SVGStringList) this.requiredExtensions.getValue();
    }

    @Override
    public SVGStringList getSystemLanguage() {
        return (SVGStringList) this.systemLanguage.getValue();
    }

    @Override
    public SVGAnimatedRect getViewBox() {
        return (SVGAnimatedRect) this.viewBox.getValue();
    }

    @Override
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        return (SVGAnimatedPreserveAspectRatio) this.preserveAspectRatio.getValue();
    }

    /**
     * The DOMNameAttribute name on each pattern-specific getter is the same string as the
     * attribute name given to its wrapper field.
     */
    @DOMNameAttribute(name = "patternUnits")
    public SVGAnimatedEnumeration getPatternUnits() {
        return (SVGAnimatedEnumeration) this.patternUnits.getValue();
    }

    @DOMNameAttribute(name = "patternContentUnits")
    public SVGAnimatedEnumeration getPatternContentUnits() {
        return (SVGAnimatedEnumeration) this.patternContentUnits.getValue();
    }

    @DOMNameAttribute(name = "patternTransform")
    public SVGAnimatedTransformList getPatternTransform() {
        return (SVGAnimatedTransformList) this.patternTransform.getValue();
    }

    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) this.x.getValue();
    }

    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) this.y.getValue();
    }

    @DOMNameAttribute(name = "width")
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) this.width.getValue();
    }

    @DOMNameAttribute(name = "height")
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) this.height.getValue();
    }
}
