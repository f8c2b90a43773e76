/*
 * Translates Resize values to and from the keywords none, both, horizontal and vertical. The table
 * order, format's integers and parse's cases all run in the same sequence, so index 2 in parse and
 * integer 2 in format both mean horizontal. parse normalizes its input first and reports a miss by
 * returning false, with value[0] left as it was.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.Resize;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class ResizeKeywords extends EnumConverter<Resize>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"none",
		"both",
		"horizontal",
		"vertical");

	@Override
	public String format(Resize value)
	{
		switch (value.getValue())
		{
			case 0: return "none";
			case 1: return "both";
			case 2: return "horizontal";
			case 3: return "vertical";
		}
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, Resize[] value)
	{
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = Resize.NONE;
				return true;

			case 1:
				value[0] = Resize.BOTH;
				return true;

			case 2:
				value[0] = Resize.HORIZONTAL;
				return true;

			case 3:
				value[0] = Resize.VERTICAL;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		// Needs an array whose runtime type is Resize[] with at least one element; otherwise the
		// cast here, or the write in parse, throws.
		return parse(str, (Resize[])value);
	}
}
