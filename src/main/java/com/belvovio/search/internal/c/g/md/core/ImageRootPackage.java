/*
 * Base for image-format root packages. It wraps the input stream in an ImageWrapper at
 * construction, exposes that wrapper as the package's only record, and builds the file type
 * package and the page list from the wrapped image's size. Subclasses supply the file format, MIME
 * type and byte order that feed createFileTypePackage.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.i.W;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.e.h;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p;
import com.belvovio.search.internal.c.g.md.options.PreviewOptions;

public abstract class ImageRootPackage extends RootMetadataPackage
{
	ImageRootPackage(p stream)
	{
		super(stream);
		// The wrapper is built from the same stream that is passed to the base constructor.
		setImageWrapper(new ImageWrapper(stream));
	}
	
	public final ImageTypePackage getImageType()
	{
		return getValue2("FileType").toClass(ImageTypePackage.class);
	}
	
	private ImageWrapper imageWrapper;
	
	final ImageWrapper getImageWrapper()
	{
		return imageWrapper;
	}
	
	private void setImageWrapper(ImageWrapper value)
	{
		imageWrapper = value;
	}
	
	@Override
	f<R> createRecordList()
	{
		// The instance initializer of the anonymous list adds the wrapper, so the returned list
		// holds exactly that one record.
		return new n<R>()
		{
			{
				add(ImageRootPackage.this.getImageWrapper());
			}
		};
	}
	
	@Override
	FileTypePackage createFileTypePackage()
	{
		return new ImageTypePackage(getFileFormat(), getMimeType(), getFileExtension(), getImageSize().dCZ(), getByteOrder());
	}
	
	abstract FileFormat getFileFormat();
	abstract String getMimeType();
	
	/**
	 * Reads width and height from the wrapped image. An exception of type i.c.f keeps its message,
	 * while any other runtime failure becomes a generic one, so callers see only
	 * BelvoVioMetadataException.
	 */
	h getImageSize()
	{
		try
		{
			return new h(((W) getImageWrapper().getInstance()).getWidth(), ((W) getImageWrapper().getInstance()).getHeight());
		}
		catch (com.belvovio.search.internal.c.g.md.internal.c.a.i.c.f exception)
		{
			throw new BelvoVioMetadataException(exception.getMessage());
		}
		catch (RuntimeException exception)
		{
			throw new BelvoVioMetadataException("Could not determine the image size");
		}
	}
	
	abstract ByteOrder getByteOrder();
	
	@Override
	DocumentHandler generatePreview(PreviewOptions options)
	{
		return new ImagePreviewHandler(options, (W) getImageWrapper().getInstance());
	}
	
	@Override
	ReadOnlyList<PageInfo> getPages()
	{
		// A single page is reported with the image's width and height and 1 as its last argument.
		ReadOnlyList<PageInfo> result = new ReadOnlyList<PageInfo>();
		h imageSize = getImageSize().dCZ();
		result.add(new PageInfo(imageSize.getWidth(), imageSize.getHeight(), 1));
		return result;
	}
}
