/*
 * Exposes the properties of a maker note as typed getters and setters, each bound to one fixed
 * string key. Every getter reads through the inherited getValue2(key) and converts the returned
 * value object: with toClass and a cast for nested package types, with toValue(0L) for longs, with
 * toString for text, and with toArray plus ArrayUtils.toPrimitive for arrays. Every setter passes
 * its argument, sometimes after a TypeHelper conversion, to the inherited setValue under the same
 * key as its getter. The key names must line up with the descriptor list that createDescriptorList
 * supplies. No state is kept here beyond what the base class holds.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.org.apache.commons.lang3.ArrayUtils;
import com.belvovio.search.internal.shaded.lib.md.internal.vendor.runtime.ms.base.collections.generic.PropertyList;
import com.belvovio.search.internal.shaded.lib.md.internal.vendor.runtime.ms.conversion.TypeHelper;

/**
 * Canon CR2 maker note; each property reads or writes a tag value by its key.
 */
public final class Cr2MakerNotePackage extends RawMakerNotePackage
{

	/**
	 * Takes an existing tag array and hands it unchanged to the base constructor. It is
	 * package-private, so only code in this package can build an instance that starts out filled
	 * with tags.
	 */
	Cr2MakerNotePackage(RawTag[] tags) {
		super(tags);
	}

	/**
	 * Public no-argument form that does no setup of its own. Every accessor then works on whatever
	 * empty state the base class's no-argument constructor leaves.
	 */
	public Cr2MakerNotePackage() {
	}


	/**
	 * Builds a new MakerNoteDescriptors on each call and returns its descriptor list instead of
	 * caching it. The accessors below reach values only by string key, so each key they use must
	 * match a name in this list for the value to be found.
	 */
	@Override
	PropertyList<PropertyDescriptor> createDescriptorList() {
		return new MakerNoteDescriptors().getDescriptors();
	}


	/**
	 * Converts the entry with toClass to the named class, then casts. The cast succeeds only if
	 * toClass yields an instance of that class or null, so the class literal and the cast must
	 * always name the same type.
	 */
	public final Cr2CameraSettingsPackage getCr2CameraSettingsPackage() {
		return (Cr2CameraSettingsPackage) (getValue2("Cr2CameraSettingsPackage").toClass(
				Cr2CameraSettingsPackage.class));
	}

	/**
	 * Writes under exactly the key the getter reads. Editing one of the two strings without the
	 * other would split a single property into two unrelated entries.
	 */
	public final void setCr2CameraSettingsPackage(Cr2CameraSettingsPackage value) {
		setValue("Cr2CameraSettingsPackage", value);
	}


	/**
	 * Returns the long from toValue with 0L as the default argument, without any narrowing. The
	 * same pattern holds for every long accessor in this class.
	 */
	public final long getCameraSettings() {
		return getValue2("CameraSettings").toValue(0L);
	}

	public final void setCameraSettings(long value) {
		setValue("CameraSettings", value);
	}


	/**
	 * This key ends in "Key", while its long companion below uses the bare name "Cr2FocalLength".
	 * The getter and setter must keep this exact spelling, because any other spelling names a
	 * different entry.
	 */
	public final Cr2FocalLengthPackage getCr2FocalLengthPackage() {
		return (Cr2FocalLengthPackage) (getValue2("Cr2FocalLengthPackageKey").toClass(
				Cr2FocalLengthPackage.class));
	}

	public final void setCr2FocalLengthPackage(Cr2FocalLengthPackage value) {
		setValue("Cr2FocalLengthPackageKey", value);
	}


	/**
	 * Stored under its own key, separate from the package entry above. Setting this long does
	 * nothing to that object here, and setting the object does nothing to this long, so callers
	 * that need both must set both.
	 */
	public final long getCr2FocalLength() {
		return getValue2("Cr2FocalLength").toValue(0L);
	}

	public final void setCr2FocalLength(long value) {
		setValue("Cr2FocalLength", value);
	}


