/*
 * Loads culture data (name, LCID, number and date/time formats) from per-lcid XML entries in a
 * resource archive, caches each parsed culture, and serves lookup tables that map lcids to
 * formatter objects and to other lcids. getCulture is the entry point for culture data. On a cache
 * miss it calls loadCultureElement, then parseDocument, then parseCultureInfo, which fills the
 * number and date/time sections through getElementText, getStringArray, getIntArray and
 * getFormatPatterns. The four lookup maps are filled once by static initializer blocks when the
 * class is initialized, and the shown code does not change them afterwards. cultureCache is the
 * only map written later, and every access to it happens inside a block synchronized on it.
 */
package com.belvovio.culture.patterns;

import com.belvovio.shared.core.platform.system.runtime.exceptions.CultureNotFoundException;
import com.belvovio.shared.core.platform.system.runtime.culture.formatters.ArrayFormatter;
import com.belvovio.shared.core.platform.system.runtime.culture.formatters.DigitFormatter;
import com.belvovio.shared.core.platform.system.runtime.culture.formatters.FormatterBase;
import com.belvovio.shared.core.platform.system.runtime.culture.formatters.PatternFormatter;
import com.belvovio.shared.core.platform.system.runtime.culture.formatters.SeparatorFormatter;
import com.belvovio.shared.core.platform.system.runtime.culture.formatters.SignFormatter;
import com.belvovio.shared.core.platform.system.runtime.culture.formatters.SpecialFormatter;
import com.belvovio.shared.core.platform.system.runtime.culture.formatters.WideFormatter;
import com.belvovio.shared.core.platform.system.runtime.culture.formatters.ZeroFormatter;
import com.belvovio.arrays2.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every member is static and the class has no instance state, so callers work only through
 * getCulture, getFormatter, getFormatters and getCanonicalId.
 */
public final class CultureLoader
{

	/**
	 * Parsed cultures keyed by the lcid the caller asked for, not by the LCID attribute read from
	 * the file. getCulture adds an entry only after a load succeeds and nothing removes one, so a
	 * failed lookup is attempted again on every call. HashMap is not thread-safe, which is why
	 * getCulture does every read and write while holding this map's lock.
	 */
	private static final HashMap<Integer, CultureInfo> cultureCache =
			new HashMap<Integer, CultureInfo>();

	/**
	 * One FormatterBase per lcid, read by getFormatter. The same instance comes back on every call
	 * for a given key, so all callers share it. It is filled by the first static block below.
	 */
	private static final HashMap<Integer, FormatterBase> primaryFormatters =
			new HashMap<Integer, FormatterBase>();

	/**
	 * An ordered array of formatters per lcid, read by getFormatters. Arrays range from a single
	 * PatternFormatter up to seven formatters, as under 1025 and 2049. getFormatters returns the
	 * stored array itself, so a caller that writes into it changes what later callers receive for
	 * that lcid.
	 */
	private static final HashMap<Integer, FormatterBase[]> formatterArrays =
			new HashMap<Integer, FormatterBase[]>();

	/**
	 * Maps an lcid to another integer. Most keys map to 127, a run of keys such as 1025, 2049 and
	 * 3073 all map to 1, and a few keys map to themselves (4, 127, 31748). It also holds keys that
	 * neither formatter map has, such as 1118 and 2143.
	 */
	private static final HashMap<Integer, Integer> categoryMap =
			new HashMap<Integer, Integer>();

	/**
	 * Maps a small lcid to a larger one, for example 9 to 1033, 4 to 2052 and 31748 to 3076. For
	 * each pair put in the last static block, categoryMap takes the value back to the key: 1033 to
	 * 9, 2052 to 4, 3076 to 31748.
	 */
	private static HashMap<Integer, Integer> canonicalIds =
			new HashMap<Integer, Integer>();

	/**
	 * Looks up lcid in canonicalIds and unboxes the Integer result to int. Only the keys put in
	 * the last static block are accepted. For any other value, such as 1033 or 127, get returns
	 * null and the unboxing throws NullPointerException.
	 */
	public static int getCanonicalId(int lcid)
	{
		return canonicalIds.get(lcid);
	}

	/**
	 * Returns the CultureInfo for lcid, loading and parsing it on first use. Later calls with the
	 * same lcid return that same object. The check, the load and the store all run under the lock
	 * on cultureCache. As a result, two threads asking for the same uncached lcid cannot both
	 * parse it, and a thread asking for any lcid waits while another thread's load runs.
	 */
	public static CultureInfo getCulture(int lcid)
	{
		synchronized(cultureCache)
		{
			// On a miss, loadCultureElement returns null in two cases: the archive has no entry
			// named lcid + ".xml", or the root element is not CultureInfo. A malformed or
			// unreadable file instead surfaces as a RuntimeException from parseDocument, which
			// propagates out of this method and also leaves the cache unchanged.
			if (!cultureCache.containsKey(lcid))
			{
				CultureInfo culture = loadCultureElement(lcid);
				if (culture == null)
				{
					// Both null cases end here, with the entry name in the message, for example
					// "1033.xml" for lcid 1033. Nothing is cached, so a repeat call searches the
					// archive again and throws again.
					throw new CultureNotFoundException(lcid + ".xml");
				}
				// The key is the requested lcid even if the file's LCID attribute holds a
				// different number, so the same file could be cached under two keys if it were
				// found under both.
				cultureCache.put(lcid, culture);
			}
			// Inside the lock, a get right after containsKey or put always finds the entry, so
			// this never returns null.
			return cultureCache.get(lcid);
		}
	}

	/**
	 * Finds the entry for lcid in the "patterns.dat" archive of "System.Globalization" and parses
	 * it. It returns null when findEntry reports no entry; otherwise it returns what
	 * parseCultureInfo makes of the root element, which can also be null.
	 */
	private static CultureInfo loadCultureElement(int lcid)
	{
		// Each culture is stored as an "<lcid>.xml" entry inside the embedded patterns archive.
		com.belvovio.shared.core.platform.system.runtime.resources.archive.entries.ResourceEntry entry = com.belvovio.shared.core.platform.system.runtime.resources.archive.entries.ResourceReader.findEntry
			(
			com.belvovio.shared.core.platform.system.runtime.resources.archive.entries.ResourceLocator.getArchive(
			"System.Globalization",
			"patterns.dat"),
			lcid + ".xml");

		// This null is passed through to getCulture, which turns it into CultureNotFoundException,
		// so a missing entry and a wrong root tag look the same to callers.
		if (entry == null)
		{
			return null;
		}
		return parseCultureInfo(parseDocument(entry));
	}

