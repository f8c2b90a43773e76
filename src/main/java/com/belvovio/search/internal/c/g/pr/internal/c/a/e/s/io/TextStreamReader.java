/*
 * Decodes text from an e stream and turns its IOExceptions into this runtime's a_2. The decoder is
 * built on the first read by reader(), which looks at up to three bytes for a byte order mark. A
 * mark overrides the charset given to the constructor and is dropped; any other bytes are pushed
 * back so they are read as text. readToEnd and readLine share that one reader, so calls to them
 * can be mixed.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stream reader: reads text from a stream in an encoding (UTF-8 by default); a byte order mark at
 * the start of the stream chooses the encoding and is skipped.
 */
public class TextStreamReader implements s, Closeable
{
	private final e stream;
	private final Charset charset;
	private BufferedReader reader;

	public TextStreamReader(e stream)
	{
		this(stream, StandardCharsets.UTF_8);
	}

	public TextStreamReader(e stream, l encoding)
	{
		// A null encoding becomes a null charset, so the private constructor rejects it with Q
		// naming encoding.
		this(stream, encoding == null ? null : encoding.getCharset());
	}

	private TextStreamReader(e stream, Charset charset)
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
		this.charset = charset;
	}

	/** The reader, made on first use: the byte order mark is looked for then, not before. */
	private BufferedReader reader()
	{
		if (reader != null)
		{
			return reader;
		}
		try
		{
			// Three bytes of pushback is exactly the most the mark check can read ahead.
			PushbackInputStream in = new PushbackInputStream(stream.toInputStream(), 3);
			byte[] head = new byte[3];
			int n = 0;
			int r;
			// A single read may return fewer bytes than asked for, so this loops until three bytes
			// are in or the stream ends with -1. For a short stream, n can end below 3.
			while (n < 3 && (r = in.read(head, n, 3 - n)) > 0)
			{
				n += r;
			}
			Charset cs = charset;
			int skip = 0;
			if (n >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF)
			{
				cs = StandardCharsets.UTF_8;
				skip = 3;
			}
			else if (n >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE)
			{
				cs = StandardCharsets.UTF_16LE;
				skip = 2;
			}
			else if (n >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF)
			{
				cs = StandardCharsets.UTF_16BE;
				skip = 2;
			}
			// Only the bytes after the mark are pushed back. For example, a UTF-16 little-endian
			// mark followed by one byte gives n 3 and skip 2, so that one byte is unread. With no
			// mark, all n bytes go back.
			if (n > skip)
			{
				in.unread(head, skip, n - skip);
			}
			reader = new BufferedReader(new InputStreamReader(in, cs));
			return reader;
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	/** The rest of the text. */
	public String readToEnd()
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int n;
			// read returns -1 at the end of the text, which ends the loop.
			while ((n = reader().read(buffer)) > 0)
			{
				sb.append(buffer, 0, n);
			}
			return sb.toString();
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	/** The next line without its end (CR, LF or CRLF), or null at the end. */
	public String readLine()
	{
		try
		{
			return reader().readLine();
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	public void close()
	{
		try
		{
			if (reader != null)
			{
				reader.close();
			}
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
		stream.close();
	}

	public void dispose()
	{
		close();
	}
}
