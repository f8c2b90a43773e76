/*
 * Declares background-image on top of CssImageProperty, adding only its name, its id and a keyword
 * map whose single entry is none.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertybase.CssImageProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class BackgroundImageProperty extends CssImageProperty
{
	/**
	 * BackgroundProperty.expand also reads this map: an identifier found here, such as none, goes
	 * to the background-image longhand unless the attachment or color map claimed it first.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("none", PredefinedValues.none);
	}
	
	@Override
	public String getName()
	{
		return "background-image";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.BACKGROUND_IMAGE;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
}
