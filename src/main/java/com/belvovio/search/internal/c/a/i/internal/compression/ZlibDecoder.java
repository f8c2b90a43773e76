/*
 * Decodes Deflate data read from the CacheSource's cached bytes into a caller-supplied ByteSource
 * and returns a DecodeResult. Each decompress call opens a new stream over the cached bytes,
 * prepares a RawInflater on it and closes the stream when done. With verifyChecksum set, the bytes
 * are parsed as a zlib stream: the two header bytes are checked, the inflater runs, and the
 * trailing Adler-32 is compared with the checksum of the inflated bytes. Without it, the bytes are
 * inflated as raw Deflate and the result is always marked as the last block.
 */
package com.belvovio.search.internal.c.a.i.internal.compression;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.vendor.common.imaging.coreexceptions.compressors.InvalidDataException;
import com.belvovio.search.internal.vendor.common.imaging.internal.Exceptions.IO.ReadException;
import com.belvovio.search.internal.vendor.common.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.bytes.CacheKey;
import com.belvovio.search.internal.vendor.common.imaging.internal.bytes.CacheSource;
import com.belvovio.search.internal.vendor.common.imaging.internal.bytes.DecodeResult;
import com.belvovio.search.internal.compression.deflate.Adler32Util;
import com.belvovio.search.internal.vendor.common.imaging.system.io.ByteStream;

/*
 * Decodes Deflate data, optionally wrapped in a zlib (RFC-1950) stream.
 */
public class ZlibDecoder
{
    private final CacheSource source;
    private final boolean verifyChecksum;
    private WrappedStream stream;
    private long adler;
    private final byte[] headerBuffer = new byte[4];
    private RawInflater inflater;
    private boolean hasDictionary;

    public ZlibDecoder(CacheSource source, boolean verifyChecksum)
    {
        this.source = source;
        this.verifyChecksum = verifyChecksum;
    }

    public final DecodeResult decompress(ByteSource dataBuffer, int offset, int limit, boolean lastPartAvailable)
    {
        CacheKey cacheKey = this.source.getCacheKey();
        // A nonzero cache key length is handled as an error: the key's name is returned as the
        // error and the block is marked not last, without any data being read.
        if (cacheKey.length != 0)
        {
            DecodeResult result = new DecodeResult();
            result.setLastBlock(false);
            result.setError(cacheKey.name);
            return result;
        }
        this.stream = new WrappedStream(new ByteStream(cacheKey.data, 0, cacheKey.start), true);
        try
        {
            this.inflater = new RawInflater(this.stream);
            this.inflater.prepare();
            if (this.verifyChecksum)
            {
                return decodeZlib(dataBuffer, offset, limit, lastPartAvailable);
            }
            else
            {
                return decodeRaw(dataBuffer, offset, limit);
            }
        }
        finally
        {
            // Closing in finally releases the stream even when header or checksum validation
            // throws.
            this.stream.close();
        }
    }

