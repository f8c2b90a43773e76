/*
 * Maps a fixed index to its canonical header name and tells whether a name is one of the known
 * headers. The array covers indexes 0 to 31, index 41 is handled on its own as X-Priority, and
 * every other index is rejected.
 */
package com.aspose.email;

/**
 * Names of the known message headers by index (RFC 5322, 2045, 2183, 2369), in alphabetical order.
 */
final class HeaderNames {
	private static final String[] NAMES = {
			"Bcc", "Cc", "Comments", "Content-Description", "Content-Disposition", "Content-ID",
			"Content-Location", "Content-Transfer-Encoding", "Content-Type", "Date", "From", "Importance",
			"In-Reply-To", "Keywords", "Max-Forwards", "Message-ID", "MIME-Version", "Priority", "Received",
			"References", "Reply-To", "Resent-Bcc", "Resent-Cc", "Resent-Date", "Resent-From",
			"Resent-Message-ID", "Resent-Sender", "Resent-To", "Return-Path", "Sender", "Subject", "To"};
	private static final int X_PRIORITY = 41;

	private HeaderNames() {
	}

	/** True for a known header name (case ignored). */
	static boolean contains(String name) {
		// A linear, case-insensitive scan; a null name matches nothing and returns false.
		for (String known : NAMES) {
			if (known.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return "X-Priority".equalsIgnoreCase(name);
	}

	/** The header name of {@code index}; unknown indexes throw. */
	static String get(int index) {
		// For example, 0 gives "Bcc", 31 gives "To", 41 gives "X-Priority", and 35 throws.
		if (index >= 0 && index < NAMES.length) {
			return NAMES[index];
		}
		if (index == X_PRIORITY) {
			return "X-Priority";
		}
		throw new IllegalArgumentException("Unknown header index: " + index);
	}
}
