/*
 * Holds static two-way lookups between RTF control words and integer codes, with one table per
 * property group, filled once in the static initializer. Each parse method maps a keyword to a
 * code through codeOf, and each format method maps a code back to a keyword through keywordOf.
 * Within every table each keyword and each code appears once, so both directions are one-to-one.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.KeywordTable;

final class RtfKeywordTables
{
	/**
	 * The tables are static and shared by all callers, and nothing here writes to them after class
	 * initialization; the parse and format methods only read them.
	 */
	private static KeywordTable shadingPatterns = new KeywordTable();
	private static KeywordTable paragraphAlignments = new KeywordTable();
	private static KeywordTable tabLeaders = new KeywordTable();
	private static KeywordTable frameAlignments = new KeywordTable();
	private static KeywordTable horizontalFrameAnchors = new KeywordTable();
	private static KeywordTable verticalFrameAnchors = new KeywordTable();
	private static KeywordTable horizontalPositions = new KeywordTable();
	private static KeywordTable verticalPositions = new KeywordTable();
	private static KeywordTable textDirections = new KeywordTable();
	private static KeywordTable numberingFormats = new KeywordTable();

	/**
	 * Keys keep their leading backslash, so callers must pass the full control word, for example
	 * \qc rather than qc.
	 */
	static
	{
		shadingPatterns.add("\\bghoriz", 20);
		shadingPatterns.add("\\bgvert", 21);
		shadingPatterns.add("\\bgfdiag", 22);
		shadingPatterns.add("\\bgbdiag", 23);
		shadingPatterns.add("\\bgcross", 24);
		shadingPatterns.add("\\bgdcross", 25);
		// The \bgdk keywords take codes 14 to 19 and the other shading keywords take 20 to 25, so
		// code order does not follow insertion order.
		shadingPatterns.add("\\bgdkhoriz", 14);
		shadingPatterns.add("\\bgdkvert", 15);
		shadingPatterns.add("\\bgdkfdiag", 16);
		shadingPatterns.add("\\bgdkbdiag", 17);
		shadingPatterns.add("\\bgdkcross", 18);
		shadingPatterns.add("\\bgdkdcross", 19);
		
		// Codes 0 to 5 and 7 to 9 are used, so formatting 6 finds no keyword in this table.
		paragraphAlignments.add("\\qc", 1);
		paragraphAlignments.add("\\qj", 3);
		paragraphAlignments.add("\\ql", 0);
		paragraphAlignments.add("\\qr", 2);
		paragraphAlignments.add("\\qd", 4);
		paragraphAlignments.add("\\qk0", 8);
		paragraphAlignments.add("\\qk10", 5);
		paragraphAlignments.add("\\qk20", 7);
		paragraphAlignments.add("\\qt", 9);
		
		tabLeaders.add("\\tldot", 1);
		tabLeaders.add("\\tlmdot", 5);
		tabLeaders.add("\\tlhyph", 2);
		tabLeaders.add("\\tlul", 3);
		tabLeaders.add("\\tlth", 4);
		
		frameAlignments.add("\\fahang", 0);
		frameAlignments.add("\\facenter", 1);
		frameAlignments.add("\\faroman", 2);
		frameAlignments.add("\\favar", 3);
		frameAlignments.add("\\faauto", 4);
	
		horizontalFrameAnchors.add("\\phcol", 2);
		horizontalFrameAnchors.add("\\phmrg", 0);
		horizontalFrameAnchors.add("\\phpg", 1);
		
		verticalFrameAnchors.add("\\pvmrg", 0);
		verticalFrameAnchors.add("\\pvpara", 2);
		verticalFrameAnchors.add("\\pvpg", 1);
	
		horizontalPositions.add("\\posxc", 2);
		horizontalPositions.add("\\posxi", 4);
		horizontalPositions.add("\\posxl", 1);
		horizontalPositions.add("\\posxo", 5);
		horizontalPositions.add("\\posxr", 3);
		
		verticalPositions.add("\\posyb", 3);
		verticalPositions.add("\\posyc", 2);
		// \posyil is the only entry with a negative code, -1; the rest of this table uses 1 to 5.
		verticalPositions.add("\\posyil", -1);
		verticalPositions.add("\\posyin", 4);
		verticalPositions.add("\\posyout", 5);
		verticalPositions.add("\\posyt", 1);
		
		// No keyword in this table maps to code 2.
		textDirections.add("\\frmtxlrtb", 0);
		textDirections.add("\\frmtxbtlr", 3);
		textDirections.add("\\frmtxtbrl", 1);
		textDirections.add("\\frmtxlrtbv", 4);
		textDirections.add("\\frmtxtbrlv", 5);
		
		numberingFormats.add("\\pncard", 6);
		numberingFormats.add("\\pndec", 0);
		numberingFormats.add("\\pnucltr", 3);
		numberingFormats.add("\\pnucrm", 1);
		numberingFormats.add("\\pnlcltr", 4);
		numberingFormats.add("\\pnlcrm", 2);
		numberingFormats.add("\\pnord", 5);
		numberingFormats.add("\\pnbidia", 46);
		numberingFormats.add("\\pnbidib", 48);
		numberingFormats.add("\\pnaiu", 12);
		numberingFormats.add("\\pnaiud", 20);
		numberingFormats.add("\\pnchosung", 25);
		numberingFormats.add("\\pndbnum", 10);
		numberingFormats.add("\\pndbnumd", 11);
		numberingFormats.add("\\pnganada", 24);
	}

	/**
	 * Each parse and format pair are inverses: parseShadingPattern("\\bgcross") gives 24, and
	 * formatShadingPattern(24) gives "\\bgcross".
	 */
	static int parseShadingPattern(String keyword)
	{
		return shadingPatterns.codeOf(keyword);
	}

	static String formatShadingPattern(int shadingPattern)
	{
		return shadingPatterns.keywordOf(shadingPattern);
	}

	static int parseParagraphAlignment(String keyword)
	{
		return paragraphAlignments.codeOf(keyword);
	}

	static String formatParagraphAlignment(int paragraphAlignment)
	{
		return paragraphAlignments.keywordOf(paragraphAlignment);
	}

	static int parseTabLeader(String keyword)
	{
		return tabLeaders.codeOf(keyword);
	}

	static String formatTabLeader(int tabLeader)
	{
		return tabLeaders.keywordOf(tabLeader);
	}

	static int parseFrameAlignment(String keyword)
	{
		return frameAlignments.codeOf(keyword);
	}

	static String formatFrameAlignment(int frameAlignment)
	{
		return frameAlignments.keywordOf(frameAlignment);
	}

	static int parseHorizontalFrameAnchor(String keyword)
	{
		return horizontalFrameAnchors.codeOf(keyword);
	}

	/**
	 * This method and formatVerticalFrameAnchor are the only format methods that pass a second
	 * keyword to keywordOf. Here that keyword is \tphcol, which is not itself a key of this table.
	 */
	static String formatHorizontalFrameAnchor(int horizontalFrameAnchor)
	{
		return horizontalFrameAnchors.keywordOf(horizontalFrameAnchor, "\\tphcol");
	}

	static int parseVerticalFrameAnchor(String keyword)
	{
		return verticalFrameAnchors.codeOf(keyword);
	}

	static String formatVerticalFrameAnchor(int verticalFrameAnchor)
	{
		// Passes \tpvmrg, which is not a key of verticalFrameAnchors, as the second keywordOf
		// argument.
		return verticalFrameAnchors.keywordOf(verticalFrameAnchor, "\\tpvmrg");
	}

	static int parseHorizontalPosition(String keyword)
	{
		return horizontalPositions.codeOf(keyword);
	}

	static String formatHorizontalPosition(int horizontalPosition)
	{
		return horizontalPositions.keywordOf(horizontalPosition);
	}

	static int parseVerticalPosition(String keyword)
	{
		return verticalPositions.codeOf(keyword);
	}
	
	static String formatVerticalPosition(int verticalPosition)
	{
		return verticalPositions.keywordOf(verticalPosition);
	}

	static int parseTextDirection(String keyword)
	{
		return textDirections.codeOf(keyword);
	}
	
	static String formatTextDirection(int textDirection)
	{
		return textDirections.keywordOf(textDirection);
	}

	/**
	 * Numbering formats have only this parse method; nothing here maps a numbering code back to a
	 * keyword.
	 */
	static int parseNumberingFormat(String keyword)
	{
		return numberingFormats.codeOf(keyword);
	}
}
