package com.belvovio.search.internal.c.a.i.internal.compression;

import com.belvovio.search.internal.c.a.i.coreexceptions.CoreException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

/**
 * CRC-checksumm implementation
 */
public class Crc32 {

    /**
     * Lookup table for the reflected polynomial 0xEDB88320. The 0xffffffffL masks keep every value
     * within 32 bits while it is held in a long.
     */
    private final static long[] crcTable;

    static {
        long poly = 0xedb88320L, c;
        crcTable = new long[256];
        for (long n = 0; (n & 0xffffffffL) < 256; n++) {
            c = n;
            for (long k = 8; (k & 0xffffffffL) > 0; k -= 1) {
                if ((c & 0xffffffffL & 1 & 0xffffffffL) == 1)
                    c = ((((c & 0xffffffffL) >> 1 & 0xffffffffL) ^ poly & 0xffffffffL) & 0xffffffffL);
                else c = (((c & 0xffffffffL) >> 1) & 0xffffffffL);
            }
            crcTable[(int) (n)] = c;
        }
    }

    /**
     * The running value starts at all ones. getValue returns its complement, so it can be read at
     * any point between updates.
     */
    private long crc = 0xffffffffL;
    private long byteCount;

    public int getValue() {
        return (int) ((~(crc & 0xffffffffL) & 0xffffffffL));
    }

    public long getByteCount() {
        return byteCount;
    }

    /**
     * Computes the crc of the read stream
     * The method can count read bytes number
     *
     * @param inputStream   The input
     * @param countToRead   The number of bytes to read
     * @return The stream read checksumm
     */
    public static int computeChecksum(Stream inputStream, int countToRead) {
        // The null output means the bytes are only checksummed, not copied anywhere.
        return computeChecksum(inputStream, (Stream) null, countToRead);
    }

    /**
     * Checks the read stream for crc and writes the output to a {@see Stream}
     * The method can count read bytes number
     *
     * @param inputStream     Tthe input
     * @param outputStream    The output file
     * @param count The number of bytes to read
     * @return The stream read checksumm
     */
    public static int computeChecksum(Stream inputStream, Stream outputStream, int count) {
        if (inputStream == null) {
            throw new CoreException("The input stream must not be null.");
        }
        Crc32 Crc32 = new Crc32();
        byte[] buffer = new byte[8192];
        int bytesToRead = buffer.length;
        int totalBytesToRead = count;
        // A negative count means no limit: reads continue in 8192-byte blocks until the stream
        // returns nothing.
        if (totalBytesToRead >= 0) bytesToRead = MathUtil.min(bytesToRead, totalBytesToRead);
        Crc32.byteCount = 0;
        // The first read happens before the loop, so update only ever sees a positive byte count.
        int bytesRead = inputStream.read(buffer, 0, bytesToRead);

        if (outputStream != null) {
            // Only the bytes actually read are forwarded, so the output receives an exact copy of
            // what was checksummed.
            outputStream.write(buffer, 0, bytesRead);
        }

        if (totalBytesToRead >= 0) totalBytesToRead -= bytesRead;
        Crc32.byteCount += bytesRead;
        while (bytesRead > 0) {
            Crc32.update(buffer, 0, bytesRead);
            // Once the remaining count reaches zero, the next request asks for zero bytes. A
            // result of 0 then ends the loop.
            if (totalBytesToRead >= 0) bytesToRead = MathUtil.min(bytesToRead, totalBytesToRead);
            bytesRead = inputStream.read(buffer, 0, bytesToRead);
            if (outputStream != null) {
                outputStream.write(buffer, 0, bytesRead);
            }
            if (totalBytesToRead >= 0) totalBytesToRead -= bytesRead;
            Crc32.byteCount += bytesRead;
        }
        return (int) ((~(Crc32.crc & 0xffffffffL) & 0xffffffffL));
    }

    /**
     * Compute the crc for the array passed
     *
     * @param data   The byte array to count crc for
     * @param length The length of the array to count crc for
     * @return The buffer checksumm
     */
    public static int checksumOf(byte[] data, int length) {
        // This works without an instance and is independent of any running value. It always covers
        // data[0..length).
        long crc = 0xffffffffL;
        for (int i = 0; i < length; i++)
            crc = (crc >> 8) ^ crcTable[(int) ((data[i] & 0xff) ^ (crc & 0xff))];
        return (~(int) (crc));
    }

    /**
     * Updates crc with given params
     *
     * @param data   The byte array to count the crc for
     * @param offset The offset in the array
     * @param length The length of the array
     */
    public void update(byte[] data, int offset, int length) {
        if (data == null) {
            throw new CoreException("The data buffer must not be null.");
        }

        // The running value is copied to a local, updated in the loop and stored once. offset +
        // length must stay within data.
        long crcLocal = this.crc;
        for (int i = 0; i < length; i++) {
            crcLocal = ((((((crcLocal & 0xffffffffL) >> 8) & 0xffffffffL)
                ^ (crcTable[(int) (((data[offset + i] & 0xffL)) ^ ((crcLocal & 0xffffffffL)) & 0xffL & 0xffffffffL)]
                & 0xffffffffL)
                & 0xffffffffL)));
        }
        this.crc = crcLocal;
        byteCount += length;
    }
}
