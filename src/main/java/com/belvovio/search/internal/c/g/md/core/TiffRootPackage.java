/*
 * Exposes the XMP, EXIF and IPTC metadata of a TIFF image, together with its format, byte order,
 * pages and drawing reader. The constructor registers one writer handler per package type and adds
 * lazy properties keyed "Xmp", "Exif" and "Iptc". Getters read through those lazy properties,
 * whose loaders pull from the handlers, while setters write straight to the handlers. Every EXIF
 * package, whether loaded or set, is given the same exifTagCache owner.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.tiff.TiffFrame;
import com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.tiff.TiffImage;
import com.belvovio.search.internal.c.g.md.options.DrawingOptions;

/// <summary>
/// Root metadata package of a TIFF image.
/// </summary>
public class TiffRootPackage extends ImageRootPackage implements IExif, IIptc, IXmp
{
	private final ByteOrder byteOrder;
	/**
	 * A single owner for this instance's lifetime, passed to every non-null EXIF package that goes
	 * through loadExifPackage or setExifPackage.
	 */
	private final PropertyOwner exifTagCache = new TiffPropertyOwner();

	TiffRootPackage(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream, ByteOrder byteOrder)
	{
		super(stream);
		this.byteOrder = byteOrder;

		// The handlers are added before the lazy properties because every loader and setter finds
		// its handler by package class through getWriter.
		getWriter().addHandler(new TiffXmpHandler(stream));
		getWriter().addHandler(new TiffExifHandler(getStream()));
		getWriter().addHandler(new TiffIptcHandler(getStream()));

		// The loader runs only when getXmpPackage asks for "Xmp". getDelegateId returns a fixed
		// identifying string, and invoke forwards to loadPackage. The Exif and Iptc entries below
		// follow the same pattern.
		addLazyProperty(
			"Xmp",
			new LazyPackageLoader()
			{
				@Override
				public String getDelegateId()
				{
					return "BelvoVio.Metadata.Formats.Image.TiffRootPackage.LoadXmp()";
				}

				public MetadataPackage loadPackage()
				{
					return loadXmpPackage();
				}

				@Override
				public Object invoke()
				{
					return this.loadPackage();
				}
			},
			false
		);
		addLazyProperty(
			"Exif",
			new LazyPackageLoader()
			{
				@Override
				public String getDelegateId()
				{
					return "BelvoVio.Metadata.Formats.Image.TiffRootPackage.LoadExif()";
				}

				public MetadataPackage loadPackage()
				{
					return loadExifPackage();
				}

				@Override
				public Object invoke()
				{
					return this.loadPackage();
				}
			},
			false
		);
		addLazyProperty(
			"Iptc",
			new LazyPackageLoader()
			{
				@Override
				public String getDelegateId()
				{
					return "BelvoVio.Metadata.Formats.Image.TiffRootPackage.LoadIptc()";
				}

				public MetadataPackage loadPackage()
				{
					return loadIptcPackage();
				}

				@Override
				public Object invoke()
				{
					return this.loadPackage();
				}
			},
			false
		);
	}

	@Override
	public final XmpPacketWrapper getXmpPackage()
	{
		return getValue2("Xmp").toClass(XmpPacketWrapper.class);
	}

	@Override
	public final void setXmpPackage(XmpPacketWrapper value)
	{
		getWriter().getHandler(XmpPacketWrapper.class).set(value);
	}

	@Override
	public final ExifPackage getExifPackage()
	{
		return getValue2("Exif").toClass(ExifPackage.class);
	}

	@Override
	public final void setExifPackage(ExifPackage value)
	{
		// A null value skips setOptions and is passed to the handler as is.
		if (value != null)
		{
			value.setOptions(this.exifTagCache);
		}
		getWriter().getHandler(ExifPackage.class).set(value);
	}

	@Override
	public final IptcRecordSet getIptcPackage()
	{
		return getValue2("Iptc").toClass(IptcRecordSet.class);
	}

	@Override
	public final void setIptcPackage(IptcRecordSet value)
	{
		getWriter().getHandler(IptcRecordSet.class).set(value);
	}

	@Override
	FileFormat getFileFormat()
	{
		return FileFormat.Tiff;
	}

	@Override
	String getMimeType()
	{
		return "image/tiff";
	}

	@Override
	ByteOrder getByteOrder()
	{
		return this.byteOrder;
	}

	@Override
	DrawingReader createDrawingReader(DrawingOptions options)
	{
		// The image holder's instance must be a TiffImage; any other type throws
		// ClassCastException here.
		return new TiffDrawingReader(
			options,
			(TiffImage)getImageHolder().getInstance()
		);
	}

	@Override
	ReadOnlyList<PageInfo> getPages()
	{
		// Builds one PageInfo per frame, in frame order, with the loop index as the page number.
		// For example, a two-frame image gives pages 0 and 1, each with its frame's width and
		// height.
		ReadOnlyList<PageInfo> pages = new ReadOnlyList<PageInfo>();
		TiffImage tiffImage = (TiffImage)getImageHolder().getInstance();
		for (int i = 0; i < tiffImage.getFrames().length; i++)
		{
			TiffFrame tiffFrame = tiffImage.getFrames()[i];
			pages.add2(new PageInfo(tiffFrame.getWidth(), tiffFrame.getHeight(), i));
		}
		return pages;
	}

	private XmpPacketWrapper loadXmpPackage()
	{
		return (XmpPacketWrapper) getWriter().getHandler(XmpPacketWrapper.class).get();
	}

	private ExifPackage loadExifPackage()
	{
		ExifPackage exif = (ExifPackage) getWriter().getHandler(ExifPackage.class).get();
		// A null result from the handler is returned unchanged, with no options set.
		if (exif != null)
		{
			exif.setOptions(this.exifTagCache);
		}
		return exif;
	}

	private IptcRecordSet loadIptcPackage()
	{
		return (IptcRecordSet) getWriter().getHandler(IptcRecordSet.class).get();
	}
}
