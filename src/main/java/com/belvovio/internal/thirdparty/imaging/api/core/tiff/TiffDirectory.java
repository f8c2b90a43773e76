/*
 * Holds the tags of one TIFF image directory and exposes typed getters and setters over them,
 * alongside the image options inherited from ImageOptionsBase. Tags live in two collections kept
 * in step: tagMap looks tags up by id and tagList keeps their order. Every write goes through
 * getOrCreateTag, a store helper and addTag, and addTag also empties the long-array cache. Readers
 * fetch a tag by id, cast it to the expected tag type, and fall back to a default when the tag is
 * missing or of another type. createCodec picks a codec from this state, and validate runs that
 * codec's check.
 */
package com.belvovio.internal.thirdparty.imaging.api.core.tiff;

import com.belvovio.internal.thirdparty.imaging.api.core.ColorPalette;
import com.belvovio.internal.thirdparty.imaging.api.core.ImageOptionsBase;
import com.belvovio.internal.thirdparty.imaging.api.core.MetadataPacket;
import com.belvovio.internal.thirdparty.imaging.api.core.Palette;
import com.belvovio.internal.thirdparty.imaging.api.core.ResolutionSetting;
import com.belvovio.internal.thirdparty.imaging.api.core.exceptions.imageformats.ImageFormatException;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.TiffRational;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.TiffTag;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.creation.TiffTagCreator;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.enums.TiffCompressionKind;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.enums.TiffExtraSampleKind;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.enums.TiffPhotometricKind;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.enums.TiffPlanarKind;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.enums.TiffResolutionUnitKind;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.enums.TiffTagIds;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.tagtypes.TiffAsciiTag;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.tagtypes.TiffByteTag;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.tagtypes.TiffLongTag;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.tagtypes.TiffRationalTag;
import com.belvovio.internal.thirdparty.imaging.api.core.formats.tiff.tagtypes.TiffShortTag;
import com.belvovio.internal.thirdparty.imaging.api.core.preview.ImageThumbnail;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.codecs.TiffCodec;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.codecs.TiffGenericCodec;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.codecs.TiffJpegGrayCodec;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.codecs.TiffJpegRgbCodec;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.codecs.TiffJpegYCbCrCodec;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.codecs.TiffRawCodec;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.collections.IntMap;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.exceptions.ArgumentNullException;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.exceptions.IndexConverter;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.interop.TypeOps;
import com.belvovio.arrays.ArrayBase;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.lang.MathHelper;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.lang.StringFormatter;
import com.belvovio.arrays.TypeConverter;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.lang.TypeInfo;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.tagcreators.TiffByteTagCreator;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.tagcreators.TiffLongTagCreator;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.tagcreators.TiffRationalTagCreator;
import com.belvovio.internal.thirdparty.imaging.api.core.runtime.tagcreators.TiffShortTagCreator;
import com.belvovio.internal.thirdparty.imaging.api.core.utilities.EnumHelper;
import com.belvovio.internal.thirdparty.imaging.api.core.utilities.collections.generic.ItemList;
import com.belvovio.internal.thirdparty.imaging.api.core.utilities.color.IccProfile;

import java.util.Arrays;

public class TiffDirectory extends ImageOptionsBase {
    /**
     * Lookup by tag id; holds the same tag instances as tagList, and writers lock tagList before
     * tagMap.
     */
    private final IntMap<TiffTag> tagMap = new IntMap<TiffTag>();
    /**
     * Keeps tag order for getTags; addTag keeps one entry per id.
     */
    private final ItemList<TiffTag> tagList = new ItemList<TiffTag>();
    /**
     * Results of readLongArray per tag id; they count only while cacheValid is true, and any
     * addTag empties them.
     */
    private final IntMap<long[]> cachedLongArrays = new IntMap<long[]>();
    /**
     * Default byte order value, replaced by the constructor argument or copied from a source
     * directory.
     */
    private int byteOrder = 18761;
    /**
     * Set from the palette in setImage and passed to the ColorPalette that buildImage creates.
     */
    private boolean alpha;
    private boolean tiled = false;
    private final MetadataPacket metadata = MetadataPacket.create();
    /**
     * 100 * 1048576 = 104857600; the copy constructor copies it.
     */
    private int maxDataSize = (int) (100 * 1048576);
    /**
     * Starts at 1 and is changed only by the copy constructor; setCompression writes tag 259, not
     * this field, and createCodec tests this field for 0.
     */
    private int compression = 1;
    /**
     * False until getCachedLongArray fills an entry; clearCache resets it.
     */
    private boolean cacheValid = false;
    /**
     * Kept within 1 to 100 by setQuality, which every constructor calls.
     */
    private int quality;

