/*
 * Pairs a request id with a one-shot latch: setResponse, or apply, stores the message and opens
 * the latch, while waitForResponse, or getResponse, waits up to 60 seconds for it. The response is
 * volatile and set before countDown, so a waiter released by the latch sees it. After the first
 * response, later waits return at once with the last message stored.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A request sent to another node whose response is awaited: the caller blocks until the response
 * with the request's id arrives, or gives up after the timeout.
 */
class PendingRequest {
    /**
     * How long a caller waits for a node to answer before the request fails.
     */
    static final long TIMEOUT_MILLISECONDS = 60000;

    private final Guid requestId;
    private final CountDownLatch received = new CountDownLatch(1);
    private volatile Message response;

    PendingRequest(Guid requestId) {
        this.requestId = requestId;
    }

    final Guid getRequestId() {
        return requestId;
    }

    /**
     * The request id, as the indexer's tasks read it.
     */
    final Guid getSettingsCopy() {
        return requestId;
    }

    final void setResponse(Message message) {
        response = message;
        received.countDown();
    }

    final void apply(Message message) {
        setResponse(message);
    }

    /**
     * Blocks until the response arrives.
     *
     * @throws IllegalStateException when no response arrives within the timeout
     */
    final Message waitForResponse() {
        try {
            // A timeout throws IllegalStateException instead of returning null.
            if (!received.await(TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)) {
                throw new IllegalStateException("The node did not respond to the request in time.");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which await cleared, before throwing.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Waiting for the response was interrupted.", e);
        }
        return response;
    }

    final Message getResponse() {
        return waitForResponse();
    }

    /**
     * Waits on the requests one after another, so each unanswered request can add up to 60
     * seconds; the first failure throws and ends the loop.
     */
    static void awaitAll(PendingRequest[] requests) {
        for (PendingRequest request : requests) {
            request.waitForResponse();
        }
    }
}
