/*
 * Extends a blob with a file name and a last-modified value, so each file also reports its size
 * and type and can be sliced.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.io;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;

/**
 * Represents a file of arbitrary type.
 */
@DOMNoInterfaceObjectAttribute
public interface IFile extends IBlob
{
    String getName();

    long getLastModified();
}
