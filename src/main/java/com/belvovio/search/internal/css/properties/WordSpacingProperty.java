/*
 * Parses word-spacing with the inherited multi-keyword parse, where normal is its only keyword,
 * then rejects one specific result before returning it.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssIntegerValue;
import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.shaded.ported.markup.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;

public class WordSpacingProperty extends CssMultiKeywordProperty
{
	/**
	 * Created and filled once at class load, and shared by all instances through getKeywords.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("normal", PredefinedValues.normal);
	}
	
	@Override
	public String getName()
	{
		return "word-spacing";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.WORD_SPACING;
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
		// The result is refused only when its value type is 1 and, read as a CssIntegerValue, its
		// value is 2. Because && short-circuits, the cast runs only after the type test passes.
		// Any other result, such as type 1 with value 3, is returned unchanged.
		if (result.getValueType() == 1 &&
			((CssIntegerValue)result).getValue() == 2)
		{
			// createInvalidValueError is inherited and receives the CSS text of the refused
			// result.
			throw createInvalidValueError(result.getCssText());
		}
		return result;
	}
}
