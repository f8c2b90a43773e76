package com.belvovio.search.internal.formatting;

import java.util.HashMap;
import com.belvovio.search.internal.border.internal.MathUtil2;

/// <summary>
/// Represents character classes and provides character categorization.
/// </summary>
final class CharClasses
{
    /**
     * Three weight tables, one per spacing scheme, chosen per language in getPunctuationWeight.
     * Weight 1 is given only to opening brackets and opening quotation marks. Weight 2 goes to
     * closing ones and various commas and stops. Weight 3 goes to middle dots, bullets and several
     * stops, colons and semicolons.
     */
    private static HashMap<Character, Integer>
        pairSpacing = new HashMap<Character, Integer>();
    private static HashMap<Character, Integer>
        sideSpacing = new HashMap<Character, Integer>();
    private static HashMap<Character, Integer>
        pairCompression = new HashMap<Character, Integer>();

    /**
     * Filled once when the class loads. A character may carry different weights in different
     * tables; for example, the bullet is 2 for pair spacing and 3 for side spacing.
     */
    static
    {
        // Character and weight definitions.
        MathUtil2.put(pairSpacing, '\u2018', 1); // LEFT SINGLE QUOTATION MARK
        MathUtil2.put(pairSpacing, '\u2019', 2); // RIGHT SINGLE QUOTATION MARK
        MathUtil2.put(pairSpacing, '\u201C', 1); // LEFT DOUBLE QUOTATION MARK
        MathUtil2.put(pairSpacing, '\u201D', 2); // RIGHT DOUBLE QUOTATION MARK
        MathUtil2.put(pairSpacing, '\u2022', 2); // BULLET
        MathUtil2.put(pairSpacing, '\u3001', 2); // IDEOGRAPHIC COMMA
        MathUtil2.put(pairSpacing, '\u3002', 2); // IDEOGRAPHIC FULL STOP
        MathUtil2.put(pairSpacing, '\u3008', 1); // LEFT ANGLE BRACKET
        MathUtil2.put(pairSpacing, '\u3009', 2); // RIGHT ANGLE BRACKET
        MathUtil2.put(pairSpacing, '\u300A', 1); // LEFT DOUBLE ANGLE BRACKET
        MathUtil2.put(pairSpacing, '\u300B', 2); // RIGHT DOUBLE ANGLE BRACKET
        MathUtil2.put(pairSpacing, '\u300C', 1); // LEFT CORNER BRACKET
        MathUtil2.put(pairSpacing, '\u300D', 2); // RIGHT CORNER BRACKET
        MathUtil2.put(pairSpacing, '\u300E', 1); // LEFT WHITE CORNER BRACKET
        MathUtil2.put(pairSpacing, '\u300F', 2); // RIGHT WHITE CORNER BRACKET
        MathUtil2.put(pairSpacing, '\u3010', 1); // LEFT BLACK LENTICULAR BRACKET
        MathUtil2.put(pairSpacing, '\u3011', 2); // RIGHT BLACK LENTICULAR BRACKET
        MathUtil2.put(pairSpacing, '\u3014', 1); // LEFT TORTOISE SHELL BRACKET
        MathUtil2.put(pairSpacing, '\u3015', 2); // RIGHT TORTOISE SHELL BRACKET
        MathUtil2.put(pairSpacing, '\u3016', 1); // LEFT WHITE LENTICULAR BRACKET
        MathUtil2.put(pairSpacing, '\u3017', 2); // RIGHT WHITE LENTICULAR BRACKET
        MathUtil2.put(pairSpacing, '\uFF01', 2); // FULLWIDTH EXCLAMATION MARK
        MathUtil2.put(pairSpacing, '\uFF07', 2); // FULLWIDTH APOSTROPHE
        MathUtil2.put(pairSpacing, '\uFF08', 1); // FULLWIDTH LEFT PARENTHESIS
        MathUtil2.put(pairSpacing, '\uFF09', 2); // FULLWIDTH RIGHT PARENTHESIS
        MathUtil2.put(pairSpacing, '\uFF0C', 2); // FULLWIDTH COMMA
        MathUtil2.put(pairSpacing, '\uFF0E', 2); // FULLWIDTH FULL STOP
        MathUtil2.put(pairSpacing, '\uFF1A', 2); // FULLWIDTH COLON
        MathUtil2.put(pairSpacing, '\uFF1B', 2); // FULLWIDTH SEMICOLON
        MathUtil2.put(pairSpacing, '\uFF3B', 1); // FULLWIDTH LEFT SQUARE BRACKET
        MathUtil2.put(pairSpacing, '\uFF3D', 2); // FULLWIDTH RIGHT SQUARE BRACKET
        MathUtil2.put(pairSpacing, '\uFF5B', 1); // FULLWIDTH LEFT CURLY BRACKET
        MathUtil2.put(pairSpacing, '\uFF5D', 2); // FULLWIDTH RIGHT CURLY BRACKET
        
        MathUtil2.put(sideSpacing, '\u00B8', 2); // CEDILLA
        MathUtil2.put(sideSpacing, '\u2022', 3); // BULLET
        MathUtil2.put(sideSpacing, '\u2027', 3); // HYPHENATION POINT
        MathUtil2.put(sideSpacing, '\u3001', 3); // IDEOGRAPHIC COMMA
        MathUtil2.put(sideSpacing, '\u3002', 3); // IDEOGRAPHIC FULL STOP
        MathUtil2.put(sideSpacing, '\u3008', 1); // LEFT ANGLE BRACKET
        MathUtil2.put(sideSpacing, '\u3009', 2); // RIGHT ANGLE BRACKET
        MathUtil2.put(sideSpacing, '\u300A', 1); // LEFT DOUBLE ANGLE BRACKET
        MathUtil2.put(sideSpacing, '\u300B', 2); // RIGHT DOUBLE ANGLE BRACKET
        MathUtil2.put(sideSpacing, '\u300C', 1); // LEFT CORNER BRACKET
        MathUtil2.put(sideSpacing, '\u300D', 2); // RIGHT CORNER BRACKET
        MathUtil2.put(sideSpacing, '\u300E', 1); // LEFT WHITE CORNER BRACKET
        MathUtil2.put(sideSpacing, '\u300F', 2); // RIGHT WHITE CORNER BRACKET
        MathUtil2.put(sideSpacing, '\u3010', 1); // LEFT BLACK LENTICULAR BRACKET
        MathUtil2.put(sideSpacing, '\u3011', 2); // RIGHT BLACK LENTICULAR BRACKET
        MathUtil2.put(sideSpacing, '\u3014', 1); // LEFT TORTOISE SHELL BRACKET
        MathUtil2.put(sideSpacing, '\u3015', 2); // RIGHT TORTOISE SHELL BRACKET
        MathUtil2.put(sideSpacing, '\u301D', 1); // REVERSED DOUBLE PRIME QUOTATION MARK
        MathUtil2.put(sideSpacing, '\u301E', 2); // DOUBLE PRIME QUOTATION MARK
        MathUtil2.put(sideSpacing, '\uFE50', 2); // SMALL COMMA
        MathUtil2.put(sideSpacing, '\uFE51', 2); // SMALL IDEOGRAPHIC COMMA
        MathUtil2.put(sideSpacing, '\uFE52', 3); // SMALL FULL STOP
        MathUtil2.put(sideSpacing, '\uFE59', 1); // SMALL LEFT PARENTHESIS
        MathUtil2.put(sideSpacing, '\uFE5A', 2); // SMALL RIGHT PARENTHESIS
        MathUtil2.put(sideSpacing, '\uFF08', 1); // FULLWIDTH LEFT PARENTHESIS
        MathUtil2.put(sideSpacing, '\uFF09', 2); // FULLWIDTH RIGHT PARENTHESIS
        MathUtil2.put(sideSpacing, '\uFF0C', 3); // FULLWIDTH COMMA
        MathUtil2.put(sideSpacing, '\uFF0E', 3); // FULLWIDTH FULL STOP
        MathUtil2.put(sideSpacing, '\uFF1A', 3); // FULLWIDTH COLON
        MathUtil2.put(sideSpacing, '\uFF1B', 3); // FULLWIDTH SEMICOLON
        MathUtil2.put(sideSpacing, '\uFF5B', 1); // FULLWIDTH LEFT CURLY BRACKET
        MathUtil2.put(sideSpacing, '\uFF5D', 2); // FULLWIDTH RIGHT CURLY BRACKET
        MathUtil2.put(sideSpacing, '\uFF64', 2); // HALFWIDTH IDEOGRAPHIC COMMA
        
        MathUtil2.put(pairCompression, '\u00B7', 3); // MIDDLE DOT
        MathUtil2.put(pairCompression, '\u00B8', 2); // CEDILLA
        MathUtil2.put(pairCompression, '\u2018', 1); // LEFT SINGLE QUOTATION MARK
        MathUtil2.put(pairCompression, '\u2019', 2); // RIGHT SINGLE QUOTATION MARK
        MathUtil2.put(pairCompression, '\u201C', 1); // LEFT DOUBLE QUOTATION MARK
        MathUtil2.put(pairCompression, '\u201D', 2); // RIGHT DOUBLE QUOTATION MARK
        MathUtil2.put(pairCompression, '\u3001', 2); // IDEOGRAPHIC COMMA
        MathUtil2.put(pairCompression, '\u3002', 2); // IDEOGRAPHIC FULL STOP
        MathUtil2.put(pairCompression, '\u3008', 1); // LEFT ANGLE BRACKET
        MathUtil2.put(pairCompression, '\u3009', 2); // RIGHT ANGLE BRACKET
        MathUtil2.put(pairCompression, '\u300A', 1); // LEFT DOUBLE ANGLE BRACKET
        MathUtil2.put(pairCompression, '\u300B', 2); // RIGHT DOUBLE ANGLE BRACKET
        MathUtil2.put(pairCompression, '\u300C', 1); // LEFT CORNER BRACKET
        MathUtil2.put(pairCompression, '\u300D', 2); // RIGHT CORNER BRACKET
        MathUtil2.put(pairCompression, '\u300E', 1); // LEFT WHITE CORNER BRACKET
        MathUtil2.put(pairCompression, '\u300F', 2); // RIGHT WHITE CORNER BRACKET
        MathUtil2.put(pairCompression, '\u3010', 1); // LEFT BLACK LENTICULAR BRACKET
        MathUtil2.put(pairCompression, '\u3011', 2); // RIGHT BLACK LENTICULAR BRACKET
        MathUtil2.put(pairCompression, '\u3014', 1); // LEFT TORTOISE SHELL BRACKET
        MathUtil2.put(pairCompression, '\u3015', 2); // RIGHT TORTOISE SHELL BRACKET
        MathUtil2.put(pairCompression, '\u30FB', 3); // KATAKANA MIDDLE DOT
        MathUtil2.put(pairCompression, '\uFF08', 1); // FULLWIDTH LEFT PARENTHESIS
        MathUtil2.put(pairCompression, '\uFF09', 2); // FULLWIDTH RIGHT PARENTHESIS
        MathUtil2.put(pairCompression, '\uFF0C', 2); // FULLWIDTH COMMA
        MathUtil2.put(pairCompression, '\uFF0E', 2); // FULLWIDTH FULL STOP
        MathUtil2.put(pairCompression, '\uFF1A', 3); // FULLWIDTH COLON
        MathUtil2.put(pairCompression, '\uFF1B', 3); // FULLWIDTH SEMICOLON
        MathUtil2.put(pairCompression, '\uFF3B', 1); // FULLWIDTH LEFT SQUARE BRACKET
        MathUtil2.put(pairCompression, '\uFF3D', 2); // FULLWIDTH RIGHT SQUARE BRACKET
        MathUtil2.put(pairCompression, '\uFF5B', 1); // FULLWIDTH LEFT CURLY BRACKET
        MathUtil2.put(pairCompression, '\uFF5D', 2); // FULLWIDTH RIGHT CURLY BRACKET
    }

