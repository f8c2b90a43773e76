/*
 * Encodes ARGB pixel rows into CCITT fax bit streams for TIFF compression values 2, 3 and 4,
 * picked by getCompression. readIntRows may be called many times with blocks that start or end
 * mid-row. The image position (pixelsWritten), the column, the open run and any half-written
 * horizontal code are therefore kept in fields between calls. Each pixel is classed by luminance
 * against the color state, and runs of one color are counted. Runs become either one-dimensional
 * run codes, or two-dimensional pass, vertical and horizontal codes measured against the previous
 * row's run lengths. All codes go through one bit writer, created on the first call, that writes
 * to the row sink.
 */
package com.belvovio.search.internal.c.a.i.internal.ccitt;

import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.faxcodec.CcittBitWriter;
import com.belvovio.search.internal.c.a.i.internal.faxcodec.CodeWord;
import com.belvovio.search.internal.c.a.i.internal.faxcodec.ColorState;
import com.belvovio.search.internal.c.a.i.internal.faxtables.FaxTables;
import com.belvovio.search.internal.tiff.codec.AbstractRawDataRenderer;

public class CcittRenderer extends AbstractRawDataRenderer {
    /**
     * Holds the current run color and its luminance. It is built from the width and from whether
     * photometric is 0, toggled at every color change and reset at each row end.
     */
    private final ColorState colorState;
    /**
     * Run lengths of the reference row, alternating colors from the row start; the two-dimensional
     * coder walks it to find color changes.
     */
    private int[] referenceRuns;
    /**
     * Run lengths recorded for the row being coded, later used as the next reference. Sized width
     * + 1: a row of width pixels has at most one run per pixel plus a leading zero-length run.
     */
    private int[] currentRuns;
    /**
     * Index of the next unread entry of referenceRuns. It is reset to 0 at each row start, and
     * encodeOneDimensional sets it to the number of runs it stored.
     */
    private int referenceIndex;
    /**
     * Column in the reference row reached by summing runs up to referenceIndex; zeroed at each row
     * end.
     */
    private int referencePosition;
    private int currentRunCount;
    /**
     * Column within the current row, carried across calls so a row may span several blocks.
     */
    private int column;
    /**
     * Total pixels coded so far; its remainders by width and by group size decide the row start,
     * the end-of-line code and the coding mode.
     */
    private int pixelsWritten;
    /**
     * Length of the run still open when a block ends mid-row.
     */
    private int runLength;
    /**
     * First run of a horizontal code whose second run is not known yet; horizontalPending says
     * such a run is waiting.
     */
    private int firstRun;
    private boolean horizontalPending;
    private CcittBitWriter bitWriter;

    public CcittRenderer(TiffOptions options, int width, int height) {
        super(options, width, height);
        this.colorState = new ColorState(this.getWidth(), this.getOptions().getPhotometric() == 0);
    }

