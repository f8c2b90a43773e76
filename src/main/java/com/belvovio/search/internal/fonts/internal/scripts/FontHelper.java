/*
 * Static helpers around Font2 for drawing text. They scale a family's design metrics to a font
 * size, convert values between numbered units, swap an ellipsis for dots, rewrite text for listed
 * symbol fonts, resolve families and choose a fallback font. Fallback choice works with
 * FontFallbackRegistry: findFallbackFont marks which scripts occur in the text using
 * getUnicodeRanges. It then walks the registry's per-script rows in Script order and builds a
 * Font2 from the first candidate that shows the whole text.
 */
package com.belvovio.search.internal.fonts.internal.scripts;

import com.belvovio.search.internal.external.drawing.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.Font2;
import com.belvovio.search.internal.c.a.i.internal.graphics.FontFamily;
import com.belvovio.search.internal.external.drawing.imaging.internal.providers.FontFamilyProvider;
import com.belvovio.search.internal.external.drawing.imaging.internal.utils.ColorConverter;
import com.belvovio.search.internal.external.drawing.imaging.internal.text.CharacterClassifier;

import java.awt.Font;

public class FontHelper
{
	private static FontFamilyProvider defaultProvider = null;

    public static FontFamilyProvider getDefaultProvider()
    {
        return defaultProvider;
    }

    /**
     * Scales design units by the AWT font's size over the family's em height; e.g. ascent 1854, em
     * 2048 and size 12 give 1854 * 12 / 2048 ≈ 10.86.
     */
    public static float getCellAscent(final Font2 font, int style)
    {
    	final FontFamily f = font.getFontFamily();
        return scaleMetric(f, font, style, f.getCellAscent(style));
    }

    public static float getCellDescent(final Font2 font, int style)
    {
    	final FontFamily f = font.getFontFamily();
        return scaleMetric(f, font, style, f.getCellDescent(style));
    }

    public static float getLineSpacing(final Font2 font, int style)
    {
    	final FontFamily f = font.getFontFamily();
        return scaleMetric(f, font, style, f.getLineSpacing(style));
    }

    public static float getCellLineGap(final Font2 font, int style)
    {
    	final FontFamily f = font.getFontFamily();
        // The gap is line spacing minus ascent and descent in design units, e.g. 2355 - 1854 - 434
        // = 67, about 0.39 at size 12 on a 2048 em.
        return scaleMetric(f, font, style, f.getLineSpacing(style) - f.getCellAscent(style) - f.getCellDescent(style));
    }

    public static float scaleMetric(FontFamily f, final Font2 font, int style, int designMetric)
    {
        return scaleRatio(font.getAwtFont().getSize2D(), f.getEmHeight(style), designMetric);
    }

    public static float scaleRatio(float fSize, float fEmSize, int fValue)
    {
        return fValue * fSize / fEmSize;
    }

    public static float toPixels(float units, int unit, Canvas g)
    {
        return (float)ColorConverter.convertToPixels(unit, g == null ? 1 : g.getPageScale(), (double)units) / 1f;
    }

    /**
     * Converts through inches: the first switch turns value into inches, the second turns inches
     * into the target code. E.g. 36 from code 3 to code 6 gives 36 / 72 = 0.5, then 0.5 * 25.4 =
     * 12.7. Codes 0, 1 and 2 use the canvas DPI, so g may be null only when neither side uses
     * them.
     */
    public static float convertUnit(Canvas g, float value, int fromUnit, int toUnit)
    {
        // Equal codes return the value before any validation, even an unknown code.
        if (fromUnit == toUnit) return value;
        double inch = 0F;
        // Only the target switch accepts 0, so as a source it is read as 2; this comes after the
        // equality check, so 0 to 2 still goes through the DPI.
        if (fromUnit == 0) fromUnit = 2;

        switch (fromUnit)
        {
            case 1:
            case 2:
                inch = value / g.getDpiX();
                break;
            case 3:
                inch = value / 72f;
                break;
            case 4:
                inch = value;
                break;
            case 5:
                inch = value / 300f;
                break;
            case 6:
                inch = value / 25.4f;
                break;
            default:
            	throw new InvalidArgumentException("Invalid GraphicsUnit");
        }

        double result = 0F;

        switch (toUnit)
        {
            case 0:
            case 1:
            case 2:
                result = inch * (double)g.getDpiX();
                break;
            case 3:
                result = inch * 72d;
                break;
            case 4:
                result = inch;
                break;
            case 5:
                result = inch * 300d;
                break;
            case 6:
                result = inch * 25.4f;
                break;
            default:
            	throw new InvalidArgumentException("Invalid GraphicsUnit");
        }

        return (float)result;
    }

