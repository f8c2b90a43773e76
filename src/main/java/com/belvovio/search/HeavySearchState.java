/*
 * Stores single-word matches as position arrays keyed by document id, field id and term, and turns
 * them into phrase matches, document filters, count snapshots or a search result.
 * addOccurrencesArray fills the three-level map, capped by a counter shared with other sets and by
 * a per-set total. The sequentialJoin overloads pair this set's positions with those of another
 * word set or a phrase result, and build a new PhraseSearchResult by position arithmetic. The
 * generic overloads dispatch on the argument's runtime type, then release both inputs. Because
 * release nulls the map, it must be the last call on an instance; containsDocument, the joins,
 * exclude, toSnapshot and buildResult all read the map afterwards.
 */
package com.belvovio.search;

import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.internal.platform.port.ms.System.IDisposable;
import com.belvovio.search.internal.platform.port.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.platform.port.ms.System.Collections.Generic.IEnumerator;
import com.belvovio.search.internal.platform.port.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.search.internal.platform.port.ms.lang.Operators;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundDocumentField;
import com.belvovio.search.results.SearchResult;

import java.util.Iterator;

/**
 * Word-level search set that keeps every position of every match rather than only counts, so that
 * later joins can test whether words sit at a given gap.
 */
class HeavySearchState extends SearchSet
{
  /**
   * When a map is given, it is adopted by reference, not copied; exclude relies on this to pass
   * its already-edited map to the new instance.
   */
  public HeavySearchState(SearchQuery query, int maxOccurrencesInDocument, int maxOccurrencesInResult, OccurrenceCounter counter,
      OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> postings)
  {
    // call base constructor
    super(query, maxOccurrencesInDocument, maxOccurrencesInResult, counter);

    // A null argument gets a fresh empty map, so the first addOccurrencesArray can call
    // containsKey and addItem without a null check.
    if (postings == null)
      this.postings = new OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>>();
    else
      this.postings = postings;
  }

  /**
   * Levels are document id, then field id, then term, then positions. Arrays grow by appending in
   * arrival order, so they are not kept sorted. The joins read these values as word offsets within
   * the field, where the next word is at offset plus one.
   */
  private OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> postings;

  @Override
  public String getName()
  {
    return "Heavy";
  }

  public @Override boolean isPhrase()
  {
    return true;
  }

  public final OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> getHits()
  {
    // Returns the live map itself, so a caller's edits change this set; after release it returns
    // null.
    return postings;
  }

  @Override
  public void release()
  {
    // call base method
    super.release();

    // Cleared after the base release; from here any method that reads postings throws
    // NullPointerException. exclude builds its replacement before calling release, so the map it
    // hands over stays reachable there.
    postings = null;
  }

  public final LightSearchSet toSnapshot()
  {
    // Mirrors the three levels but stores a count per term instead of the position array; the
    // query, both caps and the same counter object go to the new LightSearchSet.
    OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> newPostings = new OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>>();
    Iterator documentIterator = postings.getEnumerator();
    try
    {
      while (documentIterator.hasNext())
      {
        KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> documentPair = (KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>>) documentIterator.next();
        OrderedDictionary<Integer, OrderedDictionary<String, Integer>> fieldPostings = new OrderedDictionary<Integer, OrderedDictionary<String, Integer>>();
        // The empty inner map is attached to its parent before it is filled; the inner loop then
        // fills it through the same reference.
        newPostings.addItem(documentPair.getKey(), fieldPostings);
        Iterator fieldIterator = documentPair.getValue().getEnumerator();
        try
        {
          while (fieldIterator.hasNext())
          {
            KeyValuePair<Integer, OrderedDictionary<String, int[]>> fieldPair = (KeyValuePair<Integer, OrderedDictionary<String, int[]>>) fieldIterator.next();
            OrderedDictionary<String, Integer> termPostings = new OrderedDictionary<String, Integer>();
            fieldPostings.addItem(fieldPair.getKey(), termPostings);
            Iterator termIterator = fieldPair.getValue().getEnumerator();
            try
            {
              while (termIterator.hasNext())
              {
                KeyValuePair<String, int[]> termPair = (KeyValuePair<String, int[]>) termIterator.next();
                // The count is the array length, so positions {3, 9, 14} become 3; the positions
                // themselves are not carried into the snapshot.
                termPostings.addItem(termPair.getKey(), termPair.getValue().length);
              }
            }
            finally
            {
              // Iterators are disposed only when they implement IDisposable; the finally block
              // runs even if a cast or lookup throws part way through the loop, and the same
              // pattern wraps every loop in this class.
              if (Operators.is(termIterator, IDisposable.class))
                ((IDisposable) termIterator).dispose();
            }
          }
        }
        finally
        {
          if (Operators.is(fieldIterator, IDisposable.class))
            ((IDisposable) fieldIterator).dispose();
        }
      }
    }
    finally
    {
      if (Operators.is(documentIterator, IDisposable.class))
        ((IDisposable) documentIterator).dispose();
    }

    // create new snapshot with postings as occurrence counters
    return new LightSearchSet(query, maxOccurrences, maxDocuments, counter, newPostings);
  }

