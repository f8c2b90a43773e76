/*
 * Converts between the seven font-variant-caps keywords and FontVariantCaps values, parsing by
 * KEYWORDS position and formatting by getValue code.
 */
package com.belvovio.search.internal.css.converters;

class FontVariantCapsConverter extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.FontVariantCaps>
{
	/**
	 * tryParse's case numbers are positions in this list, so adding or reordering keywords means
	 * renumbering its cases.
	 */
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("normal", "small-caps", "all-small-caps", "petite-caps", "all-petite-caps", "titling-caps", "unicase");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.FontVariantCaps caps)
	{
		// Codes 0 to 6 map to keywords in the same order as KEYWORDS; any other code throws
		// InvalidArgumentException.
		switch (caps.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "small-caps";
			case 2:
				return "all-small-caps";
			case 3:
				return "petite-caps";
			case 4:
				return "all-petite-caps";
			case 5:
				return "titling-caps";
			case 6:
				return "unicase";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.FontVariantCaps[] result)
	{
		// For example a value normalizing to all-petite-caps is at position 4 and yields
		// ALL_PETITE_CAPS. An unlisted index returns false and leaves result[0] as it was, which
		// parse reports as an exception.
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantCaps.NORMAL;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantCaps.SMALL_CAPS;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantCaps.ALL_SMALL_CAPS;
				return true;
			case 3:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantCaps.PETITE_CAPS;
				return true;
			case 4:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantCaps.ALL_PETITE_CAPS;
				return true;
			case 5:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantCaps.TITLING_CAPS;
				return true;
			case 6:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantCaps.UNICASE;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		// Requires a FontVariantCaps array at runtime, or the cast throws ClassCastException.
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.FontVariantCaps[]) result);
	}
}
