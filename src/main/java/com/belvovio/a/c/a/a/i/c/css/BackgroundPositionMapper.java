package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

public class BackgroundPositionMapper extends CssKeywordCodec
{
	/**
	 * This order is alphabetical. It differs from the token order used by toKeyword: left 0, right
	 * 1, top 2, bottom 3, center 4.
	 */
	private static final KeywordTable positionKeywords = new KeywordTable(
		"bottom", "center", "left", "right", "top");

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
				return "top";
			case 3:
				return "bottom";
			case 4:
				return "center";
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
		// Each case translates table index to token. For example, index 0 "bottom" becomes token 3
		// and index 2 "left" becomes token 0. Unknown keywords throw.
		switch (positionKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 3;
				return true;

			case 1:
				token[0] = 4;
				return true;

			case 2:
				token[0] = 0;
				return true;

			case 3:
				token[0] = 1;
				return true;

			case 4:
				token[0] = 2;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}
}
