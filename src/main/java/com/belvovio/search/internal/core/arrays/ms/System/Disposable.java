package com.belvovio.search.internal.core.arrays.ms.System;

/** An object holding resources that dispose() releases. */
public interface Disposable {
    void dispose();
}
