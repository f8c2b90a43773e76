package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.FormatException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.IO.InvalidStreamException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ObjectDisposedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Decimal;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.compat.dotnet.runtime.system.Disposable;
import com.belvovio.search.internal.compat.dotnet.runtime.system.io.Stream;

import java.util.Arrays;

/// <summary>Reads primitive data types as binary values in a specific encoding.</summary>
public class BinaryReader implements Disposable {

    /**
     * Scratch area for fixed-size reads and for collecting the bytes of one character in
     * readChars. readExactly always fills it from index 0, and ensureBufferCapacity may replace it
     * with a larger array.
     */
    private byte[] buffer;
    private final Decoder decoder;
    /**
     * byteBuffer and charBuffer are allocated lazily. readString replaces charBuffer when
     * byteBuffer is still null, so a 128-char buffer made by readChar is dropped on the first
     * readString.
     */
    private byte[] byteBuffer;
    private char[] charBuffer;

    private Encoding encoding;
    private Stream stream;
    private boolean disposed;

    /// <summary>Initializes a new instance of the
    /// BinaryReader class based on the specified stream and using the default encoding.
    /// </summary>
    /// <param name="input">The input stream.</param>
    /// <exception cref="T:System.ArgumentException">The stream does not support reading or is null.</exception>

    public BinaryReader(Stream input) {
        // Uses the default encoding for character and string reads.
        this(input, Encoding.getDefault());
    }

    /// <summary>Initializes a new instance of the
    /// BinaryReader class based on the specified stream and character encoding.</summary>
    /// <param name="input">The input stream.</param>
    /// <param name="encoding">The character encoding to use.</param>
    /// <exception cref="T:System.ArgumentException">The stream does not support reading or is null.</exception>

    public BinaryReader(Stream input, Encoding encoding) {
        if (input == null || encoding == null) {
            throw new ArgumentNullException("Input or Encoding is a null reference.");
        }
        if (!input.canRead()) {
            throw new InvalidArgumentException("The stream doesn't support reading.");
        }

        this.stream = input;
        this.encoding = encoding;
        // Only readString decodes through this decoder; readChars calls encoding.getChars
        // directly.
        this.decoder = encoding.createDecoder();
        // The buffer holds at least 16 bytes so that readGuid's 16-byte readExactly fits, because
        // readExactly rejects any request larger than the buffer.
        this.buffer = new byte[Math.max(16, encoding.getMaxCharCount(1))];
        // max space for one char
    }

    public Stream getStream() {
        return this.stream;
    }

    public void close() {
        release(true);
        disposed = true;
    }

    /**
     * The stream is closed only when disposing is true, but the fields are cleared either way.
     * After this the read methods see stream == null with disposed set and throw
     * ObjectDisposedException.
     */
    protected void release(boolean disposing) {
        if (disposing && stream != null) {
            stream.close();
        }
        disposed = true;
        buffer = null;
        encoding = null;
        stream = null;
        charBuffer = null;
    }

    @Override
    public void dispose() {
        release(true);
    }

    /**
     * disposed is tested before buffer.length because release sets buffer to null. The loop
     * repeats because stream.read may return fewer bytes than asked. A return of 0 is taken as end
     * of stream and throws EndOfStreamException, so a partial value is never returned.
     */
    protected void readExactly(int numBytes) {
        if (disposed) {
            throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
        }
        if (numBytes > buffer.length) {
            throw new ArgumentOutOfRangeException("numBytes");
        }
        if (stream == null) {
            throw new InvalidStreamException("Stream is invalid");
        }
        int pos = 0;
        while (pos < numBytes) {
            int n = stream.read(buffer, pos, numBytes - pos);
            if (n == 0) {
                throw new EndOfStreamException();
            }

            pos += n;
        }
    }

    /// <summary>Reads the next character from the input stream and advances the current position of the stream.</summary>
    /// <returns>A character read from the current stream, or -1 if none could be read.</returns>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>
    /// <exception cref="IOException">An I/O error occurs.</exception>

    public int readChar() {
        // Returns -1 at end of stream instead of throwing, unlike readCharValue.
        if (charBuffer == null) {
            charBuffer = new char[128];
        }

        int numReadChars = read(charBuffer, 0, 1);
        return numReadChars == 0 ? -1 : charBuffer[0];
    }

