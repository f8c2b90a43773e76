/*
 * Exposes the attributes of a color-matrix filter primitive: the standard position, size and
 * result properties from the interface, one input, a matrix type and a list of numeric values.
 * Each property is backed by a maker bound to this element and an attribute name. The getters hold
 * no logic beyond fetching and casting the maker's value. The integer constants give the type
 * codes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumberList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.LengthAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.NumberListPropertyMaker;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.PropertyMaker;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.enumproperties.ColorMatrixTypePropertyMaker;

/**
 * The DOM interface of the feColorMatrix filter primitive element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEColorMatrixElement")
public class SVGFEColorMatrixElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {
    /**
     * Type codes are consecutive: UNKNOWN 0, MATRIX 1, SATURATE 2, HUEROTATE 3, LUMINANCETOALPHA
     * 4.
     */
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_UNKNOWN")
    public static final int SVG_FECOLORMATRIX_TYPE_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_MATRIX")
    public static final int SVG_FECOLORMATRIX_TYPE_MATRIX = 1;
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_SATURATE")
    public static final int SVG_FECOLORMATRIX_TYPE_SATURATE = 2;
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_HUEROTATE")
    public static final int SVG_FECOLORMATRIX_TYPE_HUEROTATE = 3;
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_LUMINANCETOALPHA")
    public static final int SVG_FECOLORMATRIX_TYPE_LUMINANCETOALPHA = 4;
    /**
     * The values maker reads the "values" attribute and is given no default, unlike the length
     * makers below.
     */
    private final NumberListPropertyMaker values = new NumberListPropertyMaker(this, "values");
    /**
     * Length defaults are strings: "0%" for x and y and "100%" for width and height, the same as
     * on the blend and component-transfer elements.
     */
    private final LengthAttribute xPropertyMaker = new LengthAttribute(this, "x", "0%");
    private final LengthAttribute yPropertyMaker = new LengthAttribute(this, "y", "0%");
    private final LengthAttribute widthPropertyMaker = new LengthAttribute(this, "width", "100%");
    private final LengthAttribute heightPropertyMaker = new LengthAttribute(this, "height", "100%");
    private final StringAttribute resultPropertyMaker = new StringAttribute(this, "result");
    /**
     * Bound to the attribute "in", but exposed through getIn1 under the name in1.
     */
    private final StringAttribute inPropertyMaker = new StringAttribute(this, "in");
    /**
     * The type maker takes only the element, so no attribute name is passed to it here.
     */
    private final PropertyMaker typePropertyMaker = new ColorMatrixTypePropertyMaker(this);
    /**
     * Initializes a new instance of the class.
     *
     * @param name     The name of the element.
     * @param document The parent document for the element.
     */
    public SVGFEColorMatrixElement(ElementName name, Document document) {
        // The maker fields are assigned only after this super call returns, so the SVGElement
        // constructor runs while all of them are still null.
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
        return (SVGAnimatedString) inPropertyMaker.getValue();
    }
    @DOMNameAttribute(name = "type")
    public SVGAnimatedEnumeration getType() {
        // Returns the type as an animated enumeration; the cast throws ClassCastException if the
        // maker yields any other type.
        return (SVGAnimatedEnumeration) typePropertyMaker.getValue();
    }
    @DOMNameAttribute(name = "values")
    public SVGAnimatedNumberList getValues() {
        // Returns the values list using the same fetch-and-cast pattern as the other getters.
        return (SVGAnimatedNumberList) values.getValue();
    }
}
