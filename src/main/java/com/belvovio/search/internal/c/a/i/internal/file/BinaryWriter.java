package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ObjectDisposedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Decimal;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.core.platform.runtime.system.Disposable;
import com.belvovio.search.internal.core.platform.runtime.system.TypeMarker;
import com.belvovio.search.internal.core.platform.runtime.system.io.Stream;

/**
* Writes primitive types in binary to a stream and supports writing strings in a specific encoding.
* 
*/
@TypeMarker
public class BinaryWriter implements Disposable {
	/**
	* Specifies a BinaryWriter with no backing store.
	* 
	*/
	public static BinaryWriter Instance = new BinaryWriter();

	/**
	* The underlying stream of the BinaryWriter.
	* 
	*/
	protected Stream output;

	/**
	* Holds the encoding of string.
	* 
	*/
	private Encoding encoding;

	/**
	* Temp. buffer to write primitive types to the stream.
	* 
	*/
	private byte[] buffer;

	/**
	* Buffer to write strings to the stream.
	* 
	*/
	private byte[] charBuffer;

	/**
	* Maximal number of chars for one loop.
	* 
	*/
	private int maxCharsPerChunk;

	/**
	* Indicates whether the writer is closed or not.
	* 
	*/
	private boolean closed;

	/**
	* Initializes a new instance of the BinaryWriter class that writes to the null stream.
	* 
	*/
	protected BinaryWriter() {
		// The shared Instance is built through this constructor, so it writes to Stream.nullStream
		// with the default encoding.
		this(Stream.nullStream, Encoding.getDefault());
	}

	/**
	* Initializes a new instance of the BinaryWriter class that writes to the specified stream using the default encoding.
	* 
	* @param output 
	* The stream to write to.
	* 
	*/
	public BinaryWriter(Stream output) {
		this(output, Encoding.getDefault());
	}

	/**
	* Initializes a new instance of the BinaryWriter class that writes to the specified stream at the specified encoding.
	* 
	* @param output 
	* The stream to write to.
	* 
	* @param encoding 
	* The character encoding to use.
	* 
	*/
	public BinaryWriter(Stream output, Encoding encoding) {
		if (output == null) {
			throw new ArgumentNullException("output");
		}
		if (encoding == null) {
			throw new ArgumentNullException("encoding");
		}
		// Read-only or closed streams are rejected here, at construction, rather than at the first
		// write.
		if (!output.canWrite()) {
			throw new InvalidArgumentException("Stream does not support writing or already closed.");
		}

		this.output = output;
		this.encoding = encoding;

		// Scratch space for primitive writes. The largest single write through it is four bytes.
		// It is one array per writer, so two threads writing through the same writer would
		// overwrite each other's bytes.
		this.buffer = new byte[16];
	}

	/**
	* Provides access to the underlying stream of the BinaryWriter.
	* 
	*/
	public Stream getBaseStream() {
		// Flushes first so the caller sees every byte written so far.
		this.flush();
		return this.output;
	}

	/**
	* Closes the current BinaryWriter and the underlying stream.
	* 
	*/
	public void close() {
		releaseResources(true);
	}

	/**
	* Releases the unmanaged resources used by the BinaryWriter class and each possible managed resources, too.
	* 
	*/
	@Override
	public void dispose() {
		releaseResources(true);
	}

	/**
	* Releases the unmanaged resources used by the BinaryWriter class and optionally releases the managed resources.
	* 
	* @param isDisposing 
	* true to release managed resources; false to only release unmanaged resources.
	* 
	*/
	protected void releaseResources(boolean isDisposing) {
		// After this, methods that check closed throw ObjectDisposedException. The stream is
		// closed only when isDisposing is true.
		if (isDisposing && this.output != null) {
			this.output.close();
		}

		this.buffer = null;
		this.encoding = null;
		this.closed = true;
	}

	/**
	* Clears all buffers for the current writer and causes any buffered data to be written to the underlying device.
	* 
	*/
	public void flush() {
		// Only forwards the flush. Every write goes straight to output, so the writer never holds
		// pending bytes of its own.
		output.flush();
	}

