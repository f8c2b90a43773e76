/*
 * Keeps the tag set of one TIFF image description and maps typed property reads and writes onto
 * those tags. Each setter validates its input, then goes through a typed store method such as
 * setIntTag or setLongTag. That method asks getOrCreateTag for a tag of the needed class and
 * registers it with addTag. Getters look a tag up by id and return a default when it is missing or
 * held under another class. Some properties depend on others: setBitsPerSample also writes samples
 * per pixel, and setColorMap and setPalette need bits per sample first. checkConsistency, run by
 * validate, checks that photometric, sample count and compression fit together.
 */
package com.belvovio.a.c.a.a.g.b.a.b.c.b.g;

import com.belvovio.a.b.a.ArgumentException;
import com.belvovio.a.b.a.ArgumentNullException;
import com.belvovio.a.b.a.InvalidOperationException;
import com.belvovio.a.b.b.a.a.a.a.a.a.TiffOptionsException;
import com.belvovio.conversion.values.ColorPalette;
import com.belvovio.conversion.values.EnumHelper;
import com.belvovio.conversion.values.MathHelper;
import com.belvovio.conversion.values.StringHelper;
import com.belvovio.conversion.values.ValidValues;
import com.belvovio.conversion.values.ValueConverter;
import com.belvovio.a.c.a.a.g.a.a.a.Dictionary;
import com.belvovio.a.c.a.a.g.a.a.a.ItemList;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.ColorHelper;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.PaletteColorMap;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.Resolution;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.RowSink;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.IndexConverter;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.Rational;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.Compression;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.ExtraSamples;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.Photometric;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.Predictor;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.RecordHelper;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.ResolutionUnit;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.f.ByteArrayTag;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.f.IccProfileTag;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.f.IgnoredTag;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.f.IntArrayTag;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.f.LongTag;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.f.RationalTag;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.f.StringTag;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.h.Palette;
import com.belvovio.a.c.a.a.g.d.Operators;

/**
 * Holds TIFF tags keyed by tag id: tagMap is used for lookup and tagList keeps the order in which
 * tags were added, a different object replacing an id moving to the end. Typed getters read the
 * first value and fall back to a default when the tag is absent or of another class. Setters
 * validate first, then store through getOrCreateTag and addTag.
 */
public class TiffOptions extends RowSink {

    /**
     * Keyed by the id each tag reports from getTagId; only addTag and removeTag change it, and
     * each of them changes tagList in the same step.
     */
    private final Dictionary<Integer, IndexConverter> tagMap =
            new Dictionary<>();
    /**
     * Gives the order returned by getTags and copied by the copy constructor; it holds the same
     * instances as tagMap's values.
     */
    private final ItemList<IndexConverter> tagList = new ItemList<>();
    // 0x4949 ("II"), little-endian byte order
    private int byteOrder = 18761;
    /**
     * Compact setting taken from the last non-empty Palette given to setPalette and passed to each
     * PaletteColorMap that createPalette builds; a null or empty palette leaves it as it was.
     */
    private boolean paletteFlag;

    /**
     * Photometric is written as 0 before the switch, so formats that do not set a photometric keep
     * 0. Each case then writes compression, photometric and bits per sample in that order, and
     * setBitsPerSample also writes samples per pixel from the array length.
     */
    public TiffOptions(int tiffExpectedFormat, int byteOrder) {
        setPhotometric(0);
        // Format numbers not listed here, 11 among them, leave only the photometric tag in place.
        switch (tiffExpectedFormat) {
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
                // With four bits-per-sample entries, samples per pixel is 4, so getBitsPerSample
                // returns the stored array without padding.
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
        // Assigned after the switch; none of the setters above read it.
        this.byteOrder = byteOrder;
    }

    public TiffOptions(int tiffExpectedFormat) {
        // Passes 18761, the same value the field starts with.
        this(tiffExpectedFormat, 18761);
    }

    /**
     * Only tags are taken from options, each added as its deepClone result in tagList order;
     * byteOrder and paletteFlag keep their field defaults.
     */
    public TiffOptions(TiffOptions options) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        if (options.tagList != null) {
            addAllTags(options.tagList.toArray(new IndexConverter[0]));
        }
    }

    public TiffOptions(final IndexConverter[] tags) {
        if (tags == null) {
            throw new ArgumentNullException("tags");
        }

        // Elements are added in array order, so a later element with an id seen before replaces
        // the earlier one and takes the end position in tagList.
        addAllTags(tags);
    }

    public boolean hasTag(final int tagId) {
        return tagMap.containsKey(tagId);
    }

