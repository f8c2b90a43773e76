/*
 * Pairs a destination OutputStream, required non-null and fixed at construction, with an execute
 * step that subclasses implement. StreamAdapters.run calls execute with its own seekable Stream
 * and afterwards copies the result to getOutputStream, so execute receives the buffer rather than
 * the OutputStream.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.streams;

import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.io.Stream;

import java.io.OutputStream;

/** Work that writes to a stream, bound to the java OutputStream the result goes to (run by StreamAdapters.run). */
public abstract class OutputStreamAction
{
	private final OutputStream outputStream;

	protected OutputStreamAction(OutputStream outputStream)
	{
		if (outputStream == null)
		{
			throw new IllegalArgumentException("stream");
		}
		this.outputStream = outputStream;
	}

	public OutputStream getOutputStream()
	{
		return outputStream;
	}

	public abstract void execute(Stream stream);
}
