/*
 * Holds the intermediate result of a phrase search as a three-level map from document id to field
 * index to phrase (a FieldInfo carrying its term array) to the positions at which that phrase
 * starts, and combines it with other search sets. Phrases grow through sequentialJoin, which pairs
 * a leading word or phrase with a following phrase in the same document and field at a fixed or
 * bounded gap, fills the gap with skipped-word markers and records the leading start position.
 * Intersect, unite and exclude work at document level, mostly through SearchIndexMerger. The
 * overloads typed as plain SearchSet dispatch back to the operand, merge limit flags and release
 * both operands. buildResult walks the final map once to produce ranked FoundDocuments.
 */
package com.belvovio.search;

import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundDocumentField;
import com.belvovio.search.results.SearchResult;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;

import java.util.Iterator;

/**
 * Each operation either builds a fresh PhraseSearchResult or DocumentSetOperand, or, in unite with
 * another phrase set and in exclude, hands an existing postings map on to the new result, so a map
 * can end up held by the returned set rather than by the set it was built in.
 */
class PhraseSearchResult extends SearchSet
{
	// Key: Document id, value: (key: field index, value (key: field info [term info], value: occurrences))
	private OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> postings;

	/**
	 * A null postings argument is replaced by an empty map, so every method can read postings
	 * without a null check until release is called; a non-null map is kept by reference, so later
	 * changes through either holder are seen by both.
	 */
	public PhraseSearchResult(SearchQuery searchQuery, int maxOccurrences, int maxDistance, OccurrenceCounter occurrenceCounter,
			OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> postings)
	{
		super(searchQuery, maxOccurrences, maxDistance, occurrenceCounter);

		if (postings == null)
		{
			this.postings = new OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>>();
		}
		else
		{
			this.postings = postings;
		}
	}

	/**
	 * Returns the live map, not a copy; the phrase-to-phrase joins read the argument's postings
	 * through it, so anything written through the returned map changes this set.
	 */
	public final OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> getPostings()
	{
		return postings;
	}

	@Override
	public String getName()
	{
		return "Phrase";
	}

	@Override
	public void release()
	{
		// Superclass cleanup runs first, then the map is dropped; after this, containsDocument,
		// getDocumentIds, the joins and buildResult would all throw NullPointerException, so a
		// released set must not be used again.
		super.release();

		postings = null;
	}

	/**
	 * Files positions under document, field and phrase, creating the document and field maps on
	 * first use, and appends to any array already stored under an equal FieldInfo key; positions
	 * are neither sorted nor de-duplicated, and true is returned on every path.
	 */
	@Override
	public boolean addFieldOccurrences(int documentId, int fieldIndex, FieldInfo fieldInfo, int[] occurrences)
	{
		// Get appropriate object to work with
		OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> fields;
		// The first positions for a document create its field map; later calls for the same id
		// reuse it.
		if (postings.containsKey(documentId))
		{
			fields = postings.get_Item(documentId);
		}
		else
		{
			fields = new OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>();
			// The new map is registered before it is filled, so the additions below land in the
			// stored map rather than a detached one.
			postings.addItem(documentId, fields);
		}

		// Get appropriate object to work with
		OrderedDictionary<FieldInfo, int[]> fieldInfos;
		if (fields.containsKey(fieldIndex))
		{
			fieldInfos = fields.get_Item(fieldIndex);
		}
		else
		{
			fieldInfos = new OrderedDictionary<FieldInfo, int[]>();
			// Same on-demand creation one level down, keyed by field index within the document.
			fields.addItem(fieldIndex, fieldInfos);
		}

		// Add occurrences to an array
		if (fieldInfos.containsKey(fieldInfo))
		{
			// An equal key already has positions: the new ones go after the old ones in a freshly
			// allocated array, which then replaces the stored value.
			int[] value = fieldInfos.get_Item(fieldInfo);
			// Example: stored [3, 7] plus incoming [7, 12] gives the length-4 array [3, 7, 7, 12];
			// the repeated 7 is kept.
			int[] newValue = new int[value.length + occurrences.length];

			for (int i = 0; i < value.length; i++)
			{
				newValue[i] = value[i];
			}

			// Offset at which the incoming positions begin in the combined array.
			int valueLength = value.length;

			for (int i = 0; i < occurrences.length; i++)
			{
				newValue[valueLength + i] = occurrences[i];
			}

			fieldInfos.set_Item(fieldInfo, newValue);
		}
		else
		{
			// First positions for this key are stored without merging; a later call for an equal
			// key builds a new array rather than writing into this one.
			fieldInfos.addItem(fieldInfo, occurrences);
		}

		// No failure path exists here; callers in this class ignore the result.
		return true;
	}

	/**
	 * Double dispatch: left is called back with this as its argument, so Java picks left's
	 * overload that takes a PhraseSearchResult and the join is computed in left's class.
	 */
	@Override
	public SearchSet sequentialJoin(SearchQuery searchQuery, int distance, SearchSet left)
	{
		SearchSet result = left.sequentialJoin(searchQuery, distance, this);
		// Limit flags from both operands are merged into the result before either is released.
		result.mergeLimitReached(this, left);
		// Both operands are consumed here; the result must already be computed because the join
		// reads their postings, which release drops for a PhraseSearchResult.
		this.release();
		left.release();
		return result;
	}

	@Override
	public SearchSet sequentialJoin(SearchQuery searchQuery, int minDistance, int maxDistance, SearchSet left)
	{
		// Same dispatch, limit merge and release sequence as the fixed-distance overload, passing
		// the distance range through.
		SearchSet result = left.sequentialJoin(searchQuery, minDistance, maxDistance, this);
		result.mergeLimitReached(this, left);
		this.release();
		left.release();
		return result;
	}

