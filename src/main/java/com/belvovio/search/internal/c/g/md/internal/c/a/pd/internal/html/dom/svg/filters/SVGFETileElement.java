/*
 * Models a tile filter primitive, which carries only the standard subregion lengths, result and a
 * single input. Each value lives in a final attribute object owned by this element, and every
 * getter forwards to one of them.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.LengthAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFETileElement")
public class SVGFETileElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes
{
	/**
	 * The "0%" and "100%" strings match the SVG default filter-primitive subregion.
	 */
	private final LengthAttribute x = new LengthAttribute(this, "x", "0%");

	private final LengthAttribute y = new LengthAttribute(this, "y", "0%");

	private final LengthAttribute width = new LengthAttribute(this, "width", "100%");

	private final LengthAttribute height = new LengthAttribute(this, "height", "100%");

	private final StringAttribute result = new StringAttribute(this, "result");

	private final StringAttribute in = new StringAttribute(this, "in");

	/**
	 * All six fields are initialized after this super call returns, so SVGElement's constructor
	 * sees them null.
	 */
	public SVGFETileElement(ElementName name, Document doc)
	{
		super(name, doc); 
	}

	@Override
	public SVGAnimatedLength getX()
	{
		// The explicit type argument fixes the returned DOM type; @Override marks a method
		// declared by a supertype.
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
	 * Exposed as in1, while the backing StringAttribute was built with the name in.
	 */
	@DOMNameAttribute(name = "in1")
	public SVGAnimatedString getIn1()
	{
		return in.<SVGAnimatedString>getAnimatedValue();
	}
}
