package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Maps dominant baseline keywords to tokens 0 through 11 and back.
 */
public class DominantBaselineMapper extends CssKeywordCodec
{
	/**
	 * Index equals token for all twelve entries. Keep this table and toKeyword in the same order,
	 * because parseKeyword relies on it.
	 */
	private static final KeywordTable dominantBaselineKeywords = new KeywordTable(
		"auto",
		"use-script",
		"no-change",
		"reset-size",
		"alphabetic",
		"hanging",
		"ideographic",
		"mathematical",
		"central",
		"middle",
		"text-after-edge",
		"text-before-edge");

	/** 
	 Gets the string keyword associated with the specified token.
	 
	 @param value The token value.
	 @return The CSS keyword.
	*/
	@Override
	public String toKeyword(int value)
	{
		// Any value outside 0..11 throws.
		switch (value)
		{
			case 0:
				return "auto";
			case 1:
				return "use-script";
			case 2:
				return "no-change";
			case 3:
				return "reset-size";
			case 4:
				return "alphabetic";
			case 5:
				return "hanging";
			case 6:
				return "ideographic";
			case 7:
				return "mathematical";
			case 8:
				return "central";
			case 9:
				return "middle";
			case 10:
				return "text-after-edge";
			case 11:
				return "text-before-edge";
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
		// token must have at least one element. Only indexes 0..11 write it; any other index
		// throws.
		switch (dominantBaselineKeywords.indexOf(StringHelper.normalize(keyword)))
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

			case 3:
				token[0] = 3;
				return true;

			case 4:
				token[0] = 4;
				return true;

			case 5:
				token[0] = 5;
				return true;

			case 6:
				token[0] = 6;
				return true;

			case 7:
				token[0] = 7;
				return true;

			case 8:
				token[0] = 8;
				return true;

			case 9:
				token[0] = 9;
				return true;

			case 10:
				token[0] = 10;
				return true;

			case 11:
				token[0] = 11;
				return true;

			default:
				throw new ArgumentException2("token");
		}
	}
}
