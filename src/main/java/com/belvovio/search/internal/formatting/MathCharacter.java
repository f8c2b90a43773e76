package com.belvovio.search.internal.formatting;

final class MathCharacter extends MathElement
{
	@Override
	final int getMathObjectType()
	{
		return 2;
	}

	static boolean isCombiningMark(char ch)
	{
		return (ch >= '\u0300' && ch <= '\u036f') // Combining Diacritical Marks
			|| (ch >= '\u20d0' && ch <= '\u20ef') // Combining Diacritical Marks for Symbols
			|| isArrowOrTechnical(ch);
	}

	private static char clampToCombiningRange(char ch)
	{
		if (ch < '\u0300') return '\u0300';
		// ch >= '\u0300'
		if (ch <= '\u036f') return ch;
		// ch > '\u036f'
		if (ch < '\u20d0') return ch < '\u121f' ? '\u036f' : '\u20d0';
		// ch >= '\u20d0'
		if (ch <= '\u20ef') return ch;
		// ch > '\u20ef'
		return isArrowOrTechnical(ch) ? ch : '\u20ef';
	}

	private static boolean isArrowOrTechnical(char ch)
	{
		// Arrows block or Miscellaneous Technical block
		return (ch >= '\u2190' && ch <= '\u21ff') || (ch >= '\u2300' && ch <= '\u23ff');
	}

	final char getCharacter()
	{
		return (Character)getAttribute(0x3ac0);
	}

	final void setCharacter(char value)
	{
		// Clamping first means only combining, arrow or technical characters are ever stored.
		value = clampToCombiningRange(value);
		setAttribute(0x3ac0, value, value != '\u0302');
	}
}
