/*
 * Encoding under this name, built by passing an l source to the shared Encoding constructor. The
 * two static getters wrap the shared Encoding's legacy and preferred defaults in a new
 * TextEncoding on each call.
 */
package com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.text;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

/** Text encoding under this package's name (the shared Encoding). */
public class TextEncoding extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding
{
	public TextEncoding(l source)
	{
		super(source);
	}

	public static TextEncoding getLegacyDefault()
	{
		return new TextEncoding(com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getLegacyDefault());
	}

	public static TextEncoding getPreferredDefault()
	{
		return new TextEncoding(com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getPreferredDefault());
	}
}
