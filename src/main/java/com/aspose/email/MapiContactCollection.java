package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/** 
 Represents collection of the {@link MapiContact}.
*/
public final class MapiContactCollection extends i<MapiContact>
{
}
