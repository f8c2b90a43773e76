/*
 * Holds the tags of one TIFF image directory in two synchronized collections: a map keyed by tag
 * id for lookups and a list in insertion order for enumeration. Typed getters and setters sit on
 * top of these collections. Setters go through putIntArray, putLongArray, putByteArray or
 * putRationalArray, which reuse the existing tag of the same type or replace it through
 * getOrCreateTag, then store it with addTag. Getters fetch the tag by id, cast it to the expected
 * tag class and fall back to a default when it is missing, empty or of another type. Every addTag
 * call also empties the long-array cache that getCachedLongArray fills. Constructors build the set
 * from a numbered preset, from another set or from a tag array, and createCompressor picks a
 * compressor from the compression mode, photometric interpretation and compression values.
 */
package com.belvovio.tiff.tags;

import com.belvovio.ext.img.lib.base.gfx.raster.api.ColorPalette;
import com.belvovio.ext.img.lib.base.gfx.raster.api.IColorPalette;
import com.belvovio.ext.img.lib.base.gfx.raster.api.ResolutionSetting;
import com.belvovio.ext.img.lib.base.gfx.raster.api.ColorDefaults;
import com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.exceptions.ArgumentNullException;
import com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.exceptions.IndexConverter;
import com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.compressors.GrayscaleJpegCompressor;
import com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.convert.ColorBlender;
import com.belvovio.a.c.a.a.h.g.c.l.convert.Converter;
import com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.convert.MathUtils;
import com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.convert.EnumType;
import com.belvovio.ext.img.lib.base.gfx.raster.api.common.EnumHelper;

/**
 * The high level descriptor of the TIFF image file data or the IFD metadata.
 */
public class TiffTagSet extends com.belvovio.ext.img.lib.base.gfx.raster.api.ImageOptionsBase {
    /**
     * Tags by tag id.
     */
    private final com.belvovio.ext.img.lib.base.gfx.raster.api.common.generic.lists.KeyValueList<Integer, com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag> tagMap = new com.belvovio.ext.img.lib.base.gfx.raster.api.common.generic.lists.KeyValueList<>();

    /**
     * Tags in insertion order.
     */
    private final com.belvovio.ext.img.lib.base.gfx.raster.api.common.generic.lists.ObjectList<com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag> tagList = new com.belvovio.ext.img.lib.base.gfx.raster.api.common.generic.lists.ObjectList<>();
    /**
     * Cache of unsigned long arrays keyed by tag id, filled by getCachedLongArray and emptied by
     * clearCache on every addTag call; entries are only consulted while longCacheValid is true.
     */
    private final com.belvovio.ext.img.lib.base.gfx.raster.api.common.generic.lists.KeyValueList<Integer, long[]> longArrayCache = new com.belvovio.ext.img.lib.base.gfx.raster.api.common.generic.lists.KeyValueList<>();

    /**
     * The byte order (endiness) of the byte stream.
     */
    private int byteOrder = 18761;

    /**
     * Flag passed to the palette created from the color map.
     */
    private boolean isTiled;

    /**
     * Whether YCbCr positioning is used; the default is {@code false}.
     */
    private boolean hasYCbCrPositioning = false;

    /**
     * Gets or sets the color space info.
     */
    private ColorDefaults colorSpaceInfo = ColorDefaults.createDefault();

    /**
     * The limit of bytes for the rows cache (100 MB by default).
     */
    private int maxRowsBytes = 104857600;

    /**
     * Gets or sets the compression mode.
     * <p>
     * The value is used internally in the {@link #createCompressor(TiffTagSet)} method.
     */
    private int compressionMode = 1;

    /**
     * Caching flag
     * <p>
     * 缓存标志
     */
    private boolean longCacheValid = false;

    /**
     * 使用轮廓初始化<see cref="Tiff TagSet”/>类的新实例。
     * Initializes a new instance of the <see cref="TiffTagSet"/> class with the profile.
     *
     * @param structurePreset The IFD structure preset.
     */
    public TiffTagSet(int structurePreset) {
        // Delegates using the same default byte order value that the byteOrder field starts with.
        this(structurePreset, 18761);
    }

