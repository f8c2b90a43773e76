/*
 * Models an offset filter primitive: final attribute objects, each owned by this element, hold the
 * subregion lengths, result, input and the dx and dy shift, and every getter forwards to one of
 * them. The four lengths and result override supertype methods, so they carry @Override, while
 * in1, dx and dy are annotated with their own names.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.NumberAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.LengthAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEOffsetElement")
public class SVGFEOffsetElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes
{
	/**
	 * Fields initialize top to bottom after the SVGElement constructor returns; the "0%" and
	 * "100%" strings match the SVG default filter-primitive subregion.
	 */
	private final LengthAttribute x = new LengthAttribute(this, "x", "0%");

	private final LengthAttribute y = new LengthAttribute(this, "y", "0%");

	private final LengthAttribute width = new LengthAttribute(this, "width", "100%");

	private final LengthAttribute height = new LengthAttribute(this, "height", "100%");

	private final StringAttribute result = new StringAttribute(this, "result");

	private final StringAttribute in = new StringAttribute(this, "in");

	/**
	 * dx and dy are built with only owner and name, without the default string the length fields
	 * pass.
	 */
	private final NumberAttribute dx = new NumberAttribute(this, "dx");

	private final NumberAttribute dy = new NumberAttribute(this, "dy");

	public SVGFEOffsetElement(ElementName name, Document doc)
	{
		super(name, doc); 
	}

	@Override
	public SVGAnimatedLength getX()
	{
		// The explicit type argument fixes the returned DOM type; each call reads the same final
		// field.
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
	 * Exposed as in1, though the backing StringAttribute was built with the name in.
	 */
	@DOMNameAttribute(name = "in1")
	public SVGAnimatedString getIn1()
	{
		return in.<SVGAnimatedString>getAnimatedValue();
	}

	@DOMNameAttribute(name = "dx")
	public SVGAnimatedNumber getDx()
	{
		return dx.<SVGAnimatedNumber>getAnimatedValue();
	}

	@DOMNameAttribute(name = "dy")
	public SVGAnimatedNumber getDy()
	{
		return dy.<SVGAnimatedNumber>getAnimatedValue();
	}
}
