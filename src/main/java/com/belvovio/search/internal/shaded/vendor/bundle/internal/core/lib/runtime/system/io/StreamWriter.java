package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Writes text to a stream in an encoding (System.IO.StreamWriter); no encoding means UTF-8. */
public class StreamWriter
{
	private final e stream;
	private final Charset charset;

	public StreamWriter(e stream)
	{
		this(stream, null);
	}

	public StreamWriter(e stream, l encoding)
	{
		if (stream == null)
		{
			throw new IllegalArgumentException("stream");
		}
		this.stream = stream;
		this.charset = encoding == null ? StandardCharsets.UTF_8 : encoding.getCharset();
	}

	public e getBaseStream()
	{
		return stream;
	}

	public void write(String text)
	{
		if (text != null && !text.isEmpty())
		{
			byte[] b = text.getBytes(charset);
			stream.write(b, 0, b.length);
		}
	}

	public void writeLine(String text)
	{
		write(text);
		write("\r\n");
	}

	public void flush()
	{
		stream.flush();
	}

	public void close()
	{
		flush();
		stream.close();
	}
}
