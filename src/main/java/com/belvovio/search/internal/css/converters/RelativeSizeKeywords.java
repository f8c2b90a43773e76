/*
 * Converts RelativeSize values to and from the keywords smaller and larger. parse normalizes the
 * input, finds its index in the two-entry table and stores SMALLER for 0 or LARGER for 1 in
 * value[0]. Any other index returns false without touching the array. format relies on getValue
 * instead, where 0 means larger and 1 means smaller, so it does not share the table's order.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.RelativeSize;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class RelativeSizeKeywords extends EnumConverter<RelativeSize>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"smaller",
		"larger");

	@Override
	public String format(RelativeSize value)
	{
		switch (value.getValue())
		{
			case 0: return "larger";
			case 1: return "smaller";
		}
		// Any other integer throws; a null value fails first, at getValue.
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, RelativeSize[] value)
	{
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = RelativeSize.SMALLER;
				return true;

			case 1:
				value[0] = RelativeSize.LARGER;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		return parse(str, (RelativeSize[])value);
	}
}
