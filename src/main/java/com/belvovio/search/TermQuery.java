/*
 * Represents one search word together with its display text, serialized as a type id of 0 followed
 * by options, text and term. A case-sensitive search matches the term exactly. Otherwise
 * searchWithExpansion builds an ordered set of candidate words through up to six phases: keyboard
 * layout, spelling, homophone, synonym, word forms and fuzzy. Each phase expands every word
 * collected so far and raises a phase-completed event with the current set, and all candidates are
 * then matched into a hit collector. Cancellation is polled between steps and returns the partial
 * collector, and a reached total occurrence limit records the query as skipped instead of
 * searching.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.SpellingCorrector;
import com.belvovio.search.dictionaries.StopWordDictionary;
import com.belvovio.search.events.SearchPhase;
import com.belvovio.search.internal.core.platform.ms.System.Disposable;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.internal.core.platform.ms.lang.BitOps;
import com.belvovio.search.internal.core.platform.ms.System.Collections.Generic.OrderedSet;
import com.belvovio.search.options.FuzzySearchOptions;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.options.SpellingCorrectorOptions;

import java.util.Iterator;

class TermQuery extends SearchQuery {
    /**
     * text is what toString returns and what the case-sensitive path passes to addMatches
     * alongside term; term is the word looked up in the dictionaries and the index.
     */
    private String text;
    private String term;

    /**
     * Reads in the same order writeTo writes after the type id: options, then text, then term. The
     * type id itself is not read here.
     */
    TermQuery(Stream reader) {
        readOptions(reader);
        text = BinaryHelper.readString(reader);
        term = BinaryHelper.readString(reader);
    }

    TermQuery(String text, String term) {
        this.text = text;
        this.term = term;
    }

    @Override
    int getTypeId() {
        return 0;
    }

    @Override
    public SearchQuery getChild(int index) {
        // Leaf query: it has no child at any index.
        return null;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    void writeTo(Stream writer) {
        BinaryHelper.writeInt(getTypeId(), writer);
        writeOptions(writer);
        BinaryHelper.writeString(text, writer);
        BinaryHelper.writeString(term, writer);
    }

    @Override
    String toQueryString(SearchContext context) {
        return null;
    }

    @Override
    boolean matchesNothing(SearchContext context) {
        // True only when stop words are enabled and the term itself is one; expanded words are not
        // considered here.
        StopWordDictionary stopWordDictionary = context.getDictionaries().getStopWordDictionary();
        if (context.getIndexOptions().getUseStopWords() && stopWordDictionary.contains(term)) {
            return true;
        }
        return false;
    }

    @Override
    SearchSet createResultCollector(SearchContext context) {
        // A cancelled search returns the default collector rather than a hit collector.
        if (context.isCancellationRequested()) return createDefaultCollector(context);
        SearchOptions searchOptions = context.getSearchOptions();
        if (searchOptions.getUseCaseSensitiveSearch()) {
            SearchSet result = createHitCollector(context);
            // Strict less-than: once the running occurrence count equals the limit, the query text
            // is recorded as skipped and the collector is returned without any matches being
            // added.
            if (context.getOccurrenceCount().Value < searchOptions.getMaxTotalOccurrenceCount()) {
                StopWordDictionary stopWordDictionary = context.getDictionaries().getStopWordDictionary();
                // A stop word is recorded in the skipped terms but is still passed to addMatches.
                if (context.getIndexOptions().getUseStopWords() && stopWordDictionary.contains(term)) {
                    context.getSkippedTerms().addStopWord(term);
                }
                context.addMatches(term, text, result, getFieldName());
            } else {
                context.getSkippedTerms().addSkippedQuery(toString());
            }
            return result;
        } else {
            return searchWithExpansion(context);
        }
    }

    /**
     * Each phase works on a snapshot of the keys taken before it starts, so words it adds are
     * expanded only by later phases. Example: with keyboard and spelling correction on, the term
     * and its keyboard corrections are all spell-corrected. Every one of those results then feeds
     * the homophone, synonym, word forms and fuzzy phases if they are enabled.
     */
    private SearchSet searchWithExpansion(SearchContext context) {
        SearchOptions searchOptions = context.getSearchOptions();
        IndexEventRaiser eventRaiser = context.getEventRaiser();

        // Prepare result collector
        SearchSet result = createHitCollector(context);
        if (context.getOccurrenceCount().Value >= searchOptions.getMaxTotalOccurrenceCount()) {
            context.getSkippedTerms().addSkippedQuery(toString());
            return result;
        }
        if (context.isCancellationRequested()) return result;

        String fieldName = getFieldName();

        // Only the keys are used; every value stored is false. The original term is added first.
        OrderedSet<String, Boolean> terms = new OrderedSet<String, Boolean>();
        terms.addItem(term, false);

        // The phases below read the effective options, while the limit check above uses the
        // context's search options.
        SearchOptions options = getEffectiveOptions(context);

        // Keyboard Layout Correction Phase
        if (options.getKeyboardLayoutCorrector() != null && options.getKeyboardLayoutCorrector().getEnabled()) {
            // Keyboard corrections are taken for the original term only, since it is the only key
            // at this point.
            String[] correctedTerms = ((DictionaryContainerImpl) context.getDictionaries()).getKeyboardLayouts().getKeyboardCorrections(term);
            for (int i = 0; i < correctedTerms.length; i++) {
                terms.set_Item(correctedTerms[i], false);
            }
            String[] termsArray = SetUtils.toArray(terms);
            eventRaiser.raiseSearchPhaseCompleted(SearchPhase.KeyboardLayoutCorrection, termsArray, text);
            if (context.isCancellationRequested()) return result;
        }

        // Spelling Correction Phase
        SpellingCorrectorOptions spellingCorrectorOptions = options.getSpellingCorrector();
        if (spellingCorrectorOptions != null && spellingCorrectorOptions.getEnabled() && spellingCorrectorOptions.getMaxMistakeCount() > 0) {
            SpellingCorrector spellingCorrector = context.getDictionaries().getSpellingCorrector();
            EditCosts editCosts = context.getEditCosts();
            SearchLimits searchLimits = context.getSearchLimits();
            // The max mistake count must be above zero to reach this point, and a negative
            // best-results range is clamped to 0 below.
            byte maxMistakes = ((SpellingCorrectorOptionsImpl) spellingCorrectorOptions).getMaxMistakeByte();
            boolean onlyBestSuggestions = spellingCorrectorOptions.getOnlyBestResults();
            byte wordMaxBestDiff = spellingCorrectorOptions.getOnlyBestResultsRange();
            if (BitOps.convert(wordMaxBestDiff, 6) < 0) {
                wordMaxBestDiff = (byte) 0;
            }
            boolean considerTranspositions = spellingCorrectorOptions.getConsiderTranspositions();

            // Copying the keys first lets the loop add suggestions to terms without those
            // suggestions being corrected again in this phase.
            String[] words = new String[terms.size()];
            terms.getKeys().copyToTArray(words, 0);
            for (int i = 0; i < words.length; i++) {
                if (context.isCancellationRequested()) return result;
                String word = words[i];
                String[] suggestions = ((SpellingCorrectorImpl) spellingCorrector).correct(word, maxMistakes, onlyBestSuggestions, wordMaxBestDiff, considerTranspositions, editCosts, searchLimits);
                for (int j = 0; j < suggestions.length; j++) {
                    terms.set_Item(suggestions[j], false);
                }
            }

            String[] termsArray = SetUtils.toArray(terms);
            eventRaiser.raiseSearchPhaseCompleted(SearchPhase.SpellingCorrection, termsArray, text);
            if (context.isCancellationRequested()) return result;
        }

        // Homophone Search Phase
        if (options.getUseHomophoneSearch()) {
            // Homophones are looked up for the original term and for every keyboard or spelling
            // result gathered so far.
            String[] words = new String[terms.size()];
            terms.getKeys().copyToTArray(words, 0);
            for (int i = 0; i < words.length; i++) {
                if (context.isCancellationRequested()) return result;
                String word = words[i];
                HomophoneDictionaryImpl homophoneDictionary = ((HomophoneDictionaryImpl) context.getDictionaries().getHomophoneDictionary());
                String[] homophones = homophoneDictionary.getHomophones(word);
                for (int j = 0; j < homophones.length; j++) {
                    terms.set_Item(homophones[j], false);
                }
            }
            String[] termsArray = SetUtils.toArray(terms);
            eventRaiser.raiseSearchPhaseCompleted(SearchPhase.HomophoneSearch, termsArray, text);
            if (context.isCancellationRequested()) return result;
        }

        // Synonym Search Phase
        if (options.getUseSynonymSearch()) {
            String[] words = new String[terms.size()];
            terms.getKeys().copyToTArray(words, 0);
            for (int i = 0; i < words.length; i++) {
                if (context.isCancellationRequested()) return result;
                String word = words[i];
                SynonymDictionaryImpl synonymDictionary = ((SynonymDictionaryImpl) context.getDictionaries().getSynonymDictionary());
                String[] synonyms = synonymDictionary.getSynonyms(word);
                for (int j = 0; j < synonyms.length; j++) {
                    terms.set_Item(synonyms[j], false);
                }
            }
            String[] termsArray = SetUtils.toArray(terms);
            eventRaiser.raiseSearchPhaseCompleted(SearchPhase.SynonymSearch, termsArray, text);
            if (context.isCancellationRequested()) return result;
        }

        // Word Forms Search
        if (options.getUseWordFormsSearch()) {
            String[] words = new String[terms.size()];
            terms.getKeys().copyToTArray(words, 0);
            for (int i = 0; i < words.length; i++) {
                if (context.isCancellationRequested()) return result;
                String word = words[i];
                String[] forms = context.getDictionaries().getWordFormsProvider().getWordForms(word);
                for (int j = 0; j < forms.length; j++) {
                    terms.set_Item(forms[j], false);
                }
            }
            String[] termsArray = SetUtils.toArray(terms);
            eventRaiser.raiseSearchPhaseCompleted(SearchPhase.WordFormsSearch, termsArray, text);
            if (context.isCancellationRequested()) return result;
        }

        // Fuzzy Search Phase
        FuzzySearchOptions fuzzyOptions = options.getFuzzySearch();
        if (fuzzyOptions != null && fuzzyOptions.getEnabled()) {
            expandFuzzy(context, fuzzyOptions, terms);
            String[] termsArray = SetUtils.toArray(terms);
            eventRaiser.raiseSearchPhaseCompleted(SearchPhase.FuzzySearch, termsArray, text);
            if (context.isCancellationRequested()) return result;
        }

        // Collect Results
        StopWordDictionary stopWordDictionary = context.getDictionaries().getStopWordDictionary();
        // Every candidate, including the original term, is passed as both word and text, unlike
        // the case-sensitive path, which passes the display text.
        Iterator<String> iterator = terms.getKeys().getIterator();
        try {
            while (iterator.hasNext()) {
                String word = iterator.next();
                if (context.isCancellationRequested()) return result;
                // Stop words are recorded as skipped but are still matched.
                if (context.getIndexOptions().getUseStopWords() && stopWordDictionary.contains(word)) {
                    context.getSkippedTerms().addStopWord(word);
                }
                context.addMatches(word, word, result, fieldName);
            }
        } finally {
            // Runs in finally so the iterator is also disposed when cancellation returns early
            // from the loop.
            if (BitOps.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Expands every word present on entry with words from the index's word trie. The allowed
     * distance is requested from the options separately for each word's length.
     */
    private void expandFuzzy(SearchContext context, FuzzySearchOptions options, OrderedSet<String, Boolean> terms) {
        boolean onlyBestSuggestions = options.getOnlyBestResults();
        byte wordMaxBestDiff = options.getOnlyBestResultsRange();
        // Clamps a negative range to 0, the same way the spelling phase does.
        if (BitOps.convert(wordMaxBestDiff, 6) < 0) {
            wordMaxBestDiff = (byte) 0;
        }
        boolean considerTranspositions = options.getConsiderTranspositions();
        EditCosts editCosts = context.getEditCosts();
        SearchLimits searchLimits = context.getSearchLimits();
        String[] words = new String[terms.size()];
        terms.getKeys().copyToTArray(words, 0);

        WordTrie wordTrie = context.getIndex().getWordTrie();
        for (int i = 0; i < words.length; i++) {
            if (context.isCancellationRequested()) return;
            String word = words[i];

            String[] fuzzyTerms = wordTrie.match(
                    word,
                    ((FuzzySearchOptionsImpl) options).getMaxDistance(word.length()),
                    onlyBestSuggestions,
                    wordMaxBestDiff,
                    considerTranspositions,
                    editCosts,
                    searchLimits);

            for (int j = 0; j < fuzzyTerms.length; j++) {
                terms.set_Item(fuzzyTerms[j], false);
            }
        }
    }
}
