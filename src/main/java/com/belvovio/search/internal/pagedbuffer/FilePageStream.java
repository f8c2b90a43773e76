/*
 * Reads and writes primitive values through a buffered stream wrapped around a RandomAccessFile,
 * using a PrimitiveCodec for multi-byte types and the stream directly for single bytes and byte
 * ranges. A view made with the second constructor shares the base's stream, codec, file and lock
 * but keeps its own position. Callers move the shared stream to that position with seekPosition
 * before reading or writing. Closing any view closes the shared buffered stream and the file
 * underneath it.
 */
package com.belvovio.search.internal.pagedbuffer;

import com.belvovio.search.internal.lib.common.core.internal.Exceptions.IO.WrappedIOException;
import com.belvovio.search.internal.lib.common.core.internal.codec.PrimitiveCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BufferedStream;
import com.belvovio.search.internal.fileaccess.RandomAccessFileStream;
import com.belvovio.search.internal.lib.common.core.system.io.Stream;

import java.io.IOException;
import java.io.RandomAccessFile;

class FilePageStream extends PageStream {

	/**
	 * Declared as Object, so close tests the runtime type and closes it either as a
	 * RandomAccessFile or as a Stream.
	 */
	private final Object file;
	private final Stream stream;
	private final PrimitiveCodec primitiveCodec;

	public FilePageStream(RandomAccessFile file) {
		this.file = file;
		this.stream = new BufferedStream(RandomAccessFileStream.wrap(file));
		this.primitiveCodec = new PrimitiveCodec(stream);
	}

	/**
	 * The view gets no stream of its own: every read or write moves the one shared stream. The
	 * caller must therefore hold syncLock from seekPosition through its last read or write.
	 */
	public FilePageStream(FilePageStream baseStream, long position) {
		super(baseStream, position);
		this.stream = baseStream.stream;
		this.primitiveCodec = baseStream.primitiveCodec;
		this.file = baseStream.file;
	}

	@Override
	public void setLength(long value) {
		stream.setLength(value);
	}

	@Override
	public void close() {
		try {
			stream.close();
			// The buffered stream is closed first and the file it wraps second.
			if (file instanceof RandomAccessFile) {
				((RandomAccessFile) file).close();
			} else if (file instanceof Stream) {
				((Stream) file).close();
			}
		} catch (IOException e) {
			throw new WrappedIOException(e.getMessage(), e);
		}
	}

	@Override
	public Stream getStream() {
		return stream;
	}

	@Override
	public void seekPosition() {
		// The stream is only repositioned when its position differs from this view's position, so
		// calls made back to back in the same view add no seek.
		if (stream.getPosition() != position) {
			stream.setPosition(position);
		}
	}

	@Override
	public boolean readBoolean() {
		// Any nonzero byte reads as true; writeBoolean stores 1 or 0.
		return !(stream.readByte() == 0);
	}

	@Override
	public byte readByte() {
		int byteOrMinusOne = stream.readByte();
		// The cast keeps only the low 8 bits of the int, so 255 and -1 both become (byte) -1.
		return (byte) byteOrMinusOne;
	}

	@Override
	public void readBytes(byte[] array, int destinationIndex, int length) {
		stream.read(array, destinationIndex, length);
	}

	@Override
	public char readChar() {
		return primitiveCodec.readChar();
	}

	@Override
	public short readShort() {
		return primitiveCodec.readShort();
	}

	@Override
	public int readInt() {
		return primitiveCodec.readInt();
	}

	@Override
	public long readLong() {
		return primitiveCodec.readLong();
	}

	@Override
	public float readFloat() {
		return primitiveCodec.readFloat();
	}

	@Override
	public double readDouble() {
		return primitiveCodec.readDouble();
	}

	@Override
	public void writeBoolean(boolean value) {
		// The boolean is stored as a single byte through the codec, not through stream.writeByte.
		primitiveCodec.writeByte(value ? (byte) 1 : (byte) 0);
	}

	@Override
	public void writeByte(byte value) {
		stream.writeByte(value);
	}

	@Override
	public void writeBytes(byte[] array, int sourceIndex, int length) {
		stream.write(array, sourceIndex, length);
	}

	@Override
	public void writeChar(char value) {
		primitiveCodec.writeChar(value);
	}

	@Override
	public void writeShort(short value) {
		primitiveCodec.writeShort(value);
	}

	@Override
	public void writeInt(int value) {
		primitiveCodec.writeInt(value);
	}

	@Override
	public void writeLong(long value) {
		primitiveCodec.writeLong(value);
	}

	@Override
	public void writeFloat(float value) {
		primitiveCodec.writeFloat(value);
	}

	@Override
	public void writeDouble(double value) {
		primitiveCodec.writeDouble(value);
	}

}
