/*
 * Connects stream work written against Stream to a plain java OutputStream through an in-memory
 * buffer. BufferStream forwards every read, write, seek and length call to its buffer field. run
 * hands a BufferStream to the action, then copies what buffer.toArray returns in one write, so the
 * whole output sits in memory until the action returns.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.streams;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.io.Stream;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Runs stream work against java streams: the work writes to a seekable memory stream whose bytes then go to the OutputStream. */
public final class StreamAdapters
{
	/** A seekable, growable stream over a runtime memory stream. */
	private static final class BufferStream extends Stream
	{
		private final d buffer = new d();

		@Override
		public boolean canRead()
		{
			return true;
		}

		@Override
		public boolean canSeek()
		{
			return true;
		}

		@Override
		public boolean canWrite()
		{
			return true;
		}

		@Override
		public long getLength()
		{
			return buffer.getLength();
		}

		@Override
		public long getPosition()
		{
			return buffer.getPosition();
		}

		@Override
		public void setPosition(long value)
		{
			buffer.setPosition(value);
		}

		@Override
		public long seek(long offset, int origin)
		{
			return buffer.seek(offset, origin);
		}

		@Override
		public void setLength(long value)
		{
			buffer.setLength(value);
		}

		/**
		 * Does nothing, since bytes stay in the buffer until run copies them out.
		 */
		@Override
		public void flush()
		{
		}

		@Override
		public int read(byte[] b, int offset, int count)
		{
			return buffer.read(b, offset, count);
		}

		@Override
		public void write(byte[] b, int offset, int count)
		{
			buffer.write(b, offset, count);
		}
	}

	private StreamAdapters()
	{
	}

	/** Runs the action on a memory stream, then writes all it wrote to the action's OutputStream and flushes it. */
	public static void run(OutputStreamAction action)
	{
		BufferStream stream = new BufferStream();
		// If execute throws, the exception propagates and nothing reaches the OutputStream.
		action.execute(stream);
		try
		{
			action.getOutputStream().write(stream.buffer.toArray());
			// The OutputStream is flushed but not closed here; closing stays with the caller.
			action.getOutputStream().flush();
		}
		catch (IOException e)
		{
			// A write or flush failure surfaces as an UncheckedIOException wrapping the original.
			throw new UncheckedIOException(e);
		}
	}
}
