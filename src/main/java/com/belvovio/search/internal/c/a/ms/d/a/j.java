package com.belvovio.search.internal.c.a.ms.d.a;

/** Untyped enumerator: the type that the library's own enumerators (e.g. CharacterReplacementDictionary's) carry. */
public interface j {
}
