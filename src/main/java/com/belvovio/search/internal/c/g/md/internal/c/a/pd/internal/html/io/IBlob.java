/*
 * Describes a block of raw data by its size and type, and lets a range of it be cut out as a new
 * blob. The DOM annotations expose these methods under the names size, type and slice.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.io;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;

/**
 * Represents raw data container (Binary Large Object).
 */
@DOMNoInterfaceObjectAttribute
public interface IBlob
{
    @DOMNameAttribute(name = "size")
    long getSize();

    @DOMNameAttribute(name = "type")
    String getType();

    @DOMNameAttribute(name = "slice")
    IBlob slice(long start, long end, String type);
}
