/*
 * Serves two roles in one base class. For image decoding, create picks a subclass by the image
 * source's color type, and the renderBytes overloads convert pixels once through the subclass's
 * transform or encode, keep the result in cache and forward it to target. For profile work, the
 * second create picks a ResourceSchema converter from the tags in a ResourceContext, and init
 * stores the dictionary and settings. prepare then derives per-channel scale and offset for the
 * rendering intent plus optional chromatic adaptation, and subclasses call adaptBeforeConvert or
 * adaptAfterConvert around convert. prepare depends on init having set dictionary.
 */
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
import com.belvovio.search.internal.c.a.t.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.adaptation.ChromaticAdapter;
import com.belvovio.search.internal.c.a.t.private_.adaptation.ChromaticAdapterImpl;
import com.belvovio.search.internal.c.a.t.private_.tags.LookupTable;
import com.belvovio.search.internal.c.a.t.private_.tags.PdfObject;
import com.belvovio.search.internal.c.a.t.private_.tags.ToneCurve;
import com.belvovio.search.internal.c.a.t.private_.tags.XyzObject;
import com.belvovio.search.internal.c.a.t.private_.profiles.ColorSpaceType;
import com.belvovio.search.internal.c.a.t.private_.profiles.ResourceContext;
import com.belvovio.search.internal.c.a.t.private_.profiles.WhitePointUtil;
import com.belvovio.search.internal.c.a.t.private_.colormath.ColorMath;
import com.belvovio.search.internal.c.a.t.private_.colormath.GammaCurves;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.errors.InvalidObjectException;
import com.belvovio.search.internal.c.a.t.private_.errors.MissingColorSpaceException;
import com.belvovio.search.internal.c.a.t.private_.errors.UnsupportedColorSpaceException;

/// <summary>
///     Color converter. Provides general abstraction to convert decoded pixels into a target color space
/// </summary>
public abstract class ColorConverter implements PixelRenderer, SampleTransform, TiffLoader
{
    /**
     * Renderer that receives converted bytes; subclass constructors set it and setTarget may
     * replace it.
     */
    protected PixelRenderer target;
    /**
     * Target color model, read by estimateSize for its channel length.
     */
    protected ColorModel2 colorSpace;
    /**
     * Converted buffer from the first render call; later calls reuse it even if the pixels differ,
     * until reset clears it.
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
        // Color types map as 0 to ColorTypeZeroConverter, 1 to YCbCr, 2 to CMYK, 3 to inverted
        // CMYK and 4 to RGB; any other value throws ArgumentOutOfRangeException.
        switch (imageSource.getColorType())
        {
            case 0:
                return new ColorTypeZeroConverter(target);

            case 1:
                return new YccConverter(target);

            case 2:
                // Missing profiles are filled in with built-in sRGB and RSWOP on the image source
                // itself before the streams are loaded, so the source is modified.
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
        // After the first call the bytes come from cache; only the offsets of the two DrawParams
        // are passed on.
        byte[] buffer = encodeCached(pixels);
        target.renderBytes(area.copy(), buffer, paramsArgb.getOffset(), paramsRgb.getOffset());
    }

    /// <inheritdoc />
    @Override
    public final void renderBytes(IntRect area, byte[] pixels, DrawParams paramsArgb, DrawParams paramsRgb)
    {
        // The cache is sized to the input length and filled by the subclass transform only on the
        // first call.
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
        // encode runs only when no cached buffer exists, so one converter renders one image's
        // pixels unless reset is called between images.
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
        // Each profile is replaced only when absent; an existing profile is kept.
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
        // Three bytes per pixel plus the target channel length per pixel; for 100 pixels and a
        // channel length of 4 this gives 300 + 400 = 700.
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
        // The next renderBytes or encodeCached call recomputes the buffer.
        cache = null;
    }

    /**
     * Profile dictionary set by init; prepare, getCurve and the space getters all read through it.
     */
    private ResourceContext dictionary;
    private boolean inverse;
    private int intent;
    /**
     * XYZ white used by the Lab and sRGB decoding in applyAdaptation; init always sets it to the
     * fixed default.
     */
    private float[] whitePoint;
    /**
     * Set by prepare when scale and offset must be applied; adaptBeforeConvert and
     * adaptAfterConvert do nothing while it is false.
     */
    private boolean adapted = false;
    /**
     * Per-channel multiplier and additive term, applied as x * scale + offset in applyAdaptation.
     */
    private final float[] scale = new float[3];
    private final float[] offset = new float[3];
    /**
     * Built in init when adaptation is wanted and used up once by prepare.
     */
    private ChromaticAdapter adapter;
    protected boolean useAdaptation = true;
    protected float[] tempBuffer = new float[3];