    /**
     * True when the character is in any of the three tables, whatever the language. A character
     * absent from all three, such as the ASCII comma, is not treated as punctuation here.
     */
    static boolean isPunctuation(char ch)
    {
        if (pairSpacing.containsKey(ch) ||
            sideSpacing.containsKey(ch) ||
            pairCompression.containsKey(ch))
        {
            return true;
        }
        else
            return false;
    }

    static boolean containsChar(String str, char ch)
    {
        return StringUtil.contains(str, ch);
    }

    /**
     * Covers kana and the base unified ideograph block only. Hangul and full-width forms return
     * false.
     */
    static boolean isCjk(char ch)
    {
        if (isKana(ch) || isCjkIdeograph(ch))
            return true;
        else
            return false;
    }

    /**
     * Only U+4E00 to U+9FFF inclusive; ideographs in the extension blocks return false.
     */
    static boolean isCjkIdeograph(char ch)
    {
        // CJK Unified Ideographs.
        if (ch >= '\u4E00' && ch <= '\u9FFF')
            return true;
        else
            return false;
    }

    /**
     * U+3040 to U+30FF inclusive, so the four marks matched by isKatakanaMiddleDot also count as
     * kana.
     */
    private static boolean isKana(char ch)
    {
        // Hiragana and Katakana.
        if (ch >= '\u3040' && ch <= '\u30FF')
            return true;
        else
            return false;
    }

