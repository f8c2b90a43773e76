package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.embedded.metadata.md.internal.shaded.runtime.ms.conversion.TypeHelper;
import com.belvovio.search.internal.embedded.metadata.md.internal.shaded.runtime.ms.system.collections.generic.PropertyList;

/**
 * This class contains descriptions for camera custom functions datum package.
 *
*/
public final class Cr2Functions1DPackage extends RawDictionaryBasePackage
{
    /**
     * Create property descriptor list.
     *
     * @return The property descriptor list.
    */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList()
    {
        // The descriptor set comes from Cr2Functions1DPackageDescriptors. The accessors below name
        // their values by plain string keys, so every key has to be kept in step with the names in
        // that set by hand.
        return new Cr2Functions1DPackageDescriptors().build();
    }
    
    
    /**
     * Gets focusing screen.
     *
     * @return Focusing screen.
    */
    public final int getFocusingScreen()
    {
        // The default 0L makes an absent value read as 0, so 0 cannot be told apart from "not
        // present". The stored long is narrowed through TypeHelper.toInt with code 11. Every
        // getter in this class passes that same code.
        return TypeHelper.toInt(this.getValue("FocusingScreen").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets focusing screen.
     *
     * @param value Focusing screen.
    */
    final void setFocusingScreen(int value)
    {
        // Setters are package-private, so only code in this package can change values; outside
        // callers get read-only access. Writes go through TypeHelper.fromInt with code 8, not the
        // getter's 11, and every setter here uses the same pair. Change the pair in all accessors
        // together, or values written here may read back differently.
        this.setValue("FocusingScreen", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets finder display during exposure.
     *
     * @return Finder display during exposure.
    */
    public final int getFinderDisplayDuringExposure()
    {
        // This follows the same pattern as getFocusingScreen: the key string, the default 0L and
        // code 11. A new accessor should copy that pattern exactly, with its key matching a
        // descriptor name.
        return TypeHelper.toInt(this.getValue("FinderDisplayDuringExposure").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets finder display during exposure.
     *
     * @param value Finder display during exposure.
    */
    final void setFinderDisplayDuringExposure(int value)
    {
        this.setValue("FinderDisplayDuringExposure", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets shutter button release when memory card not inserted.
     *
     * @return Shutter button release value.
    */
    public final int getShutterReleaseNoCFCard()
    {
        return TypeHelper.toInt(this.getValue("ShutterReleaseNoCFCard").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets shutter button release when memory card not inserted.
     *
     * @param value Shutter button release value.
    */
    final void setShutterReleaseNoCFCard(int value)
    {
        this.setValue("ShutterReleaseNoCFCard", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets ISO speed auto expansion.
     *
     * @return The ISO speed auto expansion flag.
    */
    public final int getISOSpeedExpansion()
    {
        // The result is a raw int, not a boolean. Callers have to compare against the stored code
        // themselves instead of treating it as true or false.
        return TypeHelper.toInt(this.getValue("ISOSpeedExpansion").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets ISO speed auto expansion.
     *
     * @param value The ISO speed auto expansion flag.
    */
    final void setISOSpeedExpansion(int value)
    {
        this.setValue("ISOSpeedExpansion", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets AF point when shutter button half pressed.
     *
     * @return AF point value.
    */
    public final int getShutterAELButton()
    {
        // This reads the key "ShutterAELButton", and that key string, not the Javadoc wording,
        // decides which value is returned.
        return TypeHelper.toInt(this.getValue("ShutterAELButton").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets AF point when shutter button half pressed.
     *
     * @param value AF point value.
    */
    final void setShutterAELButton(int value)
    {
        // This writes under the same key the getter reads. Renaming one without the other would
        // make the value written here unreachable through the getter.
        this.setValue("ShutterAELButton", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets direction of Tv dial for manual exposure.
     *
     * @return Direction of Tv dial value.
    */
    public final int getManualTv()
    {
        return TypeHelper.toInt(this.getValue("ManualTv").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets direction of Tv dial for manual exposure.
     *
     * @param value Direction of Tv dial value.
    */
    final void setManualTv(int value)
    {
        this.setValue("ManualTv", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets exposure level increments.
     *
     * @return Exposure level increments.
    */
    public final int getExposureLevelIncrements()
    {
        return TypeHelper.toInt(this.getValue("ExposureLevelIncrements").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets exposure level increments.
     *
     * @param value Exposure level increments.
    */
    final void setExposureLevelIncrements(int value)
    {
        this.setValue("ExposureLevelIncrements", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets electronic MF value for the USM lens.
     *
     * @return Electronic MF.
    */
    public final int getUSMLensElectronicMF()
    {
        return TypeHelper.toInt(this.getValue("USMLensElectronicMF").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets electronic MF value for the USM lens.
     *
     * @param value Electronic MF.
    */
    final void setUSMLensElectronicMF(int value)
    {
        this.setValue("USMLensElectronicMF", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets LCD panels.
     *
     * @return LCD panels.
    */
    public final int getLCDPanels()
    {
        return TypeHelper.toInt(this.getValue("LCDPanels").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets LCD panels.
     *
     * @param value LCD panels.
    */
    final void setLCDPanels(int value)
    {
        this.setValue("LCDPanels", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets AEB sequence auto cancel.
     *
     * @return AEB sequence auto cancel.
    */
    public final int getAEBSequenceAutoCancel()
    {
        return TypeHelper.toInt(this.getValue("AEBSequenceAutoCancel").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets AEB sequence auto cancel.
     *
     * @param value AEB sequence auto cancel.
    */
    final void setAEBSequenceAutoCancel(int value)
    {
        this.setValue("AEBSequenceAutoCancel", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets AF point illumination.
     *
     * @return AF point illumination.
    */
    public final int getAFPointIllumination()
    {
        return TypeHelper.toInt(this.getValue("AFPointIllumination").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets AF point illumination.
     *
     * @param value AF point illumination.
    */
    final void setAFPointIllumination(int value)
    {
        this.setValue("AFPointIllumination", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets AF point selection method.
     *
     * @return AF point selection method
    */
    public final int getAFPointSelection()
    {
        return TypeHelper.toInt(this.getValue("AFPointSelection").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets AF point selection method.
     *
     * @param value AF point selection method
    */
    final void setAFPointSelection(int value)
    {
        this.setValue("AFPointSelection", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets mirror lockup.
     *
     * @return Mirror lockup.
    */
    public final int getMirrorLockup()
    {
        return TypeHelper.toInt(this.getValue("MirrorLockup").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets mirror lockup.
     *
     * @param value Mirror lockup.
    */
    final void setMirrorLockup(int value)
    {
        this.setValue("MirrorLockup", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets AF point spot metering.
     *
     * @return AF point spot metering.
    */
    public final int getAFPointSpotMetering()
    {
        return TypeHelper.toInt(this.getValue("AFPointSpotMetering").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets AF point spot metering.
     *
     * @param value AF point spot metering.
    */
    final void setAFPointSpotMetering(int value)
    {
        this.setValue("AFPointSpotMetering", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets fill flash auto reduction.
     *
     * @return Fill flash auto reduction.
    */
    public final int getFillFlashAutoReduction()
    {
        return TypeHelper.toInt(this.getValue("FillFlashAutoReduction").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets fill flash auto reduction.
     *
     * @param value Fill flash auto reduction.
    */
    final void setFillFlashAutoReduction(int value)
    {
        this.setValue("FillFlashAutoReduction", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets shutter curtain sync.
     *
     * @return Shutter curtain sync.
    */
    public final int getShutterCurtainSync()
    {
        return TypeHelper.toInt(this.getValue("ShutterCurtainSync").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets shutter curtain sync.
     *
     * @param value Shutter curtain sync.
    */
    final void setShutterCurtainSync(int value)
    {
        this.setValue("ShutterCurtainSync", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets safety shift in Av or Tv.
     *
     * @return Safety shift in Av or Tv.
    */
    public final int getSafetyShiftInAvOrTv()
    {
        return TypeHelper.toInt(this.getValue("SafetyShiftInAvOrTv").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets safety shift in Av or Tv.
     *
     * @param value Safety shift in Av or Tv.
    */
    final void setSafetyShiftInAvOrTv(int value)
    {
        this.setValue("SafetyShiftInAvOrTv", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets AF point activation area.
     *
     * @return AF point activation area.
    */
    public final int getAFPointActivationArea()
    {
        return TypeHelper.toInt(this.getValue("AFPointActivationArea").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets AF point activation area.
     *
     * @param value AF point activation area.
    */
    final void setAFPointActivationArea(int value)
    {
        this.setValue("AFPointActivationArea", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets switch to registered AF point with mode dial R/C.
     *
     * @return Switch to registered AF point.
    */
    public final int getSwitchToRegisteredAFPoint()
    {
        // Keys are case-sensitive strings. "SwitchToRegisteredAFPoint" must match the descriptor
        // name exactly, or the getter falls back to 0.
        return TypeHelper.toInt(this.getValue("SwitchToRegisteredAFPoint").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets switch to registered AF point with mode dial R/C.
     *
     * @param value Switch to registered AF point.
    */
    final void setSwitchToRegisteredAFPoint(int value)
    {
        this.setValue("SwitchToRegisteredAFPoint", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets lens AF stop button function.
     *
     * @return Lens AF stop button function value.
    */
    public final int getLensAFStopButton()
    {
        return TypeHelper.toInt(this.getValue("LensAFStopButton").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets lens AF stop button function.
     *
     * @param value Lens AF stop button function value.
    */
    final void setLensAFStopButton(int value)
    {
        this.setValue("LensAFStopButton", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets AI Servo tracking sensitivity.
     *
     * @return AI Servo tracking sensitivity.
    */
    public final int getAIServoTrackingSensitivity()
    {
        return TypeHelper.toInt(this.getValue("AIServoTrackingSensitivity").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets AI Servo tracking sensitivity.
     *
     * @param value AI Servo tracking sensitivity.
    */
    final void setAIServoTrackingSensitivity(int value)
    {
        this.setValue("AIServoTrackingSensitivity", TypeHelper.fromInt(value, 8));
    }

    /**
     * Gets AI Servo continuous shooting.
     *
     * @return AI Servo continuous shooting.
    */
    public final int getAIServoContinuousShooting()
    {
        return TypeHelper.toInt(this.getValue("AIServoContinuousShooting").getValueOrDefault(0L), 11);
    }
    
    /**
     * Sets AI Servo continuous shooting.
     *
     * @param value AI Servo continuous shooting.
    */
    final void setAIServoContinuousShooting(int value)
    {
        this.setValue("AIServoContinuousShooting", TypeHelper.fromInt(value, 8));
    }
}
