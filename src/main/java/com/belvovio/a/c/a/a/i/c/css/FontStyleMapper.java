package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

public class FontStyleMapper extends CssKeywordCodec
{
	/**
	 * This order is alphabetical. The tokens are normal 0, italic 1 and oblique 2, so index and
	 * token differ for the first two entries.
	 */
	private static final KeywordTable fontStyleKeywords = new KeywordTable(
		"italic", "normal", "oblique");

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
			case 2:
				return "oblique";
			case 0:
				return "normal";
			case 1:
				return "italic";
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
		// Index 0 "italic" gives token 1, index 1 "normal" gives token 0, and "oblique" keeps 2.
		// Unknown keywords throw.
		switch (fontStyleKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 1;
				return true;

			case 1:
				token[0] = 0;
				return true;

			case 2:
				token[0] = 2;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}
}
