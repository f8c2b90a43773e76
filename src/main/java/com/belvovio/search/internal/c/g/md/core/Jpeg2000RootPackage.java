package com.belvovio.search.internal.c.g.md.core;

/**
 * Представляет корневой пакет JPEG 2000.
 * Root package of JPEG 2000.
 */
public class Jpeg2000RootPackage extends ImageRootPackage implements IExif, IXmp {
	
	/**
	 * Gets the metadata package of XMP standard.
	 * 
	 * @return The XMP package.
	 */
	@Override
	public final XmpPacketWrapper getXmpPackage()
	{
	    // Reads the lazy "Xmp" property registered in the constructor; the key must match the name
	    // given to addLazyProperty there.
	    return getPropertyValue("Xmp").<XmpPacketWrapper>toClass(XmpPacketWrapper.class);
	}
	
	/**
	 * Sets metadata package of XMP standard.
	 * If the provided value is null, the existing XMP package is removed.
	 * 
	 * @param value The XMP package.
	 */
	@Override
	public final void setXmpPackage(XmpPacketWrapper value)
	{
	    // Writes go to the XMP handler looked up by package type rather than to the cached
	    // property; a null value removes the packet.
	    getWriter().find(XmpPacketWrapper.class).set(value);
	}
	
	
	 /**
     * Gets the EXIF metadata package.
     * 
     * @return The EXIF metadata package.
     */
	@Override
	public final ExifPackage getExifPackage()
	{
	    return getPropertyValue("Exif").<ExifPackage>toClass(ExifPackage.class);
	}
	
	/**
	 * Sets the EXIF metadata package.
	 * If the provided value is null, the existing EXIF package is removed.
	 * 
	 * @param value The EXIF metadata package.
	 */
	@Override
	public final void setExifPackage(ExifPackage value)
	{
	    getWriter().find(ExifPackage.class).set(value);
	}

    /// <summary>
    /// Gets the JPEG 2000 metadata package.
    /// </summary>
    public final Jpeg2000Package getJpeg2000Package()
    {
        return getPropertyValue("Jpeg2000").<Jpeg2000Package>toClass(Jpeg2000Package.class);
    }

    Jpeg2000RootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream)
    {
    	super(stream);
        // The XMP and EXIF getters, setters and loaders all look these handlers up by package
        // type, so each of those types needs a handler registered here.
        getWriter().add(new Jpeg2000XmpHandler(getStream()));
        getWriter().add(new Jpeg2000ExifHandler(getStream()));

        // xmp
        addLazyProperty("Xmp", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Image.Jpeg2000RootPackage.LoadXmp()";
            }

            public MetadataPackage load()
            {
                return Jpeg2000RootPackage.this.loadXmp();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);
        
        // exif
        addLazyProperty("Exif", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Image.Jpeg2000RootPackage.LoadExif()";
            }

            public MetadataPackage load()
            {
                return Jpeg2000RootPackage.this.loadExif();
            }

			@Override
			public Object invoke() 
			{
				 return load();
			}
        }, false);
        
        // jpeg2000, read-only
        addLazyProperty("Jpeg2000", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Image.Jpeg2000RootPackage.LoadJpeg2000Package()";
            }

            public MetadataPackage load()
            {
                return Jpeg2000RootPackage.this.loadJpeg2000();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, true);
    }

    @Override
    FileFormat getFileFormat()
    {
        return FileFormat.Jpeg2000;
    }
    
    @Override
    String getMimeType()
    {
        return "image/jp2";
    }
    
    @Override
    ByteOrder getByteOrder()
    {
        // JPEG 2000 box structures store multi-byte values in big-endian order.
        return ByteOrder.BigEndian;
    }

    private XmpPacketWrapper loadXmp()
    {
        return getWriter().find(XmpPacketWrapper.class).get();
    }

    private ExifPackage loadExif()
    {
        return getWriter().find(ExifPackage.class).get();
    }

    private Jpeg2000Package loadJpeg2000()
    {
        // The cast requires the image loader to hold the JPEG 2000 image type; any other instance
        // throws ClassCastException. The package carries only the image comments and has no
        // setter, matching its read-only registration.
        return new Jpeg2000Package(((com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.jpeg2000.b) getImageLoader()
                .getInstance()).getComments());
    }

}
