/*
 * Maps justify-content keywords to codes 0 to 4 and back, using the same codes as the first five
 * flex alignment keywords.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

public class JustifyContent extends CssKeywordCodec {
	/**
	 * Table order defines the codes that parse stores and toKeyword reads.
	 */
	private static final KeywordTable justifyContentKeywords = new KeywordTable("flex-start", "flex-end", "center", "space-between", "space-around");

	public JustifyContent()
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
		}
		// Unlike the flex alignment codec there is no code 5; it throws like any other unlisted
		// value.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// Stores the code in value[0]; unknown keywords throw.
		switch (justifyContentKeywords.indexOf(StringHelper.normalize(keyword)))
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
