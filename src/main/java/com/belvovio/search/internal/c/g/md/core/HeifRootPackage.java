/*
 * Exposes the XMP and EXIF metadata of a HEIF image by registering one handler for each package on
 * the inherited writer, over the shared stream. Reads go through the named properties "Xmp" and
 * "Exif", whose delegates fetch the package from the matching handler. Setters hand the new
 * package straight to that handler. The constructor must add both handlers before either property
 * is read, since the loaders look them up from the writer by package class.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.drawing.Size;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.Stream;
import com.belvovio.search.internal.c.g.md.options.PreviewOptions;

public class HeifRootPackage extends ImageRootPackage implements IExif, IXmp {
	HeifRootPackage(Stream stream) {
		super(stream);

		// Both handlers get the same stream the base class holds, so reads and writes of either
		// package work against one source.
		getWriter().add(new HeifXmpHandler(getStream()));
		getWriter().add(new HeifExifHandler(getStream()));

		// XMP
		addLazyProperty("Xmp", new LazyPackageDelegate() {
			@Override
			public String getDelegateId() {
				return "BelvoVio.Metadata.Formats.Image.HeifRootPackage.LoadXmp()";
			}

			public MetadataPackage loadPackage() {
				return loadXmpPackage();
			}

			@Override
			public Object invoke() {
				return loadPackage();
			}
		}, false);

		// EXIF
		addLazyProperty("Exif", new LazyPackageDelegate() {
			@Override
			public String getDelegateId() {
				return "BelvoVio.Metadata.Formats.Image.HeifRootPackage.LoadExif()";
			}

			public MetadataPackage loadPackage() {
				return loadExifPackage();
			}

			@Override
			public Object invoke() {
				return loadPackage();
			}
		}, false);
	}

	@Override
	public final XmpPacketWrapper getXmpPackage() {
		// Goes through the property registered as "Xmp", so the handler's get runs from the
		// delegate's invoke rather than directly here.
		return getValue("Xmp").toClass(XmpPacketWrapper.class);
	}

	@Override
	public final void setXmpPackage(XmpPacketWrapper value) {
		getWriter().getHandler(XmpPacketWrapper.class).set(value);
	}

	@Override
	public final ExifPackage getExifPackage() {
		return getValue("Exif").toClass(ExifPackage.class);
	}

	@Override
	public final void setExifPackage(ExifPackage value) {
		getWriter().getHandler(ExifPackage.class).set(value);
	}

	@Override
	FileFormat getFileFormat() {
		return FileFormat.Heif;
	}

	@Override
	String getMimeType() {
		return "image/heif";
	}

	@Override
	ByteOrder getByteOrder() {
		return ByteOrder.BigEndian;
	}

	@Override
	Size createEmptySize() {
		return new Size(0, 0);
	}

	@Override
	DocumentHandler generatePreview(PreviewOptions options) {
		// Preview generation always throws for this format.
		throw previewNotSupported();
	}

	private XmpPacketWrapper loadXmpPackage() {
		return (XmpPacketWrapper)getWriter().getHandler(XmpPacketWrapper.class).get();
	}

	private ExifPackage loadExifPackage() {
		return (ExifPackage)getWriter().getHandler(ExifPackage.class).get();
	}
}
