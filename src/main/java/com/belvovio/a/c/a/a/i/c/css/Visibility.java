/*
 * Maps visible and hidden to codes 0 and 1 and back.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

public class Visibility extends CssKeywordCodec {
	/**
	 * Position gives the code, so visible is 0 and hidden 1.
	 */
	private static final KeywordTable visibilityKeywords = new KeywordTable("visible", "hidden");

	public Visibility()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		// Codes other than 0 or 1 throw.
		switch (value)
		{
			case 0:
				return "visible";
			case 1:
				return "hidden";
		}
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] token)
	{
		// Writes token[0]; a keyword outside the table throws.
		switch (visibilityKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 0;
				return true;
			case 1:
				token[0] = 1;
				return true;
		}
		throw new ArgumentException2("value");
	}
}
