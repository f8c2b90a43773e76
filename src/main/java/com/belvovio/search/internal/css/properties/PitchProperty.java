/*
 * Declares the pitch property on the frequency property base. Its keyword table of five pitch
 * names, from x-low to x-high, is filled once when the class loads and is returned by getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.libraries.markup.html.internal.base.CssFrequencyProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class PitchProperty extends CssFrequencyProperty
{
	/**
	 * Static, so every instance shares this one table and sees the same five entries.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		keywords.put("x-low", CssValues.PredefinedValues.xLow);
		keywords.put("low", CssValues.PredefinedValues.low);
		keywords.put("medium", CssValues.PredefinedValues.medium);
		keywords.put("high", CssValues.PredefinedValues.high);
		keywords.put("x-high", CssValues.PredefinedValues.xHigh);
	}
	
	@Override
	public String getName()
	{
		return "pitch";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.PITCH;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
