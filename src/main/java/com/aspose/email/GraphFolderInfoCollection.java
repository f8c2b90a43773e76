package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.GenericList;

/** 
 Collection of <c>GraphFolderInfo</c>s.
*/
public final class GraphFolderInfoCollection extends GenericList<GraphFolderInfo> {}
