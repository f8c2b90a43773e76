/*
 * Base record for a single OpenType name-table entry, storing platform, name id and text as
 * package properties. The constructor writes all three through private setters, so a record's
 * values are fixed at construction. The getters convert the stored raw integers back to enum
 * values.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;

public abstract class OpenTypeBaseNameRecord extends CustomPackage {
    /**
     * Sets the platform, then the name id, then the text. The setters call getRawValue, so a null
     * platformId or nameID fails here.
     */
    OpenTypeBaseNameRecord(OpenTypePlatform platformId, OpenTypeName nameID, String value) {
        super(MetadataType.OpenType);
        setPlatform(platformId);
        setNameId(nameID);
        setValue(value);
    }

    public final OpenTypeName getNameID() {
        return OpenTypeName.getByRawValue(getValue2("NameId").toInteger(OpenTypeName.CopyrightNotice.getRawValue()));
    }

    private void setNameId(OpenTypeName value) {
        setValue("NameId", value.getRawValue());
    }

    public final OpenTypePlatform getPlatform() {
        // Falls back to the Unicode platform's raw value when "NamePlatform" is missing.
        return OpenTypePlatform.getByRawValue(getValue2("NamePlatform").toInteger(OpenTypePlatform.Unicode.getRawValue()));
    }

    private void setPlatform(OpenTypePlatform value) {
        setValue("NamePlatform", value.getRawValue());
    }

    public final String getValue() {
        // Returns the stored value's toString form.
        return getValue2("NameValue").toString();
    }

    private void setValue(String value) {
        setValue("NameValue", value);
    }

    /**
     * Lists only "NameId" and "NamePlatform", both read-only and shown through enum interpreters;
     * "NameValue" gets no descriptor.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                add(new PropertyDescriptor("NameId", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeName.class))));
                add(new PropertyDescriptor("NamePlatform", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypePlatform.class))));
            }
        };
    }
}
