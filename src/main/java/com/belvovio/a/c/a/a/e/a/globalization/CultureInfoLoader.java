/*
 * Builds per-culture formatting data and calendar lookups keyed by an integer lcid. Four static
 * maps, filled once in the static initializer, answer the parent, specific, single-calendar and
 * calendar-chain queries with plain lookups. getCulture loads culture data on demand: loadCulture
 * finds the entry named lcid + ".xml" in the packed patterns.dat resource, and parseXmlDocument
 * turns it into a DOM root element. parseCultureInfo and its number and date-time helpers then
 * copy element texts into CultureData, NumberFormatData and DateTimeFormatData. A culture that
 * loads successfully is kept in cultureCache under a lock and is served from there afterwards, so
 * no call order is needed beyond class initialization.
 */
package com.belvovio.a.c.a.a.e.a.globalization;

import com.belvovio.core.common.ported.runtime.framework.support.exceptions.ResourceNotFoundException;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.CultureCalendar;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.GregorianCultureCalendar;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.HebrewCultureCalendar;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.HijriCultureCalendar;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.JapaneseCultureCalendar;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.KoreanCultureCalendar;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.TaiwanCultureCalendar;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.ThaiCultureCalendar;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.UmAlQuraCultureCalendar;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.resources.packed.PackedArchive;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.resources.packed.PackedEntry;
import com.belvovio.core.common.ported.runtime.framework.system.calendars.resources.packed.ResourceLoader;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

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
 * All members are static, and no method keeps state beyond the five maps. The class is final, so
 * it cannot be subclassed to change how the maps are filled.
 */
final public class CultureInfoLoader {

    /**
     * Cache of parsed culture data keyed by lcid. It starts empty and grows only inside
     * getCulture, which reads and writes it while holding the map's own monitor. Nothing ever
     * removes an entry, so a loaded culture stays for the life of the class.
     */
    private static final HashMap<Integer, CultureData> cultureCache;
    /**
     * Maps an lcid to one calendar object and is filled entirely in the static initializer.
     * getFormatter returns the stored instance itself, so every caller asking for the same lcid
     * receives the same shared object. An lcid with no entry gets a fresh default-constructed
     * GregorianCultureCalendar instead.
     */
    private static final HashMap<Integer, CultureCalendar> formatterCache;
    /**
     * Maps an lcid to an ordered array of calendar objects and is also filled once in the static
     * initializer. getFormatterChain hands back the stored array itself rather than a copy, so
     * writing into a returned array would change what later callers for that lcid see.
     */
    private static final HashMap<Integer, CultureCalendar[]> formatterChainCache;
    /**
     * Maps an lcid to the lcid returned by getParentLcid. Small keys point at 127, and larger keys
     * point at a small key, at 127, or at 31748 or 31770. Three keys are their own parent (4, 127
     * and 31748), so following parents repeatedly ends at a fixed point; for example 1033 goes to
     * 9, then to 127, and then stays at 127.
     */
    private static final HashMap<Integer, Integer> parentLcidMap;
    /**
     * Maps a small lcid to a larger one for getSpecificLcid, roughly the reverse direction of
     * parentLcidMap: 9 maps to 1033, and 1033's parent is 9. Its keys are the small values from 1
     * to 101 plus 31748 and 31770; 127 is not among them.
     */
    private static HashMap<Integer, Integer> specificLcidMap;

