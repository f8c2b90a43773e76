/*
 * Declares rest-before on the strength property base. Its keyword table holds none plus five
 * strength words from x-weak to x-strong, is filled once when the class loads and is returned by
 * getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.libraries.markup.html.internal.base.CssStrengthProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class RestBeforeProperty extends CssStrengthProperty
{
	/**
	 * RestAfterProperty holds its own table with the same six entries. The two are separate
	 * objects, so editing one leaves the other unchanged.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		keywords.put("none", CssValues.PredefinedValues.none);
		keywords.put("x-weak", CssValues.PredefinedValues.xWeak);
		keywords.put("weak", CssValues.PredefinedValues.weak);
		keywords.put("medium", CssValues.PredefinedValues.medium);
		keywords.put("strong", CssValues.PredefinedValues.strong);
		keywords.put("x-strong", CssValues.PredefinedValues.xStrong);
	}
	
	@Override
	public String getName()
	{
		return "rest-before";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.REST_BEFORE;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
