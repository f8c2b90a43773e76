package com.belvovio.search.events;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.IFieldExtractor;

import java.nio.charset.Charset;

/**
 * Contains data on file indexing event.
 */
public class FileIndexingEventArgs extends BaseIndexEventArgs {
    private final String documentFullName;
    private boolean skipIndexing;
    private String encoding;
    private IFieldExtractor customExtractor;
    private DocumentField[] additionalFields;

    /**
     * The full name of a document.
     *
     * @return The full name (including file name extensions) of a document.
     */
    public final String getDocumentFullName() {
        return documentFullName;
    }

     /**
      * Allows you to control the indexing process. Allows you to skip particular documents.
      *
      * @return value that indicate if document will be skipped while indexing.
      */
    public final boolean getSkipIndexing() {
        return skipIndexing;
    }

    /**
     * Allows you to control the indexing process. Allows you to skip particular documents.
     *
     * @param value value that indicate if document will be skipped while indexing.
     */
    public final void setSkipIndexing(boolean value) {
        // Setting true asks the indexer to skip the current document.
        skipIndexing = value;
    }

    /**
     * Gets the encoding name for the currently indexed document.
     *
     * @return The name of the encoding for the currently indexed document.
     */
    public final String getEncoding() {
        return encoding;
    }

    /**
     * Sets the encoding name for the currently indexed document.
     *
     * @param value The name of the encoding for the currently indexed document.
     */
    public final void setEncoding(String value) {
        // The name is stored as given. Nothing here checks that it is a known encoding.
        encoding = value;
    }

    /**
     * Gets the custom extractor for currently indexed document.
     *
     * @return Custom extractor which will be used by index instead of normal extractors.
     */
    public final IFieldExtractor getCustomExtractor() {
        return customExtractor;
    }

    /**
     * Sets the custom extractor for currently indexed document.
     *
     * @param value Custom extractor that will be used by index instead of normal extractors.
     *              Set null to not use custom extractor.
     */
    public final void setCustomExtractor(IFieldExtractor value) {
        // Passing null returns the document to the normal extractors.
        customExtractor = value;
    }

    /**
     * Gets the array containing objects that store user-defined name-to-value pairs.
     *
     * @return The array containing objects that store user-defined name-to-value pairs.
     */
    public final DocumentField[] getAdditionalFields() {
        return additionalFields;
    }

    /**
     * Sets the array containing objects that store user-defined name-to-value pairs.
     *
     * @param value The array containing objects that store user-defined name-to-value pairs.
     */
    public final void setAdditionalFields(DocumentField[] value) {
        // The array is stored through the holder as given, so later changes to it by the caller
        // are visible there.
        additionalFields = value;
    }

    public FileIndexingEventArgs(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder,
                                 com.belvovio.search.common.IndexStatus status, String message, String documentFullName) {
        super(indexId, indexFolder, status, message);
        this.documentFullName = documentFullName;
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
        // With detectByContent false, an encoding already set takes priority and detection runs
        // only when there is none.
        if (!detectByContent && encoding != null)
            return;
        String detected = null;
        try (java.io.InputStream stream = new java.io.FileInputStream(documentFullName)) {
            byte[] bom = new byte[3];
            int count = stream.readNBytes(bom, 0, 3);
            if (count >= 3 && (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB && (bom[2] & 0xFF) == 0xBF)
                detected = "UTF-8";
            else if (count >= 2 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE)
                detected = "UTF-16LE";
            else if (count >= 2 && (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF)
                detected = "UTF-16BE";
        } catch (java.io.IOException e) {
            // An unreadable document keeps the default encoding.
        }
        encoding = detected != null ? detected : defaultEncoding.name();
    }
}
