package com.belvovio.search.options;

import com.belvovio.search.FuzzySearchOptionsImpl;
import com.belvovio.search.KeyboardLayoutCorrectorParameters;
import com.belvovio.search.SearchCore;
import com.belvovio.search.SpellingCorrectorOptionsImpl;
import com.belvovio.search.common.Cancellation;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Options of a search.
 */
public class SearchOptions implements java.io.Serializable {
	private transient Cancellation cancellation;
	private boolean chunkSearch;
	private int maxOccurrenceCountPerTerm = 500000;
	private int maxTotalOccurrenceCount = 5000000;
	private boolean useCaseSensitiveSearch;
	private boolean retrieveAttributes;
	private boolean useWordFormsSearch;
	private boolean useSynonymSearch;
	private boolean useHomophoneSearch;
	private ISearchDocumentFilter searchDocumentFilter;
	private final KeyboardLayoutCorrectorParameters keyboardLayoutCorrector = new KeyboardLayoutCorrectorParameters();
	private final SpellingCorrectorOptions spellingCorrector = new SpellingCorrectorOptionsImpl();
	private final FuzzySearchOptions fuzzySearch = new FuzzySearchOptionsImpl();
	private final DateFormatCollection dateFormats = new DateFormatCollection();
	private transient SearchCore core;

	/**
	 * Initializes a new instance of the {@link SearchOptions} class with the default options.
	 */
	public SearchOptions() {
	}

	/**
	 * Reads options written by the search core of other options.
	 *
	 * @param reader The stream to read.
	 */
	public SearchOptions(Stream reader) {
		SearchCore.read(this, reader);
	}

	/**
	 * Gets the object that carries out these options.
	 */
	public final synchronized Object getCore() {
		if (core == null)
			core = new SearchCore(this);
		return core;
	}

	/**
	 * Gets the cancellation of the search, or null.
	 */
	public final Cancellation getCancellation() {
		return cancellation;
	}

	/**
	 * Sets the cancellation of the search.
	 */
	public final void setCancellation(Cancellation value) {
		cancellation = value;
	}

	/**
	 * Gets a value indicating whether the index is searched one segment at a time. The default is
	 * false.
	 */
	public final boolean isChunkSearch() {
		return chunkSearch;
	}

	/**
	 * Sets a value indicating whether the index is searched one segment at a time.
	 */
	public final void setChunkSearch(boolean value) {
		chunkSearch = value;
	}

	/**
	 * Gets the maximum number of occurrences of one term. The default is 500,000.
	 */
	public final int getMaxOccurrenceCountPerTerm() {
		return maxOccurrenceCountPerTerm;
	}

	/**
	 * Sets the maximum number of occurrences of one term.
	 */
	public final void setMaxOccurrenceCountPerTerm(int value) {
		maxOccurrenceCountPerTerm = value;
	}

	/**
	 * Gets the maximum number of occurrences of all terms. The default is 5,000,000.
	 */
	public final int getMaxTotalOccurrenceCount() {
		return maxTotalOccurrenceCount;
	}

	/**
	 * Sets the maximum number of occurrences of all terms.
	 */
	public final void setMaxTotalOccurrenceCount(int value) {
		maxTotalOccurrenceCount = value;
	}

	/**
	 * Gets a value indicating whether the search is case sensitive. The default is false.
	 */
	public final boolean getUseCaseSensitiveSearch() {
		return useCaseSensitiveSearch;
	}

	/**
	 * Sets a value indicating whether the search is case sensitive.
	 */
	public final void setUseCaseSensitiveSearch(boolean value) {
		useCaseSensitiveSearch = value;
	}

	/**
	 * Gets a value indicating whether the attributes of found documents are read. The default is
	 * false.
	 */
	public final boolean getRetrieveAttributes() {
		return retrieveAttributes;
	}

	/**
	 * Sets a value indicating whether the attributes of found documents are read.
	 */
	public final void setRetrieveAttributes(boolean value) {
		retrieveAttributes = value;
	}

	/**
	 * Gets a value indicating whether the word forms of searched words are found too.
	 */
	public final boolean getUseWordFormsSearch() {
		return useWordFormsSearch;
	}

	/**
	 * Sets a value indicating whether the word forms of searched words are found too.
	 */
	public final void setUseWordFormsSearch(boolean value) {
		useWordFormsSearch = value;
	}

	/**
	 * Gets a value indicating whether the synonyms of searched words are found too.
	 */
	public final boolean getUseSynonymSearch() {
		return useSynonymSearch;
	}

	/**
	 * Sets a value indicating whether the synonyms of searched words are found too.
	 */
	public final void setUseSynonymSearch(boolean value) {
		useSynonymSearch = value;
	}

	/**
	 * Gets a value indicating whether the homophones of searched words are found too.
	 */
	public final boolean getUseHomophoneSearch() {
		return useHomophoneSearch;
	}

	/**
	 * Sets a value indicating whether the homophones of searched words are found too.
	 */
	public final void setUseHomophoneSearch(boolean value) {
		useHomophoneSearch = value;
	}

	/**
	 * Gets the filter of the documents to search, or null.
	 */
	public final ISearchDocumentFilter getSearchDocumentFilter() {
		return searchDocumentFilter;
	}

	/**
	 * Sets the filter of the documents to search; null searches every document.
	 */
	public final void setSearchDocumentFilter(ISearchDocumentFilter value) {
		searchDocumentFilter = value;
	}

	/**
	 * Gets the keyboard layout correction options.
	 */
	public final KeyboardLayoutCorrectorParameters getKeyboardLayoutCorrector() {
		return keyboardLayoutCorrector;
	}

	/**
	 * Gets the spelling correction options.
	 */
	public final SpellingCorrectorOptions getSpellingCorrector() {
		return spellingCorrector;
	}

	/**
	 * Gets the fuzzy search options.
	 */
	public final FuzzySearchOptions getFuzzySearch() {
		return fuzzySearch;
	}

	/**
	 * Gets the date formats a date range search looks for.
	 */
	public final DateFormatCollection getDateFormats() {
		return dateFormats;
	}
}
