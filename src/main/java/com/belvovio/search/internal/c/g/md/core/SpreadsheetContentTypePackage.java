/*
 * Keeps a free-form set of named string properties for a spreadsheet, each paired with a
 * full-access string descriptor. Setting, construction and lazy creation all route through
 * addProperty or createProperty, so each property is linked to a descriptor.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.StringComparer;

public class SpreadsheetContentTypePackage extends CustomPackage
{
    SpreadsheetContentTypePackage()
    {
        this(new SpreadsheetContentTypeProperty[] {});
    }

    SpreadsheetContentTypePackage(SpreadsheetContentTypeProperty[] properties)
    {
        // Property names are compared with the default string comparer.
        super(MetadataType.Spreadsheet, StringComparer.getDefault());
        for (SpreadsheetContentTypeProperty property : properties)
        {
            addProperty(property);
        }
    }

    public final void set(String propertyName, String propertyValue)
    {
        set(propertyName, propertyValue, null);
    }

    /**
     * Setting an existing name replaces its entry because the maps are keyed by name; propertyType
     * may be null.
     */
    public final void set(String propertyName, String propertyValue, String propertyType)
    {
        ArgumentChecks.checkNotNull(propertyName, "propertyName");
        ArgumentChecks.checkNotNull(propertyValue, "propertyValue");
        addProperty(new SpreadsheetContentTypeProperty(propertyName, propertyValue, propertyType));
    }

    public final boolean remove(String propertyName)
    {
        return removeIfAllowed(propertyName);
    }

    public final void clear()
    {
        removeAllAllowed();
    }

    public final IReadOnlyList<SpreadsheetContentTypeProperty> toList()
    {
        return ArrayUtil.toReadOnlyList(this, SpreadsheetContentTypeProperty.class);
    }

    @Override
    MetadataProperty createProperty(String propertyName, PropertyValue propertyValue)
    {
        final SpreadsheetContentTypeProperty property = new SpreadsheetContentTypeProperty(propertyName, propertyValue.toString());
        if (getDescriptorMap().containsKey(propertyName))
        {
            property.setDescriptor(getDescriptorMap().get_Item(propertyName));
        }
        return property;
    }

    /**
     * Registers a new String descriptor with Full access and logs the change after the property is
     * stored; any earlier descriptor for the name is overwritten.
     */
    private void addProperty(SpreadsheetContentTypeProperty property)
    {
        getPropertyMap().set_Item(property.getName(), property);
        getDescriptorMap().set_Item(property.getName(), new PropertyDescriptor(property.getName(), MetadataPropertyType.String, PropertyAccessLevels.Full));
        property.setDescriptor(getDescriptorMap().get_Item(property.getName()));
        logAddOrUpdate(property.getName());
    }
}
