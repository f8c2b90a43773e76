package com.belvovio.forms.field.imaging.drawing.internal.textlayout;

import com.belvovio.forms.field.imaging.drawing.CellEntry;
import com.belvovio.forms.field.imaging.drawing.Font;
import com.belvovio.forms.field.imaging.drawing.Graphics;
import com.belvovio.forms.field.imaging.drawing.RenderOptions;
import com.belvovio.forms.field.imaging.drawing.IntRect;
import com.belvovio.forms.field.imaging.drawing.Size;
import com.belvovio.forms.field.imaging.drawing.SizeF;
import com.belvovio.forms.field.imaging.drawing.ColorDefaults;
import com.belvovio.forms.field.imaging.drawing.formats.layers.types.ChannelData;
import com.belvovio.a.c.a.a.h.g.c.l.convert.Converter;
import com.belvovio.forms.field.imaging.drawing.internal.convert.CharUtil;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.forms.field.imaging.drawing.internal.color.ColorBlender;

import java.util.Iterator;
import java.util.List;

/// <summary>
/// Represents text layout processor.
/// </summary>
public class TextLayout {
    /// <summary>
    /// ARGB value of the default color
    /// </summary>
    public static final int defaultStyleId = ColorDefaults.getDefault().toArgb();
    /// <summary>
    /// Color used to clear glyph bitmaps
    /// </summary>
    private static final ColorDefaults defaultFormat = ColorDefaults.getDefault();
    /// <summary>
    /// Processed text frame
    /// </summary>
    private final com.belvovio.forms.field.imaging.drawing.formats.layers.types.TextFrame textFrame;
    /// <summary>
    /// Frame settings
    /// </summary>
    private final com.belvovio.forms.field.imaging.drawing.formats.layers.FrameSettings frameSettings;
    /// <summary>
    /// Processed text lines list
    /// </summary>
    private final com.belvovio.forms.field.imaging.drawing.internal.lines.LineCollection lineCollection;
    /// <summary>
    /// Fragments pending to be added to line
    /// </summary>
    private final com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment> pendingFragments = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment>();
    /// <summary>
    /// Size of the frame
    /// </summary>
    private Size frameSize = new Size();
    /// <summary>
    /// Auto-fit flag of the first run
    /// </summary>
    private boolean autoFit = true;
    /// <summary>
    /// If true, the lines are fitted to the frame width
    /// </summary>
    private boolean fitRequired = false;
    /// <summary>
    /// The text should be rendered in plain mode
    /// </summary>
    private boolean plainTextMode = false;
    /// <summary>
    /// Superscript and subscript metrics of the text block
    /// </summary>
    private LayoutMetrics indentMetrics = new LayoutMetrics();
    /// <summary>
    /// Options to render document
    /// </summary>
    private RenderOptions renderOptions;
    
    /// <summary>
    /// Creates the layout for the given frame.
    /// </summary>
    /// <param name="frame">Frame to be formatted.</param>
    public TextLayout(com.belvovio.forms.field.imaging.drawing.formats.layers.types.TextFrame frame) {
        // textFrame and frameSize are set first because getContentBounds, called at the end, reads
        // both. The container must be FrameSettings with a resource, since both are dereferenced
        // below without a null check.
        this.textFrame = frame;
        // Copy the original frame size
        frame.getOriginalSize().copyTo(this.frameSize);
        // Cache frame settings
        this.frameSettings = com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.castAs(frame.getContainer(), com.belvovio.forms.field.imaging.drawing.formats.layers.FrameSettings.class);
        // Should we render the text in plain mode?
        this.plainTextMode = (frameSettings.getResource().getSettings() != null && com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.castAs(frameSettings.getResource().getSettings(), com.belvovio.forms.field.imaging.drawing.settings.FontSettings.class).isPlainText());
        // Create initial line collection
        IntRect bounds = getContentBounds();
        // The collection width comes from frameSize as copied from the original size;
        // layoutFromFrame rescales frameSize later, but this width is kept.
        this.lineCollection = new com.belvovio.forms.field.imaging.drawing.internal.lines.LineCollection(bounds.getWidth());
    }
    
    /// <summary>
    /// Creates the layout for the given frame.
    /// </summary>
    /// <param name="frame">Frame to be formatted.</param>
    /// <param name="renderOpts">Options to render document</param>
    public TextLayout(com.belvovio.forms.field.imaging.drawing.formats.layers.types.TextFrame frame, RenderOptions renderOpts) {
        this(frame);
        
        // renderOptions is read only by applyColorPlanes; while it is null no channel data is
        // written.
        this.renderOptions = renderOpts;
        frame.getOriginalSize().copyTo(this.frameSize);
    }
    
    /// <summary>
    /// Gets the lines.
    /// </summary>
    /// <value>The line collection</value>
    public final com.belvovio.forms.field.imaging.drawing.internal.lines.LineCollection getLines() {
        return lineCollection;
    }
    
    /// <summary>
    /// Renders the text to the content rectangle.
    /// </summary>
    /// <param name="shrinkToSize">If set to <c>true</c>, the text is laid out as plain text and fitted to the frame.</param>
    /// <returns>
    /// Bitmap of the text
    /// </returns>
    public final com.belvovio.forms.field.imaging.drawing.internal.bitmaps.Bitmap renderBitmap(boolean shrinkToSize) {
        // Set before layout because layoutFromFrame can also raise it when the frame text differs
        // from the stored text; it is never lowered there, so the caller's value is a lower bound.
        this.fitRequired = shrinkToSize;
        layoutFromFrame(shrinkToSize);
        // Layout must finish first, because buildOutputBitmap measures and draws the lines it
        // produced.
        return buildOutputBitmap();
    }
    
    /// <summary>
    /// Groups neighbouring runs that can be merged
    /// </summary>
    /// <param name="line">The line.</param>
    /// <param name="fragments">The fragments, grouped.</param>
    /// <param name="fragmentLengths">The fragment lengths, grouped.</param>
    public void groupRuns(com.belvovio.forms.field.imaging.drawing.internal.textdata.TextBlock line, com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun>[] fragments, com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<Integer>[] fragmentLengths)
    {
        // The merged lengths are written into this list: sums replace entries and merged entries
        // are removed, so afterwards it holds one length per group, in the same order as
        // fragments[0].
        fragmentLengths[0] = line.getRunLengths();

        // Number of runs
        int runsCount = fragmentLengths[0].size();

        // First run
        com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun run0 = line.getRun(0);

        // Single run - no grouping required
        if (runsCount == 1)
        {
            // One run forms one group, and the lengths list keeps its single entry.
            com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun> singleRun = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun>();
            singleRun.addItem(run0);
            fragments[0] = singleRun;
            return;
        }

        // Prepare variable
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun> groupRuns = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun>();
        fragments[0] = groupRuns;
        int skipped = 0;
        boolean skip = false;
        // Run through all runs
        com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun run_next;
        // Pass i compares run i with the current group's first run; the single-run case returned
        // above, so the first pass reads run 1.
        int i = 1;
        do
        {
            run_next = line.getRun(i);
            // Add run
            if (!skip)
            {
                // A group's first run is added once; while skip is true the following runs are
                // being folded into it and nothing is added for them.
                groupRuns.addItem(run0);
            }

            // If next runs are groupable
            if (com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun.canMerge(run_next, run0))
            {
                // Add length of next runs to the current
                fragmentLengths[0].set_Item(i - 1 - skipped, fragmentLengths[0].get_Item(i - 1 - skipped) + fragmentLengths[0].get_Item(i - skipped));

                // Remove next run
                fragmentLengths[0].removeAt(i - skipped);
                // Entries before i - skipped have already been folded, so original entry i now
                // sits at i - skipped and the group it joins at i - 1 - skipped. For lengths [3,
                // 4, 5] where runs 1 and 2 both merge into run 0, the list becomes [7, 5] and then
                // [12].
                skipped++;
                // run0 is not advanced here, so every following run is tested against the first
                // run of the group rather than its direct neighbour.
                skip = true;
            }
            else
            {
                // Set new first run
                run0 = run_next;
                // A run that cannot merge starts a new group; it is added at the top of the next
                // pass, or after the loop when it is the last run.
                skip = false;
            }
        }
        while (++i < runsCount);

        // Add last run
        if (!skip)
        {
            // When the last run merged, its length is already in its group; otherwise it started a
            // group that the loop never got to add.
            groupRuns.addItem(run_next);
        }

    }
    
    /// <summary>
    /// Lays out the text of the template frame.
    /// </summary>
    /// <param name="shrinkToSize">If set, the text is laid out as plain text.</param>
    private void layoutFromFrame(boolean shrinkToSize) {
        // Cast wrapper to proper type
        com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper wrapper = com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.castAs(textFrame.getTextData(), com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper.class);
        // With a wrapper, frameSize is replaced by the text block size at the transform scale, and
        // auto-fit follows the first run only.
        if (wrapper != null) {
            // Is auto-fit ?
            this.autoFit = wrapper.getTextBlock().getRun(0).isAutoFit();
            // Apply scaling to frame size
            float scale = LayoutMetrics.getScale(textFrame.getTransform());
            // Store the scaled size as the frame size
            (wrapper.getTextBlock().getScaledSize(scale)).copyTo(this.frameSize);
        }
        // Runs are used only when not fitting to the frame
        if (!shrinkToSize && wrapper != null) {
            com.belvovio.forms.field.imaging.drawing.internal.textdata.TextBlock wrpLine = wrapper.getTextBlock();
            // Setup script metrics
            this.indentMetrics.setSuperscriptSize((float) wrpLine.getSuperscriptSize());
            this.indentMetrics.setSuperscriptOffset((float) wrpLine.getSuperscriptOffset());
            this.indentMetrics.setSubscriptSize((float) wrpLine.getSubscriptSize());
            this.indentMetrics.setSubscriptOffset((float) wrpLine.getSubscriptOffset());
            wrpLine.getText();
            // Do we need to relayout text?
            boolean[] proceed = new boolean[1];
            proceed[0] = false;
            // Compares the stored text with the frame text and fills proceed.
            boolean relayout = needsRelayout(wrapper, proceed);
            // Should we proceed with segments?
            boolean startParse = proceed[0];
            // A changed text is fitted to the frame, which lets reflowFrom wrap lines later.
            if (relayout) {
                // Stored text differs from the current text - fit it to the frame
                this.fitRequired = true;
            }
            // Segments are laid out while the runs still cover the text; the relayout flag makes
            // layoutSegments use the frame text and trim the runs.
            if (startParse) {
                // Proceed with segments
                layoutSegments(relayout);
            } else {
                // No more processing required
                layoutPlainText();
            }
        } else {
            // No segments, no runs available - use plain text
            layoutPlainText();
        }
    }
    
