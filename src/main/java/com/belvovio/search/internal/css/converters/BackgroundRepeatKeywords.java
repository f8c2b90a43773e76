/*
 * Maps BackgroundRepeat values to and from the keywords repeat, repeat-x, repeat-y and no-repeat.
 * parse normalizes the input, looks up its position in the keyword table and stores the constant
 * for that position in value[0]. When nothing matches, it returns false and leaves the array
 * untouched. format does not use the table; it picks a keyword from the integer returned by
 * getValue.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.BackgroundRepeat;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class BackgroundRepeatKeywords extends EnumConverter<BackgroundRepeat>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"repeat",
		"repeat-x",
		"repeat-y",
		"no-repeat");

	@Override
	public String format(BackgroundRepeat value)
	{
		switch (value.getValue())
		{
			// These integers follow getValue, not the table: 0 is repeat-x and 2 is repeat,
			// whereas parse treats table index 0 as repeat.
			case 0: return "repeat-x";
			case 1: return "repeat-y";
			case 2: return "repeat";
			case 3: return "no-repeat";
		}
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, BackgroundRepeat[] value)
	{
		// Example: a string that normalizes to repeat-y has table index 2 and yields REPEAT_Y.
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = BackgroundRepeat.REPEAT;
				return true;

			case 1:
				value[0] = BackgroundRepeat.REPEAT_X;
				return true;

			case 2:
				value[0] = BackgroundRepeat.REPEAT_Y;
				return true;

			case 3:
				value[0] = BackgroundRepeat.NO_REPEAT;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		return parse(str, (BackgroundRepeat[])value);
	}
}
