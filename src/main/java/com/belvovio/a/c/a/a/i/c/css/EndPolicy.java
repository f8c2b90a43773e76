/*
 * Maps end-policy keywords to codes 0 to 4 in the order none, first, last, force-end, allow-end,
 * and back with toKeyword.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 none | first | last | force-end | allow-end
 </summary>
*/
public class EndPolicy extends CssKeywordCodec {
	/**
	 * Each keyword's index here is the code that parse stores.
	 */
	private static final KeywordTable endPolicyKeywords = new KeywordTable("none", "first", "last", "force-end", "allow-end");

	public EndPolicy()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "none";
			case 1:
				return "first";
			case 2:
				return "last";
			case 3:
				return "force-end";
			case 4:
				return "allow-end";
		}
		// Negative or larger codes end here.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// The code goes into value[0], which must exist; an unknown keyword throws, so a normal
		// return is always true.
		switch (endPolicyKeywords.indexOf(StringHelper.normalize(keyword)))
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
