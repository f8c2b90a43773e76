/*
 * Rewrites a text resource's serialized token content so that the entry at index idx gets a new
 * name, text-style runs and paragraph-style runs, and then aligns the font indices in the
 * resource's parsed content tree. applyFont parses the raw bytes by wrapping them as one
 * dictionary and picks the schema from the first dictionary it sees. It then edits the entry
 * through schema keys, re-encodes the result and strips the wrapper again. Last, it walks the
 * content tree and maps each style run's font name onto the font-set list, appending font entries
 * that are missing. The schema field is shared state: it is set once per instance and reused by
 * every later call, even for other resources.
 */
package com.belvovio.search.internal.thirdparty.imaging.engine.internal.txt2;

import com.belvovio.search.internal.thirdparty.imaging.engine.Color;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.datatree.DataTreeEntry;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.datatree.DataTreeNode;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.datatree.DataTreeRoot;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.fontsets.FontIdentifier;
import com.belvovio.search.internal.core.lib.imaging.internal.textengine.FontSetProperties;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.pdftokens.ByteSource;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.pdftokens.NameToken;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.pdftokens.ParagraphStyle;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.pdftokens.TextStyle;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.pdftokens.TokenReader;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.runtime.TypeUtils;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.serialization.TokenWriter;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.strings.UnicodeStrings;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.textruns.RunEntry;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.textruns.RunProperties;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.thirdparty.imaging.engine.system.collections.Generic.Dictionary;
import com.belvovio.search.internal.thirdparty.imaging.engine.system.collections.Generic.List;

public class TextEngineDataUpdater {
    /**
     * Supplies every key and template used to read and edit the token dictionary; null until the
     * first applyFont call.
     */
    private ResourceSchema schema;

    /**
     * Only the first call builds a schema, so later dictionaries with a different layout still use
     * the first one's keys.
     */
    private void ensureSchema(Dictionary<String, Object> dict) {
        if (schema == null)
            schema = Txt2Resource.createVersion(dict);
    }

    public static Dictionary<String, Object> deserialize(Txt2Resource resource) {
        byte[] buf = resource.getContent();
        // Wrap the content in "<<" ">>" so it parses as a single dictionary.
        byte[] wrapped = new byte[buf.length + 4];
        wrapped[0] = 0x3C;
        wrapped[1] = 0x3C;
        wrapped[wrapped.length - 2] = 0x3E;
        wrapped[wrapped.length - 1] = 0x3E;

        // Content goes at offset 2, leaving two delimiter bytes at each end; for example, 10
        // content bytes give a 14-byte array with content in positions 2 to 11.
        System.arraycopy(buf, 0, wrapped, 2, buf.length);
        // The cast requires the reader to return a dictionary for the wrapped bytes.
        return (Dictionary<String, Object>) new TokenReader(new ByteSource(wrapped)).read();
    }

    /**
     * Token content must be replaced before linkFontIndices runs, because that step reads the
     * content tree back from the resource and must see the rewritten bytes.
     */
    public final void applyFont(Txt2Resource resource, int idx, String name, Pair<TextStyle, Integer>[] styleRuns,
            Pair<ParagraphStyle, Integer>[] paragraphRuns) {
        Dictionary<String, Object> dict = deserialize(resource);
        ensureSchema(dict);
        resource.setContent(buildPageBytes(dict, idx, name, styleRuns, paragraphRuns));
        linkFontIndices(resource, idx, styleRuns);
    }

