/*
 * Converts line style values to and from keyword text. toName keys on the code from getValue, but
 * parse keys on the position in an alphabetical table, so "dashed" is code 1 but position 0, and
 * "dotted" is the reverse.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.LineStyle;

class LineStyleConverter extends EnumConverter<LineStyle>
{
	/**
	 * The order is alphabetical and the parse cases depend on it, so inserting a name shifts every
	 * later position.
	 */
	private static final KeywordTable lineStyleNames = new KeywordTable("dashed", "dotted", "double", "solid", "wavy");

	@Override
	public String toName(LineStyle value)
	{
		switch (value.getValue())
		{
			case 0:
				return "dotted";
			case 1:
				return "dashed";
			case 2:
				return "solid";
			case 3:
				return "double";
			case 4:
				return "wavy";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, LineStyle[] result)
	{
		// Lowercasing makes "SOLID" find position 3 and yield SOLID.
		switch (lineStyleNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = LineStyle.DASHED;
				return true;
			case 1:
				result[0] = LineStyle.DOTTED;
				return true;
			case 2:
				result[0] = LineStyle.DOUBLE;
				return true;
			case 3:
				result[0] = LineStyle.SOLID;
				return true;
			case 4:
				result[0] = LineStyle.WAVY;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		// The cast needs a LineStyle[] at runtime; any other array type throws ClassCastException.
		return parse(value, (LineStyle[]) result);
	}
}
