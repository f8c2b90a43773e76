/*
 * Root package for a vCard stream that registers the "VCard" package as a lazy property, so cards
 * are read only when getVCardPackage first asks for them. The loader reads every card in the
 * stream; when the package is not writable, only the first card is kept.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

/**
 * vCard root package.
 */
// <summary>
// vCard root package.
// </summary>
public class VCardRootPackage extends RootMetadataPackage
{
    /**
     * @param stream The stream.
     */
    
    VCardRootPackage(Stream stream)
	{
		super(stream);
	
		addLazyProperty("VCard", new LazyPackageLoader() {
			
			@Override
			public String getDelegateId() {
				return "BelvoVio.Metadata.Formats.BusinessCard.VCardRootPackage.LoadVCardPackage()";
			}

			public MetadataPackage load() {
				return createVCardPackage();
			}

			@Override
			public Object invoke() {
				return load();
			}
		}, true);
	}
	
    /**
     * Gets the vCard package.
     * 
     * @return The vCard package.
     */
	
    public final VCardPackage getVCardPackage()
    {
        return getValue("VCard").toClass(VCardPackage.class);
    }

    @Override
    FileTypePackage createFileTypePackage()
    {
        return new FileTypePackage(FileFormat.VCard, "text/vcard", getFileExtension());
    }

    private VCardPackage createVCardPackage()
    {
        // The reader works on the root's stream and returns all cards found there.
        VCardCard[] cards = new VCardReader(getStream()).readCards();
        if (!isWritable())
        {
            cards = new VCardCard[] { cards[0] };
        }

        return new VCardPackage(cards);
    }
}
