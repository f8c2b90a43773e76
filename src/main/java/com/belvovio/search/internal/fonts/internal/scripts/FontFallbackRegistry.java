/*
 * Builds, once per singleton, a table of candidate AWT fonts for each writing system, and supplies
 * the Unicode ranges that tell which systems a text uses. The constructor fills name rows from
 * FontNameTables in Script ordinal order, plus a final default row. It then turns each row into
 * 10-point fonts. A row where no font is found by name or covers the script's sample code points
 * is replaced by every provider family that does. FontHelper reads getFonts and getFontNames with
 * one shared index and calls getUnicodeRanges to pick a fallback for text a font cannot show.
 */
package com.belvovio.search.internal.fonts.internal.scripts;

import com.belvovio.search.internal.c.a.i.internal.graphics.FontFamily;
import com.belvovio.search.internal.external.drawing.imaging.internal.providers.DefaultFontProvider;
import com.belvovio.search.internal.external.drawing.imaging.internal.providers.FontFamilyProvider;
import com.belvovio.search.internal.external.drawing.imaging.internal.utils.FontFactory;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/// <summary>
/// Fonts for language and scripts
/// </summary>
public class FontFallbackRegistry
{
	/**
	 * Every font in this class is created through this provider, and createFallbackFonts scans its
	 * family list, so it decides which fonts can end up in the table.
	 */
	private static FontFamilyProvider fontProvider = new DefaultFontProvider();
	/**
	 * Set by the first getInstance call; FontHelper reaches the font table only through it.
	 */
	private static FontFallbackRegistry instance = null;
	
	/**
	 * Read by getSizeScale; a script without an entry scales by 1.0.
	 */
	private Map<Script, Float> sizeScales = new HashMap<Script, Float>();
	/**
	 * Row k belongs to the Script with ordinal k; the extra last row holds the default names.
	 */
	private String[][] fontNames = null;
    /**
     * Row-for-row partner of fontNames; a row may differ in length from its name row when it was
     * replaced by provider families.
     */
    private Font[][] fonts = null;
    
    /**
     * Private so instances come only from getInstance; the whole table, including any
     * provider-wide family scan, is built during construction.
     */
    private FontFallbackRegistry()
    {
        initialize();
    }

    public static FontFallbackRegistry getInstance()
    {
        // Created lazily; once set, the same object and its arrays go to every caller.
        if (instance == null)
        {
            instance = new FontFallbackRegistry();
        }

        return instance;
    }

    /// <summary>
    /// Initialize Font families
    /// </summary>
    private void initialize()
    {
    	// Row order must match Script's declaration order. createFonts looks rows up by
    	// script.ordinal(), and FontHelper pairs fonts[i] with fontNames[i] and
    	// Script.values()[i]. A script added here at a different position than in the enum would
    	// shift every later row onto the wrong script.
    	fontNames = new String[][] {
            getCjkFontNames(),
            getArabicFontNames(),
            getThaiFontNames(),

            getHindiFontNames(),
            getTamilFontNames(),
            getTeluguFontNames(),

            getTibetFontNames(),
            getMongolFontNames(),
            getEthiopicFontNames(),

            getSyriacFontNames(),
            getThaanaFontNames(),
            getArmenianFontNames(),
            getGeorgianFontNames(),

            getSuperscriptFontNames(),
            getSubscriptFontNames(),
            getLaoFontNames(),
            getKhmerFontNames(),
            getThaiExtraFontNames(),

            getHiraganaFontNames(),
            getKatakanaFontNames(),
            getYiFontNames(),
            getCherokeeFontNames(),
            getCanadianAboriginalFontNames(),
            getHangulJamoFontNames(),
            getFullwidthFontNames(),

            getBengaliFontNames(),
            getGujaratiFontNames(),
            getKannadaFontNames(),
            getMalayalamFontNames(),
            getOriyaFontNames(),
            getSinhalaFontNames(),
            getHangulSyllablesFontNames(),

            getHighAndLowSurrogatesFontNames(),
            getLatinFontNames(),
            getDefaultFontNames()
        };

        // Must follow the fontNames assignment because createFonts reads it; the trailing
        // createFonts(null) maps to the default row, giving both arrays 35 rows in the same order.
        fonts = new Font[][] {
            createFonts(Script.CJK),
            createFonts(Script.ARABIC),
            createFonts(Script.THAI),

            createFonts(Script.HINDI),
            createFonts(Script.TAMIL),
            createFonts(Script.TELUGU),

            createFonts(Script.TIBET),
            createFonts(Script.MONGOL),
            createFonts(Script.ETHIOPIC),

            createFonts(Script.SYRIAC),
            createFonts(Script.THAANA),
            createFonts(Script.ARMENIAN),
            createFonts(Script.GEORGIAN),

            createFonts(Script.SUPERSCRIPT),
            createFonts(Script.SUBSCRIPT),
            createFonts(Script.LAO),
            createFonts(Script.KHMER),
            createFonts(Script.THAI_EXTRA),

            createFonts(Script.HIRAGANA),
            createFonts(Script.KATAKANA),
            createFonts(Script.YI_SYLLABLES),
            createFonts(Script.CHEROKEE),
            createFonts(Script.CANADIAN_ABORIGINAL),
            createFonts(Script.HANGUL_JAMO),
            createFonts(Script.FULLWIDTH),

            createFonts(Script.BENGALI),
            createFonts(Script.GUJARATI),
            createFonts(Script.KANNADA),
            createFonts(Script.MALAYALAM),
            createFonts(Script.ORIYA),
            createFonts(Script.SINHALA),
            createFonts(Script.HANGUL_SYLLABLES),

            createFonts(Script.HIGH_AND_LOW_SURROGATES),
            createFonts(Script.LATIN),
            createFonts(null)
        };
    }

