/*
 * Encodes text onto an e stream through an OutputStreamWriter, which holds the text until flush or
 * close. IOExceptions become this runtime's a_2.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Stream writer: writes text to a stream in an encoding (UTF-8 without byte order mark by default). */
public class TextStreamWriter implements s, Closeable
{
	private final e stream;
	private final Writer writer;
	private boolean closed;

	public TextStreamWriter(e stream)
	{
		this(stream, StandardCharsets.UTF_8);
	}

	protected TextStreamWriter(e stream, Charset charset)
	{
		if (stream == null)
		{
			throw new Q("stream");
		}
		if (charset == null)
		{
			throw new Q("encoding");
		}
		this.stream = stream;
		// The stream's output view is taken once, here, and used for every later write.
		this.writer = new OutputStreamWriter(stream.toOutputStream(), charset);
	}

	public void write(String text)
	{
		// Null text writes nothing and raises no error.
		if (text == null)
		{
			return;
		}
		try
		{
			writer.write(text);
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	/** Writes the buffered text to the stream. */
	public void flush()
	{
		try
		{
			writer.flush();
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	/** Flushes and closes the stream. */
	public void close()
	{
		// closed makes repeat calls, including those made through dispose, do nothing, so the
		// stream is flushed and closed only once.
		if (closed)
		{
			return;
		}
		// The writer may still hold text the stream has not received, so it is flushed before the
		// stream closes.
		flush();
		closed = true;
		stream.close();
	}

	public void dispose()
	{
		close();
	}
}
