package com.belvovio.search.internal.common.runtime.ms.System;

/** An object holding resources that dispose() releases. */
public interface Disposable {
    void dispose();
}
