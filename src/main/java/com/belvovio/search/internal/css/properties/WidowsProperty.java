/*
 * Parses widows by token type alone and overrides the parse inherited from CssIntegerProperty. One
 * token type maps to an empty value, one to a length, and any other fails.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.shaded.ported.markup.internal.context.CssContext;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertybase.CssIntegerProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.numeric.CssLength;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class WidowsProperty extends CssIntegerProperty
{
	@Override
	public String getName()
	{
		return "widows";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.WIDOWS;
	}
	
	@Override
	public CssValue parse(CssNode source, CssContext context)
	{
		switch (source.getTokenType())
		{
			// Token type 12 yields the shared empty value from PredefinedValues.
			case 12:
				return PredefinedValues.emptyValue;
				
			// Token type 13 becomes a CssLength with the node's numeric value and unit type 1; a
			// node valued 2 gives a CssLength of 2 in unit 1.
			case 13:
				return new CssLength(source.getNumericValue(), (short) 1);
				
			// Every other token type is rejected through ValueErrors.
			default:
				throw ValueErrors.unexpectedToken(source.getTokenType());
		}
	}
}