	/**
	 * Parses the entry's bytes into a DOM and returns only the root element, which
	 * parseCultureInfo then walks. Any failure, from configuring the factory through reading and
	 * parsing the XML, is wrapped in an unchecked RuntimeException, so no caller up to getCulture
	 * needs a throws clause.
	 */
	private static Element parseDocument(com.belvovio.shared.core.platform.system.runtime.resources.archive.entries.ResourceEntry entry)
	{
		try
		{
			// A new factory and builder are made for every culture load. This only happens on
			// cache misses, since getCulture keeps each result.
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// setFeature throws ParserConfigurationException when the factory implementation does
			// not recognise a feature name. That lands in the catch below, so the whole load fails
			// rather than the file being parsed with the feature left in its default state.
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			// The factory is left at its default of not namespace aware and not coalescing. Tag
			// names are therefore compared exactly as written in the file, and a CDATA section
			// stays a separate child node, which matters because getNodeText reads only the first
			// child.
			Document doc = docBuilder.parse(entry.getData().toInputStream());
			return doc.getDocumentElement();
		}
		catch (Exception e)
		{
			// The cause is kept inside the RuntimeException, so the original parser or I/O error
			// is still visible in the stack trace.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds a CultureInfo from the root element, or returns null when the root's tag is not
	 * exactly CultureInfo (the comparison is case-sensitive).
	 */
	private static CultureInfo parseCultureInfo(Element e)
	{
		// A root with any other tag name, for example "cultureinfo", falls through to the null
		// return at the end.
		if (e.getTagName().equals("CultureInfo"))
		{
			CultureInfo culture = new CultureInfo();

			culture.name = e.getAttribute("Name");
			// DOM getAttribute returns an empty string for a missing attribute, so a file without
			// LCID fails here with NumberFormatException rather than yielding 0. Nothing checks
			// this value against the lcid getCulture was asked for.
			culture.lcid = Integer.parseInt(e.getAttribute("LCID"));
			// Boolean.parseBoolean is true only for "true" in any letter case, so "True" gives
			// true. "yes", "1" or a missing attribute give false, and such cultures are treated as
			// specific and must carry complete format sections.
			culture.isNeutralCulture = Boolean.parseBoolean(e.getAttribute("IsNeutralCulture"));

			// For neutral cultures no format parsing happens, and dateTimeFormat and numberFormat
			// keep whatever the CultureInfo constructor put there.
			if (!culture.isNeutralCulture)
			{
				// Only direct children of the root are examined, so a DateTimeFormat or
				// NumberFormat nested one level deeper is ignored. If a section appears twice, the
				// later one overwrites the earlier one.
				NodeList nodes = e.getChildNodes();

				for (int i = 0; i < nodes.getLength(); i++)
				{
					Node n = nodes.item(i);

					// Text, comment and whitespace nodes between elements fail this test, so the
					// casts to Element below only ever run on element nodes.
					if (n.getNodeType() == Node.ELEMENT_NODE)
					{
						if (((Element) n).getTagName().equals("DateTimeFormat"))
						{
							// Any exception from the section parsers propagates out and the
							// culture is not returned at all; there is no partial CultureInfo with
							// only some fields set.
							culture.dateTimeFormat = parseDateTimeFormat((Element) n);
						}
						else if (((Element) n).getTagName().equals("NumberFormat"))
						{
							culture.numberFormat = parseNumberFormat((Element) n);
						}
					}
				}
			}

			// Other child elements are ignored. A specific culture that has neither section is
			// still returned, with both fields as the constructor left them.
			return culture;
		}
		return null;
	}

	/**
	 * Fills a NumberFormat from the elements below e. Every scalar is read with getElementText,
	 * which takes the first element of that name at any depth. A missing element therefore throws
	 * NullPointerException, and an empty one yields StringHelper.EMPTY, which the Integer.parseInt
	 * calls reject with NumberFormatException. Any such exception aborts the whole culture load.
	 */
	private static NumberFormat parseNumberFormat(Element e)
	{
		// The NumberFormat object comes from a throwaway CultureInfo whose numberFormat reference
		// is the only part kept. Fields not assigned below keep the values that constructor gave
		// them.
		NumberFormat nf = new CultureInfo().numberFormat;
		// Example: <CurrencyDecimalDigits>2</CurrencyDecimalDigits> makes getElementText return
		// "2", and currencyDecimalDigits becomes 2. Leading or trailing spaces inside the element
		// make parseInt throw.
		nf.currencyDecimalDigits = Integer.parseInt(CultureLoader.getElementText(e, "CurrencyDecimalDigits"));
		nf.currencyDecimalSeparator = CultureLoader.getElementText(e, "CurrencyDecimalSeparator");
		nf.currencyGroupSeparator = CultureLoader.getElementText(e, "CurrencyGroupSeparator");
		nf.currencyNegativePattern = Integer.parseInt(CultureLoader.getElementText(e, "CurrencyNegativePattern"));
		nf.currencyPositivePattern = Integer.parseInt(CultureLoader.getElementText(e, "CurrencyPositivePattern"));
		nf.currencySymbol = CultureLoader.getElementText(e, "CurrencySymbol");
		nf.numberDecimalDigits = Integer.parseInt(CultureLoader.getElementText(e, "NumberDecimalDigits"));
		nf.numberDecimalSeparator = CultureLoader.getElementText(e, "NumberDecimalSeparator");
		nf.numberGroupSeparator = CultureLoader.getElementText(e, "NumberGroupSeparator");
		nf.numberNegativePattern = Integer.parseInt(CultureLoader.getElementText(e, "NumberNegativePattern"));
		nf.percentDecimalDigits = Integer.parseInt(CultureLoader.getElementText(e, "PercentDecimalDigits"));
		nf.percentDecimalSeparator = CultureLoader.getElementText(e, "PercentDecimalSeparator");
		nf.percentGroupSeparator = CultureLoader.getElementText(e, "PercentGroupSeparator");
		nf.percentNegativePattern = Integer.parseInt(CultureLoader.getElementText(e, "PercentNegativePattern"));
		nf.percentPositivePattern = Integer.parseInt(CultureLoader.getElementText(e, "PercentPositivePattern"));
		nf.percentSymbol = CultureLoader.getElementText(e, "PercentSymbol");
		// Symbol and separator strings are stored exactly as the first text node holds them,
		// surrounding whitespace included, so a group separator written as a single space keeps
		// that space.
		nf.naNSymbol = CultureLoader.getElementText(e, "NaNSymbol");
		nf.negativeInfinitySymbol = CultureLoader.getElementText(e, "NegativeInfinitySymbol");
		nf.positiveInfinitySymbol = CultureLoader.getElementText(e, "PositiveInfinitySymbol");
		// Signs are stored as strings, not characters, so a multi-character sign from the file is
		// kept whole.
		nf.negativeSign = CultureLoader.getElementText(e, "NegativeSign");
		nf.positiveSign = CultureLoader.getElementText(e, "PositiveSign");
		nf.perMilleSymbol = CultureLoader.getElementText(e, "PerMilleSymbol");
		// Collected in document order from the direct NativeDigit children of the first
		// NativeDigits element. Ten children give ten entries, none gives an empty array, and no
		// count is enforced.
		nf.nativeDigits = CultureLoader.getStringArray(e, "NativeDigits/NativeDigit");
		nf.numberGroupSizes = CultureLoader.getIntArray(e, "NumberGroupSizes/NumberGroupSize");

		nf.numberGroupSizes = CultureLoader.getIntArray(e, "NumberGroupSizes/NumberGroupSize");
		// Example: a PercentGroupSizes element holding PercentGroupSize children "3" then "2"
		// gives {3, 2}. An empty container gives a zero-length array.
		nf.percentGroupSizes = CultureLoader.getIntArray(e, "PercentGroupSizes/PercentGroupSize");
		nf.currencyGroupSizes = CultureLoader.getIntArray(e, "CurrencyGroupSizes/CurrencyGroupSize");

		// The returned object is the one taken from the throwaway CultureInfo above;
		// parseCultureInfo stores it in the culture it is building.
		return nf;
	}

	/**
	 * Fills a RecordHelper from a DateTimeFormat element, in the same way parseNumberFormat does:
	 * the object is taken from a throwaway CultureInfo, scalars are read with getElementText, and
	 * lists are read with getStringArray. Every listed element must be present or the load fails
	 * with an exception.
	 */
	private static RecordHelper parseDateTimeFormat(Element e)
	{
		RecordHelper dtf = new CultureInfo().dateTimeFormat;
		// Both values are parsed as plain ints with no range check, so whatever number the file
		// holds is stored.
		dtf.firstDayOfWeek = Integer.parseInt(CultureLoader.getElementText(e, "FirstDayOfWeek"));
		dtf.calendarWeekRule = Integer.parseInt(CultureLoader.getElementText(e, "CalendarWeekRule"));
		// Name arrays keep the file's order and length. Nothing checks the count, so a MonthNames
		// list with thirteen entries stays thirteen long, and one with seven stays seven.
		dtf.eraNames = CultureLoader.getStringArray(e, "EraNames/EraName");
		dtf.abbreviatedEraNames = CultureLoader.getStringArray(e, "AbbreviatedEraNames/AbbreviatedEraName");
		dtf.abbreviatedDayNames = CultureLoader.getStringArray(e, "AbbreviatedDayNames/AbbreviatedDayName");
		dtf.abbreviatedMonthGenitiveNames = CultureLoader.getStringArray(e, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
		dtf.abbreviatedMonthNames = CultureLoader.getStringArray(e, "AbbreviatedMonthNames/AbbreviatedMonthName");
		dtf.dayNames = CultureLoader.getStringArray(e, "DayNames/DayName");
		dtf.monthGenitiveNames = CultureLoader.getStringArray(e, "MonthGenitiveNames/MonthGenitiveName");
		dtf.monthNames = CultureLoader.getStringArray(e, "MonthNames/MonthName");
		dtf.shortestDayNames = CultureLoader.getStringArray(e, "ShortestDayNames/ShortestDayName");
		// Because getElementText searches all descendants in document order, if the same tag name
		// also appeared inside one of the list containers, whichever occurrence comes first in the
		// file would be taken.
		dtf.amDesignator = CultureLoader.getElementText(e, "AMDesignator");
		dtf.pmDesignator = CultureLoader.getElementText(e, "PMDesignator");
		dtf.dateSeparator = CultureLoader.getElementText(e, "DateSeparator");
		dtf.timeSeparator = CultureLoader.getElementText(e, "TimeSeparator");
		dtf.fullDateTimePattern = CultureLoader.getElementText(e, "FullDateTimePattern");
		dtf.longDatePattern = CultureLoader.getElementText(e, "LongDatePattern");
		dtf.longTimePattern = CultureLoader.getElementText(e, "LongTimePattern");
		dtf.shortDatePattern = CultureLoader.getElementText(e, "ShortDatePattern");
		dtf.shortTimePattern = CultureLoader.getElementText(e, "ShortTimePattern");
		// Pattern strings are stored unparsed; nothing here checks their syntax, so a malformed
		// pattern only shows up when something formats with it.
		dtf.rfc1123Pattern = CultureLoader.getElementText(e, "RFC1123Pattern");
		dtf.sortableDateTimePattern = CultureLoader.getElementText(e, "SortableDateTimePattern");
		dtf.universalSortableDateTimePattern = CultureLoader.getElementText(e, "UniversalSortableDateTimePattern");
		dtf.monthDayPattern = CultureLoader.getElementText(e, "MonthDayPattern");
		dtf.yearMonthPattern = CultureLoader.getElementText(e, "YearMonthPattern");

		// Only direct DateTimePattern children of AllDateTimePatterns are collected. The
		// DateTimePattern elements nested inside AllStandardDateTimePatterns belong to a different
		// container and are not mixed in.
		dtf.allDateTimePatterns = CultureLoader.getStringArray(e, "AllDateTimePatterns/DateTimePattern");

		// Unlike the flat lists, this one is grouped: each StandardDateTimePattern contributes its
		// own list of DateTimePattern children under a single format character.
		dtf.allStandardDateTimePatterns = CultureLoader.getFormatPatterns(e, "AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern");

		return dtf;
	}

	/**
	 * Returns the text of the first element named tagName at any depth below e, in document order.
	 * item(0) is null when there is no such element, and getNodeText then throws
	 * NullPointerException, so every tag read this way is mandatory.
	 */
	private static String getElementText(Element e, String tagName)
	{
		return getNodeText(e.getElementsByTagName(tagName).item(0));
	}

	/**
	 * tags[0] is taken as the container tag and tags[1] as the item tag, so "DayNames/DayName"
	 * means DayName children of DayNames. The first container anywhere below e is used, and only
	 * its direct children with the item tag are collected, in document order. A missing container
	 * throws NullPointerException; an empty one gives a zero-length array.
	 */
	private static String[] getStringArray(Element e, String path)
	{
		String[] tags = StringHelper.split(path, '/');

		List<String> items = new ArrayList<String>();

		// Only the first container is used; if the file had a second element of that name, its
		// items would be ignored.
		NodeList list = e.getElementsByTagName(tags[0]).item(0).getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
		{
			Node n = list.item(i);
			// Elements with a different tag inside the container, and non-element nodes such as
			// whitespace, are skipped rather than rejected.
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				if (((Element) n).getTagName().equals(tags[1]))
				{
					items.add(CultureLoader.getNodeText(n));
				}
			}
		}

		// toArray with a zero-length array allocates a String[] of exactly items.size() elements.
		return items.toArray(new String[0]);
	}

	/**
	 * Same container and item walk as getStringArray, but each item's text goes through
	 * Integer.parseInt. Non-numeric, padded or empty text throws NumberFormatException, which
	 * aborts the culture load.
	 */
	private static int[] getIntArray(Element e, String path)
	{
		String[] tags = StringHelper.split(path, '/');
		List<Integer> items = new ArrayList<Integer>();

		// As in getStringArray, a missing container makes item(0) null and this call throws
		// NullPointerException.
		NodeList list = e.getElementsByTagName(tags[0]).item(0).getChildNodes();

		for (int i = 0; i < list.getLength(); i++)
		{
			Node n = list.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				if (((Element) n).getTagName().equals(tags[1]))
				{
					// Each value is boxed into the list; because parseInt either returns a number
					// or throws, the list never holds null, and the unboxing loop below cannot
					// fail.
					items.add(Integer.parseInt(CultureLoader.getNodeText(n)));
				}
			}
		}

		// The boxed list is copied into a primitive array of the same length, keeping document
		// order. For example, [3, 2] becomes {3, 2}.
		int[] array = new int[items.size()];
		int index = 0;
		for (Integer item : items)
		{
			array[index++] = item;
		}
		return array;
	}

	/**
	 * Builds a map from a format character to the patterns listed for it. tags[0] is the
	 * container, tags[1] the per-format element, and tags[2] the pattern element inside it. With
	 * the path used by parseDateTimeFormat, <StandardDateTimePattern Format="d"> holding two
	 * DateTimePattern children yields the entry 'd' mapped to a two-element array, in file order.
	 */
	private static HashMap<Character, String[]> getFormatPatterns(Element e, String path)
	{
		HashMap<Character, String[]> formatPatterns = new HashMap<Character, String[]>();
		String[] tags = StringHelper.split(path, '/');

		// Like the other list readers, this uses the first container found anywhere below e and
		// throws NullPointerException if there is none.
		NodeList list = e.getElementsByTagName(tags[0]).item(0).getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
		{
			Node n = list.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				if (((Element) n).getTagName().equals(tags[1]))
				{
					if (((Element) n).getAttribute("Format") != null)
					{
						List<String> patterns = new ArrayList<String>();

						// Only the first character of Format is kept, so Format="dd" and
						// Format="d" share the key 'd'.
						Character patternChar = ((Element) n).getAttribute("Format").charAt(0);

						// The inner loop applies the same filter one level down: element nodes
						// whose tag equals tags[2], taken in document order.
						NodeList formatList = n.getChildNodes();
						for (int j = 0; j < formatList.getLength(); j++)
						{
							Node fn = formatList.item(j);
							if (fn.getNodeType() == Node.ELEMENT_NODE)
							{
								if (((Element) fn).getTagName().equals(tags[2]))
								{
									patterns.add(CultureLoader.getNodeText(fn));
								}
							}
						}

						// put replaces any earlier array for the same character, so when two
						// elements share a key the later one in the file wins. An element with no
						// matching children still adds its key, mapped to an empty array.
						formatPatterns.put(patternChar, patterns.toArray(new String[0]));
					}
				}
			}
		}

		// The map is a new HashMap for each call; character order from the file is not kept.
		return formatPatterns;
	}

