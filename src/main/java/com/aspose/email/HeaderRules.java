/*
 * Lists the header names that a message may hold only once, so callers can choose between
 * replacing and adding a value. The check ignores case, and names not in the set, including every
 * X- header, collect values.
 */
package com.aspose.email;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Which headers a message holds at most once (RFC 5322 section 3.6 and the MIME content headers):
 * a new value of such a header replaces the old one; other headers collect values.
 */
final class HeaderRules {
	private static final Set<String> SINGLE = new HashSet<String>(Arrays.asList(
			"date", "from", "sender", "reply-to", "to", "cc", "bcc", "message-id", "in-reply-to", "references",
			"subject", "mime-version", "content-type", "content-transfer-encoding", "content-disposition",
			"content-id", "content-description", "content-location"));

	private HeaderRules() {
	}

	static boolean isReplaceable(String name) {
		// A null name is never replaceable; other names are lowercased with Locale.ROOT to match
		// the lower-case set.
		return name != null && SINGLE.contains(name.toLowerCase(Locale.ROOT));
	}
}
