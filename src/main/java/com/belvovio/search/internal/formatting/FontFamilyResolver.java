/*
 * Maps a font, or a font name with bold and italic flags, to a name and optionally a generic CSS
 * font-family keyword. Each public entry point turns the style into a small bit mask and, when
 * enabled, resolves the name through the document's font cache. When the options ask for generic
 * families, it also looks the name up in the document's font infos. If no info gives a family code
 * from 1 to 5, a static table of common font names is tried, first by exact normalized name, then
 * through a matcher over known names, and "serif" is the last resort. The table and matcher are
 * built once at class load, while each instance keeps the cache, the infos and the resolve flag
 * read in its constructor.
 */
package com.belvovio.search.internal.formatting;

import java.util.HashMap;

import com.belvovio.search.internal.border.internal.FontCache;
import com.belvovio.search.internal.border.internal.FontEntry2;
import com.belvovio.search.internal.border.internal.FontNameMatcher;
import com.belvovio.search.internal.border.internal.Match;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringUtils2;

/**
 * Resolves font names and maps them to generic HTML <b>font-family</b> values.
 * Fonts that are not described by the document are looked up in a mapping table of common fonts.
 */
final class FontFamilyResolver
{
	// a simple mapping of frequently used fonts to the common font families
	private static HashMap<String, String> familyByFontName = new HashMap<String, String>();

