/*
 * Exposes a PNG stream as an image root package with XMP, Exif and a PNG text-chunk package. The
 * constructor registers Exif and XMP handlers on getStream() with the writer, then adds three lazy
 * properties whose delegates call private loaders when read. The XMP and Exif getters read through
 * those lazy properties, which fetch from the writer's handlers, while the setters pass values
 * straight to the same handlers. The PNG package comes from reading text chunks with a new
 * PngChunkReader over the stream.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p;

/**
 	PNG root package.  
*/
public class PngRootPackage extends ImageRootPackage implements IExif, IXmp
{
	PngRootPackage(p stream)
	{
		super(stream);
		
		// The handlers are registered before the lazy properties are added, because loadXmp and
		// loadExif look them up by package class.
		getWriter().register(new PngExifHandler(getStream()));
		getWriter().register(new PngXmpHandler(getStream()));
		
		// The invoke method of each delegate forwards to loadPackage, which calls the matching
		// private loader named in its fixed ID.
		addLazyProperty("Xmp", new LazyPackageDelegate()
		{
			@Override
			public String getDelegateId()
			{
				return "BelvoVio.Metadata.Formats.Image.PngRootPackage.LoadXmp()";
			}
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public MetadataPackage loadPackage()
			{
				return loadXmp();
			}
			
			@Override
			public Object invoke()
			{
				return loadPackage();
			}
		}, false);
		
		addLazyProperty("Exif", new LazyPackageDelegate()
		{
			@Override
			public String getDelegateId()
			{
				return "BelvoVio.Metadata.Formats.Image.PngRootPackage.LoadExif()";
			}
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public MetadataPackage loadPackage()
			{
				return loadExif();
			}
			
			@Override
			public Object invoke()
			{
				return loadPackage();
			}
		}, false);
		
		addLazyProperty("Png", new LazyPackageDelegate()
		{
			@Override
			public String getDelegateId()
			{
				return "BelvoVio.Metadata.Formats.Image.PngRootPackage.LoadPngPackage()";
			}
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public MetadataPackage loadPackage()
			{
				return loadPngPackage();
			}
			
			@Override
			public Object invoke()
			{
				return loadPackage();
			}
		}, true);
	}
	
	/**
	 	XMP package taken from PNG metadata.  
		
		@return XMP package taken from PNG metadata.  
	*/
	@Override
	public final XmpPacketWrapper getXmpPackage()
	{
		return getValue2("Xmp").toClass(XmpPacketWrapper.class);
	}
	/**
	 	XMP package taken from PNG metadata.  
		
		@param value XMP package taken from PNG metadata.  
	*/
	@Override
	public final void setXmpPackage(XmpPacketWrapper value)
	{
		// This bypasses the lazy Xmp property and sets the value directly on the handler that
		// loadXmp reads from.
		getWriter().getHandler(XmpPacketWrapper.class).set(value);
	}
			
	/**
	 	Exif package.  
		
		@return Exif package.  
	*/
	@Override
	public final ExifPackage getExifPackage()
	{
		return getValue2("Exif").toClass(ExifPackage.class);
	}
	/**
	 	Exif package.  
		
		@param value Exif package.  
	*/
	@Override
	public final void setExifPackage(ExifPackage value)
	{
		// Like setXmpPackage, this goes straight to the handler that loadExif reads from.
		getWriter().getHandler(ExifPackage.class).set(value);
	}
	
	/**
	 	Package with standard PNG properties.  
		
		@return Package with standard PNG properties.  
	*/
	public final PngPackage getPngPackage()
	{
		return getValue2("Png").toClass(PngPackage.class);
	}
		
	@Override
	FileFormat getFileFormat()
	{
		return FileFormat.Png;
	}
	
	@Override
	String getMimeType()
	{
		return "image/png";
	}
	
	@Override
	ByteOrder getByteOrder()
	{
		// PNG stores its multi-byte integers in big-endian order.
		return ByteOrder.BigEndian;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private XmpPacketWrapper loadXmp()
	{
		return (XmpPacketWrapper)getWriter().getHandler(XmpPacketWrapper.class).get();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private ExifPackage loadExif()
	{
		return (ExifPackage)getWriter().getHandler(ExifPackage.class).get();
	}
		
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private PngPackage loadPngPackage()
	{
		// A new reader is created on every call over getStream(). It is reached only through the
		// Png lazy delegate, so chunks are read only when that property is requested.
		PngChunkReader reader = new PngChunkReader(getStream());
		return new PngPackage(reader.readTextChunks());
	}
}
