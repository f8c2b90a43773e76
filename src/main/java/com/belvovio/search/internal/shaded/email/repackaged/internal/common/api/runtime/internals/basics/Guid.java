package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.basics;

/** Globally unique identifier under this package's name (the shared Guid). */
public class Guid extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Guid
{
}
