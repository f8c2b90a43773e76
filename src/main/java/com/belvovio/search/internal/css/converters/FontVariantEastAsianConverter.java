/*
 * Converts between the ten font-variant-east-asian keywords and FontVariantEastAsian values.
 * tryParse matches the normalized string against KEYWORDS and stores the constant for its
 * position, and format turns a getValue code from 0 to 9 back into its keyword.
 */
package com.belvovio.search.internal.css.converters;

class FontVariantEastAsianConverter extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian>
{
	/**
	 * Positions run normal 0, jis78 to jis04 at 1 to 4, simplified 5, traditional 6, full-width 7,
	 * proportional-width 8 and ruby 9, the same order format uses.
	 */
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("normal", "jis78", "jis83", "jis90", "jis04", "simplified", "traditional", "full-width", "proportional-width", "ruby");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian eastAsian)
	{
		// Any code outside 0 to 9 throws InvalidArgumentException with the argument name value; a
		// null eastAsian fails earlier on getValue.
		switch (eastAsian.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "jis78";
			case 2:
				return "jis83";
			case 3:
				return "jis90";
			case 4:
				return "jis04";
			case 5:
				return "simplified";
			case 6:
				return "traditional";
			case 7:
				return "full-width";
			case 8:
				return "proportional-width";
			case 9:
				return "ruby";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian[] result)
	{
		// A value normalizing to full-width gives position 7 and stores FULL_WIDTH. An index with
		// no case returns false and writes nothing, so parse sees the failure and throws.
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.NORMAL;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.JIS78;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.JIS83;
				return true;
			case 3:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.JIS90;
				return true;
			case 4:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.JIS04;
				return true;
			case 5:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.SIMPLIFIED;
				return true;
			case 6:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.TRADITIONAL;
				return true;
			case 7:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.FULL_WIDTH;
				return true;
			case 8:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.PROPORTIONAL_WIDTH;
				return true;
			case 9:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian.RUBY;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		// The cast fails with ClassCastException unless result is a FontVariantEastAsian array at
		// runtime.
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.FontVariantEastAsian[]) result);
	}
}
