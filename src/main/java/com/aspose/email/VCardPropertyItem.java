/*
 * Extends MapiPropertyItem with a value location and cached binary data. The setters forward to
 * the base item's name, value, type and encoding, so the text value and the data describe the same
 * content.
 */
package com.aspose.email;

import java.util.Base64;

/** A vCard property item that may hold binary data (a photo, sound or key) inline or refer to it by URI. */
public class VCardPropertyItem extends MapiPropertyItem
{
	private int valueLocation;
	private byte[] data;

	/** Sets the property name. */
	final void setPropertyName(String name)
	{
		setName(name);
	}

	/** Sets where the value is: 0 inline data, 1 a URI. */
	final void setValueLocation(int location)
	{
		valueLocation = location;
	}

	/** Sets a value that is already encoded (such as a base64 key). */
	final void setEncodedValue(String value)
	{
		setValue(value);
	}

	/** Sets the text value (or URI). */
	final void setTextValue(String value)
	{
		setValue(value);
	}

	/** Sets the type list. */
	final void setTypeList(String types)
	{
		setTypes(types);
	}

	/** Sets the encoding (1 base64). */
	final void setValueEncoding(int encoding)
	{
		setEncoding(encoding);
	}

	/** Sets inline binary data, written in base64. */
	final void setData(byte[] value)
	{
		data = value;
		// Storing bytes also sets the value to their base64 text, so the written item carries the
		// data.
		setValue(value == null ? null : Base64.getEncoder().encodeToString(value));
	}

	/** The text value (or URI). */
	final String getTextValue()
	{
		return getValue();
	}

	final int getValueLocation()
	{
		return valueLocation;
	}

	/** The type list (media type). */
	final String getTypeList()
	{
		return getType();
	}

	/** The inline binary data. */
	final byte[] getData()
	{
		// Without stored bytes, the value is decoded once with the MIME decoder, which skips line
		// breaks, and the result is cached; text that is not base64 makes the decoder throw
		// IllegalArgumentException.
		if (data == null && getValue() != null)
			data = Base64.getMimeDecoder().decode(getValue());
		return data;
	}
}
