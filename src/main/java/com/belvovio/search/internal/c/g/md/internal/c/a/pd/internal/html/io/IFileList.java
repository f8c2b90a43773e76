/*
 * A list of files that can be enumerated or read by index, with getLength giving the count as a
 * long.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.io;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;

/**
 * Represents a list of files.
 */
@DOMNoInterfaceObjectAttribute
public interface IFileList extends IEnumerable2<IFile>
{
    IFile get_Item(int index);

    long getLength();
}