    /**
     * Stores photometric value 0 first, so presets that set no photometric value keep 0, and 13 or
     * any unlisted format leaves only that tag. The byte order is assigned after the presets, and
     * quality starts at 75.
     */
    public TiffDirectory(int expectedFormat, int byteOrder) {
        super();
        setPhotometricInterpretation(0);
        // preset compression, photometric interpretation and sample layout for the expected format
        switch (expectedFormat) {
            case 1:
                setCompression(5);
                break;
            case 2:
                setCompression(5);
                setPhotometricInterpretation(2);
                // setBitsPerSample also writes samples per pixel as the array length, here 3.
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 3:
                setCompression(5);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                // Four samples, with the extra-samples tag set to value 2 for the fourth.
                setExtraSamplesType(2);
                break;
            case 4:
                setCompression(5);
                setPhotometricInterpretation(5);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                break;
            case 5:
                setCompression(3);
                break;
            case 6:
                setCompression(4);
                break;
            case 7:
                setCompression(8);
                break;
            case 8:
                setCompression(8);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 9:
            case 15:
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setExtraSamplesType(2);
                break;
            case 10:
                setCompression(2);
                break;
            case 11:
                setCompression(7);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 12:
                setCompression(7);
                setPhotometricInterpretation(6);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 14:
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            default:
                break;
        }
        this.byteOrder = byteOrder;
        setQuality(75);
    }

    public TiffDirectory(int expectedFormat) {
        // Uses the same byte order value as the field default.
        this(expectedFormat, 18761);
    }

    /**
     * Tags are deep-cloned, so changing them here leaves the source unchanged; the long-array
     * cache starts empty rather than copied.
     */
    public TiffDirectory(TiffDirectory tiffDirectory) {
        super(tiffDirectory);
        {
            if (tiffDirectory.tagList != null) {
                addTags(tiffDirectory.tagList.toArray(new TiffTag[0]));
            }

            byteOrder = tiffDirectory.byteOrder;
            alpha = tiffDirectory.alpha;
            tiled = tiffDirectory.tiled;
            tiffDirectory.metadata.copyTo(metadata);
            maxDataSize = tiffDirectory.maxDataSize;
            compression = tiffDirectory.compression;
            if (tiffDirectory.getSource() != null) setSource(tiffDirectory.getSource());
            if (tiffDirectory.getResolution() != null) setResolution(tiffDirectory.getResolution());
            if (tiffDirectory.getRasterizationOptions() != null)
                setRasterizationOptions(tiffDirectory.getRasterizationOptions());

            if (tiffDirectory.getMultiPageOptions() != null)
                setMultiPageOptions(tiffDirectory.getMultiPageOptions());

            // Shares the source's thumbnail reference instead of copying the thumbnail.
            thumbnail = tiffDirectory.thumbnail;
            // Goes through the 1 to 100 range check again.
            setQuality(tiffDirectory.quality);
        }
    }

    /**
     * Each tag in the array is deep-cloned before it is added; a later tag with a repeated id
     * replaces the earlier one.
     */
    public TiffDirectory(TiffTag[] tiffTags) {
        super();
        if (tiffTags == null) throw new ArgumentNullException("tags");
        addTags(tiffTags);
        setQuality(75);
    }

    /**
     * A compression field of 0 gives the raw codec. Compression tag code 7 with photometric 1, 2
     * or 6 gives a dedicated codec, and any other photometric value falls through to the generic
     * codec.
     */
    static TiffCodec createCodec(TiffDirectory tiffDirectory) {
        if (tiffDirectory.compression == 0) return new TiffRawCodec(tiffDirectory);
        if (tiffDirectory.getCompressionCode() == 7)
            switch (tiffDirectory.getPhotometricInterpretation()) {
                case 1:
                    return new TiffJpegGrayCodec(tiffDirectory);
                case 2:
                    return new TiffJpegRgbCodec(tiffDirectory);
                case 6:
                    return new TiffJpegYCbCrCodec(tiffDirectory);
                default:
                    break;
            }

        return new TiffGenericCodec(tiffDirectory);
    }

    /**
     * Returns the field, not tag 259; getCompressionCode reads the tag.
     */
    public int getCompression() {
        return compression;
    }

    public boolean isTiled() {
        return tiled;
    }

    /**
     * Returns the live packet, so changes to it change this directory.
     */
    public MetadataPacket getMetadata() {
        return metadata;
    }

    /**
     * Copies into the existing packet, so getMetadata keeps returning the same instance.
     */
    public void setMetadata(MetadataPacket value) {
        value.copyTo(metadata);
    }

    @Override
    public ImageThumbnail getThumbnail() {
        return thumbnail;
    }

