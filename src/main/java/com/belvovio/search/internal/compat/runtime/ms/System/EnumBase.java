/*
 * Maps enum classes to their constant names and values so that a number can be turned back into a
 * name. Enum classes register an EnumInfo in a shared, concurrent registry. A lookup first reads
 * that registry, then forces the class to initialize so that its static registration runs, and
 * finally falls back to a Java enum's constants by ordinal. Names come out in the order they were
 * added, and a flags enum can show a combined value as a list of its bit names.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the constant-holder enum classes. Each such class registers, in its static initializer, an
 * EnumInfo naming its constants; getName/getNames read that registration.
 */
public abstract class EnumBase {
    /**
     * Keyed by class; register replaces any earlier entry for the same class, so the last
     * registration wins.
     */
    private static final Map<Class<?>, EnumInfo> REGISTRY = new ConcurrentHashMap<>();

    /** The names and values of one enum class, in the order added. */
    public static class EnumInfo {
        private final Class<?> type;
        /**
         * LinkedHashMap keeps insertion order, which fixes both the order of getNames and which
         * name nameOf picks when two names share a value.
         */
        private final Map<String, Long> values = new LinkedHashMap<>();
        private final boolean flags;

        public EnumInfo(Class<?> type, Class<? extends Number> underlyingType) {
            this(type, underlyingType, false);
        }

        public EnumInfo(Class<?> type, Class<? extends Number> underlyingType, boolean flags) {
            this.type = type;
            this.flags = flags;
        }

        public final void addConstant(String name, long value) {
            // Duplicate names throw, but duplicate values are allowed; nameOf then returns the
            // name added first.
            if (values.containsKey(name)) throw new ArgumentException("Duplicate enum constant: " + name);
            values.put(name, value);
        }

        public final Class<?> getType() {
            return type;
        }

        /** The name of value; for a flags enum the names of its bits joined by ", "; else the number. */
        String nameOf(long value) {
            // An exact match is tried first, so a constant defined as a combination, such as 3
            // beside 1 and 2, is preferred over the joined parts.
            for (Map.Entry<String, Long> e : values.entrySet()) if (e.getValue() == value) return e.getKey();
            // Zero is never split into bits: it gets a name only when some constant has value 0,
            // and otherwise prints "0".
            if (flags && value != 0) {
                List<String> names = new ArrayList<>();
                long rest = value;
                for (Map.Entry<String, Long> e : values.entrySet()) {
                    long v = e.getValue();
                    // Example with A=1, B=2, C=4 and value 5: A matches and rest becomes 4, B does
                    // not, C matches and rest becomes 0, giving "A, C". With value 9, A leaves
                    // rest 8, which no constant covers, so the result falls back to "9".
                    if (v != 0 && (rest & v) == v) {
                        names.add(e.getKey());
                        rest &= ~v;
                    }
                }
                if (rest == 0) return String.join(", ", names);
            }
            return Long.toString(value);
        }
    }

    protected EnumBase() {
    }

    public static void register(EnumInfo info) {
        REGISTRY.put(info.getType(), info);
    }

    private static EnumInfo info(Class<?> type) {
        EnumInfo i = REGISTRY.get(type);
        if (i == null) {
            try {
                // Loading with initialize set to true runs the class's static initializer, which
                // is where such a class registers itself, so the second registry read can succeed.
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new ArgumentException("Type is not an enum: " + type.getName(), "enumType");
            }
            i = REGISTRY.get(type);
            // A Java enum that registered nothing gets an EnumInfo built from name() and
            // ordinal(). It is cached, so later calls skip this path; two threads racing here both
            // register equal contents.
            if (i == null && type.isEnum()) {
                // A Java enum: its constants by ordinal.
                i = new EnumInfo(type, Integer.class);
                for (Object constant : type.getEnumConstants())
                    i.addConstant(((Enum<?>) constant).name(), ((Enum<?>) constant).ordinal());
                register(i);
            }
            if (i == null) throw new ArgumentException("Type is not a registered enum: " + type.getName(), "enumType");
        }
        return i;
    }

    /** The name of the constant with value, or the value as text when none has it. */
    public static String getName(Class<?> type, long value) {
        return info(type).nameOf(value);
    }

    public static String[] getNames(Class<?> type) {
        // Names come in the order they were added, which for a Java enum is declaration order.
        return info(type).values.keySet().toArray(new String[0]);
    }
}