    /// <summary>Reads the specified number of bytes from the current stream into a byte array and advances the current position by that number of bytes.</summary>
    /// <param name="buffer">The buffer to read data into.</param>
    /// <param name="index">The starting point in the buffer at which to begin reading into the buffer.</param>
    /// <param name="count">The number of bytes to read.</param>
    /// <returns>The total number of bytes read into the buffer. This might be less than the number of bytes requested if that number of bytes are not currently available, or zero if the end of the stream is reached before any bytes are read.</returns>
    /// <exception cref="T:System.ArgumentNullException">
    /// <paramref name="buffer" /> is null.</exception>
    /// <exception cref="T:System.ArgumentException">The buffer length minus index is less than count.</exception>
    /// <exception cref="T:System.ArgumentOutOfRangeException">
    /// <paramref name="index" /> or count is negative.</exception>
    /// <exception cref="T:System.IO.IOException">An I/O error occurs.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>
    public int read(byte[] buffer, int index, int count) {
        if (stream == null) {
            if (disposed) {
                throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
            } else {
                throw new InvalidStreamException("Stream is invalid");
            }
        }
        if (buffer == null) {
            throw new ArgumentNullException("buffer is null");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index is less than 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count is less than 0");
        }
        if (buffer.length - index < count) {
            throw new InvalidArgumentException("buffer is too small");
        }

        // A single call, so this can return fewer than count bytes. The caller must loop if it
        // needs them all.
        return stream.read(buffer, index, count);
    }

    /**
     * <summary>
     * Reads the specified number of characters from the current stream into a character array, and advances the current position in accordance with the Encoding used and the specific character being read from the stream.
     * </summary>
     *
     * @param buffer The buffer to write data into.
     * @param index The start index in the buffer at which data is written.
     * @param count The number of characters to read.
     * @returns The total number of characters read into the buffer. This might be fewer than the number of characters requested if that many characters are not currently available, or it might be zero if the end of the stream is reached.
     * @throws ArgumentNullException buffer is null.
     * @throws InvalidArgumentException The buffer length minus <paramref name="index" /> is less than count.
     * @throws ArgumentOutOfRangeException index or count is negative.
     * @throws ObjectDisposedException The stream is closed.
     */
    public int read(char[] buffer, int index, int count) {
        if (stream == null) {
            if (disposed) {
                throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
            } else {
                throw new InvalidStreamException("Stream is invalid");
            }
        }
        if (buffer == null) {
            throw new ArgumentNullException("buffer is null");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index is less than 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count is less than 0");
        }
        // Subtraction form, so index + count cannot overflow.
        if (buffer.length - index < count) {
            throw new InvalidArgumentException("buffer is too small");
        }
        int[] charsRead = new int[1];
        return readChars(buffer, index, count, charsRead);
    }

    /**
     * For each character, this reads one byte at a time until the bytes collected decode to
     * something other than a lone U+FFFD, which is taken to mean an incomplete sequence.
     * out_charRead counts bytes consumed, not characters. At end of stream, bytes that have not
     * yet formed a character are dropped and the count so far is returned.
     */
    private int readChars(char[] buffer, int index, int count, int[] out_charRead) {
        int charsRead = 0;
        out_charRead[0] = 0;

        while (charsRead < count) {
            int idx = 0;
            // Read one byte at a time until the bytes collected so far decode to a character.
            while (true) {
                // The buffer must hold index idx before the byte is stored there.
                ensureBufferCapacity(idx + 1);
                int ch = stream.readByte();
                if (ch == -1) {
                    return charsRead;
                }
                this.buffer[idx++] = (byte) ch;
                out_charRead[0]++;

                int decoded = encoding.getChars(this.buffer, 0, idx, buffer, index + charsRead);
                if ((decoded != 1 || buffer[index + charsRead] != '\ufffd') && decoded > 0) {
                    charsRead++;
                    break;
                }
            }
        }

        return charsRead;
    }

    /// <summary>Reads an Int32 encoded 7 bits at a time from this stream.</summary>
    /// <returns>The decoded 32-bit integer.</returns>
    /// <exception cref="FormatException">More than five bytes are used for the value.</exception>

    protected int read7BitEncodedInt() {
        // Read out an Int32 7 bits at a time.  The high bit
        // of the byte when on means to continue reading more bytes.
        int count = 0;
        int shift = 0;
        int b;
        do {
            // Check for a corrupted stream.  Read a max of 5 bytes.
            if (shift == 5 * 7)  // 5 bytes max per Int32, shift += 7
            {
                // The fifth byte contributes bits 28 and up, so a value with bit 31 set comes out
                // negative. readString rejects that case.
                throw new FormatException("Too many bytes in what should have been a 7 bit encoded Int32.");
            }

            b = readByte();
            // Groups of 7 bits arrive low group first. For example, bytes AC 02 give 0x2C | (0x02
            // << 7) = 44 + 256 = 300. readByte returns a sign-extended byte, but masking with 0x7f
            // and 0x80 still picks the right bits.
            count |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return count;
    }

    /**
     * Any nonzero byte counts as true.
     */
    public boolean readBoolean() {
        return readByte() != 0;
    }

    public byte readByte() {
        readExactly(1);
        // The value is a signed Java byte, so input 128..255 comes back negative. readSByte
        // returns exactly the same thing.
        return buffer[0];
    }

    /// <summary>Reads a signed byte from this stream and advances the current position of the stream by one byte.</summary>
    /// <returns>A signed byte read from the current stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public byte readSByte() {
        readExactly(1);
        return buffer[0];
    }

