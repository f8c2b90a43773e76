package com.aspose.email;

/**
 * Contains ProgressEventHandler information
 * 
**/
public class ProgressEventHandlerInfo
{
    /** 
     * Type of progress event
     * @return int
    **/
    private int eventType;
    public final int getEventType() {
        return eventType;
    }
    public final void setEventType(int value) {
        eventType = value;
    }

    public final void setProgress(int value) {
        progress = value;
    }

    /** 
     * Total count
     * @return int
     */
    private int total;
    public final int getTotal() {
        return total;
    }
    public final void setTotal(int value) {
        total = value;
    }

    /** 
     * Current progress value
     * @return int
    **/
    private int progress;
    public final int getProgress() {
        return progress;
    }

    /** The total count (the same as setTotal). */
    final void setTotalCount(int value) {
        setTotal(value);
    }

    /** The number of items to process (the same as setTotal). */
    final void setItemCount(int value) {
        setTotal(value);
    }

    /** The current progress value. */
    final int getProcessedCount() {
        return progress;
    }

    /** The current progress value (the same as setProgress). */
    final void setProcessedCount(int value) {
        setProgress(value);
    }
}
