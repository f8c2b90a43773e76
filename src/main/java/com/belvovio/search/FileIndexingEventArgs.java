package com.belvovio.search;

import java.nio.charset.Charset;

/**
 * Contains data on file indexing event.
 */
public class FileIndexingEventArgs extends BaseIndexEventArgs {
    /**
     * Holds no state of its own. Every getter and setter reads or writes this holder, so changes
     * made by an event handler land in the object the indexer passed in.
     */
    private final bb fileIndexingSettings;

    /**
     * The full name of a document.
     *
     * @return The full name (including file name extensions) of a document.
     */
    public final String getDocumentFullName() {
        return fileIndexingSettings.getDocumentFullName();
    }

     /**
      * Allows you to control the indexing process. Allows you to skip particular documents.
      *
      * @return value that indicate if document will be skipped while indexing.
      */
    public final boolean getSkipIndexing() {
        return fileIndexingSettings.getSkipIndexing();
    }

    /**
     * Allows you to control the indexing process. Allows you to skip particular documents.
     *
     * @param value value that indicate if document will be skipped while indexing.
     */
    public final void setSkipIndexing(boolean value) {
        // Setting true asks the indexer to skip the current document.
        fileIndexingSettings.setSkipIndexing(value);
    }

    /**
     * Gets the encoding name for the currently indexed document.
     *
     * @return The name of the encoding for the currently indexed document.
     */
    public final String getEncoding() {
        return fileIndexingSettings.getEncoding();
    }

    /**
     * Sets the encoding name for the currently indexed document.
     *
     * @param value The name of the encoding for the currently indexed document.
     */
    public final void setEncoding(String value) {
        // The name is stored as given. Nothing here checks that it is a known encoding.
        fileIndexingSettings.setEncoding(value);
    }

    /**
     * Gets the custom extractor for currently indexed document.
     *
     * @return Custom extractor which will be used by index instead of normal extractors.
     */
    public final IFieldExtractor getCustomExtractor() {
        return fileIndexingSettings.getCustomExtractor();
    }

    /**
     * Sets the custom extractor for currently indexed document.
     *
     * @param value Custom extractor that will be used by index instead of normal extractors.
     *              Set null to not use custom extractor.
     */
    public final void setCustomExtractor(IFieldExtractor value) {
        // Passing null returns the document to the normal extractors.
        fileIndexingSettings.setCustomExtractor(value);
    }

    /**
     * Gets the array containing objects that store user-defined name-to-value pairs.
     *
     * @return The array containing objects that store user-defined name-to-value pairs.
     */
    public final FieldInfo[] getAdditionalFields() {
        return fileIndexingSettings.getAdditionalFields();
    }

    /**
     * Sets the array containing objects that store user-defined name-to-value pairs.
     *
     * @param value The array containing objects that store user-defined name-to-value pairs.
     */
    public final void setAdditionalFields(FieldInfo[] value) {
        // The array is stored through the holder as given, so later changes to it by the caller
        // are visible there.
        fileIndexingSettings.setAdditionalFields(value);
    }

    FileIndexingEventArgs(com.belvovio.search.internal.c.a.ms.d.L indexId, String indexFolder, int status, String message,
                          bb fileIndexingSettingsHolder) {
        // The index id is converted with md() before being passed to the base class.
        super(indexId.md(), indexFolder, status, message);
        this.fileIndexingSettings = fileIndexingSettingsHolder;
    }

    /**
     * Detects encoding.
     *
     * @param defaultEncoding The default encoding that will be used if encoding can not be auto-detected.
     * @param detectByContent If {@code true} then automatic encoding detection will be done forcedly.
     *                        If {@code false} then existing encoding settings (in document properties) will be used.
     *                        If {@code false} and document has no encoding settings
     *                        then automatic encoding detection will be done.
     */
    public final void detectEncoding(Charset defaultEncoding, boolean detectByContent) {
        // Delegates to the holder. With detectByContent false, existing document encoding settings
        // take priority and detection runs only when there are none.
        fileIndexingSettings.detectEncoding(defaultEncoding, detectByContent);
    }
}
