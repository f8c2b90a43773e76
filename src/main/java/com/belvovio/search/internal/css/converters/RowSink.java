/*
 * Converts between the ten font-variant-ligatures keywords and FontVariantLigatures values.
 * tryParse maps a keyword's position in KEYWORDS to a constant, format maps a getValue code back
 * to a keyword, and tryParseObject lets the base parse call tryParse with an untyped array.
 */
package com.belvovio.search.internal.css.converters;

class RowSink extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures>
{
	/**
	 * After normal and none, the keywords come in pairs, each ligature keyword followed by its no-
	 * form, at positions 2 and 3, 4 and 5, 6 and 7, and 8 and 9; tryParse's case numbers depend on
	 * this order.
	 */
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("normal", "none", "common-ligatures", "no-common-ligatures", "discretionary-ligatures", "no-discretionary-ligatures", "historical-ligatures", "no-historical-ligatures", "contextual", "no-contextual");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures ligatures)
	{
		// Codes 0 to 9 use the same order as KEYWORDS; any other code throws
		// InvalidArgumentException, and a null ligatures fails on getValue.
		switch (ligatures.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "none";
			case 2:
				return "common-ligatures";
			case 3:
				return "no-common-ligatures";
			case 4:
				return "discretionary-ligatures";
			case 5:
				return "no-discretionary-ligatures";
			case 6:
				return "historical-ligatures";
			case 7:
				return "no-historical-ligatures";
			case 8:
				return "contextual";
			case 9:
				return "no-contextual";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures[] result)
	{
		// For example a value normalizing to no-historical-ligatures sits at position 7 and stores
		// NO_HISTORICAL_LIGATURES; an unlisted index returns false and leaves result[0] unchanged.
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.NORMAL;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.NONE;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.COMMON_LIGATURES;
				return true;
			case 3:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.NO_COMMON_LIGATURES;
				return true;
			case 4:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.DISCRETIONARY_LIGATURES;
				return true;
			case 5:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.NO_DISCRETIONARY_LIGATURES;
				return true;
			case 6:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.HISTORICAL_LIGATURES;
				return true;
			case 7:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.NO_HISTORICAL_LIGATURES;
				return true;
			case 8:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.CONTEXTUAL;
				return true;
			case 9:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures.NO_CONTEXTUAL;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		// The cast needs a FontVariantLigatures array at runtime, which newArray provides for
		// parse.
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.FontVariantLigatures[]) result);
	}
}
