/*
 * Declares pitch-range as an integer property that takes only a single value. The base parser's
 * result is passed back unchanged when it is the predefined empty value or a tuple of exactly one
 * number, and is rejected otherwise.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.base.CssIntegerProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssTuple;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.libraries.markup.html.internal.context.CssContext;

public class PitchRangeProperty extends CssIntegerProperty
{
	@Override
	public String getName()
	{
		return "pitch-range";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.PITCH_RANGE;
	}
	
	@Override
	public CssValue parse(CssNode node, CssContext context)
	{
		CssValue value = super.parse(node, context);
		
		// The empty value is returned before the cast, because only other results are treated as
		// tuples.
		if (value == CssValues.PredefinedValues.emptyValue)
		{
			return value;
		}
		
		CssTuple tuple = (CssTuple)value;
		
		if (tuple.getCount() != 1)
		{
			throw invalidValue(tuple.toString());	
		}
		
		return value;
	}
}
