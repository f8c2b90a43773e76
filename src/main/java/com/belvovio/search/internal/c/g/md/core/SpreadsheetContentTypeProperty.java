/*
 * A metadata property whose value is a string, with an optional spreadsheet-specific type label.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class SpreadsheetContentTypeProperty extends MetadataProperty
{
    SpreadsheetContentTypeProperty(String propertyName, String propertyValue)
    {
        this(propertyName, propertyValue, null);
    }

    /**
     * propertyType may be null; the two-argument constructor passes null.
     */
    SpreadsheetContentTypeProperty(String propertyName, String propertyValue, String propertyType)
    {
        super(propertyName, new PropertyValue(propertyValue));
        setSpreadsheetPropertyType(propertyType);
    }

    private String spreadsheetPropertyType;

    public final String getSpreadsheetPropertyType()
    {
        return spreadsheetPropertyType;
    }

    private void setSpreadsheetPropertyType(String spreadsheetPropertyType)
    {
        this.spreadsheetPropertyType = spreadsheetPropertyType;
    }

    /**
     * Reads the stored value back as a String.
     */
    public final String getSpreadsheetPropertyValue()
    {
        return getValue().toClass(String.class);
    }
}
