/*
 * Decodes CCITT-compressed bilevel TIFF data into int pixel buffers and hands them to a tile sink.
 * decode lets RectangleTiler split the requested area into pieces. For each piece, AreaDecoder
 * checks the pixel limit and asks one row decoder to fill a fresh buffer. That decoder is chosen
 * by the compression value and, for value 3, by the T4 options. RegionCopier then re-tiles that
 * buffer into sink regions. All row decoders built for one decode call share a single BitReader
 * and BitmapWriter, so bit position and current row carry over from piece to piece in the order
 * the tiler visits them.
 */
package com.belvovio.search.internal.imaging.internal.of;

import com.belvovio.search.internal.ext.core.imaging.internal.Exceptions.MaxPixelsExceededException;
import com.belvovio.search.internal.ext.core.imaging.internal.ccitt.BitReader;
import com.belvovio.search.internal.ext.core.imaging.internal.ccitt.BitmapWriter;
import com.belvovio.search.internal.ext.core.imaging.internal.ccitt.CodeResult;
import com.belvovio.search.internal.ext.core.imaging.internal.ccitt.FaxCode;
import com.belvovio.search.internal.ext.core.imaging.internal.codec.DecoderBase;
import com.belvovio.search.internal.ext.core.imaging.internal.codetables.FaxCodeTables;
import com.belvovio.search.internal.ext.core.imaging.internal.enums.Compression2;
import com.belvovio.search.internal.ext.core.imaging.internal.errors.ImagingException;
import com.belvovio.search.internal.ext.core.imaging.internal.primitives.DecodeOptions;
import com.belvovio.search.internal.ext.core.imaging.internal.primitives.EolResult;
import com.belvovio.search.internal.c.a.i.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.imaging.RectangleTiler;
import com.belvovio.search.internal.ext.core.imaging.internal.streams.ImageStream;
import com.belvovio.search.internal.ext.core.imaging.internal.text.NumberFormatter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.tiff.options.TiffOptions;
import com.belvovio.search.internal.ext.core.imaging.internal.tiles.TileCallback;
import com.belvovio.search.internal.ext.core.imaging.internal.tiles.TileSink;
import com.belvovio.search.internal.ext.core.imaging.system.EnumNames;

/**
 * Holds the TIFF configuration through DecoderBase plus the decode options that every row decoder
 * reads its error policy from.
 */
public class CcittFaxDecoder extends DecoderBase {

    // Upper limit of pixels per decoded area; zero or less disables the check.
    private static int maxPixels;
    /**
     * May be null; CcittDecoderBase then keeps error mode 0, so the first decoding error throws.
     */
    private final DecodeOptions options;


    public CcittFaxDecoder(TiffOptions tiffOptions,
                           int bufferOffset, int rowsPerStrip,
                           DecodeOptions decodeOptions) {
            super(tiffOptions, bufferOffset, rowsPerStrip);
            options = decodeOptions;

    }


    /**
     * Read by AreaDecoder.decodeStrip before every piece is decoded.
     */
    public static int getMaxPixels() {
        return maxPixels;
    }


    @Override
    public void decode(ImageStream stream, Rectangle2 area, TileSink sink) {
        // One AreaDecoder is built per call, so the reader's seek to the area's top row and the
        // writer setup happen once; state then carries across every piece the tiler hands back.
        AreaDecoder areaDecoder = new AreaDecoder(this, stream, sink, area.copy());
        // The tiler calls areaDecoder.decodeStrip once for each piece of the area.
        RectangleTiler.processArea(area.copy(), areaDecoder);
    }


    /**
     * Tile callback that owns the row decoder for one decode call and turns each piece into pixels
     * for the sink.
     */
    private static class AreaDecoder implements TileCallback {
        private final TileSink output;
        private final CcittRowDecoder decoder;

