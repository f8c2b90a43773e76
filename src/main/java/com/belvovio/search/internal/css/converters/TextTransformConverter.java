/*
 * Converts text transform values to and from keyword text. toName switches on the getValue code,
 * and parse switches on the position in the lowercase keyword table; the two orders differ after
 * position 0.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.TextTransform;

class TextTransformConverter extends EnumConverter<TextTransform>
{
	/**
	 * parse switches on these positions, so the order must stay as it is: "none" is position 2 and
	 * yields NONE.
	 */
	private static final KeywordTable textTransformNames = new KeywordTable("capitalize", "lowercase", "none", "uppercase", "full-width");

	@Override
	public String toName(TextTransform value)
	{
		switch (value.getValue())
		{
			case 0:
				// toName returns capitalized words for codes 0 to 3, but parse lowercases its
				// input first, so "Capitalize" still finds position 0 and yields CAPITALIZE.
				return "Capitalize";
			case 1:
				return "Uppercase";
			case 2:
				return "Lowercase";
			case 3:
				return "None";
			case 4:
				return "full-width";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, TextTransform[] result)
	{
		switch (textTransformNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = TextTransform.CAPITALIZE;
				return true;
			case 1:
				result[0] = TextTransform.LOWERCASE;
				return true;
			case 2:
				result[0] = TextTransform.NONE;
				return true;
			case 3:
				result[0] = TextTransform.UPPERCASE;
				return true;
			case 4:
				result[0] = TextTransform.FULL_WIDTH;
				return true;
			default:
				// Any other position, including a no-match result, leaves result[0] untouched.
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		return parse(value, (TextTransform[]) result);
	}
}