	/**
	 * The package entry again uses a "Key" suffix that the long companion "Cr2ShotInfo" lacks.
	 * Keep the two strings distinct exactly as written.
	 */
	public final Cr2ShotInfoPackage getCr2ShotInfoPackage() {
		return (Cr2ShotInfoPackage) (getValue2("Cr2ShotInfoPackageKey").toClass(
				Cr2ShotInfoPackage.class));
	}

	public final void setCr2ShotInfoPackage(Cr2ShotInfoPackage value) {
		setValue("Cr2ShotInfoPackageKey", value);
	}


	public final long getCr2ShotInfo() {
		return getValue2("Cr2ShotInfo").toValue(0L);
	}

	public final void setCr2ShotInfo(long value) {
		setValue("Cr2ShotInfo", value);
	}


	public final Cr2PanoramaPackage getCr2PanoramaPackage() {
		return (Cr2PanoramaPackage) (getValue2("Cr2PanoramaPackage").toClass(Cr2PanoramaPackage.class));
	}

	public final void setCr2PanoramaPackage(Cr2PanoramaPackage value) {
		setValue("Cr2PanoramaPackage", value);
	}


	public final long getCr2Panorama() {
		return getValue2("Cr2Panorama").toValue(0L);
	}

	public final void setCr2Panorama(long value) {
		setValue("Cr2Panorama", value);
	}


	public final Cr2MovieInfoPackage getCr2MovieInfoPackage() {
		return (Cr2MovieInfoPackage) (getValue2("Cr2MovieInfoPackage").toClass(Cr2MovieInfoPackage.class));
	}

	public final void setCr2MovieInfoPackage(Cr2MovieInfoPackage value) {
		setValue("Cr2MovieInfoPackage", value);
	}


	public final long getCr2MovieInfo() {
		return getValue2("Cr2MovieInfo").toValue(0L);
	}

	public final void setCr2MovieInfo(long value) {
		setValue("Cr2MovieInfo", value);
	}


	/**
	 * This pair has no public modifier, so it is visible only inside this package. Most of the
	 * other package accessors in this class are public.
	 */
	final Cr2AFInfoPackage getCr2AFInfoPackage() {
		return (Cr2AFInfoPackage) (getValue2("Cr2AFInfoPackage").toClass(Cr2AFInfoPackage.class));
	}

	final void setCr2AFInfoPackage(Cr2AFInfoPackage value) {
		setValue("Cr2AFInfoPackage", value);
	}


	/**
	 * Also package-private, matching its package pair above. Callers outside the package can't
	 * read or write the AF info long through this class.
	 */
	final long getCr2AFInfo() {
		return getValue2("Cr2AFInfo").toValue(0L);
	}

	final void setCr2AFInfo(long value) {
		setValue("Cr2AFInfo", value);
	}


	public final Cr2AFInfo2Package getCr2AFInfo2Package() {
		return (Cr2AFInfo2Package) (getValue2("Cr2AFInfo2Package").toClass(Cr2AFInfo2Package.class));
	}

	public final void setCr2AFInfo2Package(Cr2AFInfo2Package value) {
		setValue("Cr2AFInfo2Package", value);
	}


	public final long getCr2AFInfo2() {
		return getValue2("Cr2AFInfo2").toValue(0L);
	}

	public final void setCr2AFInfo2(long value) {
		setValue("Cr2AFInfo2", value);
	}


	public final Cr2WBInfoPackage getCr2WBInfoPackage() {
		return (Cr2WBInfoPackage) (getValue2("Cr2WBInfoPackage").toClass(Cr2WBInfoPackage.class));
	}

	public final void setCr2WBInfoPackage(Cr2WBInfoPackage value) {
		setValue("Cr2WBInfoPackage", value);
	}


	public final long getCr2WBInfo() {
		return getValue2("Cr2WBInfo").toValue(0L);
	}

	public final void setCr2WBInfo(long value) {
		setValue("Cr2WBInfo", value);
	}


	public final Cr2TimeInfoPackage getCr2TimeInfoPackage() {
		return (Cr2TimeInfoPackage) (getValue2("Cr2TimeInfoPackage").toClass(Cr2TimeInfoPackage.class));
	}

	public final void setCr2TimeInfoPackage(Cr2TimeInfoPackage value) {
		setValue("Cr2TimeInfoPackage", value);
	}


