/*
 * Converts page margin box names, including their leading at-sign, to PageMarginBox constants and
 * back. parse normalizes the input, looks it up in KEYWORDS and switches on the index. format
 * switches on getValue() and returns the literal name. tryParse adapts the untyped Object[] call
 * to parse. The sixteen table entries, parse cases and format cases are parallel and must be
 * edited together.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.PageMarginBox;

class PageMarginBoxConverter extends EnumConverter<PageMarginBox>
{
	/**
	 * Entries carry the at-sign, so input matches only if it still begins with "@" after
	 * normalizing. Indices 0 to 4 are the top boxes, 5 to 9 the bottom, 10 to 12 the left and 13
	 * to 15 the right.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"@top-left-corner",
		"@top-left",
		"@top-center",
		"@top-right",
		"@top-right-corner",
		"@bottom-left-corner",
		"@bottom-left",
		"@bottom-center",
		"@bottom-right",
		"@bottom-right-corner",
		"@left-top",
		"@left-middle",
		"@left-bottom",
		"@right-top",
		"@right-middle",
		"@right-bottom");

	/**
	 * Values outside 0 to 15 have no name and throw InvalidArgumentException.
	 */
	@Override
	public String format(PageMarginBox value)
	{
		switch (value.getValue())
		{
			case 0:
				return "@top-left-corner";
			case 1:
				return "@top-left";
			case 2:
				return "@top-center";
			case 3:
				return "@top-right";
			case 4:
				return "@top-right-corner";
			case 5:
				return "@bottom-left-corner";
			case 6:
				return "@bottom-left";
			case 7:
				return "@bottom-center";
			case 8:
				return "@bottom-right";
			case 9:
				return "@bottom-right-corner";
			case 10:
				return "@left-top";
			case 11:
				return "@left-middle";
			case 12:
				return "@left-bottom";
			case 13:
				return "@right-top";
			case 14:
				return "@right-middle";
			case 15:
				return "@right-bottom";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String str, PageMarginBox[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = PageMarginBox.TOP_LEFT_CORNER;
				return true;
			case 1:
				result[0] = PageMarginBox.TOP_LEFT;
				return true;
			case 2:
				result[0] = PageMarginBox.TOP_CENTER;
				return true;
			case 3:
				result[0] = PageMarginBox.TOP_RIGHT;
				return true;
			case 4:
				result[0] = PageMarginBox.TOP_RIGHT_CORNER;
				return true;
			case 5:
				result[0] = PageMarginBox.BOTTOM_LEFT_CORNER;
				return true;
			case 6:
				result[0] = PageMarginBox.BOTTOM_LEFT;
				return true;
			case 7:
				result[0] = PageMarginBox.BOTTOM_CENTER;
				return true;
			case 8:
				result[0] = PageMarginBox.BOTTOM_RIGHT;
				return true;
			case 9:
				result[0] = PageMarginBox.BOTTOM_RIGHT_CORNER;
				return true;
			case 10:
				result[0] = PageMarginBox.LEFT_TOP;
				return true;
			case 11:
				result[0] = PageMarginBox.LEFT_MIDDLE;
				return true;
			case 12:
				result[0] = PageMarginBox.LEFT_BOTTOM;
				return true;
			case 13:
				result[0] = PageMarginBox.RIGHT_TOP;
				return true;
			case 14:
				result[0] = PageMarginBox.RIGHT_MIDDLE;
				return true;
			case 15:
				result[0] = PageMarginBox.RIGHT_BOTTOM;
				return true;
			// Anything else, including a name written without the at-sign, returns false without
			// writing to result.
			default:
				return false;
		}
	}

	/**
	 * The cast fails with ClassCastException if the array's runtime type is not PageMarginBox[].
	 */
	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (PageMarginBox[]) result);
	}
}
