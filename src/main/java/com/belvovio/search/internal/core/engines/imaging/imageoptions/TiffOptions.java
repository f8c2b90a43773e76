/*
 * Holds TIFF encoding options as a set of numbered tag objects, plus a few plain fields such as
 * byte order, quality, encoding mode and palette compactness. Every typed setter funnels through
 * setShortTag, setLongTag, setRationalTag or setByteTag, which reuse or replace a tag via
 * getOrCreateTag and then register it with addTag. Getters read the first value or the whole array
 * of a tag and fall back to a default when it is absent. A dictionary gives lookup by ID and a
 * list keeps insertion order. A long-array cache is dropped on every addTag. createImageWriter
 * picks a writer from encoding mode, compression and photometric values, and validate delegates to
 * that writer.
 */
package com.belvovio.search.internal.core.engines.imaging.imageoptions;

import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.core.engines.imaging.ResolutionInfo;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;

import java.util.Arrays;

public class TiffOptions extends ImageOptionsBase {

    /**
     * Maps tag ID to its tag object and must hold the same tags as tagList. Code that locks both
     * always takes tagList first, then tagDictionary.
     */
    private final com.belvovio.search.internal.core.engines.imaging.internal.collections.IntKeyDictionary<com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag> tagDictionary = new com.belvovio.search.internal.core.engines.imaging.internal.collections.IntKeyDictionary<com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag>();
    /**
     * Same tags as tagDictionary, in the order they were added; getTags returns this order, and a
     * replaced tag moves to the end.
     */
    private final com.belvovio.search.internal.core.engines.imaging.system.collections.Generic.ItemList<com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag> tagList = new com.belvovio.search.internal.core.engines.imaging.system.collections.Generic.ItemList<com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag>();
    /**
     * Results of getCachedLongTag by tag ID, which may include null for absent tags. They are
     * valid only while longTagCacheValid is true.
     */
    private final com.belvovio.search.internal.core.engines.imaging.internal.collections.IntKeyDictionary<long[]> longTagCache = new com.belvovio.search.internal.core.engines.imaging.internal.collections.IntKeyDictionary<long[]>();
    /**
     * Default byte order value, the same one the single-argument constructor passes; stored and
     * copied but not interpreted here.
     */
    private int byteOrder = 18761;
    /**
     * Set from the palette in setColorPalette and passed back into the ColorPalette built by
     * buildColorPalette.
     */
    private boolean compactPalette;
    private boolean premultiplyComponents = false;
    private final com.belvovio.search.internal.core.engines.imaging.ExifData exifData = com.belvovio.search.internal.core.engines.imaging.ExifData.create();
    /**
     * 100 * 1024 * 1024 = 104857600; copied by the copy constructor.
     */
    private int maxBufferSize = 100 * 1024 * 1024;
    /**
     * Read by createImageWriter: 0 selects the basic writer, and any other value lets compression
     * and photometric choose.
     */
    private int encodingMode = 1;
    /**
     * Set true on the first cache fill in getCachedLongTag and false again by clearLongTagCache.
     */
    private boolean longTagCacheValid = false;
    /**
     * Kept in 1..100 by setQuality; the tag-array and standard-type constructors set 75, and the
     * copy constructor copies the source value.
     */
    private int quality;
    private boolean strictMode = false;

