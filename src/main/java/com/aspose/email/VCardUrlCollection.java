package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/// <summary>
/// VCard Url collection
/// </summary>
public final class VCardUrlCollection extends i<VCardUrl> {
}
