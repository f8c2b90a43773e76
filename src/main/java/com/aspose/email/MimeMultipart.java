/*
 * A MIME entity with a list of child parts on top of AlternateViewPart. A new multipart gets a
 * "multipart/<subtype>" Content-Type whose boundary comes from nextBoundary. nextBoundary first
 * uses boundaries registered for the current thread, then makes random ones. The parser fills the
 * no-argument form, and the writer treats any instance with an empty part list as a leaf.
 * cloneMultipart copies the tree part by part.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.d.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

import java.util.UUID;

/**
 * A MIME entity that can hold child parts (RFC 2046 multipart); with no child parts it is read and
 * written like a leaf part. Kinds: 0 mixed, 1 alternative, 2 parallel, 3 related, 4 report.
 */
class MimeMultipart extends AlternateViewPart {
	private static final String[] SUBTYPES = {"mixed", "alternative", "parallel", "related", "report"};
	/**
	 * Per thread, so boundaries registered while one message loads are only handed to multiparts
	 * made on that same thread.
	 */
	private static final ThreadLocal<f<String>> reusedBoundaries = new ThreadLocal<f<String>>();

	private final i<MimePart> parts = new i<MimePart>();
	private boolean inline;

	/** An entity as read from a stream: headers and body or parts are filled in by the reader. */
	MimeMultipart() {
		super();
	}

	/** A multipart with the given headers and parts. */
	MimeMultipart(HeaderCollection headers, i<MimePart> children) {
		super(headers);
		// The children are added to this entity's own list; the list object passed in is not kept.
		parts.addRange(children);
	}

	MimeMultipart(int kind) {
		this(kind, false);
	}

	/** A new multipart of the given kind with a fresh boundary; {@code inline} is kept for the writer. */
	MimeMultipart(int kind, boolean inline) {
		super();
		this.inline = inline;
		// A kind outside 0 to 4 falls back to mixed: kind 7 gives "multipart/mixed".
		String subtype = kind >= 0 && kind < SUBTYPES.length ? SUBTYPES[kind] : SUBTYPES[0];
		ContentType type = new ContentType("multipart/" + subtype);
		type.getParameters().set_Item("boundary", nextBoundary());
		setContentType(type);
	}

	/**
	 * Hands the boundaries of a loaded message to the multiparts made next on this thread, so that
	 * a message saved again keeps its boundaries; fresh ones are made when they run out.
	 */
	static void register(f<String> boundaries) {
		reusedBoundaries.set(boundaries);
	}

	static String nextBoundary() {
		f<String> queue = reusedBoundaries.get();
		if (queue != null) {
			String boundary = queue.poll();
			// A null or empty entry from poll counts as run out, and a fresh boundary is made.
			if (boundary != null && !boundary.isEmpty()) {
				return boundary;
			}
		}
		// A fresh boundary is the fixed prefix plus 32 hex digits, the 36-character UUID text with
		// its 4 dashes removed.
		return "----=_NextPart_" + UUID.randomUUID().toString().replace("-", "");
	}

	i<MimePart> getParts() {
		// Returns the live list, which is how the parser adds children and how callers change
		// them.
		return parts;
	}

	/** The boundary parameter of the Content-Type, or null. */
	String getBoundary() {
		ContentType type = getContentType();
		return type == null ? null : type.getParameters().get_Item("boundary");
	}

	/** Sets the Content-Type (a copy of {@code type}) and, when given, the boundary. */
	void configure(String boundary, ContentType type) {
		if (type != null) {
			setContentType(type.copy());
		}
		// The boundary is set only when a Content-Type exists afterwards; with neither argument
		// nor a stored type, nothing changes.
		if (boundary != null && getContentType() != null) {
			getContentType().getParameters().set_Item("boundary", boundary);
		}
	}

	/** A copy of this entity with copies of its parts. */
	MimeMultipart cloneMultipart() {
		MimeMultipart copy = new MimeMultipart();
		copyContentTo(copy);
		copy.inline = inline;
		// MimeMultipart and AlternateViewPart children are cloned through their own clone methods.
		// Any other MimePart is shared by reference between the original and the copy.
		for (MimePart part : parts) {
			if (part instanceof MimeMultipart) {
				copy.parts.addItem(((MimeMultipart) part).cloneMultipart());
			} else if (part instanceof AlternateViewPart) {
				copy.parts.addItem(((AlternateViewPart) part).clonePart());
			} else {
				copy.parts.addItem(part);
			}
		}
		return copy;
	}

	@Override
	AlternateViewPart clonePart() {
		return cloneMultipart();
	}

	@Override
	void dispose() {
		// Children are disposed before this entity's own content.
		for (MimePart part : parts) {
			part.dispose();
		}
		super.dispose();
	}
}
