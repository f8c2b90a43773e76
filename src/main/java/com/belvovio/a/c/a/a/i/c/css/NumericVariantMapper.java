package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

/**
 * Maps font numeric variant keywords to tokens 0 through 8 and back.
 */
public class NumericVariantMapper extends CssKeywordCodec
{
	/**
	 * Table index equals token for every entry, so parseKeyword copies the index. Inserting an
	 * entry here shifts all later tokens unless the cases change too.
	 */
	private static final KeywordTable numericKeywords = new KeywordTable(
		"normal",
		"lining-nums",
		"oldstyle-nums",
		"proportional-nums",
		"tabular-nums",
		"diagonal-fractions",
		"stacked-fractions",
		"ordinal",
		"slashed-zero");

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
				return "normal";
			case 1:
				return "lining-nums";
			case 2:
				return "oldstyle-nums";
			case 3:
				return "proportional-nums";
			case 4:
				return "tabular-nums";
			case 5:
				return "diagonal-fractions";
			case 6:
				return "stacked-fractions";
			case 7:
				return "ordinal";
			case 8:
				return "slashed-zero";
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
		// token needs at least one element. Any index outside 0..8 throws before token is written.
		switch (numericKeywords.indexOf(StringHelper.normalize(keyword)))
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

			case 5:
				token[0] = 5;
				return true;

			case 6:
				token[0] = 6;
				return true;

			case 7:
				token[0] = 7;
				return true;

			case 8:
				token[0] = 8;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}
}