	/**
	 * Returns the value of the first child node only, or StringHelper.EMPTY for an element with no
	 * children. For plain text content that is the whole text. If content starts with a CDATA
	 * section or is split into several nodes, only the first piece is returned. If it starts with
	 * a child element, the result is null, since getNodeValue is null for elements.
	 */
	private static String getNodeText(Node n)
	{
		Node child = n.getFirstChild();

		// For a comment as the first child, getNodeValue returns the comment's content, which
		// would then be used as the element's text.
		return (child == null) ? StringHelper.EMPTY : child.getNodeValue();
	}

	/**
	 * Returns the shared instance registered for lcid. An lcid not in primaryFormatters, such as
	 * 1118, which categoryMap does list, gets a PatternFormatter made with the no-argument
	 * constructor.
	 */
	public static FormatterBase getFormatter(int lcid)
	{
		if (primaryFormatters.containsKey(lcid))
		{
			// No locking is needed for this read, because the map is only written during class
			// initialization, which completes before any call here can run.
			return primaryFormatters.get(lcid);
		}
		// Unknown LCIDs fall back to a default formatter.
		return new PatternFormatter();
	}

	/**
	 * Returns the stored array for lcid, in the order written in the second static block.
	 * Otherwise it returns a new one-element array holding a new no-argument PatternFormatter,
	 * built afresh on every call and not stored.
	 */
	public static FormatterBase[] getFormatters(int lcid)
	{
		if (formatterArrays.containsKey(lcid))
		{
			// This is the map's own array, not a copy, so replacing an element in it changes what
			// every later caller receives for this lcid.
			return formatterArrays.get(lcid);
		}
		return new FormatterBase[] { new PatternFormatter() };
	}

