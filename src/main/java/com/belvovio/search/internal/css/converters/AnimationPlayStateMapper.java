/*
 * Converts AnimationPlayState values to "running" or "paused" and back. toKeyword is keyed by code
 * and parseKeyword by the normalized text's index in the static table, and parseBoxed forwards
 * untyped calls.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.AnimationPlayState;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class AnimationPlayStateMapper extends EnumConverter<AnimationPlayState>
{
	private static final KeywordTable animationPlayStateKeywords = new KeywordTable("running", "paused");

	@Override
	public String toKeyword(AnimationPlayState value)
	{
		switch (value.getCode())
		{
			case 0:
				return "running";
			case 1:
				return "paused";
			default:
				// Codes other than 0 and 1 throw.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, AnimationPlayState[] result)
	{
		// For example, "paused" is second in the table, so index 1 stores Paused and returns true.
		switch (animationPlayStateKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = AnimationPlayState.Running;
				return true;
			case 1:
				result[0] = AnimationPlayState.Paused;
				return true;
			default:
				// Any other index returns false with result[0] left unwritten.
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		return parseKeyword(text, (AnimationPlayState[])result);
	}
}
