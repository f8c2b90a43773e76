package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Maps "portrait" to token 0 and "landscape" to token 1, and back.
 */
public class PageOrientationMapper extends CssKeywordCodec
{
	private static final KeywordTable pageOrientationKeywords = new KeywordTable(
		"portrait", "landscape");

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
				return "portrait";
			case 1:
				return "landscape";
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
		// The table order equals the token order, so the index is written unchanged. token must
		// have at least one element, and unknown keywords throw.
		switch (pageOrientationKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 0;
				return true;

			case 1:
				token[0] = 1;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}
}
