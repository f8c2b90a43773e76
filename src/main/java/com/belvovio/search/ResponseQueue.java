/*
 * Matches responses to requests: register stores a new request under a random id, and find removes
 * and returns it when its response arrives. The concurrent map lets registering and finding happen
 * on different threads.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The requests of one kind of operation that wait for their responses, by request id.
 */
class ResponseQueue {
    private final ConcurrentMap<Object, PendingRequest> pending = new ConcurrentHashMap<Object, PendingRequest>();

    /**
     * Registers a new request with a new id.
     */
    final PendingRequest register() {
        PendingRequest request = new PendingRequest(Guid.createRandom());
        pending.put(request.getRequestId(), request);
        return request;
    }

    final PendingRequest getPending() {
        // getPending is register under another name, and getNodeState is find.
        return register();
    }

    /**
     * Takes the request with the id out of the queue.
     *
     * @throws IllegalStateException when no request has the id
     */
    final PendingRequest find(Object requestId) {
        // Because the request is removed, each one is answered once; a second find with the same
        // id throws.
        PendingRequest request = pending.remove(requestId);
        if (request == null) {
            throw new IllegalStateException("No request is waiting for this response.");
        }
        return request;
    }

    final PendingRequest getNodeState(Object requestId) {
        return find(requestId);
    }
}
