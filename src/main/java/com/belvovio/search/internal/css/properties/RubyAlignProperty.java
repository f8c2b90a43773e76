/*
 * Declares ruby-align as a keyword property with seven accepted words: auto, left, center, right,
 * distribute-letter, distribute-space and line-edge. They are stored in one static table, filled
 * when the class loads and returned by getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class RubyAlignProperty extends CssKeywordProperty
{
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		// Hyphenated keys map to camel-case value names, e.g. distribute-letter maps to
		// distributeLetter. The key string is the spelling that is looked up.
		keywords.put("auto", CssValues.PredefinedValues.auto);
		keywords.put("left", CssValues.PredefinedValues.left);
		keywords.put("center", CssValues.PredefinedValues.center);
		keywords.put("right", CssValues.PredefinedValues.right);
		keywords.put("distribute-letter", CssValues.PredefinedValues.distributeLetter);
		keywords.put("distribute-space", CssValues.PredefinedValues.distributeSpace);
		keywords.put("line-edge", CssValues.PredefinedValues.lineEdge);
	}
	
	@Override
	public String getName()
	{
		return "ruby-align";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.RUBY_ALIGN;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
