/*
 * Builds CultureInfo objects from XML entries named after a decimal locale code, read from a
 * patterns.dat resource, and keeps one cached instance per requested code. loadCulture is the
 * entry point: under the cache's lock it calls loadCultureFromResource, which fetches the entry,
 * hands it to parseXml for a DOM root and then to parseCulture. parseCulture fills name, code and
 * neutral flag, and for non-neutral cultures delegates to parseDateTimeFormat and
 * parseNumberFormat. Those read single values through getChildText and lists through
 * getStringArray, getIntArray and getFormatPatterns, all of which end in getNodeText. Separately,
 * static tables filled once during class initialization map codes to handler objects (getHandler,
 * getHandlerChain) and to an alternate code (getAlternateCode), and are only read afterwards.
 */
package com.belvovio.a.c.a.a.h.g.c.l.culture;

import com.belvovio.a.c.a.a.h.g.c.l.a.c.MissingCultureException;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.a.c.a.a.h.g.c.l.handlers.CalendarHandler;
import com.belvovio.a.c.a.a.h.g.c.l.handlers.DayNameHandler;
import com.belvovio.a.c.a.a.h.g.c.l.handlers.DefaultHandler;
import com.belvovio.a.c.a.a.h.g.c.l.handlers.EraHandler;
import com.belvovio.a.c.a.a.h.g.c.l.handlers.ExtendedHandler;
import com.belvovio.a.c.a.a.h.g.c.l.handlers.LcidHandler;
import com.belvovio.a.c.a.a.h.g.c.l.handlers.NativeDigitHandler;
import com.belvovio.a.c.a.a.h.g.c.l.handlers.NeutralHandler;
import com.belvovio.a.c.a.a.h.g.c.l.handlers.SupplementalHandler;
import com.belvovio.a.c.a.a.h.g.c.l.resources.ResourceLoader;
import com.belvovio.a.c.a.a.h.g.c.l.resources.ResourceLocator;
import com.belvovio.a.c.a.a.h.g.c.l.resources.ResourceStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for loading System.Globalization.CultureInfo
 * instances from resources.
 */
@SuppressWarnings("unchecked")
public final class CultureInfoLoader {
	/**
	 * A list of all cultures that have already been loaded.
	 */
	private static final HashMap<Integer, CultureInfo> cultureCache = new HashMap<Integer, CultureInfo>();

	/**
	 * A list of LCID specific handlers that override certain functionality of
	 * culture.
	 */
	private static final HashMap<Integer, LcidHandler> handlers;
	/**
	 * Maps a code to an ordered array of handlers. Element order is kept exactly as written in the
	 * static block, and getHandlerChain hands out that stored array.
	 */
	private static final HashMap<Integer, LcidHandler[]> handlerChains;

	private static final HashMap<Integer, Integer> flagsByCode;

	/**
	 * Consulted only by getAlternateCode. Its keys are codes below 0x100 plus 0x7C04 and 0x7C1A,
	 * and no other code has an entry.
	 */
	private static HashMap<Integer, Integer> alternateCodes;

	/**
	 * Maps a culture code to its alternate culture code.
	 * 
	 * @param lcid
	 *            The code to map.
	 * @return A mapped code.
	 */
	public static int getAlternateCode(int lcid) {
		// Map.get returns null for a code with no entry, and unboxing that null to the int return
		// type throws NullPointerException, so callers must pass a key from the table. For
		// example, 0x9 yields 0x409 and 0x7C1A yields 0x81A, while passing 0x409 itself throws.
		return alternateCodes.get(lcid);
	}

	/**
	 * Loads the culture that corresponds to the specified Locale Identifier
	 * (LCID).
	 * 
	 * @param lcid
	 *            A Locale Identifier (LCID).
	 * @return The culture that corresponds to the LCID.
	 */
	public static CultureInfo loadCulture(int lcid) {

		// The whole check, load and store sequence runs while holding the cache's monitor, so two
		// threads asking for the same code never parse its resource twice and the HashMap is never
		// touched concurrently. The cost is that reading and parsing one resource blocks every
		// other caller of loadCulture, even callers whose code is already cached.
		synchronized (cultureCache) {
			// A cached entry is returned unchanged on later calls, so every caller shares the same
			// CultureInfo object for a given requested code.
			if (!cultureCache.containsKey(lcid)) {
				// Returns null both when the resource entry is absent and when its root element is
				// not CultureInfo. Parse errors instead escape as RuntimeException from parseXml,
				// and malformed numbers as NumberFormatException from the parse methods.
				CultureInfo culture = loadCultureFromResource(lcid);

				// Neither a null result nor an exception is cached, so a later call for the same
				// code reads the resource again. The exception text is the entry name, for example
				// 1033.xml for 0x409, because the int is concatenated in decimal.
				if (culture == null)
					throw new MissingCultureException(lcid + ".xml"); //NON-NLS

				// The key is the requested code, not the LCID attribute read from the XML, so an
				// entry whose attribute differs is still stored and found under the code that was
				// asked for.
				cultureCache.put(lcid, culture);
			}

			return cultureCache.get(lcid);
		}
	}

	/**
	 * Locates the patterns.dat container under the System.Globalization location and asks the
	 * loader for the entry named by the decimal code plus .xml. For example, 0x401 becomes
	 * 1025.xml.
	 */
	private static CultureInfo loadCultureFromResource(int lcid) {
		ResourceStream resource = ResourceLoader.load(
				ResourceLocator.locate("System.Globalization", //NON-NLS
						"patterns.dat"), lcid + ".xml"); //NON-NLS

		// An absent entry short-circuits to null before any parsing. Otherwise the DOM root goes
		// straight to parseCulture, which may also return null.
		return resource == null ? null
				: parseCulture(parseXml(resource));
	}

