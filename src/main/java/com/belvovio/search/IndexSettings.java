/*
 * Holds the options an index is built and searched with, starting from the defaults the
 * constructor sets. Package code reads them through the getters and through the helpers
 * isNotCompactIndex and hasDocumentFilter. After freeze is called the object stays partly
 * read-only for the rest of its life. setTextStorageSettings keeps the back link from the attached
 * text storage settings pointing at this object.
 */
package com.belvovio.search;

import com.belvovio.search.common.CustomExtractorCollection;
import com.belvovio.search.common.ILogger;
import com.belvovio.search.options.IndexType;
import com.belvovio.search.options.NumberOfThreads;
import com.belvovio.search.options.TextStorageSettings;

/**
 * Represents indexing settings
 */
@com.belvovio.search.internal.c.a.ms.d.SerializableType
public class IndexSettings {
    /**
     * Volatile so that freeze on one thread is seen by setters on other threads. The flag is
     * set once and never cleared.
     */
    private volatile boolean isReadOnly;
    
    /**
     * False by default. Only setInMemory changes it, and only package code can call that.
     */
    private boolean inMemoryIndex;
    private boolean useStopWords;
    private int maxIndexingReportCount;
    private int maxSearchReportCount;
    private boolean useCharacterReplacements;
    private boolean autoDetectEncoding;
    private DocumentFilter documentFilter;
    private TextStorageSettings textStorageSettings;
    private IndexType indexType;
    /**
     * Starts at NumberOfThreads.Default rather than null, so getSearchThreads returns a value even
     * if the setter is never called.
     */
    private NumberOfThreads searchThreads = NumberOfThreads.Default;
    /**
     * Created once and never replaced. getCustomExtractors hands out this same instance, so
     * callers add extractors to it directly, and freeze does not stop that.
     */
    private final CustomExtractorCollection customExtractors = new CustomExtractorCollection();
    private ILogger logger;
    private boolean temporary;
    
    /**
     * Gets a value that defines whether the index is kept in memory.
     */
    public final boolean getInMemoryIndex() {
        return inMemoryIndex;
    }
    final void setInMemory(boolean value) {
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
    public final int getMaxSearchReportCount() {
        return maxSearchReportCount;
    }
    public final void setMaxSearchReportCount(int value) {
        // Same clamping as the indexing report count.
        maxSearchReportCount = value < 0 ? 0 : value;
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
            if (textStorageSettings != null) textStorageSettings.setIndexingSettings(null);
            textStorageSettings = value;
            // Links the new settings back to this object. A null value leaves no text storage, and
            // the getter then returns null.
            if (textStorageSettings != null) textStorageSettings.setIndexingSettings(this);
        }
    }
    
    /**
     * Gets or sets a type of the index
     */
    public final IndexType getIndexType() {
        return indexType;
    }
    public final void setIndexType(IndexType value) {
        if (!isReadOnly) {
            indexType = value;
        }
    }
    
    /**
     * Gets or sets the number of maximum simultaneously running threads for search operation
     */
    public final NumberOfThreads getSearchThreads() {
        return searchThreads;
    }
    public final void setSearchThreads(NumberOfThreads value) {
        if (!isReadOnly) {
            searchThreads = value;
        }
    }
    
    final boolean isNotCompactIndex() {
        // True for Normal and MetadataIndex.
        return indexType != IndexType.CompactIndex;
    }
    
    public final boolean isReadOnly() {
        return isReadOnly;
    }
    
    final boolean hasDocumentFilter() {
        // True after setDocumentFilter has been given a non-null filter; setting null makes it
        // false again.
        return getDocumentFilter() != null;
    }
    
    ///
    /// Initializes a new instance
    /// 
    public  IndexSettings() {
        // Defaults. searchThreads stays Default, and the flags other than useStopWords stay false.
        useStopWords = true;
        // These are the defaults the getters' docs give: 5 indexing reports, 10 search reports and
        // the Normal index type.
        maxIndexingReportCount = 5;
        maxSearchReportCount = 10;
        indexType = IndexType.Normal;
    }
    
    final void freeze() {
        // Only raises the flag. Values set before freezing stay, and the setters that check the
        // flag leave them unchanged from then on.
        isReadOnly = true;
    }
    
    /**
     * Gets the custom field extractors.
     */
    public final CustomExtractorCollection getCustomExtractors() {
        return customExtractors;
    }
    
    /**
     * Gets or sets the logger; null logs nothing.
     */
    public final ILogger getLogger() {
        return logger;
    }
    public final void setLogger(ILogger value) {
        logger = value;
    }
    
    final void setTemporary(boolean value) {
        temporary = value;
    }
}
