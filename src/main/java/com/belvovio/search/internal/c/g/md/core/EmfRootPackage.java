/*
 * Image root package for EMF files, reporting the EMF format, the image/x-emf MIME type and
 * little-endian byte order.
 */
package com.belvovio.search.internal.c.g.md.core;

public class EmfRootPackage extends ImageRootPackage
{
    EmfRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream)
    {
        super(stream);
    }

    @Override
    FileFormat getFileFormat()
    {
        return FileFormat.Emf;
    }

    @Override
    String getMimeType()
    {
        return "image/x-emf";
    }

    @Override
    ByteOrder getByteOrder()
    {
        return ByteOrder.LittleEndian;
    }
}
