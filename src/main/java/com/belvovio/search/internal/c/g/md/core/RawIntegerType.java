/*
 * Lists signed and unsigned integer kinds in pairs, from byte width up to long width.
 */
package com.belvovio.search.internal.c.g.md.core;

public enum RawIntegerType
{
    SignedByte,
    UnsignedByte,
    SignedShort,
    UnsignedShort,
    SignedInt,
    UnsignedInt,
    SignedLong,
    UnsignedLong
}
