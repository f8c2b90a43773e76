/*
 * Wraps a search options object to check it, to filter found documents through its document
 * filter, and to write or read its settings as bytes. serialize and read handle the same fields in
 * the same order, with no tags or lengths, so they must change together. A field added at a
 * position the other method does not match shifts every later value. The filter reads the options'
 * document filter at each call, so a filter set on the options later takes effect for later
 * checks.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.FuzzySearchOptions;
import com.belvovio.search.options.ISearchDocumentFilter;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.options.SpellingCorrectorOptions;

/**
 * Carries out search options for the search: checks them, filters the found documents with their
 * document filter and writes them to a stream. Not meant to be used directly.
 */
public final class SearchCore {
	private final SearchOptions options;
	/**
	 * One filter instance per core; it holds no state of its own.
	 */
	private final Filter filter = new Filter();

	/**
	 * Creates the core of the specified options.
	 */
	public SearchCore(SearchOptions options) {
		this.options = options;
	}

	/**
	 * Checks the options.
	 *
	 * @return An error message, or null when the options are valid.
	 */
	String validate(DictionaryRepository dictionaries) {
		// Delegates entirely to the options, which check themselves against the given
		// dictionaries.
		return options.getValidationError(dictionaries);
	}

	/**
	 * This and the two getters below return the same filter instance.
	 */
	Filter getDocumentFilter() {
		return filter;
	}

	Filter getFilterAdapter() {
		return filter;
	}

	Filter getFilterAccessor() {
		return filter;
	}

	/**
	 * Writes the options. The cancellation, the fuzzy algorithm, the date formats and the document
	 * filter are not written: the reading side keeps its defaults for them.
	 */
	void serialize(Stream writer) {
		// Written order: the chunk flag, the two occurrence limits, five booleans, the keyboard
		// layout flag, then the spelling and fuzzy blocks; read consumes exactly this sequence.
		BinaryHelper.writeBoolean(options.isChunkSearch(), writer);
		BinaryHelper.writeInt(options.getMaxOccurrenceCountPerTerm(), writer);
		BinaryHelper.writeInt(options.getMaxTotalOccurrenceCount(), writer);
		BinaryHelper.writeBoolean(options.getUseCaseSensitiveSearch(), writer);
		BinaryHelper.writeBoolean(options.getRetrieveAttributes(), writer);
		BinaryHelper.writeBoolean(options.getUseWordFormsSearch(), writer);
		BinaryHelper.writeBoolean(options.getUseSynonymSearch(), writer);
		BinaryHelper.writeBoolean(options.getUseHomophoneSearch(), writer);
		BinaryHelper.writeBoolean(options.getKeyboardLayoutCorrector().getEnabled(), writer);
		SpellingCorrectorOptions spelling = options.getSpellingCorrector();
		BinaryHelper.writeBoolean(spelling.getEnabled(), writer);
		BinaryHelper.writeInt(spelling.getMaxMistakeCount(), writer);
		BinaryHelper.writeBoolean(spelling.getOnlyBestResults(), writer);
		// The range is written as a single byte, so read takes a byte back at this position.
		BinaryHelper.writeByte(spelling.getOnlyBestResultsRange(), writer);
		BinaryHelper.writeBoolean(spelling.getConsiderTranspositions(), writer);
		FuzzySearchOptions fuzzy = options.getFuzzySearch();
		// The fuzzy block has no mistake count, unlike the spelling block above.
		BinaryHelper.writeBoolean(fuzzy.getEnabled(), writer);
		BinaryHelper.writeBoolean(fuzzy.getOnlyBestResults(), writer);
		BinaryHelper.writeByte(fuzzy.getOnlyBestResultsRange(), writer);
		BinaryHelper.writeBoolean(fuzzy.getConsiderTranspositions(), writer);
	}

	/**
	 * Reads options written by {@link #serialize(Stream)} into the specified options.
	 */
	public static void read(SearchOptions options, Stream reader) {
		// Values are set onto the given options in place; settings not in the stream keep whatever
		// the options already held.
		options.setChunkSearch(BinaryHelper.readBoolean(reader));
		options.setMaxOccurrenceCountPerTerm(BinaryHelper.readInt(reader));
		options.setMaxTotalOccurrenceCount(BinaryHelper.readInt(reader));
		options.setUseCaseSensitiveSearch(BinaryHelper.readBoolean(reader));
		options.setRetrieveAttributes(BinaryHelper.readBoolean(reader));
		options.setUseWordFormsSearch(BinaryHelper.readBoolean(reader));
		options.setUseSynonymSearch(BinaryHelper.readBoolean(reader));
		options.setUseHomophoneSearch(BinaryHelper.readBoolean(reader));
		options.getKeyboardLayoutCorrector().setEnabled(BinaryHelper.readBoolean(reader));
		SpellingCorrectorOptions spelling = options.getSpellingCorrector();
		spelling.setEnabled(BinaryHelper.readBoolean(reader));
		// An int at this position, matching writeInt in serialize.
		spelling.setMaxMistakeCount(BinaryHelper.readInt(reader));
		spelling.setOnlyBestResults(BinaryHelper.readBoolean(reader));
		spelling.setOnlyBestResultsRange(BinaryHelper.readByte(reader));
		spelling.setConsiderTranspositions(BinaryHelper.readBoolean(reader));
		FuzzySearchOptions fuzzy = options.getFuzzySearch();
		fuzzy.setEnabled(BinaryHelper.readBoolean(reader));
		fuzzy.setOnlyBestResults(BinaryHelper.readBoolean(reader));
		fuzzy.setOnlyBestResultsRange(BinaryHelper.readByte(reader));
		fuzzy.setConsiderTranspositions(BinaryHelper.readBoolean(reader));
	}

	/**
	 * Tells whether a found document passes the document filter of the options; without a filter
	 * every document passes.
	 */
	final class Filter {
		boolean accept(IndexData indexData, String documentKey) {
			ISearchDocumentFilter documentFilter = options.getSearchDocumentFilter();
			// Because of the cast, a filter must be a DocumentFilter; any other
			// ISearchDocumentFilter throws ClassCastException here.
			return documentFilter == null || ((DocumentFilter) documentFilter).matchesField(indexData, documentKey);
		}

		boolean accepts(IndexData indexData, String documentKey) {
			// Same result as accept.
			return accept(indexData, documentKey);
		}
	}
}