    /**
     * For each style run i, searches the font sets for the first one whose identifier name equals
     * the run's font name and stores that position as run i's font index. Run i of paragraph idx
     * must exist for every style run.
     */
    private static void linkFontIndices(Txt2Resource resource, int idx, Pair<TextStyle, Integer>[] styleRuns) {
        DataTreeRoot pageNode = resource.toContentTree();
        RunEntry entry = (RunEntry) pageNode.getObjects().getParagraphs().get_Item(idx);
        List fontSets = pageNode.getResources().getFontSets().getItems();
        for (int i = 0; i < styleRuns.length; i++) {
            TextStyle textFormat = styleRuns[i].getFirst();
            int fontIndex = -1;
            for (int j = 0; j < fontSets.size(); j++) {
                FontIdentifier styleEntry = ((FontSetProperties) ((DataTreeNode) fontSets.get_Item(j)).getValue())
                        .getIdentifier();
                // The lookup stops at the first match, so with duplicate names the lowest index is
                // used.
                if (StringHelper.equals(textFormat.getFontName(), styleEntry.getName())) {
                    fontIndex = j;
                    break;
                }
            }

            // Register the font when the resources do not contain it yet.
            if (fontIndex == -1) {
                // The new entry takes its position in the list as its index.
                fontSets.addItem(createFontEntry(textFormat.getFontName(), fontSets.size()));
                // Example: with 3 font sets and no match, the new entry gets index 3 and fontIndex
                // becomes 3.
                fontIndex = fontSets.size() - 1;
            }

            ((RunProperties) ((DataTreeEntry) entry.getContent().getRuns().getItems().get_Item(i))
                    .getValue()).getProperties().getStyle().setFontIndex(fontIndex);
        }

        // Stores the edited tree back; without this the index changes stay only in the local copy.
        resource.setContentTree(pageNode);
    }

    /**
     * Builds a font-set node in which the node, its properties and its identifier all carry the
     * same index, with identifier type 1 and a fixed stream tag name.
     */
    private static DataTreeNode<FontSetProperties> createFontEntry(String name, int index) {
        DataTreeNode fontSet = new DataTreeNode<>(TypeUtils.typeOf(FontSetProperties.class));
        fontSet.setIndex(index);
        FontSetProperties properties = new FontSetProperties();
        fontSet.setValue(properties);
        properties.setIndex(index);
        properties.setStreamTag(new NameToken("CoolTypeFont"));
        FontIdentifier style = new FontIdentifier();
        properties.setIdentifier(style);
        style.setIndex(index);
        style.setType(1);
        style.setName(name);
        return fontSet;
    }

    /**
     * The name is converted to UTF-16 with a byte-order mark and escaped before it is stored. Both
     * run updaters then edit the font object chosen by idx, not the whole page.
     */
    private byte[] buildPageBytes(Object page, int idx, String name, Pair<TextStyle, Integer>[] styleRuns,
            Pair<ParagraphStyle, Integer>[] paragraphRuns) {
        byte[] nameBytes = TokenWriter.escapeBytes(UnicodeStrings.toUtf16WithBom(name));

        Object fontObject = TokenReader.getList(page, schema.fontsKey()).get_Item(idx);
        TokenReader.setValue(fontObject, schema.streamKey(), nameBytes);
        updateGlyphMetrics(styleRuns, fontObject);
        updateGlyphs(paragraphRuns, fontObject);

        // Drop the "<<" ">>" delimiters added when the content was read.
        byte[] result = TokenWriter.encodeAnsi(page);
        // Example: a 20-byte encoding keeps the 16 bytes that start at offset 2. This relies on
        // the encoder writing the outer dictionary with two-byte delimiters at both ends.
        byte[] trimmed = new byte[result.length - 4];
        System.arraycopy(result, 2, trimmed, 0, trimmed.length);
        return trimmed;
    }

