/*
 * Keeps the code-width bookkeeping shared by LZW encoders and decoders: special codes derived from
 * the initial code size, the current code width between 2 and 12 bits, and a nextCode limit
 * recomputed whenever the width is reset or raised. Subclasses react to width changes through
 * onBitsChanged and may reshape the limit through adjustLimit.
 */
package com.belvovio.search.internal.compression.deflate2;

import com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

abstract class LzwCodec
{
    private final int clearCode;
    private final int endCode;
    private final int firstCode;
    private final int earlyChange;
    private int codeSize;
    private int currentBits;
    private int nextCode;
    
    public int getEndCode()
    {
        return endCode;
    }
    
    public int getClearCode()
    {
        return clearCode;
    }
    
    public int getFirstCode()
    {
        return firstCode;
    }
    
    public int getCodeSize()
    {
        return codeSize;
    }
    
    protected int getCurrentBits()
    {
        return currentBits;
    }
    
    /**
     * Rejects widths outside 2-12 and calls onBitsChanged only when the width actually changes, so
     * subclasses can refresh their masks there.
     */
    protected void setCurrentBits(int value)
    {
        if (value > 12)
        {
            throw new ArgumentException2("value", StringHelper.format(
                    "Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits",
                    new Object[] { 12 }));
        }
        else if (value < 2)
        {
            throw new ArgumentException2("value", "Too small code size. The minimal allowed is 2 bits.");
        }

        if (currentBits != value)
        {
            currentBits = value;
            onBitsChanged();
        }
    }
    
    protected int getNextCode()
    {
        return nextCode;
    }
    
    protected void resetNextCode()
    {
        nextCode = adjustLimit((1 << getCurrentBits()) - getFirstCode());
    }
    
    /**
     * Accepts table sizes 1-8, widening 1 to 2. The first width, codeSize + 1, is set directly
     * without onBitsChanged, so subclasses compute their masks in their own constructors. For
     * codeSize 8: clearCode 256, endCode 257, firstCode 258, width 9.
     */
    protected LzwCodec(int tableBitsSize, int earlyChange)
    {
        if (tableBitsSize > 8)
        {
            throw new ArgumentException2("tableBitsSize", "Too big code size. The maximal allowed is 8 bits.");
        }
        else if (tableBitsSize < 1)
        {
            throw new ArgumentException2("tableBitsSize", "Too small code size. The minimal allowed is 1 bit.");
        }
        else
        {
            codeSize = tableBitsSize;
        }
        if (codeSize == 1)
        {
            // a code size of 1 is widened to 2 bits
            codeSize = 2;
        }

        if (tableBitsSize + 1 > 12)
        {
            throw new ArgumentException2("tableBitsSize", StringHelper.format(
                    "Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits",
                    new Object[] { 12 }));
        }

        if (codeSize < 2)
        {
            throw new ArgumentException2("tableBitsSize", "Too small code size. The minimal allowed is 2 bits.");
        }
        else
        {
            currentBits = codeSize + 1;
        }

        clearCode = 1 << codeSize;
        endCode = clearCode + 1;
        firstCode = endCode + 1;
        this.earlyChange = earlyChange;
    }
    
    /**
     * Returns the width to codeSize + 1, capped at 12, and recomputes nextCode; with codeSize 8
     * that is 512 - 258 = 254 before adjustLimit.
     */
    protected void resetTable()
    {
        int newBits = codeSize + 1;
        if (newBits > 12)
        {
            newBits = 12;
        }
        setCurrentBits(newBits);
        nextCode = adjustLimit((1 << getCurrentBits()) - getFirstCode());
    }
    
    protected void onBitsChanged()
    {
    }
    
    protected int adjustLimit(int value)
    {
        return value;
    }
    
    /**
     * Widens codes by one bit up to 12; at 12 the width stays and nextCode is still recomputed
     * from it.
     */
    protected void increaseBits()
    {
        int newBits = currentBits + 1;
        if (newBits > 12)
        {
            newBits = 12;
        }

        setCurrentBits(newBits);
        nextCode = adjustLimit((1 << getCurrentBits()) - getFirstCode());
    }
  }
