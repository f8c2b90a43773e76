/*
 * Names the thirteen fields of the first autofocus info record layout as int constants 0 to 12 and
 * registers them with EnumBase under Integer as the underlying type. Its numbering differs from
 * Cr2AFInfo2Index even for shared names.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.EnumBase;

public final class Cr2AFInfoIndex extends EnumBase
{
	/**
	 * Begins at NumAFPoints with no size or area-mode slot, so shared names sit two lower than in
	 * Cr2AFInfo2Index.
	 */
	public static final int NumAFPoints = 0;
	public static final int ValidAFPoints = 1;
	public static final int CanonImageWidth = 2;
	public static final int CanonImageHeight = 3;
	public static final int AFImageWidth = 4;
	public static final int AFImageHeight = 5;
	public static final int AFAreaWidth = 6;
	public static final int AFAreaHeight = 7;
	public static final int AFAreaXPositions = 8;
	public static final int AFAreaYPositions = 9;
	public static final int AFPointsInFocus = 10;
	/**
	 * PrimaryAFPointAFInfo and PrimaryAFPoint are separate slots, 11 and 12.
	 */
	public static final int PrimaryAFPointAFInfo = 11;
	public static final int PrimaryAFPoint = 12;
	
	/**
	 * Holder of constants only; it cannot be instantiated.
	 */
	private Cr2AFInfoIndex() {  }
	
	static
	{
		// Runs once at class initialization. The long literals below mirror the fields above and
		// must stay equal to them.
		register(new Descriptor(
			Cr2AFInfoIndex.class,
			Integer.class)
		{
			{
				addConstant("NumAFPoints", 0L);
				addConstant("ValidAFPoints", 1L);
				addConstant("CanonImageWidth", 2L);
				addConstant("CanonImageHeight", 3L);
				addConstant("AFImageWidth", 4L);
				addConstant("AFImageHeight", 5L);
				addConstant("AFAreaWidth", 6L);
				addConstant("AFAreaHeight", 7L);
				addConstant("AFAreaXPositions", 8L);
				addConstant("AFAreaYPositions", 9L);
				addConstant("AFPointsInFocus", 10L);
				addConstant("PrimaryAFPointAFInfo", 11L);
				addConstant("PrimaryAFPoint", 12L);
			}
		});
	}
}
