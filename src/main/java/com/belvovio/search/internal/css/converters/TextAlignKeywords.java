/*
 * Converts TextAlign values to and from seven keywords: auto, left, center, right,
 * distribute-letter, distribute-space and line-edge. format turns a getValue integer from 0 to 6
 * into its keyword and throws for anything else. parse normalizes the input, finds its index in
 * the table and stores the matching constant in value[0]. Table order, integer order and case
 * order agree, so position 4 is distribute-letter in all three.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.TextAlign;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class TextAlignKeywords extends EnumConverter<TextAlign>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"auto",
		"left",
		"center",
		"right",
		"distribute-letter",
		"distribute-space",
		"line-edge");

	@Override
	public String format(TextAlign value)
	{
		switch (value.getValue())
		{
			case 0: return "auto";
			case 1: return "left";
			case 2: return "center";
			case 3: return "right";
			case 4: return "distribute-letter";
			case 5: return "distribute-space";
			case 6: return "line-edge";
		}
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, TextAlign[] value)
	{
		// Any index without a case, such as -1 for an unknown word, returns false and writes
		// nothing.
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = TextAlign.AUTO;
				return true;

			case 1:
				value[0] = TextAlign.LEFT;
				return true;

			case 2:
				value[0] = TextAlign.CENTER;
				return true;

			case 3:
				value[0] = TextAlign.RIGHT;
				return true;

			case 4:
				value[0] = TextAlign.DISTRIBUTE_LETTER;
				return true;

			case 5:
				value[0] = TextAlign.DISTRIBUTE_SPACE;
				return true;

			case 6:
				value[0] = TextAlign.LINE_EDGE;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		// The array passed in must be a TextAlign[] with at least one element, or the cast or
		// parse's write throws.
		return parse(str, (TextAlign[])value);
	}
}