        public AreaDecoder(CcittFaxDecoder fax, ImageStream stream,
                           TileSink output,
                           Rectangle2 area) {
            this.output = output;
            long[] stripOffsets = fax.getTiffOptions().getStripOffsets();
            int rowsPerStrip = fax.getRowsPerStrip();
            // The reader receives the raw stream data, the buffer offset, the strip count and the
            // rows per strip.
            BitReader bitReader = new BitReader(stream.getData(),
                    fax.getTiffOptions(), fax.getBufferOffset(), stripOffsets.length, rowsPerStrip);
            // The value returned by the seek is passed to the writer as its row offset.
            int rowOffset = bitReader.seekTo(area.getY());
            // The last argument tells the writer whether PhotometricInterpretation is WhiteIsZero
            // (value 0).
            BitmapWriter writer = new BitmapWriter(area.copy(),
                    fax.getColumns(), rowOffset, fax.getTiffOptions().getPhotometric() == 0);
            DecodeOptions options = fax.options;
            // TIFF compression values: 2 is CCITT modified Huffman RLE, 3 is T.4 (Group 3) and 4
            // is T.6 (Group 4); any other value throws with the enum name.
            switch (fax.getCompression()) {
                default:
                    throw new ImagingException(StringHelper.concat(new String[]{"The compression ",
                            EnumNames.getName(Compression2.class, fax.getCompression()), " is not supported"}));
                case 2:
                    decoder = new HuffmanRleDecoder(fax.getColumns(), bitReader, writer, options, area.copy());
                    break;
                case 4:
                    decoder = new Fax4Decoder(fax.getColumns(), bitReader, writer, options, area.copy());
                    break;
                case 3:
                    // T4 options: bit 1 marks uncompressed mode, bit 0 two-dimensional coding.
                    long t4Options = fax.getTiffOptions().getT4Options();
                    // For example, T4Options 5 has bit 1 clear and bit 0 set, so it selects
                    // two-dimensional decoding; 2 or 3 throw; 0 or 4 select one-dimensional
                    // decoding.
                    if ((t4Options & 2L) == 2L)
                        throw new ImagingException("Uncompressed mode is not supported for CcittFax3.");
                    else if ((t4Options & 1L) == 1L)
                        decoder = new Fax3TwoDimDecoder(fax.getColumns(), bitReader, writer, options, area.copy());
                    else
                        decoder = new Fax3OneDimDecoder(fax.getColumns(), bitReader, writer, options, area.copy());
                    break;
            }
        }


        @Override
        public void decodeStrip(Rectangle2 area) {
            // For example, a piece 1728 wide and 100 high counts 172800 pixels; if that exceeds a
            // positive limit, the exception is thrown before any bits are read.
            int pixelCount = area.getWidth() * area.getHeight();
            if ((CcittFaxDecoder.getMaxPixels() > 0) && (pixelCount > CcittFaxDecoder.getMaxPixels()))
                throw new MaxPixelsExceededException();
            // The decoder fills a row-major buffer of width times height for this piece.
            int[] pixels = decoder.decodePixels(area.copy());
            RegionCopier copier = new RegionCopier(pixels, output, area.copy());
            // A second tiling pass hands the sink sub-regions of this piece, copied out of the
            // piece buffer.
            RectangleTiler.processArea(area.copy(), copier);
        }


        /**
         * Common base for the row decoders: it binds the writer to a fresh buffer for each piece,
         * and subclasses loop in decodeRows until the writer reports no more rows.
         */
        private abstract static class CcittRowDecoder extends CcittDecoderBase {
            private final int startRow;
            private boolean atStripStart;

            protected CcittRowDecoder(BitReader bitReader,
                                      BitmapWriter writer,
                                      DecodeOptions options,
                                      Rectangle2 area) {
                super(bitReader, writer, options);
                // Records the left edge of the area the decoder was built with; it is compared
                // with each later piece's left edge.
                startRow = area.getLeft();
            }


