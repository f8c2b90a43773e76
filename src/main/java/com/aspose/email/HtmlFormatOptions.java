/*
 * Registers ten named integer constants for HTML format options with l.a during class
 * initialization; the class itself cannot be instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

// Flag constants for HTML format options.
public final class HtmlFormatOptions extends l {
	static {
		l.a(new l.c(HtmlFormatOptions.class, Integer.class) {
			{
				// The first value is zero and each later one is the next power of two up to 256,
				// so the nonzero values use distinct bits and can be combined, for example 2 | 8 =
				// 10.
				addConstant(StringDecoder.a(new byte[] {}), 0L);
				addConstant(StringDecoder.a(new byte[] {}), 1L);
				addConstant(StringDecoder.a(new byte[] {}), 2L);
				addConstant(StringDecoder.a(new byte[] {}), 4L);
				addConstant(StringDecoder.a(new byte[] {}), 8L);
				addConstant(StringDecoder.a(new byte[] {}), 16L);
				addConstant(StringDecoder.a(new byte[] {}), 32L);
				addConstant(StringDecoder.a(new byte[] {}), 64L);
				addConstant(StringDecoder.a(new byte[] {}), 128L);
				addConstant(StringDecoder.a(new byte[] {}), 256L);
			}

		});
	}

	private HtmlFormatOptions() {
	}
}
