/*
 * Holds one telephone number together with an integer mask of telephone types, and writes both as
 * a VCardPropertyItem. The number always becomes the text value. A type list is added only for
 * masks from 1 to 8192, taken from EnumHelper.toString on VCardTelephoneType.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

/// <summary>
/// The vCard Telephone Number Class
/// </summary>
public final class VCardTelephoneNumber {
    private String number;
    /**
     * Each nonzero VCardTelephoneType value is a distinct power of two, so types occupy separate
     * bits; for example, 1 and 4 together give 5.
     */
    private int typeMask;
    private c<String, Integer> typeFlagMap = new a_2<String, Integer>();

    /**
     * Fourteen single-bit codes; 8192 is added sixth, between 16 and 32, and 0 has no entry.
     */
    public VCardTelephoneNumber() {
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 1);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 2);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 4);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 8);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 16);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 8192);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 32);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 64);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 128);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 256);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 512);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 1024);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 2048);
        this.typeFlagMap.addItem(zbla.a(new byte[] {}), 4096);
	}

    final VCardPropertyItem toProperty() {
        VCardPropertyItem number = new VCardPropertyItem();
        number.setPropertyName(zbla.a(new byte[] {}));
        number.setTextValue(this.number);
        // This is a numeric bound, not a bit test. For example, a mask of 5 passes, while 0, any
        // negative mask and any mask above 8192 leave the type list unset.
        if (this.typeMask > 0 && this.typeMask <= 8192) {
            // The whole mask goes to EnumHelper.toString, and the result is passed through T.a
            // with a space before it is set as the type list.
            number.setTypeList(T.a(EnumHelper.toString(VCardTelephoneType.class, this.typeMask), " ", T.a));
        }

        return number;
    }
}
