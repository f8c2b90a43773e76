/*
 * Reads and writes a fixed binary header record: the byte constructor walks a 495-byte layout
 * field by field, and toBytes writes the same fields back in the same order, followed by any
 * trailing extra bytes. The positions, thumbnail and indices values are not part of that layout;
 * they arrive as constructor arguments or through setters and take part only in equality, hashing
 * and copying. Each reference field has its own lock object, and the accessors, hashCode, copy and
 * toBytes hold that lock while touching the field. toBytes replaces null fields with defaults in
 * place, so serializing also changes the header's state.
 */
package com.belvovio.search.internal.c.a.i.internal.header;

import com.belvovio.search.internal.core.api.imaging.Color2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.ByteParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.CharUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.core.api.imaging.internal.arrays.Int32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.Optional;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.UInt32Util;
import com.belvovio.search.internal.core.api.imaging.internal.binary.ByteWriter;
import com.belvovio.search.internal.core.api.imaging.internal.bytes.ArrayUtil;
import com.belvovio.search.internal.core.media.imaging.internal.tgatext.PaddedString;
import com.belvovio.search.internal.core.api.imaging.system.HashHelper;

public class DocumentHeader implements DeepCloneable {

    /**
     * Each lock guards the field of the matching name, and checksumLock also guards flags, which
     * has no lock of its own. No method holds all of them at once, so a read that spans several
     * fields is not an atomic snapshot.
     */
    private final Object signatureLock = new Object();
    private final Object nameLock = new Object();
    private final Object indicesLock = new Object();
    private final Object ratioLock = new Object();
    private final Object auxSignatureLock = new Object();
    private final Object timestampLock = new Object();
    private final Object pagesLock = new Object();
    private final Object positionsLock = new Object();
    private final Object checksumLock = new Object();
    private final Object colorLock = new Object();
    private final Object extraLock = new Object();
    private final Object scaleLock = new Object();
    private final Object thumbnailLock = new Object();

    private byte mode = 0;
    private CommentBlock name = new CommentBlock();
    /**
     * Each of the three padded text fields covers 41 bytes of the layout, matching the copyRange
     * lengths in the byte constructor.
     */
    private PaddedString signature = new PaddedString(41, true);
    private long offset = 0;
    /**
     * positions, thumbnail and indices stay null unless supplied to the four-argument constructor
     * or a setter, because the byte layout holds no data for them.
     */
    private int[] indices = null;
    private DateTimeBlock pages = new DateTimeBlock();
    /**
     * Defaults to 495, the smallest record the byte constructor accepts; a stored value above 495
     * is what makes that constructor keep trailing bytes in extra.
     */
    private int headerSize = 495;
    /**
     * scale and ratio start as the shared Fraction.ZERO instance rather than a fresh one; copy
     * gives its result separate Fraction objects.
     */
    private Fraction ratio = Fraction.ZERO;
    private PaddedString auxSignature = new PaddedString(41, true);
    private TimeValue timestamp = new TimeValue();
    private ColorBlock color = new ColorBlock();
    private Thumbnail thumbnail = null;
    /**
     * extra is set only by the byte constructor and by copy; no setter changes it.
     */
    private byte[] extra = null;
    private Fraction scale = Fraction.ZERO;

    private long createdTime = 0;
    private long modifiedTime = 0;
    private long[] positions = null;
    private Flags flags = new Flags();
    private PaddedString checksum = new PaddedString(41, true);

    public DocumentHeader() {
    }

    /**
     * Leaves positions, thumbnail and indices null.
     */
    public DocumentHeader(byte[] bytes) {
        this(bytes, null, null, null);
    }

