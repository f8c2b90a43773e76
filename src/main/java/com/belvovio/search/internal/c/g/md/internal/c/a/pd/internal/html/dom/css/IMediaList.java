/*
 * Editable, enumerable list of media strings, with the whole list as text, a long length, access
 * by index, and append and delete by medium string.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;

public interface IMediaList extends IEnumerable2<String>
{
    String getMediaText();

    long getLength();

    String get_Item(int index);

    void deleteMedium(String oldMedium);

    void appendMedium(String newMedium);
}