            public int[] decodePixels(Rectangle2 area) {
                int[] pixels = new int[area.getWidth() * area.getHeight()];
                // True when this piece has the same left edge as the construction area;
                // adjustBitPosition acts only in that case.
                atStripStart = startRow == area.getLeft();
                // The writer must be bound before decodeRows, because every subclass loop runs on
                // the writer's hasMoreRows, isRowEnd and column state.
                pixelWriter.bindBuffer(pixels, area.copy());
                decodeRows();
                return pixels;
            }


            // Skips fill bits up to and including the end-of-line code.
            protected static EolResult readEolRun(BitReader reader) {
                // Works in three phases. First it drops single bits until the next 11 bits are all
                // zero. Then it drops whole zero bytes of fill. Finally it drops the remaining
                // zero bits and the closing 1. A peek with status 2 makes the result invalid and
                // copies its message. Any other non-zero status stops the search and leaves the
                // result valid.
                boolean searching = true;
                EolResult result = new EolResult();
                result.valid = true;
                while (true) {
                    CodeResult peek = reader.peek(11, false).decode();
                    if (peek.status == 2) {
                        searching = false;
                        result.message = peek.message;
                        result.valid = false;
                        break;
                    } else if (peek.status != 0) {
                        searching = false;
                        break;
                    } else {
                        // Any bit pattern ahead of the eleven zeros is dropped one bit at a time.
                        int bits = reader.peekBits(11);
                        if (bits == 0)
                            break;
                        reader.skip(1);
                    }
                }
                // Trace for the bits 000000000001: the first phase stops at once, the byte phase
                // skips 8 zeros and stops at 0001, and the last phase skips 3 zeros and the 1.
                if (searching) {
                    while (true) {
                        CodeResult peek = reader.peek(8, false).decode();
                        if (peek.status == 2) {
                            searching = false;
                            result.message = peek.message;
                            result.valid = false;
                            break;
                        } else if (peek.status != 0) {
                            searching = false;
                            break;
                        } else {
                            // The search moves on in 8-bit steps only while a whole zero byte lies
                            // ahead.
                            int bits = reader.peekBits(8);
                            if (bits != 0)
                                break;
                            reader.skip(8);
                        }
                    }
                    if (searching) {
                        // The final skip consumes the 1 bit that ends the code, so the next read
                        // starts at the row data.
                        while (reader.peekBits(1) == 0)
                            reader.skip(1);
                        reader.skip(1);
                    }
                }
                return result;
            }


            protected abstract void decodeRows();


            /**
             * The reader is repositioned only when the piece started at the construction area's
             * left edge and the reader's bit position equals the writer's column; the reader is
             * then sought to that column value. Callers that keep a reference line drop it when
             * this returns true.
             */
            protected boolean adjustBitPosition() {
                boolean adjusted = false;
                if (atStripStart && (bitReader.getBitPosition() == pixelWriter.getColumn())) {
                    int column = pixelWriter.getColumn();
                    bitReader.seekTo(column);
                    adjusted = true;
                }
                return adjusted;
            }
        }


        /**
         * Holds the reader and writer shared by one decode call, plus the error policy copied from
         * the options.
         */
        private abstract static class CcittDecoderBase {
            protected final BitReader bitReader;
            protected final BitmapWriter pixelWriter;
            private int errorMode;
            private int errorParam;

            protected CcittDecoderBase(BitReader bitReader,
                                       BitmapWriter pixelWriter,
                                       DecodeOptions options) {
                this.bitReader = bitReader;
                this.pixelWriter = pixelWriter;
                if (options != null) {
                    errorMode = options.getErrorMode();
                    errorParam = options.getErrorParam();
                }
            }


