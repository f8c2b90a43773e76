/*
 * Picks, loads and checks fonts so that a given text can be drawn in a PDF. Resolution runs in
 * layers: resolver steps are tried in order, fonts already in the document's resources are tried
 * next, and then a fixed chain of installed families is searched glyph by glyph through
 * canRenderRange. Installed fonts come from the registry returned by ColorPalette.getRegistry(),
 * whose font handle list findFontDescriptor both searches and rewrites through ensureDefaultFont.
 * Callers receive results through one-element arrays (fonts, fontNames, textContexts) that the
 * methods reset or fill in place.
 */
package com.belvovio.a.c.a.a.h.g.fonts;

import com.belvovio.internal.lib.pdf.engine.core.FontEntry;
import com.belvovio.internal.lib.pdf.engine.core.FontEntryFactory;
import com.belvovio.internal.lib.pdf.engine.core.exceptions.AppearanceException;
import com.belvovio.internal.lib.pdf.engine.core.impl.cache.FontCacheRegistry;
import com.belvovio.internal.lib.pdf.engine.core.impl.classification.TextClassifier;
import com.belvovio.internal.lib.pdf.engine.core.impl.common.text.CharValidator;
import com.belvovio.internal.lib.pdf.engine.core.impl.common.text.StringUtils;
import com.belvovio.internal.lib.pdf.engine.core.impl.document.PdfDocument;
import com.belvovio.internal.lib.pdf.engine.core.impl.extraction.FontDataExtractor;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.CffFontProgram;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.ColorBlender;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.EncodingTable;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.FontFace;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.FontFileSource;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.GlyphMapping;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.MissingGlyph;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.OpenTypeProgram;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.ResourceSchema;
import com.belvovio.internal.lib.pdf.engine.core.impl.fontdata.SymbolicFont;
import com.belvovio.internal.lib.pdf.engine.core.impl.objects.PdfDictionary;
import com.belvovio.internal.lib.pdf.engine.core.impl.objects.PdfStream;
import com.belvovio.internal.lib.pdf.engine.core.impl.objects.ResourceEntry;
import com.belvovio.internal.lib.pdf.engine.core.impl.objects.TextContext;
import com.belvovio.internal.lib.pdf.engine.core.impl.pdffonts.ColorPalette;
import com.belvovio.internal.lib.pdf.engine.core.impl.pdffonts.CompositeFont;
import com.belvovio.internal.lib.pdf.engine.core.impl.pdffonts.FontLoader;
import com.belvovio.internal.lib.pdf.engine.core.impl.pdffonts.FontOptions;
import com.belvovio.internal.lib.pdf.engine.core.impl.pdffonts.FontWithWidths;
import com.belvovio.internal.lib.pdf.engine.core.impl.pdffonts.PdfFont;
import com.belvovio.text.font.type0.Type0Font;
import com.belvovio.internal.lib.pdf.engine.core.impl.pdffonts.Type1Font;
import com.belvovio.a.c.a.a.h.g.pdfobjects.PdfObjectFactory;
import com.belvovio.internal.lib.pdf.engine.core.impl.query.FontQuery;
import com.belvovio.internal.lib.pdf.engine.core.impl.reflection.TypeUtils;
import com.belvovio.internal.lib.pdf.engine.core.impl.resolution.DescriptorStep;
import com.belvovio.internal.lib.pdf.engine.core.impl.resolution.EncodingStep;
import com.belvovio.internal.lib.pdf.engine.core.impl.resolution.FallbackStep;
import com.belvovio.internal.lib.pdf.engine.core.impl.resolution.NameStep;
import com.belvovio.internal.lib.pdf.engine.core.impl.resolution.ProgramStep;
import com.belvovio.internal.lib.pdf.engine.core.impl.resolution.ResolverStep;
import com.belvovio.internal.lib.pdf.engine.core.substitution.FontBinder;
import com.belvovio.internal.lib.pdf.engine.core.substitution.FontHandle;
import com.belvovio.internal.lib.pdf.engine.core.substitution.FontLookup;
import com.belvovio.internal.lib.pdf.engine.core.substitution.FontReferenceHandle;
import com.belvovio.internal.lib.pdf.engine.core.substitution.NamedFontHandle;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Central font resolution engine.
 */
public class FontResolver {

