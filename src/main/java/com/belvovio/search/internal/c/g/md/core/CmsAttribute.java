/*
 * Stores a digital-signature attribute as an object identifier under the Oid key and its text
 * under the Value key, and reads the text back through toString.
 */
package com.belvovio.search.internal.c.g.md.core;

public class CmsAttribute extends CustomPackage {
    CmsAttribute() {
        super(MetadataType.DigitalSignature);
    }

    public final Oid getOid() {
        return getValue2("Oid").toClass(Oid.class);
    }

    final void setOid(Oid value) {
        setValue("Oid", value);
    }

    public final String getValue() {
        return getValue2("Value").toString();
    }

    final void setValue(String value) {
        setValue("Value", value);
    }
}
