/*
 * Holds the code numbering and code width shared by the LZW encoder and decoder. The constructor
 * derives the clear, end and first table codes from the root code size. Subclasses then widen
 * codes with increaseCodeBits as the table fills, and return to the start width with
 * resetCodeBits. Each width change recomputes tableLimit through the adjustTableLimit hook, and a
 * real change also calls onCodeSizeChanged so subclasses can refresh their masks.
 */
package com.belvovio.search.internal.c.a.t.private_.lzw;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.types.TypeUtil;

abstract class LzwCodec {
    private int codeSize;
    private final int clearCode;
    private final int endCode;
    private final int firstCode;
    private final int reserved;
    private int currentBits;
    private int tableLimit;

    protected LzwCodec(int codeSize, int reserved) {
        if (codeSize > 8) {
            throw new ArgumentOutOfRangeException("tableBitsSize", "Too big code size. The maximal allowed is 8 bits.");
        }
        if (codeSize < 1) {
            throw new ArgumentOutOfRangeException("tableBitsSize", "Too small code size. The minimal allowed is 1 bit.");
        }
        // A root size of 1 is stored as 2, so the clear, end and first codes become 4, 5 and 6.
        this.codeSize = codeSize;
        if (this.codeSize == 1) {
            this.codeSize = 2;
        }
        if (codeSize + 1 > 12) {
            throw new ArgumentOutOfRangeException("tableBitsSize",
                    StringMethods.format("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits",
                    new Object[] { TypeUtil.box(12) }));
        }
        if (this.codeSize < 2) {
            throw new ArgumentOutOfRangeException("tableBitsSize", "Too small code size. The minimal allowed is 2 bits.");
        }
        // Example: codeSize 8 gives clearCode 256, endCode 257, firstCode 258 and a start width of
        // 9 bits. currentBits is set directly here, so onCodeSizeChanged does not run and
        // subclasses compute their masks in their own constructors.
        currentBits = this.codeSize + 1;
        clearCode = 1 << this.codeSize;
        endCode = clearCode + 1;
        firstCode = endCode + 1;
        this.reserved = reserved;
    }

    public int getEndCode() {
        return endCode;
    }

    public int getClearCode() {
        return clearCode;
    }

    /**
     * @return the first code assigned to a table entry
     */
    public int getFirstCode() {
        return firstCode;
    }

    public int getCodeSize() {
        return codeSize;
    }

    /**
     * @return the current number of bits per code
     */
    protected int getCurrentBits() {
        return currentBits;
    }

    /**
     * Sets the number of bits per code.
     */
    protected void setCodeBits(int value) {
        if (value > 12) {
            throw new ArgumentOutOfRangeException("value",
                    StringMethods.format("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits", new
                    Object[] { TypeUtil.box(12) }));
        }
        if (value < 2) {
            throw new ArgumentOutOfRangeException("value", "Too small code size. The minimal allowed is 2 bits.");
        }
        // The hook fires only on an actual change, so a repeated call at the 12-bit cap leaves
        // both the width and the hook untouched.
        if (currentBits != value) {
            currentBits = value;
            onCodeSizeChanged();
        }
    }

    /**
     * @return the number of entries after which the code size grows
     */
    protected int getTableLimit() {
        return tableLimit;
    }

    protected void initTableLimit() {
        // Example: 9 bits with firstCode 258 gives 512 - 258 = 254 entries before the width must
        // grow.
        tableLimit = adjustTableLimit((1 << getCurrentBits()) - getFirstCode());
    }

    /**
     * Resets the number of bits per code to its initial value.
     */
    protected void resetCodeBits() {
        int codeBits = this.codeSize + 1;
        if (codeBits > 12)
        {
            codeBits = 12;
        }
        setCodeBits(codeBits);
        tableLimit = adjustTableLimit((1 << getCurrentBits()) - getFirstCode());
    }

    protected int adjustTableLimit(int nextTableLimit) {
        return nextTableLimit;
    }

    /**
     * Adds one bit, capped at 12. At 12 bits the limit becomes 4096 minus firstCode, for example
     * 3838 for firstCode 258, and it stays there.
     */
    protected void increaseCodeBits() {
        int codeBits = this.currentBits + 1;
        if (codeBits > 12)
        {
            codeBits = 12;
        }
        setCodeBits(codeBits);
        tableLimit = adjustTableLimit((1 << getCurrentBits()) - getFirstCode());
    }

    protected void onCodeSizeChanged() {
    }
}
