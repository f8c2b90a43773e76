package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ObjectDisposedException;
import com.belvovio.search.internal.core.platform.runtime.system.io.Stream;

/**
* Adds a buffering layer to read and write operations on another stream.
* 
*/
public final class BufferedStream extends Stream {
	/**
	 * The buffer holds either pending writes (writePos > 0) or read-ahead bytes
	 * (readPos..readLen), never both at once. While reading, the base stream sits readLen -
	 * readPos bytes ahead of the logical position.
	 */
	private Stream baseStream;
	private byte[] buffer;
	private int readPos;
	private int readLen;
	private int writePos;
	private int bufferSize;

	/**
	* Gets a value indicating whether the current stream supports reading.
	* 
	*/
	@Override
	public boolean canRead() {
		if (baseStream != null)
			return baseStream.canRead();
		return false;
	}

	/**
	* Gets a value indicating whether the current stream supports writing.
	* 
	*/
	@Override
	public boolean canWrite() {
		if (baseStream != null)
			return baseStream.canWrite();
		return false;
	}

	/**
	* Gets a value indicating whether the current stream supports seeking.
	* 
	*/
	@Override
	public boolean canSeek() {
		if (baseStream != null)
			return baseStream.canSeek();
		return false;
	}

	/**
	* Gets the length of the stream in bytes.
	* 
	*/
	@Override
	public long getLength() {
		if (baseStream == null)
			throwClosed();
		if (writePos > 0)
			flushWriteBuffer();
		return baseStream.getLength();
	}

	/**
	* Gets or sets the position within the current stream.
	* 
	*/

	@Override
	public long getPosition() {
		if (baseStream == null)
			throwClosed();
		if (!baseStream.canSeek())
			throwSeekNotSupported();
		// Logical position. For example, if 64 bytes were read ahead and 10 consumed with the base
		// at 100, the result is 100 + (10 - 64) = 46.
		return baseStream.getPosition() + (readPos - readLen + writePos);
	}

	@Override
	public void setPosition(long value) {
		if (value < 0)
			throw new ArgumentOutOfRangeException("value", "value must be positive");
		if (baseStream == null)
			throwClosed();
		if (!baseStream.canSeek())
			throwSeekNotSupported();

		// Pending writes must reach the base before the seek, and any read-ahead no longer matches
		// the new position.
		if (writePos > 0)
			flushWriteBuffer();
		readPos = 0;
		readLen = 0;
		// origin 0: from the beginning of the stream
		baseStream.seek(value, 0);
	}

	private BufferedStream() {
		
	}

	/**
	* Initializes a new instance of the BufferedStream class with the specified underlying stream and a default buffer size of 4096 bytes.
	* 
	*/
	public BufferedStream(Stream stream) {
		this(stream, 4096);
	}

	/**
	* Initializes a new instance of the BufferedStream class with a buffer size of the specified number of bytes.
	* 
	*/
	public BufferedStream(Stream baseStream, int bufferSize) {
		if (baseStream == null)
			throw new ArgumentNullException("stream");
		if (bufferSize <= 0)
			throw new ArgumentOutOfRangeException("bufferSize", "value must be positive");
		this.baseStream = baseStream;
		this.bufferSize = bufferSize;
		// A base stream that is neither readable nor writable is treated as closed.
		if (this.baseStream.canRead() || this.baseStream.canWrite())
			;// ok
		else
			throwClosed();
	}

	@Override
	protected void dispose(boolean disposing) {
		// The nested finally blocks ensure the base is closed even if flush throws, and the fields
		// are cleared and super.dispose runs even if close throws.
		try {
			if (!disposing)
				return;
			if (baseStream == null)
				return;
			try {
				flush();
			} finally {
				baseStream.close();
			}
		} finally {
			baseStream = null;
			buffer = null;
			super.dispose(disposing);
		}
	}

	/**
	* Clears all buffers for this stream and causes any buffered data to be written to the underlying device.
	* 
	*/
	@Override
	public void flush() {
		if (baseStream == null)
			throwClosed();
		if (writePos > 0)
			flushWriteBuffer();
		else {
			// Rewinds the base over unread bytes so its position matches the logical one. On a
			// non-seekable base those bytes are dropped by the reset below.
			if (readPos < readLen) {
				if (baseStream.canSeek())
					discardReadBuffer();
			}
		}
		readPos = readLen = 0;
	}

