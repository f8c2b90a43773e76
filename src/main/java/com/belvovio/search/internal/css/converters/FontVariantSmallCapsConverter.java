/*
 * Converts between normal and small-caps and FontVariant values; only these two keywords and codes
 * 0 and 1 are handled.
 */
package com.belvovio.search.internal.css.converters;

class FontVariantSmallCapsConverter extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.FontVariant>
{
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("normal", "small-caps");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.FontVariant smallCaps)
	{
		// Code 0 is normal and 1 is small-caps; any other code throws InvalidArgumentException.
		switch (smallCaps.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "small-caps";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.FontVariant[] result)
	{
		// Any index other than 0 or 1 returns false with result[0] unchanged.
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariant.NORMAL;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.FontVariant.SMALL_CAPS;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		// Requires a FontVariant array at runtime, as the base parse supplies.
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.FontVariant[]) result);
	}
}
