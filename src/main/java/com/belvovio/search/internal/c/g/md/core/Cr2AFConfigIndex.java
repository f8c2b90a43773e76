/*
 * Names the twenty slots of a camera autofocus configuration record as int constants 0 to 19 and
 * registers the same name and number pairs with EnumBase's descriptor registry, using Integer as
 * the underlying type. The class serves only as a holder of constants and is never instantiated.
 * Every name except Unknown1 is also the key of a getter and setter pair in Cr2AFConfigPackage.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.EnumBase;

public final class Cr2AFConfigIndex extends EnumBase
{
	/**
	 * Values are dense and start at 0. A new entry needs both a field here and an addConstant call
	 * below with the same name and number.
	 */
	public static final int Unknown1 = 0;
	public static final int AFConfigTool = 1;
	public static final int AFTrackingSensitivity = 2;
	public static final int AFAccelDecelTracking = 3;
	public static final int AFPointSwitching = 4;
	public static final int AIServoFirstImage = 5;
	public static final int AIServoSecondImage = 6;
	public static final int USMLensElectronicMF = 7;
	public static final int AFAssistBeam = 8;
	public static final int OneShotAFRelease = 9;
	public static final int AutoAFPointSelEOSiTRAF = 10;
	public static final int LensDriveWhenAFImpossible = 11;
	public static final int SelectAFAreaSelectionMode = 12;
	public static final int AFAreaSelectionMethod = 13;
	public static final int OrientationLinkedAF = 14;
	public static final int ManualAFPointSelPattern = 15;
	public static final int AFPointDisplayDuringFocus = 16;
	public static final int VFDisplayIllumination = 17;
	public static final int AFStatusViewfinder = 18;
	public static final int InitialAFPointInServo = 19;
	
	/**
	 * The private constructor means only the static members are used.
	 */
	private Cr2AFConfigIndex() {  }
	
	/**
	 * Runs once, when the class is initialized, so registration happens before any use of the
	 * class that triggers initialization.
	 */
	static
	{
		register(new Descriptor(
			Cr2AFConfigIndex.class,
			Integer.class)
		{
			{
				// The double-brace block is the instance initializer of an anonymous Descriptor
				// subclass. It repeats each field as a long literal, for example 19L for
				// InitialAFPointInServo.
				addConstant("Unknown1", 0L);
				addConstant("AFConfigTool", 1L);
				addConstant("AFTrackingSensitivity", 2L);
				addConstant("AFAccelDecelTracking", 3L);
				addConstant("AFPointSwitching", 4L);
				addConstant("AIServoFirstImage", 5L);
				addConstant("AIServoSecondImage", 6L);
				addConstant("USMLensElectronicMF", 7L);
				addConstant("AFAssistBeam", 8L);
				addConstant("OneShotAFRelease", 9L);
				addConstant("AutoAFPointSelEOSiTRAF", 10L);
				addConstant("LensDriveWhenAFImpossible", 11L);
				addConstant("SelectAFAreaSelectionMode", 12L);
				addConstant("AFAreaSelectionMethod", 13L);
				addConstant("OrientationLinkedAF", 14L);
				addConstant("ManualAFPointSelPattern", 15L);
				addConstant("AFPointDisplayDuringFocus", 16L);
				addConstant("VFDisplayIllumination", 17L);
				addConstant("AFStatusViewfinder", 18L);
				addConstant("InitialAFPointInServo", 19L);
			}
		});
	}
}
