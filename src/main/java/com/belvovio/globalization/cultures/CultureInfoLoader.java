/*
 * Maps integer culture codes to culture data read from XML entries in an embedded archive, and to
 * fixed tables of calendars for each code. On a cache miss, getCulture calls loadCulture, which
 * finds the entry named by the decimal code plus .xml. parseDocument turns that entry into a DOM
 * root, and parseCultureInfo with its number and date-time helpers copies element text into a new
 * CultureInfo. The static block fills four lookup tables once, when the class is initialized, and
 * the methods here only read them after that. A parsed CultureInfo, and the calendar objects held
 * in the tables, are shared by every caller that asks for the same code.
 */
package com.belvovio.globalization.cultures;

import com.belvovio.arrays.StringExtensions;
import com.belvovio.globalization.calendars.Calendar;
import com.belvovio.globalization.calendars.GregorianCalendar;
import com.belvovio.globalization.calendars.HebrewCalendar;
import com.belvovio.globalization.calendars.HijriCalendar;
import com.belvovio.globalization.calendars.JapaneseCalendar;
import com.belvovio.globalization.calendars.KoreanCalendar;
import com.belvovio.globalization.calendars.TaiwanCalendar;
import com.belvovio.globalization.calendars.ThaiBuddhistCalendar;
import com.belvovio.globalization.calendars.UmAlQuraCalendar;
import com.belvovio.globalization.errors.ResourceNotFoundException;
import com.belvovio.globalization.resources.ArchiveEntry;
import com.belvovio.globalization.resources.Archives;
import com.belvovio.globalization.resources.EmbeddedResources;

import java.io.InputStream;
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
 * Holds only static tables and static methods, and nothing here creates an instance. Java runs the
 * static initializer when the class is first initialized, so the tables are full before any static
 * method here can read them.
 */
public final class CultureInfoLoader {
    /**
     * Parsed cultures keyed by the code passed to getCulture, not by the LCID read from the file,
     * so the two can differ if an entry carries another LCID. Every access goes through getCulture
     * under a lock on this map. Failed loads are never stored, so a code that cannot be found is
     * looked up in the archive again on every call.
     */
    private static final HashMap<Integer, CultureInfo> cultureCache = new HashMap();
    // Default calendar by culture LCID
    private static final HashMap<Integer, Calendar> singleHandlers = new HashMap();
    // Optional calendars by culture LCID
    private static final HashMap<Integer, Calendar[]> handlerChains = new HashMap();
    // Parent culture LCID by culture LCID
    private static final HashMap<Integer, Integer> groupIdByCode = new HashMap();
    // Specific culture LCID by neutral culture LCID
    private static final HashMap<Integer, Integer> altCodeByCode = new HashMap();

