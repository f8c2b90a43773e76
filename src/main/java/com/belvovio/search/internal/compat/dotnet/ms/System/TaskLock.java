/*
 * A ReentrantLock under its own name: the thread that holds it may lock it again and must unlock
 * it the same number of times.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System;

import java.util.concurrent.locks.ReentrantLock;

/** Lock that a node's tasks share so that one of them works on the index at a time (lock/unlock, reentrant). */
public class TaskLock extends ReentrantLock {
    private static final long serialVersionUID = 1L;
}
