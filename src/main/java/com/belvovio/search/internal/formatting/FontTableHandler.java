/*
 * Reads the font table of an RTF stream. It collects one font at a time from control words and
 * values, then commits each named font, with its numeric id and flags, to the import context's
 * font set. A new \f keyword or a restart flushes the pending font before the next one starts, and
 * finishGroup commits the last one. Charset keywords also move the context's default code page,
 * which finishGroup either reapplies or clears to -1, depending on the type of the current event.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CodePageHelper;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class FontTableHandler extends RtfDestination {
    private FontInfo fontInfo = new FontInfo();

    /**
     * Charset taken from the last font name read; applyDefaultCharset turns -1 into 1, and the
     * field stays 0 until a name is read.
     */
    private int defaultCharset;

    /**
     * The constructor's resetFont sets this to 0, so -1 holds only until then; a negative \f value
     * later makes commitFontIfNamed skip the font.
     */
    private int fontId = -1;

    /**
     * Holds only the last flag keyword seen, since each match replaces the value and does not
     * combine with it.
     */
    private int fontFlags;

    /**
     * Last code page derived from \fcharset; finishGroup reapplies it when the current event's
     * type is not 2.
     */
    private int codePage;

    FontTableHandler(RtfImportContext session) {
        super(session);
        resetFont();
    }

    @Override
    final void finishGroup() throws Exception {
        // Only an event of type 2 commits the pending font and applies styles; any other type just
        // reapplies codePage.
        if (getCurrentEvent().getType() != 2) {
            context.setDefaultCodePage(codePage);
            return;
        }
        commitFontIfNamed();
        context.applyDefaultStyles();
        if (context.getLocaleInfo().fontIndex != -1) {
            String fontName = context.getFontName(context.getLocaleInfo().fontIndex);
            context.applyLayoutForLocale(fontName);
        }
        context.setDefaultCodePage(-1);
    }

    @Override
    final void restartFont() {
        flushAndReset();
    }

    @Override
    final void commitFont() {
        this.commitFontIfNamed();
    }

    private static final com.belvovio.search.internal.border.internal.ControlWordTable fontFamilyKeywords = new com.belvovio.search.internal.border.internal.ControlWordTable("\\f", "\\fcharset", "\\fnil", "\\froman", "\\fswiss", "\\fmodern", "\\fscript", "\\fdecor", "\\fprq");

    @Override
    final void handleKeyword(ControlToken keyword) throws Exception {
        // Cases follow the order of the table above: 0 is \f, 1 is \fcharset, 2 to 7 are \fnil
        // through \fdecor mapped to families 0 to 5, and 8 is \fprq.
        switch (fontFamilyKeywords.getIndex(keyword.getName())) {
            case 0: {
                // The previous font is committed first so its entry is kept; if it had no name
                // yet, nothing is reset, and its charset, family and flags carry over to the new
                // id.
                flushAndReset();
                fontId = keyword.getIntValue();
                return;
            }
            case 1: {
                fontInfo.setCharset(keyword.getIntValue());
                // The page is derived from the charset together with the locale's code page, then
                // set as the context default at once and kept for finishGroup.
                codePage = CodePageHelper.convert(fontInfo.getCharset(), context.getLocaleInfo().getCodePage());
                context.setDefaultCodePage(codePage);
                return;
            }
            case 2: {
                fontInfo.setFamily(0);
                return;
            }
            case 3: {
                fontInfo.setFamily(1);
                return;
            }
            case 4: {
                fontInfo.setFamily(2);
                return;
            }
            case 5: {
                fontInfo.setFamily(3);
                return;
            }
            case 6: {
                fontInfo.setFamily(4);
                return;
            }
            case 7: {
                fontInfo.setFamily(5);
                return;
            }
            case 8: {
                fontInfo.setPitch(keyword.getIntValue());
                return;
            }
        }
        // Words outside the table are tried as font flags, where Integer.MIN_VALUE marks a miss; a
        // word that misses goes to the unknown-keyword handler.
        int flag = FontFlagTable.lookup(keyword.getName());
        if (flag != Integer.MIN_VALUE) {
            fontFlags = flag;
            return;
        }
        handleUnknownKeyword(keyword);
    }

    private void flushAndReset() {
        // An unnamed font is neither committed nor reset, so its collected properties survive.
        if (!StringChecks.isNullOrEmpty(fontInfo.getName())) {
            commitFontIfNamed();
            resetFont();
        }
    }

    @Override
    final void handleValue(ControlToken keyword) {
        switch (getCurrentEvent().getType()) {
            case 2: {
                if (fontInfo == null) {
                    return;
                }
                if (!StringChecks.isBlank(keyword.getStringValue())) {
                    readFontName(keyword);
                }
                return;
            }
            case 5: {
                readFontText(keyword);
                return;
            }
            case 3: {
                fontInfo.setAltName(keyword.getStringValue());
                return;
            }
            case 4: {
                byte[] panose = keyword.getBinaryValue();
                // Only a value of exactly ten bytes is stored; shorter or longer values are
                // dropped without notice.
                if (panose.length == 0xa) {
                    fontInfo.setPanose(panose);
                }
                return;
            }
        }
    }

    @Override
    final RtfDestination enterChild(RtfGroupEvent header) {
        // Types 3 and 4 switch the context to the locale code page and keep this handler for the
        // child group; type 5 records an embedded font; every other type returns null.
        switch (header.getType()) {
            case 3:
            case 4: {
                context.setDefaultCodePage(context.getLocaleInfo().getCodePage());
                return this;
            }
            case 5: {
                getDocument().getSettings().hasEmbeddedFont = true;
                return this;
            }
        }
        return null;
    }

    private void resetFont() {
        fontInfo = new FontInfo();
        // The id resets to 0, not -1, so a font with no \f keyword of its own is committed under
        // id 0.
        fontId = 0;
        fontInfo.setCharset(-1);
        fontFlags = 0;
    }

    private void commitFontIfNamed() {
        if (fontId < 0) {
            return;
        }
        if (!StringChecks.isNullOrEmpty(fontInfo.getName())) {
            // A font without \fcharset gets the charset found in its name, or 1 if that was -1.
            if (!fontInfo.isCharsetDefined()) {
                applyDefaultCharset();
            }
            context.getFontInfoSet().add(fontId, fontInfo, fontFlags);
        }
    }

    private void applyDefaultCharset() {
        fontInfo.setCharset(defaultCharset != -1 ? defaultCharset : 1);
    }

    private void readFontName(ControlToken keyword) {
        // A name is taken only when the token reports no value; the raw name is split into a code
        // page, kept in defaultCharset, and the bare name.
        if (!keyword.hasValue()) {
            String rawFontName = keyword.getRawFontName();
            defaultCharset = com.belvovio.search.internal.border.internal.DocumentNameChecker.getCodePage(rawFontName);
            fontInfo.setName(com.belvovio.search.internal.border.internal.DocumentNameChecker.getNameWithoutCodePage(rawFontName));
        }
    }

    private void readFontText(ControlToken keyword) {
        DocumentSettings settings = context.getDocument().getSettings();
        // Reset before the loop so the flag reflects only this text; it is set again if
        // containsHighBytes reports true for any chunk.
        settings.hasNonAsciiFont = false;
        for (int start = 0, length = keyword.getTextLength(); start < length; ) {
            // Each entry is prefixed with its character count; two bytes per character.
            int bytesInChar = 2 * keyword.getCharCodeAt(start);
            // Stops on a non-positive count or one that runs past the end. For a text length of
            // 20, a count of 5 at start 0 takes 10 bytes and moves start to 10. A following count
            // of 6 then needs 12 bytes, more than the 10 left, so the loop ends.
            if (bytesInChar <= 0 || bytesInChar > length - start) {
                break;
            }
            byte[] chunk = keyword.getBytesAt(start, bytesInChar);
            String candidate = com.belvovio.search.internal.border.internal.MathUtil2.decodeBytes(chunk);
            // Trailing NUL characters are trimmed and the name lowercased before charset
            // resolution, so padding and case do not change the key.
            candidate = StringUtils2.trimEnd(candidate, '\0').toLowerCase();
            int charset = CharsetResolver.resolve(candidate, context);
            boolean containsUnicode = com.belvovio.search.internal.border.internal.MathUtil2.containsHighBytes(chunk);
            if (containsUnicode) {
                settings.hasNonAsciiFont = true;
            }
            fontInfo.appendBytes(chunk, 0, charset, containsUnicode);
            start += bytesInChar;
        }
    }
}
