/*
 * Models a spot light source by its position, the point it aims at, a specular exponent and a
 * limiting cone angle, each held in a final NumberAttribute owned by this element. Every getter
 * forwards to one field, and since the class does not implement the filter-primitive interface,
 * each carries its own name annotation instead of @Override.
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
@DOMNameAttribute(name = "SVGFESpotLightElement")
public class SVGFESpotLightElement extends SVGElement
{
	/**
	 * Position and aim fields get owner and name only, with no default string.
	 */
	private final NumberAttribute x = new NumberAttribute(this, "x");

	private final NumberAttribute y = new NumberAttribute(this, "y");

	private final NumberAttribute z = new NumberAttribute(this, "z");

	private final NumberAttribute pointsAtX = new NumberAttribute(this, "pointsAtX");

	private final NumberAttribute pointsAtY = new NumberAttribute(this, "pointsAtY");

	private final NumberAttribute pointsAtZ = new NumberAttribute(this, "pointsAtZ");

	/**
	 * Passes "1" as its default string, as the SVG default specular exponent for a spot light is
	 * 1.
	 */
	private final NumberAttribute specularExponent = new NumberAttribute(this, "specularExponent", "1");

	/**
	 * Passes the string "90" to the attribute, unlike the coordinate fields, which pass none.
	 */
	private final NumberAttribute limitingConeAngle = new NumberAttribute(this, "limitingConeAngle", "90");

	/**
	 * Fields are set only after this super call returns, so SVGElement's constructor finds them
	 * all null.
	 */
	public SVGFESpotLightElement(ElementName name, Document doc)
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

	@DOMNameAttribute(name = "pointsAtX")
	public SVGAnimatedNumber getPointsAtX()
	{
		return pointsAtX.<SVGAnimatedNumber>getAnimatedValue();
	}

	@DOMNameAttribute(name = "pointsAtY")
	public SVGAnimatedNumber getPointsAtY()
	{
		return pointsAtY.<SVGAnimatedNumber>getAnimatedValue();
	}

	@DOMNameAttribute(name = "pointsAtZ")
	public SVGAnimatedNumber getPointsAtZ()
	{
		return pointsAtZ.<SVGAnimatedNumber>getAnimatedValue();
	}

	@DOMNameAttribute(name = "specularExponent")
	public SVGAnimatedNumber getSpecularExponent()
	{
		return specularExponent.<SVGAnimatedNumber>getAnimatedValue();
	}

	@DOMNameAttribute(name = "limitingConeAngle")
	public SVGAnimatedNumber getLimitingConeAngle()
	{
		return limitingConeAngle.<SVGAnimatedNumber>getAnimatedValue();
	}
}
