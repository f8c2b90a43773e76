/*
 * Builds encodings from a charset plus a numeric code page, passing both to the base class; every
 * static factory creates a new instance per call. Code pages 1200, 20127 and 65001 are paired here
 * with UTF-16LE, US-ASCII and UTF-8, while getDefault and getEncoding take both values from an l
 * instance. getPreamble picks its bytes from the code page alone, never from the charset.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Text encoding with the readable members the mail code calls (getUnicode()/getString/getBytes …), over the runtime's encoding (i.ae.l); the other encoding names extend it. */
public class Encoding extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.text.Encoding
{
	public Encoding(Charset charset, int codePage)
	{
		super(charset, codePage);
	}

	/**
	 * Copies the charset and code page out of source; source itself is not kept.
	 */
	protected Encoding(l source)
	{
		super(source.getCharset(), source.getCodePage());
	}

	/** UTF-16 little-endian (code page 1200). */
	public static Encoding getUnicode()
	{
		return new Encoding(StandardCharsets.UTF_16LE, 1200);
	}

	public static Encoding getAscii()
	{
		return new Encoding(StandardCharsets.US_ASCII, 20127);
	}

	public static Encoding getUtf8()
	{
		return new Encoding(StandardCharsets.UTF_8, 65001);
	}

	public static Encoding getUTF8()
	{
		return getUtf8();
	}

	/** The ANSI code page encoding (windows-1252). */
	public static Encoding getDefault()
	{
		return new Encoding(l.nEi());
	}

	/** The encoding older messages were written in: the ANSI default. */
	public static Encoding getLegacyDefault()
	{
		return getDefault();
	}

	/** The encoding new text is written in: UTF-8. */
	public static Encoding getPreferredDefault()
	{
		return getUtf8();
	}

	public static Encoding getEncoding(int codePage)
	{
		return new Encoding(l.forCodePage(codePage));
	}

	/** The charset name as mail headers write it ("utf-8", "windows-1252"). */
	public String getName()
	{
		return getWebName();
	}

	/** The byte order mark written before text in this encoding (UTF-8, UTF-16 and UTF-32 have one; others none). */
	public byte[] getPreamble()
	{
		// Any code page not listed, including 20127 from getAscii, gets an empty array; each call
		// returns a new array, so callers may modify it.
		switch (getCodePage())
		{
			case 65001:
				return new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
			case 1200:
				return new byte[] {(byte) 0xFF, (byte) 0xFE};
			case 1201:
				return new byte[] {(byte) 0xFE, (byte) 0xFF};
			case 12000:
				return new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0};
			default:
				return new byte[0];
		}
	}
}