	/**
	* Writes a Boolean value at the current position of the stream, and advances the current position of the stream by one byte.
	* 
	* @param value 
	*         The Boolean to write-(true or false).
	* 
	*/
	public void writeBoolean(boolean value) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}

		// One byte per Boolean: 1 for true, 0 for false.
		this.buffer[0] = (byte) (value ? 1 : 0);
		this.output.write(this.buffer, 0, 1);
	}

	/**
	* Writes an unsigned byte to the current stream and advances the stream position by one byte.
	* 
	* @param value 
	*         The unsigned byte to write.
	* 
	*/
	public void writeByte(byte value) {
		this.buffer[0] = value;
		this.output.write(this.buffer, 0, 1);
	}

	/**
	* Writes a region of a byte array to the current stream.
	* 
	* @param buffer 
	* A byte array that contains the data to write.
	* 
	* @param index 
	* The starting point in byte array.
	* 
	* @param count 
	* The number of bytes to write.
	* 
	*/
	public void writeBytes(byte[] buffer, int index, int count) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}
		if (buffer == null) {
			throw new ArgumentNullException("buffer");
		}

		this.output.write(buffer, index, count);
	}

	public void writeBytes(byte[] bytes) {
		this.output.write(bytes, 0, bytes.length);
	}

	/**
	* Writes a character to the current stream and advances the current position of the stream in accordance with the encoding used and the specific characters being written to the stream.
	* 
	* @param value 
	*         The non-surrogate character to write.
	* 
	*/
	public void writeChar(char value) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}

		byte[] bytes = encoding.getBytes(new char[] { value }, 0, 1);
		this.output.write(bytes, 0, bytes.length);
	}

	/**
	* Writes a character array to the current stream and advances the current position of the stream in accordance with the Encoding used and the specific characters being written to the stream.
	* 
	* @param chars 
	* A character array containing the data to write.
	* 
	*/
	public void writeChars(char[] chars) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}

		byte[] bytes = encoding.getBytes(chars, 0, chars.length);
		this.output.write(bytes, 0, bytes.length);
	}

	/**
	* Writes a two-byte signed integer to the current stream and advances the stream position by two bytes.
	* 
	* @param value 
	*         The two-byte (signed short) to write.
	* 
	*/
	public void writeShort(short value) {
		// Little-endian, low byte first. For example, 0x1234 is written as 34 12.
		this.buffer[0] = (byte) (value);
		this.buffer[1] = (byte) (value >> 8);
		this.output.write(this.buffer, 0, 2);
	}

	public void writeShort(int value) {
		// Keeps only the low 16 bits. For example, 65537 is written as 1.
		this.writeShort((short) value);
	}

	/**
	* Writes a four byte signed integer to the current stream and advances the stream position by four bytes.
	* 
	* @param value 
	*         The four byte signed integer to write.
	* 
	*/
	public void writeInt(int value) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}

		// Little-endian. For example, 0x01020304 is written as 04 03 02 01.
		this.buffer[0] = (byte) (value);
		this.buffer[1] = (byte) (value >> 8);
		this.buffer[2] = (byte) (value >> 16);
		this.buffer[3] = (byte) (value >> 24);
		this.output.write(this.buffer, 0, 4);
	}

	public void writeInt(long value) {
		// Keeps only the low 32 bits. For example, 0x100000001L is written as 1.
		this.writeInt((int) value);
	}

	/**
	* Writes an eight-byte signed integer to the current stream and advances the stream position by eight bytes.
	* 
	*/
	public void writeLong(long value) {
		// Low half first, then high half, so all eight bytes come out little-endian. After the int
		// cast, >> and >>> keep the same 32 bits, so writeLong and writeULong produce identical
		// bytes.
		this.writeInt((int) (value & 0xffffffffl));
		this.writeInt((int) (value >> 32));
	}

	/**
	* Writes an eight-byte unsigned integer to the current stream and advances the stream position by eight bytes.
	* 
	*/
	public void writeULong(long value) {
		this.writeInt((int) (value & 0xffffffffl));
		this.writeInt((int) (value >>> 32));
	}

	public void writeFloat(float value) {
		// Writes the raw IEEE 754 bit pattern. floatToIntBits collapses every NaN to the single
		// canonical NaN.
		this.writeInt(Float.floatToIntBits(value));
	}

	public void writeDouble(double value) {
		this.writeLong(Double.doubleToLongBits(value));
	}

	/**
	* Writes the four 32-bit parts of a decimal value to the stream, each in little-endian byte order.
	* 
	* @param value 
	*         The decimal value to write.
	* 
	*/
	public void writeGuid(Decimal value) {
		// Uses a local 16-byte array instead of the shared buffer. Each of the four ints goes out
		// in getBits order, low byte first, always 16 bytes in total.
		int[] bits = Decimal.getBits(value);
		byte[] buffer = new byte[16];
		buffer[0] = (byte) (bits[0]);
		buffer[1] = (byte) (bits[0] >> 8);
		buffer[2] = (byte) (bits[0] >> 16);
		buffer[3] = (byte) (bits[0] >> 24);
		buffer[4] = (byte) (bits[1]);
		buffer[5] = (byte) (bits[1] >> 8);
		buffer[6] = (byte) (bits[1] >> 16);
		buffer[7] = (byte) (bits[1] >> 24);
		buffer[8] = (byte) (bits[2]);
		buffer[9] = (byte) (bits[2] >> 8);
		buffer[10] = (byte) (bits[2] >> 16);
		buffer[11] = (byte) (bits[2] >> 24);
		buffer[12] = (byte) (bits[3]);
		buffer[13] = (byte) (bits[3] >> 8);
		buffer[14] = (byte) (bits[3] >> 16);
		buffer[15] = (byte) (bits[3] >> 24);
		this.output.write(buffer, 0, 16);
	}

	/**
	* Writes a length-prefixed string to this stream in the current encoding of the BinaryWriter, and advances the current position of the stream in accordance with the encoding used and the specific characters being written to the stream.
	* 
	* @param value 
	*         The value to write.
	* 
	*/
	public void writeString(String value) {
		if (this.closed) {
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		}

		// The prefix is the encoded byte count, not the char count, and it is written before the
		// content. An empty string writes only the single byte 0x00.
		this.write7BitEncodedInt(encoding.getByteCount(value));

		// Allocated on the first writeString call. maxCharsPerChunk is computed once, from the
		// encoding in use at that moment.
		if (this.charBuffer == null) {
			charBuffer = new byte[512];
			// Caps each chunk so its encoded bytes always fit in the 512-byte charBuffer. For
			// example, with a maximum of 4 bytes per char, each chunk is 128 chars.
			this.maxCharsPerChunk = 512 / (encoding.getMaxByteCount(1));
		}

		int totalChars = value.length();
		int charIndex = 0;
		while (totalChars > 0) {
			int count = (totalChars > this.maxCharsPerChunk) ? this.maxCharsPerChunk : totalChars;
			if (count < totalChars && count > 1 && Character.isHighSurrogate(value.charAt(charIndex + count - 1))) {
				count--;
			}

			int byteCount = this.encoding.getBytes(value, charIndex, count, this.charBuffer, 0);

			this.output.write(this.charBuffer, 0, byteCount);

			charIndex += count;
			totalChars -= count;
		}
	}

	/**
	* Writes a 32-bit integer in a compressed format.
	* 
	* @param value 
	*         The 32-bit integer to be written.
	* 
	*/
	protected void write7BitEncodedInt(int value) {
		// A do-while, so zero still produces one byte, 0x00.
		do {
			// The mask turns the shift into an unsigned one, so negative values end after five
			// bytes. For example, 300 is written as AC 02 and -1 as FF FF FF FF 0F. The 0x80 bit
			// marks that more bytes follow.
			int high = (value >> 7) & 0x01ffffff;
			byte b = (byte) (value & 0x7f);

			if (high != 0) {
				b = (byte) (b | 0x80);
			}

			this.writeByte(b);
			value = high;
		} while (value != 0);
	}
}
