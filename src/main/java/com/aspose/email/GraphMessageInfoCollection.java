package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.GenericList;

/** 
 Collection of <c>GraphMessageInfo</c> 
*/
public final class GraphMessageInfoCollection extends GenericList<GraphMessageInfo> {}
