/*
 * Describes one numbered list item: its numbering style, the number string for each level, and the
 * rendered text, along with its level index and links to neighbouring levels. The constructor
 * rejects a null style, numbers array or text with NullPointerException, so the matching methods
 * read them without checks. continuesList and sameListAs compare an item with the one before it,
 * deciding whether it opens a deeper level of the same list or stays on the same list and level.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.StringUtils2;

final class ListNumberingInfo
{


	ListNumberingInfo(NumberingStyle style, String[] number, String text)
	{
		if (style == null) throw new NullPointerException("numberingStyle"); //$NON-NLS-1$
		if (number == null) throw new NullPointerException("numbers"); //$NON-NLS-1$
		if (text == null) throw new NullPointerException("numberingText"); //$NON-NLS-1$
		this.numberingStyle = style;
		numbers = number;
		numberingText = text;
	}

	final int getLevelIndex() { return levelIndex; }
	final void setLevelIndex(int value) { levelIndex = value; }

	final NumberingLevel getPreviousLevel() { return previousLevel; }
	final void setPreviousLevel(NumberingLevel value) { previousLevel = value; }

	final NumberingLevel getNextLevel() { return nextLevel; }
	final void setNextLevel(NumberingLevel value) { nextLevel = value; }

	final NumberingStyle getNumberingStyle() { return numberingStyle; }
	final String getText() { return numberingText; }

	/**
	 * A single-level style always gives level 0; otherwise the level is the index of the last
	 * number, so {1,2,3} gives 2.
	 */
	final int getListLevelNumber()
	{
		return numberingStyle.isSingleLevel() ? 0 : (numbers.length - 1);
	}

	//#region --------------------------------------------- MATCHING ----------------------------------------------------
	// Determines whether this item is a part of the same listinfo as prevItem.
	final boolean continuesList(ListNumberingInfo prevItem)
	{
		return numberingStyle.isContinuable() &&
			(numberingStyle == prevItem.numberingStyle) && numberingStyle.acceptsNumber(lastNumber()) &&
			(numbers.length-1 == prevItem.numbers.length) && hasSameNumbersAs(prevItem);
	}

	/**
	 * With a shared single-level style any two items match. With a multi-level style, both items
	 * need the same count of numbers and must agree on all but the last. This item's last number,
	 * passed through convertNumber, must then equal prevItem's last number as stored.
	 */
	final boolean sameListAs(ListNumberingInfo prevItem)
	{
		if (numberingStyle != prevItem.numberingStyle)
			return false;
		if (numberingStyle.isSingleLevel())
			return true;
		if (numbers.length != prevItem.numbers.length)
			return false;
		if (!hasSameNumbersAs(prevItem))
			return false;
		// Compare last numbers
		return StringUtils2.equals(numberingStyle.convertNumber(lastNumber()), prevItem.lastNumber());
	}

	/**
	 * Compares each entry except this item's last against prevItem at the same index; both callers
	 * check lengths first, so prevItem has at least numbers.length-1 entries.
	 */
	private boolean hasSameNumbersAs(ListNumberingInfo prevItem)
	{
		for (int i = 0; i < numbers.length-1; ++i)
		{
			if (!StringUtils2.equals(numbers[i], prevItem.numbers[i]))
				return false;
		}
		return true;
	}

	/** Returns whether this item is a single-level numbering or a single number
	 accepted by the numbering style. */
	final boolean isSimpleNumbering()
	{
		return numberingStyle.isSingleLevel() ||
			(numbers.length == 1 && numberingStyle.acceptsNumber(numbers[0]));
	}
	//# endregion

	private String lastNumber()
	{
		// An empty numbers array makes this throw ArrayIndexOutOfBoundsException.
		return numbers[numbers.length-1];
	}

	private NumberingStyle numberingStyle;

	// Numbers relative to every list level.
	// For example: {1,2,3}
	private String[] numbers;

	// Text of the numbering.
	private String numberingText;

	private int levelIndex;
	private NumberingLevel nextLevel, previousLevel;
}