    @Override
    public void setThumbnail(ImageThumbnail value) {
        thumbnail = value;
    }

    /**
     * A missing tag 530 gives {2, 2}. Each value must be 1, 2 or 4 in its low 16 bits, and the
     * second must not exceed the first: {2, 1} passes and {1, 2} throws.
     */
    public int[] getYCbCrSubsampling() {
        int[] values = readInts(530);
        if (values == null) values = new int[]{2, 2};
        if (values.length != 2)
            throw new ImageFormatException("Invalid field length. YCbCrSubsampling field must consist of two values.");

        if (((values[0] & 0xffff) != 1 && (values[0] & 0xffff) != 2 && (values[0] & 0xffff) != 4) || ((values[1] & 0xffff) != 1 && (values[1] & 0xffff) != 2 && (values[1] & 0xffff) != 4))
            throw new ImageFormatException(StringFormatter.format("Invalid YCbCrSubsampling value [{0},{1}]",
                    new Object[]{values[0], values[1]}));

        if ((values[1] & 0xffff) > (values[0] & 0xffff))
            throw new ImageFormatException(StringFormatter.format("YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}",
                    new Object[]{values[1], values[0]}));

        return values;
    }

    public void setYCbCrSubsampling(int[] value) {
        if (value == null) throw new ArgumentNullException("value");
        storeInts(530, value);
    }

    /**
     * Returns null unless the photometric value is 6. Then a stored tag 529 must hold exactly 3
     * rationals, and a missing tag gives 299/1000, 587/1000 and 114/1000.
     */
    public TiffRational[] getYCbCrCoefficients() {
        if (getPhotometricInterpretation() == 6) {
            TiffRational[] rationals = getRationalArray(529);
            if (rationals != null) {
                if (rationals.length != 3)
                    throw new ImageFormatException("Invalid count of rational coefficient values. Must be equal to 3.");

                return rationals;
            } else {
                return new TiffRational[]{
                        new TiffRational(299L, 1000L),
                        new TiffRational(587L, 1000L),
                        new TiffRational(114L, 1000L)
                };
            }
        }

        return null;
    }

    /**
     * True only when tags 322 through 325 are all present and tags 322 and 323 each hold a
     * non-empty int array.
     */
    public boolean hasTiles() {
        if (!hasTag(324) || !hasTag(325) || !hasTag(322) || !hasTag(323))
            return false;
        int[] tileWidths = TypeOps.tryCast(getTag(322).getValue(), int[].class);
        if (tileWidths == null || tileWidths.length == 0) return false;
        int[] tileLengths = TypeOps.tryCast(getTag(323).getValue(), int[].class);
        if (tileLengths == null || tileLengths.length == 0) return false;
        return true;
    }

    public boolean hasTag(int id) {
        synchronized (tagMap) {
            return tagMap.containsKey(id);
        }
    }

    public int getByteOrder() {
        return byteOrder;
    }

    public void setByteOrder(int value) {
        byteOrder = value;
    }

    /**
     * Null when tag 34675 is missing or not array-valued; otherwise the bytes are wrapped in a new
     * IccProfile.
     */
    public IccProfile getIccProfile() {
        IccProfile iccProfile = null;
        byte[] bytes = readByteArray(34675);
        if (bytes != null) iccProfile = new IccProfile(bytes);

        return iccProfile;
    }

    /**
     * A missing tag gives {1}. With photometric 2 or 6 and fewer entries than samples per pixel,
     * the array is widened to the sample count. The last entries get 8, one for each value in the
     * extra-samples tag, and any other added entries stay 0.
     */
    public int[] getBitsPerSample() {
        int[] bitsPerSample = readInts(258);
        if (bitsPerSample == null) bitsPerSample = new int[]{1};
        else if (bitsPerSample.length < (getSamplesPerPixel() & 0xffff)
                && (getPhotometricInterpretation() == 2 || getPhotometricInterpretation() == 6)) {
            // Example: stored {8, 8, 8}, 4 samples per pixel and one extra-samples value give {8,
            // 8, 8, 8}.
            int[] temp = new int[(getSamplesPerPixel() & 0xffff)];
            System.arraycopy(bitsPerSample, 0, temp, 0, bitsPerSample.length);
            TiffTag tag = getTag(338);
            int extraSamplesCount = 0;
            if (TypeOps.isInstance(tag, TiffShortTag.class)) {
                TiffShortTag extraSamplesArray = TypeOps.tryCast(tag, TiffShortTag.class);
                if (extraSamplesArray.getValues() != null)
                    extraSamplesCount = extraSamplesArray.getValues().length;
            }

            // extra samples missing from the stored list default to 8 bits
            for (int i = extraSamplesCount; i > 0; i--) temp[temp.length - i] = 8;

            bitsPerSample = temp;
        }

        return bitsPerSample;
    }

