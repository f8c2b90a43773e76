/*
 * Holds the switches and limits of one search and checks whether they fit together. The
 * constructor fills in every default: the nested fuzzy, spelling and keyboard layout option
 * objects, the two hit limits and three date formats. getValidationError reports the first
 * combination that cannot be used, given the dictionaries of the index. A SearchCore, built lazily
 * by getCore, carries the options out, and the stream constructor lets SearchCore restore them. A
 * static default instance is built when the class is initialized. Cancellation and the core are
 * transient, so Java serialization carries only the settings.
 */
package com.belvovio.search.options;

import com.belvovio.search.DocumentFilter;
import com.belvovio.search.FuzzySearchOptionsImpl;
import com.belvovio.search.KeyboardLayoutCorrectorParameters;
import com.belvovio.search.SearchCore;
import com.belvovio.search.SpellingCorrectorOptionsImpl;
import com.belvovio.search.common.Cancellation;
import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

import java.util.Iterator;

/**
 * Additional search parameters.
 */
public class SearchOptions implements java.io.Serializable
{
    /**
     * Because the field is transient, Java deserialization leaves it null, and a cancellation set
     * before serializing does not carry over to the copy.
     */
    private transient Cancellation cancellation;
    private boolean retrieveAttributes;
    /**
     * Transient and built on demand. On a deserialized copy it starts as null, and getCore then
     * makes a new SearchCore for the restored object.
     */
    private transient SearchCore core;

    /**
     * Gets the object that carries out these options.
     */
    public final synchronized Object getCore()
    {
        // The method is synchronized, so two threads making the first call at once still share one
        // SearchCore. After the first call the same core is returned each time.
        if (core == null)
            core = new SearchCore(this);
        return core;
    }

    /**
     * Gets or sets the cancellation of the search, or null.
     */
    public final Cancellation getCancellation()
    {
        return cancellation;
    }
    public final void setCancellation(Cancellation value)
    {
        cancellation = value;
    }

    /**
     * Gets or sets a value indicating whether the attributes of found documents are read. The default is false.
     */
    public final boolean getRetrieveAttributes()
    {
        return retrieveAttributes;
    }
    public final void setRetrieveAttributes(boolean value)
    {
        retrieveAttributes = value;
    }

    /**
     * Gets or sets a value indicating whether synonym search is turned on and should be used for additional search query formulation.
     */
    private boolean useSynonymSearch;
    /**
     * Gets or sets a value indicating whether synonym search is turned on and should be used for additional search query formulation.
     */
    public final boolean getUseSynonymSearch()
    {
        return useSynonymSearch;
    }
    /**
     * Gets or sets a value indicating whether synonym search is turned on and should be used for additional search query formulation.
     */
    public final void setUseSynonymSearch(boolean value)
    {
        useSynonymSearch = value;
    }

    /**
     * Gets or sets a value indicating whether homophone search is turned on and should be used for additional search query formulation.
     */
    private boolean useHomophoneSearch;
    /**
     * Gets or sets a value indicating whether homophone search is turned on and should be used for additional search query formulation.
     */
    public final boolean getUseHomophoneSearch()
    {
        return useHomophoneSearch;
    }
    /**
     * Gets or sets a value indicating whether homophone search is turned on and should be used for additional search query formulation.
     */
    public final void setUseHomophoneSearch(boolean value)
    {
        useHomophoneSearch = value;
    }

    /**
     * Gets or sets a value indicating whether search engine should search also word forms of query terms.
     */
    private boolean useWordFormsSearch;
    /**
     * Gets or sets a value indicating whether search engine should search also word forms of query terms.
     */
    public final boolean getUseWordFormsSearch()
    {
        return useWordFormsSearch;
    }
    /**
     * Gets or sets a value indicating whether search engine should search also word forms of query terms.
     */
    public final void setUseWordFormsSearch(boolean value)
    {
        useWordFormsSearch = value;
    }

    /**
     * Fuzzy search parameters.
     */
    private FuzzySearchOptions fuzzySearch;
    /**
     * Fuzzy search parameters.
     */
    public final FuzzySearchOptions getFuzzySearch()
    {
        return fuzzySearch;
    }
    /**
     * Fuzzy search parameters.
     */
    final void setFuzzySearch(FuzzySearchOptions value)
    {
        fuzzySearch = value;
    }