	private void discardReadBuffer() {
		// origin 1: relative to the current position
		if (readPos - readLen != 0)
			baseStream.seek((int) (readPos - readLen), 1);

		readPos = readLen = 0;
	}

	/**
	 * Also flushes the base stream, not just this buffer.
	 */
	private void flushWriteBuffer() {
		baseStream.write(buffer, 0, writePos);
		writePos = 0;
		baseStream.flush();
	}

	/**
	* Reads a block of bytes from the stream and writes the data in a given buffer.
	* 
	*/
	@Override
	public int read(byte[] array, int offset, int count) {
		if (array == null)
			throw new ArgumentNullException("array");
		if (offset < 0)
			throw new ArgumentOutOfRangeException("offset", "value must be positive");
		if (count < 0)
			throw new ArgumentOutOfRangeException("count", "value must be positive");
		if (array.length - offset < count)
			throw new InvalidArgumentException("array.Length - offset < count");

		if (baseStream == null)
			throwClosed();

		int bytesFromBuffer = readLen - readPos;
		if (bytesFromBuffer == 0) {
			if (!baseStream.canRead())
				throwReadNotSupported();
			if (writePos > 0)
				flushWriteBuffer();
			// Reads at least as large as the buffer bypass it entirely.
			if (count >= bufferSize) {
				int r = baseStream.read(array, offset, count);
				readPos = readLen = 0;
				return r;
			}
			if (buffer == null)
				buffer = new byte[bufferSize];

			bytesFromBuffer = baseStream.read(buffer, 0, bufferSize);
			// A zero from the base means end of stream. The empty buffer state is left unchanged.
			if (bytesFromBuffer == 0)
				return 0;

			readPos = 0;
			readLen = bytesFromBuffer;
		}

		if (bytesFromBuffer > count)
			bytesFromBuffer = count;

		System.arraycopy(buffer, readPos, array, offset, bytesFromBuffer);
		readPos += bytesFromBuffer;

		// The buffer could not cover the request, so the rest is read directly from the base and
		// the buffer is emptied.
		if (bytesFromBuffer < count) {
			int r = baseStream.read(array, offset + bytesFromBuffer, count - bytesFromBuffer);
			readPos = readLen = 0;
			return bytesFromBuffer + r;
		}
		return bytesFromBuffer;
	}

	/**
	* Reads a byte from the underlying stream and returns the byte cast to an integer, or returns -1 if reading from the end of the stream.
	* 
	*/
	@Override
	public int readByte() {
		if (baseStream == null)
			throwClosed();

		if ((readLen == 0) && (!baseStream.canRead()))
			throwReadNotSupported();

		if (readPos == readLen) {
			if (writePos > 0)
				flushWriteBuffer();
			if (buffer == null)
				buffer = new byte[bufferSize];
			readLen = baseStream.read(buffer, 0, bufferSize);
			readPos = 0;
		}
		// Still empty after a refill means end of stream. Otherwise the byte is masked to 0..255.
		if (readPos == readLen)
			return -1;

		return buffer[readPos++] & 0xff;
	}

	/**
	* Writes a block of bytes to this stream using data from a buffer.
	* 
	*/
	@Override
	public void write(byte[] array, int offset, int count) {
		if (array == null)
			throw new ArgumentNullException("array");
		if (offset < 0)
			throw new ArgumentOutOfRangeException("offset", "value must be positive");
		if (count < 0)
			throw new ArgumentOutOfRangeException("count", "value must be positive");
		if (array.length - offset < count)
			throw new InvalidArgumentException("array.Length - offset < count");
		if (baseStream == null)
			throwClosed();

		// The first write after reading realigns the base to the logical position by giving up the
		// read-ahead.
		if (writePos == 0) {
			if (!baseStream.canWrite())
				throwWriteNotSupported();

			if (readPos < readLen)
				discardReadBuffer();
			else
				readPos = readLen = 0;
		}

		// Fills the free space first. If the remainder does not fit, the full buffer is written to
		// the base without flushing the base. For example, with a 4096-byte buffer, writePos 4000
		// and count 200: 96 bytes are copied, 4096 written, and 104 buffered.
		if (writePos > 0) {
			int empty = bufferSize - writePos;

			if (empty > 0) {
				if (empty > count)
					empty = count;
				System.arraycopy(array, offset, buffer, writePos, empty);
				writePos += empty;
				if (count == empty)
					return;

				offset += empty;
				count -= empty;
			}

			baseStream.write(buffer, 0, writePos);
			writePos = 0;
		}

		// More bytes than buffer

		if (count >= bufferSize) {
			baseStream.write(array, offset, count);
		} else if (count != 0) {
			// Copy remaining bytes to buffer

			if (buffer == null)
				buffer = new byte[bufferSize];
			System.arraycopy(array, offset, buffer, 0, count);
			writePos = count;
		}
	}

