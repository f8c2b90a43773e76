/*
 * Converts between the keywords fill, hidden, meet and slice and ObjectFit values, parsing through
 * KEYWORDS and formatting by getValue code.
 */
package com.belvovio.search.internal.css.converters;

class ObjectFitConverter extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.ObjectFit>
{
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("fill", "hidden", "meet", "slice");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.ObjectFit objectFit)
	{
		// Codes 0 to 3 follow the same order as KEYWORDS; any other code throws
		// InvalidArgumentException, and a null objectFit fails on getValue.
		switch (objectFit.getValue())
		{
			case 0:
				return "fill";
			case 1:
				return "hidden";
			case 2:
				return "meet";
			case 3:
				return "slice";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.ObjectFit[] result)
	{
		// A value normalizing to meet is at position 2 and yields MEET; an unlisted index returns
		// false without touching result[0].
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.ObjectFit.FILL;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.ObjectFit.HIDDEN;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.ObjectFit.MEET;
				return true;
			case 3:
				result[0] = com.belvovio.search.internal.imaging.internal.css.ObjectFit.SLICE;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		// Throws ClassCastException unless result is an ObjectFit array at runtime.
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.ObjectFit[]) result);
	}
}
