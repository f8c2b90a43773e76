package com.belvovio.search.internal.c.g.md.core;

/**
 * A form field is a name/value pair of string properties.
 */
public class PdfFormField extends CustomPackage
{
	PdfFormField()
	{
		super(MetadataType.Pdf);
	}

	/**
	 * Gets the name.
	 *
	 * @return Returns the name.
	 */
	public final String getName()
	{
		return getPropertyValue("FieldName").toClass(String.class);
	}

	final void setName(String value)
	{
		setValue("FieldName", value);
	}

	/**
	 * Gets the value.
	 *
	 * @return Returns the value.
	 */
	public final String getValue()
	{
		return getPropertyValue("FieldValue").toClass(String.class);
	}

	final void setValue(String value)
	{
		// This call has two arguments, so it resolves to the inherited setValue(String, Object)
		// and does not recurse into this method.
		setValue("FieldValue", value);
	}
}
