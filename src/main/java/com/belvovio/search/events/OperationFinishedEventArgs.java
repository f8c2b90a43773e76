/*
 * Event data for a finished index operation: the base event fields go to BaseIndexEventArgs, and
 * the operation type is stored through a private setter, so it is fixed at construction and
 * read-only to handlers.
 */
package com.belvovio.search.events;

/**
 * Provides data for the operation finished event.
 */
public class OperationFinishedEventArgs extends BaseIndexEventArgs {
    /**
     * Gets the index operation type.
     */
    private OperationType operationType;
    public final OperationType getOperationType() {
        return operationType;
    }
    private void setOperationType(OperationType value) {
        operationType = value;
    }
    
    public OperationFinishedEventArgs(OperationType operationType, com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus indexStatus, String message) {
        super(indexId, indexFolder, indexStatus, message);
        setOperationType(operationType);
    }
}
