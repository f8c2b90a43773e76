/*
 * Names and converts a set of int bit flags for kinds of layout entity. Each kind except NONE has
 * its own bit, and combined kinds are formed with bitwise OR. The class converts between flag
 * values, upper-case names and display strings, and between sets of names and combined flags;
 * fromNames reverses getNames for any value made from the defined bits.
 */
package com.belvovio.search.internal.formatting;

import java.util.HashSet;
import java.util.Set;

public final class LayoutEntityType
{
	/**
	 * A private constructor stops instances, so the class is only a holder for static constants
	 * and helpers.
	 */
	private LayoutEntityType()
	{
	}
	
	public static final int NONE = 0;
	/**
	 * Bits 2 and 7 have no constant, and NOTE takes bit 14 although it is listed before the bits
	 * 10 to 13.
	 */
	public static final int PAGE = 1 << 0;
	public static final int COLUMN = 1 << 1;
	public static final int ROW = 1 << 3;
	public static final int CELL = 1 << 4;
	public static final int LINE = 1 << 5;
	public static final int SPAN = 1 << 6;
	public static final int FOOTNOTE = 1 << 8;
	public static final int ENDNOTE = 1 << 9;
	public static final int NOTE = 1 << 14;
	public static final int HEADER_FOOTER = 1 << 10;
	public static final int TEXT_BOX = 1 << 11;
	public static final int COMMENT = 1 << 12;
	public static final int NOTE_SEPARATOR = 1 << 13;
	/**
	 * Equals the number of constants, NONE included, and the length of the getValues array.
	 */
	public static final int length = 14;
	
	/**
	 * Only a single exact value matches; a combined value such as PAGE|LINE falls to the default
	 * text.
	 */
	public static String getName(int layoutEntityType)
	{
		switch (layoutEntityType)
		{
			case NONE:
				return "NONE";
			case PAGE:
				return "PAGE";
			case COLUMN:
				return "COLUMN";
			case ROW:
				return "ROW";
			case CELL:
				return "CELL";
			case LINE:
				return "LINE";
			case SPAN:
				return "SPAN";
			case FOOTNOTE:
				return "FOOTNOTE";
			case ENDNOTE:
				return "ENDNOTE";
			case NOTE:
				return "NOTE";
			case HEADER_FOOTER:
				return "HEADER_FOOTER";
			case TEXT_BOX:
				return "TEXT_BOX";
			case COMMENT:
				return "COMMENT";
			case NOTE_SEPARATOR:
				return "NOTE_SEPARATOR";
			default:
				return "Unknown LayoutEntityType value.";
		}
	}
	
	/**
	 * Since NONE is 0, its test always passes, so "NONE" is in every result. For 33 (PAGE|LINE)
	 * the set is NONE, PAGE and LINE.
	 */
	public static Set<String> getNames(int layoutEntityType)
	{
		Set set = new HashSet();
		if ((NONE & layoutEntityType) == NONE)
		{
			set.add("NONE");
		}
		if ((PAGE & layoutEntityType) == PAGE)
		{
			set.add("PAGE");
		}
		if ((COLUMN & layoutEntityType) == COLUMN)
		{
			set.add("COLUMN");
		}
		if ((ROW & layoutEntityType) == ROW)
		{
			set.add("ROW");
		}
		if ((CELL & layoutEntityType) == CELL)
		{
			set.add("CELL");
		}
		if ((LINE & layoutEntityType) == LINE)
		{
			set.add("LINE");
		}
		if ((SPAN & layoutEntityType) == SPAN)
		{
			set.add("SPAN");
		}
		if ((FOOTNOTE & layoutEntityType) == FOOTNOTE)
		{
			set.add("FOOTNOTE");
		}
		if ((ENDNOTE & layoutEntityType) == ENDNOTE)
		{
			set.add("ENDNOTE");
		}
		if ((NOTE & layoutEntityType) == NOTE)
		{
			set.add("NOTE");
		}
		if ((HEADER_FOOTER & layoutEntityType) == HEADER_FOOTER)
		{
			set.add("HEADER_FOOTER");
		}
		if ((TEXT_BOX & layoutEntityType) == TEXT_BOX)
		{
			set.add("TEXT_BOX");
		}
		if ((COMMENT & layoutEntityType) == COMMENT)
		{
			set.add("COMMENT");
		}
		if ((NOTE_SEPARATOR & layoutEntityType) == NOTE_SEPARATOR)
		{
			set.add("NOTE_SEPARATOR");
		}
		return set;
	}
	
