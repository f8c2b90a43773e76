/*
 * Holds the settings for writing a TIFF image as tag objects keyed by tag number, with typed
 * getters and setters that read and write particular tags. Every setter goes through a few private
 * helpers. getOrCreateTag reuses or replaces the tag object for a number, a typed setter fills in
 * its value, and addTag registers it in both the lookup map and the ordered list, which must stay
 * in step. Getters read the first value or all values of a tag and fall back to a default when the
 * tag is absent or empty. validate checks that photometric, bits per sample and compression fit
 * together and throws on the first mismatch.
 */
package com.belvovio.search.internal.tiff.options;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.enums.Compression2;
import com.belvovio.search.internal.c.a.i.internal.enums.ExtraSamples;
import com.belvovio.search.internal.c.a.i.internal.enums.Photometric;
import com.belvovio.search.internal.c.a.i.internal.enums.PlanarConfiguration;
import com.belvovio.search.internal.c.a.i.internal.enums.Predictor;
import com.belvovio.search.internal.c.a.i.internal.enums.ResolutionUnit;
import com.belvovio.search.internal.c.a.i.internal.errors.TiffOptionsException;
import com.belvovio.search.internal.c.a.i.internal.factories.ByteArrayValueFactory;
import com.belvovio.search.internal.c.a.i.internal.factories.LongTagFactory;
import com.belvovio.search.internal.c.a.i.internal.factories.RationalArrayValueFactory;
import com.belvovio.search.internal.c.a.i.internal.factories.UnsignedShortArrayValueFactory;
import com.belvovio.search.internal.c.a.i.internal.factory.TagFactory;
import com.belvovio.search.internal.c.a.i.internal.imaging.ColorPacker;
import com.belvovio.search.internal.c.a.i.internal.imaging.ImageOptions;
import com.belvovio.search.internal.c.a.i.internal.imaging.Resolution;
import com.belvovio.search.internal.c.a.i.internal.imaging.RgbPalette;
import com.belvovio.search.internal.c.a.i.internal.palette.Palette;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.tags.AsciiValue;
import com.belvovio.search.internal.c.a.i.internal.tags.ByteArrayValue;
import com.belvovio.search.internal.tiff.value.LongTag;
import com.belvovio.search.internal.tiff.value.RationalArrayValue;
import com.belvovio.search.internal.tiff.value.UndefinedValue;
import com.belvovio.search.internal.tiff.value.UnknownEntry;
import com.belvovio.search.internal.tiff.value.UnsignedShortArrayValue;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.SystemEnum;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

public class TiffOptions extends ImageOptions {
    /**
     * Lookup from tag number to tag object; it holds exactly the objects in tagList, one per
     * number, and every add or remove here changes both.
     */
    private final Dictionary2<Integer, TiffTag> tagsByNumber;
    /**
     * Tags in insertion order, as returned by getTags; a tag replaced by an object of another type
     * moves to the end.
     */
    private final ObjectList<TiffTag> tagList;
    /**
     * Byte order value given to the constructor; read back by getByteOrder and not otherwise used
     * in this class.
     */
    private int byteOrder;
    /**
     * Enabled flag handed to palettes built by getPalette; only setPalette sets it, so it starts
     * false and the copy constructor does not carry it over.
     */
    private boolean paletteEnabled;

