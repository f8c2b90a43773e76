/*
 * Registers a named set of integer codes with EnumBase in a static initializer, so the names
 * become available once the class is loaded. The private constructor prevents instances. The None
 * code matches the default flag used by IntDoubleField.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.vendor.port.core.system.EnumBase;

/**
 * Enum Unit kind.
 */
public final class UnitKind extends EnumBase {

    static {
        EnumBase.register(new UnitValues());
    }

    private UnitKind() {
    }

    private static final class UnitValues extends EnumBase.EnumValues {

        UnitValues() {
            super(UnitKind.class, Integer.class);

            addValue("Angle", 591490663L);
            addValue("Density", 592606060L);
            addValue("Distance", 592604276L);
            addValue("None", 592342629L);
            addValue("Percent", 592474723L);
            addValue("Pixels", 592476268L);
            addValue("Points", 592473716L);
        }        
    }
}
