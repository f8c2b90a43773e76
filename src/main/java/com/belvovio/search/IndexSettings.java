package com.belvovio.search;

import com.belvovio.search.common.CustomExtractorCollection;
import com.belvovio.search.common.ILogger;
import com.belvovio.search.options.IndexType;
import com.belvovio.search.options.NumberOfThreads;
import com.belvovio.search.options.TextStorageSettings;

/**
 * The settings of an index. Once the index has loaded them they are frozen, and setters then
 * throw; the custom extractors and the logger stay changeable.
 */
public class IndexSettings {
	private boolean frozen;
	private boolean temporary;
	private boolean inMemory;
	private boolean trackChanges = true;
	private boolean useStopWords = true;
	private boolean useCharacterReplacements;
	private int maxIndexingReportCount = 5;
	private int maxSearchReportCount = 10;
	private IndexType indexType = IndexType.Normal;
	private NumberOfThreads searchThreads = NumberOfThreads.Default;
	private TextStorageSettings textStorageSettings;
	private DocumentFilter documentFilter;
	private final CustomExtractorCollection customExtractors = new CustomExtractorCollection();
	private ILogger logger;

	/**
	 * Initializes a new instance of the {@link IndexSettings} class with the default settings.
	 */
	public IndexSettings() {
	}

	/**
	 * Gets a value indicating whether stop words are left out of the index.
	 */
	public final boolean getUseStopWords() {
		return useStopWords;
	}

	/**
	 * Sets a value indicating whether stop words are left out of the index.
	 */
	public final void setUseStopWords(boolean value) {
		checkNotFrozen();
		useStopWords = value;
	}

	/**
	 * Gets a value indicating whether the character replacements are applied when indexing.
	 */
	public final boolean getUseCharacterReplacements() {
		return useCharacterReplacements;
	}

	/**
	 * Sets a value indicating whether the character replacements are applied when indexing.
	 */
	public final void setUseCharacterReplacements(boolean value) {
		checkNotFrozen();
		useCharacterReplacements = value;
	}

	/**
	 * Gets the number of indexing reports the index keeps.
	 */
	public final int getMaxIndexingReportCount() {
		return maxIndexingReportCount;
	}

	/**
	 * Sets the number of indexing reports the index keeps.
	 */
	public final void setMaxIndexingReportCount(int value) {
		checkNotFrozen();
		maxIndexingReportCount = value;
	}

	/**
	 * Gets the number of search reports the index keeps.
	 */
	public final int getMaxSearchReportCount() {
		return maxSearchReportCount;
	}

	/**
	 * Sets the number of search reports the index keeps.
	 */
	public final void setMaxSearchReportCount(int value) {
		checkNotFrozen();
		maxSearchReportCount = value;
	}

	/**
	 * Gets the index type.
	 */
	public final IndexType getIndexType() {
		return indexType;
	}

	/**
	 * Sets the index type.
	 */
	public final void setIndexType(IndexType value) {
		checkNotFrozen();
		indexType = value;
	}

	/**
	 * Gets the number of threads a search uses.
	 */
	public final NumberOfThreads getSearchThreads() {
		return searchThreads;
	}

	/**
	 * Sets the number of threads a search uses.
	 */
	public final void setSearchThreads(NumberOfThreads value) {
		checkNotFrozen();
		searchThreads = value;
	}

	/**
	 * Gets the text storage settings, or null when the index keeps no document text.
	 */
	public final TextStorageSettings getTextStorageSettings() {
		return textStorageSettings;
	}

	/**
	 * Sets the text storage settings; null keeps no document text. The settings keep a copy.
	 */
	public final void setTextStorageSettings(TextStorageSettings value) {
		checkNotFrozen();
		textStorageSettings = value == null ? null : new TextStorageSettings(value.getCompression());
	}

	/**
	 * Gets the filter of the documents to index, or null.
	 */
	public final DocumentFilter getDocumentFilter() {
		return documentFilter;
	}

	/**
	 * Sets the filter of the documents to index; null indexes every document.
	 */
	public final void setDocumentFilter(DocumentFilter value) {
		checkNotFrozen();
		documentFilter = value;
	}

	final boolean hasDocumentFilter() {
		return documentFilter != null;
	}

	/**
	 * Gets the custom field extractors.
	 */
	public final CustomExtractorCollection getCustomExtractors() {
		return customExtractors;
	}

	/**
	 * Gets the logger, or null.
	 */
	public final ILogger getLogger() {
		return logger;
	}

	/**
	 * Sets the logger; null logs nothing.
	 */
	public final void setLogger(ILogger value) {
		logger = value;
	}

	/**
	 * Gets a value indicating whether the index is kept in memory only.
	 */
	public final boolean getInMemoryIndex() {
		return inMemory;
	}

	final void setInMemory(boolean value) {
		inMemory = value;
	}

	/**
	 * Whether index entries are read as those of a compact index.
	 */
	final boolean getCursorOptions() {
		return getIndexType() == IndexType.CompactIndex;
	}

	final void setTemporary(boolean value) {
		temporary = value;
	}

	/**
	 * While a loader fills the settings from an index file they are not checked for being
	 * frozen; applyChanges (or completeInitialization) ends that.
	 */
	final void setTrackChanges(boolean value) {
		trackChanges = value;
	}

	final void setInitialized(boolean value) {
		setTrackChanges(value);
	}

	final void applyChanges() {
		trackChanges = true;
	}

	final void completeInitialization() {
		applyChanges();
	}

	final void freeze() {
		frozen = true;
	}

	private void checkNotFrozen() {
		if (frozen && trackChanges)
			throw new IllegalStateException("The settings of a loaded index cannot be changed.");
	}
}
