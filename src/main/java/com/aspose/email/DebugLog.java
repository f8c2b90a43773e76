/*
 * Static helpers only: getEncoding and forCodePage pass straight through to l, getCulture and
 * getComparison hand out the two constants, the equality checks accept null, and messages go to
 * one java.util.logging logger.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Small shared helpers of the mail package: text encodings by name or code page, the string
 * comparisons used for names and addresses, and a debug log.
 */
final class DebugLog {
	/** Culture-sensitive comparison (for display names). */
	private static final short CURRENT_CULTURE = 0;
	/** Case-insensitive ordinal comparison (for address prefixes). */
	private static final short ORDINAL_IGNORE_CASE = 5;
	/**
	 * Named after this class; FINE messages are dropped unless the logging configuration enables
	 * FINE for it, the default level being INFO.
	 */
	private static final Logger LOG = Logger.getLogger(DebugLog.class.getName());

	private DebugLog() {
	}

	/** The encoding of a charset name; unknown names throw. */
	static l getEncoding(String name) {
		return l.forName(name);
	}

	/** The encoding of a Windows code page. */
	static l forCodePage(int codePage) {
		return l.forCodePage(codePage);
	}

	static short getCulture() {
		return CURRENT_CULTURE;
	}

	static short getComparison() {
		return ORDINAL_IGNORE_CASE;
	}

	static boolean areEqual(Object a, Object b) {
		// Two nulls count as equal and one null as unequal, so either argument may be null.
		return Objects.equals(a, b);
	}

	static boolean sameEncoding(Object a, Object b) {
		return Objects.equals(a, b);
	}

	/** Records that a component was set up (a debug message). */
	static void register(String name) {
		log(name);
	}

	/** Writes a debug message (level FINE). */
	static void log(String message) {
		LOG.log(Level.FINE, message);
	}
}
