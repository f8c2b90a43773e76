package com.belvovio.search.internal.c.a.t.private_.fonts;

/*
* {@link ScriptBlock} is an enum that describes character scripts.
*/
public enum ScriptBlock{
/*Represents the CJK (Chinese, Japanese and Korean) script.*/
CJK,
/*Represents the Arabic script.*/
ARABIC,
/*Represents the Thai script.*/
THAI,
/*Represents the Devanagari script.*/
HINDI,
/*Represents the Tamil script.*/
TAMIL,
/*Represents the Telugu script.*/
TELUGU,
/*Represents the Tibetan script.*/
TIBET,
/*Represents the Mongolian script.*/
MONGOL,
/*Represents the Ethiopic script.*/
ETHIOPIC,
/*Represents the Syriac script.*/
SYRIAC,
/*Represents the Thaana script.*/
THAANA,
/*Represents the Armenian script.*/
ARMENIAN,
/*Represents the Georgian script.*/
GEORGIAN,
/*Represents superscript characters.*/
SUPERSCRIPT,
/*Represents subscript characters.*/
SUBSCRIPT,
/*Represents the Lao script.*/
LAO,
/*Represents the Khmer script.*/
KHMER,
/*Represents extra Thai characters.*/
THAI_EXTRA,
/*Represents the Hiragana script.*/
HIRAGANA,
/*Represents the Katakana script.*/
KATAKANA,
/*Represents the Yi Syllables script.*/
YI_SYLLABLES,
/*Represents the Cherokee script.*/
CHEROKEE,
/*Represents the Canadian Aboriginal script.*/
CANADIAN_ABORIGINAL,
/*Represents the Hangul Jamo script.*/
HANGUL_JAMO,
/*Represents full-width characters.*/
FULLWIDTH,
/*Represents the Bengali script.*/
BENGALI,
/*Represents the Gujarati script.*/
GUJARATI,
/*Represents the Kannada script characters.*/
KANNADA,
/*Represents the Malayalam script.*/
MALAYALAM,
/*Represents the Oriya script.*/
ORIYA,
/*Represents the Sinhala script.*/
SINHALA,
/*Represents the Hangul syllables.*/
HANGUL_SYLLABLES,
/*Represents the High and Low Surrogates.*/
HIGH_AND_LOW_SURROGATES,
/*Represents the Mathematical Operators characters.*/
MATHEMATICAL_OPERATORS,
/*Represents the Latin script.*/
LATIN;

    /**
     * Returns a copy of all values.
     */
    public static ScriptBlock[] copyOfValues() {
        // values() already builds a fresh array, and clone() adds one more copy. FontUtils indexes
        // its hit flags by ordinal() and fallback catalog rows by position in this array.
        // Reordering or inserting constants changes which catalog row each block reads.
        return values().clone();
    }

}
