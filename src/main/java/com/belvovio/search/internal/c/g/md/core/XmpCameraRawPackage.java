/*
 * Gives typed access to the "crs" camera-raw-settings properties on top of XmpPackage. Typed
 * setters write booleans, integers, reals and text; the integer and exposure setters check a range
 * first, and passing null removes the property. The string-based set(name, value) looks the name
 * up in knownNames and hands it to a boolean, integer or real parser, so text read from outside is
 * stored with the same types the typed setters use. getPropertyDescriptors declares the XMP value
 * type and access level of every property, and these types match the routing in set.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.PropertyNameTable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.GenericCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.GenericList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

public final class XmpCameraRawPackage extends XmpPackage {
    /**
     * The position of each name is the case number used in set(String, String): 0 to 5 are
     * booleans, 6 to 26 integers and 27 to 34 reals. Reordering, inserting or removing a name
     * shifts every later index and sends properties to the wrong parser. Only "crs:"-prefixed
     * names are listed, and CameraProfile, RawFileName, Version and WhiteBalance are left out, so
     * they fall to the default text branch.
     */
    private static final PropertyNameTable knownNames = new PropertyNameTable("crs:AutoBrightness",
            "crs:AutoContrast", "crs:AutoExposure", "crs:AutoShadows", "crs:HasCrop", "crs:HasSettings", "crs:BlueHue",
            "crs:BlueSaturation", "crs:Brightness", "crs:ChromaticAberrationB", "crs:ChromaticAberrationR",
            "crs:ColorNoiseReduction", "crs:Contrast", "crs:CropUnits", "crs:GreenHue", "crs:GreenSaturation",
            "crs:LuminanceSmoothing", "crs:RedHue", "crs:RedSaturation", "crs:Saturation", "crs:Shadows",
            "crs:ShadowTint", "crs:Sharpness", "crs:Temperature", "crs:Tint", "crs:VignetteAmount",
            "crs:VignetteMidpoint", "crs:CropTop", "crs:CropLeft", "crs:CropBottom", "crs:CropRight", "crs:CropAngle",
            "crs:CropWidth", "crs:CropHeight", "crs:Exposure");

    public XmpCameraRawPackage() {
        // Binds the "crs" prefix to the camera-raw-settings namespace URI that every property here
        // belongs to.
        super("crs", "http://ns.adobe.com/camera-raw-settings/1.0/");
    }

    public final Boolean getAutoBrightness() {
        return getBoolean(CameraRawNames.AutoBrightness);
    }

    /**
     * The Auto* flags, HasCrop and HasSettings all go through setBoolean, matching the boolean
     * group (indices 0 to 5) of the string-based set.
     */
    public final void setAutoBrightness(Boolean value) {
        setBoolean(CameraRawNames.AutoBrightness, value);
    }

    public final Boolean getAutoContrast() {
        return getBoolean(CameraRawNames.AutoContrast);
    }

    public final void setAutoContrast(Boolean value) {
        setBoolean(CameraRawNames.AutoContrast, value);
    }

    public final Boolean getAutoExposure() {
        return getBoolean(CameraRawNames.AutoExposure);
    }

    public final void setAutoExposure(Boolean value) {
        setBoolean(CameraRawNames.AutoExposure, value);
    }

    public final Boolean getAutoShadows() {
        return getBoolean(CameraRawNames.AutoShadows);
    }

    public final void setAutoShadows(Boolean value) {
        setBoolean(CameraRawNames.AutoShadows, value);
    }

    public final Integer getBlueHue() {
        return getInteger(CameraRawNames.BlueHue);
    }

    public final void setBlueHue(Integer value) {
        // The hue, saturation, chromatic aberration, tint-of-shadows and vignette amount setters
        // share the bounds -100 and 100; a value outside them, such as 120, fails in checkRange
        // before anything is stored, and null clears the property.
        setIntegerInRange(value, CameraRawNames.BlueHue, "BlueHue", (-100), 100);
    }

    public final Integer getBlueSaturation() {
        return getInteger(CameraRawNames.BlueSaturation);
    }

    public final void setBlueSaturation(Integer value) {
        setIntegerInRange(value, CameraRawNames.BlueSaturation, "BlueSaturation", (-100), 100);
    }

    public final Integer getBrightness() {
        return getInteger(CameraRawNames.Brightness);
    }

    public final void setBrightness(Integer value) {
        // Brightness has an upper bound of 150 rather than 100, so 120 passes here although it
        // would fail for a hue.
        setIntegerInRange(value, CameraRawNames.Brightness, "Brightness", 0, 150);
    }

    public final String getCameraProfile() {
        return getString(CameraRawNames.CameraProfile);
    }

    public final void setCameraProfile(String value) {
        // Calls the base set directly, skipping this class's routing switch; the value is kept as
        // plain text, which matches the XmpText descriptor for CameraProfile.
        super.set(CameraRawNames.CameraProfile, value);
    }

    public final Integer getChromaticAberrationB() {
        return getInteger(CameraRawNames.ChromaticAberrationB);
    }

    public final void setChromaticAberrationB(Integer value) {
        setIntegerInRange(value, CameraRawNames.ChromaticAberrationB, "ChromaticAberrationB", (-100), 100);
    }

    public final Integer getChromaticAberrationR() {
        return getInteger(CameraRawNames.ChromaticAberrationR);
    }

    public final void setChromaticAberrationR(Integer value) {
        setIntegerInRange(value, CameraRawNames.ChromaticAberrationR, "ChromaticAberrationR", (-100), 100);
    }

    public final Integer getColorNoiseReduction() {
        return getInteger(CameraRawNames.ColorNoiseReduction);
    }

    public final void setColorNoiseReduction(Integer value) {
        // ColorNoiseReduction, LuminanceSmoothing, Shadows, Sharpness and VignetteMidpoint use the
        // bounds 0 and 100, so negative values such as -1 are rejected.
        setIntegerInRange(value, CameraRawNames.ColorNoiseReduction, "ColorNoiseReduction", 0, 100);
    }

    public final Integer getContrast() {
        return getInteger(CameraRawNames.Contrast);
    }

    public final void setContrast(Integer value) {
        // The bounds are uneven: -60 is rejected although 60 and -40 both pass.
        setIntegerInRange(value, CameraRawNames.Contrast, "Contrast", (-50), 100);
    }

    public final Double getCropTop() {
        return getReal(CameraRawNames.CropTop);
    }

    public final void setCropTop(Double value) {
        // The crop values go through setDouble with no range check, unlike Exposure.
        setDouble(CameraRawNames.CropTop, value);
    }

    public final Double getCropLeft() {
        return getReal(CameraRawNames.CropLeft);
    }

    public final void setCropLeft(Double value) {
        setDouble(CameraRawNames.CropLeft, value);
    }

    public final Double getCropBottom() {
        return getReal(CameraRawNames.CropBottom);
    }

    public final void setCropBottom(Double value) {
        setDouble(CameraRawNames.CropBottom, value);
    }

    public final Double getCropRight() {
        return getReal(CameraRawNames.CropRight);
    }

    public final void setCropRight(Double value) {
        setDouble(CameraRawNames.CropRight, value);
    }

    public final Double getCropAngle() {
        return getReal(CameraRawNames.CropAngle);
    }

    public final void setCropAngle(Double value) {
        setDouble(CameraRawNames.CropAngle, value);
    }

    public final Double getCropWidth() {
        return getReal(CameraRawNames.CropWidth);
    }

    public final void setCropWidth(Double value) {
        setDouble(CameraRawNames.CropWidth, value);
    }

    public final Double getCropHeight() {
        return getReal(CameraRawNames.CropHeight);
    }

    public final void setCropHeight(Double value) {
        setDouble(CameraRawNames.CropHeight, value);
    }

    public final XmpCropUnit getCropUnits() {
        // When no CropUnits integer is stored, the raw value of Pixels is used instead, so a
        // package without the property reports Pixels.
        return XmpCropUnit.getByRawValue(NullableValues.getValueOrDefault(getInteger(CameraRawNames.CropUnits),
                XmpCropUnit.Pixels.getRawValue()));
    }

    public final void setCropUnits(XmpCropUnit value) {
        set(CameraRawNames.CropUnits, value.getRawValue());
    }

    public final Double getExposure() {
        return getReal(CameraRawNames.Exposure);
    }

    public final void setExposure(Double value) {
        // Null clears Exposure, as the integer setters do for their properties.
        if (value == null) {
            remove(CameraRawNames.Exposure);
            return;
        }

        // Exposure is checked against -4.0 and 4.0 as a double, so 4.5 fails here and nothing is
        // written.
        ArgumentChecks.checkRange(value, -4.0, 4.0, "Exposure");
        set(CameraRawNames.Exposure, value.doubleValue());
    }

    public final Integer getGreenHue() {
        return getInteger(CameraRawNames.GreenHue);
    }

    public final void setGreenHue(Integer value) {
        setIntegerInRange(value, CameraRawNames.GreenHue, "GreenHue", (-100), 100);
    }

    public final Integer getGreenSaturation() {
        return getInteger(CameraRawNames.GreenSaturation);
    }

    public final void setGreenSaturation(Integer value) {
        setIntegerInRange(value, CameraRawNames.GreenSaturation, "GreenSaturation", (-100), 100);
    }

    public final Boolean hasCrop() {
        return getBoolean(CameraRawNames.HasCrop);
    }

    public final void setCrop(Boolean value) {
        // Writes the HasCrop flag that hasCrop reads.
        setBoolean(CameraRawNames.HasCrop, value);
    }

    public final Boolean hasSettings() {
        return getBoolean(CameraRawNames.HasSettings);
    }

    public final void setSettings(Boolean value) {
        // Writes the HasSettings flag that hasSettings reads.
        setBoolean(CameraRawNames.HasSettings, value);
    }

    public final Integer getLuminanceSmoothing() {
        return getInteger(CameraRawNames.LuminanceSmoothing);
    }

    public final void setLuminanceSmoothing(Integer value) {
        setIntegerInRange(value, CameraRawNames.LuminanceSmoothing, "LuminanceSmoothing", 0, 100);
    }

    public final String getRawFileName() {
        return getString(CameraRawNames.RawFileName);
    }

    public final void setRawFileName(String value) {
        // Stored as text through the base set, like CameraProfile and Version.
        super.set(CameraRawNames.RawFileName, value);
    }

    public final Integer getRedHue() {
        return getInteger(CameraRawNames.RedHue);
    }

    public final void setRedHue(Integer value) {
        setIntegerInRange(value, CameraRawNames.RedHue, "RedHue", (-100), 100);
    }

    public final Integer getRedSaturation() {
        return getInteger(CameraRawNames.RedSaturation);
    }

    public final void setRedSaturation(Integer value) {
        setIntegerInRange(value, CameraRawNames.RedSaturation, "RedSaturation", (-100), 100);
    }

    public final Integer getSaturation() {
        return getInteger(CameraRawNames.Saturation);
    }

    public final void setSaturation(Integer value) {
        setIntegerInRange(value, CameraRawNames.Saturation, "Saturation", (-100), 100);
    }

    public final Integer getShadows() {
        return getInteger(CameraRawNames.Shadows);
    }

    public final void setShadows(Integer value) {
        setIntegerInRange(value, CameraRawNames.Shadows, "Shadows", 0, 100);
    }

    public final Integer getShadowTint() {
        return getInteger(CameraRawNames.ShadowTint);
    }

    public final void setShadowTint(Integer value) {
        setIntegerInRange(value, CameraRawNames.ShadowTint, "ShadowTint", (-100), 100);
    }

    public final Integer getSharpness() {
        return getInteger(CameraRawNames.Sharpness);
    }

    public final void setSharpness(Integer value) {
        setIntegerInRange(value, CameraRawNames.Sharpness, "Sharpness", 0, 100);
    }

    public final Integer getTemperature() {
        return getInteger(CameraRawNames.Temperature);
    }

    public final void setTemperature(Integer value) {
        // Temperature uses the bounds 2000 and 50000, so a value like 1500 is rejected.
        setIntegerInRange(value, CameraRawNames.Temperature, "Temperature", 2000, 50000);
    }

    public final Integer getTint() {
        return getInteger(CameraRawNames.Tint);
    }

    public final void setTint(Integer value) {
        // Tint allows a wider span, -150 and 150, than the hue and saturation setters.
        setIntegerInRange(value, CameraRawNames.Tint, "Tint", (-150), 150);
    }

    public final String getVersion() {
        return getString(CameraRawNames.Version);
    }

    public final void setVersion(String value) {
        // Stored as text through the base set; Version's descriptor is the only one that carries
        // the Dublin Core tags.
        super.set(CameraRawNames.Version, value);
    }

    public final Integer getVignetteAmount() {
        return getInteger(CameraRawNames.VignetteAmount);
    }

    public final void setVignetteAmount(Integer value) {
        setIntegerInRange(value, CameraRawNames.VignetteAmount, "VignetteAmount", (-100), 100);
    }

    public final Integer getVignetteMidpoint() {
        return getInteger(CameraRawNames.VignetteMidpoint);
    }

    public final void setVignetteMidpoint(Integer value) {
        setIntegerInRange(value, CameraRawNames.VignetteMidpoint, "VignetteMidpoint", 0, 100);
    }

    public final String getWhiteBalance() {
        // Returns the stored text as is, while the setter takes an XmpWhiteBalance and stores its
        // value.
        return getString(CameraRawNames.WhiteBalance);
    }

    @Override
    public void set(String name, String value) {
        // Routes by the name's position in knownNames, so "crs:Tint" (index 24) is parsed as an
        // integer while "crs:Version" is not in the table and is stored as text by the base class.
        switch (knownNames.indexOf(name)) {
            case 0: /*AutoBrightness*/
            case 1: /*AutoContrast*/
            case 2: /*AutoExposure*/
            case 3: /*AutoShadows*/
            case 4: /*HasCrop*/
            case 5: /*HasSettings*/
                // Indices 0 to 5 are the boolean properties.
                setXmpBoolean(name, value);
                break;
            case 6: /*BlueHue*/
            case 7: /*BlueSaturation*/
            case 8: /*Brightness*/
            case 9: /*ChromaticAberrationB*/
            case 10: /*ChromaticAberrationR*/
            case 11: /*ColorNoiseReduction*/
            case 12: /*Contrast*/
            case 13: /*CropUnits*/
            case 14: /*GreenHue*/
            case 15: /*GreenSaturation*/
            case 16: /*LuminanceSmoothing*/
            case 17: /*RedHue*/
            case 18: /*RedSaturation*/
            case 19: /*Saturation*/
            case 20: /*Shadows*/
            case 21: /*ShadowTint*/
            case 22: /*Sharpness*/
            case 23: /*Temperature*/
            case 24: /*Tint*/
            case 25: /*VignetteAmount*/
            case 26: /*VignetteMidpoint*/
                // Indices 6 to 26 are the integer properties, CropUnits among them; no range check
                // is applied on this path.
                setXmpInteger(name, value);
                break;
            case 27: /*CropTop*/
            case 28: /*CropLeft*/
            case 29: /*CropBottom*/
            case 30: /*CropRight*/
            case 31: /*CropAngle*/
            case 32: /*CropWidth*/
            case 33: /*CropHeight*/
            case 34: /*Exposure*/
                // Indices 27 to 34 are the crop values and Exposure, parsed as reals.
                setXmpReal(name, value);
                break;
            default:
                // Anything not in the table, including the text properties of this package, keeps
                // the base behaviour.
                super.set(name, value);
                break;
        }
    }

    public final void setWhiteBalance(XmpWhiteBalance whiteBalance) {
        // A null white balance is rejected rather than clearing the property as the other setters
        // do.
        ArgumentChecks.checkNotNull(whiteBalance, "whiteBalance");

        super.set(CameraRawNames.WhiteBalance, whiteBalance.getValue());
    }

    @Override
    GenericCollection<PropertyDescriptor> getPropertyDescriptors() {
        // Builds a new list on each call through an instance initializer of an anonymous
        // GenericList subclass.
        return new GenericList<PropertyDescriptor>() {{
            // Version is the only entry that also carries tags, taken from DublinCoreTags.
            add(PropertyDescriptors.create(CameraRawNames.Version, TypeHelper.<XmpText>typeOf(XmpText.class), PropertyAccessLevels.Full,
                    DublinCoreTags.getInstance().getTags()));
            add(PropertyDescriptors.create(CameraRawNames.AutoBrightness, TypeHelper.<XmpBoolean>typeOf(XmpBoolean.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.AutoContrast, TypeHelper.<XmpBoolean>typeOf(XmpBoolean.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.AutoExposure, TypeHelper.<XmpBoolean>typeOf(XmpBoolean.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.AutoShadows, TypeHelper.<XmpBoolean>typeOf(XmpBoolean.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.BlueHue, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.BlueSaturation, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.Brightness, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.CameraProfile, TypeHelper.<XmpText>typeOf(XmpText.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.ChromaticAberrationB, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.ChromaticAberrationR, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.ColorNoiseReduction, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.Contrast, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.CropTop, TypeHelper.<XmpReal>typeOf(XmpReal.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.CropLeft, TypeHelper.<XmpReal>typeOf(XmpReal.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.CropBottom, TypeHelper.<XmpReal>typeOf(XmpReal.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.CropRight, TypeHelper.<XmpReal>typeOf(XmpReal.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.CropAngle, TypeHelper.<XmpReal>typeOf(XmpReal.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.CropWidth, TypeHelper.<XmpReal>typeOf(XmpReal.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.CropHeight, TypeHelper.<XmpReal>typeOf(XmpReal.class), PropertyAccessLevels.Full));
            // CropUnits is declared as an integer, in line with case 13 of set and the raw value
            // that setCropUnits stores.
            add(PropertyDescriptors.create(CameraRawNames.CropUnits, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.Exposure, TypeHelper.<XmpReal>typeOf(XmpReal.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.GreenHue, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.GreenSaturation, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.HasCrop, TypeHelper.<XmpBoolean>typeOf(XmpBoolean.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.HasSettings, TypeHelper.<XmpBoolean>typeOf(XmpBoolean.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.LuminanceSmoothing, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.RawFileName, TypeHelper.<XmpText>typeOf(XmpText.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.RedHue, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.RedSaturation, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.Saturation, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.Shadows, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.ShadowTint, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.Sharpness, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.Temperature, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.Tint, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.VignetteAmount, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            add(PropertyDescriptors.create(CameraRawNames.VignetteMidpoint, TypeHelper.<XmpInteger>typeOf(XmpInteger.class), PropertyAccessLevels.Full));
            // WhiteBalance is declared as text, matching how setWhiteBalance stores it.
            add(PropertyDescriptors.create(CameraRawNames.WhiteBalance, TypeHelper.<XmpText>typeOf(XmpText.class), PropertyAccessLevels.Full));
        }};
    }

    // Stores the value after checking it against the range, or removes the property when the value is null.
    private void setIntegerInRange(Integer value, String name, String parameterName, int min, int max) {
        if (value != null) {
            // The integer is widened to double for the range check; after it passes, the int
            // overload of set stores it.
            ArgumentChecks.checkRange(value.doubleValue(), min, max, parameterName);
            set(name, value.intValue());
        } else
            remove(name);
    }
}
