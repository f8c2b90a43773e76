/*
 * Describes a property identified by a string name, a data type and a property set held in a w
 * field, caching its hash and string form at construction. The shorter constructor passes T.a as
 * the canonical name and the result of nzK on the set to the full one. Two instances are equal
 * when T.e returns true for their names, the data types match under the same Unicode rule as the
 * other descriptors, and w.a accepts the property sets.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class PidNamePropertyDescriptor extends PropertyDescriptor {

    private final w propertySet =
    new w();
    private final String canonicalString;
    private final int hash;

    PidNamePropertyDescriptor(String name, int dataType, w propertySet) {
        this(T.a, name, dataType,
        propertySet.nzK());
    }

    PidNamePropertyDescriptor(String canonicalName, String name, int dataType, w propertySet) {
        super(canonicalName, name, dataType);
        propertySet.n(this.propertySet);

        // Uses the name parameter rather than getName, together with the data type and property
        // set, so it must run after n has been called with this instance's property set above.
        this.hash = T.a(StringDecoder.a(new byte[] {  }),
        new Object[] { name, b.enumToLong(getDataType()), b
        	.toObject(getPropertySet()) }).hashCode();

        this.canonicalString = T.a(StringDecoder.a(new byte[] {  }),
        new Object[] { getCanonicalName(), name, b
        	.enumToLong(getDataType()), b.toObject(getPropertySet()) });
    }

    w getPropertySet() {
        return propertySet;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && b.isType(obj,PidNamePropertyDescriptor.class)) {
            return isEqualTo((PropertyDescriptor) obj);
        }
        return false;
    }

    public boolean isEqualTo(PropertyDescriptor other) {
        if (other == null || !b.isType(other,PidNamePropertyDescriptor.class)) {
            return false;
        }

        // With isUnicodeEnabled true, 30 and 31 are interchangeable, as are 4126 and 4127; any
        // other type must match exactly.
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

        PidNamePropertyDescriptor nameDescriptor = (PidNamePropertyDescriptor) other;
        return T.e(getName(), nameDescriptor.getName())
        && w.a(getPropertySet(), nameDescriptor.getPropertySet());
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
