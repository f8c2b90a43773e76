/*
 * Decodes a rectangular region of a JPEG scan and pushes its pixels into a target ColorSpace,
 * converting them on the way when a requested raw format differs from the decoded header's. render
 * checks a buffer size limit, resets and runs the scan decoder, then takes one of two paths.
 * High-precision scans hand the decoded bytes over unconverted. Other scans walk the pixel buffer
 * block by block, convert each block through a converter chosen by createConverter, and write it
 * with writeScanlines. The decoder is released at the end of each render that does not throw, and
 * every converter built shares the load state and the single-byte sample buffer.
 */
package com.belvovio.search.internal.jpeg.codec;

import com.belvovio.search.internal.core.api.imaging.ColorSpace;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.core.api.imaging.Point;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.core.api.imaging.Rectangle;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.SizeLimitException;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.bytes.BufferUtils;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.core.api.imaging.internal.bytes.DisposeUtils;
import com.belvovio.search.internal.core.api.imaging.internal.bytes.RegionRenderer;
import com.belvovio.search.internal.core.api.imaging.internal.bytes.StreamOptions;
import com.belvovio.search.internal.core.api.imaging.internal.collections.ArrayFactory;
import com.belvovio.search.internal.core.api.imaging.internal.collections.TypedArray;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.CmykColorTransformConverter;
import com.belvovio.search.internal.core.api.imaging.internal.pixelconvert.DirectPixelConverter;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.IccColorTransformConverter;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverter;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverterRegistry;
import com.belvovio.search.internal.jpeg.scan.JpegScanDecoder;
import com.belvovio.search.internal.core.api.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.api.imaging.system.Disposable;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

import java.util.Arrays;
import java.util.Iterator;

public class RasterRegionRenderer implements RegionRenderer {
    private final JpegScanDecoder source;
    private final ColorSpace target;
    private final StreamOptions options;
    private final RawDataSettings sourceFormat;
    /**
     * One-byte array handed to every ScanlineBuffer this renderer creates, so they all share the
     * same instance.
     */
    private final TypedArray<Byte> sampleBuffer;
    /**
     * True only when a raw format was given and its format code differs from the decoded header's;
     * it selects the colour-converting branch of createConverter.
     */
    private final boolean needsConversion;
    /**
     * Opaque state taken from LoadOptions and passed into each converter's configuration; it stays
     * null when no load options are given.
     */
    private Object state;

    public RasterRegionRenderer(JpegScanDecoder source, ColorSpace target, RawDataSettings sourceFormat, StreamOptions options, LoadOptions loadOptions) {
        this.source = source;
        this.target = target;
        this.options = options;
        // With no requested format the decoded header itself becomes the target format, so no
        // conversion is needed.
        if (sourceFormat == null) {
            this.sourceFormat = this.source.getHeader();
            this.needsConversion = false;
        } else {
            this.sourceFormat = sourceFormat;
            this.needsConversion = this.source.getHeader().getPixelFormat().getPixelFormat() != sourceFormat.getPixelFormat().getPixelFormat();
        }
        if (loadOptions != null) {
            setState(loadOptions);
        }
        sampleBuffer = ArrayFactory.create(byte.class, 1);
    }

