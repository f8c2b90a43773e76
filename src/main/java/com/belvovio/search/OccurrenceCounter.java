/*
 * A mutable count shared as one object, so every result set adds to the same total.
 */
package com.belvovio.search;

/**
 * The number of occurrences found so far in one search, shared by all result sets of the search
 * so that the total occurrence limit holds across them.
 */
class OccurrenceCounter {
    public int Value;
}