	public final long getCr2TimeInfo() {
		return getValue2("Cr2TimeInfo").toValue(0L);
	}

	public final void setCr2TimeInfo(long value) {
		setValue("Cr2TimeInfo", value);
	}


	/**
	 * Reads the key "Cr2AFInfo3Package" but converts it to Cr2AFInfo2Package. The AFInfo2 and
	 * AFInfo3 entries therefore share one Java type and are told apart only by their keys.
	 */
	public final Cr2AFInfo2Package getCr2AFInfo3Package() {
		return (Cr2AFInfo2Package) (getValue2("Cr2AFInfo3Package").toClass(Cr2AFInfo2Package.class));
	}

	/**
	 * Accepts a Cr2AFInfo2Package to match the getter's type. The value is stored under the
	 * AFInfo3 key, not the AFInfo2 key.
	 */
	public final void setCr2AFInfo3Package(Cr2AFInfo2Package value) {
		setValue("Cr2AFInfo3Package", value);
	}


	public final long getCr2AFInfo3() {
		return getValue2("Cr2AFInfo3").toValue(0L);
	}

	public final void setCr2AFInfo3(long value) {
		setValue("Cr2AFInfo3", value);
	}


	public final Cr2Functions1DPackage getCr2Functions1DPackage() {
		return (Cr2Functions1DPackage) (getValue2("Cr2Functions1DPackage").toClass(Cr2Functions1DPackage.class));
	}

	public final void setCr2Functions1DPackage(Cr2Functions1DPackage value) {
		setValue("Cr2Functions1DPackage", value);
	}


	public final long getCr2Functions1D() {
		return getValue2("Cr2Functions1D").toValue(0L);
	}

	public final void setCr2Functions1D(long value) {
		setValue("Cr2Functions1D", value);
	}


	public final Cr2PersonalFuncsPackage getCr2PersonalFuncsPackage() {
		return (Cr2PersonalFuncsPackage) (getValue2("Cr2PersonalFuncsPackage").toClass(
				Cr2PersonalFuncsPackage.class));
	}

	public final void setCr2PersonalFuncsPackage(Cr2PersonalFuncsPackage value) {
		setValue("Cr2PersonalFuncsPackage", value);
	}


	public final long getCr2PersonalFuncs() {
		return getValue2("Cr2PersonalFuncs").toValue(0L);
	}

	public final void setCr2PersonalFuncs(long value) {
		setValue("Cr2PersonalFuncs", value);
	}


	public final Cr2PersonalFuncValuesPackage getCr2PersonalFuncValuesPackage() {
		return (Cr2PersonalFuncValuesPackage) (getValue2("Cr2PersonalFuncValuesPackage").toClass(
				Cr2PersonalFuncValuesPackage.class));
	}

	public final void setCr2PersonalFuncValuesPackage(Cr2PersonalFuncValuesPackage value) {
		setValue("Cr2PersonalFuncValuesPackage", value);
	}


	public final long getCr2PersonalFuncValues() {
		return getValue2("Cr2PersonalFuncValues").toValue(0L);
	}

	public final void setCr2PersonalFuncValues(long value) {
		setValue("Cr2PersonalFuncValues", value);
	}


	public final Cr2FileInfoPackage getCr2FileInfoPackage() {
		return (Cr2FileInfoPackage) (getValue2("Cr2FileInfoPackage").toClass(Cr2FileInfoPackage.class));
	}

	public final void setCr2FileInfoPackage(Cr2FileInfoPackage value) {
		setValue("Cr2FileInfoPackage", value);
	}


	public final long getCr2FileInfo() {
		return getValue2("Cr2FileInfo").toValue(0L);
	}

	public final void setCr2FileInfo(long value) {
		setValue("Cr2FileInfo", value);
	}


	public final Cr2CropInfoPackage getCr2CropInfoPackage() {
		return (Cr2CropInfoPackage) (getValue2("Cr2CropInfoPackage").toClass(Cr2CropInfoPackage.class));
	}

