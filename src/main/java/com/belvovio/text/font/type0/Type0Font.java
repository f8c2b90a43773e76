/*
 * Represents a composite font whose dictionary names one descendant font, and turns Unicode text
 * into two-byte glyph codes for content streams. Most metric, embedding, resource and font-program
 * queries go straight to the descendant font, which is built lazily from the first DescendantFonts
 * element or supplied by the second constructor. encodeText resolves each character to a glyph
 * and, as it goes, grows the ToUnicode map, the CIDToGIDMap, the subset glyph list and the
 * descendant width table. Symbolic TrueType programs first try encodeTextFromFont. Both paths
 * share glyphNames, so a glyph code encoded once is reused by later calls.
 */
package com.belvovio.text.font.type0;

import com.belvovio.internal.core.shared.pdf.engine.CharacterMapping;
import com.belvovio.internal.core.shared.pdf.engine.model.api.FontTextEncoder;
import com.belvovio.internal.core.shared.pdf.engine.model.encoding.CachedFontNames;
import com.belvovio.internal.core.shared.pdf.engine.model.encoding.EncodingFactory;
import com.belvovio.internal.core.shared.pdf.engine.model.encoding.FontEncoding;
import com.belvovio.internal.core.shared.pdf.engine.model.encoding.ToUnicodeMap;
import com.belvovio.internal.core.shared.pdf.engine.model.extraction.FontDecoder;
import com.belvovio.a.c.a.a.h.g.pdfobjects.PdfObjectFactory;
import com.belvovio.internal.core.shared.pdf.engine.model.filters.Codec;
import com.belvovio.internal.core.shared.pdf.engine.model.filters.Codecs;
import com.belvovio.internal.core.shared.pdf.engine.model.filters.FilterMode;
import com.belvovio.internal.core.shared.pdf.engine.model.filters.FilterModes;
import com.belvovio.internal.core.shared.pdf.engine.model.globalization.CultureInfo;
import com.belvovio.internal.core.shared.pdf.engine.model.hex.HexUtils;
import com.belvovio.internal.core.shared.pdf.engine.model.interop.ObjectFactory;
import com.belvovio.internal.core.shared.pdf.engine.model.interop.Operators;
import com.belvovio.internal.core.shared.pdf.engine.model.math.MathUtils;
import com.belvovio.internal.core.shared.pdf.engine.model.objects.PdfArray;
import com.belvovio.internal.core.shared.pdf.engine.model.objects.PdfDictionary;
import com.belvovio.internal.core.shared.pdf.engine.model.objects.PdfObject;
import com.belvovio.internal.core.shared.pdf.engine.model.objects.PdfPrimitive;
import com.belvovio.internal.core.shared.pdf.engine.model.objects.PdfStream;
import com.belvovio.internal.core.shared.pdf.engine.model.objects.PdfStreamContext;
import com.belvovio.internal.core.shared.pdf.engine.model.objects.PdfString;
import com.belvovio.internal.core.shared.pdf.engine.model.operators.TextShowOperator;
import com.belvovio.internal.core.shared.pdf.engine.model.program.CharGlyphMap;
import com.belvovio.internal.core.shared.pdf.engine.model.program.FontProgram;
import com.belvovio.internal.core.shared.pdf.engine.model.program.Glyph;
import com.belvovio.internal.core.shared.pdf.engine.model.program.GlyphId;
import com.belvovio.internal.core.shared.pdf.engine.model.program.HorizontalMetric;
import com.belvovio.internal.core.shared.pdf.engine.model.program.SubsetFont;
import com.belvovio.internal.core.shared.pdf.engine.model.program.TrueTypeFontProgram;
import com.belvovio.internal.core.shared.pdf.engine.model.runtime.system.ArrayUtils;
import com.belvovio.internal.core.shared.pdf.engine.model.runtime.system.CharUtils;
import com.belvovio.internal.core.shared.pdf.engine.model.runtime.system.StringUtils;
import com.belvovio.internal.core.shared.pdf.engine.model.runtime.system.SystemException;
import com.belvovio.internal.core.shared.pdf.engine.model.runtime.system.collections.generic.Dictionary;
import com.belvovio.internal.core.shared.pdf.engine.model.runtime.system.io.ByteArrayStream;
import com.belvovio.internal.core.shared.pdf.engine.model.streams.StreamData;
import com.belvovio.internal.core.shared.pdf.engine.model.text.EncodableText;
import com.belvovio.internal.core.shared.pdf.engine.model.unicode.SurrogateUtils;
import com.belvovio.internal.core.shared.pdf.engine.tracking.FontUsageRegistry;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Type 0 (composite) font.
 */
public class Type0Font extends PdfFont implements FontTextEncoder {
    /**
     * Logs width lookups that throw during encoding; parent handlers are switched off, so records
     * reach only handlers attached to this logger.
     */
    private static final Logger LOGGER = Logger.getLogger(Type0Font.class.getName());

    static {
        LOGGER.setUseParentHandlers(false);
        // Runs once at class load and registers a factory for KerningInfo with Operators; create()
        // delegates to createKerning, which returns a new default instance on each call.
        Operators.registerFactory(KerningInfo.class, new ObjectFactory() {
            public KerningInfo createKerning() {
                return new KerningInfo();
            }

            @Override
            public Object create() {
                return createKerning();
            }
        });
    }

