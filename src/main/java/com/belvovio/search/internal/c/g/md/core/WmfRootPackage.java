package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

/**
 * WMF image root package.
 */
// <summary>
// WMF image root package.
// </summary>
public class WmfRootPackage extends ImageRootPackage
{
    /**
     * Initializes a new instance of the {@link WmfRootPackage} class.
     * 
     * @param stream The stream.
     */
    // <summary>
    // Initializes a new instance of the <see cref="WmfRootPackage"/> class.
    // </summary>
    // <param name="stream">The stream.</param>
	WmfRootPackage(Stream stream)
	{
		// No lazy metadata properties are registered, so only the file format, MIME type and byte
		// order come from this class.
		super(stream);
	}
	
    @Override
    FileFormat getFileFormat()
    {
        return FileFormat.Wmf;
    }

    @Override
    String getMimeType()
    {
        return "application/x-msmetafile";
    }

    @Override
    ByteOrder getByteOrder()
    {
        return ByteOrder.LittleEndian;
    }
}
