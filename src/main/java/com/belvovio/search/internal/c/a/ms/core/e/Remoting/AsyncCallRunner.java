/*
 * Runs an AsyncCall as a ThreadPool work item and lets the caller block until it ends. beginInvoke
 * returns a Result at once. The worker then runs the call, stores any RuntimeException in that
 * Result, marks it complete, and only then invokes the callback. endInvoke checks that the handle
 * belongs to the given delegate, waits on the Result's monitor, and rethrows the stored exception
 * in the waiting thread.
 */
package com.belvovio.search.internal.c.a.ms.core.e.Remoting;

import com.belvovio.search.internal.c.a.ms.d.M;

/**
 * Runs delegate calls on pool threads: a(call) starts one and returns its result handle; a(delegate,
 * result) waits for it and rethrows what the call threw.
 */
public class AsyncCallRunner {
    protected AsyncCallRunner() {
    }

    /** Result handle of a started call. */
    static final class Result implements M {
        private final AsyncCall call;
        private boolean completed;
        /**
         * Set by finish together with completed. Null means the call returned normally.
         */
        private RuntimeException error;

        Result(AsyncCall call) {
            this.call = call;
        }

        synchronized void finish(RuntimeException e) {
            // error and completed are written under the monitor and every waiter is woken, so
            // await sees both values together.
            error = e;
            completed = true;
            notifyAll();
        }

        synchronized void await() {
            boolean interrupted = false;
            // The loop guards against spurious wakeups. An interrupt does not end the wait; it is
            // recorded and restored once the call has completed.
            while (!completed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    public static M beginInvoke(AsyncCall call) {
        Result result = new Result(call);
        com.belvovio.search.internal.compat.runtime.ms.System.Threading.ThreadPool.queueUserWorkItem(arg -> {
            RuntimeException error = null;
            try {
                call.beginInvoke();
            } catch (RuntimeException e) {
                error = e;
            }
            // finish runs before the callback, so a callback that calls endInvoke on this handle
            // returns at once.
            result.finish(error);
            if (call.getCallback() != null) call.getCallback().invoke(result);
        });
        return result;
    }

    /** Waits for a call of target started by a(b); throws what the call threw. */
    public static void endInvoke(com.belvovio.search.internal.c.a.ms.d.z target, M result) {
        // The handle must come from beginInvoke, and its call's target must be this very delegate
        // object.
        if (!(result instanceof Result) || ((Result) result).call.getTarget() != target)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException("The result was not produced by a call of this delegate.");
        Result r = (Result) result;
        r.await();
        // Rethrows the same exception object, so its stack trace shows the pool thread.
        if (r.error != null) throw r.error;
    }
}
