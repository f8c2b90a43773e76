/*
 * Static helpers that convert formatting values between the integer forms held in the document
 * model and the text forms written to or read from markup. Many values are ints with 16 fractional
 * bits: they are divided by 65536 for output and parsed back through MathUtil2.toFixedPoint. Hex
 * colour strings map to and from ColorValue2. Border widths are scaled by per-style factors. Tab
 * positions come from paragraph, cell and section geometry, and several small parsers pull
 * arguments out of field-code text by searching for markers. The only shared state is a set of
 * static matchers and a keyword table whose index positions drive the switches in isKnownFieldName
 * (0–6), toNumberFormatSwitch (7–10) and getArrowHeadStyle (11–55). Several methods come in
 * format/parse pairs that must be kept in step.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.FieldCodeReader;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.FontNameMatcher;
import com.belvovio.search.internal.border.internal.Match;
import com.belvovio.search.internal.border.internal.MatchMode;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.border.internal.TokenList;
import com.belvovio.search.internal.border.internal.UriHelper;
import java.util.ArrayList;
import java.util.Iterator;

final class DocumentFormatUtils
{
	/**
	 * Character set that hasNoNullChars passes to indexOfAny when checking link text.
	 */
	private static char[] emptyChars = {};
	/**
	 * Matches the first character of a value in escapeIdentifierChars; that character is then
	 * rewritten as an underscore-delimited hex token.
	 */
	private static FontNameMatcher leadingCharIndex = new FontNameMatcher("", 0);
	/**
	 * Matches characters after the first one in escapeIdentifierChars; each match is replaced by
	 * an underscore-delimited hex token.
	 */
	private static FontNameMatcher wordCharIndex = new FontNameMatcher("", 0);
	/**
	 * Finds escape tokens that unescapeUnderscoreHex turns back into single characters.
	 */
	private static FontNameMatcher escapeCharIndex = new FontNameMatcher("", 0);
	/**
	 * Leading characters stripped from relative links in resolveLinkTarget before they are
	 * combined with the package URI.
	 */
	private static char[] pathSeparators = {'\\', '/'};
	/**
	 * Entry positions are significant: the switches elsewhere in this class compare getIndex
	 * results against fixed numbers. Inserting, removing or reordering entries shifts every later
	 * index and breaks those mappings.
	 */
	private static final ControlWordTable fieldKeywords = new ControlWordTable("table-of-content",
		"alphabetical-index", "illustration-index", "table-index", "object-index", "user-index", "bibliography", "",
		"", "", "", "ArrowShortNarrow", "ArrowMediumNarrow", "ArrowLongNarrow", "ArrowShortMedium",
		"ArrowMediumMedium", "ArrowLongMedium", "ArrowShortWide", "ArrowMediumWide", "ArrowLongWide",
		"DiamondShortMedium", "DiamondMediumMedium", "DiamondLongNarrow", "DiamondShortNarrow", "DiamondMediumNarrow",
		"DiamondMediumWide", "DiamondShortWide", "DiamondLongMedium", "DiamondLongWide", "OpenShortMedium",
		"OpenMediumMedium", "OpenLongNarrow", "OpenShortNarrow", "OpenMediumNarrow", "OpenMediumWide", "OpenShortWide",
		"OpenLongMedium", "OpenLongWide", "OvalShortMedium", "OvalMediumMedium", "OvalLongNarrow", "OvalShortNarrow",
		"OvalMediumNarrow", "OvalMediumWide", "OvalShortWide", "OvalLongMedium", "OvalLongWide", "BlockShortMedium",
		"BlockMediumMedium", "BlockLongNarrow", "BlockShortNarrow", "BlockMediumNarrow", "BlockMediumWide",
		"BlockShortWide", "BlockLongMedium", "BlockLongWide");

	static boolean isSupportedChar(int i)
	{
		// A character counts as supported when its category is 2, or, failing that, when MathUtil2
		// accepts the code.
		if (FieldTypeResolver.getCategory(i) != 2)
		{
			if (MathUtil2.isSupportedCode(i))
			{
				return true;
			}

			return false;
		}

		return true;
	}

	/**
	 * Returns null when the stream is absent or shorter than 32, so every caller must handle a
	 * null block; OptionsBlock.read is only attempted on a long enough stream.
	 */
	static OptionsBlock readOptionalBlock(FieldCodeReader reader) throws Exception
	{
		ByteSink byteStream = reader.getStream("");
		if (byteStream != null && byteStream.getLength() >= 32L)
		{
			return OptionsBlock.read(reader);
		}

		return null;
	}

	/**
	 * Alignment 0 ignores the computed indent and returns 0. Alignment 1 returns the midpoint of
	 * the column or cell plus the indent. Alignment 2 returns the content width plus the indent,
	 * which for this alignment already includes the right indent. Any other alignment throws.
	 */
	static double getTabPosition(Paragraph paragraph, AbsolutePositionTab tab)
	{
		double tabIndent = getTabIndent(paragraph, tab);
		Section section = paragraph.getParentSection();
		switch (tab.getAlignment())
		{
			case 0:
				return 0;
			case 1:
				return computeColumnTabPosition(paragraph, section, tabIndent);
			case 2:
				return section.getPageSetup().getContentWidth() + tabIndent;
			default:
				throw new IllegalStateException("Unexpected alignment value.");
		}
	}

	/**
	 * Inside a cell, the usable width is the cell width minus both paddings. Otherwise it is the
	 * width of one section column. The result is half that width plus the indent.
	 */
	private static double computeColumnTabPosition(Paragraph paragraph, Section section, double tabIndent)
	{
		double tabSpacing;
		if (paragraph.isInCell() && paragraph.getContainingCell() != null)
		{
			CellFormat cellFormat = paragraph.getContainingCell().getCellFormat();
			tabSpacing = cellFormat.getWidth() - cellFormat.getLeftPadding() - cellFormat.getRightPadding();
		}
		else
		{
			PropertyBag sectionPr = section.getSectionAttributes();
			double pageWidth = section.getPageSetup().getContentWidth();
			// Column spacing is stored in twentieths of the content width's unit. Example: spacing
			// 720 gives 36; with a content width of 468 and 2 columns, each column is (468 − 36) /
			// 2 = 216, and the centre is 108.
			double columnSpacing = (double) sectionPr.getColumnSpacing() / 20.0;
			int sectionColumns = sectionPr.getColumnsCount();
			tabSpacing = ((double) (pageWidth - columnSpacing * (sectionColumns - 1)) /
				(double) sectionColumns);
		}

		return tabSpacing / 2.0 + tabIndent;
	}

	/**
	 * An indent is only produced when the tab is positioned relative to value 0; any other
	 * relative-to setting yields 0.
	 */
	private static double getTabIndent(Paragraph paragraph, AbsolutePositionTab tab)
	{
		ParagraphFormat format = paragraph.getParagraphAttributes();
		double tabIndent = 0;
		if (tab.getRelativeTo() == 0)
		{
			// The stored indents and the tab position are all in twentieths, so each difference is
			// divided by 20.
			int tabPosition = format.getTabPosition();
			if (format.getLeftIndent() > tabPosition)
			{
				tabIndent = (double) (format.getLeftIndent() - tabPosition) / 20.0;
			}

			// This assignment replaces the left-indent result rather than adding to it. Example:
			// tab position 0, left indent 720, first-line indent −360 gives 36 first, then 18 as
			// the final value.
			if (Math.abs(format.getFirstLineIndent()) > tabPosition)
			{
				tabIndent = (double) (Math.abs(format.getFirstLineIndent()) - tabPosition) / 20.0;
			}

			// Right-aligned tabs also absorb the right indent, so that getTabPosition can add the
			// total to the content width.
			if (tab.getAlignment() == 2)
			{
				tabIndent += (double) format.getRightIndent() / 20.0;
			}
		}

		return tabIndent;
	}

	/**
	 * Maps 0→1, 1→2, 2→5, 3→0 and 4→3. No input produces 4, and inputs outside 0–4 throw instead
	 * of passing through.
	 */
	static int toLeaderCode(int leader)
	{
		switch (leader)
		{
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 5;
			case 3:
				return 0;
			case 4:
				return 3;
			default:
				throw new IllegalStateException("Unexpected leader character value.");
		}
	}

	/**
	 * Passes 0, 1 and 2 through unchanged; its purpose is to reject any other value with an
	 * exception.
	 */
	static int toAlignmentCode(int alignment)
	{
		switch (alignment)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			default:
				throw new IllegalStateException("Unexpected alignment value.");
		}
	}

	/**
	 * Returns true only when every child has node type 17 or 18. A paragraph with no children also
	 * returns true.
	 */
	static boolean containsOnlyMarkers(Paragraph paragraph)
	{
		Iterator iterator = paragraph.getChildNodes().iterator();
		while (iterator.hasNext())
		{
			Node node = (Node) iterator.next();
			if (node.getNodeType() != 18 && node.getNodeType() != 17)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Scans the manifest entries in order and returns the value of the first entry whose key
	 * equals localName. Later duplicates are ignored, and null is returned when nothing matches.
	 */
	static String findAttributeValue(ReaderContext context, String localName)
	{
		for (PartEntry item : context.getManifestEntries())
		{
			PartEntry partEntry = item;
			if (StringUtils2.areEqual(partEntry.getKey(), localName))
			{
				return partEntry.getValue();
			}
		}

		return null;
	}

	static boolean isFieldStartOrEnd(FieldChar fieldChar)
	{
		// Only field types 8 and 13 qualify.
		if (fieldChar.getFieldType() == 8 || fieldChar.getFieldType() == 13)
		{
			return true;
		}

		return false;
	}

	static boolean isKnownFieldName(String name)
	{
		// True only for names found at the first seven table positions; any other index, including
		// that of a name not in the table, gives false.
		switch (fieldKeywords.getIndex(name))
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return true;
			default:
				return false;
		}
	}

	static int scaleToInt(int value, double scale)
	{
		// The cast truncates toward zero: 7 × 1.5 = 10.5 becomes 10, and −10.5 becomes −10.
		// Products beyond the int range clamp to Integer.MIN_VALUE or MAX_VALUE.
		return (int) ((double) value * scale);
	}

	/**
	 * Returns the factor that scales the smaller dimension up to 1,000,000. Example: cx 200 and cy
	 * 500 give 1,000,000 / 200 = 5000. Pairs rejected by isValidDimensionPair give 1.
	 */
	static double getScaleFactor(int cx, int cy)
	{
		if (!isValidDimensionPair(cx, cy))
		{
			return 1;
		}

		double minSize;
		if (cx < cy)
		{
			minSize = cx;
		}
		else
		{
			minSize = cy;
		}

		if (minSize == 0)
		{
			return 1;
		}

		return 1000000.0 / minSize;
	}

	/**
	 * Both sides must be positive, and at least one must be below 500000: (600000, 400000) passes,
	 * while (600000, 600000) and (0, 10) do not.
	 */
	private static boolean isValidDimensionPair(int cx, int cy)
	{
		if (cx > 0 && cy > 0 && (cx < 500000 || cy < 500000))
		{
			return true;
		}

		return false;
	}

	static String formatAngle(int value)
	{
		// Negative inputs are shifted by 180 degrees before the modulo. Java's % keeps the
		// dividend's sign, so −90 × 65536 becomes 90, but −270 × 65536 becomes −90. The result is
		// written in tenths, so 90 degrees becomes 900.
		double angle = (double) value / 65536.0 + (value < 0 ? 180 : 0);
		angle = (angle % 360);
		return Base64Encoder.formatDecimal(angle * 10);
	}

	static String formatFixed(int value)
	{
		// Example: 98304 / 65536 = 1.5.
		return Base64Encoder.formatDecimal((double) value / 65536.0);
	}

	static int parseLengthToInt(String value)
	{
		return MathUtil2.toFixedPoint(Base64Encoder.parseDouble(value));
	}

	static int parseAngleToInt(String value)
	{
		// Units are judged by the suffix of the original value, while the number is parsed from
		// the stripped text.
		String angleText = value.replace("grad", "").replace("", "").replace("", "");
		double angle;
		if (StringUtils2.endsWith(value, "grad", MatchMode.ORDINAL))
		{
			// Gradians scale by 0.9 because 400 grad equals 360 degrees; "100grad" gives 90.
			angle = Base64Encoder.parseDouble(angleText) * 0.9;
		}
		else
		{
			if (StringUtils2.endsWith(value, "", MatchMode.ORDINAL))
			{
				angle = Base64Encoder.parseDouble(angleText) * 180.0 / Math.PI;
			}
			else
			{
				angle = Base64Encoder.parseDouble(angleText);
			}
		}

		return MathUtil2.toFixedPoint(angle);
	}

	/**
	 * Returns the text that follows the first occurrence of fieldKeyword and runs up to the next
	 * backslash or the end, with spaces trimmed. Example: "KEY  abc \x" with keyword "KEY" gives
	 * "abc". Empty input or a missing keyword gives "".
	 */
	static String extractFieldArgument(String fieldCode, String fieldKeyword)
	{
		if (!StringChecks.hasValue(fieldCode))
		{
			return "";
		}

		int fieldIndex = StringUtils2.indexOf(fieldCode, fieldKeyword, MatchMode.ORDINAL);
		if (fieldIndex == -1)
		{
			return "";
		}

		int keywordEnd = fieldIndex + fieldKeyword.length();
		int rawEnd = StringUtils2.indexOfFrom(fieldCode, "\\", keywordEnd, MatchMode.ORDINAL);
		int rawLength;
		if (rawEnd != -1)
		{
			rawLength = rawEnd;
		}
		else
		{
			rawLength = fieldCode.length();
		}

		// The length arithmetic reduces to substring(keywordEnd, rawLength).
		String mimeType = fieldCode.substring(keywordEnd, keywordEnd + (rawLength - keywordEnd));
		return StringUtils2.trim(mimeType, ' ');
	}

	/**
	 * Takes the text between the first pair of double quotes at or after the \@ marker. Example:
	 * KEY \@ "d MMM" gives d MMM. Returns null when there is no marker or no closing quote.
	 */
	static String extractQuotedAfterMarker(String fieldCode)
	{
		int markerIndex = StringUtils2.indexOf(fieldCode, "\\@", MatchMode.ORDINAL);
		if (markerIndex == -1)
		{
			return null;
		}

		int quoteStart = StringUtils2.indexOfFrom(fieldCode, "\"", markerIndex, MatchMode.ORDINAL) + 1;
		int quoteEnd = StringUtils2.indexOfFrom(fieldCode, "\"", quoteStart, MatchMode.ORDINAL);
		if (quoteEnd != -1)
		{
			return fieldCode.substring(quoteStart, quoteStart + (quoteEnd - quoteStart));
		}

		return null;
	}

	/**
	 * Takes the token that follows the first "SET ". It ends at the first quote, or, when there is
	 * none, at the first space, and is then stripped of spaces and quotes. Example: SET name
	 * "value" gives afterSet = name "value", quoteIndex = 5, and the result "name". SET x 5 gives
	 * "x".
	 */
	static String extractSetValue(String fieldCode)
	{
		if (!StringChecks.hasValue(fieldCode))
		{
			return "";
		}

		int markerIndex = StringUtils2.indexOf(fieldCode, "SET ", MatchMode.ORDINAL);
		if (markerIndex == -1)
		{
			return "";
		}

		String afterSet = StringUtils2.trim(fieldCode.substring(markerIndex + 4), ' ');
		int quoteIndex = StringUtils2.indexOf(afterSet, "\"", MatchMode.ORDINAL);
		if (quoteIndex == -1)
		{
			quoteIndex = StringUtils2.indexOf(afterSet, " ", MatchMode.ORDINAL);
		}

		int valueLimit = quoteIndex;
		if (valueLimit == -1)
		{
			valueLimit = afterSet.length();
		}

		String fieldValue = afterSet.substring(0, 0 + valueLimit);
		fieldValue = StringUtils2.trim(fieldValue, ' ');
		return StringUtils2.trim(fieldValue, '"');
	}

	/**
	 * Marker matching uses the case-sensitive String.indexOf. When any quote follows the marker,
	 * the value starts after the first quote; otherwise it starts after the first space. It ends
	 * at the next quote, else the next space, else the end of the string. Example: X \o "1-3" \h
	 * with marker \o gives 1-3, and X \n 12 y with marker \n gives 12.
	 */
	static String extractParameterValue(String fieldCode, String marker)
	{
		if (!StringChecks.hasValue(fieldCode))
		{
			return "";
		}

		int markerIndex = fieldCode.indexOf(marker);
		if (markerIndex == -1)
		{
			return "";
		}

		int valueStart = markerIndex + marker.length();
		String terminator = StringUtils2.indexOfFrom(fieldCode, "\"", valueStart, MatchMode.ORDINAL) != -1 ? "\"" : " ";
		int startIndex = StringUtils2.indexOfFrom(fieldCode, terminator, valueStart, MatchMode.ORDINAL);
		if (startIndex == -1)
		{
			return "";
		}

		startIndex++;
		int endIndex = StringUtils2.indexOfFrom(fieldCode, "\"", startIndex, MatchMode.ORDINAL);
		if (endIndex == -1)
		{
			endIndex = StringUtils2.indexOfFrom(fieldCode, " ", startIndex, MatchMode.ORDINAL);
		}

		int fieldLength = endIndex != -1 ? endIndex : fieldCode.length();
		int field = fieldLength;
		return fieldCode.substring(startIndex, startIndex + (field - startIndex));
	}

	/**
	 * Returns null when the code has no \* switch, or has one that names none of the four
	 * keywords. The keyword checks are case-sensitive and tried in the order shown.
	 */
	static String extractNumberFormat(String fieldCode)
	{
		if (StringUtils2.indexOf(fieldCode, "\\*", MatchMode.ORDINAL) == -1)
		{
			return null;
		}

		if (StringUtils2.indexOf(fieldCode, "ROMAN", MatchMode.ORDINAL) != -1)
		{
			return "";
		}

		if (StringUtils2.indexOf(fieldCode, "roman", MatchMode.ORDINAL) != -1)
		{
			return "";
		}

		if (StringUtils2.indexOf(fieldCode, "ALPHABETIC", MatchMode.ORDINAL) != -1)
		{
			return "";
		}

		if (StringUtils2.indexOf(fieldCode, "alphabetic", MatchMode.ORDINAL) != -1)
		{
			return "";
		}

		return null;
	}

	/**
	 * Converts table positions 7–10 to a switch string with a leading space, ready to append to a
	 * field code. Any other name gives null.
	 */
	static String toNumberFormatSwitch(String numberFormat)
	{
		switch (fieldKeywords.getIndex(numberFormat))
		{
			case 7:
				return " \\* ROMAN";
			case 8:
				return " \\* roman";
			case 9:
				return " \\* ALPHABETIC";
			case 10:
				return " \\* alphabetic";
			default:
				return null;
		}
	}

	static String getFileNameFormat(String fieldCode)
	{
		if (StringUtils2.indexOf(fieldCode, "", MatchMode.ORDINAL) != -1)
		{
			return "full";
		}

		return "name-and-extension";
	}

	/**
	 * Only "path" and "full" produce the switch form; every other format, including null, yields
	 * the bare FILENAME code.
	 */
	static String buildFileNameField(String fileNameFormat)
	{
		String fileNameFormat2;
		if ("path".equals(fileNameFormat) || "full".equals(fileNameFormat))
		{
			fileNameFormat2 = "";
		}
		else
		{
			fileNameFormat2 = null;
		}

		if (fileNameFormat2 == null)
		{
			return "FILENAME";
		}

		return StringUtils2.format("FILENAME \\* \\{0} \\*", fileNameFormat2);
	}

	static String formatSignedPercent(int value)
	{
		// The linear value is mapped from the range 0..1 onto −1..1 before it is shown as a
		// percentage. For example, a linear result of 0.75 gives 0.5, shown as "50%".
		// parseScaledPercent applies the reverse steps.
		double fraction = ImageData.toLinearValue((double) value / 65536.0);
		double percent = (fraction - 0.5) * 2.0;
		return formatPercentValue(percent);
	}

	static int parseScaledPercent(String value)
	{
		double percent = parsePercentFraction(value);
		// Reverses formatSignedPercent: "50%" becomes 0.5, then 0.5 + 0.25 = 0.75, which goes back
		// through fromLinearValue.
		double ratio = ImageData.fromLinearValue(0.5 + percent / 2.0);
		return MathUtil2.toFixedPoint(ratio);
	}

	static String formatDoubledPercent(int value)
	{
		// Shifting left by one doubles the value, so 32768 becomes 65536, giving 1.0 and "100%".
		// Magnitudes of 2^30 or more overflow the int.
		int doubled = value << 1;
		double percent = (double) doubled / 65536.0;
		return formatPercentValue(percent);
	}

	static int parseHalfPercent(String value)
	{
		double percent = parsePercentFraction(value);
		// Mirror of formatDoubledPercent: "100%" becomes 1.0, which is halved to 0.5 before
		// conversion.
		double half = percent / 2.0;
		return MathUtil2.toFixedPoint(half);
	}

	static String formatPercent(int value)
	{
		// Example: 16384 / 65536 = 0.25, written as "25%".
		double percent = (double) value / 65536.0;
		return formatPercentValue(percent);
	}

	static int parsePercentInt(String value)
	{
		double percent = parsePercentFraction(value);
		return MathUtil2.toFixedPoint(percent);
	}

	private static String formatPercentValue(double value)
	{
		// Rounding happens after scaling to percent, so 0.12345 becomes 12.345 before
		// DoubleRounding is applied.
		double percent = DoubleRounding.round(value * 100.0);
		return Base64Encoder.formatNumber(percent) + "%";
	}

	private static double parsePercentFraction(String value)
	{
		// Every '%' is removed, and the number is divided by 100 even when no sign was present:
		// "12.5%" and "12.5" both give 0.125.
		double raw = Base64Encoder.parseDouble(value.replace("%", ""));
		return raw / 100.0;
	}

	/**
	 * The default value maps to a factor of 1.0 × 12. A percentage scales the same base, so "150%"
	 * gives 1.5 × 12 = 18 before toSpacingValue. Any other text is parsed as a measure.
	 */
	static int parseTwipsFromMeasure(String value)
	{
		if (Base64Encoder.isDefaultValue(value))
		{
			double points = 1.0;
			return MathUtil2.toSpacingValue(points * 12.0);
		}

		if (StringUtils2.endsWith(value, "%", MatchMode.ORDINAL))
		{
			double number = Base64Encoder.parseDouble(value.replace("%", ""));
			double percent = number / 100.0;
			return MathUtil2.toSpacingValue(percent * 12.0);
		}

		return DimensionParser.parseMeasure(value);
	}

	/**
	 * Converts a width stored in eighths into a total width by multiplying by the line style's
	 * factor. Example: style 3 with width 12 gives 1.5 × 3 = 4.5. convertBorderWidth divides by
	 * the same factors, so the two tables must stay identical.
	 */
	static double getLineStyleWidth(int borderStyle, int width)
	{
		double borderWidth = width / 8.0;
		switch (borderStyle)
		{
			case 3:
				return borderWidth * 3;
			case 10:
			case 21:
				return borderWidth * 5.0;
			case 11:
			case 12:
				return borderWidth * 2.5;
			case 13:
			case 24:
			case 25:
				return borderWidth * 1.5;
			case 14:
			case 15:
				return borderWidth * 2.0;
			case 17:
			case 18:
				return borderWidth * 3.25;
			case 16:
			case 19:
			case 20:
				return borderWidth * 3.0;
			default:
				return borderWidth;
		}
	}

	static int convertBorderWidth(Border border, double lineWidth)
	{
		double convertedWidth;
		switch (border.getLineStyle())
		{
			case 3:
				convertedWidth = lineWidth / 3.0;
				break;
			case 10:
			case 21:
				convertedWidth = lineWidth / 5.0;
				break;
			case 11:
			case 12:
				convertedWidth = lineWidth / 2.5;
				break;
			case 13:
			case 24:
			case 25:
				convertedWidth = lineWidth / 1.5;
				break;
			case 14:
			case 15:
				convertedWidth = lineWidth / 2;
				break;
			case 17:
			case 18:
				convertedWidth = lineWidth / 3.25;
				break;
			case 16:
			case 19:
			case 20:
				convertedWidth = lineWidth / 3;
				break;
			default:
				convertedWidth = lineWidth;
				break;
		}

		// Example: lineWidth 0.3 with a default style gives 0.3 × 28.346… = 8.504, then × 8 =
		// 68.03, which rounds to 68.
		double pointWidth = convertedWidth * 28.34645669291339;
		return roundBorderEighths(pointWidth);
	}

	/**
	 * A positive width that rounds to 0 is raised to 1, so a very thin border is not lost.
	 * Negative input is returned as rounded.
	 */
	private static int roundBorderEighths(double eighthPoints)
	{
		int rounded = FloatUtil.roundToInt(eighthPoints * 8.0);
		if (rounded == 0 && eighthPoints > 0)
		{
			return 1;
		}

		return rounded;
	}

	/**
	 * A new Shading is created when none is given, so callers must use the returned object. Unlike
	 * parseColor, "transparent" here gives EMPTY rather than TRANSPARENT.
	 */
	static Shading applyShadingColor(String colorText, Shading shading)
	{
		if (shading == null)
		{
			shading = new Shading();
		}

		ColorValue2 color;
		if ("transparent".equals(colorText))
		{
			color = ColorValue2.EMPTY;
		}
		else
		{
			color = parseColor(colorText);
		}

		shading.setFillColor(color);
		return shading;
	}

	/**
	 * The head length is read from attribute 467 for the end head and 469 otherwise, and defaults
	 * to 1. It is appended to the shape name and looked up in the keyword table. Any lookup that
	 * hits no case falls back to the same style as case 15.
	 */
	static ArrowStyle getArrowHeadStyle(ShapeDefaults shapeDefaults, int headShapeKey, boolean isEnd)
	{
		int headLengthKey;
		if (isEnd)
		{
			headLengthKey = 467;
		}
		else
		{
			headLengthKey = 469;
		}

		int headLength;
		if (shapeDefaults.hasAttribute(headLengthKey))
		{
			// The attribute value is unboxed as an Integer; any other stored type throws
			// ClassCastException.
			headLength = (Integer) shapeDefaults.getAttribute(headLengthKey);
		}
		else
		{
			headLength = 1;
		}

		String headSpec = StringUtils2.format("{0}{1}", RubyAlignConverter.getArrowName(headShapeKey), headLength);
		switch (fieldKeywords.getIndex(headSpec))
		{
			case 11:
				return createArrowStyle("msArrowEnd_20_1", "msArrowEnd 1", "", "");
			case 12:
				return createArrowStyle("msArrowEnd_20_2", "msArrowEnd 2", "", "");
			case 13:
				return createArrowStyle("msArrowEnd_20_3", "msArrowEnd 3", "", "");
			case 14:
				return createArrowStyle("msArrowEnd_20_4", "msArrowEnd 4", "", "");
			case 16:
				return createArrowStyle("msArrowEnd_20_6", "msArrowEnd 6", "", "");
			case 15:
				return createArrowStyle("msArrowEnd_20_5", "msArrowEnd 5", "", "");
			case 17:
				return createArrowStyle("msArrowEnd_20_7", "msArrowEnd 7", "", "");
			case 18:
				return createArrowStyle("msArrowEnd_20_8", "msArrowEnd 8", "", "");
			case 19:
				return createArrowStyle("msArrowEnd_20_9", "msArrowEnd 9", "", "");
			case 23:
				return createArrowStyle("msArrowDiamondEnd_20_4", "msArrowDiamondEnd 4", "", "");
			case 22:
				return createArrowStyle("msArrowDiamondEnd_20_3", "msArrowDiamondEnd 3", "", "");
			case 21:
				return createArrowStyle("msArrowDiamondEnd_20_2", "msArrowDiamondEnd 2", "", "");
			case 20:
				return createArrowStyle("msArrowDiamondEnd_20_1", "msArrowDiamondEnd 1", "", "");
			case 24:
				return createArrowStyle("msArrowDiamondEnd_20_5", "msArrowDiamondEnd 5", "", "");
			case 25:
				return createArrowStyle("msArrowDiamondEnd_20_6", "msArrowDiamondEnd 6", "", "");
			case 27:
				return createArrowStyle("msArrowDiamondEnd_20_8", "msArrowDiamondEnd 8", "", "");
			case 26:
				return createArrowStyle("msArrowDiamondEnd_20_7", "msArrowDiamondEnd 7", "", "");
			case 28:
				return createArrowStyle("msArrowDiamondEnd_20_9", "msArrowDiamondEnd 9", "", "");
			case 29:
				return createArrowStyle("msArrowOpenEnd_20_1", "msArrowOpenEnd 1", "", "");
			case 31:
				return createArrowStyle("msArrowOpenEnd_20_3", "msArrowOpenEnd 3", "", "");
			case 30:
				return createArrowStyle("msArrowOpenEnd_20_2", "msArrowOpenEnd 2", "", "");
			case 33:
				return createArrowStyle("msArrowOpenEnd_20_5", "msArrowOpenEnd 5", "", "");
			case 32:
				return createArrowStyle("msArrowOpenEnd_20_4", "msArrowOpenEnd 4", "", "");
			case 35:
				return createArrowStyle("msArrowOpenEnd_20_7", "msArrowOpenEnd 7", "", "");
			case 34:
				return createArrowStyle("msArrowOpenEnd_20_6", "msArrowOpenEnd 6", "", "");
			case 36:
				return createArrowStyle("msArrowOpenEnd_20_8", "msArrowOpenEnd 8", "", "");
			case 37:
				return createArrowStyle("msArrowOpenEnd_20_9", "msArrowOpenEnd 9", "", "");
			case 39:
				return createArrowStyle("msArrowOvalEnd_20_2", "msArrowOvalEnd 2", "", "");
			case 38:
				return createArrowStyle("msArrowOvalEnd_20_1", "msArrowOvalEnd 1", "", "");
			case 41:
				return createArrowStyle("msArrowOvalEnd_20_4", "msArrowOvalEnd 4", "", "");
			case 40:
				return createArrowStyle("msArrowOvalEnd_20_3", "msArrowOvalEnd 3", "", "");
			case 43:
				return createArrowStyle("msArrowOvalEnd_20_6", "msArrowOvalEnd 6", "", "");
			case 42:
				return createArrowStyle("msArrowOvalEnd_20_5", "msArrowOvalEnd 5", "", "");
			case 44:
				return createArrowStyle("msArrowOvalEnd_20_7", "msArrowOvalEnd 7", "", "");
			case 45:
				return createArrowStyle("msArrowOvalEnd_20_8", "msArrowOvalEnd 8", "", "");
			case 46:
				return createArrowStyle("msArrowOvalEnd_20_9", "msArrowOvalEnd 9", "", "");
			case 48:
				return createArrowStyle("msArrowStealthEnd_20_2", "msArrowStealthEnd 2", "", "");
			case 47:
				return createArrowStyle("msArrowStealthEnd_20_1", "msArrowStealthEnd 1", "", "");
			case 50:
				return createArrowStyle("msArrowStealthEnd_20_4", "msArrowStealthEnd 4", "", "");
			case 49:
				return createArrowStyle("msArrowStealthEnd_20_3", "msArrowStealthEnd 3", "", "");
			case 52:
				return createArrowStyle("msArrowStealthEnd_20_6", "msArrowStealthEnd 6", "", "");
			case 51:
				return createArrowStyle("msArrowStealthEnd_20_5", "msArrowStealthEnd 5", "", "");
			case 53:
				return createArrowStyle("msArrowStealthEnd_20_7", "msArrowStealthEnd 7", "", "");
			case 54:
				return createArrowStyle("msArrowStealthEnd_20_8", "msArrowStealthEnd 8", "", "");
			case 55:
				return createArrowStyle("msArrowStealthEnd_20_9", "msArrowStealthEnd 9", "", "");
			default:
				return createArrowStyle("msArrowEnd_20_5", "msArrowEnd 5", "", "");
		}
	}

	/**
	 * Builds a new ArrowStyle on every call, so returned styles are never shared between callers.
	 */
	private static ArrowStyle createArrowStyle(String name, String displayName, String type, String size)
	{
		ArrowStyle arrowStyle = new ArrowStyle();
		arrowStyle.setName(name);
		arrowStyle.setDisplayName(displayName);
		arrowStyle.setType(type);
		arrowStyle.setSize(size);
		return arrowStyle;
	}

	static String formatHalfValue(Object intValue)
	{
		// The argument must be an Integer; for example, 25 becomes 12.5.
		double halfValue = ((Integer) intValue).intValue() / 2.0;
		return StringUtils2.format("", Base64Encoder.formatNumber(halfValue));
	}

	/**
	 * Only the exact text "italic" enables the style; null, "normal" and "oblique" all give
	 * DISABLED.
	 */
	static AlignmentType parseFontStyle(String fontStyle)
	{
		if ("italic".equals(fontStyle))
		{
			return AlignmentType.ENABLED;
		}

		return AlignmentType.DISABLED;
	}

	/**
	 * Only "normal" disables the weight. Every other value, including numeric weights and null,
	 * enables it; values other than "bold" also record warning 256.
	 */
	static AlignmentType parseFontWeight(ReaderContext context, String fontWeight)
	{
		if ("normal".equals(fontWeight))
		{
			return AlignmentType.DISABLED;
		}

		if (!"bold".equals(fontWeight))
		{
			context.addWarning(256, "style:text-properties", "fo:font-weight", fontWeight);
		}

		return AlignmentType.ENABLED;
	}

	/**
	 * A total of 0 gives 0 instead of dividing. Otherwise the ratio is rounded to a whole percent
	 * and clamped to ±100. Example: 1 of 3 gives 33.33, which rounds to "33% 100%". 5 of 4 gives
	 * 125, which is clamped to "100% 100%".
	 */
	static String formatRelativeWidth(Object relWidthObj, Object relTotalObj)
	{
		int relTotal = ((Integer) relTotalObj).intValue();
		int relativeWidth;
		if (relTotal == 0)
		{
			relativeWidth = 0;
		}
		else
		{
			int tempValue = ((Integer) relWidthObj).intValue();
			double relPercent = (double) tempValue * 100.0 / relTotal;
			relativeWidth = FloatUtil.roundToInt(relPercent);
		}

		if (Math.abs(relativeWidth) > 100)
		{
			relativeWidth = Integer.signum(relativeWidth) * 100;
		}

		return StringUtils2.format("{0}% 100%", Base64Encoder.formatNumber(relativeWidth));
	}

	/**
	 * Text beginning with "super" or "sub", or text without '%', gives 0. The percent is rounded
	 * to an integer before scaling, so "33.6%" of 1000 becomes 34 × 1000 / 100 = 340.
	 */
	static int parsePercentOfValue(String value, int referenceValue)
	{
		if (StringChecks.hasValue(getVerticalAlignment(value)))
		{
			return 0;
		}

		int percentIndex = StringUtils2.indexOf(value, "%", MatchMode.ORDINAL);
		if (percentIndex == -1)
		{
			return 0;
		}

		double percent = Base64Encoder.parseDouble(value.substring(0, 0 + percentIndex));
		int width = FloatUtil.roundToInt(percent);
		double result = (width * referenceValue) / 100.0;
		return FloatUtil.roundToInt(result);
	}

	static String formatColor(ColorValue2 color, boolean allowTransparent)
	{
		// When allowTransparent is set, an empty colour is output as DEFAULT and TRANSPARENT is
		// not special-cased. Without it, TRANSPARENT becomes "transparent", and an empty colour
		// returns before any hex is built.
		if (allowTransparent && color.isEmpty())
		{
			color = ColorValue2.DEFAULT;
		}
		else
		{
			if (ColorValue2.areEqual(color, ColorValue2.TRANSPARENT))
			{
				return "transparent";
			}

			if (color.isEmpty())
			{
				return "";
			}
		}

		if (ColorValue2.areEqual(color, new ColorValue2(239, 240, 2, 0)))
		{
			return "";
		}

		String alpha;
		// Alpha is written as a leading byte only when it lies strictly between 0 and 255, so the
		// output is either #RRGGBB or #AARRGGBB.
		if (color.getAlpha() != 255 && color.getAlpha() != 0)
		{
			alpha = Base64Encoder.toHexByte(color.getAlpha());
		}
		else
		{
			alpha = "";
		}

		String red = Base64Encoder.toHexByte(color.getRed());
		String green = Base64Encoder.toHexByte(color.getGreen());
		String blue = Base64Encoder.toHexByte(color.getBlue());
		return StringUtils2.format("#{0}{1}{2}{3}", alpha, red, green, blue);
	}

	static String formatColorStrict(ColorValue2 value)
	{
		return formatColor(value, true);
	}

	/**
	 * Text must start with '#' or the result is EMPTY. An empty string throws
	 * StringIndexOutOfBoundsException at charAt(0).
	 */
	static ColorValue2 parseColor(String hexColor)
	{
		if ("transparent".equals(hexColor))
		{
			return ColorValue2.TRANSPARENT;
		}

		if (hexColor.charAt(0) != '#')
		{
			return ColorValue2.EMPTY;
		}

		// All leading '#' characters are removed. Six hex digits use the three-argument
		// constructor, and eight digits pass the leading pair first. Any other length gives EMPTY.
		hexColor = StringUtils2.trimStart(hexColor, '#');
		if (hexColor.length() == 6)
		{
			return new ColorValue2(Base64Encoder.parseHex(hexColor.substring(0, 2)),
				Base64Encoder.parseHex(hexColor.substring(2, 4)),
				Base64Encoder.parseHex(hexColor.substring(4, 6)));
		}

		if (hexColor.length() == 8)
		{
			return new ColorValue2(Base64Encoder.parseHex(hexColor.substring(0, 2)),
				Base64Encoder.parseHex(hexColor.substring(2, 4)),
				Base64Encoder.parseHex(hexColor.substring(4, 6)),
				Base64Encoder.parseHex(hexColor.substring(6, 8)));
		}

		return ColorValue2.EMPTY;
	}

	/**
	 * "40%" and "0.4" both parse to 0.4. When negative is true, the complement 1 − 0.4 = 0.6 is
	 * stored instead.
	 */
	private static int parseShade(String value, boolean negative)
	{
		double shade;
		if (StringUtils2.endsWith(value, "%", MatchMode.ORDINAL))
		{
			double numeric = Base64Encoder.parseDouble(value.replace("%", ""));
			shade = numeric / 100.0;
		}
		else
		{
			shade = Base64Encoder.parseDouble(value);
		}

		if (negative)
		{
			shade = 1.0 - shade;
		}

		return MathUtil2.toFixedPoint(shade);
	}

	static int parseAlphaValue(String numberText)
	{
		return parseShade(numberText, false);
	}

	static int parseInvertedAlphaValue(String numberText)
	{
		return parseShade(numberText, true);
	}

	/**
	 * Example: 16384 gives 25, written as "25%", or "75%" when inverted. Rounding happens before
	 * the inversion.
	 */
	private static String formatTintPercent(int tint, boolean invert)
	{
		int tempValue = tint;
		double factor = (double) tempValue / 65536.0;
		double rawPercent = 100.0 * factor;
		double percent = DoubleRounding.round(rawPercent);
		if (invert)
		{
			percent = 100.0 - percent;
		}

		return StringUtils2.format("{0}%", Base64Encoder.formatNumber(percent));
	}

	static String formatPercentPositive(int tint)
	{
		return formatTintPercent(tint, false);
	}

	static String formatPercentInverted(int tint)
	{
		return formatTintPercent(tint, true);
	}

	static String formatShadingColor(Shading shading)
	{
		ColorValue2 color = shading.getForeground();
		ColorValue2 backgroundColor = shading.getBackground();
		int shadingType = shading.getTexture();
		// Texture values 0 and 65535 skip blending. Any other texture blends each channel by the
		// factor from RubyAlignConverter. Alpha is only blended when the foreground alpha lies
		// strictly between 0 and 255.
		if (shadingType != 0 && shadingType != 65535)
		{
			double factor = RubyAlignConverter.getTextureFactor(shadingType);
			boolean opaqueForeground = color.getAlpha() == 255 || color.getAlpha() == 0;
			String alpha = opaqueForeground ? "" : blendColorComponent(color, backgroundColor, color.getAlpha(),
				backgroundColor.getAlpha(), factor);
			String red = blendColorComponent(color, backgroundColor, color.getRed(), backgroundColor.getRed(), factor);
			String green = blendColorComponent(color, backgroundColor, color.getGreen(), backgroundColor.getGreen(), factor);
			String blue = blendColorComponent(color, backgroundColor, color.getBlue(), backgroundColor.getBlue(), factor);
			return StringUtils2.format("#{0}{1}{2}{3}", alpha, red, green, blue);
		}

		// Without a texture, a background that is neither empty nor TRANSPARENT is output through
		// formatColor with allowTransparent set. Otherwise there is no colour, and the result is
		// null.
		if (!backgroundColor.isEmpty() && !ColorValue2.areEqual(backgroundColor, ColorValue2.TRANSPARENT))
		{
			ColorValue2 fill = backgroundColor;
			return formatColor(backgroundColor, true);
		}

		return null;
	}

	/**
	 * A factor of exactly 1.0 keeps the foreground channel, or the background channel when the
	 * source colour is empty. When both channels are 0, the result is 255 − 255 × factor. A
	 * foreground of 255 yields the background channel. Otherwise the channel is the larger value
	 * minus the difference times the factor: fg 200, bg 100 and factor 0.25 give 200 − 25 = 175.
	 */
	private static String blendColorComponent(ColorValue2 sourceColor, ColorValue2 alternateColor, int foreground,
		int background, double texture)
	{
		if (FloatUtil.areEqual(texture, 1.0))
		{
			return Base64Encoder.toHexByte(sourceColor.isEmpty() ? background : foreground);
		}

		if (foreground == 0 && background == 0)
		{
			if (sourceColor.isEmpty() && !alternateColor.isEmpty())
			{
				// The cast to byte followed by & 0xff keeps the value handed to toHexByte within
				// 0–255.
				return Base64Encoder.toHexByte((byte) (int) (background - ((background * texture))) & 0xff);
			}

			return Base64Encoder.toHexByte((byte) (int) (255.0 - (255.0 * texture)) & 0xff);
		}

		if (foreground == 255)
		{
			return Base64Encoder.toHexByte(background);
		}

		return Base64Encoder.toHexByte((byte) (int) (Math.max(foreground, background) - (Math.abs(foreground - background) *
			texture)) & 0xff);
	}

	/**
	 * Overload that passes null as the ifFalse result.
	 */
	static String convertTo(AlignmentType conditionalFormatValue, FieldCodeStyle fieldCodeStyle, int column, String ifTrue)
	{
		return convertTo(conditionalFormatValue, fieldCodeStyle, column, ifTrue, null);
	}

	static String convertTo(AlignmentType conditionalFormatValue, FieldCodeStyle fieldCodeStyle, int column,
		String ifTrue, String ifFalse)
	{
		// A null result means the value is not set and is passed straight back as null. Otherwise
		// the result must be a Boolean, which selects one of the two strings.
		Object conditionResult = conditionalFormatValue.getValue(fieldCodeStyle, column);
		if (conditionResult != null)
		{
			if (((Boolean) conditionResult).booleanValue())
			{
				return ifTrue;
			}

			return ifFalse;
		}

		return null;
	}

	static String unescapeUnderscoreHex(String value)
	{
		if (!StringChecks.hasValue(value))
		{
			return value;
		}

		// A value made only of letters, digits and underscores, with fewer than two underscores,
		// cannot hold an underscore-delimited token, so it is returned unchanged without running
		// the matcher.
		boolean hasEscape = true;
		int underscoreCount = 0;
		for (int i = 0; i < value.length(); i++)
		{
			char item = value.charAt(i);
			if (!StringChecks.isLetterOrDigit(item) && item != '_')
			{
				hasEscape = false;
				break;
			}

			if (item == '_')
			{
				underscoreCount++;
			}
		}

		if (!(hasEscape && underscoreCount < 2))
		{
			String result = value;
			Iterator iterator = escapeCharIndex.matches(value).iterator();
			while (iterator.hasNext())
			{
				Match match = (Match) iterator.next();
				String item2 = match.getValue();
				if (StringChecks.hasValue(item2))
				{
					// Each match has its surrounding underscores trimmed and is parsed as hex.
					// Every occurrence of the match is then replaced with that single character; a
					// match _0020_, for instance, would become a space.
					String hexDigits = StringUtils2.trim(item2, '_');
					int hexCode = Base64Encoder.parseHex(hexDigits);
					result = result.replace(item2, Character.toString((char) hexCode));
				}
			}

			return result;
		}

		return value;
	}

	static String escapeIdentifierChars(String value)
	{
		if (!StringChecks.hasValue(value))
		{
			return value;
		}

		boolean allIdentifierChars = true;
		for (int i = 0; i < value.length(); i++)
		{
			char item = value.charAt(i);
			// The value is returned unchanged when its first character is a letter and every later
			// character is a letter, digit or underscore.
			if (!StringChecks.isLetter(item) && (!StringChecks.isDigit(item) || i == 0) && (item != '_' || i == 0))
			{
				allIdentifierChars = false;
				break;
			}
		}

		if (allIdentifierChars)
		{
			return value;
		}

		String identifier = value;
		String leadingChar = value.substring(0, 1);
		// The first character is escaped only when leadingCharIndex matches it. Later characters
		// are then replaced wherever wordCharIndex matches in the text after the first character.
		// Because String.replace is used, every occurrence of a matched text in the whole
		// identifier is replaced.
		TokenList leadingMatches = leadingCharIndex.matches(leadingChar);
		if (leadingMatches.getCount() > 0)
		{
			Match leadingMatch = leadingMatches.get(0);
			char item2 = leadingMatch.getValue().charAt(0);
			String escapePrefix = Base64Encoder.toHex(item2);
			String escapeToken = StringUtils2.format("_{0}_", escapePrefix);
			String remainder = value.substring(1);
			identifier = StringUtils2.format("{0}{1}", escapeToken, remainder);
		}

		String body = value.substring(1);
		Iterator iterator = wordCharIndex.matches(body).iterator();
		while (iterator.hasNext())
		{
			Match bodyMatch = (Match) iterator.next();
			char item3 = bodyMatch.getValue().charAt(0);
			String hexValue = Base64Encoder.toHex(item3);
			String escapeToken2 = StringUtils2.format("_{0}_", hexValue);
			identifier = identifier.replace(bodyMatch.getValue(), escapeToken2);
		}

		return identifier;
	}

	static String resolveLinkTarget(String rawLink, String packageUri, boolean alreadyDecoded)
	{
		String link = rawLink;
		// Unless the caller says the link is already decoded, it is parsed as a field code and its
		// HRef is used.
		if (!alreadyDecoded)
		{
			link = FieldCode.parse(rawLink).getHRef();
		}

		if (UriHelper.isUri(link))
		{
			return link;
		}

		// Text rejected by hasNoNullChars, including an empty link, gives "" before any path
		// handling.
		if (!hasNoNullChars(link))
		{
			return "";
		}

		String resolved;
		// Absolute paths are normalized. Relative ones lose their leading slashes or backslashes,
		// are combined with packageUri, and are resolved to a full path. Either result has its
		// backslashes turned into forward slashes.
		if (UriHelper.isAbsolutePath(link))
		{
			resolved = UriHelper.normalizePath(link);
		}
		else
		{
			String relativeLink = StringUtils2.trimStartAny(link, pathSeparators);
			String combined = UriHelper.combine(packageUri, relativeLink);
			resolved = UriHelper.getFullPath(combined);
		}

		return resolved.replace("\\", "/");
	}

	/**
	 * "none" is invisible. Otherwise the second space-separated token is parsed as a measure, and
	 * the border is visible only when that measure is positive. A specification with fewer than
	 * two tokens throws ArrayIndexOutOfBoundsException.
	 */
	static boolean isVisibleBorder(String borderSpec)
	{
		if ("none".equals(borderSpec))
		{
			return false;
		}

		String[] segments = StringUtils2.split(borderSpec, ' ');
		String widthToken = segments[1];
		int borderWidth = DimensionParser.parseMeasure(widthToken);
		if (borderWidth > 0)
		{
			return true;
		}

		return false;
	}

	static String getCleanPath(String rawPath)
	{
		return UriHelper.cleanPath(rawPath);
	}

	/**
	 * The prefix check is case-sensitive: "superscript 58%" gives "super", and "Super" gives "".
	 * parsePercentOfValue uses a non-empty result to reject the text.
	 */
	static String getVerticalAlignment(String styleText)
	{
		if (StringUtils2.startsWith(styleText, "super", MatchMode.ORDINAL))
		{
			return "super";
		}

		if (StringUtils2.startsWith(styleText, "sub", MatchMode.ORDINAL))
		{
			return "sub";
		}

		return "";
	}

	/**
	 * Removes every leading slash but keeps the rest of the path, so "/a/b.xml" becomes "a/b.xml".
	 */
	static String getFileNameOfPath(String filePath)
	{
		return StringUtils2.trimStart(filePath, '/');
	}

	static String prefixWithSlash(String name)
	{
		return "/" + name;
	}

	/**
	 * Exact, case-sensitive match against the four root entry names, each with its leading slash.
	 */
	static boolean isXmlPartName(String entryName)
	{
		if ("/content.xml".equals(entryName))
		{
			return true;
		}

		if ("/meta.xml".equals(entryName))
		{
			return true;
		}

		if ("/settings.xml".equals(entryName))
		{
			return true;
		}

		if ("/styles.xml".equals(entryName))
		{
			return true;
		}

		return false;
	}

	/**
	 * The first manifest entry whose full path equals the entry name decides the result. A null
	 * manifest or no matching entry gives false.
	 */
	static boolean isEncryptedEntry(PackageEntry packageEntry, ArrayList<PartEntry> manifest)
	{
		if (manifest != null)
		{
			for (PartEntry item : manifest)
			{
				PartEntry partEntry = item;
				if (StringUtils2.areEqual(partEntry.getFullPath(), packageEntry.getName()))
				{
					return partEntry.isEncrypted();
				}
			}
		}

		return false;
	}

	/**
	 * True only when the text has a value and contains none of the characters in emptyChars.
	 */
	private static boolean hasNoNullChars(String s)
	{
		if (StringChecks.hasValue(s) && StringUtils2.indexOfAny(s, emptyChars) == -1)
		{
			return true;
		}

		return false;
	}
}
