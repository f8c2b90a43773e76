package com.belvovio.search.internal.c.a.ms.d;

/** An object holding resources that dispose() releases; see compat.runtime.ms.System.IDisposable. */
public interface IDisposable extends com.belvovio.search.internal.compat.runtime.ms.System.IDisposable {
}
