/*
 * Models the shared element behind component transfer functions: seven attribute fields hold the
 * type, a number list and five numbers. Each getter casts its field's value to the matching
 * animated wrapper. Six int constants, 0 through 5, name the transfer types and are exposed under
 * DOM names equal to their Java names.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumberList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.NumberListPropertyMaker;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.NumberAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.enums.TypeAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGComponentTransferFunctionElement")
public class SVGComponentTransferFunctionElement extends SVGElement
{
	/**
	 * The values run in order from 0 for unknown to 5 for gamma, and each DOM name repeats the
	 * Java field name, so a rename must change both.
	 */
	@DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_UNKNOWN")
	public static final int SVG_FECOMPONENTTRANSFER_TYPE_UNKNOWN = 0;
	@DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_IDENTITY")
	public static final int SVG_FECOMPONENTTRANSFER_TYPE_IDENTITY = 1;
	@DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_TABLE")
	public static final int SVG_FECOMPONENTTRANSFER_TYPE_TABLE = 2;
	@DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_DISCRETE")
	public static final int SVG_FECOMPONENTTRANSFER_TYPE_DISCRETE = 3;
	@DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_LINEAR")
	public static final int SVG_FECOMPONENTTRANSFER_TYPE_LINEAR = 4;
	@DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_GAMMA")
	public static final int SVG_FECOMPONENTTRANSFER_TYPE_GAMMA = 5;

	/**
	 * Unlike the other fields, TypeAttribute receives only the owner element; no attribute name is
	 * passed here.
	 */
	private final TypeAttribute type = new TypeAttribute(this);
	/**
	 * tableValues is the only list-valued field and uses NumberListPropertyMaker rather than an
	 * attribute class; getTableValues casts its value to SVGAnimatedNumberList.
	 */
	private final NumberListPropertyMaker tableValues = new NumberListPropertyMaker(this, "tableValues");
	/**
	 * slope, amplitude and exponent receive the string "1" as a third argument, while intercept
	 * and offset receive none.
	 */
	private final NumberAttribute slope = new NumberAttribute(this, "slope", "1");
	private final NumberAttribute intercept = new NumberAttribute(this, "intercept");
	private final NumberAttribute amplitude = new NumberAttribute(this, "amplitude", "1");
	private final NumberAttribute exponent = new NumberAttribute(this, "exponent", "1");
	private final NumberAttribute offset = new NumberAttribute(this, "offset");

	public SVGComponentTransferFunctionElement(ElementName name, Document document)
	{
		super(name, document);
	}

	/**
	 * Each getter here makes an unchecked cast of its field's getValue result, so a field that
	 * yields a different type throws ClassCastException at the call.
	 */
	@DOMNameAttribute(name = "type")
	public SVGAnimatedEnumeration getType()
	{
		return (SVGAnimatedEnumeration) type.getValue();
	}

	@DOMNameAttribute(name = "tableValues")
	public SVGAnimatedNumberList getTableValues()
	{
		return (SVGAnimatedNumberList) tableValues.getValue();
	}

	@DOMNameAttribute(name = "slope")
	public SVGAnimatedNumber getSlope()
	{
		return (SVGAnimatedNumber) slope.getValue();
	}

	@DOMNameAttribute(name = "intercept")
	public SVGAnimatedNumber getIntercept()
	{
		return (SVGAnimatedNumber) intercept.getValue();
	}

	@DOMNameAttribute(name = "amplitude")
	public SVGAnimatedNumber getAmplitude()
	{
		return (SVGAnimatedNumber) amplitude.getValue();
	}

	@DOMNameAttribute(name = "exponent")
	public SVGAnimatedNumber getExponent()
	{
		return (SVGAnimatedNumber) exponent.getValue();
	}

	@DOMNameAttribute(name = "offset")
	public SVGAnimatedNumber getOffset()
	{
		return (SVGAnimatedNumber) offset.getValue();
	}
}
