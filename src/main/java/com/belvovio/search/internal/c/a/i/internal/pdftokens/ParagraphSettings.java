/*
 * Plain store for the TextPosition paragraph properties, where every setter assigns its argument
 * as given. The constructor does nothing, so all fields start at Java's zero, false or null values
 * and the spacing arrays are null until set. ParagraphFormat, by contrast, fills them with
 * three-element defaults and validates every replacement. Two extra arrays, spacingOverrides and
 * glyphOverrides, can only be written: nothing in this class reads them, and copyFrom does not
 * carry them because ParagraphFormatUtils copies only TextPosition properties.
 */
package com.belvovio.search.internal.c.a.i.internal.pdftokens;

public class ParagraphSettings implements TextPosition {
	
	private int  justification;
	private double firstLineIndent;  
	private double startIndent; 
	private double endIndent;
	private double spaceBefore;
	private double spaceAfter;
	private boolean autoHyphenate;
	private int hyphenatedWordSize;
	private int preHyphen;
	private int postHyphen;
	private int consecutiveHyphens;
	private double zone;
	private double[] wordSpacing;
	private double[] letterSpacing;
	private double[] glyphSpacing;
	/**
	 * Starts at 0 here, while ParagraphFormat's constructor sets 1.2f.
	 */
	private double hanging;
	private int everyLineComposer;
	private boolean hyphenateCapitalizedWords;
	private boolean widowControl;
	private int wordSpacingMode;
	private boolean useKerning;
	private double[] spacingOverrides;
	private double[] glyphOverrides;
	
	public ParagraphSettings() {
	}
	
	@Override
	public int getJustification() {
		return justification;
	}

	@Override
	public void setJustification(int value) {
		justification = value;
	}

	@Override
	public double getFirstLineIndent() {
		return firstLineIndent;
	}

	@Override
	public void setFirstLineIndent(double value) {
		firstLineIndent = value;
	}

	@Override
	public double getStartIndent() {
		return startIndent;
	}

	@Override
	public void setStartIndent(double value) {
		startIndent = value;
	}

	@Override
	public double getEndIndent() {
		return endIndent;
	}

	@Override
	public void setEndIndent(double value) {
		endIndent = value;
		
	}

	@Override
	public double getSpaceBefore() {
		return spaceBefore;
	}

	@Override
	public void setSpaceBefore(double value) {
		spaceBefore = value;
	}

	@Override
	public double getSpaceAfter() {
		return spaceAfter;
	}

	@Override
	public void setSpaceAfter(double value) {
		spaceAfter = value;
	}

	@Override
	public boolean isAutoHyphenate() {
		return autoHyphenate;
	}

	@Override
	public void setAutoHyphenate(boolean value) {
		autoHyphenate = value;
	}

	@Override
	public int getHyphenatedWordSize() {
		return hyphenatedWordSize;
	}

	@Override
	public void setHyphenatedWordSize(int value) {
		hyphenatedWordSize = value;
	}

	@Override
	public int getPreHyphen() {
		return preHyphen;
	}

	@Override
	public void setPreHyphen(int value) {
		preHyphen = value;
	}

	@Override
	public int getPostHyphen() {
		return postHyphen;
	}

	@Override
	public void setPostHyphen(int value) {
		postHyphen = value;
	}

	@Override
	public int getConsecutiveHyphens() {
		return consecutiveHyphens;
	}

	@Override
	public void setConsecutiveHyphens(int value) {
		consecutiveHyphens = value;
	}

	@Override
	public double getZone() {
		return zone;
	}

	@Override
	public void setZone(double value) {
		zone = value;		
	}

	@Override
	public double[] getWordSpacing() {
		return wordSpacing;
	}

	/**
	 * Stores the caller's array with no null or length check. getWordSpacing returns this same
	 * array, so edits through either reference are shared.
	 */
	@Override
	public void setWordSpacing(double[] value) {
		wordSpacing = value;	
	}

	@Override
	public double[] getLetterSpacing() {
		return letterSpacing;
	}

	@Override
	public void setLetterSpacing(double[] value) {
		letterSpacing = value;
	}

	@Override
	public double[] getGlyphSpacing() {
		return glyphSpacing;
	}

	@Override
	public void setGlyphSpacing(double[] value) {
		glyphSpacing = value;	
	}

	@Override
	public double getHanging() {
		return hanging;
	}

	@Override
	public void setHanging(double value) {
		hanging = value;	
		
	}

	@Override
	public int getEveryLineComposer() {
		return everyLineComposer;
	}

	@Override
	public void setEveryLineComposer(int value) {
		everyLineComposer = value;	
	}

	@Override
	public boolean isHyphenateCapitalizedWords() {
		return hyphenateCapitalizedWords;
	}

	@Override
	public void setHyphenateCapitalizedWords(boolean value) {
		hyphenateCapitalizedWords = value;		
	}

	@Override
	public boolean isWidowControl() {
		return widowControl;
	}

	@Override
	public void setWidowControl(boolean value) {
		widowControl = value;
	}

	@Override
	public int getWordSpacingMode() {
		return wordSpacingMode;
	}

	@Override
	public void setWordSpacingMode(int value) {
		wordSpacingMode = value;	
		
	}

	@Override
	public boolean isUseKerning() {
		return useKerning;
	}

	@Override
	public void setUseKerning(boolean value) {
		useKerning = value;		
		
	}

	public void setSpacingOverrides(double[] value) {
		spacingOverrides = value;
		
	}

	public void setGlyphOverrides(double[] value) {
		glyphOverrides = value;		
	}

	/**
	 * Copying into this object accepts any arrays, including null, since these setters do not
	 * validate. Copying a fresh ParagraphSettings into a ParagraphFormat instead throws at
	 * setGlyphSpacing, because the arrays here are still null.
	 */
	@Override
	public final void copyFrom(TextPosition src) {
		ParagraphFormatUtils.copyParagraphFormat(this, src);
		
	}
	

}
