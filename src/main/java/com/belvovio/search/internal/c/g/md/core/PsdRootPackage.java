/*
 * Exposes the metadata of a PSD image as five lazily loaded packages: XMP, EXIF, IPTC, image
 * resources and a PSD summary. The constructor wraps the stream in a PsdImageSource, registers
 * four handlers on the writer, then registers one lazy loader per package key. Getters read those
 * keys, so the first read of a key runs its loader. Setters bypass the lazy values and hand the
 * package straight to the writer's handler for that class. The image source is shared by the size
 * lookup, the preview, the PSD summary and the record list, and onWrite gives the output stream
 * only to the image-resource handler.
 */
package com.belvovio.search.internal.c.g.md.core;

public class PsdRootPackage extends ImageRootPackage implements IExif, IIptc, IXmp {
    /**
     * Parsed-image accessor over the same stream the handlers use; the constructor sets it once
     * and the rest of the class reads it through getPsdImageHolder.
     */
    private PsdImageSource psdImageSource;

    PsdRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        super(stream);
        setPsdImageHolder(new PsdImageSource(stream));
        // Each handler reads the root's stream; the loaders and setters below find them again with
        // getHandler and the package class.
        getWriter().addHandler((XmpPackageHandler) new PsdXmpHandler(getStream()));
        getWriter().addHandler((IptcPackageHandler) new PsdIptcHandler(getStream()));
        getWriter().addHandler((ExifPackageHandler) new PsdExifHandler(getStream()));
        getWriter().addHandler(new PsdImageResourceHandler(getStream()));
        // A loader runs only when its key is first read through getValue; the last argument is
        // false for every key except "Psd".
        addLazyProperty("Xmp", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Image.PsdRootPackage.LoadXmp()";
            }

            public MetadataPackage load() {
                return PsdRootPackage.this.loadXmpPackage();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, false);
        addLazyProperty("Exif", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Image.PsdRootPackage.LoadExif()";
            }

            public MetadataPackage load() {
                return PsdRootPackage.this.loadExifPackage();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, false);
        addLazyProperty("Iptc", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Image.PsdRootPackage.LoadIptc()";
            }

            public MetadataPackage load() {
                return PsdRootPackage.this.loadIptcPackage();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, false);
        addLazyProperty("ImageResources", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Image.PsdRootPackage.LoadImageResources()";
            }

            public MetadataPackage load() {
                return PsdRootPackage.this.loadImageResourcePackage();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, false);
        // Unlike the other four loaders, this one does not go through a writer handler but builds
        // its package from the parsed image.
        addLazyProperty("Psd", new LazyPackageLoader() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Image.PsdRootPackage.LoadPsdPackage()";
            }