    /**
     * Parent handlers are turned off below, so the INFO record logged in findFallbackFont reaches
     * no output unless a handler is added to this logger itself.
     */
    private static final Logger logger = Logger.getLogger(FontResolver.class.getName());

    static {
        logger.setUseParentHandlers(false);
    }

    /**
     * Marks the font as embedded unless its schema's first stream is a CFF program or the font
     * program itself is OpenType.
     */
    public static void setFallbackFlag(PdfFont font) {
        if (!(font.getFontProgram().getSchema().getStreams()[0] instanceof CffFontProgram) &&
                !(font.getFontProgram() instanceof OpenTypeProgram)) {
            font.setEmbedded(true);
        }

    }

    /**
     * Runs the steps in array order and stops at the first one whose resolve returns true. Later
     * steps are never consulted. Each step reads and writes the same one-element output arrays.
     */
    public static void tryResolvers(ResolverStep[] resolvers, String text, PdfDocument document,
                                    int mode, boolean embed, boolean defaultStyle,
                                    TextContext[] textContexts, PdfFont[] fonts, String[] fontNames) {
        // The outputs are cleared first so that a value left over from an earlier call cannot be
        // taken as this call's result.
        fonts[0] = null;
        fontNames[0] = null;
        textContexts[0] = null;

        for (ResolverStep step : resolvers) {
            if (step.resolve(text, document, mode, embed, defaultStyle, textContexts, fonts, fontNames)) break;
        }
    }

    /**
     * Same loop as tryResolvers, but each step also receives the font options.
     */
    public static void tryResolversWithStyle(ResolverStep[] resolvers, String text, PdfDocument document,
                                             int mode, boolean embed, boolean defaultStyle,
                                             FontOptions fontOptions, TextContext[] textContexts,
                                             PdfFont[] fonts, String[] fontNames) {
        fonts[0] = null;
        fontNames[0] = null;
        textContexts[0] = null;

        for (ResolverStep step : resolvers) {
            if (step.resolve(text, document, mode, embed, defaultStyle, fontOptions, textContexts, fonts, fontNames))
                break;
        }
    }

    /**
     * Always writes the given entry to entries[0]. It returns true if that entry's font can draw
     * every character of the text. Otherwise entries[0] is replaced with an entry built from the
     * style-based fallback for the same style, and the method returns false.
     */
    public static boolean matchesFontEntry(String text, FontEntry entry, FontEntry[] entries) {
        entries[0] = entry;

        if (canRenderText(entry.getFont(), text)) {
            return true;
        }

        entries[0] = FontEntryFactory.create(getFontByStyle(text, entry.getFont().getStyle()));
        return false;
    }

    /**
     * The first usable resource font wins. A font that is neither Type0 nor Type1, or one the
     * loader says needs loading, is used as is if it can encode the text; its resource key becomes
     * the font name and the method returns at once. A Type0 or Type1 font instead looks up the
     * installed font with the same name and keeps it as a candidate if that font can draw the
     * text. If nothing fits, the regular-style fallback is loaded into the document and its font
     * file is embedded.
     */
    public static void findFontInResources(String text, PdfDocument fontDocument, TextContext[] textContexts,
                                           PdfFont[] fonts, String[] fontNames) {

        FontFace candidateFont = null;
        FontLoader fontLoader = FontLoader.create(fontDocument);

        if (fontDocument.getResources() != null) {

            Iterator<String> pairs = fontDocument.getResources().getEntries().keys();
            while (pairs.hasNext()) {
                String pair = pairs.next();
                ResourceEntry item = fontDocument.getResources().getResource(pair);
                PdfFont resourceFont;

                // A referenced entry is resolved by its object number. An inline entry is first
                // wrapped in a new indirect object that takes the document's next free id.
                if (item.isReference()) {
                    resourceFont = PdfObjectFactory.getOrCreateFontObject(item.getNumber());
                } else {
                    resourceFont = PdfObjectFactory.getOrCreateFontObject(PdfObjectFactory
                            .newIndirectObjectWithValue(fontDocument, fontDocument.getObjectIds().nextId(), 0,
                                    item));
                }

                // The || binds after both instanceof checks, so a font that needs loading takes
                // this path even when it is Type0 or Type1.
                if (!(resourceFont instanceof Type0Font) && !(resourceFont instanceof Type1Font)
                        || fontLoader.needsLoad(resourceFont)) {
                    if (!resourceFont.canEncode(text, textContexts)) continue;
                    fonts[0] = resourceFont;
                    fontNames[0] = pair;
                    return;
                }

                // Type0/Type1 resource fonts are checked against the installed font of the same name
                ResourceSchema resourceSchema = ColorPalette.getRegistry()
                        .findFont(resourceFont.getName());
                // A resource font with no installed counterpart is skipped, and the loop moves to
                // the next key.
                if (resourceSchema == null) continue;
                FontFace fInstance = PdfObjectFactory.getOrCreateFont(resourceSchema);
                if (canRenderText(fInstance, text)) {
                    candidateFont = fInstance;
                    break;
                }
            }
        }

        boolean isEmbed = true;

        if (candidateFont == null) {
            // Style 1 is the value styledFontName maps to the plain family name, with no Bold or
            // Italic suffix.
            candidateFont = getFontByStyle(text, 1);
        }

        fonts[0] = fontLoader.load(fontDocument, candidateFont, true, fontNames);

        if (isEmbed) {
            embedFontFile(fontDocument, candidateFont, fonts[0]);
        }

        // The result is ignored here; the call runs only to fill textContexts with the encoded
        // text for the font just loaded.
        fonts[0].canEncode(text, textContexts);
    }

