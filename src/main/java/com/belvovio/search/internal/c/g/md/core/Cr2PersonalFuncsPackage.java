/*
 * Exposes camera personal-function settings as typed int properties stored in the
 * dictionary-backed base package. Every getter looks up a property by its string key, falls back
 * to 0L when nothing is stored, and converts the result to int through Operators.unboxToInt. Every
 * setter boxes an int and stores it under the same key. Getters are public while setters are
 * package-private, so outside callers can only read these values and only code in this package can
 * assign them. The class declares no fields; all state lives in the base package's property
 * storage.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.Operators;

public final class Cr2PersonalFuncsPackage extends RawDictionaryBasePackage {
    /**
     * The key literal is the only link between this getter and its setter, so if the two strings
     * ever differ the getter returns 0 instead of the stored value. An absent property and a
     * stored 0 both come back as 0, so callers cannot tell them apart here.
     */
    public final int getPF0CustomFuncRegistration() {
        return Operators.unboxToInt(getPropertyValue("PF0CustomFuncRegistration").getValueOrDefault(0L), 11);
    }

    /**
     * Package-private so that only code in this package can assign the value, and it must use
     * exactly the key that getPF0CustomFuncRegistration reads for the value to be found again.
     */
    final void setPF0CustomFuncRegistration(int value) {
        setValue("PF0CustomFuncRegistration", Operators.boxInt(value, 8));
    }

    public final int getPF1DisableShootingModes() {
        return Operators.unboxToInt(getPropertyValue("PF1DisableShootingModes").getValueOrDefault(0L), 11);
    }

    final void setPF1DisableShootingModes(int value) {
        setValue("PF1DisableShootingModes", Operators.boxInt(value, 8));
    }

    /**
     * The fallback is the long 0L while the setters store boxed ints, so unboxToInt receives
     * either kind depending on whether a value was ever set. A read before any set returns 0.
     */
    public final int getPF2DisableMeteringModes() {
        return Operators.unboxToInt(getPropertyValue("PF2DisableMeteringModes").getValueOrDefault(0L), 11);
    }

    final void setPF2DisableMeteringModes(int value) {
        setValue("PF2DisableMeteringModes", Operators.boxInt(value, 8));
    }

    public final int getPF3ManualExposureMetering() {
        return Operators.unboxToInt(getPropertyValue("PF3ManualExposureMetering").getValueOrDefault(0L), 11);
    }

    final void setPF3ManualExposureMetering(int value) {
        setValue("PF3ManualExposureMetering", Operators.boxInt(value, 8));
    }

    public final int getPF4ExposureTimeLimits() {
        return Operators.unboxToInt(getPropertyValue("PF4ExposureTimeLimits").getValueOrDefault(0L), 11);
    }

    final void setPF4ExposureTimeLimits(int value) {
        setValue("PF4ExposureTimeLimits", Operators.boxInt(value, 8));
    }

    public final int getPF5ApertureLimits() {
        return Operators.unboxToInt(getPropertyValue("PF5ApertureLimits").getValueOrDefault(0L), 11);
    }

    final void setPF5ApertureLimits(int value) {
        setValue("PF5ApertureLimits", Operators.boxInt(value, 8));
    }

    public final int getPF6PresetShootingModes() {
        return Operators.unboxToInt(getPropertyValue("PF6PresetShootingModes").getValueOrDefault(0L), 11);
    }

    final void setPF6PresetShootingModes(int value) {
        setValue("PF6PresetShootingModes", Operators.boxInt(value, 8));
    }

    public final int getPF7BracketContinuousShoot() {
        return Operators.unboxToInt(getPropertyValue("PF7BracketContinuousShoot").getValueOrDefault(0L), 11);
    }

    final void setPF7BracketContinuousShoot(int value) {
        setValue("PF7BracketContinuousShoot", Operators.boxInt(value, 8));
    }

    public final int getPF8SetBracketShots() {
        return Operators.unboxToInt(getPropertyValue("PF8SetBracketShots").getValueOrDefault(0L), 11);
    }

    final void setPF8SetBracketShots(int value) {
        setValue("PF8SetBracketShots", Operators.boxInt(value, 8));
    }

    public final int getPF9ChangeBracketSequence() {
        return Operators.unboxToInt(getPropertyValue("PF9ChangeBracketSequence").getValueOrDefault(0L), 11);
    }

    final void setPF9ChangeBracketSequence(int value) {
        setValue("PF9ChangeBracketSequence", Operators.boxInt(value, 8));
    }

    public final int getPF10RetainProgramShift() {
        return Operators.unboxToInt(getPropertyValue("PF10RetainProgramShift").getValueOrDefault(0L), 11);
    }

    final void setPF10RetainProgramShift(int value) {
        setValue("PF10RetainProgramShift", Operators.boxInt(value, 8));
    }

    /**
     * Follows the same read pattern as the other getters: one key lookup with no caching, so each
     * call reflects the property storage as it is at that moment.
     */
    public final int getPF13DrivePriority() {
        return Operators.unboxToInt(getPropertyValue("PF13DrivePriority").getValueOrDefault(0L), 11);
    }

    final void setPF13DrivePriority(int value) {
        setValue("PF13DrivePriority", Operators.boxInt(value, 8));
    }

    public final int getPF14DisableFocusSearch() {
        return Operators.unboxToInt(getPropertyValue("PF14DisableFocusSearch").getValueOrDefault(0L), 11);
    }

    final void setPF14DisableFocusSearch(int value) {
        setValue("PF14DisableFocusSearch", Operators.boxInt(value, 8));
    }

    public final int getPF15DisableAFAssistBeam() {
        return Operators.unboxToInt(getPropertyValue("PF15DisableAFAssistBeam").getValueOrDefault(0L), 11);
    }

    final void setPF15DisableAFAssistBeam(int value) {
        setValue("PF15DisableAFAssistBeam", Operators.boxInt(value, 8));
    }

    public final int getPF16AutoFocusPointShoot() {
        return Operators.unboxToInt(getPropertyValue("PF16AutoFocusPointShoot").getValueOrDefault(0L), 11);
    }

    final void setPF16AutoFocusPointShoot(int value) {
        setValue("PF16AutoFocusPointShoot", Operators.boxInt(value, 8));
    }

    public final int getPF17DisableAFPointSel() {
        return Operators.unboxToInt(getPropertyValue("PF17DisableAFPointSel").getValueOrDefault(0L), 11);
    }

    final void setPF17DisableAFPointSel(int value) {
        setValue("PF17DisableAFPointSel", Operators.boxInt(value, 8));
    }

    public final int getPF18EnableAutoAFPointSel() {
        return Operators.unboxToInt(getPropertyValue("PF18EnableAutoAFPointSel").getValueOrDefault(0L), 11);
    }

    final void setPF18EnableAutoAFPointSel(int value) {
        setValue("PF18EnableAutoAFPointSel", Operators.boxInt(value, 8));
    }

    public final int getPF19ContinuousShootSpeed() {
        return Operators.unboxToInt(getPropertyValue("PF19ContinuousShootSpeed").getValueOrDefault(0L), 11);
    }

    final void setPF19ContinuousShootSpeed(int value) {
        setValue("PF19ContinuousShootSpeed", Operators.boxInt(value, 8));
    }

    public final int getPF20LimitContinousShots() {
        return Operators.unboxToInt(getPropertyValue("PF20LimitContinousShots").getValueOrDefault(0L), 11);
    }

    final void setPF20LimitContinousShots(int value) {
        setValue("PF20LimitContinousShots", Operators.boxInt(value, 8));
    }

    public final int getPF21EnableQuietOperation() {
        return Operators.unboxToInt(getPropertyValue("PF21EnableQuietOperation").getValueOrDefault(0L), 11);
    }

    final void setPF21EnableQuietOperation(int value) {
        setValue("PF21EnableQuietOperation", Operators.boxInt(value, 8));
    }

    /**
     * A value assigned through setPF23SetTimerLengths is visible to the next call here because
     * both go through the same property storage under the same key.
     */
    public final int getPF23SetTimerLengths() {
        return Operators.unboxToInt(getPropertyValue("PF23SetTimerLengths").getValueOrDefault(0L), 11);
    }

    final void setPF23SetTimerLengths(int value) {
        setValue("PF23SetTimerLengths", Operators.boxInt(value, 8));
    }

    public final int getPF24LightLCDDuringBulb() {
        return Operators.unboxToInt(getPropertyValue("PF24LightLCDDuringBulb").getValueOrDefault(0L), 11);
    }

    final void setPF24LightLCDDuringBulb(int value) {
        setValue("PF24LightLCDDuringBulb", Operators.boxInt(value, 8));
    }

    public final int getPF25DefaultClearSettings() {
        return Operators.unboxToInt(getPropertyValue("PF25DefaultClearSettings").getValueOrDefault(0L), 11);
    }

    final void setPF25DefaultClearSettings(int value) {
        setValue("PF25DefaultClearSettings", Operators.boxInt(value, 8));
    }

    public final int getPF26ShortenReleaseLag() {
        return Operators.unboxToInt(getPropertyValue("PF26ShortenReleaseLag").getValueOrDefault(0L), 11);
    }

    final void setPF26ShortenReleaseLag(int value) {
        setValue("PF26ShortenReleaseLag", Operators.boxInt(value, 8));
    }

    public final int getPF27ReverseDialRotation() {
        return Operators.unboxToInt(getPropertyValue("PF27ReverseDialRotation").getValueOrDefault(0L), 11);
    }

    final void setPF27ReverseDialRotation(int value) {
        setValue("PF27ReverseDialRotation", Operators.boxInt(value, 8));
    }

    public final int getPF28NoQuickDialExpComp() {
        return Operators.unboxToInt(getPropertyValue("PF28NoQuickDialExpComp").getValueOrDefault(0L), 11);
    }

    final void setPF28NoQuickDialExpComp(int value) {
        setValue("PF28NoQuickDialExpComp", Operators.boxInt(value, 8));
    }

    public final int getPF29QuickDialSwitchOff() {
        return Operators.unboxToInt(getPropertyValue("PF29QuickDialSwitchOff").getValueOrDefault(0L), 11);
    }

    final void setPF29QuickDialSwitchOff(int value) {
        setValue("PF29QuickDialSwitchOff", Operators.boxInt(value, 8));
    }

    public final int getPF30EnlargementMode() {
        return Operators.unboxToInt(getPropertyValue("PF30EnlargementMode").getValueOrDefault(0L), 11);
    }

    final void setPF30EnlargementMode(int value) {
        setValue("PF30EnlargementMode", Operators.boxInt(value, 8));
    }

    /**
     * A new setting follows the same shape: one key literal shared by a public getter and a
     * package-private setter, with 0 reported when the key holds nothing.
     */
    public final int getPF31OriginalDecisionData() {
        return Operators.unboxToInt(getPropertyValue("PF31OriginalDecisionData").getValueOrDefault(0L), 11);
    }

    /**
     * Like every setter here it does no range check of its own; the given int, negatives included,
     * is passed to boxInt and stored as is.
     */
    final void setPF31OriginalDecisionData(int value) {
        setValue("PF31OriginalDecisionData", Operators.boxInt(value, 8));
    }
}
