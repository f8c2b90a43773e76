/*
 * A comparison field that passes its name and query builder up to ComparisonField and also keeps
 * the RuntimeType it was given, fixed at construction.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RuntimeType;

public final class EnumComparisonField extends ComparisonField
{
    private final RuntimeType enumType;
    
    EnumComparisonField(RuntimeType enumType, String fieldName, MailQueryBuilder builder)
    {
        super(fieldName, builder);
        this.enumType = enumType;
    }
}
