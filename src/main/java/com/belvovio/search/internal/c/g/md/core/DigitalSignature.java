/*
 * Carries one signature's values under fixed keys: comments, validity, signing time, and the
 * certificate's subject and raw bytes. Setters are package-private, so only code in this package
 * fills it.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

import java.util.Date;

public class DigitalSignature extends CustomPackage {

    DigitalSignature() {
        super(MetadataType.DigitalSignature);
    }

    public final String getComments() {
        return getValue2("Comments").toClass(String.class);
    }

    final void setComments(String comments) {
        setValue("Comments", comments);
    }

    public Boolean isValid() {
        return getValue2("IsValid").toClass(Boolean.class);
    }

    final void setValid(Boolean valid) {
        setValue("IsValid", valid);
    }

    public Date getSignTime() {
        // An unset SignTime falls back to the Date that v.C builds from v.hsB, not to null.
        return getValue2("SignTime").getOrDefault(
            com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.hsB));
    }

    final void setSignTime(Date signTime) {
        setValue("SignTime", signTime);
    }

    public final String getCertificateSubject() {
        return getValue2("CertificateSubject").toClass(String.class);
    }

    final void setCertificateSubject(String certificateSubject) {
        setValue("CertificateSubject", certificateSubject);
    }

    public final byte[] getCertificateRawData() {
        // Stored as byte[] but read back as Byte[], then unboxed to byte[] by
        // ArrayUtils.toPrimitive.
        return ArrayUtils.toPrimitive(getValue2("CertificateRawData").toArray(Byte.class));
    }

    final void setCertificateRawData(byte[] rawData) {
        setValue("CertificateRawData", rawData);
    }
}
