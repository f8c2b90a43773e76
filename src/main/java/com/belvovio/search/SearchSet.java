/*
 * Base of the operand sets a query is evaluated into. It holds the query, the two limits, a
 * counter shared between a set and the sets built from it, and a limit flag. Each add, join,
 * intersect and unite method here throws NotSupportedException, and subclasses override only the
 * pairings they handle. The overloads taking a concrete type are reached when an operand calls
 * other.intersect or other.unite with itself, so the second dispatch lands on the matching pair.
 */
package com.belvovio.search;

import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.internal.c.a.ms.System.NotSupportedException;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.ItemEnumerator;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.results.SearchResult;

import static com.belvovio.search.internal.c.a.ms.System.ap.ei;

abstract class SearchSet
{
	/**
	 * Shared zero-length arrays handed to results for slots a set has no data for; they are static
	 * and not final, so reassigning one changes it for every set.
	 */
	protected static String[] emptyStrings = new String[0];
	protected static String[][] emptyStringArrays = new String[0][];
	protected static int[] emptyIntArray = new int[0];
	protected static int[][] emptyIntArrays = new int[0][];
	
	protected SearchQuery query;
	protected final int maxOccurrences;
	protected final int maxDocuments;
	/**
	 * The counter is passed on to the sets built from this one, so the occurrence limit spans all
	 * of them, while occurrenceTotal counts only this set's own additions.
	 */
	protected OccurrenceCounter counter;
	protected int occurrenceTotal;
	protected boolean limitReached;

	public SearchSet(SearchQuery query, int maxOccurrences, int maxDocuments, OccurrenceCounter counter)
	{
		this.query = query;
		this.maxOccurrences = maxOccurrences;
		this.maxDocuments = maxDocuments;
		this.counter = counter;
	}
	public abstract String getName();

	public boolean isPhrase()
	{
		return false;
	}
	/**
	 * After release the query and counter are null, so the set cannot add occurrences or build
	 * further sets.
	 */
	public void release()
	{
		query = null;
		counter = null;
	}

	/**
	 * The flag is the OR of both operands, so truncation anywhere in a combined expression reaches
	 * the final result.
	 */
	public final void mergeLimitReached(SearchSet set1, SearchSet set2)
	{
		limitReached = set1.limitReached || set2.limitReached;
	}

	public boolean addOccurrences(ResultSink sink, int strayIndex, int queryToken, String term, int plainPoolHolder)
	{
		throw new NotSupportedException();
	}

	public boolean addOccurrencesArray(ResultSink sink, int strayIndex, int queryToken, String term, int[] plainPool)
	{
		throw new NotSupportedException();
	}

	public boolean addFieldOccurrences(int documentId, int fieldId, FieldInfo field, int[] positions)
	{
		throw new NotSupportedException();
	}

	public SearchSet sequentialJoin(SearchQuery query, int subtotal, SearchSet other)
	{
		// The overloads that take a general SearchSet put both operand names in the message, which
		// identifies the unsupported pairing.
		throw new NotSupportedException(ei("Sequential join operation is not supported for operands of types ",getName(),
			" and ",other.getName()));
	}

	public SearchSet sequentialJoin(SearchQuery query, int subtotal, int juncture, SearchSet other)
	{
		throw new NotSupportedException(ei("Sequential join operation is not supported for operands of types ",getName(),
			" and ",other.getName()));
	}

	public SearchSet sequentialJoin(SearchQuery query, int subtotal, HeavySearchState other)
	{
		throw new NotSupportedException();
	}

	public SearchSet sequentialJoin(SearchQuery query, int subtotal, int juncture, HeavySearchState other)
	{
		throw new NotSupportedException();
	}

	public SearchSet sequentialJoin(SearchQuery query, int subtotal, PhraseSearchResult other)
	{
		throw new NotSupportedException();
	}

	public SearchSet sequentialJoin(SearchQuery query, int subtotal, int juncture, PhraseSearchResult other)
	{
		throw new NotSupportedException();
	}

	public SearchSet intersect(SearchQuery query, SearchSet other)
	{
		throw new NotSupportedException(ei("Intersection operation is not supported for operands of types ",getName(),
			" and ",other.getName()));
	}

	public SearchSet intersect(SearchQuery query, LightSearchSet other)
	{
		throw new NotSupportedException();
	}

	public SearchSet intersect(SearchQuery query, PhraseSearchResult other)
	{
		throw new NotSupportedException();
	}

	public SearchSet intersect(SearchQuery query, DocumentSetOperand other)
	{
		throw new NotSupportedException();
	}

	public SearchSet unite(SearchQuery query, SearchSet other)
	{
		throw new NotSupportedException(ei("Union operation is not supported for operands of types ",getName(),
			" and ",other.getName()));
	}

	public SearchSet unite(SearchQuery query, LightSearchSet other)
	{
		throw new NotSupportedException();
	}

	public SearchSet unite(SearchQuery query, PhraseSearchResult other)
	{
		throw new NotSupportedException();
	}

	public SearchSet unite(SearchQuery query, DocumentSetOperand other)
	{
		throw new NotSupportedException();
	}

	/**
	 * Every concrete set must support exclusion, membership tests, listing its document ids and
	 * building a SearchResult.
	 */
	public abstract SearchSet exclude(SearchQuery query, SearchSet other);
	public abstract boolean containsDocument(int documentId);
	public abstract ItemEnumerator<Integer> getDocumentIds();
	public abstract SearchResult buildResult(IndexLockHolder lockHolder, String warnings, IndexData indexData, SearchOptions options, ChunkSearchToken chunkToken, boolean internal);
}
