/*
 * Converts between nowrap, wrap and wrap-reverse and FlexWrap values, parsing through the keyword
 * table and formatting by getValue code.
 */
package com.belvovio.search.internal.css.converters;

class FlexWrapConverter extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.FlexWrap>
{
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("nowrap", "wrap", "wrap-reverse");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.FlexWrap flexWrap)
	{
		// Codes 0 to 2 map to keywords; any other code throws InvalidArgumentException.
		switch (flexWrap.getValue())
		{
			case 0:
				return "nowrap";
			case 1:
				return "wrap";
			case 2:
				return "wrap-reverse";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.FlexWrap[] result)
	{
		// The case numbers are positions in KEYWORDS. On no match, result[0] is left as it was and
		// false is returned, which the base parse turns into an exception.
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FlexWrap.NOWRAP;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FlexWrap.WRAP;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FlexWrap.WRAP_REVERSE;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		// Throws ClassCastException unless result is a FlexWrap array at runtime, as newArray
		// creates.
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.FlexWrap[]) result);
	}
}