    public abstract void convert(float[] buffer);

    public final ResourceContext getDictionary() {
        return dictionary;
    }

    public final boolean isInverse() {
        return inverse;
    }

    public final int getRenderingIntent() {
        return intent;
    }

    public final float[] getWhitePoint() {
        return whitePoint;
    }

    public boolean isLab() {
        return false;
    }

    /**
     * Picks a converter from the profile tags and initializes it. With inverse it reads 'A2B' plus
     * the intent key, otherwise 'B2A' plus the key, falling back to the intent 0 tag. Example:
     * inverse with intent 2 tries 'A2B2' (1093812784 + 2), then 'A2B0'. The full intent, not the
     * mapped key, is passed to init.
     */
    public static ColorConverter create(ResourceContext dict, boolean inverse, int intent, boolean adapt, boolean renderingIntents) {
        PdfObject conArg0;
        ColorConverter converter = null;
        int mainKey = intent;
        // Intent 3 shares the tables of intent 1; the 'rig0' entry is fetched only when
        // renderingIntents is true and is otherwise passed on as null.
        if (mainKey == 3) {
            mainKey = 1;
        }
        // 'rig0'
        PdfObject intentsEntry = renderingIntents ? dict.getEntry(1919510320) : null;
        if (inverse) {
            // 'A2B0' + intent
            conArg0 = dict.getEntry((int) (1093812784L + (mainKey & 0xffffffffL)));
            if (conArg0 == null)
                conArg0 = dict.getEntry(1093812784);

            if (conArg0 != null)
            {
                // Three-channel device spaces get schema 1 and four-channel CMYK-style spaces get
                // schema 2; other spaces are rejected with the space's name in the message.
                switch ((int)dict.getInfo().colorSpace)
                {
                    case 860048466:  // '3CLR'
                    case 1129142560: // 'CMY '
                    case 1212961568: // 'HLS '
                    case 1213421088: // 'HSV '
                    case 1281450528: // 'Lab '
                    case 1282766368: // 'Luv '
                    case 1380401696: // 'RGB '
                    case 1482250784: // 'XYZ '
                    case 1497588338: // 'YCbr'
                    case 1501067552: // 'Yxy '
                        converter = ResourceSchema.create(1, conArg0, intentsEntry);
                        break;

                    case 876825682:  // '4CLR'
                    case 1129142603: // 'CMYK'
                        converter = ResourceSchema.create(2, conArg0, intentsEntry);
                        break;

                    default:
                        throw new NotSupportedException(StringMethods.format("Not supported ColorSpace: {0}",
                                new Object[]{TypeNameUtil.getName(ColorSpaceType.class, dict.getInfo().colorSpace)}));
                }
            }
        }
        else
        {
            // 'B2A0' + intent
            conArg0 = dict.getEntry((int) (1110589744L + (mainKey & 0xffffffffL)));
            if (conArg0 == null)
                conArg0 = dict.getEntry(1110589744);

            if (conArg0 != null)
            {
                // In the forward direction only a Lab or XYZ connection space is accepted.
                switch ((int)dict.getInfo().alternateSpace)
                {
                    case 1281450528: // 'Lab '
                    case 1482250784: // 'XYZ '
                        converter = ResourceSchema.create(1, conArg0, intentsEntry);
                        break;

                    default:
                        throw new NotSupportedException(StringMethods.format("Wrong ColorSpace: {0}",
                                new Object[]{TypeNameUtil.getName(ColorSpaceType.class, dict.getInfo().alternateSpace)}));
                }
            }
        }

        // Without any table tag, only gray (schema 6) and RGB (schema 0) profiles are handled;
        // anything else throws UnsupportedColorSpaceException.
        if (conArg0 == null)
        {
            switch ((int)dict.getInfo().colorSpace)
            {
                case 1196573017: // 'GRAY'
                    converter = ResourceSchema.create(6, null, intentsEntry);
                    break;
                case 1380401696: // 'RGB '
                    converter = ResourceSchema.create(0, null, intentsEntry);
                    break;
                default:
                    throw new UnsupportedColorSpaceException();
            }
        }

        // A null result from ResourceSchema.create ends here as MissingColorSpaceException.
        if (converter == null)
            throw new MissingColorSpaceException();

        converter.init(dict, inverse, intent, adapt);
        return converter;
    }

