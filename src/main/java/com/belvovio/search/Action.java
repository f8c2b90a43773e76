/*
 * Declares invoke, taking no arguments, as the one method a handler subclass supplies on top of
 * MulticastDelegate.
 */
package com.belvovio.search;

import com.belvovio.search.common.MulticastDelegate;

/**
 * A handler that an event calls; its delegate id lets the event remove it through a new handler
 * built with the same id.
 */
abstract class Action extends MulticastDelegate {
    public abstract void invoke();
}