    /// <summary>Reads the specified number of bytes from the stream.</summary>
    /// <param name="count">The number of bytes to read.</param>
    /// <returns>A byte array containing data read from the underlying stream. This might be less than the number of bytes requested if the end of the stream is reached.</returns>
    /// <exception cref="T:System.ArgumentOutOfRangeException">The number of bytes requested is negative.</exception>
    /// <exception cref="T:System.IO.IOException">An I/O error occurs.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public byte[] readBytes(int count) {
        if (stream == null) {
            if (disposed) {
                throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
            } else {
                throw new InvalidStreamException("Stream is invalid");
            }
        }
        // Unlike readExactly, reaching end of stream early is not an error here; the array
        // returned is shortened to the bytes actually read.
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count is less than 0");
        }

        byte[] bytes = new byte[count];
        int index = 0;
        while (index < count) {
            int readBytes = stream.read(bytes, index, count - index);
            if (readBytes == 0) {
                break;
            }

            index += readBytes;
        }

        if (index != count) {
            byte[] copy = Arrays.copyOf(bytes, index);
            return copy;
        }
        return bytes;
    }

    public char readCharValue() {
        char[] ch = readChars(1);
        assert ch.length == 1;
        return ch[0];
    }

    /// <summary>Reads the specified number of characters from the stream.</summary>
    /// <param name="count">The number of characters to read.</param>
    /// <returns>A character array containing data read from the underlying stream. This might be less than the number of characters requested if the end of the stream is reached.</returns>
    /// <exception cref="T:System.ArgumentOutOfRangeException">The number of characters requested is negative.</exception>
    /// <exception cref="T:System.IO.EndOfStreamException">No character could be read.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public char[] readChars(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count is less than 0");
        }

        // A count of 0 returns at once without touching the stream, even on a closed reader.
        if (count == 0) {
            return new char[0];
        }

        char[] chara = new char[count];
        int n = read(chara, 0, count);
        // Nothing read at all is an error here, whereas read(char[], ...) would return 0.
        if (n == 0) {
            throw new EndOfStreamException();
        }
        if (n != chara.length) {
            char[] copy = new char[n];
            System.arraycopy(chara, 0, copy, 0, n);
            chara = copy;
        }

        return chara;
    }

    /// <summary>Reads sixteen bytes as four little-endian 32-bit integers and builds a Decimal from them.</summary>
    /// <returns>A Decimal read from the current stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public Decimal readGuid() {
        readExactly(16);
        // Each group of four bytes is little-endian. For example, 01 00 00 00 gives 1.
        int _a = buffer[0] & 0xff | (buffer[1] & 0xff) << 8 | (buffer[2] & 0xff) << 16 | (buffer[3] & 0xff) << 24;
        int _b = buffer[4] & 0xff | (buffer[5] & 0xff) << 8 | (buffer[6] & 0xff) << 16 | (buffer[7] & 0xff) << 24;
        int _c = buffer[8] & 0xff | (buffer[9] & 0xff) << 8 | (buffer[10] & 0xff) << 16 | (buffer[11] & 0xff) << 24;
        int _d = buffer[12] & 0xff | (buffer[13] & 0xff) << 8 | (buffer[14] & 0xff) << 16 | (buffer[15] & 0xff) << 24;
        int[] bits = {_a, _b, _c, _d};
        return new Decimal(bits);
    }

    /// <summary>Reads an 8-byte floating point value from the current stream and advances the current position of the stream by eight bytes.</summary>
    /// <returns>An 8-byte floating point value read from the current stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public double readDouble() {
        // Reinterprets the bits of the little-endian 64-bit value; nothing is converted.
        return Double.longBitsToDouble(this.readInt64());
    }

    /// <summary>Reads a 16-bit signed integer from the current stream and advances the current position of the stream by two bytes.</summary>
    /// <returns>A 16-bit signed integer read from the current stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public short readInt16() {
        readExactly(2);
        return (short) (buffer[0] & 0xff | (buffer[1] & 0xff) << 8);
    }

    /// <summary>Reads a 32-bit signed integer from the current stream and advances the current position of the stream by four bytes.</summary>
    /// <returns>A 4-byte signed integer read from the current stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public int readInt32() {
        readExactly(4);
        // Little-endian; for example, bytes 78 56 34 12 give 0x12345678. The & 0xff keeps each
        // signed byte from sign-extending over the higher bytes.
        return buffer[0] & 0xff | (buffer[1] & 0xff) << 8 | (buffer[2] & 0xff) << 16 | (buffer[3] & 0xff) << 24;
    }

    /// <summary>Reads an 8-byte signed integer from the current stream and advances the current position of the stream by eight bytes.</summary>
    /// <returns>An 8-byte signed integer read from the current stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public long readInt64() {
        // The low word comes first in the stream, so the order of these two calls matters.
        // readUInt32 masks its result, so lo cannot spill sign bits into the high half.
        long lo = readUInt32();
        long hi = readUInt32();
        return hi << 32 | lo;
    }

    // Reads a string from the buffer. Length is prefixed with a Int32 7 bit encoded int
    public String readString() {
        int n;
        int stringLength;
        int readLength;
        int charsRead;

        // Length of the string in bytes; decreases as chunks are consumed.
        stringLength = read7BitEncodedInt();
        // A fifth varint byte can produce a negative length.
        if (stringLength < 0) {
            throw new InvalidStreamException("Invalid binary file (string len < 0)");
        }

        if (stringLength == 0) {
            return StringHelper.EMPTY;
        }

        // Strings are read in chunks of at most 128 bytes. charBuffer is sized for the most chars
        // 128 bytes can decode to.
        if (byteBuffer == null) {
            charBuffer = new char[encoding.getMaxCharCount(128)];
            byteBuffer = new byte[128];
        }

        TextBuffer sb = null;
        do {
            readLength = Math.min(128, stringLength);

            // This may return fewer than readLength bytes. Only 0 is treated as end of stream.
            n = stream.read(byteBuffer, 0, readLength);
            if (n == 0) {
                throw new EndOfStreamException();
            }

            charsRead = decoder.decodeChars(byteBuffer, 0, n, charBuffer, 0);

            // Fast path: a string that fits in one chunk is returned without building a
            // TextBuffer.
            if (sb == null && n == stringLength) {
                return StringHelper.fromChars(charBuffer, 0, charsRead);
            }

            if (sb == null) {
                sb = new TextBuffer(stringLength);
                // Actual string length in chars may be smaller.
            }

            sb.appendCharRange(charBuffer, 0, charsRead);
            stringLength -= n;

        } while (stringLength > 0);

        return sb.toString();
    }

    /// <summary>Reads a 4-byte float value from the current stream and advances the current position of the stream by four bytes.</summary>
    /// <returns>A 4-byte floating-point value read from the current stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public float readSingle() {
        // Reinterprets the bits of the little-endian 32-bit value.
        return Float.intBitsToFloat(readInt32());
    }

    /// <summary>Reads a 2-byte unsigned integer from the current stream using little-endian encoding and advances the position of the stream by two bytes.</summary>
    /// <returns>A 2-byte unsigned integer read from this stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public int readUInt16() {
        readExactly(2);
        // No cast to short, so the result stays in 0..65535, unlike readInt16.
        return buffer[0] & 0xff | (buffer[1] & 0xff) << 8;
    }

    /// <summary>Reads a 4-byte unsigned integer from the current stream and advances the position of the stream by four bytes.</summary>
    /// <returns>A 4-byte unsigned integer read from this stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public long readUInt32() {
        // The mask keeps the result in 0..2^32-1; for example, an int of -1 becomes 4294967295.
        return readInt32() & 0xffffffffL;
    }

    /// <summary>Reads an 8-byte unsigned integer from the current stream and advances the position of the stream by eight bytes.</summary>
    /// <returns>An 8-byte unsigned integer read from this stream.</returns>
    /// <exception cref="T:System.IO.EndOfStreamException">The end of the stream is reached.</exception>
    /// <exception cref="ObjectDisposedException">The stream is closed.</exception>

    public long readUInt64() {
        readExactly(8);

        long lo = buffer[0] & 0xff | (buffer[1] & 0xff) << 8 | (buffer[2] & 0xff) << 16 | (buffer[3] & 0xff) << 24;
        long hi = buffer[4] & 0xff | (buffer[5] & 0xff) << 8 | (buffer[6] & 0xff) << 16 | (buffer[7] & 0xff) << 24;

        // Each half is built as an int and widened to long with sign extension, so the masks are
        // needed. For example, lo bytes FF FF FF FF widen to -1 and mask back to 0xFFFFFFFF.
        return (hi & 0xffffffffL) << 32 | (lo & 0xffffffffL);
    }

    /**
     * Grows to exactly length, even when the buffer is already that size, and keeps the existing
     * bytes.
     */
    private void ensureBufferCapacity(int length) {
        if (buffer.length <= length) {
            byte[] newBuffer = new byte[length];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
    }
}