    /**
     * Must run after init. Intent 0 uses a fixed per-channel correction, intent 3 scales by the
     * ratio of the 'wtpt' white to the header white, and other intents leave scale and offset as
     * they are; chromatic adaptation is folded in afterwards.
     */
    public void prepare() {
        switch (intent) {
        case 0:
        {
            // 1633842036 is 'abst'
            if ((dictionary.getInfo().flags & 0xffffffffL) < 67108864L
                    && ColorMath.isSupported(dictionary.getInfo().alternateSpace)
                    && dictionary.getInfo().subtype != 1633842036L)
            {
                // Reached only for header flags below the threshold, a supported connection space
                // and a subtype other than 'abst'.
                adapted = true;
                scale[0] = 0.9965153f;
                scale[1] = 0.9965269f;
                scale[2] = 0.9965208f;
                offset[0] = 0.0016800256f;
                offset[1] = 0.0017365766f;
                offset[2] = 0.0014350219f;

                // The forward direction uses the inverse of y = x * s + o, namely x = y / s - o /
                // s, so applying both leaves a value unchanged; for channel 0, 1 maps to about
                // 0.99820 and back to 1.
                if (!inverse)
                {
                    // We need reverse adaptation
                    scale[0] = 1.0f / scale[0];
                    scale[1] = 1.0f / scale[1];
                    scale[2] = 1.0f / scale[2];
                    offset[0] = -offset[0] * scale[0];
                    offset[1] = -offset[1] * scale[1];
                    offset[2] = -offset[2] * scale[2];
                }
            }

            break;
        }
        case 3:
        {
            // 'wtpt'
            PdfObject whitePointObject = dictionary.getEntry(2004119668);
            // A missing or non-XYZ 'wtpt' entry throws InvalidObjectException, even when the
            // whites would have matched.
            if (whitePointObject != null && TypeUtil.isInstance(whitePointObject, XyzObject.class)) {
                XyzObject whitePoint = (XyzObject)whitePointObject;

                // Scaling is used only when the media white differs from the header white.
                // Example: X of 0.95 against a header X of 0.9642 gives a scale of about 0.985,
                // inverted to about 1.015 in the forward direction.
                if (!WhitePointUtil.isEqual(whitePoint.getXyz(), dictionary.getInfo().whitePoint)
                        && ColorMath.isSupported(dictionary.getInfo().alternateSpace)) {
                    adapted = true;
                    scale[0] = whitePoint.getXyz().a / dictionary.getInfo().whitePoint.a;
                    scale[1] = whitePoint.getXyz().b / dictionary.getInfo().whitePoint.b;
                    scale[2] = whitePoint.getXyz().c / dictionary.getInfo().whitePoint.c;
                    if (!inverse) {
                        scale[0] = 1.0f / scale[0];
                        scale[1] = 1.0f / scale[1];
                        scale[2] = 1.0f / scale[2];
                    }
                    offset[0] = offset[1] = offset[2] = 0;
                }
            } else {
                throw new InvalidObjectException();
            }

            break;
        }
        default:
            break;
        }

        // Include chromatic adaptation
        if (adapter != null) {
            // The adapter adjusts scale and offset after the intent step, so it works on their
            // final values; clearing it keeps a second prepare from applying it twice.
            adapter.adapt(scale, offset);
            adapter = null;
            adapted = true;
        }
    }

