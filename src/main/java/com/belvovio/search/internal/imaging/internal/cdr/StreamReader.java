/*
 * Reads little-endian integers, fixed-point numbers, scaled coordinates and angles, and color
 * records from a wrapped Stream, and each read advances the stream's shared position. The numeric
 * readers build values byte by byte or pass an 8-byte buffer to BitConverter. The size-driven
 * readers choose between a 2-byte and a 4-byte field. readColor picks a record layout from a
 * version number and hands the raw fields to BuildColor or BuildPalleteColor, which turn palette
 * indices into channel values through ColorPalettes. setLimit records a start position and a
 * clamped byte budget, and remaining counts down against that budget; before setLimit is called,
 * remaining reports what is left in the whole stream.
 */
package com.belvovio.search.internal.imaging.internal.cdr;

import com.belvovio.search.internal.fileformats.cdr.types.CdrColor;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.buffers.BufferStream;
import com.belvovio.search.internal.imaging.internal.exceptions.ArgumentException;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.imaging.internal.palettes.ColorPalettes;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.system.io.Stream;

/**
 * Little Endian (to Intel) reader.
 */
public class StreamReader extends DisposableBase {
    /**
     * Every read method and every position query goes through this one stream, so callers that
     * also use getStream share its position with the reader.
     */
    private final Stream stream;
    /**
     * This stays false when the two-argument constructor is used, so the stream outlives the
     * reader unless the three-argument constructor is given true.
     */
    private boolean disposeStream;
    /**
     * Set only by setLimit to the stream position at that moment; remaining measures the bytes
     * consumed from here.
     */
    private long startPosition;

    /**
     * Disposes the wrapped stream only when this reader was told it owns it; otherwise disposal
     * leaves the stream open for the caller.
     */
    @Override
    protected void releaseManagedResources() {
        if (this.disposeStream) {
            this.stream.dispose();
        }
    }

    /**
     * Supplies the memory for the buffers that readSubStream creates.
     */
    private final MemoryScope memoryContext;
    /**
     * Zero until setLimit runs; remaining treats zero or less as no limit at all.
     */
    private int limit;

    /**
     * A reader built this way does not dispose the stream it wraps.
     */
    public StreamReader(Stream stream, MemoryScope memoryContext) {
        this.stream = stream;
        this.memoryContext = memoryContext;
    }

    public StreamReader(Stream stream, MemoryScope memoryContext, boolean disposeStream) {
        this(stream, memoryContext);
        this.disposeStream = disposeStream;
    }

    public final Stream getStream() {
        return this.stream;
    }

    /**
     * Returns the clamped budget stored by setLimit, which can be smaller than the size that was
     * requested.
     */
    public final int getLimit() {
        return limit;
    }

    /**
     * Narrows the stream's result to a signed byte, so a raw 0xC8 comes back as -56.
     */
    public final byte readByte() {
        return (byte) stream.readByte();
    }

    /**
     * Assembles the value with the lowest address byte as the least significant byte. Example:
     * bytes 01 02 03 04 give 0x04030201.
     */
    public final int readInt() {
        byte[] buff = new byte[4];
        stream.read(buff, 0, buff.length);
        return ((buff[3] & 0xff) << 24) | ((buff[2] & 0xff) << 16) | ((buff[1] & 0xff) << 8) | (buff[0] & 0xff);
    }

    /**
     * The two bytes are combined and then cast, so bytes 0xFE 0xFF give the signed value -2.
     */
    public final short readShort() {
        byte[] buff = new byte[2];
        stream.read(buff, 0, buff.length);
        return (short) (((buff[1] & 0xff) << 8) | (buff[0] & 0xff));
    }

    public final double readDouble() {
        byte[] buff = new byte[8];
        stream.read(buff, 0, buff.length);
        return BitConverter.toDouble(buff, 0);
    }

    /**
     * Allocates exactly count bytes and fills them from the current position onward.
     */
    public final byte[] readBytes(int count) {
        byte[] buffer = new byte[count];
        stream.read(buffer, 0, count);
        return buffer;
    }

    /**
     * Allocates a BufferStream of the given length from the memory scope and fills it by copying
     * from the wrapped stream.
     */
    public final BufferStream readSubStream(int length) {
        BufferStream substream =
                BufferStream.create(this.memoryContext, (length));
        substream.getStream().copyFrom(this.stream, 0L, length);
        return substream;
    }

