/*
 * Declares position as a keyword property with four accepted words: static, relative, absolute and
 * fixed. They are held in one static table, filled when the class loads and returned by
 * getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class PositionProperty extends CssKeywordProperty
{
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		// The value field is named staticValue because static is a reserved word in Java and
		// cannot be a field name.
		keywords.put("static", CssValues.PredefinedValues.staticValue);
		keywords.put("relative", CssValues.PredefinedValues.relative);
		keywords.put("absolute", CssValues.PredefinedValues.absolute);
		keywords.put("fixed", CssValues.PredefinedValues.fixed);
	}
	
	@Override
	public String getName()
	{
		return "position";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.POSITION;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
