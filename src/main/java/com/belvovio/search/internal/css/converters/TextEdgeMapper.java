/*
 * Maps text-edge keywords to TextEdgeValue constants and back. parse normalizes its input, finds
 * the keyword's index in a six-entry static table and writes the matching constant to result[0],
 * while toKeyword turns getValue codes 0..5 into strings. The Object[] overload casts and
 * delegates to the typed parse.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.lib.imaging.internal.lookup.KeywordTable;
import com.belvovio.search.internal.core.lib.imaging.internal.values.TextEdgeValue;

class TextEdgeMapper extends EnumConverter<TextEdgeValue>
{
	/**
	 * parse relies on these positions. For example, "middle" at index 3 yields MIDDLE, so entries
	 * must only be appended, each with a matching case.
	 */
	private static final KeywordTable keywords = new KeywordTable
	(
		"before-edge",
		"text-before-edge",
		"central",
		"middle",
		"hanging",
		"mathematical"
	);
	
	@Override
	public String toKeyword(TextEdgeValue value)
	{
		// A null value throws NullPointerException at getValue; codes outside 0..5 reach the
		// default and throw.
		switch (value.getValue()) 
		{
			case 0:
				return "before-edge";
			case 1:
				return "text-before-edge";
			case 2:
				return "central";
			case 3:
				return "middle";
			case 4:
				return "hanging";
			case 5:
				return "mathematical";
			default:
				throw new InvalidArgumentException("value");
		}
	}
	
	// Stores the matching value in result[0]; returns false for an unknown keyword.
	public boolean parse(String keyword, TextEdgeValue[] result)
	{
		switch (TextEdgeMapper.keywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				result[0] = TextEdgeValue.BEFORE_EDGE;
				return true;
			case 1:
				result[0] = TextEdgeValue.TEXT_BEFORE_EDGE;
				return true;
			case 2:
				result[0] = TextEdgeValue.CENTRAL;
				return true;
			case 3:
				result[0] = TextEdgeValue.MIDDLE;
				return true;
			case 4:
				result[0] = TextEdgeValue.HANGING;
				return true;
			case 5:
				result[0] = TextEdgeValue.MATHEMATICAL;
				return true;
			// Unmatched keywords return false and leave result[0] as it was.
			default:
				return false;
		}
	}
	
	/**
	 * The cast throws ClassCastException unless the runtime array type is TextEdgeValue[].
	 */
	@Override
	public boolean parse(String keyword, Object[] args)
	{
		return this.parse(keyword, (TextEdgeValue[]) args);
	}
}