	public final void setCr2CropInfoPackage(Cr2CropInfoPackage value) {
		setValue("Cr2CropInfoPackage", value);
	}


	public final long getCr2CropInfo() {
		return getValue2("Cr2CropInfo").toValue(0L);
	}

	public final void setCr2CropInfo(long value) {
		setValue("Cr2CropInfo", value);
	}


	/**
	 * Package-private like the AF info pair, so this package entry and its long below stay out of
	 * the public surface.
	 */
	final Cr2Functions2Package getCr2Functions2Package() {
		return (Cr2Functions2Package) (getValue2("Cr2Functions2Package").toClass(Cr2Functions2Package.class));
	}

	final void setCr2Functions2Package(Cr2Functions2Package value) {
		setValue("Cr2Functions2Package", value);
	}


	final long getCr2Functions2() {
		return getValue2("Cr2Functions2").toValue(0L);
	}

	final void setCr2Functions2(long value) {
		setValue("Cr2Functions2", value);
	}


	public final Cr2AspectInfoPackage getCr2AspectInfoPackage() {
		return (Cr2AspectInfoPackage) (getValue2("Cr2AspectInfoPackage").toClass(Cr2AspectInfoPackage.class));
	}

	public final void setCr2AspectInfoPackage(Cr2AspectInfoPackage value) {
		setValue("Cr2AspectInfoPackage", value);
	}


	public final long getCr2AspectInfo() {
		return getValue2("Cr2AspectInfo").toValue(0L);
	}

	public final void setCr2AspectInfo(long value) {
		setValue("Cr2AspectInfo", value);
	}


	public final Cr2ProcessingPackage getCr2ProcessingPackage() {
		return (Cr2ProcessingPackage) (getValue2("Cr2ProcessingPackage").toClass(Cr2ProcessingPackage.class));
	}

	public final void setCr2ProcessingPackage(Cr2ProcessingPackage value) {
		setValue("Cr2ProcessingPackage", value);
	}


	public final long getCr2Processing() {
		return getValue2("Cr2Processing").toValue(0L);
	}

	public final void setCr2Processing(long value) {
		setValue("Cr2Processing", value);
	}


	public final Cr2ColorBalancePackage getCr2ColorBalancePackage() {
		return (Cr2ColorBalancePackage) (getValue2("Cr2ColorBalancePackage").toClass(Cr2ColorBalancePackage.class));
	}

	public final void setCr2ColorBalancePackage(Cr2ColorBalancePackage value) {
		setValue("Cr2ColorBalancePackage", value);
	}


	public final long getCr2ColorBalance() {
		return getValue2("Cr2ColorBalance").toValue(0L);
	}

	public final void setCr2ColorBalance(long value) {
		setValue("Cr2ColorBalance", value);
	}


	public final Cr2ModifiedInfoPackage getCr2ModifiedInfoPackage() {
		return (Cr2ModifiedInfoPackage) (getValue2("Cr2ModifiedInfoPackage").toClass(
				Cr2ModifiedInfoPackage.class));
	}

	public final void setCr2ModifiedInfoPackage(Cr2ModifiedInfoPackage value) {
		setValue("Cr2ModifiedInfoPackage", value);
	}


	public final long getCr2ModifiedInfo() {
		return getValue2("Cr2ModifiedInfo").toValue(0L);
	}

	public final void setCr2ModifiedInfo(long value) {
		setValue("Cr2ModifiedInfo", value);
	}


	public final Cr2SensorInfoPackage getCr2SensorInfoPackage() {
		return (Cr2SensorInfoPackage) (getValue2("Cr2SensorInfoPackage").toClass(Cr2SensorInfoPackage.class));
	}

	public final void setCr2SensorInfoPackage(Cr2SensorInfoPackage value) {
		setValue("Cr2SensorInfoPackage", value);
	}


	public final long getCr2SensorInfo() {
		return getValue2("Cr2SensorInfo").toValue(0L);
	}

	public final void setCr2SensorInfo(long value) {
		setValue("Cr2SensorInfo", value);
	}


	public final Cr2ColorInfoPackage getCr2ColorInfoPackage() {
		return (Cr2ColorInfoPackage) (getValue2("Cr2ColorInfoPackage").toClass(Cr2ColorInfoPackage.class));
	}

