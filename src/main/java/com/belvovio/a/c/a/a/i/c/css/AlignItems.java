/*
 * Maps align-items keywords to integer codes 0 to 4 and back; parse and toKeyword use the same
 * order, so toKeyword(n) returns the keyword whose parse gives n.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 flex-start | flex-end | center | baseline | stretch
 </summary>
*/
public class AlignItems extends CssKeywordCodec {
	/**
	 * A keyword's position in this table is the code parse stores, so reordering it changes every
	 * code.
	 */
	private static final KeywordTable alignItemsKeywords = new KeywordTable("flex-start", "flex-end", "center", "baseline", "stretch");

	public AlignItems()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "flex-start";
			case 1:
				return "flex-end";
			case 2:
				return "center";
			case 3:
				return "baseline";
			case 4:
				return "stretch";
		}
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// Writes the code into value[0]; an unmatched keyword throws rather than returning false.
		switch (alignItemsKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				value[0] = 0;
				return true;
			case 1:
				value[0] = 1;
				return true;
			case 2:
				value[0] = 2;
				return true;
			case 3:
				value[0] = 3;
				return true;
			case 4:
				value[0] = 4;
				return true;
		}
		throw new ArgumentException2("value");
	}
}
