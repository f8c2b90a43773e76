/*
 * Lays out the text of the object given to the constructor (SOx) as lines of runs and renders them
 * into one pixel image. arb records its flag in i, then b() fills h, SOB and SOD and chooses the
 * styled-run walk c(boolean) or the single-font walk c(), both feeding runs into SOz; only then
 * does zuL size and draw, so that order is required. Each run is measured and drawn one character
 * at a time, blended into line bitmaps by b(i), and those into one buffer at per-line offsets
 * after optional reflow in a(int). zuL may rasterize that buffer further, and h() hands its size
 * and pixels back to SOx.
 */
package com.belvovio.a.c.a.a.f.p.dk;

import com.belvovio.a.c.a.a.f.V;
import com.belvovio.a.c.a.a.f.aH;
import com.belvovio.a.c.a.a.f.aJ;
import com.belvovio.a.c.a.a.f.ad;
import com.belvovio.a.c.a.a.f.ae;
import com.belvovio.a.c.a.a.f.am;
import com.belvovio.a.c.a.a.f.an;
import com.belvovio.a.c.a.a.f.av;
import com.belvovio.a.c.a.a.f.p.ad.M;
import com.belvovio.arrays.Q;
import com.belvovio.arrays.T;
import com.belvovio.arrays.aq;

import java.util.Iterator;
import java.util.List;

public class x {

    public static final int SOv = av.yEb().azJ();
    /**
     * Passed to the graphics object's m(...) before every character drawn by a(String, aH, av,
     * an); one static value serves all instances and all characters.
     */
    private static final av SOw = av.yEb();
    /**
     * The object whose text is laid out: every path reads its text from bNJ(), its layer from
     * zvM() and the resolution input from zvJ(), and h() writes the final size and pixels back
     * into it.
     */
    private final com.belvovio.a.c.a.a.f.p.dp.E SOx;
    /**
     * Obtained from SOx.yBa() in the constructor; when its zud().zCD() is a fe.b, that object
     * supplies the font name returned by b() and the g() flag stored in SOC.
     */
    private final n SOy;
    /**
     * Receives every laid-out run through a(w, boolean) and is queried line by line (zxk, dES)
     * during sizing, reflow and composition; it is built with the width zuK() returns during
     * construction.
     */
    private final com.belvovio.a.c.a.a.f.p.dz.a_2 SOz;
    /**
     * Holds the empty lines met before the first line with text in c(boolean); they never enter
     * SOz, and a(am[], int[], int[]) only adds up their heights.
     */
    private final com.belvovio.a.c.a.a.f.r.b.a.i<w> SOA = new com.belvovio.a.c.a.a.f.r.b.a.i<>();
    /**
     * Passed to zvH().c(...) in the constructor and to the layer's wY(resolution).c(...) in b();
     * afterwards its width, height and isEmpty() are the area that zuK, a(int) and zuL lay out
     * against.
     */
    private final am SOB = new am();
    /**
     * Copied from p() of the layer's first style entry in b(). While true, a(int) does not reflow,
     * and zuL stops composing at the first line wider than a non-empty SOB.
     */
    private boolean h = true;
    /**
     * Set from arb's argument and forced to true by b() when the layer text differs from its runs.
     * Together with a non-empty SOB it enables reflow in a(int) and makes zuL use SOB's width
     * unless SOC is set.
     */
    private boolean i = false;
    /**
     * True only when SOy.zud().zCD() is non-null and its fe.b view reports g(); it keeps zuL from
     * replacing the image width with SOB's width.
     */
    private final boolean SOC;
    /**
     * Takes four values of the layer's style source in b() through wU to wX. c(boolean) hands the
     * text to SOD.a, and a(fontSources, ...) reads zuM to zuP to scale the size and offset of runs
     * whose q() or r() holds.
     */
    private final B SOD = new B();
    /**
     * Set only by the two-argument constructor; while it is null, a(int[]) writes no channel data.
     */
    private ad SOE;

    public x(com.belvovio.a.c.a.a.f.p.dp.E page) {
        SOx = page;
        // SOB must be passed to zvH().c before zuK runs below, because zuK reads SOB's width and
        // height.
        page.zvH().c(SOB);
        SOy = com.belvovio.a.c.a.a.f.p.lD.c.a(page.yBa(), n.class);
        // The fe.b test and its g() call run only when zCD() is non-null, which the && order
        // guarantees.
        SOC = SOy.zud().zCD() != null
                && com.belvovio.a.c.a.a.f.p.lD.c.a(SOy.zud().zCD(), com.belvovio.a.c.a.a.f.p.fe.b.class).g();
        // zuK needs SOx, SOB and the layer in place; only its width is kept, as the line width SOz
        // is built with.
        int boundsWidth = zuK().getWidth();
        SOz = new com.belvovio.a.c.a.a.f.p.dz.a_2(boundsWidth);
    }

    public x(com.belvovio.a.c.a.a.f.p.dp.E page, ad pageSettings) {
        this(page);
        // SOE is set after this(page) has already computed SOC and built SOz, so the settings
        // affect neither; only a(int[]) reads SOE.
        SOE = pageSettings;
        page.zvH().c(SOB);
    }

    public final com.belvovio.a.c.a.a.f.p.dz.a_2 zuJ() {
        return SOz;
    }

    /**
     * The flag is stored in i before b() runs because b() can only raise i to true, never lower
     * it. A true argument also keeps b() off the styled-run path. zuL then reads i, h, SOB and SOC
     * as b() and the constructor left them.
     */
    public final com.belvovio.a.c.a.a.f.p.cm.f arb(boolean clipForWithOnImage) {
        i = clipForWithOnImage;
        b(clipForWithOnImage);
        return zuL();
    }

    // Merges neighbouring runs with equal style and sums up their text lengths.
    public static void a(com.belvovio.a.c.a.a.f.p.dy.f textSource,
            com.belvovio.a.c.a.a.f.r.b.a.i<com.belvovio.a.c.a.a.f.p.dy.e>[] splitRuns,
            com.belvovio.a.c.a.a.f.r.b.a.i<Integer>[] splitTexts) {
        // The list zkk() returned is assigned to splitTexts[0] and then edited. Each merge adds
        // the next length into the kept entry and removes the next entry, so mergedCount maps a
        // source index to its position in the shrinking list.
        splitTexts[0] = textSource.zkk();
        int count = splitTexts[0].size();
        com.belvovio.a.c.a.a.f.p.dy.e current = textSource.dER(0);
        // With one run there is nothing to merge: the single-run list is returned and the lengths
        // stay as they are.
        if (count == 1) {
            com.belvovio.a.c.a.a.f.r.b.a.i singleRun = new com.belvovio.a.c.a.a.f.r.b.a.i<>();
            singleRun.addItem(current);
            splitRuns[0] = singleRun;
            return;
        }
        splitRuns[0] = new com.belvovio.a.c.a.a.f.r.b.a.i<>();
        int index = 1;
        int mergedCount = 0;
        boolean merged = false;
        com.belvovio.a.c.a.a.f.p.dy.e next;
        // Example: lengths [3, 2, 4] where e.a finds run 1 equal to run 0. Index 1 adds run 0 and
        // merges, giving [5, 4] and mergedCount 1. Index 2 adds nothing because the last step
        // merged, finds run 2 different and makes it current. After the loop run 2 is added,
        // giving runs [r0, r2] and lengths [5, 4].
        do {
            next = textSource.dER(index);
            if (!merged) {
                splitRuns[0].addItem(current);
            }
            // A run matching current is folded into it and current is kept, so a chain of equal
            // runs merges into the first of them. A run is added only when the previous step did
            // not merge. Merging keeps the total of the lengths unchanged.
            if (com.belvovio.a.c.a.a.f.p.dy.e.a(next, current)) {
                splitTexts[0].set_Item(index - 1 - mergedCount,
                        splitTexts[0].get_Item(index - 1 - mergedCount).intValue()
                                + splitTexts[0].get_Item(index - mergedCount).intValue());
                splitTexts[0].removeAt(index - mergedCount);
                mergedCount++;
                merged = true;
            } else {
                merged = false;
                current = next;
            }
        } while (++index < count);
        // When the last step merged, the final run is already covered by current, which was added
        // earlier; otherwise the last differing run still has to be added.
        if (!merged) {
            splitRuns[0].addItem(next);
        }
    }

