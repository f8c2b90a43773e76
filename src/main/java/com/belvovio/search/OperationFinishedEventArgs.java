package com.belvovio.search;

/**
 * Provides data for the operation finished event.
 */
public class OperationFinishedEventArgs extends BaseIndexEventArgs {
    /**
     * Gets the index operation type.
     */
    private int operationType;
    public final int getOperationType() {
        return operationType;
    }
    private void setOperationType(int value) {
        operationType = value;
    }
    
    OperationFinishedEventArgs(int operationType, com.belvovio.search.internal.c.a.ms.d.L indexId, String indexFolder, int indexStatus, String message) {
        // The id reaches the base class as indexId.md(), so a null indexId throws here.
        super(indexId.md(), indexFolder, indexStatus, message);
        setOperationType(operationType);
    }
}
