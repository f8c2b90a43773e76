/*
 * Loads culture data from XML entries in an embedded archive and answers table lookups that relate
 * culture ids to LCIDs and to calendar objects. getCulture is the entry point: on a cache miss it
 * fetches the entry named after the LCID, parses it into a DOM tree and passes the root to
 * parseCultureInfo, which hands the DateTimeFormat and NumberFormat elements to their own parsers.
 * Those two parsers read every value through getChildText, getChildTexts, getGroupSizes and
 * getFormatPatterns, all built on getNodeText. Parsed cultures live in one static map guarded by
 * its own monitor, while the id tables are filled only during class initialization and read
 * afterwards by lcidOf, getRule and getRules without locking.
 */
package com.belvovio.search.internal.imaging.internal.culture;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.CalendarBase;
import com.belvovio.search.internal.c.a.i.internal.calendar.GregorianCalendar;
import com.belvovio.search.internal.c.a.i.internal.calendar.HijriCalendar;
import com.belvovio.search.internal.imaging.internal.calendar.InvariantCalendar;
import com.belvovio.search.internal.imaging.internal.calendar.JapaneseCalendar;
import com.belvovio.search.internal.imaging.internal.calendar.KoreanCalendar;
import com.belvovio.search.internal.imaging.internal.calendar.PersianCalendar;
import com.belvovio.search.internal.imaging.internal.calendar.TaiwanCalendar;
import com.belvovio.search.internal.imaging.internal.calendar.UmAlQuraCalendar;
import com.belvovio.search.internal.imaging.internal.collections.CdrCharFlags;
import com.belvovio.search.internal.imaging.internal.Exceptions.IO.ResourceNotFoundException;
import com.belvovio.search.internal.imaging.internal.resources.EmbeddedResourceLoader;
import com.belvovio.search.internal.imaging.internal.resources.ResourceArchive;
import com.belvovio.search.internal.imaging.internal.resources.ResourceStream;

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
 * All members are static, so the class works without instances; its whole state is five static
 * HashMap fields, the culture cache plus four id tables. Only the cache changes after class
 * initialization, and only through getCulture.
 */
public final class CultureDataLoader {

	/**
	 * Keyed by the lcid passed to getCulture, not by the LCID attribute inside the parsed entry,
	 * so the two can differ if an entry is inconsistent. Entries are added only by getCulture and
	 * never removed, so each parsed CultureData stays for the life of the class and the same
	 * instance goes to every later caller. HashMap itself is not thread-safe, which is why every
	 * access sits inside synchronized (cultureCache).
	 */
	private static final HashMap<Integer, CultureData> cultureCache = new HashMap<>();

	/**
	 * Returns the parsed culture for an LCID, loading it on first use. Besides
	 * ResourceNotFoundException, a RuntimeException wrapping an XML error or a
	 * NumberFormatException from a bad numeric field can escape from the load; any of them leaves
	 * the method before put, so a failed LCID is not cached and the next call for it tries the
	 * archive again.
	 */
	public static CultureData getCulture(int lcid)
	{
		// The whole check, load and store runs under one lock, so two threads asking for the same
		// uncached LCID parse it only once. The price is that a slow parse for one LCID also
		// blocks callers wanting other LCIDs, even ones already in the cache.
		synchronized (cultureCache) {
			// Null is never stored, because a null result throws before put, so containsKey and a
			// null check on get would pick the same branch here.
			if (!cultureCache.containsKey(lcid)) {
				CultureData culture = loadCulture(lcid);
				// A missing archive entry and a root element other than CultureInfo both arrive
				// here as null and are reported the same way, naming the entry that was looked
				// for; for lcid 1033 the message carries "1033.xml".
				if (culture == null)
					throw new ResourceNotFoundException(lcid + ".xml");
				cultureCache.put(lcid, culture);
			}
			// Reading back from the map gives the freshly loaded and the cached branch one shared
			// return, and in both cases the caller receives the instance held by the cache.
			return cultureCache.get(lcid);
		}
	}

	/**
	 * Looks up the entry named lcid + ".xml" inside the "patterns.dat" resource registered under
	 * "System.Globalization". It runs only on a cache miss, so getResource and getEntry are called
	 * again for each new LCID but never for one already cached.
	 */
	private static CultureData loadCulture(int lcid)
	{
		ResourceStream cultureData = ResourceArchive.getEntry(EmbeddedResourceLoader.getResource("System.Globalization", "patterns.dat"), lcid + ".xml");
		// A null entry short-circuits before any parsing; otherwise the root element goes straight
		// to parseCultureInfo, which may still return null when that root is not a CultureInfo
		// element.
		return cultureData == null ? null : parseCultureInfo(parseDocument(cultureData));
	}

	/**
	 * Parses the entry's bytes into a DOM tree and returns only its root element; every other step
	 * works by navigating from that root.
	 */
	private static Element parseDocument(ResourceStream cultureData) {
		try {
			// A new factory is created on each call. This method is reached only through
			// loadCulture, and so only while getCulture holds the cache lock.
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// culture data needs no external entities or DTDs
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This is an Apache Xerces feature name; if the parser implementation in use does not
			// recognise it, setFeature throws ParserConfigurationException, which the catch below
			// turns into a RuntimeException.
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The builder is created only after all three features are set, since a
			// DocumentBuilder takes the factory's configuration at the moment it is created;
			// setting a feature afterwards would not affect this builder.
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// The parser receives raw bytes rather than a decoded string, so the XML declaration
			// inside the entry, or the parser's default detection, decides the character encoding.
			Document doc = dBuilder.parse(cultureData.getContent().toInputStream());
			Element root = doc.getDocumentElement();
			return root;

		} catch (Exception e) {
			// Checked parser errors, such as a configuration failure, SAXException for malformed
			// XML or IOException, are rethrown unchecked with the original as the cause. A broken
			// entry therefore reaches getCulture's caller as a RuntimeException, not as
			// ResourceNotFoundException.
			throw new RuntimeException(e);
		}
	}


