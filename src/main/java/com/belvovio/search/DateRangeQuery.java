/*
 * Finds every value in an inclusive range by rendering each step under each configured date format
 * into words and searching for those words as a sequence. createResultCollector walks the range
 * once per format. It steps a day at a time when the format has a day element and a month at a
 * time otherwise, and keys each step's words in an ordered dictionary. Each key whose terms are
 * all in the index's word trie becomes a sequentially joined term query, and these are united into
 * one result. writeTo and the stream constructor carry the options and the two range ends, and
 * toQueryString returns a message for compact indexes.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.StopWordDictionary;
import com.belvovio.search.options.DateFormat;
import com.belvovio.search.options.IndexType;
import com.belvovio.search.options.SearchOptions;

import java.util.Iterator;

class DateRangeQuery extends SearchQuery
{
    private final com.belvovio.search.internal.c.a.ms.System.r startValue = new com.belvovio.search.internal.c.a.ms.System.r();
    private final com.belvovio.search.internal.c.a.ms.System.r endValue = new com.belvovio.search.internal.c.a.ms.System.r();

    /**
     * Reads the options and then the two ends but no type id, so whatever reads this query must
     * already have consumed the id that writeTo puts first.
     */
    DateRangeQuery(com.belvovio.search.internal.core.api.ms.System.IO.Stream reader)
    {
        readOptions(reader);
        BinaryHelper.readDateTime(reader).copyInto(startValue);
        BinaryHelper.readDateTime(reader).copyInto(endValue);
    }

    DateRangeQuery(com.belvovio.search.internal.c.a.ms.System.r startValue, com.belvovio.search.internal.c.a.ms.System.r endValue)
    {
        // Equal ends are allowed and give a single step per format; only a start after the end is
        // rejected.
        if (com.belvovio.search.internal.c.a.ms.System.r.isAfter(startValue, endValue))
            throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException("The end value must be greater than or equal to the start value.");
        startValue.copyInto(this.startValue);
        endValue.copyInto(this.endValue);
    }

    @Override
    int getTypeId()
    {
        // This id is the first value writeTo emits.
        return 4;
    }

    @Override
    public SearchQuery getChild(int index)
    {
        return null;
    }

    @Override
    public String toString()
    {
        com.belvovio.search.internal.c.a.ms.System.Globalization.CultureInfo ci = com.belvovio.search.internal.c.a.ms.System.Globalization.CultureInfo.invariantCulture();
        return com.belvovio.search.internal.c.a.ms.System.ap.ei("daterange(", startValue.toString("yyyy-MM-dd", ci), "~~", endValue.toString("yyyy-MM-dd", ci), ")");
    }

    @Override
    void writeTo(com.belvovio.search.internal.core.api.ms.System.IO.Stream writer)
    {
        BinaryHelper.writeInt32(getTypeId(), writer);
        writeOptions(writer);
        BinaryHelper.writeDateTime(startValue.NnP(), writer);
        BinaryHelper.writeDateTime(endValue.NnP(), writer);
    }

    @Override
    String toQueryString(SearchContext context)
    {
        if (context.getIndexOptions().getIndexType() == IndexType.CompactIndex)
            return "Compact index does not support date range search.";
        return null;
    }

    @Override
    SearchSet createResultCollector(SearchContext context)
    {
        // If cancellation is already requested, a default collector is returned before any work.
        if (context.isCancellationRequested())
            return createDefaultCollector(context);

        SearchOptions options = context.getSearchOptions();
        SearchSet result = new PhraseSearchResult(this, options.getMaxTotalOccurrenceCount(), options.getMaxOccurrenceCountPerTerm(), context.getOccurrenceCount(), null);
        // If the shared occurrence count has already reached the total limit, the query's toString
        // text is recorded as skipped and the still empty PhraseSearchResult is returned.
        if (context.getOccurrenceCount().Value >= options.getMaxTotalOccurrenceCount())
        {
            context.getSkippedTerms().addSkippedQuery(toString());
            return result;
        }

        Iterable<DateFormat> dateFormats = getEffectiveOptions(context).getDateFormats();

        Alphabet alphabet = context.getDictionaries().getAlphabet();
        com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<FieldInfo, Boolean> set = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<FieldInfo, Boolean>();
        if (dateFormats != null)
        {
            for (DateFormat dateFormat : dateFormats)
            {
                if (context.isCancellationRequested())
                    return result;
                if (dateFormat == null)
                    continue;
                // getCore() must be a CustomDateFormat; its separator decides below how each
                // step's words are produced.
                String dateSeparator = ((CustomDateFormat)dateFormat.getCore()).getDateSeparator();
                boolean hasDayComponent = ((CustomDateFormat)dateFormat.getCore()).hasDayElement();
                // A separator made of alphabet characters requires splitting the whole formatted date by the alphabet
                boolean isRestricted = false;
                for (int i = 0; i < dateSeparator.length(); i++)
                {
                    if (alphabet.containsCharacter(dateSeparator.charAt(i)))
                    {
                        isRestricted = true;
                        break;
                    }
                }
                com.belvovio.search.internal.c.a.ms.System.r d = this.startValue.NnP();
                // Inclusive walk: with start equal to end the body runs once, and a three-day
                // range under a format with a day element makes three set_Item calls.
                while (com.belvovio.search.internal.c.a.ms.System.r.isNotAfter(d, this.endValue))
                {
                    String[] words;
                    // Otherwise the words come from formatElements, one per non-separator element,
                    // with no splitting.
                    if (isRestricted)
                        words = (alphabet.splitIntoWords(((CustomDateFormat)dateFormat.getCore()).formatPattern(d.NnP()))).toArray(new String[0]);
                    else
                        words = ((CustomDateFormat)dateFormat.getCore()).formatElements(d.NnP());

                    set.set_Item(new FieldInfo(words), false);
                    // Formats without a d or dd element advance by plusMonths(1), so they make one
                    // entry per month of the range rather than one per day.
                    if (hasDayComponent)
                    {
                        d.plusDays(1.0).copyInto(d);
                    }
                    else
                    {
                        d.plusMonths(1).copyInto(d);
                    }
                }
            }
        }
        // Each collected word list is checked and turned into a query; cancellation here returns
        // the result united so far.
        Iterator iterator = set.keyList().itemEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                FieldInfo item = (FieldInfo)iterator.next();
                if (context.isCancellationRequested())
                    return result;
                // A word list with any term missing from the word trie is skipped without building
                // a query.
                if (allTermsPresent(context, item.terms))
                {
                    result = result.unite(this, buildTermsQuery(context, item));
                }
            }

            return result;
        }
        finally
        {
            // The finally block runs on both returns, including the early cancellation one, and
            // disposes the iterator only if it implements IDisposable.
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(iterator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class))
            {
                ((com.belvovio.search.internal.c.a.ms.System.IDisposable)iterator).dispose();
            }
        }
    }

    private boolean allTermsPresent(SearchContext context, String[] terms)
    {
        // An empty terms array returns true.
        for (int i = 0; i < terms.length; i++)
        {
            if (!context.getIndex().getWordTrie().contains(terms[i]))
                return false;
        }
        return true;
    }

    private SearchSet buildTermsQuery(SearchContext context, FieldInfo fieldInfo)
    {
        String fieldName = getFieldName();
        SearchOptions options = context.getSearchOptions();
        StopWordDictionary stopWordDictionary = context.getDictionaries().getStopWordDictionary();
        SearchSet result = null;

        String[] terms = fieldInfo.terms;
        for (int i = 0; i < terms.length; i++)
        {
            SearchSet termResult = new HeavySearchState(this, options.getMaxTotalOccurrenceCount(), options.getMaxOccurrenceCountPerTerm(), context.getOccurrenceCount(), null);
            String term = terms[i];
            // A stop word is recorded as skipped when stop words are in use, but it is still
            // searched and joined like any other term.
            if (context.getIndexOptions().getUseStopWords() && stopWordDictionary.contains(term))
                context.getSkippedTerms().addStopWord(term);
            context.addMatches(term, term, termResult, fieldName);
            // The first term's state starts the chain and each later one is joined after it, so
            // terms a, b, c give (a then b) then c; an empty array leaves the result null.
            if (result == null)
                result = termResult;
            else
                result = result.sequentialJoin(this, 0, termResult);
        }

        return result;
    }
}
