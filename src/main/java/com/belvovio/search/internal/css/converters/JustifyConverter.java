/*
 * Converts justify values to and from keyword text. The keyword table and the toName switch list
 * the keywords in the same order, auto through kashida, so both methods number them 0 to 6.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.Justify;

class JustifyConverter extends EnumConverter<Justify>
{
	/**
	 * parse depends on these positions, so the order must match its cases: "inter-word" is
	 * position 2 and yields INTER_WORD.
	 */
	private static final KeywordTable justifyNames = new KeywordTable("auto", "none", "inter-word", "inter-ideograph", "inter-cluster",
		"distribute", "kashida");

	@Override
	public String toName(Justify value)
	{
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "none";
			case 2:
				return "inter-word";
			case 3:
				return "inter-ideograph";
			case 4:
				return "inter-cluster";
			case 5:
				return "distribute";
			case 6:
				return "kashida";
			default:
				// Codes outside 0 to 6 throw rather than yielding a fallback keyword.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, Justify[] result)
	{
		switch (justifyNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = Justify.AUTO;
				return true;
			case 1:
				result[0] = Justify.NONE;
				return true;
			case 2:
				result[0] = Justify.INTER_WORD;
				return true;
			case 3:
				result[0] = Justify.INTER_IDEOGRAPH;
				return true;
			case 4:
				result[0] = Justify.INTER_CLUSTER;
				return true;
			case 5:
				result[0] = Justify.DISTRIBUTE;
				return true;
			case 6:
				result[0] = Justify.KASHIDA;
				return true;
			default:
				// Unmatched text returns false and leaves result[0] as it was, so callers must
				// check the result before they read the array.
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		return parse(value, (Justify[]) result);
	}
}