    /**
     * Both getters return the live arrays rather than copies, so a change a caller makes to a row
     * is seen by every later lookup.
     */
    public String[][] getFontNames()
    {
        return fontNames;
    }

    public Font[][] getFonts()
    {
        return fonts;
    }

    public static String[] getFallbackFontNames()
    {
    	// Each static name getter clones its FontNameTables array, so callers may edit the result
    	// without reaching the shared table.
    	return FontNameTables.FALLBACK_FONT_NAMES.clone();
    }

    public static String[] getCjkFontNames()
    {
    	return FontNameTables.CJK_FONT_NAMES.clone();
    }

    public static String[] getArabicFontNames()
    {
    	return FontNameTables.ARABIC_FONT_NAMES.clone();
    }

    public static String[] getThaiFontNames()
    {
    	return FontNameTables.THAI_FONT_NAMES.clone();
    }

    public static String[] getHindiFontNames()
    {
    	return FontNameTables.HINDI_FONT_NAMES.clone();
    }

    public static String[] getTamilFontNames()
    {
    	return FontNameTables.TAMIL_FONT_NAMES.clone();
    }

    public static String[] getTeluguFontNames()
    {
    	return FontNameTables.TELUGU_FONT_NAMES.clone();
    }

    public static String[] getTibetFontNames()
    {
    	return FontNameTables.TIBET_FONT_NAMES.clone();
    }

    public static String[] getMongolFontNames()
    {
    	return FontNameTables.MONGOL_FONT_NAMES.clone();
    }

    public static String[] getEthiopicFontNames()
    {
    	return FontNameTables.ETHIOPIC_FONT_NAMES.clone();
    }

    public static String[] getSyriacFontNames()
    {
    	return FontNameTables.SYRIAC_FONT_NAMES.clone();
    }

    public static String[] getThaanaFontNames()
    {
    	return FontNameTables.THAANA_FONT_NAMES.clone();
    }

    public static String[] getArmenianFontNames()
    {
    	return FontNameTables.ARMENIAN_FONT_NAMES.clone();
    }

    public static String[] getGeorgianFontNames()
    {
    	return FontNameTables.GEORGIAN_FONT_NAMES.clone();
    }

    public static String[] getSuperscriptFontNames()
    {
    	return FontNameTables.SUPERSCRIPT_FONT_NAMES.clone();
    }

    public static String[] getSubscriptFontNames()
    {
    	return FontNameTables.SUBSCRIPT_FONT_NAMES.clone();
    }

    public static String[] getLaoFontNames()
    {
    	return FontNameTables.LAO_FONT_NAMES.clone();
    }

