/*
 * Turns one strip or tile of a TIFF frame into converted pixel bytes. decodeRegion gives the
 * region bounds, the writer and the chosen pixel format to a TileWriter, together with this
 * object. decodeStrip picks the interleaved path or the per-plane path. Each path points the
 * shared PredictorHelper at a strip index, lets the frame configure itself from the helper, reads
 * the strip with readInto, runs the bytes through a newly created RowConverter and hands them to
 * RasterConverter; convertRegion then finishes the result. When the color-model and compression
 * test in the constructor holds, a PlaneBuffer sizes the read and wraps the bytes that come back.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffstrips;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.common.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.common.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.common.graphics.imaging.internal.bytes.ReadResult;
import com.belvovio.search.internal.common.graphics.imaging.internal.decoding.RowConverter;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.common.graphics.imaging.internal.planes.PlaneBuffer;
import com.belvovio.search.internal.common.graphics.imaging.internal.planes.PlaneBufferFactory;
import com.belvovio.search.internal.common.graphics.imaging.internal.predictors.PredictorHelper;
import com.belvovio.search.internal.raster.AbstractRasterBuffer;
import com.belvovio.search.internal.common.graphics.imaging.internal.streams.ByteArrayBuffer;
import com.belvovio.search.internal.common.graphics.imaging.internal.tiffrender.TiffFrameInfo;
import com.belvovio.search.internal.common.graphics.imaging.internal.tiling.RasterConverter;
import com.belvovio.search.internal.common.graphics.imaging.internal.tiling.RegionDecoder;
import com.belvovio.search.internal.common.graphics.imaging.internal.tiling.TileWriter;

public class TiffFrameDecoder extends AbstractRasterBuffer implements RegionDecoder {

    private final TiffFrameInfo source;
    /**
     * Built once from the frame's offsets, byte counts and rows per strip, then pointed at a
     * different strip before every read.
     */
    private final PredictorHelper predictorHelper;
    // True for YCbCr data that is not JPEG-compressed and so has to be upsampled
    private final boolean jpegEncoded;
    /**
     * Non-null exactly when jpegEncoded is true; it is sized for one tile, so the same instance
     * serves every contiguous strip read.
     */
    private final PlaneBuffer jpegDecoder;
    /**
     * Replaced on every decode call, so it only reflects the strip decoded last.
     */
    private RowConverter predictor;

    public TiffFrameDecoder(TiffFrameInfo source, TiffDataReader dataReader, RawDataSettings settings, ColorSpace2 sourceColorSpace) {
        super(dataReader, settings, sourceColorSpace, source);

        this.source = source;
        int rowsPerStrip = source.getRowsPerStrip();
        this.predictorHelper = new PredictorHelper(dataReader, source.getOptions(), source.getHeight(), source.getOffsets(), source.getByteCounts(), rowsPerStrip);
        // Evaluated after super has run, so getBuffer already describes this frame;
        // TiffRasterReader.decodeRegion applies the same test.
        this.jpegEncoded = getBuffer().colorModel == 6 && this.source.getCompression() != 7 && this.source.getCompression() != 6;
        if (this.jpegEncoded) {
            jpegDecoder = PlaneBufferFactory.createBuffer(this.source.getOptions(), this.source.getTileWidth(), this.source.getTileLength(), getSettings());
        }
        else {
            jpegDecoder = null;
        }
    }

    @Override
    public void decodeRegion(Rectangle2 region) {
        // targetFormat is preferred whenever it is set, otherwise sourceFormat is used; this
        // object is passed as the decoder the writer works with.
        new TileWriter(this.source.getWidth(), this.source.getTileWidth(), this.source.getTileLength(), writer, targetFormat != null ? targetFormat : sourceFormat, transferState).write(region.getBounds(), this);
    }

    @Override
    public final byte[] decodeStrip(int strip, int width, int height, Rectangle2 region) {
        byte[] result;
        // A planar configuration of 1 sends the strip down the interleaved path; any other value
        // is read as one strip per sample plane.
        if (getBuffer().planarConfiguration == 1) {
            result = decodeContiguous(strip, width, height, region);
        }
        else {
            result = decodePlanar(strip, width, height, region);
        }

        return convertRegion(result, region);
    }

    @Override
    protected byte[] readRegion(Rectangle2 region) {
        // Reading a whole region at once is refused; pixels come only through decodeStrip.
        throw new NotSupportedException2();
    }

    private byte[] decodeContiguous(int strip, int width, int height, Rectangle2 region) {
        int numPixels = region.getWidth() * region.getHeight();
        int offset = 0;

        // The buffer always holds one full tile, whatever the region size; the product is widened
        // to long so large tiles do not overflow before allocation.
        long size = ((long) source.getTileLength() * source.getTileWidth());

        // Follows the target format when one is set: 32 bits per pixel gives 4, so a 16 by 16 tile
        // needs 1024 bytes. Otherwise the frame's own bytes per pixel are used.
        long bytesPerSample = targetFormat != null ? targetFormat.getPixelFormat().getBitsPerPixel() / 8L : source.getBytesPerPixel();

        byte[] bytes = (byte[]) ArrayFactory.forKind(2).allocate(byte.class, size * bytesPerSample);
        // The strip index is set and handed to configure before readInto, the same order every
        // read in this file keeps.
        this.predictorHelper.setStrip(strip);

        this.source.configure(predictorHelper);
        ByteSource input;

        // With a PlaneBuffer the read is capped at that buffer's size instead of the whole
        // allocated array.
        int size2 = jpegEncoded ? (int) jpegDecoder.getBufferSize() : bytes.length;

        ReadResult result = this.source.readInto(bytes, size2);
        if (!result.succeeded()) {
            throw new ImageDecodeException(result.errorMessage());
        }

        // The same byte array backs either input; the PlaneBuffer wrap is used only on the
        // jpegEncoded path.
        input = jpegEncoded ? jpegDecoder.wrap(bytes) : new ByteArrayBuffer(bytes);

        predictor = this.source.createRowConverter(targetFormat, getBuffer(), region);
        predictor.setRowOffset(0);

        int[] off = new int[]{0};
        // The one-element array is the converter's output position, starting at 0; the converter
        // gets the full input length and the region's pixel count.
        predictor.convert(input, input.getLength(), numPixels, off);

        return RasterConverter.convertChunky(input, region, sourceFormat, this.source);
    }

    private byte[] decodePlanar(int strip, int width, int height, Rectangle2 region) {
        int numPixels = region.getWidth() * region.getHeight();
        int offset = 0;

        int size = this.source.getTileLength() * this.source.getTileWidth();
        // Masked so the field is read as unsigned 16-bit; zero is rejected because it is used as a
        // divisor below.
        int samplesPerPixel = getBuffer().samplesPerPixel & 65535;
        if (samplesPerPixel == 0) {
            throw new ImageDecodeException("Invalid number of samples per pixel.");
        }

        byte[][] planes = new byte[samplesPerPixel][];
        PlaneBufferFactory extractor = null;

        if (this.jpegEncoded) {
            extractor = new PlaneBufferFactory(this.source.getOptions(), this.source.getTileWidth(), this.source.getTileLength());
        }

        // Offsets are laid out plane after plane, so strip s of plane i is at i * stripsPerPlane +
        // s: with 12 offsets and 3 samples, strip 2 of plane 1 is index 6.
        int stripsPerPlane = this.source.getOffsets().length / samplesPerPixel;

        for (int i = 0; i < samplesPerPixel; i++) {
            this.predictorHelper.setStrip(i * stripsPerPlane + strip);
            this.source.configure(this.predictorHelper);

            int planeSize = size;
            // Only planes 1 and 2 may use the factory's plane size and splitPlanes; extractor is
            // non-null exactly when jpegEncoded holds. Plane 0 and any further planes are read at
            // full tile size.
            if (i == 1 || i == 2) {
                planeSize = this.jpegEncoded ? extractor.getPlaneSize() : size;
            }

            byte[] planeBytes = (byte[]) ArrayFactory.forKind(0).allocate(byte.class, planeSize);

            ReadResult result = this.source.readInto(planeBytes, planeSize);
            if (!result.succeeded()) {
                throw new ImageDecodeException(result.errorMessage());
            }

            if (i == 1 || i == 2) {
                planes[i] = this.jpegEncoded ? extractor.splitPlanes(planeBytes) : planeBytes;
            }
            else {
                planes[i] = planeBytes;
            }

            // Each plane must supply at least one byte per tile pixel, because the interleave
            // below reads index size - 1 from every plane.
            if (planes[i] == null || planes[i].length < size) {
                throw new ImageDecodeException("Sample plane data is shorter than the tile size.");
            }
        }

        // Interleave the separate sample planes into chunky order
        byte[] bytes = (byte[]) ArrayFactory.forKind(2).allocate(byte.class, (long) size * samplesPerPixel);
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < samplesPerPixel; j++) {
                // One byte per sample: with 3 samples, pixel 5 fills bytes 15, 16 and 17 from
                // planes 0, 1 and 2.
                bytes[i * samplesPerPixel + j] = planes[j][i];
            }
        }

        // Built after interleaving, so the converter sees the same chunky layout as the contiguous
        // path.
        predictor = this.source.createRowConverter(targetFormat, getBuffer(), region);
        predictor.setRowOffset(0);

        int[] off = new int[]{0};
        predictor.convert(bytes, bytes.length, numPixels, off);

        return RasterConverter.convertPlanar(bytes, region, sourceFormat, this.source);
    }
}
