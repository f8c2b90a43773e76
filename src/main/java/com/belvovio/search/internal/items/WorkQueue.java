/*
 * Runs Connection work items one at a time on a single background worker thread started in the
 * constructor. enqueue appends items to a list guarded by queueLock and sets a reset event.
 * processQueue takes the head item, marks it current, executes it, then schedules its callback and
 * releases it. Items that carry a sync context skip the queue and run on the caller's thread.
 * complete and cancelAll settle items from outside the worker, and dispose stops the loop and
 * cancels what is left.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.runtime.platform.system.lang.threading.ResetEvent;
import com.belvovio.shared.core.runtime.platform.system.lang.threading.WorkCallback;
import com.belvovio.shared.core.runtime.platform.system.lang.threading.WorkScheduler;
import com.belvovio.shared.core.runtime.platform.system.lang.types.NumberFormatter;
import com.belvovio.shared.core.runtime.platform.system.support.Disposable;
import com.belvovio.shared.core.runtime.platform.system.support.collections.generic.ObjectList;
import com.belvovio.shared.core.runtime.platform.system.support.exceptions.OperationAbortedException;
import com.belvovio.shared.core.runtime.platform.system.support.exceptions.SocketException;

class WorkQueue implements Disposable {

    private final Object queueLock;

    private final ObjectList<Connection> queue;

    private final Connection2 connection;

    private final Object disposedLock;

    private final WorkerThread workerThread;

    private final ResetEvent signal;

    private Connection currentItem;

    private final Object currentLock;

    public WorkQueue(Connection2 connection) {
        this.queueLock = new Object();
        this.queue = new ObjectList<Connection>();
        this.disposedLock = new Object();
        this.signal = new ResetEvent(false);
        this.currentLock = new Object();
        this.workerThread = new WorkerThread(new Action() {
            @Override
            public void run() {
                WorkQueue.this.processQueue();
            }
        });
        this.workerThread.start();
        this.connection = connection;
    }

    private Connection getCurrentItem() {
        synchronized (currentLock) {
            return this.currentItem;
        }
    }

    private void setCurrentItem(Connection value) {
        synchronized (currentLock) {
            this.currentItem = value;
        }
    }

    private volatile boolean disposed;

    public final boolean isDisposed() {
        synchronized (this.disposedLock) {
            return this.disposed;
        }
    }

    public final void setDisposed(boolean value) {
        synchronized (this.disposedLock) {
            this.disposed = value;
        }
    }

    public final Connection2 getConnection() {

        return connection;
    }


    public final Connection enqueue(Connection item) {
        if (isDisposed()) {
            throw new CodecException("Object has been disposed.");
        }
        // An item with a sync context is executed inline, with its state checked before and after,
        // and is released even if execution throws; it never enters the queue.
        if (item.getSyncContext() != null) {
            try {
                item.checkState();
                item.execute();
                item.checkState();
            }
            finally {
                item.release();
            }
            return item;
        }
        synchronized (this.queueLock) {

            // The same item may be queued only once, and a second enqueue of it throws.
            if (this.queue.indexOf(item) > -1) {
                throw new CodecException("An item is already exists in the collection.");
            }
            this.queue.addItem(item);

        }
        // The event is set after the lock is released. processQueue resets it only under that same
        // lock, when it finds the list empty, so an item added later always leaves the event set
        // and no wake-up is lost.
        this.signal.set();
        return item;
    }

    public final void complete(Connection item, RuntimeException e) {
        if (item == null) {
            return;
        }
        // Both steps happen under queueLock, the lock processQueue holds while it takes an item
        // and marks it current.
        synchronized (this.queueLock) {
            this.queue.removeItem(item);

            Connection currentItem = getCurrentItem();
            if (item == currentItem) {
                setCurrentItem(null);
            }
        }
        // Only the first outcome counts: an item that already has an error, timed out or was
        // cancelled keeps that state, and a null exception marks it cancelled.
        if (item.getError() == null && !item.isTimedOut() && !item.isCancelled()) {
            if (e != null) {

                Throwable error
                        = e;
                // Walks to the innermost cause; a socket error there with code 10060 is replaced
                // by a TimeoutError carrying the item's timeout.
                while (error.getCause() != null) {
                    error = error.getCause();
                }

                if (NumberFormatter.isInstance(error, SocketException.class)) {
                    switch (((SocketException) error).getErrorCode()) {
                        // socket timeout
                        case 10060: {
                            e = new TimeoutError("The operation terminated. Timeout '{0}' has been reached.", item.getTimeout());
                            break;
                        }
                    }
                }
                item.setException(e);
                // The recorded exception's type then sets the matching flag; for example, a
                // TimeoutError marks the item timed out and a CancelledException marks it
                // cancelled.
                if (NumberFormatter.isInstance(e, TimeoutError.class)) {
                    item.setTimedOut(true);
                } else if (NumberFormatter.isInstance(e, CancelledException.class)) {
                    item.setCancelled(true);
                } else if (NumberFormatter.isInstance(e, OperationAbortedException.class)) {
                    item.setCancelled(true);
                } else if (NumberFormatter.isInstance(e, InterruptedException.class)) {
                    item.setCancelled(true);
                }
            } else {
                item.setCancelled(true);
            }
        }
        item.release();
    }

    public final void cancelAll() {
        synchronized (this.queueLock) {
            // Queued items are cancelled and released under the lock. The item the worker is
            // running is no longer in the list, so it is aborted afterwards, outside the lock.
            for (Connection item : this.queue) {
                item.setCancelled(true);
                item.release();
            }
            this.queue.clear();
        }
        Connection item = getCurrentItem();
        setCurrentItem(null);
        if (item != null) {
            item.abort();
        }
    }

    private void processQueue() {
        while (!isDisposed()) {
            setCurrentItem(null);
            // This one-slot array lets the callback created below reach the item.
            final Connection[] holder = new Connection[]{null};
            // Taking the head under queueLock gives first-in, first-out order, and resetting the
            // event in the same locked block lets waitOne block until the next enqueue.
            synchronized (this.queueLock) {

                if (this.queue.size() > 0) {
                    Connection item = this.queue.get_Item(0);
                    holder[0] = item;
                    setCurrentItem(item);
                    this.queue.removeAt(0);
                }
                else {
                    this.signal.reset();
                }
            }
            if (holder[0] == null) {
                this.signal.waitOne();
                continue;
            }

            // Items cancelled or timed out while queued are not executed, and no item is executed
            // after dispose.
            if (!isDisposed() && !holder[0].isCancelled() && !holder[0].isTimedOut()) {
                try {
                    holder[0].execute();
                } catch (OperationAbortedException ex) {
                    holder[0].setCancelled(true);
                    getConnection().dispose();
                } catch (TimeoutError timeoutError) {
                    holder[0].setTimedOut(true);
                    getConnection().dispose();
                } catch (CancelledException cancelled) {
                    holder[0].setCancelled(true);
                } catch (RuntimeException ex) {

                    Throwable error
                            = ex;
                    while (error.getCause() != null) {
                        error = error.getCause();
                    }

                    if (NumberFormatter.isInstance(error, SocketException.class)) {
                        switch (((SocketException) error).getErrorCode()) {
                            // socket timeout
                            case 10060: {
                                holder[0].setTimedOut(true);
                                getConnection().dispose();
                                // This return leaves processQueue, so the worker thread takes no
                                // further items; the finally block still runs the callback and
                                // release first.
                                return;
                            }
                        }
                    }

                    holder[0].setException(ex);
                } finally {
                    if (holder[0].getCallback() != null) {
                        // The callback runs on the WorkScheduler pool, and any RuntimeException it
                        // throws is swallowed.
                        WorkScheduler.queueWork(new WorkCallback() {
                            @Override
                            public void invoke(Object state) {
                                try {
                                    holder[0].getCallback().onCompleted(holder[0]);
                                } catch (RuntimeException runtimeEx) {
                                }
                            }
                        });
                    }
                    holder[0].release();
                }
            }
        }
    }

    @Override
    public void dispose() {
        // The flag is set before the event, so the woken worker sees it and leaves its loop;
        // cancelAll then empties the queue and aborts the running item.
        setDisposed(true);
        this.signal.set();
        this.signal.close();
        cancelAll();
    }
}
