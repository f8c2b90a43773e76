/*
 * Maps ten ligature keywords to codes 0 to 9 and back, pairing each ligature keyword with its no-
 * form on adjacent codes, such as common-ligatures 2 and no-common-ligatures 3.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

public class FontLigatures extends CssKeywordCodec {
	/**
	 * The order sets the codes: normal 0, none 1, then each ligature keyword followed by its no-
	 * form, so contextual is 8 and no-contextual 9.
	 */
	private static final KeywordTable fontLigatureKeywords = new KeywordTable("normal", "none", "common-ligatures", "no-common-ligatures", "discretionary-ligatures", "no-discretionary-ligatures", "historical-ligatures", "no-historical-ligatures", "contextual", "no-contextual");

	public FontLigatures()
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
				return "none";
			case 2:
				return "common-ligatures";
			case 3:
				return "no-common-ligatures";
			case 4:
				return "discretionary-ligatures";
			case 5:
				return "no-discretionary-ligatures";
			case 6:
				return "historical-ligatures";
			case 7:
				return "no-historical-ligatures";
			case 8:
				return "contextual";
			case 9:
				return "no-contextual";
		}
		// Codes outside 0 to 9 throw.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// Writes the code into value[0]; the caller must supply an array of at least one element,
		// and an unmatched keyword throws.
		switch (fontLigatureKeywords.indexOf(StringHelper.normalize(keyword)))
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
			case 8:
				value[0] = 8;
				return true;
			case 9:
				value[0] = 9;
				return true;
		}
		throw new ArgumentException2("value");
	}
}
