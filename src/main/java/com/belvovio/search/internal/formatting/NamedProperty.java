/*
 * Stores a property value under a name, together with an enabled flag. The fields are set by the
 * constructor and read through getters, and copy gives a clone holding its own copy of the value.
 */
package com.belvovio.search.internal.formatting;

final class NamedProperty implements Cloneable
{
    private PropertyValue value;
    private String name;
    private boolean enabled;

    NamedProperty(final String name, final PropertyValue value, final boolean enabled) {
        super();
        this.name = name;
        this.value = value;
        this.enabled = enabled;
    }
    
    final NamedProperty copy() {
        final NamedProperty copy;
        // A null value stays null; the name and flag are shared with the clone.
        if ((copy = (NamedProperty)this.memberwiseClone()).value != null) {
            copy.value = this.value.copyValue();
        }
        return copy;
    }
    
    final String getName() {
        return this.name;
    }
    
    final PropertyValue getValue() {
        return this.value;
    }
    
    final boolean isEnabled() {
        return this.enabled;
    }

    private Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