            /**
             * Mode 2 moves the writer one column past its current column, passing errorParam. Mode
             * 1 asks the reader for a row start from the current column and moves the writer
             * there. Any other mode, including the default 0, throws with the strip index. Most
             * callers then force their column counter to the row width so the current row ends.
             */
            protected void handleError(String message) {
                if (errorMode == 2)
                    pixelWriter.seekColumn(pixelWriter.getColumn() + 1, errorParam);
                else if (errorMode == 1) {
                    int column = bitReader.findRowStart(pixelWriter.getColumn());
                    pixelWriter.seekColumn(column, errorParam);
                } else
                    throw new ImagingException(StringHelper.concat(new String[]{"Cannot decode strip ",
                            NumberFormatter.format(bitReader.getStripIndex()), ". Details: ", message}));
            }
        }


        /**
         * Compression 2 rows carry no EOL codes, and each row starts on a byte boundary.
         */
        private static class HuffmanRleDecoder extends OneDimensionalRowDecoder {
            public HuffmanRleDecoder(int columnCount,
                                     BitReader bitReader,
                                     BitmapWriter writer,
                                     DecodeOptions options,
                                     Rectangle2 area) {
                super(columnCount, bitReader, writer, options, area.copy());
            }


            @Override
            protected void decodeRows() {
                while (pixelWriter.hasMoreRows()) {
                    if (pixelWriter.isRowEnd()) {
                        pixelWriter.nextRow();
                        adjustBitPosition();
                        // Order matters: the row advances first, the reader may then be
                        // repositioned, and only then is it aligned to the next byte.
                        bitReader.alignToByte();
                    }
                    decodeRow();
                }
            }
        }


        /**
         * Each row is preceded by an EOL run. An invalid EOL goes to handleError and the loop
         * restarts without decoding a row, so the writer position left by handleError decides what
         * is read next; in throwing mode the exception ends the loop.
         */
        private static class Fax3OneDimDecoder extends OneDimensionalRowDecoder {
            public Fax3OneDimDecoder(int columnCount,
                                     BitReader bitReader,
                                     BitmapWriter writer,
                                     DecodeOptions options,
                                     Rectangle2 area) {
                super(columnCount, bitReader, writer, options, area.copy());
            }


            @Override
            protected void decodeRows() {
                while (pixelWriter.hasMoreRows()) {
                    if (pixelWriter.isRowEnd()) {
                        pixelWriter.nextRow();
                        adjustBitPosition();
                    }
                    if (pixelWriter.isAtLineStart()) {
                        EolResult eol = readEolRun(bitReader).finish();
                        if (!eol.valid) {
                            handleError(eol.message);
                            continue;
                        }
                    }
                    decodeRow();
                }
            }
        }


        /**
         * Decodes every row two-dimensionally against the previous row's change list.
         */
        private static class Fax4Decoder extends CcittRowDecoder {
            private final TwoDimensionalDecoder twoDimDecoder;
            private final int columns;

            public Fax4Decoder(int columns,
                               BitReader bitReader,
                               BitmapWriter writer,
                               DecodeOptions options,
                               Rectangle2 area) {
                super(bitReader, writer, options, area.copy());
                twoDimDecoder = new TwoDimensionalDecoder(writer, columns, bitReader, options);
                // The first reference line is a single run spanning the whole width followed by an
                // empty run, so the first row is coded against a line with no changes.
                twoDimDecoder.setReferenceLine(new int[]{columns, 0});
                this.columns = columns;
            }


            @Override
            protected void decodeRows() {
                while (pixelWriter.hasMoreRows()) {
                    if (pixelWriter.isRowEnd()) {
                        // The previous line must be fetched before nextRow moves the writer to the
                        // new row.
                        int[] line = pixelWriter.getPreviousLine();
                        pixelWriter.nextRow();
                        // After a reposition, the reference falls back to the same no-change line
                        // used for the first row.
                        if (adjustBitPosition())
                            line = new int[]{columns, 0};
                        twoDimDecoder.setReferenceLine(line);
                    }
                    twoDimDecoder.decode2D();
                }
            }
        }