    /**
     * Makes the glyph list exactly as long as paragraphRuns, then writes each paragraph run's
     * length and style fields into the matching entry.
     */
    private void updateGlyphs(Pair<ParagraphStyle, Integer>[] paragraphRuns, Object page) {
        List list = TokenReader.getList(page, schema.glyphListKey());
        if (list.size() > paragraphRuns.length) {
            // Example: 5 entries and 3 runs gives removeRange(3, 2), which drops entries 3 and 4.
            list.removeRange(paragraphRuns.length, list.size() - paragraphRuns.length);
        }

        if (list.size() < paragraphRuns.length) {
            // Each added entry is parsed from a fresh copy of the template, so no two entries
            // share one dictionary.
            for (int i = list.size(); i < paragraphRuns.length; i++) {
                ByteSource stream = new ByteSource(schema.glyphPageTemplate());
                list.addItem(new TokenReader(stream).read());
            }
        }

        for (int i = 0; i < list.size(); i++) {
            Dictionary<String, Object> glyph = (Dictionary<String, Object>) list.get_Item(i);
            Dictionary<String, Object> indexValue = (Dictionary<String, Object>) TypeUtils.castTo(
                    TokenReader.getValue(glyph, schema.indexKey()), Dictionary.class);
            // When the index value does not cast to a dictionary, the entry only gets the value 1
            // under that key, and the run's length and paragraph fields are not written to it.
            if (indexValue == null) {
                TokenReader.setValue(glyph, schema.indexKey(), 1);
            } else {
                TokenReader.setValue(glyph, schema.secondKey(), paragraphRuns[i].getSecond());
                Dictionary<String, Object> detail = TokenReader.getDict(glyph, schema.subKey());
                TokenReader.setValue(detail, schema.fontKey(0), paragraphRuns[i].getFirst().getJustification());
                TokenReader.setValue(detail, schema.fontKey(1), paragraphRuns[i].getFirst().getFirstLineIndent());
                TokenReader.setValue(detail, schema.fontKey(2), paragraphRuns[i].getFirst().getStartIndent());
                TokenReader.setValue(detail, schema.fontKey(3), paragraphRuns[i].getFirst().getEndIndent());
                TokenReader.setValue(detail, schema.fontKey(4), paragraphRuns[i].getFirst().getSpaceBefore());
                TokenReader.setValue(detail, schema.fontKey(5), paragraphRuns[i].getFirst().getSpaceAfter());
                TokenReader.setValue(detail, schema.fontKey(9), paragraphRuns[i].getFirst().isAutoHyphenate());
                TokenReader.setValue(detail, schema.fontKey(10), paragraphRuns[i].getFirst().getHyphenatedWordSize());
                TokenReader.setValue(detail, schema.fontKey(11), paragraphRuns[i].getFirst().getPreHyphen());
                TokenReader.setValue(detail, schema.fontKey(12), paragraphRuns[i].getFirst().getPostHyphen());
                TokenReader.setValue(detail, schema.fontKey(13), paragraphRuns[i].getFirst().getConsecutiveHyphens());
                TokenReader.setValue(detail, schema.fontKey(14), paragraphRuns[i].getFirst().getZone());
                // Spacing arrays are stored as token lists, not as raw Java arrays.
                TokenReader.setValue(detail, schema.fontKey(17), toList(paragraphRuns[i].getFirst().getWordSpacing()));
                TokenReader.setValue(detail, schema.fontKey(19), toList(paragraphRuns[i].getFirst().getGlyphSpacing()));
                TokenReader.setValue(detail, schema.fontKey(21), paragraphRuns[i].getFirst().isHanging());
                TokenReader.setValue(detail, schema.fontKey(29), paragraphRuns[i].getFirst().isEveryLineComposer());
            }
        }
    }

    /**
     * Copies the values in order into a new token list; an empty array gives an empty list.
     */
    private static Object toList(double[] values) {
        List list = new List<>();
        for (double value : values)
            list.addItem(value);
        return list;
    }