    /**
     * Passes straight through and returns the stream's own count of bytes read.
     */
    public final int read(byte[] array, int offset, int count) {
        return stream.read(array, offset, count);
    }

    /**
     * Reads eight bytes and leaves their decoding to BitConverter.toInt64.
     */
    public final long readLong() {
        byte[] buff = new byte[8];
        stream.read(buff, 0, buff.length);
        return BitConverter.toInt64(buff, 0);
    }

    /**
     * The result is never sign-extended, so it stays in the range 0 to 16777215. Example: bytes FF
     * FF FF give 16777215.
     */
    public final int readInt24() {
        byte[] buff = this.readBytes(3);
        return ((buff[2] & 0xff) << 16) | ((buff[1] & 0xff) << 8) | (buff[0] & 0xff);
    }

    /**
     * A size of 0x10 reads a 2-byte short and sign-extends it; a size of zero throws; any other
     * size, such as 8 or 32, reads four bytes.
     */
    public final int readSizedInt(int size) {
        switch (size) {
            case 0:
                throw new ArgumentException();
            case 0x10:
                return this.readShort();
            default:
                return this.readInt();
        }
    }

    /**
     * Behaves exactly like readSizedInt with the same size.
     */
    public final int readSizedValue(int size) {
        return this.readSizedInt(size);
    }

    /**
     * The upper 16 bits form a signed integer part and the lower 16 bits a fraction over 0xffff.
     * Example: 0x00018000 gives 1 + 32768/65535 ≈ 1.500008.
     */
    public final double readFixedPoint() {
        final int num = this.readInt();
        // Widening num to long sign-extends it, and the masks then keep only the upper half as 0
        // to 0xffff. The short cast restores that half's sign, so 0xFFFF8000 gives -1 + 0.500008 ≈
        // -0.49999.
        return (double) ((short) ((num & 0xffff0000L & 0xffffffffL) >> 16)) + ((num & 0xffff) / (double) 0xffff);
    }

    /**
     * Uses the same size rule as readSizedInt: 0x10 reads a short, zero throws, and any other size
     * reads an int.
     */
    public final double readCoordinate(int size) {
        switch (size) {
            case 0:
                throw new ArgumentException();
            case 0x10:
                // A 2-byte value is divided by 1000. Example: 500 gives 0.5.
                return this.readShort() / (double) 1000;
            default:
                // A 4-byte value is divided by 254000. Example: 127000 gives 0.5.
                return this.readInt() / (double) 254000;
        }
    }

    /**
     * Below version 1500 the result depends on size through readCoordinate; from 1500 on, size is
     * ignored and an 8-byte double is read.
     */
    public final double readDimension(int version, int size) {
        if (version < 1500) {
            return this.readCoordinate(size);
        }

        // Uses the same divisor as the 4-byte coordinate, so a stored 254000.0 gives 1.0.
        return this.readDouble() / (double) 254000;
    }

    /**
     * Uses the same size rule as readCoordinate and returns radians.
     */
    public final double readAngle(int size) {
        switch (size) {
            case 0:
                throw new ArgumentException();
            case 0x10:
                // A 2-byte value of 1800 yields π and 900 yields π/2.
                return 3.141592653589793 * (this.readShort() / (double) 1800);
            default:
                // A 4-byte value of 180000000 yields π.
                return 3.141592653589793 * (this.readInt() / (double) 180000000);
        }
    }

