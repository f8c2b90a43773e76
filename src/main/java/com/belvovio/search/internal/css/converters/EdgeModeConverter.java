/*
 * Converts edge mode values to and from their keyword text. toName turns the numeric code from
 * getValue into a keyword, and parse lowercases the input, finds its position in the keyword table
 * and maps that position back to a constant.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.EdgeMode;

class EdgeModeConverter extends EnumConverter<EdgeMode>
{
	/**
	 * parse switches on the position in this table, so the entries must stay in the same order as
	 * its cases: "ink" is position 3 and yields INK.
	 */
	private static final KeywordTable edgeModeNames = new KeywordTable("none", "objects", "spaces", "ink", "edges");

	@Override
	public String toName(EdgeMode value)
	{
		switch (value.getValue())
		{
			case 0:
				return "none";
			case 1:
				return "objects";
			case 2:
				return "spaces";
			case 3:
				return "ink";
			case 4:
				return "edges";
			default:
				// Codes outside 0 to 4 have no keyword and throw instead of falling back to a
				// default name.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, EdgeMode[] result)
	{
		switch (edgeModeNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = EdgeMode.NONE;
				return true;
			case 1:
				result[0] = EdgeMode.OBJECTS;
				return true;
			case 2:
				result[0] = EdgeMode.SPACES;
				return true;
			case 3:
				result[0] = EdgeMode.INK;
				return true;
			case 4:
				result[0] = EdgeMode.EDGES;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		return parse(value, (EdgeMode[]) result);
	}
}
