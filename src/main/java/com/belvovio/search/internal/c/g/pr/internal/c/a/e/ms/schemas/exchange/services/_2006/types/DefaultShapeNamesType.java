/*
 * Lists the three base response shapes. Each constant carries the exact schema text, which value()
 * returns in place of the Java constant name.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** The base set of properties a response returns (DefaultShapeNamesType). */
public enum DefaultShapeNamesType {
    ID_ONLY("IdOnly"),
    DEFAULT("Default"),
    ALL_PROPERTIES("AllProperties");

    private final String value;

    DefaultShapeNamesType(String value) {
        this.value = value;
    }

    /** The schema text. */
    public String value() {
        return value;
    }
}