    public final long getSourceSpace() {
        // The inverse direction reads from colorSpace to alternateSpace; getTargetSpace is its
        // mirror.
        return inverse ? dictionary.getInfo().colorSpace : dictionary.getInfo().alternateSpace;
    }

    public final long getTargetSpace() {
        return inverse ? dictionary.getInfo().alternateSpace : dictionary.getInfo().colorSpace;
    }

    public final ToneCurve getCurve(int fcc) {
        PdfObject entry = dictionary.getEntry(fcc);
        // Absent or non-curve entries throw InvalidObjectException, so callers never receive null.
        if (entry == null || !TypeUtil.isInstance(entry, ToneCurve.class)) {
            throw new InvalidObjectException();
        }

        return (ToneCurve)entry;
    }

    /**
     * Samples the curve at 2048 evenly spaced points from 0 to 1 inclusive: entry i holds the
     * value at i / 2047, so entry 1023 sits at about 0.49976. The curve's prepare runs first so
     * evaluate can be used.
     */
    public final ToneCurve buildCurveLut(int fccCurve) {
        ToneCurve source = getCurve(fccCurve);
        source.prepare();

        LookupTable result = new LookupTable();
        result.setValues(new float[2048]);
        for (int i = 0; i < 2048; ++i) {
            result.getValues()[i] = source.evaluate(i / 2047.0f);
        }

        return result;
    }

    /**
     * Called by create before the converter is returned; the adapter built here from this instance
     * is applied during prepare.
     */
    private void init(ResourceContext dictionary, boolean inverse, int intent, boolean useAdaptation) {
        this.dictionary = dictionary;
        this.inverse = inverse;
        this.intent = intent;
        this.useAdaptation = useAdaptation;
        whitePoint = getDefaultWhitePoint(dictionary);
        if (useAdaptation) {
            adapter = new ChromaticAdapterImpl(this.dictionary, this);
        }
    }

    /**
     * For a Lab connection space the components are decoded first, then scaled, offset and passed
     * through ColorMath.clamp per channel, then encoded back; isLab chooses Lab or sRGB curves.
     * Other spaces are scaled directly.
     */
    private void applyAdaptation(float[] components) {
        final boolean decode = true;
        // 1281450528 is 'Lab '
        if (dictionary.getInfo().alternateSpace == 1281450528L) {
            if (isLab()) {
                GammaCurves.decodeLab(components, decode, getWhitePoint());
            } else {
                GammaCurves.decodeSrgb(components, decode, getWhitePoint());
            }
        }

        components[0] = ColorMath.clamp((components[0] * scale[0]) + offset[0]);
        components[1] = ColorMath.clamp((components[1] * scale[1]) + offset[1]);
        components[2] = ColorMath.clamp((components[2] * scale[2]) + offset[2]);

        if (dictionary.getInfo().alternateSpace == 1281450528L) {
            if (isLab()) {
                GammaCurves.encodeLab(components, decode, getWhitePoint());
            } else {
                GammaCurves.encodeSrgb(components, decode, getWhitePoint());
            }
        }
    }

    /**
     * Returns the fixed D50 white (0.9642, 1.0, 0.8249) as a new array on each call; the
     * dictionary argument is not read.
     */
    private float[] getDefaultWhitePoint(ResourceContext dictionary) {
        float[] defaultWhitePoint = new float[3];

        defaultWhitePoint[0] = 0.9642f;
        defaultWhitePoint[1] = 1.0f;
        defaultWhitePoint[2] = 0.8249f;

        return defaultWhitePoint;
    }

    /**
     * Forward conversions adapt their input, and inverse ones adapt their output in
     * adaptAfterConvert, so each direction adapts once.
     */
    protected final void adaptBeforeConvert(float[] buffer) {
        if (adapted && !inverse)
            applyAdaptation(buffer);
    }

    protected final void adaptAfterConvert(float[] buffer) {
        if (adapted && inverse)
            applyAdaptation(buffer);
    }
}
