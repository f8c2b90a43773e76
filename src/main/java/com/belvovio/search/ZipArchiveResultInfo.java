/*
 * Search result for a ZIP archive that also keeps the chain of inner paths leading to the matched
 * entry.
 */
package com.belvovio.search;

/**
 * Represents results for ZIP archives. Inherits from the <see cref="com.belvovio.search.DocumentResultInfo"/> class.
 */
public class ZipArchiveResultInfo extends DocumentResultInfo {
    
    /**
     * Joins the stored chain into one path through DocumentInfo.buildItemPath.
     */
    public final String getInnerPath() {
        return DocumentInfo.buildItemPath(innerPaths);
    }

    final String[] getInnerPaths() {
        return innerPaths;
    }
    private final String[] innerPaths;

    /**
     * The document type is fixed to ZipArchive, and the inner path array is kept as given.
     */
    ZipArchiveResultInfo(String fileName, double rank, int count, DetailedResultInfo[] detailedResults, String[][] matchingTerms, boolean allFragmentsIncluded, String[] innerPaths) {
        super(fileName, DocumentType.ZipArchive, rank, count, detailedResults, matchingTerms, allFragmentsIncluded);
        this.innerPaths = innerPaths;
    }
}
