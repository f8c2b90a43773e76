/*
 * Gives typed int access to the autofocus configuration values stored under the names defined in
 * Cr2AFConfigIndex. Each value is held as a long in the raw dictionary store inherited from
 * RawDictionaryBasePackage, which gets its property layout from createDescriptorList. Getters
 * narrow to int and setters widen to long. A missing entry reads as 0, the same as a stored 0.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;

public final class Cr2AFConfigPackage extends RawDictionaryBasePackage
{
	/**
	 * Returns a new list from Cr2AFConfigDescriptorBuilder on every call.
	 */
	@Override
	PropertyList<PropertyDescriptor> createDescriptorList()
	{
		return new Cr2AFConfigDescriptorBuilder().build();
	}
	
	/**
	 * A missing value falls back to 0L, and the (int) cast keeps only the low 32 bits, so a stored
	 * 4294967301 (2^32 + 5) reads as 5.
	 */
	public final int getAFConfigTool()
	{
		return (int)getValue2("AFConfigTool")
			.getOrDefault(0L)
			.longValue();
	}
	/**
	 * Widening from int to long sign-extends, so -1 is stored as -1L and reads back as -1.
	 */
	final void setAFConfigTool(int value)
	{
		setValue("AFConfigTool", (long)value);
	}
	
	/**
	 * Same read path as getAFConfigTool: the value is absent or stored as a long, then narrowed to
	 * int.
	 */
	public final int getAFTrackingSensitivity()
	{
		return (int)getValue2("AFTrackingSensitivity")
			.getOrDefault(0L)
			.longValue();
	}
	final void setAFTrackingSensitivity(int value)
	{
		setValue("AFTrackingSensitivity", (long)value);
	}
	
	/**
	 * A getter alone cannot tell whether this entry was set to 0 or never set, because both read
	 * as 0.
	 */
	public final int getAFAccelDecelTracking()
	{
		return (int)getValue2("AFAccelDecelTracking")
			.getOrDefault(0L)
			.longValue();
	}
	final void setAFAccelDecelTracking(int value)
	{
		setValue("AFAccelDecelTracking", (long)value);
	}
	
	public final int getAFPointSwitching()
	{
		return (int)getValue2("AFPointSwitching")
			.getOrDefault(0L)
			.longValue();
	}
	/**
	 * Setters store a long, not an Integer, which matches the 0L fallback the getters use.
	 */
	final void setAFPointSwitching(int value)
	{
		setValue("AFPointSwitching", (long)value);
	}
	
	public final int getAIServoFirstImage()
	{
		return (int)getValue2("AIServoFirstImage")
			.getOrDefault(0L)
			.longValue();
	}
	final void setAIServoFirstImage(int value)
	{
		setValue("AIServoFirstImage", (long)value);
	}
	
	/**
	 * The key string must match the setter below and the name in Cr2AFConfigIndex character for
	 * character; a mismatch silently reads the 0 default.
	 */
	public final int getAIServoSecondImage()
	{
		return (int)getValue2("AIServoSecondImage")
			.getOrDefault(0L)
			.longValue();
	}
	final void setAIServoSecondImage(int value)
	{
		setValue("AIServoSecondImage", (long)value);
	}
	
	public final int getUSMLensElectronicMF()
	{
		return (int)getValue2("USMLensElectronicMF")
			.getOrDefault(0L)
			.longValue();
	}
	final void setUSMLensElectronicMF(int value)
	{
		setValue("USMLensElectronicMF", (long)value);
	}
	
	public final int getAFAssistBeam()
	{
		return (int)getValue2("AFAssistBeam")
			.getOrDefault(0L)
			.longValue();
	}
	final void setAFAssistBeam(int value)
	{
		setValue("AFAssistBeam", (long)value);
	}
	
	/**
	 * Narrowing to int: any stored long outside the int range wraps rather than failing.
	 */
	public final int getOneShotAFRelease()
	{
		return (int)getValue2("OneShotAFRelease")
			.getOrDefault(0L)
			.longValue();
	}
	final void setOneShotAFRelease(int value)
	{
		setValue("OneShotAFRelease", (long)value);
	}
	
	public final int getAutoAFPointSelEOSiTRAF()
	{
		return (int)getValue2("AutoAFPointSelEOSiTRAF")
			.getOrDefault(0L)
			.longValue();
	}
	final void setAutoAFPointSelEOSiTRAF(int value)
	{
		setValue("AutoAFPointSelEOSiTRAF", (long)value);
	}
	
	/**
	 * Same long-to-int read path as the other getters here.
	 */
	public final int getLensDriveWhenAFImpossible()
	{
		return (int)getValue2("LensDriveWhenAFImpossible")
			.getOrDefault(0L)
			.longValue();
	}
	final void setLensDriveWhenAFImpossible(int value)
	{
		setValue("LensDriveWhenAFImpossible", (long)value);
	}
	
	public final int getSelectAFAreaSelectionMode()
	{
		return (int)getValue2("SelectAFAreaSelectionMode")
			.getOrDefault(0L)
			.longValue();
	}
	final void setSelectAFAreaSelectionMode(int value)
	{
		setValue("SelectAFAreaSelectionMode", (long)value);
	}
	
	/**
	 * The getter and setter share the key "AFAreaSelectionMethod"; renaming one without the other
	 * splits the value across two keys.
	 */
	public final int getAFAreaSelectionMethod()
	{
		return (int)getValue2("AFAreaSelectionMethod")
			.getOrDefault(0L)
			.longValue();
	}
	final void setAFAreaSelectionMethod(int value)
	{
		setValue("AFAreaSelectionMethod", (long)value);
	}
	
	public final int getOrientationLinkedAF()
	{
		return (int)getValue2("OrientationLinkedAF")
			.getOrDefault(0L)
			.longValue();
	}
	final void setOrientationLinkedAF(int value)
	{
		setValue("OrientationLinkedAF", (long)value);
	}
	
	public final int getManualAFPointSelPattern()
	{
		return (int)getValue2("ManualAFPointSelPattern")
			.getOrDefault(0L)
			.longValue();
	}
	final void setManualAFPointSelPattern(int value)
	{
		setValue("ManualAFPointSelPattern", (long)value);
	}
	
	/**
	 * The 0L default also applies when the store was never filled by a parser.
	 */
	public final int getAFPointDisplayDuringFocus()
	{
		return (int)getValue2("AFPointDisplayDuringFocus")
			.getOrDefault(0L)
			.longValue();
	}
	final void setAFPointDisplayDuringFocus(int value)
	{
		setValue("AFPointDisplayDuringFocus", (long)value);
	}
	
	public final int getVFDisplayIllumination()
	{
		return (int)getValue2("VFDisplayIllumination")
			.getOrDefault(0L)
			.longValue();
	}
	final void setVFDisplayIllumination(int value)
	{
		setValue("VFDisplayIllumination", (long)value);
	}
	
	public final int getAFStatusViewfinder()
	{
		return (int)getValue2("AFStatusViewfinder")
			.getOrDefault(0L)
			.longValue();
	}
	final void setAFStatusViewfinder(int value)
	{
		setValue("AFStatusViewfinder", (long)value);
	}
	
	/**
	 * Last of the nineteen accessor pairs; Unknown1 from Cr2AFConfigIndex has no accessor.
	 */
	public final int getInitialAFPointInServo()
	{
		return (int)getValue2("InitialAFPointInServo")
			.getOrDefault(0L)
			.longValue();
	}
	/**
	 * A negative int round-trips unchanged through the widening here and the narrowing in the
	 * getter.
	 */
	final void setInitialAFPointInServo(int value)
	{
		setValue("InitialAFPointInServo", (long)value);
	}
}
