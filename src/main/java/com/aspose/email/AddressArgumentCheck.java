/*
 * Validates address text, rejecting a null value and an empty value with two different exception
 * types that both carry the parameter name.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

/**
 * Argument checks for address text.
 */
final class AddressArgumentCheck {
	private AddressArgumentCheck() {
	}

	/** Throws when {@code value} is null (argument-null) or empty (argument). */
	static void checkNotEmpty(String value, String paramName) {
		if (value == null) {
			throw new Q(paramName);
		}
		// Only a zero-length string fails here; text made only of whitespace passes.
		if (value.isEmpty()) {
			throw new P(StringDecoder.decode(new byte[]{}), paramName);
		}
	}
}
