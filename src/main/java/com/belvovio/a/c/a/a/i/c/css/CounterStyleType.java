/*
 * Converts counter style type keywords to integer codes 0 to 6 and back; toKeyword numbers them
 * repeating, numeric, alphabetic, symbolic, additive, non-repeating, override.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 The keyword table is in alphabetical order; parse maps each table position
 to the value numbering used by toKeyword.
 </summary>
*/
public class CounterStyleType extends CssKeywordCodec {
	private static final KeywordTable counterStyleKeywords = new KeywordTable("additive", "alphabetic", "non-repeating", "numeric", "override", "repeating", "symbolic");

	public CounterStyleType()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "repeating";
			case 1:
				return "numeric";
			case 2:
				return "alphabetic";
			case 3:
				return "symbolic";
			case 4:
				return "additive";
			case 5:
				return "non-repeating";
			case 6:
				return "override";
		}
		// Codes outside 0 to 6 throw.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] token)
	{
		// Example: numeric sits at table position 3, so case 3 stores 1, and toKeyword(1) returns
		// numeric again; adding a keyword to the table shifts the positions after it, so every
		// later case must be updated to keep the codes unchanged.
		switch (counterStyleKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 4;
				return true;
			case 1:
				token[0] = 2;
				return true;
			case 2:
				token[0] = 5;
				return true;
			case 3:
				token[0] = 1;
				return true;
			case 4:
				token[0] = 6;
				return true;
			case 5:
				token[0] = 0;
				return true;
			case 6:
				token[0] = 3;
				return true;
		}
		throw new ArgumentException2("token");
	}
}
