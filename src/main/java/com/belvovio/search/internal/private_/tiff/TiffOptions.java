/*
 * Keeps TIFF image settings as a set of TIFF tag objects keyed by numeric tag id. Typed getters
 * and setters convert between plain values and those tags. The tag setters all route through
 * setIntTag, setByteTag, setLongArrayTag or setRationalArrayTag, which get a tag of the right kind
 * from getOrCreateTag and store it with addTag. Getters read back the first value or all values,
 * and return a default when the tag is absent or has another type. Tags are held both in a map for
 * lookup and in a list that keeps insertion order; writers lock the list before the map, and each
 * addTag empties the long-value cache that getCachedLongTag fills. createStrategy picks a write
 * strategy from the strip size, the compression and the photometric interpretation.
 */
package com.belvovio.search.internal.private_.tiff;

import com.belvovio.search.internal.external.imaging.core.exceptions.ArgumentNullException;
import com.belvovio.search.internal.external.imaging.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.external.imaging.core.private_.runtime.TypeUtil;
import com.belvovio.search.internal.external.imaging.core.private_.tagfactories.ByteValueFactory;
import com.belvovio.search.internal.external.imaging.core.private_.tagfactories.LongArrayValueFactory;
import com.belvovio.search.internal.external.imaging.core.private_.tagfactories.RationalArrayValueFactory;
import com.belvovio.search.internal.external.imaging.core.private_.tagfactories.ShortArrayValueFactory;
import com.belvovio.search.internal.external.imaging.core.private_.tiffenums.Compression;
import com.belvovio.search.internal.external.imaging.core.private_.tiffenums.ExtraSamples;
import com.belvovio.search.internal.external.imaging.core.private_.tiffenums.PhotometricInterpretation;
import com.belvovio.search.internal.external.imaging.core.private_.tiffenums.PlanarConfiguration;
import com.belvovio.search.internal.external.imaging.core.private_.tiffenums.Predictor;
import com.belvovio.search.internal.external.imaging.core.private_.tiffenums.ResolutionUnit;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.external.imaging.core.private_.decoding.DecodeException;
import com.belvovio.search.internal.external.imaging.core.private_.palette.IPalette;
import com.belvovio.search.internal.external.imaging.core.private_.icc.IccProfile;
import com.belvovio.search.internal.c.a.t.private_.tiff.Rational;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.external.imaging.core.private_.writers.DefaultWriteStrategy;
import com.belvovio.search.internal.external.imaging.core.private_.writers.JpegGrayscaleWriteStrategy;
import com.belvovio.search.internal.external.imaging.core.private_.writers.JpegRgbWriteStrategy;
import com.belvovio.search.internal.external.imaging.core.private_.writers.JpegYCbCrWriteStrategy;
import com.belvovio.search.internal.external.imaging.core.private_.writers.NoStripWriteStrategy;
import com.belvovio.search.internal.external.imaging.core.private_.writers.TiffWriteStrategy;
import com.belvovio.search.internal.external.imaging.core.private_.filters.ImageFilter;
import com.belvovio.search.internal.c.a.t.private_.convert.ClrType;
import com.belvovio.search.internal.c.a.t.private_.convert.Convert;
import com.belvovio.search.internal.external.imaging.core.private_.system.EnumUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.external.imaging.core.private_.pipeline.ImageOptionsBase;
import com.belvovio.search.internal.external.imaging.core.private_.pipeline.Palette;
import com.belvovio.search.internal.imaging.private_.pipeline.PointD;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.tiff.private_.dev.AsciiStringValue;
import com.belvovio.search.internal.tiff.private_.dev.ByteValue;
import com.belvovio.search.internal.tiff.private_.dev.LongArrayValue;
import com.belvovio.search.internal.tiff.private_.dev.RationalArrayValue;
import com.belvovio.search.internal.tiff.private_.dev.ShortArrayValue2;
import com.belvovio.search.internal.external.imaging.core.private_.tagcreation.TagFactory;

public class TiffOptions extends ImageOptionsBase
{
    /**
     * Lookup side of the tag store. addTag and removeTag keep it in step with tagList, so each id
     * here maps to the object that tagList holds for that id.
     */
    private final Dictionary2<Integer, TiffTag> tagsById = new Dictionary2<Integer, TiffTag>();
    /**
     * Ordered side of the tag store: at most one entry per id, in the order each id was first
     * added. getTags returns a snapshot of it as an array.
     */
    private final ResizableList<TiffTag> tagList = new ResizableList<TiffTag>();
    /**
     * Results of getCachedLongTag keyed by tag id, including null results for absent tags.
     * clearValueCache empties it, and every addTag call runs clearValueCache.
     */
    private final Dictionary2<Integer, long[]> longTagCache = new Dictionary2<Integer, long[]>();
    /**
     * Used when no byte order is passed to a constructor. This class only stores and returns the
     * value and never interprets it.
     */
    private int byteOrder = 0x4949;
    private boolean hasAlpha;
    private boolean tiled = false;
    /**
     * Starts as a deepClone of the default converter. The copy constructor copies the source's
     * converter into this instance's own object with copyTo and does not adopt the source's
     * reference.
     */
    private Color2 colorConverter = Color2.getDefault().deepClone();
    /**
     * 100 * 1024 * 1024 = 104857600. It is exposed read-only through getMaxDataSize and carried
     * over by the copy constructor.
     */
    private int maxDataSize = 100 * 1024 * 1024; // 100Mb
    /**
     * createStrategy returns NoStripWriteStrategy when this is 0. It starts at 1, and in this
     * class only the copy constructor assigns it.
     */
    private int stripSize = 1;
    /**
     * getCachedLongTag serves a hit only while this is true. It sets the flag after every miss,
     * and clearValueCache resets it.
     */
    private boolean cacheValid = false;

