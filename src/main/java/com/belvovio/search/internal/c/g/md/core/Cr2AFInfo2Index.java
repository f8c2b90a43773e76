/*
 * Names the fifteen fields of the second autofocus info record layout as int constants 0 to 14 and
 * registers the same pairs with EnumBase under Integer as the underlying type. Each name is also a
 * key read and written by Cr2AFInfo2Package.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.EnumBase;

public final class Cr2AFInfo2Index extends EnumBase
{
	/**
	 * AFInfoSize and AFAreaMode take slots 0 and 1, so names shared with Cr2AFInfoIndex sit two
	 * higher here: NumAFPoints is 2 here and 0 there.
	 */
	public static final int AFInfoSize = 0;
	public static final int AFAreaMode = 1;
	public static final int NumAFPoints = 2;
	public static final int ValidAFPoints = 3;
	public static final int CanonImageWidth = 4;
	public static final int CanonImageHeight = 5;
	public static final int AFImageWidth = 6;
	public static final int AFImageHeight = 7;
	public static final int AFAreaWidths = 8;
	public static final int AFAreaHeights = 9;
	public static final int AFAreaXPositions = 10;
	public static final int AFAreaYPositions = 11;
	public static final int AFPointsInFocus = 12;
	public static final int AFPointsSelected = 13;
	public static final int PrimaryAFPoint = 14;
	
	/**
	 * Holder of constants only; it cannot be instantiated.
	 */
	private Cr2AFInfo2Index() {  }
	
	/**
	 * Runs once at class initialization. Each addConstant value below must equal its field.
	 */
	static
	{
		register(new Descriptor(
			Cr2AFInfo2Index.class,
			Integer.class)
		{
			{
				addConstant("AFInfoSize", 0L);
				addConstant("AFAreaMode", 1L);
				addConstant("NumAFPoints", 2L);
				addConstant("ValidAFPoints", 3L);
				addConstant("CanonImageWidth", 4L);
				addConstant("CanonImageHeight", 5L);
				addConstant("AFImageWidth", 6L);
				addConstant("AFImageHeight", 7L);
				addConstant("AFAreaWidths", 8L);
				addConstant("AFAreaHeights", 9L);
				addConstant("AFAreaXPositions", 10L);
				addConstant("AFAreaYPositions", 11L);
				addConstant("AFPointsInFocus", 12L);
				addConstant("AFPointsSelected", 13L);
				addConstant("PrimaryAFPoint", 14L);
			}
		});
	}
}
