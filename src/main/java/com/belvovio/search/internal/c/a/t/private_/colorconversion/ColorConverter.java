package com.belvovio.search.internal.c.a.t.private_.colorconversion;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorSpaceLoader;
import com.belvovio.search.internal.c.a.t.private_.nrp.PixelRenderer;
import com.belvovio.search.internal.c.a.t.private_.nrp.SampleTransform;
import com.belvovio.search.internal.c.a.t.private_.nrp.TiffLoader;
import com.belvovio.search.internal.c.a.t.private_.t0g.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.z38.ImageSource;

/// <summary>
///     Color converter. Provides general abstraction to convert decoded pixels into a target color space
/// </summary>
public abstract class ColorConverter implements PixelRenderer, SampleTransform, TiffLoader
{
    /**
     * Receives converted bytes. setTarget swaps it without clearing the cache.
     */
    protected PixelRenderer target;
    protected ColorModel2 colorSpace;
    /**
     * Holds the buffer converted on the first render call. Both renderBytes overloads reuse it
     * until reset() clears it.
     */
    protected byte[] cache;

    public ColorConverter()
    {
        cache = null;
    }

    /// <summary>
    ///     Creates color converter for the color type of a given image source
    /// </summary>
    /// <param name="target">Canvas</param>
    /// <param name="imageSource">Image source</param>
    /// <returns>Converter</returns>
    public static ColorConverter create(PixelRenderer target, ImageSource imageSource)
    {
        // Color types 0 to 4 each map to one converter; any other value throws
        // ArgumentOutOfRangeException.
        switch (imageSource.getColorType())
        {
            case 0:
                return new ColorTypeZeroConverter(target);

            case 1:
                return new YccConverter(target);

            case 2:
                // Writes sRGB and RSWOP defaults into the image source itself, so callers see
                // those profiles afterwards.
                applyDefaults(imageSource);
                OutputStream2 inputProfile =
                    imageSource.getInputProfile() != null
                        ? ColorSpaceLoader.load(imageSource.getInputProfile().getStream(), true)
                        : null;
                OutputStream2 outputProfile =
                    imageSource.getOutputProfile() != null
                        ? ColorSpaceLoader.load(imageSource.getOutputProfile().getStream(), true)
                        : null;
                return new CmykProfileConverter(target, inputProfile, outputProfile);

            case 3:
                applyDefaults(imageSource);
                OutputStream2 input =
                    imageSource.getInputProfile() != null
                        ? ColorSpaceLoader.load(imageSource.getInputProfile().getStream(), true)
                        : null;
                OutputStream2 output =
                    imageSource.getOutputProfile() != null
                        ? ColorSpaceLoader.load(imageSource.getOutputProfile().getStream(), true)
                        : null;
                return new InvertedCmykConverter(target, input, output);

            case 4:
                return new RgbConverter(target);

            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /// <inheritdoc />
    @Override
    public final void renderBytes(IntRect area, int[] pixels, DrawParams paramsArgb, DrawParams paramsRgb)
    {
        // While the cache is set, the pixels of later calls are ignored. Call reset() when the
        // source data changes.
        byte[] buffer = encodeCached(pixels);
        target.renderBytes(area.copy(), buffer, paramsArgb.getOffset(), paramsRgb.getOffset());
    }

    /// <inheritdoc />
    @Override
    public final void renderBytes(IntRect area, byte[] pixels, DrawParams paramsArgb, DrawParams paramsRgb)
    {
        // Converted only once; later byte arrays are ignored until reset().
        if (cache == null)
        {
            cache = new byte[pixels.length];
            transform(pixels, cache);
        }

        target.renderBytes(area.copy(), cache, paramsArgb.getOffset(), paramsRgb.getOffset());
    }

    /// <summary>
    ///     Transforms underlying color
    /// </summary>
    /// <param name="input">The input.</param>
    /// <param name="output">The output.</param>
    protected abstract void transform(byte[] input, byte[] output);

    /// <summary>
    ///     Converts source ints into raw destination bytes
    /// </summary>
    /// <param name="source">Source AARRGGBB bytes</param>
    /// <returns>Transformed bytes</returns>
    protected abstract byte[] encode(int[] source);

    /// <summary>
    ///     Gets byte buffer in the canvas color space
    /// </summary>
    /// <param name="source">AARRGGBB source</param>
    /// <returns>Byte buffer in the canvas color space</returns>
    protected final byte[] encodeCached(int[] source)
    {
        if (cache == null)
            cache = encode(source);
        return cache;
    }

    /// <summary>
    ///     Apply default profiles
    /// </summary>
    /// <param name="imageSource">Image source</param>
    private static void applyDefaults(ImageSource imageSource)
    {
        // Only missing profiles are replaced; existing ones are kept.
        if (imageSource.getInputProfile() == null)
            imageSource.setInputProfile(ColorProfiles.createSrgbProfile());
        if (imageSource.getOutputProfile() == null)
            imageSource.setOutputProfile(ColorProfiles.createRswopProfile());
    }

    /// <summary>
    ///     Estimates size of a color structure for buffer allocation
    /// </summary>
    /// <param name="pixels">Number of pixels</param>
    /// <returns>Required capacity</returns>
    @Override
    public final long estimateSize(long pixels)
    {
        // Three bytes per pixel plus getChannelLength() bytes per pixel. For example, 1000 pixels
        // with a channel length of 4 need 7000.
        return 3 * pixels + (colorSpace.getChannelLength() * pixels);
    }

    /// <summary>
    ///     Sets the renderer that receives converted pixels
    /// </summary>
    /// <param name="target">Canvas</param>
    public void setTarget(PixelRenderer target)
    {
        this.target = target;
    }

    /// <summary>
    ///     Drops the cached converted buffer
    /// </summary>
    public void reset()
    {
        // The next render call converts again from its own pixels.
        cache = null;
    }
}
