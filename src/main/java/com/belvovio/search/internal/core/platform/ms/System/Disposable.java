package com.belvovio.search.internal.core.platform.ms.System;

/** An object holding resources that dispose() releases. */
public interface Disposable {
    void dispose();
}
