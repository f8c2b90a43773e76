/*
 * Abstract base for enum-holder classes. The nested e and c classes pass the enum class and its
 * numeric type to EnumInfo.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Base of constant-holder enum classes; e registers an int enum, c a byte enum. See compat.runtime.ms.System.EnumBase. */
public abstract class C extends com.belvovio.search.internal.compat.runtime.ms.System.EnumBase {
    protected C() {
    }

    /** Names of an enum with int values. */
    public static class e extends EnumInfo {
        public e(Class<?> type, Class<? extends Number> underlyingType) {
            // The type and underlyingType are handed to EnumInfo unchanged.
            super(type, underlyingType);
        }
    }

    /** Names of an enum with byte values. */
    public static class c extends EnumInfo {
        public c(Class<?> type, Class<? extends Number> underlyingType) {
            // Same as e. Only the class name differs, and it is used for byte-valued enums.
            super(type, underlyingType);
        }
    }
}
