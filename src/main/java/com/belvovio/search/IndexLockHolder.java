/*
 * Adds the write side of IndexLock's lock. acquire blocks until no thread holds the read lock, and
 * release must be called by the thread that acquired.
 */
package com.belvovio.search;

/**
 * The index lock as held by a writer: acquire takes the exclusive side, waiting for readers that
 * have entered to exit; release gives it back.
 */
class IndexLockHolder extends IndexLock
{
	public final void acquire()
	{
		// A thread that has entered and not exited blocks here forever, because the read lock
		// cannot be upgraded to the write lock.
		lock.writeLock().lock();
	}

	public final void release()
	{
		lock.writeLock().unlock();
	}
}
