/*
 * Models a morphology filter primitive by giving each of its attributes a final attribute object
 * owned by this element, and exposes their animated values through getters. Position, size and
 * result override supertype methods, while in1, operator and the radius pair are annotated with
 * their own names. No getter computes anything: each forwards to one field, so those objects hold
 * all state and every call reaches the same object.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.LengthAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.filterattributes.RadiusAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.filterattributes.EnumerationAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEMorphologyElement")
public class SVGFEMorphologyElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes
{
	/**
	 * Integer codes for the operator enumeration, with 0 for a value that is neither erode nor
	 * dilate; they follow the numbering the SVG DOM uses.
	 */
	@DOMNameAttribute(name = "SVG_MORPHOLOGY_OPERATOR_UNKNOWN")
	public static final int SVG_MORPHOLOGY_OPERATOR_UNKNOWN = 0;

	@DOMNameAttribute(name = "SVG_MORPHOLOGY_OPERATOR_ERODE")
	public static final int SVG_MORPHOLOGY_OPERATOR_ERODE = 1;

	@DOMNameAttribute(name = "SVG_MORPHOLOGY_OPERATOR_DILATE")
	public static final int SVG_MORPHOLOGY_OPERATOR_DILATE = 2;

	/**
	 * The strings "0%" here and "100%" for width and height match the SVG default filter-primitive
	 * subregion.
	 */
	private final LengthAttribute x = new LengthAttribute(this, "x", "0%");

	private final LengthAttribute y = new LengthAttribute(this, "y", "0%");

	private final LengthAttribute width = new LengthAttribute(this, "width", "100%");

	private final LengthAttribute height = new LengthAttribute(this, "height", "100%");

	private final StringAttribute result = new StringAttribute(this, "result");

	private final StringAttribute in = new StringAttribute(this, "in");

	/**
	 * Built with only its owner, so this class gives it no attribute name or default string,
	 * unlike the length and string fields above.
	 */
	private final EnumerationAttribute operator = new EnumerationAttribute(this);

	// Holds the radiusX / radiusY pair
	private final RadiusAttribute radius = new RadiusAttribute(this);

	/**
	 * Field initializers run only after super returns, so any code inside the SVGElement
	 * constructor finds every attribute field still null.
	 */
	public SVGFEMorphologyElement(ElementName name, Document doc)
	{
		super(name, doc); 
	}

	@Override
	public SVGAnimatedLength getX()
	{
		return x.<SVGAnimatedLength>getAnimatedValue();
	}

	@Override
	public SVGAnimatedLength getY()
	{
		return y.<SVGAnimatedLength>getAnimatedValue();
	}

	@Override
	public SVGAnimatedLength getWidth()
	{
		return width.<SVGAnimatedLength>getAnimatedValue();
	}

	@Override
	public SVGAnimatedLength getHeight()
	{
		return height.<SVGAnimatedLength>getAnimatedValue();
	}

	@Override
	public SVGAnimatedString getResult()
	{
		return result.<SVGAnimatedString>getAnimatedValue();
	}

	/**
	 * The annotation gives this getter the name in1, while the backing StringAttribute was built
	 * with the name in.
	 */
	@DOMNameAttribute(name = "in1")
	public SVGAnimatedString getIn1()
	{
		return in.<SVGAnimatedString>getAnimatedValue();
	}

	@DOMNameAttribute(name = "operator")
	public SVGAnimatedEnumeration getOperator()
	{
		return operator.<SVGAnimatedEnumeration>getAnimatedValue();
	}

	/**
	 * radiusX and radiusY read the two halves of the single radius object, so both reflect one
	 * shared piece of state.
	 */
	@DOMNameAttribute(name = "radiusX")
	public SVGAnimatedNumber getRadiusX()
	{
		return radius.<SVGAnimatedNumber>getAnimatedX();
	}

	@DOMNameAttribute(name = "radiusY")
	public SVGAnimatedNumber getRadiusY()
	{
		return radius.<SVGAnimatedNumber>getAnimatedY();
	}
}
