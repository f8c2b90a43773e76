package com.belvovio.search.internal.c.a.ms.System;

/** An object holding resources that dispose() releases. */
public interface M {
    void dispose();
}
