/*
 * Maps the two keywords normal and small-caps to codes 0 and 1 and back.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 normal | small-caps
 </summary>
*/
public class FontVariantCaps extends CssKeywordCodec {
	private static final KeywordTable fontVariantCapsKeywords = new KeywordTable("normal", "small-caps");

	public FontVariantCaps()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		// Only 0 and 1 are valid; any other code throws.
		switch (value)
		{
			case 0:
				return "normal";
			case 1:
				return "small-caps";
		}
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] token)
	{
		// The code lands in token[0], so a null or empty array fails when the code is written;
		// unknown keywords throw.
		switch (fontVariantCapsKeywords.indexOf(StringHelper.normalize(keyword)))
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