    /**
     * The four steps are built from fonts[0] and fontNames[0] before tryResolvers clears those
     * slots, so the font passed in seeds every step. Order: descriptor, name, program, fallback.
     * Mode 1 is used, with embed and default style both true.
     */
    public static void tryAllResolvers(String text, PdfDocument document, TextContext[] textContexts,
                                       PdfFont[] fonts, String[] fontNames) {

        ResolverStep[] resolverSteps = new ResolverStep[4];
        resolverSteps[0] = new DescriptorStep(fonts[0], fontNames[0]);

        resolverSteps[1] = new NameStep(fonts[0].getName());
        resolverSteps[2] = new ProgramStep(fonts[0]);
        resolverSteps[3] = new FallbackStep(fonts[0]);
        tryResolvers(resolverSteps, text, document, 1, true, true, textContexts, fonts, fontNames);
    }

    /**
     * Writes the font's program as a FontFile2 stream on the PDF font's descriptor. Nothing is
     * written when the first schema stream is CFF or the face is OpenType, or when no font bytes
     * can be extracted.
     */
    static void embedFontFile(PdfDocument document, FontFace font, PdfFont fontInfo) {
        FontFileSource fontD = font.getSchema().getStreams()[0];
        if (TypeUtils.isInstanceOf(font.getSchema().getStreams()[0], CffFontProgram.class) ||
                TypeUtils.isInstanceOf(font, OpenTypeProgram.class)) {
            return;
        }

        PdfDictionary fontFile = null;

        // Font files of these two fonts are shared through a cache instead of being re-encoded each time
        if (("Times New Roman".equals(font.getBaseName())
                || "MS Gothic".equals(font.getBaseName()))
                && !fontInfo.isSubsetted()
                && !TypeUtils.isInstanceOf(font, SymbolicFont.class)) {
            boolean foundCachedCopy = false;
            PdfDictionary[] cachedFontDict = {null};
            // foundCachedCopy turns true on a cache miss, and in that case the stream is built and
            // stored below.
            if (!FontCacheRegistry.getInstance().getCache().tryGet(font.getBaseName(), cachedFontDict)) {
                foundCachedCopy = true;
            }

            PdfDictionary cachedDictionary = cachedFontDict[0];
            if (foundCachedCopy) {
                byte[] fontData = FontDataExtractor.extract(fontD);
                if (fontData != null) {
                    // Length1 carries the uncompressed byte count of the font program, as the PDF
                    // format expects for TrueType font files.
                    cachedDictionary = PdfObjectFactory.createEncodedStream(document, 2, fontData);
                    cachedDictionary.put("Length1", PdfObjectFactory.createIntNumber(fontData.length));
                    FontCacheRegistry.getInstance().getCache().store(font.getBaseName(), cachedDictionary);
                }

            }

            if (cachedDictionary != null) {
                // A cached entry is used through its owner's dictionary, not through the
                // dictionary that was stored.
                fontFile = cachedDictionary.getOwner().getDictionary();
            }

        } else {
            byte[] fontData = FontDataExtractor.extract(fontD);
            if (fontData != null) {
                fontFile = PdfObjectFactory.createEncodedStream(document, 2, fontData);
                fontFile.put("Length1", PdfObjectFactory.createIntNumber(fontData.length));
            }
        }

        if (fontFile == null) {
            return;
        }

        // Each call wraps the font file dictionary in a new indirect object with the document's
        // next id, even when that dictionary came from the cache.
        PdfStream stream = PdfObjectFactory.newIndirectObjectWithDictionary(document,
                document.getObjectIds().nextId(), 0, fontFile);

        fontInfo.getDescriptor().getDictionary().put("FontFile2", stream);
    }

