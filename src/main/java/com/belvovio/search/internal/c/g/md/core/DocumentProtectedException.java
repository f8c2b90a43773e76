package com.belvovio.search.internal.c.g.md.core;

/**
 * The exception that is thrown when an encrypted document is being opened without providing a valid password.
 */
public final class DocumentProtectedException extends BelvoVioMetadataException {
	
	/**
	 * The message is fixed and never names the document.
	 */
	public DocumentProtectedException() {
		super("Could not open a document protected by password");
	}
}
