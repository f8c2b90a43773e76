package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.h_2;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.W;

/**
 * Represents the lyrics tag field of MP3 file format.
 * MP3 file Lyrics tag field.
 */
public final class LyricsField extends MetadataProperty {

    /**
     * Initializes a new instance of the LyricsField class.
     *
     * @param id   The ID.
     * @param data The data.
     */
    public LyricsField(String id, String data) {
        // Java requires the base constructor to run first, so the id and data checks below run
        // only after the property is built.
        super(id, new PropertyValue(data));

        Guard.checkStringArgument(id, "id");
        // A Lyrics3 field id is exactly three characters, for example "LYR".
        if (id.length() != 3) {
            throw new h_2("id",
                    au.format("The field id must be {0} characters long", 3));
        }

        Guard.checkArgument(data, "data");
        // The size is written as five decimal digits, so 99999 is the largest length it can
        // express.
        if (data.length() > 99999) {
            throw new h_2("data",
                    au.format("The data length must not exceed {0} characters", 99999));
        }
    }

    /**
     * Gets the field ID.
     *
     * @return The ID.
     */
    public final String getID() {
        return getName();
    }

    /**
     * Gets the field size.
     *
     * @return The size.
     */
    public final String getSize() {
        // The length is zero-padded to five digits: data of length 42 gives "00042".
        return W.toString(getData().length(),
                au.format("D{0}", 5));
    }

    /**
     * Gets the field data.
     *
     * @return The data.
     */
    public final String getData() {
        return getValue().toString();
    }

    // 3-character id, 5-character size and the data
    final int getEncodedSize() {
        // For example, a field holding 10 characters encodes to 18.
        return 8 + getData().length();
    }

}
