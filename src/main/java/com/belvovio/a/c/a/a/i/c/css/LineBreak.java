/*
 * Maps the line-break keywords auto, loose, normal and strict to codes 0 to 3 and back.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 auto | loose | normal | strict
 
 </summary>
*/
public class LineBreak extends CssKeywordCodec {
	/**
	 * The code equals the position here, so normal is 2, not 0.
	 */
	private static final KeywordTable lineBreakKeywords = new KeywordTable("auto", "loose", "normal", "strict");

	public LineBreak()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "auto";
			case 1:
				return "loose";
			case 2:
				return "normal";
			case 3:
				return "strict";
		}
		// Any code outside 0 to 3 throws.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// Puts the code in value[0], which must exist; a miss throws rather than returning false.
		switch (lineBreakKeywords.indexOf(StringHelper.normalize(keyword)))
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
		}
		throw new ArgumentException2("value");
	}
}
