/*
 * Reports progress of an index update or merge through counts of total, processed and skipped
 * documents, the last document's path and status, and a derived percentage. All values are set
 * once in the package-private constructor through private setters, so an instance never changes
 * after it is built. The percentage is computed from the counts that have already been stored,
 * which makes the order of the constructor's steps significant.
 */
package com.belvovio.search.legacy;

/**
 * Additional information, which is necessary for index update or merge progress event handler.
 */
@Deprecated
public class OperationProgressEventArgs extends BaseIndexEventArgs
{
    /**
     * Total documents count
     */
    private int totalDocumentsCount;
    /**
     * Total documents count
     */
    public final int getTotalDocumentsCount()
    {
        // The denominator of the progress percentage, with no check that it is positive.
        return totalDocumentsCount;
    }
    /**
     * Total documents count
     */
    private void setTotalDocumentsCount(int value)
    {
        totalDocumentsCount = value;
    }

    /**
     * Processed documents count
     */
    private int processedDocumentsCount;
    /**
     * Processed documents count
     */
    public final int getProcessedDocumentsCount()
    {
        return processedDocumentsCount;
    }
    /**
     * Processed documents count
     */
    private void setProcessedDocumentsCount(int value)
    {
        processedDocumentsCount = value;
    }

    /**
     * Skipped documents count
     */
    private int skippedDocumentsCount;
    /**
     * Skipped documents count
     */
    public final int getSkippedDocumentsCount()
    {
        // Skipped documents count toward progress just like processed ones.
        return skippedDocumentsCount;
    }
    /**
     * Skipped documents count
     */
    private void setSkippedDocumentsCount(int value)
    {
        skippedDocumentsCount = value;
    }

    /**
     * Progress percentage
     */
    private double progressPercentage;
    /**
     * Progress percentage
     */
    public final double getProgressPercentage()
    {
        // Computed once in the constructor, never recalculated, and not limited to 100.
        return progressPercentage;
    }
    /**
     * Progress percentage
     */
    private void setProgressPercentage(double value)
    {
        progressPercentage = value;
    }

    /**
     * Full path of last processed document
     */
    private String lastDocumentPath;
    /**
     * Full path of last processed document
     */
    public final String getLastDocumentPath()
    {
        return lastDocumentPath;
    }
    /**
     * Full path of last processed document
     */
    private void setLastDocumentPath(String value)
    {
        lastDocumentPath = value;
    }

    /**
     * Status of last processed document
     */
    private int lastDocumentStatus;
    /**
     * Status of last processed document
     */
    public final int getLastDocumentStatus()
    {
        // Stored as a raw int with no validation of its range.
        return lastDocumentStatus;
    }
    /**
     * Status of last processed document
     */
    private void setLastDocumentStatus(int value)
    {
        lastDocumentStatus = value;
    }

    /**
     * Creates new instance of this class
     *
     * @param indexId                Index identifier.
     * @param indexFolder            Full path where index is located.
     * @param status                 Status code.
     * @param totalDocumentsCount    Total documents count.
     * @param processedDocumentCount Processed documents count.
     * @param skippedDocumentCount   Skipped documents count.
     * @param lastDocumentFullName   Full path of last processed document.
     * @param lastDocumentStatus     Status information about last processed document.
     * @param message                Human-readable information about status.
     */
    OperationProgressEventArgs(com.belvovio.search.internal.c.a.ms.d.L indexId, String indexFolder, int status, int totalDocumentsCount, int processedDocumentCount, int skippedDocumentCount, String lastDocumentFullName, int lastDocumentStatus, String message) {
        // The base constructor receives indexId.pH() rather than indexId itself.
        super(indexId.pH(), indexFolder, status, message);

        // The counts must be stored before the percentage line, which reads them back through the
        // getters; moving that line earlier would use zeros.
        setTotalDocumentsCount(totalDocumentsCount);
        setProcessedDocumentsCount(processedDocumentCount);
        setSkippedDocumentsCount(skippedDocumentCount);
        setLastDocumentPath(lastDocumentFullName);
        setLastDocumentStatus(lastDocumentStatus);

        // Computes (processed + skipped) * 100 / total in double arithmetic. For example, 30
        // processed, 10 skipped and 200 total give 40 * 100 / 200 = 20.0. With a total of 0 the
        // division yields Infinity or NaN instead of throwing. Counts that sum above the total
        // produce a value over 100.
        setProgressPercentage((double)(getProcessedDocumentsCount() + getSkippedDocumentsCount()) * 100.0d / (double)getTotalDocumentsCount());
    }
}
