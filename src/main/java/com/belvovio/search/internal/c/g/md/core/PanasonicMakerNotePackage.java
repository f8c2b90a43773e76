package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * Reads Panasonic maker-note values from the TIFF tags passed to the constructor. Each getter asks
 * for one tag number; every call pairs that number with the same second argument to castToType.
 */
public class PanasonicMakerNotePackage extends MakerNotePackage
{
	PanasonicMakerNotePackage(TiffTag[] metadata)
	{
		super(metadata);
	}

	/**
	 * Gets an image quality.
	 *
	 * @return Returns an image quality.
	 */
	public final Integer getImageQuality()
	{
		// Tag 1 is read as an Integer.
		return getTagValue(Integer.class, TypeHelper.castToType(1, 9));
	}

	/**
	 * Gets a firmware version.
	 *
	 * @return Returns a firmware version.
	 */
	public final byte[] getFirmwareVersion()
	{
		// ArrayUtils.toPrimitive passes a null array through as null. It unboxes Byte[] to byte[]
		// and throws if any element is null.
		return ArrayUtils.toPrimitive(getTagArray(Byte.class, TypeHelper.castToType(2, 9)));
	}

	/**
	 * Gets a white balance.
	 *
	 * @return Returns a white balance.
	 */
	public final Integer getWhiteBalance()
	{
		return getTagValue(Integer.class, TypeHelper.castToType(3, 9));
	}

	/**
	 * Gets a focus mode.
	 *
	 * @return Returns a focus mode.
	 */
	public final Integer getFocusMode()
	{
		return getTagValue(Integer.class, TypeHelper.castToType(7, 9));
	}

	/**
	 * Gets an autofocus mode.
	 *
	 * @return Returns an autofocus mode.
	 */
	public final byte[] getAFMode()
	{
		// Tag 15 is unboxed the same way as the firmware version.
		return ArrayUtils.toPrimitive(getTagArray(Byte.class, TypeHelper.castToType(15, 9)));
	}

	/**
	 * Gets an image stabilization.
	 *
	 * @return Returns an image stabilization.
	 */
	public final Integer getImageStabilization()
	{
		return getTagValue(Integer.class, TypeHelper.castToType(26, 9));
	}

	/**
	 * Gets a macro mode.
	 *
	 * @return Returns a macro mode.
	 */
	public final Integer getMacroMode()
	{
		return getTagValue(Integer.class, TypeHelper.castToType(28, 9));
	}

	/**
	 * Gets a shooting mode.
	 *
	 * @return Returns a shooting mode.
	 */
	public final Integer getShootingMode()
	{
		return getTagValue(Integer.class, TypeHelper.castToType(31, 9));
	}

	/**
	 * Gets an audio.
	 *
	 * @return Returns an audio.
	 */
	public final Integer getAudio()
	{
		return getTagValue(Integer.class, TypeHelper.castToType(32, 9));
	}

	/**
	 * Gets the lens type.
	 *
	 * @return Returns the lens type.
	 */
	public final String getLensType()
	{
		// Tags 81 to 84 (lens type, lens serial, accessory type, accessory serial) are read as
		// strings.
		return getTagString(TypeHelper.castToType(81, 9));
	}

	/**
	 * Gets the lens serial number.
	 *
	 * @return Returns the lens serial number.
	 */
	public final String getLensSerialNumber()
	{
		return getTagString(TypeHelper.castToType(82, 9));
	}

	/**
	 * Gets the accessory type.
	 *
	 * @return Returns the accessory type.
	 */
	public final String getAccessoryType()
	{
		return getTagString(TypeHelper.castToType(83, 9));
	}

	/**
	 * Gets the accessory serial number.
	 *
	 * @return Returns the accessory serial number.
	 */
	public final String getAccessorySerialNumber()
	{
		return getTagString(TypeHelper.castToType(84, 9));
	}
}
