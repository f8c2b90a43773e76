/*
 * Converts BorderCollapse values to "collapse" or "separate" by code, and parses normalized text
 * back by its index in the static table. parseBoxed is the untyped entry to the same parse.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.BorderCollapse;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class BorderCollapseMapper extends EnumConverter<BorderCollapse>
{
	private static final KeywordTable borderCollapseKeywords = new KeywordTable("collapse", "separate");

	@Override
	public String toKeyword(BorderCollapse value)
	{
		switch (value.getCode())
		{
			case 0:
				return "collapse";
			case 1:
				return "separate";
			default:
				// Codes other than 0 and 1 throw.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, BorderCollapse[] result)
	{
		// Only result[0] is written, and only when true is returned.
		switch (borderCollapseKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = BorderCollapse.Collapse;
				return true;
			case 1:
				result[0] = BorderCollapse.Separate;
				return true;
			default:
				// Other indexes leave the output untouched.
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// Throws ClassCastException unless given a BorderCollapse[].
		return parseKeyword(text, (BorderCollapse[])result);
	}
}