        /**
         * T.4 two-dimensional decoding: after each EOL a tag bit chooses whether the row is coded
         * one-dimensionally or against the previous row.
         */
        private static class Fax3TwoDimDecoder extends OneDimensionalRowDecoder {
            private final TwoDimensionalDecoder twoDimDecoder;
            private boolean oneDimensional;
            private int[] referenceLine;

            public Fax3TwoDimDecoder(int columnCount,
                                     BitReader bitReader,
                                     BitmapWriter writer,
                                     DecodeOptions options,
                                     Rectangle2 area) {
                super(columnCount, bitReader, writer, options, area.copy());
                twoDimDecoder = new TwoDimensionalDecoder(writer, columnCount, bitReader, options);
            }


            @Override
            protected final void decodeRows() {
                while (pixelWriter.hasMoreRows()) {
                    if (pixelWriter.isRowEnd()) {
                        // Captured before nextRow; set to null after a reposition, in which case
                        // decode2D reports the missing changes through handleError.
                        referenceLine = pixelWriter.getPreviousLine();
                        pixelWriter.nextRow();
                        if (adjustBitPosition())
                            referenceLine = null;
                    }
                    if (pixelWriter.isAtLineStart()) {
                        EolResult eol = readEolRun(bitReader).finish();
                        if (!eol.valid) {
                            handleError(eol.message);
                            continue;
                        }
                        // The tag bit after EOL selects one-dimensional coding for the row.
                        CodeResult flag = bitReader.peek(1, true).decode();
                        // If the tag bit cannot be read, the error goes through handleError and
                        // the loop starts over without decoding a row.
                        if (flag.status != 0) {
                            handleError(eol.message);
                            continue;
                        }
                        // A tag of 1 selects one-dimensional coding and 0 selects two-dimensional
                        // coding. Installing the reference line resets the two-dimensional decoder
                        // to column 0.
                        oneDimensional = flag.value != 0;
                        bitReader.skip(1);
                        if (!oneDimensional)
                            twoDimDecoder.setReferenceLine(referenceLine);
                    }
                    // oneDimensional keeps its value between loop passes; only a new line start
                    // changes it.
                    if (oneDimensional)
                        decodeRow();
                    else
                        twoDimDecoder.decode2D();
                }
            }
        }


        /**
         * Decodes a row as alternating white and black run-length codes, starting from the
         * writer's current color.
         */
        private abstract static class OneDimensionalRowDecoder extends CcittRowDecoder {
            private final int columnCount;
            /**
             * pendingRun adds up makeup codes until a terminating code arrives; codedCount holds
             * the pixels already coded in the current row and is reset at each line start.
             */
            private int pendingRun;
            private int codedCount;

            protected OneDimensionalRowDecoder(int columnCount,
                                               BitReader bitReader,
                                               BitmapWriter writer,
                                               DecodeOptions options,
                                               Rectangle2 area) {
                super(bitReader, writer, options, area.copy());
                this.columnCount = columnCount;
            }