    /**
     * The three arguments after bytes are stored as given, without copying, and may be null.
     */
    public DocumentHeader(
            byte[] bytes, long[] positions, Thumbnail thumbnail, int[] indices) {

        if (bytes == null)
            throw new ArgumentNullException("bytes");

        // Shorter input is rejected; longer input is allowed, and its tail may become extra.
        if (bytes.length < 495)
            throw new ArgumentException2(
                    "bytes",
                    StringHelper.concat(new String[]{"bytes.length must be >= ", Int32Util.format(495), "!"}));

        // Fields are read one after another from the fixed 495-byte layout.
        int pos = 0;

        // The 15 fields add up to exactly 495 bytes: 2 + 41 + 324 + 12 + 41 + 6 + 41 + 3 + 4 + 4 +
        // 4 + 4 + 4 + 4 + 1. So mode is the last byte of the fixed part, and pos ends at 495.
        headerSize = BitConverter.toUInt16(bytes, pos);
        pos += 2;

        signature = new PaddedString(
                ArrayUtil.copyRange(bytes, pos, 41), true);
        pos += 41;

        name = new CommentBlock(
                ArrayUtil.copyRange(bytes, pos, 324));
        pos += 324;

        pages = new DateTimeBlock(
                ArrayUtil.copyRange(bytes, pos, 12));
        pos += 12;

        auxSignature = new PaddedString(
                ArrayUtil.copyRange(bytes, pos, 41), true);
        pos += 41;

        timestamp = new TimeValue(
                ArrayUtil.copyRange(bytes, pos, 6));
        pos += 6;

        checksum = new PaddedString(
                ArrayUtil.copyRange(bytes, pos, 41), true);
        pos += 41;

        flags = new Flags(
                ArrayUtil.copyRange(bytes, pos, 3));
        pos += 3;

        // The color, scale and ratio blocks each take 4 bytes, the exact length their own byte
        // constructors require.
        color = new ColorBlock(
                ArrayUtil.copyRange(bytes, pos, 4));
        pos += 4;

        scale = new Fraction(
                ArrayUtil.copyRange(bytes, pos, 4));
        pos += 4;

        ratio = new Fraction(
                ArrayUtil.copyRange(bytes, pos, 4));
        pos += 4;

        // offset and the two times are read as unsigned 32-bit values into longs, so they stay
        // non-negative even when the top bit is set.
        offset = BitConverter.toUInt32(bytes, pos);
        pos += 4;

        createdTime = BitConverter.toUInt32(bytes, pos);
        pos += 4;

        modifiedTime = BitConverter.toUInt32(bytes, pos);
        pos += 4;

        // Single byte at offset 494, the last byte of the fixed layout.
        mode = bytes[pos];
        pos += 1;

        // Masking treats headerSize as an unsigned 16-bit value. Example: headerSize 500 with a
        // 500-byte array stores bytes 495 to 499 as a 5-byte extra. With headerSize 495, any
        // trailing bytes are dropped and extra stays null.
        if ((headerSize & 0xffff) > 495) {

            // The tail length comes from the array length, not from headerSize, so the two can
            // disagree; e.g. headerSize 500 with a 510-byte array gives 15 extra bytes.
            extra = ArrayUtil.copyRange(bytes, pos, bytes.length - pos);
        }

        // These three come from the caller rather than from bytes.
        this.positions = positions;
        this.thumbnail = thumbnail;
        this.indices = indices;
    }

    /**
     * The primitive fields (mode, headerSize, offset and the two times) are read and written
     * without any lock, unlike the reference fields.
     */
    public final byte getMode() {
        return mode;
    }

    public final void setMode(byte value) {
        mode = value;
    }

    public final String getName() {
        synchronized (nameLock) {
            if (name == null)
                return null;
            return name.toString();
        }
    }

    public final String getSignature() {
        synchronized (signatureLock) {
            if (signature == null)
                return null;
            return signature.toString();
        }
    }

    /**
     * Returns the stored array itself, so changes made through it reach this header without going
     * through the lock.
     */
    public final int[] getIndices() {
        synchronized (indicesLock) {
            return indices;
        }
    }

