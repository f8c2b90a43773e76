/*
 * Holds a packed long tag and its payload bytes, splits the tag into 16-bit words, and turns both
 * into a PropertyValue.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class PackedHeader {
    private final long packedValue;
    private final byte[] payload;

    PackedHeader(long packedValue, byte[] payload, boolean tracked) {
        this.packedValue = packedValue;
        this.payload = payload;
        if (tracked && (payload != null) && payload.length > 0 && LicenseVerifier.isSpecialMode())
            Diagnostics.recordAllocation(8 + payload.length);
    }

    public final long getPackedValue() {
        return packedValue;
    }

    /**
     * Keeps bits 16 to 31 shifted down, giving 0 to 65535. For 0x37010102 the high word is 0x3701,
     * and getLowWord gives 0x0102.
     */
    public final int getHighWord() {
        return (int) ((((packedValue & 0xFFFFFFFF) & 0xFFFF0000) & 0xFFFFFFFFL) >> 16);
    }

    public final long getLowWord() {
        return packedValue & 0xFFFF;
    }

    public final byte[] getPayload() {
        return payload;
    }

    final PropertyValue createDefault() {
        return create(StringHelper.EMPTY, 6L);
    }

    final PropertyValue create(String name, long flags) {
        // these low-word types have their payload parsed into an entry
        if (getLowWord() == 0x1102 || getLowWord() == 0x101F || getLowWord() == 0x101E)
            return ConditionEvaluator.parseEntry(packedValue, getPayload());
        // Only a null payload with the tag exactly 0x37010102 is replaced by an empty array. Any
        // other null payload is passed on as null.
        if ((payload != null) || (packedValue != 0x37010102L))
            return new PropertyValue(name, packedValue, flags, payload);
        return new PropertyValue(name, packedValue, flags, new byte[0]);
    }
}