    /**
     * Reports whether the frame text no longer matches the stored runs; proceed[0] receives
     * whether the run-based layout can still be used.
     */
    private boolean needsRelayout(com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper wrapper, boolean [] proceed) {
        com.belvovio.forms.field.imaging.drawing.internal.textdata.TextBlock wrpLine = wrapper.getTextBlock();
        String originalText = wrpLine.getText();
        char[] lineBreaks = LayoutMetrics.getLineBreaks();
        // Both texts go through the same normalisation (break [1] mapped to break [0], then "\r"
        // and "\0" removed), so a difference in those characters alone does not force a relayout.
        boolean relayout = !StringUtil.areEqual(
                StringUtil.replace(
                        StringUtil.replace(
                                StringUtil.replaceChar(originalText, lineBreaks[1], lineBreaks[0])
                                , "\r", StringUtil.EMPTY)
                        , "\0", StringUtil.EMPTY)
                , StringUtil.replace(
                        StringUtil.replace(
                                StringUtil.replaceChar(textFrame.getText(), lineBreaks[1], lineBreaks[0])
                                , "\r", StringUtil.EMPTY)
                        , "\0", StringUtil.EMPTY));
        // Grouped runs
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun>[] groupedRuns = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList[1];
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<Integer>[] fragments = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList[1];
        // Determine text runs
        groupRuns(wrpLine, groupedRuns, fragments);
        // Determine the length of the runs
        int runLength = 0;
        // Sum of the grouped run lengths.
        Iterator fragments_iterator = fragments[0].getIterator();
        while (fragments_iterator.hasNext()) {
            runLength += ((Integer) fragments_iterator.next()).intValue();
        }
        // Format text from scratch
        if (!relayout) {
            // Matching text still forces a relayout when the grouped run lengths do not add up to
            // the stored text length. proceed[0] then becomes true when nothing changed, or when
            // the runs cover at least as many characters as the frame text, since trimRuns can
            // only shorten them.
            relayout = originalText.length() != runLength;
        }
        // Mode segments to mode runs
        proceed[0] = !relayout || runLength >= textFrame.getText().length();
        
        return relayout;
    }
    
    /**
     * The font key replaces the font name only when the scaled font has no font file and the key
     * is not empty.
     */
    private Font resolveFont(Font sourceFont, float scale) {
        // Create a font
        Font font = com.belvovio.forms.field.imaging.drawing.formats.layers.types.TextFrame.scaleFont(sourceFont, sourceFont.getSize(), scale);
        String fontKey = getFontKey();
        // Check font embedded flag
        if (!(com.belvovio.forms.field.imaging.drawing.formats.layers.types.TextFrame.hasFontFile(font)) && !StringUtil.isNullOrEmpty(fontKey)) {
            font = com.belvovio.forms.field.imaging.drawing.formats.layers.types.TextFrame.replaceFontName(font, fontKey);
        }
        return font;
    }
    
    /// <summary>
    /// Lays out text lines from the fragment text
    /// </summary>
    /// <param name="shrinkToSize">Does the text need re-formatting to fit the required size?</param>
    private void layoutSegments(boolean shrinkToSize) {
        // Cast wrapper to proper type
        com.belvovio.forms.field.imaging.drawing.internal.textdata.TextBlock wrpLine = com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.castAs(textFrame.getTextData(), com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper.class).getTextBlock();
        // Set once a line with visible text has been formatted
        boolean properLineFormatted = false;
        // Grouped runs
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun>[] groupedRuns = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList[1];
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<Integer>[] fragments = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList[1];
        // Determine text runs
        groupRuns(wrpLine, groupedRuns, fragments);
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun> runs = groupedRuns[0];
        // Cached run lengths list
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<Integer> fragmentLengths = fragments[0];
        // Cached lines list
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<Integer> lines = wrpLine.getLineLengths();
        // Cached fonts list
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.FontInfo> fonts = wrpLine.getFonts();
        // Create run styles list
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.KeyValueList<Integer, Integer> runStyles = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.KeyValueList<Integer, Integer>();
        // Create run sizes list
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.KeyValueList<Integer, Float> runSizes = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.KeyValueList<Integer, Float>();
        // Font scaling of the frame
        float scale = LayoutMetrics.getScale(this.textFrame.getTransform());
        // Basic indent levels
        IndentLevels basicIndentLevels = new IndentLevels(wrpLine);
        // Get total length of runs
        int expectedLength = 0;
        // Character total of the grouped runs; grouping only sums neighbours, so this equals the
        // total of the block's run lengths.
        for (int i = 0, count = fragmentLengths.size(); i < count; i++) {
            expectedLength += fragmentLengths.get(i);
        }
        // Collect size and alignment of every paragraph
        int paragraphCount = wrpLine.getParagraphCount();
        // Sizes and alignments are keyed by paragraph index but read below by line index, so line
        // n takes the leading and justification of paragraph n, and every line index needs an
        // entry.
        for (int runIndex = 0; runIndex < paragraphCount; runIndex++) {
            com.belvovio.forms.field.imaging.drawing.internal.textdata.Paragraph run = wrpLine.getParagraph(runIndex);
            runSizes.addItem(runIndex, (float) run.getLeading());
            int alignment = LayoutMetrics.toAlignment(run.getJustification());
            runStyles.addItem(runIndex, Integer.valueOf(alignment));
        }
        // Prepare pointers for loop
        String fullText = wrpLine.getText();
        // The frame text replaces the stored text
        if (shrinkToSize) {
            // With relayout the frame text is cut by the stored run and line lengths; only an
            // excess of runs is trimmed, and a shorter run total is used as it stands.
            fullText = textFrame.getText();
            // If amount of segments is larger than required - throw away some
            if (expectedLength > fullText.length()) {
                // Trim overcome runs
                trimRuns(fragmentLengths, runs, lines, runStyles, runSizes);
            }
        }
        // Current run index to start
        int runIndex = 0;
        // Number of characters of the current run already used
        int runNumber = 0;
        // Current index
        int currentIndex = 0;
        // Number of extra lines produced by wrapping
        int ln = 0;
        // Number of fragments put to the pending list
        int j = 0;
        // Wrapped in an array so adjustText can hand back a replaced text.
        String[] boxText = new String[]{ fullText };
        // Let the metrics adjust the text
        indentMetrics.adjustText(runs, fragmentLengths, boxText);
        // Update box text
        fullText = boxText[0];
        // Create all lines
        int lineCount = lines.size();
        // Line indexes given to fragments are shifted twice: j counts leading blank lines held
        // back in pendingFragments and is subtracted, and ln adds the extra lines made when a run
        // wraps. Each formatted run adds its part count minus one, so a run wrapped into 3 parts
        // adds 2.
        for (int line = 0; line < lineCount; line++) {
            // Currently processed amount of characters
            int runIndex1 = 0;
            // Amount of characters in the line
            int lineLength = lines.get_Item(line);
            // Append all the fragments while line is not full
            while (runIndex1 < lineLength) {
                // Get current run to make unified appending to line
                com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun currentRun = runs.get_Item(runIndex);
                // Create new font from original font
                com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<Font, Float> runFont = measureFragment(fonts, currentRun, scale);
                // s is the baseline offset in pixels, already including any superscript or
                // subscript shift.
                Font font = runFont.getFirst();
                float s = runFont.getSecond();
                // Determine number of characters to get
                int numberOfRunsToGet = fragmentLengths.get_Item(runIndex);
                // Get string to put into run
                String lineDiv = "";
                // Single line can contain both run and fragment of another run - process
                if ((runIndex1 + numberOfRunsToGet - runNumber) <= lineLength) {
                    // The rest of the current run fits into this line, so it is taken whole and
                    // the next run starts. runNumber counts characters of the run already used by
                    // earlier lines: for line lengths [5, 4] and run lengths [7, 2], line 0 takes
                    // 5 characters of run 0, then line 1 takes its last 2 and all of run 1.
                    lineDiv = StringUtil.substring(fullText, currentIndex, numberOfRunsToGet - runNumber);
                    currentIndex += (numberOfRunsToGet - runNumber);
                    runIndex1 += (numberOfRunsToGet - runNumber);
                    runIndex += 1;
                    runNumber = 0;
                } else {
                    // The run crosses the end of the line: only what is left of the line is taken
                    // and the run stays current, so the next line continues it from runNumber.
                    int length = lineLength - runIndex1;
                    lineDiv = StringUtil.substring(fullText, currentIndex, length);
                    currentIndex += (length);
                    runIndex1 += (length);
                    runNumber += (length);
                }
                // Add run to the line
                if (StringUtil.isNullOrEmpty(StringUtil.trim(lineDiv, LayoutMetrics.getLineBreaks())) && lineLength == lineDiv.length()) {
                    // A line taken in one piece that holds only line-break characters becomes a
                    // blank fragment. Until a line with visible text has been formatted, such
                    // lines go to pendingFragments and are counted in j, so they take no line in
                    // the collection.
                    if (properLineFormatted) {
                        // Blank lines after the first visible line keep their place; line - j + ln
                        // maps the source line to the collection line.
                        addFragment(currentRun, font, line - j + ln, runSizes.get_Item(line), runStyles.get_Item(line), scale, false);
                    } else {
                        addFragment(currentRun, font, line + ln, runSizes.get_Item(line), runStyles.get_Item(line), scale, true);
                        j++;
                    }
                } else {

                    // Format text of fragment
                    if (!StringUtil.isNullOrEmpty(StringUtil.trimEnd(lineDiv, LayoutMetrics.getLineBreaks()))) {
                        // We have formatted proper line
                        properLineFormatted = true;
                        // Print segment to lines
                        ln = ln + addTextRun(StringUtil.trimEnd(StringUtil.trimEnd(lineDiv, LayoutMetrics.getLineBreaks()), LayoutMetrics.getLineBreaks())
                                        , line - j + ln
                                        , font
                                        , currentRun.getColor()
                                        , currentRun.isDefaultSpacing() ? 1 : 2
                                        , Converter.int32FromDouble(font.getSize() * currentRun.getTracking() / 1000.0)
                                        , Converter.int32FromDouble(font.getSize() * currentRun.getWordSpacing() / 1000.0)
                                        , currentRun.isNoBreak() ? 0 : 1
                                        , com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.doubleToInt(currentRun.getTextIndent() * scale)
                                        , runSizes.get_Item(line)
                                        , Converter.int32FromFloat(s)
                                        , runStyles.get_Item(line)
                                        , basicIndentLevels);
                        // Decrease line number so next line could be properly parsed
                        ln = ln - 1;
                    }
                }
            }
        }
    }
    