    /*
     * Static constructor for class CultureInfoLoader
     */
    static {
        // All five maps are created before any put below, because the initializer runs top to
        // bottom. Class initialization completes before any static method of the class can run, so
        // readers of the lookup maps never see them half filled.
        cultureCache = new HashMap<Integer, CultureData>();
        formatterCache = new HashMap<Integer, CultureCalendar>();
        formatterChainCache = new HashMap<Integer, CultureCalendar[]>();
        parentLcidMap = new HashMap<Integer, Integer>();
        specificLcidMap = new HashMap<Integer, Integer>();

        // Each put stores a separate calendar object even where the arguments are equal, so no two
        // lcids share an instance through this map. Most keys get GregorianCultureCalendar with
        // argument 1. The exceptions are HijriCultureCalendar for 1, 101, 1025 and 1125,
        // ThaiCultureCalendar for 30 and 1054, and GregorianCultureCalendar with argument 12 for
        // 41 and 1065. Keys skipped in the sequence, such as 23 or 40, fall through to the default
        // in getFormatter.
        formatterCache.put(1, new HijriCultureCalendar());
        formatterCache.put(2, new GregorianCultureCalendar(1));
        formatterCache.put(3, new GregorianCultureCalendar(1));
        formatterCache.put(4, new GregorianCultureCalendar(1));
        formatterCache.put(5, new GregorianCultureCalendar(1));
        formatterCache.put(6, new GregorianCultureCalendar(1));
        formatterCache.put(7, new GregorianCultureCalendar(1));
        formatterCache.put(8, new GregorianCultureCalendar(1));
        formatterCache.put(9, new GregorianCultureCalendar(1));
        formatterCache.put(10, new GregorianCultureCalendar(1));
        formatterCache.put(11, new GregorianCultureCalendar(1));
        formatterCache.put(12, new GregorianCultureCalendar(1));
        formatterCache.put(13, new GregorianCultureCalendar(1));
        formatterCache.put(14, new GregorianCultureCalendar(1));
        formatterCache.put(15, new GregorianCultureCalendar(1));
        formatterCache.put(16, new GregorianCultureCalendar(1));
        formatterCache.put(17, new GregorianCultureCalendar(1));
        formatterCache.put(18, new GregorianCultureCalendar(1));
        formatterCache.put(19, new GregorianCultureCalendar(1));
        formatterCache.put(20, new GregorianCultureCalendar(1));
        formatterCache.put(21, new GregorianCultureCalendar(1));
        formatterCache.put(22, new GregorianCultureCalendar(1));
        formatterCache.put(24, new GregorianCultureCalendar(1));
        formatterCache.put(25, new GregorianCultureCalendar(1));
        formatterCache.put(26, new GregorianCultureCalendar(1));
        formatterCache.put(27, new GregorianCultureCalendar(1));
        formatterCache.put(28, new GregorianCultureCalendar(1));
        formatterCache.put(29, new GregorianCultureCalendar(1));
        // Keys 30 and 1054 are the only ones mapped to ThaiCultureCalendar, and each also has
        // ThaiCultureCalendar first in its chain below.
        formatterCache.put(30, new ThaiCultureCalendar());
        formatterCache.put(31, new GregorianCultureCalendar(1));
        formatterCache.put(32, new GregorianCultureCalendar(1));
        formatterCache.put(33, new GregorianCultureCalendar(1));
        formatterCache.put(34, new GregorianCultureCalendar(1));
        formatterCache.put(35, new GregorianCultureCalendar(1));
        formatterCache.put(36, new GregorianCultureCalendar(1));
        formatterCache.put(37, new GregorianCultureCalendar(1));
        formatterCache.put(38, new GregorianCultureCalendar(1));
        formatterCache.put(39, new GregorianCultureCalendar(1));
        formatterCache.put(41, new GregorianCultureCalendar(12));
        formatterCache.put(42, new GregorianCultureCalendar(1));
        formatterCache.put(43, new GregorianCultureCalendar(1));
        formatterCache.put(44, new GregorianCultureCalendar(1));
        formatterCache.put(45, new GregorianCultureCalendar(1));
        formatterCache.put(47, new GregorianCultureCalendar(1));
        formatterCache.put(54, new GregorianCultureCalendar(1));
        formatterCache.put(55, new GregorianCultureCalendar(1));
        formatterCache.put(56, new GregorianCultureCalendar(1));
        formatterCache.put(57, new GregorianCultureCalendar(1));
        formatterCache.put(62, new GregorianCultureCalendar(1));
        formatterCache.put(63, new GregorianCultureCalendar(1));
        formatterCache.put(64, new GregorianCultureCalendar(1));
        formatterCache.put(65, new GregorianCultureCalendar(1));
        formatterCache.put(67, new GregorianCultureCalendar(1));
        formatterCache.put(68, new GregorianCultureCalendar(1));
        formatterCache.put(70, new GregorianCultureCalendar(1));
        formatterCache.put(71, new GregorianCultureCalendar(1));
        formatterCache.put(73, new GregorianCultureCalendar(1));
        formatterCache.put(74, new GregorianCultureCalendar(1));
        formatterCache.put(75, new GregorianCultureCalendar(1));
        formatterCache.put(78, new GregorianCultureCalendar(1));
        formatterCache.put(79, new GregorianCultureCalendar(1));
        formatterCache.put(80, new GregorianCultureCalendar(1));
        formatterCache.put(86, new GregorianCultureCalendar(1));
        formatterCache.put(87, new GregorianCultureCalendar(1));
        formatterCache.put(90, new GregorianCultureCalendar(1));
        formatterCache.put(101, new HijriCultureCalendar());
        formatterCache.put(127, new GregorianCultureCalendar(1));
        formatterCache.put(1025, new HijriCultureCalendar());
        formatterCache.put(1026, new GregorianCultureCalendar(1));
        formatterCache.put(1027, new GregorianCultureCalendar(1));
        formatterCache.put(1028, new GregorianCultureCalendar(1));
        formatterCache.put(1029, new GregorianCultureCalendar(1));
        formatterCache.put(1030, new GregorianCultureCalendar(1));
        formatterCache.put(1031, new GregorianCultureCalendar(1));
        formatterCache.put(1032, new GregorianCultureCalendar(1));
        formatterCache.put(1033, new GregorianCultureCalendar(1));
        formatterCache.put(1035, new GregorianCultureCalendar(1));
        formatterCache.put(1036, new GregorianCultureCalendar(1));
        formatterCache.put(1037, new GregorianCultureCalendar(1));
        formatterCache.put(1038, new GregorianCultureCalendar(1));
        formatterCache.put(1039, new GregorianCultureCalendar(1));
        formatterCache.put(1040, new GregorianCultureCalendar(1));
        formatterCache.put(1041, new GregorianCultureCalendar(1));
        formatterCache.put(1042, new GregorianCultureCalendar(1));
        formatterCache.put(1043, new GregorianCultureCalendar(1));
        formatterCache.put(1044, new GregorianCultureCalendar(1));
        formatterCache.put(1045, new GregorianCultureCalendar(1));
        formatterCache.put(1046, new GregorianCultureCalendar(1));
        formatterCache.put(1048, new GregorianCultureCalendar(1));
        formatterCache.put(1049, new GregorianCultureCalendar(1));
        formatterCache.put(1050, new GregorianCultureCalendar(1));
        formatterCache.put(1051, new GregorianCultureCalendar(1));
        formatterCache.put(1052, new GregorianCultureCalendar(1));
        formatterCache.put(1053, new GregorianCultureCalendar(1));
        formatterCache.put(1054, new ThaiCultureCalendar());
        formatterCache.put(1055, new GregorianCultureCalendar(1));
        formatterCache.put(1056, new GregorianCultureCalendar(1));
        formatterCache.put(1057, new GregorianCultureCalendar(1));
        formatterCache.put(1058, new GregorianCultureCalendar(1));
        formatterCache.put(1059, new GregorianCultureCalendar(1));
        formatterCache.put(1060, new GregorianCultureCalendar(1));
        formatterCache.put(1061, new GregorianCultureCalendar(1));
        formatterCache.put(1062, new GregorianCultureCalendar(1));
        formatterCache.put(1063, new GregorianCultureCalendar(1));
        formatterCache.put(1065, new GregorianCultureCalendar(12));
        formatterCache.put(1066, new GregorianCultureCalendar(1));
        formatterCache.put(1067, new GregorianCultureCalendar(1));
        formatterCache.put(1068, new GregorianCultureCalendar(1));
        formatterCache.put(1069, new GregorianCultureCalendar(1));
        formatterCache.put(1071, new GregorianCultureCalendar(1));
        formatterCache.put(1078, new GregorianCultureCalendar(1));
        formatterCache.put(1079, new GregorianCultureCalendar(1));
        formatterCache.put(1080, new GregorianCultureCalendar(1));
        formatterCache.put(1081, new GregorianCultureCalendar(1));
        formatterCache.put(1086, new GregorianCultureCalendar(1));
        formatterCache.put(1087, new GregorianCultureCalendar(1));
        formatterCache.put(1088, new GregorianCultureCalendar(1));
        formatterCache.put(1089, new GregorianCultureCalendar(1));
        formatterCache.put(1091, new GregorianCultureCalendar(1));
        formatterCache.put(1092, new GregorianCultureCalendar(1));
        formatterCache.put(1094, new GregorianCultureCalendar(1));
        formatterCache.put(1095, new GregorianCultureCalendar(1));
        formatterCache.put(1097, new GregorianCultureCalendar(1));
        formatterCache.put(1098, new GregorianCultureCalendar(1));
        formatterCache.put(1099, new GregorianCultureCalendar(1));
        formatterCache.put(1102, new GregorianCultureCalendar(1));
        formatterCache.put(1103, new GregorianCultureCalendar(1));
        formatterCache.put(1104, new GregorianCultureCalendar(1));
        formatterCache.put(1110, new GregorianCultureCalendar(1));
        formatterCache.put(1111, new GregorianCultureCalendar(1));
        formatterCache.put(1114, new GregorianCultureCalendar(1));
        formatterCache.put(1125, new HijriCultureCalendar());
        formatterCache.put(2049, new GregorianCultureCalendar(1));
        formatterCache.put(2052, new GregorianCultureCalendar(1));
        formatterCache.put(2055, new GregorianCultureCalendar(1));
        formatterCache.put(2057, new GregorianCultureCalendar(1));
        formatterCache.put(2058, new GregorianCultureCalendar(1));
        formatterCache.put(2060, new GregorianCultureCalendar(1));
        formatterCache.put(2064, new GregorianCultureCalendar(1));
        formatterCache.put(2067, new GregorianCultureCalendar(1));
        formatterCache.put(2068, new GregorianCultureCalendar(1));
        formatterCache.put(2070, new GregorianCultureCalendar(1));
        formatterCache.put(2074, new GregorianCultureCalendar(1));
        formatterCache.put(2077, new GregorianCultureCalendar(1));
        formatterCache.put(2092, new GregorianCultureCalendar(1));
        formatterCache.put(2110, new GregorianCultureCalendar(1));
        formatterCache.put(2115, new GregorianCultureCalendar(1));
        formatterCache.put(3073, new GregorianCultureCalendar(1));
        formatterCache.put(3076, new GregorianCultureCalendar(1));
        formatterCache.put(3079, new GregorianCultureCalendar(1));
        formatterCache.put(3081, new GregorianCultureCalendar(1));
        formatterCache.put(3082, new GregorianCultureCalendar(1));
        formatterCache.put(3084, new GregorianCultureCalendar(1));
        formatterCache.put(3098, new GregorianCultureCalendar(1));
        formatterCache.put(4097, new GregorianCultureCalendar(1));
        formatterCache.put(4100, new GregorianCultureCalendar(1));
        formatterCache.put(4103, new GregorianCultureCalendar(1));
        formatterCache.put(4105, new GregorianCultureCalendar(1));
        formatterCache.put(4106, new GregorianCultureCalendar(1));
        formatterCache.put(4108, new GregorianCultureCalendar(1));
        formatterCache.put(5121, new GregorianCultureCalendar(1));
        formatterCache.put(5124, new GregorianCultureCalendar(1));
        formatterCache.put(5127, new GregorianCultureCalendar(1));
        formatterCache.put(5129, new GregorianCultureCalendar(1));
        formatterCache.put(5130, new GregorianCultureCalendar(1));
        formatterCache.put(5132, new GregorianCultureCalendar(1));
        formatterCache.put(6145, new GregorianCultureCalendar(1));
        formatterCache.put(6153, new GregorianCultureCalendar(1));
        formatterCache.put(6154, new GregorianCultureCalendar(1));
        formatterCache.put(6156, new GregorianCultureCalendar(1));
        formatterCache.put(7169, new GregorianCultureCalendar(1));
        formatterCache.put(7177, new GregorianCultureCalendar(1));
        formatterCache.put(7178, new GregorianCultureCalendar(1));
        formatterCache.put(8193, new GregorianCultureCalendar(1));
        formatterCache.put(8201, new GregorianCultureCalendar(1));
        formatterCache.put(8202, new GregorianCultureCalendar(1));
        formatterCache.put(9217, new GregorianCultureCalendar(1));
        formatterCache.put(9225, new GregorianCultureCalendar(1));
        formatterCache.put(9226, new GregorianCultureCalendar(1));
        formatterCache.put(10241, new GregorianCultureCalendar(1));
        formatterCache.put(10249, new GregorianCultureCalendar(1));
        formatterCache.put(10250, new GregorianCultureCalendar(1));
        formatterCache.put(11265, new GregorianCultureCalendar(1));
        formatterCache.put(11273, new GregorianCultureCalendar(1));
        formatterCache.put(11274, new GregorianCultureCalendar(1));
        formatterCache.put(12289, new GregorianCultureCalendar(1));
        formatterCache.put(12297, new GregorianCultureCalendar(1));
        formatterCache.put(12298, new GregorianCultureCalendar(1));
        formatterCache.put(13313, new GregorianCultureCalendar(1));
        formatterCache.put(13321, new GregorianCultureCalendar(1));
        formatterCache.put(13322, new GregorianCultureCalendar(1));
        formatterCache.put(14337, new GregorianCultureCalendar(1));
        formatterCache.put(14346, new GregorianCultureCalendar(1));
        formatterCache.put(15361, new GregorianCultureCalendar(1));
        formatterCache.put(15370, new GregorianCultureCalendar(1));
        formatterCache.put(16385, new GregorianCultureCalendar(1));
        formatterCache.put(16394, new GregorianCultureCalendar(1));
        formatterCache.put(17418, new GregorianCultureCalendar(1));
        formatterCache.put(18442, new GregorianCultureCalendar(1));
        formatterCache.put(19466, new GregorianCultureCalendar(1));
        formatterCache.put(20490, new GregorianCultureCalendar(1));
        formatterCache.put(31748, new GregorianCultureCalendar(1));
        formatterCache.put(31770, new GregorianCultureCalendar(1));
        // The puts from here on are not in ascending order. Insertion order has no effect on
        // HashMap lookups, but a repeated key would silently replace the value stored earlier.
        formatterCache.put(6203, new GregorianCultureCalendar(1));
        formatterCache.put(7194, new GregorianCultureCalendar(1));
        formatterCache.put(1077, new GregorianCultureCalendar(1));
        formatterCache.put(1076, new GregorianCultureCalendar(1));
        formatterCache.put(1122, new GregorianCultureCalendar(1));
        formatterCache.put(1074, new GregorianCultureCalendar(1));
        formatterCache.put(2107, new GregorianCultureCalendar(1));
        formatterCache.put(7227, new GregorianCultureCalendar(1));
        formatterCache.put(4122, new GregorianCultureCalendar(1));
        formatterCache.put(9275, new GregorianCultureCalendar(1));
        formatterCache.put(3179, new GregorianCultureCalendar(1));
        formatterCache.put(3131, new GregorianCultureCalendar(1));
        formatterCache.put(8251, new GregorianCultureCalendar(1));
        formatterCache.put(1106, new GregorianCultureCalendar(1));
        formatterCache.put(5146, new GregorianCultureCalendar(1));
        formatterCache.put(8218, new GregorianCultureCalendar(1));
        formatterCache.put(1124, new GregorianCultureCalendar(1));
        formatterCache.put(4155, new GregorianCultureCalendar(1));
        formatterCache.put(1146, new GregorianCultureCalendar(1));
        formatterCache.put(2141, new GregorianCultureCalendar(1));
        formatterCache.put(1153, new GregorianCultureCalendar(1));
        formatterCache.put(2155, new GregorianCultureCalendar(1));
        formatterCache.put(2108, new GregorianCultureCalendar(1));
        formatterCache.put(6170, new GregorianCultureCalendar(1));
        formatterCache.put(1148, new GregorianCultureCalendar(1));
        formatterCache.put(5179, new GregorianCultureCalendar(1));
        formatterCache.put(1134, new GregorianCultureCalendar(1));
        formatterCache.put(1132, new GregorianCultureCalendar(1));
        formatterCache.put(1131, new GregorianCultureCalendar(1));
        formatterCache.put(1083, new GregorianCultureCalendar(1));
        formatterCache.put(1082, new GregorianCultureCalendar(1));
        formatterCache.put(1047, new GregorianCultureCalendar(1));

        
        // Each chain keeps the calendar order written here, and getFormatterChain returns it
        // unchanged. For every lcid in these entries, the chain starts with a calendar of the same
        // class and argument as that lcid's formatterCache entry: 1 starts with
        // HijriCultureCalendar and 41 with GregorianCultureCalendar(12). When adding an lcid, keep
        // the two maps aligned in the same way so that getFormatter agrees with the head of
        // getFormatterChain.
        formatterChainCache.put(1, new CultureCalendar[] { new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(1), new GregorianCultureCalendar(12) });
        formatterChainCache.put(2, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(3, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(4, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(5, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(6, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(7, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(8, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        // Two-element chains of GregorianCultureCalendar(1) followed by
        // GregorianCultureCalendar(2) appear for 9, 1033 and several larger keys such as 2057,
        // 3081 and 31748.
        formatterChainCache.put(9, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(10, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(11, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(12, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        // Other calendar classes appear second in a few chains. HebrewCultureCalendar is second
        // for 13 and 1037. JapaneseCultureCalendar is second for 17 and 1041, and
        // KoreanCultureCalendar for 18 and 1042; in those four chains it is followed by
        // GregorianCultureCalendar(2).
        formatterChainCache.put(13, new CultureCalendar[] { new GregorianCultureCalendar(1), new HebrewCultureCalendar() });
        formatterChainCache.put(14, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(15, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(16, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(17, new CultureCalendar[] { new GregorianCultureCalendar(1), new JapaneseCultureCalendar(), new GregorianCultureCalendar(2) });
        formatterChainCache.put(18, new CultureCalendar[] { new GregorianCultureCalendar(1), new KoreanCultureCalendar(), new GregorianCultureCalendar(2) });
        formatterChainCache.put(19, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(20, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(21, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(22, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(24, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(25, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(26, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(27, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(28, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(29, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(30, new CultureCalendar[] { new ThaiCultureCalendar(), new GregorianCultureCalendar(1) });
        formatterChainCache.put(31, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(32, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(33, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(34, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(35, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(36, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(37, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(38, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(39, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        // 41 and 1065 have the same five-element chain: it starts with argument 12, has
        // HijriCultureCalendar fourth and ends with argument 11.
        formatterChainCache.put(41, new CultureCalendar[] { new GregorianCultureCalendar(12), new GregorianCultureCalendar(2), new GregorianCultureCalendar(1), new HijriCultureCalendar(), new GregorianCultureCalendar(11) });
        formatterChainCache.put(42, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(43, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(44, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(45, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(47, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(54, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(55, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(56, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(57, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(62, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(63, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(64, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(65, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(67, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(68, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(70, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(71, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(73, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(74, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(75, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(78, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(79, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(80, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(86, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(87, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(90, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(101, new CultureCalendar[] { new HijriCultureCalendar(), new GregorianCultureCalendar(1) });
        formatterChainCache.put(127, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        // 1025 has the only chain that opens with HijriCultureCalendar followed by
        // UmAlQuraCultureCalendar. Its seven elements match the longest chains in the map.
        formatterChainCache.put(1025, new CultureCalendar[] { new HijriCultureCalendar(), new UmAlQuraCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(1), new GregorianCultureCalendar(12) });
        formatterChainCache.put(1026, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1027, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        // TaiwanCultureCalendar occurs only in the chain for 1028, after the Gregorian calendars
        // with arguments 1 and 2.
        formatterChainCache.put(1028, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2), new TaiwanCultureCalendar() });
        formatterChainCache.put(1029, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1030, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1031, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1032, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1033, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(1035, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1036, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1037, new CultureCalendar[] { new GregorianCultureCalendar(1), new HebrewCultureCalendar() });
        formatterChainCache.put(1038, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1039, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1040, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1041, new CultureCalendar[] { new GregorianCultureCalendar(1), new JapaneseCultureCalendar(), new GregorianCultureCalendar(2) });
        formatterChainCache.put(1042, new CultureCalendar[] { new GregorianCultureCalendar(1), new KoreanCultureCalendar(), new GregorianCultureCalendar(2) });
        formatterChainCache.put(1043, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1044, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1045, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1046, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1048, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1049, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1050, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1051, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1052, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1053, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1054, new CultureCalendar[] { new ThaiCultureCalendar(), new GregorianCultureCalendar(1) });
        formatterChainCache.put(1055, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1056, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2), new HijriCultureCalendar() });
        formatterChainCache.put(1057, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1058, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1059, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1060, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1061, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1062, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1063, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1065, new CultureCalendar[] { new GregorianCultureCalendar(12), new GregorianCultureCalendar(2), new GregorianCultureCalendar(1), new HijriCultureCalendar(), new GregorianCultureCalendar(11) });
        formatterChainCache.put(1066, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1067, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1068, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1069, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1071, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1078, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1079, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1080, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1081, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1086, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1087, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1088, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1089, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1091, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1092, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1094, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1095, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1097, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1098, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1099, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1102, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1103, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1104, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1110, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1111, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1114, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1125, new CultureCalendar[] { new HijriCultureCalendar(), new GregorianCultureCalendar(1) });
        // Keys 2049 through 16385 in steps of 1024 have seven-element chains that start with
        // GregorianCultureCalendar(1). UmAlQuraCultureCalendar and HijriCultureCalendar follow in
        // an order that varies by key: UmAlQura comes first for 2049 and Hijri first for 4097. The
        // trailing Gregorian arguments (some mix of 2, 9, 10, 11 and 12) also differ between keys.
        formatterChainCache.put(2049, new CultureCalendar[] { new GregorianCultureCalendar(1), new UmAlQuraCultureCalendar(), new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(11), new GregorianCultureCalendar(12) });
        formatterChainCache.put(2052, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2055, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2057, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(2058, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2060, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2064, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2067, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2068, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2070, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2074, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2077, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2092, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2110, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2115, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(3073, new CultureCalendar[] { new GregorianCultureCalendar(1), new UmAlQuraCultureCalendar(), new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(12) });
        formatterChainCache.put(3076, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(3079, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(3081, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(3082, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(3084, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(3098, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(4097, new CultureCalendar[] { new GregorianCultureCalendar(1), new HijriCultureCalendar(), new UmAlQuraCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(12) });
        formatterChainCache.put(4100, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(4103, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(4105, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(4106, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(4108, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(5121, new CultureCalendar[] { new GregorianCultureCalendar(1), new HijriCultureCalendar(), new UmAlQuraCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(11) });
        formatterChainCache.put(5124, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(5127, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(5129, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(5130, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(5132, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(6145, new CultureCalendar[] { new GregorianCultureCalendar(1), new HijriCultureCalendar(), new UmAlQuraCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(11) });
        formatterChainCache.put(6153, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(6154, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(6156, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(7169, new CultureCalendar[] { new GregorianCultureCalendar(1), new HijriCultureCalendar(), new UmAlQuraCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(11) });
        formatterChainCache.put(7177, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(7178, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(8193, new CultureCalendar[] { new GregorianCultureCalendar(1), new HijriCultureCalendar(), new UmAlQuraCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(12) });
        formatterChainCache.put(8201, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(8202, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(9217, new CultureCalendar[] { new GregorianCultureCalendar(1), new UmAlQuraCultureCalendar(), new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(12) });
        formatterChainCache.put(9225, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(9226, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(10241, new CultureCalendar[] { new GregorianCultureCalendar(1), new UmAlQuraCultureCalendar(), new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(11), new GregorianCultureCalendar(12) });
        formatterChainCache.put(10249, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(10250, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(11265, new CultureCalendar[] { new GregorianCultureCalendar(1), new UmAlQuraCultureCalendar(), new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(11), new GregorianCultureCalendar(12) });
        formatterChainCache.put(11273, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(11274, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(12289, new CultureCalendar[] { new GregorianCultureCalendar(1), new UmAlQuraCultureCalendar(), new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(11), new GregorianCultureCalendar(12) });
        formatterChainCache.put(12297, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(12298, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(13313, new CultureCalendar[] { new GregorianCultureCalendar(1), new HijriCultureCalendar(), new UmAlQuraCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(12) });
        formatterChainCache.put(13321, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(13322, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(14337, new CultureCalendar[] { new GregorianCultureCalendar(1), new UmAlQuraCultureCalendar(), new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(12) });
        formatterChainCache.put(14346, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(15361, new CultureCalendar[] { new GregorianCultureCalendar(1), new UmAlQuraCultureCalendar(), new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(12) });
        formatterChainCache.put(15370, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(16385, new CultureCalendar[] { new GregorianCultureCalendar(1), new UmAlQuraCultureCalendar(), new HijriCultureCalendar(), new GregorianCultureCalendar(2), new GregorianCultureCalendar(9), new GregorianCultureCalendar(10), new GregorianCultureCalendar(12) });
        formatterChainCache.put(16394, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(17418, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(18442, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(19466, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(20490, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(31748, new CultureCalendar[] { new GregorianCultureCalendar(1), new GregorianCultureCalendar(2) });
        formatterChainCache.put(31770, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(6203, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(7194, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1077, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1076, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1122, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1074, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2107, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(7227, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(4122, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(9275, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(3179, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(3131, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(8251, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1106, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(5146, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(8218, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1124, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(4155, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1146, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2141, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1153, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2155, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(2108, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(6170, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1148, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(5179, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1134, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1132, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1131, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1083, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1082, new CultureCalendar[] { new GregorianCultureCalendar(1) });
        formatterChainCache.put(1047, new CultureCalendar[] { new GregorianCultureCalendar(1) });

        // Each small key points at 127 except 4, which points at itself, and 127 also points at
        // itself.
        parentLcidMap.put(1, 127);
        parentLcidMap.put(2, 127);
        parentLcidMap.put(3, 127);
        parentLcidMap.put(4, 4);
        parentLcidMap.put(5, 127);
        parentLcidMap.put(6, 127);
        parentLcidMap.put(7, 127);
        parentLcidMap.put(8, 127);
        parentLcidMap.put(9, 127);
        parentLcidMap.put(10, 127);
        parentLcidMap.put(11, 127);
        parentLcidMap.put(12, 127);
        parentLcidMap.put(13, 127);
        parentLcidMap.put(14, 127);
        parentLcidMap.put(15, 127);
        parentLcidMap.put(16, 127);
        parentLcidMap.put(17, 127);
        parentLcidMap.put(18, 127);
        parentLcidMap.put(19, 127);
        parentLcidMap.put(20, 127);
        parentLcidMap.put(21, 127);
        parentLcidMap.put(22, 127);
        parentLcidMap.put(24, 127);
        parentLcidMap.put(25, 127);
        parentLcidMap.put(26, 127);
        parentLcidMap.put(27, 127);
        parentLcidMap.put(28, 127);
        parentLcidMap.put(29, 127);
        parentLcidMap.put(30, 127);
        parentLcidMap.put(31, 127);
        parentLcidMap.put(32, 127);
        parentLcidMap.put(33, 127);
        parentLcidMap.put(34, 127);
        parentLcidMap.put(35, 127);
        parentLcidMap.put(36, 127);
        parentLcidMap.put(37, 127);
        parentLcidMap.put(38, 127);
        parentLcidMap.put(39, 127);
        parentLcidMap.put(41, 127);
        parentLcidMap.put(42, 127);
        parentLcidMap.put(43, 127);
        parentLcidMap.put(44, 127);
        parentLcidMap.put(45, 127);
        parentLcidMap.put(47, 127);
        parentLcidMap.put(54, 127);
        parentLcidMap.put(55, 127);
        parentLcidMap.put(56, 127);
        parentLcidMap.put(57, 127);
        parentLcidMap.put(62, 127);
        parentLcidMap.put(63, 127);
        parentLcidMap.put(64, 127);
        parentLcidMap.put(65, 127);
        parentLcidMap.put(67, 127);
        parentLcidMap.put(68, 127);
        parentLcidMap.put(70, 127);
        parentLcidMap.put(71, 127);
        parentLcidMap.put(73, 127);
        parentLcidMap.put(74, 127);
        parentLcidMap.put(75, 127);
        parentLcidMap.put(78, 127);
        parentLcidMap.put(79, 127);
        parentLcidMap.put(80, 127);
        parentLcidMap.put(86, 127);
        parentLcidMap.put(87, 127);
        parentLcidMap.put(90, 127);
        parentLcidMap.put(101, 127);
        parentLcidMap.put(127, 127);
        // For many of these keys the parent equals the key minus a multiple of 1024. For example,
        // 1025 gives 1 (1025 − 1024), 1065 gives 41, and 3082 gives 10 (3082 − 3·1024). The
        // explicit table is what counts, and the exceptions below do not follow the arithmetic.
        parentLcidMap.put(1025, 1);
        parentLcidMap.put(1026, 2);
        parentLcidMap.put(1027, 3);
        // 1028 points at 31748 instead of a small key. 31748 is its own parent further down, so
        // the chain 1028 → 31748 stops there and never reaches 127.
        parentLcidMap.put(1028, 31748);
        parentLcidMap.put(1029, 5);
        parentLcidMap.put(1030, 6);
        parentLcidMap.put(1031, 7);
        parentLcidMap.put(1032, 8);
        parentLcidMap.put(1033, 9);
        parentLcidMap.put(1035, 11);
        parentLcidMap.put(1036, 12);
        parentLcidMap.put(1037, 13);
        parentLcidMap.put(1038, 14);
        parentLcidMap.put(1039, 15);
        parentLcidMap.put(1040, 16);
        parentLcidMap.put(1041, 17);
        parentLcidMap.put(1042, 18);
        parentLcidMap.put(1043, 19);
        parentLcidMap.put(1044, 20);
        parentLcidMap.put(1045, 21);
        parentLcidMap.put(1046, 22);
        parentLcidMap.put(1048, 24);
        parentLcidMap.put(1049, 25);
        parentLcidMap.put(1050, 26);
        parentLcidMap.put(1051, 27);
        parentLcidMap.put(1052, 28);
        parentLcidMap.put(1053, 29);
        parentLcidMap.put(1054, 30);
        parentLcidMap.put(1055, 31);
        parentLcidMap.put(1056, 32);
        parentLcidMap.put(1057, 33);
        parentLcidMap.put(1058, 34);
        parentLcidMap.put(1059, 35);
        parentLcidMap.put(1060, 36);
        parentLcidMap.put(1061, 37);
        parentLcidMap.put(1062, 38);
        parentLcidMap.put(1063, 39);
        parentLcidMap.put(1065, 41);
        parentLcidMap.put(1066, 42);
        parentLcidMap.put(1067, 43);
        parentLcidMap.put(1068, 44);
        parentLcidMap.put(1069, 45);
        parentLcidMap.put(1071, 47);
        parentLcidMap.put(1078, 54);
        parentLcidMap.put(1079, 55);
        parentLcidMap.put(1080, 56);
        parentLcidMap.put(1081, 57);
        parentLcidMap.put(1086, 62);
        parentLcidMap.put(1087, 63);
        parentLcidMap.put(1088, 64);
        parentLcidMap.put(1089, 65);
        parentLcidMap.put(1091, 67);
        parentLcidMap.put(1092, 68);
        parentLcidMap.put(1094, 70);
        parentLcidMap.put(1095, 71);
        parentLcidMap.put(1097, 73);
        parentLcidMap.put(1098, 74);
        parentLcidMap.put(1099, 75);
        parentLcidMap.put(1102, 78);
        parentLcidMap.put(1103, 79);
        parentLcidMap.put(1104, 80);
        parentLcidMap.put(1110, 86);
        parentLcidMap.put(1111, 87);
        parentLcidMap.put(1114, 90);
        parentLcidMap.put(1125, 101);
        parentLcidMap.put(2049, 1);
        parentLcidMap.put(2052, 4);
        parentLcidMap.put(2055, 7);
        parentLcidMap.put(2057, 9);
        parentLcidMap.put(2058, 10);
        parentLcidMap.put(2060, 12);
        parentLcidMap.put(2064, 16);
        parentLcidMap.put(2067, 19);
        parentLcidMap.put(2068, 20);
        parentLcidMap.put(2070, 22);
        // 2074 and 3098 point at 31770, whose own parent is 127, so their chains run 2074 → 31770
        // → 127.
        parentLcidMap.put(2074, 31770);
        parentLcidMap.put(2077, 29);
        parentLcidMap.put(2092, 44);
        parentLcidMap.put(2110, 62);
        parentLcidMap.put(2115, 67);
        parentLcidMap.put(3073, 1);
        parentLcidMap.put(3076, 31748);
        parentLcidMap.put(3079, 7);
        parentLcidMap.put(3081, 9);
        parentLcidMap.put(3082, 10);
        parentLcidMap.put(3084, 12);
        parentLcidMap.put(3098, 31770);
        parentLcidMap.put(4097, 1);
        parentLcidMap.put(4100, 4);
        parentLcidMap.put(4103, 7);
        parentLcidMap.put(4105, 9);
        parentLcidMap.put(4106, 10);
        parentLcidMap.put(4108, 12);
        parentLcidMap.put(5121, 1);
        parentLcidMap.put(5124, 31748);
        parentLcidMap.put(5127, 7);
        parentLcidMap.put(5129, 9);
        parentLcidMap.put(5130, 10);
        parentLcidMap.put(5132, 12);
        parentLcidMap.put(6145, 1);
        parentLcidMap.put(6153, 9);
        parentLcidMap.put(6154, 10);
        parentLcidMap.put(6156, 12);
        parentLcidMap.put(7169, 1);
        parentLcidMap.put(7177, 9);
        parentLcidMap.put(7178, 10);
        parentLcidMap.put(8193, 1);
        parentLcidMap.put(8201, 9);
        parentLcidMap.put(8202, 10);
        parentLcidMap.put(9217, 1);
        parentLcidMap.put(9225, 9);
        parentLcidMap.put(9226, 10);
        parentLcidMap.put(10241, 1);
        parentLcidMap.put(10249, 9);
        parentLcidMap.put(10250, 10);
        parentLcidMap.put(11265, 1);
        parentLcidMap.put(11273, 9);
        parentLcidMap.put(11274, 10);
        parentLcidMap.put(12289, 1);
        parentLcidMap.put(12297, 9);
        parentLcidMap.put(12298, 10);
        parentLcidMap.put(13313, 1);
        parentLcidMap.put(13321, 9);
        parentLcidMap.put(13322, 10);
        parentLcidMap.put(14337, 1);
        parentLcidMap.put(14346, 10);
        parentLcidMap.put(15361, 1);
        parentLcidMap.put(15370, 10);
        parentLcidMap.put(16385, 1);
        parentLcidMap.put(16394, 10);
        parentLcidMap.put(17418, 10);
        parentLcidMap.put(18442, 10);
        parentLcidMap.put(19466, 10);
        parentLcidMap.put(20490, 10);
        parentLcidMap.put(31748, 31748);
        parentLcidMap.put(31770, 127);
        // Several keys from here on, such as 1118 and 2143, have no entry in formatterCache or
        // formatterChainCache. For them getFormatter and getFormatterChain return their Gregorian
        // defaults, while getParentLcid still answers.
        parentLcidMap.put(1118, 127);
        parentLcidMap.put(2143, 127);
        parentLcidMap.put(2141, 127);
        parentLcidMap.put(6203, 127);
        parentLcidMap.put(2128, 127);
        parentLcidMap.put(1169, 127);
        parentLcidMap.put(17417, 9);
        parentLcidMap.put(1164, 127);
        parentLcidMap.put(2117, 127);
        parentLcidMap.put(1160, 127);
        parentLcidMap.put(1159, 127);
        parentLcidMap.put(1158, 127);
        parentLcidMap.put(1157, 127);
        parentLcidMap.put(1156, 127);
        parentLcidMap.put(1155, 127);
        parentLcidMap.put(1154, 127);
        parentLcidMap.put(1153, 127);
        parentLcidMap.put(2108, 127);
        parentLcidMap.put(2107, 127);
        parentLcidMap.put(1150, 127);
        parentLcidMap.put(9275, 127);
        parentLcidMap.put(1148, 127);
        parentLcidMap.put(1146, 127);
        parentLcidMap.put(1144, 127);
        parentLcidMap.put(2094, 127);
        parentLcidMap.put(1136, 127);
        parentLcidMap.put(1135, 127);
        parentLcidMap.put(1134, 127);
        parentLcidMap.put(1133, 127);
        parentLcidMap.put(1132, 127);
        parentLcidMap.put(1131, 127);
        parentLcidMap.put(1130, 127);
        parentLcidMap.put(1128, 127);
        parentLcidMap.put(1124, 127);
        parentLcidMap.put(1123, 127);
        parentLcidMap.put(1122, 127);
        parentLcidMap.put(1121, 127);
        parentLcidMap.put(1083, 127);
        parentLcidMap.put(1117, 127);
        parentLcidMap.put(9242, 127);
        parentLcidMap.put(1115, 127);
        parentLcidMap.put(10266, 127);
        parentLcidMap.put(1108, 127);
        parentLcidMap.put(1107, 127);
        parentLcidMap.put(1106, 127);
        parentLcidMap.put(1105, 127);
        parentLcidMap.put(8251, 127);
        parentLcidMap.put(1101, 127);
        parentLcidMap.put(1100, 127);
        parentLcidMap.put(16393, 9);
        parentLcidMap.put(1096, 127);
        parentLcidMap.put(1093, 127);
        parentLcidMap.put(1090, 127);
        parentLcidMap.put(5146, 127);
        parentLcidMap.put(1082, 127);
        parentLcidMap.put(12314, 127);
        parentLcidMap.put(3131, 127);
        parentLcidMap.put(1077, 127);
        parentLcidMap.put(1076, 127);
        parentLcidMap.put(1074, 127);
        parentLcidMap.put(1070, 127);
        parentLcidMap.put(8218, 127);
        parentLcidMap.put(1064, 127);
        parentLcidMap.put(6170, 127);
        parentLcidMap.put(4155, 127);
        parentLcidMap.put(1047, 127);
        parentLcidMap.put(5179, 127);
        parentLcidMap.put(2155, 127);
        parentLcidMap.put(3179, 127);
        // 4122 is the only key in this later group whose parent is a small key other than 9, 10 or
        // 127; it points at 26.
        parentLcidMap.put(4122, 26);
        parentLcidMap.put(11290, 127);
        parentLcidMap.put(7227, 127);
        parentLcidMap.put(18441, 9);
        parentLcidMap.put(1152, 127);
        parentLcidMap.put(7194, 127);
        parentLcidMap.put(21514, 10);

        // Each key here maps to an lcid whose parent is that key again, so
        // getParentLcid(getSpecificLcid(k)) returns k for these entries. For example, 10 → 3082 →
        // 10, 4 → 2052 → 4 and 31770 → 2074 → 31770.
        specificLcidMap.put(1, 1025);
        specificLcidMap.put(2, 1026);
        specificLcidMap.put(3, 1027);
        specificLcidMap.put(4, 2052);
        specificLcidMap.put(5, 1029);
        specificLcidMap.put(6, 1030);
        specificLcidMap.put(7, 1031);
        specificLcidMap.put(8, 1032);
        specificLcidMap.put(9, 1033);
        specificLcidMap.put(10, 3082);
        specificLcidMap.put(11, 1035);
        specificLcidMap.put(12, 1036);
        specificLcidMap.put(13, 1037);
        specificLcidMap.put(14, 1038);
        specificLcidMap.put(15, 1039);
        specificLcidMap.put(16, 1040);
        specificLcidMap.put(17, 1041);
        specificLcidMap.put(18, 1042);
        specificLcidMap.put(19, 1043);
        specificLcidMap.put(20, 1044);
        specificLcidMap.put(21, 1045);
        specificLcidMap.put(22, 1046);
        specificLcidMap.put(24, 1048);
        specificLcidMap.put(25, 1049);
        specificLcidMap.put(26, 1050);
        specificLcidMap.put(27, 1051);
        specificLcidMap.put(28, 1052);
        specificLcidMap.put(29, 1053);
        specificLcidMap.put(30, 1054);
        specificLcidMap.put(31, 1055);
        specificLcidMap.put(32, 1056);
        specificLcidMap.put(33, 1057);
        specificLcidMap.put(34, 1058);
        specificLcidMap.put(35, 1059);
        specificLcidMap.put(36, 1060);
        specificLcidMap.put(37, 1061);
        specificLcidMap.put(38, 1062);
        specificLcidMap.put(39, 1063);
        specificLcidMap.put(41, 1065);
        specificLcidMap.put(42, 1066);
        specificLcidMap.put(43, 1067);
        specificLcidMap.put(44, 1068);
        specificLcidMap.put(45, 1069);
        specificLcidMap.put(47, 1071);
        specificLcidMap.put(54, 1078);
        specificLcidMap.put(55, 1079);
        specificLcidMap.put(56, 1080);
        specificLcidMap.put(57, 1081);
        specificLcidMap.put(62, 1086);
        specificLcidMap.put(63, 1087);
        specificLcidMap.put(64, 1088);
        specificLcidMap.put(65, 1089);
        specificLcidMap.put(67, 1091);
        specificLcidMap.put(68, 1092);
        specificLcidMap.put(70, 1094);
        specificLcidMap.put(71, 1095);
        specificLcidMap.put(73, 1097);
        specificLcidMap.put(74, 1098);
        specificLcidMap.put(75, 1099);
        specificLcidMap.put(78, 1102);
        specificLcidMap.put(79, 1103);
        specificLcidMap.put(80, 1104);
        specificLcidMap.put(86, 1110);
        specificLcidMap.put(87, 1111);
        specificLcidMap.put(90, 1114);
        specificLcidMap.put(101, 1125);
        // 31748 and 31770 are the only keys here above 101. 31748 maps to 3076 rather than 1028,
        // although both 3076 and 1028 have 31748 as their parent.
        specificLcidMap.put(31748, 3076);
        specificLcidMap.put(31770, 2074);
    }
  
    /**
     * Returns the parent recorded in parentLcidMap. The lcid must be a key of that map: for any
     * other value get returns null, and unboxing it to int throws NullPointerException. Because 4,
     * 127 and 31748 are their own parents, a loop that calls this until the value stops changing
     * ends for the entries in the map.
     */
    public static int getParentLcid(int lcid) {
        return parentLcidMap.get(lcid);
    }


    /**
     * Returns the value stored in specificLcidMap for a small lcid or for 31748 or 31770. Any
     * other argument, including 127 and every four-digit value, has no entry, and unboxing the
     * null result throws NullPointerException.
     */
    public static int getSpecificLcid(int lcid) {
        return specificLcidMap.get(lcid);
    }
    
    /**
     * Returns the culture for an lcid, parsing it from the packed resource on the first request
     * and taking it from cultureCache afterwards. The whole check, load and store sequence runs
     * inside one synchronized block, so two threads asking for the same lcid at once cause only
     * one load. In exchange, loading one culture blocks requests for every other lcid until it
     * finishes.
     */
    public static CultureData getCulture(int lcid) {
        synchronized (cultureCache) {            
            // containsKey, rather than a null test on get, decides whether to load. The two would
            // agree here because only non-null results are ever stored.
            if(!cultureCache.containsKey(lcid)) {
                CultureData cultureInfo = loadCulture(lcid);
                
                // Two failures arrive here as null: the resource has no entry for the lcid, or the
                // XML root is not CultureInfo. Both are reported as ResourceNotFoundException
                // naming lcid + ".xml", for example "1033.xml". Throwing before the put keeps
                // failures out of the cache, so a later call tries the load again.
                if(cultureInfo == null) throw new ResourceNotFoundException(lcid + ".xml");
                
                cultureCache.put(lcid, cultureInfo);                
            }
                
            // The get runs under the same lock as the put and always finds an entry, because the
            // branch above either stored one or threw.
            return cultureCache.get(lcid);
        }
    }

    /**
     * Looks up the entry named by the decimal lcid plus ".xml" (1033 gives "1033.xml") inside
     * patterns.dat, which is opened through ResourceLoader under the "System.Globalization" name.
     * ResourceLoader.open is called on every load, which happens only on a cache miss in
     * getCulture.
     */
    private static CultureData loadCulture(int lcid){
        PackedEntry file = PackedArchive.findEntry(ResourceLoader.open("System.Globalization", "patterns.dat"), lcid + ".xml");
        
        // An absent entry yields null without any parsing. Otherwise, parse failures surface from
        // parseXmlDocument as RuntimeException, and a wrong root tag comes back from
        // parseCultureInfo as null.
        return file == null ? null : parseCultureInfo(parseXmlDocument(file));
    }
    
    /**
     * Parses the entry's bytes as XML and returns the root element. Any exception from factory
     * setup, parser creation or parsing is wrapped in a RuntimeException, including a
     * ParserConfigurationException from an unsupported feature name. Callers up to getCulture
     * therefore see no checked exceptions.
     */
    private static Element parseXmlDocument(PackedEntry file){
        try {
            // A new factory is made for each document, so the feature settings below apply only to
            // this parse.
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // external entities are never resolved
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Loading of an external DTD is also switched off, using an Apache feature name. The
            // parser in use must recognise that name, otherwise setFeature throws and the load
            // fails through the catch below.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // With expansion off, entity references are kept as EntityReference nodes instead of
            // being replaced by their text.
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // The whole document is parsed into memory first, and only its root element is passed
            // on to parseCultureInfo.
            Document document = documentBuilder.parse(file.getContent().toInputStream());
            return document.getDocumentElement();
        }catch(Exception ex)
        {
            // The original exception is kept as the cause, so its message and stack trace stay
            // available to whoever catches this.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Copies the root CultureInfo element into a new CultureData. Name, LCID and IsNeutralCulture
     * come from attributes. For a culture that is not neutral, the direct child elements
     * DateTimeFormat and NumberFormat go to their helpers, and any other child is ignored. A root
     * with any other tag returns null, which getCulture reports as a missing resource.
     */
    private static CultureData parseCultureInfo(Element node){
        // The tag test is exact and case-sensitive, comparing the full qualified name with
        // String.equals.
        if(node.getTagName().equals("CultureInfo")) {            
            CultureData cultureInfo = new CultureData();
            cultureInfo.name = node.getAttribute("Name");
            // The LCID attribute is parsed as a decimal int, and text that isn't one throws
            // NumberFormatException out of getCulture with nothing cached. The stored lcid comes
            // from the file, not from the number getCulture was asked for.
            cultureInfo.lcid = Integer.parseInt(node.getAttribute("LCID"));
            // Boolean.parseBoolean yields true only for the text true in any letter case. Any
            // other attribute text marks the culture as not neutral, so its formats are parsed
            // below.
            cultureInfo.isNeutralCulture = Boolean.parseBoolean(node.getAttribute("IsNeutralCulture"));

            // Neutral cultures skip both format sections, so their dateTimeFormat and numberFormat
            // keep whatever values a new CultureData starts with.
            if(!cultureInfo.isNeutralCulture) {
                NodeList nodes = node.getChildNodes();

                // Only direct children are scanned. If a section appears twice, the later one
                // overwrites the earlier; if a section is absent, the field keeps its initial
                // value.
                for(int i = 0; i < nodes.getLength(); i++) {
                    Node child = nodes.item(i);

                    // The casts to Element are valid only because of this ELEMENT_NODE test; text
                    // and comment nodes between elements fail it and are skipped.
                    if(child.getNodeType() == Node.ELEMENT_NODE){
                        if(((Element)child).getTagName().equals("DateTimeFormat"))
                            cultureInfo.dateTimeFormat = parseDateTimeFormat((Element)child);
                        else if(((Element)child).getTagName().equals("NumberFormat"))
                            cultureInfo.numberFormat = parseNumberFormat((Element)child);                    
                    }
                }
            }

            return cultureInfo;                
        }

        return null;
    }

    /**
     * Reads a NumberFormat element into a NumberFormatData. The object filled is the numberFormat
     * of a throwaway CultureData, so its starting values come from CultureData, and the fields
     * assigned below are then overwritten from the XML. Scalars come from getElementText and lists
     * from getElementTexts or getElementInts. Each named element must exist under node, because an
     * absent one reaches getNodeText as null and throws NullPointerException.
     */
    private static NumberFormatData parseNumberFormat(Element node)
    {
        CultureData cultureInfo = new CultureData();
        NumberFormatData numberFormatInfo = cultureInfo.numberFormat;
        
        // Digit counts and pattern numbers are parsed with Integer.parseInt. An element with no
        // child text reaches parseInt as StringHelper.StringHelperConst, and any text that isn't a
        // decimal integer throws NumberFormatException out of getCulture.
        numberFormatInfo.currencyDecimalDigits = Integer.parseInt(getElementText(node, "CurrencyDecimalDigits"));
        numberFormatInfo.currencyDecimalSeparator = getElementText(node, "CurrencyDecimalSeparator");
        numberFormatInfo.currencyGroupSeparator = getElementText(node, "CurrencyGroupSeparator");
        numberFormatInfo.currencyNegativePattern = Integer.parseInt(getElementText(node, "CurrencyNegativePattern"));
        numberFormatInfo.currencyPositivePattern = Integer.parseInt(getElementText(node, "CurrencyPositivePattern"));
        // String values keep the element text exactly, including surrounding whitespace, because
        // getNodeText does no trimming; a separator written as a single space stays one space.
        numberFormatInfo.currencySymbol = getElementText(node, "CurrencySymbol");

        // Number, percent and currency sections each carry their own separators and digit counts,
        // and nothing here checks that they agree with one another.
        numberFormatInfo.numberDecimalDigits = Integer.parseInt(getElementText(node, "NumberDecimalDigits"));
        numberFormatInfo.numberDecimalSeparator = getElementText(node, "NumberDecimalSeparator");
        numberFormatInfo.numberGroupSeparator = getElementText(node, "NumberGroupSeparator");
        numberFormatInfo.numberNegativePattern = Integer.parseInt(getElementText(node, "NumberNegativePattern"));

        numberFormatInfo.percentDecimalDigits = Integer.parseInt(getElementText(node, "PercentDecimalDigits"));
        numberFormatInfo.percentDecimalSeparator = getElementText(node, "PercentDecimalSeparator");
        numberFormatInfo.percentGroupSeparator = getElementText(node, "PercentGroupSeparator");
        numberFormatInfo.percentNegativePattern = Integer.parseInt(getElementText(node, "PercentNegativePattern"));
        numberFormatInfo.percentPositivePattern = Integer.parseInt(getElementText(node, "PercentPositivePattern"));
        numberFormatInfo.percentSymbol = getElementText(node, "PercentSymbol");

        // The special symbols are read the same way as the separators, as the raw text of the
        // first child.
        numberFormatInfo.nanSymbol = getElementText(node, "NaNSymbol");
        numberFormatInfo.negativeInfinitySymbol = getElementText(node, "NegativeInfinitySymbol");
        numberFormatInfo.positiveInfinitySymbol = getElementText(node, "PositiveInfinitySymbol");
        numberFormatInfo.negativeSign = getElementText(node, "NegativeSign");
        numberFormatInfo.positiveSign = getElementText(node, "PositiveSign");
        numberFormatInfo.perMilleSymbol = getElementText(node, "PerMilleSymbol");

        // Native digits keep document order, so index 0 of the array holds the first NativeDigit
        // listed.
        numberFormatInfo.nativeDigits = getElementTexts(node, "NativeDigits/NativeDigit");
        // Group sizes keep document order; for example, NumberGroupSize children 3 and 2 give {3,
        // 2}.
        numberFormatInfo.numberGroupSizes = getElementInts(node, "NumberGroupSizes/NumberGroupSize");
        numberFormatInfo.numberGroupSizes = getElementInts(node, "NumberGroupSizes/NumberGroupSize");
        // Percent and currency group sizes are read the same way from their own containers, each
        // located by its first occurrence anywhere under node.
        numberFormatInfo.percentGroupSizes = getElementInts(node, "PercentGroupSizes/PercentGroupSize");
        numberFormatInfo.currencyGroupSizes = getElementInts(node, "CurrencyGroupSizes/CurrencyGroupSize");

        return numberFormatInfo;
    }

    /**
     * Reads a DateTimeFormat element into the DateTimeFormatData of a fresh CultureData, in the
     * same way parseNumberFormat does. Single values come from the first matching descendant via
     * getElementText, name lists from getElementTexts, and the standard patterns from
     * getFormatPatterns, which groups them by format letter. Every element named here must be
     * present, or a null node reaches getNodeText or getChildNodes and throws
     * NullPointerException.
     */
    private static DateTimeFormatData parseDateTimeFormat(Element node){
        CultureData cultureInfo = new CultureData();
        DateTimeFormatData dateTimeFormatInfo = cultureInfo.dateTimeFormat;
        
        // FirstDayOfWeek and CalendarWeekRule are stored as plain ints parsed from text. No range
        // check is made here, so any integer in the file passes through.
        dateTimeFormatInfo.firstDayOfWeek = Integer.parseInt(getElementText(node,"FirstDayOfWeek"));
        dateTimeFormatInfo.calendarWeekRule = Integer.parseInt(getElementText(node,"CalendarWeekRule"));

        // getElementsByTagName searches all descendants, so the first EraNames element anywhere
        // below node is used, even one nested inside another section.
        dateTimeFormatInfo.eraNames = getElementTexts(node,"EraNames/EraName");
        dateTimeFormatInfo.abbreviatedEraNames = getElementTexts(node,"AbbreviatedEraNames/AbbreviatedEraName");
        dateTimeFormatInfo.abbreviatedDayNames = getElementTexts(node,"AbbreviatedDayNames/AbbreviatedDayName");

        // Each name array holds exactly as many entries as the file lists; nothing here pads the
        // arrays or checks their length.
        dateTimeFormatInfo.abbreviatedMonthGenitiveNames = getElementTexts(node,"AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
        dateTimeFormatInfo.abbreviatedMonthNames = getElementTexts(node,"AbbreviatedMonthNames/AbbreviatedMonthName");
        dateTimeFormatInfo.dayNames = getElementTexts(node,"DayNames/DayName");
        dateTimeFormatInfo.monthGenitiveNames = getElementTexts(node,"MonthGenitiveNames/MonthGenitiveName");
        dateTimeFormatInfo.monthNames = getElementTexts(node,"MonthNames/MonthName");
        dateTimeFormatInfo.shortestDayNames = getElementTexts(node,"ShortestDayNames/ShortestDayName");
        // The AM and PM designators and the separators are taken verbatim from the first matching
        // element; an empty element yields StringHelper.StringHelperConst.
        dateTimeFormatInfo.amDesignator = getElementText(node,"AMDesignator");
        dateTimeFormatInfo.pmDesignator = getElementText(node,"PMDesignator");
        dateTimeFormatInfo.dateSeparator = getElementText(node,"DateSeparator");
        dateTimeFormatInfo.timeSeparator = getElementText(node,"TimeSeparator");
        // Pattern strings are stored as written, and their format letters are not parsed or
        // validated here.
        dateTimeFormatInfo.fullDateTimePattern = getElementText(node,"FullDateTimePattern");
        dateTimeFormatInfo.longDatePattern = getElementText(node,"LongDatePattern");
        dateTimeFormatInfo.longTimePattern = getElementText(node,"LongTimePattern");
        dateTimeFormatInfo.shortDatePattern = getElementText(node,"ShortDatePattern");
        dateTimeFormatInfo.shortTimePattern = getElementText(node,"ShortTimePattern");
        // The RFC1123, sortable and universal sortable patterns are read from each culture's file
        // like the others, so this code supplies no fixed value for them.
        dateTimeFormatInfo.rfc1123Pattern = getElementText(node,"RFC1123Pattern");
        dateTimeFormatInfo.sortableDateTimePattern = getElementText(node,"SortableDateTimePattern");
        dateTimeFormatInfo.universalSortableDateTimePattern = getElementText(node,"UniversalSortableDateTimePattern");
        dateTimeFormatInfo.monthDayPattern = getElementText(node,"MonthDayPattern");
        dateTimeFormatInfo.yearMonthPattern = getElementText(node,"YearMonthPattern");
        // AllDateTimePatterns keeps its DateTimePattern children as one flat array, unlike
        // allStandardDateTimePatterns below, which groups them by letter.
        dateTimeFormatInfo.allDateTimePatterns = getElementTexts(node,"AllDateTimePatterns/DateTimePattern");
        // The three-part path names the container, the per-format element that carries a Format
        // attribute, and the pattern elements inside each of those.
        dateTimeFormatInfo.allStandardDateTimePatterns =
            getFormatPatterns(
                node,
                "AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern"
            );

        return dateTimeFormatInfo;
    }

    /**
     * Returns the text of the first element called name anywhere below root, in document order,
     * whether it is a direct child or nested deeper. When nothing matches, item(0) returns null
     * and getNodeText throws NullPointerException.
     */
    private static String getElementText(Element root, String name){
        return getNodeText(root.getElementsByTagName(name).item(0));
    }

    /**
     * Collects child element texts for a two-part path. The first part picks a container by its
     * first occurrence anywhere under root, and the second part filters that container's direct
     * children by tag. For
     * <MonthNames><MonthName>a</MonthName><MonthName>b</MonthName></MonthNames> and path
     * MonthNames/MonthName, the result is {"a", "b"}. A container with no matching children gives
     * an empty array; an absent container gives a null node and a NullPointerException.
     */
    private static String[] getElementTexts(Element root, String path) {
        // Only pieces 0 and 1 of the split path are read, so the split must yield at least two
        // pieces, and any further pieces are ignored.
        String[] localNames = StringHelper.split(path, '/');
        List<String> values = new ArrayList<String>();
        
        // item(0) takes the first container in document order; any later container with the same
        // tag under root is ignored.
        Node parentNode = root.getElementsByTagName(localNames[0]).item(0);
        
        NodeList child = parentNode.getChildNodes();
        
        for(int i = 0; i < child.getLength(); i++) {
            Node childNode = child.item(i);
            
            // Text nodes, comments and elements with another tag are skipped, and matches are
            // added in document order.
            if(childNode.getNodeType() == Node.ELEMENT_NODE &&
                ((Element)childNode).getTagName().equals(localNames[1]))
                values.add(getNodeText(childNode));
        }
        
        // toArray with a zero-length array returns a new String[] sized to the list.
        return values.toArray(new String[0]);
    }

    /**
     * Walks the container the same way as getElementTexts, but parses each matching child's text
     * as an int. Text with padding or non-digits, such as " 3", throws NumberFormatException,
     * because getNodeText does not trim.
     */
    private static int[] getElementInts(Element root, String path)
    {
        String[] localNames = StringHelper.split(path, '/');
        
        List<Integer> values = new ArrayList<Integer>();
                
        Node parentNode = root.getElementsByTagName(localNames[0]).item(0);
        
        // Only direct children of the first container are scanned, so deeper elements with the
        // same tag are not counted.
        NodeList child = parentNode.getChildNodes();
        
        for(int i = 0; i < child.getLength(); i++) {
            Node childNode = child.item(i);
            
            if(childNode.getNodeType() == Node.ELEMENT_NODE &&
                    ((Element)childNode).getTagName().equals(localNames[1]))
                values.add(Integer.parseInt(getNodeText(childNode)));
        }
        
        // The boxed values are copied into a primitive array of the same size. j advances once per
        // value, so order is kept: the list [3, 2] becomes {3, 2}.
        int[] array = new int[values.size()];
        
        int j = 0;
        for(Integer value : values){
            array[j++] = value;
        }
        
        return array;
    }

    /**
     * Builds a map from format letter to the pattern strings listed for it, for a three-part path
     * of container, group and item. The container is the first matching descendant of root. Each
     * direct group child gives a key from the first character of its Format attribute and a value
     * array from the texts of its direct item children. For <StandardDateTimePattern Format="d">
     * holding DateTimePattern elements x and y, the map gets 'd' → {"x", "y"}.
     */
    private static HashMap<Character, String[]> getFormatPatterns(Element root, String path) {
        HashMap<Character, String[]> formatPatterns = new HashMap<Character, String[]>();

        String[] localNames = StringHelper.split(path, '/');

        // An absent container makes rootNode null, and getChildNodes then throws
        // NullPointerException, as in the other list helpers.
        Node rootNode = root.getElementsByTagName(localNames[0]).item(0);

        NodeList nodes = rootNode.getChildNodes();

        for(int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);

            // A group is taken only when it is an element whose tag equals the second path piece;
            // its Format attribute then supplies the key.
            if( node.getNodeType() == Node.ELEMENT_NODE &&
                ((Element)node).getTagName().equals(localNames[1]) &&
                ((Element)node).getAttribute("Format") != null
            ){
                List<String> values = new ArrayList<String>();

                // Only the first character of Format becomes the key. Groups whose Format values
                // share a first character, or repeat one, land on the same key, and at the put
                // below the later group's array replaces the earlier one.
                Character format = ((Element)node).getAttribute("Format").charAt(0);

                // Items are taken only from this group's direct children, so one group's patterns
                // never appear in another letter's array.
                NodeList childs = node.getChildNodes();

                for(int j = 0; j < childs.getLength(); j++){
                    Node childNode = childs.item(j);


                    // getTagName gives the qualified name, including any prefix, so an item
                    // written with a prefix would not equal the plain name from the path.
                    if( childNode.getNodeType() == Node.ELEMENT_NODE &&
                        ((Element)childNode).getTagName().equals(localNames[2])) {
                        values.add(getNodeText(childNode));
                    }
                }

                // A group with no matching items still gets an entry, holding an empty array.
                formatPatterns.put(format, values.toArray(new String[0]));
            }

        }

        // The result is a plain HashMap, so iterating it follows no particular letter order;
        // lookups by letter are unaffected.
        return formatPatterns;
    }

    /**
     * Returns the value of the node's first child, which is the text when an element holds only
     * plain text. Only the first child is read, so text split across several child nodes yields
     * just its first piece. A first child that is itself an element gives that element's node
     * value, which DOM defines as null. A node with no children yields
     * StringHelper.StringHelperConst, and the node itself must not be null.
     */
    private static String getNodeText(Node node){
        Node child = node.getFirstChild();

        return child == null ? StringHelper.StringHelperConst : child.getNodeValue();
    }

    /**
     * Returns the calendar stored for the lcid, or a new GregorianCultureCalendar from its
     * no-argument constructor when the lcid has no entry, such as 23 or 1118. A mapped lcid
     * returns the same shared instance on every call, while an unmapped one gets a new object each
     * time. The lookup takes no lock; formatterCache is written only in the static initializer,
     * which finishes before any call can reach this method.
     */
    public static CultureCalendar getFormatter(int lcid) {
        if(formatterCache.containsKey(lcid)) {
            return formatterCache.get(lcid);
        }


        return new GregorianCultureCalendar();
    }

    /**
     * Returns the ordered calendar array for the lcid. For example, 17 gives
     * GregorianCultureCalendar(1), JapaneseCultureCalendar and GregorianCultureCalendar(2), in
     * that order, and every caller gets the same stored array. As in getFormatter, no lock is
     * taken because the map is only filled during class initialization.
     */
    public static CultureCalendar[] getFormatterChain(int lcid) {
        if(formatterChainCache.containsKey(lcid)) {
            return formatterChainCache.get(lcid);
        }


        // An lcid with no entry gets a one-element array with a default GregorianCultureCalendar,
        // built anew on every call, so unlike mapped results it is not shared between callers.
        return new CultureCalendar[] { new GregorianCultureCalendar() };
    }
    
}
