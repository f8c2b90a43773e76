package com.belvovio.search.internal.compat.net.ms.System;

/** An object holding resources that dispose() releases. */
public interface IDisposable {
    void dispose();
}
