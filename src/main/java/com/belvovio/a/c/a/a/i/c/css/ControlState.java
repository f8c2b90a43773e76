/*
 * Maps control-state keywords to codes 0 to 4 and back, with parse and toKeyword sharing one
 * numbering; for example parse stores 3 for inactive and toKeyword(3) returns inactive.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 auto | normal | active | inactive | disabled
 </summary>
*/
public class ControlState extends CssKeywordCodec {
	/**
	 * Table position equals the code, so its order must match the cases in toKeyword.
	 */
	private static final KeywordTable controlStateKeywords = new KeywordTable("auto", "normal", "active", "inactive", "disabled");

	public ControlState()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "auto";
			case 1:
				return "normal";
			case 2:
				return "active";
			case 3:
				return "inactive";
			case 4:
				return "disabled";
		}
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] value)
	{
		// Puts the code in value[0]; keywords not in the table throw, so a normal return is always
		// true.
		switch (controlStateKeywords.indexOf(StringHelper.normalize(keyword)))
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