	/**
	* Writes a byte to the current position in the stream and advances the position within the stream by one byte.
	* 
	*/
	@Override
	public void writeByte(byte value) {
		if (baseStream == null)
			throwClosed();
		if (writePos == 0) {
			if (!baseStream.canWrite())
				throwWriteNotSupported();

			if (readPos < readLen)
				discardReadBuffer();
			else
				readPos = readLen = 0;

			if (buffer == null)
				buffer = new byte[bufferSize];
		}

		// A full buffer is flushed before the byte is stored.
		if (writePos == bufferSize)
			flushWriteBuffer();

		buffer[writePos++] = value;
	}

	/**
	* Sets the position within the current stream to the specified value.
	* 
	*/
	@Override
	public long seek(long offset, int origin) {
		if (baseStream == null)
			throwClosed();
		if (!baseStream.canSeek())
			throwSeekNotSupported();

		if (writePos > 0)
			flushWriteBuffer();
		else {
			// origin 1: relative to the current position
			if (origin == 1)
				offset -= (readLen - readPos);
		}

		// The logical position before the seek.
		long oldPos = baseStream.getPosition() + (readPos - readLen);
		long pos = baseStream.seek(offset, origin);

		// After compacting, the base is moved forward by readLen so it again sits at the end of
		// the buffered bytes.
		if (readLen > 0) {
			// Buffer is not empty. Attempt to keep it
			//
			if (oldPos == pos) {
				// The same position. Move the unread bytes to the start of the buffer
				if (readPos > 0) {
					System.arraycopy(buffer, readPos, buffer, 0, readLen - readPos);

					readLen -= readPos;
					readPos = 0;
				}
				if (readLen > 0)
					baseStream.seek(readLen, 1);
			} else if ((oldPos - readPos < pos) && (pos < oldPos + readLen - readPos)) {
				// Read buffer contains the requested position. Move pointer
				//
				int i = (int) (pos - oldPos);
				System.arraycopy(buffer, readPos + i, buffer, 0, readLen - (readPos + i));
				readLen -= readPos + i;
				readPos = 0;
				if (readLen > 0)
					baseStream.seek(readLen, 1);
			} else
				readPos = readLen = 0;
		}
		return pos;
	}

	/**
	* Sets the length of the current stream to the specified value.
	* 
	*/
	@Override
	public void setLength(long value) {
		if (value < 0)
			throw new ArgumentOutOfRangeException("value", "value must be positive");
		if (baseStream == null)
			throwClosed();
		if (!baseStream.canSeek())
			throwSeekNotSupported();
		if (!baseStream.canWrite())
			throwWriteNotSupported();

		// The base position must be consistent before its length changes, and the read-ahead may
		// refer to bytes that get cut off.
		if (writePos > 0)
			flushWriteBuffer();
		else {
			if (readPos < readLen)
				discardReadBuffer();
		}
		readPos = readLen = 0;
		baseStream.setLength(value);
	}

	private void throwClosed() {
		throw new ObjectDisposedException("stream", "Stream is closed");
	}

	private void throwSeekNotSupported() {
		throw new NotSupportedException("Seek not supported");
	}

	private void throwReadNotSupported() {
		throw new NotSupportedException("Read not supported");
	}

	private void throwWriteNotSupported() {
		throw new NotSupportedException("Write not supported");
	}
}