    @Override
    public void render(Rectangle bounds) {
        // A positive current limit caps the region at 4 bytes per pixel: a 100 by 100 region needs
        // 40000, so a limit of 30000 throws; a limit of zero or less turns the check off.
        if (BufferUtils.getCurrent() > 0 && bounds.getWidth() * bounds.getHeight() * 4 > BufferUtils.getCurrent()) {
            throw new SizeLimitException();
        }
        // The frame's decode state is reset before each decode, so every requested region starts
        // from a fresh state.
        source.getFrame().getDecodeState().reset();
        source.decode(bounds);
        if (source.isHighPrecision()) {
            // The pixel buffer's width counts samples, so dividing by the component count gives
            // pixels, and its origin is shifted by the requested bounds.
            Rectangle writeBounds = new Rectangle(bounds.getLeft() + source.getPixelBuffer().getBounds().getLeft(), bounds.getTop() + source.getPixelBuffer().getBounds().getTop(), source.getPixelBuffer().getBounds().getWidth() / source.getComponentCount(), source.getPixelBuffer().getBounds().getHeight());
            target.writeScanlines(writeBounds, (byte[]) source.getPixelBuffer().getData(), writeBounds.getLocation(), new Point(writeBounds.getRight(), writeBounds.getBottom()));
        } else {
            renderTiles(source.getPixelBuffer(), source.getComponentCount(), bounds, bounds);
        }
        // Released only after the pixels have been written, since both paths read the decoder's
        // pixel buffer directly.
        source.release();
    }

    private void setState(LoadOptions loadOptions) {
        state = loadOptions.getState();
    }