    public static String[] getKhmerFontNames()
    {
    	return FontNameTables.KHMER_FONT_NAMES.clone();
    }

    public static String[] getThaiExtraFontNames()
    {
    	return FontNameTables.THAI_EXTRA_FONT_NAMES.clone();
    }

    public static String[] getHiraganaFontNames()
    {
    	return FontNameTables.HIRAGANA_FONT_NAMES.clone();
    }

    public static String[] getKatakanaFontNames()
    {
    	return FontNameTables.KATAKANA_FONT_NAMES.clone();
    }

    public static String[] getYiFontNames()
    {
    	return FontNameTables.YI_FONT_NAMES.clone();
    }

    public static String[] getCherokeeFontNames()
    {
    	return FontNameTables.CHEROKEE_FONT_NAMES.clone();
    }

    public static String[] getCanadianAboriginalFontNames()
    {
    	return FontNameTables.CANADIAN_ABORIGINAL_FONT_NAMES.clone();
    }

    public static String[] getHangulJamoFontNames()
    {
    	return FontNameTables.HANGUL_JAMO_FONT_NAMES.clone();
    }

    public static String[] getFullwidthFontNames()
    {
    	return FontNameTables.FULLWIDTH_FONT_NAMES.clone();
    }

    public static String[] getBengaliFontNames()
    {
    	return FontNameTables.BENGALI_FONT_NAMES.clone();
    }

    public static String[] getGujaratiFontNames()
    {
    	return FontNameTables.GUJARATI_FONT_NAMES.clone();
    }

    public static String[] getKannadaFontNames()
    {
    	return FontNameTables.KANNADA_FONT_NAMES.clone();
    }

    public static String[] getMalayalamFontNames()
    {
    	return FontNameTables.MALAYALAM_FONT_NAMES.clone();
    }

    public static String[] getOriyaFontNames()
    {
        return FontNameTables.ORIYA_FONT_NAMES.clone();
    }

    public static String[] getSinhalaFontNames()
    {
    	return FontNameTables.SINHALA_FONT_NAMES.clone();
    }

    public static String[] getHangulSyllablesFontNames()
    {
    	return FontNameTables.HANGUL_SYLLABLES_FONT_NAMES.clone();
    }

    public static String[] getHighAndLowSurrogatesFontNames()
    {
    	return FontNameTables.HIGH_AND_LOW_SURROGATES_FONT_NAMES.clone();
    }

    public static String[] getLatinFontNames()
    {
    	return FontNameTables.LATIN_FONT_NAMES.clone();
    }

    public static String[] getDefaultFontNames()
    {
    	return FontNameTables.DEFAULT_FONT_NAMES.clone();
    }

