package com.belvovio.search.common;

public interface IContainerItemExtractor extends IFieldExtractor {
    int getDocumentType();

    /**
     * Extracts the items of a container document.
     *
     * @param documentPath Full path to a document.
     * @return The items of the container.
     */
    ExtractedItemInfo[] getContainerItems(String documentPath);

    /**
     * Extracts the items of a container document stream.
     *
     * @param document Stream of a document.
     * @return The items of the container.
     */
    ExtractedItemInfo[] getContainerItems(java.io.InputStream document);
}
