/*
 * Declares top on the multi-keyword property base. Its only keyword is auto, held in a static
 * table that getKeywords returns.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TopProperty extends CssMultiKeywordProperty
{
	/**
	 * Filled once in the static block below and shared by every instance. RightProperty keeps its
	 * own table with the same single entry.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		keywords.put("auto", CssValues.PredefinedValues.auto);
	}
	
	@Override
	public String getName()
	{
		return "top";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.TOP;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
