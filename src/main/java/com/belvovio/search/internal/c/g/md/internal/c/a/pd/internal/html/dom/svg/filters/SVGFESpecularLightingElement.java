/*
 * Models a specular lighting filter primitive, keeping each attribute in a final object owned by
 * this element and exposing its animated value through a getter. Subregion lengths and result
 * override supertype methods; in1, the three lighting numbers and the kernel unit length pair are
 * annotated with their own names. Getters only forward, so the attribute objects hold all state.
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
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.filterattributes.KernelUnitLengthAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFESpecularLightingElement")
public class SVGFESpecularLightingElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes
{
	/**
	 * The "0%" and "100%" strings match the SVG default filter-primitive subregion.
	 */
	private final LengthAttribute x = new LengthAttribute(this, "x", "0%");

	private final LengthAttribute y = new LengthAttribute(this, "y", "0%");

	private final LengthAttribute width = new LengthAttribute(this, "width", "100%");

	private final LengthAttribute height = new LengthAttribute(this, "height", "100%");

	private final StringAttribute result = new StringAttribute(this, "result");

	/**
	 * Backs getIn1, which is exposed as in1 even though this attribute was built with the name in.
	 */
	private final StringAttribute in = new StringAttribute(this, "in");

	/**
	 * Each lighting number passes "1" as its third argument, matching the SVG default of 1 for
	 * surfaceScale, specularConstant and specularExponent.
	 */
	private final NumberAttribute surfaceScale = new NumberAttribute(this, "surfaceScale", "1");

	private final NumberAttribute specularConstant = new NumberAttribute(this, "specularConstant", "1");

	private final NumberAttribute specularExponent = new NumberAttribute(this, "specularExponent", "1");

	// Holds the kernelUnitLengthX / kernelUnitLengthY pair
	private final KernelUnitLengthAttribute kernelUnitLength = new KernelUnitLengthAttribute(this);

	/**
	 * Runs SVGElement's constructor before any field initializer here, so during that call all
	 * attribute fields, kernelUnitLength included, are still null.
	 */
	public SVGFESpecularLightingElement(ElementName name, Document doc)
	{
		super(name, doc);
	}

	@Override
	public SVGAnimatedLength getX()
	{
		// The explicit type argument fixes the returned DOM type; repeated calls reach the same
		// final field.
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

	@DOMNameAttribute(name = "in1")
	public SVGAnimatedString getIn1()
	{
		return in.<SVGAnimatedString>getAnimatedValue();
	}

	@DOMNameAttribute(name = "surfaceScale")
	public SVGAnimatedNumber getSurfaceScale()
	{
		return surfaceScale.<SVGAnimatedNumber>getAnimatedValue();
	}

	@DOMNameAttribute(name = "specularConstant")
	public SVGAnimatedNumber getSpecularConstant()
	{
		return specularConstant.<SVGAnimatedNumber>getAnimatedValue();
	}

	@DOMNameAttribute(name = "specularExponent")
	public SVGAnimatedNumber getSpecularExponent()
	{
		return specularExponent.<SVGAnimatedNumber>getAnimatedValue();
	}

	/**
	 * kernelUnitLengthX and kernelUnitLengthY read the two halves of one
	 * KernelUnitLengthAttribute, so they share one object's state.
	 */
	@DOMNameAttribute(name = "kernelUnitLengthX")
	public SVGAnimatedNumber getKernelUnitLengthX()
	{
		return kernelUnitLength.<SVGAnimatedNumber>getAnimatedX();
	}

	@DOMNameAttribute(name = "kernelUnitLengthY")
	public SVGAnimatedNumber getKernelUnitLengthY()
	{
		return kernelUnitLength.<SVGAnimatedNumber>getAnimatedY();
	}
}