  /**
   * Caps the incoming positions, then stores them under document, field and term, creating each
   * level when it is missing. For a term already present, the kept positions are appended after
   * the existing ones in a new array, which replaces the old one; otherwise the given array is
   * stored as is. Both counters then grow by the kept count.
   */
  public @Override boolean addOccurrencesArray(ResultSink resultSink, int documentId, int fieldId, String term, int[] occurrencesArray)
  {
    boolean success;

    // phrase occurrences cannot exceed this limit
    int free = maxOccurrences - counter.Value;
    int returnableResult = maxDocuments - occurrenceTotal;
    // Example: maxOccurrences 100, counter 95, maxDocuments 50, occurrenceTotal 48 give
    // free 5 and returnable 2, so the limit is 2.
    int newOccurrencesCountLimit = free < returnableResult ? free : returnableResult;
    // Strict greater-than means an array exactly at the limit is kept whole and the call returns
    // true. Over the limit, only the first positions are kept: with limit 2, {5, 8, 11} becomes
    // {5, 8}.
    if (occurrencesArray.length > newOccurrencesCountLimit)
    {
      // make new occurrencesArray
      int[] newOccurrencesArray = new int[newOccurrencesCountLimit];
      // limit phrase occurrences
      for (int i = 0; i < newOccurrencesArray.length; i++)
        newOccurrencesArray[i] = occurrencesArray[i];

      // replace original occurrencesArray with limited
      occurrencesArray = newOccurrencesArray;

      // set limit exceeded condition
      limitReached = true;

      // report about limit exceeding
      resultSink.reportLimitReached(query.toString());

      // set return result
      success = false;
    }
    else
      // set return result
      success = true;

    // get document postings
    OrderedDictionary<Integer, OrderedDictionary<String, int[]>> documentPostings;
    // The document and field levels are created on demand, so a first call for a new document adds
    // all three levels.
    if (postings.containsKey(documentId))
      documentPostings = postings.get_Item(documentId);
    else
    {
      documentPostings = new OrderedDictionary<Integer, OrderedDictionary<String, int[]>>();
      postings.addItem(documentId, documentPostings);
    }

    // get field postings
    OrderedDictionary<String, int[]> fieldPostings;
    // A missing field level is created here even when the capped array is empty, so an entry can
    // exist with no positions.
    if (documentPostings.containsKey(fieldId))
      fieldPostings = documentPostings.get_Item(fieldId);
    else
    {
      fieldPostings = new OrderedDictionary<String, int[]>();
      documentPostings.addItem(fieldId, fieldPostings);
    }

    // get occurrencesArray
    if (fieldPostings.containsKey(term))
    {
      // existing occurrencesArray
      int[] existingOccurrencesArray = fieldPostings.get_Item(term);

      // new occurrences array
      int[] newOccurrencesArray = new int[existingOccurrencesArray.length + occurrencesArray.length];
      // copy existing occurrences
      for (int i = 0; i < existingOccurrencesArray.length; i++)
        newOccurrencesArray[i] = existingOccurrencesArray[i];
      // add new occurrences
      for (int i = 0; i < occurrencesArray.length; i++)
        newOccurrencesArray[existingOccurrencesArray.length + i] = occurrencesArray[i];

      // replace old occurrencesArray in postings
      fieldPostings.set_Item(term, newOccurrencesArray);
    }
    else
    {
      // just set occurrencesArray
      fieldPostings.addItem(term, occurrencesArray);
    }

    // add occurrences count to the counter
    counter.Value += occurrencesArray.length;

    // add occurrences count to the total occurrences count
    occurrenceTotal += occurrencesArray.length;

    // The return is false whenever positions were dropped. By then counter.Value and
    // occurrenceTotal have grown by the kept count only, which may be zero.
    return success;
  }

  /**
   * The call is sent to result with this typed as HeavySearchState, so result's runtime class
   * picks the matching overload. In that callee the roles swap, so this set's words take the first
   * place in each phrase. Limit flags from both inputs are merged into the join, and then both
   * inputs are released, leaving the returned set as the only usable one.
   */
  public @Override SearchSet sequentialJoin(SearchQuery query, int distance, SearchSet result)
  {
    // dispatch by the type of the other set
    SearchSet joinResult = result.sequentialJoin(query, distance, this);
    // The limit flags are merged while both inputs are still intact; both release calls come after
    // this.
    joinResult.mergeLimitReached(this, result);

    // The join result is already complete here, so nulling the maps of both inputs does not affect
    // it.
    release();
    result.release();

    return joinResult;
  }

  /**
   * Same dispatch, merge and release order as the exact-distance form, for a gap range.
   */
  public @Override SearchSet sequentialJoin(SearchQuery query, int minDistance, int maxDistance, SearchSet result)
  {
    // dispatch by the type of the other set
    SearchSet joinResult = result.sequentialJoin(query, minDistance, maxDistance, this);
    joinResult.mergeLimitReached(this, result);

    release();
    result.release();

    return joinResult;
  }

