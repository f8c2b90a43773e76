/*
 * Describes writing-mode as a keyword property whose map holds horizontal-tb, vertical-rl and
 * vertical-lr, exposed with its name and id.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class WritingModeProperty extends CssKeywordProperty
{
	/**
	 * Filled once by the static block and shared by all instances; callers of getKeywords get this
	 * same map.
	 */
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("horizontal-tb", PredefinedValues.horizontalTb);
		keywords.add("vertical-rl", PredefinedValues.verticalRl);
		keywords.add("vertical-lr", PredefinedValues.verticalLr);
	}
	
	@Override
	public String getName()
	{
		return "writing-mode";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.WRITING_MODE;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
