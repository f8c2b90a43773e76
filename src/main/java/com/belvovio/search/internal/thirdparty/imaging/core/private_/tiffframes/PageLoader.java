/*
 * Writes one TIFF page for a region of a raster to a TiffOutput: the image file directory,
 * followed by its strip data. Used as a frame reader, it also reports CMYK for separated images
 * and builds its pixel cache from raw bytes. decodeInto works on a copy of the options. It sizes
 * the copy to the region and fills in codec defaults and placeholder tags, then builds the
 * directory to learn its size. Strip data is then written just after where the directory will sit,
 * and the strip and JPEG location tags are patched. Finally it seeks back and writes the
 * directory. Pixels reach the strip layout either through RasterReader or, for raw CMYK and 16-bit
 * RGB sources, through RawTileCallback.
 */
package com.belvovio.search.internal.thirdparty.imaging.core.private_.tiffframes;

import com.belvovio.search.internal.thirdparty.imaging.core.exceptions.ImageException;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.tiff.TiffDirectory;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffFrameReader;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.streams.TagCollector;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.factories.CodecFactory;
import com.belvovio.search.internal.c.a.t.private_.factories.StreamFactory;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.utils.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.loaders.RawSink;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.loaders.TiffLoader;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.xmp.XmpProvider;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.output.TiffOutput;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.tagsets.TagSet;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.codecs.Codec;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.ifd.IfdWriter;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.pixelcache.PixelDataReader;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorKeyReplacer;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.raster.RasterReader;
import com.belvovio.search.internal.imaging.private_.pipeline.RasterImage;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.raster.AlphaRemover;
import com.belvovio.search.internal.tiff.private_.dev.LongArrayValue;
import com.belvovio.search.internal.tiff.private_.dev.UndefinedValue;

public class PageLoader extends TiffFrameReader {
    public PageLoader(TiffOptions tiffOptions, int width, int height) {
        super(tiffOptions, width, height);
    }

    /**
     * Replaces the pixel cache with one built by a PixelDataReader from the current cache, the
     * given bytes and this frame.
     */
    public void setData(byte[] bytes) {
        final PixelDataReader pixelDataReader = new PixelDataReader(getCache());
        pixelDataReader.setBytes(bytes);
        setPixelCache(pixelDataReader.build(this));
    }

    @Override
    public ColorModel2 getPixelFormat() {
        // PhotometricInterpretation 5 (separated) is reported as 32-bit CMYK; every other value
        // falls back to the base reader's format.
        switch (getOptions().getPhotometricInterpretation()) {
            case 5: {
                return ColorModel2.getCmyk32();
            }
            default: {
                return super.getPixelFormat();
            }
        }
    }

