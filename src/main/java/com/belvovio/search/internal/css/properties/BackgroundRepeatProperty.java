/*
 * Describes background-repeat as a keyword property whose map holds the four repeat keywords.
 * BackgroundProperty.expand also uses this map to route an identifier to the repeat longhand when
 * no earlier map claims it.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class BackgroundRepeatProperty extends CssKeywordProperty
{
	/**
	 * Filled once at class load and shared by every instance; getKeywords hands out this same map.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("repeat", PredefinedValues.repeat);
		keywords.add("repeat-x", PredefinedValues.repeatX);
		keywords.add("repeat-y", PredefinedValues.repeatY);
		keywords.add("no-repeat", PredefinedValues.noRepeat);
	}
	
	@Override
	public String getName()
	{
		return "background-repeat";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.BACKGROUND_REPEAT;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
