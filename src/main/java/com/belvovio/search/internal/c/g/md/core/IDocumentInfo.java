package com.belvovio.search.internal.c.g.md.core;

/**
 * Provides information about document.
 */
public interface IDocumentInfo
{
    /**
     * Gets a information class that contains the document format information for the file.
     */
    FileTypePackage getFileType();
    
    /**
     * Gets the file size in bytes of the document.
     */
    long getSize();
    
    /**
     * Gets number of pages in the document.
     */
    int getPageCount();
    
    /**
     * Gets a PageInfo entry for each page of the document.
     */
    IReadOnlyList<PageInfo> getPages();
    
    /**
     * Gets a value indicating whether a document is encrypted.
     */
    boolean isEncrypted();
}
