/*
 * Describes a property identified by a numeric long id, a data type and a property set held in a w
 * field. Every constructor funnels into the five-argument one, which fills the base class, calls n
 * on the argument with its own property set, and then builds the hash and the string form once
 * from id, data type and property set. Equality ignores both names: it needs the same class,
 * compatible data types, an equal id and property sets that w.a accepts.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.D;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class PidLidPropertyDescriptor extends PropertyDescriptor {
    /**
     * Created here and then passed to n on the constructor argument, so every instance holds its
     * own w object.
     */
    private final w propertySet =
    new w();
    private final long longId;
    private final String canonicalString;
    private final int hash;

    PidLidPropertyDescriptor(long longId, int dataType, w propertySet) {
        this(T.a,
        longId,
        dataType,
        propertySet.nzK());
    }

    PidLidPropertyDescriptor(String canonicalName, long longId,
            int dataType, w propertySet) {
        this(canonicalName,
        null,
        longId,
        dataType,
        propertySet.nzK());
    }

    PidLidPropertyDescriptor(String canonicalName, String name, long longId,
            int dataType, w propertySet) {
        super(canonicalName, name, dataType);
        this.longId = longId;
        propertySet.n(this.propertySet);

        // Computed after the base constructor and the longId assignment, because it reads both
        // back through the getters.
        this.hash = T.a(StringDecoder.a(new byte[] {  }),
        new Object[] { D.format(getLongId(), 
        	""), b
        	.enumToLong(getDataType()), b
        	.toObject(getPropertySet()) }).hashCode();

        this.canonicalString =
        T.a(StringDecoder.a(new byte[] {  }),
        new Object[] { getCanonicalName(), D
        	.format(getLongId(), 
        		""), b
        	.enumToLong(getDataType()), b
        	.toObject(getPropertySet()) });
    }

    public final long getLongId() {
        return longId;
    }

    w getPropertySet() {
        return propertySet;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null
        && b.isType(obj,PidLidPropertyDescriptor.class)
        && isEqualTo((PropertyDescriptor) obj);
    }

    public boolean isEqualTo(PropertyDescriptor other) {
        if (other == null || !b.isType(other,PidLidPropertyDescriptor.class)) {
            return false;
        }

        // When isUnicodeEnabled is true, types 30 and 31 match each other, as do 4126 and 4127;
        // for example 30 against 31 passes this check, but with the setting off the same pair
        // returns false.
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

        PidLidPropertyDescriptor lidDescriptor = (PidLidPropertyDescriptor) other;
        // Names and canonical names play no part in this comparison.
        return getLongId() == lidDescriptor.getLongId()
        && w.a(getPropertySet(), lidDescriptor.getPropertySet());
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
