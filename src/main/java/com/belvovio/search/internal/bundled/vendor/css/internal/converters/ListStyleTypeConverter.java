/*
 * Converts the fifteen list-style-type keywords to ListStyleType constants and back. parse
 * normalizes the input, finds its index in KEYWORDS and switches on that index to choose a
 * constant. format switches on getValue() and returns the matching literal. tryParse casts the
 * generic Object[] to ListStyleType[] and delegates. The table, the parse cases and the format
 * cases form three parallel lists that must stay aligned.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.ListStyleType;

class ListStyleTypeConverter extends EnumConverter<ListStyleType>
{
	/**
	 * Entries occupy indices 0 to 14. Adding a keyword means adding a case to both parse and
	 * format at the same position.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"disc",
		"circle",
		"square",
		"decimal",
		"decimal-leading-zero",
		"lower-roman",
		"upper-roman",
		"lower-greek",
		"lower-latin",
		"upper-latin",
		"armenian",
		"georgian",
		"lower-alpha",
		"upper-alpha",
		"none");

	/**
	 * Any value outside 0 to 14 throws InvalidArgumentException. A null value fails earlier, at
	 * the getValue() call.
	 */
	@Override
	public String format(ListStyleType value)
	{
		switch (value.getValue())
		{
			case 0:
				return "disc";
			case 1:
				return "circle";
			case 2:
				return "square";
			case 3:
				return "decimal";
			case 4:
				return "decimal-leading-zero";
			case 5:
				return "lower-roman";
			case 6:
				return "upper-roman";
			case 7:
				return "lower-greek";
			case 8:
				return "lower-latin";
			case 9:
				return "upper-latin";
			case 10:
				return "armenian";
			case 11:
				return "georgian";
			case 12:
				return "lower-alpha";
			case 13:
				return "upper-alpha";
			case 14:
				return "none";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	/**
	 * Example: "decimal-leading-zero" normalizes and is found at index 4, so result[0] becomes
	 * DECIMAL_LEADING_ZERO and the method returns true.
	 */
	public boolean parse(String str, ListStyleType[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = ListStyleType.DISC;
				return true;
			case 1:
				result[0] = ListStyleType.CIRCLE;
				return true;
			case 2:
				result[0] = ListStyleType.SQUARE;
				return true;
			case 3:
				result[0] = ListStyleType.DECIMAL;
				return true;
			case 4:
				result[0] = ListStyleType.DECIMAL_LEADING_ZERO;
				return true;
			case 5:
				result[0] = ListStyleType.LOWER_ROMAN;
				return true;
			case 6:
				result[0] = ListStyleType.UPPER_ROMAN;
				return true;
			case 7:
				result[0] = ListStyleType.LOWER_GREEK;
				return true;
			case 8:
				result[0] = ListStyleType.LOWER_LATIN;
				return true;
			case 9:
				result[0] = ListStyleType.UPPER_LATIN;
				return true;
			case 10:
				result[0] = ListStyleType.ARMENIAN;
				return true;
			case 11:
				result[0] = ListStyleType.GEORGIAN;
				return true;
			case 12:
				result[0] = ListStyleType.LOWER_ALPHA;
				return true;
			case 13:
				result[0] = ListStyleType.UPPER_ALPHA;
				return true;
			case 14:
				result[0] = ListStyleType.NONE;
				return true;
			// No match leaves result[0] untouched and returns false.
			default:
				return false;
		}
	}

	/**
	 * The cast throws ClassCastException if the caller's array is not a ListStyleType[].
	 */
	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (ListStyleType[]) result);
	}
}
