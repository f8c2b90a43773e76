/*
 * Describes one serializable DataNode field as a getter and setter pair, a declared type, optional
 * generic type arguments and an array of alternative serialized names indexed by naming variant.
 * DataTreeSerializer looks names up by variant index, calls the getter when writing, and calls the
 * setter with a value converted to the type and type arguments when reading.
 */
package com.belvovio.search.internal.c.a.i.internal.datatree;

import com.belvovio.search.internal.bundled.lib.core.internal.functional.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;

/**
 Descriptor of the DataNode property.
 */
public final class PropertyDescriptor {

    /**
     The instance getter.
     */
    private final Operations.Getter<Object> getter;

    public Operations.Getter<Object> getGetter() {
        return getter;
    }

    /**
     The instance setter.
     */
    private final Callback<Object> setter;

    public Callback<Object> getSetter() {
        return setter;
    }

    /**
     Serialized names of the property.
     */
    private final String[] names;

    public String[] getNames() {
        return names;
    }

    /**
     Generic type arguments of the property.
     */
    private final SystemType[] typeArgs;

    public SystemType[] getTypeArgs() {
        return typeArgs;
    }

    private final SystemType type;

    public SystemType getType() {
        return type;
    }

    public PropertyDescriptor(Operations.Getter<Object> getter, Callback<Object> setter,
                              SystemType type, String... Names) {
        this.getter = getter;
        this.setter = setter;
        this.type = type;
        // A null names array becomes empty, and serializeNode skips properties with no names.
        this.names = Names != null ? Names : new String[0];
        // Without type arguments deserializeNode creates nested nodes through the no-argument
        // Activator call; list-typed properties need the other constructors, since element types
        // come from typeArgs[0].
        this.typeArgs = null;
    }

    public PropertyDescriptor(Operations.Getter<Object> getter, Callback<Object> setter,
                              SystemType type, SystemType TypeArg, String... Names) {
        this.getter = getter;
        this.setter = setter;
        this.type = type;
        // Single-argument form, used where one type argument is enough, such as a list's element
        // type or the argument passed to a generic node's constructor.
        this.typeArgs = new SystemType[] { TypeArg };
        this.names = Names != null ? Names : new String[0];
    }

    public PropertyDescriptor(Operations.Getter<Object> getter, Callback<Object> setter,
                              SystemType type, SystemType[] TypeArgs, String... Names) {
        this.getter = getter;
        this.setter = setter;
        this.type = type;
        this.typeArgs = TypeArgs;
        this.names = Names != null ? Names : new String[0];
    }
}