    /**
     * An empty array is rejected. Tag 277 is rewritten to the array length without an enum check,
     * so bits and sample count stay consistent.
     */
    public void setBitsPerSample(int[] value) {
        if (value == null) throw new ArgumentNullException("value");
        if (value.length == 0)
            throw new IndexConverter("value", "At least single array value must be specified.");

        storeInts(258, value);
        storeCheckedInt(277, null, value.length & 0xffff);
    }

    /**
     * Value count of tag 338, or 0 when the tag is absent.
     */
    public final long getExtraSamplesLength() {
        return getTagCount(338);
    }

    public int getCompressionCode() {
        // The default 1 is used when tag 259 is missing or is not a short tag.
        return getIntValue(259, 1) & 0xffff;
    }

    public void setCompression(int value) {
        // Throws when the value is not defined in TiffCompressionKind.
        storeCheckedInt(259, TypeOps.typeOf(TiffCompressionKind.class), value);
    }

    public final int getQuality() {
        return quality;
    }

    public final void setQuality(int value) {
        // Accepts 1 and 100 inclusive; 0 or 101 throws.
        if (value <= 100 && value >= 1) quality = value;
        else throw new IndexConverter("Quality must be between 1 and 100.");
    }

    public int[] getColorMapRaw() {
        return readInts(320);
    }

    /**
     * Requires exactly one sample per pixel and a non-zero bit count, and the length must be 3 *
     * 2^bits: 8 bits gives 768 and 4 bits gives 48.
     */
    public void setColorMap(int[] value) {
        if (value == null) throw new ArgumentNullException("value");
        if ((getSamplesPerPixel() & 0xffff) != 1)
            throw new ImageFormatException("The color map may be defined for samples per pixel equal to 1 only.");

        int bitDepth = getBitsPerPixel();
        if (bitDepth == 0)
            throw new ImageFormatException("The bits per sample are not defined.");

        int length = TypeOps.toInt(3.0d * MathHelper.pow(2.0d, bitDepth));
        if (value.length != length)
            throw new IndexConverter("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");

        storeInts(320, value);
    }

    @Override
    public Palette getImage() {
        return buildImage();
    }

    @Override
    public void setImage(Palette value) {
        // A null or empty palette removes the color map and leaves alpha unchanged.
        if (value == null || value.getEntriesCount() == 0) removeTag(320);
        else {
            int[] colorMap = value.getArgb32Entries();
            int colormapLength = value.getEntriesCount();
            int bitDepth = getBitsPerPixel();
            if (bitDepth == 0)
                throw new ImageFormatException("The bits per sample are not defined. Please specify the BitsPerSample first.");

            // Example: 4 bits gives isize 16 and a 48-entry map, with green of entry i at i + 16.
            // Palette entries beyond 16 are dropped, and missing ones stay 0.
            int isize = TypeOps.toInt(MathHelper.pow(2.0d, bitDepth));
            int[] map = new int[3 * isize];
            int len = MathHelper.min(colormapLength, isize);
            // the color map stores all red, then all green, then all blue values
            for (int i = 0; i < len; i++) {
                int argb = colorMap[i];
                int red = (argb >> 16) & 0xff;
                int green = (argb >> 8) & 0xff;
                int blue = argb & 0xff;
                map[i] = red & 0xff;
                map[i + isize] = green & 0xff;
                map[i + (isize * 2)] = blue & 0xff;
            }

            setColorMap(map);
            // Set only after setColorMap succeeds, so a rejected map leaves alpha unchanged.
            alpha = value.hasAlpha();
        }
    }

    public int getExtraSamplesType() {
        return getIntValue(338, 0) & 0xffff;
    }

    public void setExtraSamplesType(int value) {
        storeCheckedInt(338, TypeOps.typeOf(TiffExtraSampleKind.class), value);
    }

    public boolean hasExtraSamples() {
        // 65535 marks a missing tag, so a stored value of 65535 also reads as no extra samples.
        return 65535 != (getIntValue(338, 65535) & 0xffff);
    }

    public int getFillOrder() {
        return getIntValue(266, 1) & 0xffff;
    }

    public String getInkNames() {
        return getStringValue(333);
    }

    public int getPhotometricInterpretation() {
        // 65535 marks a missing tag; in that case getDefaultPhotometric decides from the
        // bits-per-sample count.
        int photometricInterpretation = getIntValue(262, 65535) & 0xffff;
        return (photometricInterpretation != 65535) ? photometricInterpretation : getDefaultPhotometric();
    }

