package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

public class OverflowMapper extends CssKeywordCodec
{
	/**
	 * This order is alphabetical. The tokens are visible 0, hidden 1, scroll 2 and auto 3, so only
	 * the outer two entries differ.
	 */
	private static final KeywordTable overflowKeywords = new KeywordTable(
		"auto", "hidden", "scroll", "visible");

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
				return "visible";
			case 1:
				return "hidden";
			case 2:
				return "scroll";
			case 3:
				return "auto";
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
		// Index 0 "auto" gives token 3 and index 3 "visible" gives token 0. "hidden" and "scroll"
		// keep their index.
		switch (overflowKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 3;
				return true;

			case 1:
				token[0] = 1;
				return true;

			case 2:
				token[0] = 2;
				return true;

			case 3:
				token[0] = 0;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}
}
