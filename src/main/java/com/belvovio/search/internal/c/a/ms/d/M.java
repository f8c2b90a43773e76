package com.belvovio.search.internal.c.a.ms.d;

/** The handle of an asynchronous call, which its caller hands back to wait for the result. */
public interface M {
}
