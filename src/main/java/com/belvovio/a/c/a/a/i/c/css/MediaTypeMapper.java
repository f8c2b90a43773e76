package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Tokens start at 1. Token 0 is what parseKeyword reports for an unknown keyword and has no
 * keyword of its own.
 */
public class MediaTypeMapper extends CssKeywordCodec
{
	private static final KeywordTable mediaTypeKeywords = new KeywordTable(
		"all",
		"braille",
		"embossed",
		"handheld",
		"print",
		"projection",
		"screen",
		"speech",
		"tty",
		"tv");

	/** 
	 Gets the string keyword associated with the specified token.
	 
	 @param value The token value.
	 @return The CSS keyword.
	*/
	@Override
	public String toKeyword(int value)
	{
		// Token 0 and anything above 10 throw, so a failed parse result cannot be formatted back
		// into a keyword.
		switch (value)
		{
			case 1:
				return "all";
			case 2:
				return "braille";
			case 3:
				return "embossed";
			case 4:
				return "handheld";
			case 5:
				return "print";
			case 6:
				return "projection";
			case 7:
				return "screen";
			case 8:
				return "speech";
			case 9:
				return "tty";
			case 10:
				return "tv";
			default:
				throw new ArgumentException2("value");
		}
	}

	/** 
	 Parses the specified CSS keyword to determine the associated token.
	 
	 @param keyword The CSS keyword to match.
	 @param token Receives the associated token value in its first element;
	 0 if the keyword is unknown.
	 @return <see langword="true"/> if the keyword was successfully parsed;
	 otherwise, <see langword="false"/>.
	*/
	@Override
	public boolean parseKeyword(String keyword, final int[] token)
	{
		// Token is index plus one; for example, "print" at index 4 gives 5. Unlike the other
		// mappers here, an unknown keyword does not throw: it sets token to 0 and returns false.
		switch (mediaTypeKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 1;
				return true;

			case 1:
				token[0] = 2;
				return true;

			case 2:
				token[0] = 3;
				return true;

			case 3:
				token[0] = 4;
				return true;

			case 4:
				token[0] = 5;
				return true;

			case 5:
				token[0] = 6;
				return true;

			case 6:
				token[0] = 7;
				return true;

			case 7:
				token[0] = 8;
				return true;

			case 8:
				token[0] = 9;
				return true;

			case 9:
				token[0] = 10;
				return true;

			default:
				token[0] = 0;
				return false;
		}
	}
}
