/*
 * Declares zoom on CssMultiKeywordProperty with auto as its single keyword; parsing is wholly
 * inherited.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ZoomProperty extends CssMultiKeywordProperty
{
	/**
	 * Filled once at class load and shared by all instances; getKeywords returns it directly.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("auto", PredefinedValues.auto);
	}
	
	@Override
	public String getName()
	{
		return "zoom";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.ZOOM;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
