/*
 * Holds what is known of an indexed document or an inner item of it, and turns that into bytes and
 * back. write and read are a matched pair: they handle the fields in the same order, with a
 * boolean flag before each optional part, so a change to one must be made to the other.
 * getFoundDocument wraps the information as a found document with no matches, for extracting its
 * whole text.
 */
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
		// Null path arrays become empty ones, so getInnerPath, write and the getters never meet
		// null; getInnerPath then gives an empty string.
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
		// Parts "a" and "b" give "a", then Index.pathSeparator, then "b".
		return String.join(Index.pathSeparator, innerPathParts);
	}

	@Override
	public String[] getInnerPathParts() {
		// Returns a clone, so changes a caller makes do not reach the stored parts.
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

	/**
	 * Writes the information as read reads it; a missing file type or change time is written as a
	 * false flag.
	 */
	final void write(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
		BinaryHelper.writeNullableString(filePath, stream);
		BinaryHelper.writeBoolean(fileType != null, stream);
		if (fileType != null) {
			BinaryHelper.writeNullableString(fileType.getExtension(), stream);
			BinaryHelper.writeNullableString(fileType.getDescription(), stream);
		}
		BinaryHelper.writeStringArray(innerPathParts, stream);
		// The id count goes first so that read can size its array before it reads the ids.
		BinaryHelper.writeInt(innerPathIds.length, stream);
		for (int id : innerPathIds)
			BinaryHelper.writeInt(id, stream);
		// The kind goes out as its ordinal and read maps it back through values(), so reordering
		// the enum's constants changes what stored data reads as.
		BinaryHelper.writeInt(sourceKind.ordinal(), stream);
		BinaryHelper.writeBoolean(buffer != null, stream);
		if (buffer != null) {
			BinaryHelper.writeLong(buffer.getTicks(), stream);
			BinaryHelper.writeInt(buffer.getKind(), stream);
		}
		BinaryHelper.writeBoolean(cached, stream);
	}

	static StreamSerializable read(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
		String filePath = BinaryHelper.readNullableString(stream);
		FileType fileType = null;
		if (BinaryHelper.readBoolean(stream)) {
			String extension = BinaryHelper.readNullableString(stream);
			// The extension is read into a local first, so it is taken before the description, in
			// the order write put them.
			fileType = new FileType(extension, BinaryHelper.readNullableString(stream));
		}
		String[] innerPathParts = BinaryHelper.readStringArray(stream);
		int[] innerPathIds = new int[BinaryHelper.readInt(stream)];
		for (int i = 0; i < innerPathIds.length; i++)
			innerPathIds[i] = BinaryHelper.readInt(stream);
		DocumentSourceKind sourceKind = DocumentSourceKind.values()[BinaryHelper.readInt(stream)];
		com.belvovio.search.internal.core.compat.ms.System.StreamBuffer buffer = null;
		if (BinaryHelper.readBoolean(stream)) {
			long ticks = BinaryHelper.readLong(stream);
			buffer = new com.belvovio.search.internal.core.compat.ms.System.StreamBuffer(ticks, BinaryHelper.readInt(stream));
		}
		// The cached flag is read last because write wrote it last.
		return new StreamSerializable(filePath, fileType, innerPathParts, innerPathIds, sourceKind, buffer,
				BinaryHelper.readBoolean(stream));
	}

	/**
	 * The document as a found document with no found terms, to extract its whole text.
	 */
	final FoundDocument getFoundDocument() {
		// Passes a zero score and count and empty field, term and word arrays.
		return new FoundDocumentImpl(this, 0.0, 0, new FoundDocumentField[0], new String[0][], new String[0], false);
	}
}
