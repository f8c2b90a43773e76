/*
 * Exposes a signing certificate's validity bounds and raw bytes as named entries in the value
 * store inherited from CustomPackage, tagged as digital-signature metadata. Package-private
 * setters fill the store and the public getters read the same keys back, so a key must match
 * exactly between a getter and its setter.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.DateTime;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

import java.util.Date;

public class CmsCertificate extends CustomPackage
{
	CmsCertificate()
	{
		super(MetadataType.DigitalSignature);
	}
	
	public final Date getNotAfter()
	{
		// When no date is stored, getOrDefault is handed DateTime.MinValue converted to a Date as
		// the fallback, so callers get that minimum date rather than an error.
		return getValue2("NotAfter")
			.getOrDefault(DateTime.toDate(DateTime.MinValue));
	}
	final void setNotAfter(DateTime value)
	{
		setValue("NotAfter",
			DateTime.toDate(value));
	}
	
	public final Date getNotBefore()
	{
		return getValue2("NotBefore ")
			.getOrDefault(DateTime.toDate(DateTime.MinValue));
	}
	final void setNotBefore(DateTime value)
	{
		setValue("NotBefore ",
			DateTime.toDate(value));
	}
	
	public final byte[] getRawData()
	{
		// The stored bytes are read as boxed Byte elements and unboxed by ArrayUtils.toPrimitive
		// into a primitive array.
		return ArrayUtils.toPrimitive(getValue2("RawData")
			.toArray(Byte.class));
	}
	final void setRawData(byte[] data)
	{
		setValue("RawData",
			data);
	}
}