    /// <summary>
    /// Creates the segment font instance.
    /// </summary>
    /// <param name="fonts">The fonts list.</param>
    /// <param name="currentRun">The current run.</param>
    /// <param name="scale">Scaling factor</param>
    /// <returns>
    /// Prepared font instance with scaled size and the scaled baseline offset
    /// </returns>
    private com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<Font, Float> measureFragment(com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.FontInfo> fonts, com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun currentRun, float scale) {
        // Get font name
        Font font = resolveFont(new Font(fonts.get_Item(currentRun.getFontIndex()).getName(), (float) currentRun.getFontSize(), currentRun.getFontStyle()), scale);
        // Offsets are scaled with the frame. The script shift uses the font size before script
        // scaling: for size 20, an offset ratio of 0.3 and a size ratio of 0.6, a superscript
        // moves the baseline by 6 and is drawn at size 12.
        float s = (float) currentRun.getBaselineOffset() * scale;
        if (currentRun.isSuperscript()) {
            s += font.getSize() * indentMetrics.getSuperscriptOffset();
            font = new Font(font.getName(), font.getSize() * indentMetrics.getSuperscriptSize(), font.getStyle(), font.getUnit());
        } else if (currentRun.isSubscript()) {
            // A subscript moves the baseline the other way by the same rule.
            s -= font.getSize() * indentMetrics.getSubscriptOffset();
            font = new Font(font.getName(), font.getSize() * indentMetrics.getSubscriptSize(), font.getStyle(), font.getUnit());
        }
        // Cast without a check; this method is reached only from layoutSegments, which already
        // requires a TextDataWrapper.
        com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper dummyWrapper = (com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper) textFrame.getTextData();
        boolean[] proceed = new boolean[1];
        proceed[0] = false;
        // The relayout test is repeated for every run and regroups the runs each time; proceed is
        // not read here.
        boolean relayout = needsRelayout(dummyWrapper, proceed);
        // Use the wrapper font size when the text has changed
        if (relayout && dummyWrapper.isFontSizeLocked()) {
            // A locked wrapper size replaces the run size, including any script scaling applied
            // above, while the baseline shift keeps its scaled value.
            font = new Font(font.getName(), dummyWrapper.getFont().getSize(), font.getStyle(), font.getUnit());
        }
        
        return new com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<Font, Float>(font, s);
    }
    
    /// <summary>
    /// Returns the key of the font to be picked.
    /// </summary>
    /// <returns>
    /// Font key, or an empty string
    /// </returns>
    private String getFontKey() {
        // Settings are specified
        if ((frameSettings.getResource() != null)
                // Are these font settings?
                && com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.isOfType(frameSettings.getResource().getSettings(), com.belvovio.forms.field.imaging.drawing.settings.FontSettings.class)) {
            return ((com.belvovio.forms.field.imaging.drawing.settings.FontSettings) frameSettings.getResource().getSettings()).getFontKey();
        }
        return StringUtil.EMPTY;
    }
    
    /// <summary>
    /// Lays out the frame text as lines of word boxes
    /// </summary>
    private void layoutPlainText() {
        // Get the text
        String text = StringUtil.replaceChar(
                StringUtil.trimStart(textFrame.getText(), LayoutMetrics.getLineBreaks())
                , LayoutMetrics.getLineBreaks()[1], LayoutMetrics.getLineBreaks()[0]);

        // Font scaling of the frame
        float scale = LayoutMetrics.getScale(this.textFrame.getTransform());

        // Create font
        Font font = com.belvovio.forms.field.imaging.drawing.formats.layers.types.TextFrame.scaleFont(textFrame.getFont(), textFrame.getFont().getSize(), scale);
        String fontKey = getFontKey();
        // Check font embedded flag
        if (!(com.belvovio.forms.field.imaging.drawing.formats.layers.types.TextFrame.hasFontFile(font)) && !StringUtil.isNullOrEmpty(fontKey)) {
            font = com.belvovio.forms.field.imaging.drawing.formats.layers.types.TextFrame.replaceFontName(font, fontKey);
        }
        // Get size of run
        Size runSize = new Size(1, com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(font.getSize()));
        // Line spacing of the frame
        int divider = this.textFrame.getSpacingOptions() != null ? this.textFrame.getSpacingOptions().getLineSpacing() : 0;
        // Both "\r\n" pairs and single '\n' become break [0], so every line ends with one
        // character.
        text = StringUtil.replaceChar(StringUtil.replace(text, "\r\n", StringUtil.concatValues(Character.valueOf(LayoutMetrics.getLineBreaks()[0]), "")), '\n', LayoutMetrics.getLineBreaks()[0]);
        // ln is the number of carriage returns, one per terminated line.
        int ln = text.length() - StringUtil.replace(text, "\r", StringUtil.EMPTY).length();
        // An unterminated last line gets a break appended and is counted too, so "a" gives one
        // line and an empty text gives one blank line.
        if (!StringUtil.endsWith(text, "\r")) {
            text = StringUtil.appendChar(text, LayoutMetrics.getLineBreaks()[0]);
            ln += 1;
        }
        for (int line = 0; line < ln; line++) {
            String originalText;
            // Find next line end
            int nextLineIndex = StringUtil.indexOf(text, LayoutMetrics.getLineBreaks()[0]) + 1;
            if (nextLineIndex > 0) {
                originalText = StringUtil.substring(text, 0, nextLineIndex - 1);
                text = StringUtil.substring(text, nextLineIndex, (text.length() - nextLineIndex));
            } else {
                originalText = text;
            }
            
            // Check if line is blank
            if (StringUtil.isNullOrEmpty(StringUtil.trimWhitespace(originalText))) {
                // Produce stub fragment
                TextFragment fragment = new TextFragment("\r", line, font, textFrame.getColor(),
                        1
                        , 0
                        , 0.0
                        , 0
                        , 0
                        , 1.2f
                        , 0
                        , divider);
                // The blank offset is the font ascent, as for blank fragments in addFragment.
                fragment.setBlankOffset(Converter.int32FromFloat(com.belvovio.forms.field.imaging.drawing.internal.fonts.FontMetrics.getAscent(font)));
                // Set fragment image
                fragment.setPixels(new int[runSize.getWidth() * runSize.getHeight()]);
                fragment.setImageWidth(runSize.getWidth());
                fragment.setImageHeight(runSize.getHeight());
                // Add fragment to the line
                lineCollection.addFragment(fragment, true);
            } else {
                boolean correctEnding = false;
                // Checked before the trim so the last word can keep its trailing space.
                if (StringUtil.endsWith(originalText, " ")) {
                    correctEnding = true;
                }
                originalText = StringUtil.trimEnd(originalText, LayoutMetrics.getLineBreaks());
                String[] words;
                boolean canWordParse = false;
                // Words are split only when a space remains after trimming whitespace at both
                // ends; otherwise the whole line, including its edge spaces, is one word.
                if (StringUtil.contains(StringUtil.trimWhitespace(originalText), " ")) {
                    canWordParse = true;
                    words = StringUtil.split(originalText, ' ');
                } else {
                    words = new String[1];
                    words[0] = originalText;
                }
                int n = words.length;
                // Process the rest of words
                for (int i = 0; i < n; i++) {
                    String word = words[i];
                    // Empty items from the split add no run.
                    if (!StringUtil.isNullOrEmpty(word)) {
                        // Cast wrapper to proper type
                        com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper wrapper = com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.castAs(textFrame.getTextData(), com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper.class);
                        // Without a wrapper the method ends here and the remaining lines are not
                        // laid out.
                        if (wrapper == null) {
                            return;
                        }

                        // Formatting of the first run
                        com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun run = wrapper.getTextBlock().getRun(0);

                        // Use the wrapper font size for the run
                        run.setFontSize(wrapper.getFont().getSize());
                        // Built after the wrapper font size was written into run 0, which changes
                        // that run in the text block itself.
                        RunIndentLevels runIndentLevels = new RunIndentLevels(run);
                        // Append space if we process words
                        if (canWordParse && ((i != n - 1) || correctEnding)) {
                            // When the line was split, every word but the last keeps a following
                            // space; the last keeps one only when the line ended with a space.
                            word = StringUtil.concat(word, " ");
                        } else {
                            word = StringUtil.concat(word, StringUtil.EMPTY);
                        }
                        // Construct a text run
                        this.addTextRun(word
                                , line
                                , font
                                , textFrame.getColor()
                                , 1
                                , 0
                                , 0.0
                                , 0
                                , 0
                                , 1.2f
                                , 0
                                , divider, runIndentLevels);
                    }
                }
            }
        }
    }
    
    /// <summary>
    /// Trims the runs list
    /// </summary>
    /// <param name="fragmentLengths">The fragment lengths list.</param>
    /// <param name="runs">The runs list.</param>
    /// <param name="lines">The lines list.</param>
    /// <param name="runStyles">Run styles list.</param>
    /// <param name="runSizes">Run sizes list.</param>
    private void trimRuns(com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<Integer> fragmentLengths
            , com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun> runs
            , com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<Integer> lines
            , com.belvovio.forms.field.imaging.drawing.common.collections.generic.KeyValueList<Integer, Integer> runStyles
            , com.belvovio.forms.field.imaging.drawing.common.collections.generic.KeyValueList<Integer, Float> runSizes) {
        // Determine length of all runs
        int len = 0;
        Iterator fragmentLengths_iterator = fragmentLengths.getIterator();
        while (fragmentLengths_iterator.hasNext()) {
            len += ((Integer) fragmentLengths_iterator.next()).intValue();
        }
        // Original text
        String originalText = textFrame.getText();
        // dif is how many characters the runs exceed the frame text by. Runs are dropped from the
        // end and the last remaining one is shortened: for lengths [4, 6, 5] and a text of 8, dif
        // is 7, the 5 is dropped and the 6 becomes 4.
        int dif = len - originalText.length();
        // While we have to trim runs
        while (dif > 0) {
            // Last run length
            int lastRunLength = fragmentLengths.get_Item(fragmentLengths.size() - 1);
            // If last run is not longer than the excess
            if (lastRunLength <= dif) {
                // Remove last run
                runs.removeAt(fragmentLengths.size() - 1);
                // The run and its length are removed at the same index so both lists stay
                // parallel.
                fragmentLengths.removeAt(fragmentLengths.size() - 1);
                // Decrease length
                dif -= lastRunLength;
            } else {
                // Carve out
                fragmentLengths.set_Item(fragmentLengths.size() - 1, fragmentLengths.get_Item(fragmentLengths.size() - 1) - dif);
                dif = 0;
            }
        }

        // While we have to trim lines
        int diff2 = len - originalText.length();
        // The same excess is cut from the line lengths; each removed line also loses its size and
        // style entry under its own index.
        while (diff2 > 0) {
            // Last line length
            int lastLineLength = lines.get_Item(lines.size() - 1);
            // If last line is not longer than the excess
            if (lastLineLength <= diff2) {
                // Remove last line
                runStyles.removeItemByKey((lines.size() - 1));
                runSizes.removeItemByKey((lines.size() - 1));
                lines.removeAt(lines.size() - 1);
                // Decrease length
                diff2 -= lastLineLength;
            } else {
                // Carve out
                lines.set_Item(lines.size() - 1, lines.get_Item((lines.size() - 1)) - diff2);
                diff2 = 0;
            }
        }

        // Rebuild the line lengths from the text when the line count does not match
        originalText = StringUtil.replaceChar(StringUtil.replaceChar(originalText, '\n', LayoutMetrics.getLineBreaks()[0]), LayoutMetrics.getLineBreaks()[1], LayoutMetrics.getLineBreaks()[0]);
        // len2 counts the lines of the frame text, one per carriage return, after line breaks were
        // mapped to break [0] above.
        int len2 = originalText.length() - StringUtil.replace(originalText, "\r", StringUtil.EMPTY).length();
        boolean addedEndBin = false;
        // An unterminated last line gets a break appended and is counted too; addedEndBin
        // remembers that this break is not part of the text.
        if (!StringUtil.endsWith(originalText, "\r")) {
            originalText = StringUtil.appendChar(originalText, LayoutMetrics.getLineBreaks()[0]);
            len2 += 1;
            addedEndBin = true;
        }

        // Line lengths are rebuilt only when the count differs. Each length includes its line
        // break, and the appended break is taken off the last line again, so for ab, a break and
        // cd the lengths become [3, 2], matching the 5 characters of the text.
        if (len2 != lines.size()) {
            lines.clear();
            for (int i = 0; i < len2; i++) {
                // Length up to and including the next break, capped at what is left of the text.
                int lineLength = com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.min((StringUtil.indexOf(originalText, LayoutMetrics.getLineBreaks()[0]) + 1), originalText.length());
                if (lineLength > 0) {
                    lines.addItem(lineLength);
                }
                // The last piece ends the loop; the for limit only bounds it.
                if ((lineLength > 0) && lineLength != originalText.length()) {
                    originalText = StringUtil.substring(originalText, lineLength, (originalText.length() - lineLength));
                } else {
                    if (addedEndBin) {
                        // Takes the appended break back off the last length.
                        lines.set_Item(lines.size() - 1, lines.get_Item(lines.size() - 1) - 1);
                    }
                    break;
                }
            }

            // Add size and style for the added lines
            while (lines.size() > runSizes.size()) {
                // Added lines reuse the last size and style under the next sequential key; at
                // least one entry must already exist.
                runSizes.addItem(runSizes.size(), runSizes.get_Item((runSizes.size() - 1)));
            }
            while (lines.size() > runStyles.size()) {
                runStyles.addItem(runStyles.size(), runStyles.get_Item((runStyles.size() - 1)));
            }
        }
    }
    
