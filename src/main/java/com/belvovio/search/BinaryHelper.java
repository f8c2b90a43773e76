/*
 * Serializes the primitive values of index files and messages onto a DataStream, and every read
 * has a write counterpart with the same layout. Numbers are big-endian, and a long is written as
 * two ints with the high half first. Ids of 16 bytes (the Guid types and StructValue) go as raw
 * bytes with no length. Strings and byte arrays carry a four-byte length before their bytes, and
 * nullable strings add a boolean flag before each value. Every read goes through readFully, so a
 * short stream ends in an UncheckedIOException instead of partial data.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.platform.ms.System.IO.DataStream;

import java.io.EOFException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the values of index and message data in a stream: integers big-endian, strings
 * as their UTF-8 length and bytes.
 */
final class BinaryHelper {
    private BinaryHelper() {
    }

    /**
     * A single read may return fewer bytes than asked, so the loop keeps reading until count bytes
     * are in; a read of zero or less means the stream ended early.
     */
    private static void readFully(DataStream stream, byte[] buffer, int count) {
        int offset = 0;
        while (offset < count) {
            int read = stream.read(buffer, offset, count - offset);
            if (read <= 0) {
                throw new UncheckedIOException(new EOFException("Unexpected end of stream."));
            }
            offset += read;
        }
    }

    static int readInt(DataStream stream) {
        byte[] b = new byte[4];
        readFully(stream, b, 4);
        // Each byte is masked with 255 before shifting, so a negative byte does not spread its
        // sign bits; bytes 00 00 01 02 give 258.
        return ((b[0] & 255) << 24) | ((b[1] & 255) << 16) | ((b[2] & 255) << 8) | (b[3] & 255);
    }

    static void writeInt(int value, DataStream stream) {
        stream.write(new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value}, 0, 4);
    }

    static int readInt32(DataStream stream) {
        return readInt(stream);
    }

    static void writeInt32(int value, DataStream stream) {
        writeInt(value, stream);
    }

    /** Reads a flag byte (0: nothing follows). */
    static byte readFlags(DataStream stream) {
        return readByte(stream);
    }

    /** A date and time as its 64-bit binary form (ticks and kind). */
    static com.belvovio.search.internal.c.a.ms.System.r readDateTime(DataStream stream) {
        return com.belvovio.search.internal.c.a.ms.System.r.fromBinary(readLong(stream));
    }

    static void writeDateTime(com.belvovio.search.internal.c.a.ms.System.r value, DataStream stream) {
        writeLong(value.toBinary(), stream);
    }

    static long readLong(DataStream stream) {
        // The low half is masked to 32 bits, because an unmasked negative low int would set all
        // the high bits too; a high int of 1 and a low int of -1 give 0x1FFFFFFFF.
        return ((long) readInt(stream) << 32) | (readInt(stream) & 0xFFFFFFFFL);
    }

    static void writeLong(long value, DataStream stream) {
        writeInt((int) (value >>> 32), stream);
        writeInt((int) value, stream);
    }

    static byte readByte(DataStream stream) {
        byte[] b = new byte[1];
        readFully(stream, b, 1);
        return b[0];
    }

    static void writeByte(byte value, DataStream stream) {
        stream.write(new byte[] {value}, 0, 1);
    }

    static boolean readBoolean(DataStream stream) {
        return readByte(stream) != 0;
    }

    static void writeBoolean(boolean value, DataStream stream) {
        writeByte((byte) (value ? 1 : 0), stream);
    }

    static char readChar(DataStream stream) {
        byte[] b = new byte[2];
        readFully(stream, b, 2);
        // Reads two bytes, high byte first, with no length before them.
        return (char) (((b[0] & 255) << 8) | (b[1] & 255));
    }

    static byte[] readBytes(DataStream stream) {
        int length = readInt(stream);
        byte[] data = new byte[length];
        readFully(stream, data, length);
        return data;
    }

    static void writeBytes(byte[] data, DataStream stream) {
        writeInt(data.length, stream);
        stream.write(data, 0, data.length);
    }

    static String readString(DataStream stream) {
        return new String(readBytes(stream), StandardCharsets.UTF_8);
    }

    static void writeString(String value, DataStream stream) {
        // The length counts UTF-8 bytes, not characters, so "é" is written with length 2.
        writeBytes(value.getBytes(StandardCharsets.UTF_8), stream);
    }

    /**
     * A null string is written as a false flag alone.
     */
    static String readNullableString(DataStream stream) {
        return readBoolean(stream) ? readString(stream) : null;
    }

    static void writeNullableString(String value, DataStream stream) {
        writeBoolean(value != null, stream);
        if (value != null) {
            writeString(value, stream);
        }
    }

    /**
     * Each element is read as a nullable string, so nulls inside the array survive the round trip,
     * while the array itself always comes back non-null.
     */
    static String[] readStringArray(DataStream stream) {
        String[] values = new String[readInt(stream)];
        for (int i = 0; i < values.length; i++) {
            values[i] = readNullableString(stream);
        }
        return values;
    }

    static void writeStringArray(String[] values, DataStream stream) {
        writeInt(values.length, stream);
        for (String value : values) {
            writeNullableString(value, stream);
        }
    }

    /**
     * Ids travel as their 16 bytes.
     */
    private static byte[] readId(DataStream stream) {
        byte[] value = new byte[16];
        readFully(stream, value, 16);
        return value;
    }

    private static void writeId(com.belvovio.search.internal.compat.runtime.ms.System.Guid id, DataStream stream) {
        // Writes exactly the first 16 bytes of the id's byte form, matching the fixed size that
        // readId expects.
        stream.write(id.toByteArray(), 0, 16);
    }

    static com.belvovio.search.internal.compat.runtime.ms.System.Guid readGuid(DataStream stream) {
        return new com.belvovio.search.internal.compat.runtime.ms.System.Guid(readId(stream));
    }

    static void writeGuid(com.belvovio.search.internal.compat.runtime.ms.System.Guid id, DataStream stream) {
        writeId(id, stream);
    }

    /**
     * The request id of a message.
     */
    static com.belvovio.search.internal.c.a.ms.System.Guid readState(DataStream stream) {
        return new com.belvovio.search.internal.c.a.ms.System.Guid(readId(stream));
    }

    static void writeState(com.belvovio.search.internal.c.a.ms.System.Guid id, DataStream stream) {
        writeId(id, stream);
    }

    static com.belvovio.search.internal.c.a.ms.System.Guid readDigest(DataStream stream) {
        // A digest has the same 16-byte form as a request id, so it reuses readState.
        return readState(stream);
    }

    static void writeDigest(com.belvovio.search.internal.c.a.ms.System.Guid id, DataStream stream) {
        writeId(id, stream);
    }

    static com.belvovio.search.internal.core.api.ms.System.StructValue readStructValue(DataStream stream) {
        return new com.belvovio.search.internal.core.api.ms.System.StructValue(readId(stream));
    }

    static void writeStructValue(com.belvovio.search.internal.core.api.ms.System.StructValue id, DataStream stream) {
        writeId(id, stream);
    }
}
