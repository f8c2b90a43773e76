/*
 * Names the log-information entries with int indexes 4 and 6 through 11, and registers them with
 * EnumBase when the class is initialized.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.embedded.metadata.md.internal.shaded.runtime.ms.system.EnumBase;

/**
 * This class contains indexes for camera log information datum package.
 *
*/
public final class Cr2LogInfoIndex extends EnumBase
{
    public static final int CompressionFormat = 4;
    public static final int Sharpness = 6;
    public static final int Saturation = 7;
    public static final int ColorTone = 8;
    public static final int ColorSpace2 = 9;
    public static final int ColorMatrix = 10;
    public static final int CanonLogVersion = 11;
    
    /**
     * Registers the enumeration constants.
    */
    static
    {
        register(new EnumDescriptor(Cr2LogInfoIndex.class, Integer.class)
        {
            {
                // These hex literals equal the decimal field values (0x0a is 10, 0x0b is 11) but
                // are written separately, so a change to a field must be repeated here.
                addConstant("CompressionFormat", 0x04);
                addConstant("Sharpness", 0x06);
                addConstant("Saturation", 0x07);
                addConstant("ColorTone", 0x08);
                addConstant("ColorSpace2", 0x09);
                addConstant("ColorMatrix", 0x0a);
                addConstant("CanonLogVersion", 0x0b);
            }
        });
    }

    private Cr2LogInfoIndex()
    {
    }
}