    /// <summary>
    /// Creates a blank fragment for the current line
    /// </summary>
    /// <param name="currentRunFragment">Fragment of the run</param>
    /// <param name="font">Font of the fragment</param>
    /// <param name="line">Index of the currently processed line</param>
    /// <param name="runSize">Size of the run</param>
    /// <param name="runStyle">Run style</param>
    /// <param name="scale">Scaling of items size</param>
    /// <param name="tailLine">If set, the fragment goes to the pending list</param>
    private void addFragment(com.belvovio.forms.field.imaging.drawing.internal.textdata.TextRun currentRunFragment
            , Font font
            , int line
            , float runSize
            , int runStyle
            , float scale
            , boolean tailLine) {
        // Compose fragment to store into line
        TextFragment fragment = new TextFragment("\r", line, font, currentRunFragment.getColor(), currentRunFragment.isDefaultSpacing() ? 1 : 2
                , Converter.int32FromFloat(font.getSize() * currentRunFragment.getTracking() / 1000.0F)
                , Converter.int32FromFloat(font.getSize() * currentRunFragment.getWordSpacing() / 1000.0F)
                , currentRunFragment.isNoBreak() ? 0 : 1
                , com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.doubleToInt(currentRunFragment.getTextIndent() * scale)
                , runSize, Converter.int32FromDouble(currentRunFragment.getBaselineOffset() * scale), runStyle);
        // A blank fragment is a 1-pixel wide, zero-filled image with the font's line height and
        // the ascent as blank offset. Its text is "\r", so trimTrailingLines treats it as blank.
        fragment.setBlankOffset(Converter.int32FromFloat(com.belvovio.forms.field.imaging.drawing.internal.fonts.FontMetrics.getAscent(font)));

        Size runSize2 = new Size(1, Converter.int32FromFloat(com.belvovio.forms.field.imaging.drawing.internal.fonts.FontMetrics.getLineHeight(font)));
        fragment.setPixels(new int[runSize2.getWidth() * runSize2.getHeight()]);
        fragment.setImageWidth(runSize2.getWidth());
        fragment.setImageHeight(runSize2.getHeight());
        // Pending fragments are not placed in lines; computeExtent only sums their heights.
        if (tailLine) {
            pendingFragments.addItem(fragment);
        } else {
            lineCollection.addFragment(fragment, true);
        }
    }
    
    /// <summary>
    /// Creates a fragment for the text and appends its wrapped parts to the lines.
    /// </summary>
    /// <param name="text">The text.</param>
    /// <param name="line">Index of the line to be formatted.</param>
    /// <param name="font">Font to format.</param>
    /// <param name="color">The text color.</param>
    /// <param name="textAlignment">The text alignment.</param>
    /// <param name="letterSpacing">The letter spacing, kept only for mode 2.</param>
    /// <param name="wordSpacing">The word spacing.</param>
    /// <param name="wordWrapMode">The word wrap mode.</param>
    /// <param name="textIndent">The text indent.</param>
    /// <param name="lineHeight">Height of the line.</param>
    /// <param name="fontStyle">The font style.</param>
    /// <param name="lineSpacing">The line spacing.</param>
    /// <param name="basicIndentLevel">Basic indent levels</param>
    /// <returns>
    /// Number of rendered lines
    /// </returns>
    private int addTextRun(String text
            , int line
            , Font font
            , ColorDefaults color
            , int textAlignment
            , int letterSpacing
            , double wordSpacing
            , int wordWrapMode
            , int textIndent
            , float lineHeight
            , int fontStyle
            , int lineSpacing
            , IndentLevels basicIndentLevel) {

        // Callers pass 1 for default spacing and 2 otherwise, so letter spacing is kept only for
        // runs without default spacing; any other value leaves it 0.
        int letterSpacing2 = 0;
        switch (textAlignment) {
            case 0:
            case 1:
                letterSpacing2 = 0;
                break;
            case 2:
                letterSpacing2 = letterSpacing;
                break;

        }
        // Collect words out of text
        TextFragment fragment = new TextFragment(text
                , line
                , font
                , color
                , textAlignment
                , letterSpacing2
                , wordSpacing
                , wordWrapMode
                , textIndent
                , lineHeight
                , fontStyle
                , lineSpacing);

        return appendFragments(fragment, basicIndentLevel);

    }
    
    /// <summary>
    /// Appends the fragments.
    /// </summary>
    /// <param name="fragment">The fragment.</param>
    /// <param name="basicIndentLevel">Basic indent levels</param>
    /// <returns>
    /// Number added fragments
    /// </returns>
    private int appendFragments(TextFragment fragment, IndentLevels basicIndentLevel) {
        
        // Bounds are taken before the parts are added, so the first part continues after the last
        // line as it stood.
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment> fragments = breakFragment(fragment, basicIndentLevel, getSegmentBounds(fragment));
        // Store all the new text runs
        for (int i = 0; i < fragments.size(); i++) {
            TextFragment fragment1 = fragments.get_Item(i);
            // Draw individual fragments
            lineCollection.addFragment(fragment1, false);
        }
        // layoutSegments uses this count to shift later line indexes.
        return fragments.size();
    }
    
    /// <summary>
    /// Determines the content bounds of the frame.
    /// </summary>
    /// <returns>
    /// Content bounds
    /// </returns>
    private IntRect getContentBounds() {
        // Initialize
        int lineOffset = Integer.MAX_VALUE;
        // Cast wrapper to proper type
        com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper wrapper = com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.castAs(textFrame.getTextData(), com.belvovio.forms.field.imaging.drawing.internal.rendering.TextDataWrapper.class);
        // Check if proper template field
        if (wrapper == null) {
            // Use the frame bounds
            return new IntRect(textFrame.getLeft(), textFrame.getTop(), textFrame.getWidth(), textFrame.getHeight());
        }

        // The left edge is the smallest left any paragraph alignment gives; with no paragraph of
        // alignment 0, 1 or 2 it stays Integer.MAX_VALUE.
        com.belvovio.forms.field.imaging.drawing.internal.textdata.TextBlock runSegment = wrapper.getTextBlock();

        // Determine possible offset by checking paragraph alignment
        for (int runIndex = 0, runCount = runSegment.getParagraphCount(); runIndex < runCount; runIndex++) {
            int alignment = LayoutMetrics.toAlignment(runSegment.getParagraph(runIndex).getJustification());
            if (alignment == 0) // Left alignment
            {
                lineOffset = com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.min(lineOffset, textFrame.getLeft());
            } else if (alignment == 2) // Right alignment
            {
                // Right alignment places the content at the right of the frame: left 100, frame
                // width 300 and content width 200 give 200, and centring gives 150.
                lineOffset = com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.min(lineOffset, textFrame.getLeft() + (textFrame.getWidth() - frameSize.getWidth()));
            } else if (alignment == 1) // Center alignment
            {
                lineOffset = com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.min(lineOffset, textFrame.getLeft() + (textFrame.getWidth() - frameSize.getWidth()) / 2);
            }
        }

        // Width and height are frameSize, so after layoutFromFrame they follow the scaled text
        // block size.
        return new IntRect(lineOffset, textFrame.getTop(), frameSize.getWidth(), frameSize.getHeight());
    }
    
    /// <summary>
    /// Get the position of the segment in the frame
    /// </summary>
    /// <param name="fragment">The fragment.</param>
    /// <returns>
    /// The fragment bounds
    /// </returns>
    private IntRect getSegmentBounds(TextFragment fragment) {
        IntRect initialBounds = new IntRect();
        int lineCount = lineCollection.getLineCount();
        int maxWidth = getContentBounds().getWidth();
        e lastLine = null;

        // Check if we have proceeded any line yet
        if (lineCount > 0) {
            // Last line
            lastLine = lineCollection.getLine(lineCount - 1);
            // Get last fragment
            com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment> fragmentList = lastLine.getFragments();
            TextFragment dummyFragment = fragmentList.get_Item((fragmentList.size() - 1));

            // Continue on the last line
            if (lineCount - 1 >= fragment.getLineIndex()) {
                // A fragment whose line already exists continues after the last line's width plus
                // the letter spacing of that line's last fragment; any later line index starts at
                // 0 with the full content width. Only the left edge is read by breakFragment.
                initialBounds = new IntRect(com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.doubleToInt(lastLine.getWidth() + dummyFragment.getLetterSpacing()), 0, lastLine.getMaxWidth(), 1);
            } else {
                initialBounds = new IntRect(0, 0, maxWidth, 1);
            }
        } else {
            // Nothing laid out yet, so the fragment starts at 0.
            initialBounds = new IntRect(0, 0, maxWidth, 1);
        }

        return initialBounds;
    }
    
