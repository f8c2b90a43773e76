/*
 * Hands out output streams by name and extension, with an overload that adds a page number, and
 * takes them back through releaseStream. Providers are disposable themselves.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.io;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;

public interface ICreateStreamProvider extends Disposable
{
    Stream getStream(String name, String extension);

    Stream getStream(String name, String extension, int page);

    /// <summary>
    ///     Release used stream.
    /// </summary>
    void releaseStream(Stream stream);
};
