/*
 * Holds integer constants for the WB_ entry names and registers the same name and value pairs with
 * EnumBase as an Integer-backed set. The public fields and the addConstant calls must list the
 * same pairs, because nothing ties one list to the other.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.shaded.lib.ms.system.EnumBase;

public final class Cr2ColorBalanceIndex extends EnumBase {
    public static final int WB_RGGBLevelsAuto = 1;
    /**
     * From 1 the values rise by 4 up to 25, then jump to 33 and 37; no constant takes 29.
     */
    public static final int WB_RGGBLevelsDaylight = 5;
    public static final int WB_RGGBLevelsShade = 9;
    public static final int WB_RGGBLevelsCloudy = 13;
    public static final int WB_RGGBLevelsTungsten = 17;
    public static final int WB_RGGBLevelsFluorescent = 21;
    public static final int WB_RGGBLevelsFlash = 25;
    public static final int WB_RGGBLevelsKelvin = 33;
    public static final int WB_RGGBBlackLevels = 37;

    /**
     * The private constructor means the class is never instantiated and is used only for its
     * constants and its registration.
     */
    private Cr2ColorBalanceIndex() {
    }

    static {
        // The fields are compile-time constants, so reading one from another class inlines the
        // value and does not run this static block. Registration happens only when the class
        // itself is initialized.
        EnumBase.register(new EnumBase.Registration(Cr2ColorBalanceIndex.class, Integer.class) {
            {
                this.addConstant("WB_RGGBLevelsAuto", 1L);
                this.addConstant("WB_RGGBLevelsDaylight", 5L);
                this.addConstant("WB_RGGBLevelsShade", 9L);
                this.addConstant("WB_RGGBLevelsCloudy", 13L);
                this.addConstant("WB_RGGBLevelsTungsten", 17L);
                this.addConstant("WB_RGGBLevelsFluorescent", 21L);
                this.addConstant("WB_RGGBLevelsFlash", 25L);
                this.addConstant("WB_RGGBLevelsKelvin", 33L);
                this.addConstant("WB_RGGBBlackLevels", 37L);
            }
        });
    }
}
