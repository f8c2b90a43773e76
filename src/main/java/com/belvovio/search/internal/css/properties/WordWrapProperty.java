/*
 * Declares word-wrap on CssMappedProperty with a keyword map of normal and break-word. How that
 * map is applied comes from the base class.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMappedProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class WordWrapProperty extends CssMappedProperty
{
	/**
	 * Filled once at class load and shared by every instance; getKeywords returns this map, not a
	 * copy.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("normal", PredefinedValues.normal);
		keywords.add("break-word", PredefinedValues.breakWord);
	}
	
	@Override
	public String getName()
	{
		return "word-wrap";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.WORD_WRAP;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
