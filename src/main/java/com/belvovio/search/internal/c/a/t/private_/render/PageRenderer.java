/*
 * Writes a raster image as a JPEG-family stream in this order: SOI, then resolution placed in EXIF
 * or JFIF, then the JFIF, EXIF, XMP and comment segments. An optional color profile and transform
 * header chosen by color type follow, then the pixel data, then EOI. The compression type picks
 * the encoder: a multi-pass DCT encoder for types 0 and 1, a lossless scan encoder for 2 and a
 * JPEG-LS block encoder for 3. Each encoder either converts pixels through a filter chain into an
 * EncoderSink and ColorTransform, or, when the image is read-only with a matching channel count,
 * streams raw data through an InterlacedProcessor.
 */
package com.belvovio.search.internal.c.a.t.private_.render;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.private_.codec.LosslessPixelBuffer;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.PixelBuffer;
import com.belvovio.search.internal.c.a.t.private_.imaging.ImageConverter;
import com.belvovio.search.internal.c.a.t.private_.entropy.FrequencyTable;
import com.belvovio.search.internal.c.a.t.private_.exif.ExifData;
import com.belvovio.search.internal.c.a.t.private_.io.Stream;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.BlockEncoder;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.BufferStream;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ColorConverter;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JfifHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegEncoder;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegLsParameters;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.LosslessScanEncoder;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanContext;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.TransformHeader;
import com.belvovio.search.internal.c.a.t.private_.lang.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.lifecycle.Disposer;
import com.belvovio.search.internal.c.a.t.private_.options.ImageSource;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.pipeline.BackgroundColorFilter;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorKeyReplacer;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.c.a.t.private_.pipeline.EncoderSink;
import com.belvovio.search.internal.imaging.private_.pipeline.InterlacedProcessor;
import com.belvovio.search.internal.imaging.private_.pipeline.RasterImage;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.imaging.private_.pipeline.RetryingStream;
import com.belvovio.search.internal.c.a.t.private_.pipeline.StreamPool;
import com.belvovio.search.internal.c.a.t.private_.profiles.StreamSource;
import com.belvovio.search.internal.c.a.t.private_.scan.ScanState;
import com.belvovio.search.internal.c.a.t.private_.target.RenderTarget;
import com.belvovio.search.internal.c.a.t.private_.target.TiffLoader;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.tiff.Rational;
import com.belvovio.search.internal.c.a.t.private_.transform.ColorTransform;
import com.belvovio.search.internal.c.a.t.private_.transform.FixedColorTransform;
import com.belvovio.search.internal.c.a.t.private_.xmp.XmpPacket;

public class PageRenderer {

