package com.belvovio.search.common;

/**
 * Represents indexing report
 */
public class IndexingReport {
    private final com.belvovio.search.internal.c.a.ms.d.a.a.n<String> indexedDocuments = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>();
    private final com.belvovio.search.internal.c.a.ms.d.a.a.n<String> updatedDocuments = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>();
    private final com.belvovio.search.internal.c.a.ms.d.a.a.n<String> removedDocuments = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>();
    private int totalDocumentsInIndex;
    private int totalTermCount;
    private com.belvovio.search.internal.c.a.ms.d.x indexedDocumentsSize = new com.belvovio.search.internal.c.a.ms.d.x();
    private int segmentCount;
    private long totalIndexSize;
    private com.belvovio.search.internal.compat.runtime.ms.System.DateTime startTime = com.belvovio.search.internal.compat.runtime.ms.System.DateTime.getNow();
    private com.belvovio.search.internal.compat.runtime.ms.System.DateTime endTime = startTime;
    /**
     * Null until setErrors is called. getErrors returns this array itself.
     */
    private String[] errors;
    
    /**
     * Gets the total number of documents in the index
     */
    public final int getTotalDocumentsInIndex() {
        return totalDocumentsInIndex;
    }
    protected final void setTotalDocumentsInIndex(int value) {
        totalDocumentsInIndex = value;
    }
    
    /**
     * Gets the total number of terms in the index
     */
    public final int getTotalTermCount() {
        return totalTermCount;
    }
    protected final void setTotalTermCount(int value) {
        totalTermCount = value;
    }
    
    /**
     * Gets the sum of all indexed documents sizes
     */
    public final com.belvovio.search.internal.c.a.ms.d.x getIndexedDocumentsSize() {
        return indexedDocumentsSize.ma();
    }
    final void setIndexedDocumentsSize(com.belvovio.search.internal.c.a.ms.d.x value) {
        indexedDocumentsSize = value.ma();
    }
    
    /**
     * Gets the number of segments in the index
     */
    public final int getSegmentCount() {
        return segmentCount;
    }
    protected void setSegmentCount(int value) {
        segmentCount = value;
    }
    
    /**
     * Gets the total index size
     */
    public final long getTotalIndexSize() {
        return totalIndexSize;
    }
    protected final void setTotalIndexSize(long value) {
        totalIndexSize = value;
    }
    
    /**
     * Gets the start time of indexing task
     */
    public final java.util.Date getStartTime() {
        return com.belvovio.search.internal.compat.runtime.ms.System.DateTime.toJava(startTime);
    }
    protected final void setStartTime(com.belvovio.search.internal.compat.runtime.ms.System.DateTime value) {
        startTime = value.copy();
    }
    
    /**
     * Gets the end time of indexing task
     */
    public final java.util.Date getEndTime() {
        return com.belvovio.search.internal.compat.runtime.ms.System.DateTime.toJava(endTime);
    }
    protected void setEndTime(com.belvovio.search.internal.compat.runtime.ms.System.DateTime value) {
        endTime = value.copy();
    }
    
    /**
     * Gets the indexing time interval
     */
    public final double getIndexingTime() {
        // End minus start. Until setEndTime is called, endTime is the value it was initialized
        // with.
        return (endTime.getTicks() - startTime.getTicks()) / 1e7;
    }
    
    /**
     * Gets an array of errors occurred while indexing task execution
     */
    public final String[] getErrors() {
        return errors;
    }
    protected void setErrors(String[] value) {
        errors = value;
    }
    
    /**
     * Gets paths of the documents that were added to the index
     */
    public final String[] getIndexedDocuments() {
        return indexedDocuments.toArray(new String[0]);
    }
    
    /**
     * Gets paths of the documents that were updated in the index
     */
    public final String[] getUpdatedDocuments() {
        return updatedDocuments.toArray(new String[0]);
    }
    
    /**
     * Gets paths of the documents that were removed from the index
     */
    public final String[] getRemovedDocuments() {
        return removedDocuments.toArray(new String[0]);
    }
    
    ///
    /// Initializes a new instance with setting start time.
    /// 
    protected IndexingReport() {
        // The start time is taken when the report is created.
    }
    
    protected final void addIndexedDocument(String documentFileName) {
        // A document already recorded as updated is not also listed as indexed. The check only
        // runs in this direction: adding a document as updated after it was added as indexed
        // leaves it in both lists.
        if (!updatedDocuments.containsItem(documentFileName)) {
            indexedDocuments.addItem(documentFileName);
        }
    }
    
    protected final void addUpdatedDocument(String documentFileName) {
        updatedDocuments.addItem(documentFileName);
    }
    
    protected final void addRemovedDocument(String documentFileName) {
        removedDocuments.addItem(documentFileName);
    }
}