    private void b(boolean clipForImage) {
        com.belvovio.a.c.a.a.f.p.dp.I textLayer = com.belvovio.a.c.a.a.f.p.lD.c.a(SOx.zvM(),
                com.belvovio.a.c.a.a.f.p.dp.I.class);
        // h and SOB are filled whenever a dp.I layer exists, even on the clip path, because zuL
        // reads both.
        if (textLayer != null) {
            h = textLayer.zvW().dER(0).p();
            float resolution = B.at(SOx.zvJ());
            textLayer.zvW().wY(resolution).c(SOB);
        }
        // The styled path is tried only without clipping. SOD gets the source's d, e, f and h
        // values first because c(boolean) and a(fontSources, ...) read them back.
        if (!clipForImage && textLayer != null) {
            com.belvovio.a.c.a.a.f.p.dy.f textSource = textLayer.zvW();
            SOD.wU((float) textSource.d());
            SOD.wV((float) textSource.e());
            SOD.wW((float) textSource.f());
            SOD.wX((float) textSource.h());
            textSource.a();
            boolean[] isIntersectionCached = {false};
            // changed text raises i, which later allows a(int) to reflow lines wider than SOB.
            boolean textChanged = a(textLayer, isIntersectionCached);
            boolean useRuns = isIntersectionCached[0];
            if (textChanged) {
                i = true;
            }
            // Usable runs go through c(boolean), which is told whether SOx.bNJ() must replace the
            // source text; otherwise the single-font layout c() runs.
            if (useRuns) {
                c(textChanged);
            } else {
                c();
            }
            return;
        }
        c();
    }

    // Returns whether the layer text differs from the text of the runs; the flag tells
    // whether the runs can still be used for the layout.
    private boolean a(com.belvovio.a.c.a.a.f.p.dp.I textLayer, boolean[] textSrcChnaged) {
        com.belvovio.a.c.a.a.f.p.dy.f textSource = textLayer.zvW();
        String s = textSource.a();
        char[] specialCharacters = B.a();
        // Both strings go through the same aq.a chain with specialCharacters, "\r" and "\0" before
        // aq.e is applied to the pair, so the two texts are judged after identical treatment.
        boolean changed = !aq.e(
                aq.a(aq.a(aq.a(s, specialCharacters[1], specialCharacters[0]), "\r", aq.a), "\0", aq.a),
                aq.a(aq.a(aq.a(SOx.bNJ(), specialCharacters[1], specialCharacters[0]), "\r", aq.a), "\0",
                        aq.a));
        int runsLength = 0;
        com.belvovio.a.c.a.a.f.r.b.a.i[] runs = {null};
        com.belvovio.a.c.a.a.f.r.b.a.i[] runLengths = {null};
        // The runs are merged with the static a(...) first; merging keeps the sum of the lengths,
        // so runsLength is the total over all runs.
        a(textSource, runs, runLengths);
        Iterator iterator = runLengths[0].AsU();
        while (iterator.hasNext()) {
            runsLength += ((Integer) iterator.next()).intValue();
        }
        // Even when the treated texts agree, a length mismatch between s and the runs counts as a
        // change.
        if (!changed) {
            changed = s.length() != runsLength;
        }
        // Runs stay usable when nothing changed or when they cover at least SOx.bNJ()'s length,
        // because c(boolean) can only trim excess, not extend. Example: bNJ() of length 10 with
        // runs totalling 12 gives true and later trimming; runs totalling 8 give false, and b()
        // falls back to c().
        textSrcChnaged[0] = !changed || runsLength >= SOx.bNJ().length();
        return changed;
    }

    /**
     * Scales the source font by resolution through E.a; when E.i(font) is false and aq.b(fontName)
     * is false, E.b builds the font with the name from b(). c() repeats these steps inline for
     * SOx.zvI().
     */
    private aH a(aH source, float resolution) {
        aH font = com.belvovio.a.c.a.a.f.p.dp.E.a(source, source.getSize(), resolution);
        String fontName = b();
        if (!com.belvovio.a.c.a.a.f.p.dp.E.i(font) && !aq.b(fontName)) {
            font = com.belvovio.a.c.a.a.f.p.dp.E.b(font, fontName);
        }
        return font;
    }

    private void c(boolean isTextChanged) {
        com.belvovio.a.c.a.a.f.p.dy.f textSource = com.belvovio.a.c.a.a.f.p.lD.c.a(SOx.zvM(),
                com.belvovio.a.c.a.a.f.p.dp.I.class).zvW();
        // The runs are merged again here because a(textLayer, ...) kept its merged lists local.
        // From here on runs and runLengths stay index-aligned.
        com.belvovio.a.c.a.a.f.r.b.a.i[] runsHolder = {null};
        com.belvovio.a.c.a.a.f.r.b.a.i[] runLengthsHolder = {null};
        a(textSource, runsHolder, runLengthsHolder);
        com.belvovio.a.c.a.a.f.r.b.a.i runs = runsHolder[0];
        com.belvovio.a.c.a.a.f.r.b.a.i runLengths = runLengthsHolder[0];
        com.belvovio.a.c.a.a.f.r.b.a.i lineLengths = textSource.zxh();
        com.belvovio.a.c.a.a.f.r.b.a.i fontSources = textSource.ztA();
        com.belvovio.a.c.a.a.f.p.hA.f alignments = new com.belvovio.a.c.a.a.f.p.hA.f();
        com.belvovio.a.c.a.a.f.p.hA.e lineSpacings = new com.belvovio.a.c.a.a.f.p.hA.e();
        float resolution = B.at(SOx.zvJ());
        u textStyle = new u(textSource);
        int totalLength = 0;
        Iterator iterator = runLengths.AsU();
        while (iterator.hasNext()) {
            totalLength += ((Integer) iterator.next()).intValue();
        }
        int paragraphCount = textSource.b();
        // Spacing and alignment are stored by paragraph index but looked up below by line index,
        // so line n takes paragraph n's values; the trimming a(...) pads both lists when it
        // rebuilds the lines.
        for (int paragraphIndex = 0; paragraphIndex < paragraphCount; paragraphIndex++) {
            com.belvovio.a.c.a.a.f.p.dy.d paragraph = textSource.dEQ(paragraphIndex);
            lineSpacings.e(paragraphIndex, (float) paragraph.p());
            alignments.b(paragraphIndex, B.a(paragraph.a()));
        }
        String fullText = textSource.a();
        // Changed text is taken from SOx.bNJ(); when the runs cover more characters than it,
        // trailing runs and lines are cut back so their totals no longer exceed its length.
        if (isTextChanged) {
            fullText = SOx.bNJ();
            if (totalLength > fullText.length()) {
                a(runLengths, runs, lineLengths, alignments, lineSpacings);
            }
        }
        boolean hasText = false;
        int usedInRun = 0;
        int runIndex = 0;
        int charIndex = 0;
        int skippedLines = 0;
        String[] textHolder = {fullText};
        // SOD.a receives the text in a holder, and the walk below reads textHolder[0] back
        // afterwards instead of fullText.
        SOD.a(runs, runLengths, textHolder);
        String preparedText = textHolder[0];
        int count = lineLengths.size();
        int extraLines = 0;
        // Each line takes lineLength characters from consecutive runs; runIndex, usedInRun and
        // charIndex carry over between lines, so a run may span several lines.
        for (int lineIndex = 0; lineIndex < count; lineIndex++) {
            int consumed = 0;
            int lineLength = (Integer) lineLengths.get_Item(lineIndex);
            while (consumed < lineLength) {
                com.belvovio.a.c.a.a.f.p.dy.e textGlyphs = (com.belvovio.a.c.a.a.f.p.dy.e) runs.get_Item(runIndex);
                com.belvovio.a.c.a.a.f.p.dl.e fontAndOffset = a(fontSources, textGlyphs, resolution);
                aH font = (aH) fontAndOffset.zuR();
                float baselineOffset = (Float) fontAndOffset.zuS();
                int runLength = (Integer) runLengths.get_Item(runIndex);
                String subText;
                if (consumed + runLength - usedInRun <= lineLength) {
                    subText = aq.b(preparedText, charIndex, runLength - usedInRun);
                    charIndex += runLength - usedInRun;
                    consumed += runLength - usedInRun;
                    runIndex++;
                    usedInRun = 0;
                } else {
                    int remaining = lineLength - consumed;
                    subText = aq.b(preparedText, charIndex, remaining);
                    charIndex += remaining;
                    consumed += remaining;
                    usedInRun += remaining;
                }
                // A chunk spanning the whole line that passes aq.b after aq.c is laid out as an
                // empty line: before any text it goes to SOA and counts in skippedLines; later it
                // goes to SOz with its number shifted by skips and wraps. continue leaves the
                // inner loop because consumed has reached lineLength.
                if (aq.b(aq.c(subText, B.a())) && lineLength == subText.length()) {
                    if (hasText) {
                        a(textGlyphs, font, lineIndex - skippedLines + extraLines, lineSpacings.a(lineIndex),
                                alignments.a(lineIndex), resolution, false);
                        continue;
                    }
                    a(textGlyphs, font, lineIndex + extraLines, lineSpacings.a(lineIndex),
                            alignments.a(lineIndex), resolution, true);
                    skippedLines++;
                    continue;
                }
                // extraLines gains the number of wrapped parts minus one, so a chunk split over
                // three lines shifts every later line number by two. Chunks failing both tests add
                // nothing. For the indent argument, font size 12 with h() of 500 gives T.g(6.0).
                if (!aq.b(aq.e(subText, B.a()))) {
                    hasText = true;
                    extraLines += a(aq.e(aq.e(subText, B.a()), B.a()), lineIndex - skippedLines + extraLines, font,
                            textGlyphs.zxg(), textGlyphs.g() ? 1 : 2,
                            T.g(Double.valueOf(font.getSize() * textGlyphs.h() / 1000.0)),
                            T.g(Double.valueOf(font.getSize() * textGlyphs.f() / 1000.0)), textGlyphs.c() ? 0 : 1,
                            com.belvovio.a.c.a.a.f.p.lD.c.wn(textGlyphs.d() * resolution),
                            lineSpacings.a(lineIndex), T.g(Float.valueOf(baselineOffset)),
                            alignments.a(lineIndex), textStyle) - 1;
                }
            }
        }
    }