            protected void decodeRow() {
                if (pixelWriter.isAtLineStart())
                    codedCount = 0;
                boolean more = true;
                boolean ok = true;
                int color = pixelWriter.getColor();
                while (codedCount < columnCount && more) {
                    FaxCode faxCode;
                    // White codes are peeked with 12 bits and black codes with 13.
                    int peekBits = 13;
                    int[] codeTable = FaxCodeTables.blackCodes();
                    if (color == 0) {
                        codeTable = FaxCodeTables.whiteCodes();
                        peekBits = 12;
                    }
                    CodeResult result = bitReader.peek(peekBits, true).decode();
                    // After a hard error the row counts as fully coded and ok is cleared, so the
                    // row is not padded afterwards.
                    if (result.status == 2) {
                        handleError(result.message);
                        codedCount = columnCount;
                        ok = false;
                        break;
                    } else if (result.status == 0)
                        faxCode = FaxCode.lookup(codeTable, result.value);
                    else
                        faxCode = FaxCode.invalidCode();
                    // Only the matched code's length, from the low 8 bits, is consumed; the other
                    // peeked bits stay for the next code.
                    bitReader.skip(faxCode.getBitLength() & 255);
                    // Types 7 and 8 end a run. The run written is the pending makeup total plus
                    // the terminating length; for example, makeup 64 plus terminating 5 writes 69
                    // pixels. endRun changes color, so the color is read again. Types 9 to 11 only
                    // add to the pending makeup, 12 ends the row, and any other type only consumes
                    // its bits.
                    switch (faxCode.getType()) {
                        case 7:
                        case 8:
                            int run = pendingRun + faxCode.getRunLength();
                            codedCount += run;
                            pendingRun = 0;
                            pixelWriter.advance(run);
                            pixelWriter.endRun();
                            color = pixelWriter.getColor();
                            break;
                        case 9:
                        case 10:
                        case 11:
                            pendingRun += faxCode.getRunLength();
                            break;
                        case 12:
                            more = false;
                            break;
                    }
                }
                if (ok) {
                    // Pads a short row in the current color; for example, 1728 columns with 1700
                    // coded advances the writer by 28.
                    int rest = columnCount - codedCount;
                    if (rest > 0)
                        pixelWriter.advance(rest);
                }
            }
        }


        /**
         * referenceChanges holds the reference row as alternating run lengths. codingPosition is
         * the sum of the runs consumed so far, so codingPosition plus
         * referenceChanges[referenceIndex] is the next reference change. currentColumn is the
         * column already decoded on the current row.
         */
        private static class TwoDimensionalDecoder extends CcittDecoderBase {
            private final int width;
            private int[] referenceChanges;
            private int referenceIndex;
            private int codingPosition;
            private int currentColumn;

            public TwoDimensionalDecoder(BitmapWriter writer,
                                         int width,
                                         BitReader bitReader,
                                         DecodeOptions options) {
                super(bitReader, writer, options);
                this.width = width;
            }


            /**
             * Every call restarts at column 0; a null line is accepted, but decode2D then reports
             * an error instead of decoding.
             */
            public void setReferenceLine(int[] line) {
                referenceChanges = line;
                referenceIndex = 0;
                codingPosition = 0;
                currentColumn = 0;
            }


