/*
 * Converts the two ruby-merge keywords to RubyMerge values and back. parse normalizes the input,
 * finds it in KEYWORDS and maps index 0 to EXCLUDE_RUBY and 1 to INCLUDE_RUBY. format reverses
 * this by numeric value. tryParse casts the untyped array and delegates.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.RubyMerge;

class RubyMergeConverter extends EnumConverter<RubyMerge>
{
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"exclude-ruby",
		"include-ruby");

	@Override
	public String format(RubyMerge value)
	{
		switch (value.getValue())
		{
			case 0:
				return "exclude-ruby";
			case 1:
				return "include-ruby";
			// Only values 0 and 1 have keywords; anything else throws.
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String str, RubyMerge[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = RubyMerge.EXCLUDE_RUBY;
				return true;
			case 1:
				result[0] = RubyMerge.INCLUDE_RUBY;
				return true;
			// Any other input returns false without writing to result.
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (RubyMerge[]) result);
	}
}
