/*
 * Turns packed int pixels into two-color runs and writes them as CCITT fax codes through one
 * BitWriter, with the scheme picked by getCompression. Mode 2 codes every row one-dimensionally.
 * Mode 3 writes a 12-bit prefix before each row and can mix 1D and 2D rows. Mode 4 codes every row
 * two-dimensionally against the row above. writeRows accepts slices of any length, and fields such
 * as pixelsWritten, rowPixels, pendingRun and refPosition carry a row that is split across calls.
 * 2D rows go through encodeRowsTwoD, which uses encodeRunLength for pass and vertical codes and
 * writeHorizontalRuns when neither fits, and every run length ends in writeRun.
 */
package com.belvovio.search.internal.vendor.graphics.core.internal.encoder;

import com.belvovio.search.internal.vendor.graphics.core.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.vendor.graphics.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.graphics.core.internal.ccitt.BitWriter;
import com.belvovio.search.internal.vendor.graphics.core.internal.ccitt.CcittCode;
import com.belvovio.search.internal.vendor.graphics.core.internal.ccitt.CcittRuns;
import com.belvovio.search.internal.vendor.graphics.core.internal.faxtables.CcittTables;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.tiff.options.TiffOptions;
import com.belvovio.search.internal.vendor.graphics.core.internal.output.StripSink;
import com.belvovio.search.internal.vendor.graphics.core.internal.pixelconvert2.RasterBase;

/**
 * CCITT Fax pixel encoder implementation.
 */
public class TiffCcittRasterImage extends RasterBase {
    /**
     * Holds the current color and its threshold across rows. It is built in a field initializer,
     * which runs after the super constructor returns. The second argument is whether the
     * photometric option is 0.
     */
    private final CcittRuns runState = new CcittRuns(getWidth(), getOptions().getPhotometric() == 0);
    /**
     * Run lengths of the reference row that 2D coding compares against. In mode 4 it is reset to
     * one full-width run at each strip start; in mode 3 it is rebuilt by the 1D row of each group.
     */
    private int[] previousRuns;
    /**
     * Run lengths of the row being coded, sized width + 1. A row gives at most width runs plus a
     * zero-length first run when the first pixel already differs from the starting color; for
     * example, width 3 where every pixel flips the color gives runs 0,1,1,1.
     */
    private int[] currentRuns;
    /**
     * Next write slot in currentRuns, kept between calls so that a row split across writeRows
     * calls keeps appending.
     */
    private int currentRunIndex;
    /**
     * Read position in previousRuns during 2D coding, or the write slot in previousRuns for 1D
     * rows in mode 3; it is reset to 0 at every row start.
     */
    private int runIndex;
    /**
     * Pixels consumed so far in modes 3 and 4. Its remainders by width and by width * rowsPerStrip
     * locate row and strip starts; mode 2 never updates it.
     */
    private int pixelsWritten;
    private int rowPixels;
    /**
     * Length of the run still open when a call ends, so that the next slice of the same row
     * continues it.
     */
    private int pendingRun;
    /**
     * Position reached in the reference row, cleared to 0 at each row end.
     */
    private int refPosition;
    private BitWriter bitWriter;