    /**
     * Compression 2 codes every row one-dimensionally with no end-of-line codes. Compression 3
     * writes an end-of-line code before each row and mixes one- and two-dimensional rows in
     * groups. Compression 4 codes every row two-dimensionally, starting each group from an
     * all-white reference. Any other value throws. The bit writer is made from the first call's
     * row sink and reused afterwards.
     */
    @Override
    public void readIntRows(int[] pixels, Rectangle2 area, RowSink rowSink) {
        int width = this.getWidth();
        if (this.bitWriter == null) {
            this.bitWriter = new CcittBitWriter(rowSink, width);
        }

        int[] indexHolder;
        int[] runCountHolder;
        int rowsPerGroup;
        switch(this.getCompression()) {
            case 2:
                // The whole block goes in at once; encodeOneDimensional tracks the column itself,
                // ends rows as they fill and records no runs.
                this.encodeOneDimensional(pixels, 0, pixels.length, width, this.bitWriter, null, 0);
                break;
            case 3:
                // Bit 0 of the T4 options asks for two-dimensional coding, bit 1 for uncompressed
                // mode and bit 2 for fill bits.
                long faxOptions = this.getOptions().getFaxT4Options();
                boolean fillBits = (faxOptions & 4L) == 4L;
                rowsPerGroup = 1;
                // With two-dimensional coding a group spans a strip of rows. Otherwise groups of
                // one row make pixelsWritten % width < width always true, so every row is
                // one-dimensional.
                if ((faxOptions & 1L) == 1L) {
                    rowsPerGroup = this.getRowsPerStrip();
                } else if ((faxOptions & 2L) == 2L) {
                    // Reached only when the two-dimensional bit is clear.
                    throw new NotSupportedException2("The Uncompressed options are not supported by CCITT codec at the moment.");
                }

                for(int start = 0, end; start < pixels.length; start = end) {
                    // Each pass covers at most the rest of the current row, so row starts always
                    // fall at a pass boundary. Example: width 100, 250 pixels already written and
                    // a 300-pixel block give end = min(300, 0 + 100 - 50) = 50, finishing the
                    // half-coded row first.
                    end = MathUtil.min(pixels.length, start + width - this.pixelsWritten % width);
                    if (this.pixelsWritten % width == 0) {
                        // Fill bits in front of the end-of-line code.
                        if (fillBits) {
                            // Example: at bit position 16, 16 % 8 - 4 = -4 is raised to 4 zero
                            // bits, so a 12-bit end-of-line that follows ends at bit 32, on a byte
                            // boundary.
                            int padding = this.bitWriter.getBitPosition() % 8 - 4;
                            if (padding < 0) {
                                padding += 8;
                            }

                            CodeWord fill = new CodeWord();
                            fill.setCode(0);
                            fill.setLength(padding);
                            this.bitWriter.write(fill);
                        }

                        // The row index pixelsWritten / width tells writeEndOfLine whether this
                        // row starts a group; referenceIndex then restarts at the first reference
                        // run.
                        this.writeEndOfLine(this.bitWriter, faxOptions, rowsPerGroup, this.pixelsWritten / width);
                        this.referenceIndex = 0;
                    }

                    // With width 100 and 4 rows per group: pixelsWritten 400 leaves 0 (first row,
                    // one-dimensional), 500 leaves 100 (middle row) and 700 leaves 300 (last row).
                    if (this.pixelsWritten % (width * rowsPerGroup) < width) {
                        // The first row of a group is coded one-dimensionally.
                        if (this.pixelsWritten % width == 0) {
                            // A new array is made only at the row start, because a row split over
                            // blocks keeps adding runs to the same array from referenceIndex.
                            this.referenceRuns = new int[width + 1];
                        }

                        this.pixelsWritten += this.encodeOneDimensional(pixels, start, end, width, this.bitWriter, this.referenceRuns, this.referenceIndex);
                    } else if (this.pixelsWritten % (width * rowsPerGroup) < width * (rowsPerGroup - 1)) {
                        if (this.pixelsWritten % width == 0) {
                            this.currentRuns = new int[width + 1];
                            this.currentRunCount = 0;
                        }

                        // Single-element arrays let the coder advance the reference index and run
                        // count; both are copied back right after.
                        indexHolder = new int[]{this.referenceIndex};
                        runCountHolder = new int[]{this.currentRunCount};
                        this.pixelsWritten += this.encodeTwoDimensional(pixels, start, end, width, this.bitWriter, this.referenceRuns, indexHolder, this.currentRuns, runCountHolder, true);
                        this.referenceIndex = indexHolder[0];
                        this.currentRunCount = runCountHolder[0];
                        // The runs just recorded become the reference for the following row.
                        this.referenceRuns = this.currentRuns;
                    } else {
                        // The last row of a group records no runs, since the next row begins a
                        // group with a one-dimensional row.
                        indexHolder = new int[]{this.referenceIndex};
                        runCountHolder = new int[]{this.currentRunCount};
                        this.pixelsWritten += this.encodeTwoDimensional(pixels, start, end, width, this.bitWriter, this.referenceRuns, indexHolder, null, runCountHolder, true);
                        this.referenceIndex = indexHolder[0];
                        this.currentRunCount = runCountHolder[0];
                    }
                }
                break;
            case 4:
                // Each strip of rows forms one group here.
                rowsPerGroup = this.getRowsPerStrip();
                int groupSize = width * rowsPerGroup;
                int lastRow = this.getHeight() - 1;
                int referencedSize = width * (rowsPerGroup - 1);

                for(int start = 0, end; start < pixels.length; start = end) {
                    if (this.pixelsWritten % width == 0) {
                        this.referenceIndex = 0;
                    }

                    end = MathUtil.min(pixels.length, start + width - this.pixelsWritten % width);
                    // Each group starts against an imaginary all-white reference row.
                    if (this.pixelsWritten % groupSize == 0) {
                        this.referenceRuns = new int[1];
                        this.referenceRuns[0] = width;
                    }

                    // A row records its runs as the next reference unless it is the image's last
                    // row or its group's last row. With 3 rows per group, rows 0 and 1 record and
                    // row 2 does not. Recording rows are coded with alignRows false, the others
                    // with alignRows true.
                    if (this.pixelsWritten < lastRow * width && this.pixelsWritten % groupSize < referencedSize) {
                        if (this.pixelsWritten % width == 0) {
                            this.currentRuns = new int[width + 1];
                            this.currentRunCount = 0;
                        }

                        indexHolder = new int[]{this.referenceIndex};
                        runCountHolder = new int[]{this.currentRunCount};
                        this.pixelsWritten += this.encodeTwoDimensional(pixels, start, end, width, this.bitWriter, this.referenceRuns, indexHolder, this.currentRuns, runCountHolder, false);
                        this.referenceIndex = indexHolder[0];
                        this.currentRunCount = runCountHolder[0];
                        this.referenceRuns = this.currentRuns;
                    } else {
                        indexHolder = new int[]{this.referenceIndex};
                        runCountHolder = new int[]{this.currentRunCount};
                        this.pixelsWritten += this.encodeTwoDimensional(pixels, start, end, width, this.bitWriter, this.referenceRuns, indexHolder, null, runCountHolder, true);
                        this.referenceIndex = indexHolder[0];
                        this.currentRunCount = runCountHolder[0];
                    }
                }
                break;
            default:
                throw new ArgumentException2(StringHelper.format("Compression {0} is not supported", new Object[]{this.getCompression()}));
        }

    }

