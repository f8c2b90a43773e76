/*
 * Shared option objects and empty arrays, created once and used when a caller passes nothing. The
 * same instances go to every caller that uses them, so a change to one of them would be seen
 * everywhere.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.ImageSearchOptions;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.options.MergeOptions;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.options.TextOptions;
import com.belvovio.search.options.UpdateOptions;
import com.belvovio.search.results.FoundImageFrame;

/**
 * The defaults an index uses when a caller gives no options, and shared empty arrays.
 */
final class Defaults {
	/**
	 * Zero-length arrays hold nothing, so one instance can serve every caller.
	 */
	static final String[] EMPTY_STRINGS = new String[0];
	/** No field names or values: the batch lists a flush passes on (read only). */
	static final com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<String> emptyNames =
			new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<String>();
	static final Document[] EMPTY_DOCUMENTS = new Document[0];
	static final FoundImageFrame[] EMPTY_IMAGE_FRAMES = new FoundImageFrame[0];

	/**
	 * A cancellation that is never requested.
	 */
	static final Cancellation NO_CANCELLATION = new Cancellation();
	/**
	 * Another name for NO_CANCELLATION; both refer to the same object.
	 */
	static final Cancellation defaultCancellation = NO_CANCELLATION;

	/**
	 * Each options object is built with its no-argument constructor when this class is first
	 * loaded.
	 */
	static final IndexingOptions INDEXING_OPTIONS = new IndexingOptions();
	static final UpdateOptions UPDATE_OPTIONS = new UpdateOptions();
	static final MergeOptions MERGE_OPTIONS = new MergeOptions();
	static final SearchOptions SEARCH_OPTIONS = new SearchOptions();
	static final ImageSearchOptions IMAGE_SEARCH_OPTIONS = new ImageSearchOptions();
	static final TextOptions TEXT_OPTIONS = new TextOptions();
	static final HighlightOptions HIGHLIGHT_OPTIONS = new HighlightOptions();

	private Defaults() {
	}
}
