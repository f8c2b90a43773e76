/*
 * Declares ruby-overhang as a keyword property with four accepted words: auto, start, end and
 * none. They are kept in a static table, filled once when the class loads and returned by
 * getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class RubyOverhangProperty extends CssKeywordProperty
{
	/**
	 * Static, so every instance shares this table; any keyword added here becomes accepted
	 * everywhere the property is parsed.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		keywords.put("auto", CssValues.PredefinedValues.auto);
		keywords.put("start", CssValues.PredefinedValues.start);
		keywords.put("end", CssValues.PredefinedValues.end);
		keywords.put("none", CssValues.PredefinedValues.none);
	}
	
	@Override
	public String getName()
	{
		return "ruby-overhang";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.RUBY_OVERHANG;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