            public void decode2D() {
                FaxCode[] codes = new FaxCode[width * 2];
                int codeCount = 0;
                if (referenceChanges != null) {
                    while (currentColumn < width) {
                        // Mode codes are peeked 7 bits at a time and only their own length is
                        // consumed.
                        CodeResult result = bitReader.peek(7, true).decode();
                        if (result.status != 0) {
                            handleError(result.message);
                            currentColumn = width;
                        } else {
                            int code = result.value;
                            FaxCode faxCode = FaxCode.lookup(FaxCodeTables.modeCodes(), code);
                            int bitLength = faxCode.getBitLength();
                            bitReader.skip(bitLength & 255);
                            codes[codeCount++] = faxCode;
                            switch (faxCode.getType()) {
                                case 1:
                                    // Pass mode consumes two reference runs and moves the writer
                                    // to the end of the second without ending the run, so the
                                    // color stays. For example, with codingPosition 0, runs 10 and
                                    // 5 and currentColumn 3, the writer advances 12 and both
                                    // positions become 15.
                                    if ((referenceIndex + 1) >= referenceChanges.length) {
                                        handleError("Cannot do pass. There is no more changes exist.");
                                        currentColumn = width;
                                        continue;
                                    }
                                    codingPosition += referenceChanges[referenceIndex++];
                                    codingPosition += referenceChanges[referenceIndex++];
                                    int run = codingPosition - currentColumn;
                                    pixelWriter.advance(run);
                                    currentColumn += run;
                                    break;
                                case 2:
                                    // The first horizontal run is in the current color: white uses
                                    // 12-bit peeks and black 13. The second run uses the other
                                    // width, because the writer's color flips after the first run.
                                    int first = 13;
                                    int second = 12;
                                    if (pixelWriter.getColor() == 0) {
                                        first = 12;
                                        second = 13;
                                    }
                                    // The second run is decoded only if the first succeeds.
                                    // Afterwards, whole reference pairs that end at or before the
                                    // new column are skipped.
                                    if (decodeHorizontalRuns(first) && decodeHorizontalRuns(second))
                                        while (referenceIndex < (referenceChanges.length - 1)
                                                && (codingPosition + referenceChanges[referenceIndex]) <= currentColumn) {
                                            codingPosition += referenceChanges[referenceIndex++];
                                            codingPosition += referenceChanges[referenceIndex++];
                                        }
                                    break;
                                case 12:
                                    // Fills the rest of the row in the current color.
                                    run = width - currentColumn;
                                    if (run > 0) {
                                        pixelWriter.advance(run);
                                        currentColumn += run;
                                    }
                                    break;
                                // Types 3, 4 and 5 are vertical modes with offsets of zero, run
                                // length to the right, and run length to the left.
                                case 3:
                                    decodeVertical(0);
                                    break;
                                case 4:
                                    decodeVertical(faxCode.getRunLength());
                                    break;
                                case 5:
                                    decodeVertical(-faxCode.getRunLength());
                                    break;
                            }
                        }
                    }
                } else {
                    handleError("Cannot perform 2d decoding. Missing changes from previous row.");
                    currentColumn = width;
                }
            }


            /**
             * Adds makeup codes in the current color until a terminating code arrives, then writes
             * the run and flips color. A non-positive code, a bad status, an EOL or a type 0 code
             * ends the row through handleError. The return value is false in those cases so
             * decode2D skips its reference update.
             */
            private boolean decodeHorizontalRuns(int expectedBits) {
                int runLength = 0;
                int[] codeTable = FaxCodeTables.whiteCodes();
                if (pixelWriter.getColor() == 1)
                    codeTable = FaxCodeTables.blackCodes();
                boolean finished = false;
                boolean valid = true;
                while (!finished) {
                    CodeResult result = bitReader.peek(expectedBits, true).decode();
                    int code = result.value;
                    int status = result.status;
                    if ((code <= 0) || (status != 0)) {
                        handleError(result.message);
                        currentColumn = width;
                        valid = false;
                        break;
                    }
                    FaxCode faxCode = FaxCode.lookup(codeTable, code);
                    bitReader.skip(faxCode.getBitLength() & 255);
                    switch (faxCode.getType()) {
                        case 0:
                        case 12:
                            finished = true;
                            handleError("EOL has been found");
                            currentColumn = width;
                            valid = false;
                            break;
                        case 9:
                        case 10:
                        case 11:
                            runLength += faxCode.getRunLength();
                            break;
                        case 7:
                        case 8:
                            runLength += faxCode.getRunLength();
                            pixelWriter.advance(runLength);
                            pixelWriter.endRun();
                            currentColumn += runLength;
                            finished = true;
                            break;
                    }
                }
                return valid;
            }


