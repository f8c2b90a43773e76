package com.belvovio.search;

public interface IContainerItemExtractor extends IFieldExtractor {
    int getDocumentType();

    /**
     * Implementations must use this exact method name, spelling included, to override it.
     */
    ExtractedItemInfo[] getContaianerItems(String documentPath);
}