	/**
	 * Fills the table once at class load. Keys are lower-case names and values are one of the five
	 * keywords serif, sans-serif, monospace, cursive and fantasy. familyFromPattern uses the
	 * normalized name directly as the key, so a new entry only hits when its key has the form that
	 * normalization yields.
	 */
	static
	{
		MathUtil2.put(familyByFontName, "adobe caslon pro", "serif");
		MathUtil2.put(familyByFontName, "adobe minion cyrillic", "serif");
		MathUtil2.put(familyByFontName, "adobe poetica", "cursive");

		MathUtil2.put(familyByFontName, "adobecorpid minionpkg", "monospace");
		MathUtil2.put(familyByFontName, "akzidenz grotesk", "sans-serif");
		MathUtil2.put(familyByFontName, "akzidenzgroteskbq-ligcnd", "monospace");
		MathUtil2.put(familyByFontName, "akzidenzgroteskbq-reg", "monospace");

		MathUtil2.put(familyByFontName, "albany", "sans-serif");
		MathUtil2.put(familyByFontName, "albany amt", "sans-serif");
		MathUtil2.put(familyByFontName, "albertus", "sans-serif");
		MathUtil2.put(familyByFontName, "albertus medium", "sans-serif");
		MathUtil2.put(familyByFontName, "algerian", "fantasy");
		MathUtil2.put(familyByFontName, "alpha geometrique", "fantasy");
		MathUtil2.put(familyByFontName, "arial", "sans-serif");
		MathUtil2.put(familyByFontName, "attika", "sans-serif");
		MathUtil2.put(familyByFontName, "avantgarde", "sans-serif");
		MathUtil2.put(familyByFontName, "avenir 45", "sans-serif");
		MathUtil2.put(familyByFontName, "avenir 55", "sans-serif");

		MathUtil2.put(familyByFontName, "bastion", "sans-serif");
		MathUtil2.put(familyByFontName, "batang", "serif");
		MathUtil2.put(familyByFontName, "batangche", "monospace");
		MathUtil2.put(familyByFontName, "bauhaus 93", "fantasy");
		MathUtil2.put(familyByFontName, "bauhaus light", "sans-serif");
		MathUtil2.put(familyByFontName, "berlin sans fb", "sans-serif");

		MathUtil2.put(familyByFontName, "bernhardmod bt", "serif");
		MathUtil2.put(familyByFontName, "bitstream charter", "serif");
		MathUtil2.put(familyByFontName, "bitstream cyberbit", "serif");
		MathUtil2.put(familyByFontName, "bitstream vera sans", "sans-serif");
		MathUtil2.put(familyByFontName, "bitstream vera sans mono", "monospace");
		MathUtil2.put(familyByFontName, "bitstream vera sans oblique", "sans-serif");
		MathUtil2.put(familyByFontName, "bitstream vera serif", "serif");

		MathUtil2.put(familyByFontName, "blackadder itc", "fantasy");
		MathUtil2.put(familyByFontName, "blackoak std", "monospace");

		MathUtil2.put(familyByFontName, "bmo nesbitt burns pi", "sans-serif");
		MathUtil2.put(familyByFontName, "bodoni", "serif");
		MathUtil2.put(familyByFontName, "book", "serif");
		MathUtil2.put(familyByFontName, "broadway", "fantasy");

		MathUtil2.put(familyByFontName, "calibri", "sans-serif");
		MathUtil2.put(familyByFontName, "calisto mt", "serif");
		MathUtil2.put(familyByFontName, "cambria", "serif");
		MathUtil2.put(familyByFontName, "castellar", "serif");
		MathUtil2.put(familyByFontName, "century", "serif");

		MathUtil2.put(familyByFontName, "century gothic", "sans-serif");
		MathUtil2.put(familyByFontName, "cg omega", "sans-serif");
		MathUtil2.put(familyByFontName, "charlesworth", "fantasy");
		MathUtil2.put(familyByFontName, "charter bt", "serif");
		MathUtil2.put(familyByFontName, "chicago", "serif");
		MathUtil2.put(familyByFontName, "comic sans ms", "cursive");
		MathUtil2.put(familyByFontName, "consolas", "monospace");
		MathUtil2.put(familyByFontName, "cooper black", "serif");
		MathUtil2.put(familyByFontName, "copperplate gothic", "sans-serif");
		MathUtil2.put(familyByFontName, "corsiva", "cursive");
		MathUtil2.put(familyByFontName, "cottonwood", "fantasy");
		MathUtil2.put(familyByFontName, "courier", "monospace");
		MathUtil2.put(familyByFontName, "courier new", "monospace");
		MathUtil2.put(familyByFontName, "critter", "fantasy");
		MathUtil2.put(familyByFontName, "cumberland", "monospace");
		MathUtil2.put(familyByFontName, "cumberland amt", "monospace");

		MathUtil2.put(familyByFontName, "dauphin", "serif");
		MathUtil2.put(familyByFontName, "dejavu sans mono", "sans-serif");
		MathUtil2.put(familyByFontName, "din-light", "sans-serif");
		MathUtil2.put(familyByFontName, "din-medium", "sans-serif");
		MathUtil2.put(familyByFontName, "dinmittelschrift", "sans-serif");
		MathUtil2.put(familyByFontName, "din-regular", "sans-serif");
		MathUtil2.put(familyByFontName, "dotumche", "monospace");

		MathUtil2.put(familyByFontName, "er bukinst", "serif");
		MathUtil2.put(familyByFontName, "er kurier", "monospace");
		MathUtil2.put(familyByFontName, "er univers", "sans-serif");
		MathUtil2.put(familyByFontName, "eras demi itc", "sans-serif");
		MathUtil2.put(familyByFontName, "estrangelo edessa", "cursive");
		MathUtil2.put(familyByFontName, "everson mono", "monospace");
		MathUtil2.put(familyByFontName, "ex ponto", "cursive");
		MathUtil2.put(familyByFontName, "excelcior cyrillic upright", "serif");

		MathUtil2.put(familyByFontName, "fb reactor", "fantasy");
		MathUtil2.put(familyByFontName, "felix titling", "fantasy");
		MathUtil2.put(familyByFontName, "footlight mt light", "serif");
		MathUtil2.put(familyByFontName, "franklin gothic", "sans-serif");
		MathUtil2.put(familyByFontName, "freesans", "sans-serif");
		MathUtil2.put(familyByFontName, "friz quadrata", "serif");
		MathUtil2.put(familyByFontName, "frutiger 55 roman", "sans-serif");
		MathUtil2.put(familyByFontName, "futura", "serif");

		MathUtil2.put(familyByFontName, "galliard", "serif");
		MathUtil2.put(familyByFontName, "garamond", "serif");
		MathUtil2.put(familyByFontName, "ge inspira", "sans-serif");
		MathUtil2.put(familyByFontName, "geneva", "sans-serif");
		MathUtil2.put(familyByFontName, "georgia", "serif");
		MathUtil2.put(familyByFontName, "gill sans", "sans-serif");
		MathUtil2.put(familyByFontName, "goudy old style", "serif");
		MathUtil2.put(familyByFontName, "gulim", "sans-serif");
		MathUtil2.put(familyByFontName, "gulimche", "monospace");

		MathUtil2.put(familyByFontName, "haettenschweiler", "sans-serif");
		MathUtil2.put(familyByFontName, "helv", "sans-serif");
		MathUtil2.put(familyByFontName, "helvetica", "sans-serif");

		MathUtil2.put(familyByFontName, "impact", "sans-serif");
		MathUtil2.put(familyByFontName, "imprint mt shadow", "fantasy");
		MathUtil2.put(familyByFontName, "ipa p\u30B4\u30B7\u30C3\u30AF1", "monospace");   // IPAPGothic1
		MathUtil2.put(familyByFontName, "iso-font", "serif");
		MathUtil2.put(familyByFontName, "itc avant garde gothic", "sans-serif");
		MathUtil2.put(familyByFontName, "itc stone sans", "sans-serif");
		MathUtil2.put(familyByFontName, "itc stone serif", "serif");

		MathUtil2.put(familyByFontName, "kix barcode", "sans-serif");

		MathUtil2.put(familyByFontName, "letter gothic", "monospace");
		MathUtil2.put(familyByFontName, "letter gothic mt", "monospace");
		MathUtil2.put(familyByFontName, "lucida bright", "serif");
		MathUtil2.put(familyByFontName, "lucida calligraphy", "cursive");
		MathUtil2.put(familyByFontName, "lucida console", "monospace");
		MathUtil2.put(familyByFontName, "lucida sans typewriter", "monospace");
		MathUtil2.put(familyByFontName, "lucida sans unicode", "sans-serif");

		MathUtil2.put(familyByFontName, "maiola-bolditalic", "monospace");
		MathUtil2.put(familyByFontName, "map symbols", "serif");
		MathUtil2.put(familyByFontName, "microsoft sans serif", "sans-serif");
		MathUtil2.put(familyByFontName, "microsoftlogo95", "serif");
		MathUtil2.put(familyByFontName, "minion web", "serif");
		MathUtil2.put(familyByFontName, "modern no. 20", "serif");
		MathUtil2.put(familyByFontName, "monaco", "monospace");
		MathUtil2.put(familyByFontName, "monotype albion 70", "serif");
		MathUtil2.put(familyByFontName, "monotype corsiva", "cursive");
		MathUtil2.put(familyByFontName, "ms georgia", "serif");
		MathUtil2.put(familyByFontName, "ms gothic", "monospace");
		MathUtil2.put(familyByFontName, "ms mincho", "serif");
		MathUtil2.put(familyByFontName, "ms pgothic", "sans-serif");
		MathUtil2.put(familyByFontName, "ms shell dlg", "sans-serif");
		MathUtil2.put(familyByFontName, "myriad", "sans-serif");

		MathUtil2.put(familyByFontName, "new york", "serif");
		MathUtil2.put(familyByFontName, "nimbus mono l", "monospace");
		MathUtil2.put(familyByFontName, "nimbus sans", "sans-serif");

		MathUtil2.put(familyByFontName, "old english text mt", "cursive");
		MathUtil2.put(familyByFontName, "optima", "sans-serif");

		MathUtil2.put(familyByFontName, "palatino", "serif");
		MathUtil2.put(familyByFontName, "playbill", "fantasy");
		MathUtil2.put(familyByFontName, "pmingliu", "serif");
		MathUtil2.put(familyByFontName, "prestige", "monospace");

		MathUtil2.put(familyByFontName, "rockwell", "serif");
		MathUtil2.put(familyByFontName, "roman", "serif");

		MathUtil2.put(familyByFontName, "sabon mt", "serif");
		MathUtil2.put(familyByFontName, "sanvito", "cursive");
		MathUtil2.put(familyByFontName, "sapdings", "monospace");
		MathUtil2.put(familyByFontName, "scalasans-regular", "sans-serif");
		MathUtil2.put(familyByFontName, "script", "cursive");
		MathUtil2.put(familyByFontName, "signet roundhand", "cursive");
		MathUtil2.put(familyByFontName, "signs", "sans-serif");
		MathUtil2.put(familyByFontName, "simsun", "serif");
		MathUtil2.put(familyByFontName, "snell roundhand", "cursive");
		MathUtil2.put(familyByFontName, "studz", "fantasy");
		MathUtil2.put(familyByFontName, "swis721 lt bt", "sans-serif");
		MathUtil2.put(familyByFontName, "swiss", "sans-serif");
		MathUtil2.put(familyByFontName, "sylfaen", "serif");
		MathUtil2.put(familyByFontName, "symbol", "serif");

		MathUtil2.put(familyByFontName, "tahoma", "sans-serif");
		MathUtil2.put(familyByFontName, "thorndale", "serif");
		MathUtil2.put(familyByFontName, "thorndale amt", "serif");
		MathUtil2.put(familyByFontName, "times", "serif");
		MathUtil2.put(familyByFontName, "times new roman", "serif");
		MathUtil2.put(familyByFontName, "tktypebold", "sans-serif");
		MathUtil2.put(familyByFontName, "tms rmn", "serif");
		MathUtil2.put(familyByFontName, "tpg kpn pensioen", "sans-serif");
		MathUtil2.put(familyByFontName, "tradegothic", "sans-serif");
		MathUtil2.put(familyByFontName, "trebuchet", "sans-serif");
		MathUtil2.put(familyByFontName, "tw cen mt", "sans-serif");
		MathUtil2.put(familyByFontName, "tw cen mt condensed", "sans-serif");
		MathUtil2.put(familyByFontName, "typiko new era", "sans-serif");

		MathUtil2.put(familyByFontName, "univers", "sans-serif");
		MathUtil2.put(familyByFontName, "univers (w1)", "sans-serif");
		MathUtil2.put(familyByFontName, "univers ce", "sans-serif");
		MathUtil2.put(familyByFontName, "universalmath1 bt", "serif");
		MathUtil2.put(familyByFontName, "utopia", "serif");

		MathUtil2.put(familyByFontName, "verdana", "sans-serif");

		MathUtil2.put(familyByFontName, "wachovia celeste", "serif");
		MathUtil2.put(familyByFontName, "water on the oil", "sans-serif");
		MathUtil2.put(familyByFontName, "webdings", "serif");
		MathUtil2.put(familyByFontName, "wingdings", "serif");

		MathUtil2.put(familyByFontName, "zapf-chancery", "cursive");
		MathUtil2.put(familyByFontName, "zapfdingbats", "fantasy");
		MathUtil2.put(familyByFontName, "zapfhumnst bt", "sans-serif");

		MathUtil2.put(familyByFontName, "\u30D2\u30E9\u30AE\u30CE\u89D2\u30B4 pro w3", "serif");    // Hiragino Kaku Gothic Pro
		MathUtil2.put(familyByFontName, "\u30D2\u30E9\u30AE\u30CE\u89D2\u30B4 pro w6", "serif");    // Hiragino Kaku Gothic Pro
		MathUtil2.put(familyByFontName, "\u65B0\u7D30\u660E\u9AD4", "serif");                      // PMingLiU
	}

