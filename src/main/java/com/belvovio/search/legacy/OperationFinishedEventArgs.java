/*
 * Carries the details passed to a handler when an index operation finishes: the base index event
 * data plus an int operation type. All values are fixed in the constructor, which only code in
 * this package can call.
 */
package com.belvovio.search.legacy;

/**
 * Additional information, which is necessary for index operation finished event handler.
 */
@Deprecated
public class OperationFinishedEventArgs extends BaseIndexEventArgs
{
    /**
     * Operation type
     */
    private int operationType;
    /**
     * Operation type
     */
    public final int getOperationType()
    {
        return operationType;
    }
    /**
     * Operation type
     */
    private void setOperationType(int value)
    {
        // Private, so operationType cannot change once the constructor has run.
        operationType = value;
    }

    /**
     * Creates new instance of this class
     *
     * @param operationType       Operation type.
     * @param indexId             Index identifier.
     * @param indexFolder         Full path where index is located.
     * @param status              Status code.
     * @param message             Human-readable information about status.
     */
    OperationFinishedEventArgs(int operationType, com.belvovio.search.internal.c.a.ms.d.L indexId, String indexFolder, int status, String message) {
        // The base constructor receives indexId.pH() rather than indexId itself.
        super(indexId.pH(), indexFolder, status, message);
        setOperationType(operationType);
    }
}
