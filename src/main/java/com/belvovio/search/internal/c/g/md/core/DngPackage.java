/*
 * Holds the metadata of one DNG image as named properties kept in the base package through
 * getValue and setValue. Public getters read a property by key, and the numeric ones fall back to
 * 0 through toClassOrDefault when the key holds nothing. Package-private setters fill the values
 * and are called by DngRootPackage while it decodes an image. Fields stored through
 * TypeHelper.toUInt32 are read back through TypeHelper.toInt64, and createDescriptorList declares
 * each key's value type, access level and, for some keys, Dublin Core tags.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Metadata properties of DNG file.
 */
public final class DngPackage extends CustomPackage {
	
	public DngPackage() {
		// Passes MetadataType.Dng to the base so the package reports the DNG metadata type.
		super(MetadataType.Dng);
	}
	
	/**
	 * Name of the camera manufacturer
	 */
	public final String getCameraManufacturer()
	{
		// The stored value is turned into text with toString and has no default value, unlike the
		// numeric getters below.
		return getValue("CameraManufacturer").toString();
	}
	final void setCameraManufacturer(String value)
	{
		setValue("CameraManufacturer", value);
	}
	
	/**
	 * Number of colors
	 */
	public final int getColorsCount()
	{
		// A missing ColorsCount yields 0 through toClassOrDefault, and the boxed result is then
		// unboxed to int.
		return getValue("ColorsCount").toClassOrDefault(0).intValue();
	}
	final void setColorsCount(int value)
	{
		setValue("ColorsCount", value);
	}
	
	/**
	 * Description of colors
	 */
	public final String getDescription()
	{
		// The value lives under the ColorsDescription key, which shares the colors tag with
		// ColorsCount in the descriptor list.
		return getValue("ColorsDescription").toString();
	}
	final void setDescription(String value)
	{
		setValue("ColorsDescription", value);
	}
	
	/**
	 * DNG version number
	 */
	public final long getDngVersion()
	{
		// The Long is read with a default of 0 and then passed through TypeHelper.toInt64,
		// matching the setter's TypeHelper.toUInt32 conversion.
		Long value = getValue("DngVersion").toClassOrDefault(0L);
		return TypeHelper.toInt64(value, 11);
	}
	final void setDngVersion(long value)
	{
		// The value is stored as converted by TypeHelper.toUInt32, so reading it back must go
		// through toInt64 as the getter does, not straight from getValue.
		setValue("DngVersion", TypeHelper.toUInt32(value, 10));
	}
	
	/**
	 * The raw image data arrangement
	 */
	public final long getFilters()
	{
		Long value = getValue("Filters").toClassOrDefault(0L);
		return TypeHelper.toInt64(value, 11);
	}
	final void setFilters(long value)
	{
		setValue("Filters", TypeHelper.toUInt32(value, 10));
	}
	
	/**
	 * Camera is Foveon camera
	 */
	public final long isFoveon()
	{
		// The flag is a long, not a boolean, and is stored and read with the same TypeHelper pair
		// as DngVersion, Filters, RawCount and ShotOrder.
		Long value = getValue("IsFoveon").toClassOrDefault(0L);
		return TypeHelper.toInt64(value, 11);
	}
	final void setIsFoveon(long value)
	{
		setValue("IsFoveon", TypeHelper.toUInt32(value, 10));
	}
	
	/**
	 * Model name
	 */
	public final String getModel()
	{
		return getValue("Model").toString();
	}
	final void setModel(String value)
	{
		setValue("Model", value);
	}
	
	/**
	 * Number of raw images present
	 */
	public final long getRawCount()
	{
		Long value = getValue("RawCount").toClassOrDefault(0L);
		return TypeHelper.toInt64(value, 11);
	}
	final void setRawCount(long value)
	{
		setValue("RawCount", TypeHelper.toUInt32(value, 10));
	}
	
	/**
	 * Software
	 */
	public final String getSoftware()
	{
		return getValue("Software").toString();
	}
	final void setSoftware(String value)
	{
		setValue("Software", value);
	}
	
	/**
	 * CFA Pattern
	 */
	public final String[] getTranslationCfaDng()
	{
		// toArray returns the stored value as a String array.
		return getValue("TranslationCfaDng").toArray(String.class);
	}
	final void setTranslationCfaDng(String[] value)
	{
		setValue("TranslationCfaDng", value);
	}

