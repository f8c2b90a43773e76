/*
 * Maps line-height box keywords to codes 0 to 3 and back, with parse and toKeyword using the
 * table's order.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 inline-line-height | block-line-height | max-height | grid-height
 </summary>
*/
public class LineHeightBox extends CssKeywordCodec {
	/**
	 * The index in this table is the code: max-height is 2 and grid-height 3.
	 */
	private static final KeywordTable lineHeightBoxKeywords = new KeywordTable("inline-line-height", "block-line-height", "max-height", "grid-height");

	public LineHeightBox()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "inline-line-height";
			case 1:
				return "block-line-height";
			case 2:
				return "max-height";
			case 3:
				return "grid-height";
		}
		// Codes outside 0 to 3 throw.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] token)
	{
		// The code goes into token[0], so the caller needs an array of at least one element;
		// unmatched keywords throw.
		switch (lineHeightBoxKeywords.indexOf(StringHelper.normalize(keyword)))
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
		}
		throw new ArgumentException2("token");
	}
}
