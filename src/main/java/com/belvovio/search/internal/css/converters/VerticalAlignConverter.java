/*
 * Converts between the keywords normal, sub and super and VerticalAlign constants. format uses the
 * constant's numeric value 0, 1 or 2, and parse uses the lowercased text's index in
 * VERTICAL_ALIGN_NAMES, so both must keep the same order.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.css.VerticalAlign;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.lookup.KeywordTable;

class VerticalAlignConverter extends EnumConverter<VerticalAlign>
{
	private static final KeywordTable VERTICAL_ALIGN_NAMES = new KeywordTable("normal", "sub", "super");
	
	@Override
	public String format(VerticalAlign value)
	{
		switch (value.getValue())
		{
			case 0: return "normal";
			case 1: return "sub";
			case 2: return "super";
			default:
				throw new InvalidArgumentException("value");
		}
	}
	
	public boolean parse(String value, VerticalAlign[] result)
	{
		switch (VERTICAL_ALIGN_NAMES.indexOf(StringHelper.toLower(value)))
		{
			case 0: result[0] = VerticalAlign.NORMAL; return true;
			case 1: result[0] = VerticalAlign.SUB;    return true;
			case 2: result[0] = VerticalAlign.SUPER;  return true;
			default:
				return false;
		}
	}
	
	@Override
	public boolean tryParse(String value, Object[] result)
	{
		// result must be a VerticalAlign[] at run time for this cast; for "Super", parse returns
		// true with VerticalAlign.SUPER.
		return parse(value, (VerticalAlign[])result);
	}
}
