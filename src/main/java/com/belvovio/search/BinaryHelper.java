package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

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

    private static void readFully(Stream stream, byte[] buffer, int count) {
        int offset = 0;
        while (offset < count) {
            int read = stream.read(buffer, offset, count - offset);
            if (read <= 0) {
                throw new UncheckedIOException(new EOFException("Unexpected end of stream."));
            }
            offset += read;
        }
    }

    static int readInt(Stream stream) {
        byte[] b = new byte[4];
        readFully(stream, b, 4);
        return ((b[0] & 255) << 24) | ((b[1] & 255) << 16) | ((b[2] & 255) << 8) | (b[3] & 255);
    }

    static void writeInt(int value, Stream stream) {
        stream.write(new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value}, 0, 4);
    }

    static long readLong(Stream stream) {
        return ((long) readInt(stream) << 32) | (readInt(stream) & 0xFFFFFFFFL);
    }

    static void writeLong(long value, Stream stream) {
        writeInt((int) (value >>> 32), stream);
        writeInt((int) value, stream);
    }

    static byte readByte(Stream stream) {
        byte[] b = new byte[1];
        readFully(stream, b, 1);
        return b[0];
    }

    static void writeByte(byte value, Stream stream) {
        stream.write(new byte[] {value}, 0, 1);
    }

    static boolean readBoolean(Stream stream) {
        return readByte(stream) != 0;
    }

    static void writeBoolean(boolean value, Stream stream) {
        writeByte((byte) (value ? 1 : 0), stream);
    }

    static char readChar(Stream stream) {
        byte[] b = new byte[2];
        readFully(stream, b, 2);
        return (char) (((b[0] & 255) << 8) | (b[1] & 255));
    }

    static byte[] readBytes(Stream stream) {
        int length = readInt(stream);
        byte[] data = new byte[length];
        readFully(stream, data, length);
        return data;
    }

    static void writeBytes(byte[] data, Stream stream) {
        writeInt(data.length, stream);
        stream.write(data, 0, data.length);
    }

    static String readString(Stream stream) {
        return new String(readBytes(stream), StandardCharsets.UTF_8);
    }

    static void writeString(String value, Stream stream) {
        writeBytes(value.getBytes(StandardCharsets.UTF_8), stream);
    }

    /**
     * A null string is written as a false flag alone.
     */
    static String readNullableString(Stream stream) {
        return readBoolean(stream) ? readString(stream) : null;
    }

    static void writeNullableString(String value, Stream stream) {
        writeBoolean(value != null, stream);
        if (value != null) {
            writeString(value, stream);
        }
    }

    static String[] readStringArray(Stream stream) {
        String[] values = new String[readInt(stream)];
        for (int i = 0; i < values.length; i++) {
            values[i] = readNullableString(stream);
        }
        return values;
    }

    static void writeStringArray(String[] values, Stream stream) {
        writeInt(values.length, stream);
        for (String value : values) {
            writeNullableString(value, stream);
        }
    }
}