    public static String replaceEllipsis(final Font2 font, final String text)
    {
        // Acts only when an ellipsis is present and the font cannot display the whole text
        // (canDisplayUpTo returns -1 when it can); the dotted text is used only if it then
        // displays fully.
        if (text.contains("\u2026") && font.getAwtFont().canDisplayUpTo(text) != -1)
        {
            final String replacedText = text.replaceAll("\u2026", "...");
            if (font.getAwtFont().canDisplayUpTo(replacedText) == -1)
            {
                return replacedText;
            }
        }

        return text;
    }

    public static Font2 withFallbackFont(final Font2 font, final String text)
    {
        return findFallbackFont(font, text, 0);
    }

    /**
     * fallbackLevel skips that many qualifying candidates: level 1 passes the first match and
     * takes the second, unless the first sits at or past the last configured name of its row. The
     * original font comes back when its name is a default name, when it shows all of text, or when
     * nothing qualifies.
     */
    public static Font2 findFallbackFont(final Font2 font, final String text, int fallbackLevel)
    {
        final String[] defaultFonts = FontFallbackRegistry.getDefaultFontNames();
        final Script[] allScripts = Script.copyValues();
        for (String s : defaultFonts)
        {
            if (s.equalsIgnoreCase(font.getName()))
            {
                return font;
            }
        }

        // Script detection starts at the first char the font cannot show; earlier chars never
        // affect the choice.
        int unsupportedChar = Font2.toAwtFont(font).canDisplayUpTo(text);

        if (unsupportedChar == -1)
        {
            return font;
        }

        boolean[] showedFonts = new boolean[allScripts.length];
        for (Script s : allScripts)
        {
            showedFonts[s.ordinal()] = false;
        }

        int notEmptyScripts = 0;
        final char[] txt = text.toCharArray();
        // Only char indexes below 100 are classified, and the scan stops once every script is
        // marked. If the first unsupported char is at index 100 or later, no script is marked and
        // the original font is returned.
        final int textLength = Math.min(txt.length, 100);
        for (int i = unsupportedChar;
             i < textLength && notEmptyScripts < showedFonts.length;
             i++)
        {
            for (Script s : allScripts)
            {
                if (!showedFonts[s.ordinal()])
                {
                    final int[][] ranges = FontFallbackRegistry.getUnicodeRanges(s);
                    if (ranges == null)
                    {
                        continue;
                    }
                    for (int l = 0; l < ranges.length; l++)
                    {
                        // Bounds are inclusive; a space also marks LATIN, since the Latin range
                        // starts after it.
                        if ((txt[i] >= ranges[l][0] && txt[i] <= ranges[l][1]) || ((txt[i] == 32) && (s == Script.LATIN)))
                        {
                            showedFonts[s.ordinal()] = true;
                            notEmptyScripts++;
                            break;
                        }
                    }
                }
            }
        }

        // Only its name is used: a candidate whose font name equals the default family's is
        // skipped unless the configured name for that slot is the default's name too.
        final FontFamily sourceFontFamily = FontFamily.getDefaultFamily();
        final Font2 sourceFont = new Font2(sourceFontFamily, 10f);
        int level = 0;
        final Font[][] fonts = FontFallbackRegistry.getInstance().getFonts();
        final String[][] fontNames = FontFallbackRegistry.getInstance().getFontNames();
        // Candidates go script by script in Script order, then in row order, so an earlier
        // script's font wins when several show the text.
        for (int i = 0; i < allScripts.length; i++)
        {
            for (int j = 0; j < fonts[i].length; j++)
            {
                final Font target = fonts[i][j];
                // Slots beyond the name list exist only in rows replaced by more provider families
                // than names, so those use the font's family; otherwise the configured name is
                // kept even if the font resolved to another one.
                String targetName = fonts[i].length > fontNames[i].length ? target.getFamily() : fontNames[i][j];
                // The candidate must show the entire text, not just the part from the first
                // unsupported char.
                if ((!sourceFont.getName().equalsIgnoreCase(target.getName()) ||
                    sourceFont.getName().equalsIgnoreCase(targetName)) &&
                    target.canDisplayUpTo(text) == -1)
                {
                    if (((i < allScripts.length) && showedFonts[i]) ||
                        ((i >= allScripts.length) && (notEmptyScripts > 0)))
                    {
                        if ((fallbackLevel <= level) || (j >= fontNames[i].length - 1))
                        {
                            // Applying fallback font
                            final float scale = FontFallbackRegistry.getInstance().getSizeScale(allScripts[i]);
                            Font2 fallbackFontEntry = new Font2(
                                targetName,
                                font.getSize() * scale,
                                font.getStyle(),
                                font.getUnit(),
                                font.getGdiCharSet(),
                                font.getGdiVerticalFont()
                            	);

                            if (scale != 1f)
                            {
                                return fallbackFontEntry;
                            }
                            else
                            {
                                // Check if line height is changed for non-registered fonts
                                float srcFontHeight = getCellAscent(font, font.getStyle()) + getCellDescent(font, font.getStyle());
                                float trgFontHeight = getCellAscent(fallbackFontEntry, fallbackFontEntry.getStyle()) + getCellDescent(fallbackFontEntry, fallbackFontEntry.getStyle());

                                // Only a shorter fallback grows: source height 12 and fallback 10
                                // give 1.2, capped to 1.1, so size 10 becomes 11.
                                if (trgFontHeight < srcFontHeight)
                                {
                                    float trgFontScale = srcFontHeight / trgFontHeight;
                                    // Set threshold for not to add too much extra height
                                    trgFontScale = Math.min(trgFontScale, 1.1f);
                                    fallbackFontEntry = new Font2(
                                        fallbackFontEntry.getFontFamily(),
                                        fallbackFontEntry.getSize() * trgFontScale,
                                        fallbackFontEntry.getStyle(),
                                        fallbackFontEntry.getUnit(),
                                        fallbackFontEntry.getGdiCharSet(),
                                        fallbackFontEntry.getGdiVerticalFont());
                                }

                                return fallbackFontEntry;
                            }
                        }
                        else
                        {
                            level++;
                        }
                    }
                }
            }
        }

        return font;
    }

