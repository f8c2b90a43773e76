/*
 * Decompresses data taken from a StreamSource into a caller's buffer, as raw DEFLATE or
 * zlib-wrapped. Each decompress call asks the source's loader for the data and wraps it in a fresh
 * reader and Inflater, so every call starts at the beginning of the data. For zlib data,
 * decompressZlib checks the two header bytes, inflates, and once the inflater reports the end
 * compares the Adler-32 of the output with the four trailer bytes.
 */
package com.belvovio.search.internal.compression.deflate2;

import com.belvovio.search.internal.ported.runtime.core.internal.imaging.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.ported.runtime.core.internal.imaging.TiffOptions;
import com.belvovio.search.internal.ported.runtime.core.internal.streams.StreamSource;

public class ZlibInflater
{
    private static final int[] WINDOW_SIZES = { 256, 512, 1024, 2048, 4096, 8192, 16384, 32768 };
    private final StreamSource source;
    private final boolean zlibWrapped;

    private IccProfile reader;
    private long adler;
    private byte[] headerBuf = new byte[4];
    private Inflater inflater;

    private boolean hasDictionary;
    private boolean allowDictionary = true;

    public ZlibInflater(StreamSource source, boolean zlibWrapped)
    {
        this.source = source;
        this.zlibWrapped = zlibWrapped;
    }

    public void reset()
    {
    }

    public ColorPalette decompress(byte[] buffer, int offset, int count)
    {
        // A nonzero load status becomes a failed result carrying the loader's message, without
        // throwing.
        TiffOptions lc = source.getLoader().load();
        TiffOptions buf;
        if (lc.status != 0)
        {
            ColorPalette result = new ColorPalette();
            result.success = false;
            result.errorMessage = lc.message;
            return result;
        }
        buf = lc;

        reader = new IccProfile(new com.belvovio.search.internal.ported.runtime.core.system.io.ByteStream(buf.data, 0, buf.length));
        inflater = new Inflater(reader);
        inflater.initialize();

        if (zlibWrapped)
        {
            return decompressZlib(buffer, offset, count);
        }
        else
        return decompressRaw(buffer, offset, count);
    }

	private ColorPalette decompressZlib(byte[] buffer, int offset, int count) {
        // Adler-32 starts at 1
        adler = 1;
        if (reader.read(headerBuf, 0, 2) != 2)
        {
            throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.IO.EndOfStreamException("Can't read the header bytes.");
        }

        int cmf = headerBuf[0] & 0xFF;
        byte compressionMethod = (byte) (cmf & 0x0F);
        byte compressionInfo = (byte) ((cmf & 0xF0) >> 4);
        int flg = headerBuf[1] & 0xFF;
        // Bit 0x10 of FLG marks a preset dictionary, which is rejected only while allowDictionary
        // is false.
        byte hasDict = (byte) ((flg & 0x10) >> 4);

        // The header is valid only when CMF * 256 + FLG is a multiple of 31; the header 0x78 0x9C
        // gives 30876 = 31 * 996, with method 8 and info 7.
        if (((cmf << 8) | flg) % 31 != 0)
        {
            throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException("DeflateCompressorException: Check bits for CMF and FLG error");
        }
        hasDictionary = (hasDict & 0xFF) > 0;
        if (hasDictionary && !allowDictionary)
        {
            throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.NotSupportedException2("Preset dictionary not supported.");
        }

        ColorPalette result = new ColorPalette();
        switch (compressionMethod & 0xFF)
        {
            case 8:
                // compressionInfo indexes the eight-entry WINDOW_SIZES, so values above 7 are
                // rejected before the lookup.
                if ((compressionInfo & 0xFF) > 7)
                {
                    throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException("DeflateCompressorException: Window size value must be less than or equal to 7.");
                }
                int windowSize = WINDOW_SIZES[compressionInfo & 0xFF];
                int bytesRead = inflater.inflate(buffer, offset, count - offset);
                // The checksum is checked only after the inflater reports the end of the stream;
                // otherwise success is false with no message and value stays unset.
                if (inflater.isFinished())
                {
                	adler = Adler32.update(adler, buffer, offset, bytesRead);
                    result.value = bytesRead;
                    long crc = 0;

                    if (reader.read(headerBuf, 0, 4) != 4)
                    {
                        throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.IO.EndOfStreamException("Can't read the Adler-32 checksum bytes.");
                    }

                    // The trailer is big-endian: bytes 0x12 0x34 0x56 0x78 give 0x12345678,
                    // compared with the running Adler value that started at 1.
                    crc = headerBuf[0] & 0xFF;
                    crc = (crc << 8) | (headerBuf[1] & 0xFF);
                    crc = (crc << 8) | (headerBuf[2] & 0xFF);
                    crc = (crc << 8) | (headerBuf[3] & 0xFF);

                    if (adler == crc)
                    {
                        result.success = true;
                    }
                    else
                    {
                        throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException("DeflateCompressorException: Incorrect checksum.");
                    }
                }
                else
                {
                    result.success = false;
                }
                return result;
            case 15:
                throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.NotSupportedException2("CM (Compression method) = 15 is reserved.");
            default:
                throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException("DeflateCompressorException: Unknown compression method.");
        }
	}

	/**
	 * Raw data has no header or checksum, so any inflate result counts as success, and value
	 * carries the byte count.
	 */
	private ColorPalette decompressRaw(byte[] buffer, int offset, int count) {
		ColorPalette result = new ColorPalette();
		result.value = inflater.inflate(buffer, offset, count - offset);
        result.success = true;
		return result;
	}
}
