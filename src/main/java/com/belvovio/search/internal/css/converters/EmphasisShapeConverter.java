/*
 * Converts emphasis shape values to and from keyword text. toName switches on the numeric code
 * from getValue, but parse switches on the keyword's position in an alphabetical table, so the two
 * numberings differ: "dot" is code 3 yet table position 1, and "none" is code 0 yet position 4.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.EmphasisShape;

class EmphasisShapeConverter extends EnumConverter<EmphasisShape>
{
	/**
	 * Entries are sorted by name, and parse relies on that order, so adding a keyword shifts the
	 * position of every later entry and renumbers its case.
	 */
	private static final KeywordTable emphasisShapeNames = new KeywordTable("circle", "dot", "double-circle", "filled", "none", "open",
		"sesame", "triangle");

	@Override
	public String toName(EmphasisShape value)
	{
		switch (value.getValue())
		{
			case 0:
				return "none";
			case 1:
				return "filled";
			case 2:
				return "open";
			case 3:
				return "dot";
			case 4:
				return "circle";
			case 5:
				return "double-circle";
			case 6:
				return "triangle";
			case 7:
				return "sesame";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, EmphasisShape[] result)
	{
		// Lowercasing first makes the match ignore case, so "Double-Circle" finds position 2 and
		// yields DOUBLE_CIRCLE.
		switch (emphasisShapeNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = EmphasisShape.CIRCLE;
				return true;
			case 1:
				result[0] = EmphasisShape.DOT;
				return true;
			case 2:
				result[0] = EmphasisShape.DOUBLE_CIRCLE;
				return true;
			case 3:
				result[0] = EmphasisShape.FILLED;
				return true;
			case 4:
				result[0] = EmphasisShape.NONE;
				return true;
			case 5:
				result[0] = EmphasisShape.OPEN;
				return true;
			case 6:
				result[0] = EmphasisShape.SESAME;
				return true;
			case 7:
				result[0] = EmphasisShape.TRIANGLE;
				return true;
			default:
				// Any other position, including a no-match result, leaves result[0] untouched and
				// reports failure.
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		return parse(value, (EmphasisShape[]) result);
	}
}
