/*
 * Declares unicode-bidi as a keyword property with three accepted words: normal, embed and
 * bidi-override. They are held in a static table, filled once when the class loads and returned by
 * getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class UnicodeBidiProperty extends CssKeywordProperty
{
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		keywords.put("normal", CssValues.PredefinedValues.normal);
		keywords.put("embed", CssValues.PredefinedValues.embed);
		// The hyphenated key bidi-override maps to the camel-case value bidiOverride. The key
		// string is the spelling that is looked up.
		keywords.put("bidi-override", CssValues.PredefinedValues.bidiOverride);
	}
	
	@Override
	public String getName()
	{
		return "unicode-bidi";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.UNICODE_BIDI;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