    public void setPhotometricInterpretation(int value) {
        storeCheckedInt(262, TypeOps.typeOf(TiffPhotometricKind.class), value);
    }

    public int getPlanarConfiguration() {
        return getIntValue(284, 1) & 0xffff;
    }

    public void setPlanarConfiguration(int value) {
        storeCheckedInt(284, TypeOps.typeOf(TiffPlanarKind.class), value);
    }

    public int getResolutionUnit() {
        return getIntValue(296, 2) & 0xffff;
    }

    public void setResolutionUnit(int value) {
        storeCheckedInt(296, TypeOps.typeOf(TiffResolutionUnitKind.class), value);
    }

    public long getRowsPerStrip() {
        // When tag 278 is missing the default is 4294967295, which is 2^32 - 1.
        return getUnsignedLongValue(278, 4294967295L);
    }

    public void setRowsPerStrip(long value) {
        // Written as a short tag when the value fits in 16 bits and as a long tag otherwise.
        storeLongs(278, new long[]{value}, false);
    }

    public int[] getSampleFormats() {
        int[] sampleFormats = readInts(339);
        int[] result;
        if (sampleFormats == null) {
            // A missing tag gives one entry of 1 per sample, so 3 samples give {1, 1, 1}.
            result = new int[getSamplesPerPixel()];
            Arrays.fill(result, 1);
        } else {
            result = new int[sampleFormats.length];
            for (int i = 0; i < sampleFormats.length; i++) {
                result[i] = sampleFormats[i] & 0xffff;
            }
        }

        return result;
    }

    /**
     * Not masked to 16 bits, unlike the other short getters.
     */
    public int getSamplesPerPixel() {
        return getIntValue(277, 1);
    }

    public long[] getStripByteCounts() {
        // Returns a new array on each call, with every item converted through toUInt32.
        return readLongArray(279);
    }

    public void setStripByteCounts(long[] value) {
        storeLongs(279, value, false);
    }

    public long[] getStripOffsets() {
        return readLongArray(273);
    }

    public void setStripOffsets(long[] value) {
        storeLongs(273, value, false);
    }

    @Override
    public ResolutionSetting getResolution() {
        return super.getResolution();
    }

    @Override
    public void setResolution(ResolutionSetting value) {
        // The parent option is stored first, then the rational tags are written from it.
        super.setResolution(value);
        if (value != null) {
            // Y is stored before X because setXResolution copies the current Y into the resolution
            // pair.
            setYResolution(TiffRational.fromDouble(value.getVerticalResolution()));
            setXResolution(TiffRational.fromDouble(value.getHorizontalResolution()));
        } else {
            // With null values setResolutionPair does nothing, so only the tags are rewritten.
            setXResolution((TiffRational) null);
            setYResolution((TiffRational) null);
        }
    }

    public TiffRational getXResolution() {
        return getRationalValue(282);
    }

    public void setXResolution(TiffRational value) {
        // The enum check here tests the tag id 282 against TiffTagIds.
        storeCheckedRational(282, TypeOps.typeOf(TiffTagIds.class), value);
        // Keeps the inherited resolution in step once both rationals exist; setYResolution does
        // not do this.
        setResolutionPair(value, getYResolution());
    }

    public TiffRational getYResolution() {
        return getRationalValue(283);
    }

    public void setYResolution(TiffRational value) {
        storeCheckedRational(283, TypeOps.typeOf(TiffTagIds.class), value);
    }

    public long getT4Options() {
        // Reads only a long tag; a short tag 292 gives 0.
        return getLongValue(292, 0L) & 0xffffffffL;
    }

    public int getPredictor() {
        return getIntValue(317, 1) & 0xffff;
    }

    public long getImageLength() {
        // Accepts a short or long tag, so widths and lengths written either way read back.
        return getUnsignedLongValue(257, 0L);
    }

    public void setImageLength(long value) {
        storeLongs(257, new long[]{value}, false);
    }

    public long getImageWidth() {
        return getUnsignedLongValue(256, 0L);
    }

    public void setImageWidth(long value) {
        storeLongs(256, new long[]{value}, false);
    }

    public TiffTag[] getTags() {
        // A snapshot in insertion order; changing the array leaves the directory unchanged.
        synchronized (tagList) {
            return tagList.toArray(new TiffTag[0]);
        }
    }

    /**
     * Tags are added without cloning, unlike in the constructors, so the directory shares those
     * instances.
     */
    public void setTags(TiffTag[] value) {
        synchronized (tagList) {
            synchronized (tagMap) {
                tagList.clear();
                tagMap.clear();
                if (value != null) for (TiffTag tag : value) addTag(tag);
            }
        }
    }