    /**
     * Writes the image to the stream as JPEG.
     */
    public static void render(RasterImage image, Stream stream, JfifHeader jfifHeader, ExifData exifHeader, XmpPacket xmpData, ImageSource imageSource, IntRect bounds) {
        TransformHeader header;
        // Every segment and encoder writes through dest, which the finally block disposes even
        // when encoding throws, for instance on an unknown compression type.
        BufferStream dest = new BufferStream(stream);
        try {
            JpegEncoder.writeSoiMarker(dest);
            // Resolution goes into EXIF when an EXIF header is given, else into JFIF. A JFIF
            // header is created if none was passed, so a resolution without EXIF always yields a
            // JFIF segment.
            if (imageSource.getResolution() != null) {
                if (exifHeader != null) {
                    ExifData exif;
                    exif = exifHeader;
                    double dpi = imageSource.getResolution().getDpiX();
                    int conversionCode = 14;
                    // Each DPI value is converted to a long with conversion code 14 and stored as
                    // that value over 1.
                    exif.setXResolution(new Rational(TypeUtil.convertToLong(Double.valueOf(dpi), conversionCode), 1L));
                    exif = exifHeader;
                    dpi = imageSource.getResolution().getDpiY();
                    conversionCode = 14;
                    exif.setYResolution(new Rational(TypeUtil.convertToLong(Double.valueOf(dpi), conversionCode), 1L));
                    // The resolution unit code 2 is set only on this EXIF path; JFIF densities are
                    // stored as ints with no unit set here.
                    exifHeader.setResolutionUnit(2);
                } else {
                    if (jfifHeader == null) {
                        jfifHeader = new JfifHeader();
                    }
                    JfifHeader jfifHeader2 = jfifHeader;
                    jfifHeader2.setXDensity(TypeUtil.convertToInt(Double.valueOf(imageSource.getResolution().getDpiX()), 14));
                    JfifHeader jfifHeader3 = jfifHeader;
                    jfifHeader3.setYDensity(TypeUtil.convertToInt(Double.valueOf(imageSource.getResolution().getDpiY()), 14));
                }
            }
            if (jfifHeader != null) {
                JfifHeader.write(jfifHeader, dest);
            }
            JpegEncoder.writeExif(dest, exifHeader);
            JpegEncoder.writeXmp(dest, xmpData);
            // A comment segment is written only for a non-empty comment.
            if (imageSource != null && !StringMethods.isNullOrEmpty(imageSource.getComment())) {
                JpegEncoder.writeComment(dest, imageSource.getComment());
            }
            if (imageSource.getColorType() == 2) {
            }
            // Color type 3 embeds a CMYK profile plus a transform header flagged 2, while type 4
            // writes only a header flagged 0.
            if (imageSource.getColorType() == 3) {
                Stream initialProfile;
                if (imageSource.getCmykColorProfile() != null) {
                    initialProfile = imageSource.getCmykColorProfile().getStream();
                } else {
                    initialProfile = ColorProfiles.createRswopProfile().getStream();
                }
                // A pooled converter keyed on the initial profile is held while the profile is
                // chosen and written; the finally block returns it to the pool even if writing
                // fails.
                RetryingStream converter = StreamPool.getInstance().acquire(initialProfile);
                try {
                    synchronized (converter.getLock()) {
                        // The profile is chosen in this order: the source's CMYK profile, then the
                        // target profile of the image when it is a JpegEncoder that has one,
                        // otherwise a new RSWOP profile.
                        Stream profileStream;
                        if (imageSource.getCmykColorProfile() != null) {
                            profileStream = imageSource.getCmykColorProfile().getStream();
                        } else {
                            JpegEncoder jpegImage = TypeUtil.asType(image, JpegEncoder.class);
                            if (jpegImage == null || jpegImage.getTargetProfile() == null) {
                                profileStream = ColorProfiles.createRswopProfile().getStream();
                            } else {
                                profileStream = jpegImage.getTargetProfile().getStream();
                            }
                        }
                        ColorConverter.writeProfile(profileStream, stream);
                        header = new TransformHeader();
                        header.setWidth(100);
                        header.setHeight(0);
                        header.setRowStride(0);
                        header.setFlags((byte) 2);
                        TransformHeader.write(stream, header);
                        // The written profile is stored back on imageSource, and sRGB fills in a
                        // missing RGB profile, so color transforms later built from imageSource
                        // see both profiles.
                        StreamSource output = new StreamSource(profileStream);
                        imageSource.setCmykColorProfile(output);
                        if (imageSource.getRgbColorProfile() == null) {
                            imageSource.setRgbColorProfile(ColorProfiles.createSrgbProfile());
                        }
                    }
                } finally {
                    StreamPool.getInstance().release(converter);
                }
            } else if (imageSource.getColorType() == 4) {
                header = new TransformHeader();
                header.setWidth(100);
                header.setHeight(0);
                header.setRowStride(0);
                header.setFlags((byte) 0);
                TransformHeader.write(stream, header);
            }
            // Types 0 and 1 share the tiled DCT path, and any value other than 0 to 3 throws
            // before EOI is written.
            switch (imageSource.getCompressionType()) {
                case 0:
                case 1:
                    renderTiled(image, imageSource, dest, bounds.copy());
                    break;
                case 2:
                    renderScanlines(image, imageSource, dest, bounds.copy());
                    break;
                case 3:
                    renderRows(image, imageSource, dest, bounds.copy());
                    break;
                default:
                    throw new ArgumentException2();
            }
            // EOI is written only after the pixel encoder has returned.
            JpegEncoder.writeEoiMarker(dest);
        } finally {
            Disposer.dispose(dest);
        }
    }

