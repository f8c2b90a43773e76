/*
 * Starts coreCount threads that each run the same parallel task, joins every one of them, and only
 * then rethrows a runtime exception a worker raised, so the caller sees a failure only after all
 * threads have ended.
 */
package com.belvovio.search;

/**
 * Runs a parallel task on a number of threads and waits for all of them.
 */
class ThreadManager {
    private final int coreCount;

    ThreadManager(int coreCount) {
        // At least one thread is always started; a count of 0 or below becomes 1.
        this.coreCount = Math.max(1, coreCount);
    }

    int getCoreCount() {
        return coreCount;
    }

    void execute(final ParallelTask task) {
        Thread[] threads = new Thread[coreCount];
        final RuntimeException[] failure = new RuntimeException[1];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.walkRange(0);
                    } catch (RuntimeException e) {
                        synchronized (failure) {
                            // If several workers fail, each overwrites the slot, so only the
                            // exception stored last is rethrown.
                            failure[0] = e;
                        }
                    }
                }
            });
            threads[i].start();
        }
        for (Thread thread : threads) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the worker threads.", e);
            }
        }
        if (failure[0] != null)
            throw failure[0];
    }
}
