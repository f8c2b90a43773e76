/*
 * Turns Latin letters, Greek letters and digits into styled math code points, and classifies
 * characters for math layout. mapToMathChar asks getCharMap for the map of a packed font/style
 * key. getCharMap builds that map once, under cacheLock, from four layers: per-key offsets,
 * per-key overrides, font letters and fixed symbols, each later layer overwriting the earlier. It
 * then caches the map in mapCache. The static tables are filled by the static initializer before
 * any map is built, and the other methods are stateless checks over fixed char arrays or over
 * bracket maps that getBracketMap builds fresh on every call.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ArrayUtil;
import com.belvovio.search.internal.border.internal.CharMap;
import com.belvovio.search.internal.border.internal.FloatArrayMap;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringUtils2;

/// <summary>
/// Static lookup tables and classification methods for math text layout.
/// </summary>
final class MathCharTables {

    // Cache for char maps
    private static FloatArrayMap<CharMap> mapCache = new FloatArrayMap<CharMap>();
    /**
     * Held while a map is built and put into mapCache, and for every lookup in getCharMap.
     */
    private static Object cacheLock = new Object();

    // Alphabet offsets: maps style key -> [latin_lower, latin_upper, greek_lower, greek_upper, digit]
    private static FloatArrayMap<int[]> alphabetOffsets;

    // Style-specific overrides
    private static FloatArrayMap<CharMap> styleOverrides;

    // Character classification arrays
    private static char[] plusMinusChars = {'+', '-', (char) 0x2012, (char) 0x2015};
    /**
     * Read only by isRelationOperator; every entry also appears in binaryOperatorChars or
     * mathOperatorChars, so each relation also passes isMathOperator.
     */
    private static char[] relationChars = {'<', '=', '>', (char) 0x2020, (char) 0x2021, (char) 0x25B3, (char) 0x2236, (char) 0x2219};
    /**
     * Searched by isMathOperator after plusMinusChars, with a plain linear scan since its entries
     * are not contiguous.
     */
    private static char[] binaryOperatorChars = {'*', '<', '=', '>', (char) 0x00B1, (char) 0x00D7, (char) 0x00F7, (char) 0x2020, (char) 0x2021, (char) 0x25B3};
    /**
     * isMathOperator rejects any char outside the first and last entries before scanning, so these
     * two must stay the lowest and highest values in the array, now 0x2208 and 0x22DF.
     */
    private static char[] mathOperatorChars = {
        (char) 0x2208, (char) 0x2209, (char) 0x220B, (char) 0x2213, (char) 0x2214, (char) 0x2215,
        (char) 0x2216, (char) 0x2217, (char) 0x2218, (char) 0x2219, (char) 0x221D, (char) 0x2225, (char) 0x2227,
        (char) 0x2228, (char) 0x2229, (char) 0x222A, (char) 0x2234, (char) 0x2235, (char) 0x2236, (char) 0x2238,
        (char) 0x223C, (char) 0x223D, (char) 0x2240, (char) 0x2243, (char) 0x2244, (char) 0x2247, (char) 0x2248,
        (char) 0x2249, (char) 0x224A, (char) 0x224D, (char) 0x224E, (char) 0x224F, (char) 0x2250, (char) 0x2251,
        (char) 0x2252, (char) 0x2253, (char) 0x2256, (char) 0x2257, (char) 0x225C, (char) 0x225D, (char) 0x2260,
        (char) 0x2261, (char) 0x2262, (char) 0x2264, (char) 0x2265, (char) 0x2266, (char) 0x2267, (char) 0x226A,
        (char) 0x226B, (char) 0x226C, (char) 0x226E, (char) 0x226F, (char) 0x2270, (char) 0x2271, (char) 0x2272,
        (char) 0x2273, (char) 0x2276, (char) 0x2277, (char) 0x227A, (char) 0x227B, (char) 0x227C, (char) 0x227C,
        (char) 0x227D, (char) 0x227D, (char) 0x227E, (char) 0x227F, (char) 0x2282, (char) 0x2283, (char) 0x2286,
        (char) 0x2286, (char) 0x2287, (char) 0x2287, (char) 0x228E, (char) 0x228F, (char) 0x2290, (char) 0x2291,
        (char) 0x2292, (char) 0x2293, (char) 0x2294, (char) 0x2295, (char) 0x2296, (char) 0x2297, (char) 0x2298,
        (char) 0x2299, (char) 0x229A, (char) 0x229B, (char) 0x229D, (char) 0x229E, (char) 0x229F, (char) 0x22A0,
        (char) 0x22A1, (char) 0x22A2, (char) 0x22A3, (char) 0x22A5, (char) 0x22A8, (char) 0x22A9, (char) 0x22AA,
        (char) 0x22B2, (char) 0x22B3, (char) 0x22B4, (char) 0x22B5, (char) 0x22BA, (char) 0x22C4, (char) 0x22C5,
        (char) 0x22C6, (char) 0x22C7, (char) 0x22C8, (char) 0x22C8, (char) 0x22C9, (char) 0x22CA, (char) 0x22CB,
        (char) 0x22CC, (char) 0x22CD, (char) 0x22CE, (char) 0x22CF, (char) 0x22D0, (char) 0x22D1, (char) 0x22D2,
        (char) 0x22D3, (char) 0x22D4, (char) 0x22D6, (char) 0x22D7, (char) 0x22D8, (char) 0x22D9, (char) 0x22DA,
        (char) 0x22DB, (char) 0x22DC, (char) 0x22DD, (char) 0x22DE, (char) 0x22DF
    };
    /**
     * Only startsWithPunctuation reads this set, and only against the first character of a text
     * node.
     */
    private static char[] punctuationChars = {'(', ')', ',', '.', ':', ';', '?', '[', '\\', ']', '{', '}'};

    static {
        // Initialize alphabet offsets
        alphabetOffsets = new FloatArrayMap<int[]>();

        // Style key = fontType | (styleType << 8)
        alphabetOffsets.set(packStyleKey(0, 0), new int[] {0, 0, 0, 0, 0});
        // Each slot is added to the character code, so for this key 'a' (97) maps to 97 + 120049 =
        // 120146 and '0' (48) to 48 + 120744 = 120792; a 0 slot, as for Greek here, maps those
        // characters to themselves.
        alphabetOffsets.set(packStyleKey(0, 3), new int[] {120049, 120055, 0, 0, 120744});
        alphabetOffsets.set(packStyleKey(0, 2), new int[] {119997, 120003, 0, 0, 0});
        alphabetOffsets.set(packStyleKey(0, 5), new int[] {120361, 120367, 0, 0, 120774});
        alphabetOffsets.set(packStyleKey(0, 4), new int[] {120153, 120159, 0, 0, 120754});
        alphabetOffsets.set(packStyleKey(0, 1), new int[] {119893, 119899, 0, 0, 0});

        // The style-0 row of each font holds the same Latin bases that getStyleCapitalBase and
        // getStyleLowerBase return for that font number, here 119789 and 119795 for 2, so the two
        // places must change together.
        alphabetOffsets.set(packStyleKey(2, 0), new int[] {119789, 119795, 119627, 119633, 0});
        alphabetOffsets.set(packStyleKey(2, 3), new int[] {120049, 120055, 0, 0, 120744});
        alphabetOffsets.set(packStyleKey(2, 2), new int[] {119997, 120003, 0, 0, 0});
        alphabetOffsets.set(packStyleKey(2, 5), new int[] {120361, 120367, 0, 0, 120774});
        alphabetOffsets.set(packStyleKey(2, 4), new int[] {120257, 120263, 0, 0, 120754});
        alphabetOffsets.set(packStyleKey(2, 1), new int[] {119893, 119899, 0, 0, 0});

        // Same pairing as above: 119737 and 119743 are what getStyleCapitalBase(1) and
        // getStyleLowerBase(1) return.
        alphabetOffsets.set(packStyleKey(1, 0), new int[] {119737, 119743, 119569, 119575, 120734});
        alphabetOffsets.set(packStyleKey(1, 3), new int[] {120049, 120055, 0, 0, 120744});
        alphabetOffsets.set(packStyleKey(1, 2), new int[] {120101, 120107, 0, 0, 0});
        alphabetOffsets.set(packStyleKey(1, 5), new int[] {120361, 120367, 0, 0, 120774});
        alphabetOffsets.set(packStyleKey(1, 4), new int[] {120205, 120211, 119743, 119749, 120764});
        alphabetOffsets.set(packStyleKey(1, 1), new int[] {119945, 119951, 0, 0, 0});

        // Same pairing again: 119841 and 119847 match getStyleCapitalBase(3) and
        // getStyleLowerBase(3).
        alphabetOffsets.set(packStyleKey(3, 0), new int[] {119841, 119847, 119685, 119691, 120734});
        alphabetOffsets.set(packStyleKey(3, 3), new int[] {120049, 120055, 0, 0, 120744});
        alphabetOffsets.set(packStyleKey(3, 2), new int[] {120101, 120107, 0, 0, 0});
        alphabetOffsets.set(packStyleKey(3, 5), new int[] {120361, 120367, 0, 0, 120774});
        alphabetOffsets.set(packStyleKey(3, 4), new int[] {120309, 120315, 119801, 119807, 120764});
        alphabetOffsets.set(packStyleKey(3, 1), new int[] {119945, 119951, 0, 0, 0});

        // Initialize style overrides
        styleOverrides = new FloatArrayMap<CharMap>();

        // Only these 13 keys get an override layer. Latin entries here replace the offset-based
        // value of the same letter; for this key 'C' would be 67 + 120055 = 120122 from its
        // offsets row but ends as 8450.
        styleOverrides.set(packStyleKey(0, 3), buildScriptCapitals()); // Double-struck capitals
        styleOverrides.set(packStyleKey(0, 2), buildFrakturCapitals()); // Fraktur capitals
        styleOverrides.set(packStyleKey(0, 1), buildScriptLowercase()); // Script letters
        // The Greek keys in this map lie outside the 0x03B1-0x03C9 and 0x0391-0x03A9 ranges filled
        // from offsets, so they add entries rather than replace any; 'h' does replace its
        // offset-based value.
        styleOverrides.set(packStyleKey(2, 0), buildItalicGreekSymbols()); // Italic h and Greek symbols
        styleOverrides.set(packStyleKey(2, 3), buildScriptCapitalsAlt()); // Double-struck capitals
        styleOverrides.set(packStyleKey(2, 2), buildFrakturCapitalsAlt()); // Fraktur capitals
        styleOverrides.set(packStyleKey(2, 1), buildScriptLowercaseAlt()); // Script letters
        styleOverrides.set(packStyleKey(1, 0), buildBoldGreekSymbols()); // Bold Greek symbols
        styleOverrides.set(packStyleKey(1, 3), buildScriptCapitalsB()); // Double-struck capitals
        styleOverrides.set(packStyleKey(1, 4), buildSansGreekSymbols()); // Sans-serif bold Greek symbols
        styleOverrides.set(packStyleKey(3, 3), buildScriptCapitalsC()); // Double-struck capitals
        styleOverrides.set(packStyleKey(3, 0), buildBoldItalicGreekSymbols()); // Bold italic Greek
        styleOverrides.set(packStyleKey(3, 4), buildBoldSansGreekSymbols()); // Sans-serif bold italic Greek
    }

    /**
     * Checks if the character is an arithmetic symbol (+, -, <, =, >, ±, etc.).
     */
    static boolean isMathOperator(char c) {
        // The two small tables are checked first; mathOperatorChars is scanned only when c falls
        // inside its bounds.
        if (containsChar(plusMinusChars, c)) return true;
        if (containsChar(binaryOperatorChars, c)) return true;
        if (c >= mathOperatorChars[0] && c <= mathOperatorChars[mathOperatorChars.length - 1]) {
            return containsChar(mathOperatorChars, c);
        }
        return false;
    }

    /**
     * Checks if the character is a plus/minus sign.
     */
    static boolean isPlusMinus(char c) {
        if (containsChar(plusMinusChars, c)) return true;
        return false;
    }

    /**
     * Checks if the character is a relation operator (<, =, >, etc.).
     */
    static boolean isRelationOperator(char c) {
        if (containsChar(relationChars, c)) return true;
        return false;
    }

    /**
     * Checks if the character is the prime symbol (U+2032).
     */
    static boolean isPrime(char c) {
        if (c == 0x2032) return true;
        return false;
    }

    // Style character map builders

    private static CharMap buildScriptCapitals() {
        // Each builder returns a new map and is called once, from the static initializer; several
        // builders have identical contents, yet each key still gets its own instance.
        CharMap m = new CharMap();
        m.set('C', 8450);
        m.set('H', 8461);
        m.set('N', 8469);
        m.set('P', 8473);
        m.set('Q', 8474);
        m.set('R', 8477);
        m.set('Z', 8484);
        return m;
    }

    private static CharMap buildFrakturCapitals() {
        CharMap m = new CharMap();
        m.set('C', 8493);
        m.set('H', 8460);
        m.set('I', 8465);
        m.set('R', 8476);
        m.set('Z', 8488);
        return m;
    }

    private static CharMap buildScriptLowercase() {
        CharMap m = new CharMap();
        m.set('e', 8495);
        m.set('g', 8458);
        m.set('o', 8500);
        m.set('B', 8492);
        m.set('E', 8496);
        m.set('F', 8497);
        m.set('H', 8459);
        m.set('I', 8464);
        m.set('L', 8466);
        m.set('M', 8499);
        m.set('R', 8475);
        return m;
    }

    /**
     * Values here exceed 0xFFFF, more than a char holds, so CharMap stores ints and mapToMathChar
     * hands them out as strings.
     */
    private static CharMap buildItalicGreekSymbols() {
        CharMap m = new CharMap();
        m.set('h', 8462);
        m.set(0x03D1, 0x1D717);
        m.set(0x03D5, 0x1D719);
        m.set(0x03D6, 0x1D71B);
        m.set(0x03F0, 0x1D718);
        m.set(0x03F1, 0x1D71A);
        m.set(0x03F5, 0x1D716);
        return m;
    }

    private static CharMap buildScriptCapitalsAlt() {
        CharMap m = new CharMap();
        m.set('C', 8450);
        m.set('H', 8461);
        m.set('N', 8469);
        m.set('P', 8473);
        m.set('Q', 8474);
        m.set('R', 8477);
        m.set('Z', 8484);
        return m;
    }

    private static CharMap buildFrakturCapitalsAlt() {
        CharMap m = new CharMap();
        m.set('C', 8493);
        m.set('H', 8460);
        m.set('I', 8465);
        m.set('R', 8476);
        m.set('Z', 8488);
        return m;
    }

    private static CharMap buildScriptLowercaseAlt() {
        CharMap m = new CharMap();
        m.set('e', 8495);
        m.set('g', 8458);
        m.set('o', 8500);
        m.set('B', 8492);
        m.set('E', 8496);
        m.set('F', 8497);
        m.set('H', 8459);
        m.set('I', 8464);
        m.set('L', 8466);
        m.set('M', 8499);
        m.set('R', 8475);
        return m;
    }

    private static CharMap buildBoldGreekSymbols() {
        CharMap m = new CharMap();
        m.set(0x03D1, 0x1D6DD);
        m.set(0x03D5, 0x1D6DF);
        m.set(0x03D6, 0x1D6E1);
        m.set(0x03F0, 0x1D6DE);
        m.set(0x03F1, 0x1D6E0);
        m.set(0x03F5, 0x1D6DC);
        return m;
    }

    private static CharMap buildScriptCapitalsB() {
        CharMap m = new CharMap();
        m.set('C', 8450);
        m.set('H', 8461);
        m.set('N', 8469);
        m.set('P', 8473);
        m.set('Q', 8474);
        m.set('R', 8477);
        m.set('Z', 8484);
        return m;
    }

    private static CharMap buildSansGreekSymbols() {
        CharMap m = new CharMap();
        m.set(0x03D1, 0x1D78B);
        m.set(0x03D5, 0x1D78D);
        m.set(0x03D6, 0x1D78F);
        m.set(0x03F0, 0x1D78C);
        m.set(0x03F1, 0x1D78E);
        m.set(0x03F5, 0x1D78A);
        return m;
    }

    private static CharMap buildScriptCapitalsC() {
        CharMap m = new CharMap();
        m.set('C', 8450);
        m.set('H', 8461);
        m.set('N', 8469);
        m.set('P', 8473);
        m.set('Q', 8474);
        m.set('R', 8477);
        m.set('Z', 8484);
        return m;
    }

    private static CharMap buildBoldItalicGreekSymbols() {
        CharMap m = new CharMap();
        m.set(0x03D1, 0x1D751);
        m.set(0x03D5, 0x1D753);
        m.set(0x03D6, 0x1D755);
        m.set(0x03F0, 0x1D752);
        m.set(0x03F1, 0x1D754);
        m.set(0x03F5, 0x1D750);
        return m;
    }

    private static CharMap buildBoldSansGreekSymbols() {
        CharMap m = new CharMap();
        m.set(0x03D1, 0x1D7C5);
        m.set(0x03D5, 0x1D7C7);
        m.set(0x03D6, 0x1D7C9);
        m.set(0x03F0, 0x1D7C6);
        m.set(0x03F1, 0x1D7C8);
        m.set(0x03F5, 0x1D7C4);
        return m;
    }

    /**
     * Applied last in getCharMap, so these four entries win over every other layer for every key.
     */
    private static CharMap buildSpecialSymbols() {
        CharMap m = new CharMap();
        m.set('-', 8213);
        m.set('*', 8727);
        // Maps char 8289 to a plain space (32).
        m.set((char) 8289, ' ');
        // 8242 equals 0x2032, the value isPrime accepts; likewise '-' goes to 8213 (0x2015, in
        // plusMinusChars) and '*' to 8727 (0x2217, in mathOperatorChars), so mapped output still
        // passes the classifiers.
        m.set('\'', 8242);
        return m;
    }

    // Additional style letter maps
    private static CharMap buildStyleLetters(int styleType) {
        // getCharMap passes its fontType argument here, so these entries depend only on the font
        // and are the same for all its styles; for 0 or any value other than 1-3, both bases are
        // 0.
        CharMap m = new CharMap();
        int capBase = getStyleCapitalBase(styleType);
        // With argument 1 this gives 119737 + 100 = 119837, the value fillAlphabetOffsets gives
        // 'd' (100) under key (1, 0); +101, +105 and +106 track 'e', 'i' and 'j' the same way, and
        // with base 0 the four chars map to those plain letters.
        m.set((char) 8518, capBase + 100); // double-struck italic small d
        m.set((char) 8519, capBase + 101); // double-struck italic small e
        m.set((char) 8520, capBase + 105); // double-struck italic small i
        m.set((char) 8521, capBase + 106); // double-struck italic small j
        // 68 is 'D', added to that font's style-0 uppercase offset, e.g. 68 + 119743 = 119811 for
        // argument 1, or plain 'D' when the base is 0.
        m.set((char) 8517, 68 + getStyleLowerBase(styleType)); // double-struck italic capital D
        return m;
    }

    private static int getStyleCapitalBase(int styleType) {
        switch (styleType) {
            case 1: return 119737;
            case 2: return 119789;
            case 3: return 119841;
            default: return 0;
        }
    }

    private static int getStyleLowerBase(int styleType) {
        switch (styleType) {
            case 1: return 119743;
            case 2: return 119795;
            case 3: return 119847;
            default: return 0;
        }
    }

    /**
     * Maps a character to its style-specific math character representation.
     */
    static String mapToMathChar(char c, int key, int count) {
        // key and count become getCharMap's fontType and styleType in that order, so the map used
        // is the one packed as key | (count << 8).
        CharMap map = getCharMap(key, count);
        int codePoint = map.get(c);
        // A character no layer mapped comes back unchanged as a one-character string.
        if (CharMap.isUnmapped(codePoint)) {
            return StringUtils2.repeat(c, 1);
        }
        return MathUtil2.intToString(codePoint);
    }

    /**
     * Checks if a math list starts with punctuation.
     */
    static boolean startsWithPunctuation(MathNode list) throws Exception {
        // Only the first child of the first child is examined; an empty list or an empty first
        // child gives false.
        if (list.getChildren().size() == 0) return false;
        if (list.getChildren().get(0).getChildren().size() == 0) return false;
        MathNode node = list.getChildren().get(0).getChildren().get(0);
        MathObject obj = node.getMathObject();
        // A type-6 object counts as punctuation when its height is below the font's line spacing;
        // a taller one falls through to the text test.
        if (obj.getMathObjectType() == 6) {
            if (node.getSize().getHeight() < node.getFontInfo().getLineSpacingPoints()) {
                return true;
            }
        }
        // A null cast result or empty text gives false; otherwise only the first character is
        // tested.
        TextNode2 textNode = MathUtil2.castTo(node, TextNode2.class);
        if (textNode != null && textNode.getText().length() > 0) {
            return containsChar(punctuationChars, textNode.getText().charAt(0));
        }
        return false;
    }

    /**
     * Checks if a char[] array contains the given char.
     */
    static boolean containsChar(char[] arr, char c) {
        // Any non-negative index from indexOf counts as found; a null array throws at arr.length.
        int idx = ArrayUtil.indexOf(arr, 0, arr.length, c);
        if (idx >= 0) return true;
        return false;
    }

    /**
     * Gets the bracket map for a given bracket character.
     */
    static CharMap getBracketMap(char openBracket) {
        // Each call builds a fresh map, so shiftMappedValues can mutate its input and callers may
        // change the result without touching shared state.
        switch (openBracket) {
            case '(': return buildOpenParenMap();
            case ')': return buildCloseParenMap();
            case '[': return buildOpenBracketMap();
            case ']': return buildCloseBracketMap();
            case '{': return buildOpenBraceMap();
            // Any character not matched above, '}' or any other, gets the closing-brace map.
            default: return buildCloseBraceMap();
        }
    }

    /**
     * Checks if a character is U+24D8 or a CJK bracket (U+3008-U+3013, U+3016-U+301B).
     */
    static boolean isAngleBracket(char c) {
        // In decimal the accepted values are 9432, 12296-12307 and 12310-12315; false only when c
        // lies outside all three.
        if (c != 9432 && (c < 12296 || c > 12307) && (c < 12310 || c > 12315)) return false;
        return true;
    }

    // Internal helpers

    private static int packStyleKey(int fontType, int styleType) {
        // Font takes the low byte and style bits 8 and up, so fontType must stay below 256 for
        // keys not to collide; e.g. (1, 3) gives 1 | 768 = 769.
        return fontType | (styleType << 8);
    }

    /**
     * Both the quick lookup and the build run under cacheLock; the second get inside the block
     * stops two threads that both missed from each building and storing a map.
     */
    private static CharMap getCharMap(int fontType, int styleType) {
        int key = packStyleKey(fontType, styleType);
        CharMap result;
        synchronized (cacheLock) {
            result = mapCache.get(key);
        }
        if (result == null) {
            synchronized (cacheLock) {
                result = mapCache.get(key);
                if (result == null) {
                    // Build alphabet map from offsets
                    CharMap alphabet = new CharMap();
                    // fillAlphabetOffsets indexes offsets directly, so it needs a five-slot row,
                    // and only the 24 keys set in the static initializer have one.
                    int[] offsets = alphabetOffsets.get(key);
                    fillAlphabetOffsets(alphabet, offsets);

                    // Apply style overrides
                    CharMap styleMap = styleOverrides.get(key);
                    // Order matters: each copyMappings overwrites earlier values for the same key,
                    // so overrides beat offsets, font letters beat overrides, and special symbols
                    // beat all.
                    copyMappings(styleMap, alphabet);

                    // Apply style letters
                    CharMap styleLetters = buildStyleLetters(fontType);
                    copyMappings(styleLetters, alphabet);

                    // Apply special symbols
                    CharMap special = buildSpecialSymbols();
                    copyMappings(special, alphabet);

                    result = alphabet;
                    // Stored only after all four layers are applied, so no lookup ever sees a
                    // partly built map.
                    mapCache.set(key, result);
                }
            }
        }
        return result;
    }

    private static void fillAlphabetOffsets(CharMap map, int[] offsets) {
        // Lowercase Latin a-z
        for (char c = 'a'; c <= 'z'; c++) {
            // e.g. 'z' (122) with slot 119737 gives 119859; a 0 slot maps each letter to itself.
            map.set(c, c + offsets[0]);
        }
        // Uppercase Latin A-Z
        for (char c = 'A'; c <= 'Z'; c++) {
            map.set(c, c + offsets[1]);
        }
        // Lowercase Greek
        for (char c = 0x03B1; c <= 0x03C9; c++) {
            // 0x03B1 to 0x03C9 is 25 code points, all shifted by the same slot; the uppercase loop
            // below also covers 25.
            map.set(c, c + offsets[2]);
        }
        // Uppercase Greek
        for (char c = 0x0391; c <= 0x03A9; c++) {
            map.set(c, c + offsets[3]);
        }
        // Digits 0-9
        for (char c = '0'; c <= '9'; c++) {
            // Digits use slot 4; a 0 there, as in every style-1 and style-2 row, leaves them
            // unchanged.
            map.set(c, c + offsets[4]);
        }
    }

    private static void copyMappings(CharMap source, CharMap target) {
        // A null source leaves target unchanged.
        if (source == null) return;
        // Entries are copied one by one with set, replacing any value target already holds for the
        // same key; source itself is not changed.
        CharMap.Cursor cursor = source.iterator();
        while (cursor.moveNext()) {
            target.set(cursor.getKey(), cursor.getValue());
        }
    }

    /**
     * Keys are the slots 0-7 that shiftMappedValues walks by index; values alternate between one
     * above 4000 and one below, which the shift treats differently.
     */
    private static CharMap buildOpenParenMap() {
        CharMap m = new CharMap();
        m.set(0, 4666); m.set(1, 3435); m.set(2, 4672); m.set(3, 3436);
        m.set(4, 4678); m.set(5, 3437); m.set(6, 4684); m.set(7, 3438);
        return m;
    }

    private static CharMap buildCloseParenMap() {
        // Closing maps are the opening map shifted: key 0 goes from 4666 to 4667, key 1 from 3435
        // to 3439.
        return shiftMappedValues(buildOpenParenMap());
    }

    private static CharMap buildOpenBracketMap() {
        CharMap m = new CharMap();
        m.set(0, 4670); m.set(1, 3427); m.set(2, 4674); m.set(3, 3428);
        m.set(4, 4680); m.set(5, 3429); m.set(6, 4686); m.set(7, 3430);
        return m;
    }

    private static CharMap buildCloseBracketMap() {
        return shiftMappedValues(buildOpenBracketMap());
    }

    private static CharMap buildOpenBraceMap() {
        CharMap m = new CharMap();
        m.set(0, 4668); m.set(1, 3419); m.set(2, 4676); m.set(3, 3420);
        m.set(4, 4682); m.set(5, 3421); m.set(6, 4688); m.set(7, 3422);
        return m;
    }

    private static CharMap buildCloseBraceMap() {
        return shiftMappedValues(buildOpenBraceMap());
    }

    private static CharMap shiftMappedValues(CharMap map) {
        // Reads keys 0 to getCount() - 1 with get(i), so the map's keys must be exactly those
        // indexes, as the three opening-map builders provide.
        for (int i = 0; i < map.getCount(); i++) {
            int val = map.get(i);
            // Values above 4000 move up by 1 and others by 4; the map is changed in place and the
            // same instance returned.
            map.set(i, val > 4000 ? val + 1 : val + 4);
        }
        return map;
    }
}
