/*
 * Maps font variant names to weight and style code pairs and back, reads a numeric length, and
 * collapses whitespace. The static block fills a shared name-to-FontVariant table through
 * registerVariant, and findVariant reads from it. variantName turns the two codes back into a name
 * from its own switch, without consulting the table.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.formatting.ref.Ref;

import java.util.HashMap;

final class CssUtils
{
	private static HashMap<String, FontVariant> fontVariantMap = new HashMap<String, FontVariant>();

	static
	{
		registerVariant("normal", 0, 0);
		registerVariant("bold", 1, 0);
		registerVariant("italic", 2, 0);
		registerVariant("bold-italic", 3, 0);
		registerVariant("script", 2, 1);
		registerVariant("bold-script", 1, 1);
		registerVariant("fraktur", 2, 2);
		registerVariant("bold-fraktur", 1, 2);
		registerVariant("sans-serif", 0, 4);
		registerVariant("bold-sans-serif", 1, 4);
		registerVariant("sans-serif-italic", 2, 4);
		registerVariant("sans-serif-bold-italic", 3, 4);
		registerVariant("double-struck", 2, 3);
		registerVariant("monospace", 2, 5);
	}

	/**
	 * Returns regex group 1, the optional sign and digits, as parsed by Base64Encoder.parseDouble.
	 * The unit only has to be one of the listed suffixes and does not change the result. Text that
	 * fails the pattern, such as "12 px" with an inner space, or a NaN parse, yields 1.
	 */
	static double parseLength(String text, double emSize)
	{
		com.belvovio.search.internal.border.internal.FontNameMatcher matcher;
		com.belvovio.search.internal.border.internal.Match match2;

		if ((match2 =
				(matcher = new com.belvovio.search.internal.border.internal.FontNameMatcher("^(-?[0-9]*\\.?[0-9]*)(em|ex|px|in|cm|mm|pt|pc|%)?$"))
						.match(StringUtils2.trim(text))).success())
		{
			if ((match2.getGroups().getCount() >= 2))
			{
				if (!Double.isNaN((emSize = Base64Encoder.parseDouble(match2.getGroups().get(1).getValue()))))
				{
					return emSize;
				}
			}
		}
		return 1d;
	}

	/**
	 * With bold set, the name is compared case-insensitively with "italic" when italic is true and
	 * with "normal" otherwise. With bold clear, the italic flag is ignored and only the exact
	 * strings "normal" or "italic" match.
	 */
	static boolean matchesVariant(String variant, boolean bold, boolean italic)
	{
		if ((bold))
		{
			return (StringUtils2.equalsIgnoreCase(variant, italic ? "italic" : "normal"));
		}
		else if (("normal".equals(variant)) || "italic".equals(variant))
		{
			return true;
		}
		return false;
	}

	static FontVariant findVariant(String name)
	{
		Ref rf = new Ref(null);
		// tryGet reports success and stores any hit in the Ref; on failure the Ref content is
		// discarded, so an unknown name yields null.
		boolean znv = (!MathUtil2.tryGet(fontVariantMap, name, rf));
		FontVariant font = (FontVariant)rf.get();
		if ((znv))
		{
			font = null;
		}
		return font;
	}

	static String variantName(int weight, int style)
	{
		// Weight only refines styles 1, 2 and 4. Style 3 and style 5 ignore it. Any other style,
		// such as 0, falls to the default branch, so (3, 0) gives "bold-italic" and an unlisted
		// weight gives "normal".
		switch (style)
		{
		case 1:
			if (weight == 1)
			{
				return "bold-script";
			}
			return "script";
		case 2:
			if (weight == 1)
			{
				return "bold-fraktur";
			}
			return "fraktur";
		case 3:
			return "double-struck";
		case 4:
			switch (weight)
			{
			case 1:
				return "bold-sans-serif";
			case 2:
				return "sans-serif-italic";
			case 3:
				return "sans-serif-bold-italic";
			default:
				return "sans-serif";
			}
		case 5:
			return "monospace";
		default:
			switch (weight)
			{
			case 1:
				return "bold";
			case 2:
				return "italic";
			case 3:
				return "bold-italic";
			default:
				return "normal";
			}
		}
	}

	/**
	 * Collapses all consecutive white spaces with one space.
	 */
	static String collapseWhitespace(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());

		// Starting as true drops leading whitespace, and a single space is written only before the
		// next non-space character, so trailing whitespace vanishes: "  a \t b\n" becomes "a b".
		boolean whitespace = true;
		for (int i = 0; i < text.length(); i++)
		{
			char c;
			boolean space =
					(c = text.charAt(i)) == ' ' || c == '\t' || c == '\r' || c == '\n';
			if (!space)
			{
				if (whitespace)
				{
					if (sb.length() > 0)
					{
						sb.append(' ');
					}
				}
				sb.append(c);
			}
			whitespace = space;
		}

		return sb.toString();
	}

	private static void registerVariant(String variantName, int weight, int style)
	{
		FontVariant aFontVariant = new FontVariant(weight, style);
		MathUtil2.put(fontVariantMap, variantName, aFontVariant);
	}
}