    // Writes pass codes while possible, then a vertical code; returns true when horizontal mode is needed instead.
    private static boolean tryVerticalMode(int position, int[] runLengthHolder, int[] referencePositionHolder, int[] referenceRuns, int[] referenceIndexHolder, CcittBitWriter writer) {
        boolean needsHorizontal = false;
        // position is where the run began and target is where it ends, the column where the
        // current row changes color.
        int target = position + runLengthHolder[0];
        boolean repeat = true;

        while (repeat) {
            repeat = false;
            // Stepping past one more reference run gives the next reference change to the right.
            if (referenceIndexHolder[0] < referenceRuns.length) {
                referencePositionHolder[0] += referenceRuns[referenceIndexHolder[0]++];
            }

            // Steps back two runs at a time while the change two runs earlier still lies right of
            // position; moving by pairs keeps the color of the change found unchanged.
            while(referencePositionHolder[0] > position && referenceIndexHolder[0] > 2 && referencePositionHolder[0] - referenceRuns[referenceIndexHolder[0] - 1] - referenceRuns[referenceIndexHolder[0] - 2] > position) {
                referencePositionHolder[0] -= referenceRuns[referenceIndexHolder[0] - 1] + referenceRuns[referenceIndexHolder[0] - 2];
                referenceIndexHolder[0] -= 2;
            }

            // Steps forward two runs at a time while the change is at or left of position; at
            // position 0 no step is taken.
            while(position > 0 && referencePositionHolder[0] <= position && referenceIndexHolder[0] < referenceRuns.length - 1) {
                referencePositionHolder[0] += referenceRuns[referenceIndexHolder[0]++];
                referencePositionHolder[0] += referenceRuns[referenceIndexHolder[0]++];
            }

            // nextChange is the reference change one run beyond the one found.
            int nextChange = referencePositionHolder[0];
            if (referenceIndexHolder[0] < referenceRuns.length) {
                nextChange += referenceRuns[referenceIndexHolder[0]];
            }

            // A pass code is written when that later change lies left of target, and coding
            // resumes from there with a shorter run. Example: position 0, run 20 and reference
            // changes at 5 and 9 give one pass, leaving position 9 and run 11.
            if (nextChange < target) {
                writer.write(CodeWord.passMode());
                runLengthHolder[0] -= nextChange - position;
                position = nextChange;
                referencePositionHolder[0] = nextChange;
                ++referenceIndexHolder[0];
                repeat = true;
            }
        }

        // offset is the reference change minus target. Target 10 with a change at 12 gives +2 and
        // a vertical code. A change at 15 gives 5, out of range, so the last reference step is
        // undone and the rest of the run stays in runLengthHolder.
        int offset = referencePositionHolder[0] - target;
        if (offset >= -3 && offset <= 3) {
            writer.write(CodeWord.verticalMode(offset));
        } else {
            --referenceIndexHolder[0];
            referencePositionHolder[0] -= referenceRuns[referenceIndexHolder[0]];
            needsHorizontal = true;
        }

        return needsHorizontal;
    }

