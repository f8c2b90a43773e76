/*
 * Exposes the video settings of a Matroska track as typed getters that read raw values through the
 * inherited getValue2 and substitute a default when a value is absent. Enum-like settings are
 * stored as long codes and mapped back to their enum types. Display width and height fall back to
 * cropped pixel dimensions when the display unit is pixels. createDescriptorList copies the base
 * track's descriptors and appends read-only descriptors for the video fields, which
 * MetadataPackage then turns into its lazily built descriptor map keyed by name.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeChecks;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.Tags;

import java.util.Iterator;

public class MatroskaVideoTrack extends MatroskaTrack
{
	/**
	 * Package-private, so instances can only be created by code in this package.
	 */
	MatroskaVideoTrack()
	{
	}

	// Properties
	public final MatroskaVideoFlagInterlaced getFlagInterlaced()
	{
		// A missing FlagInterlaced falls back to the raw value of Undetermined, so getByRawValue
		// always receives a code; intValue narrows the stored long to an int.
		return MatroskaVideoFlagInterlaced.getByRawValue(getValue2("FlagInterlaced").toClassOrDefault(MatroskaVideoFlagInterlaced.Undetermined.getRawValue()).intValue());
	}

	public final MatroskaVideoFieldOrder getFieldOrder()
	{
		return MatroskaVideoFieldOrder.getByRawValue(getValue2("FieldOrder").toClassOrDefault(MatroskaVideoFieldOrder.Undetermined.getRawValue()).intValue());
	}

	public final MatroskaVideoStereoMode getStereoMode()
	{
		// Unlike the other enum getters, the default here is -1 rather than an enum member's raw
		// value; the null check only guards the conversion result before it is narrowed and looked
		// up.
		Long stereoModeValue = getValue2("StereoMode").<Long>toClassOrDefault(Long.valueOf(-1));
		return stereoModeValue == null ? null : MatroskaVideoStereoMode.getByRawValue(stereoModeValue.intValue());
	}

	public final Long getAlphaMode()
	{
		// No default is supplied here, unlike the pixel getters, which all fall back to 0.
		return (Long)getValue2("AlphaMode").toClass(Long.class);
	}

	public final long getPixelWidth()
	{
		// Missing dimensions and crops read as 0, so an absent crop subtracts nothing in the
		// display fallbacks below.
		return getValue2("PixelWidth").<Long>toClassOrDefault(Long.valueOf(0)).longValue();
	}

	public final long getPixelHeight()
	{
		return getValue2("PixelHeight").<Long>toClassOrDefault(Long.valueOf(0)).longValue();
	}

	public final long getPixelCropBottom()
	{
		return getValue2("PixelCropBottom").<Long>toClassOrDefault(Long.valueOf(0)).longValue();
	}

	public final long getPixelCropTop()
	{
		return getValue2("PixelCropTop").<Long>toClassOrDefault(Long.valueOf(0)).longValue();
	}

	public final long getPixelCropLeft()
	{
		return getValue2("PixelCropLeft").<Long>toClassOrDefault(Long.valueOf(0)).longValue();
	}

	public final long getPixelCropRight()
	{
		return getValue2("PixelCropRight").<Long>toClassOrDefault(Long.valueOf(0)).longValue();
	}

	public final Long getDisplayWidth()
	{
		// Without an explicit DisplayWidth, a pixel display unit derives the width from the pixel
		// width minus the left and right crops. For example, 1920 wide with 8 cropped on the left gives 1912.
		// With any other unit the result stays null.
		Long displayWidth = (Long)getValue2("DisplayWidth").toClass(Long.class);
		// getDisplayUnit itself defaults to Pixels, so a track with no DisplayUnit value at all
		// also takes this fallback.
		if (displayWidth == null && getDisplayUnit() == MatroskaVideoDisplayUnit.Pixels)
		{
			// The subtraction is done on primitive longs and autoboxed into the Long result.
			displayWidth = this.getPixelWidth() - this.getPixelCropLeft() - this.getPixelCropRight();
		}
		return displayWidth;
	}

	public final Long getDisplayHeight()
	{
		Long displayHeight = (Long)getValue2("DisplayHeight").toClass(Long.class);
		// Same fallback as the width, using the top and bottom crops. For example, 1080 high with 4 cropped on
		// top gives 1076.
		if (displayHeight == null && getDisplayUnit() == MatroskaVideoDisplayUnit.Pixels)
		{
			displayHeight = this.getPixelHeight() - this.getPixelCropTop() - this.getPixelCropBottom();
		}
		return displayHeight;
	}

	public final MatroskaVideoDisplayUnit getDisplayUnit()
	{
		// An absent DisplayUnit maps to Pixels, which is what lets the display width and height
		// fall back to pixel sizes.
		return MatroskaVideoDisplayUnit.getByRawValue(getValue2("DisplayUnit").toClassOrDefault(MatroskaVideoDisplayUnit.Pixels.getRawValue()).intValue());
	}

	// Overrides
	@Override
	PropertyList<PropertyDescriptor> createDescriptorList()
	{
		PropertyArrayList<PropertyDescriptor> descriptors = new PropertyArrayList<PropertyDescriptor>();
		// The base descriptors are copied first so the video entries are appended after them; the
		// enumerator is disposed in finally when it implements Disposable.
		Iterator<PropertyDescriptor> baseEnum = super.createDescriptorList().getEnumerator();
		try
		{
			while (baseEnum.hasNext())
			{
				final PropertyDescriptor item = baseEnum.next();
				descriptors.add(item);
			}
		}
		finally
		{
			if (TypeChecks.isInstance(baseEnum, Disposable.class))
			{
				((Disposable) baseEnum).dispose();
			}
		}

		// Each of the four enum-backed fields is declared as a read-only Long with an interpreter
		// built from its enum type, preferring Long conversion.
		descriptors.add(new PropertyDescriptor("FlagInterlaced", MetadataPropertyType.Long, PropertyAccessLevels.Read,
			new PlatformEnumValueInterpreter(TypeChecks.typeOf(MatroskaVideoFlagInterlaced.class), PlatformEnumValueInterpreter.PreferredConversionType.Long)));
		descriptors.add(new PropertyDescriptor("FieldOrder", MetadataPropertyType.Long, PropertyAccessLevels.Read,
			new PlatformEnumValueInterpreter(TypeChecks.typeOf(MatroskaVideoFieldOrder.class), PlatformEnumValueInterpreter.PreferredConversionType.Long)));
		descriptors.add(new PropertyDescriptor("StereoMode", MetadataPropertyType.Long, PropertyAccessLevels.Read,
			new PlatformEnumValueInterpreter(TypeChecks.typeOf(MatroskaVideoStereoMode.class), PlatformEnumValueInterpreter.PreferredConversionType.Long)));
		descriptors.add(new PropertyDescriptor("DisplayUnit", MetadataPropertyType.Long, PropertyAccessLevels.Read,
			new PlatformEnumValueInterpreter(TypeChecks.typeOf(MatroskaVideoDisplayUnit.class), PlatformEnumValueInterpreter.PreferredConversionType.Long)));
		// Display and pixel dimensions are read-only Longs tagged with the general size tag.
		descriptors.add(
			new PropertyDescriptor("DisplayWidth", MetadataPropertyType.Long, PropertyAccessLevels.Read, 
				Tags.getGeneral().getSize()));
		descriptors.add(
			new PropertyDescriptor("DisplayHeight", MetadataPropertyType.Long, PropertyAccessLevels.Read, 
				Tags.getGeneral().getSize()));
		descriptors.add(
			new PropertyDescriptor("PixelWidth", MetadataPropertyType.Long, PropertyAccessLevels.Read, 
				Tags.getGeneral().getSize()));
		descriptors.add(
			new PropertyDescriptor("PixelHeight", MetadataPropertyType.Long, PropertyAccessLevels.Read, 
				Tags.getGeneral().getSize()));
		return descriptors;
	}
}
