/*
 * Converts underline position values to and from keyword text. toName keys on the getValue code,
 * and parse keys on the table position; the two agree on "over" and "under" at 0 and 1 and differ
 * on the last two.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.UnderlinePosition;

class UnderlinePositionConverter extends EnumConverter<UnderlinePosition>
{
	/**
	 * In this table "left" is position 2 and "right" is position 3, and parse maps them to LEFT
	 * and RIGHT in that order.
	 */
	private static final KeywordTable underlinePositionNames = new KeywordTable("over", "under", "left", "right");

	@Override
	public String toName(UnderlinePosition value)
	{
		switch (value.getValue())
		{
			case 0:
				return "over";
			case 1:
				return "under";
			case 2:
				// Here code 2 names "right" and code 3 names "left", the reverse of their table
				// positions.
				return "right";
			case 3:
				return "left";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, UnderlinePosition[] result)
	{
		switch (underlinePositionNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = UnderlinePosition.OVER;
				return true;
			case 1:
				result[0] = UnderlinePosition.UNDER;
				return true;
			case 2:
				result[0] = UnderlinePosition.LEFT;
				return true;
			case 3:
				result[0] = UnderlinePosition.RIGHT;
				return true;
			default:
				// Any other position leaves result[0] untouched and reports failure.
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		return parse(value, (UnderlinePosition[]) result);
	}
}
