/*
 * Describes background-clip as a keyword property: its CSS name, its property id, and a map of the
 * three box keywords it accepts, which getKeywords exposes.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class BackgroundClipProperty extends CssKeywordProperty
{
	/**
	 * Filled once by the static block when the class loads and shared by every instance;
	 * getKeywords returns this same map, not a copy.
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
		return "background-clip";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.BACKGROUND_CLIP;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
