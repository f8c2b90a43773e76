/*
 * Subclass of RuntimeType whose instances are cached in a static ConcurrentHashMap, so of returns
 * the same object for a class from any thread. getFields wraps that class's public fields as
 * FieldInfo.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types;

import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.reflection.FieldInfo;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RuntimeType;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The runtime type {@link RuntimeType} with reflection over its fields; one instance per class. */
public class Type extends RuntimeType {
    private static final Map<Class<?>, Type> TYPES = new ConcurrentHashMap<>();

    protected Type(Class<?> type) {
        super(type);
    }

    /** The type object of {@code type}. */
    public static Type of(Class<?> type) {
        // computeIfAbsent builds a Type only for a class not yet cached. Nothing removes entries,
        // so every class asked for stays referenced.
        return TYPES.computeIfAbsent(type, Type::new);
    }

    /** The public fields, in declaration order. */
    public FieldInfo[] getFields() {
        // Class.getFields also returns public fields inherited from superclasses and interfaces.
        Field[] fields = getJavaClass().getFields();
        FieldInfo[] result = new FieldInfo[fields.length];
        for (int k = 0; k < fields.length; k++) {
            result[k] = new FieldInfo(fields[k]);
        }
        return result;
    }
}