    /**
     * The color state has already toggled past the first run, so the first run is written in the
     * opposite color and the second in the current one.
     */
    private static void writeHorizontalMode(CcittBitWriter writer, ColorState colorState, int firstRun, int secondRun) {
        writer.write(CodeWord.horizontalMode());
        writeRun(writer, colorState.getOppositeColor(), firstRun);
        writeRun(writer, colorState.getCurrentColor(), secondRun);
    }

    /**
     * Codes pixels from..to two-dimensionally: each run either completes a pending horizontal code
     * or tries pass and vertical codes against referenceRuns. The open run, first run and pending
     * flag are loaded from fields and stored back, so a later call can continue mid-row.
     * currentRuns is null when the row's runs are not kept. Returns to - from.
     */
    private int encodeTwoDimensional(int[] pixels, int from, int to, int width, CcittBitWriter writer, int[] referenceRuns, int[] referenceIndexHolder, int[] currentRuns, int[] currentRunCountHolder, boolean alignRows) {
        int luminance = this.colorState.getLuminance();
        int run = this.runLength;
        int firstRun = this.firstRun;
        boolean horizontalPending = this.horizontalPending;
        int[] referencePositionHolder = new int[]{0};
        int[] runHolder = new int[]{0};

        for(int index = from; index < to; ++index) {
            int pixel = pixels[index];
            int red = pixel >> 16 & 255;
            int green = pixel >> 8 & 255;
            int blue = pixel & 255;
            // Luminance scaled by 100; more than half the range away from the current color ends the run.
            int difference = red * 30 + green * 59 + blue * 11;
            difference -= luminance;
            difference = MathUtil.abs(difference);
            // Example: if the current color's luminance is 25500, a pixel of (100,100,100) scores
            // 10000; the difference of 15500 is above 12750, so the run ends.
            boolean colorChanged = difference > 12750;
            if (colorChanged) {
                if (currentRuns != null) {
                    currentRuns[currentRunCountHolder[0]++] = run;
                }

                // A run that follows a horizontal code's first run completes that code.
                if (horizontalPending) {
                    writeHorizontalMode(writer, this.colorState, firstRun, run);
                    horizontalPending = false;
                } else {
                    runHolder[0] = run;
                    referencePositionHolder[0] = this.referencePosition;
                    // A true result keeps what is left of the run as firstRun until the next color
                    // change supplies the second run.
                    horizontalPending = tryVerticalMode(this.column - runHolder[0], runHolder, referencePositionHolder, referenceRuns, referenceIndexHolder, writer);
                    int remaining = runHolder[0];
                    this.referencePosition = referencePositionHolder[0];
                    if (horizontalPending) {
                        firstRun = remaining;
                    }
                }

                this.colorState.toggle();
                luminance = this.colorState.getLuminance();
                run = 0;
            }

            // The pixel that changed color starts the new run and is counted here.
            ++run;
            ++this.column;
            if (this.column == width) {
                if (currentRuns != null) {
                    currentRuns[currentRunCountHolder[0]++] = run;
                }

                if (horizontalPending) {
                    writeHorizontalMode(writer, this.colorState, firstRun, run);
                    horizontalPending = false;
                } else {
                    runHolder[0] = run;
                    referencePositionHolder[0] = this.referencePosition;
                    horizontalPending = tryVerticalMode(this.column - runHolder[0], runHolder, referencePositionHolder, referenceRuns, referenceIndexHolder, writer);
                    int remaining = runHolder[0];
                    this.referencePosition = referencePositionHolder[0];
                    // The row ends with no later change to pair with, so the leftover run is
                    // written at once. Toggling first makes the opposite color its own color, and
                    // the second run has length 0.
                    if (horizontalPending) {
                        this.colorState.toggle();
                        writeHorizontalMode(writer, this.colorState, remaining, 0);
                    }
                }

                // The next row restarts in the color state's starting color, at column 0 and at
                // the start of the reference row.
                this.colorState.resetRow();
                luminance = this.colorState.getLuminance();
                run = 0;
                this.column = 0;
                // Byte alignment happens only when alignRows is set; endRow then marks the row as
                // complete in the writer.
                if (alignRows) {
                    writer.alignToByte();
                }

                writer.endRow();
                this.referencePosition = 0;
            }
        }

        this.runLength = run;
        this.firstRun = firstRun;
        this.horizontalPending = horizontalPending;
        return to - from;
    }