    /**
     * The byte order is held at 18761 while the preset tags are written and takes the argument
     * only at the end. Photometric 0 is written first for every preset, so that tag always exists;
     * later setters reuse the same object, so it keeps its place at the head of the tag list.
     * Presets with no case, such as 0 or 11, leave only that tag. Presets 3 and 13 write four
     * 8-bit samples, which also sets samples per pixel to 4, plus one extra-samples value of 2.
     */
    public TiffOptions(int preset, int byteOrder) {
        tagsByNumber = new Dictionary2<Integer, TiffTag>();
        tagList = new ObjectList<TiffTag>();
        this.byteOrder = 18761;
        setPhotometric(0);
        switch (preset) {
            case 1: {
                setCompression(5);
                break;
            }
            case 2: {
                setCompression(5);
                setPhotometric(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 3: {
                setCompression(5);
                setPhotometric(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setExtraSamples(2);
                break;
            }
            case 4: {
                setCompression(3);
                break;
            }
            case 5: {
                setCompression(4);
                break;
            }
            case 6: {
                setCompression(8);
                break;
            }
            case 7: {
                setCompression(8);
                setPhotometric(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 8: {
                setCompression(2);
                break;
            }
            case 9: {
                setCompression(7);
                setPhotometric(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 10: {
                setCompression(7);
                setPhotometric(6);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 12: {
                setPhotometric(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            }
            case 13: {
                setPhotometric(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setExtraSamples(2);
                break;
            }
        }
        this.byteOrder = byteOrder;
    }

    public TiffOptions(int preset) {
        this(preset, 18761);
    }

    /**
     * Adds a copy() of each source tag rather than the source objects. The byte order stays 18761
     * and the palette flag stays false instead of taking the source's values.
     */
    public TiffOptions(TiffOptions options) {
        tagsByNumber = new Dictionary2<Integer, TiffTag>();
        tagList = new ObjectList<TiffTag>();
        this.byteOrder = 18761;
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        if (options.tagList != null) {
            this.addTags(options.tagList.toArray(new TiffTag[0]));
        }
    }

    /**
     * Each element is copied through addTags, so a null element ends in a NullPointerException
     * from tag.copy(). A later tag with the same number replaces an earlier one.
     */
    public TiffOptions(TiffTag[] tags) {
        tagsByNumber = new Dictionary2<Integer, TiffTag>();
        tagList = new ObjectList<TiffTag>();
        this.byteOrder = 18761;
        if (tags == null) {
            throw new ArgumentNullException("tags");
        }
        this.addTags(tags);
    }

    public boolean hasTag(int tagNumber) {
        return tagsByNumber.containsKey(Integer.valueOf(tagNumber));
    }

    public int getByteOrder() {
        return this.byteOrder;
    }

    /**
     * With no bits tag, one 1-bit sample is assumed. Padding happens only for photometric 2 when
     * fewer entries are stored than samples per pixel. setBitsPerSample never produces that
     * because it writes samples per pixel from the array length, so it arises from tags added
     * directly. Example: bits {8,8,8}, samples per pixel 4 and an extra-samples tag with one value
     * give {8,8,8,8}; without the extra-samples tag the fourth entry stays 0.
     */
    public int[] getBitsPerSample() {
        int[] bits = this.getIntArray(258);
        if (bits == null) {
            bits = new int[]{1};
        } else if (bits.length < (this.getSamplesPerPixel() & 0xFFFF) && this.getPhotometric() == 2) {
            // Pad missing entries: the trailing extra samples are assumed to be 8 bits each
            int[] newBits = new int[this.getSamplesPerPixel() & 0xFFFF];
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            final TiffTag extraSamplesTag = this.getTag(338);
            int extraSamples = 0;
            if (TypeUtils.isInstance(extraSamplesTag, UnsignedShortArrayValue.class)) {
                UnsignedShortArrayValue val = TypeUtils.cast(extraSamplesTag, UnsignedShortArrayValue.class);
                if (val.getUshorts() != null) {
                    extraSamples = val.getUshorts().length;
                }
            }
            // Fills from the end: with a newBits length of 5 and extraSamples 2, indexes 3 and 4
            // become 8.
            for (int i = extraSamples; i > 0; --i) {
                newBits[newBits.length - i] = 8;
            }
            bits = newBits;
        }
        return bits;
    }

    /**
     * Also writes samples per pixel as the array length, with no enum check, so the two tags agree
     * after this call. Both tags are replaced as one-element or full arrays, so earlier values are
     * discarded.
     */
    public void setBitsPerSample(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length == 0) {
            throw new ArgumentException2("value", "At least single array value must be specified.");
        }
        this.setIntArray(258, value);
        this.setIntChecked(277, null, value.length & 0xFFFF);
    }

    /**
     * Returns 1 when no compression tag exists, a value that checkValidity accepts with any
     * photometric that passes its first phase.
     */
    public int getCompression() {
        return this.getIntValue(259, 1) & 0xFFFF;
    }

    public void setCompression(int value) {
        this.setIntChecked(259, (SystemType) TypeUtils.typeOf(Compression2.class), value);
    }

    public int[] getColorMap() {
        return this.getIntArray(320);
    }

    /**
     * Only single-sample images may carry a color map, and its length must be 3 × 2^bits per
     * pixel: 8 bits gives 768 entries, 4 bits gives 48. Bits per pixel comes from getBitsPerPixel,
     * which yields 1 when no bits tag exists. The zero check therefore fires only when the stored
     * entries sum to zero.
     */
    public void setColorMap(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if ((this.getSamplesPerPixel() & 0xFFFF) != 1) {
            throw new FontFormatException("TiffImageException: The color map may be defined for samples per pixel equal to 1 only.");
        }
        final int bitsPerPixel = this.getBitsPerPixel();
        if (bitsPerPixel == 0) {
            throw new FontFormatException("TiffImageException: The bits per sample are not defined.");
        }
        if (value.length != (int) (3.0 * MathUtil.pow(2.0, (double) bitsPerPixel))) {
            throw new ArgumentException2("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }
        this.setIntArray(320, value);
    }

    /**
     * Builds a new palette from the stored color map on each call; the palette object passed to
     * setPalette is not kept.
     */
    @Override
    public Palette getPalette() {
        return this.createPalette();
    }

    /**
     * A null or empty palette removes the color map tag and leaves the enabled flag unchanged.
     * Otherwise the colors are laid out in the planar form that setColorMap expects. Its
     * samples-per-pixel and length checks still apply and can throw before the flag is updated.
     */
    @Override
    public void setPalette(Palette value) {
        if (value == null || value.getCount() == 0) {
            this.removeTag(320);
        } else {
            final int[] colors = value.getColors();
            final int valueColors = value.getCount();
            final int bitsPerPixel = this.getBitsPerPixel();
            if (bitsPerPixel == 0) {
                throw new FontFormatException("TiffImageException: The bits per sample are not defined. Please specify the BitsPerSample first.");
            }
            final int dataSize = (int) MathUtil.pow(2.0, (double) bitsPerPixel);
            // Color map layout: all red values, then all green values, then all blue values
            final int[] colorMap = new int[3 * dataSize];
            // Colors past 2^bits are dropped, and unused slots stay 0. Example: with 8 bits,
            // dataSize is 256, and color 0x336699 at index 5 puts 0x33 at 5, 0x66 at 261 and 0x99
            // at 517.
            final int min = MathUtil.min(valueColors, dataSize);
            for (int i = 0; i < min; ++i) {
                final int color = colors[i];
                final int rValue = color >> 16 & 0xFF;
                final int gValue = color >> 8 & 0xFF;
                final int bValue = color & 0xFF;
                colorMap[i] = ((byte) rValue & 0xFF);
                colorMap[i + dataSize] = ((byte) gValue & 0xFF);
                colorMap[i + dataSize * 2] = ((byte) bValue & 0xFF);
            }
            this.setColorMap(colorMap);
            this.paletteEnabled = value.isEnabled();
        }
    }

    /**
     * Reads only the first stored value, 0 when absent. getBitsPerSample instead uses how many
     * values the tag holds.
     */
    public int getExtraSamples() {
        return this.getIntValue(338, 0) & 0xFFFF;
    }

    public void setExtraSamples(int value) {
        this.setIntChecked(338, (SystemType) TypeUtils.typeOf(ExtraSamples.class), value);
    }

    public int getFillOrder() {
        return this.getIntValue(266, 1) & 0xFFFF;
    }

    public String getInkNames() {
        return this.getStringValue(333);
    }

    /**
     * Defaults to 0 when absent; the preset constructor always writes this tag, but the copy and
     * tag-array constructors write it only if the given tags contain it.
     */
    public int getPhotometric() {
        return this.getIntValue(262, 0);
    }

    public void setPhotometric(int value) {
        this.setIntChecked(262, (SystemType) TypeUtils.typeOf(Photometric.class), value);
    }

    public int getPlanarConfiguration() {
        final int ushortValue = this.getIntValue(284, 1);
        return TypeUtils.toUnsigned(ushortValue, 8);
    }

    public void setPlanarConfiguration(int value) {
        this.setIntChecked(284, (SystemType) TypeUtils.typeOf(PlanarConfiguration.class), value);
    }

    public int getResolutionUnit() {
        final int ushortValue = this.getIntValue(296, 2);
        return TypeUtils.toUnsigned(ushortValue, 8);
    }

    public void setResolutionUnit(int value) {
        this.setIntChecked(296, (SystemType) TypeUtils.typeOf(ResolutionUnit.class), value);
    }

    /**
     * When unset, returns 4294967295, which is 2^32 − 1, the largest unsigned 32-bit value. It
     * reads the first item of whatever array the tag holds, so it works whether setLongValues
     * stored an unsigned-short or a long tag.
     */
    public long getRowsPerStrip() {
        return this.getLongArrayValue(278, 4294967295L);
    }

    /**
     * Values up to 65535 are stored in an unsigned-short tag and larger ones in a long tag,
     * replacing a tag of the other kind.
     */
    public void setRowsPerStrip(long value) {
        this.setLongValues(278, new long[]{value}, false);
    }

    /**
     * With no tag, each sample gets format 1, sized by getSamplesPerPixel; stored values are
     * returned in a new array.
     */
    public int[] getSampleFormat() {
        final int[] sampleFormats = this.getIntArray(339);
        int[] result;
        if (sampleFormats == null) {
            result = new int[this.getSamplesPerPixel()];
            for (int i = 0; i < result.length; ++i) {
                result[i] = 1;
            }
        } else {
            result = new int[sampleFormats.length];
            for (int j = 0; j < sampleFormats.length; ++j) {
                result[j] = TypeUtils.toSigned(sampleFormats[j], 8);
            }
        }
        return result;
    }

    /**
     * The length must equal samples per pixel, or ArgumentException2 is thrown. The values go into
     * a new array, so the caller's array is not the one handed to the tag.
     */
    public void setSampleFormat(int[] value) {
        this.checkArrayLength(SystemArray.fromArray(value), TypeUtils.toSigned(this.getSamplesPerPixel(), 8), "samples per pixel.");
        final int[] newValue = new int[value.length];
        for (int i = 0; i < value.length; ++i) {
            newValue[i] = value[i];
        }
        this.setIntArray(339, newValue);
    }

    public int getSamplesPerPixel() {
        return this.getIntValue(277, 1);
    }

    public long[] getStripByteCounts() {
        return this.getLongArray(279);
    }

    /**
     * A null array fails with a NullPointerException in setLongValues, which reads its length.
     */
    public void setStripByteCounts(long[] value) {
        this.setLongValues(279, value, false);
    }

    public long[] getStripOffsets() {
        return this.getLongArray(273);
    }

    public void setStripOffsets(long[] value) {
        this.setLongValues(273, value, false);
    }

    @Override
    public Resolution getResolution() {
        return super.getResolution();
    }

    /**
     * Keeps the base-class resolution and mirrors X and Y into their own rational tags with
     * denominator 1. A null resolution passes null into each rational tag's one-element array
     * rather than removing the tags.
     */
    @Override
    public void setResolution(Resolution value) {
        super.setResolution(value);
        if (value != null) {
            this.setXResolution(new RationalLong(TypeUtils.toLong(value.getX(), 14), 1L));
            this.setYResolution(new RationalLong(TypeUtils.toLong(value.getY(), 14), 1L));
        } else {
            this.setXResolution((RationalLong) null);
            this.setYResolution((RationalLong) null);
        }
    }

    public RationalLong getXResolution() {
        return this.getRationalValue(282);
    }

    /**
     * Passes no enum type, so any rational, including null, is stored.
     */
    public void setXResolution(RationalLong value) {
        this.setRationalChecked(282, null, value);
    }

    public RationalLong getYResolution() {
        return this.getRationalValue(283);
    }

    public void setYResolution(RationalLong value) {
        this.setRationalChecked(283, null, value);
    }

    /**
     * Reads only a LongTag, so a value stored in another tag class yields the default 0.
     */
    public long getT4Options() {
        final long uintValue = this.getLongValue(292, 0L);
        return TypeUtils.toLong(uintValue, 10);
    }

    public int getPredictor() {
        final int ushortValue = this.getIntValue(317, 1);
        return TypeUtils.toUnsigned(ushortValue, 8);
    }

    public void setPredictor(int value) {
        this.setIntChecked(317, (SystemType) TypeUtils.typeOf(Predictor.class), value);
    }

    /**
     * Returns 0 when unset.
     */
    public long getImageLength() {
        return this.getLongArrayValue(257, 0L);
    }

    /**
     * Example: 640 fits an unsigned short and is stored that way, while 70000 becomes a LongTag.
     */
    public void setImageLength(long value) {
        this.setLongValues(257, new long[]{value}, false);
    }

    public long getImageWidth() {
        return this.getLongArrayValue(256, 0L);
    }

    public void setImageWidth(long value) {
        this.setLongValues(256, new long[]{value}, false);
    }

    /**
     * Returns bytes only when the tag is an UndefinedValue; an absent tag or any other value class
     * yields null.
     */
    public byte[] getIccProfile() {
        final TiffTag iccProfileTag = this.getTag(34675);
        if (iccProfileTag != null && iccProfileTag instanceof UndefinedValue) {
            return ((UndefinedValue) iccProfileTag).getBytes();
        }
        return null;
    }

    /**
     * Returns a new array in list order; the tag objects inside it are the ones this instance
     * holds.
     */
    public TiffTag[] getTags() {
        return this.tagList.toArray(new TiffTag[0]);
    }

    /**
     * Sums every entry: {8,8,8,8} gives 32, and the default {1} gives 1.
     */
    public int getBitsPerPixel() {
        int bitsPerPixel = 0;
        final int[] bitsPerSamples = this.getBitsPerSample();
        if (bitsPerSamples != null) {
            for (int i = 0; i < bitsPerSamples.length; ++i) {
                bitsPerPixel += TypeUtils.toSigned(bitsPerSamples[i], 8);
            }
        }
        return bitsPerPixel;
    }

    /**
     * Removes the tag from the map and the list together; returns false, changing nothing, when
     * the number is absent.
     */
    public boolean removeTag(int tagNumber) {
        boolean removed = false;
        if (this.tagsByNumber.containsKey(Integer.valueOf(tagNumber))) {
            final TiffTag tagToRemove = this.tagsByNumber.get_Item(tagNumber);
            this.tagsByNumber.removeItemByKey(tagNumber);
            this.tagList.removeItem(tagToRemove);
            removed = true;
        }
        return removed;
    }

    /**
     * Runs checkValidity in non-silent mode, so it throws TiffOptionsException on the first
     * mismatch instead of returning false.
     */
    public void validate() {
        this.checkValidity(false);
    }

    /**
     * A number not yet present is appended to the ordered list once. Adding a new object with that
     * number replaces the old object in the lookup and in the list, at the list's end. The setters
     * here keep both consistent by passing back the object from getOrCreateTag, or by removing the
     * tag first when its type changes.
     */
    public void addTag(TiffTag tagToAdd) {
        if (tagToAdd == null) {
            throw new ArgumentNullException("tagToAdd");
        }
        if (!this.tagsByNumber.containsKey(Integer.valueOf(tagToAdd.getNumber()))) {
            this.tagList.addItem(tagToAdd);
        } else if (this.tagsByNumber.get_Item(tagToAdd.getNumber()) != tagToAdd) {
            this.tagList.removeItem(this.tagsByNumber.get_Item(tagToAdd.getNumber()));
            this.tagList.addItem(tagToAdd);
        }
        this.tagsByNumber.set_Item(Integer.valueOf(tagToAdd.getNumber()), tagToAdd);
    }

    /**
     * Returns null for a number that is not present.
     */
    public TiffTag getTag(int tagNumber) {
        TiffTag entry = null;
        if (this.tagsByNumber.containsKey(Integer.valueOf(tagNumber))) {
            entry = this.tagsByNumber.get_Item(tagNumber);
        }
        return entry;
    }

    /**
     * Counts only non-null tags that are not UnknownEntry and report a value; a null array counts
     * as 0.
     */
    public static int countTags(TiffTag[] tags) {
        int count = 0;
        if (tags != null) {
            for (final TiffTag tag : tags) {
                if (tag != null && !TypeUtils.isInstance(tag, UnknownEntry.class) && tag.hasValue()) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Returns null when there is no color map or when it holds fewer than three entries.
     */
    private Palette createPalette() {
        RgbPalette result = null;
        int[] colorMap = this.getColorMap();
        if (colorMap != null) {
            boolean hasUintValue = false;
            for (int i = 0; i < colorMap.length; ++i) {
                // Any entry above 255 marks the whole map as 16-bit. Every entry, including small
                // ones, is then shifted, so 0x00FF becomes 0 and 0xFF00 becomes 0xFF.
                if (TypeUtils.toUnsigned(colorMap[i], 8) > 255) {
                    hasUintValue = true;
                    break;
                }
            }
            if (hasUintValue) {
                // 16-bit color map entries are reduced to their high byte
                final int[] newValues = new int[colorMap.length];
                for (int j = 0; j < newValues.length; ++j) {
                    newValues[j] = TypeUtils.toUnsigned(TypeUtils.toUnsigned(colorMap[j], 8) >> 8 & 0xFF, 9);
                }
                colorMap = newValues;
            }
            // Planar layout: red at k, green at k + length, blue at k + 2·length. 768 entries give
            // 256 colors; leftover entries past a multiple of 3 are ignored.
            final int length = colorMap.length / 3;
            if (length > 0) {
                final int[] colors = new int[length];
                for (int k = 0; k < colors.length; ++k) {
                    colors[k] = ColorPacker.pack(TypeUtils.toSigned(colorMap[k], 8), TypeUtils.toSigned(colorMap[k + length], 8), TypeUtils.toSigned(colorMap[k + length * 2], 8));
                }
                result = new RgbPalette(colors, this.paletteEnabled);
            }
        }
        return result;
    }

    /**
     * Compares only the total length; the message appends parameterName to the fixed text.
     */
    private void checkArrayLength(final SystemArray array, final int expectedLength, final String parameterName) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.getTotalLength() != expectedLength) {
            throw new ArgumentException2("array", StringHelper.concat(new String[]{"The array length is not valid. Expected length equal to ", parameterName}));
        }
    }

    /**
     * Reads any array-valued tag item by item as unsigned 32-bit, so byte, unsigned-short and long
     * storage all come back as long[]. Returns null when the tag is absent or its value is not an
     * array.
     */
    private long[] getLongArray(int tagNumber) {
        long[] uints = null;
        final TiffTag tag = this.getTag(tagNumber);
        if (tag != null && TypeUtils.isInstance(tag.getValue(), SystemArray.class)) {
            final SystemArray arr = TypeUtils.cast(tag.getValue(), SystemArray.class);
            uints = new long[arr.getTotalLength()];
            for (int i = 0; i < uints.length; ++i) {
                uints[i] = Converter.toUInt32(arr.getItem(i));
            }
        }
        return uints;
    }

    // Stores the values with the smallest tag type (byte, ushort or long) that holds the largest value
    private void setLongValues(int tagNumber, long[] values, boolean allowByteValue) {
        // Finds the largest value to choose the storage kind. An empty array leaves max at 0 and
        // takes the unsigned-short path with an empty array; a null array throws here.
        long max = 0L;
        for (int i = 0; i < values.length; ++i) {
            if (TypeUtils.toLong(values[i], 10) > TypeUtils.toLong(max, 10)) {
                max = values[i];
            }
        }
        // Every caller in this class passes false, so the byte branch is not reached from here.
        if (allowByteValue && TypeUtils.toLong(max, 10) <= 255L) {
            final byte[] bytes = new byte[values.length];
            for (int j = 0; j < values.length; ++j) {
                bytes[j] = TypeUtils.toByte(values[j], 10);
            }
            final TiffTag oldTag = this.getTag(tagNumber);
            // The old tag is removed when its type code differs from the chosen kind, so the new
            // tag is appended at the end of the list.
            if (oldTag != null && oldTag.getType() != 1) {
                this.removeTag(tagNumber);
            }
            this.setByteArray(tagNumber, bytes);
        } else if (TypeUtils.toLong(max, 10) <= TypeUtils.toUnsigned(65535, 8)) {
            final int[] uints = new int[values.length];
            for (int k = 0; k < values.length; ++k) {
                uints[k] = TypeUtils.toUnsigned(values[k], 10);
            }
            final TiffTag oldTag = this.getTag(tagNumber);
            // Same rule for the unsigned-short kind: a byte or long tag of this number is dropped
            // first.
            if (oldTag != null && oldTag.getType() != 3) {
                this.removeTag(tagNumber);
            }
            this.setIntArray(tagNumber, uints);
        } else {
            final TiffTag oldTag = this.getTag(tagNumber);
            // Same rule for the long kind.
            if (oldTag != null && oldTag.getType() != 4) {
                this.removeTag(tagNumber);
            }
            this.setLongTag(tagNumber, values);
        }
    }

    /**
     * Each tag is copied before it is added; a null element throws.
     */
    private void addTags(TiffTag[] tags) {
        for (final TiffTag tag : tags) {
            this.addTag(tag.copy());
        }
    }

    private void setByteArray(int tagNumber, byte[] value) {
        final ByteArrayValue entry = (ByteArrayValue) this.getOrCreateTag(tagNumber, new ByteArrayValueFactory());
        entry.setBytes(value);
        this.addTag(entry);
    }

    /**
     * The four typed setters share one pattern: fetch or create, set the value, then addTag.
     * addTag leaves the list alone when the same object came back and registers a new one
     * otherwise.
     */
    private void setIntArray(int tagNumber, int[] value) {
        final UnsignedShortArrayValue entry = (UnsignedShortArrayValue) this.getOrCreateTag(tagNumber, new UnsignedShortArrayValueFactory());
        entry.setUshorts(value);
        this.addTag(entry);
    }

    private void setLongTag(int tagNumber, long[] value) {
        final LongTag entry = (LongTag) this.getOrCreateTag(tagNumber, new LongTagFactory());
        entry.setLongs(value);
        this.addTag(entry);
    }

    private void setRationalArray(int tagNumber, RationalLong[] value) {
        final RationalArrayValue entry = (RationalArrayValue) this.getOrCreateTag(tagNumber, new RationalArrayValueFactory());
        entry.setRationals(value);
        this.addTag(entry);
    }

    /**
     * Rejects values not defined in the enum type when one is given. A null enum type skips the
     * check, as for samples per pixel. A one-element array is always stored, replacing earlier
     * values.
     */
    private void setIntChecked(int tagNumber, SystemType enumType, int value) {
        if (enumType != null && !SystemEnum.isDefined(enumType, value)) {
            throw new ArgumentException2("value", "The value is not defined.");
        }
        this.setIntArray(tagNumber, new int[]{value});
    }

    /**
     * Same as setIntChecked for rationals; all callers here pass a null enum type.
     */
    private void setRationalChecked(int tagNumber, SystemType enumType, RationalLong value) {
        if (enumType != null && !SystemEnum.isDefined(enumType, value)) {
            throw new ArgumentException2("value", "The value is not defined.");
        }
        this.setRationalArray(tagNumber, new RationalLong[]{value});
    }

    private int[] getIntArray(int tagNumber) {
        int[] result = null;
        final Class<UnsignedShortArrayValue> cls = UnsignedShortArrayValue.class;
        final TiffTag tag = this.getTag(tagNumber);
        final UnsignedShortArrayValue arrValue = (UnsignedShortArrayValue) TypeUtils.cast(tag, (Class) cls);
        if (arrValue != null) {
            result = arrValue.getUshorts();
        }
        return result;
    }

    /**
     * Only the first entry counts; the default is returned when the tag is absent or holds no
     * entries.
     */
    private int getIntValue(int tagNumber, int defaultValue) {
        int result = defaultValue;
        final Class<UnsignedShortArrayValue> cls = UnsignedShortArrayValue.class;
        final TiffTag tag = this.getTag(tagNumber);
        final UnsignedShortArrayValue arrValue = (UnsignedShortArrayValue) TypeUtils.cast(tag, (Class) cls);
        if (arrValue != null && arrValue.getUshorts() != null && arrValue.getUshorts().length > 0) {
            result = arrValue.getUshorts()[0];
        }
        return result;
    }

    /**
     * Unlike getLongArrayValue, this reads only LongTag objects and only their first value.
     */
    private long getLongValue(int tagNumber, long defaultValue) {
        long result = defaultValue;
        final Class<LongTag> cls = LongTag.class;
        final TiffTag tag = this.getTag(tagNumber);
        final LongTag longTag = (LongTag) TypeUtils.cast(tag, (Class) cls);
        if (longTag != null && longTag.getLongs() != null && longTag.getLongs().length > 0) {
            result = longTag.getLongs()[0];
        }
        return result;
    }

    /**
     * Accepts any array-valued tag, so values written by setLongValues in either storage kind read
     * back the same.
     */
    private long getLongArrayValue(int tagNumber, long defaultValue) {
        long result = defaultValue;
        final TiffTag tag = this.getTag(tagNumber);
        if (tag != null && tag.getValue() != null && TypeUtils.isInstance(tag.getValue(), SystemArray.class) && TypeUtils.cast(tag.getValue(), SystemArray.class).getTotalLength() > 0) {
            result = Converter.toUInt32(TypeUtils.cast(tag.getValue(), SystemArray.class).getItem(0));
        }
        return result;
    }

    private RationalLong getRationalValue(int tagNumber) {
        RationalLong result = null;
        final Class<RationalArrayValue> cls = RationalArrayValue.class;
        final TiffTag tag = this.getTag(tagNumber);
        final RationalArrayValue arrValue = (RationalArrayValue) TypeUtils.cast(tag, (Class) cls);
        if (arrValue != null && arrValue.getRationals() != null && arrValue.getRationals().length > 0) {
            result = arrValue.getRationals()[0];
        }
        return result;
    }

    /**
     * Returns null when the tag is absent; ink names are never written by this class.
     */
    private String getStringValue(int tagNumber) {
        String result = null;
        final Class<AsciiValue> cls = AsciiValue.class;
        final TiffTag tag = this.getTag(tagNumber);
        final AsciiValue arrValue = (AsciiValue) TypeUtils.cast(tag, (Class) cls);
        if (arrValue != null) {
            result = arrValue.getString();
        }
        return result;
    }

    // Reuses the existing tag when its type matches; otherwise drops it and returns a fresh one
    private TiffTag getOrCreateTag(int tagNumber, TagFactory factory) {
        // The factory builds a new tag on every call just to learn the target type code. When the
        // stored tag's type differs, it is removed from the map and the list, so the caller's
        // addTag appends the new one.
        TiffTag newTag = factory.createTag(tagNumber);
        TiffTag entry = null;
        if (this.tagsByNumber.containsKey(Integer.valueOf(tagNumber))) {
            entry = this.tagsByNumber.get_Item(tagNumber);
            if (entry.getType() != newTag.getType()) {
                this.removeTag(tagNumber);
                entry = null;
            }
        }
        if (entry == null) {
            entry = newTag;
        }
        return entry;
    }

    /**
     * Phase one checks photometric against the number of bits-per-sample entries; phase two checks
     * compression and runs only if phase one passed. With silent false the first failure throws,
     * and with true it returns false. Samples are counted from getBitsPerSample, not the
     * samples-per-pixel tag. Example: preset 2 (photometric 2, bits {8,8,8}, compression 5) passes
     * both phases.
     */
    private boolean checkValidity(boolean silent) {
        boolean isValid = true;
        final int[] bps = this.getBitsPerSample();
        final int photometric = this.getPhotometric();
        switch (photometric) {
            case 0:
            case 1: {
                if (bps.length != 1) {
                    if (silent) {
                        isValid = false;
                    } else {
                        throw new TiffOptionsException("The MinIsWhite or MinIsBlack photometric for tiff images require samples per pixels to be equal 1. TiffOptionsError.PhotometricSppMismatch");
                    }
                    break;
                }
                break;
            }
            case 2: {
                if (bps.length < 3) {
                    if (silent) {
                        isValid = false;
                    } else {
                        throw new TiffOptionsException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images. TiffOptionsError.PhotometricSppMismatch");
                    }
                    break;
                }
                break;
            }
            case 3: {
                if (bps.length != 1) {
                    if (silent) {
                        isValid = false;
                    } else {
                        throw new TiffOptionsException("The palette tiff images require samples per pixels to be equal 1.TiffOptionsError.PhotometricSppMismatch");
                    }
                } else {
                    final int[] colorMap = this.getColorMap();
                    if (colorMap == null) {
                        if (silent) {
                            isValid = false;
                        } else {
                            throw new TiffOptionsException("The palette tiff images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap. TiffOptionsError.NoColorMap");
                        }
                    } else {
                        // Example: bps[0] of 8 expects 3 × 256 = 768 entries.
                        final int expectedColorMapLength = TypeUtils.toSigned(3.0 * MathUtil.pow(2.0, bps[0] & 0xFFFF), 14);
                        if (colorMap.length != expectedColorMapLength) {
                            if (silent) {
                                isValid = false;
                            } else {
                                throw new TiffOptionsException("The palette tiff images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample). TiffOptionsError.ColorMapLengthInvalid");
                            }
                        }
                    }
                }
                break;
            }
            // Needs exactly 3 entries and compression 7 or 6; preset 10 (photometric 6, three
            // 8-bit samples, compression 7) passes.
            case 6: {
                if (bps.length != 3) {
                    if (silent) {
                        isValid = false;
                    } else {
                        throw new TiffOptionsException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images. TiffOptionsError.PhotometricSppMismatch");
                    }
                    break;
                }
                if (this.getCompression() != 7 && this.getCompression() != 6) {
                    if (silent) {
                        isValid = false;
                        break;
                    }
                    throw new TiffOptionsException(StringHelper.concat(new String[]{"For  photometric ", SystemEnum.getName(Photometric.class, photometric), " compression must be Jpeg only. TiffOptionsError.PhotometricCompressionMismatch"}));
                }
                break;
            }
            // Any photometric other than 0, 1, 2, 3 or 6 fails.
            default: {
                if (silent) {
                    isValid = false;
                    break;
                }
                throw new TiffOptionsException(StringHelper.format("The Photometric={0} format is not supported at the moment.", new Object[]{SystemEnum.getName(Photometric.class, photometric)}));
            }
        }
        if (isValid) {
            final int compression = this.getCompression();
            switch (compression) {
                // These compressions need a single 1-bit sample with photometric 0 or 1.
                // Photometric 3 with one sample passes phase one but fails here. Preset 4
                // (compression 3, photometric 0, default bits {1}) passes.
                case 2:
                case 3:
                case 4:
                case 32771: {
                    if (bps.length != 1) {
                        if (silent) {
                            isValid = false;
                            break;
                        }
                        throw new TiffOptionsException(StringHelper.concat(new String[]{"For compression ", SystemEnum.getName(Compression2.class, compression), " expected 1 sample per pixel. TiffOptionsError.CompressionSppMismatch"}));
                    } else if (photometric == 1 || photometric == 0) {
                        if (TypeUtils.toUnsigned(bps[0], 8) != 1) {
                            if (silent) {
                                isValid = false;
                                break;
                            }
                            throw new TiffOptionsException(StringHelper.concat(new String[]{"For compression ", SystemEnum.getName(Compression2.class, compression), " expected 1 bit per sample. TiffOptionsError.CompressionSppMismatch"}));
                        }
                        break;
                    } else {
                        if (silent) {
                            isValid = false;
                            break;
                        }
                        throw new TiffOptionsException(StringHelper.concat(new String[]{"For compression ", SystemEnum.getName(Compression2.class, compression), " the photometric should be MinIsWhite or MinIsBlack only. TiffOptionsError.PhotometricCompressionMismatch"}));
                    }
                }
                // Accepted with any photometric that passed phase one.
                case 1:
                case 5:
                case 8:
                case 32773:
                case 32946:
                    break;
                // Photometric 0 and 3 fail here, even though phase one accepted them.
                case 7: {
                    if (photometric == 1 || photometric == 2 || photometric == 6) {
                        break;
                    }
                    if (silent) {
                        isValid = false;
                        break;
                    }
                    throw new TiffOptionsException(StringHelper.concat(new String[]{"For compression ", SystemEnum.getName(Compression2.class, compression), " the photometric should be MinIsBlack or RGB or YCbCr only. TiffOptionsError.PhotometricCompressionMismatch"}));
                }
                // Compression values not listed above always fail; the message shows the raw
                // number rather than an enum name.
                default: {
                    if (silent) {
                        isValid = false;
                        break;
                    }
                    throw new TiffOptionsException(StringHelper.format("The compression {0} is not supported at the moment.", new Object[]{compression}));
                }
            }
        }
        return isValid;
    }
}
