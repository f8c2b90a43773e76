/*
 * Abstract positioned view over a stream, with typed read and write operations. The no-argument
 * constructor creates a new lock. The derived constructor reuses the base view's lock and sets its
 * own position, so all views of one stream synchronize on the same object.
 */
package com.belvovio.search.internal.pagedbuffer;

import com.belvovio.search.internal.lib.common.core.system.io.Stream;

public abstract class PageStream {

	PageStream() {
		this.syncLock = new Object();
	}

	PageStream(PageStream baseStream, long position) {
		this.syncLock = baseStream.syncLock;
		this.position = position;
	}

	/**
	 * Callers hold this lock from seekPosition until the last read or write of an operation,
	 * because views share one underlying stream position.
	 */
	public final Object syncLock;

	/**
	 * Byte offset this view starts at. It stays 0 for a base view, and seekPosition moves the
	 * stream here.
	 */
	public long position;

	public abstract Stream getStream();

	public abstract void seekPosition();

	public abstract boolean readBoolean();

	public abstract byte readByte();

	public abstract void readBytes(byte[] array, int destinationIndex, int length);

	public abstract char readChar();

	public abstract short readShort();

	public abstract int readInt();

	public abstract long readLong();

	public abstract float readFloat();

	public abstract double readDouble();

	public abstract void writeBoolean(boolean value);

	public abstract void writeByte(byte value);

	public abstract void writeBytes(byte[] array, int sourceIndex, int length);

	public abstract void writeChar(char value);

	public abstract void writeShort(short value);

	public abstract void writeInt(int value);

	public abstract void writeLong(long value);

	public abstract void writeFloat(float value);

	public abstract void writeDouble(double value);

	public abstract void setLength(long value);

	public abstract void close();

}
