/*
 * Translates flex alignment keywords to FlexAlignment constants and back. Parsing runs normalize,
 * then a KEYWORDS lookup, then a switch on the found index. Formatting switches on getValue() and
 * returns the keyword literal. tryParse adapts the generic Object[] signature to the typed parse.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.FlexAlignment;

class FlexAlignmentConverter extends EnumConverter<FlexAlignment>
{
	/**
	 * Each keyword's index is the case parse switches on. For example, "center" sits at 2 and
	 * yields CENTER. Reordering this table without the switch would change which constant a
	 * keyword parses to.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"flex-start",
		"flex-end", 
		"center",
		"space-between", 
		"space-around");

	@Override
	public String format(FlexAlignment value)
	{
		switch (value.getValue())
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
			default:
				throw new InvalidArgumentException("value");
		}
	}

	/**
	 * The caller passes a one-slot array. Only result[0] is written, and only when a keyword
	 * matches.
	 */
	public boolean parse(String str, FlexAlignment[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = FlexAlignment.FLEX_START;
				return true;
			case 1:
				result[0] = FlexAlignment.FLEX_END;
				return true;
			case 2:
				result[0] = FlexAlignment.CENTER;
				return true;
			case 3:
				result[0] = FlexAlignment.SPACE_BETWEEN;
				return true;
			case 4:
				result[0] = FlexAlignment.SPACE_AROUND;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (FlexAlignment[]) result);
	}
}
