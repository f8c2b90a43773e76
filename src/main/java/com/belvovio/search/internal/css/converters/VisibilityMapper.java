/*
 * Converts Visibility values to "visible" or "hidden" by code and parses normalized text back by
 * its index in the static table. parseBoxed is the untyped route into parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.Visibility;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class VisibilityMapper extends EnumConverter<Visibility>
{
	private static final KeywordTable visibilityKeywords = new KeywordTable("visible", "hidden");

	@Override
	public String toKeyword(Visibility value)
	{
		switch (value.getCode())
		{
			case 0:
				return "visible";
			case 1:
				return "hidden";
			default:
				// Codes other than 0 and 1 throw.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, Visibility[] result)
	{
		// The caller's array needs at least one slot, since a match writes result[0].
		switch (visibilityKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = Visibility.Visible;
				return true;
			case 1:
				result[0] = Visibility.Hidden;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// The cast throws unless the array is a Visibility[].
		return parseKeyword(text, (Visibility[])result);
	}
}
