package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.V;

public final class EnumComparisonField extends ComparisonField
{
    private final V enumType;
    
    EnumComparisonField(V enumType, String fieldName, MailQueryBuilder builder)
    {
        super(fieldName, builder);
        this.enumType = enumType;
    }
}