  /**
   * Exact-gap join of two word sets: result supplies the first word and this set supplies the
   * following word. Only documents and fields present in both are visited, and every term of
   * result is tried against every term of this set in that field. The output PhraseSearchResult
   * shares this set's caps and counter.
   */
  public @Override SearchSet sequentialJoin(SearchQuery query, int distance, HeavySearchState result)
  {
    // create phrase search result object
    PhraseSearchResult phraseSearchResult = new PhraseSearchResult(query, maxOccurrences, maxDocuments, counter, null);

    // get narrowed search set postings
    OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> readPostings = result.postings;
    // get current search state postings
    OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> currentPostings = postings;

    // take each document from each token list
    Iterator documentIterator = readPostings.getEnumerator();
    try
    {
      while (documentIterator.hasNext())
      {
        KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> documentPair = (KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>>) documentIterator.next();
        int documentId = documentPair.getKey();
        // Only documents found in both sets can yield phrases; the others are skipped.
        if (currentPostings.containsKey(documentId) == false)
          continue;
        OrderedDictionary<Integer, OrderedDictionary<String, int[]>> documentPostings = currentPostings.get_Item(documentId);

        // take each field from current field list
        Iterator fieldIterator = documentPair.getValue().getEnumerator();
        try
        {
          while (fieldIterator.hasNext())
          {
            KeyValuePair<Integer, OrderedDictionary<String, int[]>> fieldPair = (KeyValuePair<Integer, OrderedDictionary<String, int[]>>) fieldIterator.next();
            int fieldId = fieldPair.getKey();
            // Fields are matched the same way, by the same field id in both sets within the
            // document.
            if (documentPostings.containsKey(fieldId) == false)
              continue;
            OrderedDictionary<String, int[]> fieldPostings = documentPostings.get_Item(fieldId);

            // take each token from narrowed search set collection
            Iterator tokenIterator = fieldPair.getValue().getEnumerator();
            try
            {
              while (tokenIterator.hasNext())
              {
                KeyValuePair<String, int[]> tokenPair = (KeyValuePair<String, int[]>) tokenIterator.next();
                int[] narrowedSearchSetOccurrences = tokenPair.getValue();

                // take each token from current search state collection
                Iterator tokenIterator2 = fieldPostings.getEnumerator();
                try
                {
                  while (tokenIterator2.hasNext())
                  {
                    KeyValuePair<String, int[]> tokenPair2 = (KeyValuePair<String, int[]>) tokenIterator2.next();
                    int[] currentSearchStateOccurrences = tokenPair2.getValue();

                    // find occurrences that form search
                    ArrayList2<Integer> positions = new ArrayList2<Integer>();

                    for (int i = 0; i < narrowedSearchSetOccurrences.length; i++)
                    {
                      int narrowedSearchSetOccurrence = narrowedSearchSetOccurrences[i];
                      // The following word must sit distance words after the one right after the
                      // first: with distance 0, first at 4 needs a match at 5; with distance 2, it
                      // needs a match at 7.
                      int compare = narrowedSearchSetOccurrence + 1 + distance;
                      for (int j = 0; j < currentSearchStateOccurrences.length; j++)
                      {
                        // Each equal entry adds the start position once, so a position repeated in
                        // the second array is recorded once per repeat.
                        if (compare == currentSearchStateOccurrences[j])
                        {
                          // The recorded occurrence is the first word's position, so the phrase is
                          // located by where it starts.
                          positions.addItem(narrowedSearchSetOccurrence);
                        }
                      }
                    }

                    // add phrase occurrences if there are
                    if (positions.size() > 0)
                    {
                      // The array holds distance + 2 entries, one per word in the span: with
                      // distance 1 and words a and b it is [a, WILDCARD, b]. Later phrase joins
                      // rely on this length.
                      String[] token = new String[distance + 2];
                      token[0] = tokenPair.getKey();
                      for (int i = 0; i < distance; i++)
                        token[i + 1] = SearchConstants.WILDCARD;
                      token[distance + 1] = tokenPair2.getKey();

                      FieldInfo fieldInfo = new FieldInfo(token);

                      int[] occurrences = new int[positions.size()];
                      for (int i = 0; i < occurrences.length; i++)
                        occurrences[i] = positions.get(i);

                      phraseSearchResult.addFieldOccurrences(documentId, fieldId, fieldInfo, occurrences);
                    }
                  }
                }
                finally
                {
                  if (Operators.is(tokenIterator2, IDisposable.class))
                    ((IDisposable) tokenIterator2).dispose();
                }
              }
            }
            finally
            {
              if (Operators.is(tokenIterator, IDisposable.class))
                ((IDisposable) tokenIterator).dispose();
            }
          }
        }
        finally
        {
          if (Operators.is(fieldIterator, IDisposable.class))
            ((IDisposable) fieldIterator).dispose();
        }
      }
    }
    finally
    {
      if (Operators.is(documentIterator, IDisposable.class))
        ((IDisposable) documentIterator).dispose();
    }
    return phraseSearchResult;
  }

