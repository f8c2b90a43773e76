package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** A list read by index; see compat.dotnet.ms.System.Collections.Generic.IList. */
public interface IList<T> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.IList<T> {
}
