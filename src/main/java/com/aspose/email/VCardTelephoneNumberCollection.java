package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/// <summary>
/// Telephone Number collectiom
/// </summary>
public final class VCardTelephoneNumberCollection extends i<VCardTelephoneNumber> {
}