    /**
     * Chooses one of three record layouts by version, from 500 on, from 400 to 499, and below 400.
     * For this reason the number of bytes consumed depends on the version, the model and the tint.
     */
    public final CdrColor readColor(int version) {
        // Tint stays 0 for the two older layouts, so BuildColor's palette branches can only match
        // when model 25 or 14 comes with a nonzero tint from the newest layout.
        short tint = 0;
        int model = 0;
        int color = 0;
        if (version >= 500) {
            model = this.readShort();
            // Model 1 becomes palette model 25 only from version 1300 on; at lower versions, model
            // 1 reaches BuildColor unchanged and passes straight through.
            if (model == 1 && version >= 1300) {
                model = 25;
            }

            switch (model) {
                // Model 30 has no tint field in the stream. It is mapped to model 25 with tint 30
                // (0x1E), which BuildColor blends toward white.
                case 30:
                    model = 25;
                    tint = 30;
                    break;
                default:
                    tint = this.readShort();
                    // The decimal bounds equal 0x220C and 0x260C, the first and last ids that
                    // BuildPalleteColor accepts. For any tint in this range, its result is
                    // returned here, and the 4-byte skip and the final readInt do not run.
                    if (tint >= 8716 && tint <= 9740) {
                        try {
                            // If the palette lookup throws, for example because a model below 11
                            // gives a negative index, the exception is swallowed. The record is
                            // then read like any other, with the skip and the color int.
                            return BuildPalleteColor(model, tint);
                        } catch (RuntimeException ex) {
                            // ignored
                        }
                    }

                    stream.seek(4, 1); // skip 4 bytes
                    break;
            }

            // The newest layout ends with one 4-byte color word; for model 30 this read follows
            // the model short directly.
            color = this.readInt();
        } else if (version >= 400) {

            // The 400-level layout stores four 2-byte channel fields, of which only each low byte
            // is kept.
            model = this.readShort();
            byte c1 = (byte) this.readShort();
            byte c2 = (byte) this.readShort();
            byte c3 = (byte) this.readShort();
            byte c4 = (byte) this.readShort();

            // Packs the first channel into the lowest byte. Example: channels 10, 20, 30, 40 give
            // 0x281E140A.
            color = (c4 & 0xff) << 24 | (c3 & 0xff) << 16 | (c2 & 0xff) << 8 | (c1 & 0xff);
            // This skip makes the record 16 bytes in total: 2 for the model, 8 for the channels
            // and 6 skipped.
            this.stream.seek(6, 1); // skip 6 bytes
        } else {
            // The oldest layout uses a single unsigned model byte followed by a 4-byte color word.
            model = this.readByte() & 0xff;
            color = this.readInt();
        }

        // For model 30 and every layout except a matched palette id, the raw fields are resolved
        // here.
        return BuildColor(color, model, tint);
    }

