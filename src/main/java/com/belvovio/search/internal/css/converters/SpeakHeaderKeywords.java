/*
 * Converts SpeakHeader values to and from the keywords once and always. parse normalizes the
 * input, looks it up in the two-entry table and writes ONCE for index 0 or ALWAYS for index 1 into
 * value[0]. format turns the getValue integer 0 or 1 back into the same words and throws for
 * anything else.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.SpeakHeader;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class SpeakHeaderKeywords extends EnumConverter<SpeakHeader>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"once",
		"always");

	@Override
	public String format(SpeakHeader value)
	{
		switch (value.getValue())
		{
			case 0: return "once";
			case 1: return "always";
		}
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, SpeakHeader[] value)
	{
		// Any index other than 0 or 1 returns false and leaves value[0] untouched.
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = SpeakHeader.ONCE;
				return true;

			case 1:
				value[0] = SpeakHeader.ALWAYS;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		return parse(str, (SpeakHeader[])value);
	}
}
