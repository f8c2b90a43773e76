/*
 * Header name constants shared by the MIME parser, parts and writer, so that lookups and the
 * writer's skipping of Content-Transfer-Encoding use one spelling.
 */
package com.aspose.email;

/**
 * Names of the headers (RFC 5322, 2045, 2183, 2392) that the MIME reader and writer handle themselves.
 */
final class MimeHeaders {
	static final String CONTENT_TYPE = "Content-Type";
	static final String CONTENT_DISPOSITION = "Content-Disposition";
	static final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
	static final String CONTENT_ID = "Content-ID";
	static final String MIME_VERSION = "MIME-Version";
	static final String DATE = "Date";
	static final String SUBJECT = "Subject";

	/**
	 * Private constructor: the class holds constants only and is never instantiated.
	 */
	private MimeHeaders() {
	}
}