    /**
     * Shared result for every empty input, built on first need and reused afterwards.
     */
    private PdfString emptyText = null;
    /**
     * Filled by the second constructor or on first getDescendantFont call; everything that
     * delegates reads it through that getter.
     */
    private DescendantFont descendantFont;
    /**
     * Maps a glyph code to its two-character encoded form; a key being present also means width
     * handling for that glyph is already done, so repeats skip it.
     */
    private Dictionary<Long, String> glyphNames = new Dictionary<Long, String>();
    /**
     * Filled once by getEncoding; stays null while the Encoding entry is neither a name nor a
     * stream.
     */
    private FontEncoding encoding;
    /**
     * Memoized answer of isSymbolicFont, valid only once symbolicChecked is true.
     */
    private boolean symbolicFlag = false;
    private boolean symbolicChecked = false;

    // caching current translation
    private String lastText = null;
    /**
     * Result of the last encodeText call, returned as is when the next call has the same text
     * value.
     */
    private PdfString lastResult = null;
    /**
     * The boolean the last call returned, replayed on a cache hit.
     */
    private boolean lastSuccess;

    /**
     * The descendant font is resolved only after initFont runs, and it gets a back-link to this
     * font.
     */
    public Type0Font(final PdfObject source) {
        super(source);
        initFont();
        getDescendantFont().setParent(this);
    }

    /**
     * Builds a new composite font around an existing descendant: it takes a fresh object number
     * and writes Type, Subtype, BaseFont and an Identity-H Encoding.
     */
    public Type0Font(DescendantFont descendantFont) {
        super(PdfObjectFactory.createIndirectFontObject(descendantFont, descendantFont.getOwnerDocument().nextObjectNumber(), 0));
        attachDictionary(PdfObjectFactory.createDictionary(descendantFont));
        getDictionary().put("Type", PdfObjectFactory.toName("Font"));
        getDictionary().put("Subtype", PdfObjectFactory.toName("Type0"));
        getDictionary().put("BaseFont", PdfObjectFactory.toName(descendantFont.getBaseFontName().getName()));
        getDictionary().put("Encoding", PdfObjectFactory.toName("Identity-H"));
        // Must be set before the DescendantFonts entry is written, because getDescendantFont would
        // otherwise look for that entry in the dictionary, where it does not exist yet.
        this.descendantFont = descendantFont;
        getDictionary().put("DescendantFonts", PdfObjectFactory.createDescendantFonts(descendantFont,
                ArrayUtils.asList(new PdfPrimitive[] { getDescendantFont() })));
        descendantFont.setParent(this);
    }