	public final void setCr2ColorInfoPackage(Cr2ColorInfoPackage value) {
		setValue("Cr2ColorInfoPackage", value);
	}


	public final long getCr2ColorInfo() {
		return getValue2("Cr2ColorInfo").toValue(0L);
	}

	public final void setCr2ColorInfo(long value) {
		setValue("Cr2ColorInfo", value);
	}


	public final Cr2AFMicroAdjPackage getCr2AFMicroAdjPackage() {
		return (Cr2AFMicroAdjPackage) (getValue2("Cr2AFMicroAdjPackage").toClass(Cr2AFMicroAdjPackage.class));
	}

	public final void setCr2AFMicroAdjPackage(Cr2AFMicroAdjPackage value) {
		setValue("Cr2AFMicroAdjPackage", value);
	}


	public final long getCr2AFMicroAdj() {
		return getValue2("Cr2AFMicroAdj").toValue(0L);
	}

	public final void setCr2AFMicroAdj(long value) {
		setValue("Cr2AFMicroAdj", value);
	}


	/**
	 * Package-private pair. Its key "Cr2VignettingCorr2Package" is unrelated to the public long
	 * key "VignettingCorr" further down.
	 */
	final Cr2VignettingCorr2Package getCr2VignettingCorr2Package() {
		return (Cr2VignettingCorr2Package) (getValue2("Cr2VignettingCorr2Package").toClass(
				Cr2VignettingCorr2Package.class));
	}

	final void setCr2VignettingCorr2Package(Cr2VignettingCorr2Package value) {
		setValue("Cr2VignettingCorr2Package", value);
	}


	final long getCr2VignettingCorr2() {
		return getValue2("Cr2VignettingCorr2").toValue(0L);
	}

	final void setCr2VignettingCorr2(long value) {
		setValue("Cr2VignettingCorr2", value);
	}


	public final Cr2LightingOptPackage getCr2LightingOptPackage() {
		return (Cr2LightingOptPackage) (getValue2("Cr2LightingOptPackage").toClass(Cr2LightingOptPackage.class));
	}

	public final void setCr2LightingOptPackage(Cr2LightingOptPackage value) {
		setValue("Cr2LightingOptPackage", value);
	}


	public final long getCr2LightingOpt() {
		return getValue2("Cr2LightingOpt").toValue(0L);
	}

	public final void setCr2LightingOpt(long value) {
		setValue("Cr2LightingOpt", value);
	}


	public final Cr2MultiExpPackage getCr2MultiExpPackage() {
		return (Cr2MultiExpPackage) (getValue2("Cr2MultiExpPackage").toClass(Cr2MultiExpPackage.class));
	}

	public final void setCr2MultiExpPackage(Cr2MultiExpPackage value) {
		setValue("Cr2MultiExpPackage", value);
	}


	public final long getCr2MultiExp() {
		return getValue2("Cr2MultiExp").toValue(0L);
	}

	public final void setCr2MultiExp(long value) {
		setValue("Cr2MultiExp", value);
	}


	public final Cr2LogInfoPackage getCr2LogInfoPackage() {
		return (Cr2LogInfoPackage) (getValue2("Cr2LogInfoPackage").toClass(Cr2LogInfoPackage.class));
	}

	public final void setCr2LogInfoPackage(Cr2LogInfoPackage value) {
		setValue("Cr2LogInfoPackage", value);
	}


	public final long getCr2LogInfo() {
		return getValue2("Cr2LogInfo").toValue(0L);
	}

	public final void setCr2LogInfo(long value) {
		setValue("Cr2LogInfo", value);
	}


	public final Cr2AFConfigPackage getCr2AFConfigPackage() {
		return (Cr2AFConfigPackage) (getValue2("Cr2AFConfigPackage").toClass(Cr2AFConfigPackage.class));
	}

	public final void setCr2AFConfigPackage(Cr2AFConfigPackage value) {
		setValue("Cr2AFConfigPackage", value);
	}


	public final long getCr2AFConfig() {
		return getValue2("Cr2AFConfig").toValue(0L);
	}

