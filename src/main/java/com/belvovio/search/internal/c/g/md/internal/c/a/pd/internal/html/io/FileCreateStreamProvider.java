/*
 * Creates file streams inside one directory, building each file name from a base name and an
 * extension, with a page number between them for paged output. A name set on the provider
 * overrides the name the caller passes; when that name is null, the caller's name is used. Streams
 * come back through releaseStream, which disposes them.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.io;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Directory;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.FileStreamFactory;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.PathUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/// <summary>
///     File create stream provider.
/// </summary>
public class FileCreateStreamProvider implements ICreateStreamProvider
{
    private String directory;
    private String name;

    /**
     * With no fixed name, the caller's name decides each file name, and files go to the current
     * directory.
     */
    public FileCreateStreamProvider()
    {
        this(null);
    }

    public FileCreateStreamProvider(String name)
    {
        // The current directory is read once, when the provider is built, not at each getStream
        // call.
        this(Directory.getCurrentDirectory(), name);
    }

    public FileCreateStreamProvider(String directory, String name)
    {
        setDirectory(directory);
        setName(name);
    }

    public String getDirectory()
    {
        return directory;
    }

    public void setDirectory(String value)
    {
        directory = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    @Override
    public Stream getStream(String name, String extension)
    {
        // With no fixed name, name "report" and extension ".html" give the file "report.html"
        // inside getDirectory().
        name = getName() == null ? name : getName();
        String nameWithExtension = NullValue.format("{0}{1}", new Object[] {name, extension});
        return FileStreamFactory.create(PathUtil.combine(getDirectory(), nameWithExtension));
    }

    @Override
    public Stream getStream(String name, String extension, int page)
    {
        name = getName() == null ? name : getName();
        // The page goes after an underscore, between name and extension, so page 2 of "report"
        // with ".png" becomes "report_2.png".
        String nameWithExtension = NullValue.format("{0}_{1}{2}", new Object[] {name, page, extension});
        return FileStreamFactory.create(PathUtil.combine(getDirectory(), nameWithExtension));
    }

    @Override
    public void releaseStream(Stream stream)
    {
        // A null stream is ignored.
        if (stream != null)
        {
            stream.dispose();
        }
    }

    /**
     * The provider holds no resources of its own; each stream it hands out is disposed through
     * releaseStream instead.
     */
    @Override
    public void dispose()
    {
    }
}