	/**
	 * Every alternative in this pattern is also a key in familyByFontName, so a match whose value
	 * is one of them finds a family. A name added here without a table entry would leave the
	 * family null and end as "serif".
	 */
	private static FontNameMatcher knownFontNames =
		new FontNameMatcher(
			"arial|book|cambria|century gothic|copperplate gothic|courier|franklin gothic|garamond|gill sans|helv|" +
			"microsoft sans serif|myriad|nimbus sans|palatino|script|tahoma|times|trebuchet|verdana|wingdings", 0);

	/**
	 * Supplies the FontEntry2 for a name and style mask, both for name resolving and for
	 * resolveFontEntry.
	 */
	private FontCache fontCache;
	/**
	 * Read once from the options; when false, resolveNames returns the caller's name unchanged and
	 * never consults the cache.
	 */
	private boolean resolveFontNames;
	/**
	 * Stays null unless the options ask for a generic family; resolveNames checks this to choose
	 * between a one-element and a two-element result.
	 */
	private FontInfoCollection fontInfos;

	FontFamilyResolver(Document document, HtmlSaveOptions options)
	{
		// Leaving the infos null switches off the whole family lookup path, including the static
		// table.
		if (options.isGenericFontFamilyNeeded())
			fontInfos = document.getFontInfos();

		fontCache = document.getStyleCache();
		resolveFontNames = options.getResolveFontNames();
	}

