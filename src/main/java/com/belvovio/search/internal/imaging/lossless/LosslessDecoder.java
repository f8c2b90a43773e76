/*
 * Decodes an entropy-coded lossless image bitstream into frame buffers of 4 bytes per pixel, and
 * can also rebuild a separate alpha plane from such a stream or from raw bytes. decodeImage reads
 * the image size and then up to four transforms. Three of the transform types decode their own
 * small sub-image into a dedicated stage. Only after that is the main image decoded into stage 0,
 * and the transforms are then undone on stage 0 in reverse order of reading. Every stage shares
 * one BitReader, so all reads follow strict bitstream order, and the sub-images must be decoded
 * before the main image that refers to them.
 */
package com.belvovio.search.internal.imaging.lossless;

import com.belvovio.search.internal.lib.shared.imaging.coreexceptions.DecodingException;
import com.belvovio.search.internal.bytes.BufferUtils;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.frames.FrameBuffer;
import com.belvovio.search.internal.frames.PrefixTables;
import com.belvovio.search.internal.lib.shared.imaging.internal.huffman.HuffmanTree;
import com.belvovio.search.internal.lib.shared.imaging.internal.mathutils.MathUtil;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.lib.shared.imaging.internal.numerics.IntMath;
import com.belvovio.search.internal.webp.BitReader;
import com.belvovio.search.internal.webp.BitUtil;
import com.belvovio.search.internal.webp.WebpFrameState;
import com.belvovio.search.internal.lib.shared.imaging.system.io.ByteStream;
import com.belvovio.search.internal.lib.shared.imaging.system.io.Stream;

/**
 * Keeps all per-decode state in fields, so an instance decodes one image at a time. decodeImage
 * rewrites width, height and transforms on each call, while subsampledWidth and the stages'
 * settings stay as the last call left them.
 */
public class LosslessDecoder {

    /**
     * The one reader handed to every DecodingStage in initStages.
     */
    private BitReader bitReader;
    private final MemoryScope allocator;
    private WebpFrameState header;
    /**
     * Slot 0 holds the main image, 1 the Huffman group map, 2 the predictor modes, 3 the
     * cross-color multipliers and 4 the color table. The inverse transforms and selectHuffmanGroup
     * reach them by these fixed indices.
     */
    private final DecodingStage[] stages = new DecodingStage[5];
    /**
     * Transforms in the order they were read. There are at most four, because each of the four
     * types may appear only once.
     */
    private TileParams[] transforms;

    private int width, height;
    /**
     * Zero unless a color indexing transform packs several indices into one pixel. In that case it
     * is the packed row width, which stage 0 and the group map use in place of width.
     */
    private int subsampledWidth;
    /**
     * One more than the largest group index found in the group map. readHuffmanGroupMap sets it,
     * and stage 0 uses it as its tree set count.
     */
    private int huffmanGroupCount;

    /**
     * Wraps the stream in a new BitReader that all stages then share.
     */
    public LosslessDecoder(Stream input, WebpFrameState header, MemoryScope allocator) {
        this.allocator = allocator;
        initStages(new BitReader(input), header);
    }

    public LosslessDecoder(BitReader bitReader, WebpFrameState header, MemoryScope allocator) {
        this.allocator = allocator;
        initStages(bitReader, header);
    }

    /**
     * Gives every stage the same reader and its own FrameBuffer from the allocator. The index set
     * here is set again by decodeSubImage on every decode.
     */
    private void initStages(BitReader bitReader, WebpFrameState header) {
        this.bitReader = bitReader;
        this.header = header;
        for (int i = 0; i < stages.length; i++) {
            stages[i] = new DecodingStage(this.bitReader);
            stages[i].setIndex(i);
            stages[i].setFrameBuffer(new FrameBuffer(allocator));
        }
    }

    /**
     * Multiplies two signed bytes and shifts the product right by 5, keeping the sign; the inverse
     * cross-color step uses it. For example, n = 32 and m = 3 give 96 >> 5 = 3, and n = -32 and m
     * = 4 give -128 >> 5 = -4.
     */
    public static byte colorMultiply(byte n, byte m) {
        return (byte) (((n) * (m)) >> 5);
    }

    /**
     * Decodes into stage 0's own FrameBuffer rather than a buffer supplied by the caller.
     */
    public final void decodeMain() {
        decodeImage(null);
    }

    /**
     * Reads the header and the transforms, decodes the main image into stage 0 (or into
     * pictureTarget when one is given), then undoes the transforms. The reader must already sit at
     * the image header, since no signature is read here.
     */
    public final void decodeImage(FrameBuffer pictureTarget) {
        int tileCount;

        WebpFrameState frame = header;
        BitReader reader = bitReader;

        // Read the image header
        if (frame.isAlpha() && !frame.isLossless()) {
            // An alpha image that is not itself lossless stores no size in the bitstream. Its
            // dimensions come from the header's offsets, and no header bits are consumed.
            width = frame.getXOffset();
            height = frame.getYOffset();
        } else {
            // Each size is stored minus one in 14 bits, so each dimension ranges from 1 to 16384.
            width = reader.readBits(14) + 1;
            height = reader.readBits(14) + 1;
            // The flag and the 3-bit field below are read only to move the reader forward; their
            // values are discarded.
            reader.readBit(); // Unused alpha_is_used_bit

            reader.readBits(3); // Unused version_number
        }

        // A fresh array on each call, so transforms from an earlier decode are dropped.
        transforms = new TileParams[4];

        // Read transforms
        for (tileCount = 0; this.bitReader.readBit(); tileCount++) {
            // Each set bit announces one more transform. A fifth would run past the array, and
            // since the type has only two bits, a fifth would also have to repeat a type.
            if (tileCount >= transforms.length) {
                throw new DecodingException("Error decoding image: incorrect number of transforms");
            }
            transforms[tileCount] = new TileParams();
            transforms[tileCount].setType(this.bitReader.readBits(2));
            // A type already read earlier in this image is rejected.
            for (int i = 0; i < tileCount; i++) {
                if (transforms[i].getType() == transforms[tileCount].getType()) {
                    throw new DecodingException("Error decoding image: repeated transform");
                }
            }

            // Types 0, 1 and 3 decode their sub-images right here, before the main image, because
            // their data comes first in the stream. Type 2 carries no data.
            // readColorIndexingTransform may also set subsampledWidth, which the main image decode
            // then uses.
            switch (transforms[tileCount].getType()) {
                case 0:
                    readPredictorTransform(transforms[tileCount]);
                    break;
                case 1:
                    readCrossColorTransform(transforms[tileCount]);
                    break;
                case 2:
                    break;
                case 3:
                    readColorIndexingTransform();
                    break;
            }
        }

        DecodingStage main = stages[0];

        // With a target, stage 0's buffer is replaced, so decoded pixels land directly in the
        // caller's buffer.
        if (pictureTarget != null) {
            main.setFrameBuffer(pictureTarget);
        }
        // The size is set before decodeSubImage, which resizes stage 0 only when its buffer state
        // is 0, so the target is sized even when it is supplied.
        main.setSize(width, height);
        if ((this.header.isAlpha())) {
            stages[0].setAlphaMode(1);
        }
        // The main image is decoded only after all transform sub-images have been read.
        decodeSubImage(0, width, height);

        // Go backwards in the chain of transforms
        for (int i = tileCount - 1; i >= 0; --i) {
            // Reverse order matters. If predictor was read first and subtract green second, green
            // must be added back before the prediction is undone.
            switch (transforms[i].getType()) {
                case 0: {
                    inversePredictor();
                    break;
                }
                case 1: {
                    inverseCrossColor();
                    break;
                }
                case 2: {
                    inverseSubtractGreen();
                    break;
                }
                case 3: {
                    inverseColorIndexing();
                    break;
                }
            }
        }
    }