    /**
     * Each row is {first, last, sample}. FontHelper matches chars against first..last inclusive,
     * while createFonts and createFallbackFonts only ask whether a font can display the sample of
     * every row, so a two-row script needs a font that shows both samples.
     */
    public static int[][] getUnicodeRanges(final Script script)
    {
        if (script == Script.LATIN)
        {
            // Starts at '!' so a space matches nothing here; findFallbackFont counts a space
            // toward LATIN with its own check.
            return new int[][] {new int[] { (int)'!', (int)'\u007F', (int)'!' }};
        }
        else if (script == Script.CJK)
        {
            return new int[][] { new int[] { 0x4E00, 0x9FCF, 0x4E00 }, new int[] { 0xF900, 0xFAFF, 0xF900 }};
        }
        else if (script == Script.ARABIC)
        {
            return new int[][] { new int[] { 0x0600, 0x06FF, 0x0600 }, new int[] { 0xFB50, 0xFDFF, 0xFB50 }, new int[] { 0xFE70, 0xFEFF, 0xFE70 }};
        }
        else if (script == Script.THAI)
        {
            // The two rows leave out 0x0E31–0x0E4E, which THAI_EXTRA covers separately.
            return new int[][] { new int[] { 0x0E00, 0x0E30, 0x0E01 }, new int[] { 0x0E4F, 0x0E7F, 0x0E01 }};
        }
        else if (script == Script.THAI_EXTRA)
        {
            return new int[][] { new int[] { 0x0E31, 0x0E4E, 0x0E01 }};
        }
        else if (script == Script.HINDI)
        {
            return new int[][] { new int[] { 0x0900, 0x097F, 0x0904 }, new int[] { 0xA8E0, 0xA8FF, 0xA8E0 }};
        }
        else if (script == Script.TAMIL)
        {
            return new int[][] { new int[] { 0x0B80, 0x0BFF, 0x0B82 }};
        }
        else if (script == Script.TELUGU)
        {
            return new int[][] { new int[] { 0x0C00, 0x0C7F, 0x0C00 }};
        }
        else if (script == Script.TIBET)
        {
            return new int[][] { new int[] { 0x0F00, 0x0FFF, 0x0F00 }};
        }
        else if (script == Script.MONGOL)
        {
            return new int[][] { new int[] { 0x1800, 0x18AF, 0x1800 }};
        }
        else if (script == Script.ETHIOPIC)
        {
            return new int[][] { new int[] { 0x1200, 0x137F, 0x1200 }};
        }
        else if (script == Script.SYRIAC)
        {
            return new int[][] { new int[] { 0x0700, 0x074F, 0x0710 }};
        }
        else if (script == Script.THAANA)
        {
            return new int[][] { new int[] { 0x0780, 0x07BF, 0x0780 }};
        }
        else if (script == Script.ARMENIAN)
        {
            return new int[][] { new int[] { 0x0530, 0x058F, 0x0531 }, new int[] { 0xFB13, 0xFB17, 0xFB13 }};
        }
        else if (script == Script.GEORGIAN)
        {
            return new int[][] { new int[] { 0x10A0, 0x10FF, 0x10D0 }};
        }
        else if (script == Script.SUPERSCRIPT)
        {
            // The two rows skip 0x2072 and 0x2073, so chars there never mark text as SUPERSCRIPT.
            return new int[][] { new int[] { 0x2070, 0x2071, 0x2070 }, new int[] { 0x2074, 0x207F, 0x2074 }};
        }
        else if (script == Script.SUBSCRIPT)
        {
            return new int[][] { new int[] { 0x2080, 0x209F, 0x2080 }};
        }
        else if (script == Script.LAO)
        {
            return new int[][] { new int[] { 0x0E80, 0x0EFF, 0x0E81 }};
        }
        else if (script == Script.KHMER)
        {
            return new int[][] { new int[] { 0x1780, 0x17FF, 0x1780 }};
        }
        else if (script == Script.HIRAGANA)
        {
            return new int[][] { new int[] { 0x3040, 0x309F, 0x3041 }};
        }
        else if (script == Script.KATAKANA)
        {
            return new int[][] { new int[] { 0x30A0, 0x30FF, 0x30A1 }};
        }
        else if (script == Script.YI_SYLLABLES)
        {
            return new int[][] { new int[] { 0xA000, 0xA48F, 0xA000 }};
        }
        else if (script == Script.CHEROKEE)
        {
            return new int[][] { new int[] { 0x13A0, 0x13FF, 0x13A0 }};
        }
        else if (script == Script.CANADIAN_ABORIGINAL)
        {
            return new int[][] { new int[] { 0x1400, 0x167F, 0x1401 }};
        }
        else if (script == Script.HANGUL_JAMO)
        {
            return new int[][] { new int[] { 0x1100, 0x11FF, 0x1100 }, new int[] { 0x3130, 0x318E, 0x3131 }};
        }
        else if (script == Script.FULLWIDTH)
        {
            return new int[][] { new int[] { 0xFF01, 0xFF5E, 0xFF01 }, new int[] { 0xFFE0, 0xFFE6, 0xFFE0 }};
        }
        else if (script == Script.BENGALI)
        {
            return new int[][] { new int[] { 0x0981, 0x09FA, 0x0985 }};
        }
        else if (script == Script.GUJARATI)
        {
            return new int[][] { new int[] { 0x0A81, 0x0AF1, 0x0A85 }};
        }
        else if (script == Script.KANNADA)
        {
            return new int[][] { new int[] { 0x0C82, 0x0CF2, 0x0C85 }};
        }
        else if (script == Script.MALAYALAM)
        {
            return new int[][] { new int[] { 0x0D00, 0x0D7F, 0x0D05 }};
        }
        else if (script == Script.ORIYA)
        {
            return new int[][] { new int[] { 0x0B00, 0x0B7F, 0x0B05 }};
        }
        else if (script == Script.SINHALA)
        {
            return new int[][] { new int[] { 0x0D80, 0x0DFF, 0x0D85 }};
        }
        else if (script == Script.HANGUL_SYLLABLES)
        {
            return new int[][] { new int[] { 0xAC00, 0xD7A3, 0xAC00 }};
        }
        else if (script == Script.HIGH_AND_LOW_SURROGATES)
        {
            // Chars are scanned as UTF-16 units, so any character outside the Basic Multilingual
            // Plane falls in this range and marks this script.
            return new int[][] {new int[] { 0xD800, 0xDFFF, 0xD800 }};
        }
        else
        {
            // Every Script constant has a branch above, so only a null script gets here; the null
            // answer makes createFonts keep the default row as configured, with no coverage check
            // or provider scan.
            return null;
        }
    }

