package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

public class ClearMapper extends CssKeywordCodec
{
	/**
	 * This order is alphabetical. The tokens are left 0, right 1, both 2 and none 3.
	 */
	private static final KeywordTable clearKeywords = new KeywordTable(
		"both", "left", "none", "right");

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
				return "left";
			case 1:
				return "right";
			case 2:
				return "both";
			case 3:
				return "none";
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
		// Maps index to token: 0 "both" gives 2, 1 "left" gives 0, 2 "none" gives 3, and 3 "right"
		// gives 1. Unknown keywords throw.
		switch (clearKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 2;
				return true;

			case 1:
				token[0] = 0;
				return true;

			case 2:
				token[0] = 3;
				return true;

			case 3:
				token[0] = 1;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}
}
