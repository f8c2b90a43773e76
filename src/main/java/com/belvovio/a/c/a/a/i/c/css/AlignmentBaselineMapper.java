package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Maps alignment baseline keywords to tokens 0 through 11 and back.
 */
public class AlignmentBaselineMapper extends CssKeywordCodec
{
	/**
	 * This order differs from DominantBaselineMapper's table, so one keyword can have different
	 * tokens in the two mappers. For example, "central" is token 6 here and 8 there.
	 */
	private static final KeywordTable alignmentBaselineKeywords = new KeywordTable(
		"baseline",
		"use-script",
		"before-edge",
		"text-before-edge",
		"after-edge",
		"text-after-edge",
		"central",
		"middle",
		"ideographic",
		"alphabetic",
		"hanging",
		"mathematical");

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
				return "baseline";
			case 1:
				return "use-script";
			case 2:
				return "before-edge";
			case 3:
				return "text-before-edge";
			case 4:
				return "after-edge";
			case 5:
				return "text-after-edge";
			case 6:
				return "central";
			case 7:
				return "middle";
			case 8:
				return "ideographic";
			case 9:
				return "alphabetic";
			case 10:
				return "hanging";
			case 11:
				return "mathematical";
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
		// Index equals token. Only 0..11 write token[0]; anything else throws.
		switch (alignmentBaselineKeywords.indexOf(StringHelper.normalize(keyword)))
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
