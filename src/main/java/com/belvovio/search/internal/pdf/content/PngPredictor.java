/*
 * Applies PNG row filters to raw image bytes. encode reads the input in rows sized from colors,
 * bits per component and columns. Each row is filtered with the configured predictor (10 to 14)
 * or, for 15, with the filter that scores best on that row, and is written as a tag byte followed
 * by the filtered bytes. currentRow and priorRow are fields that the predict methods read raw
 * neighbours from, so encode sets them up before any filter runs.
 */
package com.belvovio.search.internal.pdf.content;

import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.core.api.imaging.internal.convert.ResolutionConverter;
import com.belvovio.search.internal.core.api.imaging.internal.streams.StreamFactory;
import com.belvovio.search.internal.core.api.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

class PngPredictor {

    private int rowLength;

    private int pixelBytes;

    private byte[] currentRow;

    private byte[] priorRow;

    private final int colors;

    private final int columns;

    private final int bitsPerComponent;

    private final int predictor;

    private int predictorType;

    /**
     * Only colors and bitsPerComponent are checked here; an unsupported predictor fails later,
     * during encode.
     */
    public PngPredictor(int predictor, int colors, int columns, int bitsPerComponent) {
        checkParams(colors, bitsPerComponent);
        this.colors = colors;
        this.columns = columns;
        this.bitsPerComponent = bitsPerComponent;
        this.predictor = predictor;
    }

    public final Stream encode(Stream input) {
        // Estimates capacity as the input length plus one byte per colors*columns input bytes; for
        // example, 600 bytes with colors 3 and columns 100 gives 602.
        final int outputSize = TypeUtils.toInt(input.getLength() + MathUtil.ceiling((double)input.getLength() / (colors * columns)));
        final Stream output = StreamFactory.createStream(outputSize, false);
        input.setPosition(0);
        output.setPosition(0);

        // Components smaller than 8 bits are packed, so pixelBytes is at least one byte and each
        // row is rounded up to whole bytes.
        pixelBytes = ResolutionConverter.ceiling(colors * bitsPerComponent / 8.0);
        // For 1 color, 1 bit and 10 columns, pixelBytes = ceil(0.125) = 1 and rowLength =
        // ceil(1.25) = 2.
        rowLength = ResolutionConverter.ceiling((double) colors * bitsPerComponent * columns / 8.0);
        currentRow = new byte[rowLength];
        // priorRow starts as all zeros, so Up, Average and Paeth treat the row above the first row
        // as zero.
        priorRow = new byte[rowLength];
        // Filtered bytes go to a separate buffer so that currentRow keeps the raw values the
        // left-neighbour lookups need.
        final byte[] filtered = new byte[rowLength];
        int count;
        // A short final read filters and writes only count bytes.
        while ((count = input.read(currentRow, 0, rowLength)) > 0) {
            // predictor 15 picks the filter per row
            predictorType = predictor == 15 ? chooseBestPredictor() : predictor;
            for (int i = 0; i < count; i++) {
                final byte value = currentRow[i];
                filtered[i] = applyPredictor(predictorType, value & 0xFF, i);
            }
            // Copied only after filtering, because the row being filtered must still read the
            // previous raw row as its upper neighbour.
            System.arraycopy(currentRow, 0, priorRow, 0, count);
            output.writeByte(toPredictorTag(predictorType));
            output.write(filtered, 0, count);
        }
        return output;
    }

    // filter type byte written in front of each row
    private static byte toPredictorTag(int predictorType) {
        switch (predictorType) {
            case 10: return 0;
            case 11: return 1;
            case 12: return 2;
            case 13: return 3;
            case 14: return 4;
        }
        throw new InvalidArgumentException("Unsupported predictor type");
    }

