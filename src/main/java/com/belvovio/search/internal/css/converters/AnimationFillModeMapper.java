/*
 * Converts AnimationFillMode values to and from the keywords none, forwards, backwards and both.
 * Parsing normalizes the text, finds its index in the static table and maps that index to a
 * constant, and parseBoxed is the untyped route into the same parse.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.AnimationFillMode;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class AnimationFillModeMapper extends EnumConverter<AnimationFillMode>
{
	private static final KeywordTable animationFillModeKeywords = new KeywordTable("none", "forwards", "backwards", "both");

	@Override
	public String toKeyword(AnimationFillMode value)
	{
		switch (value.getCode())
		{
			case 0:
				return "none";
			case 1:
				return "forwards";
			case 2:
				return "backwards";
			case 3:
				return "both";
			// Any code outside 0 to 3 throws InvalidArgumentException.
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, AnimationFillMode[] result)
	{
		// On a match result[0] receives the constant and true is returned; otherwise false is
		// returned and result[0] keeps its old content.
		switch (animationFillModeKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = AnimationFillMode.None;
				return true;
			case 1:
				result[0] = AnimationFillMode.Forwards;
				return true;
			case 2:
				result[0] = AnimationFillMode.Backwards;
				return true;
			case 3:
				result[0] = AnimationFillMode.Both;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// Requires an AnimationFillMode[] at runtime.
		return parseKeyword(text, (AnimationFillMode[])result);
	}
}
