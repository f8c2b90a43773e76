/*
 * Converts AnimationDirection values to their four keywords and parses those keywords back.
 * toKeyword switches on getCode, parseKeyword switches on the index of the normalized text in the
 * static table, and parseBoxed forwards to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.AnimationDirection;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class AnimationDirectionMapper extends EnumConverter<AnimationDirection>
{
	/**
	 * Index order matters: "alternate-reverse" is last, so case 3 stores AlternateReverse.
	 */
	private static final KeywordTable animationDirectionKeywords = new KeywordTable("normal", "reverse", "alternate", "alternate-reverse");

	@Override
	public String toKeyword(AnimationDirection value)
	{
		switch (value.getCode())
		{
			case 0:
				return "normal";
			case 1:
				return "reverse";
			case 2:
				return "alternate";
			case 3:
				return "alternate-reverse";
			default:
				// Codes other than 0 to 3 throw.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, AnimationDirection[] result)
	{
		switch (animationDirectionKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = AnimationDirection.Normal;
				return true;
			case 1:
				result[0] = AnimationDirection.Reverse;
				return true;
			case 2:
				result[0] = AnimationDirection.Alternate;
				return true;
			case 3:
				result[0] = AnimationDirection.AlternateReverse;
				return true;
			// Unlisted indexes return false without touching result[0].
			default:
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// The Object[] must really be an AnimationDirection[], or the cast throws.
		return parseKeyword(text, (AnimationDirection[])result);
	}
}
