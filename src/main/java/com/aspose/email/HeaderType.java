/*
 * Defines a fixed set of shared HeaderType instances, each holding its own guid value, with
 * identity decided by that value. Java creates the static instance fields first, in textual order,
 * and only afterwards does the static block fill names, so the map receives fully built instances.
 * toString looks the instance up in names and falls back to text built around guid, while equals
 * and hashCode both depend only on guid. Code outside the class can reach an instance only through
 * getDefaultHeaderType.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;

public final class HeaderType {
	/**
	 * Created at declaration and final, so the constructor cannot replace it; the constructor
	 * passes this instance to the argument's n call instead, and every later comparison and hash
	 * reads it.
	 */
	private final w guid = new w();

	// Display names of the known header types, used by toString().
	private static final a_2<HeaderType, String> names;

	/**
	 * Each instance below is built once during class initialization and shared by every use, so
	 * callers should compare instances with equals.
	 */
	private static final HeaderType date = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType newsgroups = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xUser = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType to = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType from = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType references = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType summary = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType subject = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType keywords = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType approvedBy = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType control = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType expires = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType followupTo = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xNntpServer = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xNntpPort = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xReplyTo = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xNntpUser = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xNntpPassword = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xUsenetContainer = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType cc = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xExpiresTime = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xExpiresDate = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xApprovedBy = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType xAltReceiver = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	/**
	 * Unlike every instance before it, this one and the next two are never passed to names.addItem
	 * in the static block.
	 */
	private static final HeaderType extraNamedType = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType unnamedType = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	private static final HeaderType otherUnnamedType = new HeaderType(new w(StringDecoder.a(new byte[] {})));

	/**
	 * Private, so the only instances are the static fields of this class.
	 */
	private HeaderType(w headerGuid) {
		headerGuid.n(guid);
	}

	// Two header types are equal when their GUIDs are equal.
	@Override
	public boolean equals(Object obj) {
		// If b.a gives null for obj, the result is false before any guid is read.
		HeaderType type = b.a(obj, HeaderType.class);
		if (type == null) {
			return false;
		}

		// Only the guid fields decide equality; which static field holds the instance, and its
		// display name, play no part.
		return w.a(guid, type.guid);
	}

	// Retrieves a hash code of the object.
	@Override
	public int hashCode() {
		// Based on guid alone, which is the only state equals compares.
		return guid.hashCode();
	}

	// Returns the registered display name, or a text built from the GUID otherwise.
	@Override
	public String toString() {
		// One-element array used as an out-parameter: tryGetValue's return value says whether a
		// name was found, and ss[0] is read afterwards.
		String[] ss = { null };
		boolean tryGetValue = names.tryGetValue(this, ss);
		String displayName = ss[0];
		if (tryGetValue) {
			return displayName;
		}

		// Fallback when names has no entry: joins a leading text, the guid and a closing bracket.
		return T.concat(new Object[] { StringDecoder.a(new byte[] {}), guid, "]" });
	}

	/**
	 * Returns the shared followupTo instance, the same object on every call.
	 */
	public static HeaderType getDefaultHeaderType() {
		return followupTo;
	}

	static {

		// Runs after all the static instance fields above have been assigned, because Java runs
		// static initializers in textual order; placing this block above them would register null
		// keys.
		names = new a_2<HeaderType, String>();

		names.addItem(newsgroups, StringDecoder.a(new byte[] {}));

		names.addItem(xApprovedBy, StringDecoder.a(new byte[] {}));

		names.addItem(xExpiresDate, StringDecoder.a(new byte[] {}));

		names.addItem(xExpiresTime, StringDecoder.a(new byte[] {}));

		names.addItem(cc, "CC");

		names.addItem(xUsenetContainer, StringDecoder.a(new byte[] {}));

		names.addItem(xNntpUser, StringDecoder.a(new byte[] {}));

		names.addItem(xNntpPassword, StringDecoder.a(new byte[] {}));

		names.addItem(xReplyTo, StringDecoder.a(new byte[] {}));

		names.addItem(xNntpServer, StringDecoder.a(new byte[] {}));

		names.addItem(xNntpPort, StringDecoder.a(new byte[] {}));

		names.addItem(date, StringDecoder.a(new byte[] {}));

		names.addItem(followupTo, StringDecoder.a(new byte[] {}));

		names.addItem(expires, StringDecoder.a(new byte[] {}));

		names.addItem(control, StringDecoder.a(new byte[] {}));

		names.addItem(approvedBy, StringDecoder.a(new byte[] {}));

		names.addItem(to, StringDecoder.a(new byte[] {}));

		names.addItem(summary, StringDecoder.a(new byte[] {}));

		names.addItem(keywords, StringDecoder.a(new byte[] {}));

		names.addItem(subject, StringDecoder.a(new byte[] {}));

		names.addItem(references, StringDecoder.a(new byte[] {}));

		names.addItem(from, "");

		names.addItem(xUser, StringDecoder.a(new byte[] {}));

		names.addItem(xAltReceiver, StringDecoder.a(new byte[] {}));

		// Twenty-five instances are registered in all.
		names.addItem(extraNamedType, StringDecoder.a(new byte[] {}));
	}
}
