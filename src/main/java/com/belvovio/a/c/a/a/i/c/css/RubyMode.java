/*
 * Maps the ruby keywords exclude-ruby and include-ruby to codes 0 and 1 and back.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.document.model.html.exceptions.ArgumentException2;
import com.belvovio.internal.conversion.document.model.html.styling.collections.KeywordTable;

/** 
 <summary>
 exclude-ruby | include-ruby
 </summary>
*/
public class RubyMode extends CssKeywordCodec {
	private static final KeywordTable rubyModeKeywords = new KeywordTable("exclude-ruby", "include-ruby");

	public RubyMode()
	{
	}

	@Override
	public String toKeyword(int value)
	{
		// Only 0 and 1 are accepted; other codes throw.
		switch (value)
		{
			case 0:
				return "exclude-ruby";
			case 1:
				return "include-ruby";
		}
		throw new ArgumentException2("value");
	}

	@Override
	public boolean parse(String keyword, int[] token)
	{
		// The code is placed in token[0], which needs at least one slot; unknown keywords throw
		// instead of returning false.
		switch (rubyModeKeywords.indexOf(StringHelper.normalize(keyword)))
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
