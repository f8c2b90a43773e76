/*
 * Parses width with the inherited multi-keyword parse, where auto is the only keyword in this map,
 * and then rejects negative numbers and lengths. Results that do not cast to CssNumeric, and
 * numerics of other classes, are returned unchanged.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.shaded.ported.markup.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.numeric.CssNumeric;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.typing.TypeUtils;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.shaded.ported.markup.internal.numeric.NumericValue;
import com.belvovio.search.internal.shaded.ported.markup.internal.numeric.CssLength;

public class WidthProperty extends CssMultiKeywordProperty
{
	/**
	 * Shared by all instances and filled once at class load; getKeywords returns it directly.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("auto", PredefinedValues.auto);
	}
	
	@Override
	public String getName()
	{
		return "width";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.WIDTH;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
	
	@Override
	public CssValue parse(CssNode source, CssContext context)
	{
		CssValue result = super.parse(source, context);
		// Here a null from tryCast means the result is not numeric, and the check below is
		// skipped.
		CssNumeric value = TypeUtils.tryCast(result, CssNumeric.class);
		// A width may not be negative
		if (value != null &&
			(TypeUtils.isInstanceOf(value, NumericValue.class) || TypeUtils.isInstanceOf(value, CssLength.class)) &&
			value.getValue(value.getUnitType()) < 0)
		{
			// The thrown error carries the CSS text of the rejected value.
			throw ValueErrors.invalidValue(value.getCssText());
		}
		return result;
	}
}
