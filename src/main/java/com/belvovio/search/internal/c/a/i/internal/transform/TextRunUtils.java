/*
 * Converts between a document's layout data and an array of text runs, each carrying its text, a
 * style and paragraph properties. extractRuns reads the flat text, the paragraph and style-block
 * length tables and the font list from the data tree, and buildRuns cuts the text at every
 * boundary of either table. storeRuns does the reverse: it sums neighboring run lengths until the
 * style changes or a paragraph closes, rebuilds both tables and writes the fonts back. The font
 * list is shared state in both directions, since style blocks refer to fonts by index and
 * findStyleIndex appends entries for names it cannot find. The remaining helpers split, join and
 * group runs by style or line break.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.datatree.ByteOrderMark;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataTreeSerializer;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.embedded.engine.imaging.internal.fonts.FontDescriptor;
import com.belvovio.search.internal.embedded.engine.imaging.internal.fonts.FontDescriptorList;
import com.belvovio.search.internal.c.a.i.internal.imageio.FloatUtils;
import com.belvovio.search.internal.layout.LayoutBlock;
import com.belvovio.search.internal.layout.LayoutSpec;
import com.belvovio.search.internal.layout.ParagraphContainer;
import com.belvovio.search.internal.layout.ParagraphProperties;
import com.belvovio.search.internal.layout.RunData;
import com.belvovio.search.internal.external.core.graphics.internal.layout.RunTextStyle;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextFormat;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextPosition;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextRun;
import com.belvovio.search.internal.external.core.graphics.internal.pdftokens.TextStyle;
import com.belvovio.search.internal.pdf.internal.serialization.DocumentContext;
import com.belvovio.search.internal.pdf.internal.serialization.GenericList;
import com.belvovio.search.internal.pdf.internal.serialization.PdfDictionaryObject;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.external.core.graphics.system.collections.Generic.ObjectList;

public final class TextRunUtils {

    /**
     * Returns an empty array when the document, its layout or the layout's run data is null; the
     * layout spec, text content and data tree are read without a null check.
     */
    public static TextRun[] extractRuns(DocumentContext document) {

        if (document == null) {
            return new TextRun[0];
        }

        if (document.getLayout() == null) {
            return new TextRun[0];
        }

        if (document.getLayout().getRunData() == null) {
            return new TextRun[0];
        }

        LayoutSpec layoutSpec = document.getLayout().getLayoutSpec();
        RunData runData = document.getLayout().getRunData();
        // buildRuns resolves each style block's font name through this list by index.
        FontDescriptorList fonts = DataTreeSerializer.deserialize(FontDescriptorList.class, document.getDataTree().getRoot());
        return buildRuns(document.getLayout().getTextContent().getText(), layoutSpec.getParagraphLengths(), layoutSpec.getParagraphs(), runData.getRunLengthArray(), runData.getRunArray(), fonts.getFontSets());
    }

    /**
     * Expects at least one run, because the last run is read directly after the loop. The loop
     * covers every run but the last, since each run is compared with its successor: a paragraph
     * closes at a run whose text holds "\r" once the second entry of FloatUtils.getSeparators() is
     * replaced by the first, and a style block closes where the format differs from the next
     * run's.
     */
    public static void storeRuns(DocumentContext document, TextRun[] runs) {

        FontDescriptorList fonts = DataTreeSerializer.deserialize(FontDescriptorList.class, document.getDataTree().getRoot());

        TextBuffer text = new TextBuffer();

        ObjectList<Integer> runLengths = new ObjectList<Integer>();
        ObjectList<Integer> paragraphLengths = new ObjectList<Integer>();

        int runLength = 0;
        int paragraphLength = 0;

        GenericList<ParagraphContainer> paragraphs = new GenericList<ParagraphContainer>();
        GenericList<LayoutBlock> blocks = new GenericList<LayoutBlock>();

        int length = runs.length;
        for (int i = 0; i < length - 1; i++) {

            TextRun run = runs[i];
            TextRun next = runs[i + 1];

            ((TextStyle) run.getFormat()).setFontIndex(findStyleIndex(run.getFormat().getFontName(), fonts.getFontSets()));

            runLength = runLength + run.getText().length();
            paragraphLength = paragraphLength + run.getText().length();

            text.appendString(run.getText());

            if (StringHelper.contains(StringHelper.replace(run.getText(), FloatUtils.getSeparators()[1], FloatUtils.getSeparators()[0]), "\r")) {

                paragraphLengths.addItem(paragraphLength);

                ParagraphContainer paragraph = new ParagraphContainer();
                // A paragraph takes its properties from the run that closes it.
                paragraph.getParagraphSheet().getProperties().copyFrom(run.getPosition());

                paragraphs.add(paragraph);

                paragraphLength = 0;
            }

            TextFormat format = run.getFormat();
            if (!format.isSameAs(next.getFormat())) {

                runLengths.addItem(runLength);

                LayoutBlock block = new LayoutBlock();
                // A block takes its style from the last run before the style changes.
                block.getData().getStyle().copyFrom(format);

                blocks.add(block);

                runLength = 0;
            }
        }

        // The last run always closes one paragraph and one block, but its lengths are recorded
        // only when positive. Example: runs "Hi " and "there\r" in style A, then "Bye" in style B,
        // give text "Hi there\rBye", paragraph lengths [9, 3] and run lengths [9, 3].
        TextRun run = runs[runs.length - 1];
        ((TextStyle) run.getFormat()).setFontIndex(findStyleIndex(run.getFormat().getFontName(), fonts.getFontSets()));

        ParagraphContainer paragraph = new ParagraphContainer();
        paragraph.getParagraphSheet().getProperties().copyFrom(run.getPosition());

        paragraphs.add(paragraph);

        LayoutBlock block = new LayoutBlock();
        block.getData().getStyle().copyFrom(run.getFormat());

        blocks.add(block);

        text.appendString(run.getText());

        if (paragraphLength + run.getText().length() > 0) {
            paragraphLengths.addItem(paragraphLength + run.getText().length());
        }

        if (runLength + run.getText().length() > 0) {
            runLengths.addItem(runLength + run.getText().length());
        }

        // The font list, including any descriptors appended by findStyleIndex, goes into a new PDF
        // dictionary; the following setters replace the layout tables and text wholesale.
        document.setPdfDictionary(new PdfDictionaryObject(DataTreeSerializer.serializeValue(fonts)));
        document.getLayout().getRunData().setRunArray(blocks);
        document.getLayout().getLayoutSpec().setParagraphs(paragraphs);
        document.getLayout().getLayoutSpec().setParagraphLengths(paragraphLengths);
        document.getLayout().getRunData().setRunLengthArray(runLengths);
        document.getLayout().getTextContent().setText(text.toString());
    }

    /**
     * Splits on every entry of FloatUtils.getSeparators(), drops parts StringHelper.isBlank
     * rejects, and turns each remaining part into a TextContent run ending in "\r", so each
     * returned line closes a paragraph when passed to storeRuns.
     */
    public static ObjectList<TextRun> splitLines(String text) {

        String[] parts = StringHelper.split(text, FloatUtils.getSeparators());

        ObjectList<TextRun> lines = new ObjectList<TextRun>();
        for (String part : parts) {
            if (!StringHelper.isBlank(part)) {
                TextContent content = new TextContent();
                content.setText(StringHelper.join(new String[] { part, "\r" }));
                lines.addItem(content);
            }
        }

        return lines;
    }

    /**
     * Concatenates run texts in array order with no separator between them.
     */
    public static String joinRunText(TextRun[] runs) {

        TextBuffer text = new TextBuffer();
        TextRun[] runCopy = runs;

        for (TextRun run : runCopy) {
            text.appendString(run.getText());
        }
        return text.toString();
    }

    /**
     * Sums run lengths until the format changes between neighbors and emits one (format, length)
     * pair per stretch; zero and one runs are handled up front because the loop compares each run
     * with its successor. Example: A "ab", A "cde", B "fghi" emits (A, 5) at i = 1, then the last
     * run gives (B, 4), for [(A, 5), (B, 4)].
     */
    public static Pair<TextFormat, Integer>[] groupByStyle(TextRun[] textRuns) {

        ObjectList<Pair<TextFormat, Integer>> groups = new ObjectList<Pair<TextFormat, Integer>>();

        if (textRuns.length == 0) {
            return groups.toArray(new Pair[0]);
        }

        if (textRuns.length == 1) {
            groups.addItem(new Pair<TextFormat, Integer>(textRuns[0].getFormat(), textRuns[0].getText().length()));
            return groups.toArray(new Pair[0]);
        }

        int length = textRuns.length;
        int size = 0;

        for (int i = 0; i < length - 1; i++) {

            size += textRuns[i].getText().length();
            if (!textRuns[i].getFormat().isSameAs(textRuns[i+1].getFormat())) {

                groups.addItem(new Pair<TextFormat, Integer>(textRuns[i].getFormat(), size));
                size = 0;
            }
        }

        TextRun last = textRuns[textRuns.length - 1];
        Pair<TextFormat, Integer> item = new Pair<TextFormat, Integer>(last.getFormat(), size + last.getText().length());

        // The final pair is skipped only when the last group already added has the same format.
        if (groups.size() == 0 || !groups.get_Item(groups.size() - 1).getFirst().isSameAs(item.getFirst())) {
            groups.addItem(item);
        }

        return groups.toArray(new Pair[0]);
    }

    /**
     * Emits a (position, length) pair at each run whose text contains "\r", counting length since
     * the previous break and taking that run's position; unlike storeRuns, no separator
     * replacement happens first. Runs after the last break form one more pair with the final run's
     * position. Example: "ab\r" (P1), "cd" (P2), "e\r" (P3) gives [(P1, 3), (P3, 3)], and no tail
     * pair because the final run holds the break.
     */
    public static Pair<TextPosition, Integer>[] groupByLineBreak(TextRun[] textRuns) {

        ObjectList<Pair<TextPosition, Integer>> groups = new ObjectList<Pair<TextPosition, Integer>>();

        if (textRuns.length == 0) {
            return groups.toArray(new Pair[0]);
        }

        int length = textRuns.length;
        int size = 0;

        boolean notLastLineBreak = true;

        for (int i = 0; i < length; i++) {

            size += textRuns[i].getText().length();
            if (StringHelper.contains(textRuns[i].getText(), "\r")) {

                TextPosition position = textRuns[i].getPosition();
                groups.addItem(new Pair<TextPosition, Integer>(position, size));
                size = 0;

                if (i == length - 1) {
                    notLastLineBreak = false;
                }
            }
        }

        if (notLastLineBreak) {

            TextPosition position = textRuns[length - 1].getPosition();
            groups.addItem(new Pair<TextPosition, Integer>(position, size));
        }

        return groups.toArray(new Pair[0]);
    }

    // Cuts the text into runs wherever a paragraph or a style block ends.
    private static TextRun[] buildRuns(String text, ObjectList<Integer> paragraphLengths, GenericList<ParagraphContainer> paragraphs, ObjectList<Integer> runLengths, GenericList<LayoutBlock> blocks, ObjectList<FontDescriptor> fonts) {

        // Walks every position up to and including text.length, so the last segment closes at the
        // end of the text. Example: text "Hello\rWorld" with paragraph lengths [6, 5] and run
        // lengths [3, 8] yields "Hel" (block 0, paragraph 0) at pos 3, "lo\r" (block 1, paragraph
        // 0) at pos 6 and "World" (block 1, paragraph 1) at pos 11.
        ObjectList<TextRun> runs = new ObjectList<TextRun>();

        int runIndex = 0;
        int paragraphIndex = 0;
        int paragraphStart = 0;
        int runStart = 0;
        int segmentStart = 0;
        int length = text.length();
        for (int pos = 0; pos <= length; pos++) {
            int posInParagraph = pos - paragraphStart;
            int posInRun = pos - runStart;

            boolean atParagraphEnd = posInParagraph >= paragraphLengths.get_Item(paragraphIndex).intValue();
            boolean atRunEnd = posInRun >= runLengths.get_Item(runIndex).intValue();

            if (atRunEnd || atParagraphEnd || pos == length) {
                TextContent run = new TextContent();
                String segment = StringHelper.substring(text, segmentStart, pos - segmentStart);
                // Blank segments produce no run, but segmentStart still moves past them, so their
                // characters appear in no returned run.
                if (!StringHelper.isBlank(segment)) {

                    run.setText(segment);

                    RunTextStyle style = blocks.get(runIndex).getData().getStyle();
                    // The resolved name, with BOM characters trimmed, is written into the block's
                    // own style object before it is copied into the run; the block's font index
                    // must be valid in fonts.
                    style.setFontName(StringHelper.trimChars(fonts.get_Item(style.getFontIndex()).getName(), StringHelper.toCharArray(ByteOrderMark.bom)));

                    run.getFormat().copyFrom(style);

                    ParagraphProperties paragraphProps = paragraphs.get(paragraphIndex).getParagraphSheet().getProperties();

                    run.getPosition().copyFrom(paragraphProps);

                    runs.addItem(run);
                }

                segmentStart = pos;
            }
            // The indexes advance only after the segment is emitted, so a segment ending at a
            // boundary takes the block and paragraph it belonged to, not the next ones.
            if (atParagraphEnd) {
                paragraphIndex++;
                paragraphStart = pos;
            }
            if (atRunEnd) {
                runIndex++;
                runStart = pos;
            }
        }
        return runs.toArray(new TextRun[0]);
    }

    /**
     * Returns the first font whose name, with BOM characters trimmed, equals name. Otherwise it
     * appends a descriptor with fixed type, script and synthetic values and the first font's
     * index, then returns its position; that path needs fonts to hold at least one entry.
     */
    private static int findStyleIndex(String name, ObjectList<FontDescriptor> fonts) {

        int size = fonts.size();
        for (int i = 0; i < size; i++) {
            if (StringHelper.isEqual(name, StringHelper.trimChars(fonts.get_Item(i).getName(), StringHelper.toCharArray(ByteOrderMark.bom)))) {
                return i;
            }
        }

        FontDescriptor fontDescriptor = new FontDescriptor();
        fontDescriptor.setName(name);
        fontDescriptor.setFontType(1);
        fontDescriptor.setScript(0);
        fontDescriptor.setSynthetic(0);
        fontDescriptor.setIndex(fonts.get_Item(0).getIndex());

        fonts.addItem(fontDescriptor);

        return fonts.size() - 1;
    }
}
