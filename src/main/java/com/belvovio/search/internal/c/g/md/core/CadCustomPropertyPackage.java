/*
 * Holds free-form CAD custom properties and creates a descriptor on the fly for any property name
 * that is not yet known.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.StringComparers;

/**
 * Represents custom properties of CAD document.
 */
public class CadCustomPropertyPackage extends CustomPackage {
    // region Fields
    private final PropertyAccessLevels accessLevel;
    // endregion
    // region Constructor
    CadCustomPropertyPackage(PropertyAccessLevels accessLevel) {
        super(MetadataType.Cad, StringComparers.getDefault());
        this.accessLevel = accessLevel;
    }

    // endregion
    // region Override
    @Override
    MetadataProperty createProperty(String name, PropertyValue value) {
        // The first value stored under a name fixes that name's descriptor type, with this
        // package's access level; later values under the same name reuse it.
        if (!getDescriptorMap().containsKey(name))
            getDescriptorMap().addItem(name, new PropertyDescriptor(name, value.getType(), accessLevel));
        return super.createProperty(name, value);
    }

    // endregion
}
