/*
 * Bundles the index data, status service, storage, event raiser and term registry that a
 * notification's handle method works on; all five are set once in the constructor and are final.
 */
package com.belvovio.search;

/**
 * The parts of an index that an index update notification works on.
 */
class NotificationHandler {
    private final IndexData indexCore;
    private final IndexStatusService statusService;
    private final IndexStorage storage;
    private final IndexEventRaiser events;
    private final TermRegistry termRegistry;

    NotificationHandler(IndexData indexCore, IndexStatusService statusService, IndexStorage storage,
            IndexEventRaiser events, TermRegistry termRegistry) {
        this.indexCore = indexCore;
        this.statusService = statusService;
        this.storage = storage;
        this.events = events;
        this.termRegistry = termRegistry;
    }
}
