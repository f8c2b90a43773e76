package com.belvovio.search.internal.items;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Utility class for encoding byte arrays using base64 encoding.
 */
class Base64Codec {

    /**
     * Table where each byte is an encoded base64 value (0-63).
     */
    protected static final byte[] ENCODE_TABLE = {
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
            (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
            (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U',
            (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
            (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
            (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u',
            (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6',
            (byte) '7', (byte) '8', (byte) '9',
            (byte) '+', (byte) '/'
    };
    /**
     * Table mapping each byte value to its base64 value;
     * -1 marks invalid bytes, -2 white space and -3 the padding character.
     */
    protected static final byte[] DECODE_TABLE = new byte[256];

    static {
        // Mark all bytes as invalid.
        for (int i = 0; i < DECODE_TABLE.length; ++i) {
            DECODE_TABLE[i] = -1;
        }
        // Map each character of the base64 alphabet to its value.
        for (byte i = 0; i < ENCODE_TABLE.length; ++i) {
            DECODE_TABLE[(byte) ENCODE_TABLE[i]] = i;
        }
        // White space characters.
        DECODE_TABLE[(int) ' '] = -2;
        DECODE_TABLE[(int) '\n'] = -2;
        DECODE_TABLE[(int) '\r'] = -2;
        DECODE_TABLE[(int) '\t'] = -2;
        DECODE_TABLE[(int) '\f'] = -2;
        DECODE_TABLE[(int) '='] = -3;
    }

    /**
     * Encodes a byte array as base 64 encoded string.
     *
     * @param input The byte array which to encode to a Base64 string.
     * @return Base64 encoded string or empty if the array is empty.
     */
    public static String encodeToString(byte[] input) {
        return encodeToString(input, false);
    }

    /**
     * Encodes a byte array as base 64 encoded string.
     *
     * @param input       The byte array which to encode to a Base64 string.
     * @param breakLines  To insert a new line character every 76 bytes.
     * @return Base64 encoded string or empty if the array is empty.
     */
    public static String encodeToString(byte[] input, boolean breakLines) {
        try {
            return new String(encodeBytes(input, breakLines), StringDecoder.decode(new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes a byte array as base 64 encoded byte array.
     *
     * @param input The byte array to encode to Base64 array.
     * @return Base64 encoded bytes or empty byte array if the input array is empty.
     */
    public static byte[] encodeBytes(byte[] input) {
        return encodeBytes(input, false);
    }

    /**
     * Encodes a byte array as base 64 encoded byte array.
     *
     * @param input       The byte array to encode to Base64 array.
     * @param breakLines  To insert a new line character every 76 bytes.
     * @return Base64 encoded bytes or empty byte array if the input array is empty.
     */
    public static byte[] encodeBytes(byte[] input, boolean breakLines) {
        ByteArrayInputStream stream = new ByteArrayInputStream(input);
        // Ensure that the encoded array will not need to be resized.
        int length = input.length;
        int mod = length % 3;
        if (mod != 0) {
            length += (3 - mod);
        }
        int size = (length * 4) / 3;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(size);
        try {
            encodeStream(stream, outStream, breakLines);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return outStream.toByteArray();
    }

    /**
     * Encodes the bytes read from an input stream and writes the base-64 ASCII
     * equivalent to an output stream.
     *
     * @param in           The input stream.
     * @param out          An output stream.
     * @param breakLines   To insert a new line character after every 76 output character or not.
     * @throws IOException If an I/O error occurs.
     */
    public static void encodeStream(InputStream in, OutputStream out, boolean breakLines) throws IOException {
        int[] buffer = new int[3];
        int lineCount = 0;
        boolean break0 = false;
        boolean break1 = false;
        while (!break1 && (buffer[0] = in.read()) != -1) {
            buffer[1] = in.read();
            buffer[2] = in.read();
            out.write(ENCODE_TABLE[(int) (buffer[0] >> 2)]);
            if (buffer[1] != -1) {
                out.write(ENCODE_TABLE[(int) (((buffer[0] << 4) & 0x30) | (buffer[1] >> 4))]);
                if (buffer[2] != -1) {
                    out.write(ENCODE_TABLE[(int) (((buffer[1] << 2) & 0x3c) | (buffer[2] >> 6))]);
                    out.write(ENCODE_TABLE[(int) (buffer[2] & 0x3f)]);
                } else { // Two bytes left: one padding character.
                    out.write(ENCODE_TABLE[(int) ((buffer[1] << 2) & 0x3c)]);
                    out.write((byte) '=');
                    break0 = true;
                }
            } else { // One byte left: two padding characters.
                out.write(ENCODE_TABLE[(int) ((buffer[0] << 4) & 0x30)]);
                out.write((byte) '=');
                out.write((byte) '=');
                break0 = true;
            }
            if (break0) {
                break1 = true;
            }
            lineCount += 4;
            if (breakLines && lineCount >= 76) {
                out.write((byte) '\n');
                lineCount = 0;
            }
        }
        if (breakLines && lineCount >= 1) {
            out.write((byte) '\n');
            lineCount = 0;
        }
        out.flush();
    }

}
