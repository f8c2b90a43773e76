/*
 * Converts between the nine font-stretch keywords and FontStretch values. tryParse maps a
 * keyword's position in KEYWORDS to a constant, and format maps a getValue code back to its
 * keyword; both run from 0 to 8.
 */
package com.belvovio.search.internal.css.converters;

class FontStretchConverter extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.FontStretch>
{
	/**
	 * Order matters: tryParse's case numbers are positions in this list, so inserting a keyword
	 * shifts every later case.
	 */
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("normal", "ultra-condensed", "extra-condensed", "condensed", "semi-condensed", "semi-expanded", "expanded", "extra-expanded", "ultra-expanded");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.FontStretch fontStretch)
	{
		// A code outside 0 to 8 throws InvalidArgumentException; a null fontStretch fails with
		// NullPointerException on getValue.
		switch (fontStretch.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "ultra-condensed";
			case 2:
				return "extra-condensed";
			case 3:
				return "condensed";
			case 4:
				return "semi-condensed";
			case 5:
				return "semi-expanded";
			case 6:
				return "expanded";
			case 7:
				return "extra-expanded";
			case 8:
				return "ultra-expanded";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.FontStretch[] result)
	{
		// For example a value normalizing to semi-expanded is at position 5 and yields
		// SEMI_EXPANDED; an unlisted index leaves result[0] unchanged and returns false.
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStretch.NORMAL;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStretch.ULTRA_CONDENSED;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStretch.EXTRA_CONDENSED;
				return true;
			case 3:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStretch.CONDENSED;
				return true;
			case 4:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStretch.SEMI_CONDENSED;
				return true;
			case 5:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStretch.SEMI_EXPANDED;
				return true;
			case 6:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStretch.EXPANDED;
				return true;
			case 7:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStretch.EXTRA_EXPANDED;
				return true;
			case 8:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontStretch.ULTRA_EXPANDED;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		// The cast requires a FontStretch array at runtime; the base parse supplies one through
		// newArray.
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.FontStretch[]) result);
	}
}
