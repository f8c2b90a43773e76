/*
 * Exposes the inherited CharOps members under this package's name and adds none of its own.
 */
package com.belvovio.search.internal.core.platform.ms.System;

/** Character tests and conversions; see common.port.ms.System.CharOps. */
public class CharCodes extends com.belvovio.search.internal.common.port.ms.System.CharOps {
    protected CharCodes() {
    }
}
