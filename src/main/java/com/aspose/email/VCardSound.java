/*
 * Holds one vCard sound, as inline bytes or as a text value, and builds a VCardPropertyItem from
 * it. No member here sets its fields, so an instance starts with soundType -1, valueLocation 0 and
 * null data and uri. toProperty works like VCardPhoto's: the type list is the VCardSoundType name
 * of soundType when the l.a check passes, and mediaType otherwise.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

/// <summary>
/// The vCard Sound Class
/// </summary>
public final class VCardSound {
    private int soundType = -1;
    private byte[] data;
    private int valueLocation;
    private String uri;
    private String mediaType;
    private c<String, Integer> typeCodes = new a_2<String, Integer>();

    /**
     * Eight entries whose codes cover 0 to 7, each code once, the same range that VCardSoundType
     * registers.
     */
    public VCardSound() {
		this.typeCodes.addItem(zbla.a(new byte[] {}), 0);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 7);
        this.typeCodes.addItem(zbla.a(new byte[] {}), 1);
        this.typeCodes.addItem(zbla.a(new byte[] {}), 2);
        this.typeCodes.addItem(zbla.a(new byte[] {}), 6);
        this.typeCodes.addItem(zbla.a(new byte[] {}), 4);
        this.typeCodes.addItem(zbla.a(new byte[] {}), 5);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 3);
	}

    final VCardPropertyItem toProperty() {
        VCardPropertyItem sound = new VCardPropertyItem();
        sound.setPropertyName(zbla.a(new byte[] {}));
        // With the default soundType of -1 the result depends on the l.a check, and mediaType,
        // which may be null, is used when that check fails.
        sound.setTypeList(l.a(b.typeOf(VCardSoundType.class), this.soundType) ? EnumHelper.toString(VCardSoundType.class, this.soundType) : this.mediaType);
        sound.setValueLocation(this.valueLocation);
        // Location 0 writes data with value encoding 1; any other location writes uri as text.
        if (this.valueLocation == 0) {
            sound.setValueEncoding(1);
            sound.setData(this.data);
        } else {
            sound.setTextValue(this.uri);
        }

        return sound;
    }
}