    /**
     * Gets a value indicating whether this font is cached.
     */
    public boolean isCachedFont() {
        // Builds a "Registry-Ordering" key from the descendant's CIDSystemInfo with NUL characters
        // removed; registry "R" and ordering "O" give "R-O".
        String fontCode = StringUtils
                .replace(StringUtils.replace(StringUtils.format("{0}-{1}", getDescendantFont().getCidSystemInfo().getRegistry(),
                        getDescendantFont().getCidSystemInfo().getOrdering()), "\0", StringUtils.EMPTY), "\0", StringUtils.EMPTY);

        // Only a named Encoding can mark the font as cached, either by that name or by the
        // registry-ordering key; a stream Encoding always yields false.
        if (getEncodingEntry().isName()) {
            String baseName = getEncodingEntry().toName().getName();
            if ((CachedFontNames.getInstance().containsName(baseName))
                    || (CachedFontNames.getInstance().containsCode(fontCode))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns font descriptor.
     */
    @Override
    public FontDescriptor getDescriptor() {
        // Null when there is no descendant font; otherwise the descendant's descriptor is shared,
        // not copied here.
        if (getDescendantFont() != null)
            return getDescendantFont().getDescriptor();
        else
            return null;
    }

    /**
     * Returns descendant font.
     */
    public DescendantFont getDescendantFont() {
        // Only element 0 of DescendantFonts is read, so the array must hold at least one entry. A
        // direct dictionary is wrapped in a new indirect object with a fresh object number, while
        // a reference is used unchanged.
        if (descendantFont == null && getDictionary() != null) {
            // Init descendantFont at first request
            PdfArray ca = getDictionary().get("DescendantFonts").toArray();
            if (!ca.get(0).isReference()) {
                descendantFont = PdfObjectFactory.createFontDescriptorRef(
                        PdfObjectFactory.createIndirectFontObjectWithValue(this, getOwnerDocument().nextObjectNumber(), 0, ca.get(0)));
            } else {
                descendantFont = PdfObjectFactory.createFontDescriptorRef(ca.get(0).toReference());
            }
        }

        return descendantFont;
    }

    /*
     * Gets font encoding
     */
    public FontEncoding getEncoding() {
        // Loads at most once. A stream, or a reference to a stream, is parsed as an embedded
        // encoding, and a name picks a registered encoding or falls back to the default. Any other
        // kind of entry leaves the result null and is tried again on the next call.
        if (encoding == null && getEncodingEntry() != null) {
            FontEncoding enc;
            if (getEncodingEntry().isStream()
                    || (getEncodingEntry().isReference() && getEncodingEntry().toReference().getTarget().isStream())) {
                // Held only so the finally block can dispose this data, even when loading throws.
                StreamData streamData = getEncodingEntry().toStream().getData();
                try {
                    // Load the encoding from the embedded stream
                    encoding = (FontEncoding) EncodingFactory
                            .load((byte) 0, getEncodingEntry().toStream().getData().getDecodedStream());
                } finally {
                    if (streamData != null) {
                        streamData.dispose();
                        streamData = null;
                    }
                }
            } else if (getEncodingEntry().isName()) {
                String baseName = getEncodingEntry().toName().getName();
                // Unknown names do not fail; they get the factory default encoding.
                if (EncodingFactory.getInstance().hasEncoding(baseName))
                    enc = (FontEncoding) EncodingFactory.getInstance().getEncoding(baseName, (byte) 0);
                else
                    enc = (FontEncoding) EncodingFactory.createDefault((byte) 0);

                encoding = enc;
            }
        }
        return encoding;
    }

    /*
     * Gets whether the font is embedded to the PDF or not
     */
    @Override
    public boolean isEmbedded() {
        return getDescendantFont().isEmbedded();
    }

    /*
     * Sets whether the font is embedded to the PDF or not
     */
    @Override
    public void setEmbedded(boolean embedded) {
        getDescendantFont().setEmbedded(embedded);
    }

    /**
     * Adds resource to font.
     */
    @Override
    public void addResource(FontResource resource) {
        ((ResourceFont) getDescendantFont()).addResource(resource);
    }

    /**
     * Adds entry to font descriptor.
     */
    @Override
    public void addDescriptorEntry(CharacterMapping entry) {
        ((ResourceFont) getDescendantFont()).addDescriptorEntry(entry);
    }

    /**
     * Add encoding entry to the font
     */
    @Override
    void ensureEncoding() {
        // Add /Encoding entry to the Type0 (composite font) font
        if (getEncodingEntry() != null && getEncodingEntry().isName()
                && !StringUtils.startsWith(StringUtils.toLowerInvariant(getEncodingEntry().toName().getName()), "identity")) {
            // Runs only for a named Encoding whose name does not start with "identity" in any
            // case, so "Identity-H" is left alone. The named encoding is serialized into a new
            // stream object that replaces the name.
            FontEncoding enc = getEncoding();
            if (enc != null) {
                // The old name entry is dropped first, so the dictionary ends up holding only the
                // stream reference put below.
                getDictionary().remove("Encoding");
                PdfObject encodingObj;
                // The filter mode and codec are chosen by a fixed index; the same index is used
                // for both.
                FilterMode mode = FilterModes.get(2);

                Codec codec = Codecs.get(2);

                PdfStream stream = new PdfStream(this);
                PdfStreamContext buffer = new PdfStreamContext(this);

                // The encoding's bytes from the factory pass through the codec before they are
                // written into the stream data.
                stream.getData().write(mode, buffer,
                        new ByteArrayStream(
                                codec.encode(EncodingFactory.getInstance().toBytes(enc), null)));

                // The stream becomes an indirect object with a newly allocated object number, and
                // the Encoding entry points at it.
                encodingObj = PdfObjectFactory.createIndirectFontObject(this, getOwnerDocument().nextObjectNumber(), 0);
                encodingObj.setValue(stream);
                getDictionary().put("Encoding", encodingObj);
            }
        }
    }

    /**
     * Returns number of glyphs in this font.
     */
    @Override
    public int getGlyphCount() {
        // Counts glyphs in the descendant font, which must be a ResourceFont or the cast throws.
        return ((ResourceFont) getDescendantFont()).getGlyphCount();
    }

    /**
     * Gets a the value indicating whether the font is stored in compressed manner.
     */
    @Override
    public boolean isCompressed() {
        return getDescendantFont().isCompressed();
    }

    /**
     * Determines that font is Symbolic or not
     */
    public boolean isSymbolicFont() {
        // Checked once. The program is viewed as TrueType, and the stored flag, true or false, is
        // reused even if the font program changes later.
        if (!symbolicChecked) {
            symbolicFlag = SymbolicFonts
                    .isSymbolic(Operators.as(getFontProgram(), TrueTypeFontProgram.class));
            symbolicChecked = true;
        }

        return symbolicFlag;
    }

    /**
     * Gets a font program for this font.
     */
    @Override
    public FontProgram getFontProgram() {
        // Every caller that needs glyph widths or cmap data goes through the descendant's program.
        return getDescendantFont().getFontProgram();
    }

    /**
     * Measures a string and calculates its width.
     */
    @Override
    public double measureWidth(PdfString str, double size) {
        return getDescendantFont().measureWidth(str, size);
    }

    /**
     * Fills the glyph widths and heights of the string.
     */
    @Override
    public void fillMetrics(PdfString str, double size, double[] widths, double[] heights, KerningInfo[][] kernings, boolean[] isToUnicodeMap,
            boolean appendToMask) {
        getDescendantFont().fillMetrics(str, size, widths, heights, kernings, isToUnicodeMap, appendToMask);
    }

    /**
     * Returns glyph width measure.
     */
    @Override
    public double measureGlyph(PdfString str, int startIndex, int length, double size) {
        return getDescendantFont().measureGlyph(str, startIndex, length, size);
    }

    /**
     * Returns glyph width measure.
     */
    @Override
    public double measureGlyphKerned(PdfString text, int startIndex, int length, double size, KerningInfo[][] kernings) {
        return getDescendantFont().measureGlyphKerned(text, startIndex, length, size, kernings);
    }

    /**
     * Returns string width measure.
     */
    @Override
    public double measureString(String text, double size) {
        return getDescendantFont().measureString(text, size);
    }

    /**
     * Returns string width measure.
     */
    @Override
    public double measureStringKerned(String text, double size, KerningInfo[][] kerning) {
        return getDescendantFont().measureStringKerned(text, size, kerning);
    }

    /**
     * Measures glyph metrics.
     */
    @Override
    public final void getGlyphMetrics(FontProgram textState, TextShowOperator operation, double size, double[] width, double[] height,
            KerningInfo[][] kernings, boolean[] isToUnicodeMapping, boolean useToUnicodeMap) {

        // A CidFontBase descendant computes the real metrics. Any other descendant fills only slot
        // 0: zero width, height equal to the font size, an empty kerning array sized to the glyph
        // count, and a ToUnicode flag.
        CidFontBase df = (Operators.as(getDescendantFont(), CidFontBase.class));
        if (df != null) {
            df.getGlyphMetrics(textState, operation, size, width, height, kernings, isToUnicodeMapping, useToUnicodeMap);
        } else {
            width[0] = 0;
            height[0] = size;
            kernings[0] = (KerningInfo[]) ArrayUtils.unwrap(ArrayUtils.createInstance(
                    Operators.typeOf(KerningInfo.class), operation.getGlyphs().size()));

            // get the ToUnicode decoder of the font
            FontDecoder tums = (Operators.as(
                    getFontObject(), FontDecoder.class));

            // glyph is correct if font has no ToUnicode map or if ToUnicode map
            // contains code
            if (tums != null)
                isToUnicodeMapping[0] = tums.getMapping().getStatus().isComplete();
            else
                isToUnicodeMapping[0] = true;
        }
    }

    /**
     * Return default glyph width which is used if glyph width can not be extracted
     * from font program.
     */
    @Override
    public double getDefaultWidth() {
        return getDescendantFont().getDefaultWidth();
    }

    /**
     * Converts the value to text space of the descendant font.
     */
    @Override
    public double toTextSpace(double value) {
        // Scaling depends on the descendant font's units, so both directions of conversion are
        // delegated.
        return getDescendantFont().toTextSpace(value);
    }

    /**
     * Converts the value to glyph space of the descendant font.
     */
    @Override
    public double toGlyphSpace(double value) {
        return getDescendantFont().toGlyphSpace(value);
    }

    /**
     * Encodes the text into the form of bytes that can be written into the document
     * content stream.
     */
    @Override
    public boolean encodeText(EncodableText text, PdfString[] bytesWrapper) {
        // A null context means a failed symbolic encode is returned as is, with no fallback to the
        // ordinary path.
        return encodeText(text, bytesWrapper, null);
    }

    /**
     * Encodes the text into the form of bytes that can be written into the document
     * content stream. If encoding with a symbolic font fails, the context decides
     * whether the text is encoded in the ordinary way.
     */
    @Override
    public boolean encodeText(EncodableText text, PdfString[] bytesWrapper, EncodingContext context) {
        // when caching relevant translation, skip the rest of method
        bytesWrapper[0] = null;
        // The return value; it stays true unless some glyph lacks a usable CID or a usable width.
        boolean savedTranslation = true;
        // Collects the output, two characters per emitted glyph.
        String arg = StringUtils.EMPTY;
        // The cache is keyed only on the text value, so a repeat with different cids or a
        // different context gets the earlier result. A stored null result never counts as a hit.
        if (StringUtils.areEqual(lastText, text.value) && lastResult != null) {
            bytesWrapper[0] = lastResult;

            return lastSuccess;
        }

        try {
            // An empty input always succeeds and gets the shared empty string, bound to this font
            // object.
            if (StringUtils.areEqual(text.value, StringUtils.EMPTY)) {
                if (emptyText == null) {
                    emptyText = PdfObjectFactory.createStringWithMode(arg, this, true);
                    emptyText.bindFont(getFontObject());
                }
                bytesWrapper[0] = emptyText;
                return true;
            }

            if (getEncodingEntry().isName()) {

                // A named encoding must contain "identity" (case-folded with the invariant culture).
                // Otherwise the method returns false and leaves bytesWrapper null, since the code
                // below emits two-byte glyph ids, which only an identity CMap reads back
                // correctly.
                if (CultureInfo.getCurrentCulture().getCompareInfo().indexOf(StringUtils
                        .toLowerInvariant(getEncodingEntry().toName().getName()),
                        "identity",
                        1073741824L) == -1) {
                    // bytesWrapper stays null, and the finally block stores that null, so this
                    // case is never served from the cache.
                    return false;
                }
            }


            // Without a font program the text is wrapped unchanged, with the third argument false
            // instead of true, and no glyph lookup takes place.
            if (getFontProgram() != null) {

                // Special case for Symbolic font
                if (isSymbolicFont() && SymbolicFonts.canEncode(text.value,
                        Operators.as(getFontProgram(), TrueTypeFontProgram.class))) {
                    // The symbolic path clears bytesWrapper first and fills it only on success.
                    boolean result = encodeTextFromFont((Operators.as(getFontProgram(), TrueTypeFontProgram.class)), text.getSourceText(), bytesWrapper);
                    // Falls through to ordinary encoding only when that attempt failed and a
                    // context exists that allows fallback.
                    if (result || (context == null || !context.allowsFallback()))
                        return result;
                }

                Glyph g;

                Type0Font baseFont = this;
                DescendantFont descendantFont = baseFont.getDescendantFont();
                // Character-to-glyph lookup used when neither the ToUnicode map nor the caller's
                // cids give a glyph.
                CharGlyphMap renamedFontProgram = getFontProgram().getCharGlyphMap();

                // A ToUnicode CMap is created on first use from the descendant's registry,
                // ordering and supplement, stored in a new indirect stream with horizontal writing
                // mode. The read below expects getToUnicode to return it from then on.
                if ((baseFont.getToUnicode()) == null) // if there no ToUnicode map
                {
                    String cmapName = "Acme-Identity-UCS";
                    ToUnicodeMap toUnicodeMap = (ToUnicodeMap) EncodingFactory.create((byte) 1,
                            cmapName, true, descendantFont
                                    .getCidSystemInfo()
                                    .getRegistry()
                                    .getBytes(),
                            descendantFont
                                    .getCidSystemInfo()
                                    .getOrdering()
                                    .getBytes(),
                            descendantFont
                                    .getCidSystemInfo()
                                    .getSupplement()
                                    .getIntValue());

                    PdfDictionary toUnicodeDict = PdfObjectFactory.createCMapDictionary(baseFont);
                    toUnicodeDict.put("Type", PdfObjectFactory.toName("CMap"));
                    toUnicodeDict.put("CMapName", PdfObjectFactory.toName(cmapName));
                    toUnicodeDict.put("CIDSystemInfo", descendantFont.getCidSystemInfo());
                    toUnicodeDict.put("WMode",
                            PdfObjectFactory
                                    .createIntNumber(0));
                    toUnicodeMap.setStream(PdfObjectFactory
                            .createIndirectFontObjectWithValue(baseFont, baseFont.getOwnerDocument().nextObjectNumber(), 0, toUnicodeDict)
                            .toStream());

                    baseFont.addDescriptorEntry(toUnicodeMap);
                    // The font object is invalidated after the new entry is added.
                    baseFont.getFontObject().invalidate();
                }
                ToUnicodeMap toUnicode = baseFont.getToUnicode();

                // Widths filled in during this call are flagged so that cached metrics can be
                // reset once the loop ends.
                GlyphWidths descendantWidths = getDescendantFont().getWidths();
                boolean widthsUpdated = false;
                // emit indexes UTF-16 units, so caller cids are matched to character positions,
                // surrogate halves included.
                for (int emit = 0; emit < text.value.length(); emit++) {
                    char ch = text.value.charAt(emit);
                    long gid;
                    long code = ch;

                    // Ignorable characters produce no output and no mappings.
                    if (CharUtils.isIgnorable(ch)) {
                        continue;
                    }

                    // combine a surrogate pair into one code point, skip a broken pair
                    if ((code & 0xFFFFFFFFL) >= 0xD800L
                            && (code & 0xFFFFFFFFL) <= 0xDBFFL) {
                        // A high surrogate at the end is dropped. If it is followed by a non-low
                        // char, both chars are dropped, because emit has already moved past the
                        // second one.
                        emit++;
                        if (emit >= text.value.length()) {
                            continue;
                        }
                        ch = text.value.charAt(emit);
                        if ((ch & 0xFFFFFFFFL) >= 0xDC00L
                                && (ch & 0xFFFFFFFFL) <= 0xDFFFL) {
                            code = SurrogateUtils.combineSurrogatePair(code, ch);
                        } else {
                            continue;
                        }
                    }

                    // Zero means unknown. Only without caller cids is the ToUnicode map asked for
                    // a code already recorded for this Unicode value.
                    gid = 0;
                    if (text.cids == null) {
                        gid = toUnicode.getMappings()
                                .getCode((int) code);
                    }

                    int cid = 0;

                    // No existing mapping, so a glyph is found from the caller's cids, or else
                    // from the TrueType cmap.
                    if (Operators.toLong(Long.valueOf(gid), 10) == 0) // Is absent
                    {
                        g = null;
                        if (text.cids != null
                                && text.cids.length > emit) {
                            // Caller cids take priority; if the array is shorter than emit, the
                            // cmap lookup is used instead.
                            cid = text.cids[emit];
                            g = new GlyphId(cid);
                        } else if (Operators.is(
                                getFontProgram(), TrueTypeFontProgram.class)) {
                            // Applies only when the TrueType program has a cmap table; a .notdef
                            // result counts as not found.
                            if (((TrueTypeFontProgram) (getFontProgram()))
                                    .getTables()
                                    .getCmap() != null) {
                                g = renamedFontProgram.getGlyph(code);
                                if (Operators.is(g,
                                        GlyphId.class)) {
                                    if (Glyph.areEqual(g, GlyphId
                                            .notDef())) {
                                        g = null;
                                    } else {
                                        // The glyph index is cut to 16 bits through the char cast.
                                        cid = (char) ((GlyphId) g).getIndex();
                                    }
                                }
                            }
                        }

                        // An unresolved glyph records nothing here; gid stays 0 and is still
                        // emitted below as code 0.
                        if (g != null) {
                            // Only a CIDFontType2 with a non-identity CIDToGIDMap translates the
                            // CID; a zero lookup falls back to the CID itself, and other fonts use
                            // the CID directly.
                            if (getDescendantFont().getCidToGidMap() != null
                                    && "CIDFontType2".equals(getDescendantFont()
                                            .getSubtype()
                                            .getName()) && !getDescendantFont()
                                                    .getCidToGidMap()
                                                    .isIdentity()) {
                                gid = getDescendantFont().getCidToGidMap().getGid(cid);

                                if (Operators.toLong(Long.valueOf(gid), 10) == 0) {
                                    gid = cid;
                                }
                            } else {
                                gid = cid;
                            }

                            // check if there is no code in ToUnicode map that corresponds to the current gid
                            if (!toUnicode.getMappings().contains(gid)) {
                                // ok, we have to map new code to the current gid
                                toUnicode.getMappings().add(gid, code);
                            }

                            // The gid and cid pair, each narrowed to an unsigned 16-bit value, is
                            // recorded for CIDFontType2 even when the map is identity.
                            if (getDescendantFont().getCidToGidMap() != null && "CIDFontType2".equals(getDescendantFont().getSubtype().getName())) {
                                getDescendantFont().getCidToGidMap()
                                        .addMapping(Operators.toInt
                                                (Operators.toUShort(gid, 11), 8), Operators.toInt(Operators.toUShort(cid, 9), 8));
                            }
                            // The glyph is added to the subset at most once.
                            SubsetFont subFontTable = getSubsetFont();
                            if (subFontTable != null
                                    && !subFontTable.getGlyphs().contains(g))
                                // Add the glyph to the font subset
                                subFontTable.getGlyphs().add(g);
                        }
                    } else {
                        // The code was already mapped. For a subset CIDFontType2 with a map, the
                        // CID behind the gid is recovered so its glyph stays in the subset.
                        SubsetFont subFontTable = getSubsetFont();
                        // add the glyph of the CID mapped to this code to the font subset if it is missing
                        if (subFontTable != null
                                && descendantFont.getCidToGidMap() != null
                                && "CIDFontType2".equals(descendantFont.getSubtype().getName())) {
                            // get CID of updated glyph
                            cid = descendantFont.getCidToGidMap().getCid(Operators.toInt
                                    (Operators.toUShort(gid, 10), 8) & 0xFFFF);
                            g = new GlyphId(cid);
                            if (!subFontTable.getGlyphs().contains(g)) {
                                subFontTable.getGlyphs().add(g);
                            }
                        }
                    }

                    // Keyed by gid, so the width and string are built only the first time a glyph
                    // appears, across calls as well.
                    if (!glyphNames.containsKey(gid)) {
                        // Update Widths
                        if (!descendantWidths.hasWidth(Operators.toInt(gid, 10))) {
                            if (descendantFont.getCidToGidMap() != null
                                    && "CIDFontType2"
                                            .equals(descendantFont.getSubtype().getName())) {
                                cid = descendantFont.getCidToGidMap().getCid((int) gid);
                            }
                            if (cid == 0) {
                                cid = Operators.toInt(gid, 10);
                                savedTranslation = false;
                            }

                            // Width in thousandths of an em: an advance of 1024 with 2048 units
                            // per em gives 1024 / 2048 * 1000 = 500.
                            double width = 0;
                            try {
                                width = getFontProgram()
                                        .getWidthProvider()
                                        .getWidth(new GlyphId(cid))
                                        / Operators.toDouble(getFontProgram()
                                                .getWidthProvider()
                                                .getUnitsPerEm(), 10)
                                        * 1000.0;
                            } catch (SystemException rre) {
                                // A failed lookup marks the result false and uses the descendant's
                                // default width entry when present and not null, else 0.
                                LOGGER.log(Level.INFO, "Exception occur", rre);
                                savedTranslation = false;

                                if (descendantFont.getDefaultWidthEntry() != null) {
                                    if (!descendantFont.getDefaultWidthEntry().isNull())
                                        width = descendantFont.getDefaultWidthEntry().getDoubleValue();
                                }
                            } catch (ArrayIndexOutOfBoundsException aioobe) {

                                // An out-of-range glyph keeps width 0 and also marks the result
                                // false.
                                savedTranslation = false;

                            }

                            // Stored even when 0, so the lookup is not repeated for this gid.
                            descendantWidths.setWidth(Operators.toInt(gid, 10), width);
                            widthsUpdated = true;
                        }
                        else {
                            // A width already stored within 0.1 of zero marks the glyph as
                            // unusable for the result.
                            if (MathUtils.nearlyEquals(descendantWidths
                                    .getWidth(Operators.toInt(gid, 10)), 0.0,
                                    0.1))
                                savedTranslation = false;
                        }

                        // The gid as four hex digits is split into two pairs, each turned into one
                        // character, high byte first; gid 0x0102 yields the chars 0x01 and 0x02.
                        String hstr = HexUtils
                                .toHex(Operators.toInt(gid, 10), 4);
                        String gidAsString = StringUtils.appendChar(StringUtils.appendChar(StringUtils.EMPTY, HexUtils.hexToChar(hstr.charAt(0), hstr.charAt(1))),
                                HexUtils.hexToChar(hstr.charAt(2),
                                        hstr.charAt(3)));

                        // Update text with newly calculated code
                        arg = StringUtils.concat(arg, gidAsString);

                        // The gid now counts as handled, so later occurrences only append this
                        // string.
                        glyphNames.set_Item(gid, gidAsString);
                    } else {
                        // Update text with already stored code
                        arg = StringUtils.concat(arg, glyphNames.get_Item(gid));
                    }
                }

                // reset cached values from font program, because they may now be obsolete
                if (widthsUpdated) {
                    (((CidFontBase) descendantFont)).resetCachedMetrics();
                }

                // Built in the same mode as the empty string and bound to this font object.
                bytesWrapper[0] = PdfObjectFactory.createStringWithMode(arg, this, true);
                bytesWrapper[0].bindFont(getFontObject());

                // When subsetting or tracking is on, a usage tracker is created on the descriptor
                // on first use. It records the encoded string, and the font is registered for the
                // current context.
                if (baseFont.isSubsetEnabled() || baseFont.isTrackingEnabled()) {
                    if (baseFont.getDescriptor().getUsageTracker() == null) {
                        baseFont.getDescriptor().setUsageTracker(new GlyphUsageTracker(
                                (CidFontBase) baseFont.getDescendantFont()));
                    }

                    baseFont.getDescriptor().getUsageTracker().track(bytesWrapper[0]);
                    FontUsageRegistry.register(FontUsageRegistry.forContext(getContext()), baseFont);
                }

            } else {
                bytesWrapper[0] = PdfObjectFactory.createStringWithMode(text.value, this, false);
                bytesWrapper[0].bindFont(getFontObject());
                // Also stored by the finally block, which records every outcome.
                lastText = text.value;

                return savedTranslation;
            }

            return savedTranslation;
        } finally {
            // Runs on every path, including early returns, so the cache always reflects the most
            // recent call.
            lastText = text.value;
            lastResult = bytesWrapper[0];
            lastSuccess = savedTranslation;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String extractText(PdfString encodedText, boolean onlyExtractExistingGlyphMapping) {
        // Null is returned when there is no string or no bytes.
        if (encodedText == null || encodedText.getBytes() == null) {
            return null; // exit if there is no text to extract
        }
        FontDecoder tums = (Operators.as(getFontObject(), FontDecoder.class));
        // The decoder fills the text fields of encodedText; the flag chooses between only mapped
        // glyphs and the full text.
        tums.decode(encodedText, onlyExtractExistingGlyphMapping);


        return onlyExtractExistingGlyphMapping
                ? encodedText.getMappedText()
                : encodedText.getText();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachResources(PdfObject resources) {
        ((CidFontBase) getDescendantFont()).attachResources(resources);
    }

    /**
     * Writes pending updates of the descendant font.
     */
    @Override
    void flushPendingFonts() {
        ((CidFontBase) getDescendantFont()).flushPendingFonts();
    }

    /*
     * Dispose the font and all nested kid objects
     */
    @Override
    public void releaseResources() {
        // The descendant is released first, then the base resources.
        getDescendantFont().releaseResources();
        super.releaseResources();
    }

    /**
     * Encodes through the glyph resolver of a symbolic TrueType program. It fails with
     * bytesWrapper null when the program does not cover the text, and otherwise builds codes,
     * mappings, subset entries and widths much as encodeText does.
     */
    private boolean encodeTextFromFont(TrueTypeFontProgram f, EncodableText textFragment, PdfString[] bytesWrapper) {
        bytesWrapper[0] = null;
        if (!SymbolicFonts.covers(f, textFragment.value)) {
            return false;
        }

        boolean result = true;
        String arg = StringUtils.EMPTY;

        Type0Font baseFont = this;
        DescendantFont descendantFont = baseFont.getDescendantFont();
        getFontProgram().getCharGlyphMap();

        // Same lazy ToUnicode creation as the ordinary path, using the same CMap name and
        // CIDSystemInfo.
        if ((baseFont.getToUnicode()) == null) // if there no ToUnicode map
        {
            String cmapName = "Acme-Identity-UCS";
            ToUnicodeMap toUnicodeMap = (ToUnicodeMap) EncodingFactory.create((byte) 1,
                    cmapName, true, descendantFont
                            .getCidSystemInfo()
                            .getRegistry()
                            .getBytes(),
                    descendantFont
                            .getCidSystemInfo()
                            .getOrdering()
                            .getBytes(),
                    descendantFont
                            .getCidSystemInfo()
                            .getSupplement()
                            .getIntValue());

            PdfDictionary toUnicodeDict = PdfObjectFactory.createCMapDictionary(baseFont);
            toUnicodeDict.put("Type", PdfObjectFactory.toName("CMap"));
            toUnicodeDict.put("CMapName", PdfObjectFactory.toName(cmapName));
            toUnicodeDict.put("CIDSystemInfo", descendantFont.getCidSystemInfo());
            toUnicodeDict.put("WMode",
                    PdfObjectFactory
                            .createIntNumber(0));
            toUnicodeMap.setStream(PdfObjectFactory
                    .createIndirectFontObjectWithValue(baseFont, baseFont.getOwnerDocument().nextObjectNumber(), 0, toUnicodeDict)
                    .toStream());

            baseFont.addDescriptorEntry(toUnicodeMap);
            baseFont.getFontObject().invalidate();
        }
        ToUnicodeMap toUnicode = baseFont.getToUnicode();

        GlyphWidths descendantWidths = getDescendantFont().getWidths();
        boolean widthsUpdated = false;
        long code;
        int cid;
        // Reset for each glyph that needs a width, so a failed lookup never reuses the previous
        // glyph's metric.
        HorizontalMetric tableItem = null;

        // One output code per resolved glyph. A null glyph keeps code 0 and cid 0, adds no
        // mappings and is emitted as code 0.
        for (Glyph g : GlyphResolver.getInstance().forFont(f).resolveGlyphs(textFragment.value)) {
            code = 0;
            cid = 0;
            if (g != null) {
                if (Operators.is(g, GlyphId.class)) {
                    // Only GlyphId glyphs carry an index; other glyph kinds keep cid 0.
                    cid = Operators.narrowToInt(((GlyphId) g).getIndex(), 11);
                }
                // Same CID-to-GID rule as encodeText: a non-identity CIDFontType2 map translates,
                // and a zero result falls back to the CID.
                if (getDescendantFont().getCidToGidMap() != null
                        && "CIDFontType2".equals(getDescendantFont().getSubtype().getName()) && !getDescendantFont()
                                .getCidToGidMap()
                                .isIdentity()) {
                    code = getDescendantFont().getCidToGidMap().getGid(cid);

                    if (Operators.toLong(Long.valueOf(code), 10) == 0) {
                        code = Operators.toLong(cid, 9);
                    }
                } else {
                    code = Operators.toLong(cid, 9);
                }

                // check if there is no code in tounicode map that corresponds to the
                // current gid
                if (!toUnicode.getMappings().contains(code)) {
                    // The ToUnicode value here is the character code found by reverse lookup of
                    // the glyph in the program's char map, not the input character.
                    long gidOut = getFontProgram().getCharGlyphMap().getCharCode(g);

                    // ok, we have to map new code to the current gid
                    toUnicode.getMappings().add(code, gidOut);
                }

                // The code and CID, each narrowed to 16 bits, are recorded as a pair in the
                // CIDToGIDMap.
                if (getDescendantFont().getCidToGidMap() != null && "CIDFontType2".equals(getDescendantFont().getSubtype().getName())) {
                    getDescendantFont().getCidToGidMap()
                            .addMapping(Operators.toInt
                                    (Operators.toUShort(code, 10), 8), Operators.toInt
                                            (Operators.toUShort(cid, 9), 8));
                }

                // Update font contents
                if (getSubsetFont() != null) {
                    SubsetFont subFontTable = getSubsetFont();
                    if (!subFontTable.getGlyphs().contains(g)) {
                        // Add the glyph to the font subset
                        subFontTable.getGlyphs().add(g);
                    }
                }
            }

            // Shares glyphNames with encodeText, so a code encoded by either path is reused by the
            // other without touching widths again.
            if (!glyphNames.containsKey(code)) {
                // Update Widths
                if (!descendantWidths.hasWidth(Operators.toInt(code, 10))) {
                    if (descendantFont.getCidToGidMap() != null
                            && "CIDFontType2".equals(descendantFont.getSubtype().getName())) {
                        cid = descendantFont.getCidToGidMap().getCid((int) code);
                    }
                    // Unlike encodeText, falling back from CID 0 to the code does not mark the
                    // result false.
                    if (cid == 0) {
                        cid = Operators.toInt(code, 10);
                    }

                    tableItem = null;
                    try {
                        // A lookup that throws is logged and leaves tableItem null, so no width is
                        // stored.
                        tableItem = getFontProgram().getMetricsTable().getMetric(new GlyphId(cid));
                    } catch (SystemException rre) {
                        LOGGER.log(Level.INFO, "Exception occur", rre);
                    }

                    if (tableItem != null) {
                        // Same thousandths scaling as encodeText, read from the metrics table's
                        // advance width and units per em.
                        descendantWidths.setWidth(Operators.toInt(code, 10),
                                tableItem.getAdvanceWidth()
                                        / tableItem.getUnitsPerEm()
                                        * 1000.0);
                        widthsUpdated = true;
                    }
                } else if (descendantWidths.getWidth(Operators.toInt(Long.valueOf(code), 10)) == 0.0) {
                    // Only an exact zero width fails here, whereas encodeText tolerates up to 0.1.
                    result = false;
                }

                String hstr = HexUtils.toHex(
                        Operators.toInt(code, 10), 4);

                // Same two-character big-endian encoding as encodeText, assembled from boxed
                // characters.
                String gidAsString = StringUtils.appendObject(StringUtils.appendObject(StringUtils.EMPTY, Operators.box(HexUtils.hexToChar(hstr.charAt(0), hstr.charAt(1)))),
                        Operators.box(HexUtils.hexToChar(hstr.charAt(2),
                                hstr.charAt(3))));

                // Update text with newly calculated code
                arg = StringUtils.concat(arg, gidAsString);

                glyphNames.set_Item(code, gidAsString);
            } else {
                // Update text with already stored code
                arg = StringUtils.concat(arg, glyphNames.get_Item(code));
            }
        }

        // reset cached values from font program, because they may now be obsolete
        if (widthsUpdated) {
            (((CidFontBase) descendantFont)).resetCachedMetrics();
        }

        // The output string and usage tracking are handled as at the end of encodeText.
        bytesWrapper[0] = PdfObjectFactory.createStringWithMode(arg, this, true);
        bytesWrapper[0].bindFont(getFontObject());

        if (baseFont.isSubsetEnabled() || baseFont.isTrackingEnabled()) {
            if (baseFont.getDescriptor().getUsageTracker() == null) {
                baseFont.getDescriptor().setUsageTracker(new GlyphUsageTracker(
                        (CidFontBase) baseFont.getDescendantFont()));
            }

            baseFont.getDescriptor().getUsageTracker().track(bytesWrapper[0]);
            FontUsageRegistry.register(FontUsageRegistry.forContext(getContext()), baseFont);
        }

        // False only when the program does not cover the text or a glyph's stored width is exactly
        // zero.
        return result;
    }
}
