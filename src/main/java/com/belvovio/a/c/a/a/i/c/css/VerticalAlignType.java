/*
 * Maps the vertical alignment keywords normal, sub and super to codes 0 to 2 and back.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 normal | sub | super
 </summary>
*/
public class VerticalAlignType extends CssKeywordCodec {
	/**
	 * The index of each keyword is the code parse stores.
	 */
	private static final KeywordTable verticalAlignKeywords = new KeywordTable("normal", "sub", "super");

	public VerticalAlignType()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "normal";
			case 1:
				return "sub";
			case 2:
				return "super";
		}
		// Codes outside 0 to 2 throw.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// The result goes in value[0]; keywords outside the table throw.
		switch (verticalAlignKeywords.indexOf(StringHelper.normalize(keyword)))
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
		}
		throw new ArgumentException2("value");
	}
}