    /**
     * Fills in compression, photometric, bits-per-sample and alpha-storage tags for the given
     * standard type code; unknown codes keep only the photometric value 0. Cases that call
     * setBitsPerSample also set the samples-per-pixel tag to the array length, so {8, 8, 8, 8}
     * implies four samples.
     */
    public TiffOptions(int imageStandardType, int byteOrder) {
        super();
        // Set first so each case can override it, and so that types that set no photometric value
        // (such as 1 or 5) still end up with 0 rather than the value getPhotometric would derive.
        this.setPhotometric(0);
        switch (imageStandardType) {
            case 1:
                this.setCompression(5);
                break;
            case 2:
                this.setCompression(5);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 3:
                this.setCompression(5);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8, 8});
                this.setAlphaStorage(2);
                break;
            case 4:
                this.setCompression(5);
                this.setPhotometric(5);
                this.setBitsPerSample(new int[]{8, 8, 8, 8});
                break;
            case 5:
                this.setCompression(3);
                break;
            case 6:
                this.setCompression(4);
                break;
            case 7:
                this.setCompression(8);
                break;
            case 8:
                this.setCompression(8);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 9:
            case 15:
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8, 8});
                this.setAlphaStorage(2);
                break;
            case 10:
                this.setCompression(2);
                break;
            case 11:
                this.setCompression(7);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 12:
                this.setCompression(7);
                this.setPhotometric(6);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 14:
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            default:
                break;
        }
        // Assigned after the switch; none of the tag setters above read it.
        this.byteOrder = byteOrder;
        this.setQuality(75);
    }

    public TiffOptions(int imageStandardType) {
        this(imageStandardType, 18761);
    }

    /**
     * Deep copy: tags are cloned one by one through addTags, EXIF data is copied into this
     * instance's own object, and the remaining settings go through their setters.
     */
    public TiffOptions(TiffOptions source) {
        super((ImageOptionsBase) source);
        // A source with no tags leaves the new tag list empty.
        if (!source.tagList.isEmpty()) {
            this.addTags(source.tagList.toArray(new com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag[0]));
        }
        this.byteOrder = source.byteOrder;
        this.compactPalette = source.compactPalette;
        this.premultiplyComponents = source.premultiplyComponents;
        source.exifData.copyTo(this.exifData);
        this.maxBufferSize = source.maxBufferSize;
        this.encodingMode = source.encodingMode;
        // Only the flag is copied, not the cache contents. addTags above has already cleared this
        // instance's cache, so a true flag with an empty cache still reads through on a miss in
        // getCachedLongTag.
        this.longTagCacheValid = source.longTagCacheValid;
        if (source.getXResolutionInfoTag() != null) {
            this.setXResolutionInfoTag(source.getXResolutionInfoTag());
        }
        if (source.getResolutionInfo() != null) {
            // Runs after the tags are copied, so the resolution tags are rewritten from the
            // source's ResolutionInfo through setResolutionInfo.
            this.setResolutionInfo(source.getResolutionInfo());
        }
        if (source.getOptionalSettings() != null) {
            this.setOptionalSettings(source.getOptionalSettings());
        }
        if (source.getAdditionalOptions() != null) {
            this.setAdditionalOptions(source.getAdditionalOptions());
        }
        this.xmpData = source.xmpData;
        // Goes through the setter, so the 1..100 range check applies to the copied quality.
        this.setQuality(source.quality);
        this.strictMode = source.strictMode;
    }

    /**
     * Builds options from an explicit tag list, deep-cloning each tag; no standard-type defaults
     * are applied, so getters fall back to their built-in defaults for absent tags.
     */
    public TiffOptions(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag[] tagsToAdd) {
        super();
        if (tagsToAdd == null) {
            throw new com.belvovio.search.internal.core.engines.imaging.internal.Exceptions.ArgumentNullException("tags");
        }
        this.addTags(tagsToAdd);
        this.setQuality(75);
    }

    /**
     * Writer choice: encoding mode 0 always gives the basic writer. Compression 7 with photometric
     * 1, 2 or 6 gives the matching grayscale, RGB or YCbCr JPEG writer. Everything else, including
     * compression 7 with another photometric value, gives the generic writer.
     */
    static com.belvovio.search.internal.core.engines.imaging.internal.tiffwriters.TiffWriter createImageWriter(TiffOptions options) {
        if (options.encodingMode == 0) {
            return new com.belvovio.search.internal.core.engines.imaging.internal.tiffwriters.TiffBasicWriter(options);
        }
        if (options.getCompression() == 7) {
            switch (options.getPhotometric()) {
                case 1:
                    return new com.belvovio.search.internal.core.engines.imaging.internal.tiffwriters.TiffJpegGrayscaleWriter(options);
                case 2:
                    return new com.belvovio.search.internal.core.engines.imaging.internal.tiffwriters.TiffJpegRgbWriter(options);
                case 6:
                    return new com.belvovio.search.internal.core.engines.imaging.internal.tiffwriters.TiffJpegYCbCrWriter(options);
                default:
                    break;
            }
        }
        return new com.belvovio.search.internal.core.engines.imaging.internal.tiffwriters.TiffGenericWriter(options);
    }

    public int getEncodingMode() {
        return this.encodingMode;
    }

    public boolean getPremultiplyComponents() {
        return this.premultiplyComponents;
    }

    /**
     * Returns the live EXIF object owned by this instance; changes to it are seen by these
     * options.
     */
    public com.belvovio.search.internal.core.engines.imaging.ExifData getExifData() {
        return this.exifData;
    }

    /**
     * Copies the given data into the existing EXIF object instead of keeping a reference to the
     * argument.
     */
    public void setExifData(com.belvovio.search.internal.core.engines.imaging.ExifData value) {
        value.copyTo(this.exifData);
    }

    @Override
    public com.belvovio.search.internal.core.engines.imaging.xmp.XmpMetadata getXmpMetadata() {
        return this.xmpData;
    }

    @Override
    public void setXmpMetadata(com.belvovio.search.internal.core.engines.imaging.xmp.XmpMetadata value) {
        this.xmpData = value;
    }

    /**
     * Reads tag 530 as a pair {horizontal, vertical} and checks it on every call. An absent tag
     * gives {2, 2}. Each value must be 1, 2 or 4 after masking to 16 bits, and vertical may not
     * exceed horizontal: {4, 2} and {2, 2} pass, while {2, 4} and {3, 1} throw TiffImageException.
     */
    public int[] getYCbCrSubsampling() {
        int[] subsamplingField = this.getIntArrayTag(530);
        if (subsamplingField == null) {
            subsamplingField = new int[]{2, 2};
        }
        if (subsamplingField.length != 2) {
            throw new com.belvovio.search.internal.core.engines.imaging.coreexceptions.imageformats.TiffImageException("Invalid field length. YCbCrSubsampling field must consist of two values.");
        }
        if (((subsamplingField[0] & 0xFFFF) != 1 && (subsamplingField[0] & 0xFFFF) != 2 && (subsamplingField[0] & 0xFFFF) != 4) || ((subsamplingField[1] & 0xFFFF) != 1 && (subsamplingField[1] & 0xFFFF) != 2 && (subsamplingField[1] & 0xFFFF) != 4)) {
            throw new com.belvovio.search.internal.core.engines.imaging.coreexceptions.imageformats.TiffImageException(com.belvovio.search.internal.core.engines.imaging.internal.runtime.StringFormatter.format("Invalid YCbCrSubsampling value [{0},{1}]", new Object[]{Integer.valueOf(subsamplingField[0]), Integer.valueOf(subsamplingField[1])}));
        }
        if ((subsamplingField[1] & 0xFFFF) > (subsamplingField[0] & 0xFFFF)) {
            throw new com.belvovio.search.internal.core.engines.imaging.coreexceptions.imageformats.TiffImageException(com.belvovio.search.internal.core.engines.imaging.internal.runtime.StringFormatter.format("YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}", new Object[]{Integer.valueOf(subsamplingField[1]), Integer.valueOf(subsamplingField[0])}));
        }
        return subsamplingField;
    }

    /**
     * Stores the array as a short tag without the checks that getYCbCrSubsampling applies when
     * reading.
     */
    public void setYCbCrSubsampling(int[] value) {
        if (value == null) {
            throw new com.belvovio.search.internal.core.engines.imaging.internal.Exceptions.ArgumentNullException("value");
        }
        this.setShortTag(530, value);
    }

    /**
     * Coefficients exist only for photometric value 6; any other value returns null. Without tag
     * 529 it returns the three defaults 299/1000, 587/1000 and 114/1000. A stored tag must hold
     * exactly three rationals and is returned as a fresh array copy.
     */
    public com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational[] getYCbCrCoefficients() {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational[] coefficients;
        if (this.getPhotometric() == 6) {
            coefficients = this.getRationalArrayTag(529);
            if (coefficients != null) {
                if (coefficients.length != 3) {
                    throw new com.belvovio.search.internal.core.engines.imaging.coreexceptions.imageformats.TiffImageException("Invalid count of rational coefficient values. Must be equal to 3.");
                }
                return coefficients;
            }
            return new com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational[]{new com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational(299L, 1000L), new com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational(587L, 1000L), new com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational(114L, 1000L)};
        }
        return null;
    }

    /**
     * Tiled only if tags 322, 323, 324 and 325 are all present and tags 322 and 323 hold non-empty
     * int arrays; a non-int value, null or empty array reports not tiled.
     */
    public boolean isTiled() {
        if (this.isTagPresent(324) && this.isTagPresent(325) && this.isTagPresent(322) && this.isTagPresent(323)) {
            int[] value322 = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(this.getTag(322).getValue(), int[].class);
            if (value322 == null || value322.length == 0) {
                return false;
            }
            int[] value323 = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(this.getTag(323).getValue(), int[].class);
            return !(value323 == null || value323.length == 0);
        }
        return false;
    }

    public boolean isTagPresent(int tagId) {
        // Locks only the dictionary, which is enough for a single lookup; writers hold the
        // dictionary lock while changing it.
        synchronized (this.tagDictionary) {
            return this.tagDictionary.containsKey(tagId);
        }
    }

    public int getByteOrder() {
        return this.byteOrder;
    }

    public void setByteOrder(int value) {
        this.byteOrder = value;
    }

    /**
     * Wraps the bytes of tag 34675 in a new memory stream, or returns null when the tag is absent
     * or not an array value.
     */
    public com.belvovio.search.internal.core.engines.imaging.system.io.MemoryStream getIccProfileStream() {
        com.belvovio.search.internal.core.engines.imaging.system.io.MemoryStream memoryStream = null;
        byte[] stream = this.readByteArrayTag(34675);
        if (stream != null) {
            memoryStream = new com.belvovio.search.internal.core.engines.imaging.system.io.MemoryStream(stream);
        }
        return memoryStream;
    }

    public final boolean isStrictMode() {
        return this.strictMode;
    }

    public final void setStrictMode(boolean value) {
        this.strictMode = value;
    }

    /**
     * An absent tag reports {1}. If fewer values are stored than samples per pixel, the array is
     * padded with copies of the first value: stored {8} with three samples gives {8, 8, 8}. A
     * longer array is returned as stored.
     */
    public int[] getBitsPerSample() {
        int[] bps = this.getIntArrayTag(258);
        if (bps == null) {
            return new int[]{1};
        }
        int samplesPerPixel = this.getSamplesPerPixel() & 0xFFFF;
        if (bps.length < (samplesPerPixel & 0xFFFF)) {
            bps = Arrays.copyOf(bps, samplesPerPixel);
            Arrays.fill(bps, 1, bps.length, bps[0]);
        }
        return bps;
    }

    /**
     * Also writes the samples-per-pixel tag (277, read by getSamplesPerPixel) as the array length.
     * The null enum type skips the defined-value check, so any length is accepted.
     */
    public void setBitsPerSample(int[] value) {
        if (value == null) {
            throw new com.belvovio.search.internal.core.engines.imaging.internal.Exceptions.ArgumentNullException("value");
        }
        if (value.length == 0) {
            throw new com.belvovio.search.internal.core.engines.imaging.internal.Exceptions.ArgumentOutOfRangeException("value", "At least single array value must be specified.");
        }
        this.setShortTag(258, value);
        this.setEnumTag(277, null, value.length & 0xFFFF);
    }

    /**
     * Uses the count of tag 338, the same tag used for alpha storage, so it is 0 when that tag is
     * absent.
     */
    public final long getExtraSamplesCount() {
        return this.getCountOrZero(338);
    }

    public int getCompression() {
        // Defaults to 1 when the tag is absent; masked to an unsigned 16-bit value.
        return this.getIntTag(259, 1) & 0xFFFF;
    }

    public void setCompression(int value) {
        // Rejects values that TiffCompressions does not define, via setEnumTag.
        this.setEnumTag(259, com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.typeOf(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.enums.TiffCompressions.class), value);
    }

    public final int getQuality() {
        return this.quality;
    }

    /**
     * Accepts 1 to 100 inclusive; 0 or 101 throws and leaves the previous quality unchanged.
     */
    public final void setQuality(int value) {
        if (value > 100 || value < 1) {
            throw new com.belvovio.search.internal.core.engines.imaging.internal.Exceptions.ArgumentOutOfRangeException("Quality must be between 1 and 100.");
        }
        this.quality = value;
    }

    public int[] getColorMap() {
        return this.getIntArrayTag(320);
    }

    /**
     * Only allowed with one sample per pixel and a non-zero bits-per-pixel value. The length must
     * be exactly 3 * 2^bits: with 4 bits that is 3 * 16 = 48 entries, laid out as all reds, then
     * all greens, then all blues.
     */
    public void setColorMap(int[] value) {
        if (value == null) {
            throw new com.belvovio.search.internal.core.engines.imaging.internal.Exceptions.ArgumentNullException("value");
        }
        if ((this.getSamplesPerPixel() & 0xFFFF) != 1) {
            throw new com.belvovio.search.internal.core.engines.imaging.coreexceptions.imageformats.TiffImageException("The color map may be defined for samples per pixel equal to 1 only.");
        }
        int bitsPerPixel = this.getBitsPerPixel();
        if (bitsPerPixel == 0) {
            throw new com.belvovio.search.internal.core.engines.imaging.coreexceptions.imageformats.TiffImageException("The bits per sample are not defined.");
        }
        // Computed in floating point and then converted to int; 8 bits gives 3 * 256 = 768.
        int numberOfColorMapItems = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castToInt(3.0 * MathUtil.pow(2.0, bitsPerPixel));
        if (value.length != numberOfColorMapItems) {
            throw new com.belvovio.search.internal.core.engines.imaging.internal.Exceptions.ArgumentOutOfRangeException("value", "The array length must correspond to the following formula: 3 * (2**BitsPerSample).");
        }
        this.setShortTag(320, value);
    }

    @Override
    public com.belvovio.search.internal.core.engines.imaging.IColorPalette getColorPalette() {
        return this.buildColorPalette();
    }

    /**
     * A null or empty palette removes the color map tag and leaves compactPalette as it was.
     * Otherwise each ARGB entry is split into the planar red, green and blue blocks that
     * setColorMap expects, with alpha dropped.
     */
    @Override
    public void setColorPalette(com.belvovio.search.internal.core.engines.imaging.IColorPalette value) {
        if (value == null || value.getEntriesCount() == 0) {
            this.removeTag(320);
            return;
        }
        int[] intCp = value.getArgb32Entries();
        int numberOfEntries = value.getEntriesCount();
        // This is the total over all samples, but setColorMap below still rejects any layout with
        // more than one sample per pixel.
        int bitsPerSample = this.getBitsPerPixel();
        if (bitsPerSample == 0) {
            throw new com.belvovio.search.internal.core.engines.imaging.coreexceptions.imageformats.TiffImageException("The bits per sample are not defined. Please specify the BitsPerSample first.");
        }
        int len = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castToInt(MathUtil.pow(2.0, bitsPerSample));
        int[] shortCp = new int[3 * len];
        // Entries beyond 2^bits are dropped and missing ones stay 0. With 4 bits, len is 16, so a
        // 20-entry palette keeps 16 colors and a 10-entry one leaves 6 black slots.
        int numberToCopy = MathUtil.min(numberOfEntries, len);
        for (int i = 0; i < numberToCopy; ++i) {
            int r;
            int g;
            int b;
            // For 0xFF336699, r = 0x33, g = 0x66 and b = 0x99, stored at i, i + len and i + 2 *
            // len.
            int currentValue = intCp[i];
            r = currentValue >> 16 & 0xFF;
            g = currentValue >> 8 & 0xFF;
            b = currentValue & 0xFF;
            shortCp[i] = (byte) r & 0xFF;
            shortCp[i + len] = (byte) g & 0xFF;
            shortCp[i + 2 * len] = (byte) b & 0xFF;
        }
        // Runs before compactPalette is assigned, so if setColorMap throws, the flag keeps its old
        // value.
        this.setColorMap(shortCp);
        this.compactPalette = value.isCompactPalette();
    }

    public int getAlphaStorage() {
        // Defaults to 0 when tag 338 is absent, so an absent tag and a stored 0 read the same
        // here; isExtraSamplesPresent tells them apart.
        return this.getIntTag(338, 0) & 0xFFFF;
    }

    public void setAlphaStorage(int value) {
        this.setEnumTag(338, com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.typeOf(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.enums.TiffAlphaStorages.class), value);
    }

    public boolean isExtraSamplesPresent() {
        // Passes 65535 as the default so that an absent tag can be told apart from any stored
        // value up to 65534.
        return 65535 != (this.getIntTag(338, 65535) & 0xFFFF);
    }

    public int getFillOrder() {
        return this.getIntTag(266, 1) & 0xFFFF;
    }

    public String getInkNames() {
        // Null unless tag 333 is an ASCII tag.
        return this.getStringTag(333);
    }


    public int getPhotometric() {
        // 65535 marks an absent tag; the value is then derived by getDefaultPhotometric instead of
        // being stored.
        int result = this.getIntTag(262, 65535) & 0xFFFF;
        return result != 65535 ? result : this.getDefaultPhotometric();
    }

    public void setPhotometric(int value) {
        this.setEnumTag(262, com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.typeOf(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.enums.TiffPhotometrics.class), value);
    }

    public int getPlanarConfiguration() {
        return this.getIntTag(284, 1) & 0xFFFF;
    }

    public void setPlanarConfiguration(int value) {
        this.setEnumTag(284, com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.typeOf(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.enums.TiffPlanarConfigs.class), value);
    }


    public int getResolutionUnit() {
        // Defaults to 2 when the tag is absent.
        return this.getIntTag(296, 2) & 0xFFFF;
    }

    public void setResolutionUnit(int value) {
        this.setEnumTag(296, com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.typeOf(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.enums.TiffResolutionUnits.class), value);
    }

    public long getRowsPerStrip() {
        // The default 4294967295 is 2^32 - 1, the largest unsigned 32-bit value. The tag is read
        // through getLongTagOrDefault, so it works whether stored as a short or long tag.
        return this.getLongTagOrDefault(278, 4294967295L);
    }

    public void setRowsPerStrip(long value) {
        // setLongArrayTag picks short or long storage from the value: 16 becomes a short tag, and
        // 70000 becomes a long tag.
        this.setLongArrayTag(278, new long[]{value}, false);
    }

    /**
     * Returns a new array in every case. An absent tag gives one entry of 1 per sample, so three
     * samples give {1, 1, 1]. A stored tag gives its values masked to 16 bits, at whatever length
     * is stored.
     */
    public int[] getSampleFormat() {
        int[] sampleFormat = this.getIntArrayTag(339);
        int[] values;
        if (sampleFormat == null) {
            values = new int[this.getSamplesPerPixel()];
            Arrays.fill(values, 1);
        } else {
            values = new int[sampleFormat.length];
            for (int i = 0; i < sampleFormat.length; ++i) {
                values[i] = sampleFormat[i] & 0xFFFF;
            }
        }
        return values;
    }

    public int getSamplesPerPixel() {
        // Defaults to 1 and is not masked here, so callers apply & 0xFFFF themselves.
        return this.getIntTag(277, 1);
    }

    public long[] getStripByteCounts() {
        // Reads each stored value as an unsigned 32-bit number whatever the tag's storage type;
        // null when the tag is absent.
        return this.readLongArrayTag(279);
    }

    public void setStripByteCounts(long[] value) {
        this.setLongArrayTag(279, value, false);
    }


    public long[] getStripOffsets() {
        return this.readLongArrayTag(273);
    }

    public void setStripOffsets(long[] value) {
        this.setLongArrayTag(273, value, false);
    }

    @Override
    public ResolutionInfo getResolutionInfo() {
        return super.getResolutionInfo();
    }

    /**
     * Stores the info in the base class, then mirrors it into the X and Y resolution rational
     * tags. A null value writes null rationals instead of removing the tags.
     */
    @Override
    public void setResolutionInfo(ResolutionInfo value) {
        super.setResolutionInfo(value);
        if (value != null) {
            // Each setter also calls setResolutionValues, which writes the rational values back
            // into the stored ResolutionInfo, so the info ends up holding the values rebuilt from
            // the tags.
            this.setXResolution(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational.fromDouble(value.getHorizontalResolution()));
            this.setYResolution(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational.fromDouble(value.getVerticalResolution()));
        } else {
            this.setXResolution((com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational) null);
            this.setYResolution((com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational) null);
        }
    }

    public com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational getXResolution() {
        return this.getRationalTag(282);
    }

    /**
     * Writes tag 282, then refreshes the ResolutionInfo, which only happens when the Y resolution
     * tag also holds a value.
     */
    public void setXResolution(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational value) {
        this.setRationalValue(282, value);
        this.setResolutionValues(value, this.getYResolution());
    }

    public com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational getYResolution() {
        return this.getRationalTag(283);
    }


    /**
     * Writes tag 283, then refreshes the ResolutionInfo, which only happens when the X resolution
     * tag also holds a value.
     */
    public void setYResolution(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational value) {
        this.setRationalValue(283, value);
        this.setResolutionValues(this.getXResolution(), value);
    }

    public long getFaxT4Options() {
        // Reads only a tag stored as a long type; a short-typed tag 292 gives the default 0. The
        // mask returns the value as an unsigned 32-bit number.
        return this.getLongTag(292, 0) & 0xFFFFFFFFL;
    }

    public int getPredictor() {
        return this.getIntTag(317, 1) & 0xFFFF;
    }

    public long getImageLength() {
        // Defaults to 0 when absent; read as unsigned 32-bit from any array type.
        return this.getLongTagOrDefault(257, 0);
    }

    public void setImageLength(long value) {
        this.setLongArrayTag(257, new long[]{value}, false);
    }

    public long getImageWidth() {
        return this.getLongTagOrDefault(256, 0);
    }

    public void setImageWidth(long value) {
        this.setLongArrayTag(256, new long[]{value}, false);
    }

    /**
     * Returns a snapshot array in insertion order; adding or removing tags later does not change
     * it.
     */
    public com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag[] getTags() {
        synchronized (this.tagList) {
            return this.tagList.toArray(new com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag[0]);
        }
    }

    /**
     * Replaces every tag with the given ones, in order, under both locks; null just clears. The
     * tags are added as given, not cloned, unlike the copy constructor.
     */
    public void setTags(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag[] value) {
        synchronized (this.tagList) {
            synchronized (this.tagDictionary) {
                this.tagList.clear();
                this.tagDictionary.clear();
                if (value != null) {
                    for (com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag t : value) {
                        this.addTag(t);
                    }
                }
            }
        }
    }

    /**
     * Adds up the 16-bit-masked bits of all samples; {8, 8, 8, 8} gives 32. Since getBitsPerSample
     * never returns null, an absent tag gives 1.
     */
    public int getBitsPerPixel() {
        int retValue = 0;
        int[] bps = getBitsPerSample();
        if (bps != null) {
            for (int i : bps) {
                retValue += i & 0xFFFF;
            }
        }
        return retValue;
    }

    /**
     * Removes a tag from both collections under both locks and reports whether it was present; an
     * absent ID returns false and changes nothing.
     */
    public boolean removeTag(int tag) {
        boolean result = false;
        synchronized (this.tagList) {
            synchronized (this.tagDictionary) {
                if (this.tagDictionary.containsKey(tag)) {
                    com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.tagDictionary.get(tag);
                    this.tagDictionary.remove(tag);
                    this.tagList.removeItem(tv);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Builds the writer that createImageWriter would choose and lets it check these options in
     * non-strict mode.
     */
    public void validate() {
        this.validateInternal(false);
    }

    /**
     * Every setter ends here, so clearing the long-tag cache first keeps getCachedLongTag from
     * returning stale arrays. A null tag throws only after the cache has been cleared.
     */
    public void addTag(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tagToAdd) {
        this.clearLongTagCache();
        if (tagToAdd == null) {
            throw new com.belvovio.search.internal.core.engines.imaging.internal.Exceptions.ArgumentNullException("tagToAdd");
        }
        synchronized (this.tagList) {
            synchronized (this.tagDictionary) {
                // A tag ID is added to the list only once. Setting a new tag object with the same
                // ID again replaces the old object in the list and the dictionary.
                if (!this.tagDictionary.containsKey(tagToAdd.getTagId())) {
                    this.tagList.addItem(tagToAdd);
                } else if (this.tagDictionary.get(tagToAdd.getTagId()) != tagToAdd) {
                    this.tagList.removeItem(this.tagDictionary.get(tagToAdd.getTagId()));
                    this.tagList.addItem(tagToAdd);
                }
                this.tagDictionary.set(tagToAdd.getTagId(), tagToAdd);
            }
        }
    }

    public com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag getTag(int tagNumber) {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag result = null;
        synchronized (this.tagDictionary) {
            if (this.tagDictionary.containsKey(tagNumber)) {
                result = this.tagDictionary.get(tagNumber);
            }
        }
        return result;
    }

    /**
     * The first call after a clear marks the cache valid; later calls return stored arrays until
     * the next addTag clears it. Misses read through readLongArrayTag and store the result,
     * including null for an absent tag. The dictionary lock is taken before the cache lock.
     */
    public long[] getCachedLongTag(int tagId) {
        long[] result = null;
        synchronized (this.tagDictionary) {
            synchronized (this.longTagCache) {
                if (this.longTagCacheValid && this.longTagCache.containsKey(tagId)) {
                    result = this.longTagCache.get(tagId);
                } else {
                    result = this.readLongArrayTag(tagId);
                    this.longTagCacheValid = true;
                    this.longTagCache.set(tagId, result);
                }
            }
        }
        return result;
    }

    /**
     * Takes only the cache lock, so addTag calls it before taking the tag locks.
     */
    private void clearLongTagCache() {
        synchronized (this.longTagCache) {
            this.longTagCacheValid = false;
            this.longTagCache.clear();
        }
    }

    /**
     * Rebuilds an opaque ARGB palette from the color map on each call; null when there is no map
     * or it has fewer than three values.
     */
    private com.belvovio.search.internal.core.engines.imaging.IColorPalette buildColorPalette() {
        com.belvovio.search.internal.imaging.ColorPalette result = null;
        int[] colorMap = this.getColorMap();
        if (colorMap != null) {
            boolean is16Bit = false;
            int[] arrayExpandedTo16Bit = colorMap;
            for (int aColorMap : arrayExpandedTo16Bit) {
                // If any component exceeds 255, the whole map is treated as 16-bit. A map whose
                // values are all 255 or less is used as 8-bit as it stands.
                if ((aColorMap & 0xFFFF) > 255) {
                    is16Bit = true;
                    break;
                }
            }
            int[] shortCp;
            if (is16Bit) {
                // Keep only the high byte of each 16-bit color component
                shortCp = new int[colorMap.length];
                for (int i = 0; i < shortCp.length; ++i) {
                    // 0xFF00 becomes 0xFF, and 0x8000 becomes 0x80.
                    shortCp[i] = (colorMap[i] & 0xFFFF) >> 8 & 0xFF & 0xFFFF;
                }
            } else {
                shortCp = colorMap;
            }
            int numOfColors = shortCp.length / 3;
            if (numOfColors > 0) {
                int[] cp = new int[numOfColors];
                for (int i = 0; i < cp.length; ++i) {
                    // Alpha is forced to 255. Red, green and blue come from the three planar
                    // blocks, each numOfColors long: with 16 colors, entry 3 uses indexes 3, 19
                    // and 35.
                    cp[i] = (255 << 24)
                            | (shortCp[i] & 0xFF) << 16
                            | (shortCp[i + numOfColors] & 0xFF) << 8
                            | (shortCp[i + (numOfColors << 1)] & 0xFF);
                }
                result = new com.belvovio.search.internal.imaging.ColorPalette(cp, this.compactPalette);
            }
        }
        return result;
    }

    /**
     * Converts every element with Convert.toUInt32, so byte, short and long tags all read as
     * unsigned 32-bit values. It is null if the tag is absent or its value is not an array.
     */
    private long[] readLongArrayTag(int tagId) {
        long[] result = null;
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(tagId);
        if (tv != null && com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.isInstance(tv.getValue(), SystemArray.class)) {
            SystemArray array = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(tv.getValue(), SystemArray.class);
            int length = array.getLength();
            result = new long[length];
            for (int i = 0; i < length; ++i) {
                result[i] = com.belvovio.search.internal.core.engines.imaging.internal.runtime.Convert.toUInt32(array.getValue(i));
            }
        }
        return result;
    }

    /**
     * Same pattern as readLongArrayTag, but each element is converted to a byte.
     */
    private byte[] readByteArrayTag(int tagId) {
        byte[] result = null;
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(tagId);
        if (tv != null && com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.isInstance(tv.getValue(), SystemArray.class)) {
            SystemArray array = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(tv.getValue(), SystemArray.class);
            result = new byte[array.getLength()];
            for (int i = 0; i < array.getLength(); ++i) {
                result[i] = com.belvovio.search.internal.core.engines.imaging.internal.runtime.Convert.toByte(array.getValue(i));
            }
        }
        return result;
    }


    private long getCountOrZero(int id) {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(id);
        return tv == null ? 0L : tv.getCount();
    }

    /**
     * Stores the values using the narrowest tag type that fits the largest value compared as
     * unsigned 32-bit. Byte storage applies only when forBytes is true and the largest value is at
     * most 255. Short storage applies up to 65535, and long storage above that. An existing tag of
     * another type is removed first, so {300} replaces a long tag with a short one.
     */
    private void setLongArrayTag(int tagId, long[] value, boolean forBytes) {
        long max = 0L;
        for (long v : value) {
            if ((v & 0xFFFFFFFFL) > (max & 0xFFFFFFFFL)) {
                max = v;
            }
        }
        if (forBytes && (max & 0xFFFFFFFFL) <= 255L) {
            byte[] bytes = new byte[value.length];
            for (int i = 0; i < value.length; ++i) {
                bytes[i] = (byte) value[i];
            }
            com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(tagId);
            if (tv != null && tv.getTagType() != 1) {
                this.removeTag(tagId);
            }
            this.setByteTag(tagId, bytes);
        } else if ((max & 0xFFFFFFFFL) <= 65535L) {
            int[] shorts = new int[value.length];
            for (int i = 0; i < value.length; ++i) {
                // The largest value is at most 65535 here, so masking keeps every value intact.
                shorts[i] = (int) (value[i] & 0xFFFFFFFFL);
            }
            com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(tagId);
            if (tv != null && tv.getTagType() != 3) {
                this.removeTag(tagId);
            }
            this.setShortTag(tagId, shorts);
        } else {
            com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(tagId);
            if (tv != null && tv.getTagType() != 4) {
                this.removeTag(tagId);
            }
            this.setLongTag(tagId, value);
        }
    }

    /**
     * Each tag is deep-cloned, so later changes to the source tags do not affect these options.
     */
    private void addTags(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag[] tags) {
        for (com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag t : tags) {
            this.addTag(t.deepClone());
        }
    }

    private void setByteTag(int tag, byte[] values) {
        // The cast holds because getOrCreateTag returns either the factory's new tag or an
        // existing tag of the same type.
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffByteType byteType = (com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffByteType) this.getOrCreateTag(tag, new com.belvovio.search.internal.core.engines.imaging.internal.tagfactories.ByteTypeFactory());
        byteType.setValues(values);
        this.addTag(byteType);
    }

    private void setShortTag(int tag, int[] values) {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffShortType shortType = (com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffShortType) this.getOrCreateTag(tag, new com.belvovio.search.internal.core.engines.imaging.internal.tagfactories.ShortTypeFactory());
        shortType.setValues(values);
        this.addTag(shortType);
    }

    private void setLongTag(int tag, long[] values) {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffLongType longType = (com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffLongType) this.getOrCreateTag(tag, new com.belvovio.search.internal.core.engines.imaging.internal.tagfactories.LongTypeFactory());
        longType.setValues(values);
        this.addTag(longType);
    }

    private void setRationalTag(int tag, com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational[] values) {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffRationalType rationalType = (com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffRationalType) this.getOrCreateTag(tag, new com.belvovio.search.internal.core.engines.imaging.internal.tagfactories.RationalTypeFactory());
        rationalType.setValues(values);
        this.addTag(rationalType);
    }

    private void setEnumTag(int id, com.belvovio.search.internal.core.engines.imaging.internal.runtime.EnumType enumType, int value) {
        // A null enum type skips the check, which setBitsPerSample relies on for its count value.
        if (enumType != null && !com.belvovio.search.internal.core.engines.imaging.system.EnumUtil.isDefined(enumType, value)) {
            throw new com.belvovio.search.internal.core.engines.imaging.internal.Exceptions.ArgumentOutOfRangeException("value", "The value is not defined.");
        }
        this.setShortTag(id, new int[]{value});
    }

    private void setRationalValue(int tag, com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational value) {
        this.setRationalTag(tag, new com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational[]{value});
    }

    /**
     * Null unless the tag exists and is short-typed; a long-typed tag with the same ID reads as
     * absent here.
     */
    private int[] getIntArrayTag(int tag) {
        int[] result = null;
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(tag);
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffShortType shortType = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(tv, com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffShortType.class);
        if (shortType != null) {
            result = shortType.getValues();
        }
        return result;
    }

    /**
     * Uses the first short value, or the default when the tag is absent, not short-typed or empty.
     * Values are returned unmasked, so callers apply & 0xFFFF.
     */
    private int getIntTag(int id, int defaultValue) {
        int result = defaultValue;
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(id);
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffShortType shortType = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(tv, com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffShortType.class);
        if (shortType != null && shortType.getValues() != null && shortType.getValues().length > 0) {
            result = shortType.getValues()[0];
        }
        return result;
    }

    private long getLongTag(int id, long defaultValue) {
        long result = defaultValue;
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(id);
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffLongType longType = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(tv, com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffLongType.class);
        if (longType != null && longType.getValues() != null && longType.getValues().length > 0) {
            result = longType.getValues()[0];
        }
        return result;
    }

    /**
     * Unlike getLongTag, this accepts any array-valued tag and converts its first element to
     * unsigned 32-bit. That lets it read dimensions that setLongArrayTag stored as short tags.
     */
    private long getLongTagOrDefault(int id, long defaultValue) {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(id);
        long result = defaultValue;
        if (tv != null
                && tv.getValue() != null
                && com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.isInstance(tv.getValue(), SystemArray.class)
                && com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(tv.getValue(), SystemArray.class).getLength() > 0) {
            result = com.belvovio.search.internal.core.engines.imaging.internal.runtime.Convert.toUInt32(com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(tv.getValue(), SystemArray.class).getValue(0));
        }
        return result;
    }

    private com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational getRationalTag(int tag) {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational result = null;
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(tag);
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffRationalType rationalType = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(tv, com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffRationalType.class);
        if (rationalType != null && rationalType.getValues() != null && rationalType.getValues().length > 0) {
            result = rationalType.getValues()[0];
        }
        return result;
    }

    /**
     * Returns a copy of the stored array, so callers cannot change the tag through it. Empty or
     * absent values give null.
     */
    private com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational[] getRationalArrayTag(int tag) {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational[] result = null;
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = this.getTag(tag);
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffRationalType rationalType = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(tv, com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffRationalType.class);
        if (rationalType != null) {
            com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational[] value = rationalType.getValues();
            if (value != null && value.length > 0) {
                result = new com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational[value.length];
                System.arraycopy(value, 0, result, 0, value.length);
            }
        }
        return result;
    }

    private String getStringTag(int id) {
        String result = null;
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffAsciiType stringType = com.belvovio.search.internal.core.engines.imaging.internal.lang.Operators.castAs(this.getTag(id), com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.tifftagtypes.TiffAsciiType.class);
        if (stringType != null) {
            result = stringType.getText();
        }
        return result;
    }

    /**
     * Always builds a fresh tag from the factory, then returns an existing tag with the same ID
     * and type instead, if there is one. An existing tag of a different type is removed and the
     * fresh tag is returned. The caller still has to register the result with addTag.
     */
    private com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag getOrCreateTag(int tagId, com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.instancefactory.TiffTypeFactory tiffTypeFactory) {
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag result = null;
        com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffTag tv = tiffTypeFactory.createTag(tagId);
        synchronized (this.tagList) {
            synchronized (this.tagDictionary) {
                if (this.tagDictionary.containsKey(tagId)) {
                    result = this.tagDictionary.get(tagId);
                    // An existing tag of another type is replaced by a new one
                    if (result.getTagType() != tv.getTagType()) {
                        // removeTag takes the same two locks again, which Java monitors allow
                        // because they are reentrant.
                        this.removeTag(tagId);
                        result = null;
                    }
                }
            }
        }
        return result == null ? tv : result;
    }

    /**
     * A new writer is created on each call, so it reflects the options as they are at that moment.
     */
    private boolean validateInternal(boolean isStrict) {
        com.belvovio.search.internal.core.engines.imaging.internal.tiffwriters.TiffWriter w = createImageWriter(this);
        return w.validate(isStrict);
    }

    @Override
    protected Object memberwiseClone() {
        // Cloning uses the copy constructor, so tags are deep-copied and EXIF data is copied into
        // a new object.
        return new TiffOptions(this);
    }

    /**
     * More than one sample, counted from either the bits-per-sample array length or the
     * samples-per-pixel tag, gives 2, and otherwise 0. Bits {8, 8, 8} gives 2; an absent bits tag
     * with one sample gives 0.
     */
    private int getDefaultPhotometric() {
        int[] bitsPerSample = this.getIntArrayTag(258);
        int numberOfItemsAvaiable = Math.max(bitsPerSample == null ? 1 : bitsPerSample.length, this.getSamplesPerPixel() & 0xFFFF);
        return numberOfItemsAvaiable > 1 ? 2 : 0;
    }

    /**
     * Does nothing unless both rationals are present. If there is no ResolutionInfo yet, it
     * creates one through the base setter, which avoids re-entering the overridden
     * setResolutionInfo and rewriting the tags. Otherwise it updates the existing object in place.
     */
    private void setResolutionValues(com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational xResolution, com.belvovio.search.internal.core.engines.imaging.fileformats.tiff.TiffRational yResolution) {
        if (xResolution != null && yResolution != null) {
            ResolutionInfo resolution = this.getResolutionInfo();
            if (resolution == null) {
                super.setResolutionInfo(new ResolutionInfo(xResolution.getValueD(), yResolution.getValueD()));
            } else {
                resolution.setHorizontalResolution(xResolution.getValueD());
                resolution.setVerticalResolution(yResolution.getValueD());
            }
        }
    }
}
