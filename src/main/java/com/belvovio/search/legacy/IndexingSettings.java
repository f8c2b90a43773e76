package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.SerializableType;

@SerializableType
public class IndexingSettings {
	/**
	 * volatile, so makeReadOnly on one thread is seen by setters on others. Only the text storage,
	 * index type and searching threads setters honour this flag.
	 */
	private volatile boolean isReadOnly;
	private boolean inMemoryIndex;
	private boolean useStopWords = true;
	private int maxIndexingReportCount = 5;
	private int maxSearchingReportCount = 10;
	private boolean useCharacterReplacements;
	private boolean autoDetectEncoding;
	private DocumentFilter documentFilter;
	private TextStorageSettings textStorageSettings;
	private int indexType = 0;
	private int searchingThreads = 0;

	/**
	 * Gets a value indicating whether index is in memory.
	 * 
	 */
	public final boolean getInMemoryIndex() {
		return inMemoryIndex;
	}

	final void setInMemoryIndex(boolean value) {
		this.inMemoryIndex = value;
	}

	/**
	 * Gets or sets a value indicating whether use stop words during indexing
	 * and searching.
	 * 
	 */
	public final boolean getUseStopWords() {
		return useStopWords;
	}

	public final void setUseStopWords(boolean value) {
		useStopWords = value;
	}

	/**
	 * Gets or sets maximum count of indexing report to keep information on
	 * (default value is 5).
	 * 
	 */
	public final int getMaxIndexingReportCount() {
		return maxIndexingReportCount;
	}

	public final void setMaxIndexingReportCount(int value) {
		// Negative values clamp to 0; for example, -3 stores 0.
		maxIndexingReportCount = value < 0 ? 0 : value;
	}

	/**
	 * Gets or sets maximum count of searching report to keep information on
	 * (default value is 10).
	 * 
	 */
	public final int getMaxSearchingReportCount() {
		return maxSearchingReportCount;
	}

	public final void setMaxSearchingReportCount(int value) {
		// Same clamping as the indexing report count.
		maxSearchingReportCount = value < 0 ? 0 : value;
	}

	/**
	 * Gets or sets a value indicating whether index character replacements.
	 * 
	 */
	public final boolean getUseCharacterReplacements() {
		return useCharacterReplacements;
	}

	public final void setUseCharacterReplacements(boolean value) {
		useCharacterReplacements = value;
	}

	/**
	 * Gets or sets a value indicating whether to auto detect encoding of
	 * indexed documents and search queries.
	 * 
	 */
	public final boolean getAutoDetectEncoding() {
		return autoDetectEncoding;
	}

	public final void setAutoDetectEncoding(boolean value) {
		autoDetectEncoding = value;
	}

	/**
	 * Gets or sets custom filter for documents.
	 * 
	 */
	public final DocumentFilter getDocumentFilter() {
		return documentFilter;
	}

	public final void setDocumentFilter(DocumentFilter value) {
		documentFilter = value;
	}

	/**
	 * Gets or sets text storage settings.
	 * 
	 */
	public final TextStorageSettings getTextStorageSettings() {
		return textStorageSettings;
	}

	/**
	 * Keeps a back-reference: the previous settings object is detached with a(null), and the new
	 * one is attached to this. Once read-only, the call is ignored without error.
	 */
	public final void setTextStorageSettings(TextStorageSettings value) {
		if (!isReadOnly) {
			if (textStorageSettings != null) {
				textStorageSettings.a(null);
			}
			textStorageSettings = value;
			if (textStorageSettings != null) {
				textStorageSettings.a(this);
			}
		}
	}

	/**
	 * Gets type of index (default value is 0).
	 * 
	 */
	public final int getIndexType() {
		return indexType;
	}

	/**
	 * Ignored without error once read-only.
	 */
	public final void setIndexType(int value) {
		if (!isReadOnly) {
			this.indexType = value;
		}
	}

	/**
	 * Gets or sets maximum count of parallel threads for searching (default
	 * value is 0 or {@link NumberOfThreads#Default}).
	 * 
	 */
	public final int getSearchingThreads() {
		return searchingThreads;
	}

	/**
	 * 0 corresponds to NumberOfThreads.Default.
	 */
	public final void setSearchingThreads(int value) {
		if (!isReadOnly) {
			this.searchingThreads = value;
		}
	}

	/**
	 * True for every index type except 2.
	 */
	final boolean indexTypeIsNotTwo() {
		return indexType != 2;
	}

	final boolean isReadOnly() {
		return isReadOnly;
	}

	final boolean hasDocumentFilter() {
		return (getDocumentFilter() != null);
	}

	/**
	 * Makes these settings read-only.
	 * 
	 */
	final void makeReadOnly() {
		isReadOnly = true;
	}
}
