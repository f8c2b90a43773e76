package com.belvovio.search.internal.compat.net.ms.System;

/** An object holding resources that dispose() releases; see compat.runtime.ms.System.IDisposable. */
public interface Disposable extends com.belvovio.search.internal.compat.runtime.ms.System.IDisposable {
}
