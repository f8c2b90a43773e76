/*
 * Converts between the keywords normal, italic and oblique and FontStyle values.
 */
package com.belvovio.search.internal.css.converters;

class FontStyleConverter extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.FontStyle>
{
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("italic", "normal", "oblique");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.FontStyle fontStyle)
	{
		// Format codes put normal at 0 and italic at 1, while KEYWORDS lists italic first, so a
		// format code and a KEYWORDS position differ for these two.
		switch (fontStyle.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "italic";
			case 2:
				return "oblique";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.FontStyle[] result)
	{
		// Position 0 is italic, 1 normal, 2 oblique; any other index returns false with result[0]
		// unchanged.
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStyle.ITALIC;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStyle.NORMAL;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStyle.OBLIQUE;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		// Needs a FontStyle array at runtime, or the cast throws ClassCastException.
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.FontStyle[]) result);
	}
}