    public final void setIndices(int[] value) {
        synchronized (indicesLock) {
            indices = value;
        }
    }

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    /**
     * Yields an empty Optional after setPages with an empty value; otherwise the block's own
     * conversion decides the result.
     */
    public final Optional<DateTime> getPages() {

        synchronized (pagesLock) {
            if (pages != null)
                return pages.toNullableValue();
            return new Optional<>();
        }
    }

    /**
     * An empty value clears pages to null, which getPages reports as empty until toBytes fills in
     * a date. value itself must not be null.
     */
    public final void setPages(Optional<DateTime> value) {
        synchronized (pagesLock) {

            if (value.hasValue()) {
                pages = new DateTimeBlock(value.getValue());
            } else {
                pages = null;
            }
        }
    }

    public final int getHeaderSize() {
        return headerSize;
    }

    public final void setHeaderSize(int value) {
        headerSize = value;
    }

    public final String getAuxSignature() {
        synchronized (auxSignatureLock) {
            if (auxSignature == null)
                return null;
            return auxSignature.toString();
        }
    }

    /**
     * Builds a new Color2 from the stored channels on each call; the result is empty only after
     * setColor with an empty value and before toBytes runs.
     */
    public final Optional<Color2> getColor() {
        synchronized (colorLock) {
            if (color == null)
                return new Optional<>();
            return new Optional<>(color.toColor());
        }
    }

    /**
     * Clearing stores null rather than an all-zero block, so ColorBlock.areEqual can tell a
     * cleared color from a zero one.
     */
    public final void setColor(Optional<Color2> value) {
        synchronized (colorLock) {

            if (!value.hasValue()) {
                color = null;
            } else {
                color = new ColorBlock(value.getValue());
            }
        }
    }

    /**
     * Returns the stored array, not a copy.
     */
    public final byte[] getExtra() {
        synchronized (extraLock) {
            return extra;
        }
    }

    public final Thumbnail getThumbnail() {
        synchronized (thumbnailLock) {
            return thumbnail;
        }
    }

    public final void setThumbnail(Thumbnail value) {
        synchronized (thumbnailLock) {
            thumbnail = value;
        }
    }

    public final long getCreatedTime() {
        return createdTime;
    }

    public final void setCreatedTime(long value) {
        createdTime = value;
    }

    public final long getModifiedTime() {
        return modifiedTime;
    }

    public final void setModifiedTime(long value) {
        modifiedTime = value;
    }

    public final long[] getPositions() {
        synchronized (positionsLock) {
            return positions;
        }
    }

    public final void setPositions(long[] value) {
        synchronized (positionsLock) {
            positions = value;
        }
    }

    public final String getChecksum() {
        synchronized (checksumLock) {
            if (checksum == null)
                return null;
            return checksum.toString();
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof DocumentHeader)) return false;

