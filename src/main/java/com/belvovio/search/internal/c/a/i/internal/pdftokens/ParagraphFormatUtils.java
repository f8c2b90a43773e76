/*
 * Static helpers that compare or copy formatting between two objects field by field through their
 * getters and setters. haveSameSettings decides whether two TextFormat values match. copySettings
 * transfers character styling between TextStyle objects. copyParagraphFormat transfers every
 * TextPosition paragraph setting, and both ParagraphFormat.copyFrom and ParagraphSettings.copyFrom
 * rely on it. None of the methods checks its arguments, so a null argument throws
 * NullPointerException at its first getter or setter call.
 */
package com.belvovio.search.internal.c.a.i.internal.pdftokens;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public final class ParagraphFormatUtils {
	
	
	/**
	 * Font size, leading, horizontal and vertical scale and baseline shift count as equal when
	 * they differ by less than 0.00001, so 12.0 and 12.000004 match while 12.0 and 12.0001 do not.
	 * Colors go through Color2.areEqual, and every other property must compare equal with ==. Font
	 * name is not compared, although copySettings copies it.
	 */
	public static boolean haveSameSettings(TextFormat first, TextFormat second) {
		return Color2.areEqual(first.getFillColor(), second.getFillColor())
                && first.getFontCaps() == second.getFontCaps()
                && MathUtil.abs(first.getFontSize() - second.getFontSize()) < 0.00001
                && first.getTracking() == second.getTracking()
                && first.getFauxBold() == second.getFauxBold()
                && first.getFontBaseline() == second.getFontBaseline()
                && MathUtil.abs(first.getLeading() - second.getLeading()) < 0.00001
                && Color2.areEqual(first.getStrokeColor(), second.getStrokeColor())
                && first.getAutoLeading() == second.getAutoLeading()
                && first.getBaselineDirection() == second.getBaselineDirection()
                && first.getUnderline() == second.getUnderline()
                && first.getStrikethrough() == second.getStrikethrough()
                && first.getLigatures() == second.getLigatures()
                && first.getFauxItalic() == second.getFauxItalic()
                && first.getKerning() == second.getKerning()
                && first.getAutoKerning() == second.getAutoKerning()
                && first.getLanguage() == second.getLanguage()
                && first.getNoBreak() == second.getNoBreak()
                && first.getFillFirst() == second.getFillFirst()
                && first.getStyleRunAlignment() == second.getStyleRunAlignment()
                && first.getOrientation() == second.getOrientation()
                && MathUtil.abs(first.getHorizontalScale() - second.getHorizontalScale()) <  0.00001
                && MathUtil.abs(first.getVerticalScale() - second.getVerticalScale()) <  0.00001
                && MathUtil.abs(first.getBaselineShift() - second.getBaselineShift()) <  0.00001;
	}
	
	public static void copySettings(TextStyle dest, TextStyle src) {
		
		dest.setFillColor(src.getFillColor());
		dest.setFontCaps(src.getFontCaps());
		dest.setFontSize(src.getFontSize());
		dest.setTracking(src.getTracking());
		dest.setFauxBold(src.getFauxBold());
		dest.setFontBaseline(src.getFontBaseline());
		dest.setLeading(src.getLeading());
		dest.setStrokeColor(src.getStrokeColor());
		dest.setAutoLeading(src.getAutoLeading());
		dest.setUnderline(src.getUnderline());
		dest.setStrikethrough(src.getStrikethrough());
		dest.setLigatures(src.getLigatures());
		dest.setFauxItalic(src.getFauxItalic());
		dest.setKerning(src.getKerning());
		dest.setBaselineShift(src.getBaselineShift());
		dest.setAutoKerning(src.getAutoKerning());
		dest.setLanguage(src.getLanguage());
		dest.setNoBreak(src.getNoBreak());
		dest.setFillFirst(src.getFillFirst());
		dest.setStyleRunAlignment(src.getStyleRunAlignment());
		dest.setHorizontalScale(src.getHorizontalScale());
		dest.setVerticalScale(src.getVerticalScale());
		dest.setBaselineDirection(src.getBaselineDirection());
		dest.setOrientation(src.getOrientation());
		// An empty or null font name in src leaves dest's font name as it was instead of clearing
		// it.
		if (!StringHelper.isNullOrEmpty(src.getFontName())) dest.setFontName(src.getFontName());			
		
	}
	
	/**
	 * Spacing arrays are handed over by reference, so afterwards dest and src share the same
	 * arrays when both are ParagraphFormat or ParagraphSettings. When dest is a ParagraphFormat,
	 * its setGlyphSpacing, setWordSpacing and setLetterSpacing reject a null or wrongly sized
	 * array from src. The settings assigned before that call stay changed.
	 */
	public static void copyParagraphFormat(TextPosition dest, TextPosition src) {	
		
		dest.setEveryLineComposer(src.getEveryLineComposer());		
		dest.setAutoHyphenate(src.isAutoHyphenate());		
		dest.setHanging(src.getHanging());		
		dest.setWidowControl(src.isWidowControl());	
		dest.setConsecutiveHyphens(src.getConsecutiveHyphens());		
		dest.setUseKerning(src.isUseKerning());			
		dest.setFirstLineIndent(src.getFirstLineIndent());		
		dest.setGlyphSpacing(src.getGlyphSpacing());		
		dest.setHyphenateCapitalizedWords(src.isHyphenateCapitalizedWords());		
		dest.setHyphenatedWordSize(src.getHyphenatedWordSize());		
		dest.setSpaceBefore(src.getSpaceBefore());		
		dest.setSpaceAfter(src.getSpaceAfter());		
		dest.setStartIndent(src.getStartIndent());		
		dest.setEndIndent(src.getEndIndent());		
		dest.setWordSpacingMode(src.getWordSpacingMode());		
		dest.setJustification(src.getJustification());		
		dest.setPreHyphen(src.getPreHyphen());		
		dest.setPostHyphen(src.getPostHyphen());		
		dest.setWordSpacing(src.getWordSpacing());		
		dest.setZone(src.getZone());
		dest.setLetterSpacing(src.getLetterSpacing());	
	}
}