    /**
     * Turns the preset code rgb into starting tags for compression, photometric interpretation,
     * bits per sample and extra samples. Photometric interpretation is set to 0 first, so a code
     * with no case still gets that one tag. Each enum-typed setter checks its value with
     * EnumUtil.isDefined and throws ArgumentOutOfRangeException for an undefined value. The byte
     * order is assigned last and overrides the field default.
     */
    public TiffOptions(int rgb, int byteOrder)
    {
        setPhotometricInterpretation(0);
        switch (rgb)
        {
            case 1:
            {
                setCompression(5);
                break;
            }
            case 2:
            {
                setCompression(5);
                setPhotometricInterpretation(2);
                // setBitsPerSample also writes samples per pixel as the array length, so this
                // preset stores 3.
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 3:
            {
                setCompression(5);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                // Four 8-bit samples, with the fourth declared through the extra-samples tag.
                setExtraSamples(2);
                break;
            }
            case 4:
            {
                setCompression(5);
                setPhotometricInterpretation(5);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                // Four 8-bit samples like case 3, but no extra-samples tag is written.
                break;
            }
            case 5:
            {
                setCompression(3);
                break;
            }
            case 6:
            {
                setCompression(4);
                break;
            }
            case 7:
            {
                setCompression(8);
                break;
            }
            case 8:
            {
                setCompression(8);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 9:
            {
                // No compression is set here, so getCompression falls back to its default of 1.
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setExtraSamples(2);
                break;
            }
            case 10:
            {
                setCompression(2);
                break;
            }
            case 11:
            {
                setCompression(7);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 12:
            {
                setCompression(7);
                setPhotometricInterpretation(6);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 14:
            {
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 15:
            {
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setExtraSamples(2);
                break;
            }
            default:
            {
                break;
            }
        }
        this.byteOrder = byteOrder;
    }

    public TiffOptions(int rgb)
    {
        // Uses the same byte order value as the field default.
        this(rgb, 0x4949);
    }

    /**
     * Copies another options object. Each source tag goes through TiffTag.copy before addTag, and
     * the scalar fields are assigned directly. The inherited settings are set only when the source
     * has them.
     */
    public TiffOptions(TiffOptions options)
    {
        super(options);
        if (options == null)
            throw new ArgumentNullException("options");
        if (options.tagList != null)
            addTags(options.tagList.toArray(new TiffTag[0]));
        this.byteOrder = options.byteOrder;
        this.hasAlpha = options.hasAlpha;
        this.tiled = options.isTiled();
        options.colorConverter.copyTo(this.colorConverter);
        this.maxDataSize = options.maxDataSize;
        this.stripSize = options.stripSize;
        if (options.getSource() != null)
            setSource(options.getSource());
        // setResolution also writes the X and Y resolution tags, so running it after the tags are
        // copied lets the resolution's rounded values replace the copied ones.
        if (options.getResolution() != null)
            setResolution(options.getResolution());
        if (options.getRasterizationOptions() != null)
            setRasterizationOptions(options.getRasterizationOptions());
        if (options.getMultiPageOptions() != null)
            setMultiPageOptions(options.getMultiPageOptions());
        // The filter reference is shared with the source, not copied.
        this.filter = options.filter;
    }

    /**
     * Builds options only from the given tags: this constructor writes no preset tags, and each
     * tag goes through TiffTag.copy before it is stored.
     */
    public TiffOptions(TiffTag[] userTags)
    {
        if (userTags == null)
            throw new ArgumentNullException("tags");
        addTags(userTags);
    }

    //region ~ Properties ~

    public final int getStripSize()
    {
        return stripSize;
    }

    public final int getMaxDataSize()
    {
        return maxDataSize;
    }

    public final boolean isTiled()
    {
        return tiled;
    }

    public final Color2 getColorConverter()
    {
        return colorConverter;
    }

    @Override
    public ImageFilter getFilter()
    {
        return filter;
    }

    @Override
    public void setFilter(ImageFilter value)
    {
        filter = value;
    }

    /**
     * Returns {2, 2} when the tag is absent. Otherwise the tag must hold exactly two values. Each
     * value, masked to 16 bits, must be 1, 2 or 4, and the second (vertical) must not exceed the
     * first (horizontal). For example {2, 1} and {4, 4} pass, {1, 2} throws the ordering error,
     * and {3, 3} throws the invalid-value error.
     */
    public final int[] getYCbCrSubsampling()
    {

        int[] subsamples = getIntArrayTag(530);
        if (subsamples == null)
        {
            subsamples = new int[]{2, 2};
        }

        if (subsamples.length != 2)
        {
            throw new DecodeException("Invalid field length. YCbCrSubsampling field must consist of two values.");
        }

        if ((((subsamples[0] & 0xffff) == 1) || ((subsamples[0] & 0xffff) == 2) || ((subsamples[0] & 0xffff) == 4))
                && (((subsamples[1] & 0xffff) == 1) || ((subsamples[1] & 0xffff) == 2) || ((subsamples[1] & 0xffff) == 4)))
        {
            if ((subsamples[1] & 0xffff) > (subsamples[0] & 0xffff))
            {
                throw new DecodeException(StringMethods.format("YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}", new Object[]{subsamples[1], subsamples[0]}));
            }

            return subsamples;

        }

        throw new DecodeException(StringMethods.format("Invalid YCbCrSubsampling value [{0},{1}]", new Object[]{subsamples[0], subsamples[1]}));
    }

    /**
     * Stores the pair without the checks that getYCbCrSubsampling applies, so a bad pair is
     * reported only when it is read back.
     */
    public final void setYCbCrSubsampling(int[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }

        setIntTag(530, value);
    }

    /**
     * Returns null unless the photometric interpretation is 6. In that case a stored tag must hold
     * exactly 3 rationals. With no tag, the fixed defaults 299/1000, 587/1000 and 114/1000 are
     * returned; they sum to 1000/1000.
     */
    public final Rational[] getLumaCoefficients()
    {
        if (getPhotometricInterpretation() == 6)
        {
            Rational[] coefs = getRationalArrayTag(529);
            if (coefs != null)
            {
                if (coefs.length != 3)
                {
                    throw new DecodeException("Invalid count of rational coefficient values. Must be equal to 3.");
                }
                return coefs;
            }
            return new Rational[]
                           {
                           new Rational(299L, 1000L),
                           new Rational(587L, 1000L),
                           new Rational(114L, 1000L)
            };
        }

        return null;
    }

    /**
     * Reports tiles only when all four tags 322 to 325 are present and the values of 322 and 323
     * are non-empty int arrays. A tag whose value is not an int[] makes the answer false.
     */
    public final boolean hasTiles()
    {
        if (!hasTag(324)
                || !hasTag(325)
                || !hasTag(322)
                || !hasTag(323))
        {
            return false;
        }
        int[] tilTags = TypeUtil.as(getTag(322).getValue(), int[].class);
        if ((tilTags == null) || (tilTags.length == 0))
        {
            return false;
        }

        tilTags = TypeUtil.as(getTag(323).getValue(), int[].class);
        if ((tilTags == null) || (tilTags.length == 0))
        {
            return false;
        }

        return true;
    }

    /**
     * Locks the map, so the check sees a consistent map while a writer holds the same lock.
     */
    public final boolean hasTag(int tagId)
    {
        synchronized (tagsById)
        {
            return tagsById.containsKey(tagId);
        }
    }

    public final int getByteOrder()
    {
        return byteOrder;
    }

    public final void setByteOrder(int value)
    {
        byteOrder = value;
    }

    //endregion

    //region ~ Code Implementation ~

    public final byte[] getIccProfileData()
    {
        return getIccProfile().getData();
    }

    /**
     * Builds a new IccProfile from the tag bytes on every call. It returns null when the tag is
     * absent or its value is not an array.
     */
    public IccProfile getIccProfile()
    {
        IccProfile iccProfile = null;
        byte[] iccProfileData = getByteArrayTag(34675);
        if (iccProfileData != null)
        {
            iccProfile = new IccProfile(iccProfileData);
        }
        return iccProfile;
    }

    /**
     * With no tag the result is {1}. When the stored array is shorter than samples per pixel and
     * the photometric interpretation is 2 or 6, a padded array is returned and nothing is stored.
     * Stored values come first, then zeros, and the last slots, one per extra-samples entry,
     * become 8. Example: stored {8,8,8}, 5 samples per pixel and one extra-samples entry give
     * {8,8,8,0,8}.
     */
    public final int[] getBitsPerSample()
    {

        int[] bps = getIntArrayTag(258);
        if (bps == null)
        {
            bps = new int[]{1};
        }
        else if ((bps.length < (getSamplesPerPixel() & 0xffff))
                && ((getPhotometricInterpretation() == 2)
                || (getPhotometricInterpretation() == 6)))
        {
            int[] tmpBps = new int[getSamplesPerPixel() & 0xffff];

            SystemArray.copy(bps, tmpBps, bps.length);

            // Update extra samples
            int extraTagsCount = 0;
            TiffTag extraSamplesTag = getTag(338);
            // The extra-samples count is taken only when that tag is a short-array tag; any other
            // kind leaves the count at 0.
            if (TypeUtil.is(extraSamplesTag, ShortArrayValue2.class))
            {
                ShortArrayValue2 sav = TypeUtil.as(extraSamplesTag, ShortArrayValue2.class);
                if (sav.getShorts() != null)
                {
                    extraTagsCount = sav.getShorts().length;
                }
            }

            // Fills from the end of the array, so extra samples take the trailing slots.
            for (int i = extraTagsCount; i > 0; i--)
            {
                tmpBps[tmpBps.length - i] = 8;
            }

            bps = tmpBps;

        }

        return bps;

    }

    /**
     * Rejects null and empty arrays. It then writes the array and rewrites samples per pixel as
     * the array length, with no enum check because no ClrType is passed.
     */
    public final void setBitsPerSample(int[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }

        if (value.length == 0)
        {
            throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");
        }

        setIntTag(258, value);
        setShortTag(277, null, value.length & 0xffff);
    }

    /**
     * The first stored value masked to 16 bits, or 1 when the tag is absent.
     */
    public final int getCompression()
    {
        return getShortTag(259, 1) & 0xffff;
    }

    public final void setCompression(int value)
    {
        // Compression codes outside the Compression enum throw before any tag changes.
        setShortTag(259, TypeUtil.typeId(Compression.class), value & 0xffff);
    }

    public final int[] getColorMap()
    {
        return getIntArrayTag(320);
    }

    /**
     * The map must hold 3 * 2^bits entries, where bits is the total from getBitsPerPixel. Samples
     * per pixel must be 1 and the bit total must be non-zero. Example: 8 bits require 768 entries
     * and 4 bits require 48. With no bits tag the total is 1, so 6 entries are needed.
     */
    public final void setColorMap(int[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }

        if ((getSamplesPerPixel() & 0xffff) != 1)
        {
            throw new DecodeException("The color map may be defined for samples per pixel equal to 1 only.");
        }

        int bitsPerSample = getBitsPerPixel();
        if (bitsPerSample == 0)
        {
            throw new DecodeException("The bits per sample are not defined.");
        }

        int expectedLength = TypeUtil.roundToInt(3d * MathClamp.pow(2d, bitsPerSample), 14);
        if (value.length != expectedLength)
        {
            throw new ArgumentOutOfRangeException("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }

        setIntTag(320, value);
    }

    @Override
    public IPalette getPalette()
    {
        return toPalette();
    }

    /**
     * A null or empty palette removes the color-map tag. Otherwise a planar map of 3 * 2^bits
     * entries is built: all reds, then all greens, then all blues. Entries past the palette size
     * stay 0, and palette colors beyond 2^bits are dropped. Example: 2 bits give 4 slots per
     * block; a 3-color palette fills indexes 0-2, 4-6 and 8-10 and leaves 3, 7 and 11 at 0.
     */
    @Override
    public void setPalette(IPalette value)
    {
        if (value == null || value.getEntriesCount() == 0)
        {
            removeTag(320);
        }
        else
        {
            int[] palArgb = value.getArgb32Entries();

            int palLength = value.getEntriesCount();
            int bps = getBitsPerPixel();
            if (bps == 0)
            {
                throw new DecodeException("The bits per sample are not defined. Please specify the BitsPerSample first.");
            }

            int maxSamples = (TypeUtil.roundToInt(MathClamp.pow(2d, bps), 14));
            int[] colorMap = new int[3 * maxSamples];
            int colorsCount = MathClamp.min(palLength, maxSamples);

            for (int i = 0; i < colorsCount; i++)
            {
                int color = palArgb[i];
                int red = (color >> 16) & 0xff;
                int green = (color >> 8) & 0xff;
                int blue = color & 0xff;

                // The byte cast binds before the mask, so the stored value is the channel in the
                // range 0 to 255.
                colorMap[i] = (byte) red & 0xff;
                colorMap[i + maxSamples] = (byte) green & 0xff;
                colorMap[i + maxSamples * 2] = (byte) blue & 0xff;
            }

            // setColorMap applies its checks here, so a palette also needs samples per pixel equal
            // to 1. hasAlpha is only updated after that call succeeds.
            setColorMap(colorMap);
            hasAlpha = value.hasAlpha();
        }

    }

    public final int getExtraSamples()
    {
        // The first stored value masked to 16 bits, or 0 when the tag is absent.
        return getShortTag(338, 0) & 0xffff;
    }

    public final void setExtraSamples(int value)
    {
        setShortTag(338, TypeUtil.typeId(ExtraSamples.class), value & 0xffff);
    }

    public final boolean hasExtraSamples()
    {
        // Uses 0xffff as a default that cannot be mistaken for 0, so an absent tag gives false and
        // a stored 0 gives true.
        return ((getShortTag(338, 0xffff)) & 0xffff) != 0xffff;
    }

    public final int getFillOrder()
    {
        return getShortTag(266, 1) & 0xffff;
    }

    public final String getInkNames()
    {
        return getStringTag(333);
    }

    public final int getPhotometricInterpretation()
    {
        // Returns the first stored value as it is, without the 16-bit mask the other short getters
        // apply. The default is 0.
        return getShortTag(262, 0);
    }

    public final void setPhotometricInterpretation(int value)
    {
        setShortTag(262, TypeUtil.typeId(PhotometricInterpretation.class), value);
    }

    public final int getPlanarConfiguration()
    {
        return getShortTag(284, 1) & 0xffff;
    }

    public final void setPlanarConfiguration(int value)
    {
        setShortTag(284, TypeUtil.typeId(PlanarConfiguration.class), value & 0xffff);
    }

    public final int getResolutionUnit()
    {
        return getShortTag(296, 2) & 0xffff;
    }

    public final void setResolutionUnit(int value)
    {
        setShortTag(296, TypeUtil.typeId(ResolutionUnit.class), value & 0xffff);
    }

    public final long getRowsPerStrip()
    {
        // Read through getLongValue, so a byte, short or long tag gives the same number. The
        // default 4294967295 is the largest unsigned 32-bit value.
        return getLongValue(278, 4294967295L/*0xffffffff*/);
    }

    public final void setRowsPerStrip(long value)
    {
        // With allowByte false, values up to 65535 become a short tag and larger ones a long tag.
        // For example, 16 gives a short tag and 70000 a long tag.
        setLongTag(278, new long[]{value}, false);
    }

    /**
     * With no tag the result has one 1 per sample per pixel. Otherwise it is a new array of the
     * stored values masked to 16 bits.
     */
    public final int[] getSampleFormat()
    {
        int[] storedFormat = getIntArrayTag(339);
        int[] sampleFormat;
        if (storedFormat == null)
        {
            sampleFormat = new int[getSamplesPerPixel()];
            for (int i = 0; i < sampleFormat.length; i++)
            {
                sampleFormat[i] = 1;
            }
        }
        else
        {
            sampleFormat = new int[storedFormat.length];
            for (int i = 0; i < storedFormat.length; i++)
            {
                sampleFormat[i] = storedFormat[i] & 0xffff;
            }
        }
        return sampleFormat;
    }

    public final void setSampleFormat(int[] value)
    {
        // The length must equal samples per pixel, so set BitsPerSample, which writes that count,
        // before SampleFormat.
        checkArrayLength(SystemArray.wrap(value), getSamplesPerPixel() & 0xffff, "samples per pixel.");
        int[] maskedValues = new int[value.length];
        for (int i = 0; i < value.length; i++)
        {
            maskedValues[i] = value[i] & 0xffff;
        }

        setIntTag(339, maskedValues);
    }

    public final int getSamplesPerPixel()
    {
        // The first stored value without masking, or 1 when the tag is absent.
        return getShortTag(277, 1);
    }

    public final long[] getStripByteCounts()
    {
        // A new unsigned 32-bit array converted from whatever array type the tag stores, or null
        // when the tag is absent.
        return getLongArrayTag(279);
    }

    public final void setStripByteCounts(long[] value)
    {
        // The tag type follows the largest value, as in setLongTag: a short tag up to 65535,
        // otherwise a long tag.
        setLongTag(279, value, false);
    }

    public final long[] getStripOffsets()
    {
        return getLongArrayTag(273);
    }

    public final void setStripOffsets(long[] value)
    {
        setLongTag(273, value, false);
    }

    @Override
    public PointD getResolution()
    {
        PointD resolution = super.getResolution();
        return resolution;
    }

    @Override
    public void setResolution(PointD value)
    {
        super.setResolution(value);
        if (value != null)
        {
            // Each coordinate is rounded to a long numerator over a denominator of 1; for example
            // 300.0 becomes 300/1.
            setXResolution(new Rational(TypeUtil.roundToLong(value.getX(), 14), 1L));
            setYResolution(new Rational(TypeUtil.roundToLong(value.getY(), 14), 1L));
        }
        else
        {
            // A null resolution is stored as a one-element rational array holding null; the tags
            // are not removed.
            setXResolution((Rational) null);
            setYResolution((Rational) null);
        }

    }

    public final Rational getXResolution()
    {
        return getRationalTag(282);
    }

    public final void setXResolution(Rational value)
    {
        setRationalTag(282, null, value);
    }

    public final Rational getYResolution()
    {
        return getRationalTag(283);
    }

    public final void setYResolution(Rational value)
    {
        setRationalTag(283, null, value);
    }

    public final long getT4Options()
    {
        // getLongTag matches only long-array tags, so a tag stored as shorts reads as the default
        // 0. The mask keeps the result in the unsigned 32-bit range.
        return getLongTag(292, 0L) & 0xffffffffL;
    }

    public final int getPredictor()
    {
        // The first stored value masked to 16 bits, or 1 when the tag is absent.
        return getShortTag(317, 1) & 0xffff;
    }

    public final void setPredictor(int value)
    {
        setShortTag(317, TypeUtil.typeId(Predictor.class), value & 0xffff);
    }

    public final long getImageLength()
    {
        // 0 when the tag is absent. The setter stores a short or long tag depending on the size of
        // the value.
        return getLongValue(257, 0L);
    }

    public final void setImageLength(long value)
    {
        setLongTag(257, new long[]{value}, false);
    }

    public final long getImageWidth()
    {
        return getLongValue(256, 0L);
    }

    public final void setImageWidth(long value)
    {
        setLongTag(256, new long[]{value}, false);
    }

    public final TiffTag[] getTags()
    {
        synchronized (tagList)
        {
            // Returns a snapshot in insertion order, so later changes do not show up in the
            // returned array.
            return tagList.toArray(new TiffTag[0]);
        }
    }

    /**
     * Takes both locks in the same list-then-map order as the other writers, clears both
     * collections and re-adds the given tags. Unlike the constructors it stores the given objects
     * without TiffTag.copy. A null array leaves no tags at all.
     */
    public final void setTags(TiffTag[] value)
    {
        synchronized (tagList)
        {
            synchronized (tagsById)
            {
                tagList.clear();
                tagsById.clear();
                if (value != null)
                {
                    for (int i = 0; i < value.length; i++)
                    {
                        addTag(value[i]);
                    }
                }
            }
        }
    }

    /**
     * Sums every bits-per-sample entry masked to 16 bits. For example {8,8,8} gives 24, and no tag
     * gives 1 from the default {1}.
     */
    public final int getBitsPerPixel()
    {
        int[] bitsPerSample = getBitsPerSample();
        int totalBitsPerPixel = 0;
        if (bitsPerSample != null)
        {
            for (int i = 0; i < bitsPerSample.length; i++)
            {
                totalBitsPerPixel += (bitsPerSample[i] & 0xffff);
            }
        }
        return totalBitsPerPixel;
    }

    /**
     * Removes the tag from both collections under both locks and reports whether one was present.
     */
    public final boolean removeTag(int tagId)
    {
        TiffTag tagToRemove = null;
        synchronized (tagList)
        {
            synchronized (tagsById)
            {
                if (tagsById.containsKey(tagId))
                {
                    tagToRemove = tagsById.get_Item(tagId);
                    tagsById.removeItemByKey(tagId);
                    tagList.removeItem(tagToRemove);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the write strategy for these options and runs its validate with false. The boolean
     * result is discarded.
     */
    public final void resetCache()
    {
        validate(false);
    }

    public final void addTag(TiffTag tagToAdd)
    {
        // This runs before the null check, so even a call that throws has already emptied the
        // cache.
        clearValueCache();
        if (tagToAdd == null)
            throw new ArgumentNullException("tagToAdd");

        synchronized (tagList)
        {
            synchronized (tagsById)
            {
                // The list gains an entry only for an id not yet present, so it holds one entry
                // per id in first-insertion order. A new object under a present id takes its place.
                if (!tagsById.containsKey(tagToAdd.getTagId()))
                    tagList.addItem(tagToAdd);
                else
                    tagList.setItem(tagList.indexOfItem(tagsById.get_Item(tagToAdd.getTagId())), tagToAdd);
                // The map entry is written last, after the list holds the new object, so later
                // lookups by this id return the new object.
                tagsById.set_Item(tagToAdd.getTagId(), tagToAdd);
            }
        }
    }

    /**
     * Returns null when no tag has this id.
     */
    public final TiffTag getTag(int tagId)
    {
        TiffTag tagToGet;
        synchronized (tagsById)
        {
            tagToGet = null;
            if (tagsById.containsKey(tagId))
                tagToGet = tagsById.get_Item(tagId);
        }
        return tagToGet;
    }

    //endregion

    //region ~ Methods ~

    public final long[] getCachedLongTag(int tagId)
    {
        synchronized (tagsById)
        {
            synchronized (longTagCache)
            {
                long[] result = null;
                if (cacheValid && longTagCache.containsKey(tagId))
                {
                    result = longTagCache.get_Item(tagId);
                }
                else
                {
                    result = getLongArrayTag(tagId);
                    cacheValid = true;
                    longTagCache.set_Item(tagId, result);
                }
                return result;
            }
        }
    }

    /**
     * Takes only the cache lock, so addTag can call it before it takes the tag locks.
     */
    private void clearValueCache()
    {
        synchronized (longTagCache)
        {
            cacheValid = false;
            longTagCache.clear();
        }
    }

    //endregion

    //region ~ Service methods ~

    private IPalette toPalette()
    {
        Palette palette = null;
        int[] colorMap = getColorMap();
        if (colorMap != null)
        {
            boolean is16Bit = false;
            for (int i = 0; i < colorMap.length; i++)
            {
                if ((colorMap[i] & 0xffff) > 255)
                {
                    is16Bit = true;
                    break;
                }
            }

            int[] adaptedColorMap = null;

            if (is16Bit)
            {
                adaptedColorMap = new int[colorMap.length];
                for (int i = 0; i < adaptedColorMap.length; i++)
                {
                    adaptedColorMap[i] = (((colorMap[i] & 0xffff) >> 8) & 0xff) & 0xffff;
                }
            }
            else
            {
                adaptedColorMap = colorMap;
            }

            // Integer division drops any entries that do not complete a red, green and blue
            // triple.
            int colors = adaptedColorMap.length / 3;
            if (colors > 0)
            {
                int[] argb = new int[colors];
                for (int i = 0; i < argb.length; i++)
                {

                    // Color includes alpha
                    argb[i] = (255 << 24) |
                            ((((byte) adaptedColorMap[i] & 0xff)) << 16) |
                            ((((byte) adaptedColorMap[i + colors] & 0xff)) << 8) |
                            (((byte) adaptedColorMap[i + 2 * colors] & 0xff));
                }

                // Every color's alpha byte is 255, while the hasAlpha flag from the last
                // setPalette is passed separately.
                palette = new Palette(argb, hasAlpha);
            }
        }

        return palette;
    }

    /**
     * Throws ArgumentNullException for a null wrapper and ArgumentOutOfRangeException when the
     * length differs from the expected one. The description is appended to the message.
     */
    private void checkArrayLength(SystemArray array, int expectedLength, String description)
    {
        if (array == null)
            throw new ArgumentNullException("array");

        if (array.getLength() != expectedLength)
        {
            throw new ArgumentOutOfRangeException("array", StringMethods.concatStrings(new String[]{"The array length is not valid. Expected length equal to ", description}));
        }
    }

    /**
     * Converts any array-valued tag element by element with Convert.toUInt32, so byte, short and
     * long storage read alike. It returns a new array each call, and null when the tag is absent
     * or its value is not an array.
     */
    private long[] getLongArrayTag(int tagId)
    {
        long[] value = null;
        TiffTag tag = getTag(tagId);
        if ((tag != null) && (TypeUtil.is(tag.getValue(), SystemArray.class)))
        {
            SystemArray array = TypeUtil.as(tag.getValue(), SystemArray.class);
            value = new long[array.getLength()];
            for (int i = 0; i < array.getLength(); i++)
            {
                value[i] = Convert.toUInt32(array.getItem(i));
            }
        }

        return value;
    }

    /**
     * Same as getLongArrayTag, but each element is converted with Convert.toSByte into a new byte
     * array.
     */
    private byte[] getByteArrayTag(int tagId)
    {
        byte[] value = null;
        TiffTag tag = getTag(tagId);
        if ((tag != null) && (TypeUtil.is(tag.getValue(), SystemArray.class)))
        {
            SystemArray array = TypeUtil.as(tag.getValue(), SystemArray.class);
            value = new byte[array.getLength()];
            for (int i = 0; i < array.getLength(); i++)
            {
                value[i] = Convert.toSByte(array.getItem(i));
            }
        }

        return value;
    }

    /**
     * Finds the largest value, comparing each as unsigned 32-bit, and writes the smallest tag kind
     * that holds it: bytes (only when allowByte is set), shorts up to 65535, otherwise longs. An
     * existing tag of another type code is removed first, so the setter creates a new tag of the
     * chosen kind. Example: {10, 300} with allowByte false becomes a short tag {10, 300}.
     */
    private void setLongTag(int tagId, long[] value, boolean allowByte)
    {
        long maxVal = 0;
        for (int i = 0; i < value.length; i++)
        {
            if ((value[i] & 0xffffffffL) > (maxVal & 0xffffffffL))
            {
                maxVal = value[i];
            }
        }

        // Every caller in this class passes false, so the byte branch is not reached from here.
        if (allowByte && ((maxVal & 0xffffffffL) <= 255))
        {
            byte[] byteValues = new byte[value.length];
            for (int i = 0; i < value.length; i++)
            {
                byteValues[i] = (byte) value[i];
            }

            TiffTag currentTag = getTag(tagId);
            if (currentTag != null && currentTag.getTagType() != 1)
            {
                removeTag(tagId);
            }
            setByteTag(tagId, byteValues);
        }
        else if ((maxVal & 0xffffffffL) <= 65535)
        {
            int[] shortValues = new int[value.length];
            for (int i = 0; i < value.length; i++)
            {
                shortValues[i] = (int) (value[i] & 0x0000FFFF);
            }

            TiffTag currentTag = getTag(tagId);
            if (currentTag != null && currentTag.getTagType() != 3)
            {
                removeTag(tagId);
            }
            setIntTag(tagId, shortValues);
        }
        else
        {
            TiffTag currentTag = getTag(tagId);
            if (currentTag != null && currentTag.getTagType() != 4)
            {
                removeTag(tagId);
            }
            setLongArrayTag(tagId, value);
        }
    }

    /**
     * Each tag passes through its copy method before addTag stores it.
     */
    private void addTags(TiffTag[] tags)
    {
        for (TiffTag tag : tags)
        {
            addTag(tag.copy());
        }
    }

    /**
     * Reuses an existing byte tag for the id or creates one, sets the bytes, then stores the tag.
     * Even a reused tag goes through addTag, which is what empties the long-value cache.
     */
    private void setByteTag(int tagId, byte[] bytes)
    {
        ByteValue bytesValue = (ByteValue) getOrCreateTag(tagId, new ByteValueFactory());
        bytesValue.setBytes(bytes);
        addTag(bytesValue);
    }

    /**
     * Reuses an existing short-array tag for the id or creates one, then sets the values and
     * stores the tag through addTag.
     */
    private void setIntTag(int tagId, int[] value)
    {
        ShortArrayValue2 tagValue = (ShortArrayValue2) getOrCreateTag(tagId, new ShortArrayValueFactory());
        tagValue.setShorts(value);
        addTag(tagValue);
    }

    /**
     * Reuses an existing long-array tag for the id or creates one, then sets the values and stores
     * the tag through addTag.
     */
    private void setLongArrayTag(int tagId, long[] value)
    {
        LongArrayValue tagValue = (LongArrayValue) getOrCreateTag(tagId, new LongArrayValueFactory());
        tagValue.setValues(value);
        addTag(tagValue);
    }

    /**
     * Reuses an existing rational-array tag for the id or creates one, then sets the values and
     * stores the tag through addTag.
     */
    private void setRationalArrayTag(int tagId, Rational[] value)
    {
        RationalArrayValue value2 = (RationalArrayValue) getOrCreateTag(tagId, new RationalArrayValueFactory());
        value2.setRationals(value);
        addTag(value2);
    }

    /**
     * When an enum type is given, an undefined value throws before any tag changes. The value is
     * then stored as a one-element short array.
     */
    private void setShortTag(int tagId, ClrType defined, int value)
    {
        if (defined != null && !(EnumUtil.isDefined(defined, value)))
        {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }
        setIntTag(tagId, new int[]{value});
    }

    /**
     * Same check as setShortTag; the value is stored as a one-element rational array.
     */
    private void setRationalTag(int tagId, ClrType defined, Rational value)
    {
        if (defined != null && !(EnumUtil.isDefined(defined, value)))
        {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }
        setRationalArrayTag(tagId, new Rational[]{value});
    }

    /**
     * Returns the stored short values only when the tag is a short-array tag; an absent tag or
     * another kind gives null.
     */
    private int[] getIntArrayTag(int tagId)
    {
        int[] arrayValue = null;
        ShortArrayValue2 shortValue = TypeUtil.as(getTag(tagId), ShortArrayValue2.class);
        if (shortValue != null)
        {
            arrayValue = shortValue.getShorts();
        }

        return arrayValue;
    }

    /**
     * Gives the first short value, or the default when the tag is absent, of another kind, or
     * empty.
     */
    private int getShortTag(int tagId, int defaultValue)
    {
        int result = defaultValue;
        ShortArrayValue2 shortValue = TypeUtil.as(getTag(tagId), ShortArrayValue2.class);
        if (shortValue != null && shortValue.getShorts() != null && shortValue.getShorts().length > 0)
        {
            result = shortValue.getShorts()[0];
        }

        return result;
    }

    /**
     * Matches long-array tags only; any other kind gives the default.
     */
    private long getLongTag(int tagId, long defaultValue)
    {
        long result = defaultValue;
        LongArrayValue value = TypeUtil.as(getTag(tagId), LongArrayValue.class);
        if (value != null && value.getValues() != null && value.getValues().length > 0)
        {
            result = value.getValues()[0];
        }

        return result;
    }

    /**
     * Unlike getLongTag, this accepts any array-valued tag and converts its first element with
     * Convert.toUInt32.
     */
    private long getLongValue(int tagId, long defaultValue)
    {
        long result = defaultValue;
        TiffTag tag = getTag(tagId);
        if ((tag != null) && tag.getValue() != null && (TypeUtil.is(tag.getValue(), SystemArray.class)))
        {
            if (TypeUtil.as(tag.getValue(), SystemArray.class).getLength() > 0)
            {
                result = Convert.toUInt32((Object) TypeUtil.as(tag.getValue(), SystemArray.class).getItem(0));
            }
        }

        return result;
    }

    /**
     * The first rational, or null when the tag is absent, of another kind, or empty.
     */
    private Rational getRationalTag(int tagId)
    {
        Rational result = null;
        RationalArrayValue value = TypeUtil.as(getTag(tagId), RationalArrayValue.class);
        if (value != null && value.getRationals() != null && value.getRationals().length > 0)
        {
            result = value.getRationals()[0];
        }

        return result;
    }

    /**
     * Copies the rationals into a new array. An empty tag gives null, the same as an absent one.
     */
    private Rational[] getRationalArrayTag(int tagId)
    {
        Rational[] rationals = null;
        RationalArrayValue value = TypeUtil.as(getTag(tagId), RationalArrayValue.class);
        if ((value != null) && (value.getRationals() != null))
        {
            if (value.getRationals().length > 0)
            {
                rationals = new Rational[value.getRationals().length];
                SystemArray.copy(value.getRationals(), rationals, value.getRationals().length);
            }
        }

        return rationals;
    }

    /**
     * Returns the text of an ASCII string tag, or null for an absent tag or another kind.
     */
    private String getStringTag(int tagId)
    {
        String result = null;
        AsciiStringValue strValue = TypeUtil.as(getTag(tagId), AsciiStringValue.class);
        if (strValue != null)
        {
            result = strValue.getText();
        }

        return result;
    }

    /**
     * Always builds a candidate tag from the factory, with the id masked to 16 bits, to learn the
     * tag type to compare against. An existing tag of the same type is returned for reuse. One of
     * another type is removed and the candidate is returned. The result is not stored, so callers
     * must pass it to addTag.
     */
    private TiffTag getOrCreateTag(int tagId, TagFactory tagFactory)
    {
        TiffTag newTag = tagFactory.createTag(tagId & 0xffff);
        TiffTag result = null;
        synchronized (tagList)
        {
            synchronized (tagsById)
            {
                if (tagsById.containsKey(tagId))
                {
                    result = tagsById.get_Item(tagId);
                    if (result.getTagType() != newTag.getTagType())
                    {
                        removeTag(tagId);
                        result = null;
                    }
                }
            }
        }
        if (result == null)
        {
            result = newTag;
        }
        return result;
    }

    //endregion

    static TiffWriteStrategy createStrategy(TiffOptions options)
    {
        if (options.getStripSize() == 0)
        {
            return new NoStripWriteStrategy(options);
        }

        // Compression 7 gets a strategy chosen by the photometric interpretation
        if (options.getCompression() == 7)
        {
            switch (options.getPhotometricInterpretation())
            {
                case 1:
                    return new JpegGrayscaleWriteStrategy(options);

                case 2:
                    return new JpegRgbWriteStrategy(options);

                case 6:
                    return new JpegYCbCrWriteStrategy(options);

                default:
                    break;
            }
        }

        return new DefaultWriteStrategy(options);

    }

    /**
     * Builds a fresh strategy on each call, so the validation reflects the current tags.
     */
    private boolean validate(boolean exceptionSafeMode)
    {
        return createStrategy(this).validate(exceptionSafeMode);
    }

}
