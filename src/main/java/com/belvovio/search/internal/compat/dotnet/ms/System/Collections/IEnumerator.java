package com.belvovio.search.internal.compat.dotnet.ms.System.Collections;

/** Untyped enumerator: the base type of the typed enumerators (IGenericEnumerator). */
public interface IEnumerator {
}
