/*
 * Converts Strength values to and from the ordered scale x-weak, weak, medium, strong, x-strong.
 * The keyword table, the integer cases in format and the index cases in parse all follow that
 * scale, so position 2 means medium in each. parse normalizes its input, stores the matched
 * constant in value[0] and returns whether a keyword was found. format throws for integers outside
 * 0 to 4.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.Strength;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class StrengthKeywords extends EnumConverter<Strength>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"x-weak",
		"weak",
		"medium",
		"strong",
		"x-strong");

	@Override
	public String format(Strength value)
	{
		switch (value.getValue())
		{
			case 0: return "x-weak";
			case 1: return "weak";
			case 2: return "medium";
			case 3: return "strong";
			case 4: return "x-strong";
		}
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, Strength[] value)
	{
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = Strength.X_WEAK;
				return true;

			case 1:
				value[0] = Strength.WEAK;
				return true;

			case 2:
				value[0] = Strength.MEDIUM;
				return true;

			case 3:
				value[0] = Strength.STRONG;
				return true;

			case 4:
				value[0] = Strength.X_STRONG;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		// The array's runtime type must be Strength[] with at least one slot, or the cast or
		// parse's write throws.
		return parse(str, (Strength[])value);
	}
}
