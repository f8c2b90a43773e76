/*
 * Maps consider-shifts and disregard-shifts to codes 0 and 1 and back.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 consider-shifts | disregard-shifts
 </summary>
*/
public class ShiftMode extends CssKeywordCodec {
	/**
	 * Table order fixes the codes, so consider-shifts is 0 and disregard-shifts 1.
	 */
	private static final KeywordTable shiftModeKeywords = new KeywordTable("consider-shifts", "disregard-shifts");

	public ShiftMode()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		// Any code but 0 or 1 throws.
		switch (value)
		{
			case 0:
				return "consider-shifts";
			case 1:
				return "disregard-shifts";
		}
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] token)
	{
		// Stores the code in token[0], which must exist; unmatched keywords throw.
		switch (shiftModeKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 0;
				return true;
			case 1:
				token[0] = 1;
				return true;
		}
		throw new ArgumentException2("token");
	}
}
