/*
 * Reads a rectangular region of a strip-organized TIFF as raw bytes in the target pixel format
 * rather than as packed colors. readRegion walks the strips the same way as the sample decoder. It
 * reuses one lazily allocated strip buffer and opens a RowConverter for the strip holding the
 * current row. It reads the strip bytes and lets the converter advance the pixel position, then
 * copies the processed strip bytes into the output array. The converter, the strip end and the
 * recovery row persist across calls, and cancellation is checked on every loop pass.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffstrips;

import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.bytes.StripResult;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.thirdparty.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.thirdparty.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.arrays.RecordFormat;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.strips.StripReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.tiffrender.TiffImage;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.tiles.TileDecoder;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.tiles.TileDecoderFactory;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.rows.RowConverter;
import com.belvovio.search.internal.thirdparty.graphics.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.thirdparty.graphics.imaging.multithreading.TaskContext;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.raster.AbstractRasterBuffer;

public class StripDecoder extends AbstractRasterBuffer {

    private final TiffImage tiffImage;
    private final Rectangle2 pixelState = new Rectangle2();
    private final StripReader stripReader;
    private final int rowsPerStrip;
    /**
     * Bytes in one full image row, rounded up to whole bytes from the buffer's bits per pixel.
     */
    private final int stripRowBytes;

    private TileDecoder tileDecoder;
    private byte[] stripBuffer;
    /**
     * Rows below this index belong to a strip that was skipped in data recovery mode; unlike
     * filled rows in a sample decoder, nothing is written for them here.
     */
    private int lastRow;
    private boolean rowsFilled;
    /**
     * Computed as rowsInStrip * stripRowBytes; the converter's getRow reaching it means the
     * current strip is used up.
     */
    private int stripEnd;
    private RowConverter predictor;

    public StripDecoder(
            TiffImage tiffImage,
            TiffDataReader dataReader,
            RawDataSettings settings,
            ColorSpace2 colorSpace,
            Rectangle2 region) {

        super(dataReader, settings, colorSpace, tiffImage);
        this.tiffImage = tiffImage;
        region.copyTo(this.pixelState);
        this.rowsPerStrip = tiffImage.getRowsPerStrip();
        int bitsPerPixel = getBuffer().bitsPerPixel;
        this.stripRowBytes = (this.tiffImage.getWidth() * bitsPerPixel + 7) / 8;
        this.stripReader = new StripReader(dataReader, tiffImage.getImageFrame(), tiffImage.getHeight(), this.rowsPerStrip);
    }

    /**
     * Returns the region's pixel bytes, built strip by strip into the array from allocateBuffer.
     */
    @Override
    protected byte[] readRegion(Rectangle2 region) {
        // Color model 6 outside compressions 6 and 7 needs the tile decoder to upsample the strip data.
        int upsample = getBuffer().colorModel == 6 && this.tiffImage.getCompression() != 7 && this.tiffImage.getCompression() != 6 ? 1 : 0;
        byte[] bytes = allocateBuffer(region);
        int bytesWritten = 0;
        int pixelCount = region.getWidth() * region.getHeight();
        // Single-element arrays carry the pixel position in and out of the converter.
        int index = 0;
        // A converter left from the previous call advances first, using data it already holds.
        if (this.predictor != null) {
            int[] pos = new int[]{0};
            this.predictor.advance(pixelCount, pos);
            index = pos[0];
        }

        // Allocated once and reused. It is sized as one tile when upsampling, otherwise as one
        // full strip's raw bytes.
        if (this.stripBuffer == null) {
            long bytesNeeded;
            if (upsample != 0) {
                this.tileDecoder = TileDecoderFactory.create(this.tiffImage.getImageFrame(), this.tiffImage.getWidth(), this.rowsPerStrip, getSettings());
                bytesNeeded = this.tileDecoder.getTileSize();
            } else {
                bytesNeeded = (long) this.stripRowBytes * this.rowsPerStrip;
            }

            long handle = getSettings().fitElementCount(Byte.TYPE, bytesNeeded, this);
            this.stripBuffer = (byte[]) ArrayFactory.getInstance(0).newArray(Byte.TYPE, handle);
        }

        // Byte offset of the region's first pixel inside the first strip.
        int srcOffset = region.getTop() % this.rowsPerStrip * this.stripRowBytes + region.getLeft() * this.rawDataSettings.getPixelDataFormat().getBitsPerPixel() / 8;
        // The token is read once for the task, then polled each pass so long decodes can be
        // interrupted.
        CancellationToken token = TaskContext.getCurrent();

        while (index < pixelCount) {
            if (token.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }

            if (this.predictor != null) {
                int[] pos = new int[]{index};
                this.predictor.advance(pixelCount, pos);
                index = pos[0];
            }

            // Maps the linear pixel index to an image row within the full image.
            int row = index / region.getWidth() + region.getTop();
            if (row < this.lastRow) {
                this.rowsFilled = true;
            } else if (index < pixelCount) {
                // A new strip and converter are opened when none exists, when the strip is used
                // up, or after skipped rows.
                if (this.predictor == null || this.predictor.getRow() == this.stripEnd || this.rowsFilled) {
                    int stripStart = this.stripReader.stripStartRow(row);
                    this.tiffImage.selectStrip(this.stripReader);
                    int rowsInStrip = MathUtil.min(this.tiffImage.getHeight() - stripStart, this.rowsPerStrip);
                    this.stripEnd = rowsInStrip * this.stripRowBytes;
                    this.predictor = this.tiffImage.createDecoder(this.targetFormat, getBuffer(), this.pixelState);
                    this.predictor.setRow(stripStart);
                    if (upsample != 0) {
                        this.tileDecoder = TileDecoderFactory.create(this.tiffImage.getImageFrame(), this.tiffImage.getWidth(), rowsInStrip, getSettings());
                    }

                    this.rowsFilled = false;
                }

                // Requests the whole tile when upsampling. Otherwise it requests the strip's
                // remaining bytes, capped by the buffer length.
                int bufferOffset = upsample != 0 ? (int) this.tileDecoder.getTileSize() : MathUtil.min(this.stripEnd - this.predictor.getRow(), this.stripBuffer.length);
                StripResult result = this.tiffImage.readStrip(this.stripBuffer, bufferOffset);
                if (upsample != 0) {
                    if (result.isValid()) {
                        ByteSource view = this.tileDecoder.wrap(this.stripBuffer);
                        int[] pos = new int[]{index};
                        this.predictor.decode(view, view.getLength(), pixelCount, pos);
                        index = pos[0];
                        // Copies no more than the view holds past the offset or the output has
                        // room for.
                        long length = Math.min(view.getAvailable() - srcOffset, (long) bytes.length - (long) bytesWritten);
                        ByteBuffer2.copyBytes(view, srcOffset, bytes, bytesWritten, length);
                        bytesWritten += (int) length;
                        // Only the first strip starts mid-strip, so later strips are copied from
                        // their start.
                        srcOffset = 0;
                    }
                } else {
                    int stripBytes = result.getLength();
                    if (stripBytes > 0) {
                        int[] pos = new int[]{index};
                        this.predictor.decode(this.stripBuffer, stripBytes, pixelCount, pos);
                        index = pos[0];
                        // Drops the bytes before the region's first pixel and clips the copy to
                        // the space left in the output.
                        stripBytes -= srcOffset;
                        if (stripBytes > bytes.length - bytesWritten) {
                            stripBytes = bytes.length - bytesWritten;
                        }

                        System.arraycopy(this.stripBuffer, srcOffset, bytes, bytesWritten, stripBytes);
                        bytesWritten += stripBytes;
                        srcOffset = 0;
                    }
                }

                // In recovery mode, lastRow jumps past the bad strip so its rows are skipped.
                // Otherwise the read fails with the strip's error.
                if (!result.isValid()) {
                    if (this.transferState != null && this.transferState.getDataRecoveryMode() != 0) {
                        this.lastRow = this.stripReader.nextStripRow(row);
                    } else {
                        throw new ImageDecodeException(StringHelper.concat(new String[]{
                                "The strip ",
                                RecordFormat.format(this.stripReader.getStrip()),
                                " has Corrupted data and cannot be decoded. Error: ",
                                result.getError()
                        }));
                    }
                }
            }
        }

        return bytes;
    }

    @Override
    protected void releaseManagedResources() {
        // Releases the strip buffer memory that fitElementCount registered against this instance
        // before the base cleanup.
        getSettings().releaseMemory(this);
        super.releaseManagedResources();
    }
}
