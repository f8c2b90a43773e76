package com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.system.collections.specialized;

/** String dictionary (keys ignore case) under this package's name; the work is done by its base. */
public class StringMap extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.b
{
}