    /**
     * Encodes the region in one or more passes, each with a fresh PixelBuffer and ScanContext on
     * dest. The pass mode, held in EXTENDED, starts at 2, and the scan state and frequency table
     * captured from earlier passes feed later ones.
     */
    private static void renderTiled(RasterImage image, ImageSource imageSource, BufferStream dest, IntRect bounds) {
        RenderState state = new RenderState();
        // & 255 keeps the low eight bits of the sample count, so -1 reads as 255 and 259 as 3.
        ColorModel2 part = JpegEncoder.createDctType(imageSource.getColorType(), imageSource.getSamplesPerPixel() & 255);
        // The encoder area starts at the origin with the size of bounds, while pixels are read
        // only from the part of bounds that overlaps the image.
        IntRect rectangle = new IntRect(0, 0, bounds.getWidth(), bounds.getHeight());
        FrequencyTable frequencyEncoder = null;
        ScanState extState = null;
        int EXTENDED = 2;
        // One ColorTransform is built on the first converting pass and retargeted at each new
        // ScanContext after that; it is closed once, after the last pass.
        ColorTransform dctOut = null;
        boolean larger = true;
        try {
            // Encodes passes until the scan context reports the last one.
            while (larger) {
                PixelBuffer spectralEncoder = new PixelBuffer(rectangle.copy(), imageSource, dest, part, EXTENDED, frequencyEncoder);
                try {
                    ScanContext frequencyPass = new ScanContext(dest, imageSource, rectangle.copy(), part, spectralEncoder, EXTENDED, extState);
                    state.setSurface(part);
                    // An empty overlap skips pixel loading, but the pass is still completed and
                    // the mode still advances.
                    IntRect intersection = IntRect.intersect(image.getBounds().copy(), bounds.copy()).copy();
                    if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                        // Pixels need conversion unless the image is read-only and its used
                        // channel count equals the output model's; only then is raw data streamed.
                        if (!image.isReadOnly() || state.getSurface().getUsedChannels() != image.getColorModel().getUsedChannels()) {
                            if (dctOut == null) {
                                dctOut = createOutput(frequencyPass, image, imageSource);
                            } else {
                                dctOut.setTarget(frequencyPass);
                            }
                            EncoderSink chainedTarget = new EncoderSink(image, bounds.copy(), dctOut, image.getRasterOptions());
                            try {
                                TiffLoader effectFilter = chainedTarget;
                                // The key replacer swaps the transparent color for the background
                                // color, and the blend filter wraps it, so loadPixels feeds the
                                // blend filter first.
                                if (image.hasTransparentColor()) {
                                    effectFilter = new ColorKeyReplacer(image.getTransparentColor().toArgb(), image.getBackgroundColor().toArgb(), effectFilter);
                                }
                                if (image.hasAlpha() && imageSource.isBlendTransparency()) {
                                    effectFilter = new BackgroundColorFilter(Color2.getBlendColor().toArgb(), effectFilter);
                                }
                                image.loadPixels(intersection.copy(), effectFilter);
                            } finally {
                                if (chainedTarget != null) {
                                    chainedTarget.dispose();
                                }
                            }
                        } else {
                            state.setCanvas(null);
                            state.setSource(image.getColorProfile());
                            state.setHeight(image.getBitDepth());
                            state.setTarget(image.getColorSpace());
                            // Row depth is the bounds width times the output channels, e.g. 640
                            // pixels with 3 channels gives 1920.
                            state.setDepth(bounds.getWidth() * state.getSurface().getChannelLength());
                            InterlacedProcessor tileRenderer = new InterlacedProcessor(image, state, bounds.copy(), frequencyPass);
                            try {
                                image.loadRawData(intersection.copy(), intersection.copy(), state, tileRenderer);
                            } finally {
                                if (tileRenderer != null) {
                                    tileRenderer.dispose();
                                }
                            }
                        }
                    }
                    // Completion is set before the next pass mode is read from the context.
                    if (frequencyPass != null) {
                        frequencyPass.setCompleted(true);
                        EXTENDED = frequencyPass.getNextPass();
                    }
                    // If the context reports 2, the scan state is kept and the next mode is 0 when
                    // extended precision is needed, else 1. If it reports 0, the frequency table
                    // is kept and the mode becomes 1. If it reports 1, the loop ends. So passes
                    // reporting 2, 0, 1 make three passes, while 2 then 1 makes two.
                    if (EXTENDED == 2) {
                        extState = frequencyPass.getScanState();
                        EXTENDED = PixelBuffer.needsExtendedPrecision(imageSource) ? 0 : 1;
                    } else if (EXTENDED == 0) {
                        frequencyEncoder = spectralEncoder.getFrequencyTable();
                        EXTENDED = 1;
                    } else if (EXTENDED == 1) {
                        larger = false;
                    }
                } finally {
                    // The PixelBuffer is disposed at the end of every pass, after its frequency
                    // table was taken when the mode called for it.
                    if (spectralEncoder != null) {
                        spectralEncoder.dispose();
                    }
                }
                Object finishedPass = null;
                Object finishedBuffer = null;
            }
        } finally {
            // dctOut stays null if no pass took the converting path, in which case there is
            // nothing to close.
            if (dctOut != null) {
                dctOut.close();
            }
        }
    }

    /**
     * Encodes the region in a single lossless scan: a LosslessPixelBuffer collects pixels, and a
     * LosslessScanEncoder on dest is the target of either the converting or the raw path.
     */
    private static void renderScanlines(RasterImage image, ImageSource imageSource, BufferStream dest, IntRect bounds) {
        ColorModel2 part = JpegEncoder.createLosslessType(imageSource.getColorType(), imageSource.getSamplesPerPixel());
        IntRect rectangle = new IntRect(0, 0, bounds.getWidth(), bounds.getHeight());
        LosslessPixelBuffer aprEncoder = new LosslessPixelBuffer(rectangle.copy(), imageSource, dest);
        try {
            LosslessScanEncoder entropy = new LosslessScanEncoder(dest, part, aprEncoder);
            RenderState state = new RenderState();
            state.setSurface(part);
            IntRect intersection = IntRect.intersect(image.getBounds().copy(), bounds.copy()).copy();
            if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                if (!image.isReadOnly() || state.getSurface().getUsedChannels() != image.getColorModel().getUsedChannels()) {
                    ColorTransform dctOut = createOutput(entropy, image, imageSource);
                    EncoderSink chainedTarget = new EncoderSink(image, bounds.copy(), dctOut, image.getRasterOptions());
                    try {
                        TiffLoader effectFilter = chainedTarget;
                        // Color-key replacement here requires a background color as well as a
                        // transparent color.
                        if (image.hasTransparentColor() && image.hasBackgroundColor()) {
                            effectFilter = new ColorKeyReplacer(image.getTransparentColor().toArgb(), image.getBackgroundColor().toArgb(), effectFilter);
                        }
                        if (image.hasAlpha() && imageSource.isBlendTransparency()) {
                            effectFilter = new BackgroundColorFilter(Color2.getBlendColor().toArgb(), effectFilter);
                        }
                        image.loadPixels(intersection.copy(), effectFilter);
                    } finally {
                        if (chainedTarget != null) {
                            chainedTarget.dispose();
                        }
                        // This ColorTransform serves only this scan and is closed right after the
                        // sink is disposed.
                        if (dctOut != null) {
                            dctOut.close();
                        }
                    }
                } else {
                    state.setCanvas(null);
                    state.setSource(image.getColorProfile());
                    state.setHeight(image.getBitDepth());
                    state.setTarget(image.getColorSpace());
                    state.setDepth(bounds.getWidth() * state.getSurface().getChannelLength());
                    InterlacedProcessor losslessRenderer = new InterlacedProcessor(image, state, bounds.copy(), entropy);
                    try {
                        image.loadRawData(intersection.copy(), intersection.copy(), state, losslessRenderer);
                    } finally {
                        if (losslessRenderer != null) {
                            losslessRenderer.dispose();
                        }
                    }
                }
            }
        } finally {
            // The pixel buffer is disposed last, after the encoder path has finished with it.
            if (aprEncoder != null) {
                aprEncoder.dispose();
            }
        }
    }

    /**
     * Encodes the region with JPEG-LS: parameters are built from the overlap size and the source's
     * row, tile and per-component settings, then a BlockEncoder on dest receives the pixels.
     */
    private static void renderRows(RasterImage image, ImageSource imageSource, BufferStream dest, IntRect bounds) {
        ColorModel2 part = JpegEncoder.createJpegLsType(imageSource.getColorType(), imageSource.getSamplesPerPixel());
        // The overlap is computed up front because the JPEG-LS parameters take its width and
        // height rather than those of bounds.
        IntRect intersection = IntRect.intersect(image.getBounds().copy(), bounds.copy()).copy();
        JpegLsParameters jls = new JpegLsParameters();
        jls.setWidth(intersection.getWidth());
        jls.setHeight(intersection.getHeight());
        jls.setRowCount(imageSource.getRowCount());
        jls.setTileCount(imageSource.getTileCount());
        jls.setTileGrid(imageSource.getTileGrid());
        jls.setSamplesPerPixel(imageSource.getSamplesPerPixel() & 255);
        // The output model's channel count becomes the pixel count, which sizes both per-component
        // arrays below.
        jls.setPixelCount(part.getChannelLength());
        byte[] sx = imageSource.getRedChannel();
        byte[] sy = imageSource.getGreenChannel();
        byte[] subModes = new byte[jls.getPixelCount()];
        byte[] subModesBelow = new byte[jls.getPixelCount()];

        // Missing per-component values default to 1.
        for (int i = 0; i < jls.getPixelCount(); ++i) {
            // A source array, when present, must hold at least pixelCount entries or indexing
            // throws; e.g. with 3 components and no green array, subModesBelow becomes 1, 1, 1.
            subModes[i] = sx == null ? (byte) 1 : sx[i];
            subModesBelow[i] = sy == null ? (byte) 1 : sy[i];
        }

        jls.setRedChannel(subModes);
        jls.setGreenChannel(subModesBelow);
        // Scales are computed once both component arrays are set.
        jls.computeScales();
        BlockEncoder codestream = new BlockEncoder(dest, jls);
        RenderState state = new RenderState();
        state.setSurface(part);
        if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
            if (!image.isReadOnly() || state.getSurface().getUsedChannels() != image.getColorModel().getUsedChannels()) {
                // Same converting path as the other encoders, with the ColorTransform closed right
                // after the sink.
                ColorTransform dctOut = createOutput(codestream, image, imageSource);
                EncoderSink chainedTarget = new EncoderSink(image, bounds.copy(), dctOut, image.getRasterOptions());
                try {
                    TiffLoader effectFilter = chainedTarget;
                    if (image.hasTransparentColor() && image.hasBackgroundColor()) {
                        effectFilter = new ColorKeyReplacer(image.getTransparentColor().toArgb(), image.getBackgroundColor().toArgb(), effectFilter);
                    }
                    if (image.hasAlpha() && imageSource.isBlendTransparency()) {
                        effectFilter = new BackgroundColorFilter(Color2.getBlendColor().toArgb(), effectFilter);
                    }
                    image.loadPixels(intersection.copy(), effectFilter);
                } finally {
                    if (chainedTarget != null) {
                        chainedTarget.dispose();
                    }
                    if (dctOut != null) {
                        dctOut.close();
                    }
                }
            } else {
                // Raw path: the canvas is cleared and the state takes the image's profile, bit
                // depth and color space before loadRawData streams rows into codestream.
                state.setCanvas(null);
                state.setSource(image.getColorProfile());
                state.setHeight(image.getBitDepth());
                state.setTarget(image.getColorSpace());
                state.setDepth(bounds.getWidth() * state.getSurface().getChannelLength());
                InterlacedProcessor jpegLsRenderer = new InterlacedProcessor(image, state, bounds.copy(), codestream);
                try {
                    image.loadRawData(intersection.copy(), intersection.copy(), state, jpegLsRenderer);
                } finally {
                    if (jpegLsRenderer != null) {
                        jpegLsRenderer.dispose();
                    }
                }
            }
        }
    }

    /**
     * Creates the color transform that passes encoded components to the target.
     */
    private static ColorTransform createOutput(RenderTarget stream, RasterImage image, ImageSource imageSource) {
        // Casts image to JpegEncoder, so a RasterImage of any other type throws
        // ClassCastException. Color type 2 or 3 with ImageConverter available gets a
        // FixedColorTransform to the alternate or CMYK model; otherwise ColorTransform.create
        // picks from imageSource.
        if (isKindTwo(((JpegEncoder) image).getState())) {
            return new FixedColorTransform(stream, ColorModel2.getAlternateType());
        }
        if (isKindThree(((JpegEncoder) image).getState())) {
            return new FixedColorTransform(stream, ColorModel2.getCmykType());
        }
        return ColorTransform.create(stream, imageSource);
    }

    /**
     * True only when ImageConverter is available and the source's color type is 2.
     */
    public static boolean isKindTwo(ImageSource source) {
        return ImageConverter.isAvailable() && source.getColorType() == 2;
    }

    /**
     * True only when ImageConverter is available and the source's color type is 3.
     */
    public static boolean isKindThree(ImageSource source) {
        return ImageConverter.isAvailable() && source.getColorType() == 3;
    }
}
