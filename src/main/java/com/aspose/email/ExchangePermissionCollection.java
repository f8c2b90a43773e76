/*
 * Typed collection of ExchangeBasePermission entries that adds no members of its own.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

@SuppressWarnings("ALL")
public final class ExchangePermissionCollection extends a_2<ExchangeBasePermission> 
{
}
