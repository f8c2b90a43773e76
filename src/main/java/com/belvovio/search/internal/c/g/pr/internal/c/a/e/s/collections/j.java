package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;

/** Untyped list: a list of objects reached by index. */
public interface j extends g<Object>, com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.collections.IList
{
}
