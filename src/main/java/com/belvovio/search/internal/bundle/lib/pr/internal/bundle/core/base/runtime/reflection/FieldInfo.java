/*
 * Wraps a reflected Field. isStatic and isPublic read its modifiers, getFieldType maps its
 * declared class to the shared Type from Type.of, and getValue reads the field reflectively.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.reflection;

import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types.Type;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** A field of a type, read through java reflection. */
public final class FieldInfo {
    private final Field field;

    public FieldInfo(Field field) {
        this.field = field;
    }

    public boolean isStatic() {
        return Modifier.isStatic(field.getModifiers());
    }

    public boolean isPublic() {
        return Modifier.isPublic(field.getModifiers());
    }

    /** The declared type of the field. */
    public Type getFieldType() {
        return Type.of(field.getType());
    }

    /** The field's value on {@code target} (null for a static field). */
    public Object getValue(Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            // Access failures are rethrown unchecked with the original as cause, so callers need
            // no throws clause. Other failures of Field.get, such as a wrong target or a null
            // target for an instance field, pass through unchanged.
            throw new IllegalStateException(e);
        }
    }
}
