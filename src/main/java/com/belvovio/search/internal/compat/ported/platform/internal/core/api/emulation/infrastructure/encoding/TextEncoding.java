/*
 * Gives the shared Encoding a name in this package. One constructor takes a charset with its code
 * page and the other takes an l; both pass their arguments unchanged to the parent.
 */
package com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.infrastructure.encoding;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

import java.nio.charset.Charset;

/** Text encoding under this package's name (the shared Encoding). */
public class TextEncoding extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding
{
	public TextEncoding(Charset charset, int codePage)
	{
		super(charset, codePage);
	}

	public TextEncoding(l source)
	{
		super(source);
	}
}
