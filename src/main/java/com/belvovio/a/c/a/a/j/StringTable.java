/*
 * Holds XOR-encoded text as int arrays and turns it into strings once, when the class is
 * initialized. A static block passes each encoded array through decodeXor and stores the result in
 * a matching decodedText field. decodeXor XORs every element with a repeating 100-entry window of
 * xorKey and reads the low bytes as text. One field, decodedText31, is instead produced by
 * ResourceStringDecoder, so initializing this class also initializes that class and its
 * resource-loaded key.
 */
package com.belvovio.a.c.a.a.j;

/**
 * String table with decoded strings from encrypted format
 */
final class StringTable {
    /**
     * Key shared by every decodeXor call; positions are picked as i % 100, so only entries 0
     * through 99 are ever read, whatever this array's length.
     */
    private static final int[] xorKey = new int[]

            {};

    /**
     * Each element is XORed with the key entry at the same position modulo 100, and only the low 8
     * bits of the result are kept.
     */
    private static final int[] encodedText01 = new int[]

            {};

    private static final int[] encodedText02 = new int[]

            {};

    private static final int[] encodedText03 = new int[]

            {};

    private static final int[] encodedText04 = new int[]

            {};

    private static final int[] encodedText05 = new int[]

            {};

    private static final int[] encodedText06 = new int[]

            {};

    private static final int[] encodedText07 = new int[]

            {};

    private static final int[] encodedText08 = new int[]

            {};

    private static final int[] encodedText09 = new int[]

            {};

    private static final int[] encodedText10 = new int[]

            {};

    private static final int[] encodedText11 = new int[]

            {};

    private static final int[] encodedText12 = new int[]

            {};

    private static final int[] encodedText13 = new int[]

            {};

    private static final int[] encodedText14 = new int[]

            {};

    private static final int[] encodedText15 = new int[]

            {};

    private static final int[] encodedText16 = new int[]

            {};

    private static final int[] encodedText17 = new int[]

            {};

    private static final int[] encodedText18 = new int[]

            {};

    private static final int[] encodedText19 = new int[]

            {};

    private static final int[] encodedText20 = new int[]

            {};

    private static final int[] encodedText21 = new int[]

            {};

    private static final int[] encodedText22 = new int[]

            {};

    private static final int[] encodedText23 = new int[]

            {};

    private static final int[] encodedText24 = new int[]

            {};

    private static final int[] encodedText25 = new int[]

            {};

    private static final int[] encodedText26 = new int[]

            {};

    private static final int[] encodedText27 = new int[]

            {};

    private static final int[] encodedText28 = new int[]

            {};

    private static final int[] encodedText29 = new int[]

            {};

    private static final int[] encodedText30 = new int[]

            {};

    private static final int[] encodedText31 = new int[]

            {};

    private static final int[] encodedText32 = new int[]

            {};

    private static final int[] encodedText33 = new int[]

            {};

    private static final int[] encodedText34 = new int[]

            {};

    private static final int[] encodedText35 = new int[]

            {};

    private static final int[] encodedText36 = new int[]

            {};

    private static final int[] encodedText37 = new int[]

            {};

    private static final int[] encodedText38 = new int[]

            {};

    private static final int[] encodedText39 = new int[]

            {};

    private static final int[] encodedText40 = new int[]

            {};

    private static final int[] encodedText41 = new int[]

            {};

    private static final int[] encodedText42 = new int[]

            {};

    private static final int[] encodedText43 = new int[]

            {};

    private static final int[] encodedText44 = new int[]

            {};

    private static final int[] encodedText45 = new int[]

            {};

    private static final int[] encodedText46 = new int[]

            {};



    /**
     * Decrypts XOR encoded text
     *
     * @param encoded An array with encoded text
     *
     * @return Decoded string
     */
    private static String decodeXor(int[] encoded) {
        // One output byte per encoded element, so the decoded length equals the encoded length; an
        // empty array yields an empty string.
        byte[] decoded = new byte[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // The cast keeps only the low 8 bits, so high bits of an encoded value are dropped:
            // for example 0x141 ^ 0x01 gives 0x140, stored as byte 0x40. The key wraps every 100
            // positions, so element 105 uses key entry 5.
            decoded[i] = (byte)(encoded[i] ^ xorKey[i % 100]);
        }
        // The bytes are read with the platform default charset, unlike ResourceStringDecoder,
        // which fixes UTF-8, so the result can differ between machines with different defaults.
        return new String(decoded);
    }