    /// <summary>
    /// Renders the image of the specified line
    /// </summary>
    /// <param name="line">The line to be rendered</param>
    /// <returns>
    /// Image of the line
    /// </returns>
    private com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect> measureLine(TextLine line) {
        getContentBounds();
        // Create stub bitmap
        IntRect initialBounds = new IntRect(0, 0, line.getWidth(), line.getTotalHeight());
        // Zero-filled buffer for the whole line, including the top and bottom extents.
        int[] pixels = new int[line.getWidth() * line.getTotalHeight()];
        // Current position
        double currentPositionX = 0;
        // Fragments are placed relative to the baseline, raised by their top and baseline offsets.
        int currentPositionY = line.getBaseline();

        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment> fragmentList = line.getFragments();

        // Fill bitmap
        Iterator fragmentList_iterator = fragmentList.getIterator();
        try {
            while (fragmentList_iterator.hasNext()) {
                // A negative start offset is clamped to x 0 for drawing, while the position still
                // advances by the fragment's advance.
                TextFragment fragment = (TextFragment) fragmentList_iterator.next();
                // Form destination bitmap rect
                IntRect drawBounds = new IntRect(
                        Converter.int32FromDouble(com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.maxOf(0.0, currentPositionX + fragment.getStartOffset())),
                        currentPositionY - fragment.getTopOffset() - fragment.getBaselineOffset(), fragment.getImageWidth(), fragment.getImageHeight());

                // Determine intersection of two bounds
                IntRect intersection = IntRect.intersect(drawBounds, initialBounds);

                // Only fragments with valid bounds are drawn and advance the position.
                if (drawBounds.isValid()) {
                    // Draw individual run
                    int[][] init = new int[][]{pixels};
                    blendPixels(init, initialBounds, fragment.getPixels(), drawBounds, intersection);
                    pixels = init[0];

                    // Increase end position
                    currentPositionX += fragment.getAdvance();

                }
            }
        } finally {
            // The iterator is disposed even when drawing throws.
            if (com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.canCast(fragmentList_iterator, com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable.class)) {
                ((com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable) fragmentList_iterator).dispose();
            }
        }

        // Determine blank top offset
        int topOffset = findTopOffset(pixels, initialBounds);
        // Determine blank left offset
        int leftOffset = findLeftOffset(pixels, initialBounds);
        // Crop image
        pixels = com.belvovio.forms.field.imaging.drawing.internal.utils.PixelOps.crop(pixels, initialBounds, new IntRect(leftOffset, topOffset, initialBounds.getWidth() - leftOffset, initialBounds.getHeight() - topOffset));
        // Only blank rows at the top and columns at the left are cut off. A fully blank line has
        // offsets equal to its height and width and ends up 0 by 0.
        initialBounds.setWidth(initialBounds.getWidth() - leftOffset);
        initialBounds.setHeight(initialBounds.getHeight() - topOffset);

        return new com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect>(pixels, initialBounds);
    }
    
    /// <summary>
    /// Breaks the fragment into multiple segments
    /// </summary>
    /// <param name="fragment">The fragment.</param>
    /// <param name="basicIndentLevels">Basic indent levels</param>
    /// <param name="fragmentBounds">The fragment bounds.</param>
    /// <returns>
    /// The fragments, one per wrapped part
    /// </returns>
    private com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment> breakFragment(TextFragment fragment, IndentLevels basicIndentLevels, IntRect fragmentBounds) {
        // Prepare original font to proceed with
        float scale = LayoutMetrics.getTextScale(fragment);
        // Indent for this fragment from the line collection, applied to its first glyph by
        // wrapText.
        int indent = lineCollection.getIndent(fragment);

        // First pass only measures: emptyGlyph gives zero-filled buffers of the measured size,
        // enough for breakLines to find the wrap points without drawing any text.
        com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<GlyphInfo>, IntRect> wrappedText = wrapText(fragment, scale, indent, new GlyphMeasurer() {
            @Override
            public com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect> measure(String character, Font font, ColorDefaults color, SizeF sizef) {
                return emptyGlyph(character, font, color, sizef);
            }
        });
        

        // Create object for constructing fragments
        RecordHelper fragmentsCreator = new RecordHelper((List) wrappedText.getFirst(), basicIndentLevels);
        IntRect contentBounds = getContentBounds();
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<GlyphInfo>> outlines;

        // Break non-blank text into lines
        if (!StringUtil.isNullOrEmpty(StringUtil.trimWhitespace(fragment.getText()))) {
            // Visible text is broken against the content size, starting at the fragment's left
            // edge, so a continuation on the last line has less room in its first part.
            outlines = fragmentsCreator.breakLines(contentBounds.getSize(), fragmentBounds.getLeft());
        } else {
            // Single part
            outlines = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<GlyphInfo>>();
            // Whitespace-only text stays one part.
            outlines.addItem(wrappedText.getFirst());
        }


        // Determine parts
        int startIndex = 0;
        // Ascent of the fragment font, stored as the blank offset of every part.
        int blankLeftSide = Converter.int32FromFloat(com.belvovio.forms.field.imaging.drawing.internal.fonts.FontMetrics.getAscent(fragment.getFont()));
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment> newFragments = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment>();

        int innerOffset = 0;
        for (int i = 0; i < outlines.size(); i++) {
            // Start of the line
            String fragmentText = StringUtil.substring(fragment.getText(), startIndex, outlines.get_Item(i).size());
            // Leading whitespace is dropped from a part only when the fragment starts at the left
            // edge and the part has visible text; the check uses the fragment's start for every
            // part.
            if (!StringUtil.areEqual(fragmentText, StringUtil.trimStartWhitespace(fragmentText)) && fragmentBounds.getLeft() == 0 && (StringUtil.trimStartWhitespace(fragmentText).length() > 0)) {
                // A part at the start of a line skips its leading spaces
                innerOffset = fragmentText.length() - StringUtil.trimStartWhitespace(fragmentText).length();
                fragmentText = StringUtil.substring(fragment.getText(), startIndex + innerOffset, outlines.get_Item(i).size() - innerOffset);
            }

            // Merge the rest of words to form a line
            TextFragment wordBoxPart = new TextFragment(fragment, fragment.getLineIndex() + i, fragmentText);
            startIndex += (outlines.get_Item(i).size() + innerOffset);
            // Zero-out inner offset after update startIndex
            innerOffset = 0;

            // Add fragment to list of fragments
            newFragments.addItem(wordBoxPart);

            // Check if fragment is blank?
            if (StringUtil.isNullOrEmpty(fragmentText)) {
                // Fragment is blank
                continue;
            }

            // Second pass draws the glyphs of this part only, with the same scale and indent.
            com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<GlyphInfo>, IntRect> parts = wrapText(wordBoxPart, scale, indent, new GlyphMeasurer() {
                @Override
                public com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect> measure(String character, Font font, ColorDefaults color, SizeF sizef) {
                    return measureGlyph(character, font, color, sizef);
                }
            });
            
            wordBoxPart.setGlyphs(parts.getFirst());

            // Draw text
            IntRect partBounds = parts.getSecond();
            // Zero-filled buffer sized to the part bounds, whose left is minX from wrapText.
            int[] initialBuffer = new int[partBounds.getHeight() * partBounds.getWidth()];
            // Bounds of the stub image
            IntRect initialBounds = new IntRect(0, 0, partBounds.getWidth(), partBounds.getHeight());
            // Append the received image to current one
            double realMax = partBounds.getLeft();
            int maxOffset = 0;

            // Draw individual run
            for (int j = 0; j < parts.getFirst().size(); j++) {
                GlyphInfo partStatistics = parts.getFirst().get_Item(j);
                // If run is forwarded virtually
                if (partStatistics.getExtraForward() > 0.0) {
                    realMax += partStatistics.getExtraForward();
                }
                // Use spacing
                if (j > 0) {
                    // The first glyph's forward is not added here, since wrapText stored it as the
                    // start offset of the part.
                    realMax += partStatistics.getForward();
                }

                maxOffset = com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.doubleToInt(com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.maxOf(partStatistics.getAscent() - blankLeftSide, maxOffset));

                // Form destination bitmap rect
                IntRect drawingBounds = new IntRect(com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.doubleToInt(realMax), partStatistics.getDestination().getTop(), partStatistics.getDestination().getWidth(), partStatistics.getDestination().getHeight());
                // Determine intersection of two bounds
                IntRect intersection = IntRect.intersect(initialBounds, drawingBounds);
                // Draw individual run
                int[][] target = new int[][]{initialBuffer};
                // Each glyph is blended into the part image at the running x position and its own
                // top.
                blendPixels(target, initialBounds, partStatistics.getPixels(), drawingBounds, intersection);
                initialBuffer = target[0];
                // Increase run position
                realMax += (double) partStatistics.getDestination().getWidth();
            }

            // Store blank offset in run instance
            wordBoxPart.setBlankOffset(blankLeftSide);
            wordBoxPart.setPixels(initialBuffer);
            wordBoxPart.setImageWidth(partBounds.getWidth());
            wordBoxPart.setImageHeight(partBounds.getHeight());
            // Store end position of run
            wordBoxPart.setEndPosition(realMax);

        }
        return newFragments;
    }
    
