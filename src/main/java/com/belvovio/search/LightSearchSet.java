/*
 * Keeps search hits as plain counts in three nested ordered maps: document id, then field key,
 * then term, then occurrence count. It stores no positions. addOccurrences fills the maps within
 * the occurrence and document limits. intersect, unite and exclude combine the set with other
 * operands through overload dispatch, and buildResult turns the remaining entries into found
 * documents scored by count per length. The overloads that take a general SearchSet release both
 * operands afterwards, so an operand cannot be reused once it has been combined.
 */
package com.belvovio.search;

import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.internal.c.a.ms.System.IDisposable;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.ItemEnumerator;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.internal.c.a.ms.lang.TypeOperations;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundDocumentField;
import com.belvovio.search.results.SearchResult;

import java.util.Iterator;

class LightSearchSet extends SearchSet
{
	/**
	 * The middle key is passed as queryToken in addOccurrences and resolved to a field name
	 * through getFolderIdToPath in buildResult; release sets this field to null.
	 */
	private OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> occurrenceMap;
	
	/**
	 * A null map starts the set empty; a non-null map is kept by reference, so results built by
	 * intersect, unite and exclude hold the maps handed to them.
	 */
	public LightSearchSet(SearchQuery query, int maxOccurrences, int maxDocuments, OccurrenceCounter counter, OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> occurrenceMap)
	{
		super(query,maxOccurrences,maxDocuments,counter);
		if (occurrenceMap == null)
		{
			this.occurrenceMap = new OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>>();
		}
		else
		{
			this.occurrenceMap = occurrenceMap;
		}
	}

	public final OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> getOccurrences() { return occurrenceMap; }

	@Override
	public String getName()
	{
		return "Light";
	}
	@Override
	public void release()
	{
		super.release();
		// Any later call that reads the map on this set would throw NullPointerException.
		occurrenceMap = null;
	}

	@Override
	public boolean addOccurrences(ResultSink sink, int strayIndex, int queryToken, String term, int plainPoolHolder)
	{
		boolean result;
		// The room left is the smaller of the allowance left on the counter shared with related
		// sets and this set's own allowance; e.g. maxOccurrences 100 with counter 90 gives 10, and
		// maxDocuments 50 with occurrenceTotal 45 gives 5, so at most 5 more are taken.
		int occurrenceAvailable = maxOccurrences - counter.Value;
		int documentAvailable = maxDocuments - occurrenceTotal;
		int maxAvailable = occurrenceAvailable < documentAvailable ? occurrenceAvailable : documentAvailable;
		int occurrence;
		// When the new hits do not fit, only the room left is stored, the limit flag is set and
		// reported to the sink with the query text, and false is returned; in the example above 8
		// hits store 5 and return false.
		if (plainPoolHolder > maxAvailable)
		{
			occurrence = maxAvailable;
			limitReached = true;
			sink.reportLimitReached(query.toString());
			result = false;
		}
		else
		{
			occurrence = plainPoolHolder;
			result = true;
		}
		OrderedDictionary<Integer, OrderedDictionary<String, Integer>> map;
		// The document and field levels are created on first use, so repeated calls for the same
		// document, field key and term add into one count instead of making duplicates.
		if (occurrenceMap.containsKey(strayIndex))
		{
			map = occurrenceMap.get_Item(strayIndex);
		}
		else
		{
			map = new OrderedDictionary<Integer, OrderedDictionary<String, Integer>>();
			occurrenceMap.addItem(strayIndex,map);
		}
		OrderedDictionary<String, Integer> dict;
		if (map.containsKey(queryToken))
		{
			dict = map.get_Item(queryToken);
		}
		else
		{
			dict = new OrderedDictionary<String, Integer>();
			map.addItem(queryToken,dict);
		}
		if (dict.containsKey(term))
		{
			dict.set_Item(term,dict.get_Item(term) + occurrence);
		}
		else
		{
			dict.addItem(term,occurrence);
		}
		// The shared counter and this set's total both grow by the trimmed amount, which the next
		// call's room check reads.
		counter.Value += occurrence;
		occurrenceTotal += occurrence;
		return result;
	}

	@Override
	public SearchSet intersect(SearchQuery query, SearchSet other)
	{
		// Passing this, whose static type is LightSearchSet, selects the other operand's overload
		// that takes a LightSearchSet, so the pair is handled by the class that knows both types;
		// unsupported pairs throw NotSupportedException from the base class.
		SearchSet intersection = other.intersect(query,this);
		// The result is truncated if either operand was, and both operands are released only after
		// their state has been read.
		intersection.mergeLimitReached(this,other);
		release();
		other.release();
		return intersection;
	}

