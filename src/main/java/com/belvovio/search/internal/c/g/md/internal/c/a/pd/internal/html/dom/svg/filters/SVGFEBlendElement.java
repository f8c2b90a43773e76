/*
 * Exposes the attributes of a blend filter primitive as animated values. Each property is backed
 * by a maker object bound to this element and an attribute name, and each getter returns that
 * maker's value cast to the expected SVG type. The five standard filter-primitive properties come
 * from the implemented interface, while the two inputs and the blend mode are added here. The
 * integer constants name the mode codes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.LengthAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.PropertyMaker;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.enumproperties.ModePropertyMaker;

/**
 * The DOM interface of the feBlend filter primitive element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEBlendElement")
public class SVGFEBlendElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {
    /**
     * The mode codes run consecutively from 0 (UNKNOWN) to 5 (LIGHTEN).
     */
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_UNKNOWN")
    public static final int SVG_FEBLEND_MODE_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_NORMAL")
    public static final int SVG_FEBLEND_MODE_NORMAL = 1;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_MULTIPLY")
    public static final int SVG_FEBLEND_MODE_MULTIPLY = 2;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_SCREEN")
    public static final int SVG_FEBLEND_MODE_SCREEN = 3;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_DARKEN")
    public static final int SVG_FEBLEND_MODE_DARKEN = 4;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_LIGHTEN")
    public static final int SVG_FEBLEND_MODE_LIGHTEN = 5;
    /**
     * Each maker is built with this element, the attribute name and, for lengths, a default
     * string: x and y default to "0%", and width and height to "100%".
     */
    private final LengthAttribute xPropertyMaker = new LengthAttribute(this, "x", "0%");
    private final LengthAttribute yPropertyMaker = new LengthAttribute(this, "y", "0%");
    private final LengthAttribute widthPropertyMaker = new LengthAttribute(this, "width", "100%");
    private final LengthAttribute heightPropertyMaker = new LengthAttribute(this, "height", "100%");
    private final StringAttribute resultPropertyMaker = new StringAttribute(this, "result");
    /**
     * This maker reads the attribute named "in", while its getter exposes it as in1; in2 uses the
     * same name on both sides.
     */
    private final StringAttribute in1PropertyMaker = new StringAttribute(this, "in");
    private final StringAttribute in2PropertyMaker = new StringAttribute(this, "in2");
    /**
     * The mode maker takes only the element, so no attribute name or default is passed to it here.
     */
    private final PropertyMaker modePropertyMaker = new ModePropertyMaker(this);
    /**
     * Initializes a new instance of the class.
     *
     * @param name     The name of the element.
     * @param document The parent document for the element.
     */
    public SVGFEBlendElement(ElementName name, Document document) {
        // Instance field initializers run only after super(name, document) returns, so any code
        // reached from inside the SVGElement constructor would still see every maker field as
        // null.
        super(name, document);
    }
    @Override
    public SVGAnimatedLength getX() {
        // Each getter casts its maker's value, so if a maker returned another type, the cast would
        // throw ClassCastException at the call.
        return (SVGAnimatedLength) xPropertyMaker.getValue();
    }
    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) yPropertyMaker.getValue();
    }
    @Override
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) widthPropertyMaker.getValue();
    }
    @Override
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) heightPropertyMaker.getValue();
    }
    @Override
    public SVGAnimatedString getResult() {
        return (SVGAnimatedString) resultPropertyMaker.getValue();
    }
    @DOMNameAttribute(name = "in1")
    public SVGAnimatedString getIn1() {
        return (SVGAnimatedString) in1PropertyMaker.getValue();
    }
    @DOMNameAttribute(name = "in2")
    public SVGAnimatedString getIn2() {
        return (SVGAnimatedString) in2PropertyMaker.getValue();
    }
    @DOMNameAttribute(name = "mode")
    public SVGAnimatedEnumeration getMode() {
        return (SVGAnimatedEnumeration) modePropertyMaker.getValue();
    }
}