  /**
   * Gap-range join of two word sets: each pair of positions whose gap lies within minDistance to
   * maxDistance, bounds included, is grouped by its actual gap, and each distinct gap becomes its
   * own phrase for the term pair.
   */
  public @Override SearchSet sequentialJoin(SearchQuery query, int minDistance, int maxDistance, HeavySearchState result)
  {
    // Maps each gap to the start positions found with it. It is reused across term pairs and
    // emptied after each pair that found matches.
    OrderedDictionary<Integer, ArrayList2<Integer>> occurrenceDistance = new OrderedDictionary<Integer, ArrayList2<Integer>>();

    // create phrase search result object
    PhraseSearchResult phraseSearchResult = new PhraseSearchResult(query, maxOccurrences, maxDocuments, counter, null);

    // get narrowed search set postings
    OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> readPostings = result.postings;
    // get current search state postings
    OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> currentPostings = postings;

    // take each document from each token list
    Iterator documentIterator = readPostings.getEnumerator();
    try
    {
      while (documentIterator.hasNext())
      {
        KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> documentPair = (KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>>) documentIterator.next();
        int documentId = documentPair.getKey();
        if (currentPostings.containsKey(documentId) == false)
          continue;
        OrderedDictionary<Integer, OrderedDictionary<String, int[]>> documentPostings = currentPostings.get_Item(documentId);

        // take each field from current field list
        Iterator fieldIterator = documentPair.getValue().getEnumerator();
        try
        {
          while (fieldIterator.hasNext())
          {
            KeyValuePair<Integer, OrderedDictionary<String, int[]>> fieldPair = (KeyValuePair<Integer, OrderedDictionary<String, int[]>>) fieldIterator.next();
            int fieldId = fieldPair.getKey();
            if (documentPostings.containsKey(fieldId) == false)
              continue;
            OrderedDictionary<String, int[]> fieldPostings = documentPostings.get_Item(fieldId);

            // take each token from narrowed search set collection
            Iterator tokenIterator = fieldPair.getValue().getEnumerator();
            try
            {
              while (tokenIterator.hasNext())
              {
                KeyValuePair<String, int[]> tokenPair = (KeyValuePair<String, int[]>) tokenIterator.next();
                int[] narrowedSearchSetOccurrences = tokenPair.getValue();

                // take each token from current search state collection
                Iterator tokenIterator2 = fieldPostings.getEnumerator();
                try
                {
                  while (tokenIterator2.hasNext())
                  {
                    KeyValuePair<String, int[]> tokenPair2 = (KeyValuePair<String, int[]>) tokenIterator2.next();
                    int[] currentSearchStateOccurrences = tokenPair2.getValue();

                    // find occurrences that form search
                    // dist1 : pos1
                    // dist2 : pos2
                    // dist1 : pos3

                    // find occurrences that form search
                    for (int i = 0; i < narrowedSearchSetOccurrences.length; i++)
                    {
                      int narrowedSearchSetOccurrence = narrowedSearchSetOccurrences[i];
                      // compare is the offset right after the first word, so the gap counts only
                      // the words between the two.
                      int compare = narrowedSearchSetOccurrence + 1;
                      for (int j = 0; j < currentSearchStateOccurrences.length; j++)
                      {
                        // Example: first at 10 and second at 13 give compare 11 and a gap of 2;
                        // with a range of 1 to 3 the start 10 is filed under gap 2.
                        int tempDistance = currentSearchStateOccurrences[j] - compare;
                        if (minDistance <= tempDistance && maxDistance >= tempDistance)
                        {
                          ArrayList2<Integer> list;
                          if (occurrenceDistance.containsKey(tempDistance)) // if we already count word with that distance
                          {
                            list = occurrenceDistance.get_Item(tempDistance);
                          }
                          else
                          // if not
                          {
                            list = new ArrayList2<Integer>();
                            occurrenceDistance.addItem(tempDistance, list);
                          }
                          list.addItem(narrowedSearchSetOccurrence);
                        }
                      }
                    }

                    // add phrase occurrences if there are
                    if (occurrenceDistance.size() > 0)
                    {
                      // One phrase is emitted per distinct gap. If a term pair has starts at gaps
                      // 1 and 3, it yields [a, WILDCARD, b] and [a, WILDCARD, WILDCARD, WILDCARD,
                      // b], each holding only its own starts.
                      Iterator distanceIterator = occurrenceDistance.getEnumerator();
                      try
                      {
                        while (distanceIterator.hasNext())
                        {
                          KeyValuePair<Integer, ArrayList2<Integer>> occurrenceDistancePair = (KeyValuePair<Integer, ArrayList2<Integer>>) distanceIterator.next();
                          int distance = occurrenceDistancePair.getKey();
                          ArrayList2<Integer> occurrence = occurrenceDistancePair.getValue();

                          // The size is gap + 2 as in the exact join, built here from the gap
                          // actually found, not from a fixed argument.
                          String[] token = new String[distance + 2];
                          token[0] = tokenPair.getKey();
                          for (int i = 0; i < distance; i++)
                            token[i + 1] = SearchConstants.WILDCARD;
                          token[distance + 1] = tokenPair2.getKey();

                          FieldInfo fieldInfo = new FieldInfo(token);

                          int[] occurrences = new int[occurrence.size()];
                          for (int i = 0; i < occurrences.length; i++)
                            occurrences[i] = occurrence.get(i);

                          phraseSearchResult.addFieldOccurrences(documentId, fieldId, fieldInfo, occurrences);
                        }
                      }
                      finally
                      {
                        if (Operators.is(distanceIterator, IDisposable.class))
                          ((IDisposable) distanceIterator).dispose();
                      }
                      // Emptying the map is needed because it lives outside the loops; without it,
                      // the next term pair would re-emit these starts under its own terms.
                      occurrenceDistance.clear();
                    }
                  }
                }
                finally
                {
                  if (Operators.is(tokenIterator2, IDisposable.class))
                    ((IDisposable) tokenIterator2).dispose();
                }
              }
            }
            finally
            {
              if (Operators.is(tokenIterator, IDisposable.class))
                ((IDisposable) tokenIterator).dispose();
            }
          }
        }
        finally
        {
          if (Operators.is(fieldIterator, IDisposable.class))
            ((IDisposable) fieldIterator).dispose();
        }
      }
    }
    finally
    {
      if (Operators.is(documentIterator, IDisposable.class))
        ((IDisposable) documentIterator).dispose();
    }
    return phraseSearchResult;
  }

