/*
 * Root package for DNG images that exposes one lazily registered property, Dng, holding a
 * DngPackage. The loader set up in the constructor delegates to loadDngPackage. That method
 * decodes the image through getLazyImage and copies shot fields and camera fields into a new
 * DngPackage. It turns decoding failures into BelvoVioMetadataException.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.i.c.ImageException;
import com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.dng.DngImage;
import com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.dng.decoder.DngCameraInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.dng.decoder.DngRawInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.i.ff.dng.decoder.DngShotInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

public class DngRootPackage extends ImageRootPackage {
	
	DngRootPackage(Stream stream) {
		super(stream);
		// The loader's invoke delegates to loadPackage, which calls the private loadDngPackage on
		// this root package.
		addLazyProperty("Dng", new LazyPackageLoader() {
			@Override
			public String getDelegateId() { return "BelvoVio.Metadata.Formats.Image.Dng.DngRootPackage.LoadDngPackage()"; }
			public MetadataPackage loadPackage() { return DngRootPackage.this.loadDngPackage(); }
			@Override
			public Object invoke() { return loadPackage(); }
		}, true);
	}
	
	public final DngPackage getDngPackage()
	{
		// Resolves the Dng property through getValue and converts it with toClass.
		return getValue("Dng").toClass(DngPackage.class);
	}
	
	@Override
	FileFormat getFileFormat() {
		return FileFormat.Dng;
	}
	
	@Override
	String getMimeType() {
		return "image/dng";
	}
	
	@Override
	ByteOrder getByteOrder() {
		return ByteOrder.Unknown;
	}
	
	private DngPackage loadDngPackage() {
		try {
			// The cast assumes the lazily created image is a DngImage, and a RuntimeException
			// raised by the cast or by decoding is caught below.
			DngRawInfo imageInfo = ((DngImage) getLazyImage().getInstance()).getRawInfo();
			// With no raw info there is nothing to copy, so no package is built and null is
			// returned.
			if (imageInfo == null) {
				return null;
			}
			
			DngCameraInfo header = imageInfo.getCameraInfo();
			DngShotInfo data = imageInfo.getShotInfo();
			
			DngPackage dngPackage = new DngPackage();
			
			// Shot-level values come from DngShotInfo and camera-level values further down from
			// DngCameraInfo. The package-private setters are reachable here because both classes
			// share a package.
			dngPackage.setArtist(data.getArtist());
			dngPackage.setDescription(data.getDescription());
			dngPackage.setAperture(data.getAperture());
			dngPackage.setFocalLength(data.getFocalLength());
			dngPackage.setGpsData(data.getGpsData());
			dngPackage.setIsoSpeed(data.getIsoSpeed());
			dngPackage.setShotOrder(data.getShotOrder());
			dngPackage.setShutterSpeed(data.getShutterSpeed());
			dngPackage.setTimestamp(data.getTimestamp());
			
			dngPackage.setCameraManufacturer(header.getCameraManufacturer());
			dngPackage.setModel(header.getModel());
			dngPackage.setSoftware(header.getSoftware());
			dngPackage.setColorsCount(header.getColorsCount());
			dngPackage.setDngVersion(header.getDngVersion());
			dngPackage.setFilters(header.getFilters());
			dngPackage.setIsFoveon(header.isFoveon());
			dngPackage.setRawCount(header.getRawCount());
			dngPackage.setTranslationCfaDng(header.getTranslationCfaDng());
			
			return dngPackage;

		} catch (ImageException exception) {
			// Prefers the inner exception's message when there is one, so the caller sees the
			// underlying cause instead of the wrapper's text.
			if (exception.getInnerException() != null) {
				throw new BelvoVioMetadataException(exception.getInnerException().getMessage());
			} else {
				throw new BelvoVioMetadataException(exception.getMessage());
			}
		} catch (RuntimeException e) {
			// Any other runtime failure is replaced by a fixed generic message, and its original
			// details are dropped.
			throw new BelvoVioMetadataException("Could not load the DNG image");
		}
	}
}
