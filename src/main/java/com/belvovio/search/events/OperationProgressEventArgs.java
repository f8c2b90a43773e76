package com.belvovio.search.events;

/**
 * Provides data for the operation progress event.
 */
public class OperationProgressEventArgs extends BaseIndexEventArgs {
    /**
     * Gets/Sets the total number of documents.
     */
    private int totalDocumentsCount;
    public final int getTotalDocumentsCount() {
        return totalDocumentsCount;
    }
    private void setTotalDocumentsCount(int value) {
        totalDocumentsCount = value;
    }
    
    /**
     * Gets/Sets the number of processed documents.
     */
    private int processedDocumentsCount;
    public final int getProcessedDocumentsCount() {
        return processedDocumentsCount;
    }
    private void setProcessedDocumentsCount(int value) {
        processedDocumentsCount = value;
    }
    
    /**
     * Gets/Sets the number of skipped documents.
     */
    private int skippedDocumentsCount;
    public final int getSkippedDocumentsCount() {
        return skippedDocumentsCount;
    }
    private void setSkippedDocumentsCount(int value) {
        skippedDocumentsCount = value;
    }
    
    /**
     * Gets/Sets the progress percentage.
     */
    private double progressPercentage;
    public final double getProgressPercentage() {
        return progressPercentage;
    }
    private void setProgressPercentage(double value) {
        progressPercentage = value;
    }
    
    /**
     * Gets/Sets the last document path.
     */
    private String lastDocumentPath;
    public final String getLastDocumentPath() {
        return lastDocumentPath;
    }
    private void setLastDocumentPath(String value) {
        lastDocumentPath = value;
    }
    
    /**
     * Gets/Sets the last document status.
     */
    private com.belvovio.search.common.DocumentStatus lastDocumentStatus;
    public final com.belvovio.search.common.DocumentStatus getLastDocumentStatus() {
        return lastDocumentStatus;
    }
    private void setLastDocumentStatus(com.belvovio.search.common.DocumentStatus value) {
        lastDocumentStatus = value;
    }
    
    ///
    /// Initializes a new instance of the OperationProgressEventArgs class.
    /// 
    ///<param name="indexId">The index Id.</param>
    ///<param name="indexFolder">The index folder.</param>
    ///<param name="indexStatus">The index status.</param>
    ///<param name="totalDocumentsCount">The total documents count.</param>
    ///<param name="processedDocumentsCount">The processed documents count.</param>
    ///<param name="skippedDocumentsCount">The skipped documents count.</param>
    ///<param name="lastDocumentPath">Path to the latest document processed.</param>
    ///<param name="lastDocumentStatus">Status of the latest document processed.</param>
    ///<param name="message">The message.</param>
    public OperationProgressEventArgs(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus indexStatus, int totalDocumentsCount, int processedDocumentsCount, int skippedDocumentsCount, String lastDocumentPath, com.belvovio.search.common.DocumentStatus lastDocumentStatus, String message) {
        super(indexId, indexFolder, indexStatus, message);
        setTotalDocumentsCount(totalDocumentsCount);
        setProcessedDocumentsCount(processedDocumentsCount);
        setSkippedDocumentsCount(skippedDocumentsCount);
        setLastDocumentPath(lastDocumentPath);
        setLastDocumentStatus(lastDocumentStatus);
        // Computed last, from the counts just stored. Example: 30 processed plus 10 skipped out of
        // 80 gives 50.0. Nothing clamps the result, so it exceeds 100 when the counts exceed the
        // total. With a total of 0 the result is NaN when both counts are 0, and Infinity
        // otherwise.
        setProgressPercentage(((getProcessedDocumentsCount() + getSkippedDocumentsCount()) * 100.0) / getTotalDocumentsCount());
    }
}
