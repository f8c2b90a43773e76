/*
 * Has a protected constructor and no members, so every character helper is inherited from CharOps.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Character tests and conversions; see common.port.ms.System.CharOps. */
public class CharHelpers extends com.belvovio.search.internal.common.port.ms.System.CharOps {
    protected CharHelpers() {
    }
}