    public TiffCcittRasterImage(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void writeRows(final int[] pixels, final Rectangle2 rect, final StripSink sink) {
        // Created on the first call and bound to that call's sink. Later calls keep writing to
        // this BitWriter, whatever sink they pass.
        if (this.bitWriter == null) {
            this.bitWriter = new BitWriter(sink, this.getWidth());
        }

        switch (this.getCompression()) {
            case 4: {
                // Works in slices that end at row boundaries; end is clipped so a short final slice
                // is accepted.
                for (int i = 0, end; i < pixels.length; i = end) {
                    // Each slice stops at the next row end. For example, with width 100,
                    // pixelsWritten 250 and a 500-pixel array at i = 0, end = min(500, 0 + 100 -
                    // 50) = 50, which finishes row 2.
                    end = MathUtil.min(pixels.length, i + this.getWidth() - pixelsWritten % this.getWidth());
                    if (pixelsWritten % this.getWidth() == 0) {
                        this.runIndex = 0;
                    }

                    // every strip starts with an all-white reference row
                    if (pixelsWritten % (getWidth() * getRowsPerStrip()) == 0) {
                        previousRuns = new int[1];
                        previousRuns[0] = getWidth();
                    }

                    // Rows other than the image's last row and the strip's last row record their
                    // runs as the next reference. With rowsPerStrip 8, rows 0 to 6 of each strip
                    // take this branch, while row 7 and the final image row take the else branch.
                    if (pixelsWritten < (getHeight() - 1) * getWidth() && pixelsWritten % (getWidth()
                            * getRowsPerStrip())
                            < getWidth() * (getRowsPerStrip() - 1)) {
                        if (pixelsWritten % this.getWidth() == 0) {
                            // A fresh array per row, because previousRuns is then pointed at it
                            // and must still be read while the following row is coded.
                            currentRuns = new int[this.getWidth() + 1];
                            currentRunIndex = 0;
                        }

                        // One-element arrays let encodeRowsTwoD move the indexes; the new values
                        // are copied back to the fields right after the call.
                        final int[] runIndexRef = new int[]{runIndex};
                        final int[] currentRunRef = new int[]{currentRunIndex};

                        pixelsWritten += encodeRowsTwoD
                                (
                                        pixels,
                                        i,
                                        end,
                                        this.getWidth(),
                                        bitWriter,
                                        previousRuns,
                                        runIndexRef,
                                        currentRuns,
                                        currentRunRef,
                                        false,
                                        false);

                        runIndex = runIndexRef[0];
                        currentRunIndex = currentRunRef[0];
                        previousRuns = currentRuns;
                    } else {
                        // The last row of a strip or of the image records nothing, because the
                        // next strip restarts from a single full-width reference run. It is also
                        // the only mode 4 row that is byte-aligned before its end-of-line.
                        final int[] runIndexRef = new int[]{runIndex};
                        final int[] currentRunRef = new int[]{currentRunIndex};

                        pixelsWritten += encodeRowsTwoD(
                                pixels,
                                i,
                                end,
                                this.getWidth(),
                                bitWriter,
                                previousRuns,
                                runIndexRef,
                                null,
                                currentRunRef,
                                true,
                                true);

                        runIndex = runIndexRef[0];
                        currentRunIndex = currentRunRef[0];
                    }
                }
                break;
            }
            case 2:
                // The whole array goes to encodeRowsOneD, which finds row ends itself through
                // rowPixels. No runs are recorded and pixelsWritten stays unchanged.
                encodeRowsOneD(pixels, 0, pixels.length, this.getWidth(), this.bitWriter, null, 0);
                break;
            case 3: {
                // Bit 0 of the T4 options enables 2D rows in groups of rowsPerStrip rows, each
                // group starting with a 1D row. Bit 2 asks for fill bits before each row prefix.
                // Bit 1 without bit 0 makes the code throw.
                final long t4Options = this.getOptions().getT4Options();
                final boolean alignToByte = (t4Options & 4L) == 4L;
                int rowsToFill = 1;

                if ((t4Options & 1L) == 1L) {
                    rowsToFill = getRowsPerStrip();
                } else if ((t4Options & 2L) == 2L) {
                    throw new NotSupportedException2(
                            "The Uncompressed options are not supported by " + "CCITT codec at the moment.");
                }

                for (int i = 0, end; i < pixels.length; i = end) {
                    end = MathUtil.min(pixels.length, i + this.getWidth() - pixelsWritten % this.getWidth());
                    if (pixelsWritten % this.getWidth() == 0) {
                        if (alignToByte) {
                            // Fill-bit count from the bit position: position 2 mod 8 gives -2 and
                            // so 6 zero bits, position 6 gives 2, and position 4 gives none.
                            final int zeros = bitWriter.getBitPosition() % 8 - 4;
                            CcittCode code = new CcittCode();
                            code.setBits(0);
                            code.setBitLength(zeros < 0 ? zeros + 8 : zeros);
                            bitWriter.writeCode(code);
                        }

                        // Every mode 3 row gets a prefix, and pixelsWritten / width supplies its
                        // row number.
                        this.writeRowPrefix
                                (
                                        bitWriter,
                                        t4Options,
                                        rowsToFill,
                                        pixelsWritten / this.getWidth());

                        this.runIndex = 0;
                    }

                    // With rowsToFill 1, every row lands here and is coded 1D. Otherwise only the
                    // first row of each group is coded 1D, and it records its runs as the
                    // reference for the next row.
                    if (pixelsWritten % (this.getWidth() * rowsToFill) < getWidth()) {
                        // если первая строка
                        if (pixelsWritten % this.getWidth() == 0) {
                            previousRuns = new int[this.getWidth() + 1];
                        }

                        pixelsWritten += encodeRowsOneD(pixels, i, end, this.getWidth(), bitWriter, previousRuns, runIndex);
                    } else if (pixelsWritten % (getWidth() * rowsToFill) < getWidth() * (rowsToFill - 1)) {
                        // Middle rows of a group are coded 2D and recorded, so each one serves as
                        // the reference for the row after it.
                        if (pixelsWritten % this.getWidth() == 0) {
                            currentRuns = new int[this.getWidth() + 1];
                            currentRunIndex = 0;
                        }

                        final int[] runIndexRef = new int[]{runIndex};
                        final int[] currentRunRef = new int[]{currentRunIndex};

                        pixelsWritten += encodeRowsTwoD
                                (
                                        pixels,
                                        i,
                                        end,
                                        this.getWidth(),
                                        bitWriter,
                                        previousRuns,
                                        runIndexRef,
                                        currentRuns,
                                        currentRunRef,
                                        true,
                                        false);

                        runIndex = runIndexRef[0];
                        currentRunIndex = currentRunRef[0];
                        previousRuns = currentRuns;
                    } else {
                        // The group's last row is coded 2D without recording, since the next row
                        // starts a new 1D group.
                        final int[] runIndexRef = new int[]{runIndex};
                        final int[] currentRunRef = new int[]{currentRunIndex};

                        pixelsWritten += encodeRowsTwoD
                                (
                                        pixels,
                                        i,
                                        end,
                                        this.getWidth(),
                                        bitWriter,
                                        previousRuns,
                                        runIndexRef,
                                        null,
                                        currentRunRef,
                                        true,
                                        true);

                        runIndex = runIndexRef[0];
                        currentRunIndex = currentRunRef[0];
                    }
                }
                break;
            }
            default:
                // Any compression value other than 2, 3 or 4 is rejected here.
                throw new ArgumentException2(StringHelper.format("Compression {0} is not supported", this.getCompression()));
        }
    }

    /**
     * Writes pass or vertical codes for a run against the reference row.
     * Returns true when the run has to be written in horizontal mode instead.
     */
    private static boolean encodeRunLength(int limit, int[] runLength, int[] refPos, int[] refRuns, int[] refRunIndex, BitWriter writer) {
        boolean passed = false;
        boolean again = true;
        // limit is where the current run starts and target is where it ends, i.e. where the color
        // changes.
        final int target = limit + runLength[0];

        while (again) {
            again = false;
            // Moves refPos past the next reference run, onto the next color change in the
            // reference row.
            if (refRunIndex[0] < refRuns.length) {
                refPos[0] += refRuns[refRunIndex[0]++];
            }

            // Moving by two runs keeps the parity of refRunIndex, so refPos stays on a change into
            // the same color, since recorded runs alternate colors.
            while (refPos[0] > limit && refRunIndex[0] > 2
                    &&
                    refPos[0] - refRuns[refRunIndex[0] - 1] - refRuns[refRunIndex[0] - 2] > limit) {
                // на два шага влево если возможно и если это не шагнет левее limit
                refPos[0] -= refRuns[refRunIndex[0] - 1] + refRuns[refRunIndex[0] - 2];
                refRunIndex[0] -= 2;
            }

            while (limit > 0 && refPos[0] <= limit && refRunIndex[0] < refRuns.length - 1) {
                // на два шага вправо
                refPos[0] += refRuns[refRunIndex[0]++];
                refPos[0] += refRuns[refRunIndex[0]++];
            }

            // candidate is the change that follows refPos: refPos plus the next reference run.
            int candidate = refPos[0];
            if (refRunIndex[0] < refRuns.length) {
                candidate += refRuns[refRunIndex[0]];
            }

            // Example with reference runs 2,2,4 and a run from 0 to 6: refPos becomes 2 and
            // candidate 4 < 6, so a pass code is written, runLength drops to 2 and limit to 4. The
            // next round reaches refPos 8 and candidate 8, and ends with delta 2 and a vertical
            // code.
            if (candidate < target) {
                // pass-mode
                writer.writeCode(CcittCode.passCode());
                runLength[0] -= candidate - limit;
                limit = candidate;
                refPos[0] = candidate;
                refRunIndex[0]++;

                again = true;
            }
        }

        // Beyond ±3 no vertical code is written: the last advance is undone and true is returned
        // so the caller codes horizontally. For example, an all-white reference {8} with a first
        // run ending at 3 gives delta 5, and refPos goes back to 0.
        final int delta = refPos[0] - target;
        if (delta < -3 || delta > 3) {
            refPos[0] -= refRuns[--refRunIndex[0]];
            passed = true;
        } else {
            // режим вертикального кодирования
            writer.writeCode(CcittCode.verticalCode(delta));
        }

        return passed;
    }

    private static void writeHorizontalRuns(BitWriter writer, CcittRuns runState, int first, int second) {
        // The horizontal code is followed by both runs, tagged with runState's getColor and
        // getNextColor in that order.
        writer.writeCode(CcittCode.horizontalCode());
        writeRun(writer, runState.getColor(), first);
        writeRun(writer, runState.getNextColor(), second);
    }

    /**
     * Encodes the pixels as one-dimensional runs, optionally recording the run lengths.
     * Returns the number of pixels consumed.
     */
    private int encodeRowsOneD(int[] pixels, int offset, int last, int width, BitWriter writer, int[] runs, int runIndex) {
        // threshold is reread after every color toggle and row end. pendingRun and the rowPixels
        // field continue a row that is split across calls.
        int threshold = runState.getThreshold();
        int run = pendingRun;

        for (int x = offset; x < last; x++) {
            final int pixel = pixels[x];
            // weighted luminance (30/59/11) relative to the current color threshold
            int a1 = (pixel >> 16 & 0xff) * 30 + (pixel >> 8 & 0xff) * 59 + (pixel & 0xff) * 11 - threshold;
            // A color change is a weighted sum more than 12750 from the threshold; 12750 is half
            // the 0..25500 range that weights 30+59+11 give for channel values 0..255.
            if (MathUtil.abs(a1) > 12750) {
                // runs is null in mode 2, so nothing is kept there; in mode 3 the finished run is
                // stored before it is written.
                if (runs != null) {
                    runs[runIndex++] = run;
                }

                writeRun(writer, runState.getNextColor(), run);
                runState.toggleColor();
                threshold = runState.getThreshold();
                run = 0;
            }

            run++;
            rowPixels++;
            // Example: width 4 with two pixels of the starting color and then two of the other.
            // The change at the third pixel writes run 2, the row end writes run 2, and runs
            // receives 2,2.
            if (rowPixels == width) {
                if (runs != null) {
                    runs[runIndex++] = run;
                }

                writeRun(writer, runState.getNextColor(), run);
                // Every 1D row is byte-aligned before the writer's end-of-line step, and runState
                // is then restarted for the next row.
                writer.alignToByte();
                writer.endLine();
                runState.nextRow();
                threshold = runState.getThreshold();
                run = 0;
                rowPixels = 0;
            }
        }

        // The advanced index is stored back in the field so that the next slice of the same row
        // appends after it.
        this.runIndex = runIndex;
        pendingRun = run;
        // The whole slice is always reported as consumed.
        return last - offset;
    }

    /**
     * Encodes the pixels two-dimensionally against the reference runs, optionally recording the new runs.
     * Returns the number of pixels consumed.
     */
    private int encodeRowsTwoD
            (
                    final int[] pixels,
                    int offset,
                    final int last,
                    final int width,
                    final BitWriter writer,
                    final int[] refRuns,
                    final int[] refRunIndex,
                    final int[] runs,
                    final int[] runsIndex,
                    final boolean needAlign,
                    final boolean terminate) {
        int threshold = runState.getThreshold();
        int run = pendingRun;
        boolean passed = false;
        // passed marks a run that got no vertical code and waits to be written with the next run
        // as a horizontal pair. runsWritten holds its length, already shortened by any pass codes.
        int runsWritten = 0;

        for (int x = offset; x < last; x++) {
            final int pixel = pixels[x];
            // weighted luminance (30/59/11) relative to the current color threshold
            final int a1 = (pixel >> 16 & 0xff) * 30 + (pixel >> 8 & 0xff) * 59 + (pixel & 0xff) * 11 - threshold;

            if (MathUtil.abs(a1) > 12750) {
                // The full run is recorded before encodeRunLength can shorten it for pass codes.
                if (runs != null) {
                    runs[runsIndex[0]++] = run;
                }

                // Example: against an all-white reference of width 8, a first change at pixel 3
                // gets no vertical code, so runsWritten is 3. At the next change, 3 and the new
                // run go out together in horizontal mode.
                if (passed) {
                    writeHorizontalRuns(writer, runState, runsWritten, run);
                    passed = false;
                } else {
                    final int[] runLength = new int[]{run};
                    final int[] posRef = new int[]{refPosition};
                    // rowPixels minus the run is the run's start position, which is passed as
                    // limit.
                    passed = encodeRunLength(rowPixels - runLength[0], runLength, posRef, refRuns, refRunIndex, writer);
                    run = runLength[0];
                    refPosition = posRef[0];
                    if (passed) {
                        runsWritten = run;
                    }
                }

                runState.toggleColor();
                threshold = runState.getThreshold();
                run = 0;
            }

            run++;
            rowPixels++;
            if (rowPixels == width) {
                if (runs != null) {
                    runs[runsIndex[0]++] = run;
                }

                // At the row end, a pending run pairs with the last run. Otherwise the last run is
                // tried alone; if it also needs horizontal mode, the color is toggled and it goes
                // out paired with a zero-length run.
                if (passed) {
                    writeHorizontalRuns(writer, runState, runsWritten, run);
                    passed = false;
                } else {
                    final int[] pRun = new int[]{run};
                    final int[] refPos = new int[]{refPosition};

                    passed = encodeRunLength(rowPixels - pRun[0], pRun, refPos, refRuns, refRunIndex, writer);
                    run = pRun[0];
                    refPosition = refPos[0];

                    if (passed) {
                        runState.toggleColor();
                        writeHorizontalRuns(writer, runState, run, 0);
                    }
                }

                runState.nextRow();
                threshold = runState.getThreshold();

                // Only rows called with needAlign are byte-aligned before the end-of-line. Mode 4
                // sets it only for the last row of a strip or image, and mode 3 sets it for every
                // 2D row.
                if (needAlign) {
                    writer.alignToByte();
                }

                writer.endLine();
                run = 0;
                rowPixels = 0;
                // refPosition starts over together with run and rowPixels, so the next row is
                // matched from the start of the reference.
                refPosition = 0;
            }
        }

        pendingRun = run;
        return last - offset;
    }

    /**
     * Writes the 12-bit line prefix code; with bit 0 of the T4 options set, one more bit follows
     * that is 1 on every rowsToFill-th row.
     */
    private void writeRowPrefix(final BitWriter writer, final long t4Options, final int rowsToFill, final int rowNumber) {
        // Example: with bit 0 set and rowsToFill 4, row 8 gets bits 3 in 13 bits and row 9 gets
        // bits 2. Without bit 0, every row gets bits 1 in 12 bits.
        CcittCode code = new CcittCode();
        code.setBits(1);
        code.setBitLength(12);

        if ((t4Options & 1L) == 1L) {
            code.setBits(code.getBits() * 2);
            if (rowNumber % rowsToFill == 0) {
                code.setBits(code.getBits() + 1);
            }
            code.setBitLength(code.getBitLength() + 1);
        }

        writer.writeCode(code);
    }

    /**
     * Writes a run length as makeup codes followed by a terminating code of the given color.
     */
    private static void writeRun(final BitWriter writer, final int color, final int length) {
        // Color 0 selects the white table; any other value selects the black table.
        int[] tableCodes = (color == 0) ? CcittTables.whiteTable() : CcittTables.blackTable();
        CcittCode makeupCode = CcittCode.lookup(CcittTables.makeupTable(), 12);
        int remainingLength = length;

        // Makeup entry 12 is written repeatedly while the remaining length still covers its run
        // length.
        while (remainingLength >= makeupCode.getRunLength()) {
            remainingLength -= makeupCode.getRunLength();
            writer.writeCode(makeupCode);
        }

        if (remainingLength >= CcittCode.lookup(CcittTables.makeupTable(), 0).getRunLength()) {
            // The index is the count of whole 64-pixel blocks minus 28; for example, a remaining
            // length of 1900 gives 1900 >> 6 = 29 and index 1.
            CcittCode codeEnd = CcittCode.lookup(CcittTables.makeupTable(), (remainingLength >> 6) - 28);
            writer.writeCode(codeEnd);
            remainingLength -= codeEnd.getRunLength();
        }

        if (remainingLength >= CcittCode.lookup(tableCodes, 64).getRunLength()) {
            // The index is the count of 64-pixel blocks plus 63; for example, a remaining length
            // of 200 gives 3 + 63 = index 66.
            CcittCode codeEnd = CcittCode.lookup(tableCodes, (remainingLength >> 6) + 63);
            writer.writeCode(codeEnd);
            remainingLength -= codeEnd.getRunLength();
        }

        // Whatever is left after the makeup codes indexes the terminating code directly.
        writer.writeCode(CcittCode.lookup(tableCodes, remainingLength));
    }
}
