/*
 * Converts BackgroundAttachment values to "scroll" or "fixed" and parses those words back. Output
 * uses getCode, input uses the normalized text's position in the static table, and parseBoxed
 * feeds untyped arrays into parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.BackgroundAttachment;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class BackgroundAttachmentMapper extends EnumConverter<BackgroundAttachment>
{
	private static final KeywordTable backgroundAttachmentKeywords = new KeywordTable("scroll", "fixed");

	@Override
	public String toKeyword(BackgroundAttachment value)
	{
		switch (value.getCode())
		{
			case 0:
				return "scroll";
			case 1:
				return "fixed";
			default:
				// Codes other than 0 and 1 throw InvalidArgumentException.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, BackgroundAttachment[] result)
	{
		// Writes only result[0], so a zero-length array would throw on a match.
		switch (backgroundAttachmentKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = BackgroundAttachment.Scroll;
				return true;
			case 1:
				result[0] = BackgroundAttachment.Fixed;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// The cast fails unless the array was created as BackgroundAttachment[].
		return parseKeyword(text, (BackgroundAttachment[])result);
	}
}
