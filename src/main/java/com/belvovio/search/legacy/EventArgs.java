package com.belvovio.search.legacy;

/**
 * Class used to contain the data for an event
 */
public class EventArgs
{
    /**
     * Represents event with no event data
     */
    public static final EventArgs Empty = new EventArgs();


}
