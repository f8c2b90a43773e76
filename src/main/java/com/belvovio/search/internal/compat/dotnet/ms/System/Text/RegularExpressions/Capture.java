package com.belvovio.search.internal.compat.dotnet.ms.System.Text.RegularExpressions;

import com.belvovio.search.internal.compat.dotnet.ms.System.StringOps;

/**
 * Represents the results from a single subexpression capture. The object represents one substring for a single successful capture.
 */
public class Capture {

	private int index;
	private int length;
	private String source;

	/**
	 * The substring that was captured by the match.
	 */
	public String getValue() {
		// A null source yields the empty string. Otherwise index and length select the captured
		// range.
		return source == null ? StringOps.EMPTY : StringOps.substring(source, index, length);
	}

	/**
	 * Returns the substring that was captured by the match.
	 */
	@Override
	public String toString() {
		return getValue();
	}

	Capture(String source) {
		// A zero-length capture at 0, so getValue returns empty unless a subclass overrides it.
		this(source, 0, 0);
	}

	Capture(String source, int index, int length) {
		this.source = source;
		this.index = index;
		this.length = length;
	}
}