    /**
     * The offset takes its q() or r() adjustment from the font size before that size is scaled;
     * e.g. size 20, e() 0, resolution 1 and zuN() 0.3 give offset 6, then the size becomes 20
     * times zuM().
     */
    private com.belvovio.a.c.a.a.f.p.dl.e<aH, Float> a(
            com.belvovio.a.c.a.a.f.r.b.a.i<com.belvovio.a.c.a.a.f.p.dy.c> fontSources,
            com.belvovio.a.c.a.a.f.p.dy.e glyphsSource, float resolution) {
        aH font = a(new aH(fontSources.get_Item(glyphsSource.a()).a(), (float) glyphsSource.b(), glyphsSource.t()),
                resolution);
        float offset = (float) glyphsSource.e() * resolution;
        if (glyphsSource.q()) {
            offset += font.getSize() * SOD.zuN();
            font = new aH(font.getName(), font.getSize() * SOD.zuM(), font.getStyle(), font.getUnit());
        } else if (glyphsSource.r()) {
            offset -= font.getSize() * SOD.zuP();
            font = new aH(font.getName(), font.getSize() * SOD.zuO(), font.getStyle(), font.getUnit());
        }

        // The direct cast relies on this method being reached only through c(boolean), which b()
        // calls after obtaining a non-null dp.I from the same zvM(). The text-changed check is
        // redone for each run; when it holds and zvX() is set, the layer font's size replaces any
        // q() or r() scaling.
        com.belvovio.a.c.a.a.f.p.dp.I textLayer = (com.belvovio.a.c.a.a.f.p.dp.I) SOx.zvM();
        boolean useLayerFontSize = a(textLayer, new boolean[]{false}) && textLayer.zvX();

        if (useLayerFontSize) {
            font = new aH(font.getName(), textLayer.zvI().getSize(), font.getStyle(), font.getUnit());
        }

        return new com.belvovio.a.c.a.a.f.p.dl.e<>(font, offset);
    }

    /**
     * Yields aq.a unless SOy.zud().zCD() passes the lD.c.b test for fe.b, in which case that
     * object's f() is the name.
     */
    private String b() {
        String fontName = aq.a;
        if (SOy.zud() != null
                && com.belvovio.a.c.a.a.f.p.lD.c.b(SOy.zud().zCD(), com.belvovio.a.c.a.a.f.p.fe.b.class)) {
            com.belvovio.a.c.a.a.f.p.fe.b layerResourceBlock = (com.belvovio.a.c.a.a.f.p.fe.b) SOy.zud()
                    .zCD();
            fontName = layerResourceBlock.f();
        }
        return fontName;
    }

