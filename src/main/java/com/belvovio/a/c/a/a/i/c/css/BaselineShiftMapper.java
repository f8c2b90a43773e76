package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Maps "baseline", "sub" and "super" to tokens 0, 1 and 2, and back.
 */
public class BaselineShiftMapper extends CssKeywordCodec
{
	private static final KeywordTable baselineShiftKeywords = new KeywordTable(
		"baseline", "sub", "super");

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
				return "sub";
			case 2:
				return "super";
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
		// The table order matches the token order, so each case writes its own index. An unmatched
		// keyword throws.
		switch (baselineShiftKeywords.indexOf(StringHelper.normalize(keyword)))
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