	/**
	 * Prefixes each phrase of this set with one leading word from the heavy state: a word at
	 * position p and a phrase starting at p + 1 + distance in the same document and field form
	 * [word, distance skipped-word markers, phrase terms], recorded at p. Neither operand is
	 * changed or released.
	 */
	@Override
	public SearchSet sequentialJoin(SearchQuery searchQuery, int distance, HeavySearchState right)
	{
		// The result starts empty with this set's limits and is filled only through
		// addFieldOccurrences.
		PhraseSearchResult result = new PhraseSearchResult(searchQuery, maxOccurrences, maxDocuments, counter, null);

		//-------------------------------------------------------------------------------------------
		// Join two phrases
		//-------------------------------------------------------------------------------------------

		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> left = this.postings;

		// Cycle through all result documents
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> rightPostings = right.getHits();
		// The outer loop walks the heavy state's documents; ids missing from this set are skipped,
		// so only documents in both can produce phrases.
		Iterator rightPostings_enumerator = rightPostings.getEnumerator();
		// Each enumerator is disposed in a finally block when it implements IDisposable, so it is
		// closed even if a lookup or allocation inside the loop throws; the nested loops below
		// repeat this, innermost first.
		try {
			while (rightPostings_enumerator.hasNext()) {
				com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> rightPostingEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>>) rightPostings_enumerator
						.next();
				{
					// If document from the current right posting is found in both searches
					int id = rightPostingEntry.getKey();
					// A document present only in this set is never visited and therefore never
					// reaches the result.
					if (left.containsKey(id)) {
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> leftDocumentFields = left.get_Item(id);
						// Field map of the heavy state for this document, keyed by field index
						// like this set's.
						OrderedDictionary<Integer, OrderedDictionary<String, int[]>> rightfieldspostings = rightPostingEntry
								.getValue();

						// Intersect occurrence positions in the corresponding fields
						Iterator rightfieldspostings_enumerator = rightfieldspostings.getEnumerator();
						try {
							while (rightfieldspostings_enumerator.hasNext()) {
								com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<String, int[]>> rightFieldPostingsEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<String, int[]>>) rightfieldspostings_enumerator
										.next();
								{
									// Field index
									int fieldIndex = rightFieldPostingsEntry.getKey();
									// Fields are paired by index; a field present on only one side
									// contributes nothing.
									if (leftDocumentFields.containsKey(fieldIndex)) {
										OrderedDictionary<FieldInfo, int[]> leftFieldInfos = leftDocumentFields
												.get_Item(fieldIndex);
										// String-keyed entries of the heavy state; each key is
										// treated below as a single leading term.
										OrderedDictionary<String, int[]> rightFieldInfos = rightFieldPostingsEntry
												.getValue();

										// Join each leading word with each following phrase
										Iterator rightFieldInfos_enumerator = rightFieldInfos.getEnumerator();
										try {
											// Despite its name, leftFieldInfoEntry comes from the
											// heavy state's string-keyed entries and supplies the
											// leading word; this set's phrases, enumerated next as
											// rightFieldInfoEntry, supply the following phrase.
											while (rightFieldInfos_enumerator.hasNext()) {
												com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<String, int[]> leftFieldInfoEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<String, int[]>) rightFieldInfos_enumerator
														.next();
												{
													// Left phrase
													String leftPhrase = leftFieldInfoEntry.getKey();
													int[] leftOccurrences = leftFieldInfoEntry.getValue();

													// This set's phrases in the field are enumerated
													// afresh for each leading word, so the work grows
													// with words times phrases times the product of
													// their position counts.
													Iterator leftFieldInfos_enumerator = leftFieldInfos
															.getEnumerator();
													try {
														while (leftFieldInfos_enumerator.hasNext()) {
															com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]> rightFieldInfoEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]>) leftFieldInfos_enumerator
																	.next();
															{
																// Right phrase
																String[] rightPhraseTerms = rightFieldInfoEntry
																		.getKey().terms;
																// Used only to size the merged term array.
																int rightPhraseLength = rightPhraseTerms.length;
																int[] rightOccurrences = rightFieldInfoEntry
																		.getValue();

																// Select all matching occurrences
																com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer> matchedOccurrences = new com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>();

																// Each leading position is compared with every
																// phrase position; it is added once per equal phrase
																// position, so a duplicated phrase position
																// duplicates the match.
																for (int leftOccurrencesIndex = 0; leftOccurrencesIndex < leftOccurrences.length; leftOccurrencesIndex++) {
																	int leftOccurrence = leftOccurrences[leftOccurrencesIndex];
																	// The phrase must start right after the word plus
																	// exactly distance words; e.g. a word at 4 with
																	// distance 2 needs the phrase to start at 7, and
																	// distance 0 means adjacent.
																	int rightOccurrence = leftOccurrence
																			+ 1 + distance;

																	for (int rightOccurrencesIndex = 0; rightOccurrencesIndex < rightOccurrences.length; rightOccurrencesIndex++) {
																		if (rightOccurrence == rightOccurrences[rightOccurrencesIndex]) {
																			// The recorded position is the leading word's, so
																			// the merged phrase is located by its first term,
																			// matching how phrase positions are used in later
																			// joins.
																			matchedOccurrences
																					.addItem(leftOccurrence);
																		}
																	}
																}

																// Add a new phrase to the result
																if (matchedOccurrences.size() > 0) {
																	// Merge field info
																	String[] mergedPhraseTerms = new String[1
																			+ distance
																			+ rightPhraseLength];
																	// Reached only when at least one position matched.
																	// Layout: leading word, then distance skipped-word
																	// markers, then the phrase's terms; distance 2 with
																	// a two-term phrase gives 1 + 2 + 2 = 5 entries.
																	mergedPhraseTerms[0] = leftPhrase;
																	// Loop runs zero times when distance is 0, leaving
																	// the phrase directly after the word.
																	for (int mergedPhraseTermsIndex = 0; mergedPhraseTermsIndex < distance; mergedPhraseTermsIndex++) {
																		mergedPhraseTerms[1
																				+ mergedPhraseTermsIndex] = SearchConstants.skippedWord;
																	}

																	for (int rightPhraseTermsIndex = 0; rightPhraseTermsIndex < rightPhraseTerms.length; rightPhraseTermsIndex++) {
																		// Phrase terms start at index 1 + distance, after
																		// the word and the markers.
																		mergedPhraseTerms[1
																				+ distance + rightPhraseTermsIndex] = rightPhraseTerms[rightPhraseTermsIndex];
																	}

																	// A new FieldInfo is built for every matching
																	// word-phrase pair.
																	FieldInfo mergedFieldInfo = new FieldInfo(
																			mergedPhraseTerms);

																	// Merge occurrences
																	int[] occurrences = new int[matchedOccurrences
																			.size()];
																	// Unboxes the matches into the int array that
																	// addFieldOccurrences stores.
																	for (int idx = 0; idx < occurrences.length; idx++)
																		occurrences[idx] = matchedOccurrences
																				.get(idx);

																	// Added under the same document id and field index;
																	// the result's nested maps are created on demand
																	// there.
																	result.addFieldOccurrences(
																			id, fieldIndex,
																			mergedFieldInfo,
																			occurrences);
																}
															}
														}
													} finally {
														if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
																.is(
																		leftFieldInfos_enumerator,
																		com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
															((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) leftFieldInfos_enumerator)
																	.dispose();
													}
												}
											}
										} finally {
											if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
													.is(rightFieldInfos_enumerator,
															com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
												((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) rightFieldInfos_enumerator)
														.dispose();
										}
									}
								}
							}
						} finally {
							if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
									.is(rightfieldspostings_enumerator,
											com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
								((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) rightfieldspostings_enumerator)
										.dispose();
						}
					}
				}
			}
		} finally {
			if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
					.is(rightPostings_enumerator,
							com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
				((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) rightPostings_enumerator)
						.dispose();
		}

		// Documents or fields without matches leave no entry, so no match at all yields a set with
		// zero documents.
		return result;
	}

	/**
	 * Range form of the heavy join: any gap g with minDistance <= g <= maxDistance between the end
	 * of the word and the start of the phrase is accepted, and each distinct gap yields its own
	 * merged phrase with g markers. The cache, created once per call, groups leading positions by
	 * gap for the current word-phrase pair and is emptied after that pair is emitted.
	 */
	@Override
	public SearchSet sequentialJoin(SearchQuery searchQuery, int minDistance, int maxDistance,
			HeavySearchState right)
	{
		// Cache data in additional structure
		OrderedDictionary<Integer, com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>> cache = new OrderedDictionary<Integer, com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>>();

		// The result keeps this set's document limit, not the join's upper distance bound.
		PhraseSearchResult result = new PhraseSearchResult(searchQuery, maxOccurrences, this.maxDocuments, counter, null);

		//-------------------------------------------------------------------------------------------
		// Join two phrases
		//-------------------------------------------------------------------------------------------

		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> left = this.postings;

		// Cycle through all result documents
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> rightPostings = right.getHits();
		// Same walk over documents, shared field indexes, leading words and following phrases as
		// the fixed-distance heavy join.
		Iterator rightPostings_enumerator = rightPostings.getEnumerator();
		try {
			while (rightPostings_enumerator.hasNext()) {
				com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> rightPostingEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>>) rightPostings_enumerator
						.next();
				{
					// If document from the current right posting is found in both searches
					int id = rightPostingEntry.getKey();
					// Only documents present in both operands are examined.
					if (left.containsKey(id)) {
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> leftDocumentFields = left.get_Item(id);
						OrderedDictionary<Integer, OrderedDictionary<String, int[]>> rightfieldspostings = rightPostingEntry
								.getValue();

						// Intersect occurrence positions in the corresponding fields
						Iterator rightfieldspostings_enumerator = rightfieldspostings.getEnumerator();
						try {
							while (rightfieldspostings_enumerator.hasNext()) {
								com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<String, int[]>> rightFieldPostingsEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<String, int[]>>) rightfieldspostings_enumerator
										.next();
								{
									// Field index
									int fieldIndex = rightFieldPostingsEntry.getKey();
									// Fields are paired by index, as in the fixed-distance join.
									if (leftDocumentFields.containsKey(fieldIndex)) {
										OrderedDictionary<FieldInfo, int[]> leftFieldInfos = leftDocumentFields
												.get_Item(fieldIndex);
										OrderedDictionary<String, int[]> rightFieldInfos = rightFieldPostingsEntry
												.getValue();

										// Join each leading word with each following phrase
										Iterator rightFieldInfos_enumerator = rightFieldInfos
												.getEnumerator();
										try {
											while (rightFieldInfos_enumerator.hasNext()) {
												// As in the fixed join, this entry comes from the
												// heavy state and supplies the one-word leading
												// term.
												com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<String, int[]> leftFieldInfoEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<String, int[]>) rightFieldInfos_enumerator
														.next();
												{
													// Left phrase
													String leftPhrase = leftFieldInfoEntry.getKey();
													int[] leftOccurrences = leftFieldInfoEntry.getValue();

													Iterator leftFieldInfos_enumerator = leftFieldInfos
															.getEnumerator();
													try {
														while (leftFieldInfos_enumerator.hasNext()) {
															// Entry from this set's phrases; it supplies the
															// following phrase.
															com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]> rightFieldInfoEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]>) leftFieldInfos_enumerator
																	.next();
															{
																// Right phrase
																String[] rightPhraseTerms = rightFieldInfoEntry
																		.getKey().terms;
																int rightPhraseLength = rightPhraseTerms.length;
																int[] rightOccurrences = rightFieldInfoEntry
																		.getValue();

																// Select all matching occurrences
																for (int leftOccurrencesIndex = 0; leftOccurrencesIndex < leftOccurrences.length; leftOccurrencesIndex++) {
																	int leftOccurrence = leftOccurrences[leftOccurrencesIndex];
																	// End of the one-word leading term; the gap is
																	// counted from here, so a phrase right after the
																	// word has gap 0.
																	int leftOccurrenceEnd = leftOccurrence
																			+ 1;

																	for (int rightOccurrencesIndex = 0; rightOccurrencesIndex < rightOccurrences.length; rightOccurrencesIndex++) {
																		int occurrence = rightOccurrences[rightOccurrencesIndex];
																		// Example: word at 4, phrase starts at 6 and 8 give
																		// gaps 1 and 3; with range 1..2 only gap 1 is kept,
																		// and a phrase before the word gives a negative gap.
																		int waveLength = occurrence
																				- leftOccurrenceEnd;
																		// Both bounds are inclusive.
																		if (minDistance <= waveLength
																				&& maxDistance >= waveLength) {
																			// Register a new match
																			com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer> occurrencesStorage;
																			// Matches are grouped by gap, so all leading
																			// positions sharing a gap become the positions of
																			// one merged phrase.
																			if (cache
																					.containsKey(waveLength)) {
																				occurrencesStorage = cache
																						.get_Item(waveLength);
																			} else {
																				occurrencesStorage = new com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>();
																				cache.addItem(
																						waveLength,
																						occurrencesStorage);
																			}

																			// A leading position is stored once per matching
																			// phrase position, so it can appear under several
																			// gaps or twice under one.
																			occurrencesStorage
																					.addItem(leftOccurrence);
																		}
																	}
																}

																// Add a new phrase to the result
																if (cache.size() > 0) {
																	// Reached only when the pair had a match; one merged
																	// phrase is emitted per gap, e.g. gaps 1 and 3 give
																	// [w, skip, p...] and [w, skip, skip, skip, p...].
																	Iterator cache_enumerator = cache
																			.getEnumerator();
																	try {
																		while (cache_enumerator
																				.hasNext()) {
																			com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>> e = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>>) cache_enumerator
																					.next();
																			{
																				int waveLength = e
																						.getKey();
																				com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer> occurrencesStorage = e
																						.getValue();

																				// Merge field info
																				String[] mergedPhraseTerms = new String[1
																						+ waveLength
																						+ rightPhraseLength];
																				// Same layout as the fixed join with the gap in
																				// place of distance: length 1 + gap + phrase length.
																				mergedPhraseTerms[0] = leftPhrase;
																				for (int mergedPhraseTermsIndex = 0; mergedPhraseTermsIndex < waveLength; mergedPhraseTermsIndex++) {
																					mergedPhraseTerms[1
																							+ mergedPhraseTermsIndex] = SearchConstants.skippedWord;
																				}

																				for (int rightPhraseTermsIndex = 0; rightPhraseTermsIndex < rightPhraseTerms.length; rightPhraseTermsIndex++) {
																					mergedPhraseTerms[1
																							+ waveLength
																							+ rightPhraseTermsIndex] = rightPhraseTerms[rightPhraseTermsIndex];
																				}

																				FieldInfo mergedFieldInfo = new FieldInfo(
																						mergedPhraseTerms);

																				// Merge occurrences
																				int[] occurrences = new int[occurrencesStorage
																						.size()];
																				for (int idx = 0; idx < occurrences.length; idx++)
																					occurrences[idx] = occurrencesStorage
																							.get(idx);

																				// Each gap adds its own FieldInfo to the same
																				// document and field of the result.
																				result.addFieldOccurrences(
																						id,
																						fieldIndex,
																						mergedFieldInfo,
																						occurrences);
																			}
																		}
																	} finally {
																		if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
																				.is(cache_enumerator,
																						com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
																			((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) cache_enumerator)
																					.dispose();
																	}

																	// Clearing here keeps this pair's gaps from carrying
																	// into the next pair, where they would attach
																	// positions to the wrong merged phrase; the same
																	// cache object is reused.
																	cache.clear();
																}
															}
														}
													} finally {
														if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
																.is(leftFieldInfos_enumerator,
																		com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
															((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) leftFieldInfos_enumerator)
																	.dispose();
													}
												}
											}
										} finally {
											if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
													.is(rightFieldInfos_enumerator,
															com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
												((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) rightFieldInfos_enumerator)
														.dispose();
										}
									}
								}
							}
						} finally {
							if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
									.is(rightfieldspostings_enumerator,
											com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
								((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) rightfieldspostings_enumerator)
										.dispose();
						}
					}
				}
			}
		} finally {
			if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
					.is(rightPostings_enumerator,
							com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
				((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) rightPostings_enumerator)
						.dispose();
		}

		// A new set is returned; neither operand is changed or released.
		return result;
	}

	/**
	 * Joins two phrase sets: the argument's phrases lead and this set's phrases follow, giving
	 * [leading terms, distance skipped-word markers, following terms] recorded at the leading
	 * phrase's start. Neither operand is changed or released.
	 */
	@Override
	public SearchSet sequentialJoin(SearchQuery searchQuery, int distance, PhraseSearchResult right)
	{
		PhraseSearchResult result = new PhraseSearchResult(searchQuery, maxOccurrences, maxDocuments, counter, null);

		//-------------------------------------------------------------------------------------------
		// Join two phrases
		//-------------------------------------------------------------------------------------------

		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> leftPostings = right.getPostings(); // take left and right in opposite order here!!!
		// This set supplies the following phrases; in the SearchSet overload's dispatch the
		// original receiver arrives here as the argument and therefore leads.
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> rightPostings = this.postings;

		// Cycle through all result documents
		Iterator leftPostings_enumerator = leftPostings.getEnumerator();
		try {
			while (leftPostings_enumerator.hasNext()) {
				com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> leftPostingEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>>) leftPostings_enumerator
						.next();
				{
					// If document from the current left posting is found in both searches
					int id = leftPostingEntry.getKey();
					// Only documents present in both sets can match; lookups go into this set's
					// map.
					if (rightPostings.containsKey(id)) {
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> rightDocumentFields = rightPostings.get_Item(id);
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> leftPostingsValue = leftPostingEntry
								.getValue();

						// Select all fields which are availible in both search results
						Iterator leftPostingsValue_enumerator = leftPostingsValue
								.getEnumerator();
						try {
							while (leftPostingsValue_enumerator.hasNext()) {
								com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>> leftFieldPostingsEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>>) leftPostingsValue_enumerator
										.next();
								{
									// Field index
									int fieldIndex = leftFieldPostingsEntry.getKey();
									// Fields are paired by index; a field on only one side is
									// skipped.
									if (rightDocumentFields.containsKey(fieldIndex)) {
										OrderedDictionary<FieldInfo, int[]> rightFieldInfos = rightDocumentFields
												.get_Item(fieldIndex);
										OrderedDictionary<FieldInfo, int[]> leftFieldinfos = leftFieldPostingsEntry
												.getValue();

										// Join each phrase from the left field occurrences with each occurrence from the right one
										Iterator leftFieldinfos_enumerator = leftFieldinfos
												.getEnumerator();
										try {
											while (leftFieldinfos_enumerator.hasNext()) {
												com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]> leftFieldInfoEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]>) leftFieldinfos_enumerator
														.next();
												{
													// Left phrase
													FieldInfo leftPhraseInfo = leftFieldInfoEntry.getKey();
													String[] leftPhraseTerms = leftPhraseInfo.terms;
													int leftPhraseLength = leftPhraseTerms.length;
													int[] leftOccurrences = leftFieldInfoEntry
															.getValue();

													// This set's phrases in the field are enumerated
													// again for every leading phrase, so cost grows with
													// the product of phrase counts and position counts.
													Iterator rightFieldInfos_enumerator = rightFieldInfos
															.getEnumerator();
													try {
														while (rightFieldInfos_enumerator
																.hasNext()) {
															com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]> rightFieldInfoEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]>) rightFieldInfos_enumerator
																	.next();
															{
																// Right phrase
																FieldInfo rightPhraseInfo = rightFieldInfoEntry
																		.getKey();
																String[] rightPhraseTerms = rightPhraseInfo.terms;
																int rightPhraseLength = rightPhraseTerms.length;
																int[] rightOccurrences = rightFieldInfoEntry
																		.getValue();

																// Select all matching occurrences
																com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer> matchedOccurrences = new com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>();
																for (int leftOccurrencesIndex = 0; leftOccurrencesIndex < leftOccurrences.length; leftOccurrencesIndex++) {
																	int leftOccurrence = leftOccurrences[leftOccurrencesIndex];
																	// The following phrase must start after the full
																	// leading phrase plus exactly distance words: a
																	// two-term phrase at 10 with distance 1 needs the
																	// other phrase at 13.
																	int rightOccurrence = leftOccurrence
																			+ leftPhraseLength + distance;
																	for (int rightOccurrencesIndex = 0; rightOccurrencesIndex < rightOccurrences.length; rightOccurrencesIndex++) {
																		if (rightOccurrence == rightOccurrences[rightOccurrencesIndex]) {
																			// A leading position is added once per equal
																			// following position, so duplicates on the right
																			// duplicate it here.
																			matchedOccurrences
																					.addItem(leftOccurrence);
																		}
																	}
																}

																// Add a new phrase to the result
																if (matchedOccurrences.size() > 0) {
																	// Merge field info
																	String[] mergedPhraseTerms = new String[leftPhraseLength
																			+ distance + rightPhraseLength];
																	// Reached only when something matched. The merged
																	// array holds leftPhraseLength + distance +
																	// rightPhraseLength entries, e.g. 2 + 1 + 3 = 6,
																	// with the single marker at index 2.
																	for (int mergedPhraseTermsIndex = 0; mergedPhraseTermsIndex < leftPhraseTerms.length; mergedPhraseTermsIndex++) {
																		mergedPhraseTerms[mergedPhraseTermsIndex] = leftPhraseTerms[mergedPhraseTermsIndex];
																	}

																	// Markers fill indexes leftPhraseLength through
																	// leftPhraseLength + distance - 1; with distance 0
																	// the phrases are concatenated directly.
																	for (int mergedPhraseTermsIndex = 0; mergedPhraseTermsIndex < distance; mergedPhraseTermsIndex++) {
																		mergedPhraseTerms[leftPhraseLength
																				+ mergedPhraseTermsIndex] = SearchConstants.skippedWord;
																	}

																	// Following terms start at leftPhraseLength +
																	// distance, after the markers.
																	for (int mergedPhraseTermsIndex = 0; mergedPhraseTermsIndex < rightPhraseTerms.length; mergedPhraseTermsIndex++) {
																		mergedPhraseTerms[leftPhraseLength
																				+ distance
																				+ mergedPhraseTermsIndex] = rightPhraseTerms[mergedPhraseTermsIndex];
																	}

																	FieldInfo mergedFieldInfo = new FieldInfo(
																			mergedPhraseTerms);

																	// Merge occurrences
																	int[] occurrences = new int[matchedOccurrences
																			.size()];
																	for (int idx = 0; idx < occurrences.length; idx++)
																		occurrences[idx] = matchedOccurrences
																				.get(idx);

																	// Positions recorded are the leading phrase's
																	// starts, so the merged phrase keeps the leading
																	// phrase's location.
																	result.addFieldOccurrences(
																			id, fieldIndex,
																			mergedFieldInfo,
																			occurrences);
																}
															}
														}
													} finally {
														if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
																.is(rightFieldInfos_enumerator,
																		com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
															((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) rightFieldInfos_enumerator)
																	.dispose();
													}
												}
											}
										} finally {
											if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
													.is(leftFieldinfos_enumerator,
															com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
												((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) leftFieldinfos_enumerator)
														.dispose();
										}
									}
								}
							}
						} finally {
							if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
									.is(leftPostingsValue_enumerator,
											com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
								((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) leftPostingsValue_enumerator)
										.dispose();
						}
					}
				}
			}
		} finally {
			if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
					.is(leftPostings_enumerator,
							com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
				((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) leftPostings_enumerator)
						.dispose();
		}

		// Documents and fields without any matching pair are absent from the result.
		return result;
	}

	/**
	 * Range form of the phrase-to-phrase join: any gap from the end of the leading phrase to the
	 * start of the following one within minDistance..maxDistance is accepted, and each distinct
	 * gap for a phrase pair becomes its own merged phrase. The cache groups leading positions by
	 * gap for one pair at a time.
	 */
	@Override
	public SearchSet sequentialJoin(SearchQuery searchQuery, int minDistance, int maxDistance,
			PhraseSearchResult right)
	{
		// Cache data in additional structure
		OrderedDictionary<Integer, com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>> cache = new OrderedDictionary<Integer, com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>>();

		// The result carries this set's document limit, not the join's upper distance bound.
		PhraseSearchResult result = new PhraseSearchResult(searchQuery, maxOccurrences, this.maxDocuments, counter, null);

		//-------------------------------------------------------------------------------------------
		// Join two phrases
		//-------------------------------------------------------------------------------------------

		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> leftPostings = right.getPostings(); // take left and right in opposite order here!!!
		// As in the fixed-distance overload, the argument's phrases lead and this set's phrases
		// follow.
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> rightPostings = this.postings;

		// Cycle through all result documents
		Iterator leftPostings_enumerator = leftPostings.getEnumerator();
		try {
			while (leftPostings_enumerator.hasNext()) {
				com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> leftPostingEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>>) leftPostings_enumerator
						.next();
				{
					// If document from the current left posting is found in both searches
					int id = leftPostingEntry.getKey();
					// Only documents present in both sets are examined.
					if (rightPostings.containsKey(id)) {
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> rightDocumentFields = rightPostings.get_Item(id);
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> leftPostingsValue = leftPostingEntry
								.getValue();

						// Select all fields which are availible in both search results
						Iterator leftPostingsValue_enumerator = leftPostingsValue
								.getEnumerator();
						try {
							while (leftPostingsValue_enumerator.hasNext()) {
								com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>> leftFieldPostingsEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>>) leftPostingsValue_enumerator
										.next();
								{
									// Field index
									int fieldIndex = leftFieldPostingsEntry.getKey();
									// Fields are paired by index; unmatched fields are skipped.
									if (rightDocumentFields.containsKey(fieldIndex)) {
										OrderedDictionary<FieldInfo, int[]> rightFieldInfos = rightDocumentFields
												.get_Item(fieldIndex);
										OrderedDictionary<FieldInfo, int[]> leftFieldinfos = leftFieldPostingsEntry
												.getValue();

										// Join each phrase from the left field occurrences with each occurrence from the right one
										Iterator leftFieldinfos_enumerator = leftFieldinfos
												.getEnumerator();
										try {
											while (leftFieldinfos_enumerator.hasNext()) {
												com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]> leftFieldInfoEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]>) leftFieldinfos_enumerator
														.next();
												{
													// Left phrase
													FieldInfo leftPhraseInfo = leftFieldInfoEntry.getKey();
													String[] leftPhraseTerms = leftPhraseInfo.terms;
													int leftPhraseLength = leftPhraseTerms.length;
													int[] leftOccurrences = leftFieldInfoEntry
															.getValue();

													Iterator rightFieldInfos_enumerator = rightFieldInfos
															.getEnumerator();
													try {
														while (rightFieldInfos_enumerator
																.hasNext()) {
															com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]> rightFieldInfoEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]>) rightFieldInfos_enumerator
																	.next();
															{
																// Right phrase
																FieldInfo rightPhraseInfo = rightFieldInfoEntry
																		.getKey();
																String[] rightPhraseTerms = rightPhraseInfo.terms;
																int rightPhraseLength = rightPhraseTerms.length;
																int[] rightOccurrences = rightFieldInfoEntry
																		.getValue();

																// Select all matching occurrences
																for (int leftOccurrencesIndex = 0; leftOccurrencesIndex < leftOccurrences.length; leftOccurrencesIndex++) {
																	int leftOccurrence = leftOccurrences[leftOccurrencesIndex];
																	// End of the leading phrase is its start plus its
																	// term count: a three-term phrase at 5 ends at 8, so
																	// a following phrase at 9 has gap 1.
																	int leftOccurrenceEnd = leftOccurrence
																			+ leftPhraseLength;
																	for (int rightOccurrencesIndex = 0; rightOccurrencesIndex < rightOccurrences.length; rightOccurrencesIndex++) {
																		int occurrence = rightOccurrences[rightOccurrencesIndex];
																		int waveLength = occurrence
																				- leftOccurrenceEnd;
																		// Both bounds are inclusive; a gap of 0 means the
																		// phrases are adjacent.
																		if (minDistance <= waveLength
																				&& maxDistance >= waveLength) {
																			// Register a new match
																			com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer> occurrencesStorage;
																			// Positions sharing a gap are collected into one
																			// list, which becomes the position array of one
																			// merged phrase.
																			if (cache
																					.containsKey(waveLength)) {
																				occurrencesStorage = cache
																						.get_Item(waveLength);
																			} else {
																				occurrencesStorage = new com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>();
																				cache.addItem(
																						waveLength,
																						occurrencesStorage);
																			}

																			// The leading start is recorded, once per matching
																			// following position.
																			occurrencesStorage
																					.addItem(leftOccurrence);
																		}
																	}
																}

																// Add a new phrase to the result
																if (cache.size() > 0) {
																	// Reached only when the pair matched; one merged
																	// phrase per distinct gap is emitted.
																	Iterator cache_enumerator = cache
																			.getEnumerator();
																	try {
																		while (cache_enumerator
																				.hasNext()) {
																			com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>> e = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer>>) cache_enumerator
																					.next();
																			{
																				int waveLength = e
																						.getKey();
																				com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<Integer> occurrencesStorage = e
																						.getValue();

																				// Merge field info
																				String[] mergedPhraseTerms = new String[leftPhraseLength
																						+ waveLength
																						+ rightPhraseLength];
																				// Example: leading [a, b], gap 2, following [c]
																				// gives [a, b, skip, skip, c] of length 2 + 2 + 1.
																				for (int mergedPhraseTermsIndex = 0; mergedPhraseTermsIndex < leftPhraseTerms.length; mergedPhraseTermsIndex++) {
																					mergedPhraseTerms[mergedPhraseTermsIndex] = leftPhraseTerms[mergedPhraseTermsIndex];
																				}

																				for (int mergedPhraseTermsIndex = 0; mergedPhraseTermsIndex < waveLength; mergedPhraseTermsIndex++) {
																					mergedPhraseTerms[leftPhraseLength
																							+ mergedPhraseTermsIndex] = SearchConstants.skippedWord;
																				}

																				for (int mergedPhraseTermsIndex = 0; mergedPhraseTermsIndex < rightPhraseTerms.length; mergedPhraseTermsIndex++) {
																					mergedPhraseTerms[leftPhraseLength
																							+ waveLength
																							+ mergedPhraseTermsIndex] = rightPhraseTerms[mergedPhraseTermsIndex];
																				}

																				FieldInfo mergedFieldInfo = new FieldInfo(
																						mergedPhraseTerms);

																				// Merge occurrences
																				int[] occurrences = new int[occurrencesStorage
																						.size()];
																				for (int idx = 0; idx < occurrences.length; idx++)
																					occurrences[idx] = occurrencesStorage
																							.get(idx);

																				// Each gap adds its own merged FieldInfo to the same
																				// document and field of the result.
																				result.addFieldOccurrences(
																						id,
																						fieldIndex,
																						mergedFieldInfo,
																						occurrences);
																			}
																		}
																	} finally {
																		if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
																				.is(cache_enumerator,
																						com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
																			((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) cache_enumerator)
																					.dispose();
																	}

																	// Cleared after each pair so gaps found for one pair
																	// never attach to the next pair's merged phrase.
																	cache.clear();
																}
															}
														}
													} finally {
														if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
																.is(rightFieldInfos_enumerator,
																		com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
															((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) rightFieldInfos_enumerator)
																	.dispose();
													}
												}
											}
										} finally {
											if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
													.is(leftFieldinfos_enumerator,
															com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
												((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) leftFieldinfos_enumerator)
														.dispose();
										}
									}
								}
							}
						} finally {
							if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
									.is(leftPostingsValue_enumerator,
											com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
								((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) leftPostingsValue_enumerator)
										.dispose();
						}
					}
				}
			}
		} finally {
			if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
					.is(leftPostings_enumerator,
							com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
				((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) leftPostings_enumerator)
						.dispose();
		}

		// A new set is returned; neither operand is changed or released.
		return result;
	}

	/**
	 * Double dispatch as in sequentialJoin: intersected computes the result with this as its typed
	 * argument, then limit flags are merged and both operands are released.
	 */
	@Override
	public SearchSet intersect(SearchQuery searchQuery, SearchSet intersected)
	{
		SearchSet result = intersected.intersect(searchQuery, this);
		result.mergeLimitReached(this, intersected);
		this.release();
		intersected.release();
		return result;
	}

	@Override
	public SearchSet intersect(SearchQuery searchQuery, LightSearchSet intersected)
	{
		// Intersection with a LightSearchSet is left to SearchIndexMerger.joinTermEntries and
		// yields a document-level DocumentSetOperand; unlike the SearchSet overload, neither
		// operand is released here.
		OrderedDictionary result = SearchIndexMerger
				.joinTermEntries(intersected.getOccurrences(), postings);

		// Create result search set
		return new DocumentSetOperand(searchQuery, maxOccurrences, maxDocuments, counter, result);
	}

	/**
	 * Keeps documents present in both phrase sets and, per document, combines their field maps
	 * with SearchIndexMerger.mergeNestedArrays; documents in only one set are dropped.
	 */
	@Override
	public SearchSet intersect(SearchQuery searchQuery, PhraseSearchResult intersected)
	{
		// Find postings (document to field postings) to iterate by it
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> iterated;
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> searched;
		// The smaller map is iterated and the larger probed, so there are as many iterations as
		// the smaller size; on equal sizes this set is iterated.
		if (this.postings.size() <= intersected.postings.size())
		{
			iterated = this.postings;
			searched = intersected.postings;
		}
		else
		{
			iterated = intersected.postings;
			searched = this.postings;
		}

		// These postings will be used in the result structure
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> result = new OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>>();

		Iterator iterated_enumerator = iterated.getEnumerator();
		try {
			while (iterated_enumerator.hasNext()) {
				com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> iteratedPostingEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>>) iterated_enumerator
						.next();
				{
					// If document from the current iterated posting is found in the searched one
					int id = iteratedPostingEntry.getKey();
					// Documents absent from the probed map are dropped from the intersection.
					if (searched.containsKey(id)) {
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> searchedDocumentFields = searched
								.get_Item(id);
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> iteratedPostingsValue = iteratedPostingEntry
								.getValue();

						// Select fields from the intersected set of these fields
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> mergedFields = SearchIndexMerger
								.mergeNestedArrays(iteratedPostingsValue, searchedDocumentFields);

						// Register merged fields
						result.addItem(id, mergedFields);
					}
				}
			}
		} finally {
			// The iterated map's enumerator is disposed whether or not the loop completes.
			if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
					.is(iterated_enumerator,
							com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
				((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) iterated_enumerator)
						.dispose();
		}

		// Create result search set
		return new PhraseSearchResult(searchQuery, maxOccurrences, maxDocuments, counter, result);
	}

	/**
	 * Document-level intersection through SearchIndexMerger.joinArrayEntries; the result is a
	 * DocumentSetOperand, not a phrase set.
	 */
	@Override
	public SearchSet intersect(SearchQuery searchQuery, DocumentSetOperand intersected)
	{
		// Merge postings
		OrderedDictionary result = SearchIndexMerger
				.joinArrayEntries(this.postings, intersected.getDocumentPostings());

		// Create result search set
		return new DocumentSetOperand(searchQuery, this.maxOccurrences, this.maxDocuments, this.counter, result);
	}

	/**
	 * Double dispatch as in intersect: addedSet computes the union, limit flags are merged, and
	 * both operands are released.
	 */
	@Override
	public SearchSet unite(SearchQuery searchQuery, SearchSet addedSet)
	{
		SearchSet result = addedSet.unite(searchQuery, this);
		result.mergeLimitReached(this, addedSet);
		this.release();
		addedSet.release();
		return result;
	}

	@Override
	public SearchSet unite(SearchQuery searchQuery, LightSearchSet addedSet)
	{
		// Union with a LightSearchSet is computed by SearchIndexMerger.unionDocuments into a
		// document-level DocumentSetOperand; neither operand is released here.
		OrderedDictionary result = SearchIndexMerger.unionDocuments(addedSet.getOccurrences(), postings);

		// Create result search set
		return new DocumentSetOperand(searchQuery, maxOccurrences, maxDocuments, counter, result);
	}

	/**
	 * The union is built in place: the larger map becomes the target, the smaller one is folded
	 * into it, and the returned set wraps the target, so one operand's postings are modified and
	 * then shared with the result.
	 */
	@Override
	public SearchSet unite(SearchQuery searchQuery, PhraseSearchResult addedSet)
	{
		// Find postings (document to field postings) to store union result
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> target;
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> source;
		// Folding the smaller map into the larger keeps insertions to the smaller size; on a tie
		// this set's map is the target.
		if (this.postings.size() >= addedSet.postings.size())
		{
			target = this.postings;
			source = addedSet.postings;
		}
		else
		{
			target = addedSet.postings;
			source = this.postings;
		}

		// Join all documents from the result of the added search set to the result
		Iterator source_enumerator = source.getEnumerator();
		try {
			while (source_enumerator.hasNext()) {
				com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> sourceEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>>) source_enumerator
						.next();
				{
					// If document from the current source posting is found in both search results
					int sourceEntryKey = sourceEntry.getKey();
					// A document in both maps gets its two field maps merged by mergeNestedArrays,
					// and the merged map replaces the target's entry.
					if (target.containsKey(sourceEntryKey)) {
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> targetSourceKey = target
								.get_Item(sourceEntryKey);
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> sourceEntryValue = sourceEntry
								.getValue();

						// Join all fields
						OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> mergedFields = SearchIndexMerger.mergeNestedArrays(targetSourceKey, sourceEntryValue);
						target.set_Item(sourceEntryKey, mergedFields);
					}
					else
					{
						// A document only in the source is added to the target with the source's
						// field map.
						target.addItem(sourceEntryKey, sourceEntry.getValue());
					}
				}
			}
		} finally {
			if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps
					.is(source_enumerator,
							com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class))
				((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) source_enumerator)
						.dispose();
		}

		// Create result search set
		return new PhraseSearchResult(searchQuery, maxOccurrences, this.maxDocuments, counter, target);
	}

	/**
	 * Document-level union through SearchIndexMerger.mergeIntoArrayEntries, yielding a
	 * DocumentSetOperand.
	 */
	@Override
	public SearchSet unite(SearchQuery searchQuery, DocumentSetOperand addedSet)
	{
		// Merge postings
		OrderedDictionary result = SearchIndexMerger
				.mergeIntoArrayEntries(this.postings, addedSet.getDocumentPostings());

		// Create result search set
		return new DocumentSetOperand(searchQuery, this.maxOccurrences, this.maxDocuments, this.counter, result);
	}

	/**
	 * Removes every document id reported by excludedSet from this set's postings in place, then
	 * wraps the same map in a new set and releases both operands.
	 */
	@Override
	public SearchSet exclude(SearchQuery searchQuery, SearchSet excludedSet)
	{
		// Exclude documents that exist in the excluded set
		com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.IEnumerator<Integer> documentIds = excludedSet.getDocumentIds();
		// The excluded set's ids are read in full here, before it is released below.
		while (documentIds.hasNext())
		{
			postings.removeItemByKey(documentIds.next());
		}

		// Built before release: release nulls this.postings, but the new set already holds the
		// same map, so it stays usable.
		PhraseSearchResult result = new PhraseSearchResult(searchQuery, maxOccurrences, maxDocuments, counter, postings);
		// Limit flags from both operands are carried into the result.
		result.mergeLimitReached(this, excludedSet);
		this.release();
		excludedSet.release();
		return result;
	}

	@Override
	public boolean containsDocument(int id)
	{
		// Membership is by document only; fields and phrases are not consulted.
		return postings.containsKey(id);
	}

	@Override
	public com.belvovio.search.internal.c.a.ms.System.Collections.Generic.ItemEnumerator<Integer> getDocumentIds()
	{
		// Ids are the keys of postings; exclude on another set reads them through this method.
		return postings.keyList().itemEnumerator();
	}

	/**
	 * Turns each document in postings into a FoundDocument: documents rejected by the filter are
	 * skipped, each field yields a FoundDocumentField with its phrases, position counts and
	 * position arrays, and the document rank is its total position count divided by its length.
	 */
	@Override
	public SearchResult buildResult(IndexLockHolder indexLock, String searchQuery,
			IndexData indexData, SearchOptions options, ChunkSearchToken searchToken, boolean hasNextChunk)
	{
		// Join occurrences of all phrases and words in the search result according to the documents and fields
		int count = postings.size();
		// An empty set returns at once with an empty document array, still carrying limitReached,
		// the chunk token and hasNextChunk.
		if (count == 0)
			return new SearchResultImpl(new FoundDocument[0], limitReached, searchQuery, searchToken, hasNextChunk);

		// Found documents
		com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<FoundDocument> foundDocuments = new com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.List<FoundDocument>(count);

		// Cycle through all found documents on this step of the search
		Iterator postings_enumerator = postings.getEnumerator();
		try {
			while (postings_enumerator.hasNext()) {
				com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> postingEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>>) postings_enumerator
						.next();
				{
					int documentId = postingEntry.getKey();
					// Fetched before the filter check because the filter is applied to this
					// document's file path.
					DocumentInfo documentInfo = indexData.getDocumentInfo(documentId);

					// Skip document from result if it does not satisfy to the filter
					if (options.getSearchDocumentFilter() != null
							&& !((SearchCore) options.getCore()).getFilterAccessor().accepts(indexData, documentInfo.getFilePath()))
					{
						// Filtered documents are dropped entirely, so the result can hold fewer
						// than count documents; the filter runs only when options has a document
						// filter set.
						continue;
					}

					OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> value = postingEntry.getValue();
					// One slot per field of the document; no field is skipped inside the loop, so
					// every slot is filled.
					FoundDocumentField[] foundFields = new FoundDocumentField[value.size()];

					// Cycle through all the found fields which completed the search
					double rank = 0;
					// Sum of fieldRelevance over all fields; it is divided by the document length
					// after the loop to give rank, e.g. 6 positions in a 120-word document give
					// 0.05. The division is done in double, so a zero length gives Infinity, or
					// NaN with zero relevance, instead of an exception.
					int documentRelevance = 0;
					int foundFieldsIndex = 0;
					// Used as an ordered set: every value is false and only the keys, the phrases
					// met in any field of this document, are read after the field loop.
					OrderedDictionary<FieldInfo, Boolean> foundTermInfos = new OrderedDictionary<FieldInfo, Boolean>(); // Store all searched word information
					Iterator value_enumerator = value.getEnumerator();
					try {
						while (value_enumerator.hasNext()) {
							com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>> fieldEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>>) value_enumerator
									.next();
							{
								OrderedDictionary<FieldInfo, int[]> fieldInfos = fieldEntry
										.getValue();

								// Save field name
								String fieldName = indexData.getFolderIdToPath().get_Item(fieldEntry.getKey());
								int fieldRelevance = 0; // A field relevance that is the sum of occurrence counts of all searched words in the particular field

								// Cycle through all the word information that was found in the field
								int storageIndex = 0;
								// Three parallel arrays indexed by storageIndex hold, for each
								// phrase in the field, its terms, its position count and its
								// positions.
								String[][] fieldInfoIndexes = new String[fieldInfos.size()][];
								int[] occurrencesCounts = new int[fieldInfos.size()];
								int[][] occurrencesIndexes = new int[fieldInfoIndexes.length][];

								// Cycle through all the found word infos
								Iterator fieldInfos_enumerator = fieldInfos
										.getEnumerator();
								try {
									while (fieldInfos_enumerator.hasNext()) {
										com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]> fieldInfoEntry = (com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.KeyValuePair<FieldInfo, int[]>) fieldInfos_enumerator
												.next();
										{
											// Save field info
											FieldInfo fieldInfoKey = fieldInfoEntry.getKey();
											// Records the phrase for the document-level term list
											// built after the field loop.
											foundTermInfos.set_Item(fieldInfoKey, false);

											// Save occurrences
											int[] fieldInfoValue = fieldInfoEntry
													.getValue();

											fieldInfoIndexes[storageIndex] = fieldInfoKey.terms;
											// Example: positions [3, 9, 14] store a count of 3 and
											// add 3 to fieldRelevance.
											occurrencesCounts[storageIndex] = fieldInfoValue.length;
											occurrencesIndexes[storageIndex] = fieldInfoValue;

											// Add to the field relevance
											fieldRelevance += fieldInfoValue.length;
											storageIndex++;
										}
									}
								} finally {
									if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps.is(fieldInfos_enumerator, com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class)) ((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) fieldInfos_enumerator).dispose();
								}

								// Add to the document relevance
								documentRelevance += fieldRelevance;

								// Save found field
								foundFields[foundFieldsIndex++] = new FoundDocumentFieldImpl(fieldName, fieldRelevance, 0.0, emptyStrings, emptyIntArray, fieldInfoIndexes, occurrencesCounts, occurrencesIndexes);
							}
						}
					} finally {
						if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps.is(value_enumerator, com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class)) ((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) value_enumerator).dispose();
					}

					// Finally, all searched words should be saved in the document
					String[][] foundTerms = new String[foundTermInfos.size()][];
					// Copies the collected phrases into the document's term list in the key order
					// of foundTermInfos.
					int foundTermsIndex = 0;
					Iterator foundTermInfos_enumerator = foundTermInfos.getKeys().iterator();
					try {
						while (foundTermInfos_enumerator.hasNext()) {
							FieldInfo fieldInfo = (FieldInfo) foundTermInfos_enumerator.next();
							foundTerms[foundTermsIndex] = fieldInfo.terms;
							foundTermsIndex++;
						}
					} finally {
						if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps.is(foundTermInfos_enumerator, com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class)) ((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) foundTermInfos_enumerator).dispose();
					}

					// Calculate rank value
					rank = (double) documentRelevance / indexData.getDocumentLength(documentId);

					// Retrieve attributes only if needed
					boolean retrieveCaseSensitiveInformation = options.getUseCaseSensitiveSearch();
					// Stored attributes are loaded under the index lock only when the options ask
					// for them; otherwise the empty array is passed.
					String[] fields = options.getRetrieveAttributes() ? indexData.getDocumentFields(indexLock, documentInfo.getFilePath()) : emptyStrings;

					// Save document info
					FoundDocument foundDocument = new FoundDocumentImpl(documentInfo, rank, documentRelevance, foundFields, foundTerms, fields, retrieveCaseSensitiveInformation);
					// Documents are added in postings enumeration order, minus those removed by
					// the filter.
					foundDocuments.addItem(foundDocument);
				}
			}
		} finally {
			if (com.belvovio.search.internal.compat.lib.ms.lang.BitOps.is(postings_enumerator, com.belvovio.search.internal.compat.lib.ms.System.IDisposable.class)) ((com.belvovio.search.internal.compat.lib.ms.System.IDisposable) postings_enumerator).dispose();
		}

		// Save result
		return new SearchResultImpl(foundDocuments.toArray(new FoundDocument[0]), limitReached, searchQuery, searchToken, hasNextChunk);
	}
}
