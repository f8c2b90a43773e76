/*
 * Turns date, number and fraction style elements from an XML stream into format-code strings on
 * style writers, which are then added to the context's style sink. Each entry point first enters
 * the style element and reads its attributes with nextChild. It then walks the child elements
 * while isElement still matches the style's name, building format tokens in a StringBuilder that
 * ends up in setText. Features that are recognised but not converted go to ctx.reportError with
 * code 256, and unrecognised names with 16777216.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ArrayUtil;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class DataStyleParser
{
	/**
	 * Positions in this list are the switch labels used across the class, from text-properties at
	 * 0 to text-content at 40, so inserting or reordering an entry changes the meaning of every
	 * case number below.
	 */
	private static final ControlWordTable textPropertyNames = new ControlWordTable(
		"text-properties",
		"text",
		"day",
		"month",
		"year",
		"era",
		"day-of-week",
		"hours",
		"am-pm",
		"minutes",
		"seconds",
		"week-of-year",
		"quarter",
		"map",
		"language",
		"country",
		"automatic-order",
		"format-source",
		"rfc-language-tag",
		"script",
		"title",
		"transliteration-country",
		"transliteration-format",
		"transliteration-language",
		"transliteration-style",
		"truncate-on-overflow",
		"volatile",
		"number",
		"scientific-number",
		"fraction",
		"apply-style-name",
		"condition",
		"base-cell-address",
		"decimal-places",
		"grouping",
		"min-integer-digits",
		"decimal-replacement",
		"display-factor",
		"embedded-text",
		"min-exponent-digits",
		"text-content");
		
	/**
	 * The style's local name is captured before the attributes are read, because buildDateFormat
	 * keeps consuming children only while the reader is inside an element with that name. The
	 * finished writer is added under ctx.getName() with the memory flag passed through.
	 */
	static void readDateStyle(ReaderContext ctx, boolean memory)
	{
		XmlReader reader;
		reader = ctx.getXmlReader();
		String styleName = reader.getLocalName();
		DateStyleWriter writer = new DateStyleWriter();
		readMapAttributes(ctx, writer, styleName);
		buildDateFormat(ctx, reader, styleName, writer);
		ctx.getStyleSink().add(writer, ctx.getName(), memory);
	}
		
	/**
	 * Same sequence as readDateStyle but with a TextStyleWriter, whose children may add condition
	 * pairs as well as format text.
	 */
	static void readNumberStyle(ReaderContext ctx, boolean memory)
	{
		XmlReader reader;
		reader = ctx.getXmlReader();
		String styleName = reader.getLocalName();
		TextStyleWriter writer = new TextStyleWriter();
		readTextStyleAttributes(ctx, writer, styleName);
		buildTextStyle(ctx, reader, styleName, writer);
		ctx.getStyleSink().add(writer, ctx.getName(), memory);
	}			
	
	static void readFractionStyle(ReaderContext ctx, boolean memory)
	{
		XmlReader reader;
		reader = ctx.getXmlReader();
		String styleName = reader.getLocalName();
		FractionStyleWriter writer = new FractionStyleWriter();
		readFractionAttributes(ctx, writer, styleName);
		buildFractionFormat(ctx, reader, styleName, writer);
		ctx.getStyleSink().add(writer, ctx.getName(), memory);
	}	
				
	// --- private ---	

	private static void buildDateFormat(ReaderContext ctx, XmlReader reader, String styleName, DateStyleWriter writer)
	{
		// Set by any am-pm child and checked only after the loop, so where am-pm sits relative to
		// the hours token does not matter.
		boolean amPmAdded = false;
		
		StringBuilder fmtBuilder = new StringBuilder();

		while (reader.isElement(styleName))
		{
			String name = reader.getLocalName();
			
			switch (textPropertyNames.indexOf(name))
			{
				case 0: // text-properties
					String condition = readConditionText(ctx, writer);
					MathUtil2.appendTo(fmtBuilder, condition);					
					break;
				case 1: // text
					MathUtil2.appendTo(fmtBuilder, quoteLiteral(reader.getTextValue()));					
					break;
				case 2: // day
					// repeatIfLong doubles the token when style="long", so a long day gives dd and
					// a short one d.
					MathUtil2.appendTo(fmtBuilder, repeatIfLong(reader, "d"));
					break;
				case 3: // month
					MathUtil2.appendTo(fmtBuilder, repeatIfLong(reader, "M"));
					// A textual month adds MM after the month token, so a short textual month
					// yields M then MM, and a long one yields MM then MM.
					if (isTextual(reader))
						MathUtil2.appendTo(fmtBuilder, "MM");					
					break;									
				case 4: // year
					MathUtil2.appendTo(fmtBuilder, repeatIfLong(reader, "yy"));
					break;
				case 5: // era
					MathUtil2.appendTo(fmtBuilder, "g");
					break;
				case 6: // day-of-week
					// Short day-of-week yields ddd and long yields dddd.
					MathUtil2.appendTo(fmtBuilder, repeatIfLong(reader, "d") + "dd");
					break;
				case 7: // hours
					MathUtil2.appendTo(fmtBuilder, repeatIfLong(reader, "H"));
					break;
				case 8: // am-pm
					MathUtil2.appendTo(fmtBuilder, "am/pm");
					amPmAdded = true;
					break;
				case 9: // minutes
					MathUtil2.appendTo(fmtBuilder, repeatIfLong(reader, "m"));
					break;
				case 10: // seconds
					MathUtil2.appendTo(fmtBuilder, repeatIfLong(reader, "s"));
					break;
				case 11: // week-of-year
				case 12: // quarter
				case 13: // map
					// These three are reported with the true flag but, unlike unknown names, are
					// not skipped here; the walk below still runs over them.
					ctx.reportError(256, true, styleName);
					break;
				default: // unknown
					reader.skip();
					break;					
			}
			
			// Runs after every child, including ones just skipped, and reports any calendar,
			// possessive-form or decimal-places children as unsupported.
			skipUnsupportedElements(ctx, reader);
		}
		
		String fmt = fmtBuilder.toString();
		
		// Once any am-pm element has been seen, every H in the assembled string becomes h, so a
		// long hours token HH turns into hh.
		if (amPmAdded)
			fmt = fmt.replace("H", "h");
		
		writer.setText(fmt);
	}	
		
	private static void skipUnsupportedElements(ReaderContext ctx, XmlReader reader)
	{
		// Captured before nextChild moves the reader, so each report names the parent element;
		// children with other names produce no report.
		String styleName = reader.getLocalName();
		
		while (reader.nextChild())
		{
			String name = reader.getLocalName();
			
			if	(  ("calendar".equals(name))
				|| ("possessive-form".equals(name))
				|| ("decimal-places".equals(name)) )
			{
				ctx.reportError(256, false, styleName);
			}
		}
	}

	/**
	 * Enters the date style element and offers each child to ReaderContext.readCommonElement
	 * first. Only names it declines reach the switch, where language and country are kept, the
	 * listed locale and transliteration names are reported as unsupported, and anything else is
	 * reported as unknown.
	 */
	private static void readMapAttributes(ReaderContext ctx, DateStyleWriter writer, String styleName)
	{
		XmlReader reader;
		(reader = ctx.getXmlReader()).enter();
		
		// Empty defaults let setLocaleTag return without writing anything when neither value
		// appears.
		String language = "";
		String country = "";

		while (reader.nextChild())
		{
			if (!ReaderContext.readCommonElement(reader, writer))
			{
				String name = reader.getLocalName();
				
				switch (textPropertyNames.indexOf(name))
				{
					case 14: // language
						language = reader.getValue();
						break;
					case 15: // country
						country = reader.getValue();
						break;
					case 16: // automatic-order
					case 17: // format-source
					case 18: // rfc-language-tag
					case 19: // script
					case 20: // title
					case 21: // transliteration-country
					case 22: // transliteration-format
					case 23: // transliteration-language
					case 24: // transliteration-style
					case 25: // truncate-on-overflow
					case 26: // volatile
						ctx.reportError(256, false, styleName);
						break;
					default:
						ctx.reportError(16777216, false, styleName);
						break;
				}
			}
		}
		
		setLocaleTag(writer, language, country);
	}

	private static void setLocaleTag(DateStyleWriter writer, String language, String country)
	{
		// Returns only when both values are blank. One value alone still produces a tag with the
		// other left empty, so language en without a country formats as en- before
		// RubyAlignConverter.toRubyAlign receives it.
		if (!StringChecks.hasText(language) && !StringChecks.hasText(country))
			return;
			
		// The content holder is created on demand so that attribute 380 has somewhere to be
		// stored.
		if (writer.getContent() == null)
			writer.setContent(new ContentContext());
		
		writer.getContent().setAttr(380, RubyAlignConverter.toRubyAlign(StringUtils2.format("{0}-{1}", language, country)));			
	}

	private static boolean isLongStyle(XmlReader reader)
	{
		// A missing style attribute counts as short, and the value is lowercased first, so LONG
		// also counts as long.
		return "long".equals(reader.getAttribute("style", "short").toLowerCase());
	}

	private static boolean isTextual(XmlReader reader)
	{
		return "true".equals(reader.getAttribute("textual", "false").toLowerCase());
	}

	private static String repeatIfLong(XmlReader reader, String fmt)
	{
		if (isLongStyle(reader))
			return StringUtils2.format("{0}{0}", fmt);
		else
			return fmt;
	}

	/**
	 * Same child walk as readMapAttributes, but nothing is kept. Language and country are reported
	 * as unsupported here, while automatic-order, format-source and truncate-on-overflow fall to
	 * the unknown code.
	 */
	private static void readTextStyleAttributes(ReaderContext ctx, TextStyleWriter writer, String styleName)
	{
		XmlReader reader;
		(reader = ctx.getXmlReader()).enter();

		while (reader.nextChild())
		{
			if (!ReaderContext.readCommonElement(reader, writer))
			{
				String name = reader.getLocalName();
				
				switch (textPropertyNames.indexOf(name))
				{
					case 14: // language
					case 15: // country
					case 18: // rfc-language-tag
					case 19: // script
					case 20: // title
					case 21: // transliteration-country
					case 22: // transliteration-format
					case 23: // transliteration-language
					case 24: // transliteration-style
					case 26: // volatile
						ctx.reportError(256, false, styleName);
						break;
					default:
						ctx.reportError(16777216, false, styleName);
						break;
				}
			}
		}
	}

	private static void buildTextStyle(ReaderContext ctx, XmlReader reader, String styleName, TextStyleWriter writer)
	{
		// Text-properties children add a bracketed color and text children add a quoted literal.
		// Map adds a condition pair to the writer instead of text, number is rendered by
		// readScientificFormat, and scientific-number by readFractionFormat.
		StringBuilder fmtBuilder = new StringBuilder();

		while (reader.isElement(styleName))
		{
			String name = reader.getLocalName();

			switch (textPropertyNames.indexOf(name))
			{
				case 0: // text-properties
					String condition = readConditionText(ctx, writer);
					MathUtil2.appendTo(fmtBuilder, condition);					
					break;
				case 1: // text
					MathUtil2.appendTo(fmtBuilder, quoteLiteral(reader.getTextValue()));					
					break;
				case 13: // map
					readFormatPair(ctx, writer);					
					break;
				case 27: // number
					MathUtil2.appendTo(fmtBuilder, readScientificFormat(ctx));					
					break;
				case 28: // scientific-number
					MathUtil2.appendTo(fmtBuilder, readFractionFormat(ctx));					
					break;
				case 29: // fraction
					// Fraction children are reported with the true flag and skipped, so they add
					// nothing to the format.
					ctx.reportError(256, true, styleName);
					reader.skip();
					break;
				default:
					ctx.reportError(16777216, false, styleName);					
					reader.skip();
					break;
			}
		}
		
		writer.setText(fmtBuilder.toString());		
	}

	private static String readConditionText(ReaderContext ctx, BaseBuffer b)
	{
		// Parses the properties into b's content. Attribute 160 is then taken as a ColorValue2 and
		// becomes a bracketed name such as [Red]; if there is no content or no such attribute, the
		// result is an empty string.
		ParagraphStyleReader.read(ctx, b);

		if (b.getContent() != null)
		{
			Object colorObj = b.getContent().getAttr(160);
			
			if (colorObj != null)
			{
				String colorName = colorNameOf((ColorValue2)colorObj);				
				
				// A color outside the eight named ones is reported with the true flag and
				// contributes nothing to the format.
				if (colorName == null)
				{
					// Unsupported condition color
					ctx.reportError(256, true, ctx.getXmlReader().getLocalName());
					return "";
				}
				else
					return new StringBuilder("[").append(colorName).append("]").toString();					
			}
		}
				
		return "";						
	}
	
	private static String colorNameOf(ColorValue2 color)
	{
		// Colors are tested in a fixed order and the first match wins; null means none of the
		// eight matched.
		if (ColorValue2.matches(color, ColorValue2.BLACK))
			return "Black";
		else if (ColorValue2.matches(color, ColorValue2.GREEN))
			return "Green";			
		else if (ColorValue2.matches(color, ColorValue2.WHITE))
			return "White";					
		else if (ColorValue2.matches(color, ColorValue2.BLUE))
			return "Blue";					
		else if (ColorValue2.matches(color, ColorValue2.MAGENTA))
			return "Magenta";					
		else if (ColorValue2.matches(color, ColorValue2.YELLOW))
			return "Yellow";					
		else if (ColorValue2.matches(color, ColorValue2.CYAN))
			return "Cyan";					
		else if (ColorValue2.matches(color, ColorValue2.RED))
			return "Red";										
		return null;
	}				
	
	private static void readFormatPair(ReaderContext ctx, FormatPairWriter writer)
	{
		XmlReader reader;
		(reader = ctx.getXmlReader()).enter();
		String styleName = reader.getLocalName();
		String value = "";
		String repeatContent = "";
		
		while (reader.nextChild())
		{
			String name = reader.getLocalName();
			
			switch (textPropertyNames.indexOf(name))
			{
				case 30: // apply-style-name
					value = reader.getValue();
					break;
				case 31: // condition
					repeatContent = reader.getValue();
					// A condition missing from FormatUtil.KNOWN_VALUES is reported but still kept
					// for the pair.
					if (!ArrayUtil.contains(FormatUtil.KNOWN_VALUES, repeatContent))
						ctx.reportError(256, false, styleName);
					break;
				case 32: // base-cell-address
					ctx.reportError(256, false, styleName);
					break;
				default:
					ctx.reportError(16777216, false, styleName);
					break;
			}
		}
		
		skipElement(ctx, styleName);

		// A pair is added only when both the style name and the condition are non-empty; otherwise
		// the whole map is reported as unknown and dropped.
		if (!StringUtils2.isNullOrEmpty(value) && !StringUtils2.isNullOrEmpty(repeatContent))
			writer.addPair(value, repeatContent);
		else
			ctx.reportError(16777216, false, styleName);
	}

	private static void skipElement(ReaderContext ctx, String styleName)
	{
		XmlReader reader = ctx.getXmlReader();
			
		// Every remaining child is reported as unknown and skipped; the switch has only a default,
		// so names from the table are treated like any other.
		while (reader.isElement(styleName))
		{
			switch (textPropertyNames.indexOf(reader.getLocalName()))
			{
				default:
					ctx.reportError(16777216, false, styleName);					
					reader.skip();
					break;
			}
		}
	}
	
	private static String readScientificFormat(ReaderContext ctx)
	{
		XmlReader reader;
		(reader = ctx.getXmlReader()).enter();
		
		String styleName = reader.getLocalName();
		// Absent attributes leave decimalPlaces and minExponentDigits at 0 and grouping at false.
		int decimalPlaces = 0;
		int minExponentDigits = 0;
		boolean grouping = false;

		while (reader.nextChild())
		{
			String name = reader.getLocalName();

			switch (textPropertyNames.indexOf(name))
			{
				case 33: // decimal-places
					decimalPlaces = reader.readInt();				
					break;
				case 34: // grouping
					grouping = reader.readBool();
					break;
				case 35: // min-integer-digits
					// The min-integer-digits value is held in minExponentDigits, which becomes the
					// first argument of FormatUtil.formatNumber.
					minExponentDigits = reader.readInt();
					break;
				case 36: // decimal-replacement
				case 37: // display-factor
					ctx.reportError(256, false, styleName);					
					break;
				default:
					ctx.reportError(16777216, false, styleName);					
					break;
			}
		}

		// After the attributes, child elements are consumed: embedded-text is reported with the
		// true flag, every other name is reported as unknown, and each is skipped.
		while (reader.isElement(styleName))
		{
			String name = reader.getLocalName();

			switch (textPropertyNames.indexOf(name))
			{
				case 38: // embedded-text
					ctx.reportError(256, true, styleName);					
					reader.skip();
					break;
				default:
					ctx.reportError(16777216, false, styleName);					
					reader.skip();
					break;
			}
		}
		
		return FormatUtil.formatNumber(minExponentDigits, decimalPlaces, grouping);
	}
	
	private static String readFractionFormat(ReaderContext ctx)
	{
		XmlReader reader;
		(reader = ctx.getXmlReader()).enter();
		String styleName = reader.getLocalName();
		// Starts at -1 rather than the 0 used by readScientificFormat, and that value reaches
		// FormatUtil.formatFraction when decimal-places is absent.
		int decimalPlaces = -1;
		int minIntegerDigits = 0;
		int minDenominatorDigits = 0;
		boolean grouping = false;
		
		while (reader.nextChild())
		{
			String name = reader.getLocalName();
			
			switch (textPropertyNames.indexOf(name))
			{
				case 33: // decimal-places
					decimalPlaces = reader.readInt();
					break;
				case 34: // grouping
					grouping = reader.readBool();
					break;				
				case 35: // min-integer-digits
					minIntegerDigits = reader.readInt();
					break;
				case 39: // min-exponent-digits
					minDenominatorDigits = reader.readInt();
					break;										
				default:
					ctx.reportError(16777216, false, styleName);					
					break;				
			}								
		}
		
		skipElement(ctx, styleName);
		return FormatUtil.formatFraction(minIntegerDigits, minDenominatorDigits, decimalPlaces, grouping);						
	}
	
	private static void readFractionAttributes(ReaderContext ctx, FractionStyleWriter writer, String styleName)
	{
		XmlReader reader;
		(reader = ctx.getXmlReader()).enter();

		while (reader.nextChild())
		{
			if (!ReaderContext.readCommonElement(reader, writer))
			{
				String name = reader.getLocalName();
		
				switch (textPropertyNames.indexOf(name))
				{
					case 14: // language
					case 15: // country
					case 18: // rfc-language-tag
					case 19: // script
					case 20: // title
					case 21: // transliteration-country
					case 22: // transliteration-format
					case 23: // transliteration-language
					case 24: // transliteration-style
					case 26: // volatile
						ctx.reportError(256, false, styleName);
						break;
					default:
						ctx.reportError(16777216, false, styleName);
						break;
				}
			}
		}
	}

	private static void buildFractionFormat(ReaderContext ctx, XmlReader reader, String styleName, FractionStyleWriter writer)
	{
		// Works like buildTextStyle except that number, scientific-number and fraction children
		// fall to the unknown branch, and text-content is reported with the true flag and skipped.
		StringBuilder fmtBuilder = new StringBuilder();

		while (reader.isElement(styleName))
		{
			String name = reader.getLocalName();

			switch (textPropertyNames.indexOf(name))
			{
				case 0: // text-properties
					String condition = readConditionText(ctx, writer);
					MathUtil2.appendTo(fmtBuilder, condition);					
					break;
				case 1: // text
					MathUtil2.appendTo(fmtBuilder, quoteLiteral(reader.getTextValue()));
					break;
				case 13: // map
					readFormatPair(ctx, writer);					
					break;
				case 40: // text-content
					ctx.reportError(256, true, styleName);					
					reader.skip();
					break;
				default:
					ctx.reportError(16777216, false, styleName);					
					reader.skip();
					break;
			}
		}				

		writer.setText(fmtBuilder.toString());
	}
		
	private static String quoteLiteral(String text)
	{
		// Wraps the text in single quotes and doubles any quote inside, so it's becomes 'it''s'.
		return new StringBuilder("\'").append(text.replace("\'", "\'\'")).append("\'").toString();
	}

}
