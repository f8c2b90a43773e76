/*
 * An effect that carries a brightness and a contrast, each kept between 0 and 1, and adds both to
 * the base effect's equality and hashing.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BooleanUtils;
import com.belvovio.search.internal.border.internal.FloatUtil;

final class ColorAdjustment extends EffectBase
{
	private double brightness;
	private double contrast;
	
	@Override
	final int getType()
	{
		return 15;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (!super.equals(obj))
			return false;

		ColorAdjustment x = (ColorAdjustment)obj;
		// Both doubles are compared with FloatUtil.areEqual, not with plain ==.
		return FloatUtil.areEqual(x.brightness, this.brightness) && FloatUtil.areEqual(x.contrast, this.contrast);
	}

	@Override
	public final int hashCode()
	{
		int num = super.hashCode();
		// XORs the hash of each double into the base hash.
		num = num ^ BooleanUtils.getHashCode(this.brightness);
		return num ^ BooleanUtils.getHashCode(this.contrast);
	}

	/**
	 * Brightness
	 */
	final double getBrightness()
	{
		return this.brightness;
	}

	final void setBrightness(double value)
	{
		// Both ends are allowed. 0 and 1 are accepted, but -0.1 or 1.01 throw before the field
		// changes.
		if (value < 0 || value > 1) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
		this.brightness = value;
	}

	/**
	 * Contrast
	 */
	final double getContrast()
	{
		return this.contrast;
	}

	final void setContrast(double value)
	{
		if (value < 0 || value > 1) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
		this.contrast = value;
	}
}
