/*
 * Exposes the compat process environment helpers under this package's name; only subclasses
 * construct it.
 */
package com.belvovio.search.internal.core.compat.ms.System;

/** Process environment; see compat.runtime.ms.System.Environment. */
public class Environment extends com.belvovio.search.internal.compat.runtime.ms.System.Environment {
    protected Environment() {
    }
}
