package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Maps scroller type keywords to tokens 0 through 3 and back.
 */
public class ScrollerTypeMapper extends CssKeywordCodec
{
	private static final KeywordTable scrollerTypeKeywords = new KeywordTable(
		"scrollbar",
		"panner",
		"move",
		"marquee");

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
				return "scrollbar";
			case 1:
				return "panner";
			case 2:
				return "move";
			case 3:
				return "marquee";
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
		// Index equals token, so "marquee" at index 3 parses to 3. token must hold at least one
		// element, and unmatched keywords throw.
		switch (scrollerTypeKeywords.indexOf(StringHelper.normalize(keyword)))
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

			default:
				throw new ArgumentException2("value");
		}
	}
}