    /**
     * Writes the directory at the output's current offset and the strips after it. If rect comes
     * in empty, it is overwritten in place with the raster bounds.
     */
    public static void decodeInto(RasterImage rasterImage, TiffOutput output, boolean append, TiffOptions options, TagSet tagSet, XmpProvider xmp, IntRect rect) {
        TiffOptions tiffOptions2 = null;
        // The copy is taken while holding the caller's options lock, and every later change goes
        // to the copy only. The outer finally closes the copy.
        synchronized (options) {
            tiffOptions2 = new TiffOptions(options);
        }
        try {
            tiffOptions2.resetCache();
            if (rect.isEmpty()) {
                rasterImage.getBounds().copyTo(rect);
            }
            // Dimensions come from the region, not the raster; masking with 0xffffffffL keeps them
            // as unsigned 32-bit values.
            tiffOptions2.setImageWidth(rect.getWidth() & 0xffffffffL);
            tiffOptions2.setImageLength(rect.getHeight() & 0xffffffffL);
            // 4294967295 (2^32 − 1) is the TIFF RowsPerStrip value meaning the whole image is one
            // strip. Here it is replaced by the region height, so a 640×480 region gets 480.
            tiffOptions2.setRowsPerStrip(tiffOptions2.getRowsPerStrip() == 4294967295L ? rect.getHeight() & 0xffffffffL : tiffOptions2.getRowsPerStrip());
            // For JPEG (7) the whole region goes in one strip. A missing YCbCrSubSampling (530)
            // defaults to 2×2 for YCbCr data and 1×1 otherwise, and a missing PlanarConfiguration
            // (284) defaults to chunky (1).
            if (tiffOptions2.getCompression() == 7) {
                tiffOptions2.setRowsPerStrip(rect.getHeight() & 0xffffffffL);
                if (tiffOptions2.getPhotometricInterpretation() == 6) {
                    if (!tiffOptions2.hasTag(530)) {
                        tiffOptions2.setYCbCrSubsampling(new int[]{2, 2});
                    }
                } else if (!tiffOptions2.hasTag(530)) {
                    tiffOptions2.setYCbCrSubsampling(new int[]{1, 1});
                }
                if (!tiffOptions2.hasTag(284)) {
                    tiffOptions2.setPlanarConfiguration(1);
                }
            }
            // Old-style JPEG (6) also uses one strip. It gets zero-valued JPEGInterchangeFormat
            // (513) and JPEGInterchangeFormatLength (514) tags so they are present when the
            // directory is sized. Their values are patched once the strip positions are known.
            if (tiffOptions2.getCompression() == 6) {
                tiffOptions2.setRowsPerStrip(rect.getHeight() & 0xffffffffL);
                final LongArrayValue longArrayValue = new LongArrayValue(513);
                longArrayValue.setValues(new long[]{0L});
                tiffOptions2.addTag(longArrayValue);
                final LongArrayValue longArrayValue2 = new LongArrayValue(514);
                longArrayValue2.setValues(new long[]{0L});
                tiffOptions2.addTag(longArrayValue2);
            }
            // Applies the 2×2 YCbCr subsampling default to codecs other than 7 as well.
            if (tiffOptions2.getPhotometricInterpretation() == 6) {
                if (!tiffOptions2.hasTag(530)) {
                    tiffOptions2.setYCbCrSubsampling(new int[]{2, 2});
                }
            }
            // One-entry placeholders put the strip tags in the directory before its size is
            // measured; the real arrays replace them after encoding.
            tiffOptions2.setStripByteCounts(new long[]{0L});
            tiffOptions2.setStripOffsets(new long[]{0L});
            if (!tiffOptions2.hasTag(278)) {
                tiffOptions2.setRowsPerStrip(4294967295L);
            }
            final Codec codec = CodecFactory.createCodec(tiffOptions2);
            final TagCollector tagCollector = StreamFactory.createStream(tiffOptions2, rasterImage, rect.copy());
            // The IfdWriter runs the options and codec through the TagCollector. The collected
            // tags then become the options' tag list, which the directory below is built from.
            new IfdWriter(tagCollector, codec, true).write(tiffOptions2);
            tiffOptions2.setTags(tagCollector.collectTags(false).toArray(new TiffTag[0]));
            TiffTag[] primaryTags = null;
            TiffTag[] secondaryTags = null;
            if (tagSet != null) {
                primaryTags = tagSet.getPrimaryTags();
                secondaryTags = tagSet.getSecondaryTags();
            }
            // XMP text is stored as tag 700, an undefined-type value, encoded with the platform
            // default charset.
            TiffTag[] xmpTag = null;
            if (xmp != null) {
                final UndefinedValue undefinedValue = new UndefinedValue(700);
                final String xmp2 = xmp.getXmp();
                undefinedValue.setBytes(Encoding.getDefault().getBytes(xmp2));
                xmpTag = new TiffTag[]{undefinedValue};
            }
            final TiffDirectory tiffDirectory = new TiffDirectory(tiffOptions2.getTags(), primaryTags, secondaryTags, xmpTag);
            // The directory's size is measured here, before its final values exist, which is why
            // the strip and JPEG tags were given placeholder entries above.
            final long position = output.getOffset();
            final long size = tiffDirectory.getSize();
            StripLayout stripLayout = null;
            try {
                // Strip data starts right after the directory, wrapped to 32 bits; a 150-byte
                // directory at offset 8 puts the first strip at 158.
                stripLayout = createStripTable(tiffOptions2, position + size & 0xffffffffL, output, rect.getWidth(), rect.getHeight());
                // Only the part of the region inside the raster is read. With no overlap, no
                // pixels are read, but decode and the tag patching still run.
                final IntRect normalizedImageSource = IntRect.intersect(rect.copy(), rasterImage.getBounds().copy()).copy();
                final RasterReader tiffLoader = new RasterReader(rasterImage, rect.copy(), stripLayout, rasterImage.getCache(), true);
                try {
                    if (normalizedImageSource.getWidth() > 0 && normalizedImageSource.getHeight() > 0) {
                        // Raw CMYK and 16-bit RGB data is handed to the strip layout tile by tile
                        if (rasterImage.isReadOnly() && rasterImage.isEnabled() && tiffOptions2.getPhotometricInterpretation() == 5
                                && rasterImage.getPixelFormat() != null
                                && (ColorModel2.isEquivalent(rasterImage.getPixelFormat(), ColorModel2.getCmyk40()) || ColorModel2.isEquivalent(rasterImage.getPixelFormat(), ColorModel2.getCmyk32()))) {
                            RenderState renderState = new RenderState();
                            renderState.setSurface(ColorModel2.getCmyk32());
                            // Depth is the surface's channel length times the raster's row count.
                            renderState.setDepth(renderState.getSurface().getChannelLength() * rasterImage.getRowCount());
                            final RawTileCallback rawTileCallback = new RawTileCallback(stripLayout, renderState);
                            rasterImage.readTiles(normalizedImageSource.copy(), renderState, rawTileCallback);
                        } else if (rasterImage.isReadOnly() && rasterImage.isEnabled() && tiffOptions2.getPhotometricInterpretation() == 2
                                && rasterImage.getPixelFormat() != null
                                && ColorModel2.isEquivalent(rasterImage.getPixelFormat(), ColorModel2.rgbOf(16))) {
                            RenderState renderState2 = new RenderState();
                            renderState2.setSurface(ColorModel2.rgbOf(16));
                            renderState2.setDepth(renderState2.getSurface().getChannelLength() * rasterImage.getRowCount());
                            final RawTileCallback rawTileCallback2 = new RawTileCallback(stripLayout, renderState2);
                            rasterImage.readTiles(normalizedImageSource.copy(), renderState2, rawTileCallback2);
                        } else {
                            // Other sources go through RasterReader. Indexed rasters wrap it in a
                            // ColorKeyReplacer built from copies of the transparent color and
                            // color model. Compressed rasters without extra samples wrap it
                            // further in an AlphaRemover, which ends up outermost.
                            TiffLoader tiffLoader2 = tiffLoader;
                            if (rasterImage.isIndexed()) {
                                tiffLoader2 = new ColorKeyReplacer(rasterImage.getTransparentColor().duplicate(), rasterImage.getColorModel().duplicate(), tiffLoader2);
                            }
                            if (rasterImage.isCompressed()) {
                                if (tiffOptions2.getExtraSamples() == 0) {
                                    tiffLoader2 = new AlphaRemover(tiffOptions2.getColorConverter().duplicate(), tiffLoader2);
                                }
                            }
                            rasterImage.readPixels(normalizedImageSource.copy(), tiffLoader2);
                        }
                    }
                    // Runs after the raw paths as well as the pixel path, and the reader is closed
                    // even if reading or decoding throws.
                    tiffLoader.decode();
                } finally {
                    if (tiffLoader != null) {
                        tiffLoader.close();
                    }
                }
                // After encoding, the layout holds the real strip offsets and byte counts, and
                // RowsPerStrip takes the strip table's total size.
                tiffOptions2.setStripByteCounts(stripLayout.getByteCounts());
                tiffOptions2.setStripOffsets(stripLayout.getOffsets());
                tiffOptions2.setRowsPerStrip(stripLayout.getStripTable().getTotalSize());
                // Only RowsPerStrip (278), StripByteCounts (279) and StripOffsets (273) are
                // swapped into the already-sized directory, plus the two JPEG tags for old-style
                // JPEG.
                final ResizableList<TiffTag> list = new ResizableList<TiffTag>();
                list.addItem(tiffOptions2.getTag(278));
                list.addItem(tiffOptions2.getTag(279));
                list.addItem(tiffOptions2.getTag(273));
                if (tiffOptions2.getCompression() == 6) {
                    // n is the same offset where strip data began, right after the directory, so
                    // JPEGInterchangeFormat points there.
                    final long n = position + size & 0xffffffffL;
                    final LongArrayValue longArrayValue3 = TypeUtil.cast(tiffOptions2.getTag(513), LongArrayValue.class);
                    if (longArrayValue3 != null && longArrayValue3.getValues() != null) {
                        longArrayValue3.getValues()[0] = n;
                    }
                    final LongArrayValue longArrayValue4 = TypeUtil.cast(tiffOptions2.getTag(514), LongArrayValue.class);
                    // For example, with n at 158, a first strip offset of 300 and a byte count of
                    // 1000, the length is 142 + 1000 = 1142.
                    if (longArrayValue4 != null && longArrayValue4.getValues() != null) {
                        // length from the JPEG header offset to the end of the first strip
                        longArrayValue4.getValues()[0] = ((tiffOptions2.getStripOffsets()[0] & 0xffffffffL) - (n & 0xffffffffL) & 0xffffffffL)
                                + (tiffOptions2.getStripByteCounts()[0] & 0xffffffffL) & 0xffffffffL;
                    }
                    list.addItem(longArrayValue3);
                    list.addItem(longArrayValue4);
                }
                tiffDirectory.replaceTags(list.toArray(new TiffTag[0]));
                // The end of the strip data is passed to writeTo along with the append flag.
                final long endOffset = stripLayout.getStripTable().getEndOffset();
                // Holding the output's lock keeps the seek back to position and the directory
                // write together.
                synchronized (output.getLock()) {
                    output.setPosition(position);
                    tiffDirectory.writeTo(output, endOffset & 0xffffffffL, append);
                }
            }
            finally {
                // The strip layout is closed even if reading, encoding or patching throws.
                if (stripLayout != null) {
                    stripLayout.close();
                }
            }
        } finally {
            if (tiffOptions2 != null) {
                tiffOptions2.close();
            }
        }
    }

