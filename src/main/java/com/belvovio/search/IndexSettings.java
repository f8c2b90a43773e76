package com.belvovio.search;

import com.belvovio.search.options.TextStorageSettings;

/**
 * Represents indexing settings
 */
@com.belvovio.search.internal.c.a.ms.d.ar
public class IndexingSettings {
    /**
     * Volatile so that makeReadOnly on one thread is seen by setters on other threads. The flag is
     * set once and never cleared.
     */
    private volatile boolean isReadOnly;
    
    private boolean inMemoryIndex;
    private boolean useStopWords;
    private int maxIndexingReportCount;
    private int maxSearchingReportCount;
    private boolean useCharacterReplacements;
    private boolean autoDetectEncoding;
    private DocumentFilter documentFilter;
    private TextStorageSettings textStorageSettings;
    private int indexType;
    private int searchingThreads;
    
    /**
     * Gets a value that defines whether the index is kept in memory.
     */
    public final boolean getInMemoryIndex() {
        return inMemoryIndex;
    }
    final void setInMemoryIndex(boolean value) {
        inMemoryIndex = value;
    }
    
    /**
     * <p>Gets or sets a value that determines whether to skip stop words during indexing or searching.</p>
     *  Default value is true.
     */
    public final boolean getUseStopWords() {
        return useStopWords;
    }
    public final void setUseStopWords(boolean value) {
        useStopWords = value;
    }
    
    /**
     * <p>Gets or sets maximal number of indexing reports</p>
     *  Default value is 5.
     */
    public final int getMaxIndexingReportCount() {
        return maxIndexingReportCount;
    }
    public final void setMaxIndexingReportCount(int value) {
        // Negative values are clamped to zero, e.g. -3 becomes 0.
        maxIndexingReportCount = value < 0 ? 0 : value;
    }
    
    /**
     * <p>Gets or sets maximal number of searching reports</p>
     *  Default value is 10.
     */
    public final int getMaxSearchingReportCount() {
        return maxSearchingReportCount;
    }
    public final void setMaxSearchingReportCount(int value) {
        // Same clamping as the indexing report count.
        maxSearchingReportCount = value < 0 ? 0 : value;
    }
    
    /**
     * Gets or sets value that defines whether to use character replacements.
     */
    public final boolean getUseCharacterReplacements() {
        return useCharacterReplacements;
    }
    public final void setUseCharacterReplacements(boolean value) {
        useCharacterReplacements = value;
    }
    
    /**
     * Gets or sets value that defines whether to detect encoding automatically.
     */
    public final boolean getAutoDetectEncoding() {
        return autoDetectEncoding;
    }
    public final void setAutoDetectEncoding(boolean value) {
        autoDetectEncoding = value;
    }
    
    /**
     * Gets or sets the document filter.
     */
    public final DocumentFilter getDocumentFilter() {
        return documentFilter;
    }
    public final void setDocumentFilter(DocumentFilter value) {
        documentFilter = value;
    }
    
    /**
     * Gets or sets text storage settings
     */
    public final TextStorageSettings getTextStorageSettings() {
        return textStorageSettings;
    }
    public final void setTextStorageSettings(TextStorageSettings value) {
        // Once read-only, this setter and the two below ignore the new value without throwing. The
        // other setters don't check the flag.
        if (!isReadOnly) {
            // The old settings are detached before the new ones are attached, so the replaced
            // settings no longer point back here.
            if (textStorageSettings != null) textStorageSettings.a(null);
            textStorageSettings = value;
            if (textStorageSettings != null) textStorageSettings.a(this);
        }
    }
    
    /**
     * Gets or sets a type of the index
     */
    public final int getIndexType() {
        return indexType;
    }
    public final void setIndexType(int value) {
        if (!isReadOnly) {
            indexType = value;
        }
    }
    
    /**
     * Gets or sets the number of maximum simultaneously running threads for search operation
     */
    public final int getSearchingThreads() {
        return searchingThreads;
    }
    public final void setSearchingThreads(int value) {
        if (!isReadOnly) {
            searchingThreads = value;
        }
    }
    
    final boolean isNotCompactIndex() {
        // True for Normal and MetadataIndex.
        return indexType != IndexType.CompactIndex;
    }
    
    final boolean isReadOnly() {
        return isReadOnly;
    }
    
    final boolean hasDocumentFilter() {
        return getDocumentFilter() != null;
    }
    
    ///
    /// Initializes a new instance
    /// 
    public  IndexingSettings() {
        // Defaults. searchingThreads stays 0, and the flags other than useStopWords stay false.
        useStopWords = true;
        maxIndexingReportCount = 5;
        maxSearchingReportCount = 10;
        indexType = IndexType.Normal;
    }
    
    final void makeReadOnly() {
        isReadOnly = true;
    }
}
