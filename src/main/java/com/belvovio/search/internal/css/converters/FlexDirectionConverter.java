/*
 * Converts between the four flex-direction keywords and FlexDirection values. tryParse looks up
 * the normalized string in KEYWORDS and stores the matching constant, format maps getValue codes 0
 * to 3 back to keywords, and tryParseObject adapts the untyped array used by the base parse.
 */
package com.belvovio.search.internal.css.converters;

class FlexDirectionConverter extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.FlexDirection>
{
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("row", "row-reverse", "column", "column-reverse");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.FlexDirection flexDirection)
	{
		// Keyed on getValue, not on the KEYWORDS position; a code outside 0 to 3 reaches the throw
		// below.
		switch (flexDirection.getValue())
		{
			case 0:
				return "row";
			case 1:
				return "row-reverse";
			case 2:
				return "column";
			case 3:
				return "column-reverse";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.FlexDirection[] result)
	{
		// Any index not listed here, such as one for a string missing from the table, leaves
		// result[0] untouched and returns false.
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FlexDirection.ROW;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FlexDirection.ROW_REVERSE;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FlexDirection.COLUMN;
				return true;
			case 3:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FlexDirection.COLUMN_REVERSE;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.FlexDirection[]) result);
	}
}
