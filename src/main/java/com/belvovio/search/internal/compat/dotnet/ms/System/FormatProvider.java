package com.belvovio.search.internal.compat.dotnet.ms.System;

/** Supplies culture-specific formatting; a null provider means the invariant culture. */
public interface FormatProvider {
}
