/*
 * Core API base for constant-holder enum classes that adds nothing to the compat EnumBase.
 */
package com.belvovio.search.internal.core.api.ms.System;

/** Base of constant-holder enum classes; see compat.runtime.ms.System.EnumBase. */
public abstract class EnumBase extends com.belvovio.search.internal.compat.runtime.ms.System.EnumBase {
    protected EnumBase() {
    }
}