    /**
     * Uses the same checks as canEncodeText, but encodes the query's name while checking glyph
     * range against the query's defaultName.
     */
    public static boolean canUseForText(PdfFont fontData, FontQuery fontQuery, TextContext[] output) {
        if (!fontData.canEncode(fontQuery.getName(), output)) return false;
        if (TypeUtils.isInstanceOf(fontData, FontWithWidths.class) &&
                !TypeUtils.isInstanceOf(fontData, Type0Font.class) &&
                StringUtils.indexOf(output[0].getText(), "\0") != -1) {
            return false;
        }

        if (StringUtils.indexOf(output[0].getText(), "\0\0") != -1) return false;

        return checkGlyphRange(fontData, fontQuery.defaultName);
    }

    /**
     * Encoding succeeds only under three conditions. A simple font (FontWithWidths but not Type0)
     * must produce no NUL in its output. No font may produce two NULs in a row. Every character
     * code must lie within the font's width table.
     */
    public static boolean canEncodeText(PdfFont fontData, String text, TextContext[] output) {
        if (!fontData.canEncode(text, output)) return false;
        if (fontData instanceof FontWithWidths && !(fontData instanceof Type0Font) &&
                StringUtils.indexOf(output[0].getText(), "\0") != -1) {
            return false;
        }

        if (StringUtils.indexOf(output[0].getText(), "\0\0") != -1) return false;

        return checkGlyphRange(fontData, text);
    }

    /**
     * The options are dropped for fonts that are not Type0, so only composite fonts encode with
     * state.
     */
    public static boolean canEncodeTextWithStyle(PdfFont fontData, String text,
                                                 FontOptions encodingOptions, TextContext[] output) {

        if (!TypeUtils.isInstanceOf(fontData, Type0Font.class)) {
            encodingOptions = null;
        }

        if (!fontData.canEncodeWithState(text, output, encodingOptions)) return false;

        if (TypeUtils.isInstanceOf(fontData, FontWithWidths.class) &&
                !TypeUtils.isInstanceOf(fontData, Type0Font.class) &&
                StringUtils.indexOf(output[0].getText(), "\0") != -1) {
            return false;
        }

        if (StringUtils.indexOf(output[0].getText(), "\0\0") != -1) return false;

        return checkGlyphRange(fontData, text);
    }

    /**
     * Tries, in mode 2, the mapped face's encoded base name, then its encoding, then the given
     * font as fallback. The chosen font is returned instead of being written to an array, while
     * contexts and fontNames are filled in place.
     */
    public static PdfFont resolveFontBinding(PdfDocument doc, boolean embed, boolean defaultStyle,
                                             PdfFont fontInfo, FontFace mapping,
                                             String input, int type,
                                             TextContext[] contexts, String[] fontNames) {
        PdfFont[] output = {null};
        tryResolvers(new ResolverStep[]{new NameStep(PdfObjectFactory.encodeName(mapping.getBaseName())),
                new EncodingStep(mapping),
                new FallbackStep(fontInfo)}, input, doc, 2, embed, defaultStyle, contexts, output, fontNames);
        return output[0];
    }

