/*
 * Root package for an AVI stream. It registers header and stream-list readers with the writer and
 * binds "Xmp", "AviHeader" and "RiffInfo" to delegates that build each package on request. XMP and
 * the header come from the writer's typed accessors, while RIFF info is read by a new
 * RiffInfoReader over the stream. The public getters read those property keys, and setting XMP
 * goes through the writer accessor.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

/**
 * AVI file root package.
 */
public class AviRootPackage extends RootMetadataPackage implements IXmp {
    AviRootPackage(Stream stream) {
        super(stream);

        // Both readers share the stream given to the constructor. The RIFF info loader does not
        // use them and creates its own reader.
        getWriter().addReader(new AviHeaderReader(stream));
        getWriter().addReader(new AviStreamListReader(stream));

        addLazyProperty("Xmp",
                new LazyPackageDelegate() {
                    @Override
                    public String getDelegateId() {
                        return "BelvoVio.Metadata.Formats.Video.AviRootPackage.LoadXmp()";
                    }

                    public MetadataPackage loadPackage() {
                        return loadXmpPackage();
                    }

                    @Override
                    public Object invoke() {
                        return loadPackage();
                    }
                }, false);
        addLazyProperty("AviHeader",
                new LazyPackageDelegate() {
                    @Override
                    public String getDelegateId() {
                        return "BelvoVio.Metadata.Formats.Video.AviRootPackage.LoadAviHeader()";
                    }

                    public MetadataPackage loadPackage() {
                        return loadAviHeader();
                    }

                    @Override
                    public Object invoke() {
                        return loadPackage();
                    }
                }, false);
        // Each delegate forwards invoke to loadPackage and on to a private loader. The final
        // argument is true only for "RiffInfo".
        addLazyProperty("RiffInfo",
                new LazyPackageDelegate() {
                    @Override
                    public String getDelegateId() {
                        return "BelvoVio.Metadata.Formats.Video.AviRootPackage.LoadRiffInfo()";
                    }

                    public MetadataPackage loadPackage() {
                        return loadRiffInfoPackage();
                    }

                    @Override
                    public Object invoke() {
                        return loadPackage();
                    }
                }, true);
    }

    @Override
    public final XmpPacketWrapper getXmpPackage() {
        return getPropertyValue("Xmp").toClass(XmpPacketWrapper.class);
    }

    @Override
    public final void setXmpPackage(XmpPacketWrapper value) {
        getWriter().getAccessor(XmpPacketWrapper.class).set(value);
    }

    public final AviHeader getHeader() {
        // The value under "AviHeader" comes from loadAviHeader, which casts whatever the writer's
        // AviHeader accessor returns.
        return getPropertyValue("AviHeader").toClass(AviHeader.class);
    }

    public final RiffInfoPackage getRiffInfoPackage() {
        return getPropertyValue("RiffInfo").toClass(RiffInfoPackage.class);
    }

    /**
     * Creates file package corresponding to wrapped document format.
     *
     * @return {@link FileTypePackage} instance.
     */
    @Override
    FileTypePackage createFileTypePackage() {
        // The MIME type is fixed at video/avi, and the extension comes from getFileExtension.
        return new FileTypePackage(FileFormat.Avi, "video/avi", getFileExtension());
    }

    private XmpPacketWrapper loadXmpPackage() {
        return (XmpPacketWrapper) getWriter().getAccessor(XmpPacketWrapper.class).get();
    }

    private AviHeader loadAviHeader() {
        return (AviHeader) getWriter().getAccessor(AviHeader.class).get();
    }

    private RiffInfoPackage loadRiffInfoPackage() {
        // A new reader is built on getStream() each time this loader runs.
        return new RiffInfoReader(getStream()).readRiffInfoPackage();
    }
}