  /**
   * Exact-gap join of a phrase result followed by a word from this set. The phrase's term array,
   * wildcards included, takes the first place, and tokenLength counts every slot in that array, so
   * the next word is sought tokenLength + distance places after the phrase start.
   */
  public @Override SearchSet sequentialJoin(SearchQuery query, int distance, PhraseSearchResult result)
  {
    // create phrase search result object
    PhraseSearchResult phraseSearchResult = new PhraseSearchResult(query, maxOccurrences, maxDocuments, counter, null);

    // get narrowed search set postings
    OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> readPostings = result.getPostings();
    // get current search state postings
    OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> currentPostings = postings;

    // take each document from each token list
    Iterator documentIterator = readPostings.getEnumerator();
    try
    {
      while (documentIterator.hasNext())
      {
        KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> documentPair = (KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>>) documentIterator.next();
        int documentId = documentPair.getKey();
        if (currentPostings.containsKey(documentId) == false)
          continue;
        OrderedDictionary<Integer, OrderedDictionary<String, int[]>> documentPostings = currentPostings.get_Item(documentId);

        // take each field from current field list
        Iterator fieldIterator = documentPair.getValue().getEnumerator();
        try
        {
          while (fieldIterator.hasNext())
          {
            KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>> fieldPair = (KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>>) fieldIterator.next();
            int fieldId = fieldPair.getKey();
            if (documentPostings.containsKey(fieldId) == false)
              continue;
            OrderedDictionary<String, int[]> fieldPostings = documentPostings.get_Item(fieldId);

            // take each phrase from narrowed search set collection
            Iterator phraseIterator = fieldPair.getValue().getEnumerator();
            try
            {
              while (phraseIterator.hasNext())
              {
                KeyValuePair<FieldInfo, int[]> phrasePair = (KeyValuePair<FieldInfo, int[]>) phraseIterator.next();
                // Terms of the earlier phrase, including any WILDCARD slots, are copied unchanged
                // to the front of the longer phrase.
                String[] token1 = phrasePair.getKey().terms;
                int tokenLength = token1.length;
                int[] narrowedSearchSetOccurrences = phrasePair.getValue();

                // take each token from current search state collection
                Iterator tokenIterator = fieldPostings.getEnumerator();
                try
                {
                  while (tokenIterator.hasNext())
                  {
                    KeyValuePair<String, int[]> tokenPair = (KeyValuePair<String, int[]>) tokenIterator.next();
                    int[] currentSearchStateOccurrences = tokenPair.getValue();

                    // find occurrences that form search
                    ArrayList2<Integer> positions = new ArrayList2<Integer>();

                    for (int i = 0; i < narrowedSearchSetOccurrences.length; i++)
                    {
                      int narrowedSearchSetOccurrence = narrowedSearchSetOccurrences[i];
                      // Example: phrase [a, WILDCARD, b] starting at 4 has tokenLength 3, so with
                      // distance 0 the next word must be at 7, and with distance 1 at 8.
                      int compare = narrowedSearchSetOccurrence + tokenLength + distance;
                      for (int j = 0; j < currentSearchStateOccurrences.length; j++)
                      {
                        if (compare == currentSearchStateOccurrences[j])
                        {
                          positions.addItem(narrowedSearchSetOccurrence);
                        }
                      }
                    }

                    // add phrase occurrences if there are
                    if (positions.size() > 0)
                    {
                      // The new phrase has tokenLength + distance + 1 slots: the old phrase, the
                      // gap wildcards and the new word, so [a, WILDCARD, b] plus c with distance 0
                      // becomes [a, WILDCARD, b, c].
                      String[] token = new String[tokenLength + distance + 1];
                      for (int i = 0; i < token1.length; i++)
                        token[i] = token1[i];
                      for (int i = 0; i < distance; i++)
                        token[i + tokenLength] = SearchConstants.WILDCARD;
                      // The new word takes the last index, which equals the old phrase length plus
                      // the gap.
                      token[distance + tokenLength] = tokenPair.getKey();

                      FieldInfo fieldInfo = new FieldInfo(token);

                      int[] occurrences = new int[positions.size()];
                      for (int i = 0; i < occurrences.length; i++)
                        occurrences[i] = positions.get(i);

                      // Occurrences keep the start position of the earlier phrase, so the longer
                      // phrase starts at the same place.
                      phraseSearchResult.addFieldOccurrences(documentId, fieldId, fieldInfo, occurrences);
                    }
                  }
                }
                finally
                {
                  if (Operators.is(tokenIterator, IDisposable.class))
                    ((IDisposable) tokenIterator).dispose();
                }
              }
            }
            finally
            {
              if (Operators.is(phraseIterator, IDisposable.class))
                ((IDisposable) phraseIterator).dispose();
            }
          }
        }
        finally
        {
          if (Operators.is(fieldIterator, IDisposable.class))
            ((IDisposable) fieldIterator).dispose();
        }
      }
    }
    finally
    {
      if (Operators.is(documentIterator, IDisposable.class))
        ((IDisposable) documentIterator).dispose();
    }
    return phraseSearchResult;
  }