    // picks the filter whose output has the lowest mean for the current row
    private int chooseBestPredictor() {
        // Tries types 10 to 14 in order; the strict comparison below keeps the earlier type on a
        // tie.
        int bestType = 1;
        double bestValue = Double.POSITIVE_INFINITY;
        final byte[] row = new byte[rowLength];
        for (int type = 10; type != 15; ++type) {
            if (rowLength >= 0) {
                // Filtering this copy in place works because applyPredictor reads neighbours from
                // currentRow, not from row.
                System.arraycopy(currentRow, 0, row, 0, rowLength);
            }
            for (int i = 0; i < rowLength; i++) {
                final byte value = row[i];
                row[i] = applyPredictor(type, value & 0xFF, i);
            }
            double sum = 0.0;
            for (int i = 0; i < rowLength; i++) {
                // Bytes are summed as unsigned values 0..255, so a filtered -1 counts as 255.
                sum += row[i] & 0xFF;
            }
            final double average = sum / rowLength;
            if (average < bestValue) {
                bestType = type;
                bestValue = average;
            }
        }
        return bestType;
    }

    private byte applyPredictor(int predictorType, int value, int index) {
        switch (predictorType) {
            case 10:
                return (byte) value;
            case 11:
                return predictSub(value, index);
            case 12:
                return predictUp(value, index);
            case 1:
            case 13:
                return predictAverage(value, index);
            case 14:
                return predictPaeth(value, index);
        }
        throw new FontFormatException("Please report exception.");
    }

    private byte predictSub(int value, int index) {
        // left is the same component of the previous pixel, or 0 in the first pixel. For value 5
        // and left 10 the result is -5, stored as byte 251.
        final int left = index - pixelBytes >= 0 ? (currentRow[index - pixelBytes] & 0xff) : 0;
        return (byte)((value - left) % 256);
    }

    private byte predictUp(int value, int index) {
        return (byte)((value - (priorRow[index] & 0xff)) % 256);
    }

    private byte predictAverage(int value, int index) {
        final int left = index - pixelBytes >= 0 ? (currentRow[index - pixelBytes] & 0xff) : 0;
        final int up = priorRow[index] & 0xff;
        // (left + up) / 2 uses integer division; for example, value 10 with left 3 and up 4 gives
        // 10 - 3 = 7.
        return TypeUtils.toByte((MathUtil.floor((double) value - (left + up) / 2)) % 256.0);
    }

    private byte predictPaeth(int value, int index) {
        final int left = index - pixelBytes >= 0 ? (currentRow[index - pixelBytes] & 0xff) : 0;
        final int upLeft = index - pixelBytes >= 0 ? (priorRow[index - pixelBytes] & 0xff) : 0;
        final int up = priorRow[index] & 0xff;
        final int predictor = paethPredictor(left, up, upLeft);
        return (byte)((value - predictor) % 256);
    }

    private static int paethPredictor(int left, int up, int upLeft) {
        // Picks the neighbour nearest to left + up - upLeft, preferring left and then up on ties.
        // With left 10, up 20 and upLeft 15, the estimate is 15 and the distances are 5, 5 and 0,
        // so upLeft wins.
        final int initial = left + up - upLeft;
        final int distanceLeft = MathUtil.abs(initial - left);
        final int distanceUp = MathUtil.abs(initial - up);
        final int distanceUpLeft = MathUtil.abs(initial - upLeft);
        final int paeth;
        if (distanceLeft <= distanceUp && distanceLeft <= distanceUpLeft) {
            paeth = left;
        } else if (distanceUp <= distanceUpLeft) {
            paeth = up;
        } else {
            paeth = upLeft;
        }
        return paeth;
    }

    private static void checkParams(int colors, int bitsPerComponent) {
        // Accepts 1 to 4 colors and 1, 2, 4 or 8 bits per component; 16 is rejected.
        if (colors > 4 || colors < 1) {
            throw new InvalidArgumentException("Invalid color.");
        }
        switch (bitsPerComponent) {
            case 1:
            case 2:
            case 4:
            case 8:
                return;
            default:
                throw new InvalidArgumentException("Invalid bpp.");
        }
    }
}
