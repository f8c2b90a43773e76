package com.belvovio.search.internal.compat.dotnet.ms.System;

/** An object holding resources that dispose() releases. */
public interface Disposable {
    void dispose();
}