    /**
     * A multiplier other than 1 makes findFallbackFont return its fallback without comparing line
     * heights.
     */
    public float getSizeScale(final Script script)
    {
        if (sizeScales.containsKey(script))
        {
            return sizeScales.get(script);
        }
        else
        {
            return 1.0f;
        }
    }

    /**
     * Builds one row. The row is usable when any name resolves to a font reporting exactly that
     * name, or to a font that displays every range sample. Otherwise, when the script has ranges,
     * the provider-wide scan replaces it. E.g. if no Khmer name resolves and no substitute can
     * show 0x1780, the row becomes every family that can.
     */
    private Font[] createFonts(final Script script)
    {
        String[] names = null;

        if (script == null)
        {
            // A null script selects the last row, the default names.
            names = fontNames[fontNames.length - 1];
        }
        else
        {
        	names = fontNames[script.ordinal()];
        }

        final Font[] fonts = new Font[names.length];
        // Null only for the default row, so that row skips the sample checks below.
        final int[][] unicodeRanges = getUnicodeRanges(script);
        boolean isSpecial = false;

        for (int i = 0; i < fonts.length; i++)
        {
            // Size 10 only serves probing; findFallbackFont rebuilds the chosen font by name at
            // the caller's size.
            final Font fnt = FontFactory.createFont(names[i], 10f, fontProvider);
            // A font reporting exactly the requested name counts as found, whatever it can
            // display.
            if (fnt.getName().equals(names[i]))
            {
                isSpecial = true;
            }
            else
            {
                if (unicodeRanges != null)
                {
                    boolean isSpecialInternal = true;
                    // One failed sample clears the flag; the remaining checks cannot set it again.
                    for (int f = 0; f < unicodeRanges.length; f++)
                    {
                        if (!fnt.canDisplay(unicodeRanges[f][2]))
                        {
                            isSpecialInternal = false;
                        }
                    }

                    if (isSpecialInternal)
                    {
                        isSpecial = true;
                    }
                }
            }

            // Every created font is kept, qualified or not, so the row lines up with its names
            // index by index.
            fonts[i] = fnt;
        }
        
        // If the scan finds nothing, the unqualified configured fonts are returned, so a row is
        // empty only when its name list is.
        if (!isSpecial && unicodeRanges != null)
        {
        	final Font[] fontFamilies = createFallbackFonts(unicodeRanges, fontProvider);
        	if (fontFamilies.length > 0)
        	{
        		return fontFamilies;
        	}
        }

        return fonts;
    }

    /**
     * Creates a 10-point font for each family in provider order and keeps those that display the
     * sample of every range row; an empty result tells createFonts to keep the configured row.
     */
    private Font[] createFallbackFonts(int[][] unicodeRanges, final FontFamilyProvider fontProvider)
    {
        final List<Font> fallback = new ArrayList<Font>();

        for (final FontFamily f : fontProvider.getFontFamilies())
        {
        	final Font fnt = FontFactory.createFont(f.getName(), 10f, fontProvider);

            boolean isSpecialFamily = true;
            for (int i = 0; i < unicodeRanges.length; i++)
            {
                if (!fnt.canDisplay(unicodeRanges[i][2]))
                {
                    isSpecialFamily = false;
                }
            }

            if (isSpecialFamily)
            {
                fallback.add(fnt);
            }
        }

        return fallback.toArray(new Font[0]);
    }
}
