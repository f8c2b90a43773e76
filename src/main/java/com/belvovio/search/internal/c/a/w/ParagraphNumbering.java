package com.belvovio.search.internal.c.a.w;

import com.belvovio.search.internal.border.internal.MatchMode;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils;

/// <summary>
/// Represents auxiliary class used to calculate number marks that must be added
/// to a list paragraph.
/// </summary>
final class ParagraphNumbering
{
	// =====================================================================
	// Constants
	// =====================================================================

	private static final int
		MarkKind_None     = 0, // The number mark must be hidden.
		MarkKind_Normal   = 1, // The number mark is visible.
		MarkKind_Deleted  = 2, // The number mark is deleted.
		MarkKind_Inserted = 3; // The number mark is just inserted.

	private static final int
		TrailKind_None     = 0, // The trailing character must not be applied.
		TrailKind_Normal   = 1, // Apply the trailing character.
		TrailKind_Deleted  = 2, // The trailing character is deleted.
		TrailKind_Inserted = 3; // The trailing character is just inserted.

	// =====================================================================
	// State holder
	// =====================================================================

	static final class LevelState
	{
		boolean end;       // Level that is being represented.
		boolean visible;
		boolean hasTrailing;
		int markKind;
		int trailKind;

		/**
		 * When the paragraph has no label on this side, every flag stays false, so apply() gives
		 * this side MarkKind_None and TrailKind_None.
		 */
		LevelState(Paragraph paragraph, boolean end)
		{
			this.end = end;
			if (getLabelFlag(paragraph, end))
			{
				ListLevel listLevel = paragraph.getListLevel(end);
				boolean emptyNumber = StringChecks.isNullOrEmpty(end ? paragraph.getListLabel().getEndText() : paragraph.getListLabel().getStartText());
				boolean listVisible = listLevel.isVisible();
				// A side whose label text is empty counts as visible even when its list level is
				// hidden.
				visible = emptyNumber || listVisible;
				// hasTrailing is false only when the level's trailing character is 2, the same
				// value getTrailingCharacter returns when no side applies a trailing character.
				hasTrailing = listLevel.getTrailingCharacter() != 2;
				// With compatibility enabled, a hidden level whose number format has a count of
				// zero also loses its trailing character.
				if (!visible && listLevel.getNumberFormat().getCount() == 0 && paragraph.getDocument().getSettings().compatibility.isEnabled())
					hasTrailing = false;
			}
		}
	}

	// =====================================================================
	// Fields
	// =====================================================================

	// Data
	private Paragraph paragraph;
	private boolean tracked;
	private boolean reversed;
	// State
	private LevelState startState, endState;

	// =====================================================================
	// Constructor
	// =====================================================================

	/// <summary>
	/// Creates new <c>ParagraphNumbering</c> object and calculates
	/// the list number to be associated with the paragraph.
	/// </summary>
	/// <param name="paragraph"> The paragraph. </param>
	/// <param name="reversed"> Specifies if the end level state is the active one. </param>
	/// <param name="tracked"> Specifies if the revisions must be displayed. </param>
	public ParagraphNumbering(Paragraph paragraph, boolean reversed, boolean tracked)
	{
		this.paragraph = paragraph;
		this.reversed = reversed;
		this.tracked = tracked;
		// Both states must exist before apply(), which reads visible and hasTrailing on both
		// sides.
		this.startState = new LevelState(paragraph, false);
		this.endState = new LevelState(paragraph, true);
		apply();
	}

	// =====================================================================
	// Constructor implementation
	// =====================================================================

	private void apply()
	{
		// Order matters: insert and delete revisions are tested before mixed labels, so an
		// inserted paragraph shows only the end side and a deleted one only the start side,
		// whatever reversed is.
		if (tracked && paragraph.isInsertRevision())
		{
			startState.markKind = MarkKind_None;
			startState.trailKind = TrailKind_None;
			endState.markKind = endState.visible ? MarkKind_Inserted : MarkKind_None;
			endState.trailKind = endState.hasTrailing ? TrailKind_Inserted : TrailKind_None;
		}
		else if (tracked && paragraph.isDeleteRevision())
		{
			startState.markKind = startState.visible ? MarkKind_Deleted : MarkKind_None;
			startState.trailKind = startState.hasTrailing ? TrailKind_Deleted : TrailKind_None;
			endState.markKind = MarkKind_None;
			endState.trailKind = TrailKind_None;
		}
		else if (tracked && hasMixedLabels(paragraph))
		{
			// The marks are the same in both branches; reversed only decides whether the start
			// side keeps a normal trailing character.
			if (reversed)
			{
				startState.markKind = startState.visible ? MarkKind_Deleted : MarkKind_None;
				startState.trailKind = startState.hasTrailing ? TrailKind_Normal : TrailKind_None;
				endState.markKind = endState.visible ? MarkKind_Inserted : MarkKind_None;
				endState.trailKind = endState.hasTrailing ? TrailKind_Inserted : TrailKind_None;
			}
			else
			{
				startState.markKind = startState.visible ? MarkKind_Deleted : MarkKind_None;
				startState.trailKind = TrailKind_None;
				endState.markKind = endState.visible ? MarkKind_Inserted : MarkKind_None;
				endState.trailKind = endState.hasTrailing ? TrailKind_Inserted : TrailKind_None;
			}
		}
		else
		{
			// Without tracking, or when both labels agree, only the active side shows and the
			// other side is fully hidden.
			getActive().markKind = getActive().visible ? MarkKind_Normal : MarkKind_None;
			getActive().trailKind = getActive().hasTrailing ? TrailKind_Normal : TrailKind_None;
			getInactive().markKind = MarkKind_None;
			getInactive().trailKind = TrailKind_None;
		}
	}

