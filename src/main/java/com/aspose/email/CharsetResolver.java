/*
 * Wraps HeaderValidator.encodingOf in try-get form, returning the encoding through the first slot
 * of an array.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

/**
 * Finds the text encoding a MIME charset name stands for.
 */
final class CharsetResolver {
	private CharsetResolver() {
	}

	/** Sets {@code result[0]} to the encoding named {@code charset}; false (and null) when it names none. */
	static boolean tryGetEncoding(String charset, l[] result) {
		// result needs at least one slot, and that slot is written even when the answer is false.
		result[0] = HeaderValidator.encodingOf(charset);
		return result[0] != null;
	}
}
