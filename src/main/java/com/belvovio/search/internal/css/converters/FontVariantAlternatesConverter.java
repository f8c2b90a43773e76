/*
 * Converts between the eight font-variant-alternates keywords and FontVariantAlternates values,
 * reading a keyword by its position in KEYWORDS and writing one by the value's getValue code.
 */
package com.belvovio.search.internal.css.converters;

class FontVariantAlternatesConverter
	extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates>
{

	/**
	 * Positions here run in the same order as the codes in format, from normal at 0 through
	 * annotation at 7; tryParse's case numbers depend on this order.
	 */
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio
			.search.internal.imaging.internal.util.KeywordTable("normal", "stylistic", "historical-forms", "styleset",
			"character-variant", "swash", "ornaments", "annotation");

	@Override public String format(com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates alternates)
	{
		// Codes 0 to 7 return a keyword; a code outside that range throws
		// InvalidArgumentException, and a null argument fails on getValue.
		switch (alternates.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "stylistic";
			case 2:
				return "historical-forms";
			case 3:
				return "styleset";
			case 4:
				return "character-variant";
			case 5:
				return "swash";
			case 6:
				return "ornaments";
			case 7:
				return "annotation";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates[] result)
	{
		// A value normalizing to character-variant, for example, sits at position 4 and stores
		// CHARACTER_VARIANT; an unmatched index returns false without writing result[0].
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates.NORMAL;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates.STYLISTIC;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates.HISTORICAL_FORMS;
				return true;
			case 3:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates.STYLESET;
				return true;
			case 4:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates.CHARACTER_VARIANT;
				return true;
			case 5:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates.SWASH;
				return true;
			case 6:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates.ORNAMENTS;
				return true;
			case 7:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates.ANNOTATION;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		// The cast needs a FontVariantAlternates array at runtime, which newArray in the base
		// class provides for parse.
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.FontVariantAlternates[]) result);
	}
}
