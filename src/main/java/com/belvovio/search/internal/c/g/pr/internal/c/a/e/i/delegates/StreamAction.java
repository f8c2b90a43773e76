/*
 * A callback type whose single method, invoke, receives the Stream to act on; subclasses supply
 * the action.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.delegates;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.Stream;

/** An action on a stream. */
public abstract class StreamAction {
    public abstract void invoke(Stream stream);
}