  /**
   * Gap-range join of a phrase result followed by a word from this set, grouping matches by their
   * actual gap as in the word-set range join.
   */
  public @Override SearchSet sequentialJoin(SearchQuery query, int minDistance, int maxDistance, PhraseSearchResult result)
  {
    OrderedDictionary<Integer, ArrayList2<Integer>> occurrenceDistance = new OrderedDictionary<Integer, ArrayList2<Integer>>();

    // create phrase search result object
    PhraseSearchResult phraseSearchResult = new PhraseSearchResult(query, maxOccurrences, maxDocuments, counter, null);

    // get narrowed search set postings
    OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> readPostings = result.getPostings();
    // get current search state postings
    OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> currentPostings = postings;

    // take each document from each token list
    Iterator documentIterator = readPostings.getEnumerator();
    try
    {
      while (documentIterator.hasNext())
      {
        KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> documentPair = (KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>>) documentIterator.next();
        int documentId = documentPair.getKey();
        if (currentPostings.containsKey(documentId) == false)
          continue;
        OrderedDictionary<Integer, OrderedDictionary<String, int[]>> documentPostings = currentPostings.get_Item(documentId);

        // take each field from current field list
        Iterator fieldIterator = documentPair.getValue().getEnumerator();
        try
        {
          while (fieldIterator.hasNext())
          {
            KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>> fieldPair = (KeyValuePair<Integer, OrderedDictionary<FieldInfo, int[]>>) fieldIterator.next();
            int fieldId = fieldPair.getKey();
            if (documentPostings.containsKey(fieldId) == false)
              continue;
            OrderedDictionary<String, int[]> fieldPostings = documentPostings.get_Item(fieldId);

            // take each phrase from narrowed search set collection
            Iterator phraseIterator = fieldPair.getValue().getEnumerator();
            try
            {
              while (phraseIterator.hasNext())
              {
                KeyValuePair<FieldInfo, int[]> phrasePair = (KeyValuePair<FieldInfo, int[]>) phraseIterator.next();
                String[] token1 = phrasePair.getKey().terms;
                int tokenLength = token1.length;
                int[] narrowedSearchSetOccurrences = phrasePair.getValue();

                // take each token from current search state collection
                Iterator tokenIterator = fieldPostings.getEnumerator();
                try
                {
                  while (tokenIterator.hasNext())
                  {
                    KeyValuePair<String, int[]> tokenPair = (KeyValuePair<String, int[]>) tokenIterator.next();
                    int[] currentSearchStateOccurrences = tokenPair.getValue();

                    // find occurrences that form search
                    // dist1 : pos1
                    // dist2 : pos2
                    // dist1 : pos3

                    // find occurrences that form search
                    for (int i = 0; i < narrowedSearchSetOccurrences.length; i++)
                    {
                      int narrowedSearchSetOccurrence = narrowedSearchSetOccurrences[i];
                      // compare is the slot right after the phrase's last term, so a word directly
                      // after the phrase has gap 0.
                      int compare = narrowedSearchSetOccurrence + tokenLength;
                      for (int j = 0; j < currentSearchStateOccurrences.length; j++)
                      {
                        // Example: phrase of length 3 starting at 4 gives compare 7; a word at 9
                        // has gap 2 and counts when the range includes 2.
                        int tempDistance = currentSearchStateOccurrences[j] - compare;
                        if (minDistance <= tempDistance && maxDistance >= tempDistance)
                        {
                          ArrayList2<Integer> list;
                          if (occurrenceDistance.containsKey(tempDistance)) // if we already count word with that distance
                          {
                            list = occurrenceDistance.get_Item(tempDistance);
                          }
                          else
                          // if not
                          {
                            list = new ArrayList2<Integer>();
                            occurrenceDistance.addItem(tempDistance, list);
                          }
                          list.addItem(narrowedSearchSetOccurrence);
                        }
                      }
                    }

                    // add phrase occurrences if there are
                    if (occurrenceDistance.size() > 0)
                    {
                      Iterator distanceIterator = occurrenceDistance.getEnumerator();
                      try
                      {
                        while (distanceIterator.hasNext())
                        {
                          KeyValuePair<Integer, ArrayList2<Integer>> occurrenceDistancePair = (KeyValuePair<Integer, ArrayList2<Integer>>) distanceIterator.next();
                          int distance = occurrenceDistancePair.getKey();
                          ArrayList2<Integer> occurrence = occurrenceDistancePair.getValue();

                          // The size is tokenLength + gap + 1 for the gap found, so each distinct
                          // gap gives a phrase of its own length.
                          String[] token = new String[tokenLength + distance + 1];
                          for (int i = 0; i < token1.length; i++)
                            token[i] = token1[i];
                          for (int i = 0; i < distance; i++)
                            token[i + tokenLength] = SearchConstants.WILDCARD;
                          token[distance + tokenLength] = tokenPair.getKey();

                          FieldInfo fieldInfo = new FieldInfo(token);

                          int[] occurrences = new int[occurrence.size()];
                          for (int i = 0; i < occurrences.length; i++)
                            occurrences[i] = occurrence.get(i);

                          phraseSearchResult.addFieldOccurrences(documentId, fieldId, fieldInfo, occurrences);
                        }
                      }
                      finally
                      {
                        if (Operators.is(distanceIterator, IDisposable.class))
                          ((IDisposable) distanceIterator).dispose();
                      }
                      // Emptied for the next word of this set, because the map lives outside the
                      // loops.
                      occurrenceDistance.clear();
                    }
                  }
                }
                finally
                {
                  if (Operators.is(tokenIterator, IDisposable.class))
                    ((IDisposable) tokenIterator).dispose();
                }
              }
            }
            finally
            {
              if (Operators.is(phraseIterator, IDisposable.class))
                ((IDisposable) phraseIterator).dispose();
            }
          }
        }
        finally
        {
          if (Operators.is(fieldIterator, IDisposable.class))
            ((IDisposable) fieldIterator).dispose();
        }
      }
    }
    finally
    {
      if (Operators.is(documentIterator, IDisposable.class))
        ((IDisposable) documentIterator).dispose();
    }
    return phraseSearchResult;
  }