    public int getByteOrder() {
        return byteOrder;
    }

    /**
     * Without a stored tag the result is {1}. When the stored array is shorter than samples per
     * pixel and photometric is 2, a padded copy of that length is returned. Its last entries, as
     * many as the extra-samples tag holds values, become 8 and any other added entries stay 0.
     * Example: stored {8,8,8}, samples per pixel 4, extra samples set once gives {8,8,8,8}. For
     * any other photometric the short array is returned unchanged.
     */
    public int[] getBitsPerSample() {
        int[] value = getIntArrayTag(0x102);
        if (value == null) {
            value = new int[]{1};
        } else if (value.length < (getSamplesPerPixel() & 0xffff)) {
            if (getPhotometric() == 2) {
                int[] newValue = new int[getSamplesPerPixel() & 0xffff];
                System.arraycopy(value, 0, newValue, 0, value.length);

                int length = 0;
                // Only an IntArrayTag counts; under another class, or with null values, length
                // stays 0 and no padded entry is set to 8.
                IndexConverter tag = getTag(0x152);
                if (Operators.is(tag, IntArrayTag.class)) {
                    IntArrayTag founded = Operators.as(tag, IntArrayTag.class);
                    if (founded.getValues() != null) {
                        length = founded.getValues().length;
                    }
                }

                // Fills from the end: i runs from length down to 1 and writes indices
                // newValue.length - length through newValue.length - 1.
                for (int i = length; i > 0; i--) {
                    newValue[newValue.length - i] = 8;
                }

                value = newValue;
            }
        }

        return value;
    }

    /**
     * Rejects null and empty arrays, stores the array, then writes samples per pixel as the array
     * length masked to 16 bits, with no defined-value check. Setting {8,8,8} therefore also sets
     * samples per pixel to 3.
     */
    public void setBitsPerSample(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (value.length == 0) {
            throw new ArgumentException("value", "At least single array value must be specified.");
        }

        setIntTag(0x102, value);
        setCheckedIntTag(0x115, null, value.length & 0xffff);
    }

    public int getCompression() {
        // Defaults to 1 when no usable int tag exists, and the value is masked to its low 16 bits.
        return getIntTag(0x103, 1) & 0xffff;
    }

    /**
     * A value not accepted by EnumHelper.isDefined for the Compression set throws
     * ArgumentException, and the stored tag stays as it was.
     */
    public void setCompression(final int value) {
        setCheckedIntTag(0x103, Operators.typeOf(Compression.class), value);
    }

    public int[] getColorMap() {
        // Returns null when the tag is missing or held under a class other than IntArrayTag.
        return getIntArrayTag(0x140);
    }

