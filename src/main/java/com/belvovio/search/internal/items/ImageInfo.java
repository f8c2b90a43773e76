/*
 * Carries two boolean flags, one DateTime value and several text fields between a MapiMessage and
 * its own fields. The package-private constructor reads each value by looking up a named-property
 * id for a fixed tag. writeTags writes the values back as named properties in two property sets,
 * skipping any that are unset. writeItems adds one HeaderEntry per non-empty text field to a
 * LineCollection. Both writers and the reading constructor reject a null message through
 * Preconditions.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.library.core.system.runtime.lang.encoding.TextEncoding;
import com.belvovio.shared.library.core.system.runtime.lang.text.StringUtility;
import com.belvovio.shared.library.core.system.runtime.types.ByteConverter;
import com.belvovio.shared.library.core.system.runtime.types.DateTime;

public final class ImageInfo {
	private boolean flagSecond, flagFirst;
	/**
	 * Starts as a fresh DateTime. copyProfileInto copies a value into this same instance instead
	 * of replacing the reference, so the object returned by getProfile stays the one held here.
	 */
	private DateTime profile = new DateTime();
	private String creator;
	private String copyright;
	private String software;
	private String dateTime;
	private String description;

	public ImageInfo()
	{
	}

	/**
	 * If a tag has no named-property id, its flag stays false and the profile stays
	 * DateTime.MIN_VALUE, because hasTrueTag and readProfile fall back to those values.
	 */
	ImageInfo(MapiMessage properties)
	{
		Preconditions.checkNotNull(properties, StringDecoder.decode(new byte[]{}));

		this.setFlagFirst(this.hasTrueTag(34054, properties));
		this.setFlagSecond(this.hasTrueTag(32805, properties));
		this.copyProfileInto(this.readProfile(34050, properties).copy());
		this.setCreator(properties.add(properties.findNamedPropertyId(34096)));
		this.setCopyright(properties.add(properties.findNamedPropertyId(32847)));
		this.setSoftware(properties.add(properties.findNamedPropertyId(32848)));
		this.setDateTime(properties.add(properties.findNamedPropertyId(32849)));
		this.setDescription(properties.add(properties.findNamedPropertyId(32850)));
	}

	public final boolean getFlagFirst() { return this.flagFirst; }
	public final void setFlagFirst(boolean value) { this.flagFirst = value; }

	public final boolean getFlagSecond() { return this.flagSecond; }
	public final void setFlagSecond(boolean value) { this.flagSecond = value; }

	DateTime getProfile()
	{
		return this.profile;
	}
	/**
	 * Copies the argument's value into the existing profile with copyTo, so the field never
	 * aliases the caller's object.
	 */
	void copyProfileInto(DateTime profile)
	{
		profile.copyTo(this.profile);
	}
	public final void setCreator(String value) { this.creator = value; }

	public final String getCopyright()
	{
		return this.copyright;
	}
	public final void setCopyright(String value)
	{
		this.copyright = value;
	}

	public final String getSoftware()
	{
		return this.software;
	}
	public final void setSoftware(String value)
	{
		this.software = value;
	}

	public final String getDateTime()
	{
		return this.dateTime;
	}
	public final void setDateTime(String value)
	{
		this.dateTime = value;
	}

	public final String getDescription()
	{
		return this.description;
	}
	public final void setDescription(String value)
	{
		this.description = value;
	}

	/**
	 * All text is encoded with the message's own encoding, and the property type is chosen to
	 * match it: 31 when the code page is Unicode, 30 otherwise. Each flag is written only when
	 * true, and the profile only when it differs from DateTime.MIN_VALUE. Each string is skipped
	 * when null or empty, so unset values add no properties.
	 */
	final void writeTags(MapiMessage properties)
	{
		Preconditions.checkNotNull(properties, StringDecoder.decode(new byte[]{}));

		int stringType = (properties.isCodePageUnicode() ? 31 : 30);
		TextEncoding enc = properties.getEncoding();

		if (this.getFlagFirst())
			properties.setNamedProperty(11, ByteConverter.getBytes(1L), 34054L, Defaults2.PROPERTY_SET_COMMON.getValue());
		if (this.getFlagSecond())
			properties.setNamedProperty(11, ByteConverter.getBytes(1L), 32805L, Defaults2.PROPERTY_SET_ADDRESS.getValue());

		if (DateTime.notEquals(this.getProfile(), DateTime.MIN_VALUE))
		{
			properties.setNamedProperty(64, PropertyValue.fromDateTime(1L, this.getProfile().copy()).getData(), 34050L, Defaults2.PROPERTY_SET_COMMON.getValue());
		}

		if (!StringUtility.isNullOrEmpty(this.getCopyright()))
		{
			properties.setNamedProperty(stringType, enc.getBytes(this.getCopyright()), 32847L, Defaults2.PROPERTY_SET_ADDRESS.getValue());
		}

		if (!StringUtility.isNullOrEmpty(this.getSoftware()))
		{
			properties.setNamedProperty(stringType, enc.getBytes(this.getSoftware()), 32848L, Defaults2.PROPERTY_SET_ADDRESS.getValue());
		}

		if (!StringUtility.isNullOrEmpty(this.getDateTime()))
		{
			properties.setNamedProperty(stringType, enc.getBytes(this.getDateTime()), 32849L, Defaults2.PROPERTY_SET_ADDRESS.getValue());
		}

		if (!StringUtility.isNullOrEmpty(this.getDescription()))
		{
			properties.setNamedProperty(stringType, enc.getBytes(this.getDescription()), 32850L, Defaults2.PROPERTY_SET_ADDRESS.getValue());
		}
	}

	final void writeItems(LineCollection items)
	{
		if (!StringUtility.isNullOrEmpty(this.getCopyright()))
		{
			HeaderEntry header = new HeaderEntry();
			header.setName(StringDecoder.decode(new byte[]{}));
			header.addToken(StringDecoder.decode(new byte[]{}));
			header.setDecodedValue(this.getCopyright());
			items.addItem(header);
		}

		if (!StringUtility.isNullOrEmpty(this.getSoftware()))
		{
			HeaderEntry header = new HeaderEntry();
			header.setName(StringDecoder.decode(new byte[]{}));
			header.addToken(StringDecoder.decode(new byte[]{}));
			header.setDecodedValue(this.getSoftware());
			items.addItem(header);
		}

		if (!StringUtility.isNullOrEmpty(this.getDateTime()))
		{
			HeaderEntry header = new HeaderEntry();
			header.setName(StringDecoder.decode(new byte[]{}));
			header.addToken(StringDecoder.decode(new byte[]{}));
			header.setDecodedValue(this.getDateTime());
			items.addItem(header);
		}

		if (!StringUtility.isNullOrEmpty(this.getDescription()))
		{
			HeaderEntry header = new HeaderEntry();
			header.setName(StringDecoder.decode(new byte[]{}));
			header.addToken(StringDecoder.decode(new byte[]{}));
			header.setDecodedValue(this.getDescription());
			items.addItem(header);
		}

	}

	/**
	 * An id above 1 counts as found. For example, an id of 0 or 1 returns false without reading
	 * the property map. A found id still yields false when the property is missing or its boolean
	 * is false.
	 */
	private boolean hasTrueTag(int tag, MapiMessage message)
	{
		boolean result = false;
		long id = message.findNamedPropertyId(tag);
		if (id > 1L)
		{
			PropertyValue pv = message.getPropertyMap().getProperty(id);
			result = (pv != null && pv.getBoolean());
		}

		return result;
	}

	/**
	 * Starts from a copy of MIN_VALUE so that writing into result never alters the shared
	 * constant.
	 */
	private DateTime readProfile(int tag, MapiMessage message)
	{
		DateTime result = DateTime.MIN_VALUE.copy();
		long id = message.findNamedPropertyId(tag);
		if (id > 1L)
		{
			// The one-element array lets tryGetDateTime hand back a value. Whatever it leaves in
			// out[0] is then copied into result, so if it stores nothing, result stays MIN_VALUE.
			DateTime[] out = new DateTime[] { result };

			message.tryGetDateTime(id, out);

			out[0].copyTo(result);
		}

		return result;
	}
}
