/*
 * Base state of every MIME part. A header collection carries Content-Type, Content-Disposition and
 * Content-ID, while a transfer-encoding code, a culture and user data are held outside the
 * headers. The typed getters read parsed header values and give null when the header is absent or
 * parsed to another type; the setters go through replaceValues. copyTo carries all of this over to
 * another part.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

/**
 * A MIME part: its headers, content type, disposition, Content-ID and transfer encoding
 * (-1 unknown, 0 quoted-printable, 1 base64, 2 7bit, 3 8bit).
 */
abstract class MimePart {
	static final int TRANSFER_UNKNOWN = -1;
	static final int TRANSFER_QUOTED_PRINTABLE = 0;
	static final int TRANSFER_BASE64 = 1;
	static final int TRANSFER_7BIT = 2;
	static final int TRANSFER_8BIT = 3;

	/**
	 * Package-private and not final, so that copyTo can give a target a new collection.
	 */
	HeaderCollection headers;
	/**
	 * Stays TRANSFER_UNKNOWN until the parser or a caller sets it; the writer then chooses an
	 * encoding from the content.
	 */
	private int transferEncoding = TRANSFER_UNKNOWN;
	private l culture;
	private Object userData;

	MimePart() {
		this(new HeaderCollection());
	}

	MimePart(HeaderCollection headers) {
		// A null collection becomes an empty one, so getHeaders never returns null for a part made
		// here.
		this.headers = headers != null ? headers : new HeaderCollection();
	}

	HeaderCollection getHeaders() {
		return headers;
	}

	/** The parsed Content-Type header, or null when the part has none. */
	ContentType getContentType() {
		Object value = headers.getParsedValue(MimeHeaders.CONTENT_TYPE);
		// instanceof is false for null, so a missing header also gives null.
		return value instanceof ContentType ? (ContentType) value : null;
	}

	void setContentType(ContentType value) {
		headers.replaceValues(MimeHeaders.CONTENT_TYPE, value);
	}

	ContentType getContentTypeHeader() {
		return getContentType();
	}

	/** The parsed Content-Disposition header, or null when the part has none. */
	ContentDisposition getContentDisposition() {
		Object value = headers.getParsedValue(MimeHeaders.CONTENT_DISPOSITION);
		return value instanceof ContentDisposition ? (ContentDisposition) value : null;
	}

	void setContentDisposition(ContentDisposition value) {
		headers.replaceValues(MimeHeaders.CONTENT_DISPOSITION, value);
	}

	ContentDisposition getContentDispositionHeader() {
		return getContentDisposition();
	}

	String getContentId() {
		return headers.get_Item(MimeHeaders.CONTENT_ID);
	}

	/** Sets the Content-ID header; null removes it. */
	void setContentId(String value) {
		headers.replaceValues(MimeHeaders.CONTENT_ID, value);
	}

	int getTransferEncoding() {
		return transferEncoding;
	}

	void setTransferEncoding(int value) {
		this.transferEncoding = value;
	}

	/** The text encoding of the part's content, or null when none was set. */
	l getCulture() {
		return culture;
	}

	void setCulture(l value) {
		this.culture = value;
	}

	Object getUserData() {
		return userData;
	}

	void setUserData(Object value) {
		this.userData = value;
	}

	/** Copies the headers and settings of this part into {@code target}. */
	void copyTo(MimePart target) {
		// The target gets a collection built from this part's headers. Its Content-Type is then
		// set from type.copy(), so the target does not store this part's ContentType object.
		target.headers = new HeaderCollection(headers);
		ContentType type = getContentType();
		if (type != null) {
			target.setContentType(type.copy());
		}
		target.transferEncoding = transferEncoding;
		// culture and userData are assigned by reference, so both parts then point to the same
		// objects.
		target.culture = culture;
		target.userData = userData;
	}

	void dispose() {
	}
}
