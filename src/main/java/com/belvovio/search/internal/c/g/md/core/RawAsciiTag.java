/*
 * Raw tag of type 2 holding a string, where equality compares the string forms of both raw values.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class RawAsciiTag extends RawTag {
    public RawAsciiTag(long tagID, String value) {
        super(tagID, 2, new PropertyValue(value), value);
    }

    public final String getTagValue() {
        return (String) getValue().getRawValue();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RawAsciiTag)) {
            return false;
        }
        // Both raw values go through c.g to String. If either is null the tags are unequal, so two
        // null-valued tags never match; otherwise the lengths and then each char are compared.
        String other = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.g(((RawAsciiTag) obj).getRawValue(), String.class);
        String value = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.g(getRawValue(), String.class);
        if (other == null || value == null) {
            return false;
        }
        if (other.length() != value.length()) {
            return false;
        }
        for (int i = 0; i < other.length(); i++) {
            if (value.charAt(i) != other.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