	/**
	 * Gets the font name (resolved when enabled) and, when font infos are available, its generic HTML font family.
	 */
	final String[] resolveFamilies(Font font, int complexType)
		throws Exception
	{
		// The complex type selects which of the font's names is used, and styleFlags picks either
		// the regular or the bidi bold and italic values.
		return resolveNames(font.getFontName(complexType), styleFlags(font));
	}

	/**
	 * Gets the font name (resolved when enabled) and, when font infos are available, its generic HTML font family.
	 */
	final String[] resolveFamiliesByName(String fontName, boolean bold, boolean italic)
		throws Exception
	{
		// Builds the mask the same way as for a Font, so a name with given flags reaches the same
		// cache entry by either path.
		return resolveNames(fontName, encodeStyle(bold, italic));
	}

	/**
	 * Consults the cache even when resolveFontNames is false, unlike resolveNames, so callers get
	 * an entry regardless of that option.
	 */
	final FontEntry2 resolveFontEntry(Font font, int complexType)
		throws Exception
	{
		return lookupFontEntry(font.getFontName(complexType), styleFlags(font));
	}

	// --------
	// Internal Stuff
	// --------

	private String[] resolveNames(String fontName, int styleFlags)
		throws Exception
	{
		// Defaults to the name as given, which is what is returned when resolving is off.
		String resolvedName = fontName;

		if (resolveFontNames)
		{
			FontEntry2 fontEntry = lookupFontEntry(resolvedName, styleFlags);
			// The family lookup below uses this resolved name, not the original, so a font info is
			// only found when it is keyed by the resolved name.
			resolvedName = fontEntry.getResolvedName();
		}

		if (fontInfos != null)
		{
			// The family is never null, because familyFromFontInfo ends with a "serif" default.
			// Callers can read index 1 whenever the array has two elements.
			String family = familyFromFontInfo(resolvedName);
			return new String[] {resolvedName, family};
		}
		else
		{
			// Without font infos the result has length 1, so callers must check the length before
			// reading a family.
			return new String[] {resolvedName};
		}
	}

