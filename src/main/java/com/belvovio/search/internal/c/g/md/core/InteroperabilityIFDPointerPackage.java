/*
 * Holds the interoperability index and version as Exif-typed properties whose keys match the
 * constant names in InteroperabilityIFDPointerIndex. The setters are package-private, so values
 * are filled only from within this package.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class InteroperabilityIFDPointerPackage extends CustomPackage
{
	InteroperabilityIFDPointerPackage()
	{
		super(MetadataType.Exif);
	}
	
	public final String getTagInteropIndex()
	{
		return getValue2("TagInteropIndex").toString();
	}
	
	final void setTagInteropIndex(String value)
	{
		setValue("TagInteropIndex", value);
	}
	
	public final byte[] getTagInteropVersion()
	{
		return ArrayUtils.toPrimitive(getValue2("TagInteropVersion").toArray(Byte.class));
	}
	
	final void setTagInteropVersion(byte[] value)
	{
		setValue("TagInteropVersion", value);
	}
}
