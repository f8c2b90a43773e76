/*
 * Base for raw packages typed as Exif; the constructor clears the descriptor map, so each instance
 * starts with no descriptors.
 */
package com.belvovio.search.internal.c.g.md.core;

public abstract class RawPackage extends CustomPackage
{
    public RawPackage()
    {
        super(MetadataType.Exif);
        getDescriptorMap().clear();
    }

    @Override
    MetadataProperty createProperty(String name, PropertyValue value)
    {
        MetadataProperty property = null;

        // A name with no descriptor gets null, so callers must check the result.
        if (getDescriptorMap().containsKey(name))
        {
            property = new MetadataProperty(name, value, (PropertyDescriptor) getDescriptorMap().get_Item(name));
        }
        return property;
    }
}
