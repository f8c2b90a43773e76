/*
 * Declares integer codes for the personal-function indexes and registers each name with its value
 * in the EnumBase registry. The public int fields serve direct comparisons, and the static
 * initializer repeats every name and value in a ConstantSet built for this class with
 * Integer.class. The two lists are written out separately, so adding or renumbering a constant
 * means changing both.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.thirdparty.lib.md.internal.shared.base.ms.enums.EnumBase;

/**
 * Instances are never created; the class exists only for its static int fields and its
 * registration.
 */
public final class Cr2PersonalFuncsIndex extends EnumBase {
    /**
     * Apart from Unknown1 at 0, each PFn constant has the value n + 1; for example,
     * PF0CustomFuncRegistration is 1 and PF31OriginalDecisionData is 32.
     */
    public static final int Unknown1 = 0;
    public static final int PF0CustomFuncRegistration = 1;
    public static final int PF1DisableShootingModes = 2;
    public static final int PF2DisableMeteringModes = 3;
    public static final int PF3ManualExposureMetering = 4;
    public static final int PF4ExposureTimeLimits = 5;
    public static final int PF5ApertureLimits = 6;
    public static final int PF6PresetShootingModes = 7;
    public static final int PF7BracketContinuousShoot = 8;
    public static final int PF8SetBracketShots = 9;
    public static final int PF9ChangeBracketSequence = 10;
    public static final int PF10RetainProgramShift = 11;
    /**
     * No constant has the value 12 or 13, so PF11 and PF12 have no names here, and those numbers
     * fall outside the registered set.
     */
    public static final int PF13DrivePriority = 14;
    public static final int PF14DisableFocusSearch = 15;
    public static final int PF15DisableAFAssistBeam = 16;
    public static final int PF16AutoFocusPointShoot = 17;
    public static final int PF17DisableAFPointSel = 18;
    public static final int PF18EnableAutoAFPointSel = 19;
    public static final int PF19ContinuousShootSpeed = 20;
    public static final int PF20LimitContinousShots = 21;
    public static final int PF21EnableQuietOperation = 22;
    /**
     * The value 23 is also missing, so there is no PF22 entry between PF21EnableQuietOperation and
     * PF23SetTimerLengths.
     */
    public static final int PF23SetTimerLengths = 24;
    public static final int PF24LightLCDDuringBulb = 25;
    public static final int PF25DefaultClearSettings = 26;
    public static final int PF26ShortenReleaseLag = 27;
    public static final int PF27ReverseDialRotation = 28;
    public static final int PF28NoQuickDialExpComp = 29;
    public static final int PF29QuickDialSwitchOff = 30;
    public static final int PF30EnlargementMode = 31;
    public static final int PF31OriginalDecisionData = 32;

    /**
     * The private constructor keeps outside code from making instances.
     */
    private Cr2PersonalFuncsIndex() {
    }

    static {
        // Registration happens once, when the class is initialized, through an anonymous
        // ConstantSet subclass whose instance initializer adds the constants.
        register(new Cr2PersonalFuncsIndex.ConstantSet(Cr2PersonalFuncsIndex.class, Integer.class) {
            {
                // addConstant takes long values, so each entry repeats its int field as a long;
                // the string must spell the field name and the number must equal the field's
                // value.
                this.addConstant("Unknown1", 0L);
                this.addConstant("PF0CustomFuncRegistration", 1L);
                this.addConstant("PF1DisableShootingModes", 2L);
                this.addConstant("PF2DisableMeteringModes", 3L);
                this.addConstant("PF3ManualExposureMetering", 4L);
                this.addConstant("PF4ExposureTimeLimits", 5L);
                this.addConstant("PF5ApertureLimits", 6L);
                this.addConstant("PF6PresetShootingModes", 7L);
                this.addConstant("PF7BracketContinuousShoot", 8L);
                this.addConstant("PF8SetBracketShots", 9L);
                this.addConstant("PF9ChangeBracketSequence", 10L);
                this.addConstant("PF10RetainProgramShift", 11L);
                this.addConstant("PF13DrivePriority", 14L);
                this.addConstant("PF14DisableFocusSearch", 15L);
                this.addConstant("PF15DisableAFAssistBeam", 16L);
                this.addConstant("PF16AutoFocusPointShoot", 17L);
                this.addConstant("PF17DisableAFPointSel", 18L);
                this.addConstant("PF18EnableAutoAFPointSel", 19L);
                this.addConstant("PF19ContinuousShootSpeed", 20L);
                this.addConstant("PF20LimitContinousShots", 21L);
                this.addConstant("PF21EnableQuietOperation", 22L);
                this.addConstant("PF23SetTimerLengths", 24L);
                this.addConstant("PF24LightLCDDuringBulb", 25L);
                this.addConstant("PF25DefaultClearSettings", 26L);
                this.addConstant("PF26ShortenReleaseLag", 27L);
                this.addConstant("PF27ReverseDialRotation", 28L);
                this.addConstant("PF28NoQuickDialExpComp", 29L);
                this.addConstant("PF29QuickDialSwitchOff", 30L);
                this.addConstant("PF30EnlargementMode", 31L);
                this.addConstant("PF31OriginalDecisionData", 32L);
            }
        });
    }
}
