/*
 * Converts PseudoElement values to and from sixteen keyword names such as first-line, before,
 * hover and marker. parse looks the string up in the keyword table exactly as given, with no
 * normalize step, and stores the constant for the found index in value[0]. Unlike the other
 * converters here, it also writes NONE into value[0] when nothing matches. format works from
 * getValue, whose numbering starts at 1 and orders the keywords differently from the table.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.selectors.PseudoElement;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;

class PseudoElementKeywords extends EnumConverter<PseudoElement>
{
	/**
	 * Positions 0 to 15 are the case labels in parse; marker sits last here, at 15, but is integer
	 * 5 in format.
	 */
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"first-line",
		"first-letter",
		"before",
		"after",
		"first",
		"left",
		"right",
		"link",
		"visited",
		"focus",
		"active",
		"hover",
		"target",
		"default",
		"selection",
		"marker");

	@Override
	public String format(PseudoElement value)
	{
		// No case handles 0, so a value whose getValue is 0 or above 16 throws.
		switch (value.getValue())
		{
			case 1: return "first-line";
			case 2: return "first-letter";
			// Here after is 3 and before is 4, while the table holds before at 2 and after at 3.
			case 3: return "after";
			case 4: return "before";
			case 5: return "marker";
			case 6: return "first";
			case 7: return "left";
			case 8: return "right";
			case 9: return "link";
			case 10: return "visited";
			case 11: return "focus";
			case 12: return "active";
			case 13: return "hover";
			case 14: return "target";
			case 15: return "default";
			case 16: return "selection";
		}
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, PseudoElement[] value)
	{
		switch (keywords.indexOf(str))
		{
			case 0:
				value[0] = PseudoElement.FIRST_LINE;
				return true;

			case 1:
				value[0] = PseudoElement.FIRST_LETTER;
				return true;

			case 2:
				value[0] = PseudoElement.BEFORE;
				return true;

			case 3:
				value[0] = PseudoElement.AFTER;
				return true;

			case 4:
				value[0] = PseudoElement.FIRST;
				return true;

			case 5:
				value[0] = PseudoElement.LEFT;
				return true;

			case 6:
				value[0] = PseudoElement.RIGHT;
				return true;

			case 7:
				value[0] = PseudoElement.LINK;
				return true;

			case 8:
				value[0] = PseudoElement.VISITED;
				return true;

			case 9:
				value[0] = PseudoElement.FOCUS;
				return true;

			case 10:
				value[0] = PseudoElement.ACTIVE;
				return true;

			case 11:
				value[0] = PseudoElement.HOVER;
				return true;

			case 12:
				value[0] = PseudoElement.TARGET;
				return true;

			case 13:
				value[0] = PseudoElement.DEFAULT;
				return true;

			case 14:
				value[0] = PseudoElement.SELECTION;
				return true;

			case 15:
				value[0] = PseudoElement.MARKER;
				return true;

			// Every miss resets value[0] to NONE, so after a false result the caller still holds a
			// defined value.
			case -1:
			default:
				value[0] = PseudoElement.NONE;
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		// The cast throws ClassCastException unless the array's runtime type is PseudoElement[],
		// and parse needs at least one slot in it.
		return parse(str, (PseudoElement[])value);
	}
}
