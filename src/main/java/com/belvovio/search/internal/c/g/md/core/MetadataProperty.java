package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.PropertyTag;

/**
 * Metadata property.
 */
public class MetadataProperty {
    /**
     * The name.
     */
    private String name;
    /**
     * The value.
     */
    private PropertyValue value;
    /**
     * The descriptor.
     */
    private PropertyDescriptor descriptor;
    /**
     * The default tags
     */
    private final IReadOnlyList<PropertyTag> defaultTags = new ReadOnlyList<PropertyTag>();

    /**
     * Initialize instance.
     *
     * @param name  The name.
     * @param value The value.
     */
    MetadataProperty(String name, PropertyValue value) {
        // With no descriptor, getInterpretedValue returns null and getTags falls back to
        // defaultTags.
        this(name, value, null);
    }

    /**
     * Initialize instance.
     *
     * @param name          The name.
     * @param value         The value.
     * @param propertyDescriptor
     *                      The property descriptor.
     */
    MetadataProperty(String name, PropertyValue value, PropertyDescriptor propertyDescriptor) {
        // Descriptor is stored last but nothing here reads it until a getter is called, so the
        // order has no effect.
        this.setName(name);
        this.setValue(value);
        this.setDescriptor(propertyDescriptor);
    }

    /**
     * Gets the name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the name.
     */
    private void setName(String value) {
        name = value;
    }

    /**
     * Gets the value.
     */
    public final PropertyValue getValue() {
        return value;
    }

    /**
     * Sets the value.
     */
    private void setValue(PropertyValue value) {
        this.value = value;
    }

    /**
     * Gets interpreted value of this instance.
     */
    public final PropertyValue getInterpretedValue() {
        // Returns null rather than the raw value when the descriptor or its interpreter is
        // missing; callers wanting a value must fall back to getValue.
        if (getDescriptor() != null && getDescriptor().getInterpreter() != null) {
            return getDescriptor().getInterpreter().toInterpretedValue(getValue());
        }

        return null;
    }

    /**
     * Gets the property descriptor.
     */
    public final PropertyDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Sets the property descriptor.
     */
    final void setDescriptor(PropertyDescriptor value) {
        // Package-private so the descriptor can be attached after construction; getTags and
        // getInterpretedValue read it on every call.
        this.descriptor = value;
    }

    /**
     * Gets standard tags of this property.
     */
    public final IReadOnlyList<PropertyTag> getTags() {
        // Without a descriptor, tags come from this instance's own defaultTags list, never from
        // null.
        return getDescriptor() == null ? defaultTags : getDescriptor().getTags();
    }
}