    /**
     * Spelling corrector parameters.
     */
    private SpellingCorrectorOptions spellingCorrector;
    /**
     * Spelling corrector parameters.
     */
    public final SpellingCorrectorOptions getSpellingCorrector()
    {
        return spellingCorrector;
    }
    /**
     * Spelling corrector parameters.
     */
    final void setSpellingCorrector(SpellingCorrectorOptions value)
    {
        spellingCorrector = value;
    }

    /**
     * Keyboard layout correction parameters.
     */
    private KeyboardLayoutCorrectorParameters keyboardLayoutCorrector;
    /**
     * Keyboard layout correction parameters.
     */
    public final KeyboardLayoutCorrectorParameters getKeyboardLayoutCorrector()
    {
        return keyboardLayoutCorrector;
    }
    /**
     * Keyboard layout correction parameters.
     */
    final void setKeyboardLayoutCorrector(KeyboardLayoutCorrectorParameters value)
    {
        keyboardLayoutCorrector = value;
    }

    /**
     * Gets or sets a value indicating whether search is case-sensitive. Note that default value is false (case-insensitive).
     */
    private boolean useCaseSensitiveSearch;
    /**
     * Gets or sets a value indicating whether search is case-sensitive. Note that default value is false (case-insensitive).
     */
    public final boolean getUseCaseSensitiveSearch()
    {
        return useCaseSensitiveSearch;
    }
    /**
     * Gets or sets a value indicating whether search is case-sensitive. Note that default value is false (case-insensitive).
     */
    public final void setUseCaseSensitiveSearch(boolean value)
    {
        useCaseSensitiveSearch = value;
    }

    /**
     * Max total hit count.
     */
    private int maxTotalOccurrenceCount;
    /**
     * Max total hit count.
     */
    public final int getMaxTotalOccurrenceCount()
    {
        return maxTotalOccurrenceCount;
    }
    /**
     * Max total hit count.
     */
    public final void setMaxTotalOccurrenceCount(int value)
    {
        maxTotalOccurrenceCount = value;
    }

    /**
     * Max hit count per term.
     */
    private int maxOccurrenceCountPerTerm;
    /**
     * Max hit count per term.
     */
    public final int getMaxOccurrenceCountPerTerm()
    {
        return maxOccurrenceCountPerTerm;
    }
    /**
     * Max hit count per term.
     */
    public final void setMaxOccurrenceCountPerTerm(int value)
    {
        maxOccurrenceCountPerTerm = value;
    }

    /**
     * Date formats.
     */
    private DateFormatCollection dateFormats;
    /**
     * Date formats.
     */
    public final DateFormatCollection getDateFormats()
    {
        return dateFormats;
    }
    /**
     * Date formats.
     */
    final void setDateFormats(DateFormatCollection value)
    {
        dateFormats = value;
    }

    /**
     * Indicates whether search will be performed in document chunks. Default value is <c>false</c>.
     */
    private boolean chunkSearch;
    /**
     * Indicates whether search will be performed in document chunks. Default value is <c>false</c>.
     */
    public final boolean isChunkSearch()
    {
        return chunkSearch;
    }
    /**
     * Indicates whether search will be performed in document chunks. Default value is <c>false</c>.
     */
    public final void setChunkSearch(boolean value)
    {
        chunkSearch = value;
    }

    /**
     * Search document filter.
     */
    private ISearchDocumentFilter searchDocumentFilter;
    /**
     * Search document filter.
     */
    public final ISearchDocumentFilter getSearchDocumentFilter()
    {
        return searchDocumentFilter;
    }
    /**
     * Search document filter.
     */
    public final void setSearchDocumentFilter(ISearchDocumentFilter value)
    {
        searchDocumentFilter = value;
    }

    /**
     * Shared default options, set once by the static block below when the class is initialized.
     * getInstance and setInstance are package-private, so only this package can read or replace
     * them.
     */
    private static SearchOptions instance;
    static
    {
        // Runs the full constructor during class initialization, so the nested option objects and
        // date formats of the default instance are built at that point too.
        setInstance(new SearchOptions());
    }