    /**
     * The plain path lays out SOx.bNJ() with one font from SOx.zvI() and fixed run settings (1, 0,
     * 0.0, 0, 0, 1.2F, 0), ignoring per-run styles.
     */
    private void c() {
        String inputText = aq.a(aq.d(SOx.bNJ(), B.a()), B.a()[1], B.a()[0]);
        float resolution = B.at(SOx.zvJ());
        aH font = com.belvovio.a.c.a.a.f.p.dp.E.a(SOx.zvI(), SOx.zvI().getSize(), resolution);
        String fontName = b();
        if (!com.belvovio.a.c.a.a.f.p.dp.E.i(font) && !aq.b(fontName)) {
            font = com.belvovio.a.c.a.a.f.p.dp.E.b(font, fontName);
        }

        // Empty lines get a bitmap of width 1 and height xa(font size), all zero because Java
        // fills new int arrays with zeros.
        am emptyLineSize = new am(1, com.belvovio.a.c.a.a.f.p.lD.c.xa(font.getSize()));

        // Taken from zvL().yDu() when zvL() is non-null, else 0; every run and empty line of this
        // path uses it.
        int alignment = SOx.zvL() != null ? SOx.zvL().yDu() : 0;
        String remainingText = aq.a(
                aq.a(inputText, "\r\n", aq.a(new Object[]{Character.valueOf(B.a()[0]), ""})), '\n', B.a()[0]);
        // lineCount is the number of characters the aq.a call with "\r" removes from the length;
        // when aq.c(remainingText, "\r") is false, B.a()[0] is appended and one more line is
        // counted.
        int lineCount = remainingText.length() - aq.a(remainingText, "\r", aq.a).length();
        if (!aq.c(remainingText, "\r")) {
            remainingText = aq.b(remainingText, B.a()[0]);
            lineCount++;
        }
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            // When aq.d returns 0 or more, the line ends before that position and remainingText
            // resumes after it; otherwise the whole remainder is the line.
            int nextLineStart = aq.d(remainingText, B.a()[0]) + 1;
            String text;
            if (nextLineStart > 0) {
                text = aq.b(remainingText, 0, nextLineStart - 1);
                remainingText = aq.b(remainingText, nextLineStart, remainingText.length() - nextLineStart);
            } else {
                text = remainingText;
            }

            if (!aq.b(aq.c(text))) {
                boolean hasNonSpacedPart = aq.c(text, " ");
                String trimmedText = aq.e(text, B.a());
                String[] runs;
                boolean hasSpacedRuns;
                // When aq.i holds for the aq.c form and " ", the line is cut at spaces into
                // separate runs, each laid out by its own call so wrapping can break between them.
                if (aq.i(aq.c(trimmedText), " ")) {
                    runs = aq.a(trimmedText, ' ');
                    hasSpacedRuns = true;
                } else {
                    runs = new String[]{trimmedText};
                    hasSpacedRuns = false;
                }
                int runCount = runs.length;
                for (int runIndex = 0; runIndex < runCount; runIndex++) {
                    String run = runs[runIndex];
                    if (aq.b(run)) {
                        continue;
                    }

                    com.belvovio.a.c.a.a.f.p.dp.I textLayer = com.belvovio.a.c.a.a.f.p.lD.c.a(SOx.zvM(),
                            com.belvovio.a.c.a.a.f.p.dp.I.class);
                    // Without a dp.I layer the method returns at once, so neither this line nor
                    // any later one is laid out.
                    if (textLayer == null) {
                        return;
                    }

                    // The layer's first style entry gets the layer font size through a(...) and is
                    // wrapped in t, which a(String, ...) accepts as its u parameter.
                    com.belvovio.a.c.a.a.f.p.dy.e run2 = textLayer.zvW().dER(0);
                    run2.a(textLayer.zvI().getSize());
                    t textStyle = new t(run2);
                    // A space is re-attached to every part but the last; the last part gets one
                    // too when aq.c(text, " ") was true. Example: "a" and "b" become "a " and "b",
                    // or "a " and "b " when that test held.
                    boolean includeSpaceInLastRun = hasSpacedRuns
                            && (runIndex != runCount - 1 || hasNonSpacedPart);
                    a(aq.a(new String[]{run, includeSpaceInLastRun ? " " : aq.a}), lineIndex, font, SOx.ziA(),
                            1, 0, 0.0, 0, 0, 1.2F, 0, alignment, textStyle);
                }
            } else {
                // Empty lines skip measuring: the "\r" run gets the font's G.e.d value as baseline
                // and the zero-filled emptyLineSize bitmap, and SOz.a receives true instead of the
                // false used for text runs.
                w emptyLine = new w("\r", lineIndex, font, SOx.ziA(), 1, 0, 0.0, 0, 0, 1.2F, 0, alignment);
                emptyLine.dEF(T.g(Float.valueOf(com.belvovio.a.c.a.a.f.p.G.e.d(font))));
                emptyLine.gh(new int[emptyLineSize.getWidth() * emptyLineSize.getHeight()]);
                emptyLine.dEG(emptyLineSize.getWidth());
                emptyLine.dEH(emptyLineSize.getHeight());
                SOz.a(emptyLine, true);
            }
        }
    }

    // Shortens the runs and lines so that they cover no more than the current text.
    private void a(com.belvovio.a.c.a.a.f.r.b.a.i<Integer> runLengths,
            com.belvovio.a.c.a.a.f.r.b.a.i<com.belvovio.a.c.a.a.f.p.dy.e> runs,
            com.belvovio.a.c.a.a.f.r.b.a.i<Integer> lineLengths, com.belvovio.a.c.a.a.f.p.hA.f alignments,
            com.belvovio.a.c.a.a.f.p.hA.e lineSpacings) {
        int totalLength = 0;
        Iterator iterator = runLengths.AsU();
        while (iterator.hasNext()) {
            totalLength += ((Integer) iterator.next()).intValue();
        }
        String text = SOx.bNJ();
        // excess is how far the runs overrun SOx.bNJ(). Whole trailing runs are dropped while they
        // fit in it, then the last one is shortened. Example: lengths [5, 3, 4], text length 7,
        // excess 5: the 4 is dropped (1 left), the 3 becomes 2, giving [5, 2].
        int excess = totalLength - text.length();
        int count = excess;
        while (count > 0) {
            int lastLength = runLengths.get_Item(runLengths.size() - 1).intValue();
            if (lastLength <= count) {
                runs.removeAt(runLengths.size() - 1);
                runLengths.removeAt(runLengths.size() - 1);
                count -= lastLength;
                continue;
            }
            runLengths.set_Item(runLengths.size() - 1, runLengths.get_Item(runLengths.size() - 1).intValue() - count);
            count = 0;
        }

        // The same cut is applied to the lines, removing each dropped line's alignment and spacing
        // entry so the three lists stay aligned.
        int count2 = excess;
        while (count2 > 0) {
            int lastLength = lineLengths.get_Item(lineLengths.size() - 1).intValue();
            if (lastLength <= count2) {
                alignments.d(lineLengths.size() - 1);
                lineSpacings.c(lineLengths.size() - 1);
                lineLengths.removeAt(lineLengths.size() - 1);
                count2 -= lastLength;
                continue;
            }
            lineLengths.set_Item(lineLengths.size() - 1,
                    lineLengths.get_Item(lineLengths.size() - 1).intValue() - count2);
            count2 = 0;
        }

        // The line count is recomputed from the text; only when it disagrees with the trimmed
        // lineLengths are the lengths rebuilt by cutting the text at each B.a()[0].
        String lines = aq.a(aq.a(text, '\n', B.a()[0]), B.a()[1], B.a()[0]);
        int lineCount = lines.length() - aq.a(lines, "\r", aq.a).length();
        boolean terminatorAppended = false;
        if (!aq.c(lines, "\r")) {
            lines = aq.b(lines, B.a()[0]);
            lineCount++;
            terminatorAppended = true;
        }

        if (lineCount != lineLengths.size()) {
            lineLengths.clear();
            int lineIndex = 0;
            while (lineIndex < lineCount) {
                // hF.t.d gets the position after the first mark and the remaining length; a cut
                // that is not positive or takes all that remains ends the scan. If a mark was
                // appended above, the last length gives back that one character.
                int lineLength = com.belvovio.a.c.a.a.f.p.hF.t.d(aq.d(lines, B.a()[0]) + 1, lines.length());
                if (lineLength > 0) {
                    lineLengths.addItem(lineLength);
                }

                if (lineLength > 0 && lineLength != lines.length()) {
                    lines = aq.b(lines, lineLength, lines.length() - lineLength);
                    lineIndex++;
                    continue;
                }

                if (terminatorAppended) {
                    lineLengths.set_Item(lineLengths.size() - 1,
                            lineLengths.get_Item(lineLengths.size() - 1).intValue() - 1);
                }

                break;
            }

            // Rebuilt lines can outnumber the per-paragraph entries, so both lists are padded by
            // repeating their last entry until they match lineLengths.
            while (lineLengths.size() > alignments.a()) {
                alignments.b(alignments.a(), alignments.a(alignments.a() - 1));
            }

            while (lineLengths.size() > lineSpacings.a()) {
                lineSpacings.e(lineSpacings.a(), lineSpacings.a(lineSpacings.a() - 1));
            }
        }
    }

    // Adds an empty line; lines before the first text are kept apart in SOA.
    private void a(com.belvovio.a.c.a.a.f.p.dy.e textInfo, aH font, int actualLineNum, float lineSpacing,
            int alignment, float fontSizeScale, boolean isLeadingLine) {
        // Uses the same derived values c(boolean) passes for text, except with float division and
        // an offset of e() times the given scale; baseline and height come from G.e.d and G.e.e of
        // the font.
        w line = new w("\r", actualLineNum, font, textInfo.zxg(), textInfo.g() ? 1 : 2,
                T.g(Float.valueOf(font.getSize() * textInfo.h() / 1000.0F)),
                T.g(Float.valueOf(font.getSize() * textInfo.f() / 1000.0F)), textInfo.c() ? 0 : 1,
                com.belvovio.a.c.a.a.f.p.lD.c.wn(textInfo.d() * fontSizeScale), lineSpacing,
                T.g(Double.valueOf(textInfo.e() * fontSizeScale)), alignment);

        line.dEF(T.g(Float.valueOf(com.belvovio.a.c.a.a.f.p.G.e.d(font))));
        am bounds = new am(1, T.g(Float.valueOf(com.belvovio.a.c.a.a.f.p.G.e.e(font))));
        line.gh(new int[bounds.getWidth() * bounds.getHeight()]);
        line.dEG(bounds.getWidth());
        line.dEH(bounds.getHeight());

        // Leading lines stay out of SOz so they add no line to the layout; only their heights are
        // summed later.
        if (isLeadingLine) {
            SOA.addItem(line);
        } else {
            SOz.a(line, true);
        }
    }

    private int a(String text, int lineNum, aH font, av color, int horizontalAlign, int lineIndent,
            double fontSizeRel, int fontVertAlign, int alignIndent, float lineInterval, int paragraphSpacing,
            int alignment, u textStyle) {
        // Only horizontalAlign 2 keeps lineIndent; 0, 1 and any other value leave the indent at 0.
        // c(boolean) passes 1 or 2 depending on g(), and c() always passes 1.
        int adjustedIndent = 0;
        switch (horizontalAlign) {
            case 0:
            case 1:
                adjustedIndent = 0;
                break;
            case 2:
                adjustedIndent = lineIndent;
                break;
            default:
                break;
        }

        w row = new w(text, lineNum, font, color, horizontalAlign, adjustedIndent, fontSizeRel, fontVertAlign,
                alignIndent, lineInterval, paragraphSpacing, alignment);
        return a(row, textStyle);
    }

    private int a(w run, u textStyle) {
        // Returns the number of sub-runs so c(boolean) can count wrapped lines; each sub-run
        // enters SOz with false, while empty lines use true.
        com.belvovio.a.c.a.a.f.r.b.a.i subRuns = a(run, textStyle, a(run));

        for (int subRunIndex = 0; subRunIndex < subRuns.size(); subRunIndex++) {
            w row = (w) subRuns.get_Item(subRunIndex);
            SOz.a(row, false);
        }

        return subRuns.size();
    }

    private ae zuK() {
        int left = Integer.MAX_VALUE;
        // With no dp.I layer the result comes straight from SOx, with y() first and x() second.
        // Otherwise left is folded through hF.t.d from Integer.MAX_VALUE over each paragraph's
        // candidate: 0 gives y(), 2 adds the spare width, 1 half of it. Example: y() 10, width
        // 200, SOB width 120 give 10, 90 and 50. With no paragraphs, or only other values, left
        // stays Integer.MAX_VALUE.
        com.belvovio.a.c.a.a.f.p.dp.I textLayer = com.belvovio.a.c.a.a.f.p.lD.c.a(SOx.zvM(),
                com.belvovio.a.c.a.a.f.p.dp.I.class);
        if (textLayer == null) {
            return new ae(SOx.y(), SOx.x(), SOx.getWidth(), SOx.getHeight());
        }

        com.belvovio.a.c.a.a.f.p.dy.f textSource = textLayer.zvW();
        int paragraphCount = textSource.b();
        for (int paragraphIndex = 0; paragraphIndex < paragraphCount; paragraphIndex++) {
            int txtAlign = B.a(textSource.dEQ(paragraphIndex).a());
            if (txtAlign == 0) {
                left = com.belvovio.a.c.a.a.f.p.hF.t.d(left, SOx.y());
            } else if (txtAlign == 2) {
                left = com.belvovio.a.c.a.a.f.p.hF.t.d(left, SOx.y() + (SOx.getWidth() - SOB.getWidth()));
            } else if (txtAlign == 1) {
                left = com.belvovio.a.c.a.a.f.p.hF.t.d(left, SOx.y() + (SOx.getWidth() - SOB.getWidth()) / 2);
            }
        }

        return new ae(left, SOx.x(), SOB.getWidth(), SOB.getHeight());
    }

    private ae a(w run) {
        int lineIndex = SOz.zxk();
        int boundsWidth = zuK().getWidth();
        ae prevRunsRect;
        if (lineIndex > 0) {
            i prevLine = SOz.dES(lineIndex - 1);
            com.belvovio.a.c.a.a.f.r.b.a.i prevLineRuns = prevLine.yGH();
            w prevLineLastRun = (w) prevLineRuns.get_Item(prevLineRuns.size() - 1);
            if (lineIndex - 1 >= run.zus()) {
                prevRunsRect = new ae(com.belvovio.a.c.a.a.f.p.lD.c.wn(prevLine.h() + prevLineLastRun.zuw()), 0,
                        prevLine.ztR(), 1);
            } else {
                prevRunsRect = new ae(0, 0, boundsWidth, 1);
            }
        } else {
            prevRunsRect = new ae(0, 0, boundsWidth, 1);
        }
        return prevRunsRect;
    }

    private static com.belvovio.a.c.a.a.f.p.dl.e<com.belvovio.a.c.a.a.f.r.b.a.i<v>, ae> a(w run,
            float fontScale, int firstLineIndent, a_2 measurer) {
        // Walks the text through a(int, w, a_2), collecting one v per character, and returns them
        // with an ae spanning minX to maxX, top folded through hF.t.b and the tallest non-space
        // height. Empty text gives an empty list, width wn(0) and xJ(0).
        String text = run.zur();
        com.belvovio.a.c.a.a.f.r.b.a.i<v> glyphs = new com.belvovio.a.c.a.a.f.r.b.a.i<>();
        v previous = null;
        int top = 0;
        int height = 0;
        int length = text.length();
        double position = 0.0;
        double maxX = 0.0;
        double minX = 0.0;
        for (int charIndex = 0; charIndex < length; charIndex++) {
            v metrics = a(charIndex, run, measurer);

            if (metrics.zuk().aOW() != -1) {
                top = com.belvovio.a.c.a.a.f.p.hF.t.b(top, metrics.zuk().aOW());
            }

            if (height < metrics.zuk().getHeight() && !" ".equals(metrics.zul())) {
                height = metrics.zuk().getHeight();
            }

            // With fontScale above 1 each glyph after the first is pulled left by the previous
            // width times fontScale minus 1; width 10 at scale 1.5 shifts by 5. The first glyph
            // instead takes firstLineIndent, which above scale 1 may drop to -xa(width * (scale -
            // 1)); the change stays local to this call.
            if (previous != null && fontScale > 1.0F) {
                metrics.xH(metrics.zuo() - (int) (previous.zuk().getWidth() * (fontScale - 1.0F)));
            } else if (previous == null && firstLineIndent != 0) {
                if (fontScale > 1.0F) {
                    int scaledShift = -com.belvovio.a.c.a.a.f.p.lD.c.xa(
                            metrics.zuk().getWidth() * (fontScale - 1.0F));
                    if (scaledShift < firstLineIndent) {
                        firstLineIndent = scaledShift;
                    }
                }
                metrics.xH(metrics.zuo() + firstLineIndent);
            }

            // position adds zum() plus zuo() per glyph; maxX and minX keep the furthest right end
            // and leftmost glyph start, so negative offsets widen the result. The first glyph's
            // zuo() goes to the run through xI, the final position through xJ.
            if (charIndex == 0) {
                run.xI(metrics.zuo());
                position = metrics.zum() + metrics.zuo();
                maxX = metrics.zum();
                minX = 0.0;
            } else {
                position += metrics.zum() + metrics.zuo();
                if (maxX < position) {
                    maxX = position;
                }
                double glyphStart = position - metrics.zum();
                if (glyphStart < minX) {
                    minX = glyphStart;
                }
            }

            glyphs.addItem(metrics);
            previous = metrics;
        }

        int width = com.belvovio.a.c.a.a.f.p.lD.c.wn(maxX - minX);
        run.xJ(position);
        return new com.belvovio.a.c.a.a.f.p.dl.e<>(glyphs,
                new ae(com.belvovio.a.c.a.a.f.p.lD.c.wn(minX), top, width, height));
    }

    private com.belvovio.a.c.a.a.f.r.b.a.i<w> a(w run, u textStyle, ae prevRunsRect) {
        // The run is walked twice: first with x.b's blank arrays, to get glyph metrics that j
        // splits by contentBounds.yBd() and prevRunsRect's start, then once per part with x.a
        // drawing the characters. Text that aq.c and aq.b mark as blank stays one part.
        float fontMaxSizeScale = B.b(run);
        int firstLineIndent = SOz.c(run);

        // measures only, without drawing the glyphs
        com.belvovio.a.c.a.a.f.p.dl.e runGlyphsLineBoundsInfo = a(run, fontMaxSizeScale, firstLineIndent,
                new a_2() {
                    @Override
                    public com.belvovio.a.c.a.a.f.p.dl.e<int[], ae> c(String text, aH font, av color, an size) {
                        return x.b(text, font, color, size);
                    }
                });

        j runSplitter = new j((List) runGlyphsLineBoundsInfo.zuR(), textStyle);
        ae contentBounds = zuK();
        com.belvovio.a.c.a.a.f.r.b.a.i runSplitsGlyphRuns;
        if (!aq.b(aq.c(run.zur()))) {
            runSplitsGlyphRuns = runSplitter.a(contentBounds.yBd(), prevRunsRect.aOV());
        } else {
            runSplitsGlyphRuns = new com.belvovio.a.c.a.a.f.r.b.a.i<>();
            runSplitsGlyphRuns.addItem(runGlyphsLineBoundsInfo.zuR());
        }

        int textOffset = 0;
        int baseline = T.g(Float.valueOf(com.belvovio.a.c.a.a.f.p.G.e.d(run.zut())));
        int extraIndent = 0;
        com.belvovio.a.c.a.a.f.r.b.a.i runs = new com.belvovio.a.c.a.a.f.r.b.a.i<>();
        for (int part = 0; part < runSplitsGlyphRuns.size(); part++) {
            // A part's glyph count equals its character count, since the measuring pass adds one
            // glyph per character, so textOffset walks run.zur() part by part.
            int partLength = ((com.belvovio.a.c.a.a.f.r.b.a.i) runSplitsGlyphRuns.get_Item(part)).size();
            String currentRunText = aq.b(run.zur(), textOffset, partLength);
            // When prevRunsRect starts at 0 and aq.d yields a shorter non-empty text, the
            // difference is cut from the part's front; a 4-character part whose aq.d form has 2
            // characters keeps its last 2. The test uses prevRunsRect for every part of the run.
            if (!aq.e(currentRunText, aq.d(currentRunText)) && prevRunsRect.aOV() == 0
                    && aq.d(currentRunText).length() > 0) {
                extraIndent = currentRunText.length() - aq.d(currentRunText).length();
                currentRunText = aq.b(run.zur(), textOffset + extraIndent, partLength - extraIndent);
            }

            String finalCurrentRunText = currentRunText;
            // Part k goes to line zus() plus k, so every part after the first opens a new line
            // number.
            w subRun = new w(run, run.zus() + part, finalCurrentRunText);
            textOffset += partLength;
            extraIndent = 0;
            runs.addItem(subRun);

            // An empty part stays in the list with no bitmap, baseline or size set.
            if (!aq.b(finalCurrentRunText)) {
                com.belvovio.a.c.a.a.f.p.dl.e rendered = a(subRun, fontMaxSizeScale, firstLineIndent,
                        new a_2() {
                            @Override
                            public com.belvovio.a.c.a.a.f.p.dl.e<int[], ae> c(String text, aH font, av color,
                                    an size) {
                                return x.a(text, font, color, size);
                            }
                        });

                com.belvovio.a.c.a.a.f.r.b.a.i renderedGlyphs = (com.belvovio.a.c.a.a.f.r.b.a.i) rendered.zuR();
                subRun.m(renderedGlyphs);

                ae runBounds = (ae) rendered.zuS();
                int[] runBitmap = new int[runBounds.getHeight() * runBounds.getWidth()];
                ae runRect = new ae(0, 0, runBounds.getWidth(), runBounds.getHeight());
                double glyphX = runBounds.aOV();
                int vAlignPos = 0;

                // Glyphs are placed from runBounds.aOV(): a positive zun() and, after the first
                // glyph, zuo() move glyphX forward before the glyph is blended at its aOW() top,
                // then its width moves it on. The final glyphX goes to the sub-run through xK.
                for (int glyphIndex = 0; glyphIndex < renderedGlyphs.size(); glyphIndex++) {
                    v glyph = (v) renderedGlyphs.get_Item(glyphIndex);
                    if (glyph.zun() > 0.0) {
                        glyphX += glyph.zun();
                    }
                    if (glyphIndex > 0) {
                        glyphX += glyph.zuo();
                    }
                    vAlignPos = com.belvovio.a.c.a.a.f.p.lD.c.wn(
                            com.belvovio.a.c.a.a.f.p.hF.t.c(glyph.zup() - baseline, vAlignPos));
                    ae glyphBounds = new ae(com.belvovio.a.c.a.a.f.p.lD.c.wn(glyphX), glyph.zuk().aOW(),
                            glyph.zuk().getWidth(), glyph.zuk().getHeight());

                    ae blendingRect = ae.a(runRect, glyphBounds);

                    int[][] bitmapHolder = {runBitmap};
                    a(bitmapHolder, runRect, glyph.zuj(), glyphBounds, blendingRect);
                    runBitmap = bitmapHolder[0];

                    glyphX += (double) glyph.zuk().getWidth();
                }

                subRun.dEF(baseline);
                subRun.gh(runBitmap);
                subRun.dEG(runBounds.getWidth());
                subRun.dEH(runBounds.getHeight());
                subRun.xK(glyphX);
            }
        }

        return runs;
    }

    // First row that holds a set pixel.
    private static int b(int[] bitmap, ae pixelsRect) {
        int pixelsHeight = pixelsRect.getHeight();
        int pixelsWidth = pixelsRect.getWidth();
        for (int row = 0; row < pixelsHeight; row++) {
            for (int col = 0; col < pixelsWidth; col++) {
                if (bitmap[col + row * pixelsWidth] != 0) {
                    return row;
                }
            }
        }
        // A bitmap with no set pixel returns the full height, so b(i) crops such a line to zero
        // height.
        return pixelsHeight;
    }

    // First column that holds a set pixel.
    private static int c(int[] bitmap, ae pixelsRect) {
        int pixelsWidth = pixelsRect.getWidth();
        int pixelsHeight = pixelsRect.getHeight();
        // Scans column by column; a blank bitmap returns the full width, so together with b(...)
        // the crop in b(i) becomes zero by zero.
        for (int col = 0; col < pixelsWidth; col++) {
            for (int row = 0; row < pixelsHeight; row++) {
                if (bitmap[col + row * pixelsWidth] != 0) {
                    return col;
                }
            }
        }
        return pixelsWidth;
    }

    private static v a(int charIndex, w run, a_2 measurer) {
        String charInfo = Q.t(run.zur().charAt(charIndex));
        aH fontInfo = run.zut();
        av color = run.zuu();
        an charSize = new an();
        // A tab is measured as four spaces, but the measurer still receives the tab itself.
        if ("\t".equals(charInfo)) {
            aJ.a(fontInfo, "    ").c(charSize);
        } else {
            aJ.a(fontInfo, charInfo).c(charSize);
        }
        com.belvovio.a.c.a.a.f.p.dl.e<int[], ae> renderInfo = measurer.c(charInfo, fontInfo, color, charSize);

        double spacing = run.zuw();
        // Each character after the first adds the run's zuw() spacing to zuv(); a negative leftX
        // is also passed on separately, 0 otherwise.
        double leftX = run.zuv() + (charIndex > 0 ? spacing : 0.0);
        float charWidth = charSize.getWidth() - com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getWidth());
        return new v(charInfo, renderInfo.zuR(), renderInfo.zuS(), leftX, leftX < 0.0 ? leftX : 0.0, run.zuA(),
                charSize.getHeight(), charWidth);
    }

    private static com.belvovio.a.c.a.a.f.p.dl.e<int[], ae> a(String charInfo, aH fontInfo, av color,
            an charSize) {
        // Characters whose xa width or height is 0 or less are not drawn; an empty array with that
        // size is returned, so composition sees a zero-sized glyph.
        if (com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getWidth()) <= 0
                || com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getHeight()) <= 0) {
            return new com.belvovio.a.c.a.a.f.p.dl.e<>(new int[0],
                    new ae(0, 0, com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getWidth()),
                            com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getHeight())));
        }

        com.belvovio.a.c.a.a.f.p.cm.f image = null;

        // The image lives only for this call and is disposed in finally, whether drawing succeeds
        // or throws. The region read starts at 0, 0 and takes B.a(image)'s width and height.
        try {
            image = new com.belvovio.a.c.a.a.f.p.cm.f(null,
                    com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getWidth()),
                    com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getHeight()));
            aJ graphics = new aJ(image);
            graphics.beginUpdate();
            graphics.m(SOw);
            graphics.a(charInfo, fontInfo, new com.belvovio.a.c.a.a.f.a.h(color), 0.0F, 0.0F);
            graphics.endUpdate();
            ae rect = B.a(image);
            ae bitmapData = new ae(0, 0, rect.getWidth(), rect.getHeight());
            int[] bmp = image.d(bitmapData);
            return new com.belvovio.a.c.a.a.f.p.dl.e<>(bmp, bitmapData);
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    private static com.belvovio.a.c.a.a.f.p.dl.e<int[], ae> b(String charInfo, aH fontInfo, av color,
            an charSize) {
        // Draws nothing and returns a zero-filled array with the xa-sized ae for the measuring
        // pass; the array length is xa of the product, not the product of the two xa values.
        return new com.belvovio.a.c.a.a.f.p.dl.e<>(
                new int[com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getWidth() * charSize.getHeight())],
                new ae(0, 0, com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getWidth()),
                        com.belvovio.a.c.a.a.f.p.lD.c.xa(charSize.getHeight())));
    }

    private void a(am[] totalBounds, int[] yLineOffset, int[] totalHeight) {
        // Fills three holders: totalHeight[0] sums the SOA lines, each after the first adding a
        // gap from the previous line's zuz(), zuF() and zuB(); then e() and a(0) tidy SOz, and
        // every line's values are settled before totalBounds[0] gets the widest line and the
        // lowest y.
        yLineOffset[0] = 0;
        totalHeight[0] = 0;

        int leadingCount = SOA.size();
        for (int lineIndex = 0; lineIndex < leadingCount; lineIndex++) {
            w currentLine = SOA.get_Item(lineIndex);
            if (lineIndex == 0) {
                totalHeight[0] += currentLine.zuF();
            } else {
                w prevLine = SOA.get_Item(lineIndex - 1);
                int gap = prevLine.zuz() - (prevLine.zuF() - prevLine.zuB()) - currentLine.zuB();
                totalHeight[0] += gap + currentLine.zuF();
            }
        }

        // Trailing blank lines are dropped before reflow so neither a(0) nor the sizing below
        // counts them.
        e();

        a(0);

        int yPos = 0;
        int maxY = 0;
        int textWidth = 0;
        int lCount = SOz.zxk();

        for (int lineIndex = 0; lineIndex < lCount; lineIndex++) {
            i line = SOz.dES(lineIndex);
            com.belvovio.a.c.a.a.f.r.b.a.i runs = line.yGH();
            if (textWidth < line.h()) {
                textWidth = line.h();
            }
            for (int key = 0; key < runs.size(); key++) {
                w run = (w) runs.get_Item(key);
                // yRunGap is a run's zuF() less its zuB(); when it exceeds the line's f() minus
                // c(), f() is raised by the excess, and runs with non-zero zuA() may raise d() or
                // e() as the formulas require.
                int yRunGap = run.zuF() - run.zuB();
                int hAlignIndent = yRunGap - (line.f() - line.c());
                if (hAlignIndent > 0) {
                    line.d(line.f() + hAlignIndent);
                }
                if (run.zuA() > 0) {
                    int hRunTopIndent = -(line.c() - run.zuA() + yRunGap - run.zuF());
                    if (hRunTopIndent > 0 && line.d() < hRunTopIndent) {
                        line.b(hRunTopIndent);
                    }
                } else if (run.zuA() < 0) {
                    int hRunTopIndent = line.c() + yRunGap - run.zuA() - line.f() + 1;
                    if (hRunTopIndent > 0 && line.e() < hRunTopIndent) {
                        line.c(hRunTopIndent);
                    }
                }
            }

            // Characters beyond aq.e of the last run's text are taken off the end: each removal
            // subtracts the last glyph's zum() from the line (through f) and the run (through xK),
            // and textWidth follows line.h(). If no glyph is left, the run's zuC() also comes off
            // textWidth.
            int trailingSpaces = ((w) runs.get_Item(runs.size() - 1)).zur().length()
                    - aq.e(((w) runs.get_Item(runs.size() - 1)).zur()).length();
            if (trailingSpaces > 0) {
                w run = (w) runs.get_Item(runs.size() - 1);
                com.belvovio.a.c.a.a.f.r.b.a.i glyphs = run.zuI();
                if (glyphs != null) {
                    for (int key = 0; key < trailingSpaces; key++) {
                        int index = glyphs.size() - 1;
                        line.f(line.h() - ((v) glyphs.get_Item(index)).zum());
                        run.xK(run.zuH() - ((v) glyphs.get_Item(index)).zum());
                        textWidth = line.h();
                        glyphs.removeAt(index);
                    }
                    if (glyphs.size() == 0) {
                        textWidth -= T.g(Double.valueOf(run.zuC()));
                    }
                }
            }
            // The line's e() and a() values take d() in only after every run of the line has been
            // seen.
            line.e(line.f() + line.d() + line.e());
            line.a(line.c() + line.d());
            // Later lines get h(...) from i() less the previous line's g() minus c() and less
            // their own c(); yPos moves by g() plus j(), and a step that would leave yPos plus j()
            // below 0 adds the overlap to yLineOffset. The first line sets yLineOffset from d()
            // and starts yPos and maxY at g().
            if (lineIndex > 0) {
                i prevLine = SOz.dES(lineIndex - 1);
                line.h(line.i() - (prevLine.g() - prevLine.c()) - line.c());

                if (yPos + line.j() < 0) {
                    yLineOffset[0] += -(prevLine.g() + line.j());
                }

                yPos += line.g() + line.j();
                if (maxY < yPos) {
                    maxY = yPos;
                }
            } else {
                yLineOffset[0] = line.d();
                maxY = line.g();
                yPos = maxY;
            }
        }
        totalBounds[0] = new am(textWidth, maxY);
    }

    // Removes trailing lines that hold no visible text.
    private void e() {
        // Scanning from the last line back means dET never shifts an index still to be visited;
        // the scan stops at the first line with a run that aq.c and aq.b do not mark blank. If
        // every line is blank, all are removed.
        boolean foundText = false;
        int lCount = SOz.zxk();
        for (int lineIndex = lCount - 1; lineIndex >= 0; lineIndex--) {
            com.belvovio.a.c.a.a.f.r.b.a.i runs = SOz.dES(lineIndex).yGH();
            for (int runIndex = runs.size() - 1; runIndex >= 0; runIndex--) {
                if (!aq.b(aq.c(((w) runs.get_Item(runIndex)).zur()))) {
                    foundText = true;
                    break;
                }
            }
            if (foundText) {
                return;
            }
            SOz.dET(lineIndex);
            lCount--;
        }
    }

    private void a(int startLineIndex) {
        // Reflow needs i set, SOB non-empty and h false. A line wider than SOB has runs counted
        // from its end, adding zuE() widths and the size of negative zuC() offsets, until the rest
        // fits; those runs move on with their line number raised by one.
        boolean textReflowNeeded = i && !SOB.isEmpty() && !h;

        int clientWidth = SOB.getWidth();
        int lCount = SOz.zxk();
        if (textReflowNeeded) {
            for (int lineIndex = startLineIndex; lineIndex < lCount; lineIndex++) {
                i line = SOz.dES(lineIndex);

                int lineWidth = line.h();
                com.belvovio.a.c.a.a.f.r.b.a.i lineRuns = line.yGH();

                if (lineWidth > clientWidth) {
                    int runCount = lineRuns.size();
                    double textWidth = 0.0;
                    // reflow enough sentence words to get in the given width
                    for (int runIndex = runCount - 1; runIndex >= 0; runIndex--) {
                        w run = (w) lineRuns.get_Item(runIndex);
                        textWidth += (double) run.zuE();
                        if (run.zuC() < 0.0) {
                            textWidth -= run.zuC();
                        }
                        // If the fitting point is the first run, nothing moves: a single run wider
                        // than SOB stays where it is.
                        if (lineWidth - textWidth < clientWidth) {
                            if (runIndex > 0) {
                                if (lineIndex < lCount - 1) {
                                    i nextLine = SOz.dES(lineIndex + 1);

                                    // if there is a next line insert the run at the beginning of it
                                    for (; runIndex < runCount; runIndex++) {
                                        w runToInsert = (w) lineRuns.get_Item(lineRuns.size() - 1);
                                        // increase the line number of the run
                                        runToInsert.dEE(runToInsert.zus() + 1);
                                        nextLine.yGH().insertItem(0, runToInsert);
                                        lineRuns.removeItem(runToInsert);
                                    }

                                    // Both lines are rebuilt after the move: m() is called on each
                                    // and its runs are passed to SOz.a(run, false) again.
                                    // Iterators of type r.f are disposed in finally.
                                    SOz.dES(lineIndex).m();
                                    Iterator lineIterator = lineRuns.AsU();
                                    try {
                                        while (lineIterator.hasNext()) {
                                            w run2 = (w) lineIterator.next();
                                            SOz.a(run2, false);
                                        }
                                    } finally {
                                        if (com.belvovio.a.c.a.a.f.p.lD.c.b(lineIterator,
                                                com.belvovio.a.c.a.a.f.r.f.class)) {
                                            ((com.belvovio.a.c.a.a.f.r.f) lineIterator).dispose();
                                        }
                                    }

                                    i fwdLine = SOz.dES(lineIndex + 1);
                                    com.belvovio.a.c.a.a.f.r.b.a.i fwdLineRuns = fwdLine.yGH();
                                    fwdLine.m();
                                    Iterator fwdIterator = fwdLineRuns.AsU();
                                    try {
                                        while (fwdIterator.hasNext()) {
                                            w run2 = (w) fwdIterator.next();
                                            SOz.a(run2, false);
                                        }
                                    } finally {
                                        if (com.belvovio.a.c.a.a.f.p.lD.c.b(fwdIterator,
                                                com.belvovio.a.c.a.a.f.r.f.class)) {
                                            ((com.belvovio.a.c.a.a.f.r.f) fwdIterator).dispose();
                                        }
                                    }
                                } else {
                                    // create new line with runs appended here
                                    int firstMovedIndex = runIndex;
                                    // Removing at firstMovedIndex each time works because each
                                    // removal shifts the next moved run down into that index; each
                                    // run goes to SOz with its raised line number.
                                    for (; runIndex < runCount; runIndex++) {
                                        w run2 = (w) lineRuns.get_Item(firstMovedIndex);
                                        run2.dEE(run2.zus() + 1);
                                        lineRuns.removeItem(run2);
                                        SOz.a(run2, false);
                                    }
                                    line.m();
                                    Iterator lineIterator = lineRuns.AsU();
                                    try {
                                        while (lineIterator.hasNext()) {
                                            w run2 = (w) lineIterator.next();
                                            SOz.a(run2, false);
                                        }
                                    } finally {
                                        if (com.belvovio.a.c.a.a.f.p.lD.c.b(lineIterator,
                                                com.belvovio.a.c.a.a.f.r.f.class)) {
                                            ((com.belvovio.a.c.a.a.f.r.f) lineIterator).dispose();
                                        }
                                    }
                                }

                                // Reflow restarts at this line with a fresh line count, so the
                                // lengthened next line or the new last line is checked as well.
                                a(lineIndex);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private com.belvovio.a.c.a.a.f.p.cm.f zuL() {
        am textSize = new am();
        am[] sizeHolder = {textSize};
        a(sizeHolder, new int[]{0}, new int[]{0});
        sizeHolder[0].c(textSize);
        int yPos = 0;
        // The buffer width is hF.t.b of the text width and SOx's width, or SOB's width when SOB is
        // non-empty, i is set and SOC is not. A zero width or height returns an undrawn image of
        // that size.
        int width = com.belvovio.a.c.a.a.f.p.hF.t.b(textSize.getWidth(), SOx.getWidth());
        int height = textSize.getHeight();
        boolean noClientBounds = SOB.isEmpty();
        if (!noClientBounds && i && !SOC) {
            width = SOB.getWidth();
        }

        if (width != 0 && height != 0) {
            ae localRect = new ae(0, 0, width, height);
            int[] localBitmap = new int[width * height];

            int lCount = SOz.zxk();
            boolean layerBoundsEmpty = SOx.zvH().isEmpty();
            int maxLineWidth = SOx.zvH().getWidth();
            int prevLineIndex = 0;
            // Each line is drawn at yPos after adding j(), and yPos gains g() afterwards. With h
            // set, a line wider than non-empty SOB stops composing. A line wider than zvH()'s
            // width is skipped unless zvH() is empty, in which case it becomes the reference line
            // for h().
            for (int lineIndex = 0; lineIndex < lCount; lineIndex++) {
                i line = SOz.dES(lineIndex);
                int lineWidth = line.h();
                yPos += line.j();
                com.belvovio.a.c.a.a.f.p.dl.e lineRenderingInfo = b(line);
                if (!noClientBounds && h && lineWidth > SOB.getWidth()) {
                    break;
                }
                int lineHAlign = 0;
                if (lineWidth > maxLineWidth) {
                    if (!layerBoundsEmpty) {
                        continue;
                    }
                    prevLineIndex = lineIndex;
                    maxLineWidth = lineWidth;
                }
                int alignment = line.k();
                if (alignment == 1) {
                    lineHAlign = (width - lineWidth) / 2;
                } else if (alignment == 2) {
                    lineHAlign = width - lineWidth;
                }

                ae lineRect = new ae(lineHAlign, yPos, ((ae) lineRenderingInfo.zuS()).getWidth(),
                        ((ae) lineRenderingInfo.zuS()).getHeight());
                ae blendingRect = ae.a(localRect, lineRect);
                int[][] bitmapHolder = {localBitmap};
                a(bitmapHolder, localRect, (int[]) lineRenderingInfo.zuR(), lineRect, blendingRect);
                localBitmap = bitmapHolder[0];

                yPos += line.g();
            }

            com.belvovio.a.c.a.a.f.p.cm.f image = null;
            com.belvovio.a.c.a.a.f.p.dp.F rasterizer = new com.belvovio.a.c.a.a.f.p.dp.F();
            rasterizer.aw(SOx.zvJ());
            // When the dp.F check fails, the buffer is copied into a new image as it is; otherwise
            // it passes through dl.a_2, K and M.a into a dp.w, whose size and pixels replace the
            // buffer's. h() receives whichever size and pixels are used.
            if (!rasterizer.zvO()) {
                com.belvovio.a.c.a.a.f.p.cm.f plainImage = new com.belvovio.a.c.a.a.f.p.cm.f(null, width, height);
                plainImage.d(plainImage.yAX(), localBitmap);
                h(width, height, prevLineIndex, localBitmap);
                return plainImage;
            }

            com.belvovio.a.c.a.a.f.p.dl.a_2 source = new com.belvovio.a.c.a.a.f.p.dl.a_2(
                    new ae(0, 0, width, height));
            source.d(source.yAX(), localBitmap);
            // failed stays true until the image is filled, so an exception after the image was
            // created disposes it; on success the caller gets it undisposed.
            boolean failed = true;
            try {
                com.belvovio.a.c.a.a.f.p.dp.w out = new com.belvovio.a.c.a.a.f.p.dp.w(SOx.zvJ(), width, height);
                com.belvovio.a.c.a.a.f.p.ad.K rasterization = new com.belvovio.a.c.a.a.f.p.ad.K(source, out);
                M.a(source.yAX(), rasterization);

                image = new com.belvovio.a.c.a.a.f.p.cm.f(null, out.zvC().getWidth(), out.zvC().getHeight());
                h(out.zvC().getWidth(), out.zvC().getHeight(), prevLineIndex, out.zvB());
                image.d(out.zvC(), out.zvB());
                failed = false;
            } finally {
                if (failed && image != null) {
                    image.dispose();
                }
            }
            return image;
        }

        return new com.belvovio.a.c.a.a.f.p.cm.f(null, width, height);
    }

    private void a(int[] localBitmap) {
        // Writes channel data only when SOE is set and its mode equals V.yBX() or V.yBY().
        // channelCount is the low 16 bits of SOx.B(); each channel gets a new array of one byte
        // per pixel, and byte cn of f.a(pixel) with 5 channels, or f.b(pixel) otherwise, goes to
        // channel cn.
        int channelCount = SOx.B() & 0xffff;
        com.belvovio.a.c.a.a.f.p.dp.e[] imageData = SOx.zvf();
        if (SOE != null) {
            V colorMode = SOE.yCM();

            byte[] pixelsArgb = new byte[localBitmap.length * 4];
            com.belvovio.a.c.a.a.f.p.gP.d.TJR.b(localBitmap, pixelsArgb);
            boolean cmyk = channelCount == 5;
            if (V.b(colorMode, V.yBX()) || V.b(colorMode, V.yBY())) {
                for (int cn = 0; cn < channelCount; cn++) {
                    imageData[cn].b(new byte[localBitmap.length]);
                }

                for (int p = 0; p < localBitmap.length; p++) {
                    byte[] bytes;
                    if (cmyk) {
                        bytes = com.belvovio.a.c.a.a.f.p.dp.f.a(localBitmap[p]);
                    } else {
                        bytes = com.belvovio.a.c.a.a.f.p.dp.f.b(localBitmap[p]);
                    }

                    for (int cn = 0; cn < channelCount; cn++) {
                        imageData[cn].e()[p] = bytes[cn];
                    }
                }
            }
        }
    }

    private void h(int width, int height, int prevLineIndex, int[] localBitmap) {
        // SOx.e gets y() plus half the spare width for alignment 1, or all of it for 2, judged by
        // the line at prevLineIndex; y() 10, getWidth() 300 and width 200 give 60 or 110. yAX() is
        // read before g and f get y() plus width and x() plus height, so ae.d sees its value
        // before and after those calls.
        switch (SOz.dES(prevLineIndex).k()) {
            case 1:
                SOx.e(SOx.y() + (SOx.getWidth() - width) / 2);
                break;
            case 2:
                SOx.e(SOx.y() + (SOx.getWidth() - width));
                break;
            default:
                break;
        }
        ae previousRasterBounds = SOx.yAX();

        SOx.g(SOx.y() + width);
        SOx.f(SOx.x() + height);

        if (ae.d(SOx.yAX(), previousRasterBounds)) {
            // Raster data is replaced only when yCA() and MR() do not both hold; channel data is
            // written whenever ae.d holds.
            if (!SOx.yCA() || !SOx.MR()) {
                ae newArea = new ae(0, 0, width, height);
                SOx.c(new com.belvovio.a.c.a.a.f.p.cm.c(width, height, SOx.zvn(), SOx.yBi()));
                SOx.d(newArea, localBitmap);
            }
            a(localBitmap);
        }
    }

    private com.belvovio.a.c.a.a.f.p.dl.e<int[], ae> b(i line) {
        zuK();
        // Each run's zuG() bitmap is blended at x from hF.t.c(0.0, x + zuC()) and y at line.c()
        // less zuB() and zuA(), x then advancing by zuD(). A run whose ae fails a() is skipped
        // without advancing x. The crop below starts at the first set row and column: a 100 by 20
        // line with its first set pixel at row 3 and column 5 becomes 95 by 17.
        ae lineRect = new ae(0, 0, line.h(), line.g());
        int[] lineBitmap = new int[line.h() * line.g()];
        com.belvovio.a.c.a.a.f.r.b.a.i runs = line.yGH();
        double x = 0.0;
        int lineYOffset = line.c();
        Iterator localIterator = runs.AsU();
        try {
            while (localIterator.hasNext()) {
                w letter = (w) localIterator.next();
                ae letterSize = new ae(
                        T.g(Double.valueOf(com.belvovio.a.c.a.a.f.p.hF.t.c(0.0, x + letter.zuC()))),
                        lineYOffset - letter.zuB() - letter.zuA(), letter.zuE(), letter.zuF());
                ae blendingRect = ae.a(letterSize, lineRect);
                if (!letterSize.a()) {
                    continue;
                }
                int[][] bitmapHolder = {lineBitmap};
                a(bitmapHolder, lineRect, letter.zuG(), letterSize, blendingRect);
                lineBitmap = bitmapHolder[0];

                x += letter.zuD();
            }
        } finally {
            if (com.belvovio.a.c.a.a.f.p.lD.c.b(localIterator, com.belvovio.a.c.a.a.f.r.f.class)) {
                ((com.belvovio.a.c.a.a.f.r.f) localIterator).dispose();
            }
        }

        int top = b(lineBitmap, lineRect);
        int left = c(lineBitmap, lineRect);

        int[] bmpData = com.belvovio.a.c.a.a.f.p.dl.b.a(lineBitmap, lineRect,
                new ae(left, top, lineRect.getWidth() - left, lineRect.getHeight() - top));

        lineRect.setWidth(lineRect.getWidth() - left);
        lineRect.setHeight(lineRect.getHeight() - top);

        return new com.belvovio.a.c.a.a.f.p.dl.e<>(bmpData, lineRect);
    }

    // Blends the source pixels inside the blending rectangle onto the target bitmap.
    private static void a(int[][] bitmapPtr, ae targetRect, int[] srcBitmap, ae sourceRect, ae blendingRect) {
        int right = blendingRect.aOP();
        int bottom = blendingRect.aOQ();
        int top = blendingRect.aOW();

        // Pixels are written into bitmapPtr[0] itself and the holder is never reassigned, so
        // callers reading it back get the same array.
        int[] pixels = bitmapPtr[0];
        int targetWidth = targetRect.getWidth();
        int blendingY = blendingRect.getY();
        int sourceWidth = sourceRect.getWidth();

        // Columns run from aOV() up to aOP() and rows from aOW() up to aOQ() of the blending ae;
        // each pair is combined by C.w.o with factor 1.0F.
        for (int col = blendingRect.aOV(); col < right; col++) {
            for (int row = top; row < bottom; row++) {
                int targetIndex = col + row * targetWidth;
                // The source pixel is addressed from the source rectangle's corner, with the
                // source width as stride. The blending rectangle must lie inside the target
                // rectangle, whose width is the target stride.
                int sourceIndex = col - sourceRect.getX() + (row - sourceRect.getY()) * sourceWidth;
                pixels[targetIndex] = com.belvovio.a.c.a.a.f.p.C.w.o(pixels[targetIndex], srcBitmap[sourceIndex],
                        1.0F);
            }
        }
    }

    /**
     * Gives the static a(w, float, int, a_2) its per-character pixels: a(w, u, ae) passes one
     * anonymous subclass returning x.b's zero arrays for measuring and one returning x.a's drawn
     * pixels. It is a different type from the dz.a_2 held in SOz.
     */
    private abstract static class a_2 extends com.belvovio.a.c.a.a.f.r.g {

        public abstract com.belvovio.a.c.a.a.f.p.dl.e<int[], ae> c(String charInfo, aH fontInfo, av color,
                an charSize);

    }

}