    /**
     * The registry's descriptors are tried first. Otherwise, a composite font whose descendant is
     * a cached Type0 font gets a CJK family from its lowercased name. For example, "STSong-Light"
     * contains "stsong-" and maps to MingLiU. Names with "hygothic" map to DotumChe, or to
     * GulimChe when DotumChe is not registered. "kozminpro" maps to MS Mincho, and any other name
     * maps to MS Gothic.
     */
    public static FontHandle getSubstituteFont(PdfFont fontWithWidths) {
        FontHandle d = findFontDescriptor(fontWithWidths.getName(), fontWithWidths.isEmbedded(), true);
        if (d != null) return d;
        if (TypeUtils.isInstanceOf(fontWithWidths, CompositeFont.class)) {
            Type0Font fontWithMetrics = (Type0Font) ((CompositeFont) fontWithWidths).getDescendant();
            if (fontWithMetrics.isCachedFont()) {
                String substituteFontFamilyName = "MS Gothic";
                String nameLower = StringUtils.lowerCase(fontWithWidths.getName());
                if (StringUtils.indexOf(nameLower, "stsong-") > -1 || StringUtils.indexOf(nameLower, "msung-") > -1) {
                    substituteFontFamilyName = "MingLiU";
                } else if (StringUtils.indexOf(nameLower, "hygothic") > -1) {
                    substituteFontFamilyName = "DotumChe";
                    if (ColorPalette.getRegistry().findFont(substituteFontFamilyName) == null) {
                        substituteFontFamilyName = "GulimChe";
                    }

                } else if (StringUtils.indexOf(nameLower, "kozminpro") > -1) {
                    substituteFontFamilyName = "MS Mincho";
                }

                ResourceSchema fontFace = ColorPalette.getRegistry().findFont(substituteFontFamilyName);
                // An unregistered substitute family falls back to the standard-name mapping rather
                // than binding a null schema.
                if (fontFace == null) {
                    return createDefaultFont(fontWithWidths.getName());
                }

                // The handle keeps the requested name and binds it to the substitute family's
                // schema.
                NamedFontHandle substitutionFont = new NamedFontHandle(fontWithWidths.getName(), substituteFontFamilyName);
                FontBinder.bind(substitutionFont, fontFace);
                return substitutionFont;
            }
        }

        return createDefaultFont(fontWithWidths.getName());
    }

    /**
     * Falls back to createDefaultFont when no registry descriptor matches. In that case the
     * returned handle is never null.
     */
    public static FontHandle findFontByName(String fontName, boolean allowAlternate) {

        FontHandle d = findFontDescriptor(fontName, allowAlternate, true);
        if (d != null) {
            return d;
        }

        return createDefaultFont(fontName);
    }

    /**
     * Tries the mapped standard family first, then TimesNewRoman, then DejaVu Serif. The handle
     * keeps the requested name, records the last family name tried, and is bound to whatever
     * schema was found, which may be null if all three are missing.
     */
    public static FontHandle createDefaultFont(String fontName) {
        ResourceSchema fontFamily = null;
        String s = mapStandardFontName(fontName);
        Object fonts = null;
        if (fontFamily == null) {
            fontFamily = ColorPalette.getRegistry().findFont(s);
        }

        if (fontFamily == null) {
            s = "TimesNewRoman";
            fontFamily = ColorPalette.getRegistry().findFont(s);
        }

        if (fontFamily == null) {
            s = "DejaVu Serif";
            fontFamily = ColorPalette.getRegistry().findFont(s);
        }

        NamedFontHandle fontDescription = new NamedFontHandle(fontName, s);
        FontBinder.bind(fontDescription, fontFamily);
        return fontDescription;
    }

    /**
     * Maps the style index parsed by TextClassifier to one of the installed families. For example,
     * index 5 gives "Arial-Bold" and index 7 gives "DjVuDingbats". A name that does not parse, or
     * an index outside 0 to 13, gives "TimesNewRoman".
     */
    public static String mapStandardFontName(String fontName) {
        String result = "TimesNewRoman";
        int[] styleOut = new int[]{0};
        if (TextClassifier.parseStyleIndex(fontName, styleOut)) {
            switch (styleOut[0]) {
                case 0:
                    result = "TimesNewRoman";
                    break;
                case 1:
                    result = "Arial";
                    break;
                case 2:
                    result = "CourierNew";
                    break;
                case 3:
                    result = "TimesNewRoman";
                    break;
                case 4:
                    result = "TimesNewRoman-Bold";
                    break;
                case 5:
                    result = "Arial-Bold";
                    break;
                case 6:
                    result = "CourierNew-Bold";
                    break;
                case 7:
                    result = "DjVuDingbats";
                    break;
                case 8:
                    result = "TimesNewRoman-Italic";
                    break;
                case 9:
                    result = "Arial-Italic";
                    break;
                case 10:
                    result = "CourierNew-Italic";
                    break;
                case 11:
                    result = "TimesNewRoman-BoldItalic";
                    break;
                case 12:
                    result = "Arial-BoldItalic";
                    break;
                case 13:
                    result = "CourierNew-BoldItalic";
                    break;
                default:
                    result = "TimesNewRoman";
                    break;
            }
        }
        return result;
    }

