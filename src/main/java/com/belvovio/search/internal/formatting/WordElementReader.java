/*
 * Reads attributes from the current XML element and turns them into Border, Shading,
 * PreferredWidth and measured numbers, reporting unknown or unsupported attributes as warnings.
 * Warnings go to an optional callback; without one, messages are dropped and most are not even
 * built. Measures pass through parseMeasure, which splits a number from its unit suffix and
 * converts it to the unit the caller asks for. The reader also carries parse state for callers: a
 * text builder, a node stack, depth, a current node, a stack of form field data and a shape-name
 * map.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.FontNameMatcher;
import com.belvovio.search.internal.thirdparty.docs.words.internal.ObjectStack;
import com.belvovio.search.internal.border.internal.RandomAccessSource;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.thirdparty.docs.words.internal.XmlReaderBase;
import java.util.HashMap;
import java.util.Map;

class WordElementReader extends XmlReaderBase
{
	private StringBuilder textBuilder = new StringBuilder();
	private ObjectStack<Node> nodeStack = new ObjectStack<Node>();
	private int depth;
	private Node currentNode;
	private IWarningCallback warningCallback;
	private int formatType;
	/**
	 * Pushed and popped by callers through pushFormat and popFormat; peekFormat reads the top.
	 */
	private ObjectStack<FormFieldData> formatStack = new ObjectStack<FormFieldData>();
	private HashMap<ShapeBase, String> shapeNames = new HashMap<ShapeBase, String>();
	String elementText;

	/**
	 * No callback, so every warning from this reader is dropped.
	 */
	WordElementReader(RandomAccessSource source) throws Exception
	{
		this(source, null, 14);
	}

	WordElementReader(RandomAccessSource source, IWarningCallback callback, int dictionary) throws Exception
	{
		super(source);

		this.warningCallback = callback;
		this.formatType = dictionary;
	}

	WordElementReader(String value, Map<String, String> attributes)
	{
		this(value, attributes, null, 14);
	}

	private WordElementReader(String value, Map<String, String> attrs, IWarningCallback callback, int dictionary)
	{
		super(value, attrs);

		this.warningCallback = callback;
		this.formatType = 14;
	}

	@Override
	public final void finish()
	{
		// The message is built only when a callback exists; emitWarning still finishes the element
		// either way.
		String message = null;

		if (warningCallback != null) message = StringUtils2.format
				("Import of element '{0}' is not supported in {1} format by Aspose.Words.", getLocalName(),
					WarningInfo.zzrO(formatType));

		emitWarning(0x10000, formatType, message);
	}

	final void emitWarning(int type, int format, String message)
	{
		// The base finish runs before the warning is reported, in both emitWarning and
		// warnUnexpectedElement.
		super.finish();
		reportWarning(type, format, message);
	}

	final void warnUnexpectedElement(boolean allowExtraElements)
	{
		super.finish();

		String message = null;

		if (warningCallback != null) message = StringUtils2.format
			("Unexpected element '{0}' is occurred while reading document, ignored.", getLocalName());

		// The flag only picks which of two format codes is reported.
		reportWarning(0x1000000, allowExtraElements ? 9 : 13, message);
	}

	final void finishBase()
	{
		super.finish();
	}

	private void warnUnexpectedAttribute()
	{
		// Unlike the element warnings, this message is built even without a callback;
		// reportWarning then discards it.
		String message = StringUtils2.format
			("Unexpected attribute '{0}' is occurred while reading document, ignored.", getLocalName());

		reportWarning(0x1000000, 14, message);
	}

	final void reportWarning(int type, int format, String message)
	{
		// Does nothing when no callback was given, so a null message is never delivered.
		if (warningCallback != null)
			warningCallback.warning(new WarningInfo(type, format, message));
	}

	boolean isSupported()
	{
		throw new IllegalStateException("Abstract implementation is called.");
	}

	final int getIntVal()
	{
		String value = getAttribute("val", null);
		// An absent or empty "val" reads as 0.
		return StringChecks.isNotNullOrEmpty(value) ? Base64Encoder.parseInt(value) : 0;
	}

	final boolean getBoolVal()
	{
		String value = getAttribute("val", null);
		// An absent or empty "val" reads as true; any value parseOnOff does not know throws.
		return StringChecks.isNotNullOrEmpty(value) ? parseOnOff(value) : true;
	}

	final AlignmentType getAlignVal()
	{
		String value = getAttribute("val", null);
		return StringChecks.isNotNullOrEmpty(value) ? AlignmentType.fromFlag(parseOnOff(value)) : AlignmentType.DEFAULT;
	}

	final boolean getOnOffVal(boolean fallback)
	{
		// Accepts only true, t, false and f; "on", "1" or any other keyword in the table return
		// the fallback, unlike parseOnOff.
		switch (attributeKeywords.lookup(getValue()))
		{
		case 0://"true":
		case 1://"t":

			return true;

		case 2://"false":
		case 3://"f":

			return false;

		default:

			return fallback;
		}
	}

	final char readSymbol(ContentContext context)
	{
		String font = "Symbol";
		// Font and character keep these defaults when their attributes are absent; the character
		// is parsed from hex.
		char character = '\uf0ff';

		while (nextAttribute())
		{
			switch (attributeKeywords.lookup(getLocalName()))
			{
			case 4://"font":

				font = getValue();
				break;

			case 5://"char":

				character = (char)AttributeValues.parseHexValue(getValue());
				break;

			default:

				warnUnexpectedAttribute();
				break;
			}
		}

		context.setSymbolName(font);
		return character;
	}

	final Border readBorder()
	{
		Border border = new Border();
		boolean isAutoColor = true;

		while (nextAttribute())
		{
			switch (attributeKeywords.lookup(getLocalName()))
			{
			case 6://"val":

				// "nil" returns a fresh nil border at once, dropping attributes already read and
				// leaving later ones unread.
				if ("nil".equals(getValue()))
					return Border.zzss();
				else
					border.zzZ5r(getDefaultInt());

				break;

			case 7://"sz":

				border.zzYpR(readIntValue());
				break;

			case 8://"space":

				border.zzZ5o(readIntValue());
				break;

			case 9://"color":

				// isAutoColor starts true, so a border without a color attribute counts as auto.
				isAutoColor = "auto".equals(getValue());
				border.zzXHW(AttributeValues.parseColor(getValue()));
				break;

			case 10://"shadow":

				border.setShadow(parseOnOff(getValue()));
				break;

			case 11://"frame":

				border.zzXgA(parseOnOff(getValue()));
				break;

			case 12://"themeColor":

				border.zzYk8(getValue());
				break;

			case 13://"themeShade":

				border.zzWAC(getValue());
				break;

			case 14://"themeTint":

				border.zzIW(getValue());
				break;

			case 15://"bdrwidth":

				// Reported as unsupported rather than as an unexpected attribute.
				reportWarning(0x10000, 14, StringUtils2.format
					("Attribute with name '{0}' is not supported.", getLocalName()));
				break;

			default:

				warnUnexpectedAttribute();
				break;
			}
		}

		// Runs after all attributes, so it sees the final line style and colour regardless of
		// attribute order.
		if (border.getLineStyle() == 0 && !isAutoColor)
			border.zzXUs(true);

		return border;
	}

	final Shading readShading()
	{
		Shading shading = new Shading();

		while (nextAttribute())
		{
			switch (attributeKeywords.lookup(getLocalName()))
			{
			case 6://"val":

				shading.setTexture(ValueConverter.parseTexture(getValue()));
				break;

			case 9://"color":

				shading.zzZJ9(AttributeValues.parseColor(getValue()));
				break;

			case 16://"fill":

				shading.zzA(AttributeValues.parseColor(getValue()));
				break;

			case 12://"themeColor":

				shading.zzYk8(getValue());
				break;

			case 13://"themeShade":

				shading.zzWAC(getValue());
				break;

			case 14://"themeTint":

				shading.zzIW(getValue());
				break;

			case 17://"themeFill":

				shading.zzZwi(getValue());
				break;

			case 18://"themeFillShade":

				shading.zzZkp(getValue());
				break;

			case 19://"themeFillTint":

				shading.zzWrg(getValue());
				break;

			default:

				warnUnexpectedAttribute();
				break;
			}
		}

		return shading;
	}

	final int readWidthValue(DocumentCompliance compliance)
	{
		return readPreferredWidth(compliance).zzVT4();
	}

	final PreferredWidth readPreferredWidth(DocumentCompliance compliance)
	{
		int value = 0, widthType = 1;
		boolean isMetric = false, isPercentage = false, hasWidthType = false;

		while (nextAttribute())
		{
			switch (attributeKeywords.lookup(getLocalName()))
			{
			case 20://"w":

				// The percentage test runs first, so a value ending in '%' is never treated as
				// metric.
				isMetric = !(isPercentage = isPercentage(getValue())) && isMetricMeasure(getValue());

				if (isMetric)
				{
					value = readWidthPoints(compliance);
					if (compliance != null) compliance.ensureMinCompliance();
				}
				else if (isPercentage)
				{
					// The '%' is dropped and the number multiplied by 50, so "50%" gives 2500.
					value = FloatUtil.roundToInt(Base64Encoder.parseDouble(
						getValue().substring(0, getValue().length() - 1)) * 50);
					if (compliance != null) compliance.ensureMinCompliance();
				}
				else
				{
					// A plain number is taken as is, with no unit conversion.
					value = Base64Encoder.parseIntValue(getValue());
				}

				break;

			case 21://"type":

				widthType = ValueConverter.parseWidthType(getValue());
				hasWidthType = true;
				break;

			default:

				warnUnexpectedAttribute();
				break;
			}
		}

		// A percentage value fixes the type; a missing type, or a measured value
		// with type 2 or 0, falls back to type 3.
		if (isPercentage)
			widthType = 2;
		else if (!hasWidthType || (isMetric && (widthType == 2 || widthType == 0)))
			widthType = 3;

		// For example w="100%" ends as type 2 whatever the type attribute says.
		return PreferredWidth.zzYMV(widthType, value);
	}

	final int readTwipsInt(DocumentCompliance compliance)
	{
		// A missing or unparseable value reads as 0 instead of NaN.
		return FloatUtil.roundToInt(readMeasure(getAttribute("val", null), 6, compliance));
	}

	final int readPointsInt(DocumentCompliance compliance)
	{
		return FloatUtil.roundToInt(readMeasure(getAttribute("val", null), 7, compliance));
	}

	public final double readDouble(String name, double fallback, DocumentCompliance compliance)
	{
		// NaN from a missing or unparseable attribute becomes the fallback.
		double value = parseMeasure(getAttribute(name, null), 9, compliance);
		return !Double.isNaN(value) ? value : fallback;
	}

	private static double readMeasure(String value, int unit, DocumentCompliance compliance)
	{
		double parsed = parseMeasure(value, unit, compliance);
		return !Double.isNaN(parsed) ? parsed : 0;
	}

	private static double parseMeasure(String value, int universalUnit, DocumentCompliance compliance)
	{
		double result = Double.NaN;
		boolean hasSuffix;

		if (StringChecks.isNotNullOrEmpty(value))
		{
			// Find the last digit; everything after it is the unit suffix.
			int index = value.length() - 1;

			while (index >= 0 && (value.charAt(index) < '0' || value.charAt(index) > '9'))
			{
				index--;
			}

			String part1, part2;

			// With no digit the scan ends at -1, so "pt" or "" before any digit gives an empty
			// number part and NaN.
			if (!StringChecks.isNotNullOrEmpty(part1 = value.substring(0, index + 1)))
				return Double.NaN;

			// For "12pt" the scan stops at '2', leaving part1 "12" and a suffix "pt".
			hasSuffix = index < value.length() - 1;
			double number;

			if (Double.isNaN(number = Base64Encoder.parseDoubleOrNaN(part1)))
				return Double.NaN;
			else if (!hasSuffix)
				number = FloatUtil.scaleToTwips(number);

			part2 = value.substring(index + 1, (index + 1) + (value.length() - index - 1));
			// An empty suffix maps to the target unit itself; an unknown one such as "px" or " pt"
			// with a space throws IllegalArgumentException.
			result = AttributeValues.convertUnits(number, universalMeasureUnit(part2, universalUnit), universalUnit);

			// Compliance is raised only when a unit suffix was present.
			if (hasSuffix && compliance != null)
				compliance.ensureMinCompliance();
		}

		return result;
	}

	static double parseDouble(String value, DocumentCompliance compliance)
	{
		return parseMeasure(value, 9, compliance);
	}

	static int parseTwips(String value, DocumentCompliance compliance)
	{
		// value must be non-null; a percentage is rounded without the ×50 scaling of
		// readPreferredWidth, so "33.6%" gives 34.
		if (isPercentage(value))
		{
			if (compliance != null) compliance.ensureMinCompliance();
			return FloatUtil.roundToInt(Base64Encoder.parseDouble(value.substring(0, value.length() - 1)));
		}
		else
		{
			return Base64Encoder.parseInt(value);
		}
	}

	final PreferredWidth readOptionalWidth(DocumentCompliance compliance)
	{
		// Returns null when type is "nil"; the "nil" fallback passed to getAttribute makes an
		// absent type count the same way.
		return "nil".equals(getAttribute("type", "nil")) ? null : readPreferredWidth(compliance);
	}

	/**
	 * readBorder uses this as the line style for any non-nil "val"; subclasses can override it.
	 */
	protected int getDefaultInt()
	{
		return 0;
	}

	private static boolean isPercentage(String value)
	{
		return value.length() > 0 && value.charAt(value.length() - 1) == '%';
	}

	static boolean isMetricMeasure(String value)
	{
		// A trailing punctuation character rejects the value before the pattern is tried.
		if (StringChecks.isNotNullOrEmpty(value) &&
			!StringChecks.isPunctuation(value.charAt(value.length() - 1)))
		{
			// The pattern is built on first use and kept in a static field for later calls.
			if (measurePattern == null)
			{
				measurePattern = new FontNameMatcher("-?[0-9]+(\\.[0-9]+)?(mm|cm|in|pt|pc|pi)", 0);
			}

			return measurePattern.matches(value);
		}
		else
		{
			return false;
		}
	}

	private static int universalMeasureUnit(String value, int native_)
	{
		switch (attributeKeywords.lookup(value))
		{
		case 22://"in":

			return 3;

		case 23://"pt":

			return 2;

		case 24://"mm":

			return 4;

		case 25://"cm":

			return 5;

		case 26://"pc":
		case 27://"pi":

			// Both pica spellings map to the same unit.
			return 1;

		case 28://""

			// Reached for the empty suffix, meaning a bare number stays in the caller's unit.
			return native_;

		default:

			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n" +
				"Parameter name: " + StringUtils2.format("Unknown universal measure {0}", value));
		}
	}

	final StringBuilder getTextBuilder()
	{
		return textBuilder;
	}

	final ObjectStack<Node> getNodeStack()
	{
		return nodeStack;
	}

	final int getDepth()
	{
		return depth;
	}

	final void setDepth(int value)
	{
		depth = value;
	}

	final FormFieldData peekFormat()
	{
		// Returns null on an empty stack instead of throwing.
		if (formatStack.size() > 0)
			return formatStack.peek();
		else
			return null;
	}

	final void pushFormat(FormFieldData data)
	{
		formatStack.push(data);
	}

	final void popFormat()
	{
		formatStack.pop();
	}

	final int readWidthPoints(DocumentCompliance compliance)
	{
		// readWidthPoints and readTwipsRounded use the same unit; this one rounds, the other calls
		// truncateToInt.
		return FloatUtil.roundToInt(readMeasure(getValue(), 7, compliance));
	}

	final int readTwipsRounded(DocumentCompliance compliance)
	{
		return FloatUtil.truncateToInt(readMeasure(getValue(), 7, compliance));
	}

	final int readEighthsInt(DocumentCompliance compliance)
	{
		return FloatUtil.roundToInt(readMeasure(getValue(), 8, compliance));
	}

	final double readDoubleValue(DocumentCompliance compliance)
	{
		return readMeasure(getValue(), 9, compliance);
	}

	@Override
	public final boolean getValueBool()
	{
		// Uses parseOnOff, so "on" and "1" are accepted here and an unknown value throws.
		return parseOnOff(getValue());
	}

	final Node getCurrentNode()
	{
		return currentNode;
	}

	final void setCurrentNode(Node value)
	{
		currentNode = value;
	}

	static boolean parseOnOff(String value)
	{
		// Any string outside these eight, including null or "yes", throws IllegalStateException.
		if ("on".equals(value) || "1".equals(value) || "true".equals(value) || "t".equals(value))
		{
			return true;
		}
		else if ("off".equals(value) || "0".equals(value) || "false".equals(value) || "f".equals(value))
		{
			return false;
		}
		else
		{
			throw new IllegalStateException("Unknown value for an 'onOffType' attribute.");
		}
	}

	final IWarningCallback getWarningCallback()
	{
		return warningCallback;
	}

	final HashMap<ShapeBase, String> getShapeNames()
	{
		return shapeNames;
	}

	private static FontNameMatcher measurePattern;
	/**
	 * Case numbers in every switch above are positions in this list, with the final empty string
	 * at 28 standing for no unit suffix; reordering shifts every case.
	 */
	private static final ControlWordTable attributeKeywords = new ControlWordTable
		("true", "t", "false", "f", "font", "char", "val", "sz", "space", "color",
		"shadow", "frame", "themeColor", "themeShade", "themeTint", "bdrwidth", "fill",
		"themeFill", "themeFillShade", "themeFillTint", "w", "type", "in", "pt", "mm", "cm", "pc", "pi", "");
}
