/*
 * Copies one e into another with copyTo, and builds a new d filled from an e, then set back to
 * position 0 so it is read from its first byte.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/**
 * Stream copying helpers.
 */
final class StreamUtils {
	private StreamUtils() {
	}

	/** Copies {@code source} from its position to its end into {@code target}. */
	static void copy(e source, e target) {
		source.copyTo(target);
	}

	/**
	 * Does the same as copy: one copyTo call from source into target.
	 */
	static void copyStream(e source, e target) {
		source.copyTo(target);
	}

	/** {@code source} from its position as a memory stream at position 0. */
	static d toMemoryStream(e source) {
		d memory = new d();
		source.copyTo(memory);
		memory.setPosition(0L);
		return memory;
	}
}