    /**
     * Replaces the registry's default-font handle. The first bound NamedFontHandle in the list is
     * removed unless its font name equals the registry's default font name. A new handle for
     * fontName with that default is then appended whenever the default name is non-empty, so
     * repeated calls can leave several such handles.
     */
    private static void ensureDefaultFont(String fontName) {
        NamedFontHandle entry = null;
        Iterator iterator = ColorPalette.getRegistry().getFontList().iterator();
        while (iterator.hasNext()) {
            NamedFontHandle nfd = TypeUtils.cast((FontHandle) iterator.next(), NamedFontHandle.class);
            entry = nfd != null && FontBinder.isBound(nfd) ? nfd : null;
            if (entry != null) {
                break;
            }
        }

        if (entry != null && (
                ColorPalette.getRegistry().getDefaultFontName() == null ||
                        !entry.getFontName()
                                .equals(ColorPalette.getRegistry().getDefaultFontName()))) {
            ColorPalette.getRegistry().getFontList().remove(entry);
        }

        String name = ColorPalette.getRegistry().getDefaultFontName();
        if (name != null && !name.isEmpty()) {
            ColorPalette.getRegistry().getFontList()
                    .add(new NamedFontHandle(fontName, ColorPalette.getRegistry().getDefaultFontName(), true));
        }
    }


    /**
     * Scans the registry list in order and returns the first match. A FontLookup handle is asked
     * directly. A NamedFontHandle matches when its search name matches the prefix of fontName, and
     * it is bound lazily on first use. A FontReferenceHandle of kind 0 or 1 resolves only when
     * useEmbedded is true, and kind 1 falls back to its target's schema. The method returns null
     * on an empty list or when nothing matches.
     */
    public static FontHandle findFontDescriptor(String fontName, boolean useEmbedded, boolean ensureDefault) {
        if (ensureDefault) {
            // This runs before the scan because it changes the list that the scan reads.
            ensureDefaultFont(fontName);
        }

        if (ColorPalette.getRegistry().getFontList().size() <= 0) {
            return null;
        }

        Iterator iterator = ColorPalette.getRegistry().getFontList().iterator();
        while (iterator.hasNext()) {
            FontHandle fd = (FontHandle) iterator.next();
            NamedFontHandle nfd = TypeUtils.cast(fd, NamedFontHandle.class);
            FontReferenceHandle rfd = TypeUtils.cast(fd, FontReferenceHandle.class);
            FontLookup la = TypeUtils.cast(fd, FontLookup.class);
            FontEntry[] out = {null};
            if (la != null) {
                FontLookup.LookupRequest req = new FontLookup.LookupRequest(fontName, useEmbedded, ensureDefault);
                if (!la.lookup(req, out)) {
                    continue;
                }

                FontEntry result = out[0];
                if (result != null && result.getFont() != null) {
                    FontHandle descriptor = new FontHandle();
                    FontBinder.bind(descriptor, result.getFont().getSchema());
                    return descriptor;
                }

                continue;
            }

            if (nfd != null) {
                if (StringUtils.matchesPrefix(nfd.getSearchName(), fontName, (short) 1)) {
                    if (FontBinder.getBinding(nfd) == null) {
                        FontBinder.bind(nfd, ColorPalette.getRegistry().findFont(nfd.getFontName()));
                    }

                    // A named handle that is bound but still has no schema means its family is not
                    // registered, which is reported as an AppearanceException instead of returning
                    // an unusable handle.
                    if (nfd.getSchema() == null && FontBinder.isBound(nfd)) {
                        throw new AppearanceException(StringUtils.format("Font '{0}' cannot be found.", nfd.getFontName()));
                    }

                    return nfd;
                }

                continue;
            }

            if (rfd == null) {
                continue;
            }

            ResourceSchema fontResource = null;
            switch (rfd.getKind()) {
                case 0:
                    if (useEmbedded) {
                        fontResource = ColorPalette.getRegistry().findFont(fontName);
                    }
                    break;
                case 1:
                    if (useEmbedded) {
                        ResourceSchema s = ColorPalette.getRegistry().findFont(fontName);
                        fontResource = s != null ? s : rfd.getTarget().getFont().getSchema();
                    }
                    break;
                default:
                    break;
            }

            if (fontResource != null) {
                FontHandle d = new FontHandle();
                FontBinder.bind(d, fontResource);

                return d;
            }

        }

        return null;
    }