    /**
     * 用配置文件和字节顺序初始化<see cref="Tiff TagSet”/>类的新实例。
     * Initializes a new instance of the <see cref="TiffTagSet"/> class with the profile and the byte order of a stream.
     *
     * @param structurePreset The IFD structure preset.
     * @param byteOrder       The byte order.
     */
    public TiffTagSet(int structurePreset, int byteOrder) {
        super();
        // Compression is stored first, so every preset ends up with a compression tag; presets
        // that name another compression overwrite this same int array tag in place through
        // putIntValue.
        setCompression(0);
        // Each preset only writes tags. Preset values without a case, such as 13, fall to default
        // and leave just the compression tag set above.
        switch (structurePreset) {
            case 1: {
                setPhotometricInterpretation(5);
                break;
            }
            case 2: {
                setPhotometricInterpretation(5);
                setCompression(2);
                // setBitsPerSample also writes the samples-per-pixel tag from the array length, so
                // this preset gets three samples per pixel.
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 3: {
                setPhotometricInterpretation(5);
                setCompression(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                // Sample format is written after the bits per sample; getBitsPerSample later uses
                // the length of this tag's values as the count of trailing slots to pad with 8.
                setSampleFormat(2);
                break;
            }
            case 4: {
                setPhotometricInterpretation(5);
                setCompression(5);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                break;
            }
            case 5: {
                setPhotometricInterpretation(3);
                break;
            }
            case 6: {
                setPhotometricInterpretation(4);
                break;
            }
            case 7: {
                setPhotometricInterpretation(8);
                break;
            }
            case 8: {
                setPhotometricInterpretation(8);
                setCompression(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 9: {
                setCompression(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setSampleFormat(2);
                break;
            }
            case 10: {
                setPhotometricInterpretation(2);
                break;
            }
            case 11: {
                setPhotometricInterpretation(7);
                setCompression(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 12: {
                setPhotometricInterpretation(7);
                setCompression(6);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 14: {
                setCompression(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 15: {
                setCompression(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setSampleFormat(2);
                break;
            }
            default: {
                break;
            }
        }

        // The byte order is assigned last; none of the preset setters above read it.
        this.byteOrder = byteOrder;
    }

    /**
     * 从另一个<see cref="TiffTagSet”/>初始化<see cref="Tiff TagSet”/>类的新实例。
     * Initializes a new instance of the <see cref="TiffTagSet"/> class from another <see cref="TiffTagSet"/>.
     *
     * @param set The another <see cref="TiffTagSet"/>
     */
    public TiffTagSet(TiffTagSet set) {
        // super(set) copies the base options first; the source tags are then passed one by one
        // through deepClone and addTag in their list order.
        super(set);
        if (set.tagList != null) {
            this.addAllTags(set.tagList.toArray(new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag[0]));
        }

        this.byteOrder = set.byteOrder;
        this.isTiled = set.isTiled;
        this.hasYCbCrPositioning = set.hasYCbCrPositioning;
        // copyTo writes into the ColorDefaults instance created by this object's field
        // initializer, so the two sets hold separate color space objects.
        set.colorSpaceInfo.copyTo(this.colorSpaceInfo);
        this.maxRowsBytes = set.maxRowsBytes;
        this.compressionMode = set.compressionMode;
        // Each optional value is set only when non-null. setResolutionSettings here is this
        // class's override, so it also rewrites the X and Y resolution tags from the settings,
        // replacing the cloned ones.
        if (set.getSource() != null) this.setSource(set.getSource());
        if (set.getResolutionSettings() != null) this.setResolutionSettings(set.getResolutionSettings());
        if (set.getXmpData() != null) this.setXmpData(set.getXmpData());
        if (set.getMetadata() != null) this.setMetadata(set.getMetadata());
        // The inherited color model field is copied by reference.
        this.colorModel = set.colorModel;
    }

    /**
     * 使用标签集源（包含IFD标签集）初始化<see cref="Tiff TagSet”/>类的新实例。
     * Initializes a new instance of the <see cref="TiffTagSet"/> class with tag set source (contains IFD tags set).
     *
     * @param source The tag set source.
     */
    public TiffTagSet(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag[] source) {
        super();
        // A null array is rejected before any tag is added; a null element would fail later in
        // addAllTags when deepClone is called on it.
        if (source == null) {
            throw new ArgumentNullException("tags");
        }

        this.addAllTags(source);
    }

    /**
     * Chooses the compressor for a set. Compression mode 0 gives the pass-through compressor.
     * Otherwise only photometric interpretation 7 combined with compression 1, 2 or 6 selects a
     * specific JPEG compressor class; every other case gets the default compressor. Example: mode
     * 1, photometric 7 and compression 6 gives the YCbCr JPEG compressor, while photometric 5 with
     * compression 6 gives the default compressor.
     */
    static com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.compressors.TiffCompressor createCompressor(TiffTagSet set) {
        com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.compressors.TiffCompressor ret = null;

        if (set.compressionMode == 0) {
            ret = new com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.compressors.PassThroughCompressor(set);
        } else {
            if (set.getPhotometricInterpretation() == 7) {
                switch (set.getCompression()) {
                    case 1:
                        ret = new GrayscaleJpegCompressor(set);
                        break;
                    case 2:
                        ret = new com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.compressors.RgbJpegCompressor(set);
                        break;
                    case 6:
                        ret = new com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.compressors.YCbCrJpegCompressor(set);
                        break;
                }
            }
        }

        // Reached when the mode is nonzero and either the photometric interpretation differs or
        // the switch matched no case, so the method never returns null.
        if (ret == null) {
            ret = new com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.compressors.DefaultCompressor(set);
        }
        return ret;
    }

    public int getCompressionMode() {
        return this.compressionMode;
    }

    /**
     * Gets the limit of bytes for the rows cache.
     */
    public int getMaxRowsBytes() {
        return this.maxRowsBytes;
    }

    /**
     * Gets a value indicating whether YCbCr positioning is used.
     * The default is {@code false}.
     */
    public boolean isYCbCrPositioned() {
        return this.hasYCbCrPositioning;
    }


    /**
     * Gets or sets the color space info.
     */
    public ColorDefaults getColorSpaceInfo() {
        return colorSpaceInfo;
    }

    /**
     * Gets or sets the color model.
     */
    @Override
    public com.belvovio.ext.img.lib.base.gfx.raster.api.color.ColorModel getColorModel() {
        return this.colorModel;
    }

    @Override
    public void setColorModel(com.belvovio.ext.img.lib.base.gfx.raster.api.color.ColorModel value) {
        this.colorModel = value;
    }

    /**
     * Gets the two subsampling values (horizontal and vertical in this order).
     * Each value must be 1, 2 or 4 and the vertical value may not exceed the horizontal one.
     *
     * @return Two integer array (horizontal and vertical in this order); the default value is 2,2.
     */
    public int[] getYCbCrSubsampling() {
        // Tag 530 holds the pair; when readIntArray returns null, the default 2,2 is used, and it
        // still goes through the checks below.
        int[] retval = this.readIntArray(530);
        if (retval == null) {
            retval = new int[]{2, 2};
        }

        // Any stored array that does not hold exactly two values is rejected, including a
        // one-value array.
        if (retval.length != 2) {
            throw new com.belvovio.ext.img.lib.base.gfx.raster.api.errors.image.ImageFormatException("Invalid field length. YCbCrSubsampling field must consist of two values.");
        }

        // each value must be 1, 2 or 4
        if ((((retval[0] & 0xFFFF) != 1) && ((retval[0] & 0xFFFF) != 2) && ((retval[0] & 0xFFFF) != 4)) ||
                ((((retval[1] & 0xFFFF) != 1) && ((retval[1] & 0xFFFF) != 2) && ((retval[1] & 0xFFFF) != 4))))
        {
            throw new com.belvovio.ext.img.lib.base.gfx.raster.api.errors.image.ImageFormatException(com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil.format("Invalid YCbCrSubsampling value [{0},{1}]", retval[0], retval[1]));
        }
        // Values are compared as unsigned 16-bit numbers. Example: [2,4] passes the set check
        // above but fails here, since vertical 4 exceeds horizontal 2, while [4,1] is accepted.
        if ((retval[1] & 0xFFFF) > (retval[0] & 0xFFFF)) {
            throw new com.belvovio.ext.img.lib.base.gfx.raster.api.errors.image.ImageFormatException(
                    com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil.format("YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}", retval[1], retval[0]));
        }
        return retval;
    }

    /**
     * 设置两个整数（水平和垂直，按此顺序）值<see cref="Array”/>，表示RGB和Y分量的子采样方案。
     * Sets the two integer (horizontal and vertical in this order) values <see cref="Array"/>
     * that represent the rgb and y component subsampling scheme.
     *
     * @param value The two integer if array of values
     * that represent the rgb and y component subsampling scheme.
     */
    public void setYCbCrSubsampling(int[] value) {
        // Only null is rejected here; length and allowed values are checked only when
        // getYCbCrSubsampling reads the tag back.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.putIntArray(530, value);
    }

    /**
     * Gets the three rational coefficients of tag 529.
     * Defaults to 299/1000, 587/1000 and 114/1000.
     * <p>
     * Returns null unless {@link #getCompression()} is 6.
     *
     * @return The three coefficients.
     */
    public com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational[] getReferenceBlackWhite() {
        // Only compression 6 yields coefficients; for any other compression null is returned even
        // if tag 529 is present.
        if (this.getCompression() == 6) {
            // getRationalArrayValue returns a copy of the stored array, or null when the tag is
            // missing, empty or not a rational array tag; in that case the three defaults below
            // are returned.
            com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational[] values = this.getRationalArrayValue(529);
            if (values != null) {
                if (values.length != 3) {
                    throw new com.belvovio.ext.img.lib.base.gfx.raster.api.errors.image.ImageFormatException("Invalid count of rational coefficient values. Must be equal to 3.");
                }
                return values;
            }

            return new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational[]{
                    new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational(299L, 1000L),
                    new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational(587L, 1000L),
                    new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational(114L, 1000L)
            };
        }
        return null;
    }

    /**
     * Checks that tags 322 to 325 are present and that tags 322 and 323 hold values.
     */
    public boolean hasTransferFunctionTags() {
        // All four tags must be present, but only 322 and 323 are checked further for a non-empty
        // int array value, so the values of 324 and 325 are not inspected.
        if (this.hasTag(324) &&
                this.hasTag(325) &&
                this.hasTag(322) &&
                this.hasTag(323)) {
            int[] rx = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(this.getTagById(322).getValue(), int[].class);
            if (rx == null || rx.length == 0)
                return false;
            int[] rx2 = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(this.getTagById(323).getValue(), int[].class);
            if (rx2 == null || rx2.length == 0)
                return false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 如果集合已经包含指定的标签，则在集合中搜索标签并返回值<back>true</back>。
     * 检查基于tag id。
     * Searches for the tag in the collection and returns <back>true</back> if the collection already contains the specified tag.
     * The check is based on tag id.
     */
    public boolean hasTag(int tagID) {
        // Readers lock only the map. The writers in this class lock tagList first and then tagMap,
        // and that order must be kept by any new writer so two threads cannot deadlock.
        synchronized (tagMap) {
            return tagMap.containsKey(tagID);
        }
    }

    /**
     * Gets or sets the byte order (endiness) of the byte stream.
     */
    public int getByteOrder() {
        return byteOrder;
    }

    public void setByteOrder(int value) {
        byteOrder = value;
    }

    /**
     * ICC Profile
     * [Tag = 0x8773]
     */
    public com.belvovio.ext.img.lib.base.gfx.raster.api.common.icc.IccProfile getIccProfile() {
        com.belvovio.ext.img.lib.base.gfx.raster.api.common.icc.IccProfile r = null;
        // Tag 34675 is read as bytes only when its value is a ColorBlender; a missing tag or any
        // other value type gives a null profile.
        byte[] iccData = readByteArray(34675);
        if (iccData != null) {
            r = new com.belvovio.ext.img.lib.base.gfx.raster.api.common.icc.IccProfile(iccData);
        }
        return r;
    }

    /**
     * A missing tag yields a single 1-bit sample. When fewer values are stored than samples per
     * pixel and compression is 2 or 6, the array is widened to the sample count. The trailing
     * slots counted by the length of tag 338's int array are set to 8, and any other new slots
     * stay 0. Example: stored {8,8,8}, 4 samples and a one-value tag 338 give {8,8,8,8}; with tag
     * 338 absent the result is {8,8,8,0}.
     */
    public int[] getBitsPerSample() {
        int[] r = readIntArray(258);
        if (r == null) {
            r = new int[]{1};
        } else if ((r.length < (getSamplesPerPixel() & 0xffff)) &&
                (getCompression() == 2 || getCompression() == 6)) {
            // pad the values up to the samples per pixel count
            int[] tmp = new int[getSamplesPerPixel() & 0xffff];
            System.arraycopy(r, 0, tmp, 0, r.length);
            // Slots are counted from the end, so with extra 2 and five slots, indices 4 and 3
            // become 8, even if index 3 held a copied stored value.
            int extra = 0;
            com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag tempTag = this.getTagById(338);
            if (com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.isInstanceOf(tempTag, com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffIntArrayTag.class)) {
                com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffIntArrayTag v = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(tempTag, com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffIntArrayTag.class);
                extra = v.getValues() != null ? v.getValues().length : 0;
            }

            // set all extra values to == 8
            for (int i = extra; i > 0; i--) {
                tmp[tmp.length - i] = 8;
            }
            r = tmp;
        }
        return r;
    }

    /**
     * Writes tag 258 and then sets samples per pixel from the array length, so the two agree after
     * this call. An empty array is rejected before either tag changes.
     */
    public void setBitsPerSample(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (value.length == 0) {
            throw new IndexConverter("value", "At least single array value must be specified.");
        }

        this.putIntArray(258, value);
        // A null enum type skips the defined-value check in putIntValue; the length is masked to
        // 16 bits, so three values store a count of 3.
        this.putIntValue(277, null, value.length & 0xffff);
    }

    public int getPhotometricInterpretation() {
        // Defaults to 1 when the tag is missing; the result is masked to an unsigned 16-bit
        // number.
        return this.getIntValue(259, 1) & 0xffff;
    }

    public void setPhotometricInterpretation(int value) {
        // EnumHelper.isDefined must accept the value for TiffPhotometrics, otherwise putIntValue
        // throws before any tag changes.
        this.putIntValue(259, com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.toEnumType(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.enums.TiffPhotometrics.class), value);
    }

    public int[] getColorMapValues() {
        return this.readIntArray(320);
    }

    /**
     * 设置颜色映射值。
     * Sets the values of the color map.
     * The length must be 3 * (2**BitsPerSample) and samples per pixel must be 1.
     *
     * @param value The color map values.
     */
    public void setColorMapValues(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if ((this.getSamplesPerPixel() & 0xffff) != 1) {
            throw new com.belvovio.ext.img.lib.base.gfx.raster.api.errors.image.ImageFormatException("The color map may be defined for samples per pixel equal to 1 only.");
        }

        // The total bits per pixel is the sum of all bits-per-sample values. Example: 8 bits needs
        // 3 * 256 = 768 map values; 4 bits needs 48.
        int bpp = this.getTotalBitsPerPixel();
        if (bpp == 0) {
            throw new com.belvovio.ext.img.lib.base.gfx.raster.api.errors.image.ImageFormatException("The bits per sample are not defined.");
        }

        int cmapLen = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.toInt32(3 * MathUtils.pow(2, bpp));
        if (value.length != cmapLen) {
            throw new IndexConverter("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }

        this.putIntArray(320, value);
    }

    @Override
    public IColorPalette getPalette() {
        // The palette is rebuilt from tag 320 on every call, so edits to the returned palette are
        // not written back; the result is null when there is no color map.
        return this.createColorModel();
    }

    @Override
    public void setPalette(IColorPalette value) {
        // A null or empty palette removes the color map tag instead of writing an empty one.
        if (value == null || (value != null && (value.getEntriesCount() == 0))) {
            this.removeTag(320);
        } else {
            int[] table = value.getEntries();
            int mapLen = value.getEntriesCount();
            int bpp = this.getTotalBitsPerPixel();
            if (bpp == 0) {
                throw new com.belvovio.ext.img.lib.base.gfx.raster.api.errors.image.ImageFormatException("The bits per sample are not defined. Please specify the BitsPerSample first.");
            }

            // Each channel block has 2**bpp slots. Palette entries beyond that are dropped and
            // missing ones stay 0. Example: 8 bits gives 256 slots per channel and a 768-value
            // map, and a 300-entry palette keeps only its first 256 entries.
            int cmapLen = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.toInt32(MathUtils.pow(2, bpp));
            int[] cmapValues = new int[3 * cmapLen];

            mapLen = MathUtils.min(mapLen, cmapLen);
            // Each ARGB entry is split into planar red, green and blue blocks and its alpha is
            // dropped; with 8 bits, entry i goes to indices i, i + 256 and i + 512.
            for (int i = 0; i < mapLen; i++) {
                int argb = table[i];
                byte r = (byte) ((argb >> 16) & 0xff);
                byte g = (byte) ((argb >> 8) & 0xff);
                byte b = (byte) (argb & 0xff);

                cmapValues[i] = 0xff & r;
                cmapValues[i + cmapLen] = 0xff & g;
                cmapValues[i + 2 * cmapLen] = 0xff & b;
            }

            // setColorMapValues checks samples per pixel again, so this call throws unless samples
            // per pixel is 1, and nothing is stored in that case.
            this.setColorMapValues(cmapValues);
            // The flag is updated only after the map was written without an exception.
            this.isTiled = value.isCompact();
        }
    }

    /**
     * 获取或设置数据样本的格式。
     * Gets or sets the format of the data samples.
     *
     * @return The format of the data samples.
     */
    public int getSampleFormat() {
        // Defaults to 0 when absent; the result is masked to 16 bits.
        return this.getIntValue(338, 0) & 0xffff;
    }

    public void setSampleFormat(int value) {
        this.putIntValue(338, com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.toEnumType(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.enums.TiffSampleFormats.class), value);
    }

    /**
     * Gets a value indicating whether this instance has sample format tag assigned.
     */
    public boolean hasSampleFormat() {
        // Uses 0xffff as the default, so an absent tag reads as not assigned; a stored value of
        // 0xffff also reads as not assigned.
        return 0xffff != (this.getIntValue(338, 0xffff) & 0xffff);
    }

    public int getOrientation() {
        return this.getIntValue(266, 1) & 0xffff;
    }

    /**
     * Gets the ASCII value of tag 333, or null if it is absent.
     */
    public String getImageDescription() {
        return this.getStringValue(333);
    }

    public int getCompression() {
        // Defaults to 0 when absent, although every constructor path except the tag-array one
        // stores a compression tag.
        return this.getIntValue(262, 0) & 0xffff;
    }

    public void setCompression(int value) {
        this.putIntValue(262, com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.toEnumType(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.enums.TiffCompressions.class), value);
    }

    public int getPlanarConfiguration() {
        return this.getIntValue(284, 1) & 0xffff;
    }

    public void setPlanarConfiguration(int value) {
        this.putIntValue(284, com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.toEnumType(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.enums.TiffPlanarConfigs.class), value);
    }

    public int getPredictor() {
        // Defaults to 2 when the tag is missing or not an int array tag.
        return this.getIntValue(296, 2) & 0xffff;
    }

    public void setPredictor(int value) {
        this.putIntValue(296, com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.toEnumType(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.enums.TiffPredictors.class), value);
    }

    /**
     * 获取描述图像条带或图块中的行数。
     * Gets a description of the number of rows in an image strip or tile.
     */
    public long getRowsPerStrip() {
        // getUnsignedLongValue reads the first element as unsigned 32-bit from a ColorBlender
        // value; a missing tag or another value type gives 0xFFFFFFFF.
        return this.getUnsignedLongValue(278, 0xFFFFFFFFL);
    }

    public void setRowsPerStrip(long value) {
        // putLongValues without byte storage picks a short array tag for values up to 65535 and a
        // long array tag above that. Example: 100 rows is stored as a short tag and 70000 rows as
        // a long tag.
        this.putLongValues(278, new long[]{value}, false);
    }

    /**
     * 获取描述IFD记录中包含的样本数。
     * Gets the a description of the number of samples contained in the IFD record.
     */
    public int getSamplesPerPixel() {
        // Unlike the other int getters, this result is not masked; callers in this class apply &
        // 0xffff themselves.
        return this.getIntValue(277, 1);
    }

    public long[] getStripByteCounts() {
        // Each element passes through Converter.toUInt32; the result is null when the tag is
        // missing or its value is not a ColorBlender.
        return this.readLongArray(279);
    }

    public void setStripByteCounts(long[] value) {
        this.putLongValues(279, value, false);
    }

    public long[] getStripOffsets() {
        return this.readLongArray(273);
    }

    public void setStripOffsets(long[] value) {
        this.putLongValues(273, value, false);
    }

    @Override
    public ResolutionSetting getResolutionSettings() {
        return super.getResolutionSettings();
    }

    @Override
    public void setResolutionSettings(ResolutionSetting value) {
        super.setResolutionSettings(value);
        if (value != null) {
            // Each resolution is converted by Casts.toInt64 and stored as a rational with
            // denominator 1, for example 300 becomes 300/1.
            this.setXResolution(new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational(com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.toInt64(value.getHorizontalResolution()), 1L));

            this.setYResolution(new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational(com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.toInt64(value.getVerticalResolution()), 1L));
        } else {
            // Null settings store a one-element rational array holding null, so the tags stay in
            // the set and getXResolution and getYResolution then return null.
            this.setXResolution((com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational) null);
            this.setYResolution((com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational) null);
        }
    }

    /**
     * 获取图像数据的水平分辨率。
     * Gets the horizontal resolution of the image data.
     */
    public com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational getXResolution() {
        return this.getRationalValue(282);
    }

    /**
     * 设置图像数据的水平分辨率。
     * Sets the horizontal resolution of the image data.
     *
     * @param value The horizontal resolution of the image data.
     */
    public void setXResolution(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational value) {
        // The rational overload of putIntValue with no enum type skips validation and writes a
        // one-element rational array tag.
        this.putIntValue(282, null, value);
    }

    /**
     * Gets the vertical resolution of the image data.
     */
    public com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational getYResolution() {
        return this.getRationalValue(283);
    }

    /**
     * Sets the vertical resolution.
     *
     * @param value The vertical resolution.
     */
    public void setYResolution(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational value) {
        this.putIntValue(283, null, value);
    }

    /**
     * Gets the unsigned value of tag 292.
     */
    public long getFreeByteCounts() {
        // Only a long array tag is read here; a short array tag for the same id yields the default
        // 0.
        return this.getLongValue(292, 0) & 0xFFFFFFFFL;
    }

    /**
     * 用于描述图像分辨率的单位。
     * Gets the unit of measure for the image resolution.
     *
     * @return Resolution unit of measure for the image resolution.
     */
    public int getResolutionUnit() {
        // Defaults to 1 when absent; the result is masked to 16 bits.
        return this.getIntValue(317, 1) & 0xffff;
    }

    /**
     * Gets the free offsets.
     */
    public long getFreeOffsets() {
        // Defaults to 0; the stored tag may be of short or long type, depending on how
        // putLongValues wrote it.
        return this.getUnsignedLongValue(257, 0L);
    }

    /**
     * Sets the free offsets.
     *
     * @param value The offsets.
     */
    public void setFreeOffsets(long value) {
        // Stored as a short tag when the value is at most 65535, otherwise as a long tag.
        this.putLongValues(257, new long[]{value}, false);
    }

    /**
     * Gets the subfile type.
     */
    public long getSubfileType() {
        // Defaults to 0; any ColorBlender value is read as an unsigned 32-bit number.
        return this.getUnsignedLongValue(256, 0);
    }

    /** Sets the subfile type. */
    public void setSubfileType(long value) {
        this.putLongValues(256, new long[]{value}, false);
    }

    /** Gets the tag list. */
    public com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag[] getTags() {
        // Returns a new array snapshot in list order; replacing a tag with a different object
        // moves it to the end, as addTag shows.
        synchronized (tagList) {
            return tagList.toArray(new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag[0]);
        }
    }

    /**
     * 清除集合并使用集合中的元素填充它。
     * Clears the collection and fills it by elements from the collection.
     *
     * @param tags The tag collection to add.
     */
    public void setTags(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag[] tags) {
        // Both collections stay locked for the whole rebuild, so readers of either one wait until
        // it finishes. Tags are added as given, without cloning. For duplicate ids the later tag
        // wins, and a null element throws after part of the set has been rebuilt.
        synchronized (tagList) {
            synchronized (tagMap) {
                tagList.clear();
                tagMap.clear();
                if (tags != null) {
                    for (int _i = 0; _i < tags.length; _i++) {
                        this.addTag(tags[_i]);
                    }
                }
            }
        }
    }

    /**
     * 获取TIFF文件页面的总像素深度。
     * Gets the total pixel depth of the TIFF file's pages, the sum of {@link #getBitsPerSample}.
     *
     * @return The total pixel depth of the TIFF file's pages.
     */
    public int getTotalBitsPerPixel() {
        // Sums the unsigned 16-bit values from getBitsPerSample, padding included. Example:
        // {8,8,8,8} gives 32 and a missing tag gives 1.
        int bps = 0;
        int[] bps_array = this.getBitsPerSample();
        if (bps_array != null) {
            for (int i = 0; i < bps_array.length; i++) {
                bps += bps_array[i] & 0xffff;
            }
        }
        return bps;
    }

    /**
     * 从集合中删除由肯定标签识别指示的标签。
     * Removes tag specified by definite tag identifier from collection.
     */
    public boolean removeTag(int tagID) {
        // Returns false when no tag has the id; both collections are changed together under both
        // locks.
        boolean success = false;
        synchronized (tagList) {
            synchronized (tagMap) {
                if (tagMap.containsKey(tagID)) {
                    com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag tag = tagMap.get_Item(tagID);
                    tagMap.removeItemByKey(tagID);
                    tagList.removeItem(tag);
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Validates the tag set.
     */
    public void validate() {
        // Validation is delegated to the compressor that createCompressor chooses, and its boolean
        // result is discarded.
        this.validateTags(false);
    }

    private boolean validateTags(boolean revalidate) {
        return TiffTagSet.createCompressor(this).validate(revalidate);
    }

    /**
     * Adds the tag to tag collection, replacing a tag with the same tag ID.
     *
     * @param tagToAdd The tag.
     */
    public void addTag(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag tagToAdd) {
        // The cache is cleared before the null check, so even a rejected call empties it.
        this.clearCache();
        if (tagToAdd == null) {
            throw new ArgumentNullException("tagToAdd");
        } else {
            synchronized (tagList) {
                synchronized (tagMap) {
                    // A new tag object is appended to tagList, replacing an older object with the
                    // same id. The map entry is set in every case.
                    com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag old = tagMap.containsKey(tagToAdd.getTagId()) ? tagMap.get_Item(tagToAdd.getTagId()) : null;
                    // Re-adding the same object keeps its list position. A different object with
                    // the same id removes the old one and appends the new one at the end. Example:
                    // list [256, 258] plus a new 256 tag gives [258, 256].
                    if (old != tagToAdd) {
                        if (old != null) {
                            tagList.removeItem(old);
                        }
                        tagList.addItem(tagToAdd);
                    }
                    tagMap.set_Item(tagToAdd.getTagId(), tagToAdd);
                }
            }
        }
    }

    /**
     * Gets the tag with the specified tag id, or null if there is none.
     *
     * @param tagID tag id 标记id.
     */
    public com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag getTagById(int tagID) {
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag tag = null;
        synchronized (tagMap) {
            if (tagMap.containsKey(tagID)) {
                tag = tagMap.get_Item(tagID);
            }
        }
        return tag;
    }

    /** Gets the long array */
    public long[] getCachedLongArray(int tagID) {
        long[] array = null;
        synchronized (longArrayCache) {
            if (this.longCacheValid && longArrayCache.containsKey(tagID)) {
                array = longArrayCache.get_Item(tagID);
            } else {
                array = readLongArray(tagID);
                this.longCacheValid = true;
                longArrayCache.set_Item(tagID, array);
            }
        }
        return array;
    }

    private void clearCache() {
        synchronized (longArrayCache) {
            this.longCacheValid = false;
            longArrayCache.clear();
        }
    }

    /**
     * Builds an opaque ARGB palette from the planar color map in tag 320. If any value exceeds
     * 255, every value is treated as 16-bit and shifted right by 8. Example: 65535 becomes 255 and
     * 32768 becomes 128.
     */
    private IColorPalette createColorModel() {
        ColorPalette model = null;
        int[] colorTable = this.getColorMapValues();
        if (colorTable != null) {
            boolean needsScale = false;
            for (int i = 0; i < colorTable.length; i++) {
                if ((colorTable[i] & 0xffff) > 255) {
                    needsScale = true;
                    break;
                }
            }

            if (needsScale) {
                int[] scaledColors = new int[colorTable.length];
                for (int i = 0; i < scaledColors.length; i++) {
                    scaledColors[i] =
                            ((((colorTable[i] & 0xffff) >> (8)) & 0xff)
                                    & 0xffff);
                }

                colorTable = scaledColors;
            }

            // Integer division drops one or two trailing values; a map with fewer than three
            // values gives a null palette.
            int table_length = colorTable.length / 3;
            if (table_length > 0) {
                int[] palette = new int[table_length];
                for (int i = 0; i < palette.length; i++) {
                    // Entry i takes red from index i, green from i + n and blue from i + 2n, with
                    // alpha fixed at 255. Example: red 255, green 0, blue 0 gives 0xFFFF0000.
                    palette[i] =
                            ((255 << 24)
                                    | (((byte)colorTable[i] & 0xFF) << 16)
                                    | (((byte)colorTable[i + table_length] & 0xFF) << 8)
                                    | ((byte)colorTable[i + (table_length << 1)] & 0xFF));
                }

                model = new ColorPalette(palette, this.isTiled);
            }
        }
        return model;
    }

    /**
     * Handles only tag values that are a ColorBlender, converting each element with
     * Converter.toUInt32; any other value gives null.
     */
    private long[] readLongArray(int tagID) {
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag tag = getTagById(tagID);
        long[] array = null;
        if (tag != null) {
            if (com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.isInstanceOf(tag.getValue(), ColorBlender.class)) {
                ColorBlender a = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(tag.getValue(), ColorBlender.class);

                array = new long[a.getLength()];
                for (int i = 0; i < a.getLength(); i++) {
                    array[i] = Converter.toUInt32(a.get(i));
                }
            }
        }
        return array;
    }

    /**
     * Handles only ColorBlender tag values, converting each element with Converter.toByte; a
     * missing tag or another value type gives null.
     */
    private byte[] readByteArray(int tagID) {
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag tag = getTagById(tagID);
        byte[] array = null;
        if (tag != null) {
            if (com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.isInstanceOf(tag.getValue(), ColorBlender.class)) {
                ColorBlender a = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(tag.getValue(), ColorBlender.class);

                array = new byte[a.getLength()];
                for (int i = 0; i < a.getLength(); i++) {
                    array[i] = Converter.toByte(a.get(i));
                }
            }
        }
        return array;
    }

    /**
     * Stores the values as bytes (only when allowed), shorts or longs, whichever fits the largest value.
     */
    private void putLongValues(int tagID, long[] fileLoadData, boolean allowBytes) {
        // The maximum is found by comparing unsigned 32-bit values, so -1 counts as 4294967295 and
        // forces the long array branch.
        long max = 0;
        for (int _i = 0; _i < fileLoadData.length; _i++) {
            if ((fileLoadData[_i] & 0xFFFFFFFFL) > (max & 0xFFFFFFFFL)) {
                max = fileLoadData[_i];
            }
        }

        if (allowBytes && ((max & 0xFFFFFFFFL) <= 255)) {
            byte[] bytes = new byte[fileLoadData.length];
            for (int i = 0; i < fileLoadData.length; i++) {
                bytes[i] = (byte)fileLoadData[i];
            }

            // An existing tag whose type differs from the one this branch writes is removed first,
            // so the id ends up with a tag of the new type, appended at the end of the list.
            com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag a = this.getTagById(tagID);
            if (a != null) {
                if (a.getTagType() != 1) {
                    removeTag(tagID);
                }
            }
            this.putByteArray(tagID, bytes);

        } else if ((max & 0xFFFFFFFFL) <= 65535) {
            int[] ints = new int[fileLoadData.length];
            for (int i = 0; i < fileLoadData.length; i++) {
                ints[i] = (int)(fileLoadData[i] & 0xFFFFFFFFL);
            }

            com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag a = this.getTagById(tagID);
            if (a != null) {
                if (a.getTagType() != 3) {
                    removeTag(tagID);
                }
            }
            this.putIntArray(tagID, ints);
        } else {
            com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag a = this.getTagById(tagID);
            if (a != null) {
                if (a.getTagType() != 4) {
                    removeTag(tagID);
                }
            }
            this.putLongArray(tagID, fileLoadData);
        }
    }

    /**
     * Each tag is passed through deepClone before addTag; later tags replace earlier ones with the
     * same id.
     */
    private void addAllTags(com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag[] tags) {
        for (com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag b : tags) {
            this.addTag(b.deepClone());
        }
    }

    private void putByteArray(int tagID, byte[] value) {
        // getOrCreateTag returns the existing tag for the id when its type matches, otherwise a
        // new factory tag. addTag then keeps a reused tag in place or appends a new one.
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffByteArrayTag tag = (com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffByteArrayTag)this.getOrCreateTag(tagID, new com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.tagfactories.ByteArrayTagFactory());
        tag.setByteValues(value);
        this.addTag(tag);
    }

    private void putIntArray(int tagID, int[] value) {
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffIntArrayTag tag = (com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffIntArrayTag)this.getOrCreateTag(tagID, new com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.tagfactories.IntArrayTagFactory());
        tag.setIntValues(value);
        this.addTag(tag);
    }

    private void putLongArray(int tagID, long[] value) {
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffLongArrayTag tag = (com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffLongArrayTag)this.getOrCreateTag(tagID, new com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.tagfactories.LongArrayTagFactory());
        tag.setLongValues(value);
        this.addTag(tag);
    }

    private void putRationalArray(int tagID, com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational[] value) {
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffRationalArrayTag tag = (com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffRationalArrayTag)this.getOrCreateTag(tagID, new com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.tagfactories.RationalArrayTagFactory());
        tag.setRationalValues(value);
        this.addTag(tag);
    }

    private void putIntValue(int tagID, EnumType depth, int value) {
        // The value is checked against the enum only when a type is given; on failure nothing is
        // written.
        if (depth != null && !EnumHelper.isDefined(depth, value)) {
            throw new IndexConverter("value", "The value is not defined.");
        }

        this.putIntArray(tagID, new int[]{value});
    }

    private void putIntValue(int tagID, EnumType depth, com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational value) {
        if (depth != null && !EnumHelper.isDefined(depth, value)) {
            throw new IndexConverter("value", "The value is not defined.");
        }

        this.putRationalArray(tagID, new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational[]{value});
    }

    private int[] readIntArray(int tagID) {
        int[] values = null;
        // Returns the tag's values array directly, without copying it here; a missing tag or one
        // that is not an int array tag gives null.
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffIntArrayTag t = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(this.getTagById(tagID),
                                                                                  com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffIntArrayTag.class);
        if (t != null) {
            values = t.getValues();
        }
        return values;
    }

    /**
     * Only the first element is used; a missing, wrong-typed or empty tag gives the default, and
     * callers mask the result themselves.
     */
    private int getIntValue(int tagID, int defaultValue) {
        int result;
        result = defaultValue;
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffIntArrayTag t = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(this.getTagById(tagID),
                                                                                  com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffIntArrayTag.class);
        if (t != null && t.getValues() != null && t.getValues().length > 0) {
            result = t.getValues()[0];
        }
        return result;
    }

    private long getLongValue(int tagID, long defaultValue) {
        long result;
        result = defaultValue;
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffLongArrayTag t = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(this.getTagById(tagID),
                                                                                  com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffLongArrayTag.class);
        if (t != null && t.getLongValues() != null && t.getLongValues().length > 0) {
            result = t.getLongValues()[0];
        }
        return result;
    }

    /**
     * Unlike getLongValue, this accepts any tag whose value is a ColorBlender and converts its
     * first element with Converter.toUInt32; an empty value keeps the default.
     */
    private long getUnsignedLongValue(int tagID, long defaultValue) {
        long result;
        result = defaultValue;
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag t = this.getTagById(tagID);
        if (t != null && t.getValue() != null) {
            if (com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.isInstanceOf(t.getValue(), ColorBlender.class))
            {
                if (com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(t.getValue(), ColorBlender.class).getLength() > 0)
                    result = Converter.toUInt32(com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(t.getValue(), ColorBlender.class)
                                                        .get(0));
            }
        }
        return result;
    }

    /**
     * Returns only the first rational; a missing, wrong-typed or empty tag gives null.
     */
    private com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational getRationalValue(int tagID) {
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational result = null;
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffRationalArrayTag t = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(this.getTagById(tagID),
                                                                                  com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffRationalArrayTag.class);
        if (t != null && t.getRationalValues() != null && t.getRationalValues().length > 0) {
            result = t.getRationalValues()[0];
        }
        return result;
    }

    /**
     * The stored array is copied into a new array, so replacing its elements does not change the
     * tag; an empty stored array gives null.
     */
    private com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational [] getRationalArrayValue(int tagID) {
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational[] result = null;
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffRationalArrayTag t = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(this.getTagById(tagID),
                                                                                  com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffRationalArrayTag.class);
        if (t != null) {
            com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational[] source = t.getRationalValues();
            if (source != null && source.length > 0) {
                result = new com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffRational[source.length];
                System.arraycopy(source, 0, result, 0, source.length);
            }
        }
        return result;
    }

    /**
     * Returns null unless the tag is an ASCII tag.
     */
    private String getStringValue(int tagID) {
        String result = null;
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffAsciiTag t = com.belvovio.ext.img.lib.base.gfx.raster.api.runtime.casting.Casts.castAs(this.getTagById(tagID),
                                                                                      com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.tags.TiffAsciiTag.class);
        if (t != null) {
            result = t.getText();
        }
        return result;
    }

    /**
     * Returns the existing tag with the id if its type matches the factory's tag, otherwise the newly created tag.
     */
    private com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag getOrCreateTag(int tagID, com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.factories.ITiffTagFactory factory) {
        // A factory tag is created on every call, even when the existing tag is returned. A type
        // mismatch removes the old tag, so the caller's addTag appends the new tag at the end of
        // the list.
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag result = null;
        com.belvovio.ext.img.lib.base.gfx.raster.api.fileformats.tiff.TiffTag tag = factory.createTag(tagID);

        synchronized (tagList) {
        synchronized (tagMap) {
            if (tagMap.containsKey(tagID)) {
                result = tagMap.get_Item(tagID);
                if (result.getTagType() != tag.getTagType()) {
                    removeTag(tagID);
                    result = null;
                }
            }
        }
        }

        if (result == null) {
            result = tag;
        }
        return result;
    }

    @Override
    protected Object cloneOptions() {
        // Cloning goes through the copy constructor, so the clone receives deep-cloned tags and
        // the copied settings.
        return new TiffTagSet(this);
    }
}
