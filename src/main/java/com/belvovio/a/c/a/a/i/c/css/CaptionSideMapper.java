package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

public class CaptionSideMapper extends CssKeywordCodec
{
	/**
	 * This order is the reverse of the token order, since "top" is token 0 and "bottom" is token
	 * 1.
	 */
	private static final KeywordTable captionSideKeywords = new KeywordTable(
		"bottom", "top");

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
				return "top";
			case 1:
				return "bottom";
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
		// Swaps index and token: index 0 "bottom" gives 1 and index 1 "top" gives 0. Unknown
		// keywords throw and token is not written.
		switch (captionSideKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 1;
				return true;

			case 1:
				token[0] = 0;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}
}