    /**
     * Sums the low 16 bits of each entry: {8, 8, 8} gives 24, and a missing tag gives 1.
     */
    public int getBitsPerPixel() {
        int result = 0;
        int[] bitsPerSample = getBitsPerSample();
        if (bitsPerSample != null) {
            for (int obj : bitsPerSample) {
                result += obj & 0xffff;
            }
        }

        return result;
    }

    /**
     * Removes the tag from both collections; returns false when the id is absent.
     */
    public boolean removeTag(int id) {
        boolean result = false;
        synchronized (tagList) {
            synchronized (tagMap) {
                if (tagMap.containsKey(id)) {
                    TiffTag item = tagMap.get(id);
                    tagMap.remove(id);
                    tagList.removeItem(item);
                    result = true;
                }
            }
        }

        return result;
    }

    public void validate() {
        validateWith(false);
    }

    /**
     * The cache is dropped on every call. A new tag with an existing id moves to the end of the
     * list, while re-adding the same instance keeps its place.
     */
    public void addTag(TiffTag tagToAdd) {
        clearCache();
        if (tagToAdd == null) throw new ArgumentNullException("tagToAdd");
        synchronized (tagList) {
            synchronized (tagMap) {
                // An id that is already present is not appended again. Another tag with that id
                // replaces the old list entry, moving it to the end.
                if (!tagMap.containsKey(tagToAdd.getTagId())) tagList.addItem(tagToAdd);
                else if (tagMap.get(tagToAdd.getTagId()) != tagToAdd) {
                    tagList.removeItem(tagMap.get(tagToAdd.getTagId()));
                    tagList.addItem(tagToAdd);
                }
                tagMap.put(tagToAdd.getTagId(), tagToAdd);
            }
        }
    }

    /**
     * Returns null for an absent id.
     */
    public TiffTag getTag(int id) {
        TiffTag tag = null;
        synchronized (tagMap) {
            if (tagMap.containsKey(id)) tag = tagMap.get(id);
        }

        return tag;
    }

    /**
     * Locks tagMap before cachedLongArrays, so no tag write can run between the read and the
     * store.
     */
    public long[] getCachedLongArray(int tagId) {
        synchronized (tagMap) {
        synchronized (cachedLongArrays) {
            long[] values;
            if (cacheValid && cachedLongArrays.containsKey(tagId)) {
                values = cachedLongArrays.get(tagId);
            } else {
                // Any missing entry, or an invalid cache, causes a fresh read that is stored even
                // when it is null.
                values = readLongArray(tagId);
                cacheValid = true;
                cachedLongArrays.put(tagId, values);
            }

            return values;
        }
        }
    }

    /**
     * Called only from addTag in the shown code.
     */
    private void clearCache() {
        synchronized (cachedLongArrays) {
            cacheValid = false;
            cachedLongArrays.clear();
        }
    }

    /**
     * Returns null when there is no color map or it holds fewer than 3 values.
     */
    private Palette buildImage() {
        ColorPalette result = null;
        int[] colorMap = getColorMapRaw();
        if (colorMap != null) {
            boolean deep = false;
            for (int value : colorMap) {
                // Any entry above 255 marks the whole map as 16-bit.
                if ((value & 0xffff) > 255) {
                    deep = true;
                    break;
                }
            }

            // 16-bit entries are reduced to their high byte
            if (deep) {
                int[] temp = new int[colorMap.length];
                for (int i = 0; i < temp.length; i++) {
                    // Example: 0xFF00 becomes 0xFF and 0x1234 becomes 0x12.
                    temp[i] = (((colorMap[i] & 0xffff) >> 8) & 0xff) & 0xffff;
                }

                colorMap = temp;
            }

            // Red values come first, then green, then blue, each isize long; a length that is not
            // a multiple of 3 drops the remainder.
            int isize = colorMap.length / 3;
            if (isize > 0) {
                int[] data = new int[isize];
                for (int i = 0; i < data.length; i++) {
                    // Alpha is always 0xff here, and the byte cast keeps only the low 8 bits of
                    // each entry.
                    data[i] = 0xff000000
                            | (((byte) colorMap[i] & 0xff) << 16)
                            | (((byte) colorMap[i + isize] & 0xff) << 8)
                            | ((byte) colorMap[i + (isize << 1)] & 0xff);
                }

                result = new ColorPalette(data, alpha);
            }
        }

        return result;
    }

    /**
     * Null when the tag is missing or its value is not an ArrayBase.
     */
    private long[] readLongArray(int tagId) {
        long[] result = null;
        TiffTag tag = getTag(tagId);
        if (tag != null && TypeOps.isInstance(tag.getValue(), ArrayBase.class)) {
            ArrayBase offsetsArr = TypeOps.tryCast(tag.getValue(), ArrayBase.class);
            result = new long[offsetsArr.getLength()];
            for (int i = 0; i < result.length; i++)
                result[i] = TypeConverter.toUInt32(offsetsArr.getItem(i));
        }

        return result;
    }

