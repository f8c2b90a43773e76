/*
 * Decodes CCITT fax-compressed TIFF data, from strips or tiles, into int pixel buffers and hands
 * them to a TiffLoader. readStrips picks a BaseFaxDecoder, or for tiles a BufferedRasterFilter,
 * and passes it to TileProcessor.process; their writeRows methods are the entry points. Each
 * builds a StripBitReader over the strips and a RunLengthTracker that receives the decoded runs.
 * It then picks a row decoder: byte-aligned one-dimensional, end-of-line based one- or
 * two-dimensional, or Group4Decoder. The two-dimensional decoders read every row against the runs
 * of the row before it. All decode errors go through one recovery mode that either throws or
 * finishes the damaged row.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff3;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.exceptions.ImageTooLargeException;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.c.a.t.private_.enums.TiffCompression;
import com.belvovio.search.internal.c.a.t.private_.errors.DecodeException;
import com.belvovio.search.internal.c.a.t.private_.fax.FaxCodeTables;
import com.belvovio.search.internal.c.a.t.private_.interleave.Interleaver;
import com.belvovio.search.internal.c.a.t.private_.interleave.Interleaver2;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.StateSettings;
import com.belvovio.search.internal.imaging.private_.pipeline.TileProcessor;
import com.belvovio.search.internal.c.a.t.private_.raster.RowSink;
import com.belvovio.search.internal.c.a.t.private_.raster.TiffLoader;
import com.belvovio.search.internal.c.a.t.private_.streams.ImageStream;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffImageReaderBase;
import com.belvovio.search.internal.c.a.t.private_.tiffdecode.EncodingMode;
import com.belvovio.search.internal.c.a.t.private_.tiffdecode.ReadResult;
import com.belvovio.search.internal.c.a.t.private_.tiffdecode.RunLengthTracker;
import com.belvovio.search.internal.c.a.t.private_.tiffdecode.StripBitReader;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

/**
 * Reads one CCITT-compressed image; the tiled flag, tile size and strip tables it inherits from
 * TiffImageReaderBase are read directly by the nested decoders.
 */
public class CcittFaxFilter extends TiffImageReaderBase {
    /**
     * Pixel limit shared by all instances; writeRows checks it only when it is positive, so the
     * default of zero leaves the check off.
     */
    private static int maxPixels;
    /**
     * Passed to every row decoder, which takes the recovery mode and bit order from it; it may be
     * null, and then both default to zero.
     */
    private final DecodeOptions options3;

    public CcittFaxFilter(TiffOptions owner, int width, int n1, DecodeOptions options3) {
        super(owner, width, n1);
        this.options3 = options3;
    }

    public static int getMaxPixels() {
        return maxPixels;
    }

    @Override
    public void readStrips(ImageStream pStream, IntRect intRect, TiffLoader tiffLoader) {
        // In tiled images the decoder works in tile coordinates, so its rectangle is one tile at
        // the origin; for strips it is the requested area itself.
        IntRect copy = (this.tiled ? new IntRect(0, 0, this.tileWidth, this.tileHeight) : intRect).copy();
        BaseFaxDecoder bufferedRasterFilter = this.tiled ? new BufferedRasterFilter(this, pStream, tiffLoader, copy.copy()) : new BaseFaxDecoder(this, pStream, tiffLoader, intRect.copy());
        // The whole requested rectangle is processed, so in tiled images a decoder built for one
        // tile is driven over the full area through its writeRows.
        TileProcessor.process(intRect.copy(), bufferedRasterFilter);
    }

    /**
     * Decodes tiled images through an interleaver.
     */
    private static class BufferedRasterFilter extends BaseFaxDecoder implements Interleaver2 {
        /**
         * Kept so that every call can read the image width, the tile size and the options.
         */
        private final CcittFaxFilter owner;

        public BufferedRasterFilter(CcittFaxFilter ccittFaxFilter, ImageStream pStream, TiffLoader tiffLoader, IntRect copy) {
            super(ccittFaxFilter, pStream, tiffLoader, copy.copy());
            this.owner = ccittFaxFilter;
        }

        @Override // com.belvovio.search.internal.c.a.t.private_.interleave.Interleaver2
        public void writeRows(IntRect copy) {
            // Rectangle area is checked before any buffer or Interleaver is built.
            int width = copy.getWidth() * copy.getHeight();
            if (CcittFaxFilter.getMaxPixels() > 0 && width > CcittFaxFilter.getMaxPixels()) {
                throw new ImageTooLargeException();
            }
            // The Interleaver gets the image width, the tile size and the shared loader; this
            // object is passed as the Interleaver2 whose decodeRegion supplies the pixels.
            new Interleaver(this.owner.getWidth(), this.owner.tileWidth, this.owner.tileHeight, this.sink).interleave(copy.copy(), this);
        }

