/*
 * Represents a run of spaces as a leaf text node that stores only its count and builds its text on
 * demand. Its widths, scale and indents depend on whether the run may break a line.
 * isLineBreakable computes this once from the layout options, isBreakAllowed and the line-start
 * position, then caches it in node flags. isBreakAllowed and isExpandable in turn read document
 * settings, the locale, paragraph format and node properties.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.DocumentNameChecker;
import com.belvovio.search.internal.border.internal.StringUtils2;

class TextRun extends TextNode
{
	/**
	 * Stored as a short; setLength clamps any int into 0 to Short.MAX_VALUE, so 40000 becomes
	 * 32767 and -5 becomes 0.
	 */
	private short length = 1;

	private TextRun()
	{
		// Used by split
	}

	TextRun(int len)
	{
		setLength(len);
	}

	@Override
	final int getTypeCode()
	{
		return 10754;
	}

	@Override
	final String getText()
	{
		return spacesOf(length);
	}

	static String spacesOf(int len)
	{
		// Counts 0 to 9 come from the precomputed table, so short runs share strings; longer
		// counts build a new string on each call.
		if (len < textCache.length)
		{
			return textCache[len];
		}
		return StringUtils2.repeat(' ', len);
	}

	/**
	 * This initializer runs before the static block below it, so the array exists by the time that
	 * block fills it.
	 */
	private static String[] textCache = new String[10];

	static
	{
		for (int i = 0; i < textCache.length; i++)
		{
			textCache[i] = StringUtils2.repeat(' ', i);
		}
	}

	@Override
	final int getLength()
	{
		return length;
	}

	@Override
	final boolean isLeaf()
	{
		return true;
	}

	final void setLength(int len)
	{
		if (len < 0)
		{
			setLength( (short) 0);
		}
		else if (len > Short.MAX_VALUE)
		{
			setLength(Short.MAX_VALUE);
		}
		else
		{
			length = (short)len;
		}
	}

	@Override
	final TextNode split(int pos) throws Exception
	{
		short len = length;
		if (pos > 0)
		{
			short len1 = length;
		}
		// The private constructor leaves length at 1 until the tree copier fills the new node from
		// position pos. This run is then truncated and the new one linked directly after it.
		TextRun result = new TextRun();

		getTreeCopier().copy(this, result, pos);

		truncate(0);

		insertAfter(result);

		return result;
	}

	@Override
	final boolean mergeFollowing(boolean flag) throws Exception
	{
		if (!isMergeable(2048, flag))
		{
			return false;
		}
		else
		{
			// Runs only once isMergeable has accepted the following node. The tree copier is
			// applied to this run and that node, which is then unlinked, so true means the next
			// node is gone.
			TreeCopier treeCopier = getTreeCopier();

			treeCopier.copy(this, (TextRun)(TextNode)getNext());
			removeNext();
			return true;
		}
	}

	@Override
	final int measureWidth(int pos) throws Exception
	{
		int len2;
		// Width at pos is one scaled space width plus the margin and the offset for pos.
		return (len2 = scaleValue(getSpaceWidth(), 1)) + getMargin() + getOffset(pos);
	}

	@Override
	final int getWidth() throws Exception
	{
		// Breakable runs multiply the space metric by the count, so width 5 and length 4 give 20;
		// other runs are measured by the tree copier.
		if (isLineBreakable())
		{
			return getContext().getMetrics().getSpaceCharWidth() * length;
		}
		return getTreeCopier().measure(this);
	}

	@Override
	final int getTextLength()
	{
		return length;
	}

	final int getSpaceWidth() throws Exception
	{
		if (isLineBreakable())
		{
			return getContext().getMetrics().getSpaceCharWidth();
		}
		// 32 is the space character code, so non-breakable runs use the ordinary space glyph
		// width.
		return getContext().getMetrics().getCharWidth(32);
	}

	@Override
	final int getPreferredWidth() throws Exception
	{
		if ((getOwner() == null) && (isLineBreakable()) && (getContext().isFullWidth()))
		{
			// Integer arithmetic gives one and a half font sizes, so size 21 gives 21 + 10 = 31.
			// Letter spacing is then added, counted twice when the run is expandable.
			return ((getContext().getFontSize() + (getContext().getFontSize() / 2))
					+ (getLetterSpacing() * (isExpandable() ? 2 : 1)));
		}
		return super.getPreferredWidth();
	}

	@Override
	protected final boolean canFastLayout() throws Exception
	{
		if ((isSpecial()) || (!isLineBreakable()) || (getContext().isFullWidth() == false))
		{
			return false;
		}
		return true;
	}

	@Override
	protected final float getScale() throws Exception
	{
		if (canFastLayout())
		{
			return getContext().getMetrics().getScaleFactor();
		}
		else
		{
			return super.getScale();
		}
	}

	@Override
	final boolean isTextual()
	{
		return true;
	}

	@Override
	final TextNode copy() throws Exception
	{
		TextRun result = new TextRun(this.length);
		this.copyTo(result);
		return result;
	}

	@Override
	final boolean isByteType() throws Exception
	{
		return (getElementType() == 5121);
	}

	@Override
	final int getHashSeed()
	{
		return 1517910393;
	}

	@Override
	final boolean isPlain() throws Exception
	{
		return (isLineBreakable() == false);
	}

	final boolean isLineBreakable() throws Exception
	{
		// flag 1024 marks that the result cached in flag 2048 is valid
		if (testFlag((short) 1024) == false)
		{
			// After flag 1024 is set, this is not recomputed here, so later changes to these
			// inputs are not seen until that flag is cleared.
			setFlag((short) 2048,
					((getContext().getMetrics().getLayoutOptions().isDisableWrap() == false) && (isBreakAllowed()) && (
							isAtLineStart() == false)));

			setFlag((short) 1024, true);
		}
		return testFlag((short) 2048);
	}

	@Override
	final boolean isBreakAllowed() throws Exception
	{
		ParagraphProps props;
		if ((getParagraph() == null))
		{
			return false;
		}
		boolean flag = (getDocumentSettings().getBalanceSingleByteDoubleByteWidth() == false);
		if (flag)
		{
			return false;
		}

		// Breaking is refused only when every clause holds: not the last run, a non-Far-East
		// locale or word wrap on, no wrap-after rule applying, a single-space span, and no
		// property 14. Any failing clause allows the break.
		if ((isLastRun() == false)
				&& (((ElementHelper.isFarEastLocale(getContext().getLocaleIdFarEast())) == false)
						|| (((ParagraphFormat3)((props = getParagraphProps()).getFormat())).getWordWrap()))
				&& ((getDocumentSettings().isLineBreakRuleEnabled() == false) || (canWrapAfter() == false))
				&& (isSingleByteSpan())
				&& (hasProperty(14) == false))
		{
			return false;
		}
		return true;
	}

	@Override
	final boolean isExpandable() throws Exception
	{
		return (
				(getParagraph() != null)
						&&
						((getDocumentSettings().getBalanceSingleByteDoubleByteWidth() == false)
								|| ((getContext().isFullWidth()) && (isSingleByteSpan()) && (
								hasProperty(2) == false) && (isLastRun() == false))));
	}

	private boolean isLastRun() throws Exception
	{
		TextContainer c;
		return (((c = (TextContainer)getContainer()).getLastRun(true, true) == this));
	}

	final int computeLeftIndent(int kind) throws Exception
	{
		if (getOwner() != null)
		{
			return 0;
		}
		if (hasProperty(8))
		{
			return 0;
		}
		int indent = 0;
		boolean flag = (getDocumentSettings().getBalanceSingleByteDoubleByteWidth());
		boolean flag1 = (flag == false);
		// Kinds other than 1 and 2 leave the indent at 0.
		switch (kind)
		{
		case 1:
			if (((flag1) || ((isSingleByteSpan()) && (hasProperty(6) == false))))
			{
				// A quarter of the base width rounded up, so base width 10 gives 3.
				indent = (int)Math.ceil(getBaseWidth() / 4.0);
			}
			break;
		case 2:
			boolean flag2;
			// The calculated indent is skipped when Word 97 rules and the balance setting are both
			// on and strict line breaking is off.
			if (((flag2 = (getDocumentSettings().getUseWord97LineBreakRules() && getDocumentSettings()
					.getBalanceSingleByteDoubleByteWidth() && (getContext().getMetrics().getLayoutOptions().isStrictLineBreak() == false))) == false)
					&& ((flag1) || (isSingleByteSpan())))
			{
				boolean isLatinText =
						((flag)
								&& (getContext().isFullWidth() == false));
				indent =
						DocumentNameChecker.calculate(getBaseWidth(), getContext().getMetrics(),
								isLatinText);
			}
			break;
		}
		return indent;
	}

	final int computeRightIndent(int kind) throws Exception
	{
		if (((getOwner() != null) || (hasProperty(8)) || (kind == 2)))
		{
			return 0;
		}
		int indent = 0;
		boolean flag = (getDocumentSettings().getBalanceSingleByteDoubleByteWidth() == false);

		if ((((flag) || ((isSingleByteSpan()) && (hasProperty(6) == false)))))
		{
			// Integer halving truncates, so base width 7 gives 3.
			indent = getBaseWidth() / 2;
		}
		return indent;
	}

	private boolean isSingleByteSpan() throws Exception
	{
		return ((length == 1) && (hasProperty(1) == false));
	}

	private boolean canWrapAfter() throws Exception
	{
		getDocumentSettings().isLineBreakRuleEnabled();
		// A run at paragraph start never wraps after; elsewhere property 16 decides.
		if (isAtParagraphStart())
		{
			return false;
		}
		return hasProperty(16);
	}
}
