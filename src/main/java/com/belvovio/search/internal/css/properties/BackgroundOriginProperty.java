/*
 * Describes background-origin as a keyword property with the same three box keywords and
 * predefined values as background-clip, exposed through getKeywords alongside its name and id.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class BackgroundOriginProperty extends CssKeywordProperty
{
	/**
	 * Created and filled once at class load and shared by all instances; callers of getKeywords
	 * receive this exact map.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("border-box", PredefinedValues.borderBox);
		keywords.add("padding-box", PredefinedValues.paddingBox);
		keywords.add("content-box", PredefinedValues.contentBox);
	}
	
	@Override
	public String getName()
	{
		return "background-origin";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.BACKGROUND_ORIGIN;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
