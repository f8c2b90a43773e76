/*
 * Exposes an OpenType font stream as two lazily loaded properties, OpenType and DigitalSignature,
 * both backed by one FontPackageLoader. Each delegate calls a private loader method, which first
 * makes sure the stream has been parsed once. isWritable decides how much is exposed: without it
 * only the first font is returned and the signature package is null.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p;

/** 
 Represents OpenType font.
 
 @see OpenTypePackage
*/
public class OpenTypeRootPackage extends RootMetadataPackage
{
	/**
	 * Shared by both properties, and ensureLoaded calls load only while isLoaded is false.
	 */
	private final FontPackageLoader fontLoader;

	OpenTypeRootPackage(p stream)
	{
		super(stream);
		fontLoader = new FontPackageLoader(getStream());
		addLazyProperty("OpenType", new LazyPackageDelegate()
		{
			@Override
			public String getDelegateId() 
			{ 
				return "BelvoVio.Metadata.Formats.Font.OpenTypeRootPackage.LoadOpenTypePackage()"; 
			}
			
			public MetadataPackage loadPackage() 
			{ 
				return loadOpenTypePackage(); 
			}
			
			@Override
			public Object invoke()
			{
				return loadPackage();
			}
		}, true);
		addLazyProperty("DigitalSignature", new LazyPackageDelegate()
		{
			@Override
			public String getDelegateId() 
			{ 
				return "BelvoVio.Metadata.Formats.Font.OpenTypeRootPackage.LoadCmsPackage()"; 
			}
			
			public MetadataPackage loadPackage() 
			{ 
				return loadCmsPackage(); 
			}
			
			@Override
			public Object invoke()
			{
				return loadPackage();
			}
		}, true);
	}

	/** 
	 Gets the package containing properties of the OpenType font.
	 
	 @return The package containing properties of the OpenType font.
	*/
	public final OpenTypePackage getOpenTypePackage()
	{
		return getValue("OpenType").toClass(OpenTypePackage.class);
	}

	/** 
	 Gets the package containing digital signature CMS data read from OpenType font.
	 
	 @return The digital signature package or null if signature data is not available.
	*/
	public final CmsPackage getDigitalSignaturePackage()
	{
		// The check runs before the lazy value is touched, with the license error supplied for the
		// not-writable case.
		ArgumentChecks.check(isWritable(), LicenseErrors.getLicenseError());
		return getValue("DigitalSignature").toClass(CmsPackage.class);
	}

	@Override
	FileTypePackage createFileTypePackage()
	{
		return new FileTypePackage(FileFormat.OpenType, getMimeType(), getFileExtension());
	}

	private OpenTypePackage loadOpenTypePackage()
	{
		ensureLoaded();
		OpenTypeFont[] fonts = fontLoader.getFonts();

		// Read-only access keeps only the first font, so a three-font collection yields a package
		// with one font.
		if (!isWritable())
		{
			fonts = new OpenTypeFont[] { fonts[0] };
		}

		return new OpenTypePackage(fonts);
	}

	private CmsPackage loadCmsPackage()
	{
		if (isWritable())
		{
			ensureLoaded();		
			// Null when the loaded font has no signature data.
			return fontLoader.getSignatureData() != null ? new CmsPackage(fontLoader.getSignatureData(), fontLoader.getSignatureOffset()) : null;
		}
		return null;
	}

	private void ensureLoaded()
	{
		if (!fontLoader.isLoaded())
		{
			fontLoader.load();
		}
	}

	/**
	 * Calls getOpenTypePackage, which loads the OpenType property because the MIME type depends on
	 * the first font's version. Only TrueTypeOsX gives the truetype MIME type.
	 */
	private String getMimeType()
	{
		switch (getOpenTypePackage().getFonts()[0].getSfntVersion())
		{
			case TrueTypeOsX:
				return "application/x-font-truetype";

			default:
				return "application/x-font-opentype";
		}
	}
}