            public MetadataPackage load() {
                return PsdRootPackage.this.loadPsdPackage();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }, true);
    }

    @Override
    public final XmpPacketWrapper getXmpPackage() {
        // getValue triggers the "Xmp" loader on first use, and toClass converts the result to the
        // wrapper type.
        return getValue("Xmp").toClass(XmpPacketWrapper.class);
    }

    @Override
    public final void setXmpPackage(XmpPacketWrapper xmpPacketWrapper) {
        // Goes to the XMP handler directly; the lazy "Xmp" value is not touched by this method.
        getWriter().getHandler(XmpPacketWrapper.class).set(xmpPacketWrapper);
    }

    @Override
    public final ExifPackage getExifPackage() {
        return getValue("Exif").toClass(ExifPackage.class);
    }

    @Override
    public final void setExifPackage(ExifPackage exifPackage) {
        getWriter().getHandler(ExifPackage.class).set(exifPackage);
    }

    @Override
    public final IptcRecordSet getIptcPackage() {
        return getValue("Iptc").toClass(IptcRecordSet.class);
    }

    @Override
    public final void setIptcPackage(IptcRecordSet iptcRecordSet) {
        getWriter().getHandler(IptcRecordSet.class).set(iptcRecordSet);
    }

    public final ImageResourcePackage getImageResourcePackage() {
        return getValue("ImageResources").toClass(ImageResourcePackage.class);
    }

    public final PsdPackage getPsdPackage() {
        return getValue("Psd").toClass(PsdPackage.class);
    }

    final PsdImageSource getPsdImageHolder() {
        return this.psdImageSource;
    }

    private void setPsdImageHolder(PsdImageSource psdImageSource) {
        this.psdImageSource = psdImageSource;
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.e.h getDrawingSize() {
        try {
            return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.e.h(((com.belvovio.search.internal.c.a.psd.V) getPsdImageHolder().getInstance()).getWidth(), ((com.belvovio.search.internal.c.a.psd.V) getPsdImageHolder().getInstance()).getHeight());
        } catch (com.belvovio.search.internal.c.a.psd.c.f e) {
            throw new BelvoVioMetadataException(e.getMessage());
        } catch (RuntimeException ex) {
            throw new BelvoVioMetadataException("Could not determine the drawing size");
        }
    }

    @Override
    DrawingReader generatePreview(com.belvovio.search.internal.c.g.md.options.PreviewOptions options) {
        // The reader is built over the shared parsed image rather than over a fresh read of the
        // stream.
        return new PsdLayerReader(options, (com.belvovio.search.internal.c.a.psd.V) getPsdImageHolder().getInstance());
    }

    @Override
    FileFormat getFileFormat() {
        return FileFormat.Psd;
    }

    @Override
    String getMimeType() {
        return "image/vnd.adobe.photoshop";
    }

    @Override
    ByteOrder getByteOrder() {
        // PSD data is stored big-endian.
        return ByteOrder.BigEndian;
    }

    @Override
    void onWrite(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream) {
        // Only the image-resource handler writes here; this method does not call the XMP, IPTC or
        // EXIF handlers.
        getWriter().getHandler(ImageResourcePackage.class).write(stream);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R> createRecordList() {
        // The instance initializer fills the list with the base disposable and the image source,
        // both as R items, which expose dispose().
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R>() {
            {
                add(PsdRootPackage.this.getBaseDisposable());
                add(PsdRootPackage.this.getPsdImageHolder());
            }
        };
    }

    private XmpPacketWrapper loadXmpPackage() {
        // Each of these loaders casts its handler's get() result to the package type that the
        // matching getter asks for.
        return (XmpPacketWrapper) getWriter().getHandler(XmpPacketWrapper.class).get();
    }

    private ExifPackage loadExifPackage() {
        return (ExifPackage) getWriter().getHandler(ExifPackage.class).get();
    }

    private IptcRecordSet loadIptcPackage() {
        return (IptcRecordSet) getWriter().getHandler(IptcRecordSet.class).get();
    }

    private ImageResourcePackage loadImageResourcePackage() {
        return (ImageResourcePackage) getWriter().getHandler(ImageResourcePackage.class).get();
    }

    private PsdPackage loadPsdPackage() {
        // Rewinds the shared stream to offset zero first, since the handlers read from the same
        // stream and may leave its position elsewhere.
        getStream().seek(0L, 0);
        try {
            com.belvovio.search.internal.c.a.psd.f.g.d psdImage = (com.belvovio.search.internal.c.a.psd.f.g.d) getPsdImageHolder().getInstance();
            PsdPackage psdPackage = new PsdPackage();
            psdPackage.setHeight(psdImage.getHeight());
            psdPackage.setWidth(psdImage.getWidth());
            psdPackage.setPhotoshopVersion(psdImage.getVersion());
            psdPackage.setChannelCount(psdImage.getChannelsCount());
            // The image's raw compression and color-mode codes are mapped to enum values through
            // getByRawValue.
            psdPackage.setCompression(PsdCompressionMethod.getByRawValue(psdImage.es()));
            psdPackage.setColorMode(PsdColorMode.getByRawValue(psdImage.er()));
            psdPackage.setLayers(readLayers(psdImage));
            return psdPackage;
        } catch (RuntimeException e) {
            throw new InvalidFormatException("Could not read the PSD file");
        }
    }

    private PsdLayer[] readLayers(com.belvovio.search.internal.c.a.psd.f.g.d psdImage) {
        // Guard rejects a null image before parsing, and a parse failure becomes an
        // InvalidFormatException about the layers.
        Guard.notNull(psdImage, "psdImage");
        PsdLayerParser psdLayerParser = new PsdLayerParser();
        try {
            return psdLayerParser.parse(psdImage.getLayers());
        } catch (RuntimeException e) {
            throw new InvalidFormatException("Could not read the PSD layers");
        }
    }
}
