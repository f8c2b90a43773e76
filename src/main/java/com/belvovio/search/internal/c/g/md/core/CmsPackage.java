/*
 * Wraps a signature list and its flag bits. There are no setters, so both values are fixed by the
 * package-private constructor.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class CmsPackage extends CustomPackage
{
	CmsPackage(
		Cms[] signs,
		OpenTypeDigitalSignatureFlags flags)
	{
		super(MetadataType.DigitalSignature);
		setValue("Signatures", signs);
		// Only the raw number of the flags is stored, so getFlags returns an Integer, not the
		// flags object.
		setValue("Flags", flags.getRawValue());
	}
	
	public final Cms[] getSignatures()
	{
		return getValue2("Signatures")
			.toArray(Cms.class);
	}
	
	public final Integer getFlags()
	{
		return getValue2("Flags")
			.toClass(Integer.class);
	}
}
