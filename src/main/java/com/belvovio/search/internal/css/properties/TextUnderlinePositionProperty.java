/*
 * Declares text-underline-position as a keyword property with five accepted words: auto,
 * alphabetic, below, left and right. They are held in a static table, filled once when the class
 * loads and returned by getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TextUnderlinePositionProperty extends CssKeywordProperty
{
	/**
	 * The left and right entries reuse the same predefined values as other properties' left and
	 * right keywords, rather than values of their own.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		keywords.put("auto", CssValues.PredefinedValues.auto);
		keywords.put("alphabetic", CssValues.PredefinedValues.alphabetic);
		keywords.put("below", CssValues.PredefinedValues.below);
		keywords.put("left", CssValues.PredefinedValues.left);
		keywords.put("right", CssValues.PredefinedValues.right);
	}
	
	@Override
	public String getName()
	{
		return "text-underline-position";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.TEXT_UNDERLINE_POSITION;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