	/**
	 * Builds a CultureData from a root element, or returns null when the root tag is not exactly
	 * CultureInfo; a well-formed entry with any other root parses without error and still ends up
	 * reported by getCulture as a missing resource.
	 */
	private static CultureData parseCultureInfo(Element root) {
		if (root.getTagName().equals("CultureInfo")) {
			CultureData data = new CultureData();
			// getAttribute gives the empty string for an absent attribute, so a culture without a
			// Name attribute gets an empty name rather than null.
			data.name = root.getAttribute("Name");
			// The stored LCID comes from the entry, not from the lcid that selected it.
			// Integer.parseInt throws NumberFormatException when the attribute is absent, empty or
			// not a plain decimal number.
			data.lcid = Integer.parseInt(root.getAttribute("LCID"));
			// Boolean.parseBoolean is true only for "true" in any letter case, so "1", "yes" or an
			// absent attribute all give false and the culture goes through the child scan below.
			data.isNeutralCulture = Boolean.parseBoolean(root.getAttribute("IsNeutralCulture"));
			// Neutral cultures skip the scan entirely, so their dateTimeFormat and numberFormat
			// keep whatever a new CultureData starts with; only non-neutral cultures get parsed
			// format data.
			if (!data.isNeutralCulture) {
				// getChildNodes lists direct children only, including the whitespace text nodes
				// between elements; the ELEMENT_NODE test below drops those before any cast to
				// Element.
				NodeList nodes = root.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						// Tag names are compared exactly and any other child element is ignored.
						// If either tag appeared twice, each occurrence would be parsed and the
						// later one's result would overwrite the earlier.
						if (((Element)node).getTagName().equals("DateTimeFormat"))
							data.dateTimeFormat = parseDateTimeFormat((Element)node);
						else if (((Element)node).getTagName().equals("NumberFormat")) {
							data.numberFormat = parseNumberFormat((Element)node);
						}
					}
				}
			}
			return data;
		}
		return null;
	}


	/**
	 * Fills a NumberFormatData from the NumberFormat element. Every scalar is read with
	 * getChildText, which searches all descendants and takes the first match, so each named tag
	 * must be present; string fields are stored as written, and integer fields need text
	 * Integer.parseInt accepts.
	 */
	private static NumberFormatData parseNumberFormat(Element root) {
		// The instance is taken from a throwaway CultureData, so it starts with whatever that
		// constructor gives its numberFormat; the assignments below then overwrite the fields they
		// name one by one.
		NumberFormatData n = new CultureData().numberFormat;
		// Integer.parseInt accepts only an optional sign followed by decimal digits, so an element
		// holding "2" stores 2, while " 2" with a leading space or an empty element throws
		// NumberFormatException and aborts the whole culture load.
		n.currencyDecimalDigits = Integer.parseInt(getChildText(root, "CurrencyDecimalDigits"));
		// Separators and symbols are stored without trimming, so a group separator that is a
		// single space survives as " ", and an empty element becomes StringHelper.EMPTY.
		n.currencyDecimalSeparator = getChildText(root, "CurrencyDecimalSeparator");
		n.currencyGroupSeparator = getChildText(root, "CurrencyGroupSeparator");
		n.currencyNegativePattern = Integer.parseInt(getChildText(root, "CurrencyNegativePattern"));
		n.currencyPositivePattern = Integer.parseInt(getChildText(root, "CurrencyPositivePattern"));
		n.currencySymbol = getChildText(root, "CurrencySymbol");
		n.numberDecimalDigits = Integer.parseInt(getChildText(root, "NumberDecimalDigits"));
		n.numberDecimalSeparator = getChildText(root, "NumberDecimalSeparator");
		n.numberGroupSeparator = getChildText(root, "NumberGroupSeparator");
		n.numberNegativePattern = Integer.parseInt(getChildText(root, "NumberNegativePattern"));
		n.percentDecimalDigits = Integer.parseInt(getChildText(root, "PercentDecimalDigits"));
		n.percentDecimalSeparator = getChildText(root, "PercentDecimalSeparator");
		n.percentGroupSeparator = getChildText(root, "PercentGroupSeparator");
		n.percentNegativePattern = Integer.parseInt(getChildText(root, "PercentNegativePattern"));
		n.percentPositivePattern = Integer.parseInt(getChildText(root, "PercentPositivePattern"));
		n.percentSymbol = getChildText(root, "PercentSymbol");
		// XML tag names are case-sensitive, so only an element spelled exactly NaNSymbol matches;
		// a differently capitalised tag counts as missing.
		n.nanSymbol = getChildText(root, "NaNSymbol");
		n.negativeInfinitySymbol = getChildText(root, "NegativeInfinitySymbol");
		n.positiveInfinitySymbol = getChildText(root, "PositiveInfinitySymbol");
		n.negativeSign = getChildText(root, "NegativeSign");
		n.positiveSign = getChildText(root, "PositiveSign");
		n.perMilleSymbol = getChildText(root, "PerMilleSymbol");
		// NativeDigits is a container whose direct NativeDigit children are read in document
		// order, so array index i holds the i-th digit element; an empty container gives a
		// zero-length array rather than null.
		n.nativeDigits = getChildTexts(root, "NativeDigits/NativeDigit");
		// Each group-size list sits in its own container and is parsed by getGroupSizes; the
		// number, percent and currency lists are read independently and can differ in length.
		n.numberGroupSizes = getGroupSizes(root, "NumberGroupSizes/NumberGroupSize");
		n.numberGroupSizes = getGroupSizes(root, "NumberGroupSizes/NumberGroupSize");
		n.percentGroupSizes = getGroupSizes(root, "PercentGroupSizes/PercentGroupSize");
		n.currencyGroupSizes = getGroupSizes(root, "CurrencyGroupSizes/CurrencyGroupSize");
		return n;
	}

	/**
	 * Fills a DateTimeFormatData from the DateTimeFormat element in the same way as
	 * parseNumberFormat: scalars through getChildText, name lists through getChildTexts, and the
	 * standard patterns grouped by format character through getFormatPatterns.
	 */
	private static DateTimeFormatData parseDateTimeFormat(Element root) {
		DateTimeFormatData dtf = new CultureData().dateTimeFormat;
		// FirstDayOfWeek and CalendarWeekRule are stored as plain ints, taking whatever number the
		// entry holds with no range check here.
		dtf.firstDayOfWeek = Integer.parseInt(getChildText(root, "FirstDayOfWeek"));
		dtf.calendarWeekRule = Integer.parseInt(getChildText(root, "CalendarWeekRule"));
		dtf.eraNames = getChildTexts(root, "EraNames/EraName");
		dtf.abbreviatedEraNames = getChildTexts(root, "AbbreviatedEraNames/AbbreviatedEraName");
		// Name lists keep the length found in the entry, with no count enforced, so code reading
		// dayNames or monthNames should not assume a fixed size.
		dtf.abbreviatedDayNames = getChildTexts(root, "AbbreviatedDayNames/AbbreviatedDayName");
		dtf.abbreviatedMonthGenitiveNames = getChildTexts(root, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
		dtf.abbreviatedMonthNames = getChildTexts(root, "AbbreviatedMonthNames/AbbreviatedMonthName");
		dtf.dayNames = getChildTexts(root, "DayNames/DayName");
		dtf.monthGenitiveNames = getChildTexts(root, "MonthGenitiveNames/MonthGenitiveName");
		// getElementsByTagName matches whole tag names, so the lookup for "MonthNames" does not
		// pick up AbbreviatedMonthNames or MonthGenitiveNames even though those names contain it.
		dtf.monthNames = getChildTexts(root, "MonthNames/MonthName");
		dtf.shortestDayNames = getChildTexts(root, "ShortestDayNames/ShortestDayName");
		dtf.amDesignator = getChildText(root, "AMDesignator");
		dtf.pmDesignator = getChildText(root, "PMDesignator");
		dtf.dateSeparator = getChildText(root, "DateSeparator");
		dtf.timeSeparator = getChildText(root, "TimeSeparator");
		// Pattern strings are stored verbatim as format templates; none of them is parsed or
		// checked while loading.
		dtf.fullDateTimePattern = getChildText(root, "FullDateTimePattern");
		dtf.longDatePattern = getChildText(root, "LongDatePattern");
		dtf.longTimePattern = getChildText(root, "LongTimePattern");
		dtf.shortDatePattern = getChildText(root, "ShortDatePattern");
		dtf.shortTimePattern = getChildText(root, "ShortTimePattern");
		dtf.rfc1123Pattern = getChildText(root, "RFC1123Pattern");
		dtf.sortableDateTimePattern = getChildText(root, "SortableDateTimePattern");
		dtf.universalSortableDateTimePattern = getChildText(root, "UniversalSortableDateTimePattern");
		dtf.monthDayPattern = getChildText(root, "MonthDayPattern");
		dtf.yearMonthPattern = getChildText(root, "YearMonthPattern");
		// AllDateTimePatterns is a flat list under one container, whereas the next line reads
		// patterns grouped by a Format attribute through a three-level path.
		dtf.allDateTimePatterns = getChildTexts(root, "AllDateTimePatterns/DateTimePattern");
		// The result maps each format character to the patterns listed under it; see
		// getFormatPatterns for how groups and keys are formed.
		dtf.allStandardDateTimePatterns = getFormatPatterns(root, "AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern");
		return dtf;
	}

	/**
	 * Returns the text of the first element named tagName anywhere below root in document order,
	 * not only among its direct children. When no such element exists, item(0) is null and
	 * getNodeText throws NullPointerException, so every tag requested through here must be
	 * present.
	 */
	private static String getChildText(Element root, String tagName) {
		return getNodeText(root.getElementsByTagName(tagName).item(0));
	}

	/**
	 * Reads a two-part path "Container/Item": finds the first Container below root, then collects
	 * the text of its direct children tagged Item, in document order. For "DayNames/DayName" the
	 * split gives ["DayNames", "DayName"]; Item elements nested more than one level down, and
	 * children with other tags, are skipped.
	 */
	private static String[] getChildTexts(Element root, String arrayNode) {
		String[] parts = StringHelper.split(arrayNode, '/');
		List<String> list = new ArrayList<String>();
		// The container may sit at any depth below root because getElementsByTagName searches all
		// descendants; only the first in document order is used, and when none exists lrt is null
		// and the next line throws NullPointerException.
		Element lrt = (Element) root.getElementsByTagName(parts[0]).item(0);
		NodeList nodes = lrt.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// Whitespace text nodes fail the ELEMENT_NODE test and elements with another tag fail
			// the name test, so only the item elements contribute.
			if (node.getNodeType() == Node.ELEMENT_NODE && ((Element)node).getTagName().equals(parts[1]))
				list.add(getNodeText(node));
		}
		// toArray(new String[0]) allocates a String[] sized to the list, so the result is exactly
		// as long as the number of items found.
		return list.toArray(new String[0]);
	}

	/**
	 * Same walk as getChildTexts, but each item's text goes through Integer.parseInt before being
	 * added; for "CurrencyGroupSizes/CurrencyGroupSize" with items "3" and "0", the ints 3 and 0
	 * are collected.
	 */
	private static int[] getGroupSizes(Element root, String arrayNode) {
		String[] parts = StringHelper.split(arrayNode, '/');
		// CdrCharFlags is used here as the growable collection of parsed ints, and its toArray
		// supplies the int[] this method returns.
		CdrCharFlags list = new CdrCharFlags();
		Element lrt = (Element) root.getElementsByTagName(parts[0]).item(0);
		NodeList nodes = lrt.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// One empty or non-numeric item throws NumberFormatException, which aborts the whole
			// culture load, not just this list.
			if (node.getNodeType() == Node.ELEMENT_NODE && ((Element)node).getTagName().equals(parts[1]))
				list.add(Integer.parseInt(getNodeText(node)));
		}
		return list.toArray();
	}

	/**
	 * Reads a three-part path "Outer/Group/Item" into a map from a format character to the texts
	 * of that group's items. Each StandardDateTimePattern child of the first
	 * AllStandardDateTimePatterns element adds one entry: a group with Format="d" and two
	 * DateTimePattern children maps 'd' to an array of those two strings in document order.
	 */
	private static HashMap<Character, String[]> getFormatPatterns(Element root, String arrayNode)
	{
		HashMap<Character, String[]> list = new HashMap<Character, String[]>();
		String[] parts = StringHelper.split(arrayNode, '/');
		// Only the first Outer element below root is used; Group and Item elements are then
		// matched among direct children at each level, never deeper.
		Element lrt = (Element) root.getElementsByTagName(parts[0]).item(0);
		NodeList nodes = lrt.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && ((Element)node).getTagName().equals(parts[1]) && ((Element)node).getAttribute("Format") != null) {
				// A fresh list for each group keeps the patterns of different format characters
				// apart.
				List<String> formats = new ArrayList<String>();
				// Only the first character of Format becomes the key, so Format="dd" would also be
				// stored under 'd'.
				Character formatChar = ((Element)node).getAttribute("Format").charAt(0);
				NodeList nodes2 = node.getChildNodes();
				for (int j = 0; j < nodes2.getLength(); j++) {
					Node node2 = nodes2.item(j);
					// parts[2] names the item tag; text nodes and differently tagged children of a
					// group are ignored.
					if (node2.getNodeType() == Node.ELEMENT_NODE && ((Element)node2).getTagName().equals(parts[2])) {
						formats.add(getNodeText(node2));
					}
				}
				// put replaces any earlier entry with the same key, so when two groups share a
				// first Format character, only the later group's patterns remain.
				list.put(formatChar, formats.toArray(new String[0]));
			}
		}
		// A container with no matching groups gives an empty map, never null.
		return list;
	}


	/**
	 * Returns the value of the node's first child only. For an element holding plain text that is
	 * the text itself, and an element with no children gives StringHelper.EMPTY. If the text is
	 * split into several child nodes, for instance by a comment or a CDATA section, only the part
	 * before the split is returned; a null node throws NullPointerException.
	 */
	private static String getNodeText(Node node)
	{
		Node child = node.getFirstChild();
		return child == null ? StringHelper.EMPTY : child.getNodeValue();
	}


	// neutral culture id -> LCID of its default specific culture
	private static final HashMap<Integer, Integer> lcidById = new HashMap<Integer, Integer>();

	static {
		// Most entries map k to k + 1024, as 9 to 1033 or 101 to 1125; the only entries outside
		// that pattern are 4 to 2052, 10 to 3082, 31748 to 3076 and 31770 to 2074.
		lcidById.put(1, 1025);
		lcidById.put(2, 1026);
		lcidById.put(3, 1027);
		lcidById.put(4, 2052);
		lcidById.put(5, 1029);
		lcidById.put(6, 1030);
		lcidById.put(7, 1031);
		lcidById.put(8, 1032);
		lcidById.put(9, 1033);
		lcidById.put(10, 3082);
		lcidById.put(11, 1035);
		lcidById.put(12, 1036);
		lcidById.put(13, 1037);
		lcidById.put(14, 1038);
		lcidById.put(15, 1039);
		lcidById.put(16, 1040);
		lcidById.put(17, 1041);
		lcidById.put(18, 1042);
		lcidById.put(19, 1043);
		lcidById.put(20, 1044);
		lcidById.put(21, 1045);
		lcidById.put(22, 1046);
		// Keys are not contiguous: 23 is absent here, as are 40, 46 and others, and lcidOf has no
		// answer for them.
		lcidById.put(24, 1048);
		lcidById.put(25, 1049);
		lcidById.put(26, 1050);
		lcidById.put(27, 1051);
		lcidById.put(28, 1052);
		lcidById.put(29, 1053);
		lcidById.put(30, 1054);
		lcidById.put(31, 1055);
		lcidById.put(32, 1056);
		lcidById.put(33, 1057);
		lcidById.put(34, 1058);
		lcidById.put(35, 1059);
		lcidById.put(36, 1060);
		lcidById.put(37, 1061);
		lcidById.put(38, 1062);
		lcidById.put(39, 1063);
		lcidById.put(41, 1065);
		lcidById.put(42, 1066);
		lcidById.put(43, 1067);
		lcidById.put(44, 1068);
		lcidById.put(45, 1069);
		lcidById.put(47, 1071);
		lcidById.put(54, 1078);
		lcidById.put(55, 1079);
		lcidById.put(56, 1080);
		lcidById.put(57, 1081);
		lcidById.put(62, 1086);
		lcidById.put(63, 1087);
		lcidById.put(64, 1088);
		lcidById.put(65, 1089);
		lcidById.put(67, 1091);
		lcidById.put(68, 1092);
		lcidById.put(70, 1094);
		lcidById.put(71, 1095);
		lcidById.put(73, 1097);
		lcidById.put(74, 1098);
		lcidById.put(75, 1099);
		lcidById.put(78, 1102);
		lcidById.put(79, 1103);
		lcidById.put(80, 1104);
		lcidById.put(86, 1110);
		lcidById.put(87, 1111);
		lcidById.put(90, 1114);
		lcidById.put(101, 1125);
		// 31748 and 31770 are the only keys above 101, and both map to smaller values.
		lcidById.put(31748, 3076);
		lcidById.put(31770, 2074);
	}


	/**
	 * The Integer from lcidById is unboxed directly, so an id without an entry yields null and
	 * throws NullPointerException; callers must pass a key from the table above, where lcidOf(9)
	 * returns 1033.
	 */
	public static int lcidOf(int cultureId) {
		return lcidById.get(cultureId);
	}

	/**
	 * One CalendarBase per culture id, built during class initialization. getRule returns these
	 * objects themselves, so every caller asking for the same id receives the same instance. The
	 * keys include the small ids of lcidById, their +1024 counterparts and larger ids such as
	 * 20490.
	 */
	private static final HashMap<Integer, CalendarBase> rulesById = new HashMap<Integer, CalendarBase>();

	static {
		// Exactly four ids map to InvariantCalendar: 1, 101, 1025 and 1125.
		rulesById.put(1, new InvariantCalendar());
		rulesById.put(2, new GregorianCalendar(1));
		rulesById.put(3, new GregorianCalendar(1));
		rulesById.put(4, new GregorianCalendar(1));
		rulesById.put(5, new GregorianCalendar(1));
		rulesById.put(6, new GregorianCalendar(1));
		rulesById.put(7, new GregorianCalendar(1));
		rulesById.put(8, new GregorianCalendar(1));
		rulesById.put(9, new GregorianCalendar(1));
		rulesById.put(10, new GregorianCalendar(1));
		rulesById.put(11, new GregorianCalendar(1));
		rulesById.put(12, new GregorianCalendar(1));
		rulesById.put(13, new GregorianCalendar(1));
		rulesById.put(14, new GregorianCalendar(1));
		rulesById.put(15, new GregorianCalendar(1));
		rulesById.put(16, new GregorianCalendar(1));
		rulesById.put(17, new GregorianCalendar(1));
		rulesById.put(18, new GregorianCalendar(1));
		rulesById.put(19, new GregorianCalendar(1));
		rulesById.put(20, new GregorianCalendar(1));
		rulesById.put(21, new GregorianCalendar(1));
		rulesById.put(22, new GregorianCalendar(1));
		rulesById.put(24, new GregorianCalendar(1));
		rulesById.put(25, new GregorianCalendar(1));
		rulesById.put(26, new GregorianCalendar(1));
		rulesById.put(27, new GregorianCalendar(1));
		rulesById.put(28, new GregorianCalendar(1));
		rulesById.put(29, new GregorianCalendar(1));
		// UmAlQuraCalendar appears in this table only for 30 and 1054.
		rulesById.put(30, new UmAlQuraCalendar());
		rulesById.put(31, new GregorianCalendar(1));
		rulesById.put(32, new GregorianCalendar(1));
		rulesById.put(33, new GregorianCalendar(1));
		rulesById.put(34, new GregorianCalendar(1));
		rulesById.put(35, new GregorianCalendar(1));
		rulesById.put(36, new GregorianCalendar(1));
		rulesById.put(37, new GregorianCalendar(1));
		rulesById.put(38, new GregorianCalendar(1));
		rulesById.put(39, new GregorianCalendar(1));
		// GregorianCalendar(12) appears only for 41 and 1065; every other Gregorian entry in this
		// table is constructed with 1.
		rulesById.put(41, new GregorianCalendar(12));
		rulesById.put(42, new GregorianCalendar(1));
		rulesById.put(43, new GregorianCalendar(1));
		rulesById.put(44, new GregorianCalendar(1));
		rulesById.put(45, new GregorianCalendar(1));
		rulesById.put(47, new GregorianCalendar(1));
		rulesById.put(54, new GregorianCalendar(1));
		rulesById.put(55, new GregorianCalendar(1));
		rulesById.put(56, new GregorianCalendar(1));
		rulesById.put(57, new GregorianCalendar(1));
		rulesById.put(62, new GregorianCalendar(1));
		rulesById.put(63, new GregorianCalendar(1));
		rulesById.put(64, new GregorianCalendar(1));
		rulesById.put(65, new GregorianCalendar(1));
		rulesById.put(67, new GregorianCalendar(1));
		rulesById.put(68, new GregorianCalendar(1));
		rulesById.put(70, new GregorianCalendar(1));
		rulesById.put(71, new GregorianCalendar(1));
		rulesById.put(73, new GregorianCalendar(1));
		rulesById.put(74, new GregorianCalendar(1));
		rulesById.put(75, new GregorianCalendar(1));
		rulesById.put(78, new GregorianCalendar(1));
		rulesById.put(79, new GregorianCalendar(1));
		rulesById.put(80, new GregorianCalendar(1));
		rulesById.put(86, new GregorianCalendar(1));
		rulesById.put(87, new GregorianCalendar(1));
		rulesById.put(90, new GregorianCalendar(1));
		rulesById.put(101, new InvariantCalendar());
		// 127 has a calendar here although lcidById has no 127 key, so getRule(127) works while
		// lcidOf(127) does not.
		rulesById.put(127, new GregorianCalendar(1));
		// Each non-Gregorian-1 small id shares its calendar kind with the id 1024 above it: 1 and
		// 1025, 30 and 1054, 41 and 1065, 101 and 1125.
		rulesById.put(1025, new InvariantCalendar());
		rulesById.put(1026, new GregorianCalendar(1));
		rulesById.put(1027, new GregorianCalendar(1));
		rulesById.put(1028, new GregorianCalendar(1));
		rulesById.put(1029, new GregorianCalendar(1));
		rulesById.put(1030, new GregorianCalendar(1));
		rulesById.put(1031, new GregorianCalendar(1));
		rulesById.put(1032, new GregorianCalendar(1));
		rulesById.put(1033, new GregorianCalendar(1));
		rulesById.put(1035, new GregorianCalendar(1));
		rulesById.put(1036, new GregorianCalendar(1));
		rulesById.put(1037, new GregorianCalendar(1));
		rulesById.put(1038, new GregorianCalendar(1));
		rulesById.put(1039, new GregorianCalendar(1));
		rulesById.put(1040, new GregorianCalendar(1));
		rulesById.put(1041, new GregorianCalendar(1));
		rulesById.put(1042, new GregorianCalendar(1));
		rulesById.put(1043, new GregorianCalendar(1));
		rulesById.put(1044, new GregorianCalendar(1));
		rulesById.put(1045, new GregorianCalendar(1));
		rulesById.put(1046, new GregorianCalendar(1));
		rulesById.put(1048, new GregorianCalendar(1));
		rulesById.put(1049, new GregorianCalendar(1));
		rulesById.put(1050, new GregorianCalendar(1));
		rulesById.put(1051, new GregorianCalendar(1));
		rulesById.put(1052, new GregorianCalendar(1));
		rulesById.put(1053, new GregorianCalendar(1));
		rulesById.put(1054, new UmAlQuraCalendar());
		rulesById.put(1055, new GregorianCalendar(1));
		rulesById.put(1056, new GregorianCalendar(1));
		rulesById.put(1057, new GregorianCalendar(1));
		rulesById.put(1058, new GregorianCalendar(1));
		rulesById.put(1059, new GregorianCalendar(1));
		rulesById.put(1060, new GregorianCalendar(1));
		rulesById.put(1061, new GregorianCalendar(1));
		rulesById.put(1062, new GregorianCalendar(1));
		rulesById.put(1063, new GregorianCalendar(1));
		rulesById.put(1065, new GregorianCalendar(12));
		rulesById.put(1066, new GregorianCalendar(1));
		rulesById.put(1067, new GregorianCalendar(1));
		rulesById.put(1068, new GregorianCalendar(1));
		rulesById.put(1069, new GregorianCalendar(1));
		rulesById.put(1071, new GregorianCalendar(1));
		rulesById.put(1078, new GregorianCalendar(1));
		rulesById.put(1079, new GregorianCalendar(1));
		rulesById.put(1080, new GregorianCalendar(1));
		rulesById.put(1081, new GregorianCalendar(1));
		rulesById.put(1086, new GregorianCalendar(1));
		rulesById.put(1087, new GregorianCalendar(1));
		rulesById.put(1088, new GregorianCalendar(1));
		rulesById.put(1089, new GregorianCalendar(1));
		rulesById.put(1091, new GregorianCalendar(1));
		rulesById.put(1092, new GregorianCalendar(1));
		rulesById.put(1094, new GregorianCalendar(1));
		rulesById.put(1095, new GregorianCalendar(1));
		rulesById.put(1097, new GregorianCalendar(1));
		rulesById.put(1098, new GregorianCalendar(1));
		rulesById.put(1099, new GregorianCalendar(1));
		rulesById.put(1102, new GregorianCalendar(1));
		rulesById.put(1103, new GregorianCalendar(1));
		rulesById.put(1104, new GregorianCalendar(1));
		rulesById.put(1110, new GregorianCalendar(1));
		rulesById.put(1111, new GregorianCalendar(1));
		rulesById.put(1114, new GregorianCalendar(1));
		rulesById.put(1125, new InvariantCalendar());
		// Every key from here to the end of the block gets GregorianCalendar(1).
		rulesById.put(2049, new GregorianCalendar(1));
		rulesById.put(2052, new GregorianCalendar(1));
		rulesById.put(2055, new GregorianCalendar(1));
		rulesById.put(2057, new GregorianCalendar(1));
		rulesById.put(2058, new GregorianCalendar(1));
		rulesById.put(2060, new GregorianCalendar(1));
		rulesById.put(2064, new GregorianCalendar(1));
		rulesById.put(2067, new GregorianCalendar(1));
		rulesById.put(2068, new GregorianCalendar(1));
		rulesById.put(2070, new GregorianCalendar(1));
		rulesById.put(2074, new GregorianCalendar(1));
		rulesById.put(2077, new GregorianCalendar(1));
		rulesById.put(2092, new GregorianCalendar(1));
		rulesById.put(2110, new GregorianCalendar(1));
		rulesById.put(2115, new GregorianCalendar(1));
		rulesById.put(3073, new GregorianCalendar(1));
		rulesById.put(3076, new GregorianCalendar(1));
		rulesById.put(3079, new GregorianCalendar(1));
		rulesById.put(3081, new GregorianCalendar(1));
		rulesById.put(3082, new GregorianCalendar(1));
		rulesById.put(3084, new GregorianCalendar(1));
		rulesById.put(3098, new GregorianCalendar(1));
		rulesById.put(4097, new GregorianCalendar(1));
		rulesById.put(4100, new GregorianCalendar(1));
		rulesById.put(4103, new GregorianCalendar(1));
		rulesById.put(4105, new GregorianCalendar(1));
		rulesById.put(4106, new GregorianCalendar(1));
		rulesById.put(4108, new GregorianCalendar(1));
		rulesById.put(5121, new GregorianCalendar(1));
		rulesById.put(5124, new GregorianCalendar(1));
		rulesById.put(5127, new GregorianCalendar(1));
		rulesById.put(5129, new GregorianCalendar(1));
		rulesById.put(5130, new GregorianCalendar(1));
		rulesById.put(5132, new GregorianCalendar(1));
		rulesById.put(6145, new GregorianCalendar(1));
		rulesById.put(6153, new GregorianCalendar(1));
		rulesById.put(6154, new GregorianCalendar(1));
		rulesById.put(6156, new GregorianCalendar(1));
		rulesById.put(7169, new GregorianCalendar(1));
		rulesById.put(7177, new GregorianCalendar(1));
		rulesById.put(7178, new GregorianCalendar(1));
		rulesById.put(8193, new GregorianCalendar(1));
		rulesById.put(8201, new GregorianCalendar(1));
		rulesById.put(8202, new GregorianCalendar(1));
		rulesById.put(9217, new GregorianCalendar(1));
		rulesById.put(9225, new GregorianCalendar(1));
		rulesById.put(9226, new GregorianCalendar(1));
		rulesById.put(10241, new GregorianCalendar(1));
		rulesById.put(10249, new GregorianCalendar(1));
		rulesById.put(10250, new GregorianCalendar(1));
		rulesById.put(11265, new GregorianCalendar(1));
		rulesById.put(11273, new GregorianCalendar(1));
		rulesById.put(11274, new GregorianCalendar(1));
		rulesById.put(12289, new GregorianCalendar(1));
		rulesById.put(12297, new GregorianCalendar(1));
		rulesById.put(12298, new GregorianCalendar(1));
		rulesById.put(13313, new GregorianCalendar(1));
		rulesById.put(13321, new GregorianCalendar(1));
		rulesById.put(13322, new GregorianCalendar(1));
		rulesById.put(14337, new GregorianCalendar(1));
		rulesById.put(14346, new GregorianCalendar(1));
		rulesById.put(15361, new GregorianCalendar(1));
		rulesById.put(15370, new GregorianCalendar(1));
		rulesById.put(16385, new GregorianCalendar(1));
		rulesById.put(16394, new GregorianCalendar(1));
		rulesById.put(17418, new GregorianCalendar(1));
		rulesById.put(18442, new GregorianCalendar(1));
		rulesById.put(19466, new GregorianCalendar(1));
		rulesById.put(20490, new GregorianCalendar(1));
		rulesById.put(31748, new GregorianCalendar(1));
		rulesById.put(31770, new GregorianCalendar(1));
		// Keys put out of numeric order make no difference to a HashMap, so these trailing ids are
		// looked up like any other.
		rulesById.put(6203, new GregorianCalendar(1));
		rulesById.put(7194, new GregorianCalendar(1));
		rulesById.put(1077, new GregorianCalendar(1));
		rulesById.put(1076, new GregorianCalendar(1));
		rulesById.put(1122, new GregorianCalendar(1));
		rulesById.put(1074, new GregorianCalendar(1));
		rulesById.put(2107, new GregorianCalendar(1));
		rulesById.put(7227, new GregorianCalendar(1));
		rulesById.put(4122, new GregorianCalendar(1));
		rulesById.put(9275, new GregorianCalendar(1));
		rulesById.put(3179, new GregorianCalendar(1));
		rulesById.put(3131, new GregorianCalendar(1));
		rulesById.put(8251, new GregorianCalendar(1));
		rulesById.put(1106, new GregorianCalendar(1));
		rulesById.put(5146, new GregorianCalendar(1));
		rulesById.put(8218, new GregorianCalendar(1));
		rulesById.put(1124, new GregorianCalendar(1));
		rulesById.put(4155, new GregorianCalendar(1));
		rulesById.put(1146, new GregorianCalendar(1));
		rulesById.put(2141, new GregorianCalendar(1));
		rulesById.put(1153, new GregorianCalendar(1));
		rulesById.put(2155, new GregorianCalendar(1));
		rulesById.put(2108, new GregorianCalendar(1));
		rulesById.put(6170, new GregorianCalendar(1));
		rulesById.put(1148, new GregorianCalendar(1));
		rulesById.put(5179, new GregorianCalendar(1));
		rulesById.put(1134, new GregorianCalendar(1));
		rulesById.put(1132, new GregorianCalendar(1));
		rulesById.put(1131, new GregorianCalendar(1));
		rulesById.put(1083, new GregorianCalendar(1));
		rulesById.put(1082, new GregorianCalendar(1));
		rulesById.put(1047, new GregorianCalendar(1));
	}

	/**
	 * Returns the shared calendar for cultureId, or, for an id not in rulesById, a new
	 * GregorianCalendar from its no-argument constructor; that fallback is created on every such
	 * call and never stored, so two calls for the same unknown id get different objects.
	 */
	public static CalendarBase getRule(int cultureId) {
		if (rulesById.containsKey(cultureId))
			return rulesById.get(cultureId);
		else
			return new GregorianCalendar();
	}

	/**
	 * For each id, an ordered array of calendars, from one element up to seven. These arrays are
	 * built separately from rulesById, so getRules(id)[0] and getRule(id) are distinct objects
	 * even where they are of the same kind, as for 30, which has UmAlQuraCalendar in both.
	 */
	private static final HashMap<Integer, CalendarBase[]> rulesArraysById = new HashMap<Integer, CalendarBase[]>();

	static {
		// The array for 1 holds six calendars starting with InvariantCalendar, the same kind
		// getRule(1) returns, followed by Gregorian calendars with arguments 2, 9, 10, 1 and 12.
		rulesArraysById.put(1, new CalendarBase[] {new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(1), new GregorianCalendar(12)});
		rulesArraysById.put(2, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(3, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(4, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(5, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(6, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(7, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(8, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(9, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(10, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(11, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(12, new CalendarBase[] {new GregorianCalendar(1)});
		// 13 and 1037 share the pattern GregorianCalendar(1) then JapaneseCalendar; 17 and 1041
		// likewise add TaiwanCalendar, and 18 and 1042 add KoreanCalendar, each between two
		// Gregorian entries.
		rulesArraysById.put(13, new CalendarBase[] {new GregorianCalendar(1), new JapaneseCalendar()});
		rulesArraysById.put(14, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(15, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(16, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(17, new CalendarBase[] {new GregorianCalendar(1), new TaiwanCalendar(), new GregorianCalendar(2)});
		rulesArraysById.put(18, new CalendarBase[] {new GregorianCalendar(1), new KoreanCalendar(), new GregorianCalendar(2)});
		rulesArraysById.put(19, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(20, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(21, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(22, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(24, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(25, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(26, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(27, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(28, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(29, new CalendarBase[] {new GregorianCalendar(1)});
		// For 30, and again for 1054, UmAlQuraCalendar comes before the Gregorian entry, matching
		// what getRule returns for those ids.
		rulesArraysById.put(30, new CalendarBase[] {new UmAlQuraCalendar(), new GregorianCalendar(1)});
		rulesArraysById.put(31, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(32, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(33, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(34, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(35, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(36, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(37, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(38, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(39, new CalendarBase[] {new GregorianCalendar(1)});
		// 41 and 1065 share a five-element list that starts with GregorianCalendar(12), the same
		// argument getRule uses for them, and include one InvariantCalendar.
		rulesArraysById.put(41, new CalendarBase[] {new GregorianCalendar(12), new GregorianCalendar(2), new GregorianCalendar(1), new InvariantCalendar(), new GregorianCalendar(11)});
		rulesArraysById.put(42, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(43, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(44, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(45, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(47, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(54, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(55, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(56, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(57, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(62, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(63, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(64, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(65, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(67, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(68, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(70, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(71, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(73, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(74, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(75, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(78, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(79, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(80, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(86, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(87, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(90, new CalendarBase[] {new GregorianCalendar(1)});
		// 101 and 1125 list InvariantCalendar before GregorianCalendar(1).
		rulesArraysById.put(101, new CalendarBase[] {new InvariantCalendar(), new GregorianCalendar(1)});
		rulesArraysById.put(127, new CalendarBase[] {new GregorianCalendar(1)});
		// 1025 matches the array for 1 except for a HijriCalendar inserted second, which makes
		// seven entries instead of six.
		rulesArraysById.put(1025, new CalendarBase[] {new InvariantCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(1), new GregorianCalendar(12)});
		rulesArraysById.put(1026, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1027, new CalendarBase[] {new GregorianCalendar(1)});
		// 1028 is the only id whose array holds PersianCalendar; getRule(1028) returns
		// GregorianCalendar(1), the kind of this array's first element.
		rulesArraysById.put(1028, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2), new PersianCalendar()});
		rulesArraysById.put(1029, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1030, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1031, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1032, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1033, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(1035, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1036, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1037, new CalendarBase[] {new GregorianCalendar(1), new JapaneseCalendar()});
		rulesArraysById.put(1038, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1039, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1040, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1041, new CalendarBase[] {new GregorianCalendar(1), new TaiwanCalendar(), new GregorianCalendar(2)});
		rulesArraysById.put(1042, new CalendarBase[] {new GregorianCalendar(1), new KoreanCalendar(), new GregorianCalendar(2)});
		rulesArraysById.put(1043, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1044, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1045, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1046, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1048, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1049, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1050, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1051, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1052, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1053, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1054, new CalendarBase[] {new UmAlQuraCalendar(), new GregorianCalendar(1)});
		rulesArraysById.put(1055, new CalendarBase[] {new GregorianCalendar(1)});
		// 1056 ends with an InvariantCalendar after two Gregorian entries, while getRule(1056)
		// gives only GregorianCalendar(1).
		rulesArraysById.put(1056, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2), new InvariantCalendar()});
		rulesArraysById.put(1057, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1058, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1059, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1060, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1061, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1062, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1063, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1065, new CalendarBase[] {new GregorianCalendar(12), new GregorianCalendar(2), new GregorianCalendar(1), new InvariantCalendar(), new GregorianCalendar(11)});
		rulesArraysById.put(1066, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1067, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1068, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1069, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1071, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1078, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1079, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1080, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1081, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1086, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1087, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1088, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1089, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1091, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1092, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1094, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1095, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1097, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1098, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1099, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1102, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1103, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1104, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1110, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1111, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1114, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1125, new CalendarBase[] {new InvariantCalendar(), new GregorianCalendar(1)});
		// Every seven-element array from 2049 on begins with GregorianCalendar(1) and holds one
		// HijriCalendar and one InvariantCalendar; the order of those two and the closing
		// Gregorian arguments vary, so 2049 ends with 11 and 12 while 4097 ends with 10 and 12.
		rulesArraysById.put(2049, new CalendarBase[] {new GregorianCalendar(1), new HijriCalendar(), new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(11), new GregorianCalendar(12)});
		rulesArraysById.put(2052, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2055, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2057, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(2058, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2060, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2064, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2067, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2068, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2070, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2074, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2077, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2092, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2110, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2115, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(3073, new CalendarBase[] {new GregorianCalendar(1), new HijriCalendar(), new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12)});
		rulesArraysById.put(3076, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(3079, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(3081, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(3082, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(3084, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(3098, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(4097, new CalendarBase[] {new GregorianCalendar(1), new InvariantCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12)});
		rulesArraysById.put(4100, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(4103, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(4105, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(4106, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(4108, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(5121, new CalendarBase[] {new GregorianCalendar(1), new InvariantCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(11)});
		rulesArraysById.put(5124, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(5127, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(5129, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(5130, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(5132, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(6145, new CalendarBase[] {new GregorianCalendar(1), new InvariantCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(11)});
		rulesArraysById.put(6153, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(6154, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(6156, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(7169, new CalendarBase[] {new GregorianCalendar(1), new InvariantCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(11)});
		rulesArraysById.put(7177, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(7178, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(8193, new CalendarBase[] {new GregorianCalendar(1), new InvariantCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12)});
		rulesArraysById.put(8201, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(8202, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(9217, new CalendarBase[] {new GregorianCalendar(1), new HijriCalendar(), new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12)});
		rulesArraysById.put(9225, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(9226, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(10241, new CalendarBase[] {new GregorianCalendar(1), new HijriCalendar(), new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(11), new GregorianCalendar(12)});
		rulesArraysById.put(10249, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(10250, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(11265, new CalendarBase[] {new GregorianCalendar(1), new HijriCalendar(), new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(11), new GregorianCalendar(12)});
		rulesArraysById.put(11273, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(11274, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(12289, new CalendarBase[] {new GregorianCalendar(1), new HijriCalendar(), new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(11), new GregorianCalendar(12)});
		rulesArraysById.put(12297, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(12298, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(13313, new CalendarBase[] {new GregorianCalendar(1), new InvariantCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12)});
		rulesArraysById.put(13321, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(13322, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(14337, new CalendarBase[] {new GregorianCalendar(1), new HijriCalendar(), new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12)});
		rulesArraysById.put(14346, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(15361, new CalendarBase[] {new GregorianCalendar(1), new HijriCalendar(), new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12)});
		rulesArraysById.put(15370, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(16385, new CalendarBase[] {new GregorianCalendar(1), new HijriCalendar(), new InvariantCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(10), new GregorianCalendar(12)});
		rulesArraysById.put(16394, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(17418, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(18442, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(19466, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(20490, new CalendarBase[] {new GregorianCalendar(1)});
		// 31748 lists two Gregorian calendars, while getRule(31748) returns only
		// GregorianCalendar(1).
		rulesArraysById.put(31748, new CalendarBase[] {new GregorianCalendar(1), new GregorianCalendar(2)});
		rulesArraysById.put(31770, new CalendarBase[] {new GregorianCalendar(1)});
		// Each trailing id from here to the end of the block gets a one-element array holding
		// GregorianCalendar(1).
		rulesArraysById.put(6203, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(7194, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1077, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1076, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1122, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1074, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2107, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(7227, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(4122, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(9275, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(3179, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(3131, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(8251, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1106, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(5146, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(8218, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1124, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(4155, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1146, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2141, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1153, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2155, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(2108, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(6170, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1148, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(5179, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1134, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1132, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1131, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1083, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1082, new CalendarBase[] {new GregorianCalendar(1)});
		rulesArraysById.put(1047, new CalendarBase[] {new GregorianCalendar(1)});
	}

	/**
	 * Returns the stored array itself, not a copy, so the array and its calendars are shared by
	 * every caller of the same id, and writing into the array changes what later calls see. An
	 * unknown id gets a fresh one-element array holding a new no-argument GregorianCalendar, built
	 * anew on each call.
	 */
	public static CalendarBase[] getRules(int cultureId) {
		if (rulesArraysById.containsKey(cultureId))
			return rulesArraysById.get(cultureId);
		else
			return new CalendarBase[] {new GregorianCalendar()};
	}


	// culture id -> id of its neutral culture, 127 where there is none
	private static final HashMap<Integer, Integer> categoryById = new HashMap<Integer, Integer>();

	static {
		categoryById.put(1, 127);
		categoryById.put(2, 127);
		categoryById.put(3, 127);
		categoryById.put(4, 4);
		categoryById.put(5, 127);
		categoryById.put(6, 127);
		categoryById.put(7, 127);
		categoryById.put(8, 127);
		categoryById.put(9, 127);
		categoryById.put(10, 127);
		categoryById.put(11, 127);
		categoryById.put(12, 127);
		categoryById.put(13, 127);
		categoryById.put(14, 127);
		categoryById.put(15, 127);
		categoryById.put(16, 127);
		categoryById.put(17, 127);
		categoryById.put(18, 127);
		categoryById.put(19, 127);
		categoryById.put(20, 127);
		categoryById.put(21, 127);
		categoryById.put(22, 127);
		categoryById.put(24, 127);
		categoryById.put(25, 127);
		categoryById.put(26, 127);
		categoryById.put(27, 127);
		categoryById.put(28, 127);
		categoryById.put(29, 127);
		categoryById.put(30, 127);
		categoryById.put(31, 127);
		categoryById.put(32, 127);
		categoryById.put(33, 127);
		categoryById.put(34, 127);
		categoryById.put(35, 127);
		categoryById.put(36, 127);
		categoryById.put(37, 127);
		categoryById.put(38, 127);
		categoryById.put(39, 127);
		categoryById.put(41, 127);
		categoryById.put(42, 127);
		categoryById.put(43, 127);
		categoryById.put(44, 127);
		categoryById.put(45, 127);
		categoryById.put(47, 127);
		categoryById.put(54, 127);
		categoryById.put(55, 127);
		categoryById.put(56, 127);
		categoryById.put(57, 127);
		categoryById.put(62, 127);
		categoryById.put(63, 127);
		categoryById.put(64, 127);
		categoryById.put(65, 127);
		categoryById.put(67, 127);
		categoryById.put(68, 127);
		categoryById.put(70, 127);
		categoryById.put(71, 127);
		categoryById.put(73, 127);
		categoryById.put(74, 127);
		categoryById.put(75, 127);
		categoryById.put(78, 127);
		categoryById.put(79, 127);
		categoryById.put(80, 127);
		categoryById.put(86, 127);
		categoryById.put(87, 127);
		categoryById.put(90, 127);
		categoryById.put(101, 127);
		categoryById.put(127, 127);
		categoryById.put(1025, 1);
		categoryById.put(1026, 2);
		categoryById.put(1027, 3);
		categoryById.put(1028, 31748);
		categoryById.put(1029, 5);
		categoryById.put(1030, 6);
		categoryById.put(1031, 7);
		categoryById.put(1032, 8);
		categoryById.put(1033, 9);
		categoryById.put(1035, 11);
		categoryById.put(1036, 12);
		categoryById.put(1037, 13);
		categoryById.put(1038, 14);
		categoryById.put(1039, 15);
		categoryById.put(1040, 16);
		categoryById.put(1041, 17);
		categoryById.put(1042, 18);
		categoryById.put(1043, 19);
		categoryById.put(1044, 20);
		categoryById.put(1045, 21);
		categoryById.put(1046, 22);
		categoryById.put(1048, 24);
		categoryById.put(1049, 25);
		categoryById.put(1050, 26);
		categoryById.put(1051, 27);
		categoryById.put(1052, 28);
		categoryById.put(1053, 29);
		categoryById.put(1054, 30);
		categoryById.put(1055, 31);
		categoryById.put(1056, 32);
		categoryById.put(1057, 33);
		categoryById.put(1058, 34);
		categoryById.put(1059, 35);
		categoryById.put(1060, 36);
		categoryById.put(1061, 37);
		categoryById.put(1062, 38);
		categoryById.put(1063, 39);
		categoryById.put(1065, 41);
		categoryById.put(1066, 42);
		categoryById.put(1067, 43);
		categoryById.put(1068, 44);
		categoryById.put(1069, 45);
		categoryById.put(1071, 47);
		categoryById.put(1078, 54);
		categoryById.put(1079, 55);
		categoryById.put(1080, 56);
		categoryById.put(1081, 57);
		categoryById.put(1086, 62);
		categoryById.put(1087, 63);
		categoryById.put(1088, 64);
		categoryById.put(1089, 65);
		categoryById.put(1091, 67);
		categoryById.put(1092, 68);
		categoryById.put(1094, 70);
		categoryById.put(1095, 71);
		categoryById.put(1097, 73);
		categoryById.put(1098, 74);
		categoryById.put(1099, 75);
		categoryById.put(1102, 78);
		categoryById.put(1103, 79);
		categoryById.put(1104, 80);
		categoryById.put(1110, 86);
		categoryById.put(1111, 87);
		categoryById.put(1114, 90);
		categoryById.put(1125, 101);
		categoryById.put(2049, 1);
		categoryById.put(2052, 4);
		categoryById.put(2055, 7);
		categoryById.put(2057, 9);
		categoryById.put(2058, 10);
		categoryById.put(2060, 12);
		categoryById.put(2064, 16);
		categoryById.put(2067, 19);
		categoryById.put(2068, 20);
		categoryById.put(2070, 22);
		categoryById.put(2074, 31770);
		categoryById.put(2077, 29);
		categoryById.put(2092, 44);
		categoryById.put(2110, 62);
		categoryById.put(2115, 67);
		categoryById.put(3073, 1);
		categoryById.put(3076, 31748);
		categoryById.put(3079, 7);
		categoryById.put(3081, 9);
		categoryById.put(3082, 10);
		categoryById.put(3084, 12);
		categoryById.put(3098, 31770);
		categoryById.put(4097, 1);
		categoryById.put(4100, 4);
		categoryById.put(4103, 7);
		categoryById.put(4105, 9);
		categoryById.put(4106, 10);
		categoryById.put(4108, 12);
		categoryById.put(5121, 1);
		categoryById.put(5124, 31748);
		categoryById.put(5127, 7);
		categoryById.put(5129, 9);
		categoryById.put(5130, 10);
		categoryById.put(5132, 12);
		categoryById.put(6145, 1);
		categoryById.put(6153, 9);
		categoryById.put(6154, 10);
		categoryById.put(6156, 12);
		categoryById.put(7169, 1);
		categoryById.put(7177, 9);
		categoryById.put(7178, 10);
		categoryById.put(8193, 1);
		categoryById.put(8201, 9);
		categoryById.put(8202, 10);
		categoryById.put(9217, 1);
		categoryById.put(9225, 9);
		categoryById.put(9226, 10);
		categoryById.put(10241, 1);
		categoryById.put(10249, 9);
		categoryById.put(10250, 10);
		categoryById.put(11265, 1);
		categoryById.put(11273, 9);
		categoryById.put(11274, 10);
		categoryById.put(12289, 1);
		categoryById.put(12297, 9);
		categoryById.put(12298, 10);
		categoryById.put(13313, 1);
		categoryById.put(13321, 9);
		categoryById.put(13322, 10);
		categoryById.put(14337, 1);
		categoryById.put(14346, 10);
		categoryById.put(15361, 1);
		categoryById.put(15370, 10);
		categoryById.put(16385, 1);
		categoryById.put(16394, 10);
		categoryById.put(17418, 10);
		categoryById.put(18442, 10);
		categoryById.put(19466, 10);
		categoryById.put(20490, 10);
		categoryById.put(31748, 31748);
		categoryById.put(31770, 127);
		categoryById.put(1118, 127);
		categoryById.put(2143, 127);
		categoryById.put(2141, 127);
		categoryById.put(6203, 127);
		categoryById.put(2128, 127);
		categoryById.put(1169, 127);
		categoryById.put(17417, 9);
		categoryById.put(1164, 127);
		categoryById.put(2117, 127);
		categoryById.put(1160, 127);
		categoryById.put(1159, 127);
		categoryById.put(1158, 127);
		categoryById.put(1157, 127);
		categoryById.put(1156, 127);
		categoryById.put(1155, 127);
		categoryById.put(1154, 127);
		categoryById.put(1153, 127);
		categoryById.put(2108, 127);
		categoryById.put(2107, 127);
		categoryById.put(1150, 127);
		categoryById.put(9275, 127);
		categoryById.put(1148, 127);
		categoryById.put(1146, 127);
		categoryById.put(1144, 127);
		categoryById.put(2094, 127);
		categoryById.put(1136, 127);
		categoryById.put(1135, 127);
		categoryById.put(1134, 127);
		categoryById.put(1133, 127);
		categoryById.put(1132, 127);
		categoryById.put(1131, 127);
		categoryById.put(1130, 127);
		categoryById.put(1128, 127);
		categoryById.put(1124, 127);
		categoryById.put(1123, 127);
		categoryById.put(1122, 127);
		categoryById.put(1121, 127);
		categoryById.put(1083, 127);
		categoryById.put(1117, 127);
		categoryById.put(9242, 127);
		categoryById.put(1115, 127);
		categoryById.put(10266, 127);
		categoryById.put(1108, 127);
		categoryById.put(1107, 127);
		categoryById.put(1106, 127);
		categoryById.put(1105, 127);
		categoryById.put(8251, 127);
		categoryById.put(1101, 127);
		categoryById.put(1100, 127);
		categoryById.put(16393, 9);
		categoryById.put(1096, 127);
		categoryById.put(1093, 127);
		categoryById.put(1090, 127);
		categoryById.put(5146, 127);
		categoryById.put(1082, 127);
		categoryById.put(12314, 127);
		categoryById.put(3131, 127);
		categoryById.put(1077, 127);
		categoryById.put(1076, 127);
		categoryById.put(1074, 127);
		categoryById.put(1070, 127);
		categoryById.put(8218, 127);
		categoryById.put(1064, 127);
		categoryById.put(6170, 127);
		categoryById.put(4155, 127);
		categoryById.put(1047, 127);
		categoryById.put(5179, 127);
		categoryById.put(2155, 127);
		categoryById.put(3179, 127);
		categoryById.put(4122, 26);
		categoryById.put(11290, 127);
		categoryById.put(7227, 127);
		categoryById.put(18441, 9);
		categoryById.put(1152, 127);
		categoryById.put(7194, 127);
		categoryById.put(21514, 10);
	}

}
