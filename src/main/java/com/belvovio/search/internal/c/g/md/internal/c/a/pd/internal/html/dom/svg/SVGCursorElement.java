/*
 * Models an SVG cursor element that exposes x, y, href and three conditional-processing string
 * lists as DOM properties. The constructor creates one attribute object per property, each bound
 * to this element by its attribute name. Each getter returns that object's animated value cast to
 * the matching typed wrapper. Every attribute field is final and set only in the constructor, so
 * the getters need construction to have finished.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.StringListAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.LengthAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGCursorElement")
public class SVGCursorElement extends SVGElement implements ISVGTests, ISVGURIReference {
    /**
     * Backs the "x" attribute with "0" as its initial text; getX casts its animated value to
     * SVGAnimatedLength, so this object must produce that type.
     */
    private final LengthAttribute xPropertyMaker;

    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) xPropertyMaker.getAnimatedValue();
    }

    private final LengthAttribute yPropertyMaker;

    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) yPropertyMaker.getAnimatedValue();
    }

    /**
     * Created with null where x and y pass "0", and with "xlink:href" as an extra argument;
     * getHref satisfies ISVGURIReference.
     */
    private final StringAttribute href;

    @Override
    public SVGAnimatedString getHref() {
        return (SVGAnimatedString) href.getAnimatedValue();
    }

    /**
     * This list and the two that follow back the ISVGTests getters, which cast each animated value
     * to SVGStringList.
     */
    private final StringListAttribute requiredFeatures;

    @Override
    public SVGStringList getRequiredFeatures() {
        return (SVGStringList) requiredFeatures.getAnimatedValue();
    }

    private final StringListAttribute requiredExtensions;

    @Override
    public SVGStringList getRequiredExtensions() {
        return (SVGStringList) requiredExtensions.getAnimatedValue();
    }

    private final StringListAttribute systemLanguage;

    @Override
    public SVGStringList getSystemLanguage() {
        return (SVGStringList) systemLanguage.getAnimatedValue();
    }

    /**
     * The superclass constructor runs first, so the base element exists before each attribute
     * object receives this element as its owner.
     */
    public SVGCursorElement(ElementName name, Document owner) {
        super(name, owner);
        this.xPropertyMaker = new LengthAttribute(this, "x", "0");
        this.yPropertyMaker = new LengthAttribute(this, "y", "0");
        this.href = new StringAttribute(this, "href", null, "xlink:href");
        this.requiredFeatures = new StringListAttribute(this, "requiredFeatures");
        this.requiredExtensions = new StringListAttribute(this, "requiredExtensions");
        // Unlike the other two lists, this one takes an extra argument 1; keep it when changing
        // how systemLanguage is read.
        this.systemLanguage = new StringListAttribute(this, "systemLanguage", 1);
    }
}