    /**
     * Creates new instance of search parameters.
     */
    public SearchOptions()
    {
        setUseSynonymSearch(false);
        // The setters of these three nested objects are package-private, and getValidationError
        // calls getEnabled on each of them without a null check. They must therefore be set here
        // for every instance.
        setFuzzySearch(new FuzzySearchOptionsImpl());
        setSpellingCorrector(new SpellingCorrectorOptionsImpl());
        setKeyboardLayoutCorrector(new KeyboardLayoutCorrectorParameters());
        // Default limits are 500000 hits in total and 100000 per term; the setters accept any int,
        // including zero or negative values.
        setMaxTotalOccurrenceCount(500000);
        setMaxOccurrenceCountPerTerm(100000);
        {
            // Builds the default date formats in an n and then wraps the list in a
            // DateFormatCollection. Each format lists its elements in order and pairs them with a
            // separator string.
            com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat> list = new com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat>();
            // Two-digit day, separator, two-digit month, separator, four-digit year, with ".". The
            // next two formats give month, day, year with "/" and year, month, day with "-".
            list.addItem(new DateFormat(new DateFormatElement[] { DateFormatElement.getDayOfMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getYearFourDigits() }, "."));
            list.addItem(new DateFormat(new DateFormatElement[] { DateFormatElement.getMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getDayOfMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getYearFourDigits() }, "/"));
            list.addItem(new DateFormat(new DateFormatElement[] { DateFormatElement.getYearFourDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getDayOfMonthTwoDigits() }, "-"));
            // getValidationError still checks both this collection and each of its items for null,
            // because setDateFormats can replace it within the package.
            setDateFormats(new DateFormatCollection(list));
        }
    }

    static SearchOptions getInstance()
    {
        return instance;
    }
    static void setInstance(SearchOptions value)
    {
        instance = value;
    }

    /**
     * Returns the filter cast to DocumentFilter. A null filter passes the cast and gives null,
     * while a filter of any other ISearchDocumentFilter type makes the cast throw
     * ClassCastException.
     */
    final DocumentFilter getDocumentFilter()
    {
        return (DocumentFilter)getSearchDocumentFilter();
    }

    /**
     * Checks if search parameters are valid.
     */
    public final String getValidationError(DictionaryRepository dictionaries)
    {
        // Checks run in a fixed order and the first failure is returned. With case sensitivity,
        // fuzzy search and synonyms all on, only the fuzzy message comes back. Case-sensitive
        // search cannot be combined with fuzzy search, synonyms, homophones, spelling correction
        // or keyboard layout correction.
        if (getUseCaseSensitiveSearch())
        {
            if (getFuzzySearch().getEnabled()) return "Case-sensitive search is not supported together with fuzzy search.";
            if (getUseSynonymSearch()) return "Case-sensitive search is not supported together with synonym search.";
            if (getUseHomophoneSearch()) return "Case-sensitive search is not supported together with homophone search.";
            if (getSpellingCorrector().getEnabled()) return "Case-sensitive search is not supported together with spelling corrector turned on.";
            if (getKeyboardLayoutCorrector().getEnabled()) return "Case-sensitive search is not supported together with keyboard layout corrector turned on.";
        }
        // The dictionaries are read only when synonym or homophone search is on, because && stops
        // early; a null argument therefore passes when both are off. A dictionary with a count of
        // 0 is refused while its search is on.
        if (getUseSynonymSearch() && dictionaries.getSynonymDictionary().getCount() == 0) return "Synonym search can not return additional records because synonym list is empty in index.";
        if (getUseHomophoneSearch() && dictionaries.getHomophoneDictionary().getCount() == 0) return "Homophone search can not return additional records because homophone list is empty in index.";
        // A null collection and any null item in it give the same message; the loop stops at the
        // first null item.
        if (getDateFormats() == null) return "Date formats can not be null.";
        Iterator iterator = getDateFormats().iterator();
        while (iterator.hasNext())
            if ((DateFormat) iterator.next() == null) return "Date formats can not be null.";
        // A null result means the options are valid; any string is the message of the first
        // problem found.
        return null;
    }

    /**
     * Reads options written by the search core of other options.
     */
    public SearchOptions(Stream reader)
    {
        // this() sets every default first, so read works on a fully built object, and any field it
        // does not write keeps its default value.
        this();
        SearchCore.read(this, reader);
    }
}
