/*
 * Holds a vCard URL with a numeric type or a custom type string, and builds a VCardPropertyItem
 * from them. toProperty writes a type list only when urlType is nonzero and passes the l.a check
 * against VCardUrlType, or when T.a(customType) is false. The URL text is always set.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

/// <summary>
/// The vCard Url Class
/// </summary>
public final class VCardUrl {
    /**
     * 0 acts as no type: toProperty never writes a type name for 0.
     */
    private int urlType = 0;
    private String url;
    /**
     * Used as the type list when urlType is 0 or fails the l.a check.
     */
    private String customType;
    private c<String, Integer> typeCodes = new a_2<String, Integer>();

    /**
     * Initializes a new instance of VCardUrl class
     */
    public VCardUrl() {
        // Two entries with codes 1 and 2, the nonzero values that VCardUrlType registers.
        this.typeCodes.addItem(zbla.a(new byte[] {}), 1);
        this.typeCodes.addItem(zbla.a(new byte[] {}), 2);
    }

   /**
    * Sets the type of url.
    */
    public final void setUrlType(int value) {
        // No range check is done here; toProperty applies the l.a check later.
        this.urlType = value;
    }

    /**
    * Gets or sets the string representation of url.
    */
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String value) {
        this.url = value;
    }

    final VCardPropertyItem toProperty() {
        VCardPropertyItem url = new VCardPropertyItem();
        url.setPropertyName(zbla.a(new byte[] {}));
        // For example, urlType 1 that passes the check writes the VCardUrlType name for 1. urlType
        // 0 with a customType for which T.a is false writes customType, and with neither case no
        // type list is set.
        if (l.a(b.typeOf(VCardUrlType.class), this.urlType) && this.urlType != 0 || !T.a(this.customType)) {
            url.setTypeList(l.a(b.typeOf(VCardUrlType.class), this.urlType) && this.urlType != 0 ? EnumHelper.toString(VCardUrlType.class, this.urlType) : this.customType);
        }

        // The stored url is written as it is, even when it is null.
        url.setTextValue(this.getUrl());
        return url;
    }
}
