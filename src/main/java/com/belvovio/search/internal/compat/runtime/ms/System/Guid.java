/*
 * Holds a 128-bit identifier in a private 16-byte array that is compared and hashed by content.
 * Both the array constructor and toByteArray copy, so no caller shares the array. cloneTo and
 * copyTo overwrite another instance in place, which is what makes the value mutable. toString
 * prints the bytes in a reordered group layout.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

import java.security.SecureRandom;
import java.util.Arrays;

/** 128-bit identifier as a mutable value of 16 bytes; the default is all zero (Empty). */
public class Guid {
    public static final Guid Empty = new Guid();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] bytes = new byte[16];

    public Guid() {
    }

    public Guid(byte[] value) {
        if (value == null) throw new ArgumentNullException("b");
        if (value.length != 16) throw new ArgumentException("Byte array for GUID must be exactly 16 bytes long.");
        System.arraycopy(value, 0, bytes, 0, 16);
    }

    /** A new random (version 4) identifier. */
    public static Guid newGuid() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        // Byte 7 gets version nibble 4 and byte 8 gets top bits 10. Byte 7 is used because the
        // third group is stored little-endian, so byte 7 prints first in that group.
        b[7] = (byte) ((b[7] & 0x0F) | 0x40);
        b[8] = (byte) ((b[8] & 0x3F) | 0x80);
        return new Guid(b);
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public Guid Clone() {
        return new Guid(bytes);
    }

    /** Writes this value into target. */
    public void cloneTo(Guid target) {
        System.arraycopy(bytes, 0, target.bytes, 0, 16);
    }

    public void copyTo(Guid target) {
        cloneTo(target);
    }

    public boolean equals(Object o) {
        return o instanceof Guid && Arrays.equals(((Guid) o).bytes, bytes);
    }

    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    /** The usual text form (as toString). */
    public String toGuidString() {
        return toString();
    }

    /** The usual text form; the first three groups are stored little-endian. */
    public String toString() {
        // -1 marks a hyphen. Example: bytes 00 through 0f print as
        // "03020100-0504-0706-0809-0a0b0c0d0e0f", with the first three groups reversed and the
        // last two in stored order.
        int[] order = {3, 2, 1, 0, -1, 5, 4, -1, 7, 6, -1, 8, 9, -1, 10, 11, 12, 13, 14, 15};
        StringBuilder sb = new StringBuilder(36);
        for (int i : order) {
            if (i < 0) sb.append('-');
            else sb.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
