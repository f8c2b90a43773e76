/*
 * Describes one metadata property: its name, value type, access level, tag list and optional value
 * interpreter. All of these are fixed at construction, since every setter is private. The shorter
 * constructors chain to the five-argument one, which links any interpreter back to this
 * descriptor. hasAccess tests access bits, and isCompatible decides whether a value's type fits.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ArrayHelper;
import com.belvovio.search.internal.c.g.md.tagging.PropertyTag;

public class PropertyDescriptor {

    private String name;

    private MetadataPropertyType type;

    private PropertyAccessLevels accessLevel;

    private IReadOnlyList<PropertyTag> tags;

    private ValueInterpreter interpreter;

    /**
     * A name-and-tags descriptor defaults to type Empty and Read access. Since isCompatible
     * rejects Empty values and every other type differs from Empty, no value is compatible with
     * such a descriptor.
     */
    PropertyDescriptor(String name, PropertyTag... tags) {
        this(name, MetadataPropertyType.Empty, PropertyAccessLevels.Read, tags);
    }

    PropertyDescriptor(String name, MetadataPropertyType type, PropertyAccessLevels accessLevel, PropertyTag... tags) {
        this(name, type, accessLevel, (ValueInterpreter)null, tags);
    }

    PropertyDescriptor(
            String name, MetadataPropertyType type, PropertyAccessLevels accessLevel, ValueInterpreter valueInterpreter) {
        this(name, type, accessLevel, valueInterpreter, new PropertyTag[0]);
    }

    PropertyDescriptor(
            String name, MetadataPropertyType type, PropertyAccessLevels accessLevel, ValueInterpreter valueInterpreter, PropertyTag[] tags) {
        setName(name);
        setType(type);
        setAccessLevel(accessLevel);
        setInterpreter(valueInterpreter);
        // The back-reference is set only when an interpreter is given; the constructors without
        // one pass null, so getInterpreter returns null for them.
        if (getInterpreter() != null) {
            getInterpreter().setDescriptor(this);
        }
        // The tags array is converted to a list and wrapped in a ReadOnlyList before it is stored.
        setTags(new ReadOnlyList<PropertyTag>(ArrayHelper.toList(tags)));
    }

    public final String getName() {
        return name;
    }

    private void setName(String value) {
        name = value;
    }

    public final MetadataPropertyType getType() {
        return type;
    }

    private void setType(MetadataPropertyType value) {
        type = value;
    }

    public PropertyAccessLevels getAccessLevel() {
        return accessLevel;
    }

    private void setAccessLevel(PropertyAccessLevels value) {
        accessLevel = value;
    }

    public final IReadOnlyList<PropertyTag> getTags() {
        return tags;
    }

    private void setTags(IReadOnlyList<PropertyTag> value) {
        tags = value;
    }

    public final ValueInterpreter getInterpreter() {
        return interpreter;
    }

    private void setInterpreter(ValueInterpreter value) {
        interpreter = value;
    }

    /**
     * Every requested bit must be present. Full (7) has Update (1) because 7 & 1 is 1, while Read
     * (0) lacks it because 0 & 1 is 0. Asking for Read always succeeds, since any value & 0 equals
     * 0.
     */
    final boolean hasAccess(PropertyAccessLevels accessLevel) {
        return (getAccessLevel().getRawValue() & accessLevel.getRawValue())
                == (accessLevel).getRawValue();
    }

    /**
     * Container kinds and Empty are refused before the type comparison, so even a descriptor typed
     * Metadata rejects a Metadata value. Any other value type must equal the descriptor type
     * exactly, with no conversion between types.
     */
    boolean isCompatible(PropertyValue value) {
        if (value.getType() == MetadataPropertyType.Metadata
                || value.getType() == MetadataPropertyType.MetadataArray
                || value.getType() == MetadataPropertyType.PropertyValueArray
                || value.getType() == MetadataPropertyType.Empty) {
            return false;
        }

        return value.getType() == getType();
    }
}
