package com.belvovio.search.internal.c.a.t.private_.fonts;

import com.belvovio.search.internal.c.a.t.private_.convert.Environment;
import com.belvovio.search.internal.c.a.t.private_.fontsource.BundledFonts;
import com.belvovio.search.internal.c.a.t.private_.fontsource.FontFinder;
import com.belvovio.search.internal.c.a.t.private_.fontsource.RegisteredFonts;
import com.belvovio.search.internal.c.a.t.private_.paint.TiffOptions;

/**
 * Selects a fallback font for a generic family, trying several font sources.
 *
 * <p>The order of the sources depends on the platform id reported by
 * {@link Environment}; the legacy chain always uses the common search path.</p>
 */
public class FontFallback {

    /**
     * The style only matters if every source fails and a generic family is loaded. The result is
     * null when that family cannot be loaded either.
     */
    public static TiffOptions getFallbackFont(int style) {
        TiffOptions result = null;

        // The legacy flag is checked before the platform id, so it overrides every platform
        // branch.
        if (Environment.useLegacyChain) {
            result = findCommonFont(style);
        } else if (Environment.getOs().getId() == 4) {
            // Platform id 4 tries registered fonts before the system lookup and never consults
            // bundled fonts.
            result = findPreferredFont(style);
        } else if (Environment.getOs().getId() == 6 || Environment.getOs().getId() == 7) {
            // Ids 6 and 7 skip both bundled and registered fonts.
            result = findSystemFallbackFont(style);
        } else {
            result = findCommonFont(style);
        }

        return result;
    }

    /** Bundled → system lookup → font finder → generic family. */
    private static TiffOptions findCommonFont(int style) {
        TiffOptions font = BundledFonts.getFont(style);
        if (font == null) { font = SystemFontLookup.getFont(style); }
        if (font == null) { font = FontFinder.findFont(style); }
        if (font == null) { font = findGenericFamilyFont(style); }
        return font;
    }

    /** System lookup → font finder → generic family. */
    private static TiffOptions findSystemFallbackFont(int style) {
        TiffOptions font = SystemFontLookup.getFont(style);
        if (font == null) { font = FontFinder.findFont(style); }
        if (font == null) { font = findGenericFamilyFont(style); }
        return font;
    }

    /** Registered → system lookup → font finder → generic family. */
    private static TiffOptions findPreferredFont(int style) {
        TiffOptions font = RegisteredFonts.getFont(style);
        if (font == null) { font = SystemFontLookup.getFont(style); }
        if (font == null) { font = FontFinder.findFont(style); }
        if (font == null) { font = findGenericFamilyFont(style); }
        return font;
    }

    private static TiffOptions findGenericFamilyFont(int style) {
        String familyName;
        // Style 0 maps to Serif and 1 to SansSerif. Every other value, including negatives, maps
        // to Monospaced.
        switch (style) {
            case 0:  familyName = "Serif";      break;
            case 1:  familyName = "SansSerif";   break;
            default: familyName = "Monospaced";  break;
        }
        // This returns null rather than a default font when loading fails.
        return FontUtils.tryLoadFont(familyName);
    }
}
