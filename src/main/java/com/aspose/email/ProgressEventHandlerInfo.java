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

}
