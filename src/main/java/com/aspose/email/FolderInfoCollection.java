package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/**
*
*<p>Represents a collection of folders.</p>
*/
public final class FolderInfoCollection extends i<FolderInfo>
{
}