    /**
     * Each item is narrowed through toSByte, so values above 127 become negative bytes.
     */
    private byte[] readByteArray(int tagId) {
        byte[] result = null;
        TiffTag tag = getTag(tagId);
        if (tag != null && TypeOps.isInstance(tag.getValue(), ArrayBase.class)) {
            ArrayBase bytesArr = TypeOps.tryCast(tag.getValue(), ArrayBase.class);
            result = new byte[bytesArr.getLength()];
            for (int i = 0; i < bytesArr.getLength(); i++)
                result[i] = TypeConverter.toSByte(bytesArr.getItem(i));
        }

        return result;
    }

    /**
     * 0 for a missing tag, otherwise the tag's own count.
     */
    private long getTagCount(int tagId) {
        TiffTag tag = getTag(tagId);
        return (tag == null) ? 0 : tag.getCount();
    }

    // stores the values with the narrowest tag type that holds the largest one
    private void storeLongs(int id, long[] values, boolean preferShorterTypes) {
        long max = 0;
        // The maximum is compared as unsigned 32-bit, so a negative long counts as large.
        for (long value : values) if ((value & 0xffffffffL) > (max & 0xffffffffL)) max = value;
        if (preferShorterTypes && ((max & 0xffffffffL) <= 255)) {
            byte[] byteValues = new byte[values.length];
            for (int i = 0; i < values.length; i++) byteValues[i] = (byte) values[i];
            TiffTag tag = getTag(id);
            // An existing tag of another data type is removed first, so the new one gets the
            // creator's type.
            if (tag != null && tag.getDataType() != 1) removeTag(id);
            storeBytes(id, byteValues);
        } else if ((max & 0xffffffffL) <= 65535) {
            // Example: width 640 becomes a short tag, and 70000 goes on to the long branch.
            int[] intValues = new int[values.length];
            for (int i = 0; i < values.length; i++) intValues[i] = (int) (values[i] & 0xffffffffL);
            TiffTag tag = getTag(id);
            if (tag != null && tag.getDataType() != 3) removeTag(id);
            storeInts(id, intValues);
        } else {
            TiffTag tag = getTag(id);
            if (tag != null && tag.getDataType() != 4) removeTag(id);
            storeLongArray(id, values);
        }
    }

    /**
     * Every tag is deep-cloned before it is added.
     */
    private void addTags(TiffTag[] tags) {
        for (TiffTag obj : tags) addTag(obj.deepClone());
    }

    private void storeBytes(int id, byte[] value) {
        // Reuses an existing tag of the same type, so addTag keeps its list position.
        TiffByteTag tag = (TiffByteTag) getOrCreateTag(id, new TiffByteTagCreator());
        tag.setByteValues(value);
        addTag(tag);
    }

    private void storeInts(int id, int[] value) {
        // Reuses an existing short tag, so addTag keeps its list position.
        TiffShortTag tag = (TiffShortTag) getOrCreateTag(id, new TiffShortTagCreator());
        tag.setValues(value);
        addTag(tag);
    }

    private void storeLongArray(int id, long[] value) {
        // Reuses an existing long tag, so addTag keeps its list position.
        TiffLongTag tag = (TiffLongTag) getOrCreateTag(id, new TiffLongTagCreator());
        tag.setLongValues(value);
        addTag(tag);
    }

    private void storeRationals(int id, TiffRational[] value) {
        // Reuses an existing rational tag, so addTag keeps its list position.
        TiffRationalTag tag = (TiffRationalTag) getOrCreateTag(id, new TiffRationalTagCreator());
        tag.setRationalValues(value);
        addTag(tag);
    }

    private void storeCheckedInt(int id, TypeInfo type, int value) {
        // With a null type, as for samples per pixel, any value is stored unchecked.
        if (type != null && !EnumHelper.isDefined(type, value)) {
            throw new IndexConverter("value", "The value is not defined.");
        }

        storeInts(id, new int[]{value});
    }

    private void storeCheckedRational(int id, TypeInfo type, TiffRational rational) {
        // the tag id, not the rational, is checked against the type
        if (type != null && !EnumHelper.isDefined(type, id)) {
            throw new IndexConverter("value", "The value is not defined.");
        }

        // The rational itself, even null, is stored as a single value.
        storeRationals(id, new TiffRational[]{rational});
    }

    private int[] readInts(int id) {
        int[] ints = null;
        // Null when the tag is missing or is not a short tag.
        TiffShortTag iTag = TypeOps.tryCast(getTag(id), TiffShortTag.class);
        if (iTag != null) ints = iTag.getValues();
        return ints;
    }