            // Vertical mode: the next change lies delta pixels from the matching change on the reference line.
            private void decodeVertical(int delta) {
                // Starts from the next reference change; past the first column it steps forward
                // two runs at a time until that change lies right of both the current column and
                // the target.
                int position = codingPosition;
                if (referenceIndex < referenceChanges.length)
                    position += referenceChanges[referenceIndex];
                int step = 1;
                if ((currentColumn > 0) || ((position + delta) < 0))
                    while ((referenceIndex + step + 1) < referenceChanges.length)
                        if ((position <= currentColumn) || ((position + delta) <= currentColumn))
                            position += referenceChanges[referenceIndex + step++] + referenceChanges[referenceIndex + step++];
                        else
                            break;
                // For example, with codingPosition 0, runs 100 and 20, currentColumn 0 and delta
                // 1, the target is 101. The writer advances 101 and codingPosition moves to 100,
                // and the loop stops because 120 is greater than 101.
                int target = position + delta;
                int run = target - currentColumn;
                // A non-positive run is an error only once referenceIndex is past 0; at index 0 a
                // zero-length run is written.
                if ((run <= 0) && (referenceIndex > 0)) {
                    handleError("Vertical code is incorrect.");
                    currentColumn = width;
                } else {
                    pixelWriter.advance(run);
                    pixelWriter.endRun();
                    currentColumn = target;
                    // If the consumed reference runs reach past the new column, one run is given
                    // back; at index 0 there is nothing to give back, so the row ends with an
                    // error.
                    if (codingPosition > currentColumn) {
                        if (referenceIndex == 0) {
                            handleError("Cannot adjust reference position backwards. No more changes exist.");
                            currentColumn = width;
                        } else
                            codingPosition -= referenceChanges[--referenceIndex];
                    } else if (referenceIndex < referenceChanges.length) {
                        codingPosition += referenceChanges[referenceIndex++];
                        // Skips whole reference pairs that end at or before the new column, while
                        // staying inside the width and the array.
                        while ((codingPosition < width)
                                && (referenceIndex < (referenceChanges.length - 1))
                                && ((codingPosition + referenceChanges[referenceIndex]) <= currentColumn)) {
                            codingPosition += referenceChanges[referenceIndex++];
                            codingPosition += referenceChanges[referenceIndex++];
                        }
                    }
                }
            }
        }


        /**
         * Receives one decoded piece, row-major with the piece's width, and answers the second
         * tiling pass by sending each sub-region to the sink.
         */
        private static class RegionCopier implements TileCallback {
            private final TileSink outputSink;
            private final int[] previousLine;
            private final Rectangle2 previousRegion = new Rectangle2();

            public RegionCopier(int[] previousLine, TileSink outputSink,
                                Rectangle2 area) {
                this.outputSink = outputSink;
                this.previousLine = previousLine;
                area.copyTo(previousRegion);
            }


            @Override
            public void decodeStrip(Rectangle2 area) {
                // A sub-region equal to the whole piece is written straight from the piece buffer
                // without copying.
                if (Rectangle2.areEqual(area, previousRegion))
                    outputSink.writeRegion(area.copy(), previousLine, area.getLocation().copy(),
                            new Point2(area.getRight(), area.getBottom()));
                else {
                    int width = area.getWidth();
                    int pixelCount = width * area.getHeight();
                    int[] pixels = new int[pixelCount];
                    // Row offset of the sub-region inside the piece.
                    int row = area.getTop() - previousRegion.getTop();
                    int previousWidth = previousRegion.getWidth();
                    // When the left and right edges match, the rows are contiguous and one copy is
                    // enough; for example, rows 20 to 29 of a piece 100 wide copy 1000 pixels
                    // starting at index 2000.
                    if ((area.getLeft() == previousRegion.getLeft()) && (area.getRight() == previousRegion.getRight()))
                        System.arraycopy(
                                previousLine, row * previousWidth,
                                pixels, 0, pixelCount);
                    else {
                        // Otherwise each row is copied separately from its column offset; for
                        // example, an offset of 30 and a width of 40 copies row r from index
                        // r*100+30.
                        int offset = area.getLeft() - previousRegion.getLeft();
                        int height = area.getHeight();
                        for (int i = 0; i < height; i++) {
                            int source = row++ * previousWidth + offset;
                            System.arraycopy(
                                    previousLine, source,
                                    pixels, i * width, width);
                        }
                    }
                    outputSink.writeRegion(area.copy(), pixels, area.getLocation().copy(),
                            new Point2(area.getRight(), area.getBottom()));
                }
            }
        }
    }
}
