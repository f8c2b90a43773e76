/*
 * Declares what every stream offers: capability checks, length and position, seeking by offset and
 * origin, bulk and single-byte reads and writes, flushing and closing.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

/** Stream (named form of {@link e}): the operations every stream has; all streams derive from e. */
public interface Stream extends s
{
	boolean canRead();

	boolean canSeek();

	boolean canWrite();

	long getLength();

	long getPosition();

	void setPosition(long value);

	long seek(long offset, int origin);

	void setLength(long value);

	void flush();

	int read(byte[] buffer, int offset, int count);

	void write(byte[] buffer, int offset, int count);

	int readByte();

	void writeByte(byte value);

	void close();
}
