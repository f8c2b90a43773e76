/*
 * Gives typed int access to the fields of the second autofocus info record, keyed by the names in
 * Cr2AFInfo2Index and held in the inherited raw dictionary store. Every getter passes the stored
 * value, or 0L when absent, through TypeHelper.toInt with 11. Every setter converts through
 * TypeHelper.fromInt with 8. Getters and setters therefore do not store and read the raw value
 * directly.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;

public final class Cr2AFInfo2Package extends RawDictionaryBasePackage
{
	/**
	 * Returns a new list from Cr2AFInfo2DescriptorBuilder on every call.
	 */
	@Override
	PropertyList<PropertyDescriptor> createDescriptorList()
	{
		return new Cr2AFInfo2DescriptorBuilder().build();
	}
	
	public final int getAFInfoSize()
	{
		// The 0L fallback goes through toInt as well, so an absent entry reads as whatever toInt
		// returns for 0L with argument 11.
		return TypeHelper.toInt(getValue2("AFInfoSize").getOrDefault(0L), 11);
	}
	final void setAFInfoSize(int value)
	{
		// The value is stored as fromInt's result, not as the int itself, so other code reading
		// this key sees the converted form.
		setValue("AFInfoSize", TypeHelper.fromInt(value, 8));
	}
	
	public final int getAFAreaMode()
	{
		return TypeHelper.toInt(getValue2("AFAreaMode").getOrDefault(0L), 11);
	}
	final void setAFAreaMode(int value)
	{
		setValue("AFAreaMode", TypeHelper.fromInt(value, 8));
	}
	
	public final int getNumAFPoints()
	{
		// Same conversion pair as getAFInfoSize; the 11 and 8 arguments are identical in every
		// accessor of this class.
		return TypeHelper.toInt(getValue2("NumAFPoints").getOrDefault(0L), 11);
	}
	final void setNumAFPoints(int value)
	{
		setValue("NumAFPoints", TypeHelper.fromInt(value, 8));
	}
	
	public final int getValidAFPoints()
	{
		return TypeHelper.toInt(getValue2("ValidAFPoints").getOrDefault(0L), 11);
	}
	final void setValidAFPoints(int value)
	{
		setValue("ValidAFPoints", TypeHelper.fromInt(value, 8));
	}
	
	public final int getCanonImageWidth()
	{
		// The key matches the setter and the Cr2AFInfo2Index name exactly; a mismatch reads the
		// default.
		return TypeHelper.toInt(getValue2("CanonImageWidth").getOrDefault(0L), 11);
	}
	final void setCanonImageWidth(int value)
	{
		setValue("CanonImageWidth", TypeHelper.fromInt(value, 8));
	}
	
	public final int getCanonImageHeight()
	{
		return TypeHelper.toInt(getValue2("CanonImageHeight").getOrDefault(0L), 11);
	}
	final void setCanonImageHeight(int value)
	{
		setValue("CanonImageHeight", TypeHelper.fromInt(value, 8));
	}
	
	public final int getAFImageWidth()
	{
		return TypeHelper.toInt(getValue2("AFImageWidth").getOrDefault(0L), 11);
	}
	final void setAFImageWidth(int value)
	{
		setValue("AFImageWidth", TypeHelper.fromInt(value, 8));
	}
	
	public final int getAFImageHeight()
	{
		return TypeHelper.toInt(getValue2("AFImageHeight").getOrDefault(0L), 11);
	}
	final void setAFImageHeight(int value)
	{
		setValue("AFImageHeight", TypeHelper.fromInt(value, 8));
	}
	
	/**
	 * Read as a single int through the same toInt path as the scalar fields.
	 */
	public final int getAFAreaWidths()
	{
		return TypeHelper.toInt(getValue2("AFAreaWidths").getOrDefault(0L), 11);
	}
	final void setAFAreaWidths(int value)
	{
		setValue("AFAreaWidths", TypeHelper.fromInt(value, 8));
	}
	
	public final int getAFAreaHeights()
	{
		return TypeHelper.toInt(getValue2("AFAreaHeights").getOrDefault(0L), 11);
	}
	final void setAFAreaHeights(int value)
	{
		setValue("AFAreaHeights", TypeHelper.fromInt(value, 8));
	}
	
	public final int getAFAreaXPositions()
	{
		// Same toInt read with the 0L fallback as every getter here.
		return TypeHelper.toInt(getValue2("AFAreaXPositions").getOrDefault(0L), 11);
	}
	final void setAFAreaXPositions(int value)
	{
		setValue("AFAreaXPositions", TypeHelper.fromInt(value, 8));
	}
	
	public final int getAFAreaYPositions()
	{
		return TypeHelper.toInt(getValue2("AFAreaYPositions").getOrDefault(0L), 11);
	}
	final void setAFAreaYPositions(int value)
	{
		setValue("AFAreaYPositions", TypeHelper.fromInt(value, 8));
	}
	
	public final int getAFPointsInFocus()
	{
		return TypeHelper.toInt(getValue2("AFPointsInFocus").getOrDefault(0L), 11);
	}
	final void setAFPointsInFocus(int value)
	{
		setValue("AFPointsInFocus", TypeHelper.fromInt(value, 8));
	}
	
	public final int getAFPointsSelected()
	{
		// Same conversion path; a stored 0 and a missing entry give the same result.
		return TypeHelper.toInt(getValue2("AFPointsSelected").getOrDefault(0L), 11);
	}
	final void setAFPointsSelected(int value)
	{
		setValue("AFPointsSelected", TypeHelper.fromInt(value, 8));
	}
	
	public final int getPrimaryAFPoint()
	{
		return TypeHelper.toInt(getValue2("PrimaryAFPoint").getOrDefault(0L), 11);
	}
	final void setPrimaryAFPoint(int value)
	{
		// All fifteen Cr2AFInfo2Index names, including this last one, have an accessor pair in
		// this class.
		setValue("PrimaryAFPoint", TypeHelper.fromInt(value, 8));
	}
}