    /**
     * Called from render with bounds and clipRect as the same rectangle, so each block is placed
     * relative to the region's top-left corner.
     */
    private void renderTiles(ByteBuffer2 pixelBuffer, int pixelsPerSample, Rectangle bounds, Rectangle clipRect) {
        ScanlineBuffer scanlineBuffer = createConverter(bounds, clipRect);
        Iterator iterator = pixelBuffer.getAllBlocks(true).iterator();
        try {
            while (iterator.hasNext()) {
                ArrayRegion region = (ArrayRegion) iterator.next();
                // Block widths count bytes, so a 192-wide block with 3 components becomes a
                // 64-pixel-wide rectangle, offset by the region's origin.
                Rectangle targetRect = new Rectangle(bounds.getLeft() + region.bounds.getLeft(), bounds.getTop() + region.bounds.getTop(), region.bounds.getWidth() / pixelsPerSample, region.bounds.getHeight());
                // Each block is converted into a buffer that starts at the origin and has the
                // target rectangle's size.
                byte[] scanlines = scanlineBuffer.copyRows(region.asBytes(), new Rectangle(Point.getEmpty(), targetRect.getSize()));
                target.writeScanlines(targetRect, scanlines, targetRect.getLocation(), new Point(targetRect.getRight(), targetRect.getBottom()));
            }
        } finally {
            // The iterator is disposed even when conversion or writing throws, but only if it
            // implements Disposable.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Picks the converter from 8-bit intermediate samples to the requested format: a profile-based
     * or registry converter when conversion is needed, a DirectPixelConverter otherwise.
     */
    private ScanlineBuffer createConverter(Rectangle bounds, Rectangle clipRect) {
        Rectangle converterBounds = bounds.copy();
        // Makes the bounds relative to the clip origin: with bounds and clip both at (10,20) and
        // 64x8, the converter sees (0,0) and 64x8.
        converterBounds.offset(-clipRect.getX(), -clipRect.getY());
        PixelFormat sourcePixelFormat = source.getHeader().getPixelFormat();
        PixelFormat targetPixelFormat = sourceFormat.getPixelFormat();
        int[] bits = new int[sourcePixelFormat.getChannelsCount()];
        Arrays.fill(bits, 8);
        // The intermediate format keeps the header's channel count and format code but forces
        // every channel to 8 bits, since blocks are read as bytes.
        PixelFormat intermediateFormat = PixelFormat.create(bits, sourcePixelFormat.getPixelFormat(), sourcePixelFormat.getCaption());
        if (needsConversion) {
            // Colour-managed conversions use the configured profile streams, or the default ones
            if (intermediateFormat.getPixelFormat() == 4) {
                // A missing provider or the default flag both fall back to the built-in default
                // profile; the output profile is chosen the same way.
                Stream inStream2 = options.getInputStreamProvider() == null || options.isDefault() ? DefaultProfiles.getDefaultInput().getStream() : options.getInputStreamProvider().getStream();
                Stream outStream2 = options.getOutputStreamProvider() == null || options.isDefault() ? DefaultProfiles.getDefaultOutput().getStream() : options.getOutputStreamProvider().getStream();
                WrappedStream wrappedInStream2 = new WrappedStream(inStream2);
                WrappedStream wrappedOutStream2 = new WrappedStream(outStream2);
                try {
                    IccColorTransformConverter converter = new IccColorTransformConverter();
                    converter.configure(clipRect.getWidth(), clipRect.getHeight(), clipRect.getWidth() * intermediateFormat.getChannelsCount(), null, intermediateFormat, converterBounds, null, targetPixelFormat, converterBounds.getWidth() * targetPixelFormat.getChannelsCount(), 0, null, null, 0, state);
                    converter.configureConverter(wrappedInStream2, wrappedOutStream2, true, true);
                    return new ScanlineBuffer(converter, targetPixelFormat.getChannelsCount(), clipRect.getWidth(), sampleBuffer);
                } finally {
                    DisposeUtils.dispose(wrappedInStream2);
                    DisposeUtils.dispose(wrappedOutStream2);
                }
            }
            // Format code 5 is tested on the header's format, not the intermediate one, and takes
            // the CMYK transform path with the same profile selection.
            if (source.getHeader().getPixelFormat().getPixelFormat() == 5) {
                Stream inStream = options.getInputStreamProvider() == null || options.isDefault() ? DefaultProfiles.getDefaultInput().getStream() : options.getInputStreamProvider().getStream();
                Stream outStream = options.getOutputStreamProvider() == null || options.isDefault() ? DefaultProfiles.getDefaultOutput().getStream() : options.getOutputStreamProvider().getStream();
                WrappedStream wrappedInStream = new WrappedStream(inStream);
                WrappedStream wrappedOutStream = new WrappedStream(outStream);
                try {
                    CmykColorTransformConverter converter2 = new CmykColorTransformConverter();
                    converter2.configure(clipRect.getWidth(), clipRect.getHeight(), clipRect.getWidth() * intermediateFormat.getChannelsCount(), null, intermediateFormat, converterBounds, null, targetPixelFormat, converterBounds.getWidth() * targetPixelFormat.getChannelsCount(), 0, null, null, 0, state);
                    converter2.configureConverter(wrappedInStream, wrappedOutStream, true, true);
                    return new ScanlineBuffer(converter2, targetPixelFormat.getChannelsCount(), clipRect.getWidth(), sampleBuffer);
                } finally {
                    DisposeUtils.dispose(wrappedInStream);
                    DisposeUtils.dispose(wrappedOutStream);
                }
            }
            // Any other format pair is resolved through the registry, which, unlike the profile
            // paths, also receives the requested format's palette.
            PixelConverter converter3 = PixelConverterRegistry.convert(clipRect.getWidth(), clipRect.getHeight(), intermediateFormat.getChannelsCount() * clipRect.getWidth(), null, intermediateFormat, converterBounds, sourceFormat.getPalette(), targetPixelFormat, converterBounds.getWidth() * targetPixelFormat.getChannelsCount(), 0, null, null, 0, state);
            return new ScanlineBuffer(converter3, targetPixelFormat.getChannelsCount(), clipRect.getWidth(), sampleBuffer);
        }
        // Without conversion the same geometry is configured on a DirectPixelConverter, with no
        // palette and no profile streams.
        PixelConverter converter4 = new DirectPixelConverter();
        converter4.configure(clipRect.getWidth(), clipRect.getHeight(), clipRect.getWidth() * intermediateFormat.getChannelsCount(), null, intermediateFormat, converterBounds, null, targetPixelFormat, converterBounds.getWidth() * targetPixelFormat.getChannelsCount(), 0, null, null, 0, state);
        return new ScanlineBuffer(converter4, targetPixelFormat.getChannelsCount(), clipRect.getWidth(), sampleBuffer);
    }
}
