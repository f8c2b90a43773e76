/*
 * Gives the lighting-optimizer entries int indexes and registers them with EnumBase at class
 * initialization. The addConstant calls pass the fields themselves, so a field and its registered
 * value cannot drift apart.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.embedded.metadata.md.internal.shaded.runtime.ms.system.EnumBase;

/**
 * This class contains indexes for lighting optimizer datum package.
*/
public final class Cr2LightingOptIndex extends EnumBase
{
    // Indexes 
    public static final int Unknown1 = 0;
    public static final int PeripheralIlluminationCorr = 1;
    public static final int AutoLightingOptimizer = 2;
    public static final int HighlightTonePriority = 3;
    public static final int LongExposureNoiseReduction = 4;
    public static final int HighISONoiseReduction = 5;
    /**
     * DigitalLensOptimizer jumps to 10, so indexes 6 through 9 have no name here.
     */
    public static final int DigitalLensOptimizer = 10;
    
    /**
     * Registers the enumeration constants.
    */
    static
    {
        // The inner braces form an instance initializer of an anonymous EnumDescriptor, so all
        // seven constants are added before register receives the descriptor.
        register(new EnumDescriptor(Cr2LightingOptIndex.class, Integer.class)
        {
            {
                addConstant("Unknown1", Unknown1);
                addConstant("PeripheralIlluminationCorr", PeripheralIlluminationCorr);
                addConstant("AutoLightingOptimizer", AutoLightingOptimizer);
                addConstant("HighlightTonePriority", HighlightTonePriority);
                addConstant("LongExposureNoiseReduction", LongExposureNoiseReduction);
                addConstant("HighISONoiseReduction", HighISONoiseReduction);
                addConstant("DigitalLensOptimizer", DigitalLensOptimizer);
            }
        });
    }

    private Cr2LightingOptIndex()
    {
    }
}
