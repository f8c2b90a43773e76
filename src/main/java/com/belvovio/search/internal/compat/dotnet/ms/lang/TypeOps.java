/*
 * Gives the shared runtime BitOps the name TypeOps in this package and adds no members.
 */
package com.belvovio.search.internal.compat.dotnet.ms.lang;

/** Type-code conversions and type tests; see compat.runtime.ms.lang.BitOps. */
public class TypeOps extends com.belvovio.search.internal.compat.runtime.ms.lang.BitOps {
    protected TypeOps() {
    }
}
