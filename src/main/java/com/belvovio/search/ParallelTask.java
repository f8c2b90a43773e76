/*
 * Declares the single walkRange method, which takes a character depth.
 */
package com.belvovio.search;

/**
 * Work that several threads run at once, each taking its share until none is left.
 */
interface ParallelTask {
    void walkRange(int currentCharDepth);
}
