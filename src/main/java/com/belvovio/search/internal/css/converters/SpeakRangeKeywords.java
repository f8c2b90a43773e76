/*
 * Converts SpeakRange values to and from continuous and digits. parse normalizes the input and
 * uses its table index, 0 for continuous and 1 for digits, to pick the constant stored in
 * value[0]. format instead reads getValue, where 0 yields digits and 1 yields continuous, so the
 * integer format takes is not the table index.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.SpeakRange;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class SpeakRangeKeywords extends EnumConverter<SpeakRange>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"continuous",
		"digits");

	@Override
	public String format(SpeakRange value)
	{
		switch (value.getValue())
		{
			case 0: return "digits";
			case 1: return "continuous";
		}
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, SpeakRange[] value)
	{
		// Unmatched input returns false and leaves value[0] as the caller set it.
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = SpeakRange.CONTINUOUS;
				return true;

			case 1:
				value[0] = SpeakRange.DIGITS;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		return parse(str, (SpeakRange[])value);
	}
}
