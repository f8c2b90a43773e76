/*
 * Converts transform style values to and from the keywords "flat" and "preserve-3d". Both methods
 * number them 0 and 1 in the same order, toName by the getValue code and parse by table position.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.TransformStyle;

class TransformStyleConverter extends EnumConverter<TransformStyle>
{
	private static final KeywordTable transformStyleNames = new KeywordTable("flat", "preserve-3d");

	@Override
	public String toName(TransformStyle value)
	{
		switch (value.getValue())
		{
			case 0:
				return "flat";
			case 1:
				return "preserve-3d";
			default:
				// Any code other than 0 or 1 throws.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, TransformStyle[] result)
	{
		// Matching runs on the lowercased input, so "Preserve-3D" finds position 1 and yields
		// PRESERVE_3D.
		switch (transformStyleNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = TransformStyle.FLAT;
				return true;
			case 1:
				result[0] = TransformStyle.PRESERVE_3D;
				return true;
			default:
				// A miss leaves result[0] unchanged and returns false.
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		// The cast needs a TransformStyle[] at runtime or it throws ClassCastException.
		return parse(value, (TransformStyle[]) result);
	}
}