    /**
     * Codes pixels from..to as plain run codes in alternating colors. When runs is given, each run
     * length is also stored from runIndex on, and the index reached is left in referenceIndex. A
     * row whose first pixel differs from the starting color begins with a zero-length run. Each
     * row end writes the last run, aligns to a byte and ends the row. Returns to - from.
     */
    private int encodeOneDimensional(int[] pixels, int from, int to, int width, CcittBitWriter writer, int[] runs, int runIndex) {
        int luminance = this.colorState.getLuminance();
        int run = this.runLength;

        for(int index = from; index < to; ++index) {
            int pixel = pixels[index];
            int red = pixel >> 16 & 255;
            int green = pixel >> 8 & 255;
            int blue = pixel & 255;
            int difference = red * 30 + green * 59 + blue * 11;
            difference -= luminance;
            difference = Math.abs(difference);
            if (difference > 12750) {
                if (runs != null) {
                    runs[runIndex++] = run;
                }

                writeRun(writer, this.colorState.getCurrentColor(), run);
                this.colorState.toggle();
                luminance = this.colorState.getLuminance();
                run = 0;
            }

            ++run;
            ++this.column;
            if (this.column == width) {
                if (runs != null) {
                    runs[runIndex++] = run;
                }

                writeRun(writer, this.colorState.getCurrentColor(), run);
                writer.alignToByte();
                writer.endRow();
                this.colorState.resetRow();
                luminance = this.colorState.getLuminance();
                run = 0;
                this.column = 0;
            }
        }

        this.referenceIndex = runIndex;
        this.runLength = run;
        return to - from;
    }

    // End-of-line code; in two-dimensional mode one more bit tells whether the next row is one-dimensional.
    private void writeEndOfLine(CcittBitWriter writer, long faxOptions, int rowsPerGroup, int rowIndex) {
        // The plain code is eleven zero bits and a one. With two-dimensional coding a 13th bit is
        // added: 1 when rowIndex starts a group and 0 otherwise. With 4 rows per group, row 8 gets
        // code 3 and row 9 code 2.
        CodeWord endOfLine = new CodeWord();
        endOfLine.setCode(1);
        endOfLine.setLength(12);
        if ((faxOptions & 1L) == 1L) {
            endOfLine.setCode(endOfLine.getCode() * 2);
            if (rowIndex % rowsPerGroup == 0) {
                endOfLine.setCode(endOfLine.getCode() + 1);
            }

            endOfLine.setLength(endOfLine.getLength() + 1);
        }

        writer.write(endOfLine);
    }

    // Writes a run as make-up codes followed by a terminating code.
    private static void writeRun(CcittBitWriter writer, int color, int length) {
        int[] codes;
        // Color 0 selects the black table and any other value the white table.
        if (color == 0) {
            codes = FaxTables.getBlackCodes();
        } else {
            codes = FaxTables.getWhiteCodes();
        }

        // Entry 12 of the extended make-up table is written repeatedly while the run is at least
        // its length.
        CodeWord longestMakeup = CodeWord.fromTable(FaxTables.getExtendedMakeupCodes(), 12);

        CodeWord code;
        for(; length >= longestMakeup.getRunLength(); length -= longestMakeup.getRunLength()) {
            writer.write(longestMakeup);
        }

        // Then at most one extended make-up code, at (length >> 6) - 28; for length 1900 that is
        // 29 - 28 = 1.
        if (length >= CodeWord.fromTable(FaxTables.getExtendedMakeupCodes(), 0).getRunLength()) {
            code = CodeWord.fromTable(FaxTables.getExtendedMakeupCodes(), (length >> 6) - 28);
            writer.write(code);
            length -= code.getRunLength();
        }

        // Then at most one ordinary make-up code, at (length >> 6) + 63; for length 200 that is
        // 66. What remains indexes the terminating code directly.
        if (length >= CodeWord.fromTable(codes, 64).getRunLength()) {
            code = CodeWord.fromTable(codes, (length >> 6) + 63);
            writer.write(code);
            length -= code.getRunLength();
        }

        code = CodeWord.fromTable(codes, length);
        writer.write(code);
    }

    /**
     * Byte rows are not supported by this encoder.
     */
    @Override
    public void readByteRows(byte[] data, Rectangle2 area, RowSink rowSink, RawDataSettings settings) {
        throw new NotSupportedException();
    }
}
