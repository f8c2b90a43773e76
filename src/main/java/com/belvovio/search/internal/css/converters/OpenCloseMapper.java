/*
 * Converts OpenClose values to "open" or "closed" by their code and parses normalized text back
 * through its index in the static table. parseBoxed forwards untyped calls to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.OpenClose;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class OpenCloseMapper extends EnumConverter<OpenClose>
{
	private static final KeywordTable openCloseKeywords = new KeywordTable("open", "closed");

	@Override
	public String toKeyword(OpenClose value)
	{
		switch (value.getCode())
		{
			case 0:
				return "open";
			case 1:
				return "closed";
			default:
				// Codes other than 0 and 1 throw.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, OpenClose[] result)
	{
		// For example, "closed" sits second in the table, so index 1 stores Closed and returns
		// true.
		switch (openCloseKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = OpenClose.Open;
				return true;
			case 1:
				result[0] = OpenClose.Closed;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// The array must be an OpenClose[] at runtime.
		return parseKeyword(text, (OpenClose[])result);
	}
}
