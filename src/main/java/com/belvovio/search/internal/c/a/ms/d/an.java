package com.belvovio.search.internal.c.a.ms.d;

/** A test on one value. */
public interface an {
    boolean invoke(Object arg);
}
