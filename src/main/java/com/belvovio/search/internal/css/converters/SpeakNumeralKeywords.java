/*
 * Converts SpeakNumeral values to and from none, normal and spell-out. The table, format's integer
 * cases and parse's index cases follow the same order, so a keyword's table position equals the
 * integer format accepts for it. parse writes its result into value[0] and signals a miss by
 * returning false.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.SpeakNumeral;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class SpeakNumeralKeywords extends EnumConverter<SpeakNumeral>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"none",
		"normal",
		"spell-out");

	@Override
	public String format(SpeakNumeral value)
	{
		switch (value.getValue())
		{
			case 0: return "none";
			case 1: return "normal";
			case 2: return "spell-out";
		}
		// Thrown for any integer other than 0, 1 or 2.
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, SpeakNumeral[] value)
	{
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = SpeakNumeral.NONE;
				return true;

			case 1:
				value[0] = SpeakNumeral.NORMAL;
				return true;

			case 2:
				value[0] = SpeakNumeral.SPELL_OUT;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		// Lets callers holding only an Object array reach the typed parse; the array must really
		// be a SpeakNumeral[].
		return parse(str, (SpeakNumeral[])value);
	}
}
