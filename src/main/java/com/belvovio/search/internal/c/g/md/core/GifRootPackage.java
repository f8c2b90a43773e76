/*
 * Root metadata package for GIF images. The header is read from the stream by a field initializer,
 * and its version decides whether XMP may be written; a runtime exception from the version check
 * counts as unsupported. XMP is loaded lazily through the registered GIF writer. The file-type
 * package is built from the header's version and dimensions, and pages come from the blocks of the
 * image source instance. The three overrides for format, MIME type and byte order throw instead of
 * returning a value.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.options.DocumentPreviewOptions;

public class GifRootPackage extends ImageRootPackage implements IXmp {
    /**
     * Runs after super(stream) returns and before the constructor body, so the stream is already
     * available here and the header is ready when the version check below uses it.
     */
    private final GifHeader header = new GifHeaderReader(getStream()).readHeader();
    private boolean xmpSupported;

    GifRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        super(stream);
        // Any RuntimeException thrown by the validator leaves XMP unsupported instead of failing
        // construction of the whole package.
        try {
            setXmpSupported(new GifVersionValidator(this.header.getVersion()).isValid());
        } catch (RuntimeException e) {
            setXmpSupported(false);
        }
        getWriter().register(new GifMetadataWriter(getStream()));
        addLazyProperty("Xmp", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Image.GifRootPackage.LoadXmp()";
            }

            public MetadataPackage load() {
                return GifRootPackage.this.loadXmp();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, false);
    }

    public final GifImageTypePackage getGifImageType() {
        return getValue("FileType").toClass(GifImageTypePackage.class);
    }

    @Override
    public final XmpPacketWrapper getXmpPackage() {
        return getValue("Xmp").toClass(XmpPacketWrapper.class);
    }

    @Override
    public final void setXmpPackage(XmpPacketWrapper value) {
        // When XMP is unsupported, a null value is silently ignored, and a non-null one raises an
        // exception whose message includes the GIF version.
        if (isXmpSupported()) {
            getWriter().forType(XmpPacketWrapper.class).set(value);
        } else if (value != null) {
            throw new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ae(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.a(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.b.dDC(), "XMP is not supported. GIF version: {0}", getGifImageType().getVersion()));
        }
    }

    public final boolean isXmpSupported() {
        return this.xmpSupported;
    }

    private void setXmpSupported(boolean value) {
        this.xmpSupported = value;
    }

    @Override
    FileTypePackage createFileTypePackage() {
        return new GifImageTypePackage(this.header.getVersion(), getFileExtension(), new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.e.h(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(Integer.valueOf(this.header.getWidth()), 8), com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(Integer.valueOf(this.header.getHeight()), 8)));
    }

    @Override
    ReadOnlyList<PageInfo> getPages() {
        ReadOnlyList<PageInfo> pages = new ReadOnlyList<>();
        com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.gif.d[] gifBlocks = ((com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.gif.c) getImageSource().getInstance()).dfb();
        // Blocks that carry their own size become pages, numbered from 1
        int pageNumber = 1;
        // Blocks whose conversion gives null are skipped and use no page number. For example, a
        // null, non-null, null, non-null sequence of blocks yields pages 1 and 2.
        for (int index = 0; index < gifBlocks.length; index++) {
            com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.gif.blocks.c imageBlock = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.g(gifBlocks[index], com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.gif.blocks.c.class);
            if (imageBlock != null) {
                pages.addItem(new PageInfo(imageBlock.getWidth(), imageBlock.getHeight(), pageNumber));
                pageNumber++;
            }
        }
        return pages;
    }

    @Override
    DocumentHandler generatePreview(DocumentPreviewOptions options) {
        return new GifDocumentHandler(options, (com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.gif.c) getImageSource().getInstance());
    }

    @Override
    FileFormat getFileFormat() {
        // Throws on every call. The GIF format, MIME type and byte order are held by the package
        // that createFileTypePackage builds.
        throw new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ad();
    }

    @Override
    String getMimeType() {
        throw new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ad();
    }

    @Override
    ByteOrder getByteOrder() {
        throw new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ad();
    }

    private XmpPacketWrapper loadXmp() {
        return (XmpPacketWrapper) getWriter().forType(XmpPacketWrapper.class).get();
    }
}
