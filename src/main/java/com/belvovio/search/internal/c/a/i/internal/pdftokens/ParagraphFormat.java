/*
 * Holds paragraph layout settings behind the TextPosition getters and setters: justification,
 * indents, space before and after, hyphenation limits, zone, hanging, composer and kerning
 * options, and three-element word, letter and glyph spacing arrays. Unlike ParagraphSettings, it
 * starts with non-zero defaults and rejects any spacing array that is null or not exactly three
 * long, so its spacing fields are never null. copyFrom pulls every TextPosition value from another
 * object through ParagraphFormatUtils. That copy sends the spacing arrays back through the same
 * validating setters.
 */
package com.belvovio.search.internal.c.a.i.internal.pdftokens;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.utils.KeywordTable;

public class ParagraphFormat implements TextPosition{
	
	/**
	 * Each spacing array holds exactly three values, enforced by validateSpacing. The getters
	 * return the stored array itself, so a caller that edits it changes this object.
	 */
	private double[] wordSpacing;
	private double[] letterSpacing;
	private double[] glyphSpacing;
	private int  justification = 0;
	private double firstLineIndent = 0;
	private double startIndent = 0;
	private double endIndent = 0;
	private double spaceBefore = 0;
	private double spaceAfter = 0;
	private boolean autoHyphenate = false;
	/**
	 * Starts at 6 and zone at 36, while a fresh ParagraphSettings starts every field at zero,
	 * false or null.
	 */
	private int hyphenatedWordSize = 6;
	private int preHyphen = 0;
	private int postHyphen = 0;
	private int consecutiveHyphens = 0;
	private double zone = 36;
	private double hanging;
	private int everyLineComposer;
	private boolean hyphenateCapitalizedWords;
	private boolean widowControl;
	private int wordSpacingMode;
	private boolean useKerning;
	
