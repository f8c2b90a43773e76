package com.belvovio.search;

import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FileType;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundDocumentField;

/**
 * The information on an indexed document or an item of it, as an index gives it out.
 */
class StreamSerializable extends DocumentInfo {
	private final String filePath;
	private final FileType fileType;
	private final String[] innerPathParts;
	private final int[] innerPathIds;
	private final DocumentSourceKind sourceKind;
	private final com.belvovio.search.internal.core.compat.ms.System.StreamBuffer buffer;
	private final boolean cached;

	StreamSerializable(String filePath, FileType fileType, String[] innerPathParts, int[] innerPathIds,
			DocumentSourceKind sourceKind, com.belvovio.search.internal.core.compat.ms.System.StreamBuffer buffer,
			boolean cached) {
		this.filePath = filePath;
		this.fileType = fileType;
		this.innerPathParts = innerPathParts == null ? new String[0] : innerPathParts;
		this.innerPathIds = innerPathIds == null ? new int[0] : innerPathIds;
		this.sourceKind = sourceKind;
		this.buffer = buffer;
		this.cached = cached;
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public String getInnerPath() {
		return String.join(Index.pathSeparator, innerPathParts);
	}

	@Override
	public String[] getInnerPathParts() {
		return innerPathParts.clone();
	}

	@Override
	public FileType getFileType() {
		return fileType;
	}

	@Override
	public DocumentSourceKind getDocumentSourceKind() {
		return sourceKind;
	}

	final int[] getInnerPathIds() {
		return innerPathIds;
	}

	final com.belvovio.search.internal.core.compat.ms.System.StreamBuffer getBuffer() {
		return buffer;
	}

	final boolean isCached() {
		return cached;
	}

	/**
	 * The document as a found document with no found terms, to extract its whole text.
	 */
	final FoundDocument getFoundDocument() {
		return new FoundDocumentImpl(this, 0.0, 0, new FoundDocumentField[0], new String[0][], new String[0], false);
	}
}