    /**
     * Adapts RawSink to the strip layout, forwarding each raw tile's rectangle and bytes with a
     * fixed render state.
     */
    private static class RawTileCallback implements RawSink
    {
        /**
         * Receives every tile; decodeInto creates and closes it, not this callback.
         */
        private final StripLayout tile;
        /**
         * Surface format for every tile, set by decodeInto to either CMYK32 or 16-bit RGB.
         */
        private final RenderState pixelFormat;

        public RawTileCallback(StripLayout stripLayout, RenderState renderState) {
            this.tile = stripLayout;
            this.pixelFormat = renderState;
        }

        @Override
        public final void onRawData(IntRect intRect, byte[] bytes, DrawParams leftBottomPoint, DrawParams rightBottomPoint) {
            this.decodeRaw(intRect.copy(), bytes, leftBottomPoint.getValue(), rightBottomPoint.getValue(), null);
        }

        /**
         * CMYK32, CMYK40 and 16-bit RGB surfaces all take the same writeDecoded call. Any other
         * surface throws ImageException, which decodeInto's own render states never reach.
         */
        public final void decodeRaw(IntRect intRect, byte[] bytes, DrawParams leftBottomPoint, DrawParams rightBottomPoint, DecodeOptions decodeOptions) {
            if (ColorModel2.isEquivalent(this.pixelFormat.getSurface(), ColorModel2.getCmyk32()) || ColorModel2.isEquivalent(this.pixelFormat.getSurface(), ColorModel2.getCmyk40())) {
                this.tile.writeDecoded(intRect.copy(), bytes, this.pixelFormat, leftBottomPoint.getValue(), rightBottomPoint.getValue());
                return;
            }
            if (ColorModel2.isEquivalent(this.pixelFormat.getSurface(), ColorModel2.rgbOf(16))) {
                this.tile.writeDecoded(intRect.copy(), bytes, this.pixelFormat, leftBottomPoint.getValue(), rightBottomPoint.getValue());
                return;
            }
            throw new ImageException(StringMethods.format("PixelDataFormat {0} not supported the raw loader", new Object[] { this.pixelFormat.getSurface() }));
        }
    }
}
