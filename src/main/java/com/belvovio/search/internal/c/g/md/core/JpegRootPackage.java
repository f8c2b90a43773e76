package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents the root package of JPEG image.
 * Root package of JPEG image.
 */
public class JpegRootPackage extends ImageRootPackage implements IExif, IIptc, IXmp {
	
	 /**
     * Gets the metadata package of XMP standard.
     * 
     * @return The XMP package.
     */
    @Override
    public final XmpPacketWrapper getXmpPackage()
    {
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
        getWriter().find(XmpPacketWrapper.class).set(value);
    }
    
    
    /**
     * Gets EXIF metadata package.
     * 
     * @return The EXIF metadata package.
     */
    @Override
    public final ExifPackage getExifPackage()
    {
        return getPropertyValue("Exif").<ExifPackage>toClass(ExifPackage.class);
    }
    
    /**
     * Sets EXIF metadata package.
     * If the provided value is null, the existing EXIF package is removed.
     * 
     * @param value The EXIF metadata package.
     */
    @Override
    public final void setExifPackage(ExifPackage value)
    {
        getWriter().find(ExifPackage.class).set(value);
    }
    
    /**
     * Gets IPTC metadata package.
     * 
     * @return The IPTC RecordSet.
     */
    @Override
    public final IptcRecordSet getIptcPackage()
    {
        return getPropertyValue("Iptc").<IptcRecordSet>toClass(IptcRecordSet.class);
    }
    
    /**
     * Sets IPTC metadata package.
     * If the provided value is null, the existing IPTC package is removed.
     * 
     * @param value The IPTC RecordSet.
     */
    @Override
    public final void setIptcPackage(IptcRecordSet value)
    {
    	getWriter().find(IptcRecordSet.class).set(value);
    }



    /**
     * Gets the metadata package of Image Resource Block.
     * 
     * @return The Image Resource Package.
     */
    public final ImageResourcePackage getImageResourcePackage()
    {
        // Image resources have no setter; they can only be read or removed through
        // removeImageResourcePackage.
        return getPropertyValue("ImageResources").<ImageResourcePackage>toClass(ImageResourcePackage.class);
    }
    
    /**
     * Gets the metadata package of Maker Notes.
     * 
     * @return The Maker Note Package.
     */
    public final MakerNotePackage getMakerNotePackage()
    {
        return getPropertyValue("MakerNote").<MakerNotePackage>toClass(MakerNotePackage.class);
    }
    
    /**
     * Removes metadata associated with Image Resource Block.
     */
    public final void removeImageResourcePackage()
    {
        getWriter().find(ImageResourcePackage.class).remove();
    }

    /**
     * Determines image barcode types.
     * 
     * @return Barcode types.
     */
    public final String[] detectBarcodeTypes()
    {
        // Barcode detection is refused with a licensing exception whenever the package is not
        // writable, even though it only reads.
        if (!isWritable())
        {
            throw LicenseErrors.createException();
        }

        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<String> names =
                new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<String>();
        // One name is added per barcode found, so a type can appear more than once; with no
        // barcodes the result is an empty array.
        for (BarcodeEntry entry : new BarcodeReader(getStream()).readBarcodes())
        {
            names.addItem(entry.getCodeType());
        }
        return (String[]) names.toArray(new String[0]);
    }
	
    /// <summary>
    /// Removes the image resource package.
    /// </summary>
    /// <returns>The count of fields removed.</returns>
    @Override
    public int sanitize()
    {
        int count = 0;
        // Calling the getter may trigger the lazy load. A package counts as one removal only when
        // present: with image resources present and the base removing 3 items, the result is 4.
        if (getImageResourcePackage() != null)
        {
            removeImageResourcePackage();
            count++;
        }
        
        return count + super.sanitize();
    }

    @Override
    void onWrite(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream)
    {
        // Only the image resources and the IPTC record set are flushed here. No separate IPTC
        // handler is added in the constructor, yet the IPTC record set is still looked up by type.
        getWriter().find(ImageResourcePackage.class).write(stream);
        getWriter().find(IptcRecordSet.class).write(stream);
    }

    @Override
    FileFormat getFileFormat()
    {
        return FileFormat.Jpeg;
    }

    @Override
    String getMimeType()
    {
        return "image/jpeg";
    }

    @Override
    ByteOrder getByteOrder()
    {
        // JPEG marker segments store multi-byte lengths in big-endian order.
        return ByteOrder.BigEndian;
    }

    JpegRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream)
    {
    	super(stream);
        // Handlers are registered before any lazy loader can run. The loaders and setters for XMP,
        // EXIF, IPTC and image resources find them by package type, so dropping a registration
        // breaks that package.
        getWriter().add(new JpegStructureHandler(stream));
        getWriter().add(new JpegXmpHandler(getStream()));
        getWriter().add((PackageHandler) new JpegImageResourceHandler(getStream()));
        getWriter().add(new JpegExifHandler(getStream()));

        // xmp
        addLazyProperty("Xmp", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Image.JpegRootPackage.LoadXmp()";
            }

            public MetadataPackage load()
            {
                return JpegRootPackage.this.loadXmp();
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
                return "BelvoVio.Metadata.Formats.Image.JpegRootPackage.LoadExif()";
            }

            public MetadataPackage load()
            {
                return JpegRootPackage.this.loadExif();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);
        
        // iptc
        addLazyProperty("Iptc", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Image.JpegRootPackage.LoadIptc()";
            }

            public MetadataPackage load()
            {
                return JpegRootPackage.this.loadIptc();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);
        
        // image resources
        addLazyProperty("ImageResources", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Image.JpegRootPackage.LoadImageResources()";
            }

            public MetadataPackage load()
            {
                return JpegRootPackage.this.loadImageResources();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);

        // maker note
        addLazyProperty("MakerNote", new LazyPackageLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "BelvoVio.Metadata.Formats.Image.JpegRootPackage.LoadMakerNote()";
            }

            public MetadataPackage load()
            {
                return JpegRootPackage.this.loadMakerNote();
            }

			@Override
			public Object invoke() 
			{
				return load();
			}
        }, false);
    }

    private XmpPacketWrapper loadXmp()
    {
        return getWriter().find(XmpPacketWrapper.class).get();
    }

    private ExifPackage loadExif()
    {
        return getWriter().find(ExifPackage.class).get();
    }

    private IptcRecordSet loadIptc()
    {
        return getWriter().find(IptcRecordSet.class).get();
    }

    private ImageResourcePackage loadImageResources()
    {
        return getWriter().find(ImageResourcePackage.class).get();
    }

    private MakerNotePackage loadMakerNote()
    {
        // Maker notes are read straight from the stream instead of through a handler, so they have
        // no setter and are not written back by onWrite.
        return new MakerNoteReader(getStream()).read();
    }

}
