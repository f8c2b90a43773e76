/*
 * Describes word-break as a keyword property with three keywords: normal, keep-all and break-all.
 * Apart from its name and id, it exposes only that map.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class WordBreakProperty extends CssKeywordProperty
{
	/**
	 * Filled once by the static block and shared by every instance; getKeywords returns the map
	 * itself.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("normal", PredefinedValues.normal);
		keywords.add("keep-all", PredefinedValues.keepAll);
		keywords.add("break-all", PredefinedValues.breakAll);
	}
	
	@Override
	public String getName()
	{
		return "word-break";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.WORD_BREAK;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
