/*
 * Root metadata package for FLV streams. It registers an FLV writer on the stream and defers
 * loading of the XMP packet and the FLV header until they are first read. Each lazy property uses
 * an anonymous loader whose invoke calls load, which calls a private method. XMP is fetched
 * through the writer's XMP handler, and the header is read by a header reader over the same
 * stream. Setting XMP goes to the writer, not to the lazily loaded value.
 */
package com.belvovio.search.internal.c.g.md.core;

public class FlvRootPackage extends RootMetadataPackage implements IXmp {
    FlvRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        super(stream);
        // Registration must come before any XMP access, because loadXmp and setXmpPackage both
        // look up the XMP handler through this writer.
        getWriter().register(new FlvMetadataWriter(getStream()));
        addLazyProperty("Xmp", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Video.FlvRootPackage.LoadXmp()";
            }

            public MetadataPackage load() {
                return FlvRootPackage.this.loadXmp();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, false);
        addLazyProperty("FlvHeader", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Video.FlvRootPackage.LoadFlvHeader()";
            }

            public MetadataPackage load() {
                return FlvRootPackage.this.loadFlvHeader();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, true);
    }

    @Override
    FileTypePackage createFileTypePackage() {
        // The format and MIME type are fixed, and only the extension is taken from
        // getFileExtension.
        return new FileTypePackage(FileFormat.Flv, "video/x-flv", getFileExtension());
    }

    @Override
    public final XmpPacketWrapper getXmpPackage() {
        return getValue("Xmp").toClass(XmpPacketWrapper.class);
    }

    @Override
    public final void setXmpPackage(XmpPacketWrapper value) {
        getWriter().forType(XmpPacketWrapper.class).set(value);
    }

    public final FlvHeader getHeader() {
        return getValue("FlvHeader").toClass(FlvHeader.class);
    }

    private XmpPacketWrapper loadXmp() {
        return (XmpPacketWrapper) getWriter().forType(XmpPacketWrapper.class).get();
    }

    private FlvHeader loadFlvHeader() {
        return new FlvHeaderReader(getStream()).readHeader();
    }
}
