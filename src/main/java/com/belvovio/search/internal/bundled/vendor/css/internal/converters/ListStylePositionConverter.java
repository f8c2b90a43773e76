/*
 * Converts "inside" and "outside" to ListStylePosition values and back. parse normalizes the
 * input, looks up its KEYWORDS position and picks the constant by name. format switches on the
 * numeric value. tryParse casts the Object[] and delegates to parse.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.ListStylePosition;

class ListStylePositionConverter extends EnumConverter<ListStylePosition>
{
	// Keyword order here differs from the numeric order used by format.
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"inside",
		"outside");

	@Override
	public String format(ListStylePosition value)
	{
		switch (value.getValue())
		{
			case 0:
				return "outside";
			case 1:
				return "inside";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	/**
	 * parse chooses constants by name, so the table order never becomes a number. Parsing then
	 * formatting gives back the same keyword only if INSIDE's value is 1 and OUTSIDE's is 0.
	 */
	public boolean parse(String str, ListStylePosition[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = ListStylePosition.INSIDE;
				return true;
			case 1:
				result[0] = ListStylePosition.OUTSIDE;
				return true;
			// Unknown keywords return false and write nothing.
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (ListStylePosition[]) result);
	}
}