    public static String encodeSymbolText(final String fontFamilyName, final String text)
    {
        // Only families in the registry's fallback list, matched case-insensitively, are
        // rewritten; others get the text back unchanged.
        for (String f : FontFallbackRegistry.getFallbackFontNames())
        {
            if (f.equalsIgnoreCase(fontFamilyName))
            {
                final char[] buffer = text.toCharArray();
                for (int i = 0; i < buffer.length; i++)
                {
                    // ORs 0xF000 into each char: 'A' (0x41) becomes 0xF041, and higher bits merge,
                    // so 0x1234 becomes 0xF234.
                    buffer[i] = (char)((int)buffer[i] | 0xF000);
                }

                return new String(buffer);
            }
        }

        return text;
    }

    public static boolean isSymbolFont(final String fontFamilyName)
    {
        // Uses the same list as encodeSymbolText, so it is true exactly when that method would
        // rewrite text; null is never a match.
        if (fontFamilyName != null)
        {
            for (String f : FontFallbackRegistry.getFallbackFontNames())
            {
                if (f.equalsIgnoreCase(fontFamilyName))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public static FontFamily getFontFamilyOrDefault(String font)
    {
        try
        {
            // Any exception while building the named family yields the default family instead.
            return new FontFamily(font, getDefaultProvider());
        }
        catch (Exception ex)
        {
            return FontFamily.getDefaultFamily();
        }
    }

    public static FontFamily tryGetFontFamily(String font)
    {
        try
        {
            // Returns null instead of throwing, so callers must check; no provider is passed here.
            return new FontFamily(font);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static boolean hasNoRestrictedChars(final Font2 font, final String text)
    {
        final int strLen = text.length();
        for (int i = 0; i < strLen; i++)
        {
            // Each char index is tested, so a surrogate pair is checked once as the full code
            // point and again as its trailing surrogate; empty text returns true.
            final int code = text.codePointAt(i);
            if (CharacterClassifier.isRestricted(code))
            {
                return false;
            }
        }

        return true;
    }
}
