/*
 * Metadata package of raw email headers, looked up by header name and returned as strings.
 */
package com.belvovio.search.internal.c.g.md.core;

public class EmailHeaderPackage extends CustomPackage
{
    EmailHeaderPackage(MetadataType type)
    {
        super(type);
    }

    public final String get(final String header)
    {
        ArgumentChecks.checkNotNull(header, "header");
        return getValue(header).toClass(String.class);
    }
}
