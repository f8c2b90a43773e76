package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Maps "slow", "normal" and "fast" to tokens 0, 1 and 2, and back.
 */
public class SpeedMapper extends CssKeywordCodec
{
	private static final KeywordTable speedKeywords = new KeywordTable(
		"slow", "normal", "fast");

	/** 
	 Gets the string keyword associated with the specified token.
	 
	 @param value The token value.
	 @return The CSS keyword.
	*/
	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "slow";
			case 1:
				return "normal";
			case 2:
				return "fast";
			default:
				throw new ArgumentException2("value");
		}
	}

	/** 
	 Parses the specified CSS keyword to determine the associated token.
	 
	 @param keyword The CSS keyword to match.
	 @param token Receives the associated token value in its first element.
	 @return <see langword="true"/> if the keyword was successfully parsed;
	 an unknown keyword throws.
	*/
	@Override
	public boolean parseKeyword(String keyword, final int[] token)
	{
		// The table order matches the token order, so the index is the token. An unmatched keyword
		// throws and token stays as passed in.
		switch (speedKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 0;
				return true;

			case 1:
				token[0] = 1;
				return true;

			case 2:
				token[0] = 2;
				return true;

			default:
				throw new ArgumentException2("token");
		}
	}
}
