/*
 * Exposes the compat object equality helpers under this package's name; only subclasses can
 * construct it.
 */
package com.belvovio.search.internal.core.api.ms.System;

/** Object equality helpers; see compat.dotnet.ms.System.ObjectHelper. */
public class ObjectHelper extends com.belvovio.search.internal.compat.dotnet.ms.System.ObjectHelper {
    protected ObjectHelper() {
    }
}
