package com.belvovio.search.common;

/**
 * An instance can be set per document through FileIndexingEventArgs.setCustomExtractor, replacing
 * the normal extractors.
 */
public interface IFieldExtractor {
    /**
     * The array of file extensions that are supported by the extractor.
     *
     * @return The array of file extensions, supported by the extractor.
     */
    public String[] getExtensions();

    /**
     * Extracts fields from document.
     *
     * @param documentPath Full path to a document.
     * @return Extracted fields.
     */
    public DocumentField[] getFields(String documentPath);

    /**
     * Extracts fields from a document stream.
     *
     * @param document Stream of a document.
     * @return Extracted fields.
     */
    public DocumentField[] getFields(java.io.InputStream document);
}
