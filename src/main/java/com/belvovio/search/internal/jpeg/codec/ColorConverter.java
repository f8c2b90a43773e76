package com.belvovio.search.internal.jpeg.codec;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.search.internal.imaging.engine.core.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.engine.core.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.imaging.engine.core.internal.bytes.StreamHelper;
import com.belvovio.search.internal.imaging.engine.core.internal.codecinfo.CodecInfo;
import com.belvovio.search.internal.c.a.i.internal.colorconvert.IccCmykConverter;
import com.belvovio.search.internal.c.a.i.internal.colorconvert.IccCmykInverter;
import com.belvovio.search.internal.c.a.i.internal.colorconvert.LumaGrayConverter;
import com.belvovio.search.internal.c.a.i.internal.colorconvert.RgbPackConverter;
import com.belvovio.search.internal.c.a.i.internal.colorconvert.YccToRgbConverter;
import com.belvovio.search.internal.imaging.engine.core.system.io.Stream;

/**
 * Color converter base class.
 */
public abstract class ColorConverter implements PixelSink, ColorSpace2, CodecInfo {
    /**
     * Subclasses must assign colorSpace and pixelFormat before pack or getEncodedSize is called,
     * because this class never sets them.
     */
    protected ColorSpace2 colorSpace;
    protected PixelFormat pixelFormat;

    /**
     * Creates color converter instance.
     * @param colorSpace    Target color space interface instance.
     * @param options    Jpeg options
     * @return Color converter instance.
     */
    public static ColorConverter create(ColorSpace2 colorSpace, JpegOptions options) {
        ColorConverter converter;
        // Color type 4 with a color profile is handled as type 1 (YCC to RGB); without a profile,
        // type 4 packs RGB. Types 0–3 map directly, and any other value throws ArgumentException2.
        switch (options.getColorType() == 4 && options.getColorProfile() != null ? 1 : options.getColorType()) {
            case 0:
                converter = new LumaGrayConverter(colorSpace);
                break;
            case 1:
                converter = new YccToRgbConverter(colorSpace);
                break;
            case 2: {
                    // ensureDefaults writes default profiles into the caller's options object, so
                    // those options keep them after this call.
                    ensureDefaults(options); Stream sourceProfile = null;
                if (options.getSourceProfile() != null) {
                    sourceProfile = StreamHelper.fromBytes(options.getSourceProfile().getData(), true);
                }
                Stream targetProfile = null;
                if (options.getTargetProfile() != null) {
                    targetProfile = StreamHelper.fromBytes(options.getTargetProfile().getData(), true);
                }
                converter = new IccCmykConverter(colorSpace, sourceProfile, targetProfile);
                break;
            }
            case 3: {
                    // Built the same way as the previous branch; only the converter class differs.
                    ensureDefaults(options); Stream sourceProfile = null;
                if (options.getSourceProfile() != null) {
                    sourceProfile = StreamHelper.fromBytes(options.getSourceProfile().getData(), true);
                }
                Stream targetProfile = null;
                if (options.getTargetProfile() != null) {
                    targetProfile = StreamHelper.fromBytes(options.getTargetProfile().getData(), true);
                }
                converter = new IccCmykInverter(colorSpace, sourceProfile, targetProfile);
                break;
            }
            case 4:
                converter = new RgbPackConverter(colorSpace);
                break;
            default:
                throw new ArgumentException2();
        }
        return converter;
    }

    /**
     * Converts the source data to bytes and passes it to the target color space.
     *
     * @param rect        Destination rectangle.
     * @param source    Source data buffer.
     * @param sourceOffset   Source data offset.
     * @param destOffset Destination offset.
     */
    @Override
    public void pack(Rectangle2 rect, int[] source, Point2 sourceOffset, Point2 destOffset) {
        // The subclass conversion runs on every call, and its result is forwarded with the same
        // rectangle and offsets.
        byte[] bytes = this.toBytes(source);
        this.colorSpace.pack(rect, bytes, sourceOffset, destOffset);
    }

    /**
     * Passes the source data to the target color space.
     *
     * @param rect        Destination rectangle.
     * @param source    Source data buffer.
     * @param sourceOffset   Source data offset.
     * @param destOffset Destination offset.
     */
    @Override
    public void pack(Rectangle2 rect, byte[] source, Point2 sourceOffset, Point2 destOffset) {
        this.colorSpace.pack(rect, source, sourceOffset, destOffset);
    }

    /**
     * This overload always throws; callers must use the overloads without LoadOptions.
     */
    @Override
    public void pack(Rectangle2 rect, byte[] source, Point2 sourceOffset, Point2 destOffset, LoadOptions loadOptions) {
        throw new NotSupportedException();
    }

    /**
     * Returns required size to encode given number of pixels.
     *
     * @param pixelCount    Number of pixels.
     * @return Required size.
     */
    @Override
    public long getEncodedSize(long pixelCount) {
        // Reserves one byte per channel for each pixel, e.g. 1000 pixels of a 4-channel
        // format give 4000. The long multiplication keeps large counts from wrapping at int range.
        return pixelCount * this.pixelFormat.getChannelsCount();
    }

    /**
     * Converts source data to byte array.
     *
     * @param source The source.
     * @return Converted data.
     */
    protected abstract byte[] toBytes(int[] source);

    /**
     * Sets the default profiles in Jpeg options, if they are unspecified.
     *
     * @param options The Jpeg options.
     */
    private static void ensureDefaults(JpegOptions options) {
        // Only missing profiles are filled; profiles already set are kept.
        if (options.getSourceProfile() == null) {
            options.setSourceProfile(DefaultProfiles.getDefaultSourceProfile());
        }
        if (options.getTargetProfile() == null) {
            options.setTargetProfile(DefaultProfiles.getDefaultTargetProfile());
        }
    }
}
