/*
 * Registers ten effect names with EnumBase, each with a long code from 0 to 9, when the class is
 * first initialized.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.shaded.vendor.imaging.system.EnumBase;

public final class EffectTypes extends EnumBase {
    private EffectTypes() {
    }

    static {
        EnumBase.register(new EffectTypes.EffectTypeRegistrar());
    }

    private static final class EffectTypeRegistrar extends EnumBase.ValueTable {
        EffectTypeRegistrar() {
            // The table is tied to EffectTypes with Integer as its value type. InnerShadow's code
            // 7 matches the index InnerShadowEffect reports and the LayerEffects slot it uses.
            super(EffectTypes.class, Integer.class);
            addValue("DropShadow", (long) 0);
            addValue("OuterGlow", (long) 1);
            addValue("PatternOverlay", (long) 2);
            addValue("GradientOverlay", (long) 3);
            addValue("ColorOverlay", (long) 4);
            addValue("Satin", (long) 5);
            addValue("InnerGlow", (long) 6);
            addValue("InnerShadow", (long) 7);
            addValue("Stroke", (long) 8);
            addValue("BevelEmboss", (long) 9);
        }
    }
}