	@Override
	public SearchSet intersect(SearchQuery query, LightSearchSet other)
	{
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> smallerMap;
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> biggerMap;
		// The loop runs over the smaller map and probes the bigger one, so the cost follows the
		// smaller document count; on a tie this set's map is treated as the smaller one.
		if (occurrenceMap.size() <= other.occurrenceMap.size())
		{
			smallerMap = occurrenceMap;
			biggerMap = other.occurrenceMap;
		}
		else
		{
			smallerMap = other.occurrenceMap;
			biggerMap = occurrenceMap;
		}
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> intersection = new OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>>();
		Iterator iterator = smallerMap.pairIterator();
		try
		{
		while (iterator.hasNext())
		{
			KeyValueEntry<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> pair = (KeyValueEntry<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>>)iterator.next();
			int strayIndex = pair.getKey();
			if (biggerMap.containsKey(strayIndex))
			{
				OrderedDictionary<Integer, OrderedDictionary<String, Integer>> map = biggerMap.get_Item(strayIndex);
				// Only documents present in both sets are kept, and their nested field and term
				// maps are combined by mergeNestedCounts.
				OrderedDictionary<Integer, OrderedDictionary<String, Integer>> merged = SearchIndexMerger.mergeNestedCounts(pair.getValue(),map);
				intersection.addItem(strayIndex,merged);
			}
		}
		}
		finally
		{
			if (TypeOperations.isOfType(iterator,IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		// The new set starts with a false limit flag and an occurrenceTotal of zero, and it
		// carries the same shared counter.
		return new LightSearchSet(query,maxOccurrences,maxDocuments,counter,intersection);
	}

	@Override
	public SearchSet intersect(SearchQuery query, PhraseSearchResult other)
	{
		OrderedDictionary intersection = SearchIndexMerger.joinTermEntries(occurrenceMap,other.getPostings());
		return new DocumentSetOperand(query,maxOccurrences,maxDocuments,counter,intersection);
	}

	@Override
	public SearchSet intersect(SearchQuery query, DocumentSetOperand other)
	{
		OrderedDictionary intersection = SearchIndexMerger.joinTermEntriesWithFields(occurrenceMap,other.getDocumentPostings());
		return new DocumentSetOperand(query,maxOccurrences,maxDocuments,counter,intersection);
	}

	@Override
	public SearchSet unite(SearchQuery query, SearchSet other)
	{
		SearchSet union = other.unite(query,this);
		union.mergeLimitReached(this,other);
		release();
		other.release();
		return union;
	}

	@Override
	public SearchSet unite(SearchQuery query, LightSearchSet other)
	{
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> targetMap;
		OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> sourceMap;
		// Unlike intersect, union writes into the larger of the two existing maps instead of a new
		// one, so that operand's map is changed and shared with the result; on a tie this set's
		// map is the target.
		if (occurrenceMap.size() >= other.occurrenceMap.size())
		{
			targetMap = occurrenceMap;
			sourceMap = other.occurrenceMap;
		}
		else
		{
			targetMap = other.occurrenceMap;
			sourceMap = occurrenceMap;
		}
		Iterator iterator = sourceMap.pairIterator();
		try
		{
		while (iterator.hasNext())
		{
			KeyValueEntry<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> pair = (KeyValueEntry<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>>)iterator.next();
			int strayIndex = pair.getKey();
			if (targetMap.containsKey(strayIndex))
			{
				OrderedDictionary<Integer, OrderedDictionary<String, Integer>> merged = SearchIndexMerger.mergeNestedCounts(targetMap.get_Item(strayIndex),pair.getValue());
				// A document found in both sets has its nested maps combined; a document found
				// only in the source is linked in by reference.
				targetMap.set_Item(strayIndex,merged);
			}
			else
			{
				targetMap.addItem(strayIndex,pair.getValue());
			}
		}
		}
		finally
		{
			if (TypeOperations.isOfType(iterator,IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		return new LightSearchSet(query,maxOccurrences,maxDocuments,counter,targetMap);
	}

	@Override
	public SearchSet unite(SearchQuery query, PhraseSearchResult other)
	{
		// A pairing with a PhraseSearchResult or a DocumentSetOperand yields a DocumentSetOperand,
		// built by a SearchIndexMerger helper from this set's counts and the other operand's
		// postings.
		OrderedDictionary merged = SearchIndexMerger.unionDocuments(occurrenceMap,other.getPostings());
		return new DocumentSetOperand(query,maxOccurrences,maxDocuments,counter,merged);
	}

	@Override
	public SearchSet unite(SearchQuery query, DocumentSetOperand other)
	{
		OrderedDictionary merged = SearchIndexMerger.mergeIntoTermEntries(occurrenceMap,other.getDocumentPostings());
		return new DocumentSetOperand(query,maxOccurrences,maxDocuments,counter,merged);
	}

	@Override
	public SearchSet exclude(SearchQuery query, SearchSet operand)
	{
		// Exclusion removes the operand's document ids directly from this set's own map.
		ItemEnumerator<Integer> iterator = operand.getDocumentIds();
		while (iterator.hasNext())
		{
			occurrenceMap.removeItemByKey(iterator.next());
		}
		// The result wraps the same trimmed map, and it is built before release because release
		// nulls this set's reference to that map.
		LightSearchSet result = new LightSearchSet(query,maxOccurrences,maxDocuments,counter,occurrenceMap);
		result.mergeLimitReached(this,operand);
		release();
		operand.release();
		return result;
	}

	@Override
	public boolean containsDocument(int documentId)
	{
		return occurrenceMap.containsKey(documentId);
	}

	@Override
	public ItemEnumerator<Integer> getDocumentIds()
	{
		return occurrenceMap.keyList().itemEnumerator();
	}

	@Override
	public SearchResult buildResult(IndexLockHolder lockHolder, String warnings, IndexData indexData, SearchOptions options, ChunkSearchToken chunkToken, boolean internal)
	{
		// An empty set returns a result with no documents but keeps the limit flag, so an empty
		// truncated search is still reported as truncated.
		int documentCount = occurrenceMap.size();
		if (documentCount == 0)
		{
			return new SearchResultImpl(new FoundDocument[0],limitReached,warnings,chunkToken,internal);
		}
		else
		{
			GrowableList<FoundDocument> list = new GrowableList<FoundDocument>(documentCount);
			Iterator documentIterator = occurrenceMap.pairIterator();
			try
			{
			while (documentIterator.hasNext())
			{
				KeyValueEntry<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> documentPair = (KeyValueEntry<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>>)documentIterator.next();
				int strayIndex = documentPair.getKey();
				DocumentInfo documentInfo = indexData.getDocumentInfo(strayIndex);
				// When a document filter is set, each document's file path goes through the core's
				// filter adapter and rejected documents are skipped, so the list can end up
				// shorter than documentCount.
				if(options.getSearchDocumentFilter() != null)
				{
					if(!((SearchCore)options.getCore()).getFilterAdapter().accepts(indexData,documentInfo.getFilePath()))
					{
						continue;
					}
				}
				OrderedDictionary<Integer, OrderedDictionary<String, Integer>> fieldMap = documentPair.getValue();
				FoundDocumentField[] fieldArray = new FoundDocumentField[fieldMap.size()];
				int occurrenceCount = 0;
				Iterator fieldIterator = fieldMap.pairIterator();
				int positionCount = 0;
				try
				{
				while (fieldIterator.hasNext())
				{
					KeyValueEntry<Integer, OrderedDictionary<String, Integer>> fieldPair = (KeyValueEntry<Integer, OrderedDictionary<String, Integer>>)fieldIterator.next();
					String fieldName = indexData.getFolderIdToPath().get_Item(fieldPair.getKey());
					int occurrences = 0;
					int termIndex = 0;
					// Terms and their counts are copied into parallel arrays in map order, and
					// their sum becomes the field's occurrence count.
					String[] words = new String[fieldPair.getValue().size()];
					int[] frequencies = new int[fieldPair.getValue().size()];
					Iterator termIterator = fieldPair.getValue().pairIterator();
					try
					{
					while (termIterator.hasNext())
					{
						KeyValueEntry<String, Integer> termPair = (KeyValueEntry<String, Integer>)termIterator.next();
						String term = termPair.getKey();
						int occurrencePerTerm = termPair.getValue();
						words[termIndex] = term;
						frequencies[termIndex] = occurrencePerTerm;
						occurrences += occurrencePerTerm;
						termIndex++;
					}
					}
					finally
					{
						if (TypeOperations.isOfType(termIterator,IDisposable.class))
						{
							((IDisposable)termIterator).dispose();
						}
					}
					occurrenceCount += occurrences;
					// The set keeps only counts, so the arguments after the frequencies receive
					// the shared empty arrays and the score argument is 0.0.
					fieldArray[positionCount] = new FoundDocumentFieldImpl(
						fieldName,occurrences,0.0,words,frequencies,
						emptyStringArrays,emptyIntArray,emptyIntArrays);
					positionCount++;
				}
				}
				finally
				{
					if (TypeOperations.isOfType(fieldIterator,IDisposable.class))
					{
						((IDisposable)fieldIterator).dispose();
					}
				}
				// The document score is total occurrences divided by indexed length, e.g. 6
				// occurrences in a document of length 300 give 0.02; with retrieveAttributes off,
				// stored fields are not read.
				int documentSize = indexData.getDocumentLength(strayIndex);
				boolean caseSensitiveSearch = options.getUseCaseSensitiveSearch();
				String[] fields = options.getRetrieveAttributes() ?
					indexData.getDocumentFields(lockHolder,documentInfo.getFilePath()) :
					emptyStrings;
				list.addItem(new FoundDocumentImpl(
					documentInfo,(double)occurrenceCount / documentSize,occurrenceCount,
					fieldArray,emptyStringArrays,fields,caseSensitiveSearch));
			}
			}
			finally
			{
				if (TypeOperations.isOfType(documentIterator,IDisposable.class))
				{
					((IDisposable)documentIterator).dispose();
				}
			}
			return new SearchResultImpl(
				list.toArray(new FoundDocument[0]),limitReached,warnings,chunkToken,internal);
		}
	}
}