    /// <summary>
    /// Finds the top offset of image
    /// </summary>
    /// <param name="buffer">The image buffer</param>
    /// <param name="bounds">The bounds of image</param>
    /// <returns>
    /// Image top blank offset
    /// </returns>
    private int findTopOffset(int[] buffer, IntRect bounds) {
        // Returns the first row holding a non-zero pixel, or height when all pixels are zero. The
        // buffer is row-major with stride width and must hold width times height entries.
        int height = bounds.getHeight();
        int width = bounds.getWidth();

        // Search from top to bottom
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int currentPoint = x + (y * width);
                if (buffer[currentPoint] != 0) {
                    return y;
                }
            }
        }
        return height;
    }
    
    /// <summary>
    /// Finds the left offset of the image
    /// </summary>
    /// <param name="buffer">The image buffer</param>
    /// <param name="bounds">The bounds of image</param>
    /// <returns>
    /// Horizontal left offset of image
    /// </returns>
    private int findLeftOffset(int[] buffer, IntRect bounds) {
        // Returns the first column holding a non-zero pixel, or width when all pixels are zero;
        // same buffer layout as findTopOffset.
        int width = bounds.getWidth();
        int height = bounds.getHeight();

        // Search from left to right
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int currentPoint = x + (y * width);
                if (buffer[currentPoint] != 0) {
                    return x;
                }
            }
        }
        return width;
    }
    
    /// <summary>
    /// Builds the glyph of a character of the fragment
    /// </summary>
    /// <param name="index">The index of the rendered character.</param>
    /// <param name="fragment">The fragment.</param>
    /// <param name="renderer">The glyph renderer.</param>
    /// <returns>
    /// Glyph of the character
    /// </returns>
    private GlyphInfo buildRun(int index, TextFragment fragment, GlyphMeasurer renderer) {
        // Determine character and style
        String character = CharUtil.toText(fragment.getText().charAt(index));
        Font font = fragment.getFont();
        ColorDefaults color = fragment.getColor();

        // A tab is given the width of four spaces; the glyph itself is still drawn from the tab
        // character.
        SizeF sizef = new SizeF();
        // A tab is measured as four spaces
        if ("\t".equals(character))
            Graphics.measureString(font, "    ").copyTo(sizef);
        else
            Graphics.measureString(font, character).copyTo(sizef);
        com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect> rendered = renderer.measure(character, font, color, sizef);
        // Get additional forwarding
        double forward = fragment.getForward();
        // Letter spacing is added from the second character on.
        double forwardCurrent = forward
                + ((index > 0) ? fragment.getLetterSpacing() : 0);
        // Fraction of the measured width lost when it is converted to whole pixels.
        float characterPageX = sizef.getWidth() - com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getWidth());

        // A negative forward is also passed as extra forward; a positive one passes 0.
        GlyphInfo rItem = new GlyphInfo(character, rendered.getFirst(), rendered.getSecond(), forwardCurrent, (forwardCurrent < 0 ? forwardCurrent : 0), fragment.getBaselineOffset(), sizef.getHeight(), characterPageX);

        return rItem;
    }
    
    /// <summary>
    /// Draws the text character
    /// </summary>
    /// <param name="character">The character.</param>
    /// <param name="font">The font.</param>
    /// <param name="color">The color.</param>
    /// <param name="sizef">The sizef.</param>
    /// <returns>
    /// Rendered character
    /// </returns>
    private com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect> measureGlyph(String character, Font font, ColorDefaults color, SizeF sizef) {
        // If size of glyph is not zero - render it
        if (com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getWidth()) <= 0 || com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getHeight()) <= 0) {
            // Return stub
            return new com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect>(new int[0], new IntRect(0, 0, com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getWidth()), com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getHeight())));
        }
        // Bitmap of the measured size; the zero-size case returned above with an empty buffer but
        // the measured bounds.
        com.belvovio.forms.field.imaging.drawing.internal.bitmaps.Bitmap bitmap = new com.belvovio.forms.field.imaging.drawing.internal.bitmaps.Bitmap(null, com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getWidth()), com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getHeight()));
        try {
            Graphics painter = new Graphics(bitmap);
            painter.beginUpdate();
            painter.clear(defaultFormat);
            // Draw character
            painter.drawString(character, font, new com.belvovio.forms.field.imaging.drawing.brushes.SolidBrush(color), 0.0F, 0.0F);
            // Drawing must be ended before the drawn bounds and pixels are read.
            painter.endUpdate();
            // Bounds of the drawn content
            IntRect drawingBounds = LayoutMetrics.getDrawnBounds(bitmap);
            // Define image bounds
            IntRect bitmapBounds = new IntRect(0, 0, drawingBounds.getWidth(), drawingBounds.getHeight());
            // Create buffer
            int[] buffer = bitmap.getPixels(bitmapBounds);
            // Pixels are copied out before the bitmap is disposed in finally; the region starts at
            // 0, 0 with the drawn width and height.
            return new com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect>(buffer, bitmapBounds);
        } finally {
            // Disposed on every path, including exceptions.
            bitmap.dispose();
        }
    }
    
    /// <summary>
    /// Creates an empty glyph.
    /// </summary>
    /// <param name="character">The character.</param>
    /// <param name="font">The font.</param>
    /// <param name="color">The color.</param>
    /// <param name="sizef">The sizef.</param>
    /// <returns>
    /// Empty rendered character
    /// </returns>
    private com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect> emptyGlyph(String character, Font font, ColorDefaults color, SizeF sizef) {
        // Return empty glyph
        return new com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect>(new int[com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getWidth() * sizef.getHeight())], new IntRect(0, 0, com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getWidth()), com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(sizef.getHeight())));
    }
    
    /// <summary>
    /// Computes the extent.
    /// </summary>
    /// <param name="extent">Total required extent.</param>
    /// <param name="correction">Correction space for the offset.</param>
    /// <param name="virtualWidth">Virtual width of the pending fragments</param>
    private void computeExtent(Size [] extent, int[] correction, int[] virtualWidth) {
        // Determine indent of the topmost line
        correction[0] = 0;
        // Determine width of pending fragments
        virtualWidth[0] = 0;

        // Append fragments
        for (int i = 0, len = pendingFragments.size(); i < len; i++) {
            // Get the fragment
            TextFragment fragment = pendingFragments.get_Item(i);

            // virtualWidth adds up the heights of pending blank fragments; from the second one on,
            // the gap below the previous fragment, less this fragment's top offset, is added as
            // well.
            if (i == 0) {
                // Increase width of the virtual line
                virtualWidth[0] += fragment.getImageHeight();

            } else {
                // Get previous fragment
                TextFragment previousFragment = pendingFragments.get_Item(i - 1);
                int len2 = previousFragment.getBottom() - (previousFragment.getImageHeight() - previousFragment.getTopOffset());

                // Determine y-offset of current segment
                len2 -= fragment.getTopOffset();
                // Increase width of the virtual line
                virtualWidth[0] += len2 + fragment.getImageHeight();
            }
        }

        // Remove excess empty line on bottom
        trimTrailingLines();

        // Re-calculate all the stripes after trimming
        reflowFrom(0);

        // Update extent
        int currentHeight = 0;
        int maxHeight = 0;
        int currentWidth = 0;

        // Determine width and height
        int numberOfLines = lineCollection.getLineCount();
        // Lines are measured only after trimTrailingLines and reflowFrom above, so removed or
        // moved fragments do not count toward the extent.
        for (int i = 0; i < numberOfLines; i++) {
            // Get current line
            TextLine currentLine = lineCollection.getLine(i);
            // Get segments
            com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment> segemnts = currentLine.getFragments();
            // Track the widest line
            int widestBefore = currentWidth;
            if (currentWidth < currentLine.getWidth()) {
                currentWidth = currentLine.getWidth();
            }

            for (int j = 0; j < segemnts.size(); j++) {
                TextFragment segment = segemnts.get_Item(j);
                // Part of the segment below its top offset
                int bottom = segment.getImageHeight() - segment.getTopOffset();
                // Extend the line when the segment reaches below it
                int overflow = bottom - (currentLine.getHeight() - currentLine.getBaseline());
                // The line grows when a fragment reaches further below the baseline than the line
                // does: height 20 with baseline 15 leaves 5 below, so a fragment of height 12 and
                // top offset 4, reaching 8 below, adds 3.
                if (overflow > 0) {
                    currentLine.setHeight(currentLine.getHeight() + overflow);
                }

                // Check overflow above the line
                if (segment.getBaselineOffset() > 0) {
                    // A raised fragment that reaches above the line top sets the top extent to its
                    // overhang, keeping the largest found.
                    int y = currentLine.getBaseline() - segment.getBaselineOffset();

                    // Determine y-offset of current segment
                    y = -(y + (bottom - segment.getImageHeight()));

                    // If offset is more than top one, increase line height
                    if (y > 0) {
                        if (currentLine.getTopExtent() < y) {
                            currentLine.setTopExtent(y);
                        }
                    }
                } else if (segment.getBaselineOffset() < 0) {
                    // If offset is more than bottom one, increase line height
                    int y = currentLine.getBaseline() + bottom - segment.getBaselineOffset();
                    // A lowered fragment that reaches past the last row sets the bottom extent,
                    // keeping the largest found.
                    y -= currentLine.getHeight() - 1;
                    if (y > 0) {
                        if (currentLine.getBottomExtent() < y) {
                            currentLine.setBottomExtent(y);
                        }
                    }
                }

            }

            // Count trailing spaces of the last segment
            int left = segemnts.get_Item((segemnts.size() - 1)).getText().length() - StringUtil.trimEndWhitespace(segemnts.get_Item((segemnts.size() - 1)).getText()).length();

            // If trailing spaces are present in line
            if (left > 0) {
                // Get last segment
                TextFragment lastSegment = segemnts.get_Item((segemnts.size() - 1));
                // Get glyphs
                com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<GlyphInfo> outlines = lastSegment.getGlyphs();

                // Every line must hold at least one fragment here. Trailing spaces of the last
                // fragment are taken off the line width and the fragment's end position, one glyph
                // per space, always from the end of the glyph list.
                if (outlines != null) {
                    for (int j = 0; j < left; j++) {
                        // The trailing glyph is always the last one left
                        int index = outlines.size() - 1;

                        currentLine.setWidth(currentLine.getWidth() - outlines.get_Item(index).getSourceWidth());
                        // Also modify last segment
                        lastSegment.setEndPosition(lastSegment.getEndPosition() - outlines.get_Item(index).getSourceWidth());
                        // currentWidth takes the wider of the earlier lines and this line's reduced width.
                        currentWidth = com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.max(widestBefore, currentLine.getWidth());
                        // Remove the glyph
                        outlines.removeAt(index);
                    }

                    if (outlines.size() == 0) {
                        // When all glyphs were spaces, the fragment's start offset is taken off as
                        // well.
                        currentWidth = com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.max(widestBefore, currentLine.getWidth() - Converter.int32FromDouble(lastSegment.getStartOffset()));
                    }
                }
            }

            // Total height includes both extents, and the baseline moves down by the top extent so
            // raised fragments fit inside the line image.
            currentLine.setTotalHeight(currentLine.getHeight() + currentLine.getTopExtent() + currentLine.getBottomExtent());
            // Move the baseline below the top extent
            currentLine.setBaseline(currentLine.getBaseline() + currentLine.getTopExtent());

            if (i > 0) {
                // Get previous line
                TextLine previousLine = lineCollection.getLine(i - 1);
                // lineSpacing is measured baseline to baseline, and spacing is what remains after
                // the previous line's part below its baseline and this line's part above it:
                // spacing 30, a previous line of total height 24 with baseline 18, and a baseline
                // of 18 here leave 6.
                currentLine.setSpacing(currentLine.getLineSpacing() - (previousLine.getTotalHeight() - previousLine.getBaseline()) - currentLine.getBaseline());
                // Correct previous position
                if (currentHeight + currentLine.getSpacing() < 0) {
                    // A negative running height is recorded in correction.
                    correction[0] += -(previousLine.getTotalHeight() + currentLine.getSpacing());
                }

                // Update current position
                currentHeight += currentLine.getTotalHeight() + currentLine.getSpacing();

                // Update height
                if (maxHeight < currentHeight) {
                    maxHeight = currentHeight;
                }

            } else if (i == 0) {
                // The first line has no spacing before it; its top extent starts the correction.
                correction[0] = currentLine.getTopExtent();
                // First line, do the calculations
                maxHeight = currentLine.getTotalHeight();
                currentHeight = maxHeight;
            }
        }
        // Alter extent
        extent[0] = new Size(currentWidth, maxHeight);
    }
    
    /// <summary>
    /// Trims the trailing lines.
    /// </summary>
    private void trimTrailingLines() {
        // Remove excess empty line on bottom
        int numberOfLines = lineCollection.getLineCount();

        // Try to remove empty lines
        boolean removeLines = false;
        // Walks up from the last line and removes lines whose fragments are all whitespace,
        // stopping at the first line with visible text. If every line is blank, all are removed
        // and the extent becomes 0 high.
        for (int i = numberOfLines - 1; i >= 0; i--) {
            // Get current line
            TextLine currentLine = lineCollection.getLine(i);
            // Check the segments
            com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment> segemnts = currentLine.getFragments();
            for (int j = segemnts.size() - 1; j >= 0; j--) {
                TextFragment segment = segemnts.get_Item(j);
                // Check if segment is not blank
                if (!StringUtil.isNullOrEmpty(StringUtil.trimWhitespace(segment.getText()))) {
                    // Exit loops
                    removeLines = true;
                    break;
                }
            }

            // Stop at the first line that is not blank
            if (removeLines) {
                break;
            }

            // Remove last line
            lineCollection.removeLine(i);
            numberOfLines--;
        }
    }
    
    /// <summary>
    /// Moves segments that exceed the frame width to the next line
    /// </summary>
    /// <param name="i">Index of the first line to check.</param>
    private void reflowFrom(int i) {
        // Applied only when fitting to a fixed frame without auto-fit
        boolean processWrapping = fitRequired
                && !this.frameSize.isEmpty()
                && !this.autoFit;

        // Get allowed width
        int minWidth = frameSize.getWidth();
        int numberOfLines = lineCollection.getLineCount();
        // Runs only when the text must fit, the frame size is not empty and auto-fit is off.
        if (processWrapping) {
            for (int j = i; j < numberOfLines; j++) {
                // Get current line
                TextLine currentLine = lineCollection.getLine(j);
                int lineWidth = currentLine.getWidth();
                com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<TextFragment> segemnts = currentLine.getFragments();
                int currentSegment = 0;
                // Line exceeds the allowed width
                if (lineWidth > minWidth) {
                    int len = segemnts.size();
                    // Process all the segments of the row
                    double toBeSwept = 0.0;
                    // Fragments are counted from the end until the rest of the line is narrower
                    // than the frame; a negative start offset adds its overhang to the width being
                    // removed.
                    for (int k = len - 1; k >= 0; k--) {
                        TextFragment segment = segemnts.get_Item(k);
                        // Mark fragment as being swept out
                        toBeSwept += (double) segment.getImageWidth();
                        if (segment.getStartOffset() < 0.0) {
                            toBeSwept -= segment.getStartOffset();
                        }
                        // Does the rest fit?
                        if (lineWidth - toBeSwept < minWidth) {
                            // If it is not first segment - sweep it out
                            if (k > 0) {
                                // Sweep away
                                currentSegment = k;
                                // Check if any next lines are available
                                if (j < numberOfLines - 1) {
                                    // Get next line
                                    TextLine nextLine = lineCollection.getLine(j + 1);
                                    // Fragments from k to the end move to the front of the next
                                    // line in their order: each pass takes the current last
                                    // fragment and inserts it at index 0. Because k must be above
                                    // 0, the first fragment never moves, and a line holding one
                                    // over-wide fragment stays as it is.
                                    for (; currentSegment < len; currentSegment++) {
                                        // Pop only last segment from source
                                        TextFragment poppedSegment = segemnts.get_Item((segemnts.size() - 1));
                                        // Shift it position
                                        poppedSegment.setLineIndex(poppedSegment.getLineIndex() + 1);
                                        // Insert line on top
                                        nextLine.getFragments().insertItem(0, poppedSegment);
                                        // Pop out of current
                                        segemnts.removeItem(poppedSegment);
                                    }

                                    // Rebuild the current line
                                    lineCollection.getLine(j).clear();
                                    Iterator segemnts_iterator = segemnts.getIterator();
                                    try {
                                        while (segemnts_iterator.hasNext()) {
                                            TextFragment segment2 = (TextFragment) segemnts_iterator.next();
                                            lineCollection.addFragment(segment2, false);
                                        }
                                    } finally {
                                        if (com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.canCast(segemnts_iterator, com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable.class)) {
                                            ((com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable) segemnts_iterator).dispose();
                                        }
                                    }

                                    // Also rebuild the next line
                                    TextLine nextLine2 = lineCollection.getLine(j + 1);
                                    // Get segments
                                    com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList nextLineSegments = nextLine2.getFragments();
                                    nextLine2.clear();
                                    // Fill in all the segments
                                    Iterator nextLineSegments_iterator = nextLineSegments.getIterator();
                                    try {
                                        while (nextLineSegments_iterator.hasNext()) {
                                            TextFragment nextLineSegment = (TextFragment) nextLineSegments_iterator.next();
                                            lineCollection.addFragment(nextLineSegment, false);
                                        }
                                    } finally {
                                        if (com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.canCast(nextLineSegments_iterator, com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable.class)) {
                                            ((com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable) nextLineSegments_iterator).dispose();
                                        }
                                    }
                                } else {
                                    // Current line is the last one
                                    // just take the last segments out
                                    currentSegment = k;
                                    // On the last line the moved fragments are handed to
                                    // addFragment under the next line index.
                                    for (; currentSegment < len; currentSegment++) {
                                        // Index k is read on every pass because each removal
                                        // shifts the next fragment into it.
                                        TextFragment poppedSegment = segemnts.get_Item(k);
                                        // Shift it position
                                        poppedSegment.setLineIndex(poppedSegment.getLineIndex() + 1);
                                        // Remove from current
                                        segemnts.removeItem(poppedSegment);
                                        // Add to the lines
                                        lineCollection.addFragment(poppedSegment, false);
                                    }

                                    // Rebuild the current line
                                    currentLine.clear();
                                    Iterator segemnts_iterator = segemnts.getIterator();
                                    try {
                                        while (segemnts_iterator.hasNext()) {
                                            TextFragment segment2 = (TextFragment) segemnts_iterator.next();
                                            lineCollection.addFragment(segment2, false);
                                        }
                                    } finally {
                                        if (com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.canCast(segemnts_iterator, com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable.class)) {
                                            ((com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable) segemnts_iterator).dispose();
                                        }
                                    }
                                }
                                // Update all the lines
                                reflowFrom(j);
                            }

                            // After a move the line was rechecked by the recursive call, so the
                            // search on this line ends.
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /// <summary>
    /// Renders all lines to the output bitmap and updates the frame.
    /// </summary>
    /// <returns>
    /// Bitmap of the text
    /// </returns>
    private com.belvovio.forms.field.imaging.drawing.internal.bitmaps.Bitmap buildOutputBitmap() {
        Size extent = new Size();
        Size[] extents = {extent};
        // Only the extent is read back; computeExtent also trims and reflows the lines, so it must
        // run before they are drawn.
        computeExtent(extents, new int[]{0}, new int[]{0});
        extents[0].copyTo(extent);
        int currentY = 0;
        // The output is at least as wide as the frame.
        int width = com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.max(extent.getWidth(), textFrame.getWidth());
        int height = extent.getHeight();
        boolean frameEmpty = frameSize.isEmpty();
        // Fitting to a known frame fixes the width to the frame, except in plain text mode.
        if (!frameEmpty && fitRequired && !plainTextMode) {
            width = frameSize.getWidth();
        }
        // With a zero width or height an empty bitmap is returned and the frame is left unchanged.
        if (width != 0 && height != 0) {
            IntRect outputBounds = new IntRect(0, 0, width, height);
            int[] pixels = new int[width * height];
            int lineCount = lineCollection.getLineCount();
            boolean originalEmpty = textFrame.getOriginalSize().isEmpty();
            int widestLine = textFrame.getOriginalSize().getWidth();
            int widestLineIndex = 0;
            for (int i = 0; i < lineCount; i++) {
                TextLine line = lineCollection.getLine(i);
                int lineWidth = line.getWidth();
                // Spacing is added before the line is drawn and can be negative.
                currentY += line.getSpacing();
                com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect> lineImage = measureLine(line);
                // Stop at the first line wider than the frame in auto-fit mode
                if (!frameEmpty && autoFit && lineWidth > frameSize.getWidth()) {
                    // In auto-fit mode drawing stops at the first line wider than the frame; the
                    // lines after it are not drawn.
                    break;
                }
                int offsetX = 0;
                // When the original size is known, a line wider than its width is skipped after
                // only its spacing was added to currentY; otherwise it becomes the widest line,
                // whose alignment later positions the frame.
                if (lineWidth > widestLine) {
                    if (!originalEmpty) {
                        continue;
                    }
                    widestLineIndex = i;
                    widestLine = lineWidth;
                }
                int alignment = line.getAlignment();
                if (alignment == 1) {
                    // Centring uses integer division: width 101 and line width 50 give offset 25.
                    offsetX = (width - lineWidth) / 2;
                } else if (alignment == 2) {
                    offsetX = width - lineWidth;
                }
                // The size comes from the cropped line image.
                IntRect lineBounds = new IntRect(offsetX, currentY, lineImage.getSecond().getWidth(), lineImage.getSecond().getHeight());
                IntRect intersection = IntRect.intersect(outputBounds, lineBounds);
                int[][] target = {pixels};
                blendPixels(target, outputBounds, lineImage.getFirst(), lineBounds, intersection);
                pixels = target[0];
                currentY += line.getTotalHeight();
            }
            com.belvovio.forms.field.imaging.drawing.internal.bitmaps.Bitmap result = null;
            com.belvovio.forms.field.imaging.drawing.internal.rendering.TransformInfo transformInfo = new com.belvovio.forms.field.imaging.drawing.internal.rendering.TransformInfo();
            transformInfo.setTransform(textFrame.getTransform());
            // Without a transform the pixels are used as they are, and the frame takes the
            // untransformed size.
            if (!transformInfo.hasTransform()) {
                com.belvovio.forms.field.imaging.drawing.internal.bitmaps.Bitmap bitmap = new com.belvovio.forms.field.imaging.drawing.internal.bitmaps.Bitmap(null, width, height);
                bitmap.setPixels(bitmap.getBounds(), pixels);
                commitLineOutput(width, height, widestLineIndex, pixels);
                return bitmap;
            }
            // Apply the frame transform to the rendered text
            com.belvovio.forms.field.imaging.drawing.internal.utils.RasterImage source = new com.belvovio.forms.field.imaging.drawing.internal.utils.RasterImage(new IntRect(0, 0, width, height));
            source.setPixels(source.getBounds(), pixels);
            // result is disposed only when an exception is thrown after it was created.
            boolean failed = true;
            try {
                com.belvovio.forms.field.imaging.drawing.internal.rendering.TransformedImage transformed = new com.belvovio.forms.field.imaging.drawing.internal.rendering.TransformedImage(textFrame.getTransform(), width, height);
                com.belvovio.forms.field.imaging.drawing.internal.transforms.TransformSource transformSource = new com.belvovio.forms.field.imaging.drawing.internal.transforms.TransformSource(source, transformed);
                com.belvovio.forms.field.imaging.drawing.internal.transforms.TransformApplier.apply(source.getBounds(), transformSource);
                result = new com.belvovio.forms.field.imaging.drawing.internal.bitmaps.Bitmap(null, transformed.getBounds().getWidth(), transformed.getBounds().getHeight());
                // The frame takes the transformed size and pixels.
                commitLineOutput(transformed.getBounds().getWidth(), transformed.getBounds().getHeight(), widestLineIndex, transformed.getPixels());
                result.setPixels(transformed.getBounds(), transformed.getPixels());
                failed = false;
            } finally {
                if (failed && result != null) {
                    result.dispose();
                }
            }
            return result;
        }
        return new com.belvovio.forms.field.imaging.drawing.internal.bitmaps.Bitmap(null, width, height);
    }
    
    private void applyColorPlanes(int[] data) {
        // The low 16 bits of the channel flags give the number of components written below.
        int numComponents = textFrame.getChannelFlags() & 0xFFFF;
        ChannelData[] sourcePlanes = textFrame.getChannels();
        // Without render options no channel data is written.
        if (renderOptions == null) {
            return;
        }
        
        CellEntry pixelFormat = renderOptions.getCellEntry();
        
        byte componentSize = com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.toByte(9);
        byte[] buffer = new byte[data.length * componentSize];
        com.belvovio.forms.field.imaging.drawing.internal.buffers.PixelPacker.INSTANCE.pack(data, buffer);
        
        // Five components select the CMYK conversion and any other count the RGB one; each
        // conversion must return at least numComponents bytes per pixel.
        boolean isCMYK = (numComponents == 5);
        
        // Channels are filled only for the planar or interleaved entry.
        if (CellEntry.areEqual(pixelFormat, CellEntry.getPlanarEntry()) || CellEntry.areEqual(pixelFormat, CellEntry.getInterleavedEntry())) {
            // Create components
            for (int i = 0; i < numComponents; i++) {
                // Each of the first numComponents channels gets one byte per pixel, so getChannels
                // must hold at least that many.
                sourcePlanes[i].setData(new byte[data.length]);
            }
            
            // Write pixels to buffers
            for (int i = 0; i < data.length; i++) {
                byte[] comp = null;
                if (isCMYK) {
                    comp = com.belvovio.forms.field.imaging.drawing.internal.rendering.ColorComponents.toCmyk(data[i]);
                } else {
                    comp = com.belvovio.forms.field.imaging.drawing.internal.rendering.ColorComponents.toRgb(data[i]);
                }
                for (int j = 0; j < numComponents; j++) {
                    sourcePlanes[j].getData()[i] = comp[j];
                }
            }
        }
    }

    /// <summary>
    /// Aligns the frame to the given line, resizes it to the drawn image
    /// and stores the image when the bounds changed
    /// </summary>
    /// <param name="width">Width of drawn image</param>
    /// <param name="height">Height of drawn image</param>
    /// <param name="i">Index of the line used for alignment</param>
    /// <param name="buffer">Buffer of the drawn image</param>
    private void commitLineOutput(int width, int height, int i, int[] buffer) {
        // Determine alignment of the line
        switch (lineCollection.getLine(i).getAlignment()) {
            // The frame's left moves by half the width difference when centred and by the whole
            // difference when right-aligned: frame width 200 and image width 120 add 40 or 80, and
            // a wider image moves it left. Alignment comes from the widest line found, or line 0.
            case 1:
                // Shift position
                textFrame.setLeft(textFrame.getLeft() + ((textFrame.getWidth() - width) / 2));
                break;
            case 2:
                // Shift position
                textFrame.setLeft(textFrame.getLeft() + (textFrame.getWidth() - width));
                break;
        }

        // Save original bounds
        IntRect originalBounds = textFrame.getBounds();
        // Update frame size
        this.textFrame.setRight(textFrame.getLeft() + width);
        // originalBounds was taken after the shift, so the comparison below reflects the new right
        // and bottom.
        this.textFrame.setBottom(textFrame.getTop() + height);

        // If bounds of image were modified
        if (IntRect.notEquals(textFrame.getBounds(), originalBounds)) {
            // The frame image is replaced unless the frame is both locked and cached.
            if (!textFrame.isLocked() || !textFrame.isCached()) {
                IntRect limits = new IntRect(0, 0, width, height);
                textFrame.setImage(new com.belvovio.forms.field.imaging.drawing.internal.bitmaps.ImageData(width, height, textFrame.getPalette(), textFrame.getResolution()));
                textFrame.setPixels(limits, buffer);
            }
            // Channel data is written whenever the bounds changed, even when the image was kept.
            applyColorPlanes(buffer);
        }
    }
    
    /// <summary>
    /// Wraps the text.
    /// </summary>
    /// <param name="fragment">The fragment to be wrapped.</param>
    /// <param name="textLevelScale">The text level scaling.</param>
    /// <param name="indent">The first line indention.</param>
    /// <param name="renderer">The render method to render each individual glyph.</param>
    /// <returns>
    /// Glyphs of the fragment and their bounds
    /// </returns>
    private com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<GlyphInfo>, IntRect> wrapText(TextFragment fragment, float textLevelScale, int indent, GlyphMeasurer renderer) {
        // Get characters of the text to be formatted
        String text = fragment.getText();
        com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<GlyphInfo> state = new com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<GlyphInfo>();
        // Previous glyph
        GlyphInfo oldBounds = null;
        // Current top of text
        int currentPositionY = 0;
        // Current height of fragment
        int currentHeight = 0;
        // width is the position after each glyph; maxX and minX keep the right and left edges
        // reached, so a glyph pulled left by a negative forward widens the result. Space glyphs
        // are skipped when taking the height.
        double width = 0.0;
        double maxX = 0.0;
        double minX = 0.0;
        // Iterate all over the characters
        for (int i = 0, len = text.length(); i < len; i++) {
            // Wrap glyph to drawing object
            GlyphInfo currentGlyph = buildRun(i, fragment, renderer);

            // A top of -1 does not count toward the text top.
            if (currentGlyph.getDestination().getTop() != -1) {
                currentPositionY = com.belvovio.forms.field.imaging.drawing.internal.convert.MathUtil.max(currentPositionY, currentGlyph.getDestination().getTop());
            }

            // Update height
            // Skip spaces for correct positioning
            if (currentHeight < currentGlyph.getDestination().getHeight() && !" ".equals(currentGlyph.getCharacter()))
                currentHeight = currentGlyph.getDestination().getHeight();

            // Is it second glyph or further?
            if (oldBounds != null && textLevelScale > 1.0F) {
                // Apply additional offset
                currentGlyph.setForward(currentGlyph.getForward() - (int) (oldBounds.getDestination().getWidth() * (textLevelScale - 1.0F)));
            } // First symbol should be picked
            else if (oldBounds == null && indent != 0) {
                // Apply additional offset
                int correction = 0;
                // Scaled text pulls each later glyph left by the previous glyph's width times
                // (scale - 1), truncated: width 10 at scale 1.2 moves it by 2. The first glyph
                // gets the indent instead; when scaled, the indent is replaced by the negative
                // correction whenever that is smaller, so width 10 at scale 1.5 turns an indent of
                // 8 into -5.
                if (textLevelScale > 1.0F) {
                    correction = -com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.floatToInt(currentGlyph.getDestination().getWidth() * (textLevelScale - 1.0F));
                    if (correction < indent) {
                        indent = correction;
                    }
                }

                currentGlyph.setForward(currentGlyph.getForward() + indent);
            }

            // Set new positions
            if (i == 0) {
                // Set initial offset of the text
                fragment.setStartOffset(currentGlyph.getForward());

                // The first glyph's forward becomes the fragment start offset; it counts in width
                // but not in maxX.
                width = currentGlyph.getSourceWidth() + currentGlyph.getForward();
                maxX = currentGlyph.getSourceWidth();
                minX = 0.0;

            } else {
                width += currentGlyph.getSourceWidth() + currentGlyph.getForward();
                if (maxX < width) {
                    maxX = width;
                }

                // Left edge of this glyph; a negative value extends the image to the left of the
                // start.
                double left = width - currentGlyph.getSourceWidth();
                if (left < minX) {
                    minX = left;
                }
            }

            state.addItem(currentGlyph);

            // Update glyph
            oldBounds = currentGlyph;
        }

        // The image spans from minX to maxX, and the rect's left is minX so breakFragment starts
        // drawing there. Empty text gives no glyphs, a 0 by 0 rect, and leaves the start offset
        // unchanged.
        int forward = com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.doubleToInt(maxX - minX);
        // Store end position in fragment
        fragment.setTotalWidth(width);

        return new com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<com.belvovio.forms.field.imaging.drawing.common.collections.generic.ObjectList<GlyphInfo>, IntRect>(state, new IntRect(com.belvovio.forms.field.imaging.drawing.internal.runtime.Casts.doubleToInt(minX), currentPositionY, forward, currentHeight));
    }
    
    /// <summary>
    /// Mixes the colors of source and destination buffer.
    /// </summary>
    /// <param name="d1">The destination buffer.</param>
    /// <param name="initialBounds">The initial bounds.</param>
    /// <param name="content">The content.</param>
    /// <param name="contentBounds">The content bounds.</param>
    /// <param name="intersection">The intersection.</param>
    private void blendPixels(int [][] d1, IntRect initialBounds, int[] content, IntRect contentBounds, IntRect intersection) {
        // The destination index uses the destination width; the source index counts from the
        // intersection's top-left with the content width. The buffer in d1 is written in place,
        // and each pixel is blended over it at full weight.
        int colorSource, colorDest;
        int x1 = intersection.getRight();
        int y1 = intersection.getBottom();
        int y = intersection.getTop();
        int[] d = d1[0];
        int initialBoundsWidth = initialBounds.getWidth();
        int intersectionY = intersection.getY();
        int contentBoundsWidth = contentBounds.getWidth();
        for (int x = intersection.getLeft(); x < x1; x++) {
            for (int y0 = y; y0 < y1; y0++) {
                // Determine destination index
                int i2 = x + y0 * initialBoundsWidth;
                // Determine source index
                int i3 = x - intersection.getX() + (y0 - intersectionY) * contentBoundsWidth;
                colorDest = d[i2];
                // Color of source
                colorSource = content[i3];
                // Write new color
                d[i2] = ColorBlender.blend(colorDest, colorSource, 1.0F);
            }
        }
    }

    /// <summary>
    /// Represents custom renderer to render glyphs.
    /// </summary>
    private abstract static class GlyphMeasurer extends com.belvovio.forms.field.imaging.drawing.common.Delegate
    {
        /**
         * Produces the pixels and bounds of one glyph; breakFragment passes emptyGlyph when
         * measuring and measureGlyph when drawing.
         */
        public abstract com.belvovio.forms.field.imaging.drawing.internal.utils.Pair<int[], IntRect> measure(String c, Font f, ColorDefaults s, SizeF g);
    }
}
