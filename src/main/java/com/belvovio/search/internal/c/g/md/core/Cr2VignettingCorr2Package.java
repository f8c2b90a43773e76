package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;

/**
 Package of Canon CR2 VignettingCorr2 data.
 */
public final class Cr2VignettingCorr2Package extends RawDictionaryBasePackage {
    /**
     * This class supplies its own descriptor list and builds a new factory on each call.
     */
    @Override
    f<PropertyDescriptor> createDescriptorList() {
        return new Cr2VignettingCorr2DescriptorFactory().getDescriptors();
    }

    /**
     Setting of peripheral illumination correction.
     */
    public final int getPeripheralLightingSetting() {
        // An unset setting falls back to 0L and reads as 0, the same as a stored zero. Narrowing
        // keeps only the low 32 bits of the long.
        return (int) (long) getPropertyValue("PeripheralLightingSetting").getValueOrDefault(0L);
    }

    /**
     Setting of peripheral illumination correction.
     */
    final void setPeripheralLightingSetting(int value) {
        // Widening to long is exact. The key must equal the Cr2VignettingCorr2Index constant name
        // and the getter's key.
        setValue("PeripheralLightingSetting", (long) value);
    }

    /**
     Setting of chromatic aberration correction.
     */
    public final int getChromaticAberrationSetting() {
        return (int) (long) getPropertyValue("ChromaticAberrationSetting").getValueOrDefault(0L);
    }

    /**
     Setting of chromatic aberration correction.
     */
    final void setChromaticAberrationSetting(int value) {
        setValue("ChromaticAberrationSetting", (long) value);
    }

    /**
     Setting of distortion correction.
     */
    public final int getDistortionCorrectionSetting() {
        return (int) (long) getPropertyValue("DistortionCorrectionSetting").getValueOrDefault(0L);
    }

    /**
     Setting of distortion correction.
     */
    final void setDistortionCorrectionSetting(int value) {
        setValue("DistortionCorrectionSetting", (long) value);
    }

    /**
     Setting of digital lens optimizer.
     */
    public final int getDigitalLensOptimizerSetting() {
        return (int) (long) getPropertyValue("DigitalLensOptimizerSetting").getValueOrDefault(0L);
    }

    /**
     Setting of digital lens optimizer.
     */
    final void setDigitalLensOptimizerSetting(int value) {
        setValue("DigitalLensOptimizerSetting", (long) value);
    }
}
