package com.belvovio.search.events;

/**
 * Represents a base class for classes containing event data.
 */
public class EventArgs {
    /**
     * Represents an event with no data.
     */
    public static final EventArgs Empty = new EventArgs();
}
