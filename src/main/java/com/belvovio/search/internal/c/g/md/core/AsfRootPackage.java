/*
 * Root package for an ASF stream. It registers an ASF reader with the writer and binds the "Xmp"
 * and "Asf" properties to delegates that build those packages on demand. The getters read those
 * properties, while setting XMP goes through the writer's XmpPacketWrapper accessor rather than
 * the property map.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

/**
 * ASF file root package.
 */
public class AsfRootPackage extends RootMetadataPackage implements IXmp {

    AsfRootPackage(Stream stream) {
        super(stream);

        // The reader registered here serves the writer's accessors. loadAsfPackage instead builds
        // a separate AsfPackageReader on the same stream each time it runs.
        getWriter().addReader(new AsfPackageReader(stream));
        addLazyProperty("Xmp",
                new LazyPackageDelegate() {
                    @Override
                    public String getDelegateId() {
                        return "BelvoVio.Metadata.Formats.Video.AsfRootPackage.LoadXmp()";
                    }

                    public MetadataPackage loadPackage() {
                        return loadXmpPackage();
                    }

                    @Override
                    public Object invoke() {
                        return loadPackage();
                    }
                }, false);
        // Each delegate's invoke forwards to loadPackage, which calls the matching private loader.
        // The final argument is true only for "Asf".
        addLazyProperty("Asf",
                new LazyPackageDelegate() {
                    @Override
                    public String getDelegateId() {
                        return "BelvoVio.Metadata.Formats.Video.AsfRootPackage.LoadAsfPackage()";
                    }

                    public MetadataPackage loadPackage() {
                        return loadAsfPackage();
                    }

                    @Override
                    public Object invoke() {
                        return loadPackage();
                    }
                }, true);
    }

    /**
     * Creates file package corresponding to wrapped document format.
     *
     * @return {@link FileTypePackage} instance.
     */
    @Override
    FileTypePackage createFileTypePackage() {
        // The MIME type is fixed, and the extension comes from getFileExtension.
        return new FileTypePackage(FileFormat.Asf, "video/x-ms-asf", this.getFileExtension());
    }

    public final AsfPackage getAsfPackage() {
        return getPropertyValue("Asf").toClass(AsfPackage.class);
    }

    @Override
    public final XmpPacketWrapper getXmpPackage() {
        return getPropertyValue("Xmp").toClass(XmpPacketWrapper.class);
    }

    @Override
    public final void setXmpPackage(XmpPacketWrapper value) {
        getWriter().getAccessor(XmpPacketWrapper.class).set(value);
    }

    private AsfPackage loadAsfPackage() {
        return new AsfPackageReader(getStream()).readAsfPackage();
    }

    private XmpPacketWrapper loadXmpPackage() {
        // XMP is read through the same writer accessor that setXmpPackage writes to.
        return (XmpPacketWrapper) getWriter().getAccessor(XmpPacketWrapper.class).get();
    }
}
