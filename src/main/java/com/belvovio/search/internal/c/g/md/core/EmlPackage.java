/*
 * Email package for EML messages, tagged with the Eml metadata type.
 */
package com.belvovio.search.internal.c.g.md.core;

public class EmlPackage extends EmailPackage
{
    EmlPackage(com.belvovio.search.internal.c.g.md.internal.c.a.e.aq headers)
    {
        super(MetadataType.Eml, headers);
    }
}
