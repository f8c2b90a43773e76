/*
 * Models a point light source as three numeric coordinates, each held in a final NumberAttribute
 * owned by this element and read through its own getter. It does not implement the
 * filter-primitive interface, so its getters carry name annotations instead of @Override, and x
 * and y are plain numbers rather than lengths.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animatedattributes.NumberAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEPointLightElement")
public class SVGFEPointLightElement extends SVGElement
{
	/**
	 * Built with owner and name only, with no default string passed.
	 */
	private final NumberAttribute x = new NumberAttribute(this, "x");

	private final NumberAttribute y = new NumberAttribute(this, "y");

	private final NumberAttribute z = new NumberAttribute(this, "z");

	public SVGFEPointLightElement(ElementName name, Document doc)
	{
		super(name, doc); 
	}

	@DOMNameAttribute(name = "x")
	public SVGAnimatedNumber getX()
	{
		return x.<SVGAnimatedNumber>getAnimatedValue();
	}

	@DOMNameAttribute(name = "y")
	public SVGAnimatedNumber getY()
	{
		return y.<SVGAnimatedNumber>getAnimatedValue();
	}

	@DOMNameAttribute(name = "z")
	public SVGAnimatedNumber getZ()
	{
		return z.<SVGAnimatedNumber>getAnimatedValue();
	}
}
