package com.belvovio.search.internal.platform.port.ms.System;

/** An object holding resources that dispose() releases. */
public interface IDisposable {
    void dispose();
}