    /**
     * Needs samples per pixel of exactly 1, a nonzero bits-per-pixel sum and a length of 3 *
     * 2^bitsPerPixel. Example: one 8-bit sample needs 3 * 256 = 768 entries, and one 4-bit sample
     * needs 48. Each check throws before anything is stored.
     */
    public void setColorMap(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if ((getSamplesPerPixel() & 0xffff) != 1) {
            throw new InvalidOperationException("TiffImageException: The color map may be defined for samples per pixel equal to 1 only.");
        }

        int bitsPerPixel = getBitsPerPixel();
        if (bitsPerPixel == 0) {
            throw new InvalidOperationException("TiffImageException: The bits per sample are not defined.");
        }

        final int len = (int) (3 * MathHelper.pow(2, bitsPerPixel));
        if (value.length != len) {
            throw new ArgumentException("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }

        setIntTag(0x140, value);
    }

    @Override
    public Palette getPalette() {
        // A new palette is built from the color map on each call and nothing is cached, so changes
        // to the map show up on the next call; null when no usable map exists.
        return createPalette();
    }

    /**
     * A null or empty palette removes the color map tag. Otherwise the ARGB entries are split into
     * a planar map: reds fill the first third, greens the second and blues the third, and alpha is
     * dropped. Bits per sample must be set first. setColorMap then runs its own checks, which can
     * still throw, for example when samples per pixel is not 1.
     */
    @Override
    public void setPalette(Palette value) {
        if ((value == null) || (value.getEntriesCount() == 0)) {
            removeTag(0x140);
        } else {
            final int[] palettes = value.getArgbEntries();
            final int count = value.getEntriesCount();
            final int bitsPerPixel = getBitsPerPixel();
            if (bitsPerPixel == 0) {
                throw new InvalidOperationException("TiffImageException: The bits per "
                        + "sample are not defined. Please specify the BitsPerSample first.");
            }

            // The map size comes from bits per pixel, not from the palette: 4 bits give 3 * 16 =
            // 48 entries and sParts = 16.
            int[] colorMap = new int[3 * ((int) MathHelper.pow(2, bitsPerPixel))];

            final int sParts = colorMap.length / 3;
            // Palette entries past sParts are dropped and map slots past the palette's count stay
            // 0. Example with 4 bits: 20 entries keep the first 16, while 10 entries leave slots
            // 10 to 15 of each third at 0.
            final int colorCnt = Math.min(count, sParts);

            for (int i = 0; i < colorCnt; i++) {
                final int rgb = palettes[i];
                final int r = (rgb >> 16) & 0xff;
                final int g = (rgb >> 8) & 0xff;
                final int b = rgb & 0xff;

                // The byte cast followed by & 0xff keeps each 0 to 255 component unchanged.
                colorMap[i] = (byte) r & 0xff;
                colorMap[i + sParts] = (byte) g & 0xff;
                colorMap[i + sParts * 2] = (byte) b & 0xff;
            }

            setColorMap(colorMap);
            // Set only after setColorMap has succeeded, so a call that throws leaves the previous
            // flag.
            paletteFlag = value.isCompact();
        }
    }

    public int getExtraSamples() {
        // Defaults to 0 and is masked to 16 bits; only the first value is read here, while
        // getBitsPerSample uses how many values the tag holds.
        return getIntTag(0x152, 0) & 0xffff;
    }

    public void setExtraSamples(int value) {
        setCheckedIntTag(0x152, Operators.typeOf(ExtraSamples.class), value);
    }

    public int getFillOrder() {
        // There is no setter in this class, so the tag arrives only through addTag or a
        // constructor that takes tags; defaults to 1 and is masked to 16 bits.
        return getIntTag(0x10a, 1) & 0xffff;
    }

    public String getInkNames() {
        // Returns null unless the tag is a StringTag.
        return getStringTag(0x14d);
    }

    public int getPhotometric() {
        // Defaults to 0, the same value the main constructor writes first; unlike getCompression
        // the value is not masked.
        return getIntTag(0x106, 0);
    }

    public void setPhotometric(int value) {
        setCheckedIntTag(0x106, Operators.typeOf(Photometric.class), value);
    }

    public int getPlanarConfiguration() {
        // Defaults to 1 when no usable int tag exists.
        return Operators.castToInt32(getIntTag(0x11c, 1), 8);
    }

    public void setPlanarConfiguration(int value) {
        setCheckedIntTag(0x11c, Operators.typeOf(RecordHelper.class), value);
    }

    public int getResolutionUnit() {
        // Defaults to 2 when no usable int tag exists.
        return Operators.castToInt32(getIntTag(0x128, 2), 8);
    }

    public void setResolutionUnit(int value) {
        setCheckedIntTag(0x128, Operators.typeOf(ResolutionUnit.class), value);
    }

    public long getRowsPerStrip() {
        // Defaults to 0xffffffffL, the largest unsigned 32-bit value. getFirstLongTag does not
        // require a tag class, only that getValue is a ColorPalette, which sets it apart from the
        // getters that require an IntArrayTag.
        return getFirstLongTag(0x116, 0xffffffffL);
    }

    public void setRowsPerStrip(long value) {
        // setNumberTag picks the tag type from the value: 100 is stored as a one-entry
        // IntArrayTag, while 70000 is above 65535 and is stored as a LongTag, replacing an int tag
        // already there.
        setNumberTag(0x116, new long[]{value}, false);
    }

    /**
     * Without a tag, returns one entry of 1 per sample, sized by getSamplesPerPixel without
     * masking. A stored array is returned as a new array of its castToUInt16 results, so its
     * length follows the tag, not samples per pixel.
     */
    public int[] getSampleFormats() {
        int[] value = getIntArrayTag(0x153);
        int[] result;
        if (value == null) {
            result = new int[getSamplesPerPixel()];
            for (int i = 0; i < result.length; i++) {
                result[i] = 1;
            }
        } else {
            result = new int[value.length];
            for (int i = 0; i < value.length; i++) {
                result[i] = Operators.castToUInt16(value[i], 8);
            }
        }

        return result;
    }

    /**
     * The array must have exactly samples-per-pixel entries, or checkArrayLength throws. The
     * values are copied into a new array before storing, so later changes to the caller's array do
     * not reach the tag.
     */
    public void setSampleFormats(int[] value) {
        checkArrayLength(ColorPalette.fromArray(value),
                Operators.castToUInt16(getSamplesPerPixel(), 8), "samples per pixel.");

        int[] values = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            values[i] = value[i];
        }

        setIntTag(0x153, values);
    }

    public int getSamplesPerPixel() {
        // Defaults to 1; setBitsPerSample keeps it equal to the number of bits-per-sample entries.
        return getIntTag(0x115, 1);
    }

    public long[] getStripByteCounts() {
        // Returns null when the tag is absent or its value is not a ColorPalette; each element
        // goes through ValueConverter.toUInt32Default.
        return getLongArrayTag(0x117);
    }

    public void setStripByteCounts(long[] value) {
        // A maximum of 65535 or less stores an IntArrayTag, and a larger maximum moves the whole
        // array to a LongTag.
        setNumberTag(0x117, value, false);
    }

    public long[] getStripOffsets() {
        return getLongArrayTag(0x111);
    }

    public void setStripOffsets(long[] value) {
        setNumberTag(0x111, value, false);
    }

    @Override
    public Resolution getResolution() {
        return super.getResolution();
    }

    /**
     * Updates the base resolution, then writes it into the X and Y rational tags with a
     * denominator of 1, each numerator passed through castToUInt32. Null does not remove the tags:
     * each is rewritten with one null entry, which getXResolution and getYResolution then return
     * as null.
     */
    @Override
    public void setResolution(Resolution value) {
        super.setResolution(value);
        if (value != null) {
            setXResolution(
                    new Rational(
                            Operators.castToUInt32(value.getHorizontalResolution(), 14),
                            1));
            setYResolution(
                    new Rational(
                            Operators.castToUInt32(value.getVerticalResolution(), 14),
                            1));
        } else {
            setXResolution((Rational) null);
            setYResolution((Rational) null);
        }
    }

    public Rational getXResolution() {
        // First value of the rational tag, or null when the tag is absent, of another class or
        // empty.
        return getRationalTag(0x11a);
    }

    public void setXResolution(Rational value) {
        // No defined-value check is made, and the tag is rewritten to hold only this value, null
        // included.
        setCheckedRationalTag(0x11a, null, value);
    }

    public Rational getYResolution() {
        return getRationalTag(0x11b);
    }

    public void setYResolution(Rational value) {
        setCheckedRationalTag(0x11b, null, value);
    }

    public long getT4Options() {
        // Read only from a LongTag and defaults to 0; an IntArrayTag under this id also yields 0.
        return Operators.castToUInt32(getLongValueTag(0x124, 0L), 10);
    }

    public int getPredictor() {
        // Defaults to 1 when no usable int tag exists.
        return Operators.castToInt32(getIntTag(0x13d, 1), 8);
    }

    public void setPredictor(int value) {
        // A value outside the Predictor set throws before anything is stored.
        setCheckedIntTag(0x13d, Operators.typeOf(Predictor.class), value);
    }

    public long getImageLength() {
        // Defaults to 0, read the same way as getRowsPerStrip.
        return getFirstLongTag(0x101, 0L);
    }

    public void setImageLength(long value) {
        // Stored like setRowsPerStrip: an int tag up to 65535, a long tag above.
        setNumberTag(0x101, new long[]{value}, false);
    }

    public long getImageWidth() {
        // Defaults to 0 when the tag is absent or empty.
        return getFirstLongTag(0x100, 0L);
    }

    public void setImageWidth(long value) {
        setNumberTag(0x100, new long[]{value}, false);
    }

    public byte[] getIccProfile() {
        // Returns null unless the tag is an IccProfileTag, in which case its getData result is
        // returned.
        IndexConverter prop = getTag(0x8773);
        byte[] data1 = null;
        if ((prop != null) && prop instanceof IccProfileTag) {
            data1 = ((IccProfileTag) prop).getData();
        }

        return data1;
    }

    public IndexConverter[] getTags() {
        // Tags come in tagList order, with a replaced id at the end, where addTag moved it.
        return tagList.toArray(new IndexConverter[0]);
    }

    /**
     * Sums getBitsPerSample, including its padding: stored {8,8,8} gives 24, no tag gives 1, and
     * RGB with samples per pixel 4 and one extra sample gives 32. This sum is the exponent used in
     * the color map length checks.
     */
    public int getBitsPerPixel() {
        int[] bitsPerSample = getBitsPerSample();

        int result = 0;
        if (bitsPerSample != null) {
            for (int i = 0; i < bitsPerSample.length; i++) {
                result += Operators.castToUInt16(bitsPerSample[i], 8);
            }
        }

        return result;
    }

    /**
     * Removes the instance the map holds from both map and list; returns false and changes nothing
     * when the id is absent.
     */
    public boolean removeTag(int tagId) {
        boolean tagRemoved = false;

        if (tagMap.containsKey(tagId)) {
            IndexConverter prevTag = tagMap.get_Item(tagId);
            tagMap.removeItemByKey(tagId);
            tagList.removeItem(prevTag);
            tagRemoved = true;
        }

        return tagRemoved;
    }

    public void validate() {
        // Throws TiffOptionsException at the first mismatch found and changes no state.
        checkConsistency(false);
    }

    /**
     * A tag whose id is already present replaces the map entry, and a different object also
     * replaces the old list entry, so the list holds each id once. Setters reach this with either
     * the same instance from getOrCreateTag or after removeTag, which keeps the map and list on the
     * same objects.
     */
    public void addTag(final IndexConverter tagToAdd) {
        if (tagToAdd == null) {
            throw new ArgumentNullException("tagToAdd");
        }

        if (!tagMap.containsKey(tagToAdd.getTagId())) {
            tagList.addItem(tagToAdd);
        } else if (tagMap.get_Item(tagToAdd.getTagId()) != tagToAdd) {
            tagList.removeItem(tagMap.get_Item(tagToAdd.getTagId()));
            tagList.addItem(tagToAdd);
        }

        // Runs in every branch, so adding the same instance again only refreshes the map entry and
        // keeps its list position.
        tagMap.set_Item(tagToAdd.getTagId(), tagToAdd);
    }

    public IndexConverter getTag(int tagId) {
        // Returns null for an id that is not present.
        IndexConverter result = null;
        if (tagMap.containsKey(tagId)) {
            result = tagMap.get_Item(tagId);
        }

        return result;
    }

    /**
     * Counts tags that are not null, not IgnoredTag and report isValid; a null array gives 0. No
     * instance state is read or changed.
     */
    public static int countValidTags(IndexConverter[] tags) {
        int ret = 0;
        if (tags != null) {
            for (IndexConverter t : tags) {
                if (t == null) {
                    continue;
                }

                if (Operators.is(t, IgnoredTag.class)) {
                    continue;
                }

                if (t.isValid()) {
                    ret++;
                }
            }
        }

        return ret;
    }

    /**
     * Returns null when there is no color map or it has fewer than 3 entries. Color i is built
     * from entry i of each third of the map.
     */
    private Palette createPalette() {
        PaletteColorMap palette = null;

        int[] colorMap = getColorMap();
        if (colorMap != null) {
            boolean doubleValue = false;
            int i = 0;
            // One entry above 255 is enough to treat the whole map as 16-bit.
            for (; (i < colorMap.length); i++) {
                if (Operators.castToInt32(colorMap[i], 8) > 255) {
                    doubleValue = true;
                    break;
                }
            }

            // 16-bit color map entries are reduced to their high byte
            if (doubleValue) {
                int[] converted = new int[colorMap.length];
                for (i = 0; (i < converted.length); i++) {
                    // Every entry is shifted, small ones too: 0xFF00 becomes 0xFF, while 0x80 in
                    // the same map becomes 0.
                    converted[i] = Operators.castToInt32(
                            Operators.castToInt32(colorMap[i], 8) >> 8 & 0xff,
                            9);
                }

                colorMap = converted;
            }

            // When the length is not a multiple of 3, entries past 3 * sparts are ignored.
            int sparts = colorMap.length / 3;
            if (sparts > 0) {
                int[] candidatePalette = new int[sparts];
                for (i = 0; (i < candidatePalette.length); i++) {
                    candidatePalette[i] = ColorHelper.fromRgb(
                            Operators.castToUInt16(colorMap[i], 8),
                            Operators.castToUInt16(colorMap[i + sparts], 8),
                            Operators.castToUInt16(colorMap[i + sparts * 2], 8));
                }

                palette = new PaletteColorMap(candidatePalette, paletteFlag);
            }

            return palette;
        } else {
            return palette;
        }
    }

    /**
     * paramName1 is appended to the message text, while the exception's parameter name is "array".
     */
    private void checkArrayLength(final ColorPalette array, int length, String paramName1) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (array.getLength() != length) {
            throw new ArgumentException("array", StringHelper.concat("The array length is not valid. Expected length equal to ", (paramName1)));
        }
    }

