/*
 * Holds three key byte arrays sized from a key string and turns an input string into hex-like text
 * by running a choice of three mix steps per character. Subclasses fill the keys and override the
 * mixes, while encodeHex, pickMedianByte and combineBits stay shared. encodeHex also records the
 * output length and an alignment derived from it, and both stay 0 until it runs.
 */
package com.belvovio.search.internal.crypto.custom;

import com.belvovio.search.internal.core.runtime.ms.System.Text.Encoding;
import com.belvovio.search.internal.core.runtime.ms.System.StringOps;
import com.belvovio.search.internal.core.runtime.ms.lang.BitOps;

public class CipherBase {
    private byte[] keyBytes1;
    private int length;
    private int alignment;
    private byte[] keyBytes2;
    private byte[] keyBytes3;

    /**
     * The key arrays are zero-filled as Java allocates them, and this constructor never writes
     * them; subclasses fill them after calling it.
     */
    public CipherBase(String str) {
        byte[] bytes = Encoding.getDefault().getBytes(str);
        setKeyBytes1(new byte[bytes.length]);
        setKeyBytes2(new byte[bytes.length]);
        setKeyBytes3(new byte[bytes.length]);
        setLength(0);
        setAlignment(0);
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int i) {
        this.length = i;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int i) {
        this.alignment = i;
    }

    public byte[] getKeyBytes1() {
        return this.keyBytes1;
    }

    public void setKeyBytes1(byte[] bArr) {
        this.keyBytes1 = bArr;
    }

    public byte[] getKeyBytes2() {
        return this.keyBytes2;
    }

    public void setKeyBytes2(byte[] bArr) {
        this.keyBytes2 = bArr;
    }

    public byte[] getKeyBytes3() {
        return this.keyBytes3;
    }

    public void setKeyBytes3(byte[] bArr) {
        this.keyBytes3 = bArr;
    }

    /**
     * Every mix indexes both str and the key arrays by i, so i must be below the string length and
     * below the key string's byte count.
     */
    public char mixFirst(String str, int i) {
        return (char) (BitOps.toInt(getKeyBytes1()[i], 6) ^ ((int) str.charAt(i)));
    }

    public char mixSecond(String str, int i) {
        return (char) (BitOps.toInt(getKeyBytes2()[i], 6) | BitOps.toInt(CipherTables.keyTables[0][i], 6));
    }

    public char mixThird(String str, int i) {
        return (char) (BitOps.toInt(getKeyBytes2()[i], 6) | (i % 3 == 0 ? BitOps.toInt(CipherTables.keyTables[1][i], 6) : BitOps.toInt(CipherTables.keyTables[0][i], 6)));
    }

    public String encodeHex(String str) {
        String str2 = StringOps.EMPTY;
        int i = 0;
        for (int i2 = 0; i2 < str.length(); i2++) {
            // The index used is the first occurrence of the character, so repeats reuse it: in
            // "abca" the fourth character maps back to 0 and takes the case 0 branch again.
            i = StringOps.indexOf(str, str.charAt(i2));
            switch (i % 3) {
                case 0:
                    str2 = StringOps.concat(str2, StringOps.format("{0:X2}", BitOps.box((int) mixFirst(str, i)), BitOps.box((int) mixSecond(str, i)), BitOps.box((int) mixThird(str, i))));
                    break;
                case 1:
                    str2 = StringOps.concat(str2, StringOps.format("{0:X2}", BitOps.box((int) mixSecond(str, i)), BitOps.box((int) mixSecond(str, i)), BitOps.box((int) mixThird(str, i))));
                    break;
                case 2:
                    str2 = StringOps.concat(str2, StringOps.format("{0:X2}{1:X2}", BitOps.box((int) mixThird(str, i)), BitOps.box((int) mixSecond(str, i)), BitOps.box((int) mixThird(str, i))));
                    break;
            }
        }
        setLength(str2.length());
        // smallest divisor of the output length that is at least 3, or 3 for shorter output
        setAlignment(3);
        // For length 10 the loop tries 3 and 4 and stops at 5, while a prime length such as 7
        // climbs to 7 itself.
        while (getAlignment() < getLength() && getLength() % getAlignment() != 0) {
            setAlignment(getAlignment() + 1);
        }
        return str2;
    }

    public byte pickMedianByte(String str, int i) {
        byte mixFirst = (byte) mixFirst(str, i);
        byte mixSecond = (byte) mixSecond(str, i);
        byte mixThird = (byte) mixThird(str, i);
        // With toInt values a, b, c of the three mixes: when a > b it yields b ^ c if b > c, else
        // a | b; otherwise it yields c ^ a if a > c, else a & b. For a=5, b=3, c=1 the result is
        // 2.
        return (byte) (BitOps.toInt(Byte.valueOf(mixFirst), 6) > BitOps.toInt(Byte.valueOf(mixSecond), 6) ? BitOps.toInt(Byte.valueOf(mixSecond), 6) > BitOps.toInt(Byte.valueOf(mixThird), 6) ? BitOps.toInt(Byte.valueOf(mixSecond), 6) ^ BitOps.toInt(Byte.valueOf(mixThird), 6) : BitOps.toInt(Byte.valueOf(mixFirst), 6) | BitOps.toInt(Byte.valueOf(mixSecond), 6) : BitOps.toInt(Byte.valueOf(mixFirst), 6) > BitOps.toInt(Byte.valueOf(mixThird), 6) ? BitOps.toInt(Byte.valueOf(mixThird), 6) ^ BitOps.toInt(Byte.valueOf(mixFirst), 6) : BitOps.toInt(Byte.valueOf(mixFirst), 6) & BitOps.toInt(Byte.valueOf(mixSecond), 6));
    }

    public byte combineBits(String str, int i) {
        byte mixFirst = (byte) mixFirst(str, i);
        byte mixSecond = (byte) mixSecond(str, i);
        byte mixThird = (byte) mixThird(str, i);
        // Because & binds tighter than |, the masked part holds only bits of the second mix, so
        // the OR returns exactly the toInt value of mixSecond narrowed to a byte.
        return (byte) ((BitOps.toInt(mixFirst, 6) | (BitOps.toInt(mixSecond, 6) << 8)) & BitOps.toInt(mixFirst, 6) & BitOps.toInt(mixSecond, 6) & BitOps.toInt(mixThird, 6) | BitOps.toInt(mixSecond, 6));
    }

    public CipherBase create(String str) {
        return new CipherBase(str);
    }
}
