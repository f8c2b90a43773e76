/*
 * Converts RubyPosition2 values to and from keyword text. Both the keyword table and the toName
 * switch list auto, alphabetic, below, left and right in that order, so toName and parse give each
 * keyword the same number, 0 to 4.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.RubyPosition2;

class RubyPositionConverter extends EnumConverter<RubyPosition2>
{
	private static final KeywordTable rubyPositionNames = new KeywordTable("auto", "alphabetic", "below", "left", "right");

	@Override
	public String toName(RubyPosition2 value)
	{
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "alphabetic";
			case 2:
				return "below";
			case 3:
				return "left";
			case 4:
				return "right";
			default:
				// Codes past 4 have no keyword and throw.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, RubyPosition2[] result)
	{
		// The lookup runs on the lowercased text, so "Below" finds position 2 and yields BELOW.
		switch (rubyPositionNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = RubyPosition2.AUTO;
				return true;
			case 1:
				result[0] = RubyPosition2.ALPHABETIC;
				return true;
			case 2:
				result[0] = RubyPosition2.BELOW;
				return true;
			case 3:
				result[0] = RubyPosition2.LEFT;
				return true;
			case 4:
				result[0] = RubyPosition2.RIGHT;
				return true;
			default:
				// On a miss result[0] is left unchanged and false is returned.
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		return parse(value, (RubyPosition2[]) result);
	}
}
