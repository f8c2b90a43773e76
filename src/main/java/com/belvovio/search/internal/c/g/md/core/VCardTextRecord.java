package com.belvovio.search.internal.c.g.md.core;

/**
 * VCARD text record. Represents a property with string value.
 */
// <summary>
// VCARD text record. Represents a property with string value.
// </summary>
public class VCardTextRecord extends VCardRecord implements VCardValueRecord<String>
{
    /**
     * Initializes a new instance of the {@link VCardTextRecord} class.
     * 
     * @param typeName The property type name.
     * @param value    The string property value.
     */
    // <summary>
    // Initializes a new instance of the <see cref="VCardTextRecord"/> class.
    // </summary>
    // <param name="typeName">Name of the type.</param>
    // <param name="value">The value.</param>
    
    VCardTextRecord(String typeName, String value)
	{
		// The value is stored under a property named after the record's type name, so the type
		// name must be set by super first.
		super(typeName);	
		setValue(value);
	}
	
	@Override
	public VCardContentType getContentType() {
		return VCardContentType.Text;
	}

    /**
     * Gets the media type parameter.
     * 
     * @return The media type parameter.
     */
	
    public final String getMediaTypeParameter()
    {
        return getParameter("MEDIATYPE", String.class);
    }

    /**
     * Gets the character set parameter.
     * 
     * @return The character set parameter.
     */
	
    public final String getCharsetParameter()
    {
        return getParameter("CHARSET", String.class);
    }

    @Override
    public final String getValue()
    {
        // Reads the property keyed by this record's own type name, the same key that setValue
        // writes.
        String rawValue = getValue(getTypeName()).toClass(String.class);
        return rawValue;
    }

    private void setValue(String value)
    {
        setValue(getTypeName(), value);
    }

    /**
     * Gets a value indicating whether this record is quoted printable.
     * 
     * @return <c>true</c> if quoted printable; otherwise, <c>false</c>.
     */
    // <summary>
    // Gets a value indicating whether this <see cref="VCardTextRecord"/> is quoted printable.
    // </summary>
    // <value>
    // <c>true</c> if quoted printable; otherwise, <c>false</c>.
    // </value>
    public final boolean isQuotedPrintable()
    {
        // The comparison ignores case, so "quoted-printable" also counts.
        return StringComparer.equalsIgnoreCase(getEncodingParameter(), "QUOTED-PRINTABLE");
    }

    /**
     * Gets the readability friendly value of the property.
     * 
     * @param quotedPrintableCharsetName The charset name to decode quoted-printable value.
     * 
     * @return The friendly value of the property.
     */
    // <summary>
    // Gets the readability friendly value of the property.
    // </summary>
    // <param name="quotedPrintableCharsetName">The charset name to decode quoted-printable value.</param>
    // <returns>The friendly value of the property.</returns>
    public final String getReadabilityValue(String quotedPrintableCharsetName)
    {
        // The charset is used only for quoted-printable records. Any other record returns its
        // stored value unchanged.
        return isQuotedPrintable() ? StringComparer.decode(getValue(), quotedPrintableCharsetName) : getValue();
    }
}
