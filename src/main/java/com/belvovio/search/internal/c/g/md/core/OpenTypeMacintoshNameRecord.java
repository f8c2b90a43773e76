/*
 * Extends the base name record with a Macintosh encoding and language, both fixed at construction
 * and stored as raw integers under their own keys. Its descriptor list repeats the parent's
 * descriptors and then appends entries for these two keys.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;
import com.belvovio.search.internal.bundled.lib.md.internal.thirdparty.runtime.ms.lang.TypeHelper;
import com.belvovio.search.internal.bundled.lib.md.internal.thirdparty.runtime.ms.system.Disposable;
import com.belvovio.search.internal.bundled.lib.md.internal.thirdparty.runtime.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.bundled.lib.md.internal.thirdparty.runtime.ms.system.collections.generic.PropertyList;

/**
 * Represents a Macintosh-specific name record.
 */
public class OpenTypeMacintoshNameRecord extends OpenTypeBaseNameRecord {

    OpenTypeMacintoshNameRecord(OpenTypeName nameId, OpenTypeMacintoshEncoding encodingId,
        OpenTypeMacintoshLanguage languageId, String value) {
        // The platform is always Macintosh, raw value 1 in OpenTypePlatform. Encoding and language
        // are then written through the private setters, which call getRawValue and so need
        // non-null arguments.
        super(OpenTypePlatform.Macintosh, nameId, value);
        setEncoding(encodingId);
        setLanguage(languageId);
    }

    /**
     * Gets the Macintosh character encoding used for the name.
     */
    public final OpenTypeMacintoshEncoding getEncoding() {
        // Defaults to DefaultSemantics (raw 0) when NameMacEncoding is absent.
        return OpenTypeMacintoshEncoding
            .getByRawValue(getValue2("NameMacEncoding").toInteger(OpenTypeMacintoshEncoding.DefaultSemantics.getRawValue()).intValue());
    }

    private void setEncoding(OpenTypeMacintoshEncoding value) {
        setValue("NameMacEncoding", value.getRawValue());
    }

    /**
     * Gets the Macintosh language ID for the name.
     */
    public final OpenTypeMacintoshLanguage getLanguage() {
        // Defaults to the raw value of English when NameMacLanguage is absent.
        return OpenTypeMacintoshLanguage
            .getByRawValue(getValue2("NameMacLanguage").toInteger(OpenTypeMacintoshLanguage.English.getRawValue()).intValue());
    }

    private void setLanguage(OpenTypeMacintoshLanguage value) {
        setValue("NameMacLanguage", value.getRawValue());
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        PropertyArrayList<PropertyDescriptor> result = new PropertyArrayList<>();
        // Copies the parent's descriptors into a fresh list before adding the Macintosh ones, so
        // the list returned by the parent is not modified.
        Iterator iterator = super.createDescriptorList().getIterator();
        try {
            while (iterator.hasNext()) {
                PropertyDescriptor propertyDescriptor = (PropertyDescriptor) iterator.next();
                result.add(propertyDescriptor);
            }
        } finally {
            // The iterator is disposed in finally whenever it implements Disposable, even if
            // copying throws.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        result.add(new PropertyDescriptor("NameMacEncoding", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
            new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeMacintoshEncoding.class))));
        result.add(new PropertyDescriptor("NameMacLanguage", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
            new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeMacintoshLanguage.class))));
        return result;
    }
}