    private DecodeResult decodeZlib(ByteSource dataBuffer, int offset, int limit, boolean lastPartAvailable)
    {
        // Adler-32 starts at 1 as RFC-1950 specifies, so each call checksums only what this call
        // inflates.
        adler = 1L;
        DecodeResult result;
        // RFC-1950: Zlib Header (before the Deflate stream part)
        if (this.stream.read(this.headerBuffer, 0, 2) == 2)
        {
            // RFC-1950: CMF (Compression method and info)
            final int cmf = this.headerBuffer[0] & 255;
            // The low nibble of CMF holds the method and the high nibble the window exponent; for
            // the common first byte 0x78, CM is 8 and CINFO is 7.
            final byte cm = (byte) (cmf & 15);  // RFC-1950: CM (Compression method)
            final byte cinfo = (byte) ((cmf & 240) >> 4);  // RFC-1950: CINFO (Compression info)

            // RFC-1950: FLG (Flags - Check bits, Preset dictionary, Compression level)
            final int flg = this.headerBuffer[1] & 255;
            // Bit 5 of FLG (value 16) flags a preset dictionary.
            final byte fdict = (byte) ((flg & 16) >> 4);  // RFC-1950: FDICT (Preset dictionary)

            // Two CMF and FLG bytes are multiples of 31 (Check bits for CMF and FLG)
            if ((cmf << 8 | flg) % 31 != 0)
            {
                // RFC-1950 requires CMF*256+FLG to be divisible by 31; for example, the bytes 0x78
                // 0x9C give 30876 = 31 * 996, which passes.
                throw new InvalidDataException("Check bits for CMF and FLG error");
            }

            // RFC-1950: If FDICT is set (a Preset dictionary is present)
            hasDictionary = ((fdict & 255) > 0);
            if (hasDictionary)
            {
                // Preset dictionaries are not handled
            }

            result = new DecodeResult();
            switch (cm & 255)
            {
                case 8: // RFC-1950: CM = 8 denotes Deflate
                    if ((cinfo & 255) > 7)
                    {
                        // CINFO is the base-2 logarithm of the window size minus 8, so 7 means a
                        // 32K window, the largest RFC-1950 allows for Deflate.
                        throw new InvalidDataException("Window size value must be less than or equal to 7.");
                    }

                    // The return value acts as an end position in dataBuffer, so inflateOffset -
                    // offset is the count reported as consumed, and the Adler-32 is updated from
                    // the same region starting at offset.
                    int inflateOffset = inflater.inflate(dataBuffer, offset, limit - offset);
                    if (inflater.isFinished())
                    {
                        adler = Adler32Util.updateFrom(adler, dataBuffer, offset, inflateOffset);
                        result.setConsumed(inflateOffset - offset);
                        // RFC-1950: the Adler-32 checksum of the uncompressed data follows the compressed data;
                        // it is only read when the last part is available.
                        if (!lastPartAvailable)
                        {
                            // When the last part is not available the trailer is not read, so the
                            // block is reported as last without checksum verification.
                            result.setLastBlock(true);
                        }
                        else
                        {
                            if (this.stream.read(this.headerBuffer, 0, 4) == 4)
                            {
                                // The trailer stores Adler-32 most significant byte first, so
                                // headerBuffer[0] is matched against the top byte of adler; for
                                // example, 0x12345678 must appear as 12 34 56 78.
                                boolean checkResult = (adler & 255L) == ((long)this.headerBuffer[3] & 255L) && (adler >> 8 & 255L) == ((long)this.headerBuffer[2] & 255L) && (adler >> 16 & 255L) == ((long)this.headerBuffer[1] & 255L) && (adler >> 24 & 255L) == ((long)this.headerBuffer[0] & 255L);
                                if (!checkResult)
                                {
                                    throw new InvalidDataException("Incorrect checksum.");
                                }

                                result.setLastBlock(true);
                            }
                            else
                            {
                                throw new ReadException("Can't read the Adler-32 checksum bytes.");
                            }
                        }
                    }
                    else
                    {
                        // An unfinished inflater leaves the consumed count unset and reports the
                        // block as not last.
                        result.setLastBlock(false);
                    }
                    break;
                case 15:
                    // Method 15 is reserved by RFC-1950 and gets its own exception, separate from
                    // other unknown methods.
                    throw new NotSupportedException2("CM (Compression method) = 15 is reserved.");
                default:
                    throw new InvalidDataException("Unknown compression method.");
            }

            return result;
        }
        else
        {
            throw new ReadException("Can't read the header bytes.");
        }
    }

    private DecodeResult decodeRaw(ByteSource dataBuffer, int offset, int limit)
    {
        DecodeResult result = new DecodeResult();
        int inflateOffset = inflater.inflate(dataBuffer, offset, limit - offset);
        result.setConsumed(inflateOffset - offset);
        // Raw mode has no trailer to check, so every call reports the last block.
        result.setLastBlock(true);
        return result;
    }
}
