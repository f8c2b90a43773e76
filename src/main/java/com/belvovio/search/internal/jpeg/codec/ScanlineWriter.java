/*
 * Receives converted regions as interleaved 8-bit samples and spreads them into the encoder's
 * per-channel 16-bit sample planes, reducing samples narrower than 8 bits by the configured
 * rounding mode. Each row is padded on the right with its last sample up to the padded line
 * length, and a region on the bottom edge repeats the last image row down to the padded line
 * count. When a region reaches both the right and bottom edges, the frame header may be written
 * and the encoder is released, so that region must come last. The state-carrying write is not
 * supported.
 */
package com.belvovio.search.internal.jpeg.codec;

import com.belvovio.search.internal.core.api.imaging.ColorSpace;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.core.api.imaging.Point;
import com.belvovio.search.internal.core.api.imaging.Rectangle;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.buffers.IInt16Collection;
import com.belvovio.search.internal.core.api.imaging.internal.buffers.RowCopy;
import com.belvovio.search.internal.core.api.imaging.internal.sampling.Subsampling;
import com.belvovio.search.internal.jpeg.scan.PngEncoder;
import com.belvovio.search.internal.core.api.imaging.internal.settings.SamplingOptions;

public class ScanlineWriter implements ColorSpace {
    private final JpegInputStream stream;
    private final PixelFormat pixelFormat;
    private final PngEncoder surface;

    public ScanlineWriter(JpegInputStream stream, PixelFormat pixelFormat, PngEncoder surface) {
        this.stream = stream;
        this.pixelFormat = pixelFormat;
        this.surface = surface;
    }

    @Override
    public void writeWithState(Rectangle bounds, byte[] scanlines, Point sourcePoint, Point targetPoint, LoadOptions loadOptions) {
        // Only the stateless writeScanlines path is implemented; this overload always throws.
        throw new NotSupportedException();
    }

    @Override
    public void writeScanlines(Rectangle bounds, byte[] scanlines, Point sourcePoint, Point targetPoint) {
        int actualLineLength;
        int actualLineCount;
        int channelsCount = pixelFormat.getChannelsCount();
        // Multi-channel output derives the padded plane size through Subsampling.scale, while a
        // single channel uses the header counts unchanged.
        boolean resampling = channelsCount > 1;
        if (resampling) {
            // Masking with 0xFFFF reads the line count as an unsigned 16-bit value.
            actualLineLength = Subsampling.scale(surface.getEncodeState().getFrameHeader().getLineCount() & 0xFFFF, surface.getEncodeState().getFrameHeader().getHeight());
        } else {
            actualLineLength = surface.getEncodeState().getFrameHeader().getLineCount() & 65535;
        }
        if (resampling) {
            actualLineCount = Subsampling.scale(surface.getEncodeState().getFrameHeader().getPlaneCount() & 0xFFFF, surface.getEncodeState().getFrameHeader().getSampleCount());
        } else {
            actualLineCount = surface.getEncodeState().getFrameHeader().getPlaneCount() & 65535;
        }
        // Start offset in the planes, relative to the image origin: an image at (0,0), a region at
        // left 8 and top 16, and a line length of 40 give 16*40+8 = 648.
        int drawnOffset = ((bounds.getTop() - surface.getImage().getTop()) * actualLineLength) + bounds.getLeft() - surface.getImage().getLeft();
        int sourceOff = 0;
        int sampleRoundingMode = surface.getEncodeState().getSamplingOptions().getSampleRoundingMode();
        int boundsWidth = bounds.getWidth();
        int boundsHeight = bounds.getHeight();
        IInt16Collection[] channels = surface.getChannelBuffers();
        for (int r = 0; r < boundsHeight; r++) {
            for (int x = 0; x < boundsWidth; x++) {
                for (int i = 0; i < channelsCount; i++) {
                    int channelBitsCount = pixelFormat.getChannelBits()[i];
                    IInt16Collection drawnScanlines = channels[i];
                    // Samples are interleaved pixel by pixel, one byte per channel, and sourceOff
                    // walks them in that order.
                    byte sampleValue = scanlines[sourceOff];
                    if (channelBitsCount < 8) {
                        switch (sampleRoundingMode) {
                            case 0:
                                // Mode 0 keeps the high bits, so a 4-bit channel turns 0xAB into
                                // 0x0A.
                                sampleValue = (byte) ((sampleValue & 255) >> (8 - channelBitsCount));
                                break;
                            case 1:
                                // Mode 1 keeps the low bits, so 0xAB becomes 0x0B; any other mode
                                // throws.
                                sampleValue = (byte) ((sampleValue & 255) & ((1 << channelBitsCount) - 1));
                                break;
                            default:
                                throw new ArgumentException2();
                        }
                    }
                    // Stored as an unsigned value from 0 to 255, at the same offset in each
                    // channel's plane.
                    drawnScanlines.setItem(drawnOffset + x, (short) (sampleValue & 255));
                    sourceOff++;
                }
            }
            // Pad the rest of the line with the last written sample
            int repeatLineSrcOffset = drawnOffset + (boundsWidth - 1);
            // With a line length of 40, a region starting 8 columns in and 24 wide fills x2 from
            // 24 to 31, which are image columns 32 to 39.
            for (int x2 = boundsWidth; x2 < actualLineLength - (bounds.getLeft() - surface.getImage().getLeft()); x2++) {
                for (int i = 0; i < channelsCount; i++) {
                    IInt16Collection iInt16Collection = channels[i];
                    iInt16Collection.setItem(drawnOffset + x2, iInt16Collection.getItem(repeatLineSrcOffset));
                }
            }
            drawnOffset += actualLineLength;
        }
        // On the bottom edge, repeat the last line down to the padded line count
        if (bounds.getBottom() == surface.getImage().getBottom()) {
            // The last image row is repeated for every row from the region's end up to the line
            // count: height 30 and line count 32 copy row 29 into rows 30 and 31.
            int lastLineSrcOffset = (bounds.getBottom() - surface.getImage().getTop() - 1) * actualLineLength;
            int drawnOffset2 = (bounds.getBottom() - surface.getImage().getTop()) * actualLineLength;
            for (int y = (bounds.getTop() + boundsHeight) - surface.getImage().getTop(); y < actualLineCount; y++) {
                for (int i = 0; i < channelsCount; i++) {
                    IInt16Collection iInt16Collection2 = channels[i];
                    RowCopy.copy(iInt16Collection2, lastLineSrcOffset, iInt16Collection2, drawnOffset2, actualLineLength);
                }
                drawnOffset2 += actualLineLength;
            }
        }
        // Finishing runs on any call whose region touches both the right and bottom edges,
        // whatever regions follow it.
        if (bounds.getRight() == surface.getImage().getRight() && bounds.getBottom() == surface.getImage().getBottom()) {
            finishRegion();
        }
    }

    private void finishRegion() {
        SamplingOptions samplingOptions = surface.getEncodeState().getSamplingOptions();
        // The frame header is written only for sampling modes 0 and 1; the surface is released in
        // every case.
        if (samplingOptions.getMode() == 0 || samplingOptions.getMode() == 1) {
            FrameHeader.write(stream, surface.getEncodeState().getFrameHeader());
        }
        surface.release();
    }
}
