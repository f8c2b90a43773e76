/*
 * Packs a four-bit type into the low nibble and four-bit flags into the high nibble of one data
 * value. Separate type and flags fields are kept in step with it. setData splits a packed value
 * into both fields, while setType and setFlags each rewrite one nibble and keep the other.
 * Equality and hashing compare all three fields, and the reported size is one byte.
 */
package com.belvovio.a.c.a.a.i.c.brushes;

import com.belvovio.internal.core.shared.engine.platform.imaging.enums.DataFlags;
import com.belvovio.internal.core.shared.engine.platform.imaging.enums.DataType;
import com.belvovio.internal.core.shared.engine.platform.imaging.operators.NumberUtil;
import com.belvovio.internal.core.shared.engine.platform.runtime.system.EnumHelper;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

public final class FlagsByte extends FlagsBase {
    private int data;

    public final int getData() {
        return data;
    }

    // derives flags and type from the packed value
    public final void setData(int value) {
        data = value;
        // For example, 0x3A gives flags 3 and type 10. Bits above the low byte stay in data but
        // appear in neither field.
        flags = (value >> 4) & 0x0F;
        type = value & 0x0F;
    }

    private int type;

    // stores the type in the low nibble of the packed value
    public final void setType(int value) {
        type = value;
        // Clears the low nibble and every bit above the low byte before the OR. For example, data
        // 0x3A with setType(5) becomes 0x35.
        data &= 0xF0;
        data |= (byte) value & 0xFF;
    }

    private int flags;

    // stores the flags in the high nibble of the packed value
    public final void setFlags(int value) {
        flags = value;
        // Keeps only the low nibble and then ORs in the shifted flags. For example, data 0x3A with
        // setFlags(7) becomes 0x7A.
        data &= 0x0F;
        data |= (byte) (value << 4) & 0xFF;
    }

    public FlagsByte() {
    }

    @Override
    public String toString() {
        // Flags and type are printed as DataFlags and DataType names, while data stays numeric.
        return StringHelper.format("Data: {0}, Flags: {1}, Type: {2}", new Object[]{data, EnumHelper.getName(DataFlags.class, flags), EnumHelper.getName(DataType.class, type)});
    }

    private boolean isSameAs(FlagsByte other) {
        return data == other.data && flags == other.flags && type == other.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        return NumberUtil.isInstance(obj, FlagsByte.class) && isSameAs((FlagsByte) obj);
    }

    @Override
    public int hashCode() {
        return (data * 397 ^ flags) * 397 ^ type;
    }

    @Override
    public int getDataSize() {
        // The packed value takes up a single byte.
        return 1;
    }
}