	/**
	 * Static blocks run once, in textual order, when the class is initialized. The maps they fill
	 * are created in their field declarations above, which run first, so every put finds an
	 * existing map. Class initialization finishes before any static method body can run, which is
	 * what lets getFormatter and getFormatters read these HashMaps without locking.
	 */
	static
	{
		// Most keys get PatternFormatter(1). The exceptions are ZeroFormatter for 1, 101, 1025 and
		// 1125, SignFormatter for 30 and 1054, and PatternFormatter(12) for 41 and 1065.
		primaryFormatters.put(1, new ZeroFormatter());
		primaryFormatters.put(2, new PatternFormatter(1));
		primaryFormatters.put(3, new PatternFormatter(1));
		primaryFormatters.put(4, new PatternFormatter(1));
		primaryFormatters.put(5, new PatternFormatter(1));
		primaryFormatters.put(6, new PatternFormatter(1));
		primaryFormatters.put(7, new PatternFormatter(1));
		primaryFormatters.put(8, new PatternFormatter(1));
		primaryFormatters.put(9, new PatternFormatter(1));
		primaryFormatters.put(10, new PatternFormatter(1));
		primaryFormatters.put(11, new PatternFormatter(1));
		primaryFormatters.put(12, new PatternFormatter(1));
		primaryFormatters.put(13, new PatternFormatter(1));
		primaryFormatters.put(14, new PatternFormatter(1));
		primaryFormatters.put(15, new PatternFormatter(1));
		primaryFormatters.put(16, new PatternFormatter(1));
		primaryFormatters.put(17, new PatternFormatter(1));
		primaryFormatters.put(18, new PatternFormatter(1));
		primaryFormatters.put(19, new PatternFormatter(1));
		primaryFormatters.put(20, new PatternFormatter(1));
		primaryFormatters.put(21, new PatternFormatter(1));
		primaryFormatters.put(22, new PatternFormatter(1));
		primaryFormatters.put(24, new PatternFormatter(1));
		primaryFormatters.put(25, new PatternFormatter(1));
		primaryFormatters.put(26, new PatternFormatter(1));
		primaryFormatters.put(27, new PatternFormatter(1));
		primaryFormatters.put(28, new PatternFormatter(1));
		primaryFormatters.put(29, new PatternFormatter(1));
		primaryFormatters.put(30, new SignFormatter());
		primaryFormatters.put(31, new PatternFormatter(1));
		primaryFormatters.put(32, new PatternFormatter(1));
		primaryFormatters.put(33, new PatternFormatter(1));
		primaryFormatters.put(34, new PatternFormatter(1));
		primaryFormatters.put(35, new PatternFormatter(1));
		primaryFormatters.put(36, new PatternFormatter(1));
		primaryFormatters.put(37, new PatternFormatter(1));
		primaryFormatters.put(38, new PatternFormatter(1));
		primaryFormatters.put(39, new PatternFormatter(1));
		// This has the same kind and argument as the first element of the array stored under 41 in
		// formatterArrays, as the ZeroFormatter and SignFormatter entries match theirs. The
		// instances are separate objects, though.
		primaryFormatters.put(41, new PatternFormatter(12));
		primaryFormatters.put(42, new PatternFormatter(1));
		primaryFormatters.put(43, new PatternFormatter(1));
		primaryFormatters.put(44, new PatternFormatter(1));
		primaryFormatters.put(45, new PatternFormatter(1));
		primaryFormatters.put(47, new PatternFormatter(1));
		primaryFormatters.put(54, new PatternFormatter(1));
		primaryFormatters.put(55, new PatternFormatter(1));
		primaryFormatters.put(56, new PatternFormatter(1));
		primaryFormatters.put(57, new PatternFormatter(1));
		primaryFormatters.put(62, new PatternFormatter(1));
		primaryFormatters.put(63, new PatternFormatter(1));
		primaryFormatters.put(64, new PatternFormatter(1));
		primaryFormatters.put(65, new PatternFormatter(1));
		primaryFormatters.put(67, new PatternFormatter(1));
		primaryFormatters.put(68, new PatternFormatter(1));
		primaryFormatters.put(70, new PatternFormatter(1));
		primaryFormatters.put(71, new PatternFormatter(1));
		primaryFormatters.put(73, new PatternFormatter(1));
		primaryFormatters.put(74, new PatternFormatter(1));
		primaryFormatters.put(75, new PatternFormatter(1));
		primaryFormatters.put(78, new PatternFormatter(1));
		primaryFormatters.put(79, new PatternFormatter(1));
		primaryFormatters.put(80, new PatternFormatter(1));
		primaryFormatters.put(86, new PatternFormatter(1));
		primaryFormatters.put(87, new PatternFormatter(1));
		primaryFormatters.put(90, new PatternFormatter(1));
		primaryFormatters.put(101, new ZeroFormatter());
		primaryFormatters.put(127, new PatternFormatter(1));
		// 1025 gets only a ZeroFormatter here, while its array in formatterArrays holds seven
		// formatters starting with a ZeroFormatter. getFormatter and getFormatters therefore give
		// different amounts of information for the same lcid.
		primaryFormatters.put(1025, new ZeroFormatter());
		primaryFormatters.put(1026, new PatternFormatter(1));
		primaryFormatters.put(1027, new PatternFormatter(1));
		primaryFormatters.put(1028, new PatternFormatter(1));
		primaryFormatters.put(1029, new PatternFormatter(1));
		primaryFormatters.put(1030, new PatternFormatter(1));
		primaryFormatters.put(1031, new PatternFormatter(1));
		primaryFormatters.put(1032, new PatternFormatter(1));
		primaryFormatters.put(1033, new PatternFormatter(1));
		primaryFormatters.put(1035, new PatternFormatter(1));
		primaryFormatters.put(1036, new PatternFormatter(1));
		primaryFormatters.put(1037, new PatternFormatter(1));
		primaryFormatters.put(1038, new PatternFormatter(1));
		primaryFormatters.put(1039, new PatternFormatter(1));
		primaryFormatters.put(1040, new PatternFormatter(1));
		primaryFormatters.put(1041, new PatternFormatter(1));
		primaryFormatters.put(1042, new PatternFormatter(1));
		primaryFormatters.put(1043, new PatternFormatter(1));
		primaryFormatters.put(1044, new PatternFormatter(1));
		primaryFormatters.put(1045, new PatternFormatter(1));
		primaryFormatters.put(1046, new PatternFormatter(1));
		primaryFormatters.put(1048, new PatternFormatter(1));
		primaryFormatters.put(1049, new PatternFormatter(1));
		primaryFormatters.put(1050, new PatternFormatter(1));
		primaryFormatters.put(1051, new PatternFormatter(1));
		primaryFormatters.put(1052, new PatternFormatter(1));
		primaryFormatters.put(1053, new PatternFormatter(1));
		// Like 30 above, 1054 starts with SignFormatter here and in its formatterArrays entry,
		// where it is followed by PatternFormatter(1).
		primaryFormatters.put(1054, new SignFormatter());
		primaryFormatters.put(1055, new PatternFormatter(1));
		primaryFormatters.put(1056, new PatternFormatter(1));
		primaryFormatters.put(1057, new PatternFormatter(1));
		primaryFormatters.put(1058, new PatternFormatter(1));
		primaryFormatters.put(1059, new PatternFormatter(1));
		primaryFormatters.put(1060, new PatternFormatter(1));
		primaryFormatters.put(1061, new PatternFormatter(1));
		primaryFormatters.put(1062, new PatternFormatter(1));
		primaryFormatters.put(1063, new PatternFormatter(1));
		primaryFormatters.put(1065, new PatternFormatter(12));
		primaryFormatters.put(1066, new PatternFormatter(1));
		primaryFormatters.put(1067, new PatternFormatter(1));
		primaryFormatters.put(1068, new PatternFormatter(1));
		primaryFormatters.put(1069, new PatternFormatter(1));
		primaryFormatters.put(1071, new PatternFormatter(1));
		primaryFormatters.put(1078, new PatternFormatter(1));
		primaryFormatters.put(1079, new PatternFormatter(1));
		primaryFormatters.put(1080, new PatternFormatter(1));
		primaryFormatters.put(1081, new PatternFormatter(1));
		primaryFormatters.put(1086, new PatternFormatter(1));
		primaryFormatters.put(1087, new PatternFormatter(1));
		primaryFormatters.put(1088, new PatternFormatter(1));
		primaryFormatters.put(1089, new PatternFormatter(1));
		primaryFormatters.put(1091, new PatternFormatter(1));
		primaryFormatters.put(1092, new PatternFormatter(1));
		primaryFormatters.put(1094, new PatternFormatter(1));
		primaryFormatters.put(1095, new PatternFormatter(1));
		primaryFormatters.put(1097, new PatternFormatter(1));
		primaryFormatters.put(1098, new PatternFormatter(1));
		primaryFormatters.put(1099, new PatternFormatter(1));
		primaryFormatters.put(1102, new PatternFormatter(1));
		primaryFormatters.put(1103, new PatternFormatter(1));
		primaryFormatters.put(1104, new PatternFormatter(1));
		primaryFormatters.put(1110, new PatternFormatter(1));
		primaryFormatters.put(1111, new PatternFormatter(1));
		primaryFormatters.put(1114, new PatternFormatter(1));
		primaryFormatters.put(1125, new ZeroFormatter());
		// 2049 maps to PatternFormatter(1) even though its array in formatterArrays also holds
		// WideFormatter and ZeroFormatter. Only the array's first kind is reflected here.
		primaryFormatters.put(2049, new PatternFormatter(1));
		primaryFormatters.put(2052, new PatternFormatter(1));
		primaryFormatters.put(2055, new PatternFormatter(1));
		primaryFormatters.put(2057, new PatternFormatter(1));
		primaryFormatters.put(2058, new PatternFormatter(1));
		primaryFormatters.put(2060, new PatternFormatter(1));
		primaryFormatters.put(2064, new PatternFormatter(1));
		primaryFormatters.put(2067, new PatternFormatter(1));
		primaryFormatters.put(2068, new PatternFormatter(1));
		primaryFormatters.put(2070, new PatternFormatter(1));
		primaryFormatters.put(2074, new PatternFormatter(1));
		primaryFormatters.put(2077, new PatternFormatter(1));
		primaryFormatters.put(2092, new PatternFormatter(1));
		primaryFormatters.put(2110, new PatternFormatter(1));
		primaryFormatters.put(2115, new PatternFormatter(1));
		primaryFormatters.put(3073, new PatternFormatter(1));
		primaryFormatters.put(3076, new PatternFormatter(1));
		primaryFormatters.put(3079, new PatternFormatter(1));
		primaryFormatters.put(3081, new PatternFormatter(1));
		primaryFormatters.put(3082, new PatternFormatter(1));
		primaryFormatters.put(3084, new PatternFormatter(1));
		primaryFormatters.put(3098, new PatternFormatter(1));
		primaryFormatters.put(4097, new PatternFormatter(1));
		primaryFormatters.put(4100, new PatternFormatter(1));
		primaryFormatters.put(4103, new PatternFormatter(1));
		primaryFormatters.put(4105, new PatternFormatter(1));
		primaryFormatters.put(4106, new PatternFormatter(1));
		primaryFormatters.put(4108, new PatternFormatter(1));
		primaryFormatters.put(5121, new PatternFormatter(1));
		primaryFormatters.put(5124, new PatternFormatter(1));
		primaryFormatters.put(5127, new PatternFormatter(1));
		primaryFormatters.put(5129, new PatternFormatter(1));
		primaryFormatters.put(5130, new PatternFormatter(1));
		primaryFormatters.put(5132, new PatternFormatter(1));
		primaryFormatters.put(6145, new PatternFormatter(1));
		primaryFormatters.put(6153, new PatternFormatter(1));
		primaryFormatters.put(6154, new PatternFormatter(1));
		primaryFormatters.put(6156, new PatternFormatter(1));
		primaryFormatters.put(7169, new PatternFormatter(1));
		primaryFormatters.put(7177, new PatternFormatter(1));
		primaryFormatters.put(7178, new PatternFormatter(1));
		primaryFormatters.put(8193, new PatternFormatter(1));
		primaryFormatters.put(8201, new PatternFormatter(1));
		primaryFormatters.put(8202, new PatternFormatter(1));
		primaryFormatters.put(9217, new PatternFormatter(1));
		primaryFormatters.put(9225, new PatternFormatter(1));
		primaryFormatters.put(9226, new PatternFormatter(1));
		primaryFormatters.put(10241, new PatternFormatter(1));
		primaryFormatters.put(10249, new PatternFormatter(1));
		primaryFormatters.put(10250, new PatternFormatter(1));
		primaryFormatters.put(11265, new PatternFormatter(1));
		primaryFormatters.put(11273, new PatternFormatter(1));
		primaryFormatters.put(11274, new PatternFormatter(1));
		primaryFormatters.put(12289, new PatternFormatter(1));
		primaryFormatters.put(12297, new PatternFormatter(1));
		primaryFormatters.put(12298, new PatternFormatter(1));
		primaryFormatters.put(13313, new PatternFormatter(1));
		primaryFormatters.put(13321, new PatternFormatter(1));
		primaryFormatters.put(13322, new PatternFormatter(1));
		primaryFormatters.put(14337, new PatternFormatter(1));
		primaryFormatters.put(14346, new PatternFormatter(1));
		primaryFormatters.put(15361, new PatternFormatter(1));
		primaryFormatters.put(15370, new PatternFormatter(1));
		primaryFormatters.put(16385, new PatternFormatter(1));
		primaryFormatters.put(16394, new PatternFormatter(1));
		primaryFormatters.put(17418, new PatternFormatter(1));
		primaryFormatters.put(18442, new PatternFormatter(1));
		primaryFormatters.put(19466, new PatternFormatter(1));
		primaryFormatters.put(20490, new PatternFormatter(1));
		primaryFormatters.put(31748, new PatternFormatter(1));
		primaryFormatters.put(31770, new PatternFormatter(1));
		// Keys from here on are not in ascending order. HashMap does not depend on insertion
		// order, but a second put for a key already present would silently replace the earlier
		// formatter.
		primaryFormatters.put(6203, new PatternFormatter(1));
		primaryFormatters.put(7194, new PatternFormatter(1));
		primaryFormatters.put(1077, new PatternFormatter(1));
		primaryFormatters.put(1076, new PatternFormatter(1));
		primaryFormatters.put(1122, new PatternFormatter(1));
		primaryFormatters.put(1074, new PatternFormatter(1));
		primaryFormatters.put(2107, new PatternFormatter(1));
		primaryFormatters.put(7227, new PatternFormatter(1));
		primaryFormatters.put(4122, new PatternFormatter(1));
		primaryFormatters.put(9275, new PatternFormatter(1));
		primaryFormatters.put(3179, new PatternFormatter(1));
		primaryFormatters.put(3131, new PatternFormatter(1));
		primaryFormatters.put(8251, new PatternFormatter(1));
		primaryFormatters.put(1106, new PatternFormatter(1));
		primaryFormatters.put(5146, new PatternFormatter(1));
		primaryFormatters.put(8218, new PatternFormatter(1));
		primaryFormatters.put(1124, new PatternFormatter(1));
		primaryFormatters.put(4155, new PatternFormatter(1));
		primaryFormatters.put(1146, new PatternFormatter(1));
		primaryFormatters.put(2141, new PatternFormatter(1));
		primaryFormatters.put(1153, new PatternFormatter(1));
		primaryFormatters.put(2155, new PatternFormatter(1));
		primaryFormatters.put(2108, new PatternFormatter(1));
		primaryFormatters.put(6170, new PatternFormatter(1));
		primaryFormatters.put(1148, new PatternFormatter(1));
		primaryFormatters.put(5179, new PatternFormatter(1));
		primaryFormatters.put(1134, new PatternFormatter(1));
		primaryFormatters.put(1132, new PatternFormatter(1));
		primaryFormatters.put(1131, new PatternFormatter(1));
		primaryFormatters.put(1083, new PatternFormatter(1));
		primaryFormatters.put(1082, new PatternFormatter(1));
		primaryFormatters.put(1047, new PatternFormatter(1));
	}