  /**
   * Removes from this set's map, in place, every document listed by result, then wraps the edited
   * map in a new instance that shares the caps and counter. The new instance must exist before
   * release, because release nulls this set's field; the map object lives on in the new instance.
   */
  public @Override SearchSet exclude(SearchQuery query, SearchSet result)
  {
    // remove all documents from this search state by using resultPostings
    for (IEnumerator<Integer> enumerator = result.getDocumentIds(); enumerator.hasNext();)
    {
      int documentId = enumerator.next();
      postings.removeItemByKey(documentId);
    }

    // create new heavy search state
    HeavySearchState newHeavySearchState = new HeavySearchState(query, maxOccurrences, maxDocuments, counter, postings);
    // The limit flags are merged before either input is released.
    newHeavySearchState.mergeLimitReached(this, result);

    // release current object
    release();

    // release resulting object
    result.release();

    return newHeavySearchState;
  }

  public @Override boolean containsDocument(int documentId)
  {
    // Checks only the document level, so a document whose field arrays are all empty still counts
    // as present.
    return postings.containsKey(documentId);
  }

  /**
   * The enumeration is taken over the map's key list, so it yields one id per document in this
   * set.
   */
  public @Override com.belvovio.search.internal.c.a.ms.System.Collections.Generic.ItemEnumerator<Integer> getDocumentIds()
  {
    // get array of document IDs and return appropriate enumerator
    return postings.keyList().itemEnumerator();
  }

