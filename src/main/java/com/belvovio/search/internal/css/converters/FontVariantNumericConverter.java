/*
 * Maps the nine font-variant-numeric keywords to FontVariantNumeric constants and back. format
 * picks the keyword from the constant's numeric value 0 to 8. parse lowercases the input and uses
 * its index in VARIANT_NAMES, so the table order, the format cases and the parse cases must match
 * one for one. Generic callers enter through tryParseObject, which passes through tryParse to the
 * typed parse.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.css.FontVariantNumeric;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.lookup.KeywordTable;

class FontVariantNumericConverter extends EnumConverter<FontVariantNumeric>
{
	private static final KeywordTable VARIANT_NAMES = new KeywordTable
		(
			"normal",
			"lining-nums",
			"oldstyle-nums",
			"proportional-nums",
			"tabular-nums",
			"diagonal-fractions",
			"stacked-fractions",
			"ordinal",
			"slashed-zero"
		);
	
	@Override
	public String format(FontVariantNumeric value)
	{
		switch (value.getValue())
		{
			case 0: return "normal";
			case 1: return "lining-nums";
			case 2: return "oldstyle-nums";
			case 3: return "proportional-nums";
			case 4: return "tabular-nums";
			case 5: return "diagonal-fractions";
			case 6: return "stacked-fractions";
			case 7: return "ordinal";
			case 8: return "slashed-zero";
			default:
				// Any numeric value outside 0 to 8 throws rather than falling back to a keyword.
				throw new InvalidArgumentException("value");
		}
	}
	
	public boolean parse(String value, FontVariantNumeric[] result)
	{
		switch (VARIANT_NAMES.indexOf(StringHelper.toLower(value)))
		{
			case 0: result[0] = FontVariantNumeric.NORMAL;             return true;
			case 1: result[0] = FontVariantNumeric.LINING_NUMS;        return true;
			case 2: result[0] = FontVariantNumeric.OLDSTYLE_NUMS;      return true;
			case 3: result[0] = FontVariantNumeric.PROPORTIONAL_NUMS;  return true;
			case 4: result[0] = FontVariantNumeric.TABULAR_NUMS;       return true;
			case 5: result[0] = FontVariantNumeric.DIAGONAL_FRACTIONS; return true;
			case 6: result[0] = FontVariantNumeric.STACKED_FRACTIONS;  return true;
			case 7: result[0] = FontVariantNumeric.ORDINAL;            return true;
			case 8: result[0] = FontVariantNumeric.SLASHED_ZERO;       return true;
			default:
				// An unknown keyword leaves result[0] untouched, so callers must rely on the
				// returned false.
				return false;
		}
	}
	
	@Override
	public boolean tryParseObject(String value, Object[] result)
	{
		return tryParse(value, result);
	}
	
	/**
	 * The array must be a FontVariantNumeric[] at run time; a plain Object[] makes the cast throw
	 * ClassCastException.
	 */
	public boolean tryParse(String value, Object[] result)
	{
		return parse(value, (FontVariantNumeric[])result);
	}
}