    /**
     * False for an empty string; a null string throws NullPointerException.
     */
    static boolean containsKana(String str)
    {
        for (int i = 0; i < str.length(); i++)
            if (isKana(str.charAt(i)))
                return true;
        return false;
    }

    /**
     * Bounds are inclusive. The full-width and half-width ranges do not overlap, and U+FFE7
     * belongs to neither.
     */
    static boolean isFullWidth(char ch)
    {
        if (ch >= '\uFF01' && ch <= '\uFF60' ||
            ch >= '\uFFE0' && ch <= '\uFFE6')
        {
            return true;
        }
        else
            return false;
    }

    static boolean isHalfWidth(char ch)
    {
        if (ch >= '\uFF61' && ch <= '\uFFDC' ||
            ch >= '\uFFE8' && ch <= '\uFFEF')
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Hangul Jamo at U+1100 to U+11FF and compatibility Jamo at U+3130 to U+318F fall outside both
     * ranges and return false.
     */
    static boolean isHangul(char ch)
    {
        if (ch >= '\uA960' && ch <= '\uA97F')
            return true; // Hangul Jamo Extended-A
        else if (ch >= '\uAC00' && ch <= '\uD7FF')
            return true; // Hangul Syllables and Hangul Jamo Extended-B
        else
            return false;
    }

    /**
     * True for U+30FB to U+30FE; all four also lie inside the kana range.
     */
    static boolean isKatakanaMiddleDot(char ch)
    {
        switch (ch)
        {
            case '\u30FB': // Katakana Middle Dot.
            case '\u30FC': // Katakana-Hiragana Prolonged Sound Mark.
            case '\u30FD': // Katakana Iteration Mark.
            case '\u30FE': // Katakana Voiced Iteration Mark.
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns 0 when the character is absent from the table chosen for the language, or when the
     * language uses none of the three schemes.
     */
    static int getPunctuationWeight(char ch, int languageId)
    {
        int lang = languageId;
        // An unrecognised language is looked up under the default id instead of getting weight 0
        // outright.
        if (!ElementHelper.isKnownLanguage(languageId))
            lang = 2052; // Default language.
        
        HashMap<Character, Integer> table = null;
        // Checked in this order, so a language reported under more than one scheme uses the first
        // that matches.
        if (ElementHelper.usesPairSpacing(lang))
            table = pairSpacing;
        else if (ElementHelper.usesSideSpacing(lang))
            table = sideSpacing;
        else if (ElementHelper.usesPairCompression(lang))
            table = pairCompression;
        
        // The containsKey check keeps a missing character from unboxing a null Integer.
        if (table != null && table.containsKey(ch))
            return table.get(ch);
        else
            return 0;
    }
}
