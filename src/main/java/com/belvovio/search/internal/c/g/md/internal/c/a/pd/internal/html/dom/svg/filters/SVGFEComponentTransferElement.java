/*
 * Exposes the attributes of a component-transfer filter primitive: the standard x, y, width,
 * height and result properties plus a single input. Each is held by a maker created with this
 * element and an attribute name. Each getter returns its maker's value cast to the SVG type it
 * declares, and the class adds no other state or behaviour.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.LengthAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.StringAttribute;

/**
 * The DOM interface of the feComponentTransfer filter primitive element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEComponentTransferElement")
public class SVGFEComponentTransferElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {
    /**
     * x and y default to "0%" and width and height to "100%"; result and in are given no default.
     */
    private final LengthAttribute xPropertyMaker = new LengthAttribute(this, "x", "0%");
    private final LengthAttribute yPropertyMaker = new LengthAttribute(this, "y", "0%");
    private final LengthAttribute widthPropertyMaker = new LengthAttribute(this, "width", "100%");
    private final LengthAttribute heightPropertyMaker = new LengthAttribute(this, "height", "100%");
    private final StringAttribute resultPropertyMaker = new StringAttribute(this, "result");
    /**
     * Reads the attribute "in", although the field and its getter use the name in1.
     */
    private final StringAttribute in1PropertyMaker = new StringAttribute(this, "in");
    /**
     * Initializes a new instance of the class.
     *
     * @param name     The name of the element.
     * @param document The parent document for the element.
     */
    public SVGFEComponentTransferElement(ElementName name, Document document) {
        // The maker fields above are assigned only after this super call returns, so they are null
        // during the SVGElement constructor.
        super(name, document);
    }
    @Override
    public SVGAnimatedLength getX() {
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
        // Like the other getters, this throws ClassCastException if the maker's value is not an
        // SVGAnimatedString.
        return (SVGAnimatedString) in1PropertyMaker.getValue();
    }
}
