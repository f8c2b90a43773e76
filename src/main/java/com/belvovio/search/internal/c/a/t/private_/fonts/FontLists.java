/*
 * Groups font family names into static arrays, one per script or purpose, for code in the same
 * package to pick candidates from. Most lists are literal, but defaultFontName is built during
 * class initialization from TiffOptions.defaultFont().getFamily(). So the first use of any field
 * here runs that call, and if it throws, the whole class fails to load. The arrays are final
 * references, but any class in the package can still change their elements, and one name may sit
 * in several lists.
 */
package com.belvovio.search.internal.c.a.t.private_.fonts;

import com.belvovio.search.internal.c.a.t.private_.paint.TiffOptions;

/**
 * Font family names grouped by script or purpose.
 */
public class FontLists {

    // Symbol fonts
    static final String[] symbolFonts = { "Wingdings", "Webdings",
            "Wingdings 2", "Wingdings 3", "Symbol", "Marlett", "MT Extra" };

    // CJK fonts
    static final String[] cjkFonts = { "MS UI Gothic", "MS Gothic", "SimSun", "MingLiU" };
    static final String[] cjkExtBFonts = { "SimSun-ExtB", "MingLiU-ExtB",
            "MingLiU_HKSCS-ExtB", "PMingLiU-ExtB" };

    // Arabic fonts
    static final String[] generalFonts = { "Microsoft Sans Serif", "Arial",
            "Simplified Arabic", "Traditional Arabic", "Microsoft Uighur",
            "Arabic Typesetting", "Urdu Typessetting", "Tahoma", "Aldhabi",
            "Andalus", "Times New Roman" };

    // Thai fonts
    static final String[] thaiFonts = { "Microsoft Sans Serif", "Tahoma",
            "Leelawadee", "Cordia New", "Browallia New", "Angsana New" };

    // Generic families
    static final String[] genericFamilies = { "SansSerif", "Serif",
            "Monospaced", "DialogInput", "Dialog" };

    // Indic scripts
    static final String[] devanagariFonts = { "Mangal", "Aparajita",
            "Nirmala UI", "Utsaah" };
    /**
     * Several script groups hold a single name but still use String[], so they share the type of
     * the longer lists.
     */
    static final String[] tamilFonts = { "Latha" };
    static final String[] teluguFonts = { "Gautami" };
    static final String[] tibetanFonts = { "Microsoft Himalaya" };
    static final String[] mongolianFonts = { "Mongolian Baiti" };
    static final String[] ethiopicFonts = { "Nyala" };
    static final String[] syriacFonts = { "Estrangelo Edessa" };
    static final String[] thaanaFonts = { "MV Boli" };
    static final String[] armenianFonts = { "Sylfaen" };
    /**
     * Same content as armenianFonts but a separate array, so writing to one does not change the
     * other.
     */
    static final String[] georgianFonts = { "Sylfaen" };

    static final String[] modernLatinFonts = { "Segoe UI", "Calibri",
            "Consolas", "Cambria", "Cambria Math" };
    /**
     * Mixes installed family names with the Java logical names Dialog, Serif, SansSerif and
     * Monospaced.
     */
    static final String[] latinFallbackFonts = { "Calibri", "Dialog",
            "Microsoft Sans Serif", "Cambria Math", "Segoe UI Light",
            "Segoe UI", "Serif", "SansSerif", "Cambria", "Monospaced" };

    // Southeast Asian
    static final String[] laoFonts = { "DokChampa" };
    static final String[] khmerFonts = { "DaunPenh", "MoolBoran", "Khmer UI" };

    static final String[] cjkSansFonts = { "MS UI Gothic", "MS Gothic",
            "Meiryo UI", "Arial Unicode MS", "Microsoft YaHei",
            "SimHei", "MingLiU" };
    /**
     * Holds the same names as cjkSansFonts in the same order, minus that list's second and last
     * entries.
     */
    static final String[] cjkGothicFonts = { "MS UI Gothic", "Meiryo UI",
            "Arial Unicode MS", "Microsoft YaHei", "SimHei" };

    static final String[] yiFonts = { "Microsoft Yi Baiti" };
    static final String[] cherokeeFonts = { "Plantagenet Cherokee" };
    static final String[] canadianFonts = { "Euphemia" };

    // Korean
    static final String[] hangulFonts = { "SansSerif", "Monospaced",
            "Dialog", "Gulim" };

    // Japanese
    static final String[] japaneseFonts = { "MS Gothic", "MS UI Gothic",
            "MS PGothic", "Arial Unicode MS", "Times New Roman" };

    // Indic scripts (extended)
    static final String[] bengaliFonts = { "Vrinda" };
    /**
     * Each of these Indic groups holds one family name.
     */
    static final String[] gujaratiFonts = { "Shruti" };
    static final String[] kannadaFonts = { "Tunga" };
    static final String[] malayalamFonts = { "Kartika" };
    static final String[] oriyaFonts = { "Kalinga" };
    static final String[] sinhalaFonts = { "Iskoola Pota" };

    // Korean
    static final String[] koreanFonts = { "Gulim", "SansSerif",
            "Monospaced", "Dialog" };

    /**
     * Starts with two of the names in cjkExtBFonts, then lists only Java logical families.
     */
    static final String[] mixedFallbackFonts = { "SimSun-ExtB", "PMingLiU-ExtB",
            "Serif", "SansSerif", "DialogInput", "Monospaced" };

    // Japanese Gothic
    static final String[] japaneseGothicFonts = { "MS Gothic", "MS PGothic",
            "MS UI Gothic" };

    // Default font name retrieved from TiffOptions at class-load time
    static final String[] defaultFontName = new String[] {
            TiffOptions.defaultFont().getFamily() };

    /**
     * Its single name also appears in cjkSansFonts, cjkGothicFonts and japaneseFonts.
     */
    static final String[] arialUnicodeFonts = { "Arial Unicode MS" };
}
