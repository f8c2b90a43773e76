/*
 * Maps the position keywords top, center, bottom, left and right to codes 0 to 4 and back.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 top | center | bottom | left | right
 </summary>
*/
public class PositionKeyword extends CssKeywordCodec {
	/**
	 * Vertical keywords come first and horizontal ones after, with center at 1; each index is the
	 * code parse stores.
	 */
	private static final KeywordTable positionKeywords = new KeywordTable("top", "center", "bottom", "left", "right");

	public PositionKeyword()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "top";
			case 1:
				return "center";
			case 2:
				return "bottom";
			case 3:
				return "left";
			case 4:
				return "right";
		}
		// Codes outside 0 to 4 throw.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] token)
	{
		// Stores the code in token[0]; an unknown keyword throws.
		switch (positionKeywords.indexOf(StringHelper.normalize(keyword)))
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
		}
		throw new ArgumentException2("token");
	}
}
