/*
 * Declares invoke, taking two arguments typed T1 and T2, as the method a handler subclass supplies
 * on top of MulticastDelegate.
 */
package com.belvovio.search;

import com.belvovio.search.common.MulticastDelegate;

/**
 * A handler that an event calls; its delegate id lets the event remove it through a new handler
 * built with the same id.
 */
abstract class Action2<T1, T2> extends MulticastDelegate {
    public abstract void invoke(T1 arg1, T2 arg2);
}