	/**
	 * Table of eighteen keyword names matching most TextPosition properties; WidowControl,
	 * WordSpacingMode and UseKerning have no entry.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
	        "Justification", "FirstLineIndent",
	        "StartIndent", "EndIndent", "SpaceBefore", "SpaceAfter",
	        "AutoHyphenate", "HyphenatedWordSize", "PreHyphen",
	        "PostHyphen", "ConsecutiveHyphens", "Zone",
	        "HyphenateCapitalizedWords", "WordSpacing", "LetterSpacing",
	        "GlyphSpacing", "Hanging", "EveryLineComposer"
	    );
	
	public ParagraphFormat()
    {
        // Goes through the setters rather than assigning fields, so the defaults pass the same
        // three-element check. Each array is a new instance, so the three properties never start
        // out sharing one.
        setWordSpacing(new double[]{1, 1, 1.33});
        setLetterSpacing(new double[]{1, 1, 1.33});
        setGlyphSpacing(new double[]{1, 1, 1.33});
        hyphenateCapitalizedWords = false;
        useKerning = false;
        everyLineComposer = 0;
        // The float literal widens to double, so the stored value is the float nearest 1.2 rather
        // than the double 1.2.
        hanging = 1.2f;
    }

	@Override
	public final int getJustification() {
		return justification;
	}

	@Override
	public final void setJustification(int value) {
		justification = value;
	}

	@Override
	public final double getFirstLineIndent() {
		return firstLineIndent;
	}

	@Override
	public final void setFirstLineIndent(double value) {
		firstLineIndent = value;
	}

	@Override
	public final double getStartIndent() {
		return startIndent;
	}

	@Override
	public final void setStartIndent(double value) {
		startIndent = value;
	}

	@Override
	public final double getEndIndent() {
		return endIndent;
	}

	@Override
	public final void setEndIndent(double value) {
		endIndent = value;		
	}

	@Override
	public final double getSpaceBefore() {
		return spaceBefore;
	}

	@Override
	public final void setSpaceBefore(double value) {
		spaceBefore = value;
	}

	@Override
	public final double getSpaceAfter() {
		return spaceAfter;
	}

	@Override
	public final void setSpaceAfter(double value) {
		spaceAfter = value;
	}

	@Override
	public final boolean isAutoHyphenate() {
		return autoHyphenate;
	}

	@Override
	public final void setAutoHyphenate(boolean value) {
		autoHyphenate = value;
	}

	@Override
	public final int getHyphenatedWordSize() {
		return hyphenatedWordSize;
	}

	@Override
	public final void setHyphenatedWordSize(int value) {
		hyphenatedWordSize = value;
	}

	@Override
	public final int getPreHyphen() {
		return preHyphen;
	}

	@Override
	public final void setPreHyphen(int value) {
		preHyphen = value;
	}

	@Override
	public final int getPostHyphen() {
		return postHyphen;
	}

	@Override
	public final void setPostHyphen(int value) {
		postHyphen = value;
		
	}

	@Override
	public final int getConsecutiveHyphens() {
		return consecutiveHyphens;
	}

	@Override
	public final void setConsecutiveHyphens(int value) {
		consecutiveHyphens = value;		
	}

	@Override
	public final double getZone() {
		return zone;
	}

	@Override
	public final void setZone(double value) {
		zone = value;	
	}

	@Override
	public final double[] getWordSpacing() {
		return wordSpacing;
	}

	@Override
	public final void setWordSpacing(double[] value) {
		// Validation runs before the assignment, so a rejected array leaves the previous spacing
		// in place.
		validateSpacing(value,"WordSpacing");
		wordSpacing = value;
	}

	@Override
	public final double[] getLetterSpacing() {
		return letterSpacing;
	}

	@Override
	public final void setLetterSpacing(double[] value) {
		validateSpacing(value,"LetterSpacing");
		letterSpacing = value;
	}

	@Override
	public final double[] getGlyphSpacing() {
		return glyphSpacing;
	}

	@Override
	public final void setGlyphSpacing(double[] value) {
		validateSpacing(value,"GlyphSpacing");
		glyphSpacing = value;
	}

	@Override
	public final double getHanging() {
		return hanging;
	}

	@Override
	public final void setHanging(double value) {
		hanging = value;		
	}

	@Override
	public final int getEveryLineComposer() {
		return everyLineComposer;
	}

	@Override
	public final void setEveryLineComposer(int value) {
		everyLineComposer = value;		
	}

	@Override
	public final boolean isHyphenateCapitalizedWords() {
		return hyphenateCapitalizedWords;
	}

	@Override
	public final void setHyphenateCapitalizedWords(boolean value) {
		hyphenateCapitalizedWords = value;
	}

	@Override
	public final boolean isWidowControl() {
		return widowControl;
	}

	@Override
	public final void setWidowControl(boolean value) {
		widowControl = value;
	}

	@Override
	public final int getWordSpacingMode() {
		return wordSpacingMode;
	}

	@Override
	public final void setWordSpacingMode(int value) {
		wordSpacingMode = value;
	}

	@Override
	public final boolean isUseKerning() {
		return useKerning;
	}

	@Override
	public final void setUseKerning(boolean value) {
		useKerning = value;
	}
	
	@Override
	public final void copyFrom(TextPosition src)	{
		// Fields are copied one at a time in ParagraphFormatUtils. If src holds a null or wrongly
		// sized spacing array, the copy stops at that setter, and the fields assigned before it
		// stay overwritten.
		ParagraphFormatUtils.copyParagraphFormat(this, src);
	}
	
	/**
	 * Throws ArgumentException2 naming the property for a null array or for any length other than
	 * 3. The element values themselves are not checked, so zeros or negatives pass.
	 */
	private static void validateSpacing(double[] value, String fieldName) {
		if (value == null)
            throw new ArgumentException2(StringHelper.concatAll(new String[]{fieldName , " property can not be null"}));
        if (value.length != 3)
            throw new ArgumentException2(StringHelper.concatAll(new String[]{"Length of " , fieldName , " property must be equal to 3"}));
	}	

}