    private long[] getLongArrayTag(int tagId) {
        long[] result = null;

        IndexConverter tag = getTag(tagId);
        // The tag class is not checked, only that getValue is a ColorPalette.
        if ((tag != null) && Operators.is(tag.getValue(), ColorPalette.class)) {
            final ColorPalette array = Operators.as(tag.getValue(), ColorPalette.class);
            result = new long[array.getLength()];
            for (int i = 0; i < array.getLength(); i++) {
                result[i] = ValueConverter.toUInt32Default(array.getValue(i));
            }
        }

        return result;
    }

    // Stores the values in the smallest tag type that fits the largest value
    private void setNumberTag(int tagId, long[] values, boolean preferByte) {
        // The maximum is found by comparing castToUInt32 results, so the branch taken depends on
        // the largest value after that cast; an empty array keeps maxValue at 0 and uses the int
        // branch unless byte storage was asked for.
        long maxValue = 0;
        for (int i = 0; i < values.length; i++) {
            if (Operators.castToUInt32(values[i], 10) > Operators.castToUInt32(maxValue, 10)) {
                maxValue = values[i];
            }
        }

        // Byte storage is used only when asked for and the maximum fits in 0 to 255.
        if (preferByte && (Operators.castToUInt32(maxValue, 10) <= 255)) {
            byte[] flatValues = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                flatValues[i] = Operators.castToByte(values[i], 10);
            }

            IndexConverter tag = getTag(tagId);
            // Dropping a tag of another type here means the store below creates a fresh tag, which
            // addTag appends at the end of tagList.
            if ((tag != null) && (tag.getTagType() != 1)) {
                removeTag(tagId);
            }

            setByteTag(tagId, flatValues);
        } else if (Operators.castToUInt32(maxValue, 10) <= Operators.castToInt32(65535, 8)) {
            int[] flatValues = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                flatValues[i] = Operators.castToInt32(values[i], 10);
            }

