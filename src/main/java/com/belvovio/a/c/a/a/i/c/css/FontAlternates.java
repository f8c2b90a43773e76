/*
 * Maps font alternates keywords to codes 0 to 7 and back, each code being the keyword's position
 * in the table, from normal at 0 to annotation at 7.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 normal | stylistic | historical-forms | styleset | character-variant | swash | ornaments | annotation
 </summary>
*/
public class FontAlternates extends CssKeywordCodec {
	/**
	 * Inserting a keyword in the middle would shift the codes after it and must be matched in both
	 * switches.
	 */
	private static final KeywordTable fontAlternatesKeywords = new KeywordTable("normal", "stylistic", "historical-forms", "styleset", "character-variant", "swash", "ornaments", "annotation");

	public FontAlternates()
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
				return "stylistic";
			case 2:
				return "historical-forms";
			case 3:
				return "styleset";
			case 4:
				return "character-variant";
			case 5:
				return "swash";
			case 6:
				return "ornaments";
			case 7:
				return "annotation";
		}
		// Any value outside 0 to 7 throws.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// Stores the code in value[0], so the array must have at least one element; an unknown
		// keyword throws, so each normal return is true.
		switch (fontAlternatesKeywords.indexOf(StringHelper.normalize(keyword)))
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
			case 6:
				value[0] = 6;
				return true;
			case 7:
				value[0] = 7;
				return true;
		}
		throw new ArgumentException2("value");
	}
}