    // Decoded strings

    static final String decodedText01;
    /**
     * Each decodedText field is a blank final, so the compiler requires the static block below to
     * assign it exactly once.
     */
    static final String decodedText02;
    static final String decodedText03;
    static final String decodedText04;
    static final String decodedText05;
    static final String decodedText06;
    static final String decodedText07;
    static final String decodedText08;
    static final String decodedText09;
    static final String decodedText10;
    static final String decodedText11;
    static final String decodedText12;
    static final String decodedText13;
    static final String decodedText14;
    static final String decodedText15;
    static final String decodedText16;
    static final String decodedText17;
    static final String decodedText18;
    static final String decodedText19;
    static final String decodedText20;
    static final String decodedText21;
    static final String decodedText22;
    static final String decodedText23;
    static final String decodedText24;
    static final String decodedText25;
    static final String decodedText26;
    static final String decodedText27;
    static final String decodedText28;
    static final String decodedText29;
    static final String decodedText30;
    static final String decodedText31;
    static final String decodedText32;
    static final String decodedText33;
    static final String decodedText34;
    static final String decodedText35;
    static final String decodedText36;
    static final String decodedText37;
    static final String decodedText38;
    static final String decodedText39;
    static final String decodedText40;
    static final String decodedText41;
    static final String decodedText42;

    // Decode strings once on creation of the class

    static {
        // Static initializers run in textual order, so the key and encoded arrays above are
        // already set when these calls run; because decodeXor reads xorKey through the method
        // rather than by a direct reference here, moving xorKey below this block would compile yet
        // leave it null at decoding time.
        decodedText01 = decodeXor(encodedText01);
        decodedText02 = decodeXor(encodedText02);
        decodedText03 = decodeXor(encodedText03);
        decodedText04 = decodeXor(encodedText04);
        decodedText05 = decodeXor(encodedText05);
        decodedText06 = decodeXor(encodedText06);
        decodedText07 = decodeXor(encodedText07);
        decodedText08 = decodeXor(encodedText08);
        decodedText09 = decodeXor(encodedText09);
        decodedText10 = decodeXor(encodedText10);
        decodedText11 = decodeXor(encodedText11);
        decodedText12 = decodeXor(encodedText12);
        decodedText13 = decodeXor(encodedText13);
        decodedText14 = decodeXor(encodedText14);
        decodedText15 = decodeXor(encodedText15);
        decodedText16 = decodeXor(encodedText16);
        decodedText17 = decodeXor(encodedText17);
        decodedText18 = decodeXor(encodedText18);
        decodedText19 = decodeXor(encodedText19);
        decodedText20 = decodeXor(encodedText20);
        decodedText21 = decodeXor(encodedText21);
        decodedText22 = decodeXor(encodedText22);
        decodedText23 = decodeXor(encodedText23);
        decodedText24 = decodeXor(encodedText24);
        decodedText25 = decodeXor(encodedText25);
        decodedText26 = decodeXor(encodedText26);
        decodedText27 = decodeXor(encodedText27);
        decodedText28 = decodeXor(encodedText28);
        decodedText29 = decodeXor(encodedText29);
        decodedText30 = decodeXor(encodedText30);
        // This value uses ResourceStringDecoder instead: its 20-byte key read at offset 13869 of
        // that class's resource, applied cyclically, with UTF-8 decoding. Its first use here runs
        // ResourceStringDecoder's initialization; if the resource cannot be opened or read,
        // loadResourceKey throws IllegalAccessError and StringTable's initialization fails with
        // it, leaving every field here unusable. The passed array is changed in place, which is
        // harmless because it is a fresh literal.
        decodedText31 = ResourceStringDecoder.decodeString(new byte[] { });
        decodedText32 = decodeXor(encodedText32);
        decodedText33 = decodeXor(encodedText33);
        decodedText34 = decodeXor(encodedText34);
        decodedText35 = decodeXor(encodedText35);
        decodedText36 = decodeXor(encodedText36);
        decodedText37 = decodeXor(encodedText37);
        decodedText38 = decodeXor(encodedText38);
        decodedText39 = decodeXor(encodedText39);
        decodedText40 = decodeXor(encodedText40);
        decodedText41 = decodeXor(encodedText41);
        // Any exception raised earlier in this block stops the remaining assignments, so the class
        // either finishes with all these fields set or fails to initialize.
        decodedText42 = decodeXor(encodedText42);

    }
}