        DocumentHeader that = (DocumentHeader) obj;
        return this.isEqualTo(that);
    }

    /**
     * Compares the text fields through their getters, which take the field locks, but reads every
     * other field of both headers directly. The ColorBlock, Fraction, TimeValue and Thumbnail
     * fields go through areEqual, which treats two nulls as equal and exactly one null as unequal.
     * other must be non-null.
     */
    public final boolean isEqualTo(DocumentHeader other) {

        return (headerSize == other.headerSize) &&
                StringHelper.stringsEqual(getSignature(), other.getSignature()) &&
                StringHelper.stringsEqual(getName(), other.getName()) &&
                DateTimeBlock.equalsNullable(pages, other.pages) &&
                StringHelper.stringsEqual(getAuxSignature(), other.getAuxSignature()) &&
                TimeValue.areEqual(timestamp, other.timestamp) &&
                StringHelper.stringsEqual(getChecksum(), other.getChecksum()) &&
                Flags.areEqual(flags, other.flags) &&
                ColorBlock.areEqual(color, other.color) &&
                Fraction.areEqual(scale, other.scale) &&
                Fraction.areEqual(ratio, other.ratio) &&
                (offset == other.offset) &&
                (createdTime == other.createdTime) &&
                (modifiedTime == other.modifiedTime) &&
                (mode == other.mode) &&
                ArrayUtil.longArraysEqual(positions, other.positions) &&
                Thumbnail.areEqual(thumbnail, other.thumbnail) &&
                ArrayUtil.intArraysEqual(indices, other.indices) &&
                ArrayUtil.byteArraysEqual(extra, other.extra);
    }

    @Override
    public int hashCode() {

        // Each present field updates hash = 23 * hash + fieldHash in a fixed order, and int
        // overflow simply wraps. Null reference fields are skipped rather than contributing a
        // value.
        int hash = 17;

        hash = 23 * hash + CharUtil.getHashCode(headerSize);

        synchronized (signatureLock) {
            if (signature != null)
                hash = 23 * hash + signature.hashCode();
        }

        synchronized (nameLock) {
            if (name != null)
                hash = 23 * hash + name.hashCode();
        }

        synchronized (pagesLock) {
            if (pages != null)
                hash = 23 * hash + pages.hashCode();
        }

        synchronized (auxSignatureLock) {
            if (auxSignature != null)
                hash = 23 * hash + auxSignature.hashCode();
        }

        synchronized (timestampLock) {
            if (timestamp != null)
                hash = 23 * hash + timestamp.hashCode();
        }

        // flags is folded in under checksumLock, the same lock that copy and toBytes use for it.
        synchronized (checksumLock) {
            if (checksum != null)
                hash = 23 * hash + checksum.hashCode();
            if (flags != null)
                hash = 23 * hash + flags.hashCode();
        }

        synchronized (colorLock) {
            if (color != null)
                hash = 23 * hash + color.hashCode();
        }

        synchronized (scaleLock) {
            if (scale != null)
                hash = 23 * hash + scale.hashCode();
        }

        synchronized (ratioLock) {
            if (ratio != null)
                hash = 23 * hash + ratio.hashCode();
        }

        hash = 23 * hash + UInt32Util.getHashCode(offset);
        hash = 23 * hash + UInt32Util.getHashCode(createdTime);
        hash = 23 * hash + UInt32Util.getHashCode(modifiedTime);
        hash = 23 * hash + HashHelper.getHashCode_Byte(mode);

        // Array elements are folded one at a time in order, so arrays with the same elements in
        // the same order hash alike.
        synchronized (positionsLock) {
            if (positions != null) {
                for (long position : positions)
                    hash = 23 * hash + UInt32Util.getHashCode(position);
            }
        }

        synchronized (thumbnailLock) {
            if (thumbnail != null)
                hash = 23 * hash + thumbnail.hashCode();
        }

        synchronized (indicesLock) {
            if (indices != null) {
                for (int position : indices)
                    hash = 23 * hash + CharUtil.getHashCode(position);
            }
        }

        synchronized (extraLock) {
            if (extra != null) {
                for (byte position : extra)
                    hash = 23 * hash + ByteParser.getHashCode(position);
            }
        }

        return hash;
    }

    /**
     * Builds the result on a default-constructed header, so a text, timestamp, flags, scale or
     * ratio field that is null here keeps the result's default instead of becoming null. pages and
     * color are assigned null explicitly, so a cleared value stays cleared in the copy. The arrays
     * are duplicated with clone().
     */
    public final DocumentHeader copy() {

        DocumentHeader result = new DocumentHeader();
        result.headerSize = headerSize;

        synchronized (signatureLock) {
            if (signature != null)
                result.signature = signature.copy();
        }

        synchronized (nameLock) {
            if (name != null)
                result.name = name.copy();
        }

        synchronized (pagesLock) {
            if (pages != null)
                result.pages = pages.copy();
            else
                result.pages = null;
        }

        synchronized (auxSignatureLock) {
            if (auxSignature != null)
                result.auxSignature = auxSignature.copy();
        }

        synchronized (timestampLock) {
            if (timestamp != null)
                result.timestamp = timestamp.copy();
        }

        synchronized (checksumLock) {
            if (checksum != null)
                result.checksum = checksum.copy();
            if (flags != null)
                result.flags = flags.copy();
        }

        synchronized (colorLock) {
            if (color != null)
                result.color = color.copy();
            else
                result.color = null;
        }

        synchronized (scaleLock) {
            if (scale != null)
                result.scale = scale.copy();
        }

        synchronized (ratioLock) {
            if (ratio != null)
                result.ratio = ratio.copy();
        }

        result.offset = offset;
        result.createdTime = createdTime;
        result.modifiedTime = modifiedTime;
        result.mode = mode;

        synchronized (positionsLock) {
            if (positions != null)
                result.positions = positions.clone();
        }

        synchronized (thumbnailLock) {
            // The thumbnail is duplicated by serializing it with toBytes and parsing the result
            // with the byte constructor, not with Thumbnail.copy.
            if (thumbnail != null)
                result.thumbnail = new Thumbnail(thumbnail.toBytes());
        }

        synchronized (indicesLock) {
            if (indices != null)
                result.indices = indices.clone();
        }

        synchronized (extraLock) {
            if (extra != null)
                result.extra = extra.clone();
        }

        return result;
    }

    /**
     * Each null block is first replaced, under its lock, by a default and stored back into the
     * field, so serializing changes this header. For example, a color cleared by setColor becomes
     * an all-zero ColorBlock that getColor then reports.
     */
    public final byte[] toBytes() {

        byte[] signatureBytes;
        synchronized (signatureLock) {
            if (signature == null)
                signature = new PaddedString(41, true);
            signatureBytes = signature.toBytes();
        }

        byte[] nameBytes;
        synchronized (nameLock) {
            if (name == null)
                name = new CommentBlock();
            nameBytes = name.toBytes();
        }

        byte[] pagesBytes;
        synchronized (pagesLock) {
            // A missing pages value is filled from the current clock, so the output depends on
            // when toBytes runs.
            if (pages == null)
                pages = new DateTimeBlock(DateTime.getNow().getDate());
            pagesBytes = pages.toBytes();
        }

        byte[] auxSignatureBytes;
        synchronized (auxSignatureLock) {
            if (auxSignature == null)
                auxSignature = new PaddedString(41, true);
            auxSignatureBytes = auxSignature.toBytes();
        }

        byte[] timestampBytes;
        synchronized (timestampLock) {
            if (timestamp == null)
                timestamp = new TimeValue();
            timestampBytes = timestamp.toBytes();
        }

        byte[] checksumBytes;
        byte[] flagsBytes;
        synchronized (checksumLock) {
            if (checksum == null)
                checksum = new PaddedString(41, true);
            if (flags == null)
                flags = new Flags();
            checksumBytes = checksum.toBytes();
            flagsBytes = flags.toBytes();
        }

        byte[] colorBytes;
        synchronized (colorLock) {
            if (color == null)
                color = new ColorBlock();
            colorBytes = color.getArgbBytes();
        }

        byte[] scaleBytes;
        synchronized (scaleLock) {
            if (scale == null)
                scale = new Fraction();
            scaleBytes = scale.toBytes();
        }

        byte[] ratioBytes;
        synchronized (ratioLock) {
            if (ratio == null)
                ratio = new Fraction();
            ratioBytes = ratio.toBytes();
        }

        // Fields are appended in the same order the byte constructor reads them, with extra last;
        // positions, thumbnail and indices are not written.
        return new ByteWriter()
                .appendNumber(headerSize, 8)
                .append(signatureBytes)
                .append(nameBytes)
                .append(pagesBytes)
                .append(auxSignatureBytes)
                .append(timestampBytes)
                .append(checksumBytes)
                .append(flagsBytes)
                .append(colorBytes)
                .append(scaleBytes)
                .append(ratioBytes)
                .appendNumbers(10, offset, createdTime, modifiedTime)
                .append(mode)
                .append(extra)
                .toArray();
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
