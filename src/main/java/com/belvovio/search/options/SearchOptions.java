package com.belvovio.search.legacy;

import java.util.Iterator;

/**
 * Additional search parameters.
 */
@Deprecated
public class SearchParameters
{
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
    private FuzzySearchParameters fuzzySearch;
    /**
     * Fuzzy search parameters.
     */
    public final FuzzySearchParameters getFuzzySearch()
    {
        return fuzzySearch;
    }
    /**
     * Fuzzy search parameters.
     */
    final void setFuzzySearch(FuzzySearchParameters value)
    {
        fuzzySearch = value;
    }

    /**
     * Spelling corrector parameters.
     */
    private SpellingCorrectorParameters spellingCorrector;
    /**
     * Spelling corrector parameters.
     */
    public final SpellingCorrectorParameters getSpellingCorrector()
    {
        return spellingCorrector;
    }
    /**
     * Spelling corrector parameters.
     */
    final void setSpellingCorrector(SpellingCorrectorParameters value)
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
    private int maxTotalHitCount;
    /**
     * Max total hit count.
     */
    public final int getMaxTotalHitCount()
    {
        return maxTotalHitCount;
    }
    /**
     * Max total hit count.
     */
    public final void setMaxTotalHitCount(int value)
    {
        maxTotalHitCount = value;
    }

    /**
     * Max hit count per term.
     */
    private int maxHitCountPerTerm;
    /**
     * Max hit count per term.
     */
    public final int getMaxHitCountPerTerm()
    {
        return maxHitCountPerTerm;
    }
    /**
     * Max hit count per term.
     */
    public final void setMaxHitCountPerTerm(int value)
    {
        maxHitCountPerTerm = value;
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

    private static SearchParameters instance;
    static
    {
        setInstance(new SearchParameters());
    }

    /**
     * Creates new instance of search parameters.
     */
    public SearchParameters()
    {
        setUseSynonymSearch(false);
        setFuzzySearch(new FuzzySearchParameters());
        setSpellingCorrector(new SpellingCorrectorParameters());
        setKeyboardLayoutCorrector(new KeyboardLayoutCorrectorParameters());
        setMaxTotalHitCount(500000);
        setMaxHitCountPerTerm(100000);
        {
            com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat> list = new com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat>();
            list.addItem(new DateFormat(new DateFormatElement[] { DateFormatElement.getDayOfMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getYearFourDigits() }, "."));
            list.addItem(new DateFormat(new DateFormatElement[] { DateFormatElement.getMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getDayOfMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getYearFourDigits() }, "/"));
            list.addItem(new DateFormat(new DateFormatElement[] { DateFormatElement.getYearFourDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getMonthTwoDigits(), DateFormatElement.getDateSeparator(), DateFormatElement.getDayOfMonthTwoDigits() }, "-"));
            setDateFormats(new DateFormatCollection(list));
        }
    }

    static SearchParameters getInstance()
    {
        return instance;
    }
    static void setInstance(SearchParameters value)
    {
        instance = value;
    }

    final DocumentFilter getDocumentFilter()
    {
        return (DocumentFilter)getSearchDocumentFilter();
    }

    /**
     * Checks if search parameters are valid.
     */
    final String getValidationError(DictionaryCollection dictionaries)
    {
        if (getUseCaseSensitiveSearch())
        {
            if (getFuzzySearch().getEnabled()) return "Case-sensitive search is not supported together with fuzzy search.";
            if (getUseSynonymSearch()) return "Case-sensitive search is not supported together with synonym search.";
            if (getUseHomophoneSearch()) return "Case-sensitive search is not supported together with homophone search.";
            if (getSpellingCorrector().getEnabled()) return "Case-sensitive search is not supported together with spelling corrector turned on.";
            if (getKeyboardLayoutCorrector().getEnabled()) return "Case-sensitive search is not supported together with keyboard layout corrector turned on.";
        }
        if (getUseSynonymSearch() && dictionaries.getSynonymDictionary().getCount() == 0) return "Synonym search can not return additional records because synonym list is empty in index.";
        if (getUseHomophoneSearch() && dictionaries.getHomophoneDictionary().getCount() == 0) return "Homophone search can not return additional records because homophone list is empty in index.";
        if (getDateFormats() == null) return "Date formats can not be null.";
        Iterator iterator = getDateFormats().iterator();
        while (iterator.hasNext())
            if ((DateFormat) iterator.next() == null) return "Date formats can not be null.";
        return null;
    }

    /// <summary>
    /// Gets byte count for storing search parameters in byte array.
    /// </summary>
    final int getByteCount()
    {
        int result = 2 * com.belvovio.search.internal.c.a.ms.c.c.sizeof(9) + 4 + getFuzzySearch().getByteCount() + getSpellingCorrector().getByteCount() + getKeyboardLayoutCorrector().getByteCount() + getDateFormats().getByteCount() + com.belvovio.search.internal.c.a.ms.c.c.sizeof(6);
        DocumentFilter documentFilter = com.belvovio.search.internal.c.a.ms.c.c.as(getSearchDocumentFilter(), DocumentFilter.class);
        if (documentFilter != null) result += documentFilter.getByteCount();
        return result;
    }

    /**
     * Converts search parameters into byte array.
     */
    final byte[] toByteArray()
    {
        byte[] result = new byte[getByteCount()];
        l writer = new l(result);
        write(writer);
        if (writer.getIndex() != result.length) throw new com.belvovio.search.internal.c.a.ms.d.Z("Byte count is invalid.");
        return result;
    }

    /**
     * Writes search parameter to l binary writer.
     */
    final void write(l writer)
    {
        writer.write(getUseSynonymSearch());
        writer.write(getUseHomophoneSearch());
        getFuzzySearch().b(writer);
        getSpellingCorrector().b(writer);
        getKeyboardLayoutCorrector().b(writer);
        writer.write(getUseCaseSensitiveSearch());
        writer.write(maxTotalHitCount);
        writer.write(maxHitCountPerTerm);
        getDateFormats().b(writer);
        writer.write(isChunkSearch());
        ISearchDocumentFilter documentFilter = getSearchDocumentFilter();
        final boolean b = documentFilter == null;
        {
            if (b)
            {
                writer.write(false);
            }
            else
            {
                writer.write(true);
                ((DocumentFilter)documentFilter).b(writer);
            }
        }
    }

    /**
     * Creates search parameters from byte array.
     */
    static SearchParameters fromByteArray(byte[] buffer)
    {
        k reader = new k(buffer);
        return new SearchParameters(reader);
    }

    /**
     * Creates new instance of this class from k binary reader.
     */
    SearchParameters(k reader)
    {
        setUseSynonymSearch(reader.readBoolean());
        setUseHomophoneSearch(reader.readBoolean());
        setFuzzySearch(new FuzzySearchParameters(reader));
        setSpellingCorrector(SpellingCorrectorParameters.k(reader));
        setKeyboardLayoutCorrector(new KeyboardLayoutCorrectorParameters(reader));
        setUseCaseSensitiveSearch(reader.readBoolean());
        setMaxTotalHitCount(reader.readInt32());
        setMaxHitCountPerTerm(reader.readInt32());
        setDateFormats(DateFormatCollection.d(reader));
        setChunkSearch(reader.readBoolean());
        boolean hasDocumentFilter = reader.readBoolean();
        if (hasDocumentFilter) setSearchDocumentFilter(SearchDocumentFilter.readFilter(reader));
    }
}
