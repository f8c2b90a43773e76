/*
 * A pooled token for running a search; release hands it back to its pool.
 */
package com.belvovio.search;

/**
 * The right to run one search on an index: the controller's pool holds one, so searches run one
 * at a time (the search thread count sizes the pools of the workers a search uses).
 */
class SearchWorker {
    private final WorkerPool<SearchWorker> workers;

    SearchWorker(WorkerPool<SearchWorker> workers, int threadCount) {
        this.workers = workers;
    }

    /**
     * Gives the worker back to its pool once the search is done.
     */
    final void release() {
        // Returns this instance to the pool it was created for, so the next search can take it.
        workers.release(this);
    }
}