        @Override // com.belvovio.search.internal.c.a.t.private_.interleave.Interleaver2
        public final int[] decodeRegion(int i, int i1, int i2, IntRect copy) {
            // Each region gets a fresh tracker that is tile-wide and starts at 0.
            // Group3TwoDimDecoder and Group4Decoder also forward it to their inner decoder through
            // setRowData, so both write into the same tracker.
            this.decoder.setRowData(new RunLengthTracker(copy.copy(), this.owner.tileWidth, 0, this.owner.getOptions().getPhotometricInterpretation() == 0));
            // Hands i to the reader's setStrip, choosing where the bits come from before
            // decodeInto runs.
            this.decoder.skipBits(i);
            return this.decoder.decodeInto(copy.copy());
        }
    }

    /**
     * Represents decoder for Ccitt-fax stream.
     */
    private static class BaseFaxDecoder implements RowSink {
        protected final TiffLoader sink;
        /**
         * Chosen once in the constructor and reused for every writeRows call, so its bit position
         * and row state carry over from one call to the next.
         */
        protected final ChangeDecoderBase decoder;

        public BaseFaxDecoder(CcittFaxFilter ccittFaxFilter, ImageStream pStream, TiffLoader tiffLoader, IntRect copy) {
            this.sink = tiffLoader;
            // Decoded rows are tile-wide in tiled images and image-wide otherwise; this width
            // bounds every row the decoder writes.
            int width = ccittFaxFilter.tiled ? ccittFaxFilter.tileWidth : ccittFaxFilter.getWidth();
            int rowsPerStrip = ccittFaxFilter.getRowsPerStrip();
            StripBitReader stripBitReader = new StripBitReader(pStream, ccittFaxFilter.getOptions(), ccittFaxFilter.getHeight(), ccittFaxFilter.stripOffsets, ccittFaxFilter.stripByteCounts, rowsPerStrip);
            // seekTo positions the reader for the first requested row, and its result becomes the
            // tracker's starting value.
            int seekTo = stripBitReader.seekTo(copy.getY());
            // The tracker spans the full image width; its last argument is true only when the
            // photometric interpretation is 0.
            RunLengthTracker runLengthTracker = new RunLengthTracker(copy.copy(), ccittFaxFilter.getWidth(), seekTo, ccittFaxFilter.getOptions().getPhotometricInterpretation() == 0);
            DecodeOptions decodeOptions = ccittFaxFilter.options3;
            int samplesPerPixel = ccittFaxFilter.getSamplesPerPixel();
            // The value from getSamplesPerPixel selects the decoder: 2 gives the byte-aligned
            // one-dimensional decoder, 3 the decoders that expect end-of-line markers, 4
            // Group4Decoder, and anything else throws with the matching TiffCompression name.
            if (samplesPerPixel == 2) {
                this.decoder = new OneDimensionalRowDecoder(width, stripBitReader, runLengthTracker, decodeOptions, copy.copy());
            } else if (samplesPerPixel == 3) {
                long t4Options = ccittFaxFilter.getOptions().getT4Options();
                // T4Options bit 1 marks uncompressed mode, which is rejected; bit 0 selects
                // two-dimensional coding. Example: 5 has bit 0 set and bit 1 clear, so
                // Group3TwoDimDecoder is used.
                if ((t4Options & 2) == 2) {
                    throw new DecodeException("Uncompressed mode is not supported for CcittFax3.");
                } else if ((1 & t4Options) == 1) {
                    this.decoder = new Group3TwoDimDecoder(width, stripBitReader, runLengthTracker, decodeOptions, copy.copy());
                } else {
                    this.decoder = new Group3OneDimDecoder(width, stripBitReader, runLengthTracker, decodeOptions, copy.copy());
                }
            } else if (samplesPerPixel == 4) {
                this.decoder = new Group4Decoder(width, stripBitReader, runLengthTracker, decodeOptions, copy.copy());
            } else {
                throw new DecodeException(StringMethods.concatStrings(new String[]{"The compression ", TypeNameUtil.getName(TiffCompression.class, ccittFaxFilter.getSamplesPerPixel()), " is not supported"}));
            }
        }

        @Override // com.belvovio.search.internal.c.a.t.private_.raster.RowSink
        public void writeRows(IntRect copy) {
            // Rectangle area is checked against maxPixels before decoding.
            int width = copy.getWidth() * copy.getHeight();
            if (CcittFaxFilter.getMaxPixels() > 0 && width > CcittFaxFilter.getMaxPixels()) {
                throw new ImageTooLargeException();
            }
            // The whole rectangle is decoded into one buffer first; TileProcessor then splits it
            // and RowOutputFilter copies each piece into the loader.
            int[] decodeInto = this.decoder.decodeInto(copy.copy());
            TileProcessor.process(copy.copy(), new RowOutputFilter(decodeInto, this.sink, copy.copy()));
        }

