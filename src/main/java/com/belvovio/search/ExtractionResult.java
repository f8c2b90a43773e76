/*
 * Immutable pair set once in the constructor. ExtractedDataDocument, for example, builds it as
 * success with a count of one plus every nested node.
 */
package com.belvovio.search;

/**
 * The outcome of extracting one document for indexing: whether it succeeded and how many
 * documents (the document and the items inside it) were processed.
 */
final class ExtractionResult {
    private final boolean success;
    private final int processedCount;

    ExtractionResult(boolean success, int processedCount) {
        this.success = success;
        this.processedCount = processedCount;
    }

    boolean isSuccess() {
        return success;
    }

    int getProcessedCount() {
        return processedCount;
    }
}
