/*
 * Maps flex alignment keywords to codes 0 to 5 and back; the numbering matches the table order, so
 * for example space-around parses to 4 and toKeyword(4) gives space-around.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 flex-start | flex-end | center | space-between | space-around | stretch
 </summary>
*/
public class FlexAlignment extends CssKeywordCodec {
	/**
	 * Shares its first five keywords and their codes with the justify-content table, with stretch
	 * added as 5.
	 */
	private static final KeywordTable flexAlignKeywords = new KeywordTable("flex-start", "flex-end", "center", "space-between", "space-around", "stretch");

	public FlexAlignment()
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
				return "space-between";
			case 4:
				return "space-around";
			case 5:
				return "stretch";
		}
		// Codes beyond 5, or negative, throw.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// The result is written to value[0]; anything unmatched throws instead of returning false.
		switch (flexAlignKeywords.indexOf(StringHelper.normalize(keyword)))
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
			case 5:
				value[0] = 5;
				return true;
		}
		throw new ArgumentException2("value");
	}
}