	public final void setCr2AFConfig(long value) {
		setValue("Cr2AFConfig", value);
	}


	/**
	 * The text comes from toString on the value object, not from a cast. What the caller receives
	 * is therefore whatever string that object's toString produces for the stored entry.
	 */
	public final String getImageType() {
		return getValue2("ImageType").toString();
	}

	/**
	 * Stores the String itself. The getter reads it back only through the value object's toString,
	 * so the result depends on that method.
	 */
	public final void setImageType(String value) {
		setValue("ImageType", value);
	}


	public final String getFirmwareVersion() {
		return getValue2("FirmwareVersion").toString();
	}

	public final void setFirmwareVersion(String value) {
		setValue("FirmwareVersion", value);
	}


	/**
	 * Read as a long like the other counters and offsets, with 0L given as the default argument to
	 * toValue.
	 */
	public final long getFileNumber() {
		return getValue2("FileNumber").toValue(0L);
	}

	public final void setFileNumber(long value) {
		setValue("FileNumber", value);
	}


	public final String getOwnerName() {
		return getValue2("OwnerName").toString();
	}

	public final void setOwnerName(String value) {
		setValue("OwnerName", value);
	}


	public final long getSerialNumber() {
		return getValue2("SerialNumber").toValue(0L);
	}

	public final void setSerialNumber(long value) {
		setValue("SerialNumber", value);
	}


	public final long getFileLength() {
		return getValue2("FileLength").toValue(0L);
	}

	public final void setFileLength(long value) {
		setValue("FileLength", value);
	}


	public final long getModelID() {
		return getValue2("ModelID").toValue(0L);
	}

	public final void setModelID(long value) {
		setValue("ModelID", value);
	}


	/**
	 * toArray(Integer.class) gives a boxed Integer[], and ArrayUtils.toPrimitive unboxes it. For
	 * example {4, 8} becomes int[]{4, 8}. toPrimitive returns null for a null array and throws
	 * NullPointerException if any element is null.
	 */
	public final int[] getThumbnailImageValidArea() {
		return ArrayUtils.toPrimitive(getValue2("ThumbnailImageValidArea").toArray(Integer.class));
	}

	/**
	 * Stores the primitive int[] as given, while the getter reads back through a boxed array. A
	 * round trip therefore relies on the value object converting between the two forms.
	 */
	public final void setThumbnailImageValidArea(int[] value) {
		setValue("ThumbnailImageValidArea", value);
	}


	public final long getSerialNumberFormat() {
		return getValue2("SerialNumberFormat").toValue(0L);
	}

	public final void setSerialNumberFormat(long value) {
		setValue("SerialNumberFormat", value);
	}


	/**
	 * Narrows the long from toValue to an int with TypeHelper.castToInt, passing 11 as given. The
	 * setter passes a different argument, 8, to castFromInt, so a written value is converted once
	 * on the way in and once on the way out.
	 */
	public final int getSuperMacro() {
		return (TypeHelper.castToInt(getValue2("SuperMacro").toValue(0L), 11));
	}

	/**
	 * Stores the result of castFromInt, not the raw int. Any reader that goes around this class
	 * sees the converted form.
	 */
	public final void setSuperMacro(int value) {
		setValue("SuperMacro", TypeHelper.castFromInt(value, 8));
	}


	/**
	 * Follows the same int pattern as SuperMacro. toValue(0L) yields a long, which castToInt with
	 * 11 turns into the returned int.
	 */
	public final int getDateStampMode() {
		return (TypeHelper.castToInt(getValue2("DateStampMode").toValue(0L), 11));
	}

	/**
	 * Mirrors the SuperMacro setter. The int passes through castFromInt with 8 before it is
	 * stored.
	 */
	public final void setDateStampMode(int value) {
		setValue("DateStampMode", TypeHelper.castFromInt(value, 8));
	}


	/**
	 * Boxed Integer[] unboxed with ArrayUtils.toPrimitive. The rules for a null array and null
	 * elements are the same as for ThumbnailImageValidArea.
	 */
	public final int[] getMyColors() {
		return ArrayUtils.toPrimitive(getValue2("MyColors").toArray(Integer.class));
	}

