/*
 * Gives the shared Encoding a name in this package. The constructor passes its l source straight
 * to the shared class, and getDefault wraps that class's default.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.text;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

/** Text encoding under this package's name (the shared Encoding). */
public class TextEncoding extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding
{
	public TextEncoding(l source)
	{
		super(source);
	}

	/**
	 * Builds a new TextEncoding on every call, so callers get this package's type and never the
	 * shared default object itself.
	 */
	public static TextEncoding getDefault()
	{
		return new TextEncoding(com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getDefault());
	}
}
