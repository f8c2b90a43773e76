/*
 * Provides font helpers: metrics converted from font units to points, size scaling, ellipsis and
 * symbol-font character substitution, font loading, and selection of a substitute font for text
 * the current font cannot show. Every metric getter goes through getScaledMetric and scaleValue,
 * and findFallbackFontAt uses those getters to compare heights after it picks a candidate from the
 * ResourceSchema fallback catalog. The only shared state is fontCatalog, read by getFontCatalog
 * and loadFont.
 */
package com.belvovio.search.internal.c.a.t.private_.fonts;

import com.belvovio.search.internal.c.a.t.private_.catalog.FontCatalog;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.RenderUtils;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.c.a.t.private_.paint.FontSpec;
import com.belvovio.search.internal.c.a.t.private_.paint.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.unicode.Characters;

import java.awt.Font;

/**
 * Font utilities: metric scaling, fallback resolution, resource loading.
 */
public class FontUtils {

    private static FontCatalog fontCatalog = null;

    public static FontCatalog getFontCatalog() {
        return fontCatalog;
    }

    // ── Font metrics (em-normalized to point size) ────────────────────

    public static float getAscent(FontSpec spec, int style) {
        TiffOptions tiff = spec.getFont();
        return getScaledMetric(tiff, spec, style, tiff.ascent(style));
    }

    public static float getDescent(FontSpec spec, int style) {
        TiffOptions tiff = spec.getFont();
        return getScaledMetric(tiff, spec, style, tiff.descent(style));
    }

    public static float getLineHeight(FontSpec spec, int style) {
        TiffOptions tiff = spec.getFont();
        return getScaledMetric(tiff, spec, style, tiff.lineHeight(style));
    }

    public static float getLeading(FontSpec spec, int style) {
        TiffOptions tiff = spec.getFont();
        // Leading is whatever is left of the line height after ascent and descent, computed in
        // font units before scaling: 2355 - 1854 - 434 = 67 units, about 0.39 pt at 12 pt with a
        // 2048-unit em.
        int leading = tiff.lineHeight(style) - tiff.ascent(style) - tiff.descent(style);
        return getScaledMetric(tiff, spec, style, leading);
    }

    public static float getScaledMetric(TiffOptions tiff, FontSpec spec, int style, int metricValue) {
        float pointSize = spec.getAwtFont().getSize2D();
        float em = tiff.unitsPerEm(style);
        return scaleValue(pointSize, em, metricValue);
    }

    /**
     * Converts font units by the em ratio: ascent 1854 at 12 pt with 2048 units per em gives 1854
     * * 12 / 2048 ≈ 10.86. An em of 0 yields Infinity or NaN rather than an exception.
     */
    public static float scaleValue(float pointSize, float unitsPerEm, int metricValue) {
        return metricValue * pointSize / unitsPerEm;
    }

    // ── Style predicates ──────────────────────────────────────────────

    public static boolean isItalicOnly(TiffOptions font) {
        return font.supportsFlag(2) && !font.supportsFlag(0);
    }

    // ── Scaling ───────────────────────────────────────────────────────

    public static float scaleFontSize(float size, int style, Canvas canvas) {
        int dpi = canvas == null ? 1 : canvas.getDpi();
        return (float) RenderUtils.scale(style, dpi, (double) size) / 1.0f;
    }

    // ── Glyph substitution ────────────────────────────────────────────

    public static String replaceEllipsis(FontSpec spec, String text) {
        // canDisplayUpTo returns -1 when the whole string can be shown. The three-dot form is used
        // only if the original cannot be shown and the new form can be shown in full; otherwise
        // the input comes back unchanged.
        if (text.contains("…") && spec.getAwtFont().canDisplayUpTo(text) != -1) {
            String replaced = text.replaceAll("…", "...");
            if (spec.getAwtFont().canDisplayUpTo(replaced) == -1) {
                return replaced;
            }
        }
        return text;
    }

    // ── Fallback font resolution ──────────────────────────────────────

    /**
     * Finds a font that can display the characters in {@code text}.
     */
    public static FontSpec findFallbackFont(FontSpec original, String text) {
        return findFallbackFontAt(original, text, 0);
    }