  /**
   * Builds one found document per document id that passes the optional filter, with a field entry
   * per field and a term list with counts per field. The document rank is the number of matched
   * positions divided by the document length.
   */
  @Override // overrides SearchSet.buildResult
  public SearchResult buildResult(IndexLockHolder indexLockHolder, String query, IndexData indexData, SearchOptions searchOptions,
      ChunkSearchToken chunkSearchToken, boolean allChunksFinished)
  {
    // The size is taken before filtering, so it counts documents that the filter may still drop.
    int documentsCount = postings.size();

    // if there are no documents in result - return an empty result
    if (documentsCount == 0)
      return new SearchResultImpl(new FoundDocument[0], this.limitReached, query, chunkSearchToken, allChunksFinished);

    // The capacity is the full document count; filtered documents are skipped, so the list can end
    // up shorter.
    ArrayList2<FoundDocument> foundDocuments = new ArrayList2<FoundDocument>(documentsCount);

    Iterator documentIterator = postings.getEnumerator();
    try
    {
      while (documentIterator.hasNext())
      {
        KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>> pair = (KeyValuePair<Integer, OrderedDictionary<Integer, OrderedDictionary<String, int[]>>>) documentIterator.next();
        int documentId = pair.getKey();

        // The document info is fetched before the filter check because the filter needs its file
        // path.
        DocumentInfo documentInfo = indexData.getDocumentInfo(documentId);

        // filter search result if specified
        if (searchOptions.getSearchDocumentFilter() != null)
        {
          // The filter is only consulted when the options hold one; a false answer skips the
          // document entirely, so none of its fields are built.
          if (((SearchCore) searchOptions.getCore()).getDocumentFilter().accept(indexData, documentInfo.getFilePath()) == false)
            continue;
        }

        OrderedDictionary<Integer, OrderedDictionary<String, int[]>> fieldPostings = pair.getValue();

        // One slot per field; the loop below fills every slot, since fields are never skipped.
        FoundDocumentField[] foundDocumentFields = new FoundDocumentField[fieldPostings.size()];

        // enumerate all fields in heavy search state and create found document fields in with information from indexData (FieldName) and heavy search state
        int foundDocumentFieldsIndex = 0;
        int fieldOccurrencesCount = 0;

        Iterator fieldIterator = fieldPostings.getEnumerator();
        try
        {
          while (fieldIterator.hasNext())
          {
            KeyValuePair<Integer, OrderedDictionary<String, int[]>> fieldPostingsPair = (KeyValuePair<Integer, OrderedDictionary<String, int[]>>) fieldIterator.next();
            // The field id is used as the key into the map returned by getFolderIdToPath, and the
            // value found is used as the field's name.
            String fieldName = indexData.getFolderIdToPath().get_Item(fieldPostingsPair.getKey());
            int occurrenceCount = 0;

            // Parallel arrays with one slot per term: index i holds a term and the length of its
            // position array.
            String[] terms = new String[fieldPostingsPair.getValue().size()];
            int[] termsCount = new int[fieldPostingsPair.getValue().size()];

            int index = 0;

            Iterator wordIterator = fieldPostingsPair.getValue().getEnumerator();
            try
            {
              while (wordIterator.hasNext())
              {
                KeyValuePair<String, int[]> wordPostingsPair = (KeyValuePair<String, int[]>) wordIterator.next();
                terms[index] = wordPostingsPair.getKey();
                termsCount[index] = wordPostingsPair.getValue().length;
                // Example: terms a at [3, 9] and b at [4] give terms [a, b], counts [2, 1] and
                // occurrenceCount 3 for the field.
                occurrenceCount += wordPostingsPair.getValue().length;
                index++;
              }
            }
            finally
            {
              if (Operators.is(wordIterator, IDisposable.class))
                ((IDisposable) wordIterator).dispose();
            }

            // The document total sums the field totals, so it counts matched positions, not
            // distinct terms.
            fieldOccurrencesCount += occurrenceCount;

            // The field score is always 0.0 here; a set of single words holds no phrases.
            foundDocumentFields[foundDocumentFieldsIndex] = new FoundDocumentFieldImpl(fieldName, occurrenceCount, 0.0, terms, termsCount,
                emptyStringArrays, emptyIntArray, emptyIntArrays);
            foundDocumentFieldsIndex++;
          }
        }
        finally
        {
          if (Operators.is(fieldIterator, IDisposable.class))
            ((IDisposable) fieldIterator).dispose();
        }

        // The document length from the index data is the denominator of the rank below.
        int occurrencesInDocument = indexData.getDocumentLength(documentId);

        boolean useCaseSensitiveSearch = searchOptions.getUseCaseSensitiveSearch();
        // Document attributes are read from the index only when the options ask for them;
        // otherwise the shared empty array is used.
        String[] documentAttributes = searchOptions.getRetrieveAttributes()
            ? indexData.getDocumentFields(indexLockHolder, documentInfo.getFilePath())
            : emptyStrings;

        // Example: 6 matched positions in a document of length 120 give a rank of 0.05. This is
        // floating-point division, so a length of zero yields Infinity or NaN rather than an
        // exception.
        double rankInAllDocuments = (double) fieldOccurrencesCount / (double) occurrencesInDocument;

        FoundDocument foundDocument = new FoundDocumentImpl(documentInfo, rankInAllDocuments, fieldOccurrencesCount, foundDocumentFields,
            emptyStringArrays, documentAttributes, useCaseSensitiveSearch);

        // Only documents that passed the filter reach this line, so the final array holds just
        // those, in enumeration order.
        foundDocuments.addItem(foundDocument);
      }
    }
    finally
    {
      if (Operators.is(documentIterator, IDisposable.class))
        ((IDisposable) documentIterator).dispose();
    }

    // create result object
    return new SearchResultImpl(foundDocuments.toArray(new FoundDocument[0]), this.limitReached, query, chunkSearchToken,
        allChunksFinished);
  }
}
