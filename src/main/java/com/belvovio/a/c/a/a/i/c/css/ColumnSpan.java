/*
 * Maps column-span keywords to codes, none to 0 and all to 1, and back again with toKeyword.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 none | all
 </summary>
*/
public class ColumnSpan extends CssKeywordCodec {
	private static final KeywordTable columnSpanKeywords = new KeywordTable("none", "all");

	public ColumnSpan()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		// Any code other than 0 or 1 throws.
		switch (value)
		{
			case 0:
				return "none";
			case 1:
				return "all";
		}
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] token)
	{
		// The code is written into token[0], so the array needs at least one element; other
		// keywords throw.
		switch (columnSpanKeywords.indexOf(StringHelper.normalize(keyword)))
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