    /**
     * Finds a font that can display the characters in {@code text},
     * optionally skipping to the Nth alternative.
     *
     * @param original the font whose properties (size, style) should be preserved
     * @param text     the text that must be renderable
     * @param attempt  number of matching candidates to skip
     */
    public static FontSpec findFallbackFontAt(FontSpec original, String text, int attempt) {
        final String[] preferred = ResourceSchema.getPreferredNames();
        final ScriptBlock[] allBlocks = ScriptBlock.copyOfValues();

        // A font whose name matches a preferred name, ignoring case, is returned before any glyph
        // check.
        for (String name : preferred) {
            if (name.equalsIgnoreCase(original.getName())) {
                return original; // already using one of the preferred names
            }
        }

        // failedAt is the first char the font cannot show, and the block scan starts there, so
        // earlier chars do not mark any block.
        int failedAt = FontSpec.resolveAwtFont(original).canDisplayUpTo(text);
        if (failedAt == -1) {
            return original; // font can already display everything
        }

        // Map each ScriptBlock to whether the text contains any chars in it
        boolean[] blockHit = new boolean[allBlocks.length];
        for (ScriptBlock block : allBlocks) {
            blockHit[block.ordinal()] = false;
        }

        int blocksHit = 0;
        char[] chars = text.toCharArray();
        // Scans at most the first 100 chars and stops once every block is marked. Chars are UTF-16
        // units, so a supplementary character is seen as two surrogates.
        int limit = Math.min(chars.length, 100);
        for (int i = failedAt; i < limit && blocksHit < blockHit.length; i++) {
            for (ScriptBlock block : allBlocks) {
                if (blockHit[block.ordinal()]) continue;
                int[][] range = ResourceSchema.getRanges(block);
                if (range == null) continue;
                for (int j = 0; j < range.length; j++) {
                    // Ranges are inclusive low/high pairs, and a space marks LATIN even outside
                    // its ranges.
                    if ((chars[i] >= range[j][0] && chars[i] <= range[j][1])
                            || (chars[i] == ' ' && block == ScriptBlock.LATIN)) {
                        blockHit[block.ordinal()] = true;
                        blocksHit++;
                        break;
                    }
                }
            }
        }

        // Try each candidate in the fallback catalog
        FontSpec baseline = new FontSpec(TiffOptions.defaultFont(), 10.0f);
        int candidateIndex = 0;
        // The loop reads one row per ScriptBlock ordinal, so fonts and names need at least that
        // many rows.
        Font[][] fonts = ResourceSchema.getFallbackCatalog().getFonts();
        String[][] names = ResourceSchema.getFallbackCatalog().getFamilyNames();
        for (int s = 0; s < allBlocks.length; s++) {
            for (int i = 0; i < fonts[s].length; i++) {
                Font awtFont = fonts[s][i];
                // If a row has more fonts than names, every font in that row uses its AWT family;
                // otherwise the name at the same index is used.
                String familyName = fonts[s].length > names[s].length
                        ? awtFont.getFamily() : names[s][i];

                boolean sameAsPreferred = baseline.getName().equalsIgnoreCase(awtFont.getName())
                        && !baseline.getName().equalsIgnoreCase(familyName);
                if (sameAsPreferred) continue;

                // A candidate must show the whole text, not just the part from failedAt, and its
                // row's block must be marked.
                if (awtFont.canDisplayUpTo(text) == -1
                        && ((s < allBlocks.length && blockHit[s])
                            || (s >= allBlocks.length && blocksHit > 0))) {
                    // attempt skips that many matches: with attempt 1, the first match only raises
                    // candidateIndex to 1 and the next match is taken. A match at or past the last
                    // named index in its row is taken whatever attempt is.
                    if (attempt <= candidateIndex || i >= names[s].length - 1) {
                        float scale = ResourceSchema.getFallbackCatalog().getScale(allBlocks[s]);
                        FontSpec result = new FontSpec(
                                familyName,
                                original.getSize() * scale,
                                original.getStyle(),
                                original.getSpacing(),
                                original.getLineSpacing(),
                                original.getOffset());
                        // A block scale other than 1 skips the height check below.
                        if (scale != 1.0f) return result;

                        // Check if fallback font is too small relative to original
                        float origAsc = getAscent(original, original.getStyle())
                                + getDescent(original, original.getStyle());
                        float fbAsc = getAscent(result, result.getStyle())
                                + getDescent(result, result.getStyle());
                        // Height here is ascent plus descent. If the fallback is shorter, its size
                        // grows by the ratio, capped at 1.1: heights 10.8 and 9.0 give 1.2, which
                        // is capped to 1.1, so 12 pt becomes 13.2 pt.
                        if (fbAsc < origAsc) {
                            float ratio = Math.min(origAsc / fbAsc, 1.1f);
                            return new FontSpec(
                                    result.getFont(),
                                    result.getSize() * ratio,
                                    result.getStyle(),
                                    result.getSpacing(),
                                    result.getLineSpacing(),
                                    result.getOffset());
                        }
                        return result;
                    }
                    candidateIndex++;
                }
            }
        }
        return original;
    }

    // ── Symbol mapping ────────────────────────────────────────────────

    public static String toSymbolCodes(String fontName, String text) {
        for (String sym : ResourceSchema.getSymbolFontNames()) {
            if (sym.equalsIgnoreCase(fontName)) {
                char[] chars = text.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    // OR with 0xF000 moves single-byte codes into the U+F0xx range, so 'A' (0x41)
                    // becomes 0xF041. Chars above 0x0FFF have their high bits merged, so 0x1234
                    // becomes 0xF234.
                    chars[i] = (char) (chars[i] | 0xF000);
                }
                return new String(chars);
            }
        }
        return text;
    }

    public static boolean isSymbolFont(String fontName) {
        if (fontName != null) {
            for (String sym : ResourceSchema.getSymbolFontNames()) {
                if (sym.equalsIgnoreCase(fontName)) return true;
            }
        }
        return false;
    }

    // ── Resource loading ──────────────────────────────────────────────

    public static TiffOptions loadFont(String name) {
        try {
            // Any exception falls back to TiffOptions.defaultFont(), so a bad name does not stop
            // the caller.
            return new TiffOptions(name, fontCatalog);
        } catch (Exception e) {
            return TiffOptions.defaultFont();
        }
    }

    public static TiffOptions tryLoadFont(String name) {
        try {
            // Returns null on failure instead, which FontFallback's findGenericFamilyFont passes
            // back as the end of its lookup chain.
            return new TiffOptions(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks whether text contains only simple (non-complex-script) characters.
     */
    public static boolean isSimpleText(FontSpec spec, String text) {
        // Empty text counts as simple. The index moves one char at a time, so after a surrogate
        // pair the low surrogate is also checked on its own.
        for (int i = 0; i < text.length(); i++) {
            int cp = text.codePointAt(i);
            if (Characters.isComplexScript(cp)) {
                return false;
            }
        }
        return true;
    }
}
