/*
 * Maps the resize mode keywords none, manual and auto to codes 0, 1 and 2 and back.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 none | manual | auto
 </summary>
*/
public class ResizeMode extends CssKeywordCodec {
	/**
	 * Each keyword's index here is its code.
	 */
	private static final KeywordTable resizeModeKeywords = new KeywordTable("none", "manual", "auto");

	public ResizeMode()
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
				return "manual";
			case 2:
				return "auto";
		}
		// Codes other than 0 to 2 throw.
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// Writes value[0], which must exist; any keyword not in the table throws.
		switch (resizeModeKeywords.indexOf(StringHelper.normalize(keyword)))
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
		}
		throw new ArgumentException2("value");
	}
}
