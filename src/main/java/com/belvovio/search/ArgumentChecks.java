/*
 * Guards method arguments by throwing IllegalArgumentException whose message ends with the
 * argument's name, so the caller learns which argument was wrong.
 */
package com.belvovio.search;

/**
 * Checks of method arguments that throw IllegalArgumentException naming the argument.
 */
final class ArgumentChecks {
    private ArgumentChecks() {
    }

    static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Value cannot be null. Parameter name: " + name);
        }
    }

    static void checkNotNull(Object value, String name) {
        // Gives the same check and message as notNull, under another name.
        notNull(value, name);
    }

    static void notNullOrEmpty(String value, String name) {
        // Null is checked first, so a null string gets the null message and not the empty one.
        notNull(value, name);
        if (value.isEmpty()) {
            throw new IllegalArgumentException("Value cannot be empty. Parameter name: " + name);
        }
    }
}
