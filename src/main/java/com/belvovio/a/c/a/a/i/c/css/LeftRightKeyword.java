/*
 * Maps eleven horizontal position and direction keywords to codes 0 to 10 and back, ordered from
 * left-side through center to right-side, then leftwards 9 and rightwards 10.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 left-side | far-left | left | center-left | center | center-right | right | far-right | right-side | leftwards | rightwards
 </summary>
*/
public class LeftRightKeyword extends CssKeywordCodec {
	/**
	 * Positions run left to right, so center sits at 4 between four keywords on each side, up to
	 * right-side at 8; a keyword's index is its code.
	 */
	private static final KeywordTable leftRightKeywords = new KeywordTable("left-side", "far-left", "left", "center-left", "center", "center-right", "right", "far-right", "right-side", "leftwards", "rightwards");

	public LeftRightKeyword()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "left-side";
			case 1:
				return "far-left";
			case 2:
				return "left";
			case 3:
				return "center-left";
			case 4:
				return "center";
			case 5:
				return "center-right";
			case 6:
				return "right";
			case 7:
				return "far-right";
			case 8:
				return "right-side";
			case 9:
				return "leftwards";
			case 10:
				return "rightwards";
		}
		// Codes outside 0 to 10 throw.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] token)
	{
		// Example: far-right is found at index 7 and token[0] becomes 7; toKeyword(7) returns
		// far-right. A keyword not in the table throws.
		switch (leftRightKeywords.indexOf(StringHelper.normalize(keyword)))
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
			case 9:
				token[0] = 9;
				return true;
			case 10:
				token[0] = 10;
				return true;
		}
		throw new ArgumentException2("token");
	}
}