	public final void setMyColors(int[] value) {
		setValue("MyColors", value);
	}


	/**
	 * Same int[] unboxing path. An empty boxed array becomes an empty int[] rather than null.
	 */
	public final int[] getContrastInfo() {
		return ArrayUtils.toPrimitive(getValue2("ContrastInfo").toArray(Integer.class));
	}

	public final void setContrastInfo(int[] value) {
		setValue("ContrastInfo", value);
	}


	/**
	 * Uses Long.class, so the value must come back as a Long[] for toPrimitive to produce a
	 * long[]. For example {1L, 2L} becomes long[]{1, 2}.
	 */
	public final long[] getCategories() {
		return ArrayUtils.toPrimitive(getValue2("Categories").toArray(Long.class));
	}

	public final void setCategories(long[] value) {
		setValue("Categories", value);
	}


	/**
	 * Uses Byte.class, so the entry is unboxed into a byte[]. The setter stores the primitive
	 * byte[] directly.
	 */
	public final byte[] getImageUniqueID() {
		return ArrayUtils.toPrimitive(getValue2("ImageUniqueID").toArray(Byte.class));
	}

	public final void setImageUniqueID(byte[] value) {
		setValue("ImageUniqueID", value);
	}


	/**
	 * Held as a plain long with 0L passed to toValue. This class does not interpret the number any
	 * further.
	 */
	public final long getOriginalDecisionDataOffset() {
		return getValue2("OriginalDecisionDataOffset").toValue(0L);
	}

	public final void setOriginalDecisionDataOffset(long value) {
		setValue("OriginalDecisionDataOffset", value);
	}


	/**
	 * Text property read through toString, like ImageType. It has no separate package-typed
	 * companion.
	 */
	public final String getLensModel() {
		return getValue2("LensModel").toString();
	}

	public final void setLensModel(String value) {
		setValue("LensModel", value);
	}


	public final String getInternalSerialNumber() {
		return getValue2("InternalSerialNumber").toString();
	}

	public final void setInternalSerialNumber(String value) {
		setValue("InternalSerialNumber", value);
	}


	/**
	 * Same int narrowing path: castToInt with 11 when reading, castFromInt with 8 when writing.
	 */
	public final int getColorTemperature() {
		return (TypeHelper.castToInt(getValue2("ColorTemperature").toValue(0L), 11));
	}

	public final void setColorTemperature(int value) {
		setValue("ColorTemperature", TypeHelper.castFromInt(value, 8));
	}


	public final int[] getMeasuredColor() {
		return ArrayUtils.toPrimitive(getValue2("MeasuredColor").toArray(Integer.class));
	}

	public final void setMeasuredColor(int[] value) {
		setValue("MeasuredColor", value);
	}


	/**
	 * Follows the identical int conversion pair as ColorTemperature. Changing either numeric
	 * argument affects only its own direction.
	 */
	public final int getColorSpace() {
		return (TypeHelper.castToInt(getValue2("ColorSpace").toValue(0L), 11));
	}

	public final void setColorSpace(int value) {
		setValue("ColorSpace", TypeHelper.castFromInt(value, 8));
	}


	/**
	 * Int property converted both ways through TypeHelper, using the same argument pair as the
	 * other int accessors.
	 */
	public final int getCanonFlags() {
		return (TypeHelper.castToInt(getValue2("CanonFlags").toValue(0L), 11));
	}

	public final void setCanonFlags(int value) {
		setValue("CanonFlags", TypeHelper.castFromInt(value, 8));
	}


	public final long getVRDOffset() {
		return getValue2("VRDOffset").toValue(0L);
	}

	public final void setVRDOffset(long value) {
		setValue("VRDOffset", value);
	}


	/**
	 * Boxed Integer[] from toArray, unboxed by ArrayUtils.toPrimitive. A null element throws
	 * instead of becoming zero.
	 */
	public final int[] getPictureStyleUserDef() {
		return ArrayUtils.toPrimitive(getValue2("PictureStyleUserDef").toArray(Integer.class));
	}

