/*
 * Lists the value types an extended property can have. Each constant holds its schema text, which
 * is the constant name in mixed case, except SYSTEM_TIME, which becomes SystemTime, and CLSID,
 * which stays upper case.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** Value types of extended (MAPI) properties (MapiPropertyTypeType). */
public enum MapiPropertyTypeType {
    BINARY("Binary"),
    BOOLEAN("Boolean"),
    CURRENCY("Currency"),
    DOUBLE("Double"),
    FLOAT("Float"),
    INTEGER("Integer"),
    LONG("Long"),
    SHORT("Short"),
    STRING("String"),
    SYSTEM_TIME("SystemTime"),
    CLSID("CLSID");

    private final String value;

    MapiPropertyTypeType(String value) {
        this.value = value;
    }

    /** The schema text. */
    public String value() {
        return value;
    }
}
