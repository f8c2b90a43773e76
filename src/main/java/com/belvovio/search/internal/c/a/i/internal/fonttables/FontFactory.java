/*
 * Static helpers for building font pieces: a placeholder glyph drawn as a hollow box sized from
 * the font's head table, a name with unsafe characters replaced by underscores, and an SfntHeader
 * whose search fields are derived from a table count through the widthGroups lookup. The methods
 * share no mutable state and can be called in any order.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.helpers.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;

class FontFactory {
	// floor(log2(index)) for each table count, used as the entry selector
	private static final int[] widthGroups = {
			0, 0, 1, 1,
			2, 2, 2, 2,
			3, 3, 3, 3, 3, 3, 3, 3,
			4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
			5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
	};

	private static final KeywordTable weightNames =
			new KeywordTable("Thin", "Extra-light", "Light", "Regular", "Normal", "Medium", "Semi-bold", "Bold", "Extra-bold", "Black");

	/**
	 * Needs getFontTables().getHead() to be non-null. The outer contour runs up, across and down,
	 * while the inner one runs across, up and back, so the two wind in opposite directions and the
	 * inner box is cut out. With unitsPerEm 1000, the outer box spans 0..600 by 0..1000 and the
	 * inner one spans 5..595 by 5..995.
	 */
	public static Glyph createDefaultGlyph(OpenTypeFont font) {
		Glyph glyph = new Glyph();
		glyph.setAdvanceWidth(600);

		glyph.getOutline().getCommands().add(new MoveTo(0, 0));                                       // outer contour
		glyph.getOutline().getCommands().add(new LineSegment(0, font.getFontTables().getHead().getUnitsPerEm()));
		glyph.getOutline().getCommands().add(new LineSegment(glyph.getAdvanceWidth(), font.getFontTables().getHead().getUnitsPerEm()));
		glyph.getOutline().getCommands().add(new LineSegment(glyph.getAdvanceWidth(), 0));
		glyph.getOutline().getCommands().add(new ClosePath(0, 0));

		int margin = 5;

		glyph.getOutline().getCommands().add(new MoveTo(margin, margin));                             // inner contour
		glyph.getOutline().getCommands().add(new LineSegment(glyph.getAdvanceWidth() - margin, margin));
		glyph.getOutline().getCommands().add(new LineSegment(glyph.getAdvanceWidth() - margin, font.getFontTables().getHead().getUnitsPerEm() - margin));
		glyph.getOutline().getCommands().add(new LineSegment(margin, font.getFontTables().getHead().getUnitsPerEm() - margin));
		glyph.getOutline().getCommands().add(new ClosePath(margin, margin));

		return glyph;
	}

	/**
	 * Keeps the length unchanged. Each character outside printable ASCII 33..126, or listed in
	 * ReservedChars.characters, becomes '_', so "My Font" yields "My_Font".
	 */
	public static String sanitizeName(String name) {
		TextBuffer buffer = new TextBuffer(name);

		for (int i = 0, n = buffer.getLength(); i < n; i++) {
			if (needsEscaping(buffer.charAt(i))) {
				buffer.setCharAt(i, '_');
			}
		}

		return buffer.toString();
	}

	/**
	 * index must be 0..53, the range of widthGroups, or the lookup throws
	 * ArrayIndexOutOfBoundsException. For index 5 the group is 2, so the header gets 5, (1<<2)<<4
	 * = 64, 2 and (5-4)<<4 = 16; each shift by 4 multiplies by 16.
	 */
	public static SfntHeader createRange(int index, long tableOffset) {
		int group = widthGroups[index];

		return new SfntHeader(tableOffset, index, (1 << (group & 0xFFFF)) << 4, group, (index - (1 << (group & 0xFFFF))) << 4);
	}

	/**
	 * The reserved set is skipped when ReservedChars.characters is null; otherwise a new String is
	 * built on every call.
	 */
	private static boolean needsEscaping(char ch) {
		return ch < 33 || ch > 126
				|| (ReservedChars.characters != null && new String(ReservedChars.characters).indexOf(ch) != -1);
	}
}