    /**
     * Finds a family that can draw the whole text, then lets a registry descriptor for that
     * family's display name override it. useEmbedded is false here, so reference handles never
     * match. For empty text the end index is -1, so the first family that loads is accepted.
     */
    public static FontFace getFontByStyle(String text, int style) {

        FontFace initialFont = findFallbackFont(text, style, 0, text.length() - 1);

        FontHandle d = findFontDescriptor(initialFont.getDisplayName(), false, true);
        if (d != null) {
            return PdfObjectFactory.getOrCreateFont(d.getSchema());
        }

        return initialFont;
    }

    /**
     * Checks these families in order: Times New Roman with the style suffix, MS Gothic, Arial
     * Unicode MS, styled Arial, styled Calibri, Symbol, Segoe UI Symbol, DjVuDingbats,
     * MingLiU-ExtB, and Segoe UI Historic. The first that draws positions min to max (inclusive)
     * is returned. If none can, a loaded MS Gothic is preferred, then the styled Times face, then
     * Arial, then DejaVu Serif.
     */
    public static FontFace findFallbackFont(String text, int style, int min, int max) {

        FontFace output = null;
        FontFace font;
        FontFace[] out = new FontFace[] {output};
        boolean x = tryFont(StringUtils.joinName("Times New Roman", styledFontName(style)), text, min, max, out);
        // The styled Times face is kept even when it failed the check, because it serves as the
        // last-but-one fallback below.
        FontFace unsupported = out[0];
        if (x) {
            return unsupported;
        }
        FontFace gothicFont;
        FontFace[] gf = new FontFace[] {output};
        x = tryFont("MS Gothic", text, min, max, gf);
        gothicFont = gf[0];
        if (x) {
            return gothicFont;
        }

        x = tryFont("Arial Unicode MS", text, min, max, out);
        font = out[0];
        if (x) {
            return font;
        }
        out[0] = font;

        x = tryFont(StringUtils.joinName("Arial", styledFontName(style)), text, min, max, out);
        font = out[0];
        if (x) {
            return font;
        }

        out[0] = font;
        x = tryFont(StringUtils.joinName("Calibri", styledFontName(style)), text, min, max, out);
        font = out[0];
        if (x) {
            return font;
        }

        out[0] = font;
        x = tryFont("Symbol", text, min, max, out);
        font = out[0];
        if (x) {
            return font;
        }

        out[0] = font;
        x = tryFont("Segoe UI Symbol", text, min, max, out);
        font = out[0];
        if (x) {
            return font;
        }

        out[0] = font;
        x = tryFont("DjVuDingbats", text, min, max, out);
        font = out[0];
        if (x) {
            return font;
        }

        out[0] = font;
        x = tryFont("MingLiU-ExtB", text, min, max, out);
        font = out[0];
        if (x) {
            return font;
        }
        out[0] = font;
        x = tryFont("Segoe UI Historic", text, min, max, out);
        font = out[0];
        if (x) {
            return font;
        } else if (gothicFont != null) {
            return gothicFont;
        } else if (unsupported != null) {
            return unsupported;
        } else {
            try {
                // A failure to load Arial is only logged, so the DejaVu Serif lookup is still
                // reached.
                font = PdfObjectFactory.getOrCreateFont(ColorPalette.getRegistry().findFont("Arial"));
            } catch (Exception ex) {
                logger.log(Level.INFO, "Exception occur, Font Arial was not found", ex);
            }

            if (font != null) {
                return font;
            }

            return PdfObjectFactory.getOrCreateFont(ColorPalette.getRegistry().findFont("DejaVu Serif"));
        }
    }


    /**
     * Style 1 gives the plain default name. Any other value adds suffixes by bit: 2 adds "Bold"
     * and 4 adds "Italic". For example, 6 gives Bold followed by Italic, and 0 gives the default
     * name.
     */
    private static String styledFontName(int style) {
        String result = StringUtils.DEFAULT_NAME;
        if (style == 1) {
            result = StringUtils.DEFAULT_NAME;
        } else {
            if ((style & 2) != 0) {
                result = StringUtils.appendSuffix(result, "Bold");
            }

            if ((style & 4) != 0) {
                result = StringUtils.appendSuffix(result, "Italic");
            }
        }

        return result;
    }