    static {
        // Each code gets its own calendar object here, separate from the objects in handlerChains
        // even where type and constructor argument match. getHandler hands this exact object to
        // every caller for the code, so any state it carries is shared. The codes here are the
        // ones handlerChains lists below, in the same order, and each default has the type and
        // argument of the first calendar in that code's chain, as HijriCalendar does for 0X01.
        singleHandlers.put(new Integer(0X01), new HijriCalendar());
        // Most codes take GregorianCalendar(1), and the argument goes straight to the constructor.
        // Entries that differ (HijriCalendar, ThaiBuddhistCalendar, GregorianCalendar(0XC)) stand
        // out against this run, so they are the ones to check when a table is edited.
        singleHandlers.put(new Integer(0X02), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X03), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X04), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X05), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X06), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X07), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X08), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X09), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X0A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X0B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X0C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X0D), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X0E), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X0F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X10), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X11), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X12), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X13), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X14), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X15), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X16), new GregorianCalendar(1));
        // 0X17 has no entry, and neither do 0X28 and 0X2E further on. getHandler falls back to a
        // new no-argument GregorianCalendar for any code that has no entry, so leaving out a line
        // changes the result without raising any error.
        singleHandlers.put(new Integer(0X18), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X19), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1D), new GregorianCalendar(1));
        // One of the few entries that is not a GregorianCalendar. The chain for 0X1E in
        // handlerChains also starts with ThaiBuddhistCalendar and then adds GregorianCalendar(1).
        singleHandlers.put(new Integer(0X1E), new ThaiBuddhistCalendar());
        singleHandlers.put(new Integer(0X1F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X20), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X21), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X22), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X23), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X24), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X25), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X26), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X27), new GregorianCalendar(1));
        // 0X29 differs only by the constructor argument, 0XC instead of 1. Its chain in
        // handlerChains also starts with GregorianCalendar(0XC), so changing one table without the
        // other makes getHandler and getHandlers disagree on the first calendar for this code.
        singleHandlers.put(new Integer(0X29), new GregorianCalendar(0XC));
        singleHandlers.put(new Integer(0X2A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2D), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X36), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X37), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X38), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X39), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X3E), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X3F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X40), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X41), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X43), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X44), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X46), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X47), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X49), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X4A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X4B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X4E), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X4F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X50), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X56), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X57), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X5A), new GregorianCalendar(1));
        // 0X65, and 0X465 further down, both use HijriCalendar, while the other codes in this run
        // use GregorianCalendar(1).
        singleHandlers.put(new Integer(0X65), new HijriCalendar());
        // 0X7F has a default calendar and a chain, but it is not a key in altCodeByCode.
        // getAltCode(0X7F) therefore fails even though getHandler(0X7F) succeeds.
        singleHandlers.put(new Integer(0X7F), new GregorianCalendar(1));
        // 0X401 repeats the HijriCalendar default of 0X01. Other codes that groupIdByCode maps to
        // 0X01, such as 0X801 and 0XC01, use GregorianCalendar(1), so the default calendar cannot
        // be derived from the group.
        singleHandlers.put(new Integer(0X401), new HijriCalendar());
        singleHandlers.put(new Integer(0X402), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X403), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X404), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X405), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X406), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X407), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X408), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X409), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X40B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X40C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X40D), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X40E), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X40F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X410), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X411), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X412), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X413), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X414), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X415), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X416), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X418), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X419), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X41A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X41B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X41C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X41D), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X41E), new ThaiBuddhistCalendar());
        singleHandlers.put(new Integer(0X41F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X420), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X421), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X422), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X423), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X424), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X425), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X426), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X427), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X429), new GregorianCalendar(0XC));
        singleHandlers.put(new Integer(0X42A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X42B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X42C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X42D), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X42F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X436), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X437), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X438), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X439), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X43E), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X43F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X440), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X441), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X443), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X444), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X446), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X447), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X449), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X44A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X44B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X44E), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X44F), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X450), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X456), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X457), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X45A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X465), new HijriCalendar());
        singleHandlers.put(new Integer(0X801), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X804), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X807), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X809), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X80A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X80C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X810), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X813), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X814), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X816), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X81A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X81D), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X82C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X83E), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X843), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0XC01), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0XC04), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0XC07), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0XC09), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0XC0A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0XC0C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0XC1A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1001), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1004), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1007), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1009), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X100A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X100C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1401), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1404), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1407), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1409), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X140A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X140C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1801), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1809), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X180A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X180C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1C01), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1C09), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1C0A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2001), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2009), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X200A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2401), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2409), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X240A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2801), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2809), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X280A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2C01), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2C09), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X2C0A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X3001), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X3009), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X300A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X3401), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X3409), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X340A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X3801), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X380A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X3C01), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X3C0A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X4001), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X400A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X440A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X480A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X4C0A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X500A), new GregorianCalendar(1));
        // 0X7C04 and 0X7C1A sit outside the sequential run. groupIdByCode uses them as values for
        // other codes, 0X404 and 0X81A for example, and they still get their own default calendar
        // here.
        singleHandlers.put(new Integer(0X7C04), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X7C1A), new GregorianCalendar(1));
        // From here the keys are no longer in ascending order. A HashMap ignores insertion order,
        // so a new code can go anywhere in the block with the same effect. A repeated key keeps
        // only the value from its later put.
        singleHandlers.put(new Integer(0X183B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1C1A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X435), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X434), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X462), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X432), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X83B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X1C3B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X101A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X243B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0XC6B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0XC3B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X203B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X452), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X141A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X201A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X464), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X103B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X47A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X85D), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X481), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X86B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X83C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X181A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X47C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X143B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X46E), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X46C), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X46B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X43B), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X43A), new GregorianCalendar(1));
        singleHandlers.put(new Integer(0X417), new GregorianCalendar(1));
        // Each code maps to an array of calendar objects. getHandlers returns the array stored
        // here, not a copy, so a caller that writes into it changes what every later caller for
        // the same code sees. The 0X01 chain holds six calendars: HijriCalendar first, then five
        // GregorianCalendar objects with arguments 2, 9, 0XA, 1 and 0XC, in that order.
        handlerChains.put(new Integer(0X01), new Calendar[] { new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(1), new GregorianCalendar(0XC) });
        // Most chains hold a single GregorianCalendar(1). It has the same type and argument as the
        // default in singleHandlers but is a different object.
        handlerChains.put(new Integer(0X02), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X03), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X04), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X05), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X06), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X07), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X08), new Calendar[] { new GregorianCalendar(1) });
        // 0X09 adds GregorianCalendar(2) after the default. The same two-element chain recurs for
        // codes that groupIdByCode puts under 0X09, such as 0X409, 0X809 and 0XC09.
        handlerChains.put(new Integer(0X09), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X0A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X0B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X0C), new Calendar[] { new GregorianCalendar(1) });
        // HebrewCalendar follows the Gregorian default here rather than leading. getHandler for
        // 0X0D therefore gives GregorianCalendar(1), and the HebrewCalendar is reachable only
        // through getHandlers.
        handlerChains.put(new Integer(0X0D), new Calendar[] { new GregorianCalendar(1), new HebrewCalendar() });
        handlerChains.put(new Integer(0X0E), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X0F), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X10), new Calendar[] { new GregorianCalendar(1) });
        // Three entries, with GregorianCalendar appearing twice, with argument 1 and then 2. Array
        // position is all that separates them, so reordering changes which calendar index 0 yields
        // and breaks the match with the default in singleHandlers.
        handlerChains.put(new Integer(0X11), new Calendar[] { new GregorianCalendar(1), new JapaneseCalendar(), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X12), new Calendar[] { new GregorianCalendar(1), new KoreanCalendar(), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X13), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X14), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X15), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X16), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X18), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X19), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1D), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1E), new Calendar[] { new ThaiBuddhistCalendar(), new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1F), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X20), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X21), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X22), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X23), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X24), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X25), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X26), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X27), new Calendar[] { new GregorianCalendar(1) });
        // A five-calendar chain led by GregorianCalendar(0XC), matching the 0X29 default, with
        // HijriCalendar fourth. 0X429 below has an identical list built from new objects.
        handlerChains.put(new Integer(0X29), new Calendar[] { new GregorianCalendar(0XC), new GregorianCalendar(2), new GregorianCalendar(1), new HijriCalendar(), new GregorianCalendar(0XB) });
        handlerChains.put(new Integer(0X2A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X2B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X2C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X2D), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X2F), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X36), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X37), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X38), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X39), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X3E), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X3F), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X40), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X41), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X43), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X44), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X46), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X47), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X49), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X4A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X4B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X4E), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X4F), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X50), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X56), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X57), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X5A), new Calendar[] { new GregorianCalendar(1) });
        // 0X65 lists HijriCalendar before GregorianCalendar(1), the reverse of chains such as
        // 0X0D's, so index 0 here is the HijriCalendar default from singleHandlers.
        handlerChains.put(new Integer(0X65), new Calendar[] { new HijriCalendar(), new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X7F), new Calendar[] { new GregorianCalendar(1) });
        // Seven calendars: HijriCalendar and UmAlQuraCalendar first, then five GregorianCalendar
        // objects. 0X801 and 0XC01 instead start with GregorianCalendar(1) and place
        // UmAlQuraCalendar and HijriCalendar after it, so codes in the same group do not share one
        // ordering.
        handlerChains.put(new Integer(0X401), new Calendar[] { new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(1), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X402), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X403), new Calendar[] { new GregorianCalendar(1) });
        // Ends with TaiwanCalendar after two GregorianCalendar objects. This is the only chain in
        // the table that contains TaiwanCalendar.
        handlerChains.put(new Integer(0X404), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2), new TaiwanCalendar() });
        handlerChains.put(new Integer(0X405), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X406), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X407), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X408), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X409), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X40B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X40C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X40D), new Calendar[] { new GregorianCalendar(1), new HebrewCalendar() });
        handlerChains.put(new Integer(0X40E), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X40F), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X410), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X411), new Calendar[] { new GregorianCalendar(1), new JapaneseCalendar(), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X412), new Calendar[] { new GregorianCalendar(1), new KoreanCalendar(), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X413), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X414), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X415), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X416), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X418), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X419), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X41A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X41B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X41C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X41D), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X41E), new Calendar[] { new ThaiBuddhistCalendar(), new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X41F), new Calendar[] { new GregorianCalendar(1) });
        // 0X420 puts HijriCalendar last, after GregorianCalendar(1) and GregorianCalendar(2),
        // while 0X20, which groupIdByCode gives as its group, has only GregorianCalendar(1).
        handlerChains.put(new Integer(0X420), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2), new HijriCalendar() });
        handlerChains.put(new Integer(0X421), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X422), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X423), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X424), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X425), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X426), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X427), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X429), new Calendar[] { new GregorianCalendar(0XC), new GregorianCalendar(2), new GregorianCalendar(1), new HijriCalendar(), new GregorianCalendar(0XB) });
        handlerChains.put(new Integer(0X42A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X42B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X42C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X42D), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X42F), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X436), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X437), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X438), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X439), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X43E), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X43F), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X440), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X441), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X443), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X444), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X446), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X447), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X449), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X44A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X44B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X44E), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X44F), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X450), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X456), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X457), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X45A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X465), new Calendar[] { new HijriCalendar(), new GregorianCalendar(1) });
        // The codes in this run whose low byte is 0X01 have seven-calendar chains with differing
        // tails. UmAlQuraCalendar and HijriCalendar swap places between entries (compare 0X801
        // with 0X1001), and the last two Gregorian arguments are 0XB and 0XC here but 0XA and 0XC
        // for 0XC01. Copy each line as written rather than from a neighbour.
        handlerChains.put(new Integer(0X801), new Calendar[] { new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XB), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X804), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X807), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X809), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X80A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X80C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X810), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X813), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X814), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X816), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X81A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X81D), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X82C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X83E), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X843), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0XC01), new Calendar[] { new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0XC04), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0XC07), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0XC09), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0XC0A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0XC0C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0XC1A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1001), new Calendar[] { new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X1004), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1007), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1009), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X100A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X100C), new Calendar[] { new GregorianCalendar(1) });
        // 0X1401, 0X1801 and 0X1C01 end with arguments 0XA and 0XB rather than 0XC, so no single
        // template covers the whole run.
        handlerChains.put(new Integer(0X1401), new Calendar[] { new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XB) });
        handlerChains.put(new Integer(0X1404), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1407), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1409), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X140A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X140C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1801), new Calendar[] { new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XB) });
        handlerChains.put(new Integer(0X1809), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X180A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X180C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1C01), new Calendar[] { new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XB) });
        handlerChains.put(new Integer(0X1C09), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X1C0A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X2001), new Calendar[] { new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X2009), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X200A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X2401), new Calendar[] { new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X2409), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X240A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X2801), new Calendar[] { new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XB), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X2809), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X280A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X2C01), new Calendar[] { new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XB), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X2C09), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X2C0A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X3001), new Calendar[] { new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XB), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X3009), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X300A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X3401), new Calendar[] { new GregorianCalendar(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X3409), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X340A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X3801), new Calendar[] { new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X380A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X3C01), new Calendar[] { new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X3C0A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X4001), new Calendar[] { new GregorianCalendar(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar(2), new GregorianCalendar(9), new GregorianCalendar(0XA), new GregorianCalendar(0XC) });
        handlerChains.put(new Integer(0X400A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X440A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X480A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X4C0A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X500A), new Calendar[] { new GregorianCalendar(1) });
        // 0X7C04 gets GregorianCalendar(2) after the default. 0X04, 0X804 and 0XC04 have only
        // GregorianCalendar(1), so chains do not follow the group either.
        handlerChains.put(new Integer(0X7C04), new Calendar[] { new GregorianCalendar(1), new GregorianCalendar(2) });
        handlerChains.put(new Integer(0X7C1A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X183B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1C1A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X435), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X434), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X462), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X432), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X83B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X1C3B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X101A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X243B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0XC6B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0XC3B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X203B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X452), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X141A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X201A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X464), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X103B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X47A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X85D), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X481), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X86B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X83C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X181A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X47C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X143B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X46E), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X46C), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X46B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X43B), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X43A), new Calendar[] { new GregorianCalendar(1) });
        handlerChains.put(new Integer(0X417), new Calendar[] { new GregorianCalendar(1) });
        // Every value in this table is itself a key here. 0X7F maps to itself, and so do 0X04 and
        // 0X7C04. Any loop that follows values from key to key must stop at a key that maps to
        // itself, or it never ends.
        groupIdByCode.put(new Integer(0X01), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X02), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X03), new Integer(0X7F));
        // 0X04 maps to itself rather than to 0X7F, unlike the other two-digit codes around it.
        groupIdByCode.put(new Integer(0X04), new Integer(0X04));
        groupIdByCode.put(new Integer(0X05), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X06), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X07), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X08), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X09), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X0A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X0B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X0C), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X0D), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X0E), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X0F), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X10), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X11), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X12), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X13), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X14), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X15), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X16), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X18), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X19), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X1A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X1B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X1C), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X1D), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X1E), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X1F), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X20), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X21), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X22), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X23), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X24), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X25), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X26), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X27), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X29), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X2A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X2B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X2C), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X2D), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X2F), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X36), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X37), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X38), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X39), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X3E), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X3F), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X40), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X41), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X43), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X44), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X46), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X47), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X49), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X4A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X4B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X4E), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X4F), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X50), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X56), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X57), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X5A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X65), new Integer(0X7F));
        // 0X7F maps to itself. It is the end point that most two-digit codes, and many of the
        // later codes, lead to.
        groupIdByCode.put(new Integer(0X7F), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X401), new Integer(0X01));
        groupIdByCode.put(new Integer(0X402), new Integer(0X02));
        groupIdByCode.put(new Integer(0X403), new Integer(0X03));
        // 0X404 goes to 0X7C04 rather than to its low byte 0X04, and so do 0XC04 and 0X1404, while
        // 0X804 and 0X1004 go to 0X04. The group therefore cannot be computed by masking the code.
        groupIdByCode.put(new Integer(0X404), new Integer(0X7C04));
        groupIdByCode.put(new Integer(0X405), new Integer(0X05));
        groupIdByCode.put(new Integer(0X406), new Integer(0X06));
        groupIdByCode.put(new Integer(0X407), new Integer(0X07));
        groupIdByCode.put(new Integer(0X408), new Integer(0X08));
        groupIdByCode.put(new Integer(0X409), new Integer(0X09));
        groupIdByCode.put(new Integer(0X40B), new Integer(0X0B));
        groupIdByCode.put(new Integer(0X40C), new Integer(0X0C));
        groupIdByCode.put(new Integer(0X40D), new Integer(0X0D));
        groupIdByCode.put(new Integer(0X40E), new Integer(0X0E));
        groupIdByCode.put(new Integer(0X40F), new Integer(0X0F));
        groupIdByCode.put(new Integer(0X410), new Integer(0X10));
        groupIdByCode.put(new Integer(0X411), new Integer(0X11));
        groupIdByCode.put(new Integer(0X412), new Integer(0X12));
        groupIdByCode.put(new Integer(0X413), new Integer(0X13));
        groupIdByCode.put(new Integer(0X414), new Integer(0X14));
        groupIdByCode.put(new Integer(0X415), new Integer(0X15));
        groupIdByCode.put(new Integer(0X416), new Integer(0X16));
        groupIdByCode.put(new Integer(0X418), new Integer(0X18));
        groupIdByCode.put(new Integer(0X419), new Integer(0X19));
        groupIdByCode.put(new Integer(0X41A), new Integer(0X1A));
        groupIdByCode.put(new Integer(0X41B), new Integer(0X1B));
        groupIdByCode.put(new Integer(0X41C), new Integer(0X1C));
        groupIdByCode.put(new Integer(0X41D), new Integer(0X1D));
        groupIdByCode.put(new Integer(0X41E), new Integer(0X1E));
        groupIdByCode.put(new Integer(0X41F), new Integer(0X1F));
        groupIdByCode.put(new Integer(0X420), new Integer(0X20));
        groupIdByCode.put(new Integer(0X421), new Integer(0X21));
        groupIdByCode.put(new Integer(0X422), new Integer(0X22));
        groupIdByCode.put(new Integer(0X423), new Integer(0X23));
        groupIdByCode.put(new Integer(0X424), new Integer(0X24));
        groupIdByCode.put(new Integer(0X425), new Integer(0X25));
        groupIdByCode.put(new Integer(0X426), new Integer(0X26));
        groupIdByCode.put(new Integer(0X427), new Integer(0X27));
        groupIdByCode.put(new Integer(0X429), new Integer(0X29));
        groupIdByCode.put(new Integer(0X42A), new Integer(0X2A));
        groupIdByCode.put(new Integer(0X42B), new Integer(0X2B));
        groupIdByCode.put(new Integer(0X42C), new Integer(0X2C));
        groupIdByCode.put(new Integer(0X42D), new Integer(0X2D));
        groupIdByCode.put(new Integer(0X42F), new Integer(0X2F));
        groupIdByCode.put(new Integer(0X436), new Integer(0X36));
        groupIdByCode.put(new Integer(0X437), new Integer(0X37));
        groupIdByCode.put(new Integer(0X438), new Integer(0X38));
        groupIdByCode.put(new Integer(0X439), new Integer(0X39));
        groupIdByCode.put(new Integer(0X43E), new Integer(0X3E));
        groupIdByCode.put(new Integer(0X43F), new Integer(0X3F));
        groupIdByCode.put(new Integer(0X440), new Integer(0X40));
        groupIdByCode.put(new Integer(0X441), new Integer(0X41));
        groupIdByCode.put(new Integer(0X443), new Integer(0X43));
        groupIdByCode.put(new Integer(0X444), new Integer(0X44));
        groupIdByCode.put(new Integer(0X446), new Integer(0X46));
        groupIdByCode.put(new Integer(0X447), new Integer(0X47));
        groupIdByCode.put(new Integer(0X449), new Integer(0X49));
        groupIdByCode.put(new Integer(0X44A), new Integer(0X4A));
        groupIdByCode.put(new Integer(0X44B), new Integer(0X4B));
        groupIdByCode.put(new Integer(0X44E), new Integer(0X4E));
        groupIdByCode.put(new Integer(0X44F), new Integer(0X4F));
        groupIdByCode.put(new Integer(0X450), new Integer(0X50));
        groupIdByCode.put(new Integer(0X456), new Integer(0X56));
        groupIdByCode.put(new Integer(0X457), new Integer(0X57));
        groupIdByCode.put(new Integer(0X45A), new Integer(0X5A));
        groupIdByCode.put(new Integer(0X465), new Integer(0X65));
        // Several codes that share a low byte with 0X401 map to 0X01, which is why altCodeByCode
        // needs a table to pick just one of them per group.
        groupIdByCode.put(new Integer(0X801), new Integer(0X01));
        groupIdByCode.put(new Integer(0X804), new Integer(0X04));
        groupIdByCode.put(new Integer(0X807), new Integer(0X07));
        groupIdByCode.put(new Integer(0X809), new Integer(0X09));
        groupIdByCode.put(new Integer(0X80A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X80C), new Integer(0X0C));
        groupIdByCode.put(new Integer(0X810), new Integer(0X10));
        groupIdByCode.put(new Integer(0X813), new Integer(0X13));
        groupIdByCode.put(new Integer(0X814), new Integer(0X14));
        groupIdByCode.put(new Integer(0X816), new Integer(0X16));
        // 0X81A and 0XC1A go to 0X7C1A, which in turn maps to 0X7F. Following values from 0X81A
        // thus takes two steps to reach 0X7F, while 0X41A goes straight to 0X1A.
        groupIdByCode.put(new Integer(0X81A), new Integer(0X7C1A));
        groupIdByCode.put(new Integer(0X81D), new Integer(0X1D));
        groupIdByCode.put(new Integer(0X82C), new Integer(0X2C));
        groupIdByCode.put(new Integer(0X83E), new Integer(0X3E));
        groupIdByCode.put(new Integer(0X843), new Integer(0X43));
        groupIdByCode.put(new Integer(0XC01), new Integer(0X01));
        groupIdByCode.put(new Integer(0XC04), new Integer(0X7C04));
        groupIdByCode.put(new Integer(0XC07), new Integer(0X07));
        groupIdByCode.put(new Integer(0XC09), new Integer(0X09));
        groupIdByCode.put(new Integer(0XC0A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0XC0C), new Integer(0X0C));
        groupIdByCode.put(new Integer(0XC1A), new Integer(0X7C1A));
        groupIdByCode.put(new Integer(0X1001), new Integer(0X01));
        groupIdByCode.put(new Integer(0X1004), new Integer(0X04));
        groupIdByCode.put(new Integer(0X1007), new Integer(0X07));
        groupIdByCode.put(new Integer(0X1009), new Integer(0X09));
        groupIdByCode.put(new Integer(0X100A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X100C), new Integer(0X0C));
        groupIdByCode.put(new Integer(0X1401), new Integer(0X01));
        groupIdByCode.put(new Integer(0X1404), new Integer(0X7C04));
        groupIdByCode.put(new Integer(0X1407), new Integer(0X07));
        groupIdByCode.put(new Integer(0X1409), new Integer(0X09));
        groupIdByCode.put(new Integer(0X140A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X140C), new Integer(0X0C));
        groupIdByCode.put(new Integer(0X1801), new Integer(0X01));
        groupIdByCode.put(new Integer(0X1809), new Integer(0X09));
        groupIdByCode.put(new Integer(0X180A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X180C), new Integer(0X0C));
        groupIdByCode.put(new Integer(0X1C01), new Integer(0X01));
        groupIdByCode.put(new Integer(0X1C09), new Integer(0X09));
        groupIdByCode.put(new Integer(0X1C0A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X2001), new Integer(0X01));
        groupIdByCode.put(new Integer(0X2009), new Integer(0X09));
        groupIdByCode.put(new Integer(0X200A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X2401), new Integer(0X01));
        groupIdByCode.put(new Integer(0X2409), new Integer(0X09));
        groupIdByCode.put(new Integer(0X240A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X2801), new Integer(0X01));
        groupIdByCode.put(new Integer(0X2809), new Integer(0X09));
        groupIdByCode.put(new Integer(0X280A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X2C01), new Integer(0X01));
        groupIdByCode.put(new Integer(0X2C09), new Integer(0X09));
        groupIdByCode.put(new Integer(0X2C0A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X3001), new Integer(0X01));
        groupIdByCode.put(new Integer(0X3009), new Integer(0X09));
        groupIdByCode.put(new Integer(0X300A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X3401), new Integer(0X01));
        groupIdByCode.put(new Integer(0X3409), new Integer(0X09));
        groupIdByCode.put(new Integer(0X340A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X3801), new Integer(0X01));
        groupIdByCode.put(new Integer(0X380A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X3C01), new Integer(0X01));
        groupIdByCode.put(new Integer(0X3C0A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X4001), new Integer(0X01));
        groupIdByCode.put(new Integer(0X400A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X440A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X480A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X4C0A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X500A), new Integer(0X0A));
        groupIdByCode.put(new Integer(0X7C04), new Integer(0X7C04));
        groupIdByCode.put(new Integer(0X7C1A), new Integer(0X7F));
        // From here the table mixes in codes with no entry in singleHandlers or handlerChains,
        // such as 0X45E. getHandler and getHandlers give those codes the no-argument
        // GregorianCalendar fallback.
        groupIdByCode.put(new Integer(0X45E), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X85F), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X85D), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X183B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X850), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X491), new Integer(0X7F));
        // 0X4409 joins the 0X09 group, as 0X4009 and 0X4809 do further down, though none of the
        // three has a calendar entry.
        groupIdByCode.put(new Integer(0X4409), new Integer(0X09));
        groupIdByCode.put(new Integer(0X48C), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X845), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X488), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X487), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X486), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X485), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X484), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X483), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X482), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X481), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X83C), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X83B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X47E), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X243B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X47C), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X47A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X478), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X82E), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X470), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X46F), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X46E), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X46D), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X46C), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X46B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X46A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X468), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X464), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X463), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X462), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X461), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X43B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X45D), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X241A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X45B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X281A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X454), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X453), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X452), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X451), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X203B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X44D), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X44C), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X4009), new Integer(0X09));
        groupIdByCode.put(new Integer(0X448), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X445), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X442), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X141A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X43A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X301A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0XC3B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X435), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X434), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X432), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X42E), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X201A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X428), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X181A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X103B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X417), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X143B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X86B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0XC6B), new Integer(0X7F));
        // 0X101A maps to 0X1A, while the nearby 0X141A, 0X181A and 0X201A map to 0X7F, so a shared
        // low byte does not imply a shared group.
        groupIdByCode.put(new Integer(0X101A), new Integer(0X1A));
        groupIdByCode.put(new Integer(0X2C1A), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X1C3B), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X4809), new Integer(0X09));
        groupIdByCode.put(new Integer(0X480), new Integer(0X7F));
        groupIdByCode.put(new Integer(0X1C1A), new Integer(0X7F));
        // 0X540A is the last key listed in the 0X0A group and, like 0X4409, has no calendar entry.
        groupIdByCode.put(new Integer(0X540A), new Integer(0X0A));
        // Most values are the key plus 0x400 (0x07 gives 0x407, 0x65 gives 0x465), but not all.
        // The exceptions are 0x04 to 0x804, 0x0A to 0xC0A, 0x7C04 to 0xC04 and
        // 0x7C1A to 0x81A. Look values up here rather than computing them.
        altCodeByCode.put(new Integer(0X01), new Integer(0X401));
        altCodeByCode.put(new Integer(0X02), new Integer(0X402));
        altCodeByCode.put(new Integer(0X03), new Integer(0X403));
        // 0X04 resolves to 0X804, and groupIdByCode sends 0X804 back to 0X04, so the pair
        // round-trips. 0X404 belongs to the 0X7C04 group instead.
        altCodeByCode.put(new Integer(0X04), new Integer(0X804));
        altCodeByCode.put(new Integer(0X05), new Integer(0X405));
        altCodeByCode.put(new Integer(0X06), new Integer(0X406));
        altCodeByCode.put(new Integer(0X07), new Integer(0X407));
        altCodeByCode.put(new Integer(0X08), new Integer(0X408));
        altCodeByCode.put(new Integer(0X09), new Integer(0X409));
        // 0X0A resolves to 0XC0A, which groupIdByCode maps back to 0X0A. 0X40A appears in none of
        // the tables.
        altCodeByCode.put(new Integer(0X0A), new Integer(0XC0A));
        altCodeByCode.put(new Integer(0X0B), new Integer(0X40B));
        altCodeByCode.put(new Integer(0X0C), new Integer(0X40C));
        altCodeByCode.put(new Integer(0X0D), new Integer(0X40D));
        altCodeByCode.put(new Integer(0X0E), new Integer(0X40E));
        altCodeByCode.put(new Integer(0X0F), new Integer(0X40F));
        altCodeByCode.put(new Integer(0X10), new Integer(0X410));
        altCodeByCode.put(new Integer(0X11), new Integer(0X411));
        altCodeByCode.put(new Integer(0X12), new Integer(0X412));
        altCodeByCode.put(new Integer(0X13), new Integer(0X413));
        altCodeByCode.put(new Integer(0X14), new Integer(0X414));
        altCodeByCode.put(new Integer(0X15), new Integer(0X415));
        altCodeByCode.put(new Integer(0X16), new Integer(0X416));
        altCodeByCode.put(new Integer(0X18), new Integer(0X418));
        altCodeByCode.put(new Integer(0X19), new Integer(0X419));
        altCodeByCode.put(new Integer(0X1A), new Integer(0X41A));
        altCodeByCode.put(new Integer(0X1B), new Integer(0X41B));
        altCodeByCode.put(new Integer(0X1C), new Integer(0X41C));
        altCodeByCode.put(new Integer(0X1D), new Integer(0X41D));
        altCodeByCode.put(new Integer(0X1E), new Integer(0X41E));
        altCodeByCode.put(new Integer(0X1F), new Integer(0X41F));
        altCodeByCode.put(new Integer(0X20), new Integer(0X420));
        altCodeByCode.put(new Integer(0X21), new Integer(0X421));
        altCodeByCode.put(new Integer(0X22), new Integer(0X422));
        altCodeByCode.put(new Integer(0X23), new Integer(0X423));
        altCodeByCode.put(new Integer(0X24), new Integer(0X424));
        altCodeByCode.put(new Integer(0X25), new Integer(0X425));
        altCodeByCode.put(new Integer(0X26), new Integer(0X426));
        altCodeByCode.put(new Integer(0X27), new Integer(0X427));
        altCodeByCode.put(new Integer(0X29), new Integer(0X429));
        altCodeByCode.put(new Integer(0X2A), new Integer(0X42A));
        altCodeByCode.put(new Integer(0X2B), new Integer(0X42B));
        altCodeByCode.put(new Integer(0X2C), new Integer(0X42C));
        altCodeByCode.put(new Integer(0X2D), new Integer(0X42D));
        altCodeByCode.put(new Integer(0X2F), new Integer(0X42F));
        altCodeByCode.put(new Integer(0X36), new Integer(0X436));
        altCodeByCode.put(new Integer(0X37), new Integer(0X437));
        altCodeByCode.put(new Integer(0X38), new Integer(0X438));
        altCodeByCode.put(new Integer(0X39), new Integer(0X439));
        altCodeByCode.put(new Integer(0X3E), new Integer(0X43E));
        altCodeByCode.put(new Integer(0X3F), new Integer(0X43F));
        altCodeByCode.put(new Integer(0X40), new Integer(0X440));
        altCodeByCode.put(new Integer(0X41), new Integer(0X441));
        altCodeByCode.put(new Integer(0X43), new Integer(0X443));
        altCodeByCode.put(new Integer(0X44), new Integer(0X444));
        altCodeByCode.put(new Integer(0X46), new Integer(0X446));
        altCodeByCode.put(new Integer(0X47), new Integer(0X447));
        altCodeByCode.put(new Integer(0X49), new Integer(0X449));
        altCodeByCode.put(new Integer(0X4A), new Integer(0X44A));
        altCodeByCode.put(new Integer(0X4B), new Integer(0X44B));
        altCodeByCode.put(new Integer(0X4E), new Integer(0X44E));
        altCodeByCode.put(new Integer(0X4F), new Integer(0X44F));
        altCodeByCode.put(new Integer(0X50), new Integer(0X450));
        altCodeByCode.put(new Integer(0X56), new Integer(0X456));
        altCodeByCode.put(new Integer(0X57), new Integer(0X457));
        altCodeByCode.put(new Integer(0X5A), new Integer(0X45A));
        // Apart from the two entries below, the keys stop at 0X65. 0X7F, where most groupIdByCode
        // chains end, is not a key, so getAltCode cannot be asked for it.
        altCodeByCode.put(new Integer(0X65), new Integer(0X465));
        // 0X7C04 and 0X7C1A are keys here, matching their use as group values in groupIdByCode.
        // 0XC04 and 0X81A map back to them there.
        altCodeByCode.put(new Integer(0X7C04), new Integer(0XC04));
        altCodeByCode.put(new Integer(0X7C1A), new Integer(0X81A));
  }

  /**
   * Looks the code up in altCodeByCode. Integer keys compare by value, so the new Integer built
   * here finds the entry put in the static block. A code that is not a key, such as 0X7F or 0X409,
   * gives null from get, and intValue on that throws NullPointerException, so callers must pass a
   * listed key. Example: getAltCode(0X7C1A) returns 0X81A, which is 2074 in decimal.
   */
  public static int getAltCode(int code) {
    return ((Integer)altCodeByCode.get(new Integer(code))).intValue();
  }

  /**
   * Returns the cached CultureInfo for the code, loading and caching it on first request. The
   * check, load and store all run while the cache's monitor is held, so two threads asking for the
   * same uncached code cannot both parse it. Every other caller, for any code, waits while one
   * file is parsed. All callers for a code get the same object.
   */
  public static CultureInfo getCulture(int code) {
    synchronized (cultureCache) {
      // Only non-null cultures are ever put, so a key found here always has a usable value for the
      // get below.
      if (!cultureCache.containsKey(new Integer(code))) {
        CultureInfo culture = loadCulture(code);
        // loadCulture returns null both when the archive has no entry for the code and when the
        // entry's root element is not CultureInfo. Both cases throw here with the entry name, for
        // example 1031.xml for code 0X407, and nothing is cached, so the next call searches the
        // archive again.
        if (culture == null) {
          throw new ResourceNotFoundException(code + ".xml");
        }
        // Stored only after a successful parse. If parsing throws, the exception leaves the map
        // unchanged and the lock is released as the block exits.
        cultureCache.put(new Integer(code), culture);
      } 
      return (CultureInfo)cultureCache.get(new Integer(code));
    } 
  }

  /**
   * Finds the archive entry whose name is the code in decimal followed by .xml, in the archive
   * EmbeddedResources returns for System.Globalization and patterns.dat, and parses it. Because
   * the name is built in decimal, code 0X7F looks for 127.xml.
   */
  private static CultureInfo loadCulture(int code) {
    ArchiveEntry file = Archives.findEntry(EmbeddedResources.getArchive("System.Globalization", "patterns.dat"), code + ".xml");
    // A missing entry becomes null rather than an exception, so getCulture can report it as
    // ResourceNotFoundException. Parse failures instead surface as RuntimeException from
    // parseDocument.
    return (file == null) ? null : parseCultureInfo(parseDocument(file));
  }

  /**
   * Parses the entry's bytes into a DOM document and returns its root element. Any failure, from
   * parser setup to malformed XML, is wrapped in RuntimeException with the original as its cause,
   * so no checked exception escapes.
   */
  private static Element parseDocument(ArchiveEntry file) {
    try {
      // A new factory is made on every call, so no parser state carries over between cultures.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // These three features turn off external general entities, external parameter entities and
      // loading of an external DTD. Parsing then reads only the archive bytes. setFeature throws
      // ParserConfigurationException when the parser does not support a feature, and the catch
      // below turns that into RuntimeException, so such a parser fails every load.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      InputStream stream = file.getContent().toInputStream();
      Document document = builder.parse(stream);
      // parseCultureInfo checks this root element for the CultureInfo tag name.
      return document.getDocumentElement();
    }
    catch (Exception e) {
      // getCulture does not catch this, so a malformed entry reaches the caller of getCulture and
      // is not cached.
      throw new RuntimeException(e);
    } 
  }

  /**
   * Builds a CultureInfo from the root element, or returns null when the root tag is anything
   * other than CultureInfo. Name, LCID and IsNeutralCulture come from attributes. Only a
   * non-neutral culture has its DateTimeFormat and NumberFormat children parsed, so a neutral
   * culture keeps whatever formats the CultureInfo constructor gave it.
   */
  private static CultureInfo parseCultureInfo(Element xml) {
    if (xml.getTagName().equals("CultureInfo")) {
      CultureInfo cultureInfo = new CultureInfo();
      cultureInfo.name = xml.getAttribute("Name");
      // LCID is parsed as a decimal integer. An attribute of 1031 works, while a hex form, or a
      // missing attribute (which DOM reports as an empty string), throws NumberFormatException.
      cultureInfo.lcid = Integer.parseInt(xml.getAttribute("LCID"));
      // parseBoolean is true only for the text true, in any letter case. A missing attribute or
      // any other text counts as false, and the format children are then parsed.
      cultureInfo.isNeutralCulture = Boolean.parseBoolean(xml.getAttribute("IsNeutralCulture"));
      if (!cultureInfo.isNeutralCulture) {
        // getChildNodes lists only direct children, so a DateTimeFormat or NumberFormat nested
        // deeper is ignored. The helpers called from here, by contrast, search all descendants.
        NodeList list = xml.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
          Node node = list.item(i);
          // Node type 1 is the DOM element node type, so whitespace text and comments between
          // elements are skipped. If a tag occurs twice, the later child overwrites the earlier
          // result.
          if (node.getNodeType() == 1) {
            if (((Element)node).getTagName().equals("DateTimeFormat")) {
              // The continue skips the NumberFormat test for a node that already matched
              // DateTimeFormat.
              cultureInfo.dateTimeFormat = parseDateTimeFormat((Element)node); continue;
            } 
            if (((Element)node).getTagName().equals("NumberFormat"))
              cultureInfo.numberFormat = parseNumberFormat((Element)node); 
          } 
        } 
      } 
      return cultureInfo;
    } 
    return null;
  }

  /**
   * Fills a NumberFormatInfo from the descendants of a NumberFormat element. Every element name
   * read here must exist: a missing single value or a missing list container ends in
   * NullPointerException, and non-numeric text in an integer field throws NumberFormatException.
   */
  private static NumberFormatInfo parseNumberFormat(Element element) {
    // The new CultureInfo serves only to supply a NumberFormatInfo object, whose fields are
    // overwritten in place. Any field not assigned below keeps the value that constructor gave it.
    NumberFormatInfo result = (new CultureInfo()).numberFormat;
    // Integer.parseInt accepts only an optional sign and decimal digits. Text such as 2 works,
    // while 2.0 or surrounding spaces throw.
    result.currencyDecimalDigits = Integer.parseInt(getChildText(element, "CurrencyDecimalDigits"));
    // Separators and symbols are the value of the element's first child node. A value whose text
    // is broken up by a comment or a CDATA section keeps only its first piece.
    result.currencyDecimalSeparator = getChildText(element, "CurrencyDecimalSeparator");
    result.currencyGroupSeparator = getChildText(element, "CurrencyGroupSeparator");
    result.currencyNegativePattern = Integer.parseInt(getChildText(element, "CurrencyNegativePattern"));
    result.currencyPositivePattern = Integer.parseInt(getChildText(element, "CurrencyPositivePattern"));
    result.currencySymbol = getChildText(element, "CurrencySymbol");
    result.numberDecimalDigits = Integer.parseInt(getChildText(element, "NumberDecimalDigits"));
    result.numberDecimalSeparator = getChildText(element, "NumberDecimalSeparator");
    result.numberGroupSeparator = getChildText(element, "NumberGroupSeparator");
    result.numberNegativePattern = Integer.parseInt(getChildText(element, "NumberNegativePattern"));
    result.percentDecimalDigits = Integer.parseInt(getChildText(element, "PercentDecimalDigits"));
    result.percentDecimalSeparator = getChildText(element, "PercentDecimalSeparator");
    result.percentGroupSeparator = getChildText(element, "PercentGroupSeparator");
    result.percentNegativePattern = Integer.parseInt(getChildText(element, "PercentNegativePattern"));
    result.percentPositivePattern = Integer.parseInt(getChildText(element, "PercentPositivePattern"));
    result.percentSymbol = getChildText(element, "PercentSymbol");
    result.nanSymbol = getChildText(element, "NaNSymbol");
    result.negativeInfinitySymbol = getChildText(element, "NegativeInfinitySymbol");
    result.positiveInfinitySymbol = getChildText(element, "PositiveInfinitySymbol");
    result.negativeSign = getChildText(element, "NegativeSign");
    result.positiveSign = getChildText(element, "PositiveSign");
    result.perMilleSymbol = getChildText(element, "PerMilleSymbol");
    // Collects each NativeDigit directly under the first NativeDigits element, in document order.
    // An empty NativeDigits gives a zero-length array.
    result.nativeDigits = getChildTexts(element, "NativeDigits/NativeDigit");
    // Group sizes come back as int arrays in document order: sizes 3 then 2 become {3, 2}.
    result.numberGroupSizes = getChildInts(element, "NumberGroupSizes/NumberGroupSize");
    result.numberGroupSizes = getChildInts(element, "NumberGroupSizes/NumberGroupSize");
    result.percentGroupSizes = getChildInts(element, "PercentGroupSizes/PercentGroupSize");
    result.currencyGroupSizes = getChildInts(element, "CurrencyGroupSizes/CurrencyGroupSize");
    return result;
  }

  /**
   * Fills a DateTimeFormatInfo from a DateTimeFormat element, starting from the dateTimeFormat of
   * a fresh CultureInfo and overwriting each field listed. Each named element is looked up
   * anywhere beneath this element, taking the first match in document order. A name reused inside
   * a nested element that comes earlier would therefore be picked up first.
   */
  private static DateTimeFormatInfo parseDateTimeFormat(Element xml) {
    DateTimeFormatInfo result = (new CultureInfo()).dateTimeFormat;
    // FirstDayOfWeek and CalendarWeekRule are stored as plain ints, parsed as decimal, with no
    // range check here.
    result.firstDayOfWeek = Integer.parseInt(getChildText(xml, "FirstDayOfWeek"));
    result.calendarWeekRule = Integer.parseInt(getChildText(xml, "CalendarWeekRule"));
    // Name lists keep the document's order and length. Nothing here checks for a particular count
    // of month or day names.
    result.eraNames = getChildTexts(xml, "EraNames/EraName");
    result.abbreviatedEraNames = getChildTexts(xml, "AbbreviatedEraNames/AbbreviatedEraName");
    result.abbreviatedDayNames = getChildTexts(xml, "AbbreviatedDayNames/AbbreviatedDayName");
    result.abbreviatedMonthGenitiveNames = getChildTexts(xml, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
    result.abbreviatedMonthNames = getChildTexts(xml, "AbbreviatedMonthNames/AbbreviatedMonthName");
    result.dayNames = getChildTexts(xml, "DayNames/DayName");
    result.monthGenitiveNames = getChildTexts(xml, "MonthGenitiveNames/MonthGenitiveName");
    result.monthNames = getChildTexts(xml, "MonthNames/MonthName");
    result.shortestDayNames = getChildTexts(xml, "ShortestDayNames/ShortestDayName");
    // Single values use the text of the first matching element. An element with no child at all
    // yields StringExtensions.EMPTY rather than null.
    result.amDesignator = getChildText(xml, "AMDesignator");
    result.pmDesignator = getChildText(xml, "PMDesignator");
    result.dateSeparator = getChildText(xml, "DateSeparator");
    result.timeSeparator = getChildText(xml, "TimeSeparator");
    result.fullDateTimePattern = getChildText(xml, "FullDateTimePattern");
    result.longDatePattern = getChildText(xml, "LongDatePattern");
    result.longTimePattern = getChildText(xml, "LongTimePattern");
    result.shortDatePattern = getChildText(xml, "ShortDatePattern");
    result.shortTimePattern = getChildText(xml, "ShortTimePattern");
    result.rfc1123Pattern = getChildText(xml, "RFC1123Pattern");
    result.sortableDateTimePattern = getChildText(xml, "SortableDateTimePattern");
    result.universalSortableDateTimePattern = getChildText(xml, "UniversalSortableDateTimePattern");
    result.monthDayPattern = getChildText(xml, "MonthDayPattern");
    result.yearMonthPattern = getChildText(xml, "YearMonthPattern");
    // AllDateTimePatterns becomes one flat array, while AllStandardDateTimePatterns below is
    // grouped by format character.
    result.allDateTimePatterns = getChildTexts(xml, "AllDateTimePatterns/DateTimePattern");
    // The three-part path names the container, each StandardDateTimePattern grouping under it, and
    // the DateTimePattern children of each grouping.
    result.allStandardDateTimePatterns = getFormatPatterns(xml, "AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern");
    return result;
  }

  /**
   * Returns the text of the first element named path anywhere beneath parent. The path is a single
   * tag name, because getElementsByTagName treats a slash as part of the name. If nothing matches,
   * item(0) is null and getNodeText throws NullPointerException.
   */
  private static String getChildText(Element parent, String path) {
    return getNodeText(parent.getElementsByTagName(path).item(0));
  }

  /**
   * Collects the text of each pathparts[1] element that is a direct child of the first
   * pathparts[0] element beneath parent. Example: EraNames/EraName over an EraNames holding two
   * EraName elements gives a two-element array in document order. Only the first two parts of the
   * split path are used, and a missing container throws NullPointerException at getChildNodes.
   */
  private static String[] getChildTexts(Element parent, String path) {
    String[] pathparts = StringExtensions.split(path, '/');
    List list = new ArrayList();
    // item(0) takes the first container in document order, so later containers with the same name
    // are ignored.
    Element parent2 = (Element)parent.getElementsByTagName(pathparts[0]).item(0);
    NodeList children = parent2.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node item = children.item(i);
      // The type check skips text and comment nodes and the tag check skips other elements, so
      // whitespace in the file adds no empty entries.
      if (item.getNodeType() == 1 && ((Element)item).getTagName().equals(pathparts[1]))
        list.add(getNodeText(item)); 
    } 
    // toArray with a zero-length String array returns a new String array of exactly the list's
    // size.
    return (String[])list.toArray(new String[0]);
  }

  /**
   * Same traversal as getChildTexts, but each child's text is parsed as a decimal int. Example: a
   * NumberGroupSizes holding NumberGroupSize elements 3 and 2 returns {3, 2}. An empty container
   * returns a zero-length array, and non-numeric text throws NumberFormatException.
   */
  private static int[] getChildInts(Element parent, String path) {
    String[] pathparts = StringExtensions.split(path, '/');
    List<Integer> list = new ArrayList();
    Element parent2 = (Element)parent.getElementsByTagName(pathparts[0]).item(0);
    NodeList children = parent2.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node item = children.item(i);
      if (item.getNodeType() == 1 && ((Element)item).getTagName().equals(pathparts[1]))
        list.add(Integer.valueOf(Integer.parseInt(getNodeText(item)))); 
    } 
    // The boxed list is copied into a primitive array in list order.
    int[] result = new int[list.size()];
    int i = 0;
    for (Integer item : list)
      result[i++] = item.intValue(); 
    return result;
  }

  /**
   * Builds a map from format character to pattern array for a three-part path. Each matching
   * direct child of the first container adds one entry: the key is the first character of its
   * Format attribute, and the value is the text of its own direct pattern children. Example: a
   * StandardDateTimePattern with Format d and two DateTimePattern children maps 'd' to a
   * two-element array.
   */
  private static HashMap<Character, String[]> getFormatPatterns(Element parent, String path) {
    HashMap<Object, Object> map = new HashMap<Object, Object>();
    String[] pathparts = StringExtensions.split(path, '/');
    // The first container in document order is used, as in getChildTexts. A missing container
    // throws NullPointerException at getChildNodes.
    Element parent2 = (Element)parent.getElementsByTagName(pathparts[0]).item(0);
    NodeList children = parent2.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node item = children.item(i);
      if (item.getNodeType() == 1 && ((Element)item).getTagName().equals(pathparts[1]) && ((Element)item).getAttribute("Format") != null) {
        List list = new ArrayList();
        // Only the first character of Format is used, so Format values d and dd would share one
        // key.
        Character character = Character.valueOf(((Element)item).getAttribute("Format").charAt(0));
        NodeList children2 = item.getChildNodes();
        // Pattern children are matched by pathparts[2] among the grouping's direct children only.
        for (int j = 0; j < children2.getLength(); j++) {
          Node item2 = children2.item(j);
          if (item2.getNodeType() == 1 && ((Element)item2).getTagName().equals(pathparts[2]))
            list.add(getNodeText(item2)); 
        } 
        // A later grouping with the same format character replaces the earlier array, because
        // HashMap.put overwrites. Pattern lists are not merged.
        map.put(character, list.toArray(new String[0]));
      } 
    } 
    // The map is built with Object types and cast to the declared type on return. Every key put is
    // a Character and every value a String array, so the cast matches what is stored.
    return (HashMap)map;
  }

  /**
   * Returns the value of the node's first child, which for an element holding plain text is that
   * text. An element with no children gives StringExtensions.EMPTY. If the first child is itself
   * an element, getNodeValue returns null, so callers get null in that case.
   */
  private static String getNodeText(Node node) {
    Node child = node.getFirstChild();
    return (child == null) ? StringExtensions.EMPTY : child.getNodeValue();
  }

  /**
   * Returns the default calendar stored in singleHandlers for the code, the same instance on every
   * call. Codes absent from the table, such as 0X45E, which only groupIdByCode lists, get a
   * GregorianCalendar from the no-argument constructor instead.
   */
  public static Calendar getHandler(int code) {
    if (singleHandlers.containsKey(new Integer(code))) {
      return (Calendar)singleHandlers.get(new Integer(code));
    }
    // The fallback is a new object on each call, so changes a caller makes to it affect no one
    // else, unlike the shared mapped instances.
    return new GregorianCalendar();
  }

  /**
   * Returns the array stored in handlerChains for the code; the array and its calendars are shared
   * by all callers for that code. An unmapped code gets a new one-element array holding a new
   * no-argument GregorianCalendar, the same type getHandler falls back to. For 0X404 the result
   * has three entries: GregorianCalendar(1), GregorianCalendar(2) and TaiwanCalendar.
   */
  public static Calendar[] getHandlers(int code) {
    if (handlerChains.containsKey(new Integer(code))) {
      return (Calendar[])handlerChains.get(new Integer(code));
    }
    return new Calendar[] { new GregorianCalendar() };
  }
}
