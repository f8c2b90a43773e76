/*
 * Root package for WebP images that exposes XMP and EXIF metadata as lazily loaded properties. The
 * constructor registers WebPHandler instances on the writer as the XMP handler and as the EXIF
 * handler. The lazy loaders later fetch each package through getWriter().forType, so the
 * registrations must come first. Setters store through the same writer entries, while format, MIME
 * type and little-endian byte order are fixed answers to the image base class.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.e.ImageDescriptor;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

/**
 * WebP image root package.
 */
// <summary>
// WebP image root package.
// </summary>
public class WebPRootPackage extends ImageRootPackage implements IExif, IXmp
{
    /**
     * Initializes a new instance of the {@link WebPRootPackage} class.
     * 
     * @param stream The stream.
     */
    // <summary>
    // Initializes a new instance of the <see cref="WebPRootPackage"/> class.
    // </summary>
    // <param name="stream">The stream.</param>
    WebPRootPackage(Stream stream)
	{
		super(stream);

		// Two separate WebPHandler objects over the same stream serve XMP and EXIF; each cast
		// picks the handler interface that its registration expects.
		getWriter().registerXmpHandler((XmpPackageHandler) new WebPHandler(getStream()));

		getWriter().registerExifHandler((ExifPackageHandler) new WebPHandler(getStream()));
		
		addLazyProperty("Xmp", new LazyPackageLoader() {
			
			public MetadataPackage load() {
				return loadXmpPackage();
			}
			
			@Override
			public String getDelegateId() {
				return "BelvoVio.Metadata.Formats.Image.WebPRootPackage.LoadXmp()";
			}

			@Override
			public Object invoke() {
				return load();
			}
		}, false);

		addLazyProperty("Exif", new LazyPackageLoader() {
			
			public MetadataPackage load() {
				return loadExifPackage();
			}					
			@Override
			public String getDelegateId() {
				return "BelvoVio.Metadata.Formats.Image.WebPRootPackage.LoadExif()";
			}

			@Override
			public Object invoke() {
				return load();
			}
		}, false);
	}
	
    @Override
    public final XmpPacketWrapper getXmpPackage()
    {
        // Reading "Xmp" runs loadXmpPackage through the lazy property on first access.
        return getValue("Xmp").toClass(XmpPacketWrapper.class);
    }

    @Override
    public final void setXmpPackage(XmpPacketWrapper value)
    {
        getWriter().forType(XmpPacketWrapper.class).set(value);
    }

    @Override
    public final ExifPackage getExifPackage()
    {
        return getValue("Exif").toClass(ExifPackage.class);
    }

    @Override
    public final void setExifPackage(ExifPackage value)
    {
        getWriter().forType(ExifPackage.class).set(value);
    }

    @Override
    FileFormat getFileFormat()
    {
        return FileFormat.WebP;
    }

    @Override
    String getMimeType()
    {
        return "image/webp";
    }

    @Override
    ByteOrder getByteOrder()
    {
        return ByteOrder.LittleEndian;
    }

    @Override
    ImageDescriptor createHandler()
    {
        // Parses the stream with a new WebPHandler and returns the image descriptor it reads.
        return new WebPHandler(getStream()).read();
    }

    private XmpPacketWrapper loadXmpPackage()
    {
        return (XmpPacketWrapper) getWriter().forType(XmpPacketWrapper.class).get();
    }

    private ExifPackage loadExifPackage()
    {
        return (ExifPackage) getWriter().forType(ExifPackage.class).get();
    }
}
