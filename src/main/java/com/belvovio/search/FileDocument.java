/*
 * Holds one path as the key, with source kind File. Relative paths are resolved against the
 * current working directory, and segments such as ".." are not normalised.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentSourceKind;

/**
 * A document of a file in the file system; its key is the full path of the file.
 */
class FileDocument extends Document {
	private final String filePath;

	FileDocument(String filePath) {
		this.filePath = new java.io.File(filePath).getAbsolutePath();
	}

	FileDocument(com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo file) {
		this.filePath = file.getFullName();
	}

	@Override
	public String getDocumentKey() {
		return filePath;
	}

	@Override
	public DocumentSourceKind getDocumentSourceKind() {
		return DocumentSourceKind.File;
	}
}