	/**
	 * Both resolveNames and resolveFontEntry come through here, so the same name and mask always
	 * reach the same cache call.
	 */
	private FontEntry2 lookupFontEntry(String fontName, int styleFlags)
		throws Exception
	{
		return fontCache.getEntry(fontName, styleFlags);
	}

	// bidi and complex script text uses the bidi variants of bold and italic
	private static int styleFlags(Font font)
	{
		// Either flag is enough to switch to the bidi values. For example, a complex-script font
		// that is bold only in its regular setting yields no bold bit.
		boolean isBiDi = font.getBidi() || font.getComplexScript();

		boolean bold = isBiDi ? font.getBoldBi() : font.getBold();
		boolean italic = isBiDi ? font.getItalicBi() : font.getItalic();

		return encodeStyle(bold, italic);
	}

	// bit 1 is bold, bit 2 is italic
	private static int encodeStyle(boolean bold, boolean italic)
	{
		// Worked values: bold and italic give 1, then 1 | 2 = 3. Italic alone gives 0 | 2 = 2,
		// bold alone gives 1, and neither gives 0.
		int styleFlags = 0;

		if (bold)
			styleFlags = 1;
		if (italic)
			styleFlags |= 2;

		return styleFlags;
	}

	/// <summary>
	/// Detects the native HTML family of the font.
	/// </summary>
	private String familyFromFontInfo(String name)
	{
		// Stays null until a font info supplies a known code or the table lookup succeeds.
		String family = null;

		FontInfo fontInfo;
		// Looks up the possibly resolved name; a name missing from the infos goes straight to the
		// table lookup.
		if ((fontInfo = fontInfos.get(name)) != null)
		{
			// maps to one of the values of "font-family" property in the CSS.
			switch (fontInfo.getFamily())
			{
				// Codes 1 to 5 map one-to-one onto the five generic keywords used in the static
				// table.
				case 1:
					family = "serif";
					break;
				case 2:
					family = "sans-serif";
					break;
				case 3:
					family = "monospace";
					break;
				case 4:
					family = "cursive";
					break;
				case 5:
					family = "fantasy";
					break;
				// Codes outside 1 to 5, for example 0, leave family null, so the name-based table
				// is tried next.
				default:
					break;
			}
		}

		// Falls back to the name table only when the font info is absent or its code is unknown,
		// so an info's own code always wins over the table.
		if (family == null)
			family = familyFromPattern(name);

		// Example: a name absent from the infos, from the exact table keys and from the matcher
		// ends here as "serif".
		return family == null ? "serif" : family;
	}

	/**
	 * Static, so the result depends only on the name, the table and the matcher, and never on
	 * instance state.
	 */
	private static String familyFromPattern(String name)
	{
		String family = null;

		// we are looking for the exact match first
		name = StringUtils2.normalize(name);
		// The normalized name is kept in the parameter, so the matcher below sees the same form as
		// this exact lookup.
		family = MathUtil2.get(familyByFontName, name);

		// then we try to match one of the known font names
		if (family == null)
		{
			// Tried only after an exact miss. The matcher's value, not the input name, becomes the
			// table key, which is why its pattern lists only names that are keys.
			Match match = knownFontNames.match(name);

			if (match.hasValue())
				family = MathUtil2.get(familyByFontName, match.getValue());
		}

		// May be null when both lookups miss; familyFromFontInfo then turns that into "serif".
		return family;
	}
}