		/**
		 * Aperture value
		 */
		public final float getAperture()
		{
			// The setter passes a float, but the getter reads the value as a Double with a default
			// of 0.0 and narrows it back to float. IsoSpeed, FocalLength and ShutterSpeed follow
			// the same path.
			return (float) getValue("Aperture").toClassOrDefault(0.0).doubleValue();
		}
		final void setAperture(float value)
		{
			setValue("Aperture", value);
		}

		/**
		 * Name of the creator
		 */
		public final String getArtist()
		{
			return getValue("Artist").toString();
		}
		final void setArtist(String value)
		{
			setValue("Artist", value);
		}

		/**
		 * Focal length
		 */
		public final float getFocalLength()
		{
			return (float) getValue("FocalLength").toClassOrDefault(0.0).doubleValue();
		}
		final void setFocalLength(float value)
		{
			setValue("FocalLength", value);
		}
	
	/**
	 * Gets or sets the array of GPS location data.
	 */
	public final long[] getGpsData()
	{
		// ArrayUtils.toPrimitive unboxes the Long array returned by toArray into the primitive
		// long array that callers receive.
		return ArrayUtils.toPrimitive(getValue("GpsData").toArray(Long.class));
	}
	final void setGpsData(long[] value)
	{
		setValue("GpsData", value);
	}

		/**
		 * ISO speed
		 */
		public final float getIsoSpeed()
		{
			return (float) getValue("IsoSpeed").toClassOrDefault(0.0).doubleValue();
		}
		final void setIsoSpeed(float value)
		{
			setValue("IsoSpeed", value);
		}

		/**
		 * Order number in the shots
		 */
		public final long getShotOrder()
		{
			Long value = getValue("ShotOrder").toClassOrDefault(0L);
			// Same conversion pair as DngVersion, so a missing ShotOrder reads as whatever toInt64
			// gives for 0.
			return TypeHelper.toInt64(value, 11);
		}
		final void setShotOrder(long value)
		{
			setValue("ShotOrder", TypeHelper.toUInt32(value, 10));
		}

		/**
		 * Shutter speed
		 */
		public final float getShutterSpeed()
		{
			return (float) getValue("ShutterSpeed").toClassOrDefault(0.0).doubleValue();
		}
		final void setShutterSpeed(float value)
		{
			setValue("ShutterSpeed", value);
		}
	
	/**
	 * Gets or sets the date and time of the image creation
	 */
	public final long getTimestamp()
	{
		// Unlike the other long fields, the timestamp is stored and read without any TypeHelper
		// conversion, so it keeps the full signed 64-bit range and defaults to 0.
		return getValue("Timestamp").toClassOrDefault(0L).longValue();
	}
	final void setTimestamp(long value)
	{
		setValue("Timestamp", value);
	}
	
	@Override
	PropertyList<PropertyDescriptor> createDescriptorList() {
		// Double-brace initialisation: an anonymous PropertyArrayList subclass whose initialiser
		// adds one descriptor per key, giving its value type, full access and, where a fourth
		// argument is present, a Dublin Core tag.
		return new PropertyArrayList<PropertyDescriptor>() {{
			add(new PropertyDescriptor("Artist", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getArtist()));
			add(new PropertyDescriptor("Description", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getDescription()));
			add(new PropertyDescriptor("Aperture", MetadataPropertyType.Double, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("CameraManufacturer", MetadataPropertyType.String, PropertyAccessLevels.Full));
			// ColorsCount and ColorsDescription both carry the document colors tag.
			add(new PropertyDescriptor("ColorsCount", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getDocument().getColors()));
			add(new PropertyDescriptor("ColorsDescription", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getDocument().getColors()));
			add(new PropertyDescriptor("DngVersion", MetadataPropertyType.Integer, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("Filters", MetadataPropertyType.Integer, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("FocalLength", MetadataPropertyType.Double, PropertyAccessLevels.Full));
			// GpsData is declared as an IntegerArray, while its getter returns it as long[].
			add(new PropertyDescriptor("GpsData", MetadataPropertyType.IntegerArray, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("IsFoveon", MetadataPropertyType.Integer, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("IsoSpeed", MetadataPropertyType.Double, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("Model", MetadataPropertyType.String, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("RawCount", MetadataPropertyType.Integer, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("ShotOrder", MetadataPropertyType.Integer, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("ShutterSpeed", MetadataPropertyType.Double, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("Software", MetadataPropertyType.String, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("Timestamp", MetadataPropertyType.Long, PropertyAccessLevels.Full));
			add(new PropertyDescriptor("TranslationCfaDng", MetadataPropertyType.StringArray, PropertyAccessLevels.Full));
		}};
	}
}
