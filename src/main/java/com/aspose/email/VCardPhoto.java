/*
 * Holds one vCard photo, either as inline bytes or as a text value such as a URI, and converts
 * between it and a VCardPropertyItem. The package-private constructor reads a parsed property: it
 * keeps the type list as mediaType, picks a numeric photoType from the values returned by
 * VCardParameterReader.getTypes using the typeCodes table, and keeps either the data or the text
 * value depending on the value location. toProperty reverses this. It writes the VCardPhotoType
 * name of photoType when the l.a check passes, and mediaType when it does not.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.c;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

/// <summary>
/// The vCard Photo class
/// </summary>
public final class VCardPhoto {
    /**
     * The value -1 means no code was matched, because loadPhotoType only overwrites this field
     * when it finds a match.
     */
    private int photoType = -1;
    /**
     * Set from a parsed property only when valueLocation is 0; otherwise it stays null.
     */
    private byte[] data;
    private int valueLocation;
    /**
     * Kept instead of data when valueLocation is not 0; no accessor here exposes it.
     */
    private String uri;
    private String mediaType;
    /**
     * Filled by the no-arg constructor, which the package-private constructor runs first through
     * this().
     */
    private c<String, Integer> typeCodes = new a_2<>();

    /**
     * Sixteen entries whose codes cover 0 to 15, each code once, the same values that
     * VCardPhotoType registers.
     */
    public VCardPhoto() {
		this.typeCodes.addItem(zbla.a(new byte[] {}), 14);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 3);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 1);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 6);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 0);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 11);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 4);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 12);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 13);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 10);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 7);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 5);
		this.typeCodes.addItem("", 9);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 15);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 8);
		this.typeCodes.addItem(zbla.a(new byte[] {}), 2);
	}

	VCardPhoto(VCardPropertyItem photo) {
		this();
		// A null property is rejected before any field is set.
		if (photo == null) {
			throw new Q(zbla.a(new byte[] {}));
		}

		this.mediaType = photo.getTypeList();
		this.loadPhotoType(photo);
		this.valueLocation = photo.getValueLocation();
		// Location 0 keeps the bytes; any other location keeps the text value, so data stays null.
		if (photo.getValueLocation() == 0) {
			this.data = photo.getData();
		} else {
			this.uri = photo.getTextValue();
		}

	}

    /**
     * The loop does not stop at a match, so the last matching value wins; for example, values
     * mapping to 3 and then 1 leave photoType at 1. Values for which T.a is true, and values with
     * no table entry, are skipped.
     */
    private void loadPhotoType(VCardPropertyItem item) {
        Iterable values = VCardParameterReader.getTypes(item);
        if (values != null) {

        	for (Object value : values) {
				String param = (String) value;
        		if (!T.a(param)) {
        			// The check and the fetch use the same upper-cased key, so a key that passes
        			// the check is also the key that is fetched.
        			if(this.typeCodes.containsKey(T.toUpperInvariant(param))){
        				this.photoType = this.typeCodes.get_Item(T.toUpperInvariant(param));
        			}
        		}
            }
        }
    }

    /// <summary>
    /// Gets or sets type of photo.
    /// </summary>
    public final int getPhotoType() {
		return this.photoType;
	}

    public final void setPhotoType(int value) {
		this.photoType = value;
	}

    /// <summary>
    /// Gets or sets data of photo.
    /// </summary>
    public final byte[] getData() {
		return this.data;
	}

    public final void setData(byte[] value) {
		this.data = value;
	}

    /// <summary>
    /// Gets or sets value location of photo.
    /// </summary>
    public final int getValueLocation() {
		return this.valueLocation;
	}

    public final void setValueLocation(int value) {
		this.valueLocation = value;
	}

    final VCardPropertyItem toProperty(String group) {
		VCardPropertyItem photo = new VCardPropertyItem();
		photo.setPropertyName(group);
		// When the check fails, mediaType is written back as read, which may be null.
		photo.setTypeList(l.a(b.typeOf(VCardPhotoType.class), this.photoType) ? EnumHelper.toString(VCardPhotoType.class, this.photoType) : this.mediaType);
		photo.setValueLocation(this.valueLocation);
		// Inline data gets value encoding 1, while a text value gets no encoding set.
		if (this.valueLocation == 0) {
			photo.setValueEncoding(1);
			photo.setData(this.data);
		} else {
			photo.setTextValue(this.uri);
		}

		return photo;
	}
}