    /**
     * output[0] is cleared first, so the caller sees null when the family is not registered. It
     * holds the loaded face even when the range check fails.
     */
    private static boolean tryFont(String familyName, String text, int minLength, int maxLength, FontFace[] output) {

        output[0] = null;
        ResourceSchema fontSchema = ColorPalette.getRegistry().findFont(familyName);
        if (fontSchema != null) {
            output[0] = PdfObjectFactory.getOrCreateFont(fontSchema);
            if (output[0] != null) {
                return canRenderRange(output[0], text, minLength, maxLength);
            }
        }

        return false;
    }


    /**
     * Checks every character of the text. For empty text the loop does not run, and the result is
     * true.
     */
    public static boolean canRenderText(FontFace fontFamily, String text) {
        return canRenderRange(fontFamily, text, 0, text.length() - 1);
    }

    /**
     * Succeeds when every non-ignorable character from startPos to endPos (both inclusive) maps to
     * a real glyph in the face's CMap. Symbol families other than ZapfDingbats that use a simple
     * encoding table accept any ASCII-only text without a per-character check.
     */
    public static boolean canRenderRange(FontFace fontFamily, String text, int startPos, int endPos) {
        if (TypeUtils.isInstanceOf(fontFamily.getCMap(), EncodingTable.class) &&
                TextClassifier.isSymbolFamily(fontFamily.getBaseName()) &&
                !"ZapfDingbats".equals(fontFamily.getBaseName()) &&
                TextClassifier.isAsciiOnly(text)) {
            return true;
        }

        for (int idx = startPos; idx <= endPos; idx++) {
            char c = text.charAt(idx);

            if (CharValidator.isIgnorable(c)) {
                continue;
            }

            long cid = (long) c;
            // A high surrogate must be followed by a low surrogate; the pair forms one code point
            if ((cid & 0xFFFFFFFFL) >= 0xD800 && (cid & 0xFFFFFFFFL) <= 0xDBFF) {
                idx++;
                if (idx >= text.length()) {
                    return false;
                }
                c = text.charAt(idx);
                if ((c & 0xFFFFFFFFL) < 0xDC00 || (c & 0xFFFFFFFFL) > 0xDFFF) {
                    return false;
                }

                cid = combineSurrogatePair(cid, c);
            }

            GlyphMapping g = fontFamily.getCMap().getGlyph(cid);
            // Both the missing-glyph marker and the ColorBlender instance count as absent glyphs.
            if (g == null || g.equals(MissingGlyph.getInstance()) || g.equals(ColorBlender.getInstance())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Applies the UTF-16 formula 0x10000 + (high - 0xD800) * 0x400 + (low - 0xDC00), masked to 32
     * bits. For example, 0xD83D and 0xDE00 give 0x10000 + 0xF400 + 0x200 = 0x1F600.
     */
    public static long combineSurrogatePair(long highSurrogate, long lowSurrogate) {
        return (0x10000L + (((highSurrogate & 0xFFFFFFFFL) - 0xD800 & 0xFFFFFFFFL) * 0x400 & 0xFFFFFFFFL) &
                0xFFFFFFFFL) + ((lowSurrogate & 0xFFFFFFFFL) - 0xDC00 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    public static FontHandle lookupFont(String input, boolean b, ResourceSchema resourceSchema) {
        return null;
    }

    /**
     * Only fonts with a width table are limited. The table must have at least lastChar - firstChar
     * + 1 entries, and every char code must fall within firstChar to lastChar. For example, with a
     * range of 32 to 126, at least 95 widths are needed, and a tab (9) fails. Any other font
     * passes.
     */
    private static boolean checkGlyphRange(PdfFont font, String text) {
        FontWithWidths cfont = TypeUtils.cast(font, FontWithWidths.class);
        if (cfont != null && cfont.getWidths() != null) {
            if (cfont.getWidths().size() < cfont.getLastChar() - cfont.getFirstChar() + 1) return false;
            for (int code : text.toCharArray()) {
                if (code < cfont.getFirstChar() || code > cfont.getLastChar()) return false;
            }

            return true;
        }

        return true;
    }
}
