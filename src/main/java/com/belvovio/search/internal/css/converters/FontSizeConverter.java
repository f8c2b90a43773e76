/*
 * Converts CSS font-size keywords to FontSize constants and back. format switches on the
 * constant's numeric value. parse lowercases the text and switches on its position in
 * FONT_SIZE_NAMES. So the keyword order in the table, the numbers in format and the cases in parse
 * must stay aligned.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.css.FontSize;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.lookup.KeywordTable;

public class FontSizeConverter extends EnumConverter<FontSize>
{
	private static final KeywordTable FONT_SIZE_NAMES = new KeywordTable("xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large", "xxx-large");
	
	@Override
	public String format(FontSize value)
	{
		switch (value.getValue())
		{
			case 0: return "xx-small";
			case 1: return "x-small";
			case 2: return "small";
			case 3: return "medium";
			case 4: return "large";
			case 5: return "x-large";
			case 6: return "xx-large";
			case 7: return "xxx-large";
			default:
				throw new InvalidArgumentException("value");
		}
	}
	
	/**
	 * Writes result[0] only on a match; text such as "huge" falls to default, returns false and
	 * leaves the slot as it was. Example: "LARGE" lowers to "large", which is at index 4, giving
	 * FontSize.LARGE.
	 */
	public boolean parse(String value, FontSize[] result)
	{
		switch (FONT_SIZE_NAMES.indexOf(StringHelper.toLower(value)))
		{
			case 0: result[0] = FontSize.XX_SMALL;  return true;
			case 1: result[0] = FontSize.X_SMALL;   return true;
			case 2: result[0] = FontSize.SMALL;     return true;
			case 3: result[0] = FontSize.MEDIUM;    return true;
			case 4: result[0] = FontSize.LARGE;     return true;
			case 5: result[0] = FontSize.X_LARGE;   return true;
			case 6: result[0] = FontSize.XX_LARGE;  return true;
			case 7: result[0] = FontSize.XXX_LARGE; return true;
			default:
				return false;
		}
	}
	
	@Override
	public boolean tryParse(String value, Object[] result)
	{
		// The array passed in must be a FontSize[] at run time; a plain Object[] makes this cast
		// throw ClassCastException.
		return parse(value, (FontSize[])result);
	}
}