    private int getIntValue(int id, int defaultValue) {
        int result = defaultValue;
        TiffShortTag iTag = TypeOps.tryCast(getTag(id), TiffShortTag.class);
        // The first value is returned as stored; callers apply their own 16-bit mask.
        if (iTag != null && iTag.getValues() != null && iTag.getValues().length > 0)
            result = iTag.getValues()[0];

        return result;
    }

    private long getLongValue(int id, long defaultValue) {
        long result = defaultValue;
        TiffLongTag iTag = TypeOps.tryCast(getTag(id), TiffLongTag.class);
        if (iTag != null && iTag.getLongValues() != null && iTag.getLongValues().length > 0) result = iTag.getLongValues()[0];
        return result;
    }

    private long getUnsignedLongValue(int id, long defaultValue) {
        long result = defaultValue;
        TiffTag iTag = getTag(id);
        if (iTag != null
                && iTag.getValue() != null
                && TypeOps.isInstance(iTag.getValue(), ArrayBase.class)
                && TypeOps.tryCast(iTag.getValue(), ArrayBase.class).getLength() > 0) {
            // Only the first item is read, converted as an unsigned 32-bit value.
            result = TypeConverter.toUInt32((Object) TypeOps.tryCast(iTag.getValue(), ArrayBase.class).getItem(0));
        }

        return result;
    }

    private TiffRational getRationalValue(int id) {
        TiffRational result = null;
        TiffRationalTag iTag = TypeOps.tryCast(getTag(id), TiffRationalTag.class);
        if (iTag != null && iTag.getRationalValues() != null && iTag.getRationalValues().length > 0) {
            result = iTag.getRationalValues()[0];
        }

        return result;
    }

    private TiffRational[] getRationalArray(int id) {
        TiffRational[] result = null;
        TiffRationalTag iTag = TypeOps.tryCast(getTag(id), TiffRationalTag.class);
        if (iTag != null) {
            TiffRational[] ratValues = iTag.getRationalValues();
            if (ratValues != null && ratValues.length > 0) {
                // Copies into a new array so callers cannot change the tag's own array.
                result = new TiffRational[ratValues.length];
                System.arraycopy(ratValues, 0, result, 0, ratValues.length);
            }
        }

        return result;
    }

    private String getStringValue(int id) {
        String result = null;
        TiffAsciiTag iTag = TypeOps.tryCast(getTag(id), TiffAsciiTag.class);
        if (iTag != null) result = iTag.getText();
        return result;
    }

    // reuses the stored tag unless its data type differs from the one the creator makes
    private TiffTag getOrCreateTag(int tagId, TiffTagCreator tagCreator) {
        // The creator's tag is made outside the locks even when an existing tag is reused.
        TiffTag newTag = tagCreator.createTag(tagId);
        TiffTag tag = null;
        synchronized (tagList) {
            synchronized (tagMap) {
                if (tagMap.containsKey(tagId)) {
                    tag = tagMap.get(tagId);
                    // A type mismatch drops the old tag, so the caller's cast to the creator's
                    // type holds.
                    if (tag.getDataType() != newTag.getDataType()) {
                        removeTag(tagId);
                        tag = null;
                    }
                }
            }
        }

        // The returned tag is not in the collections until the caller passes it to addTag.
        return (tag == null) ? newTag : tag;
    }

    private boolean validateWith(boolean useZeroOffsets) {
        // Builds a codec for the current tags on every call.
        return createCodec(this).validate(useZeroOffsets);
    }

    @Override
    protected Object memberwiseClone() {
        // Goes through the copy constructor, so tags are deep-cloned.
        return new TiffDirectory(this);
    }

    private int getDefaultPhotometric() {
        int[] bitsPerSample = readInts(258);
        // More than one bits-per-sample entry gives 2, and a missing tag or a single entry gives
        // 0.
        return bitsPerSample != null && bitsPerSample.length > 1 ? 2 : 0;
    }

    private void setResolutionPair(TiffRational horizontalResolution, TiffRational verticalResolution) {
        // Does nothing unless both rationals are non-null.
        if (horizontalResolution != null && verticalResolution != null) {
            ResolutionSetting pair = getResolution();
            // Calls super.setResolution so this class's override, which rewrites both rational
            // tags, is not entered again.
            if (pair == null) super.setResolution(new ResolutionSetting(horizontalResolution.toDouble(), verticalResolution.toDouble()));
            else {
                pair.setHorizontalResolution(horizontalResolution.toDouble());
                pair.setVerticalResolution(verticalResolution.toDouble());
            }
        }
    }
}
