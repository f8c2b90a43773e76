/*
 * Image root package for DjVu files that adds no properties of its own and only fixes the file
 * format, the image/x-djvu MIME type and big-endian byte order.
 */
package com.belvovio.search.internal.c.g.md.core;

public class DjVuRootPackage extends ImageRootPackage {

    DjVuRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        super(stream);
    }

    @Override
    FileFormat getFileFormat() {
        return FileFormat.DjVu;
    }

    @Override
    String getMimeType() {
        return "image/x-djvu";
    }

    @Override
    ByteOrder getByteOrder() {
        return ByteOrder.BigEndian;
    }

}
