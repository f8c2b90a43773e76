/*
 * Reads one message in the binary serialization layout: a header record, a string-object record
 * and a closing record. deserialize walks the stream in this fixed order, using readByte to fail
 * on early end, readInt to build little-endian integers and readString to read a 7-bit length
 * prefix and then UTF-8 bytes. Any version other than 1.0, or any root other than a string,
 * throws.
 */
package com.belvovio.search.internal.c.a.ms.d.g.Serialization.Formatters.Binary;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reader of the binary object serialization format (serialization header, records, message end) for
 * the value that older index files hold: a string root object. Other roots throw.
 */
public class BinaryFormatter {
    /**
     * The header record must come first, the root record must be type 6, and type 11 or end of
     * stream closes the message.
     */
    private static final int HEADER = 0, OBJECT_STRING = 6, MESSAGE_END = 11;

    /** Reads one serialized root object (a string) from the stream. */
    public Object deserialize(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
        if (stream == null) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentNullException("serializationStream");
        if (readByte(stream) != HEADER) throw new com.belvovio.search.internal.compat.runtime.ms.System.FormatException("The stream does not start with a serialization header.");
        readInt(stream); // root id
        readInt(stream); // header id
        int major = readInt(stream);
        int minor = readInt(stream);
        if (major != 1 || minor != 0) throw new com.belvovio.search.internal.compat.runtime.ms.System.FormatException("Unsupported serialization version " + major + "." + minor + ".");
        int type = readByte(stream);
        if (type != OBJECT_STRING) throw new com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException("Only a string root object can be read (record type " + type + ").");
        readInt(stream); // object id
        String value = readString(stream);
        // Read directly rather than through readByte so that end of stream (-1) is accepted in
        // place of the closing record.
        int end = stream.readByte();
        if (end != MESSAGE_END && end != -1) throw new com.belvovio.search.internal.compat.runtime.ms.System.FormatException("Missing message end record.");
        return value;
    }

    private static int readByte(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream s) {
        int b = s.readByte();
        if (b < 0) throw new com.belvovio.search.internal.compat.runtime.ms.System.IOException("Unexpected end of stream.");
        return b;
    }

    private static int readInt(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream s) {
        // Little-endian: the bytes 01 02 00 00 give 1 | 2<<8 = 513.
        return readByte(s) | readByte(s) << 8 | readByte(s) << 16 | readByte(s) << 24;
    }

    /** A UTF-8 string preceded by its byte length in 7-bit groups. */
    private static String readString(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream s) {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            // Allows at most five length bytes (shifts 0 to 28); a sixth continuation byte throws.
            if (shift > 28) throw new com.belvovio.search.internal.compat.runtime.ms.System.FormatException("Bad string length.");
            int b = readByte(s);
            // The low seven bits carry data and the high bit says more follows: length 300 is AC
            // 02, giving 0x2C + (2<<7) = 44 + 256 = 300.
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        for (int i = 0; i < length; i++) out.write(readByte(s));
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
