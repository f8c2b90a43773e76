/*
 * Converts between the float keywords left, none and right and CssFloat values in both directions.
 */
package com.belvovio.search.internal.css.converters;

class FloatConverter extends EnumConverter<com.belvovio.search.internal.imaging.internal.css.CssFloat>
{
	private static final com.belvovio.search.internal.imaging.internal.util.KeywordTable KEYWORDS = new com.belvovio.search.internal.imaging.internal.util.KeywordTable("left", "none", "right");

	@Override
	public String format(com.belvovio.search.internal.imaging.internal.css.CssFloat floatDirection)
	{
		// The getValue order here (left, right, none) differs from the KEYWORDS order used by
		// tryParse, so the numbers in the two switches do not correspond.
		switch (floatDirection.getValue())
		{
			case 0:
				return "left";
			case 1:
				return "right";
			case 2:
				return "none";
		}
		throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
	}

	public boolean tryParse(String value, com.belvovio.search.internal.imaging.internal.css.CssFloat[] result)
	{
		// Index 1 is none and index 2 is right, following KEYWORDS; for example a value
		// normalizing to right gives index 2 and stores RIGHT.
		switch (KEYWORDS.indexOf(com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper.normalize(value)))
		{
			case 0:
				result[0] = com.belvovio.search.internal.imaging.internal.css.CssFloat.LEFT;
				return true;
			case 1:
				result[0] = com.belvovio.search.internal.imaging.internal.css.CssFloat.NONE;
				return true;
			case 2:
				result[0] = com.belvovio.search.internal.imaging.internal.css.CssFloat.RIGHT;
				return true;
		}
		return false;
	}

	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		return tryParse(value, (com.belvovio.search.internal.imaging.internal.css.CssFloat[]) result);
	}
}