    /**
     * Returns null without decoding when the first byte is not 0x2f. Otherwise it returns stage
     * 0's buffer, which is pictureTarget itself when one was given.
     */
    public final FrameBuffer decodeFrame(FrameBuffer pictureTarget) {
        if (!checkSignature()) {
            return null;
        }

        this.decodeImage(pictureTarget);

        DecodingStage decodingStage = stages[0];
        return decodingStage.getFrameBuffer();
    }

    /**
     * Fills plane 3 of pictureTarget according to header.getLowBits(). A value of 0 copies raw
     * bytes row by row; 1 decodes the lossless stream and takes byte 2 of each pixel; any other
     * value writes nothing here. A non-zero getMidBits() then undoes the row filter. Always
     * returns 0.
     */
    public final int reconstructPixels(FrameBuffer pictureTarget) {
        switch (header.getLowBits()) {
            case 0: {
                ByteSource[] channels = pictureTarget.getPlanes();
                int[] strides = pictureTarget.getStrides();
                int height = pictureTarget.getHeight();
                int width = pictureTarget.getWidth();
                for (int y = 0; y < height; y++) {
                    // Each row reads exactly width bytes and writes them at y * stride of plane 3,
                    // so the bytes between width and stride are never written.
                    byte[] rows = bitReader.readBytes(width);
                    ByteBuffer2.copyBytes(rows, 0, channels[3], ((long) y) * strides[3], rows.length);
                }
                break;
            }
            case 1: {
                // Decodes with no signature check, straight from the current reader position.
                decodeMain();
                FrameBuffer decodingResult = stages[0].getFrameBuffer();
                int height = pictureTarget.getHeight();
                int[] targetStrides = pictureTarget.getStrides();
                ByteSource sourceChannel = decodingResult.getPlanes()[0];
                final int width = pictureTarget.getWidth();

                for (int y = 0; y < height; y++) {
                    // getPixelIndex(0, y) is the row start in the 4-byte pixel buffer. pos then
                    // steps 4 bytes per pixel while targetPos steps 1 byte in the single-byte
                    // plane.
                    int pos = decodingResult.getPixelIndex(0, y) + 2; // get the green component values
                    int targetPos = targetStrides[3] * y;
                    for (int x = 0; x < width; x++) {
                        pictureTarget.getPlanes()[3].setByte(targetPos, sourceChannel.getByte(pos));
                        pos += 4; // jump to the next pixel
                        targetPos++;
                    }
                }

                break;
            }
        }
        if ((header.getMidBits()) != 0) {
            addResidualRows(pictureTarget);
        }

        return 0;
    }

    /**
     * Undoes the filter in place on plane 3, adding each prediction in raster order so that it
     * always uses neighbors already restored. Row 0 is always restored from the left and column 0
     * from above, whatever the mode. Sums wrap modulo 256, so 200 + 100 stores 44.
     */
    public final void addResidualRows(FrameBuffer pictureTarget) {
        for (int x = 1; x < pictureTarget.getWidth(); ++x) {
            pictureTarget.getPlanes()[3].setByte(x, (byte) ((pictureTarget.getPlanes()[3].getByte(x) & 0xFF) +
                    (pictureTarget.getPlanes()[3].getByte(x - 1) & 0xFF)));
        }
        // idx starts one stride in, at pixel (0, 1), and adds the pixel above it.
        for (int idx = pictureTarget.getStrides()[3], y = 1; y < pictureTarget.getHeight(); ++y, idx += pictureTarget.getStrides()[3]) {
            pictureTarget.getPlanes()[3].setByte(idx, (byte) ((pictureTarget.getPlanes()[3].getByte(idx) & 0xFF) + (pictureTarget.getPlanes()[3].getByte(idx - pictureTarget.getStrides()[3]) & 0xFF)));
        }

        // Handles the pixels with x ≥ 1 and y ≥ 1. Mode 1 adds the left neighbor, 2 the one above
        // and 3 a clamped gradient; any other non-zero mode restores only the first row and first
        // column.
        switch (header.getMidBits()) {
            case 1: {
                for (int y = 1; y < pictureTarget.getHeight(); y++) {
                    // y * stride + 1 is pixel (1, y), the first pixel not already handled.
                    int idx = y * pictureTarget.getStrides()[3] + 1;
                    for (int x = 1; x < pictureTarget.getWidth(); ++x, ++idx) {
                        pictureTarget.getPlanes()[3].setByte(idx, (byte) ((pictureTarget.getPlanes()[3].getByte(idx) & 0xFF) + (pictureTarget.getPlanes()[3].getByte(idx - 1) & 0xFF)));
                    }
                }
                break;
            }
            case 2: {
                for (int y = 1; y < pictureTarget.getHeight(); y++) {
                    int idx = y * pictureTarget.getStrides()[3] + 1;
                    for (int x = 1; x < pictureTarget.getWidth(); ++x, ++idx) {
                        pictureTarget.getPlanes()[3].setByte(idx, (byte) ((pictureTarget.getPlanes()[3].getByte(idx) & 0xFF) + (pictureTarget.getPlanes()[3].getByte(idx - pictureTarget.getStrides()[3]) & 0xFF)));
                    }
                }
                break;
            }
            case 3: {
                // The gradient is left + above − above-left, passed through BitUtil.clampByte
                // before it is added. For left 200, above 100 and above-left 50 it is 250; with
                // above-left 10 the sum 290 goes to clampByte.
                for (int y = 1; y < pictureTarget.getHeight(); y++) {
                    int idx = y * pictureTarget.getStrides()[3] + 1;
                    for (int x = 1; x < pictureTarget.getWidth(); ++x, ++idx) {
                        pictureTarget.getPlanes()[3].setByte(idx, (byte) ((pictureTarget.getPlanes()[3].getByte(idx) & 0xFF) +
                                (BitUtil.clampByte((pictureTarget.getPlanes()[3].getByte(idx - 1) & 0xFF) +
                                        (pictureTarget.getPlanes()[3].getByte(idx - pictureTarget.getStrides()[3]) & 0xFF) - (pictureTarget.getPlanes()[3].getByte(idx - pictureTarget.getStrides()[3] - 1) & 0xFF)) & 0xFF)));
                    }
                }
                break;
            }
        }
    }

