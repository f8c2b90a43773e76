/*
 * Adapts TextStreamWriter, which takes a Charset, for callers holding an l encoding. The stream is
 * passed on unchanged, and only the encoding's getCharset result is used, whatever code page it
 * carries.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.system.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamWriter;

import java.nio.charset.StandardCharsets;

/** Writes text to a stream in an encoding (System.IO.StreamWriter); no encoding means UTF-8. The runtime's stream writer {@link TextStreamWriter} does the work. */
public class StreamWriter extends TextStreamWriter
{
	public StreamWriter(e stream, l encoding)
	{
		super(stream, encoding == null ? StandardCharsets.UTF_8 : encoding.getCharset());
	}
}
