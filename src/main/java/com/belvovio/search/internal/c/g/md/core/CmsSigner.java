/*
 * Describes one signer of a signed message: identifier bytes, digest and signature algorithm
 * identifiers, signature value, and signed and unsigned attribute lists. Each is kept under its
 * own key in the inherited value store, written by package-private setters and read by public
 * getters. getSigningTime builds on getSignedAttributes, so it depends on the signed attribute
 * list having been set.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.DateTime;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Nullable;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

import java.util.Date;

public class CmsSigner extends CustomPackage
{
	CmsSigner()
	{
		super(MetadataType.DigitalSignature);
	}
	
	public final byte[] getSignerIdentifier()
	{
		return ArrayUtils.toPrimitive(getValue2("SignerIdentifier")
			.toArray(Byte.class));
	}
	final void setSignerIdentifier(byte[] data)
	{
		setValue("SignerIdentifier",
			data);
	}
	
	public final Oid getDigestAlgorithm()
	{
		return getValue2("DigestAlgorithm")
			.toClass(Oid.class);
	}
	final void setDigestAlgorithm(Oid oid)
	{
		setValue("DigestAlgorithm", oid);
	}
	
	public final CmsAttribute[] getSignedAttributes()
	{
		return getValue2("SignerAttributes")
			.toArray(CmsAttribute.class);
	}
	final void setSignedAttributes(CmsAttribute[] attributes)
	{
		setValue("SignerAttributes",
			attributes);
	}
	
	public final Oid getSignatureAlgorithm()
	{
		return getValue2("SignatureAlgorithm")
			.toClass(Oid.class);
	}
	final void setSignatureAlgorithm(Oid oid)
	{
		setValue("SignatureAlgorithm",
			oid);
	}
	
	public final String getSignatureValue()
	{
		return getValue2("SignatureValue")
			.toString();
	}
	final void setSignatureValue(String value)
	{
		setValue("SignatureValue", value);
	}
	
	public final CmsAttribute[] getUnsignedAttributes()
	{
		return getValue2("UnsignedAttributes")
			.toArray(CmsAttribute.class);
	}
	final void setUnsignedAttributes(CmsAttribute[] attributes)
	{
		setValue("UnsignedAttributes",
			attributes);
	}
	
	public final Date getSigningTime()
	{
		// Walks the signed attributes in order and stops at the first one whose OID matches;
		// unsigned attributes are never searched.
		for (CmsAttribute attribute : getSignedAttributes())
		{
			// PKCS #9 signing-time attribute
			if ("1.2.840.113549.1.9.5".equals(attribute.getOid().getValue()))
			{
				// The conversion can give an empty Nullable; in that case null is returned at
				// once, and any later attribute with the same OID is not tried.
				Nullable signingTime = ValueConverter.toNullableDateTime(attribute.getValue());
				return signingTime.hasValue() ? DateTime.toDate((DateTime)signingTime.getValue()) : null;
			}
		}
		// Reached only when no signed attribute carries the signing-time OID.
		return null;
	}
}
