/*
 * Points at one extended property by a tag string and a MapiPropertyTypeType. The two fields are
 * set independently and kept as given, and the tag stays text rather than being parsed into a
 * number.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** The path to an extended (MAPI) property by its tag and type (PathToExtendedFieldType). */
public class PathToExtendedFieldType {
    private String propertyTag;
    private MapiPropertyTypeType propertyType;

    /** Sets the property tag ("0x0E08" ...). */
    public void setPropertyTag(String value) {
        propertyTag = value;
    }

    /** Sets the property type. */
    public void setPropertyType(MapiPropertyTypeType value) {
        propertyType = value;
    }

    public String getPropertyTag() {
        return propertyTag;
    }

    public MapiPropertyTypeType getPropertyType() {
        return propertyType;
    }
}