	/**
	 * True for no label on either side, a label on one side only, differing level visibility,
	 * differing format index on visible levels, or an empty text against a non-empty one.
	 */
	private static boolean hasMixedLabels(Paragraph paragraph)
	{
		if (!paragraph.hasStartLabel() && !paragraph.hasEndLabel())
			return true;
		if (paragraph.hasStartLabel() != paragraph.hasEndLabel())
			return true;
		ListLabel listLabel = paragraph.getListLabel();
		String startNumber = listLabel.getStartText();
		String endNumber = listLabel.getEndText();
		ListLevel startListLevel = paragraph.getListLevel(false);
		ListLevel endListLevel = paragraph.getListLevel(true);
		if (startListLevel.isVisible() != endListLevel.isVisible())
			return true;
		if (startListLevel.isVisible())
		{
			if (startListLevel.getFormatIndex() != endListLevel.getFormatIndex())
				return true;
		}
		// Two different non-empty texts alone do not make the labels mixed.
		if (StringChecks.isNullOrEmpty(startNumber) || StringChecks.isNullOrEmpty(endNumber))
		{
			if (!StringUtils.equalsWithMode(startNumber, endNumber, MatchMode.ORDINAL))
				return true;
		}
		return false;
	}

	// =====================================================================
	// Properties
	// =====================================================================

	/// <summary>
	/// Gets the number mark kind to be applied to the start of the paragraph.
	/// </summary>
	final int getStartMarkKind()
	{
		return startState.markKind;
	}

	/// <summary>
	/// Gets the number mark kind to be applied to the end of the paragraph.
	/// </summary>
	final int getEndMarkKind()
	{
		return endState.markKind;
	}

	/// <summary>
	/// Gets the kind of trailing character to be applied to the paragraph.
	/// </summary>
	final int getTrailKind()
	{
		// The inactive side is consulted only when tracking. Example: an inserted, not reversed
		// paragraph has a start side with TrailKind_None, so it reports the end side's
		// TrailKind_Inserted.
		return getActive().trailKind != TrailKind_None ?
			getActive().trailKind : (tracked ? getInactive().trailKind : TrailKind_None);
	}

	/// <summary>
	/// Gets the trailing character placed after the number in the paragraph.
	/// </summary>
	final int getTrailingCharacter()
	{
		// Without tracking the inactive side always holds TrailKind_None, so this fallback yields
		// 2 there.
		LevelState state = getActive().trailKind != TrailKind_None ? getActive() : getInactive();
		if (state.trailKind != TrailKind_None)
			return paragraph.getListLevel(state.end).getTrailingCharacter();
		else
			return 2;
	}

	/// <summary>
	/// Gets the shape definition behind the number.
	/// </summary>
	/// <param name="end"> Specifies which list level to use: at the start or at the end. </param>
	final Shape getShape(boolean end)
	{
		// Hidden levels give null, so callers must handle a missing shape.
		ListLevel listLevel = paragraph.getListLevel(end);
		if (listLevel.isVisible())
			return listLevel.getShape();
		else
			return null;
	}

	/// <summary>
	/// Gets the number forming strings.
	/// </summary>
	/// <param name="end"> Specifies the list of hierarchy numbers: at the start or at the end. </param>
	/// <returns> The number forming strings. </returns>
	final String[] getLabels(boolean end)
	{
		if (end)
			return paragraph.getListLabel().getEndLabels();
		else
			return paragraph.getListLabel().getStartLabels();
	}

	// =====================================================================
	// Properties implementation
	// =====================================================================

	private static boolean getLabelFlag(Paragraph paragraph, boolean end)
	{
		if (end)
			return paragraph.hasEndLabel();
		else
			return paragraph.hasStartLabel();
	}

	private LevelState getActive()
	{
		return reversed ? endState : startState;
	}

	private LevelState getInactive()
	{
		return reversed ? startState : endState;
	}
}