	/**
	 * Each array keeps the order written here, and getFormatters hands it out in that order. In
	 * the cases compared, such as 1, 30, 41, 1025 and 2049, the first element is the same kind,
	 * with the same argument, as the primaryFormatters entry for that key.
	 */
	static
	{
		// Six formatters for key 1. The same PatternFormatter arguments 2, 9, 10, 1 and 12 recur,
		// with WideFormatter added, in the seven-element array for 1025.
		formatterArrays.put(1, new FormatterBase[] { new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(1), new PatternFormatter(12) });
		formatterArrays.put(2, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(3, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(4, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(5, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(6, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(7, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(8, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(9, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(10, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(11, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(12, new FormatterBase[] { new PatternFormatter(1) });
		// DigitFormatter appears only as the second element for 13 and 1037, after
		// PatternFormatter(1).
		formatterArrays.put(13, new FormatterBase[] { new PatternFormatter(1), new DigitFormatter() });
		formatterArrays.put(14, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(15, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(16, new FormatterBase[] { new PatternFormatter(1) });
		// ArrayFormatter appears only for 17 and 1041, and SeparatorFormatter only for 18 and
		// 1042, each time between PatternFormatter(1) and PatternFormatter(2).
		formatterArrays.put(17, new FormatterBase[] { new PatternFormatter(1), new ArrayFormatter(), new PatternFormatter(2) });
		formatterArrays.put(18, new FormatterBase[] { new PatternFormatter(1), new SeparatorFormatter(), new PatternFormatter(2) });
		formatterArrays.put(19, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(20, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(21, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(22, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(24, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(25, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(26, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(27, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(28, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(29, new FormatterBase[] { new PatternFormatter(1) });
		// SignFormatter comes first here, so getFormatter and the first array element agree for
		// 30.
		formatterArrays.put(30, new FormatterBase[] { new SignFormatter(), new PatternFormatter(1) });
		formatterArrays.put(31, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(32, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(33, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(34, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(35, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(36, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(37, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(38, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(39, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(41, new FormatterBase[] { new PatternFormatter(12), new PatternFormatter(2), new PatternFormatter(1), new ZeroFormatter(), new PatternFormatter(11) });
		formatterArrays.put(42, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(43, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(44, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(45, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(47, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(54, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(55, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(56, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(57, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(62, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(63, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(64, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(65, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(67, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(68, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(70, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(71, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(73, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(74, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(75, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(78, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(79, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(80, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(86, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(87, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(90, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(101, new FormatterBase[] { new ZeroFormatter(), new PatternFormatter(1) });
		formatterArrays.put(127, new FormatterBase[] { new PatternFormatter(1) });
		// The largest arrays hold seven formatters: for 1025 they are ZeroFormatter,
		// WideFormatter, then PatternFormatter with arguments 2, 9, 10, 1 and 12, in that order.
		formatterArrays.put(1025, new FormatterBase[] { new ZeroFormatter(), new WideFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(1), new PatternFormatter(12) });
		formatterArrays.put(1026, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1027, new FormatterBase[] { new PatternFormatter(1) });
		// SpecialFormatter appears only for 1028, as the third element after PatternFormatter(1)
		// and PatternFormatter(2).
		formatterArrays.put(1028, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2), new SpecialFormatter() });
		formatterArrays.put(1029, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1030, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1031, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1032, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1033, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(1035, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1036, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1037, new FormatterBase[] { new PatternFormatter(1), new DigitFormatter() });
		formatterArrays.put(1038, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1039, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1040, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1041, new FormatterBase[] { new PatternFormatter(1), new ArrayFormatter(), new PatternFormatter(2) });
		formatterArrays.put(1042, new FormatterBase[] { new PatternFormatter(1), new SeparatorFormatter(), new PatternFormatter(2) });
		formatterArrays.put(1043, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1044, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1045, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1046, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1048, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1049, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1050, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1051, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1052, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1053, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1054, new FormatterBase[] { new SignFormatter(), new PatternFormatter(1) });
		formatterArrays.put(1055, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1056, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2), new ZeroFormatter() });
		formatterArrays.put(1057, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1058, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1059, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1060, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1061, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1062, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1063, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1065, new FormatterBase[] { new PatternFormatter(12), new PatternFormatter(2), new PatternFormatter(1), new ZeroFormatter(), new PatternFormatter(11) });
		formatterArrays.put(1066, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1067, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1068, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1069, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1071, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1078, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1079, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1080, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1081, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1086, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1087, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1088, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1089, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1091, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1092, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1094, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1095, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1097, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1098, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1099, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1102, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1103, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1104, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1110, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1111, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1114, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1125, new FormatterBase[] { new ZeroFormatter(), new PatternFormatter(1) });
		// The seven-element arrays under 2049, 3073, 4097 and the later keys that step by 1024
		// differ in whether WideFormatter or ZeroFormatter comes second, and in whether
		// PatternFormatter(10) or (11) appears. Callers receive exactly the order written here.
		formatterArrays.put(2049, new FormatterBase[] { new PatternFormatter(1), new WideFormatter(), new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(11), new PatternFormatter(12) });
		formatterArrays.put(2052, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2055, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2057, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(2058, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2060, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2064, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2067, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2068, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2070, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2074, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2077, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2092, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2110, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2115, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(3073, new FormatterBase[] { new PatternFormatter(1), new WideFormatter(), new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(12) });
		formatterArrays.put(3076, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(3079, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(3081, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(3082, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(3084, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(3098, new FormatterBase[] { new PatternFormatter(1) });
		// Here ZeroFormatter precedes WideFormatter, the reverse of 2049 and 3073, so code that
		// indexes into these arrays by position sees different kinds at the same index.
		formatterArrays.put(4097, new FormatterBase[] { new PatternFormatter(1), new ZeroFormatter(), new WideFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(12) });
		formatterArrays.put(4100, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(4103, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(4105, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(4106, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(4108, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(5121, new FormatterBase[] { new PatternFormatter(1), new ZeroFormatter(), new WideFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(11) });
		formatterArrays.put(5124, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(5127, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(5129, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(5130, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(5132, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(6145, new FormatterBase[] { new PatternFormatter(1), new ZeroFormatter(), new WideFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(11) });
		formatterArrays.put(6153, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(6154, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(6156, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(7169, new FormatterBase[] { new PatternFormatter(1), new ZeroFormatter(), new WideFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(11) });
		formatterArrays.put(7177, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(7178, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(8193, new FormatterBase[] { new PatternFormatter(1), new ZeroFormatter(), new WideFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(12) });
		formatterArrays.put(8201, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(8202, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(9217, new FormatterBase[] { new PatternFormatter(1), new WideFormatter(), new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(12) });
		formatterArrays.put(9225, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(9226, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(10241, new FormatterBase[] { new PatternFormatter(1), new WideFormatter(), new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(11), new PatternFormatter(12) });
		formatterArrays.put(10249, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(10250, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(11265, new FormatterBase[] { new PatternFormatter(1), new WideFormatter(), new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(11), new PatternFormatter(12) });
		formatterArrays.put(11273, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(11274, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(12289, new FormatterBase[] { new PatternFormatter(1), new WideFormatter(), new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(11), new PatternFormatter(12) });
		formatterArrays.put(12297, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(12298, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(13313, new FormatterBase[] { new PatternFormatter(1), new ZeroFormatter(), new WideFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(12) });
		formatterArrays.put(13321, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(13322, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(14337, new FormatterBase[] { new PatternFormatter(1), new WideFormatter(), new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(12) });
		formatterArrays.put(14346, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(15361, new FormatterBase[] { new PatternFormatter(1), new WideFormatter(), new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(12) });
		formatterArrays.put(15370, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(16385, new FormatterBase[] { new PatternFormatter(1), new WideFormatter(), new ZeroFormatter(), new PatternFormatter(2), new PatternFormatter(9), new PatternFormatter(10), new PatternFormatter(12) });
		formatterArrays.put(16394, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(17418, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(18442, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(19466, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(20490, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(31748, new FormatterBase[] { new PatternFormatter(1), new PatternFormatter(2) });
		formatterArrays.put(31770, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(6203, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(7194, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1077, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1076, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1122, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1074, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2107, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(7227, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(4122, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(9275, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(3179, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(3131, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(8251, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1106, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(5146, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(8218, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1124, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(4155, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1146, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2141, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1153, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2155, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(2108, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(6170, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1148, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(5179, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1134, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1132, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1131, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1083, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1082, new FormatterBase[] { new PatternFormatter(1) });
		formatterArrays.put(1047, new FormatterBase[] { new PatternFormatter(1) });
	}

	/**
	 * Builds categoryMap. Keys 1025, 2049, 3073 and onward in steps of 1024 up to 16385 all map to
	 * 1. Keys 2058, 3082 and onward in steps of 1024 up to 21514 map to 10. Most of the remaining
	 * keys map to 127.
	 */
	static
	{
		// Many small keys map to 127 rather than to themselves; 4 and 127 are the small keys that
		// map to themselves.
		categoryMap.put(1, 127);
		categoryMap.put(2, 127);
		categoryMap.put(3, 127);
		// 4 maps to itself, while 2052 and 4100 below also map to 4.
		categoryMap.put(4, 4);
		categoryMap.put(5, 127);
		categoryMap.put(6, 127);
		categoryMap.put(7, 127);
		categoryMap.put(8, 127);
		categoryMap.put(9, 127);
		categoryMap.put(10, 127);
		categoryMap.put(11, 127);
		categoryMap.put(12, 127);
		categoryMap.put(13, 127);
		categoryMap.put(14, 127);
		categoryMap.put(15, 127);
		categoryMap.put(16, 127);
		categoryMap.put(17, 127);
		categoryMap.put(18, 127);
		categoryMap.put(19, 127);
		categoryMap.put(20, 127);
		categoryMap.put(21, 127);
		categoryMap.put(22, 127);
		categoryMap.put(24, 127);
		categoryMap.put(25, 127);
		categoryMap.put(26, 127);
		categoryMap.put(27, 127);
		categoryMap.put(28, 127);
		categoryMap.put(29, 127);
		categoryMap.put(30, 127);
		categoryMap.put(31, 127);
		categoryMap.put(32, 127);
		categoryMap.put(33, 127);
		categoryMap.put(34, 127);
		categoryMap.put(35, 127);
		categoryMap.put(36, 127);
		categoryMap.put(37, 127);
		categoryMap.put(38, 127);
		categoryMap.put(39, 127);
		categoryMap.put(41, 127);
		categoryMap.put(42, 127);
		categoryMap.put(43, 127);
		categoryMap.put(44, 127);
		categoryMap.put(45, 127);
		categoryMap.put(47, 127);
		categoryMap.put(54, 127);
		categoryMap.put(55, 127);
		categoryMap.put(56, 127);
		categoryMap.put(57, 127);
		categoryMap.put(62, 127);
		categoryMap.put(63, 127);
		categoryMap.put(64, 127);
		categoryMap.put(65, 127);
		categoryMap.put(67, 127);
		categoryMap.put(68, 127);
		categoryMap.put(70, 127);
		categoryMap.put(71, 127);
		categoryMap.put(73, 127);
		categoryMap.put(74, 127);
		categoryMap.put(75, 127);
		categoryMap.put(78, 127);
		categoryMap.put(79, 127);
		categoryMap.put(80, 127);
		categoryMap.put(86, 127);
		categoryMap.put(87, 127);
		categoryMap.put(90, 127);
		categoryMap.put(101, 127);
		categoryMap.put(127, 127);
		// From 1025 through 1125, most keys map to the key 1024 below them, for example 1026 to 2,
		// 1029 to 5 and 1033 to 9.
		categoryMap.put(1025, 1);
		categoryMap.put(1026, 2);
		categoryMap.put(1027, 3);
		// 1028 breaks the pattern by mapping to 31748 instead of 4.
		categoryMap.put(1028, 31748);
		categoryMap.put(1029, 5);
		categoryMap.put(1030, 6);
		categoryMap.put(1031, 7);
		categoryMap.put(1032, 8);
		categoryMap.put(1033, 9);
		categoryMap.put(1035, 11);
		categoryMap.put(1036, 12);
		categoryMap.put(1037, 13);
		categoryMap.put(1038, 14);
		categoryMap.put(1039, 15);
		categoryMap.put(1040, 16);
		categoryMap.put(1041, 17);
		categoryMap.put(1042, 18);
		categoryMap.put(1043, 19);
		categoryMap.put(1044, 20);
		categoryMap.put(1045, 21);
		categoryMap.put(1046, 22);
		categoryMap.put(1048, 24);
		categoryMap.put(1049, 25);
		categoryMap.put(1050, 26);
		categoryMap.put(1051, 27);
		categoryMap.put(1052, 28);
		categoryMap.put(1053, 29);
		categoryMap.put(1054, 30);
		categoryMap.put(1055, 31);
		categoryMap.put(1056, 32);
		categoryMap.put(1057, 33);
		categoryMap.put(1058, 34);
		categoryMap.put(1059, 35);
		categoryMap.put(1060, 36);
		categoryMap.put(1061, 37);
		categoryMap.put(1062, 38);
		categoryMap.put(1063, 39);
		categoryMap.put(1065, 41);
		categoryMap.put(1066, 42);
		categoryMap.put(1067, 43);
		categoryMap.put(1068, 44);
		categoryMap.put(1069, 45);
		categoryMap.put(1071, 47);
		categoryMap.put(1078, 54);
		categoryMap.put(1079, 55);
		categoryMap.put(1080, 56);
		categoryMap.put(1081, 57);
		categoryMap.put(1086, 62);
		categoryMap.put(1087, 63);
		categoryMap.put(1088, 64);
		categoryMap.put(1089, 65);
		categoryMap.put(1091, 67);
		categoryMap.put(1092, 68);
		categoryMap.put(1094, 70);
		categoryMap.put(1095, 71);
		categoryMap.put(1097, 73);
		categoryMap.put(1098, 74);
		categoryMap.put(1099, 75);
		categoryMap.put(1102, 78);
		categoryMap.put(1103, 79);
		categoryMap.put(1104, 80);
		categoryMap.put(1110, 86);
		categoryMap.put(1111, 87);
		categoryMap.put(1114, 90);
		categoryMap.put(1125, 101);
		// Keys in the 2049 range map to the same small values as their 1025-range counterparts:
		// 2049 to 1, 2057 to 9, 2060 to 12.
		categoryMap.put(2049, 1);
		categoryMap.put(2052, 4);
		categoryMap.put(2055, 7);
		categoryMap.put(2057, 9);
		categoryMap.put(2058, 10);
		categoryMap.put(2060, 12);
		categoryMap.put(2064, 16);
		categoryMap.put(2067, 19);
		categoryMap.put(2068, 20);
		categoryMap.put(2070, 22);
		// 2074 and 3098 map to 31770, which itself maps to 127 further down, so the chain from
		// 2074 is 2074, 31770, 127.
		categoryMap.put(2074, 31770);
		categoryMap.put(2077, 29);
		categoryMap.put(2092, 44);
		categoryMap.put(2110, 62);
		categoryMap.put(2115, 67);
		categoryMap.put(3073, 1);
		categoryMap.put(3076, 31748);
		categoryMap.put(3079, 7);
		categoryMap.put(3081, 9);
		categoryMap.put(3082, 10);
		categoryMap.put(3084, 12);
		categoryMap.put(3098, 31770);
		categoryMap.put(4097, 1);
		categoryMap.put(4100, 4);
		categoryMap.put(4103, 7);
		categoryMap.put(4105, 9);
		categoryMap.put(4106, 10);
		categoryMap.put(4108, 12);
		categoryMap.put(5121, 1);
		categoryMap.put(5124, 31748);
		categoryMap.put(5127, 7);
		categoryMap.put(5129, 9);
		categoryMap.put(5130, 10);
		categoryMap.put(5132, 12);
		categoryMap.put(6145, 1);
		categoryMap.put(6153, 9);
		categoryMap.put(6154, 10);
		categoryMap.put(6156, 12);
		categoryMap.put(7169, 1);
		categoryMap.put(7177, 9);
		categoryMap.put(7178, 10);
		categoryMap.put(8193, 1);
		categoryMap.put(8201, 9);
		categoryMap.put(8202, 10);
		categoryMap.put(9217, 1);
		categoryMap.put(9225, 9);
		categoryMap.put(9226, 10);
		categoryMap.put(10241, 1);
		categoryMap.put(10249, 9);
		categoryMap.put(10250, 10);
		categoryMap.put(11265, 1);
		categoryMap.put(11273, 9);
		categoryMap.put(11274, 10);
		categoryMap.put(12289, 1);
		categoryMap.put(12297, 9);
		categoryMap.put(12298, 10);
		categoryMap.put(13313, 1);
		categoryMap.put(13321, 9);
		categoryMap.put(13322, 10);
		categoryMap.put(14337, 1);
		categoryMap.put(14346, 10);
		categoryMap.put(15361, 1);
		categoryMap.put(15370, 10);
		categoryMap.put(16385, 1);
		categoryMap.put(16394, 10);
		categoryMap.put(17418, 10);
		categoryMap.put(18442, 10);
		categoryMap.put(19466, 10);
		categoryMap.put(20490, 10);
		// 31748 maps to itself, so 1028, 3076 and 5124 all lead to 31748 and stay there, unlike
		// the 31770 chain, which ends at 127.
		categoryMap.put(31748, 31748);
		categoryMap.put(31770, 127);
		// Keys from here on are unsorted, and several of them, such as 1118, 2143 and 2128, appear
		// in neither formatter map, so getFormatter gives them the default PatternFormatter.
		categoryMap.put(1118, 127);
		categoryMap.put(2143, 127);
		categoryMap.put(2141, 127);
		categoryMap.put(6203, 127);
		categoryMap.put(2128, 127);
		categoryMap.put(1169, 127);
		// 17417, 16393 and 18441 map to 9, like 1033 and 2057, although none of them has an entry
		// in either formatter map.
		categoryMap.put(17417, 9);
		categoryMap.put(1164, 127);
		categoryMap.put(2117, 127);
		categoryMap.put(1160, 127);
		categoryMap.put(1159, 127);
		categoryMap.put(1158, 127);
		categoryMap.put(1157, 127);
		categoryMap.put(1156, 127);
		categoryMap.put(1155, 127);
		categoryMap.put(1154, 127);
		categoryMap.put(1153, 127);
		categoryMap.put(2108, 127);
		categoryMap.put(2107, 127);
		categoryMap.put(1150, 127);
		categoryMap.put(9275, 127);
		categoryMap.put(1148, 127);
		categoryMap.put(1146, 127);
		categoryMap.put(1144, 127);
		categoryMap.put(2094, 127);
		categoryMap.put(1136, 127);
		categoryMap.put(1135, 127);
		categoryMap.put(1134, 127);
		categoryMap.put(1133, 127);
		categoryMap.put(1132, 127);
		categoryMap.put(1131, 127);
		categoryMap.put(1130, 127);
		categoryMap.put(1128, 127);
		categoryMap.put(1124, 127);
		categoryMap.put(1123, 127);
		categoryMap.put(1122, 127);
		categoryMap.put(1121, 127);
		categoryMap.put(1083, 127);
		categoryMap.put(1117, 127);
		categoryMap.put(9242, 127);
		categoryMap.put(1115, 127);
		categoryMap.put(10266, 127);
		categoryMap.put(1108, 127);
		categoryMap.put(1107, 127);
		categoryMap.put(1106, 127);
		categoryMap.put(1105, 127);
		categoryMap.put(8251, 127);
		categoryMap.put(1101, 127);
		categoryMap.put(1100, 127);
		categoryMap.put(16393, 9);
		categoryMap.put(1096, 127);
		categoryMap.put(1093, 127);
		categoryMap.put(1090, 127);
		categoryMap.put(5146, 127);
		categoryMap.put(1082, 127);
		categoryMap.put(12314, 127);
		categoryMap.put(3131, 127);
		categoryMap.put(1077, 127);
		categoryMap.put(1076, 127);
		categoryMap.put(1074, 127);
		categoryMap.put(1070, 127);
		categoryMap.put(8218, 127);
		categoryMap.put(1064, 127);
		categoryMap.put(6170, 127);
		categoryMap.put(4155, 127);
		categoryMap.put(1047, 127);
		categoryMap.put(5179, 127);
		categoryMap.put(2155, 127);
		categoryMap.put(3179, 127);
		// 4122 is the one key in this tail that maps to 26, the value 1050 maps to; its neighbours
		// here go to 127, 9 or 10.
		categoryMap.put(4122, 26);
		categoryMap.put(11290, 127);
		categoryMap.put(7227, 127);
		categoryMap.put(18441, 9);
		categoryMap.put(1152, 127);
		categoryMap.put(7194, 127);
		// 21514 ends the run of keys that step by 1024 from 2058 and map to 10.
		categoryMap.put(21514, 10);
	}

	/**
	 * Builds canonicalIds, the map getCanonicalId reads. For every pair put here, categoryMap
	 * sends the value back to the key. For example, 10 maps to 3082 here, and categoryMap maps
	 * 3082 to 10.
	 */
	static
	{
		// categoryMap sends 1025, 2049, 3073 and the rest of that run to 1, but only 1025 is
		// chosen as the value for 1.
		canonicalIds.put(1, 1025);
		canonicalIds.put(2, 1026);
		canonicalIds.put(3, 1027);
		// 4 maps to 2052, although 4100 also maps to 4 in categoryMap.
		canonicalIds.put(4, 2052);
		canonicalIds.put(5, 1029);
		canonicalIds.put(6, 1030);
		canonicalIds.put(7, 1031);
		canonicalIds.put(8, 1032);
		canonicalIds.put(9, 1033);
		// 10 maps to 3082, not 2058, although both map to 10 in categoryMap.
		canonicalIds.put(10, 3082);
		canonicalIds.put(11, 1035);
		canonicalIds.put(12, 1036);
		canonicalIds.put(13, 1037);
		canonicalIds.put(14, 1038);
		canonicalIds.put(15, 1039);
		canonicalIds.put(16, 1040);
		canonicalIds.put(17, 1041);
		canonicalIds.put(18, 1042);
		canonicalIds.put(19, 1043);
		canonicalIds.put(20, 1044);
		canonicalIds.put(21, 1045);
		canonicalIds.put(22, 1046);
		canonicalIds.put(24, 1048);
		canonicalIds.put(25, 1049);
		canonicalIds.put(26, 1050);
		canonicalIds.put(27, 1051);
		canonicalIds.put(28, 1052);
		canonicalIds.put(29, 1053);
		canonicalIds.put(30, 1054);
		canonicalIds.put(31, 1055);
		canonicalIds.put(32, 1056);
		canonicalIds.put(33, 1057);
		canonicalIds.put(34, 1058);
		canonicalIds.put(35, 1059);
		canonicalIds.put(36, 1060);
		canonicalIds.put(37, 1061);
		canonicalIds.put(38, 1062);
		canonicalIds.put(39, 1063);
		canonicalIds.put(41, 1065);
		canonicalIds.put(42, 1066);
		canonicalIds.put(43, 1067);
		canonicalIds.put(44, 1068);
		canonicalIds.put(45, 1069);
		canonicalIds.put(47, 1071);
		canonicalIds.put(54, 1078);
		canonicalIds.put(55, 1079);
		canonicalIds.put(56, 1080);
		canonicalIds.put(57, 1081);
		canonicalIds.put(62, 1086);
		canonicalIds.put(63, 1087);
		canonicalIds.put(64, 1088);
		canonicalIds.put(65, 1089);
		canonicalIds.put(67, 1091);
		canonicalIds.put(68, 1092);
		canonicalIds.put(70, 1094);
		canonicalIds.put(71, 1095);
		canonicalIds.put(73, 1097);
		canonicalIds.put(74, 1098);
		canonicalIds.put(75, 1099);
		canonicalIds.put(78, 1102);
		canonicalIds.put(79, 1103);
		canonicalIds.put(80, 1104);
		canonicalIds.put(86, 1110);
		canonicalIds.put(87, 1111);
		canonicalIds.put(90, 1114);
		canonicalIds.put(101, 1125);
		// 31748 maps to 3076, though 1028 and 5124 also reach 31748 in categoryMap. 127 has no
		// entry here, so getCanonicalId(127) throws NullPointerException.
		canonicalIds.put(31748, 3076);
		canonicalIds.put(31770, 2074);
	}
}