    /**
     * Expands the color-indexed image in stage 0 back into full pixels, using the table in stage
     * 4. When the table's subsample bits are non-zero, the packed indices are first unpacked into
     * byte 2 of every pixel. Each pixel is then replaced by the 4-byte table entry that its byte 2
     * selects.
     */
    private void inverseColorIndexing() {
        DecodingStage colorIndexingStage = stages[0];
        DecodingStage colorTableStage = stages[4];
        ByteSource scanlines = colorIndexingStage.getFrameBuffer().getPlanes()[0];
        ByteSource colorTableChannel = colorTableStage.getFrameBuffer().getPlanes()[0];
        ByteSource[] scanlinesRef = new ByteSource[] { scanlines };
        // The holder is read back after extraction so that any ByteSource the call places there is
        // used. The array is null when no backing bytes are available, which selects the
        // ByteSource branches below.
        byte[] scanlines_ = BufferUtils.extractBytes(scanlinesRef);
        scanlines = scanlinesRef[0];
        ByteSource[] colorTableChannelRef = new ByteSource[] { colorTableChannel };
        byte[] colorTable = BufferUtils.extractBytes(colorTableChannelRef);
        colorTableChannel = colorTableChannelRef[0];
        FrameBuffer result = colorIndexingStage.getFrameBuffer();
        FrameBuffer colorTableResult = colorTableStage.getFrameBuffer();
        int height = result.getHeight();
        int width = result.getWidth();
        // undo the subsampling of the pixel-values of sub-byte bits per pixel
        if (colorTableStage.getSubsampleBits() > 0) {
            // Subsample bits 3, 2 and 1 give 1, 2 and 4 bits per index, matching 8, 4 and 2
            // indices per packed byte.
            int bitsPerPixel = (8 >> colorTableStage.getSubsampleBits());
            int stride = colorIndexingStage.getFrameBuffer().getStrides()[0];
            // Each packed row is copied first because unpacking writes into that same row. With
            // four indices per pixel, writing byte 2 of pixel 1 would otherwise destroy indices 4
            // to 7 before they are read.
            byte[] scanlineFromCache = new byte[stride];
            ByteStream memoryStream = new ByteStream(scanlineFromCache);
            try {
                if (scanlines_ != null) {
                    for (int y = 0; y < height; y++) {
                        System.arraycopy(scanlines_, colorIndexingStage.getFrameBuffer().getPixelIndex(0, y), scanlineFromCache, 0, stride);
                        memoryStream.seek(0L, 0);
                        BitReader reader = new BitReader(memoryStream);
                        // Skipping 16 bits starts reading at byte 2 of the first packed pixel.
                        // Once 1 << subsampleBits indices have used its 8 bits, 24 more are
                        // skipped to reach byte 2 of the next pixel. With subsampleBits 2, four
                        // 2-bit indices plus 24 skipped bits make exactly 32 bits, one pixel.
                        reader.skipBits(16);
                        int pixelCount = 0;
                        for (int x = 0; x < width; x++) {
                            scanlines_[result.getPixelIndex(x, y) + 2] = (byte) reader.readBits(bitsPerPixel);
                            if (++pixelCount == 1 << colorTableStage.getSubsampleBits()) {
                                reader.skipBits(24);
                                pixelCount = 0;
                            }
                        }
                    }
                } else {
                    // Same unpacking as above, reading and writing through the ByteSource when no
                    // backing array exists.
                    for (int y = 0; y < height; y++) {
                        ByteBuffer2.copyBytes(scanlines, colorIndexingStage.getFrameBuffer().getPixelIndex(0, y), scanlineFromCache, 0, scanlineFromCache.length);
                        memoryStream.seek(0L, 0);
                        BitReader reader = new BitReader(memoryStream);
                        reader.skipBits(16);
                        int pixelCount = 0;
                        for (int x = 0; x < width; x++) {
                            scanlines.setByte(result.getPixelIndex(x, y) + 2, (byte) reader.readBits(bitsPerPixel));
                            if (++pixelCount == 1 << colorTableStage.getSubsampleBits()) {
                                reader.skipBits(24);
                                pixelCount = 0;
                            }
                        }
                    }
                }
            } finally {
                // Releases the stream that wraps the row copy, even if unpacking throws.
                memoryStream.dispose();
            }
        }

        // undo color indexing
        if (height * width > 300) {
            // For more than 300 pixels the table is first copied into a buffer of 256 entries
            // (1024 bytes), so any index from 0 to 255 addresses memory inside it, and entries
            // past the table's width read as zeros. Smaller images look entries up in the table
            // itself through getPixelIndex(index, 0).
            byte[] colorTableBuffer = new byte[256 * 4];
            // The table is one row, so its byte length is its width times 4.
            int colorTableStride = colorTableResult.getWidth() * 4;
            if (colorTable != null) {
                System.arraycopy(colorTable, 0, colorTableBuffer, 0, colorTableStride);
            } else {
                ByteBuffer2.copyBytes(colorTableChannel, 0, colorTableBuffer, 0, colorTableStride);
            }
            if (scanlines_ != null) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int destination = result.getPixelIndex(x, y);
                        // The index in byte 2 times 4 is the byte offset of its entry in
                        // colorTableBuffer.
                        int colorTableIndex = (scanlines.getByte(destination + 2) & 0xFF) * 4;
                        BitUtil.addPixel(scanlines_, colorTableBuffer, destination, colorTableIndex);
                    }
                }
            } else {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int destination = result.getPixelIndex(x, y);
                        int colorTableIndex = (scanlines.getByte(destination + 2) & 0xFF) * 4;
                        ByteBuffer2.copyBytes(colorTableBuffer, colorTableIndex, scanlines, destination, 4);
                    }
                }
            }
        } else {
            // The small-image path uses the arrays only when both were extracted, and otherwise
            // copies through the ByteSources.
            if (scanlines_ != null && colorTable != null) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int destination = result.getPixelIndex(x, y);
                        int colorTableIndex = colorTableResult.getPixelIndex(scanlines_[destination + 2] & 0xFF, 0);
                        BitUtil.addPixel(scanlines_, colorTable, destination, colorTableIndex);
                    }
                }
            } else {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int destination = result.getPixelIndex(x, y);
                        int colorTableIndex = colorTableResult.getPixelIndex(scanlines.getByte(destination + 2) & 0xFF, 0);
                        ByteBuffer2.copyBytes(colorTableChannel, colorTableIndex, scanlines, destination, 4);
                    }
                }
            }
        }
    }

    /**
     * Undoes the cross-color transform on stage 0, using per-tile multipliers from stage 3 found
     * at (x >> bits, y >> bits). Byte 1 first gains colorMultiply(t[3], byte 2); byte 3 then uses
     * the updated byte 1, so the two updates cannot be swapped. For example, t[3] = 64 and byte 2
     * = 8 add 512 >> 5 = 16 to byte 1.
     */
    private void inverseCrossColor() {
        DecodingStage crossColorStage = stages[0];
        DecodingStage colorStage = stages[3];
        byte[] transformedColor = new byte[4];
        byte[] color = new byte[4];
        ByteSource scanlines = crossColorStage.getFrameBuffer().getPlanes()[0];
        ByteSource colorTableChannel = colorStage.getFrameBuffer().getPlanes()[0];
        byte[] scanlines_ = BufferUtils.extractBytes(new ByteSource[]{scanlines});
        byte[] colorTable = BufferUtils.extractBytes(new ByteSource[]{colorTableChannel});
        int height = crossColorStage.getFrameBuffer().getHeight();
        int width = crossColorStage.getFrameBuffer().getWidth();
        // Works on the arrays only when both buffers gave one, and otherwise reads and writes
        // through the planes.
        if (scanlines_ != null && colorTable != null) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int colorStageX = x >> colorStage.getSubsampleBits();
                    int colorStageY = y >> colorStage.getSubsampleBits();
                    readPixelFrom(colorStage.getFrameBuffer(), colorTable, colorStageX, colorStageY, transformedColor);
                    readPixelFrom(crossColorStage.getFrameBuffer(), scanlines_, x, y, color);
                    color[1] += colorMultiply(transformedColor[3], color[2]);
                    color[3] += (byte) (colorMultiply(transformedColor[2], color[2]) + colorMultiply(transformedColor[1], color[1]));
                    storePixel(crossColorStage.getFrameBuffer(), scanlines_, x, y, color);
                }
            }
        } else {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int colorStageX = x >> colorStage.getSubsampleBits();
                    int colorStageY = y >> colorStage.getSubsampleBits();
                    readPixel(colorStage.getFrameBuffer(), colorStageX, colorStageY, transformedColor);
                    readPixel(crossColorStage.getFrameBuffer(), x, y, color);
                    color[1] += colorMultiply(transformedColor[3], color[2]);
                    color[3] += (byte) (colorMultiply(transformedColor[2], color[2]) + colorMultiply(transformedColor[1], color[1]));
                    writePixel(crossColorStage.getFrameBuffer(), x, y, color);
                }
            }
        }
    }

    /**
     * Undoes prediction on stage 0 in raster order, so every neighbor a mode needs is already
     * reconstructed. The mode is byte 2 of the stage-2 tile pixel. Pixel (0,0) always uses mode 0,
     * the rest of column 0 uses top, and the rest of row 0 uses left.
     */
    private void inversePredictor() {
        DecodingStage predictorStage = stages[0];
        DecodingStage transformStage = stages[2];
        ByteSource scanlines = predictorStage.getFrameBuffer().getPlanes()[0];
        byte[] scanlines_ = BufferUtils.extractBytes(new ByteSource[]{scanlines});
        int height = predictorStage.getFrameBuffer().getHeight();
        int width = predictorStage.getFrameBuffer().getWidth();
        if (scanlines_ != null) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int transformSampleX = x >> transformStage.getSubsampleBits();
                    int transformSampleY = y >> transformStage.getSubsampleBits();
                    int predictorMode = readChannel(transformStage.getFrameBuffer(), transformSampleX, transformSampleY, 2);
                    if (x == 0) {
                        predictorMode = y == 0 ? 0/*Color 0xff000000*/ : 2/*Top*/;
                    } else if (y == 0) {
                        predictorMode = 1/*Left*/;
                    }
                    // Modes 0 to 13 are defined; any larger byte value stops decoding with
                    // DecodingException.
                    if (predictorMode > 13) {
                        throw new DecodingException(
                                "Error applying predictor transform: incorrect mode");
                    }

                    reconstructPixelFrom(predictorStage.getFrameBuffer(), scanlines_, predictorMode, x, y);
                }
            }
        } else {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int transformSampleX = x >> transformStage.getSubsampleBits();
                    int transformSampleY = y >> transformStage.getSubsampleBits();
                    int predictorMode = readChannel(transformStage.getFrameBuffer(), transformSampleX, transformSampleY, 2);
                    if (x == 0) {
                        predictorMode = y == 0 ? 0/*Color 0xff000000*/ : 2/*Top*/;
                    } else if (y == 0) {
                        predictorMode = 1/*Left*/;
                    }
                    if (predictorMode > 13) {
                        throw new DecodingException(
                                "Error applying predictor transform: incorrect mode");
                    }
                    reconstructPixel(predictorStage.getFrameBuffer(), predictorMode, x, y);
                }
            }
        }
    }

    /**
     * Adds byte 2 to bytes 1 and 3 of every pixel, modulo 256. For example, byte 1 = 250 with byte
     * 2 = 10 becomes 4.
     */
    private void inverseSubtractGreen() {
        DecodingStage subtractGreenStage = stages[0];
        ByteSource scanlines = subtractGreenStage.getFrameBuffer().getPlanes()[0];
        for (int y = 0; y < subtractGreenStage.getFrameBuffer().getHeight(); y++) {
            for (int x = 0; x < subtractGreenStage.getFrameBuffer().getWidth(); x++) {
                int index = subtractGreenStage.getFrameBuffer().getPixelIndex(x, y);
                byte green = scanlines.getByte(index + 2);
                scanlines.setByte(index + 1, (byte) ((scanlines.getByte(index + 1) & 0xFF) + (green & 0xFF)));
                scanlines.setByte(index + 3, (byte) ((scanlines.getByte(index + 3) & 0xFF) + (green & 0xFF)));
            }
        }
    }

    /**
     * Floor of the unsigned mean: 255 and 0 give 127.
     */
    private static byte averageBytes(byte a, byte b) {
        return (byte) (((a & 0xFF) + (b & 0xFF)) >> 1);
    }

    /**
     * Channel-wise average of two 4-byte pixels.
     */
    private static void averagePixel(byte[] a, byte[] b, byte[] dest) {
        for (int i = 0; i < 4; ++i) {
            dest[i] = averageBytes(a[i], b[i]);
        }
    }

    /**
     * Consumes one byte from the reader and is true only when that byte is 0x2f.
     */
    private boolean checkSignature() {
        return bitReader.readBits(8) == 0x2f;
    }

    /**
     * Computes a + b − c in double and clamps it with MathUtil.clampByte. Callers pass unsigned
     * channel values from 0 to 255.
     */
    private static byte clampGradient(int a, int b, int c) {
        return MathUtil.clampByte((double) (a) + (double) (b) - (double) (c));
    }

    /**
     * Computes a + (a − b) / 2, where Java integer division truncates toward zero. For a = 100 and
     * b = 111 this is 100 + (−11 / 2) = 95, which is then clamped.
     */
    private static byte clampHalfDifference(int a, int b) {
        return MathUtil.clampByte((double) ((a) + ((a) - (b)) / 2));
    }

    /**
     * The index is the top cacheBits bits of the low 32 bits of color times a fixed constant.
     * Multiplication binds tighter than &, so the long product is masked to 32 bits before the
     * shift by 32 − cacheBits. With cacheBits 4 the index falls in 0 to 15, matching the 1 <<
     * cacheBits array.
     */
    private static void insertColorCache(DecodingStage decoder, int color) {
        long hashKey = (0xffffffffL & 506832829L * color & 0xffffffffL) >> (32 - decoder.getCacheBits());
        decoder.getColorCache()[(int) (hashKey & 0xffffffffL)] = color;
    }

    /**
     * Decodes one entropy-coded image into the given stage: an optional color cache, an optional
     * group map (main image only), five prefix trees per group, then a symbol loop that fills
     * pixels in raster order. Symbols below 256 start a literal pixel, 256 to 279 a
     * back-reference, and 280 upward a cache lookup.
     */
    private int decodeSubImage(int executionStage, int sizeX, int sizeY) {
        int code, src, length;
        int x = 0, y = 0;

        byte[] pixel = new byte[4], pixelBufer = new byte[4];

        DecodingStage decoder = stages[executionStage];

        decoder.setIndex(executionStage);

        // Sub-images are always resized to the requested grid. Stage 0 is resized only when
        // getBufferState() is 0, because decodeImage has already set its size.
        if (executionStage != 0 || decoder.getBufferState() == 0) {
            decoder.setSize(sizeX, sizeY);
        }

        // Are color cache present?
        if (bitReader.readBit()) {
            decoder.setCacheBits(bitReader.readBits(4));
            // Four bits could give 0 to 15, but only 1 to 11 are accepted, so the cache holds 2 to
            // 2048 entries.
            if (decoder.getCacheBits() < 1 || decoder.getCacheBits() > 11) {
                throw new DecodingException("Error decoding entropy coded image: incorrect cache");
            }
            decoder.setColorCache(new int[1 << decoder.getCacheBits()]);
        } else {
            decoder.setCacheBits(0);
        }

        decoder.setNumTreeSets(1); // Default to one huffman code group

        // Only the main image may carry a group map. Sub-images always use the single default
        // group.
        if (executionStage == 0) {
            // Are huffman code groups present?
            if (bitReader.readBit()) {
                readHuffmanGroupMap();
                decoder.setNumTreeSets(huffmanGroupCount);
            }
        }
        // Create Huffman tables
        decoder.initTreeSets(5);
        // Each group gets five trees, and each tree is read as a simple code when its leading bit
        // is set and as a normal code otherwise.
        for (int i = 0; i < decoder.getNumTreeSets(); i++) {
            HuffmanTree[] group = decoder.getTreeSets()[i];
            for (int j = 0; j < 5; j++) {
                // Tree 0's alphabet is its HuffmanDefaults.codeLengths entry plus one symbol per
                // cache slot, because cache symbols share tree 0 with literals and lengths. For
                // example, cacheBits 4 adds 16.
                int bits = HuffmanDefaults.codeLengths[j];
                if ((j == 0) && (decoder.getCacheBits() > 0)) {
                    bits += 1 << decoder.getCacheBits();
                }
                if (bitReader.readBit()) {
                    group[j].readSimpleCode();
                } else {
                    group[j].readNormalCode(bits);
                }
            }
        }

        int primeWidth = decoder.getFrameBuffer().getWidth();

        // When indices are packed, main-image rows advance after subsampledWidth pixels while the
        // buffer keeps the full width, so each packed row fills only the left part of its row.
        if (executionStage == 0 && subsampledWidth > 0) {
            primeWidth = subsampledWidth;
        }

        final int lineWidth = primeWidth;

        ByteSource scanlines = decoder.getFrameBuffer().getPlanes()[0];
        ByteSource[] scanlinesRef = new ByteSource[] { scanlines };
        byte[] scanlines_ = BufferUtils.extractBytes(scanlinesRef);
        scanlines = scanlinesRef[0];
        // Each branch below moves x, and y when x wraps, so the loop ends once y reaches the
        // height.
        while (y < decoder.getFrameBuffer().getHeight()) {

            // Read selector images if "present"
            HuffmanTree[] searchInfo = selectHuffmanGroup(decoder, x, y);
            // Tree 0's symbol decides the kind of entry: a literal, a back-reference or a cache
            // lookup.
            code = searchInfo[0].readSymbol();
            if (code < 256) // implies no "non-literal"

            {
                // A literal reads four trees: tree 0 goes to byte 2, tree 1 to byte 1, tree 2 to
                // byte 3 and tree 3 to byte 0. Tree 4 is used only for distances.
                pixelBufer[2] = (byte) code;
                code = searchInfo[1].readSymbol();

                pixelBufer[1] = (byte) code;
                code = searchInfo[2].readSymbol();

                pixelBufer[3] = (byte) code;
                code = searchInfo[3].readSymbol();

                pixelBufer[0] = (byte) code;

                storePixelInto(decoder.getFrameBuffer(), scanlines_, x, y, pixelBufer);

                // Every literal pixel is inserted into the cache when one exists, so later cache
                // symbols can refer to it.
                if (decoder.getCacheBits() != 0) {
                    insertColorCache(decoder, BitUtil.packArgb(pixelBufer));
                }

                // Advance to the next pixel position
                ++x;
                if (x == primeWidth) {
                    x = 0;
                    ++y;
                }
                continue;
            }

            // 24 length symbols, 256 to 279.
            if (code < 280) {
                // We have a "non-literal" --> extract "length"
                code -= 256;
                // Length codes 0 to 3 mean lengths 1 to 4. Otherwise extraBits = (code − 2) >> 1
                // and offset = (2 + (code & 1)) << extraBits. Code 4 gives offset 4 and length 5
                // or 6; code 5 gives offset 6 and length 7 or 8.
                if (code < 4) {
                    length = code + 1;
                } else {
                    int extraBits = (code - 2) >> 1;
                    int offset = (2 + (code & 1)) << extraBits;
                    length = offset + bitReader.readBits(extraBits) + 1;
                }

                code = searchInfo[4].readSymbol(); // Distance

                // Compute actual distance
                int distance;
                // Only distance symbols 0 to 39 are accepted.
                if (code > 39) {
                    throw new DecodingException(
                            "Error decoding entropy coded image: incorrect prefix code");
                }
                // Uses the same prefix-plus-extra-bits scheme as the length.
                if (code < 4) {
                    distance = code + 1;
                } else {
                    int extraBits = (code - 2) >> 1;
                    int offset = (2 + (code & 1)) << extraBits;
                    distance = offset + bitReader.readBits(extraBits) + 1;
                }
                // Distances above 120 are plain pixel counts minus 120, so 125 copies from 5
                // pixels back. Distances 1 to 120 pick a pair (dx, dy) from
                // PrefixTables.prefixCodes, which becomes dx + dy * primeWidth, kept at least 1; a
                // pair (1, 2) at width 10 would give 21.
                if (distance > 120) {
                    distance = distance - 120;
                } else {
                    int dist = distance;
                    distance =
                            MathUtil.max(1, PrefixTables.prefixCodes[dist - 1][0] + PrefixTables.prefixCodes[dist - 1][1] * primeWidth);
                }

                // Decode
                int srcColumn = x;
                int srcRow = y;
                int srcAddress;
                // Turns the linear distance into a column and row. It stays in the current row
                // when distance ≤ x; otherwise src counts the pixels left to go back past the row
                // start. With x = 3, lineWidth 10 and distance 15, src is 12, drops one row to 2,
                // and lands at column 8 two rows up.
                if (distance <= x) {
                    srcAddress = srcColumn - distance;
                    src = 0;
                } else {
                    srcAddress = 0;
                    src = distance - x;
                }

                while (src >= lineWidth) {
                    src -= lineWidth;
                    --srcRow;
                }

                if (src > 0) {
                    srcAddress = lineWidth - src;
                    --srcRow;
                }

                // A source that would fall before the image start is pinned to column or row 0.
                int srcX = MathUtil.max(0, srcAddress);
                int srcY = MathUtil.max(0, srcRow);
                // Pixels are copied one at a time in order, so a distance shorter than the length
                // repeats pixels just written. Distance 1 with length 5 writes five copies of the
                // left neighbor.
                while ((length--) != 0) {
                    // With a cache, each copied pixel passes through pixel so that it can also be
                    // inserted into the cache, which keeps the cache in step with pixel order.
                    if (decoder.getCacheBits() != 0) {
                        loadPixel(decoder.getFrameBuffer(), scanlines_, srcX, srcY, pixel); // Copy pixels from previous source,
                        // they wrap around if necessary
                        storePixelInto(decoder.getFrameBuffer(), scanlines_, x, y, pixel); // Add pixel to current pos
                        insertColorCache(decoder, BitUtil.packArgb(pixel));
                    } else {
                        if (scanlines_ != null) {
                            BitUtil.addPixel(scanlines_, scanlines_, decoder.getFrameBuffer().getPixelIndex(x, y), decoder.getFrameBuffer().getPixelIndex(srcX, srcY));
                        } else {
                            ByteBuffer2.copyBytes(scanlines, decoder.getFrameBuffer().getPixelIndex(srcX, srcY), scanlines, decoder.getFrameBuffer().getPixelIndex(x, y), 4);
                        }
                    }

                    // Advance to the next pixel position
                    ++x;
                    // Source and destination advance together, each wrapping at the row width.
                    ++srcX;
                    if (x == primeWidth) {
                        x = 0;
                        ++y;
                    }
                    if (srcX == lineWidth) {
                        srcX = 0;
                        ++srcY;
                    }
                    // The copy stops at the end of the image, even with length left over, and also
                    // when the source row reaches the height.
                    if (y == decoder.getFrameBuffer().getHeight() || srcY == decoder.getFrameBuffer().getHeight()) {
                        break;
                    }
                }

                continue;
            } else {
                // Read from color cache
                int cacheIndex = code - 280;

                // A cache symbol in an image decoded without a cache stops decoding with
                // DecodingException.
                if (decoder.getCacheBits() == 0) {
                    throw new DecodingException("Error decoding entropy coded image: color cache not found");
                }

                // An index past the cache ends this sub-image early; pixels not yet decoded keep
                // their current bytes.
                if (cacheIndex >= 1 << decoder.getCacheBits()) {
                    return 0;
                }
                // A pixel taken from the cache is written but not inserted again.
                int p = decoder.getColorCache()[cacheIndex];
                BitUtil.unpackArgb(pixelBufer, p);
                storePixelInto(decoder.getFrameBuffer(), scanlines_, x, y, pixelBufer);

                // Advance to the next pixel position
                ++x;
                if (x == primeWidth) {
                    x = 0;
                    ++y;
                }
            }
        }
        return 0;
    }

    /**
     * Reads the group-map tile bits, decodes the map into stage 1, then scans it for the highest
     * group index. A map pixel's index is byte 1 << 8 | byte 2, so up to 65536 groups are
     * possible, and the stored count is the maximum plus one.
     */
    private int readHuffmanGroupMap() {
        int size = width;
        if (subsampledWidth > 0) {
            size = subsampledWidth;
        }

        // Read the "group map" sub-image
        int groupBits = bitReader.readBits(3) + 2;

        // groupBits is 2 to 9, so each map pixel covers a square of 4 to 512 pixels per side. The
        // map size is the tile count along each axis; for example, width 100 with groupBits 4
        // rounds up to 112 and gives 7 tiles.
        int result =
                decodeSubImage(1, MathUtil.roundUp(size, 1 << groupBits) >> groupBits,
                        MathUtil.roundUp(height, 1 << groupBits) >> groupBits);
        if (result < 0) {
            return (result);
        }

        DecodingStage map = stages[1];

        // Set only after the map is decoded, because selectHuffmanGroup treats non-zero bits as
        // the sign that a map exists.
        map.setSubsampleBits(groupBits);
        int huffmanGroupCount = 0;

        for (int y = 0; y < map.getFrameBuffer().getHeight(); y++) {
            for (int x = 0; x < map.getFrameBuffer().getWidth(); x++) {
                huffmanGroupCount =
                        MathUtil.max(huffmanGroupCount,
                                readChannel(map.getFrameBuffer(), x, y, 1) << 8 | readChannel(map.getFrameBuffer(), x, y, 2));
            }
        }

        this.huffmanGroupCount = huffmanGroupCount + 1;
        return 0;
    }

    /**
     * Picks the tree set for pixel (x, y). With a map it is the set named by the tile holding the
     * pixel; otherwise it is set 0. readHuffmanGroupMap always sets at least 2 bits, so zero means
     * no map.
     */
    private HuffmanTree[] selectHuffmanGroup(DecodingStage decoder, int x, int y) {

        int huffmanGroupIndex;
        DecodingStage map = stages[1];

        if (map.getSubsampleBits() > 0) {
            x = x >> map.getSubsampleBits();
            y = y >> map.getSubsampleBits();
            huffmanGroupIndex =
                    readChannel(map.getFrameBuffer(), x, y, 1) << 8 | readChannel(map.getFrameBuffer(), x, y, 2);
        } else {
            huffmanGroupIndex = 0;
        }
        return decoder.getTreeSets()[huffmanGroupIndex];
    }

    /**
     * Copies the four bytes at (x, y) from plane 0, or zeros when getPixelIndex gives a negative
     * index.
     */
    private static void readPixel(FrameBuffer buffer, int x, int y, byte[] output) {
        int index = buffer.getPixelIndex(x, y);
        if (index < 0) {
            for (int i = 0; i < 4; ++i) {
                output[i] = 0;
            }
        } else {
            ByteSource data = buffer.getPlanes()[0];

            for (int i = 0; i < 4; ++i) {
                output[i] = data.getByte(index + i);
            }
        }
    }

    /**
     * Same as readPixel, but copies from a byte array that backs the buffer.
     */
    private static void readPixelFrom(FrameBuffer buffer, byte[] data, int x, int y, byte[] output) {
        int index = buffer.getPixelIndex(x, y);
        if (index < 0) {
            for (int i = 0; i < 4; ++i) {
                output[i] = 0;
            }
        } else {
            System.arraycopy(data, index, output, 0, 4);
        }
    }

    /**
     * Returns a new 4-byte array, so callers may change it without touching the frame. When the
     * index is negative it stays all zero.
     */
    private static byte[] fetchPixel(FrameBuffer buffer, int x, int y) {
        byte[] data = new byte[4];
        int index = buffer.getPixelIndex(x, y);
        if (index < 0) return data;
        for (int i = 0; i < 4; ++i) data[i] = buffer.getPlanes()[0].getByte(index + i);

        return data;
    }

    private static byte[] fetchPixelFrom(FrameBuffer buffer, byte[] data, int x, int y) {
        byte[] output = new byte[4];
        int index = buffer.getPixelIndex(x, y);
        if (index < 0) return output;
        System.arraycopy(data, index, output, 0, 4);

        return output;
    }

    /**
     * Reads from the array when there is one and from plane 0 otherwise, giving zeros for a
     * negative index.
     */
    private static void loadPixel(FrameBuffer buffer, byte[] data, int x, int y, byte[] output) {
        int index = buffer.getPixelIndex(x, y);
        if (index < 0) {
            for (int i = 0; i < 4; ++i) {
                output[i] = 0;
            }
        } else {
            if (data != null) {
                System.arraycopy(data, index, output, 0, 4);
            } else {
                for (int i = 0; i < 4; ++i) {
                    output[i] = buffer.getPlanes()[0].getByte(index + i);
                }
            }
        }
    }

    /**
     * Returns one byte of the pixel as 0 to 255, or 0 when the computed index is negative.
     */
    private static int readChannel(FrameBuffer buffer, int x, int y, int channel) {
        int index = buffer.getPixelIndex(x, y) + channel;
        return (index < 0) ? 0 : buffer.getPlanes()[0].getByte(index) & 0xFF;
    }

    /**
     * Fills result with the prediction for modes 0 to 13; any other mode leaves result as it was.
     * Mode 0 sets byte 0 to 0xff and the rest to 0. Modes 1 to 4 copy one neighbor, 5 to 10
     * average neighbors, 11 selects one neighbor, 12 uses a clamped gradient and 13 a clamped half
     * difference.
     */
    private static void applyPredictorMode(int predictorMode, byte[] result, byte[] left, byte[] topLeft, byte[] top,
                                           byte[] topRight) {
        switch (predictorMode) {
            case 0:
                result[0] = (byte) 0xff;
                result[1] = result[2] = result[3] = 0;
                break;
            case 1:
                BitUtil.copyPixel(result, left);
                break;
            case 2:
                BitUtil.copyPixel(result, top);
                break;
            case 3:
                BitUtil.copyPixel(result, topRight);
                break;
            case 4:
                BitUtil.copyPixel(result, topLeft);
                break;
            case 5:
                // Averages left with top-right first, then averages that with top. For example,
                // left 10, top-right 30 and top 60 give avg(20, 60) = 40.
                result[0] = averageBytes(averageBytes(left[0], topRight[0]), top[0]);
                result[1] = averageBytes(averageBytes(left[1], topRight[1]), top[1]);
                result[2] = averageBytes(averageBytes(left[2], topRight[2]), top[2]);
                result[3] = averageBytes(averageBytes(left[3], topRight[3]), top[3]);
                break;
            case 6:
                averagePixel(left, topLeft, result);
                break;
            case 7:
                averagePixel(left, top, result);
                break;
            case 8:
                averagePixel(topLeft, top, result);
                break;
            case 9:
                averagePixel(top, topRight, result);
                break;
            case 10:
                // Average of the two averages: left with top-left, and top with top-right.
                result[0] = averageBytes(averageBytes(left[0], topLeft[0]), averageBytes(top[0], topRight[0]));
                result[1] = averageBytes(averageBytes(left[1], topLeft[1]), averageBytes(top[1], topRight[1]));
                result[2] = averageBytes(averageBytes(left[2], topLeft[2]), averageBytes(top[2], topRight[2]));
                result[3] = averageBytes(averageBytes(left[3], topLeft[3]), averageBytes(top[3], topRight[3]));
                break;
            case 11:
                // Copies whichever of left and top is closer to the gradient estimate.
                BitUtil.copyPixel(result, selectPredictor(left, top, topLeft));
                break;
            case 12:
                result[0] = clampGradient(left[0] & 0xff, top[0] & 0xff, topLeft[0] & 0xff);
                result[1] = clampGradient(left[1] & 0xff, top[1] & 0xff, topLeft[1] & 0xff);
                result[2] = clampGradient(left[2] & 0xff, top[2] & 0xff, topLeft[2] & 0xff);
                result[3] = clampGradient(left[3] & 0xff, top[3] & 0xff, topLeft[3] & 0xff);
                break;
            case 13:
                // Averages left and top, then moves away from top-left by half the difference. For
                // example, left 200, top 100 and top-left 50 give 150 + 50 = 200.
                result[0] = clampHalfDifference(averageBytes(left[0], top[0]) & 0xff, topLeft[0] & 0xff);
                result[1] = clampHalfDifference(averageBytes(left[1], top[1]) & 0xff, topLeft[1] & 0xff);
                result[2] = clampHalfDifference(averageBytes(left[2], top[2]) & 0xff, topLeft[2] & 0xff);
                result[3] = clampHalfDifference(averageBytes(left[3], top[3]) & 0xff, topLeft[3] & 0xff);
                break;
        }
    }

    /**
     * Adds the prediction, built from neighbors already reconstructed, to the residual stored at
     * (x, y), modulo 256 per byte, and writes the sum back.
     */
    private static void reconstructPixel(FrameBuffer frameBuffer, int predictorMode, int positionX, int positionY) {
        byte[] left = fetchPixel(frameBuffer, positionX - 1, positionY); // Left
        byte[] topLeft = fetchPixel(frameBuffer, positionX - 1, positionY - 1); // Top left
        byte[] top = fetchPixel(frameBuffer, positionX, positionY - 1); // Top
        // In the last column the top-right neighbor is taken as the first pixel of the current
        // row, which raster order has already finished.
        byte[] topRight = positionX == frameBuffer.getWidth() - 1 ? fetchPixel(frameBuffer, 0, positionY) : fetchPixel(frameBuffer, positionX + 1, positionY - 1); // Top right

        byte[] prediction = new byte[4];
        applyPredictorMode(predictorMode, prediction, left, topLeft, top, topRight);
        byte[] result = fetchPixel(frameBuffer, positionX, positionY);
        result[0] = (byte) ((result[0] & 0xff) + (prediction[0] & 0xff));
        result[1] = (byte) ((result[1] & 0xff) + (prediction[1] & 0xff));
        result[2] = (byte) ((result[2] & 0xff) + (prediction[2] & 0xff));
        result[3] = (byte) ((result[3] & 0xff) + (prediction[3] & 0xff));
        writePixel(frameBuffer, positionX, positionY, result);
    }

    /**
     * Same as reconstructPixel, but reads and writes the byte array that backs the buffer.
     */
    private static void reconstructPixelFrom(FrameBuffer frameBuffer, byte[] data, int predictorMode, int positionX, int positionY) {

        byte[] left = fetchPixelFrom(frameBuffer, data, positionX - 1, positionY); // Left
        byte[] topLeft = fetchPixelFrom(frameBuffer, data, positionX - 1, positionY - 1); // Top left
        byte[] top = fetchPixelFrom(frameBuffer, data, positionX, positionY - 1); // Top
        byte[] topRight = positionX == frameBuffer.getWidth() - 1 ? fetchPixelFrom(frameBuffer, data, 0, positionY) : fetchPixelFrom(frameBuffer, data, positionX + 1, positionY - 1); // Top right

        byte[] prediction = new byte[4];
        applyPredictorMode(predictorMode, prediction, left, topLeft, top, topRight);
        byte[] result = fetchPixelFrom(frameBuffer, data, positionX, positionY);
        result[0] = (byte) ((result[0] & 0xff) + (prediction[0] & 0xff));
        result[1] = (byte) ((result[1] & 0xff) + (prediction[1] & 0xff));
        result[2] = (byte) ((result[2] & 0xff) + (prediction[2] & 0xff));
        result[3] = (byte) ((result[3] & 0xff) + (prediction[3] & 0xff));
        storePixel(frameBuffer, data, positionX, positionY, result);
    }

    /**
     * Reads the tile bits, decodes the multiplier grid into stage 3, then records the bits so that
     * inverseCrossColor can map pixels to tiles.
     */
    private void readCrossColorTransform(TileParams transform) {
        readTileParams(transform);
        decodeSubImage(3, transform.getTileX(), transform.getTileY());
        stages[3].setSubsampleBits(transform.getBits());
    }

    /**
     * Reads a table size from 1 to 256 and decodes the table as a size × 1 image in stage 4. It
     * then chooses how many indices share one pixel, and undoes the table's delta coding.
     */
    private void readColorIndexingTransform() {
        // 1 Byte for color index table size
        int colorTableSize = bitReader.readBits(8) + 1;

        int bits;
        // Tables of at most 2, 4 or 16 entries pack 8, 4 or 2 indices per byte; larger tables use
        // one index per byte.
        if (colorTableSize <= 2) {
            bits = 3; // 8 pixels packed per byte
        } else if (colorTableSize <= 4) {
            bits = 2; // 4 pixels packed per byte
        } else if (colorTableSize <= 16) {
            bits = 1; // 2 pixels packed per byte
        } else {
            bits = 0; // one pixel per byte
        }

        decodeSubImage(4, colorTableSize, 1);

        DecodingStage transform = stages[4];

        transform.setSubsampleBits(bits);

        if (bits > 0) {
            // Packed width rounds up: + binds tighter than >>, so this is (width + 2^bits − 1) >>
            // bits. Width 10 with bits 2 gives 13 >> 2 = 3.
            subsampledWidth = width + ((1 << bits) - 1) >> bits;
        }

        // Color table entries are stored as deltas from the previous entry
        int rowCount = transform.getFrameBuffer().getWidth();

        ByteSource scanline = transform.getFrameBuffer().getPlanes()[0];
        // Starting with the second entry, each byte adds the same byte of the previous entry,
        // which is already restored, so values build up. Per-channel deltas 5, 3 and 2 become 5, 8
        // and 10.
        for (int y = 4; y < rowCount * 4; ++y) {
            scanline.setByte(y, (byte) ((scanline.getByte(y) & 0xFF) + (scanline.getByte(y - 4) & 0xFF)));
        }
    }

    /**
     * Reads the tile bits, decodes the per-tile modes into stage 2, and records the bits for
     * inversePredictor.
     */
    private void readPredictorTransform(TileParams transform) {
        readTileParams(transform);
        decodeSubImage(2, transform.getTileX(), transform.getTileY());
        stages[2].setSubsampleBits(transform.getBits());
    }

    /**
     * Tile bits are 2 to 9. The tile counts come from rounding width and height up to whole tiles
     * before shifting.
     */
    private void readTileParams(TileParams tileParams) {
        tileParams.setBits(bitReader.readBits(3) + 2);
        tileParams.setTileX(MathUtil.roundUp(width, 1 << tileParams.getBits()) >> tileParams.getBits());
        tileParams.setTileY(MathUtil.roundUp(height, 1 << tileParams.getBits()) >> tileParams.getBits());
    }

    /**
     * For each channel it computes the estimate a + b − c, then sums the absolute distances from
     * the estimate to a and to b. It returns a only when that distance is strictly smaller, so
     * ties return b. For one channel with left 100, top 50 and top-left 60, the estimate is 90 and
     * the distances are 10 and 40, so left wins.
     */
    private static byte[] selectPredictor(byte[] a, byte[] b, byte[] c) {
        int pa, pb, pc, pd;
        pa = ((a[0] & 0xff) + (b[0] & 0xff) - (c[0] & 0xff));
        pb = ((a[1] & 0xff) + (b[1] & 0xff) - (c[1] & 0xff));
        pc = ((a[2] & 0xff) + (b[2] & 0xff) - (c[2] & 0xff));
        pd = ((a[3] & 0xff) + (b[3] & 0xff) - (c[3] & 0xff));

        return ((IntMath.abs(pa - (a[0] & 0xff)) + IntMath.abs(pb - (a[1] & 0xff)) + IntMath.abs(pc - (a[2] & 0xff)) + IntMath
                .abs(pd - (a[3] & 0xff))) < (IntMath.abs(pa - (b[0] & 0xff)) + IntMath.abs(pb - (b[1] & 0xff))
                + IntMath.abs(pc - (b[2] & 0xff)) + IntMath.abs(pd - (b[3] & 0xff)))) ? a : b;
    }

    /**
     * Writes the four bytes to plane 0 at the pixel's index without checking the index.
     */
    private static void writePixel(FrameBuffer frameBuffer, int x, int y, byte[] pixels) {

        int index = frameBuffer.getPixelIndex(x, y);

        ByteSource channel = frameBuffer.getPlanes()[0];
        for (int i = 0; i < 4; ++i) {
            channel.setByte(index + i, pixels[i]);
        }
    }

    /**
     * Writes the four bytes into the array that backs the buffer.
     */
    private static void storePixel(FrameBuffer frameBuffer, byte[] data, int x, int y, byte[] pixel) {
        int index = frameBuffer.getPixelIndex(x, y);
        System.arraycopy(pixel, 0, data, index, 4);
    }

    /**
     * Writes into the array when there is one, otherwise into plane 0.
     */
    private static void storePixelInto(FrameBuffer frameBuffer, byte[] data, int x, int y, byte[] pixel) {
        int index = frameBuffer.getPixelIndex(x, y);
        if (data != null) {
            System.arraycopy(pixel, 0, data, index, 4);
        } else {
            ByteSource pixels = frameBuffer.getPlanes()[0];
            for (int i = 0; i < 4; ++i) {
                pixels.setByte(index + i, pixel[i]);
            }
        }
    }

}
