package com.belvovio.search.internal.fonts.internal.scripts;

/// <summary>
/// List of languages and scripts
/// </summary>
public enum Script
{
	/// <summary>
	/// Chinese/Japanese
	/// </summary>
	CJK,
	ARABIC,
	THAI,
	HINDI,
	TAMIL,
	TELUGU,
	TIBET,
	MONGOL,
	ETHIOPIC,
	SYRIAC,
	THAANA,
	ARMENIAN,
	GEORGIAN,
	SUPERSCRIPT,
	SUBSCRIPT,
	LAO,
	KHMER,
	/// <summary>
	/// Extra thai symbols
	/// </summary>
	THAI_EXTRA,
	HIRAGANA,
	KATAKANA,
	YI_SYLLABLES,
	CHEROKEE,
	CANADIAN_ABORIGINAL,
	HANGUL_JAMO,
	/// <summary>
	/// Full width symbols
	/// </summary>
	FULLWIDTH,
	BENGALI,
	GUJARATI,
	KANNADA,
	MALAYALAM,
	ORIYA,
	SINHALA,
	HANGUL_SYLLABLES,
	/// <summary>
	/// High and Low surrogates are used only in UTF-16 (e.g. Java, JavaScript)
	/// </summary>
	HIGH_AND_LOW_SURROGATES,
	/**
	 * Declaration order matters: FontFallbackRegistry indexes its fontNames and fonts rows by
	 * ordinal, so any reorder or insert here must be mirrored there.
	 */
	LATIN;
	
	public static Script[] copyValues()
	{
		final Script[] v = Script.values();
		return v.clone();
	}
}
