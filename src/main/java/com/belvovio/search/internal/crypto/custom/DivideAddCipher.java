/*
 * Derives keys by XOR, halved addition and thirded subtraction against keyTables rows, and offsets
 * the input character before XORing in mixFirst. CipherBase.encodeHex drives the mixes.
 */
package com.belvovio.search.internal.crypto.custom;

import com.belvovio.search.internal.core.runtime.ms.System.ManagedArray;
import com.belvovio.search.internal.core.runtime.ms.System.Text.Encoding;
import com.belvovio.search.internal.core.runtime.ms.lang.BitOps;

public class DivideAddCipher extends CipherBase {
    public DivideAddCipher(String str) {
        super(str);
        byte[] bytes = Encoding.getDefault().getBytes(str);
        byte[] bytes2 = Encoding.getDefault().getBytes(str);
        ManagedArray.reverse(ManagedArray.wrap(bytes2), 0, bytes2.length);
        for (int i = 0; i < getKeyBytes1().length; i++) {
            getKeyBytes1()[i] = (byte) (BitOps.toInt(CipherTables.keyTables[0][i], 6) ^ BitOps.toInt(bytes[i], 6));
            // Integer division truncates, so a toInt value of 7 adds 3 to the row 1 entry, and
            // narrowing to byte keeps only the low eight bits of the sum.
            getKeyBytes2()[i] = (byte) (BitOps.toInt(CipherTables.keyTables[1][i], 6) + (BitOps.toInt(bytes2[i], 6) / 2));
            getKeyBytes3()[i] = (byte) (BitOps.toInt(CipherTables.keyTables[2][i], 6) - (BitOps.toInt(bytes[i], 6) / 3));
        }
    }

    @Override
    public char mixFirst(String str, int i) {
        return (char) (BitOps.toInt(getKeyBytes1()[i], 6) ^ (str.charAt(i) + 17));
    }

    @Override
    public char mixSecond(String str, int i) {
        return (char) (BitOps.toInt(getKeyBytes2()[i], 6) ^ (0xcc | BitOps.toInt(CipherTables.keyTables[1][i], 6)));
    }

    @Override
    public char mixThird(String str, int i) {
        char c;
        int i2 = 48;
        if (i % 3 == 0) {
            // Positions 0, 3, 6 and so on divide by the row 0 entry, which must be nonzero or Java
            // throws ArithmeticException; on other positions, 30 times 8 over 12, for example,
            // gives 20.
            c = (char) (BitOps.toInt(getKeyBytes3()[i], 6) / BitOps.toInt(CipherTables.keyTables[0][i], 6));
        } else {
            c = (char) ((BitOps.toInt(getKeyBytes3()[i], 6) * BitOps.toInt(CipherTables.keyTables[1][i], 6)) / 12);
        }
        return c;
    }

    @Override
    public CipherBase create(String str) {
        return new DivideAddCipher(str);
    }
}
