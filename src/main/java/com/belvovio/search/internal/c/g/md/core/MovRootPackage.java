/*
 * Root package for QuickTime streams. The constructor registers two writer handlers on the stream
 * it was given, one for XMP and one for atom layout. It then exposes "Xmp" and "Mov" as lazy
 * properties whose delegates look up the matching writer entry when invoked. The getters read
 * those properties, while setting XMP writes the writer entry directly.
 */
package com.belvovio.search.internal.c.g.md.core;

public class MovRootPackage extends RootMetadataPackage implements IXmp {
    MovRootPackage(final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        super(stream);
        getWriter().addHandler((PackageHandler) new MovXmpHandler(getStream()));
        getWriter().addHandler(new MovAtomLayout(getStream()));

        addLazyProperty("Xmp", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                // This string only identifies the loader; invoke() just forwards to load(), which
                // reads the writer entry.
                return "BelvoVio.Metadata.Formats.Video.MovRootPackage.LoadXmp()";
            }

            public MetadataPackage load() {
                return findXmpPackage();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, false);

        addLazyProperty("Mov", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Video.MovRootPackage.LoadMovPackage()";
            }

            public MetadataPackage load() {
                return findMovPackage();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, false);
    }

    public final MovPackage getMovPackage() {
        return getValue("Mov").toClass(MovPackage.class);
    }

    @Override
    public final XmpPacketWrapper getXmpPackage() {
        return getValue("Xmp").toClass(XmpPacketWrapper.class);
    }

    @Override
    public final void setXmpPackage(final XmpPacketWrapper value) {
        // Sets the same XmpPacketWrapper writer entry that findXmpPackage reads, so the "Xmp"
        // delegate sees the new value whenever it is invoked.
        getWriter().getEntry(XmpPacketWrapper.class).set(value);
    }

    @Override
    FileTypePackage createFileTypePackage() {
        return new FileTypePackage(FileFormat.Mov, "video/quicktime", getFileExtension());
    }

    private MovPackage findMovPackage() {
        // The cast expects the writer entry for MovPackage to hold a MovPackage or null.
        return (MovPackage) getWriter().getEntry(MovPackage.class).get();
    }

    private XmpPacketWrapper findXmpPackage() {
        return (XmpPacketWrapper) getWriter().getEntry(XmpPacketWrapper.class).get();
    }
}