            IndexConverter tag = getTag(tagId);
            if ((tag != null) && (tag.getTagType() != 3)) {
                removeTag(tagId);
            }

            setIntTag(tagId, flatValues);
        } else {
            IndexConverter tag = getTag(tagId);
            if ((tag != null) && (tag.getTagType() != 4)) {
                removeTag(tagId);
            }


            setLongTag(tagId, values);
        }
    }

    private void addAllTags(final IndexConverter[] tags) {
        // Adds each element's deepClone in array order; a null element throws at its deepClone
        // call after the elements before it were added.
        for (IndexConverter tag : tags) {
            addTag(tag.deepClone());
        }
    }

    private void setByteTag(int tagId, byte[] values) {
        // Every store method follows the same steps: reuse or create a tag through getOrCreateTag,
        // set its values, then addTag, which keeps a reused tag in place and appends a new one.
        ByteArrayTag tag =
                (ByteArrayTag) getOrCreateTag(tagId, new com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.e.a.ByteArrayTagFactory());
        tag.setValues(values);
        addTag(tag);
    }

    private void setIntTag(int tagId, int[] values) {
        IntArrayTag tag =
                (IntArrayTag) getOrCreateTag(tagId, new com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.e.a.IntArrayTagFactory());
        tag.setValues(values);
        addTag(tag);
    }

    private void setLongTag(int tagId, long[] values) {
        LongTag tag = (LongTag) getOrCreateTag(tagId, new com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.e.a.LongTagFactory());
        tag.setValues(values);
        addTag(tag);
    }

    private void setRationalsTag(int tagId, Rational[] values) {
        RationalTag tag =
                (RationalTag) getOrCreateTag(tagId, new com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.e.a.RationalTagFactory());
        tag.setValues(values);
        addTag(tag);
    }

    private void setCheckedIntTag(int tagId, final ValidValues enumValue, int value) {

        // A null enumValue skips the check, as the samples-per-pixel write in setBitsPerSample
        // does; when the check fails, nothing is stored.
        if ((enumValue != null) && !EnumHelper.isDefined(enumValue, Operators.boxing(value))) {
            throw new ArgumentException("value", "The value is not defined.");
        }

        setIntTag(tagId, new int[]{value});
    }

    private void setCheckedRationalTag(int tagId, final ValidValues enumValue, Rational rational) {
        // Both callers in this class pass null, so the rational is stored without a check.
        if ((enumValue != null) && !EnumHelper.isDefined(enumValue, rational)) {
            throw new ArgumentException("value", "The value is not defined.");
        }

        setRationalsTag(tagId, new Rational[]{rational});
    }

    private int[] getIntArrayTag(int tagId) {
        int[] result = null;

        // Only an IntArrayTag yields values; any other class under the id gives null.
        IntArrayTag tag = Operators.as(getTag(tagId), IntArrayTag.class);
        if (tag != null) {
            result = tag.getValues();
        }

        return result;
    }

    private int getIntTag(int tagId, int defaultValue) {
        // Falls back to defaultValue when the tag is missing, is not an IntArrayTag, or has null
        // or empty values.
        int result = defaultValue;

        IntArrayTag tag = Operators.as(getTag(tagId), IntArrayTag.class);
        if ((tag != null) && (tag.getValues() != null) && (tag.getValues().length > 0)) {
            result = tag.getValues()[0];
        }

        return result;
    }

    private long getLongValueTag(int tagId, long defaultValue) {
        // Same rule as getIntTag, but for a LongTag.
        long result = defaultValue;

        LongTag tag = Operators.as(getTag(tagId), LongTag.class);
        if ((tag != null) && (tag.getValues() != null) && (tag.getValues().length > 0)) {
            result = tag.getValues()[0];
        }

        return result;
    }

    private long getFirstLongTag(int recordTag, long defaultValue) {
        long result = defaultValue;
        IndexConverter tag = getTag(recordTag);
        // Uses the tag's generic getValue rather than a typed class, then converts the first
        // element with ValueConverter.toUInt32Default.
        if ((tag != null) && (tag.getValue() != null)
                && Operators.is(tag.getValue(), ColorPalette.class)
                && (Operators.as(tag.getValue(), ColorPalette.class).getLength() > 0)) {
            result = ValueConverter
                    .toUInt32Default(Operators.as(tag.getValue(), ColorPalette.class)
                            .getValue(0));
        }

        return result;
    }

    private Rational getRationalTag(int tagId) {
        Rational result = null;

        RationalTag tag = Operators.as(getTag(tagId), RationalTag.class);
        if ((tag != null) && (tag.getValues() != null) && (tag.getValues().length > 0)) {
            result = tag.getValues()[0];
        }

        return result;
    }

    private String getStringTag(int tagId) {
        String result = null;

        // Returns null unless the tag is a StringTag.
        StringTag tag = Operators.as(getTag(tagId), StringTag.class);
        if (tag != null) {
            result = tag.getText();
        }

        return result;
    }

    // Reuses the existing tag unless its type differs from the factory's tag
    private IndexConverter getOrCreateTag(
            int tagId,
            com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.e.TagFactory factory) {
        // The factory is called every time, both to make the fresh candidate and to learn which
        // tag type the caller expects.
        final IndexConverter tag = factory.createTag(tagId);
        IndexConverter result = null;
        if (tagMap.containsKey(tagId)) {
            result = tagMap.get_Item(tagId);
            // On a type mismatch the old tag leaves both map and list, so the fresh tag is
            // appended at the end when addTag runs.
            if (result.getTagType() != tag.getTagType()) {
                removeTag(tagId);
                result = null;
            }
        }

        if (result == null) {
            result = tag;
        }

        return result;
    }

    /**
     * Runs two stages: photometric against the bits-per-sample count, then compression against
     * photometric and sample layout. With skipExceptions true the first problem returns false;
     * otherwise TiffOptionsException is thrown. An unsupported compression under skipExceptions
     * sets result to false and leaves through the labeled block. Nothing is modified.
     */
    private boolean checkConsistency(boolean skipExceptions) {
        boolean result = true;

        // The entry count follows getBitsPerSample, so RGB padding up to samples per pixel counts
        // toward these checks.
        int[] bitsPerSample = getBitsPerSample();
        int photometric = getPhotometric();
        switch (photometric) {
            // Photometric 0 and 1, which the message calls MinIsWhite and MinIsBlack, need a
            // single sample.
            case 0:
            case 1: {
                if (bitsPerSample.length != 1) {
                    if (skipExceptions) {
                        return false;
                    }

                    throw new TiffOptionsException(
                            "The MinIsWhite or MinIsBlack photometric for tiff images require samples per pixels to be equal 1. TiffOptionsError.PhotometricSppMismatch");
                }

                break;
            }
            // The palette case also needs a color map of 3 * 2^bits, using the first
            // bits-per-sample entry: 8 bits require 768 entries.
            case 3: {
                if (bitsPerSample.length != 1) {
                    if (skipExceptions) {
                        return false;
                    }

                    throw new TiffOptionsException(
                            "The palette tiff images require samples per pixels to be equal 1."
                                    + "TiffOptionsError.PhotometricSppMismatch");
                }

                int[] colorMap = getColorMap();
                if (colorMap == null) {
                    if (skipExceptions) {
                        return false;
                    }

                    throw new TiffOptionsException(
                            "The palette tiff images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap. TiffOptionsError.NoColorMap");
                }

                int SeriesValues = Operators.castToUInt16(
                        3 * MathHelper.pow(2, Operators.castToDouble(bitsPerSample[0], 8)),
                        14);

                if (colorMap.length != SeriesValues) {
                    if (skipExceptions) {
                        return false;
                    }

                    throw new TiffOptionsException(
                            "The palette tiff images require ColorMap length corresponding to "
                                    + "the followign formula: 3 * (2**BitsPerSample). TiffOptionsError.ColorMapLengthInvalid");
                }

                break;
            }
            case 2: {
                // At least 3 entries are needed, so RGB with extra samples passes.
                if (bitsPerSample.length < 3) {
                    if (skipExceptions) {
                        return false;
                    }

                    throw new TiffOptionsException(
                            "The samples per pixel are invalid. Samples per pixels should be at least "
                                    + "3 for RGB images. TiffOptionsError.PhotometricSppMismatch");
                }
                break;
            }
            case 6: {
                // Exactly 3 entries are needed, and compression must be 7 or 6.
                if (bitsPerSample.length != 3) {
                    if (skipExceptions) {
                        return false;
                    }

                    throw new TiffOptionsException(
                            "The samples per pixel are invalid. Samples per pixels should be at least "
                                    + "3 for YCbCr images. TiffOptionsError.PhotometricSppMismatch");
                } else if ((getCompression() != 7) && (getCompression() != 6)) {
                    if (skipExceptions) {
                        return false;
                    }

                    throw new TiffOptionsException(StringHelper.concat("For  photometric ",
                            EnumHelper.getName(
                                    com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.Photometric.class,
                                    photometric),
                            " compression must be Jpeg only. " + "TiffOptionsError.PhotometricCompressionMismatch"));
                }

                break;
            }
            default: {
                // Every other photometric value fails.
                if (skipExceptions) {
                    return false;
                }
                throw new TiffOptionsException(
                        StringHelper.format(
                                "The Photometric={0} format is not supported at the moment.",
                                new Object[]{
                                        EnumHelper.getName(
                                                com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.Photometric.class,
                                                photometric)
                                }));
            }
        }
        // result is still true here, because the first stage returns or throws on any failure;
        // only the unsupported-compression branch sets it to false.
        int compression;
        isTrue:
        if (result) {
            compression = getCompression();
            switch (compression) {
                // These compressions need exactly one sample, photometric 0 or 1 and 1 bit per
                // sample, checked in that order.
                case 2:
                case 3:
                case 4:
                case 32771: {
                    if (bitsPerSample.length != 1) {
                        if (skipExceptions) {
                            return false;
                        }
                        throw new TiffOptionsException(StringHelper.concat("For compression ",
                                EnumHelper.getName(
                                        com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.Compression.class,
                                        compression),
                                " expected 1 sample per pixel. TiffOptionsError.CompressionSppMismatch"));
                    }

                    if ((photometric != 1) && (photometric != 0)) {
                        if (skipExceptions) {
                            return false;
                        }

                        throw new TiffOptionsException(StringHelper.concat("For compression ",
                                EnumHelper.getName(
                                        com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.Compression.class,
                                        compression),
                                " the photometric should be MinIsWhite or MinIsBlack only."
                                        + " TiffOptionsError.PhotometricCompressionMismatch"));
                    } else if (Operators.castToInt32(bitsPerSample[0], 8) != 1) {
                        if (skipExceptions) {
                            return false;
                        }

                        throw new TiffOptionsException(StringHelper.concat("For compression ",
                                EnumHelper.getName(
                                        com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.Compression.class,
                                        compression),
                                " expected 1 bit per sample. TiffOptionsError.CompressionSppMismatch"));
                    }

                    break;
                }
                // These compressions pass without further checks.
                case 1:
                case 32946:
                case 32773:
                case 5:
                case 8:
                    break;
                case 7: {
                    // Allowed only with photometric 1, 2 or 6.
                    if ((photometric != 1) && (photometric != 2) && (photometric != 6)) {
                        if (skipExceptions) {
                            return false;
                        }

                        throw new TiffOptionsException(StringHelper.concat("For compression ",
                                EnumHelper.getName(
                                        com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.Compression.class,
                                        compression),
                                " the photometric should be MinIsBlack or RGB or YCbCr only."
                                        + " TiffOptionsError.PhotometricCompressionMismatch"));
                    }

                    break;
                }
                default: {
                    // An unknown compression throws, or with skipExceptions true ends the block
                    // with result false.
                    if (!skipExceptions) {
                        throw new TiffOptionsException(
                                StringHelper.format(
                                        "The compression {0} is not supported at the moment.",
                                        new Object[]{Operators.boxing(compression)}));
                    }

                    result = false;
                    break isTrue;
                }
            }
        }

        return result;
    }
}