	/**
	 * Returns mixed-case display forms, unlike the upper-case names from getName.
	 */
	public static String toString(int layoutEntityType)
	{
		switch (layoutEntityType)
		{
			case NONE:
				return "None";
			case PAGE:
				return "Page";
			case COLUMN:
				return "Column";
			case ROW:
				return "Row";
			case CELL:
				return "Cell";
			case LINE:
				return "Line";
			case SPAN:
				return "Span";
			case FOOTNOTE:
				return "Footnote";
			case ENDNOTE:
				return "Endnote";
			case NOTE:
				return "Note";
			case HEADER_FOOTER:
				return "HeaderFooter";
			case TEXT_BOX:
				return "TextBox";
			case COMMENT:
				return "Comment";
			case NOTE_SEPARATOR:
				return "NoteSeparator";
			default:
				return "Unknown LayoutEntityType value.";
		}
	}
	
	/**
	 * Matching is exact and case-sensitive. A null or unknown name fails every test and throws
	 * IllegalArgumentException.
	 */
	public static int fromName(String layoutEntityTypeName)
	{
		if ("NONE".equals(layoutEntityTypeName))
		{
			return NONE;
		}
		if ("PAGE".equals(layoutEntityTypeName))
		{
			return PAGE;
		}
		if ("COLUMN".equals(layoutEntityTypeName))
		{
			return COLUMN;
		}
		if ("ROW".equals(layoutEntityTypeName))
		{
			return ROW;
		}
		if ("CELL".equals(layoutEntityTypeName))
		{
			return CELL;
		}
		if ("LINE".equals(layoutEntityTypeName))
		{
			return LINE;
		}
		if ("SPAN".equals(layoutEntityTypeName))
		{
			return SPAN;
		}
		if ("FOOTNOTE".equals(layoutEntityTypeName))
		{
			return FOOTNOTE;
		}
		if ("ENDNOTE".equals(layoutEntityTypeName))
		{
			return ENDNOTE;
		}
		if ("NOTE".equals(layoutEntityTypeName))
		{
			return NOTE;
		}
		if ("HEADER_FOOTER".equals(layoutEntityTypeName))
		{
			return HEADER_FOOTER;
		}
		if ("TEXT_BOX".equals(layoutEntityTypeName))
		{
			return TEXT_BOX;
		}
		if ("COMMENT".equals(layoutEntityTypeName))
		{
			return COMMENT;
		}
		if ("NOTE_SEPARATOR".equals(layoutEntityTypeName))
		{
			return NOTE_SEPARATOR;
		}
		throw new IllegalArgumentException("Unknown LayoutEntityType name.");
	}
	
	/**
	 * OR-ing makes repeats and NONE harmless, and an empty set gives 0. For the names NONE, PAGE
	 * and LINE the result is 0|1|32 = 33.
	 */
	public static int fromNames(Set<String> layoutEntityTypeNames)
	{
		int i = NONE;
		for (String s : layoutEntityTypeNames)
		{
			i |= fromName(s);
		}
		return i;
	}
	
	/**
	 * Builds a new array on each call, so a caller can change it without affecting later calls.
	 */
	public static int[] getValues()
	{
		return new int[] {NONE, PAGE, COLUMN, ROW, CELL, LINE, SPAN, FOOTNOTE, ENDNOTE, NOTE, HEADER_FOOTER, TEXT_BOX, COMMENT, NOTE_SEPARATOR};
	}
}