	/**
	 * Builds a fresh factory and builder on every call, so no parser state is shared between
	 * cultures. The result is the document's root element, not the Document.
	 */
	private static Element parseXml(ResourceStream resource) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities are never resolved.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //NON-NLS
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //NON-NLS
			// Every failure from this block, whether configuring the features, reading the stream
			// or parsing malformed XML, lands in the catch below.
			return factory.newDocumentBuilder().parse(
					resource.getStream().toInputStream()).getDocumentElement();
		} catch (Exception ex) {
			// Checked parser and I/O exceptions are wrapped unchecked. Callers of loadCulture
			// therefore see a RuntimeException carrying the original as its cause, rather than
			// MissingCultureException.
			throw new RuntimeException(ex);
		}
	}

	private static CultureInfo parseCulture(Element cultureInfo) {

		// A root with any other tag name makes loadCulture report the culture as not found instead
		// of failing on the content.
		if (!cultureInfo.getTagName().equals("CultureInfo")) //NON-NLS
		{
			return null;
		}

		CultureInfo result = new CultureInfo();
		// getAttribute gives an empty string for an absent attribute, so a Name-less root leaves
		// the name empty rather than null.
		result.name = cultureInfo.getAttribute("Name"); //NON-NLS
		// Unlike Name, an absent or non-numeric LCID attribute is fatal, because parseInt of an
		// empty string throws NumberFormatException. The text is parsed as decimal, so the
		// attribute must hold a value such as 1033 rather than 0x409.
		result.lcid = Integer.parseInt(cultureInfo.getAttribute("LCID")); //NON-NLS
		// Boolean.parseBoolean yields true only for the text true in any letter case. An absent
		// attribute, or text such as 1 or yes, counts as false.
		result.isNeutralCulture = Boolean
				.parseBoolean(cultureInfo.getAttribute("IsNeutralCulture")); //NON-NLS

		// Neutral cultures skip all format parsing, so their dateTimeFormat and numberFormat stay
		// as the CultureInfo constructor left them.
		if (!result.isNeutralCulture) {
			NodeList children = cultureInfo.getChildNodes();

			// Only direct children are examined, and the node type check skips whitespace text and
			// comments between them. If DateTimeFormat or NumberFormat appears twice, the later
			// one replaces the earlier result.
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);

				if (child.getNodeType() != Node.ELEMENT_NODE)
					continue;

				if (((Element) child).getTagName().equals("DateTimeFormat")) //NON-NLS
				{
					result.dateTimeFormat = parseDateTimeFormat((Element) child);
				} else if (((Element) child).getTagName().equals("NumberFormat")) //NON-NLS
				{
					result.numberFormat = parseNumberFormat((Element) child);
				}
			}
		}

		return result;
	}

	/**
	 * Takes the NumberFormatInfo from a freshly constructed CultureInfo and overwrites its fields,
	 * so any field not assigned below keeps the constructor's value. Every single value comes
	 * through getChildText, so each named element must exist somewhere under nf or a
	 * NullPointerException follows. Each integer element must hold decimal digits, or parseInt
	 * throws.
	 */
	private static NumberFormatInfo parseNumberFormat(Element nf) {
		NumberFormatInfo result = new CultureInfo().numberFormat;

		// getChildText searches all descendants, not only direct children. A nested element with
		// the same tag placed earlier in document order would therefore be picked instead of the
		// intended child.
		result.currencyDecimalDigits = Integer
				.parseInt(getChildText(nf, "CurrencyDecimalDigits")); //NON-NLS
		// Separators and symbols are taken verbatim. An empty element gives the empty string,
		// while an element whose first child is not text gives that child's node value, which for
		// an element child is null.
		result.currencyDecimalSeparator = getChildText(nf,
				"CurrencyDecimalSeparator"); //NON-NLS
		result.currencyGroupSeparator = getChildText(nf,
				"CurrencyGroupSeparator"); //NON-NLS
		result.currencyNegativePattern = Integer
				.parseInt(getChildText(nf, "CurrencyNegativePattern")); //NON-NLS
		result.currencyPositivePattern = Integer
				.parseInt(getChildText(nf, "CurrencyPositivePattern")); //NON-NLS
		result.currencySymbol = getChildText(nf, "CurrencySymbol"); //NON-NLS

		// The number and percent groups follow the same scheme as the currency group: digit counts
		// and pattern indexes are decimal integers, and separators and symbols are plain strings.
		result.numberDecimalDigits = Integer
				.parseInt(getChildText(nf, "NumberDecimalDigits")); //NON-NLS
		result.numberDecimalSeparator = getChildText(nf,
				"NumberDecimalSeparator"); //NON-NLS
		result.numberGroupSeparator = getChildText(nf, "NumberGroupSeparator"); //NON-NLS
		result.numberNegativePattern = Integer
				.parseInt(getChildText(nf, "NumberNegativePattern")); //NON-NLS

		result.percentDecimalDigits = Integer
				.parseInt(getChildText(nf, "PercentDecimalDigits")); //NON-NLS
		result.percentDecimalSeparator = getChildText(nf,
				"PercentDecimalSeparator"); //NON-NLS
		result.percentGroupSeparator = getChildText(nf, "PercentGroupSeparator"); //NON-NLS
		result.percentNegativePattern = Integer
				.parseInt(getChildText(nf, "PercentNegativePattern")); //NON-NLS
		result.percentPositivePattern = Integer
				.parseInt(getChildText(nf, "PercentPositivePattern")); //NON-NLS
		result.percentSymbol = getChildText(nf, "PercentSymbol"); //NON-NLS

		// The special-value symbols and signs follow the same lookup rule: the first matching
		// descendant, and only the text of its first child.
		result.nanSymbol = getChildText(nf, "NaNSymbol"); //NON-NLS
		result.negativeInfinitySymbol = getChildText(nf,
				"NegativeInfinitySymbol"); //NON-NLS
		result.positiveInfinitySymbol = getChildText(nf,
				"PositiveInfinitySymbol"); //NON-NLS
		result.negativeSign = getChildText(nf, "NegativeSign"); //NON-NLS
		result.positiveSign = getChildText(nf, "PositiveSign"); //NON-NLS
		result.perMilleSymbol = getChildText(nf, "PerMilleSymbol"); //NON-NLS

		// Read the arrays.
		result.nativeDigits = getStringArray(nf, "NativeDigits/NativeDigit");

		result.numberGroupSizes = getIntArray(nf,
				"NumberGroupSizes/NumberGroupSize");

		result.numberGroupSizes = getIntArray(nf,
				"NumberGroupSizes/NumberGroupSize");

		// Each group-size list holds one int per matching child, in document order. A container
		// with no matching children gives an empty array rather than null.
		result.percentGroupSizes = getIntArray(nf,
				"PercentGroupSizes/PercentGroupSize");

		result.currencyGroupSizes = getIntArray(nf,
				"CurrencyGroupSizes/CurrencyGroupSize");

		return result;
	}

	/**
	 * Like parseNumberFormat, starts from the DateTimeFormatInfo of a new CultureInfo and
	 * overwrites its fields. Any absent single-value element, or any absent list container, ends
	 * in a NullPointerException, so the XML must supply every name read here.
	 */
	private static DateTimeFormatInfo parseDateTimeFormat(Element dtf) {
		DateTimeFormatInfo result = new CultureInfo().dateTimeFormat;

		// FirstDayOfWeek and CalendarWeekRule must be decimal integers. They are stored as the raw
		// numbers with no range check.
		result.firstDayOfWeek = Integer.parseInt(getChildText(dtf,
				"FirstDayOfWeek"));
		result.calendarWeekRule = Integer.parseInt(getChildText(dtf,
				"CalendarWeekRule"));

		// Each name list keeps document order and takes only the direct children of the container
		// whose tag equals the part after the slash. For DayNames/DayName, for example, a stray
		// MonthName child inside DayNames would be ignored.
		result.eraNames = getStringArray(dtf, "EraNames/EraName"); //NON-NLS
		result.abbreviatedEraNames = getStringArray(dtf,
				"AbbreviatedEraNames/AbbreviatedEraName"); //NON-NLS

		result.abbreviatedDayNames = getStringArray(dtf,
				"AbbreviatedDayNames/AbbreviatedDayName"); //NON-NLS
		result.abbreviatedMonthGenitiveNames = getStringArray(
				dtf,
				"AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName"); //NON-NLS
		result.abbreviatedMonthNames = getStringArray(dtf,
				"AbbreviatedMonthNames/AbbreviatedMonthName"); //NON-NLS

		// Full and shortest names use the same container and item rule as the abbreviated lists
		// above. List lengths are whatever the XML holds, with no check against seven days or
		// twelve months.
		result.dayNames = getStringArray(dtf, "DayNames/DayName"); //NON-NLS
		result.monthGenitiveNames = getStringArray(dtf,
				"MonthGenitiveNames/MonthGenitiveName"); //NON-NLS
		result.monthNames = getStringArray(dtf, "MonthNames/MonthName"); //NON-NLS

		result.shortestDayNames = getStringArray(dtf,
				"ShortestDayNames/ShortestDayName"); //NON-NLS

		// Designators and separators are stored verbatim, and an empty element yields the empty
		// string.
		result.amDesignator = getChildText(dtf, "AMDesignator"); //NON-NLS
		result.pmDesignator = getChildText(dtf, "PMDesignator"); //NON-NLS
		result.dateSeparator = getChildText(dtf, "DateSeparator"); //NON-NLS
		result.timeSeparator = getChildText(dtf, "TimeSeparator"); //NON-NLS

		// Patterns are copied as plain text; nothing here checks their syntax or that the long,
		// short and sortable forms agree with each other.
		result.fullDateTimePattern = getChildText(dtf, "FullDateTimePattern"); //NON-NLS
		result.longDatePattern = getChildText(dtf, "LongDatePattern"); //NON-NLS
		result.longTimePattern = getChildText(dtf, "LongTimePattern"); //NON-NLS
		result.shortDatePattern = getChildText(dtf, "ShortDatePattern"); //NON-NLS
		result.shortTimePattern = getChildText(dtf, "ShortTimePattern"); //NON-NLS
		result.rfc1123Pattern = getChildText(dtf, "RFC1123Pattern"); //NON-NLS
		result.sortableDateTimePattern = getChildText(dtf,
				"SortableDateTimePattern"); //NON-NLS
		result.universalSortableDateTimePattern = getChildText(dtf,
				"UniversalSortableDateTimePattern"); //NON-NLS
		result.monthDayPattern = getChildText(dtf, "MonthDayPattern"); //NON-NLS
		result.yearMonthPattern = getChildText(dtf, "YearMonthPattern"); //NON-NLS

		// allDateTimePatterns is a flat list, whereas allStandardDateTimePatterns below groups
		// patterns by format character through a three-part path.
		result.allDateTimePatterns = getStringArray(dtf,
				"AllDateTimePatterns/DateTimePattern"); //NON-NLS
		result.allStandardDateTimePatterns = getFormatPatterns(dtf,
				"AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern"); //NON-NLS

		return result;
	}

	/**
	 * The xpath argument is used as a single tag name, not as an XPath expression.
	 * getElementsByTagName matches at any depth, and item(0) takes the first match in document
	 * order. With no match, item(0) is null and getNodeText then throws NullPointerException.
	 */
	private static String getChildText(Element parent, String xpath) {
		NodeList children = parent.getElementsByTagName(xpath);
		return getNodeText(children.item(0));
	}

	private static String[] getStringArray(Element parent, String xpath) {
		// Only the first two parts of the split path are read: paths[0] names the container and
		// paths[1] the item tag. The path must therefore split into at least two parts, or the
		// access to paths[1] fails.
		String[] paths = StringUtil.split(xpath, '/');

		List<String> result = new ArrayList<String>();

		// The container is the first element with that tag anywhere below parent. If there is
		// none, item(0) returns null, the cast still succeeds, and getChildNodes throws
		// NullPointerException.
		NodeList children = ((Element) parent.getElementsByTagName(paths[0])
				.item(0)).getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);

			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;

			// Only direct children with exactly the item tag are collected, in document order.
			// Each contributes the text of its first child, so an empty item adds an empty string
			// and keeps its position in the array.
			if (((Element) child).getTagName().equals(paths[1]))
				result.add(getNodeText(child));
		}

		// An empty container yields a zero-length array, never null.
		return result.toArray(new String[] {});
	}

	/**
	 * Uses the same two-part lookup as getStringArray, but converts each item with
	 * Integer.parseInt. An empty or non-decimal item throws NumberFormatException, and items
	 * holding 3 and 2 give {3, 2}.
	 */
	private static int[] getIntArray(Element parent, String xpath) {
		String[] paths = StringUtil.split(xpath, '/');

		List<Integer> result = new ArrayList<Integer>();

		NodeList children = ((Element) parent.getElementsByTagName(paths[0])
				.item(0)).getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);

			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;

			if (((Element) child).getTagName().equals(paths[1]))
				result.add(Integer.parseInt(getNodeText(child)));
		}

		// The boxed list is copied element by element into a primitive array of the same length
		// and order.
		int[] _result = new int[result.size()];
		int i = 0;
		for (int x : result) {
			_result[i++] = x;
		}

		return _result;
	}

	/**
	 * Reads a three-level structure: the container named by the first path part holds group
	 * elements named by the second part, and each group's direct children named by the third part
	 * are its patterns. The result maps the first character of each group's Format attribute to
	 * that group's pattern texts, in document order.
	 */
	private static HashMap<Character, String[]> getFormatPatterns(Element parent,
			String xpath) {
		HashMap<Character, String[]> result = new HashMap<Character, String[]>();

		String[] paths = StringUtil.split(xpath, '/');

		// As in getStringArray, an absent container makes item(0) null, and getChildNodes then
		// throws NullPointerException.
		NodeList patternElements = ((Element) parent.getElementsByTagName(
				paths[0]).item(0)).getChildNodes();

		// read all nodes
		for (int i = 0; i < patternElements.getLength(); i++) {
			Node patternElement = patternElements.item(i);

			if (patternElement.getNodeType() != Node.ELEMENT_NODE)
				continue;

			// a missing attribute is reported as an empty string
			if (!((Element) patternElement).getTagName().equals(paths[1])
					|| ((Element) patternElement).getAttribute("Format").isEmpty()) //NON-NLS
				continue;

			List<String> subNameResult = new ArrayList<String>();

			// Only the first character of Format becomes the key, so Format values d and dd land
			// on the same key. The isEmpty check above guarantees that charAt(0) exists.
			Character extractedFormatChar = ((Element) patternElement)
					.getAttribute("Format").charAt(0); //NON-NLS

			NodeList subElements = patternElement.getChildNodes();

			// read sub nodes
			for (int j = 0; j < subElements.getLength(); j++) {
				Node child = subElements.item(j);
				if (child.getNodeType() != Node.ELEMENT_NODE)
					continue;
				// Deeper descendants are not searched; only direct children whose tag equals the
				// third path part count as patterns.
				if (!((Element) child).getTagName().equals(paths[2]))
					continue;

				subNameResult.add(getNodeText(child));
			}

			// HashMap.put lets a later group with the same first character replace an earlier one.
			// A group with no pattern children still gets an entry holding an empty array.
			result.put(extractedFormatChar,
					subNameResult.toArray(new String[] {}));
		}

		return result;
	}

	/**
	 * Returns the node value of the first child only. For a text child that is its text, for an
	 * element child it is null, and for a leading comment it is the comment's text. Text split
	 * across several nodes, such as plain text followed by a CDATA section, yields just the first
	 * piece. A node with no children gives StringUtil.EMPTY.
	 */
	private static String getNodeText(Node parent) {
		Node firstChild = parent.getFirstChild();
		return firstChild == null ? StringUtil.EMPTY
				: firstChild.getNodeValue();
	}

	/**
	 * Returns the handler registered for the specified LCID, or a default
	 * handler when none is registered.
	 * 
	 * @param lcid
	 *            A Locale Identifier (LCID).
	 * @return The handler for the LCID.
	 */
	public static LcidHandler getHandler(int lcid) {
		// Registered codes share one handler instance across all callers, while unregistered codes
		// get a new DefaultHandler from the no-argument constructor on each call. The map is
		// filled only during class initialization, so nothing can change it between the
		// containsKey and get calls.
		if (handlers.containsKey(lcid)) {
			return handlers.get(lcid);
		}
		return new DefaultHandler();
	}

	/**
	 * Returns the handlers registered for the specified LCID, or a single
	 * default handler when none are registered.
	 * 
	 * @param lcid
	 *            A Locale Identifier (LCID).
	 * @return The handlers for the LCID.
	 */
	public static LcidHandler[] getHandlerChain(int lcid) {
		// The stored array itself is returned, not a copy, so a caller that writes into it changes
		// the chain for all later callers of that code. Unregistered codes receive a new
		// one-element array on each call.
		if (handlerChains.containsKey(lcid)) {
			return handlerChains.get(lcid);
		}
		return new LcidHandler[] { new DefaultHandler() };
	}

	static {
		// Filled inline during class initialization. Java's class initialization rules make the
		// completed map visible to any thread that uses the class afterwards. Most codes receive
		// DefaultHandler(1), and the exceptions are spelled out with other handler types or
		// arguments.
		handlers = new HashMap<Integer, LcidHandler>();

		// Codes in this first block lie between 0x1 and 0x7F. 0x1 and 0x65 are the two low codes
		// given NeutralHandler rather than DefaultHandler(1).
		handlers.put(0x1, new NeutralHandler());
		handlers.put(0x2, new DefaultHandler(1));
		handlers.put(0x3, new DefaultHandler(1));
		handlers.put(0x4, new DefaultHandler(1));
		handlers.put(0x5, new DefaultHandler(1));
		handlers.put(0x6, new DefaultHandler(1));
		handlers.put(0x7, new DefaultHandler(1));
		handlers.put(0x8, new DefaultHandler(1));
		handlers.put(0x9, new DefaultHandler(1));
		handlers.put(0xA, new DefaultHandler(1));
		handlers.put(0xB, new DefaultHandler(1));
		handlers.put(0xC, new DefaultHandler(1));
		handlers.put(0xD, new DefaultHandler(1));
		handlers.put(0xE, new DefaultHandler(1));
		handlers.put(0xF, new DefaultHandler(1));
		handlers.put(0x10, new DefaultHandler(1));
		handlers.put(0x11, new DefaultHandler(1));
		handlers.put(0x12, new DefaultHandler(1));
		handlers.put(0x13, new DefaultHandler(1));
		handlers.put(0x14, new DefaultHandler(1));
		handlers.put(0x15, new DefaultHandler(1));
		handlers.put(0x16, new DefaultHandler(1));
		handlers.put(0x18, new DefaultHandler(1));
		handlers.put(0x19, new DefaultHandler(1));
		handlers.put(0x1A, new DefaultHandler(1));
		handlers.put(0x1B, new DefaultHandler(1));
		handlers.put(0x1C, new DefaultHandler(1));
		handlers.put(0x1D, new DefaultHandler(1));
		// ExtendedHandler is given only to this code and to 0x41E in the next block.
		handlers.put(0x1E, new ExtendedHandler());
		handlers.put(0x1F, new DefaultHandler(1));
		handlers.put(0x20, new DefaultHandler(1));
		handlers.put(0x21, new DefaultHandler(1));
		handlers.put(0x22, new DefaultHandler(1));
		handlers.put(0x23, new DefaultHandler(1));
		handlers.put(0x24, new DefaultHandler(1));
		handlers.put(0x25, new DefaultHandler(1));
		handlers.put(0x26, new DefaultHandler(1));
		handlers.put(0x27, new DefaultHandler(1));
		// 0x29 and its counterpart 0x429 are the only entries in this table created with argument
		// 12.
		handlers.put(0x29, new DefaultHandler(12));
		handlers.put(0x2A, new DefaultHandler(1));
		handlers.put(0x2B, new DefaultHandler(1));
		handlers.put(0x2C, new DefaultHandler(1));
		handlers.put(0x2D, new DefaultHandler(1));
		handlers.put(0x2F, new DefaultHandler(1));
		handlers.put(0x36, new DefaultHandler(1));
		handlers.put(0x37, new DefaultHandler(1));
		handlers.put(0x38, new DefaultHandler(1));
		handlers.put(0x39, new DefaultHandler(1));
		handlers.put(0x3E, new DefaultHandler(1));
		handlers.put(0x3F, new DefaultHandler(1));
		handlers.put(0x40, new DefaultHandler(1));
		handlers.put(0x41, new DefaultHandler(1));
		handlers.put(0x43, new DefaultHandler(1));
		handlers.put(0x44, new DefaultHandler(1));
		handlers.put(0x46, new DefaultHandler(1));
		handlers.put(0x47, new DefaultHandler(1));
		handlers.put(0x49, new DefaultHandler(1));
		handlers.put(0x4A, new DefaultHandler(1));
		handlers.put(0x4B, new DefaultHandler(1));
		handlers.put(0x4E, new DefaultHandler(1));
		handlers.put(0x4F, new DefaultHandler(1));
		handlers.put(0x50, new DefaultHandler(1));
		handlers.put(0x56, new DefaultHandler(1));
		handlers.put(0x57, new DefaultHandler(1));
		handlers.put(0x5A, new DefaultHandler(1));
		// 0x65 pairs with 0x465 below, both getting NeutralHandler, in the same way that 0x1 pairs
		// with 0x401.
		handlers.put(0x65, new NeutralHandler());
		handlers.put(0x7F, new DefaultHandler(1));

		// Apart from 0xA and 0x7F, every low code above has an entry here at the same value plus
		// 0x400, with the same kind of handler. For example, 0x29 and 0x429 both receive
		// DefaultHandler(12).
		handlers.put(0x401, new NeutralHandler());
		handlers.put(0x402, new DefaultHandler(1));
		handlers.put(0x403, new DefaultHandler(1));
		handlers.put(0x404, new DefaultHandler(1));
		handlers.put(0x405, new DefaultHandler(1));
		handlers.put(0x406, new DefaultHandler(1));
		handlers.put(0x407, new DefaultHandler(1));
		handlers.put(0x408, new DefaultHandler(1));
		handlers.put(0x409, new DefaultHandler(1));
		handlers.put(0x40B, new DefaultHandler(1));
		handlers.put(0x40C, new DefaultHandler(1));
		handlers.put(0x40D, new DefaultHandler(1));
		handlers.put(0x40E, new DefaultHandler(1));
		handlers.put(0x40F, new DefaultHandler(1));
		handlers.put(0x410, new DefaultHandler(1));
		handlers.put(0x411, new DefaultHandler(1));
		handlers.put(0x412, new DefaultHandler(1));
		handlers.put(0x413, new DefaultHandler(1));
		handlers.put(0x414, new DefaultHandler(1));
		handlers.put(0x415, new DefaultHandler(1));
		handlers.put(0x416, new DefaultHandler(1));
		handlers.put(0x418, new DefaultHandler(1));
		handlers.put(0x419, new DefaultHandler(1));
		handlers.put(0x41A, new DefaultHandler(1));
		handlers.put(0x41B, new DefaultHandler(1));
		handlers.put(0x41C, new DefaultHandler(1));
		handlers.put(0x41D, new DefaultHandler(1));
		handlers.put(0x41E, new ExtendedHandler());
		handlers.put(0x41F, new DefaultHandler(1));
		handlers.put(0x420, new DefaultHandler(1));
		handlers.put(0x421, new DefaultHandler(1));
		handlers.put(0x422, new DefaultHandler(1));
		handlers.put(0x423, new DefaultHandler(1));
		handlers.put(0x424, new DefaultHandler(1));
		handlers.put(0x425, new DefaultHandler(1));
		handlers.put(0x426, new DefaultHandler(1));
		handlers.put(0x427, new DefaultHandler(1));
		handlers.put(0x429, new DefaultHandler(12));
		handlers.put(0x42A, new DefaultHandler(1));
		handlers.put(0x42B, new DefaultHandler(1));
		handlers.put(0x42C, new DefaultHandler(1));
		handlers.put(0x42D, new DefaultHandler(1));
		handlers.put(0x42F, new DefaultHandler(1));
		handlers.put(0x436, new DefaultHandler(1));
		handlers.put(0x437, new DefaultHandler(1));
		handlers.put(0x438, new DefaultHandler(1));
		handlers.put(0x439, new DefaultHandler(1));
		handlers.put(0x43E, new DefaultHandler(1));
		handlers.put(0x43F, new DefaultHandler(1));
		handlers.put(0x440, new DefaultHandler(1));
		handlers.put(0x441, new DefaultHandler(1));
		handlers.put(0x443, new DefaultHandler(1));
		handlers.put(0x444, new DefaultHandler(1));
		handlers.put(0x446, new DefaultHandler(1));
		handlers.put(0x447, new DefaultHandler(1));
		handlers.put(0x449, new DefaultHandler(1));
		handlers.put(0x44A, new DefaultHandler(1));
		handlers.put(0x44B, new DefaultHandler(1));
		handlers.put(0x44E, new DefaultHandler(1));
		handlers.put(0x44F, new DefaultHandler(1));
		handlers.put(0x450, new DefaultHandler(1));
		handlers.put(0x456, new DefaultHandler(1));
		handlers.put(0x457, new DefaultHandler(1));
		handlers.put(0x45A, new DefaultHandler(1));
		handlers.put(0x465, new NeutralHandler());

		// From here the blocks step through higher bases such as 0x800, 0xC00 and 0x1000, and
		// every entry from here to the end of this table is DefaultHandler(1).
		handlers.put(0x801, new DefaultHandler(1));
		handlers.put(0x804, new DefaultHandler(1));
		handlers.put(0x807, new DefaultHandler(1));
		handlers.put(0x809, new DefaultHandler(1));
		handlers.put(0x80A, new DefaultHandler(1));
		handlers.put(0x80C, new DefaultHandler(1));
		handlers.put(0x810, new DefaultHandler(1));
		handlers.put(0x813, new DefaultHandler(1));
		handlers.put(0x814, new DefaultHandler(1));
		handlers.put(0x816, new DefaultHandler(1));
		handlers.put(0x81A, new DefaultHandler(1));
		handlers.put(0x81D, new DefaultHandler(1));
		handlers.put(0x82C, new DefaultHandler(1));
		handlers.put(0x83E, new DefaultHandler(1));
		handlers.put(0x843, new DefaultHandler(1));

		handlers.put(0xC01, new DefaultHandler(1));
		handlers.put(0xC04, new DefaultHandler(1));
		handlers.put(0xC07, new DefaultHandler(1));
		handlers.put(0xC09, new DefaultHandler(1));
		handlers.put(0xC0A, new DefaultHandler(1));
		handlers.put(0xC0C, new DefaultHandler(1));
		handlers.put(0xC1A, new DefaultHandler(1));

		handlers.put(0x1001, new DefaultHandler(1));
		handlers.put(0x1004, new DefaultHandler(1));
		handlers.put(0x1007, new DefaultHandler(1));
		handlers.put(0x1009, new DefaultHandler(1));
		handlers.put(0x100A, new DefaultHandler(1));
		handlers.put(0x100C, new DefaultHandler(1));

		handlers.put(0x1401, new DefaultHandler(1));
		handlers.put(0x1404, new DefaultHandler(1));
		handlers.put(0x1407, new DefaultHandler(1));
		handlers.put(0x1409, new DefaultHandler(1));
		handlers.put(0x140A, new DefaultHandler(1));
		handlers.put(0x140C, new DefaultHandler(1));

		handlers.put(0x1801, new DefaultHandler(1));
		handlers.put(0x1809, new DefaultHandler(1));
		handlers.put(0x180A, new DefaultHandler(1));
		handlers.put(0x180C, new DefaultHandler(1));

		handlers.put(0x1C01, new DefaultHandler(1));
		handlers.put(0x1C09, new DefaultHandler(1));
		handlers.put(0x1C0A, new DefaultHandler(1));

		handlers.put(0x2001, new DefaultHandler(1));
		handlers.put(0x2009, new DefaultHandler(1));
		handlers.put(0x200A, new DefaultHandler(1));

		handlers.put(0x2401, new DefaultHandler(1));
		handlers.put(0x2409, new DefaultHandler(1));
		handlers.put(0x240A, new DefaultHandler(1));

		handlers.put(0x2801, new DefaultHandler(1));
		handlers.put(0x2809, new DefaultHandler(1));
		handlers.put(0x280A, new DefaultHandler(1));

		handlers.put(0x2C01, new DefaultHandler(1));
		handlers.put(0x2C09, new DefaultHandler(1));
		handlers.put(0x2C0A, new DefaultHandler(1));

		handlers.put(0x3001, new DefaultHandler(1));
		handlers.put(0x3009, new DefaultHandler(1));
		handlers.put(0x300A, new DefaultHandler(1));

		handlers.put(0x3401, new DefaultHandler(1));
		handlers.put(0x3409, new DefaultHandler(1));
		handlers.put(0x340A, new DefaultHandler(1));

		handlers.put(0x3801, new DefaultHandler(1));
		handlers.put(0x380A, new DefaultHandler(1));

		handlers.put(0x3C01, new DefaultHandler(1));
		handlers.put(0x3C0A, new DefaultHandler(1));

		handlers.put(0x4001, new DefaultHandler(1));
		handlers.put(0x400A, new DefaultHandler(1));
		handlers.put(0x440A, new DefaultHandler(1));
		handlers.put(0x480A, new DefaultHandler(1));
		handlers.put(0x4C0A, new DefaultHandler(1));
		handlers.put(0x500A, new DefaultHandler(1));

		handlers.put(0x7C04, new DefaultHandler(1));
		handlers.put(0x7C1A, new DefaultHandler(1));

		// This last group is in no particular order and mixes bases. Order carries no meaning
		// because lookups are by key, and a repeated key would keep only its last value.
		handlers.put(0x183B, new DefaultHandler(1));
		handlers.put(0x1C1A, new DefaultHandler(1));
		handlers.put(0x435, new DefaultHandler(1));
		handlers.put(0x434, new DefaultHandler(1));
		handlers.put(0x462, new DefaultHandler(1));
		handlers.put(0x432, new DefaultHandler(1));
		handlers.put(0x83B, new DefaultHandler(1));
		handlers.put(0x1C3B, new DefaultHandler(1));
		handlers.put(0x101A, new DefaultHandler(1));
		handlers.put(0x243B, new DefaultHandler(1));
		handlers.put(0xC6B, new DefaultHandler(1));
		handlers.put(0xC3B, new DefaultHandler(1));
		handlers.put(0x203B, new DefaultHandler(1));
		handlers.put(0x452, new DefaultHandler(1));
		handlers.put(0x141A, new DefaultHandler(1));
		handlers.put(0x201A, new DefaultHandler(1));
		handlers.put(0x464, new DefaultHandler(1));
		handlers.put(0x103B, new DefaultHandler(1));
		handlers.put(0x47A, new DefaultHandler(1));
		handlers.put(0x85D, new DefaultHandler(1));
		handlers.put(0x481, new DefaultHandler(1));
		handlers.put(0x86B, new DefaultHandler(1));
		handlers.put(0x83C, new DefaultHandler(1));
		handlers.put(0x181A, new DefaultHandler(1));
		handlers.put(0x47C, new DefaultHandler(1));
		handlers.put(0x143B, new DefaultHandler(1));
		handlers.put(0x46E, new DefaultHandler(1));
		handlers.put(0x46C, new DefaultHandler(1));
		handlers.put(0x46B, new DefaultHandler(1));
		handlers.put(0x43B, new DefaultHandler(1));
		handlers.put(0x43A, new DefaultHandler(1));
		handlers.put(0x417, new DefaultHandler(1));

		// Each array holds its own handler objects, separate from those in the handlers map.
		// Element order is exactly what getHandlerChain returns to callers.
		handlerChains = new HashMap<Integer, LcidHandler[]>();

		// The first element of this chain matches the NeutralHandler that the handlers table gives
		// 0x1. It is followed by DefaultHandler instances with several different arguments.
		handlerChains.put(0x1, new LcidHandler[] { new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(1),
				new DefaultHandler(12) });
		handlerChains.put(0x2, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x3, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x4, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x5, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x6, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x7, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x8, new LcidHandler[] { new DefaultHandler(1) });
		// Codes ending in 09 in this table, from 0x9 up to 0x3409, all get DefaultHandler(1)
		// followed by DefaultHandler(2).
		handlerChains.put(0x9, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0xA, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0xB, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0xC, new LcidHandler[] { new DefaultHandler(1) });
		// CalendarHandler appears only in this chain and the 0x40D one, in both cases after
		// DefaultHandler(1).
		handlerChains.put(0xD, new LcidHandler[] {
				new DefaultHandler(1),
				new CalendarHandler() });
		handlerChains.put(0xE, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0xF, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x10, new LcidHandler[] { new DefaultHandler(1) });
		// EraHandler sits between two DefaultHandler instances here and in the 0x411 chain, which
		// are the only two chains that contain it.
		handlerChains.put(0x11, new LcidHandler[] {
				new DefaultHandler(1), new EraHandler(),
				new DefaultHandler(2) });
		// DayNameHandler likewise appears only here and in the 0x412 chain, in the same middle
		// position.
		handlerChains.put(0x12, new LcidHandler[] {
				new DefaultHandler(1), new DayNameHandler(),
				new DefaultHandler(2) });
		handlerChains.put(0x13, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x14, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x15, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x16, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x18, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x19, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1D, new LcidHandler[] { new DefaultHandler(1) });
		// ExtendedHandler leads this chain and the 0x41E one, matching the single handler those
		// codes get in the handlers table.
		handlerChains.put(0x1E, new LcidHandler[] { new ExtendedHandler(),
				new DefaultHandler(1) });
		handlerChains.put(0x1F, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x20, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x21, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x22, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x23, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x24, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x25, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x26, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x27, new LcidHandler[] { new DefaultHandler(1) });
		// This chain, repeated unchanged for 0x429, starts with DefaultHandler(12) to mirror the
		// handlers table, and places NeutralHandler fourth.
		handlerChains.put(0x29, new LcidHandler[] {
				new DefaultHandler(12), new DefaultHandler(2),
				new DefaultHandler(1), new NeutralHandler(),
				new DefaultHandler(11) });
		handlerChains.put(0x2A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x2B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x2C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x2D, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x2F, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x36, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x37, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x38, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x39, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x3E, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x3F, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x40, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x41, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x43, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x44, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x46, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x47, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x49, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x4A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x4B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x4E, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x4F, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x50, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x56, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x57, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x5A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x65, new LcidHandler[] { new NeutralHandler(),
				new DefaultHandler(1) });
		handlerChains.put(0x7F, new LcidHandler[] { new DefaultHandler(1) });

		// This chain inserts SupplementalHandler right after NeutralHandler into the 0x1 chain.
		// Every later chain containing SupplementalHandler starts with DefaultHandler(1) instead.
		handlerChains.put(0x401, new LcidHandler[] {
				new NeutralHandler(),
				new SupplementalHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(1),
				new DefaultHandler(12) });
		handlerChains.put(0x402, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x403, new LcidHandler[] { new DefaultHandler(1) });
		// NativeDigitHandler appears only in this chain, after DefaultHandler(1) and
		// DefaultHandler(2).
		handlerChains.put(0x404, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2),
				new NativeDigitHandler() });
		handlerChains.put(0x405, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x406, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x407, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x408, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x409, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x40B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x40C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x40D, new LcidHandler[] {
				new DefaultHandler(1),
				new CalendarHandler() });
		handlerChains.put(0x40E, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x40F, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x410, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x411, new LcidHandler[] {
				new DefaultHandler(1), new EraHandler(),
				new DefaultHandler(2) });
		handlerChains.put(0x412, new LcidHandler[] {
				new DefaultHandler(1), new DayNameHandler(),
				new DefaultHandler(2) });
		handlerChains.put(0x413, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x414, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x415, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x416, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x418, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x419, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x41A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x41B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x41C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x41D, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x41E, new LcidHandler[] { new ExtendedHandler(),
				new DefaultHandler(1) });
		handlerChains.put(0x41F, new LcidHandler[] { new DefaultHandler(1) });
		// Here NeutralHandler comes last, whereas it comes first in the chains for 0x1, 0x65,
		// 0x401 and 0x465.
		handlerChains.put(0x420, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2),
				new NeutralHandler() });
		handlerChains.put(0x421, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x422, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x423, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x424, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x425, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x426, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x427, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x429, new LcidHandler[] {
				new DefaultHandler(12), new DefaultHandler(2),
				new DefaultHandler(1), new NeutralHandler(),
				new DefaultHandler(11) });
		handlerChains.put(0x42A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x42B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x42C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x42D, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x42F, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x436, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x437, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x438, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x439, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x43E, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x43F, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x440, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x441, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x443, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x444, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x446, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x447, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x449, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x44A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x44B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x44E, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x44F, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x450, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x456, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x457, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x45A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x465, new LcidHandler[] { new NeutralHandler(),
				new DefaultHandler(1) });

		// The chains for codes ending in 01, from 0x801 up to 0x4001, each hold seven elements.
		// Each starts with DefaultHandler(1), then has SupplementalHandler and NeutralHandler in
		// either order, then DefaultHandler(2) and DefaultHandler(9), and ends with two
		// DefaultHandler arguments drawn from 10, 11 and 12. For example, this chain ends with 11
		// and 12, while 0x1401 ends with 10 and 11.
		handlerChains.put(0x801, new LcidHandler[] {
				new DefaultHandler(1),
				new SupplementalHandler(), new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(11),
				new DefaultHandler(12) });
		handlerChains.put(0x804, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x807, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x809, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x80A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x80C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x810, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x813, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x814, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x816, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x81A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x81D, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x82C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x83E, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x843, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0xC01, new LcidHandler[] {
				new DefaultHandler(1),
				new SupplementalHandler(), new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(12) });
		handlerChains.put(0xC04, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0xC07, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0xC09, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0xC0A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0xC0C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0xC1A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x1001, new LcidHandler[] {
				new DefaultHandler(1),
				new NeutralHandler(), new SupplementalHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(12) });
		handlerChains.put(0x1004, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1007, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1009, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x100A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x100C, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x1401, new LcidHandler[] {
				new DefaultHandler(1),
				new NeutralHandler(), new SupplementalHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(11) });
		handlerChains.put(0x1404, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1407, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1409, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x140A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x140C, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x1801, new LcidHandler[] {
				new DefaultHandler(1),
				new NeutralHandler(), new SupplementalHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(11) });
		handlerChains.put(0x1809, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x180A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x180C, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x1C01, new LcidHandler[] {
				new DefaultHandler(1),
				new NeutralHandler(), new SupplementalHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(11) });
		handlerChains.put(0x1C09, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x1C0A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x2001, new LcidHandler[] {
				new DefaultHandler(1),
				new NeutralHandler(), new SupplementalHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(12) });
		handlerChains.put(0x2009, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x200A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x2401, new LcidHandler[] {
				new DefaultHandler(1),
				new SupplementalHandler(), new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(12) });
		handlerChains.put(0x2409, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x240A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x2801, new LcidHandler[] {
				new DefaultHandler(1),
				new SupplementalHandler(), new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(11),
				new DefaultHandler(12) });
		handlerChains.put(0x2809, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x280A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x2C01, new LcidHandler[] {
				new DefaultHandler(1),
				new SupplementalHandler(), new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(11),
				new DefaultHandler(12) });
		handlerChains.put(0x2C09, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x2C0A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x3001, new LcidHandler[] {
				new DefaultHandler(1),
				new SupplementalHandler(), new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(11),
				new DefaultHandler(12) });
		handlerChains.put(0x3009, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x300A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x3401, new LcidHandler[] {
				new DefaultHandler(1),
				new NeutralHandler(), new SupplementalHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(12) });
		handlerChains.put(0x3409, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x340A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x3801, new LcidHandler[] {
				new DefaultHandler(1),
				new SupplementalHandler(), new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(12) });
		handlerChains.put(0x380A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x3C01, new LcidHandler[] {
				new DefaultHandler(1),
				new SupplementalHandler(), new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(12) });
		handlerChains.put(0x3C0A, new LcidHandler[] { new DefaultHandler(1) });

		handlerChains.put(0x4001, new LcidHandler[] {
				new DefaultHandler(1),
				new SupplementalHandler(), new NeutralHandler(),
				new DefaultHandler(2),
				new DefaultHandler(9),
				new DefaultHandler(10),
				new DefaultHandler(12) });
		handlerChains.put(0x400A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x440A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x480A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x4C0A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x500A, new LcidHandler[] { new DefaultHandler(1) });

		// 0x7C04 gets the same DefaultHandler(1) and DefaultHandler(2) pair as the codes ending in
		// 09.
		handlerChains.put(0x7C04, new LcidHandler[] {
				new DefaultHandler(1),
				new DefaultHandler(2) });
		handlerChains.put(0x7C1A, new LcidHandler[] { new DefaultHandler(1) });

		// These single-element chains cover the same codes, in the same order, as the last group
		// of the handlers table. A code present in only one of the two maps would get a registered
		// handler from getHandler but the fallback from getHandlerChain.
		handlerChains.put(0x183B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1C1A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x435, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x434, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x462, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x432, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x83B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x1C3B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x101A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x243B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0xC6B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0xC3B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x203B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x452, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x141A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x201A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x464, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x103B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x47A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x85D, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x481, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x86B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x83C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x181A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x47C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x143B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x46E, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x46C, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x46B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x43B, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x43A, new LcidHandler[] { new DefaultHandler(1) });
		handlerChains.put(0x417, new LcidHandler[] { new DefaultHandler(1) });

		flagsByCode = new HashMap<Integer, Integer>();

		flagsByCode.put(0x1, 0x7F);
		flagsByCode.put(0x2, 0x7F);
		flagsByCode.put(0x3, 0x7F);
		flagsByCode.put(0x4, 0x4);
		flagsByCode.put(0x5, 0x7F);
		flagsByCode.put(0x6, 0x7F);
		flagsByCode.put(0x7, 0x7F);
		flagsByCode.put(0x8, 0x7F);
		flagsByCode.put(0x9, 0x7F);
		flagsByCode.put(0xA, 0x7F);
		flagsByCode.put(0xB, 0x7F);
		flagsByCode.put(0xC, 0x7F);
		flagsByCode.put(0xD, 0x7F);
		flagsByCode.put(0xE, 0x7F);
		flagsByCode.put(0xF, 0x7F);
		flagsByCode.put(0x10, 0x7F);
		flagsByCode.put(0x11, 0x7F);
		flagsByCode.put(0x12, 0x7F);
		flagsByCode.put(0x13, 0x7F);
		flagsByCode.put(0x14, 0x7F);
		flagsByCode.put(0x15, 0x7F);
		flagsByCode.put(0x16, 0x7F);
		flagsByCode.put(0x18, 0x7F);
		flagsByCode.put(0x19, 0x7F);
		flagsByCode.put(0x1A, 0x7F);
		flagsByCode.put(0x1B, 0x7F);
		flagsByCode.put(0x1C, 0x7F);
		flagsByCode.put(0x1D, 0x7F);
		flagsByCode.put(0x1E, 0x7F);
		flagsByCode.put(0x1F, 0x7F);
		flagsByCode.put(0x20, 0x7F);
		flagsByCode.put(0x21, 0x7F);
		flagsByCode.put(0x22, 0x7F);
		flagsByCode.put(0x23, 0x7F);
		flagsByCode.put(0x24, 0x7F);
		flagsByCode.put(0x25, 0x7F);
		flagsByCode.put(0x26, 0x7F);
		flagsByCode.put(0x27, 0x7F);
		flagsByCode.put(0x29, 0x7F);
		flagsByCode.put(0x2A, 0x7F);
		flagsByCode.put(0x2B, 0x7F);
		flagsByCode.put(0x2C, 0x7F);
		flagsByCode.put(0x2D, 0x7F);
		flagsByCode.put(0x2F, 0x7F);
		flagsByCode.put(0x36, 0x7F);
		flagsByCode.put(0x37, 0x7F);
		flagsByCode.put(0x38, 0x7F);
		flagsByCode.put(0x39, 0x7F);
		flagsByCode.put(0x3E, 0x7F);
		flagsByCode.put(0x3F, 0x7F);
		flagsByCode.put(0x40, 0x7F);
		flagsByCode.put(0x41, 0x7F);
		flagsByCode.put(0x43, 0x7F);
		flagsByCode.put(0x44, 0x7F);
		flagsByCode.put(0x46, 0x7F);
		flagsByCode.put(0x47, 0x7F);
		flagsByCode.put(0x49, 0x7F);
		flagsByCode.put(0x4A, 0x7F);
		flagsByCode.put(0x4B, 0x7F);
		flagsByCode.put(0x4E, 0x7F);
		flagsByCode.put(0x4F, 0x7F);
		flagsByCode.put(0x50, 0x7F);
		flagsByCode.put(0x56, 0x7F);
		flagsByCode.put(0x57, 0x7F);
		flagsByCode.put(0x5A, 0x7F);
		flagsByCode.put(0x65, 0x7F);
		flagsByCode.put(0x7F, 0x7F);

		flagsByCode.put(0x401, 0x1);
		flagsByCode.put(0x402, 0x2);
		flagsByCode.put(0x403, 0x3);
		flagsByCode.put(0x404, 0x7C04);
		flagsByCode.put(0x405, 0x5);
		flagsByCode.put(0x406, 0x6);
		flagsByCode.put(0x407, 0x7);
		flagsByCode.put(0x408, 0x8);
		flagsByCode.put(0x409, 0x9);
		flagsByCode.put(0x40B, 0xB);
		flagsByCode.put(0x40C, 0xC);
		flagsByCode.put(0x40D, 0xD);
		flagsByCode.put(0x40E, 0xE);
		flagsByCode.put(0x40F, 0xF);
		flagsByCode.put(0x410, 0x10);
		flagsByCode.put(0x411, 0x11);
		flagsByCode.put(0x412, 0x12);
		flagsByCode.put(0x413, 0x13);
		flagsByCode.put(0x414, 0x14);
		flagsByCode.put(0x415, 0x15);
		flagsByCode.put(0x416, 0x16);
		flagsByCode.put(0x418, 0x18);
		flagsByCode.put(0x419, 0x19);
		flagsByCode.put(0x41A, 0x1A);
		flagsByCode.put(0x41B, 0x1B);
		flagsByCode.put(0x41C, 0x1C);
		flagsByCode.put(0x41D, 0x1D);
		flagsByCode.put(0x41E, 0x1E);
		flagsByCode.put(0x41F, 0x1F);
		flagsByCode.put(0x420, 0x20);
		flagsByCode.put(0x421, 0x21);
		flagsByCode.put(0x422, 0x22);
		flagsByCode.put(0x423, 0x23);
		flagsByCode.put(0x424, 0x24);
		flagsByCode.put(0x425, 0x25);
		flagsByCode.put(0x426, 0x26);
		flagsByCode.put(0x427, 0x27);
		flagsByCode.put(0x429, 0x29);
		flagsByCode.put(0x42A, 0x2A);
		flagsByCode.put(0x42B, 0x2B);
		flagsByCode.put(0x42C, 0x2C);
		flagsByCode.put(0x42D, 0x2D);
		flagsByCode.put(0x42F, 0x2F);
		flagsByCode.put(0x436, 0x36);
		flagsByCode.put(0x437, 0x37);
		flagsByCode.put(0x438, 0x38);
		flagsByCode.put(0x439, 0x39);
		flagsByCode.put(0x43E, 0x3E);
		flagsByCode.put(0x43F, 0x3F);
		flagsByCode.put(0x440, 0x40);
		flagsByCode.put(0x441, 0x41);
		flagsByCode.put(0x443, 0x43);
		flagsByCode.put(0x444, 0x44);
		flagsByCode.put(0x446, 0x46);
		flagsByCode.put(0x447, 0x47);
		flagsByCode.put(0x449, 0x49);
		flagsByCode.put(0x44A, 0x4A);
		flagsByCode.put(0x44B, 0x4B);
		flagsByCode.put(0x44E, 0x4E);
		flagsByCode.put(0x44F, 0x4F);
		flagsByCode.put(0x450, 0x50);
		flagsByCode.put(0x456, 0x56);
		flagsByCode.put(0x457, 0x57);
		flagsByCode.put(0x45A, 0x5A);
		flagsByCode.put(0x465, 0x65);

		flagsByCode.put(0x801, 0x1);
		flagsByCode.put(0x804, 0x4);
		flagsByCode.put(0x807, 0x7);
		flagsByCode.put(0x809, 0x9);
		flagsByCode.put(0x80A, 0xA);
		flagsByCode.put(0x80C, 0xC);
		flagsByCode.put(0x810, 0x10);
		flagsByCode.put(0x813, 0x13);
		flagsByCode.put(0x814, 0x14);
		flagsByCode.put(0x816, 0x16);
		flagsByCode.put(0x81A, 0x7C1A);
		flagsByCode.put(0x81D, 0x1D);
		flagsByCode.put(0x82C, 0x2C);
		flagsByCode.put(0x83E, 0x3E);
		flagsByCode.put(0x843, 0x43);

		flagsByCode.put(0xC01, 0x1);
		flagsByCode.put(0xC04, 0x7C04);
		flagsByCode.put(0xC07, 0x7);
		flagsByCode.put(0xC09, 0x9);
		flagsByCode.put(0xC0A, 0xA);
		flagsByCode.put(0xC0C, 0xC);
		flagsByCode.put(0xC1A, 0x7C1A);

		flagsByCode.put(0x1001, 0x1);
		flagsByCode.put(0x1004, 0x4);
		flagsByCode.put(0x1007, 0x7);
		flagsByCode.put(0x1009, 0x9);
		flagsByCode.put(0x100A, 0xA);
		flagsByCode.put(0x100C, 0xC);

		flagsByCode.put(0x1401, 0x1);
		flagsByCode.put(0x1404, 0x7C04);
		flagsByCode.put(0x1407, 0x7);
		flagsByCode.put(0x1409, 0x9);
		flagsByCode.put(0x140A, 0xA);
		flagsByCode.put(0x140C, 0xC);

		flagsByCode.put(0x1801, 0x1);
		flagsByCode.put(0x1809, 0x9);
		flagsByCode.put(0x180A, 0xA);
		flagsByCode.put(0x180C, 0xC);

		flagsByCode.put(0x1C01, 0x1);
		flagsByCode.put(0x1C09, 0x9);
		flagsByCode.put(0x1C0A, 0xA);

		flagsByCode.put(0x2001, 0x1);
		flagsByCode.put(0x2009, 0x9);
		flagsByCode.put(0x200A, 0xA);

		flagsByCode.put(0x2401, 0x1);
		flagsByCode.put(0x2409, 0x9);
		flagsByCode.put(0x240A, 0xA);

		flagsByCode.put(0x2801, 0x1);
		flagsByCode.put(0x2809, 0x9);
		flagsByCode.put(0x280A, 0xA);

		flagsByCode.put(0x2C01, 0x1);
		flagsByCode.put(0x2C09, 0x9);
		flagsByCode.put(0x2C0A, 0xA);

		flagsByCode.put(0x3001, 0x1);
		flagsByCode.put(0x3009, 0x9);
		flagsByCode.put(0x300A, 0xA);

		flagsByCode.put(0x3401, 0x1);
		flagsByCode.put(0x3409, 0x9);
		flagsByCode.put(0x340A, 0xA);

		flagsByCode.put(0x3801, 0x1);
		flagsByCode.put(0x380A, 0xA);

		flagsByCode.put(0x3C01, 0x1);
		flagsByCode.put(0x3C0A, 0xA);

		flagsByCode.put(0x4001, 0x1);
		flagsByCode.put(0x400A, 0xA);
		flagsByCode.put(0x440A, 0xA);
		flagsByCode.put(0x480A, 0xA);
		flagsByCode.put(0x4C0A, 0xA);
		flagsByCode.put(0x500A, 0xA);

		flagsByCode.put(0x7C04, 0x7C04);
		flagsByCode.put(0x7C1A, 0x7F);

		flagsByCode.put(0x45E, 0x7F);
		flagsByCode.put(0x85F, 0x7F);
		flagsByCode.put(0x85D, 0x7F);
		flagsByCode.put(0x183B, 0x7F);
		flagsByCode.put(0x850, 0x7F);
		flagsByCode.put(0x491, 0x7F);
		flagsByCode.put(0x4409, 0x9);
		flagsByCode.put(0x48C, 0x7F);
		flagsByCode.put(0x845, 0x7F);
		flagsByCode.put(0x488, 0x7F);
		flagsByCode.put(0x487, 0x7F);
		flagsByCode.put(0x486, 0x7F);
		flagsByCode.put(0x485, 0x7F);
		flagsByCode.put(0x484, 0x7F);
		flagsByCode.put(0x483, 0x7F);
		flagsByCode.put(0x482, 0x7F);
		flagsByCode.put(0x481, 0x7F);
		flagsByCode.put(0x83C, 0x7F);
		flagsByCode.put(0x83B, 0x7F);
		flagsByCode.put(0x47E, 0x7F);
		flagsByCode.put(0x243B, 0x7F);
		flagsByCode.put(0x47C, 0x7F);
		flagsByCode.put(0x47A, 0x7F);
		flagsByCode.put(0x478, 0x7F);
		flagsByCode.put(0x82E, 0x7F);
		flagsByCode.put(0x470, 0x7F);
		flagsByCode.put(0x46F, 0x7F);
		flagsByCode.put(0x46E, 0x7F);
		flagsByCode.put(0x46D, 0x7F);
		flagsByCode.put(0x46C, 0x7F);
		flagsByCode.put(0x46B, 0x7F);
		flagsByCode.put(0x46A, 0x7F);
		flagsByCode.put(0x468, 0x7F);
		flagsByCode.put(0x464, 0x7F);
		flagsByCode.put(0x463, 0x7F);
		flagsByCode.put(0x462, 0x7F);
		flagsByCode.put(0x461, 0x7F);
		flagsByCode.put(0x43B, 0x7F);
		flagsByCode.put(0x45D, 0x7F);
		flagsByCode.put(0x241A, 0x7F);
		flagsByCode.put(0x45B, 0x7F);
		flagsByCode.put(0x281A, 0x7F);
		flagsByCode.put(0x454, 0x7F);
		flagsByCode.put(0x453, 0x7F);
		flagsByCode.put(0x452, 0x7F);
		flagsByCode.put(0x451, 0x7F);
		flagsByCode.put(0x203B, 0x7F);
		flagsByCode.put(0x44D, 0x7F);
		flagsByCode.put(0x44C, 0x7F);
		flagsByCode.put(0x4009, 0x9);
		flagsByCode.put(0x448, 0x7F);
		flagsByCode.put(0x445, 0x7F);
		flagsByCode.put(0x442, 0x7F);
		flagsByCode.put(0x141A, 0x7F);
		flagsByCode.put(0x43A, 0x7F);
		flagsByCode.put(0x301A, 0x7F);
		flagsByCode.put(0xC3B, 0x7F);
		flagsByCode.put(0x435, 0x7F);
		flagsByCode.put(0x434, 0x7F);
		flagsByCode.put(0x432, 0x7F);
		flagsByCode.put(0x42E, 0x7F);
		flagsByCode.put(0x201A, 0x7F);
		flagsByCode.put(0x428, 0x7F);
		flagsByCode.put(0x181A, 0x7F);
		flagsByCode.put(0x103B, 0x7F);
		flagsByCode.put(0x417, 0x7F);
		flagsByCode.put(0x143B, 0x7F);
		flagsByCode.put(0x86B, 0x7F);
		flagsByCode.put(0xC6B, 0x7F);
		flagsByCode.put(0x101A, 0x1A);
		flagsByCode.put(0x2C1A, 0x7F);
		flagsByCode.put(0x1C3B, 0x7F);
		flagsByCode.put(0x4809, 0x9);
		flagsByCode.put(0x480, 0x7F);
		flagsByCode.put(0x1C1A, 0x7F);
		flagsByCode.put(0x540A, 0xA);

		// Most entries map a code below 0x100 to the same value plus 0x400, so 0x9 maps to 0x409.
		// The entries for 0x4, 0xA, 0x7C04 and 0x7C1A do not follow that rule, so the table
		// cannot be replaced by arithmetic.
		alternateCodes = new HashMap<Integer, Integer>();

		// getAlternateCode returns these values directly. For example, 0x1 gives 0x401 and 0x2C
		// gives 0x42C.
		alternateCodes.put(0x1, 0x401);
		alternateCodes.put(0x2, 0x402);
		alternateCodes.put(0x3, 0x403);
		alternateCodes.put(0x4, 0x804);
		alternateCodes.put(0x5, 0x405);
		alternateCodes.put(0x6, 0x406);
		alternateCodes.put(0x7, 0x407);
		alternateCodes.put(0x8, 0x408);
		alternateCodes.put(0x9, 0x409);

		alternateCodes.put(0xA, 0xC0A);

		alternateCodes.put(0xB, 0x40B);
		alternateCodes.put(0xC, 0x40C);
		alternateCodes.put(0xD, 0x40D);
		alternateCodes.put(0xE, 0x40E);
		alternateCodes.put(0xF, 0x40F);
		alternateCodes.put(0x10, 0x410);
		alternateCodes.put(0x11, 0x411);
		alternateCodes.put(0x12, 0x412);
		alternateCodes.put(0x13, 0x413);
		alternateCodes.put(0x14, 0x414);
		alternateCodes.put(0x15, 0x415);
		alternateCodes.put(0x16, 0x416);
		alternateCodes.put(0x18, 0x418);
		alternateCodes.put(0x19, 0x419);
		alternateCodes.put(0x1A, 0x41A);
		alternateCodes.put(0x1B, 0x41B);
		alternateCodes.put(0x1C, 0x41C);
		alternateCodes.put(0x1D, 0x41D);
		alternateCodes.put(0x1E, 0x41E);
		alternateCodes.put(0x1F, 0x41F);
		alternateCodes.put(0x20, 0x420);
		alternateCodes.put(0x21, 0x421);
		alternateCodes.put(0x22, 0x422);
		alternateCodes.put(0x23, 0x423);
		alternateCodes.put(0x24, 0x424);
		alternateCodes.put(0x25, 0x425);
		alternateCodes.put(0x26, 0x426);
		alternateCodes.put(0x27, 0x427);
		alternateCodes.put(0x29, 0x429);
		alternateCodes.put(0x2A, 0x42A);
		alternateCodes.put(0x2B, 0x42B);
		alternateCodes.put(0x2C, 0x42C);

		alternateCodes.put(0x2D, 0x42D);
		alternateCodes.put(0x2F, 0x42F);

		alternateCodes.put(0x36, 0x436);
		alternateCodes.put(0x37, 0x437);
		alternateCodes.put(0x38, 0x438);
		alternateCodes.put(0x39, 0x439);
		alternateCodes.put(0x3E, 0x43E);
		alternateCodes.put(0x3F, 0x43F);
		// The leading zero in literals such as 0x0440 does not change the value, so 0x0440 equals
		// 0x440.
		alternateCodes.put(0x40, 0x0440);
		alternateCodes.put(0x41, 0x0441);
		alternateCodes.put(0x43, 0x0443);
		alternateCodes.put(0x44, 0x0444);
		alternateCodes.put(0x46, 0x0446);
		alternateCodes.put(0x47, 0x0447);
		alternateCodes.put(0x49, 0x0449);
		alternateCodes.put(0x4A, 0x044A);
		alternateCodes.put(0x4B, 0x044B);

		alternateCodes.put(0x4E, 0x044E);
		alternateCodes.put(0x4F, 0x044F);

		alternateCodes.put(0x50, 0x450);
		alternateCodes.put(0x56, 0x456);
		alternateCodes.put(0x57, 0x457);
		alternateCodes.put(0x5A, 0x45A);
		alternateCodes.put(0x65, 0x465);

		// These two are the only keys above 0xFF, and both map down to smaller codes.
		alternateCodes.put(0x7C04, 0xC04);
		alternateCodes.put(0x7C1A, 0x81A);
	}
}
