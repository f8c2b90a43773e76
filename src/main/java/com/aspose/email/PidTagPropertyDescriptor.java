/*
 * Describes a property identified by a numeric id and a data type, which together form a packed
 * tag with the id in bits 16 to 31 and the data type in bits 0 to 15. One constructor family
 * builds the tag from id and type, the other splits a given tag into them; both then cache a hash
 * and a string form from id and data type. Equality compares only the id and the data type, with
 * the same Unicode pairing of types as the other descriptors.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class PidTagPropertyDescriptor extends PropertyDescriptor {
    private final int id;
    private final String canonicalString;
    private final int hash;
    private final long tag;

    public PidTagPropertyDescriptor(int id, int dataType) {
        this(T.a,
            id,
            dataType);
    }

    public PidTagPropertyDescriptor(String canonicalName, int id, int dataType) {
        this(canonicalName,
        null,
        id,
        dataType);
    }

    public PidTagPropertyDescriptor(String canonicalName, String name, int id, int dataType) {
        super(canonicalName, name, dataType);
        this.id = id;

        this.hash = T.a(StringDecoder.a(new byte[] {  }),
        new Object[] { IntHelper.format(getId(), ""), b
        	.enumToLong(getDataType()) }).hashCode();

        this.canonicalString = T.a(StringDecoder.a(new byte[] {  }),
        new Object[] { getCanonicalName(), IntHelper.format(getId(), 
        		""), b.enumToLong(getDataType()) });

        // id is widened to long before the shift so a large id cannot overflow int: id 0x8000
        // gives 0x80000000 rather than a negative value, and id 0x1234 with type 0x1F gives tag
        // 0x1234001F.
        this.tag = ((long)id << 16) | getDataType();
    }

    public PidTagPropertyDescriptor(long tag) {
        this(null,
        null,
        tag);
    }

    public PidTagPropertyDescriptor(String canonicalName, String name, long tag) {
        // The cast applies before the mask, leaving the low 16 bits as the data type; for tag
        // 0x1234001F that is 0x1F.
        super(canonicalName, name, (int) tag & 0xFFFF);
        // Bits 16 to 31 become the id, so 0x1234001F yields 0x1234; any higher bits are dropped
        // from the id but kept in the tag field.
        this.id = (int) ((tag & 0xFFFF0000L) >> 16);

        this.hash = T.a(StringDecoder.a(new byte[] {  }),
        new Object[] { IntHelper.format(getId(), ""), b
        	.enumToLong(getDataType()) }).hashCode();
        this.canonicalString = T.a(StringDecoder.a(new byte[] {  }),
        new Object[] { getCanonicalName(), IntHelper.format(getId(), 
        		""), b.enumToLong(getDataType()) });

        this.tag = tag;
    }

    public final int getId() {
        return id;
    }

    public final long getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null
        && b.isType(obj,PidTagPropertyDescriptor.class)) {
            return isEqualTo((PropertyDescriptor) obj);
        }
        return false;
    }

    public boolean isEqualTo(PropertyDescriptor other) {
        if (other == null || !b.isType(other,PidTagPropertyDescriptor.class)) {
            return false;
        }

        if (isUnicodeEnabled()) {
            switch (other.getDataType()) {
            case 30:
            case 31:
                if (getDataType() != 31 && getDataType() != 30) {
                    return false;
                }
                break;
            case 4126:
            case 4127:
                if (getDataType() != 4127
                        && getDataType() != 4126) {
                    return false;
                }
                break;
            default:
                if (other.getDataType() != getDataType()) {
                    return false;
                }
                break;
            }
        } else if (other.getDataType() != getDataType()) {
            return false;
        }

        PidTagPropertyDescriptor tagDescriptor = (PidTagPropertyDescriptor) other;
        // The tag, the names and the canonical name are not compared.
        return getId() == tagDescriptor.getId();
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return canonicalString;
    }
}
