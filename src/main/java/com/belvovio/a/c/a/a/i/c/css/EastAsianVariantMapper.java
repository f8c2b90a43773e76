package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Maps East Asian variant keywords to tokens 0 through 9 and back.
 */
public class EastAsianVariantMapper extends CssKeywordCodec
{
	/**
	 * Table position is the token, so "jis04" at index 4 parses to token 4 and formats back to the
	 * same string.
	 */
	private static final KeywordTable eastAsianKeywords = new KeywordTable(
		"normal",
		"jis78",
		"jis83",
		"jis90",
		"jis04",
		"simplified",
		"traditional",
		"full-width",
		"proportional-width",
		"ruby");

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
				return "normal";
			case 1:
				return "jis78";
			case 2:
				return "jis83";
			case 3:
				return "jis90";
			case 4:
				return "jis04";
			case 5:
				return "simplified";
			case 6:
				return "traditional";
			case 7:
				return "full-width";
			case 8:
				return "proportional-width";
			case 9:
				return "ruby";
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
		// token must hold at least one element. Any index outside 0..9 throws without writing it.
		switch (eastAsianKeywords.indexOf(StringHelper.normalize(keyword)))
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

			default:
				throw new ArgumentException2("value");
		}
	}
}