        /**
         * Represents two dimensional line decoder.
         */
        private static class TwoDimensionalDecoder extends DecoderBase {
            private final int width;
            /**
             * Run lengths of the reference row, whose running sums give its change positions; null
             * means no reference row exists.
             */
            private int[] changes;
            /**
             * Index of the next reference run that has not yet been added to refPos.
             */
            private int changeIndex;
            /**
             * Column in the reference row, equal to the sum of the runs before changeIndex.
             */
            private int refPos;
            /**
             * Column reached in the row being decoded; errors set it to width, which ends the row
             * loop.
             */
            private int codingPos;

            public TwoDimensionalDecoder(RunLengthTracker rowState, int i, StripBitReader bits, DecodeOptions decodeOptions) {
                super(bits, rowState, decodeOptions);
                this.width = i;
            }

            /**
             * Must be called before each row, because decode2D consumes the array from its start;
             * all three cursors go back to 0.
             */
            public final void setChanges(int[] iArr) {
                this.changes = iArr;
                this.changeIndex = 0;
                this.refPos = 0;
                this.codingPos = 0;
            }

            /**
             * Decode 2D row.
             */
            public final void decode2D() {
                EncodingMode[] encodingModeArr = new EncodingMode[this.width * 2];
                int i = 0;
                // Without a reference row nothing can be decoded, so the error is reported and the
                // row is ended.
                if (this.changes != null) {
                    while (this.codingPos < this.width) {
                        // Peeks up to 7 bits for a mode code; code 2 means the read failed. A
                        // nonzero extra then serves as the recovery mode in place of the
                        // configured one.
                        ReadResult copy = this.bits.readBits(7, true).copy();
                        if (copy.code == 2) {
                            int i2 = copy.extra;
                            if (i2 != 0) {
                                handleError(i2, copy.message);
                            } else {
                                reportError(copy.message);
                            }
                            this.codingPos = this.width;
                            return;
                        }
                        int i3 = copy.value;
                        // The table entry gives the bits the code used (the low byte of flags) and
                        // the mode; only those bits are consumed.
                        EncodingMode fromTable = EncodingMode.fromTable(FaxCodeTables.modeCodes(), i3);
                        this.bits.skipBits(fromTable.getFlags() & 255);
                        encodingModeArr[i] = fromTable;
                        i++;
                        switch (fromTable.getMode()) {
                            // Mode 1 moves past two reference runs and fills up to the new refPos
                            // without toggling the state. Example: refPos 0 and changes {3,4,...}
                            // give refPos 7, so from codingPos 0 seven pixels are added.
                            case 1:
                                int i4 = this.changeIndex;
                                // Two runs must be left; otherwise the row ends with an error.
                                if (i4 + 1 < this.changes.length) {
                                    int[] iArr = this.changes;
                                    this.changeIndex = i4 + 1;
                                    this.refPos += iArr[i4];
                                    int[] iArr2 = this.changes;
                                    this.refPos += iArr2[this.changeIndex++];
                                    RunLengthTracker runLengthTracker = this.rowState;
                                    int i5 = this.refPos;
                                    int i6 = this.codingPos;
                                    runLengthTracker.advance(i5 - i6);
                                    this.codingPos = this.refPos;
                                    break;
                                } else {
                                    reportError("Cannot do pass. There is no more changes exist.");
                                    this.codingPos = this.width;
                                    break;
                                }
                            // Mode 2 reads two explicit runs, the first from the current state's
                            // table and the second from the other; the bit width is 12 in state 0
                            // and 13 otherwise. Once both succeed, the reference cursor skips
                            // pairs of runs that end at or before codingPos.
                            case 2:
                                int i7 = this.rowState.getState() == 0 ? 12 : 13;
                                int i8 = this.rowState.getState() == 0 ? 13 : 12;
                                if (readCode(i7) && readCode(i8)) {
                                    // Skips in pairs, so the cursor keeps its place in the colour
                                    // alternation, and stops one entry short of the end so that
                                    // the second index stays in bounds.
                                    while (this.changeIndex < this.changes.length - 1 && this.refPos + this.changes[this.changeIndex] <= this.codingPos) {
                                        int[] iArr3 = this.changes;
                                        int i9 = this.changeIndex;
                                        this.changeIndex = i9 + 1;
                                        this.refPos += iArr3[i9];
                                        int[] iArr4 = this.changes;
                                        int i10 = this.changeIndex;
                                        this.changeIndex = i10 + 1;
                                        this.refPos += iArr4[i10];
                                    }
                                    break;
                                }
                                break;
                            // Modes 3 to 5 are vertical codes: they place the next change at the
                            // reference change plus 0, plus count, or minus count.
                            case 3:
                                decodeVertical(0);
                                break;
                            case 4:
                                decodeVertical(fromTable.getCount());
                                break;
                            case 5:
                                decodeVertical(-fromTable.getCount());
                                break;
                            // Mode 12 fills the rest of the row in the current state; it does
                            // nothing when the row is already full.
                            case 12:
                                int i11 = this.width;
                                int i12 = this.codingPos;
                                int i13 = i11 - i12;
                                if (i13 > 0) {
                                    this.rowState.advance(i13);
                                    this.codingPos += i13;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    }
                    return;
                }
                reportError("Cannot perform 2d decoding. Missing changes from previous row.");
                this.codingPos = this.width;
            }

            /**
             * Reads one complete run from the current state's table, collecting partial counts
             * until a completing mode arrives. It then advances the tracker, toggles the state and
             * moves codingPos. Returns false after an end-of-line or an unreadable code, once the
             * row has been ended through the recovery path. Example: a mode-9 count of 64 followed
             * by a mode-7 count of 5 gives one run of 69.
             */
            private boolean readCode(int i) {
                boolean z = true;
                int i2 = 0;
                int[] whiteCodes = FaxCodeTables.whiteCodes();
                // State 1 switches to the black table; any other state keeps the white table.
                if (this.rowState.getState() == 1) {
                    whiteCodes = FaxCodeTables.blackCodes();
                }
                boolean z2 = false;
                while (!z2) {
                    ReadResult copy = this.bits.readBits(i, true).copy();
                    int i3 = copy.value;
                    int i4 = copy.code;
                    // A zero value or a nonzero result code counts as unreadable data.
                    if (i3 > 0 && i4 == 0) {
                        EncodingMode fromTable = EncodingMode.fromTable(whiteCodes, i3);
                        this.bits.skipBits(fromTable.getFlags() & 255);
                        switch (fromTable.getMode()) {
                            case 0:
                            // Modes 0 and 12 mean an end-of-line in the middle of a run, which is
                            // reported as an error.
                            case 12:
                                reportError("EOL has been found");
                                this.codingPos = this.width;
                                z = false;
                                z2 = true;
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            // These modes only consume their bits, and the loop reads again.
                            default:
                                break;
                            case 7:
                            case 8:
                                i2 += fromTable.getCount();
                                this.rowState.advance(i2);
                                this.rowState.toggleState();
                                this.codingPos += i2;
                                z2 = true;
                                break;
                            case 9:
                            // These counts only add to the pending run; reading continues until a
                            // completing mode arrives.
                            case 10:
                            case 11:
                                i2 += fromTable.getCount();
                                break;
                        }
                    } else {
                        reportError(copy.message);
                        this.codingPos = this.width;
                        return false;
                    }
                }
                return z;
            }

            /**
             * Places the next change at a reference change plus offset i. It first looks for a
             * reference change beyond codingPos, then advances the tracker to the target column
             * and toggles the state. Finally it moves the reference cursor so it matches the new
             * position.
             */
            private void decodeVertical(int i) {
                int i2 = this.refPos;
                // Starts from the next reference change, refPos plus changes[changeIndex], when
                // one exists.
                if (this.changeIndex < this.changes.length) {
                    int i3 = i2;
                    int[] iArr = this.changes;
                    int i4 = this.changeIndex;
                    i2 = i3 + iArr[i4];
                }
                int i5 = 1;
                // At the row start with a nonnegative target, the first change is used as it is.
                // Otherwise pairs of runs are skipped while either that change or the change plus
                // i is not past codingPos. The scan uses its own offset from changeIndex and
                // leaves changeIndex unchanged.
                if (this.codingPos > 0 || i2 + i < 0) {
                    while (this.changeIndex + i5 + 1 < this.changes.length) {
                        int i6 = this.codingPos;
                        if (i2 <= i6 || i2 + i <= i6) {
                            int i7 = i2;
                            int[] iArr2 = this.changes;
                            int i8 = this.changeIndex;
                            int i9 = i5;
                            i5++;
                            i2 = i7 + iArr2[i8 + i9];
                            int[] iArr3 = this.changes;
                            int i10 = this.changeIndex;
                            int i11 = i5;
                            i5++;
                            i2 += iArr3[i10 + i11];
                        } else {
                            break;
                        }
                    }
                }
                // Example: refPos 0, changes {8,0}, codingPos 0 and offset 0 give target 8 and a
                // run of 8, filling an 8-pixel row.
                int i12 = i2 + i;
                int i13 = i12 - this.codingPos;
                // A run of zero or less is accepted only while changeIndex is 0; otherwise the
                // vertical code is treated as a coding error.
                if (i13 > 0 || this.changeIndex <= 0) {
                    this.rowState.advance(i13);
                    this.rowState.toggleState();
                    this.codingPos = i12;
                    // If the reference cursor is past the new position, it steps back one run,
                    // which is impossible at index 0.
                    if (this.refPos > this.codingPos) {
                        if (this.changeIndex == 0) {
                            reportError("Cannot adjust reference position backwards. No more changes exist.");
                            this.codingPos = this.width;
                            return;
                        }
                        int i14 = this.refPos;
                        int[] iArr4 = this.changes;
                        int i15 = this.changeIndex - 1;
                        this.changeIndex = i15;
                        this.refPos = i14 - iArr4[i15];
                    } else if (this.changeIndex < this.changes.length) {
                        int i16 = this.refPos;
                        int[] iArr5 = this.changes;
                        int i17 = this.changeIndex;
                        this.changeIndex = i17 + 1;
                        this.refPos = i16 + iArr5[i17];
                        while (this.refPos < this.width && this.changeIndex < this.changes.length - 1 && this.refPos + this.changes[this.changeIndex] <= this.codingPos) {
                            int[] iArr6 = this.changes;
                            int i18 = this.changeIndex;
                            this.changeIndex = i18 + 1;
                            this.refPos += iArr6[i18];
                            int[] iArr7 = this.changes;
                            int i19 = this.changeIndex;
                            this.changeIndex = i19 + 1;
                            this.refPos += iArr7[i19];
                        }
                    }
                } else {
                    reportError("Vertical code is incorrect.");
                    this.codingPos = this.width;
                }
            }
        }

        /**
         * Represents one dimensional line decoder.
         */
        protected abstract static class OneDimensionalDecoder extends ChangeDecoderBase {
            private final int rowWidth;
            private int runAccum;
            private int pos;

            protected OneDimensionalDecoder(int i, StripBitReader bits, RunLengthTracker rowState, DecodeOptions decodeOptions, IntRect copy) {
                super(bits, rowState, decodeOptions, copy.copy());
                this.rowWidth = i;
            }

            /**
             * Decode one row.
             */
            protected final void decode1DRow() {
                // pos restarts only at a row start, so a row that was cut short continues from
                // where it stopped.
                if (this.rowState.isAtRowStart()) {
                    this.pos = 0;
                }
                boolean z = true;
                boolean z2 = true;
                int state = this.rowState.getState();
                while (this.pos < this.rowWidth && z2) {
                    // State 0 reads up to 12 bits from the white table; other states read 13 bits
                    // from the black table.
                    int i = 13;
                    int[] blackCodes = FaxCodeTables.blackCodes();
                    if (state == 0) {
                        blackCodes = FaxCodeTables.whiteCodes();
                        i = 12;
                    }
                    ReadResult copy = this.bits.readBits(i, true).copy();
                    // A failed read ends the row and skips the final padding step.
                    if (copy.code == 2) {
                        reportError(copy.message);
                        this.pos = this.rowWidth;
                        z = false;
                    } else {
                        // Any nonzero result code maps to the default mode and not to a table
                        // entry.
                        EncodingMode encodingMode = copy.code == 0 ? EncodingMode.fromTable(blackCodes, copy.value) : EncodingMode.createDefault();
                        this.bits.skipBits(encodingMode.getFlags() & 255);
                        switch (encodingMode.getMode()) {
                            case 7:
                            // Completing modes add the pending partial count, move pos, and switch
                            // the state and table for the next run. Example: a pending 64 plus a
                            // count of 3 advances 67 pixels.
                            case 8:
                                int i2 = this.runAccum + encodingMode.getCount();
                                this.pos += i2;
                                this.runAccum = 0;
                                this.rowState.advance(i2);
                                this.rowState.toggleState();
                                state = this.rowState.getState();
                                break;
                            // Partial counts wait in runAccum until a completing mode arrives.
                            case 9:
                            case 10:
                            case 11:
                                this.runAccum += encodingMode.getCount();
                                break;
                            // Mode 12 ends the row early.
                            case 12:
                                z2 = false;
                                break;
                        }
                    }
                }
                // After a normal end, the rest of the row is filled in the current state. Example:
                // width 10 with runs of 3 and 4 before mode 12 leaves pos at 7, so 3 more pixels
                // are added.
                if (z && this.rowWidth - this.pos > 0) {
                    this.rowState.advance(this.rowWidth - this.pos);
                }
            }
        }

        /**
         * Represents one dimensional fax decoder with row alignment.
         */
        protected static class OneDimensionalRowDecoder extends OneDimensionalDecoder {
            public OneDimensionalRowDecoder(int i, StripBitReader bits, RunLengthTracker rowState, DecodeOptions decodeOptions, IntRect copy) {
                super(i, bits, rowState, decodeOptions, copy.copy());
            }

            @Override // com.belvovio.search.internal.c.a.t.private_.tiff3.CcittFaxFilter.BaseFaxDecoder.ChangeDecoderBase
            protected void decodeRows() {
                // Rows follow each other with no markers: at every row end the tracker is reset, a
                // strip change is checked, and the reader moves to the next byte boundary before
                // the next row.
                while (this.rowState.hasRoom()) {
                    if (this.rowState.isAtRowEnd()) {
                        this.rowState.reset();
                        skipPaddingBits();
                        this.bits.alignToByte();
                    }
                    decode1DRow();
                }
            }
        }

        /**
         * Represents one dimensional fax decoder (1D decoder).
         */
        protected static class Group3OneDimDecoder extends OneDimensionalDecoder {
            public Group3OneDimDecoder(int i, StripBitReader bits, RunLengthTracker rowState, DecodeOptions decodeOptions, IntRect copy) {
                super(i, bits, rowState, decodeOptions, copy.copy());
            }

            @Override // com.belvovio.search.internal.c.a.t.private_.tiff3.CcittFaxFilter.BaseFaxDecoder.ChangeDecoderBase
            protected void decodeRows() {
                // Same loop as the byte-aligned decoder, except that rows are not byte-aligned and
                // every new row must first pass an end-of-line marker.
                while (this.rowState.hasRoom()) {
                    if (this.rowState.isAtRowEnd()) {
                        this.rowState.reset();
                        skipPaddingBits();
                    }
                    if (this.rowState.isAtRowStart()) {
                        StateSettings copy = ChangeDecoderBase.readEol(this.bits).copy();
                        // When no marker is found, the error goes through the recovery path and
                        // the loop checks again whether the tracker has room.
                        if (!copy.enabled) {
                            reportError(copy.name);
                            continue;
                        }
                    }
                    decode1DRow();
                }
            }
        }

        /**
         * Represents bi-dimensional fax decoder (2D).
         */
        protected static class Group3TwoDimDecoder extends OneDimensionalDecoder {
            private final TwoDimensionalDecoder twoDecoder;
            /**
             * Set from the tag bit after each end-of-line; while it is true, rows go to
             * decode1DRow.
             */
            private boolean is2D;
            /**
             * Runs of the last finished row, kept as the reference; it is null after a strip
             * change.
             */
            private int[] refChanges;

            public Group3TwoDimDecoder(int width, StripBitReader bits, RunLengthTracker rowState, DecodeOptions decodeOptions, IntRect copy) {
                super(width, bits, rowState, decodeOptions, copy.copy());
                this.twoDecoder = new TwoDimensionalDecoder(rowState, width, bits, decodeOptions);
            }

            /**
             * Set your data to the row buffer.
             */
            @Override
            public void setRowData(RunLengthTracker runLengthTracker) {
                // The inner decoder shares the tracker, so it must get the new one too; otherwise
                // its runs would go to the old tracker.
                super.setRowData(runLengthTracker);
                this.twoDecoder.setRowData(runLengthTracker);
            }

            @Override // com.belvovio.search.internal.c.a.t.private_.tiff3.CcittFaxFilter.BaseFaxDecoder.ChangeDecoderBase
            protected final void decodeRows() {
                while (this.rowState.hasRoom()) {
                    if (this.rowState.isAtRowEnd()) {
                        // The finished row's runs are taken before reset so that they can serve as
                        // the reference.
                        this.refChanges = this.rowState.getRuns();
                        this.rowState.reset();
                        // Coding restarts at a new strip, so the reference is dropped; a
                        // two-dimensional row there ends with the missing-changes error.
                        if (skipPaddingBits()) {
                            this.refChanges = null;
                        }
                    }
                    if (this.rowState.isAtRowStart()) {
                        StateSettings copy = ChangeDecoderBase.readEol(this.bits).copy();
                        if (!copy.enabled) {
                            reportError(copy.name);
                            continue;
                        } else {
                            // The bit after the end-of-line marker selects the coding of the next row.
                            ReadResult copy2 = this.bits.readBits(1, true).copy();
                            if (copy2.code != 0) {
                                reportError(copy2.message);
                                continue;
                            } else {
                                // A nonzero bit sends the row to decode1DRow; a zero bit loads the
                                // previous row's runs into the inner decoder and the row goes to
                                // decode2D.
                                this.is2D = copy2.value != 0;
                                this.bits.skipBits(1);
                                if (!this.is2D) {
                                    this.twoDecoder.setChanges(this.refChanges);
                                }
                            }
                        }
                    }
                    if (this.is2D) {
                        decode1DRow();
                    } else {
                        this.twoDecoder.decode2D();
                    }
                }
            }
        }

        /**
         * Represents bi-dimensional fax decoder.
         */
        protected static class Group4Decoder extends ChangeDecoderBase {
            private final TwoDimensionalDecoder twoDecoder;
            /**
             * Row width, used to build the reference {columns, 0}: a single run that spans the
             * whole row.
             */
            private final int columns;

            /**
             * Set your data to the row buffer.
             */
            @Override
            public void setRowData(RunLengthTracker runLengthTracker) {
                super.setRowData(runLengthTracker);
                this.twoDecoder.setRowData(runLengthTracker);
                // Every new region starts against that single-run reference, just as the decoder
                // does when it is built.
                this.twoDecoder.setChanges(new int[]{this.columns, 0});
            }

            public Group4Decoder(int i, StripBitReader bits, RunLengthTracker rowState, DecodeOptions decodeOptions, IntRect copy) {
                super(bits, rowState, decodeOptions, copy.copy());
                this.twoDecoder = new TwoDimensionalDecoder(rowState, i, bits, decodeOptions);
                this.twoDecoder.setChanges(new int[]{i, 0});
                this.columns = i;
            }

            @Override // com.belvovio.search.internal.c.a.t.private_.tiff3.CcittFaxFilter.BaseFaxDecoder.ChangeDecoderBase
            protected void decodeRows() {
                while (this.rowState.hasRoom()) {
                    if (this.rowState.isAtRowEnd()) {
                        // Each finished row becomes the reference for the next; after a strip
                        // change the single-run reference is used again, because coding restarts
                        // there.
                        int[] runs = this.rowState.getRuns();
                        this.rowState.reset();
                        if (skipPaddingBits()) {
                            runs = new int[]{this.columns, 0};
                        }
                        this.twoDecoder.setChanges(runs);
                    }
                    this.twoDecoder.decode2D();
                }
            }
        }

        /**
         * Provides base methods to decode fax lines.
         */
        protected abstract static class ChangeDecoderBase extends DecoderBase {
            /**
             * Left edge of the rectangle the decoder was built for; later rectangles are compared
             * with it to decide whether strip seeking is allowed.
             */
            private final int refWidth;
            private boolean sameLayout;

            protected abstract void decodeRows();

            protected ChangeDecoderBase(StripBitReader blackMask3, RunLengthTracker bits, DecodeOptions decodeOptions, IntRect copy) {
                super(blackMask3, bits, decodeOptions);
                this.refWidth = copy.getLeft();
            }

            /**
             * Decodes the given rectangle into a new pixel buffer.
             */
            public final int[] decodeInto(IntRect copy) {
                // Holds one int per pixel of the rectangle; the tracker is given this buffer and
                // rectangle, and decodeRows runs until the tracker has no room left.
                int[] iArr = new int[copy.getWidth() * copy.getHeight()];
                // skipPaddingBits seeks between strips only when this rectangle starts at the same
                // left edge as the one given to the constructor.
                this.sameLayout = this.refWidth == copy.getLeft();
                this.rowState.fillRuns(iArr, copy.copy());
                decodeRows();
                return iArr;
            }

            /**
             * Read an end-of-line marker.
             */
            protected static StateSettings readEol(StripBitReader stripBitReader) {
                boolean z = true;
                StateSettings copy = new StateSettings();
                copy.enabled = true;
                // Advance bit by bit until eleven zero bits follow.
                while (true) {
                    // readBits is used here only for its status. Code 2 ends the search with
                    // enabled false and the reader's message; any other nonzero code stops it but
                    // leaves enabled true.
                    ReadResult copy2 = stripBitReader.readBits(11, false).copy();
                    if (copy2.code == 2) {
                        copy.name = copy2.message;
                        copy.enabled = false;
                        z = false;
                        break;
                    } else if (copy2.code != 0) {
                        z = false;
                        break;
                    } else if (stripBitReader.peekBits(11) == 0) {
                        break;
                    } else {
                        stripBitReader.skipBits(1);
                    }
                }
                if (z) {
                    boolean z2 = true;
                    // Skip whole zero bytes, then the remaining zero bits and the terminating one bit.
                    while (true) {
                        // Whole zero bytes are skipped first, with the same failure handling as
                        // the search above.
                        ReadResult copy3 = stripBitReader.readBits(8, false).copy();
                        if (copy3.code == 2) {
                            copy.name = copy3.message;
                            copy.enabled = false;
                            z2 = false;
                            break;
                        } else if (copy3.code != 0) {
                            z2 = false;
                            break;
                        } else if (stripBitReader.peekBits(8) != 0) {
                            break;
                        } else {
                            stripBitReader.skipBits(8);
                        }
                    }
                    if (z2) {
                        // Example: an 11-zero marker followed by a one loses 8 zeros in the byte
                        // loop, then 3 zeros and the one here.
                        while (stripBitReader.peekBits(1) == 0) {
                            stripBitReader.skipBits(1);
                        }
                        stripBitReader.skipBits(1);
                    }
                }
                return copy;
            }

            /**
             * Seeks to the next strip when the current row starts one.
             */
            protected final boolean skipPaddingBits() {
                boolean z = false;
                // Seeks only when the current row index equals the reader's getStripStart. A true
                // result tells callers that coding restarts there, so they drop or reset their
                // reference row.
                if (this.sameLayout && this.bits.getStripStart() == this.rowState.getRowIndex()) {
                    this.bits.seekTo(this.rowState.getRowIndex());
                    z = true;
                }
                return z;
            }
        }

        /**
         * Represents decoder base. Provides settings to decode changes.
         */
        protected abstract static class DecoderBase {
            protected final StripBitReader bits;
            protected RunLengthTracker rowState;
            /**
             * Value 0 throws, 1 and 2 finish the row, and any other value is rejected; it is zero
             * when no options are given.
             */
            private int recoveryMode;
            /**
             * Bit-order value from the options, passed to finishRow during recovery.
             */
            private int bitOrder;

            protected DecoderBase(StripBitReader blackMask3, RunLengthTracker bits, DecodeOptions decodeOptions) {
                this.bits = blackMask3;
                this.rowState = bits;
                if (decodeOptions != null) {
                    this.recoveryMode = decodeOptions.getRecoveryMode();
                    this.bitOrder = decodeOptions.getBitOrder().getValue();
                }
            }

            /**
             * Set your data to the row buffer.
             */
            public void setRowData(RunLengthTracker runLengthTracker) {
                // Replaces the tracker this decoder writes into; subclasses that hold an inner
                // decoder forward it.
                this.rowState = runLengthTracker;
            }

            public final void skipBits(int i) {
                this.bits.setStrip(i);
            }

            protected final void reportError(String str) {
                handleError(this.recoveryMode, str);
            }

            protected final void handleError(int i, String str) {
                if (i == 0) {
                    // Mode 0 stops decoding with the current strip number in the message.
                    throw new DecodeException(StringMethods.concatStrings(new String[]{"Cannot decode strip ", Int32Text.toText(this.bits.getCurrentStrip()), ". Details: ", str}));
                } else if (i == 1) {
                    // Mode 1 finishes the row at the position findStripPosition gives for the
                    // current row index.
                    this.rowState.finishRow(this.bits.findStripPosition(this.rowState.getRowIndex()), this.bitOrder);
                } else if (i == 2) {
                    // Mode 2 finishes the row with the index of the next row.
                    this.rowState.finishRow(this.rowState.getRowIndex() + 1, this.bitOrder);
                } else {
                    throw new ArgumentException2("recoveryMode");
                }
            }
        }

        /**
         * Copies decoded rows to the output loader.
         */
        protected static class RowOutputFilter implements RowSink {
            private final TiffLoader sink;
            /**
             * Pixels decoded for prevRect, stored row by row at prevRect's width.
             */
            private final int[] refBuffer;
            private final IntRect prevRect = new IntRect();

            public RowOutputFilter(int[] iArr, TiffLoader tiffLoader, IntRect copy) {
                this.sink = tiffLoader;
                this.refBuffer = iArr;
                copy.copyTo(this.prevRect);
            }

            /**
             * Copies rows to the output depending on the rectangle.
             * For the same rectangle the reference buffer is passed on without copying.
             */
            @Override // com.belvovio.search.internal.c.a.t.private_.raster.RowSink
            public final void writeRows(IntRect copy) {
                // A request with the same bounds is drawn straight from the decoded buffer, with
                // no copy.
                if (IntRect.sameBounds(copy, this.prevRect)) {
                    this.sink.draw(copy.copy(), this.refBuffer, copy.getLocation().getPosition(), new DrawParams(copy.getRight(), copy.getBottom()));
                    return;
                }
                int width = copy.getWidth();
                int[] iArr = new int[(copy.getHeight() * width)];
                // Row offset of the request inside prevRect.
                int top = copy.getTop() - this.prevRect.getTop();
                int width2 = this.prevRect.getWidth();
                // When the left and right edges match, the rows are contiguous and one copy is
                // enough. Example: prevRect top 10 and width 100 with a request at top 12 copy
                // from index 200.
                if (copy.getLeft() == this.prevRect.getLeft() && copy.getRight() == this.prevRect.getRight()) {
                    SystemArray.copy(this.refBuffer, top * width2, iArr, 0, iArr.length);
                } else {
                    // Otherwise each row is copied on its own from column offset left. Example:
                    // left 5 inside a prevRect at left 0, width 100, top offset 2 gives rows
                    // starting at 205, 305, and so on.
                    int left = copy.getLeft() - this.prevRect.getLeft();
                    int height = copy.getHeight();
                    for (int i = 0; i < height; i++) {
                        int i2 = top;
                        top++;
                        SystemArray.copy(this.refBuffer, (i2 * width2) + left, iArr, i * width, width);
                    }
                }
                this.sink.draw(copy.copy(), iArr, copy.getLocation().getPosition(), new DrawParams(copy.getRight(), copy.getBottom()));
            }
        }
    }
}