    /**
     * Makes the run list exactly as long as styleRuns, using the same trim-or-append steps as
     * updateGlyphs, then writes every text-style field of run i into entry i's metrics dictionary.
     */
    private void updateGlyphMetrics(Pair<TextStyle, Integer>[] styleRuns, Object page) {
        List list = TokenReader.getList(page, schema.glyphRunKey());
        if (list.size() > styleRuns.length) {
            list.removeRange(styleRuns.length, list.size() - styleRuns.length);
        }

        if (list.size() < styleRuns.length) {
            for (int i = list.size(); i < styleRuns.length; i++) {
                ByteSource stream = new ByteSource(schema.glyphTemplate());
                list.addItem(new TokenReader(stream).read());
            }
        }

        for (int i = 0; i < list.size(); i++) {
            Object glyph = list.get_Item(i);
            // Stores the run's length (the pair's second value) on the entry itself, outside the
            // metrics dictionary.
            TokenReader.setValue(glyph, schema.primaryKey(), styleRuns[i].getSecond());

            Dictionary<String, Object> metrics = TokenReader.getDict(glyph, schema.metricsKey());
            TextStyle format = styleRuns[i].getFirst();
            // Font size is rounded to 9 decimal places before it is stored.
            TokenReader.setValue(metrics, schema.metricKey(1), MathUtil.round(format.getFontSize(), 9));
            TokenReader.setValue(metrics, schema.metricKey(8), format.getTracking());
            TokenReader.setValue(metrics, schema.metricKey(4), format.isAutoLeading());
            TokenReader.setValue(metrics, schema.metricKey(5), format.getLeading());
            // Each color becomes its own dictionary parsed from the color template.
            TokenReader.setValue(metrics, schema.metricKey(53), encodeColor(format.getFillColor()));
            TokenReader.setValue(metrics, schema.metricKey(54), encodeColor(format.getStrokeColor()));
            TokenReader.setValue(metrics, schema.metricKey(70), format.getAutoKerning());
            TokenReader.setValue(metrics, schema.metricKey(88), format.isStandardVerticalRomanAlignmentEnabled());
            TokenReader.setValue(metrics, schema.metricKey(2), format.isFauxBold());
            TokenReader.setValue(metrics, schema.metricKey(3), format.isFauxItalic());
            TokenReader.setValue(metrics, schema.metricKey(13), format.getFontBaseline());
            TokenReader.setValue(metrics, schema.metricKey(9), format.getBaselineShift());
            TokenReader.setValue(metrics, schema.metricKey(12), format.getFontCaps());
            TokenReader.setValue(metrics, schema.metricKey(11), format.getKerning());
            TokenReader.setValue(metrics, schema.metricKey(18), format.hasLigatures());
            TokenReader.setValue(metrics, schema.metricKey(19), format.hasDiscretionaryLigatures());
            TokenReader.setValue(metrics, schema.metricKey(20), format.hasAlternateLigatures());
            TokenReader.setValue(metrics, schema.metricKey(38), format.getLanguage());
            TokenReader.setValue(metrics, schema.metricKey(7), format.getVerticalScale());
            TokenReader.setValue(metrics, schema.metricKey(6), format.getHorizontalScale());
            // Strikethrough is stored as 2 or 0 and underline as 1 or 0, not as booleans.
            TokenReader.setValue(metrics, schema.metricKey(16), format.isStrikethrough() ? 2 : 0);
            TokenReader.setValue(metrics, schema.metricKey(15), format.isUnderline() ? 1 : 0);
            TokenReader.setValue(metrics, schema.metricKey(23), format.isNoBreak());
        }
    }

    /**
     * Parses a fresh color template on each call and writes alpha, red, green and blue into
     * component slots 0 to 3, each scaled to 0 to 1. The & 0xFF keeps only the low 8 bits, so a
     * sign-extended -1 reads as 255.
     */
    private Object encodeColor(Color color) {
        ByteSource stream = new ByteSource(schema.colorTemplate());
        Dictionary<String, Object> root = (Dictionary<String, Object>) new TokenReader(stream).read();
        List values = (List) ((Dictionary<String, Object>) root.get_Item(schema.colorListKey()))
                .get_Item(schema.componentKey());
        // Alpha is not rounded; for example, 255 gives 1.0.
        values.set_Item(0, (color.getA() & 0xFF) / 255.0);
        // Example: red 128 gives 128 / 255 = 0.50196, which rounds to 0.5.
        values.set_Item(1, MathUtil.round((color.getR() & 0xFF) / 255.0, 2));
        values.set_Item(2, MathUtil.round((color.getG() & 0xFF) / 255.0, 2));
        values.set_Item(3, MathUtil.round((color.getB() & 0xFF) / 255.0, 2));
        return root;
    }
}
