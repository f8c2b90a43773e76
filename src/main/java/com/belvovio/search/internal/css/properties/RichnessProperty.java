/*
 * Parses richness through the percentage property base and then checks numeric results. They must
 * hold exactly one number, and that number must lie within 0 to 100, or an out-of-range error is
 * raised. Results that are not numeric pass through unchecked.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.base.CssPercentageProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.primitives.CssNumeric;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.libraries.markup.html.internal.context.CssContext;
import com.belvovio.search.internal.libraries.markup.html.internal.utils.TypeUtils;

public class RichnessProperty extends CssPercentageProperty
{
	@Override
	public String getName()
	{
		return "richness";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.RICHNESS;
	}
		
	@Override
	public CssValue parse(CssNode node, CssContext context)
	{
		CssValue value = super.parse(node, context);
		// A null result from TypeUtils.as skips both checks, and the value is returned as parsed.
		CssNumeric numeric = TypeUtils.as(value, CssNumeric.class);
		
		if (numeric != null)
		{
			if (numeric.getCount() != 1)
			{
				throw ValueErrors.outOfRange(numeric.getText());
			}
			
			float percentage = numeric.getFloat((short)1);
			
			// Both bounds are inclusive, so 0 and 100 pass while -1 or 100.5 fail.
			if (percentage < 0 || percentage > 100)
			{
				throw ValueErrors.outOfRange(numeric.getText());	
			}
		}
		
		return value;
	}
}
