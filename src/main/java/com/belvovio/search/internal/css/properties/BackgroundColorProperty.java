/*
 * Names the background-color property and gives its id; everything else, including how a value is
 * parsed, comes from CssColorParser, because nothing else is overridden.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.core.html.rendering.internal.properties.CssColorParser;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;

public class BackgroundColorProperty extends CssColorParser
{
	@Override
	public String getName()
	{
		return "background-color";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.BACKGROUND_COLOR;
	}
}
