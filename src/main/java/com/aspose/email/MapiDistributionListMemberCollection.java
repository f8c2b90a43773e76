/*
 * A typed list of MapiDistributionListMember built on generic i, adding nothing.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

public final class MapiDistributionListMemberCollection extends i<MapiDistributionListMember>
{
}