    /**
     * The color word carries a palette index in its low 16 bits and a percentage in its high 16
     * bits. model and tint choose the palette, and any combination not handled below returns the
     * model and color unchanged.
     */
    public static CdrColor BuildColor(int color, int model, int tint) {
        byte r = 0;
        byte g = 0;
        byte b = 0;
        byte a = 0;
        byte c = 0;
        byte m = 0;
        byte y = 0;
        // These defaults (c, m and y at 0, k at 100) remain when the index is out of range. With
        // percent 100 they produce the color 0x64000000.
        byte k = 100;
        // Example: color 0x00320005 gives index 5 and percent 0x32, which is 50.
        int index = color & 0xffff;
        short percent = (short) (color >> 16 & 0xffff);
        // For model 25, the first switch only fetches channel values for the tint, and the second
        // switch then scales and packs them.
        if (model == 25)        // Pallete Color
        {
            switch (tint) {
                // For this and most tints, the index is 1-based: index 0 and indices past the
                // shortest channel table leave the defaults in place.
                case 00003:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette3Cyan().length
                                && index <= ColorPalettes.palette3Magenta().length
                                && index <= ColorPalettes.palette3Yellow().length
                                && index <= ColorPalettes.palette3Black().length) {
                            c = ColorPalettes.palette3Cyan()[index - 1];
                            m = ColorPalettes.palette3Magenta()[index - 1];
                            y = ColorPalettes.palette3Yellow()[index - 1];
                            k = ColorPalettes.palette3Black()[index - 1];
                        }
                    }

                    break;
                // Example: with index 3, the third entry of each palette-8 table is used.
                case 0x0008:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette8Cyan().length
                                && index <= ColorPalettes.palette8Magenta().length
                                && index <= ColorPalettes.palette8Yellow().length
                                && index <= ColorPalettes.palette8Black().length) {
                            c = ColorPalettes.palette8Cyan()[index - 1];
                            m = ColorPalettes.palette8Magenta()[index - 1];
                            y = ColorPalettes.palette8Yellow()[index - 1];
                            k = ColorPalettes.palette8Black()[index - 1];
                        }
                    }

                    break;
                // The RGB entry is packed with red in the low byte. Because tint 9 is never scaled
                // later, an unmatched index leaves the incoming color word untouched.
                case 0x0009:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette9Red().length
                                && index <= ColorPalettes.palette9Green().length
                                && index <= ColorPalettes.palette9Blue().length) {
                            r = ColorPalettes.palette9Red()[index - 1];
                            g = ColorPalettes.palette9Green()[index - 1];
                            b = ColorPalettes.palette9Blue()[index - 1];
                            color = (b & 0xff) << 16 | (g & 0xff) << 8 | (r & 0xff);
                        }
                    }

                    break;
                case 0x000A:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette10Cyan().length
                                && index <= ColorPalettes.palette10Magenta().length
                                && index <= ColorPalettes.palette10Yellow().length
                                && index <= ColorPalettes.palette10Black().length) {
                            c = ColorPalettes.palette10Cyan()[index - 1];
                            m = ColorPalettes.palette10Magenta()[index - 1];
                            y = ColorPalettes.palette10Yellow()[index - 1];
                            k = ColorPalettes.palette10Black()[index - 1];
                        }
                    }

                    break;
                case 0x000B:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette11Cyan().length
                                && index <= ColorPalettes.palette11Magenta().length
                                && index <= ColorPalettes.palette11Yellow().length
                                && index <= ColorPalettes.palette11Black().length) {
                            c = ColorPalettes.palette11Cyan()[index - 1];
                            m = ColorPalettes.palette11Magenta()[index - 1];
                            y = ColorPalettes.palette11Yellow()[index - 1];
                            k = ColorPalettes.palette11Black()[index - 1];
                        }
                    }

                    break;
                case 0x0011:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette17Cyan().length
                                && index <= ColorPalettes.palette17Magenta().length
                                && index <= ColorPalettes.palette17Yellow().length
                                && index <= ColorPalettes.palette17Black().length) {
                            c = ColorPalettes.palette17Cyan()[index - 1];
                            m = ColorPalettes.palette17Magenta()[index - 1];
                            y = ColorPalettes.palette17Yellow()[index - 1];
                            k = ColorPalettes.palette17Black()[index - 1];
                        }
                    }

                    break;
                case 0x0012:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette18Cyan().length
                                && index <= ColorPalettes.palette18Magenta().length
                                && index <= ColorPalettes.palette18Yellow().length
                                && index <= ColorPalettes.palette18Black().length) {
                            c = ColorPalettes.palette18Cyan()[index - 1];
                            m = ColorPalettes.palette18Magenta()[index - 1];
                            y = ColorPalettes.palette18Yellow()[index - 1];
                            k = ColorPalettes.palette18Black()[index - 1];
                        }
                    }

                    break;
                case 0x0014:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette20Cyan().length
                                && index <= ColorPalettes.palette20Magenta().length
                                && index <= ColorPalettes.palette20Yellow().length
                                && index <= ColorPalettes.palette20Black().length) {
                            c = ColorPalettes.palette20Cyan()[index - 1];
                            m = ColorPalettes.palette20Magenta()[index - 1];
                            y = ColorPalettes.palette20Yellow()[index - 1];
                            k = ColorPalettes.palette20Black()[index - 1];
                        }
                    }

                    break;
                case 0x0015:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette21Cyan().length
                                && index <= ColorPalettes.palette21Magenta().length
                                && index <= ColorPalettes.palette21Yellow().length
                                && index <= ColorPalettes.palette21Black().length) {
                            c = ColorPalettes.palette21Cyan()[index - 1];
                            m = ColorPalettes.palette21Magenta()[index - 1];
                            y = ColorPalettes.palette21Yellow()[index - 1];
                            k = ColorPalettes.palette21Black()[index - 1];
                        }
                    }

                    break;
                case 0x0016:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette22Cyan().length
                                && index <= ColorPalettes.palette22Magenta().length
                                && index <= ColorPalettes.palette22Yellow().length
                                && index <= ColorPalettes.palette22Black().length) {
                            c = ColorPalettes.palette22Cyan()[index - 1];
                            m = ColorPalettes.palette22Magenta()[index - 1];
                            y = ColorPalettes.palette22Yellow()[index - 1];
                            k = ColorPalettes.palette22Black()[index - 1];
                        }
                    }

                    break;
                case 0x0017:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette23Cyan().length
                                && index <= ColorPalettes.palette23Magenta().length
                                && index <= ColorPalettes.palette23Yellow().length
                                && index <= ColorPalettes.palette23Black().length) {
                            c = ColorPalettes.palette23Cyan()[index - 1];
                            m = ColorPalettes.palette23Magenta()[index - 1];
                            y = ColorPalettes.palette23Yellow()[index - 1];
                            k = ColorPalettes.palette23Black()[index - 1];
                        }
                    }

                    break;
                // Tints 0x1A to 0x1D index their tables from 0, so index 0 is the first entry, and
                // only indices at or past the shortest table keep the defaults.
                case 0x001A:
                    if (index < ColorPalettes.palette26Cyan().length
                            && index < ColorPalettes.palette26Magenta().length
                            && index < ColorPalettes.palette26Yellow().length
                            && index < ColorPalettes.palette26Black().length) {
                        c = ColorPalettes.palette26Cyan()[index];
                        m = ColorPalettes.palette26Magenta()[index];
                        y = ColorPalettes.palette26Yellow()[index];
                        k = ColorPalettes.palette26Black()[index];
                    }

                    break;
                case 0x001B:
                    if (index < ColorPalettes.palette27Cyan().length
                            && index < ColorPalettes.palette27Magenta().length
                            && index < ColorPalettes.palette27Yellow().length
                            && index < ColorPalettes.palette27Black().length) {
                        c = ColorPalettes.palette27Cyan()[index];
                        m = ColorPalettes.palette27Magenta()[index];
                        y = ColorPalettes.palette27Yellow()[index];
                        k = ColorPalettes.palette27Black()[index];
                    }

                    break;
                case 0x001C:
                    if (index < ColorPalettes.palette28Cyan().length
                            && index < ColorPalettes.palette28Magenta().length
                            && index < ColorPalettes.palette28Yellow().length
                            && index < ColorPalettes.palette28Black().length) {
                        c = ColorPalettes.palette28Cyan()[index];
                        m = ColorPalettes.palette28Magenta()[index];
                        y = ColorPalettes.palette28Yellow()[index];
                        k = ColorPalettes.palette28Black()[index];
                    }

                    break;
                case 0x001D:
                    if (index < ColorPalettes.palette29Cyan().length
                            && index < ColorPalettes.palette29Magenta().length
                            && index < ColorPalettes.palette29Yellow().length
                            && index < ColorPalettes.palette29Black().length) {
                        c = ColorPalettes.palette29Cyan()[index];
                        m = ColorPalettes.palette29Magenta()[index];
                        y = ColorPalettes.palette29Yellow()[index];
                        k = ColorPalettes.palette29Black()[index];
                    }

                    break;
                // Tints 0x1E to 0x20 only fill r, g and b here; percent blending and packing
                // happen in the second switch.
                case 0x001E:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette30Blue().length
                                && index <= ColorPalettes.palette30Green().length
                                && index <= ColorPalettes.palette30Red().length) {
                            r = ColorPalettes.palette30Red()[index - 1];
                            g = ColorPalettes.palette30Green()[index - 1];
                            b = ColorPalettes.palette30Blue()[index - 1];
                        }
                    }

                    break;
                case 0x001F:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette31Blue().length
                                && index <= ColorPalettes.palette31Green().length
                                && index <= ColorPalettes.palette31Red().length) {
                            r = ColorPalettes.palette31Red()[index - 1];
                            g = ColorPalettes.palette31Green()[index - 1];
                            b = ColorPalettes.palette31Blue()[index - 1];
                        }
                    }

                    break;
                case 0x0020:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette32Blue().length
                                && index <= ColorPalettes.palette32Green().length
                                && index <= ColorPalettes.palette32Red().length) {
                            r = ColorPalettes.palette32Red()[index - 1];
                            g = ColorPalettes.palette32Green()[index - 1];
                            b = ColorPalettes.palette32Blue()[index - 1];
                        }
                    }

                    break;
                case 0x0023:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette35Cyan().length
                                && index <= ColorPalettes.palette35Magenta().length
                                && index <= ColorPalettes.palette35Yellow().length
                                && index <= ColorPalettes.palette35Black().length) {
                            c = ColorPalettes.palette35Cyan()[index - 1];
                            m = ColorPalettes.palette35Magenta()[index - 1];
                            y = ColorPalettes.palette35Yellow()[index - 1];
                            k = ColorPalettes.palette35Black()[index - 1];
                        }
                    }

                    break;
                case 0x0024:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette36Cyan().length
                                && index <= ColorPalettes.palette36Magenta().length
                                && index <= ColorPalettes.palette36Yellow().length
                                && index <= ColorPalettes.palette36Black().length) {
                            c = ColorPalettes.palette36Cyan()[index - 1];
                            m = ColorPalettes.palette36Magenta()[index - 1];
                            y = ColorPalettes.palette36Yellow()[index - 1];
                            k = ColorPalettes.palette36Black()[index - 1];
                        }
                    }

                    break;
                case 0x0025:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette37Cyan().length
                                && index <= ColorPalettes.palette37Magenta().length
                                && index <= ColorPalettes.palette37Yellow().length
                                && index <= ColorPalettes.palette37Black().length) {
                            c = ColorPalettes.palette37Cyan()[index - 1];
                            m = ColorPalettes.palette37Magenta()[index - 1];
                            y = ColorPalettes.palette37Yellow()[index - 1];
                            k = ColorPalettes.palette37Black()[index - 1];
                        }
                    }

                    break;
            }

            // Second pass over the same tint; any tint not listed keeps the original model and
            // color word.
            switch (tint) {
                case 0x0003:
                case 0x0008:
                case 0x000A:
                case 0x000B:
                case 0x0012:
                case 0x0011:
                case 0x0014:
                case 0x0015:
                case 0x0016:
                case 0x0017:
                case 0x001A:
                case 0x001B:
                case 0x001C:
                case 0x001D:
                case 0x0023:
                case 0x0024:
                case 0x0025:

                    // Calculate percentage of value based on percent
                    model = 2;

                    // Each channel is scaled by percent/100 and stored in the r, g, b and a slots,
                    // so cyan ends up in the low byte and black in the top byte. Example: percent
                    // 50 and c = 200 give 100.
                    r = (byte) (percent * (c & 0xff) / 100);
                    g = (byte) (percent * (m & 0xff) / 100);
                    b = (byte) (percent * (y & 0xff) / 100);
                    a = (byte) (percent * (k & 0xff) / 100);

                    // Example: scaled values 100, 50, 0 and 25 pack to 0x19003264.
                    color = (a & 0xff) << 24 | (b & 0xff) << 16 | (g & 0xff) << 8 |
                            (r & 0xff);

                    break;

                // Tint 9 only relabels the model; the color word set by the first switch is kept
                // as is, with no percent applied.
                case 0x0009:
                    model = 18;

                    break;

                // Tint 0x1E is also where readColor sends model 30 records.
                case 0x001E:
                case 0x001F:
                case 0x0020:
                    // Percent 100 keeps the palette value, percent 0 gives 255, and values in
                    // between mix linearly.
                    model = 5;

                    // Calculate percentage of value based on percent, blending toward white
                    r = (byte) ((percent * (r & 0xff) + 255 * (100 - percent)) / 100);
                    // Example: percent 50 and a channel of 0 give (0 + 12750) / 100 = 127.
                    g = (byte) ((percent * (g & 0xff) + 255 * (100 - percent)) / 100);
                    b = (byte) ((percent * (b & 0xff) + 255 * (100 - percent)) / 100);

                    // No alpha byte is written here, so the top byte of the result is zero.
                    color = (b & 0xff) << 16 | (g & 0xff) << 8 | (r & 0xff);

                    break;
            }
        } else if (model == 14) {
            // Model 14 handles four RGB palettes, all indexed from 1; a lookup that succeeds
            // replaces the color word with the packed RGB value.
            switch (tint) {
                case 0x000C:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette12Red().length
                                && index <= ColorPalettes.palette12Green().length
                                && index <= ColorPalettes.palette12Blue().length) {
                            r = ColorPalettes.palette12Red()[index - 1];
                            g = ColorPalettes.palette12Green()[index - 1];
                            b = ColorPalettes.palette12Blue()[index - 1];
                            color = (b & 0xff) << 16 | (g & 0xff) << 8 | (r & 0xff);
                        }
                    }

                    break;
                case 0x0018:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette24Red().length
                                && index <= ColorPalettes.palette24Green().length
                                && index <= ColorPalettes.palette24Blue().length) {
                            r = ColorPalettes.palette24Red()[index - 1];
                            g = ColorPalettes.palette24Green()[index - 1];
                            b = ColorPalettes.palette24Blue()[index - 1];
                            color = (b & 0xff) << 16 | (g & 0xff) << 8 | (r & 0xff);
                        }
                    }

                    break;
                case 0x0021:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette33Red().length
                                && index <= ColorPalettes.palette33Green().length
                                && index <= ColorPalettes.palette33Blue().length) {
                            r = ColorPalettes.palette33Red()[index - 1];
                            g = ColorPalettes.palette33Green()[index - 1];
                            b = ColorPalettes.palette33Blue()[index - 1];
                            color = (b & 0xff) << 16 | (g & 0xff) << 8 | (r & 0xff);
                        }
                    }

                    break;
                case 0x0022:
                    if (index > 0) {
                        if (index <= ColorPalettes.palette34Red().length
                                && index <= ColorPalettes.palette34Green().length
                                && index <= ColorPalettes.palette34Blue().length) {
                            r = ColorPalettes.palette34Red()[index - 1];
                            g = ColorPalettes.palette34Green()[index - 1];
                            b = ColorPalettes.palette34Blue()[index - 1];
                            color = (b & 0xff) << 16 | (g & 0xff) << 8 | (r & 0xff);
                        }
                    }

                    break;
            }

            // The model becomes 18 for these tints even when the index missed the table, so the
            // raw color word can be returned under model 18.
            switch (tint) {
                case 0x000C:
                case 0x0018:
                case 0x0021:
                case 0x0022:
                    model = 18;

                    break;
            }
        }

        // Only model and color are set on the result; the channel variables serve as scratch
        // space.
        CdrColor result = new CdrColor();
        result.setColorModel(model);
        result.setColorValue(color);
        return result;
    }

    /**
     * Here model is reused as a palette slot: entry (model - 11) of a flat table of RGB triples.
     * Ids other than the three listed return a freshly constructed CdrColor.
     */
    public static CdrColor BuildPalleteColor(int model, int palleteId) {
        switch (palleteId) {
            case 0x220C:
            case 0x240C:
            case 0x260C:
                // Example: model 12 gives idx 3, so bytes 3, 4 and 5 of the table are read.
                int idx =
                        ((model - 11)) * 3;
                byte[] pallete =
                        ColorPalettes.paletteRgbTriples();
                // Only the first byte of the triple is checked against the table length; a model
                // below 11 gives a negative index, which throws.
                if (pallete.length > idx) {
                    byte r = pallete[idx + 0];
                    byte g = pallete[idx + 1];
                    byte b = pallete[idx + 2];

                    CdrColor result = new CdrColor();
                    // Model 0xff marks this result, and the color word carries an opaque alpha of
                    // 0xff with blue in bits 16 to 23 and red in the low byte.
                    result.setColorModel(0xff);
                    result.setColorValue(0xff000000 | (b & 0xff) << 16 | (g & 0xff) << 8 |
                            (r & 0xff));
                    return result;
                }

                break;
        }

        return new CdrColor();
    }

    /**
     * Returns the bytes still allowed: by the budget if setLimit stored a positive limit,
     * otherwise by the stream's length.
     */
    public final long remaining() {

        // If a limit is set, return it minus what was read from the initial offset,
        // else return what is left in the stream.
        if (this.limit > 0) {
            return remainingFrom(this.startPosition, this.limit);
        }

        // Example: length 1000 at position 900 leaves 100.
        return this.stream.getLength() - this.stream.getPosition();
    }

    /**
     * Counts the bytes consumed since initialOffset and subtracts them from size, never going
     * below zero. Example: offset 100, size 50 and position 130 leave 20; position 160 leaves 0.
     */
    public final long remainingFrom(long initialOffset, int size) {
        final long cnt = this.stream.getPosition() - initialOffset;

        if (cnt > size) {
            return 0;
        }

        return size - cnt;
    }

    /**
     * The budget is measured from the current position, so this must be called at the start of the
     * region it bounds; a later call replaces both the start and the limit.
     */
    public final void setLimit(int size) {
        int l = size;
        // Clamps to what the stream still holds. Example: length 1000, position 900 and size 200
        // store 100; a size of zero or less disables the limit in remaining.
        limit = MathUtil.min(l, (int) (this.stream.getLength() - this.stream.getPosition()));
        this.startPosition = this.stream.getPosition();
    }

    /**
     * Compares the position with the length minus one. Example: a length of 10 reports true from
     * position 9 on, and an empty stream reports true at position 0.
     */
    public final boolean isAtEnd() {
        return this.stream.getPosition() >= (this.stream.getLength() - 1);
    }
}
