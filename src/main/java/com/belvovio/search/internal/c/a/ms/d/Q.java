package com.belvovio.search.internal.c.a.ms.d;

/** An object holding resources that dispose() releases. */
public interface Q {
    void dispose();
}