	public final void setPictureStyleUserDef(int[] value) {
		setValue("PictureStyleUserDef", value);
	}


	/**
	 * Same int[] path as PictureStyleUserDef, but under its own key, so the two arrays are
	 * independent.
	 */
	public final int[] getPictureStylePC() {
		return ArrayUtils.toPrimitive(getValue2("PictureStylePC").toArray(Integer.class));
	}

	public final void setPictureStylePC(int[] value) {
		setValue("PictureStylePC", value);
	}


	public final String getCustomPictureStyleFileName() {
		return getValue2("CustomPictureStyleFileName").toString();
	}

	public final void setCustomPictureStyleFileName(String value) {
		setValue("CustomPictureStyleFileName", value);
	}


	/**
	 * byte[] through Byte.class and toPrimitive. The setter writes the primitive array unchanged.
	 */
	public final byte[] getLensInfo() {
		return ArrayUtils.toPrimitive(getValue2("LensInfo").toArray(Byte.class));
	}

	public final void setLensInfo(byte[] value) {
		setValue("LensInfo", value);
	}


	/**
	 * long[] through Long.class. An element read as null makes toPrimitive throw
	 * NullPointerException.
	 */
	public final long[] getAmbienceInfo() {
		return ArrayUtils.toPrimitive(getValue2("AmbienceInfo").toArray(Long.class));
	}

	public final void setAmbienceInfo(long[] value) {
		setValue("AmbienceInfo", value);
	}


	/**
	 * From here to the end, each property has only a long accessor pair in this class, with no
	 * package-typed companion.
	 */
	public final long getCameraInfo() {
		return getValue2("CameraInfo").toValue(0L);
	}

	public final void setCameraInfo(long value) {
		setValue("CameraInfo", value);
	}


	public final long getCustomFunctions() {
		return getValue2("CustomFunctions").toValue(0L);
	}

	public final void setCustomFunctions(long value) {
		setValue("CustomFunctions", value);
	}


	/**
	 * FaceDetect1, FaceDetect2 and FaceDetect3 are three independent keys. Setting one leaves the
	 * others as they were.
	 */
	public final long getFaceDetect1() {
		return getValue2("FaceDetect1").toValue(0L);
	}

	public final void setFaceDetect1(long value) {
		setValue("FaceDetect1", value);
	}


	public final long getFaceDetect2() {
		return getValue2("FaceDetect2").toValue(0L);
	}

	public final void setFaceDetect2(long value) {
		setValue("FaceDetect2", value);
	}


	public final long getFaceDetect3() {
		return getValue2("FaceDetect3").toValue(0L);
	}

	public final void setFaceDetect3(long value) {
		setValue("FaceDetect3", value);
	}


	public final long getPreviewImageInfo() {
		return getValue2("PreviewImageInfo").toValue(0L);
	}

	public final void setPreviewImageInfo(long value) {
		setValue("PreviewImageInfo", value);
	}


	/**
	 * Long-only accessor with 0L passed to toValue. No conversion is applied on either the read or
	 * the write.
	 */
	public final long getColorData1() {
		return getValue2("ColorData1").toValue(0L);
	}

	public final void setColorData1(long value) {
		setValue("ColorData1", value);
	}


	/**
	 * The key "VignettingCorr" is distinct from the package-private "Cr2VignettingCorr2" entries,
	 * so these accessors never touch those values.
	 */
	public final long getVignettingCorr() {
		return getValue2("VignettingCorr").toValue(0L);
	}

	public final void setVignettingCorr(long value) {
		setValue("VignettingCorr", value);
	}


	public final long getHDRInfo() {
		return getValue2("HDRInfo").toValue(0L);
	}

	public final void setHDRInfo(long value) {
		setValue("HDRInfo", value);
	}


	/**
	 * The final long pair follows the same getValue2, toValue(0L) and setValue path as every other
	 * long property in this class.
	 */
	public final long getRawBurstModeRoll() {
		return getValue2("RawBurstModeRoll").toValue(0L);
	}

	public final void setRawBurstModeRoll(long value) {
		setValue("RawBurstModeRoll", value);
	}
}
