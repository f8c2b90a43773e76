/*
 * Parses z-index with the inherited multi-keyword parse, where auto is its only keyword. It then
 * checks the unit of numeric results and throws for a unit other than 1.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssIntegerValue;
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

public class ZIndexProperty extends CssMultiKeywordProperty
{
	/**
	 * Shared by every instance and filled once at class load.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("auto", PredefinedValues.auto);
	}
	
	@Override
	public String getName()
	{
		return "z-index";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.Z_INDEX;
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
		// Only results of value type 1 are checked further; any other type is returned as parsed.
		if (result.getValueType() == 1)
		{
			// A value of 23 skips the unit check entirely; any other value goes on to it.
			if (((CssIntegerValue)result).getValue() != 23)
			{
				// Only unit type 1 is accepted for a numeric z-index
				CssNumeric value = TypeUtils.tryCast(result, CssNumeric.class);
				// The throw needs both a successful CssNumeric cast and a unit type other than 1.
				// A null cast lets the result through, unit type 1 passes, and unit type 2 throws.
				if (value != null && value.getUnitType() != 1)
				{
					throw ValueErrors.invalidValue(value.getCssText());
				}
			}
		}
		return result;
	}
}
