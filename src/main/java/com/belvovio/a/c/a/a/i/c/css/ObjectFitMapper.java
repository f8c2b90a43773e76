package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Maps object-fit keywords to tokens 0 through 4 and back.
 */
public class ObjectFitMapper extends CssKeywordCodec
{
	/**
	 * Index equals token here, so "scale-down" at index 4 is token 4. Keep this order in step with
	 * toKeyword.
	 */
	private static final KeywordTable objectFitKeywords = new KeywordTable(
		"fill",
		"contain",
		"cover",
		"none",
		"scale-down");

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
				return "fill";
			case 1:
				return "contain";
			case 2:
				return "cover";
			case 3:
				return "none";
			case 4:
				return "scale-down";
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
		// token needs at least one element. Indexes outside 0..4 throw before it is written.
		switch (objectFitKeywords.indexOf(StringHelper.normalize(keyword)))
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

			default:
				throw new ArgumentException2("token");
		}
	}
}
