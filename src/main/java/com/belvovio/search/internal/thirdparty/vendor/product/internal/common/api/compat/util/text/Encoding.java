/*
 * Gives the shared Encoding a name in this package. It is built either from a Charset and a code
 * page number or from an l source.
 */
package com.belvovio.search.internal.thirdparty.vendor.product.internal.common.api.compat.util.text;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

import java.nio.charset.Charset;

/** Text encoding under this package's name (the shared Encoding). */
public class Encoding extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding
{
	public Encoding(Charset charset, int codePage)
	{
		super(charset, codePage);
	}

	public Encoding(l source)
	{
		super(source);
	}
}
