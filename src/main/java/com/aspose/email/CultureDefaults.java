/*
 * Holds a single shared instance; getCulture returns l.rtN() on every call.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

/**
 * The text encoding used for message content that no charset was chosen for: UTF-8.
 */
final class CultureDefaults {
	static final CultureDefaults INSTANCE = new CultureDefaults();

	private CultureDefaults() {
	}

	l getCulture() {
		return l.rtN();
	}
}
