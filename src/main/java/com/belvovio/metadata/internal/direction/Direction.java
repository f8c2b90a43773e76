/*
 * Defines four int direction codes, 0 to 3, on a class that cannot be instantiated, and passes a
 * descriptor of their names and values to Enum.register when the class is initialized.
 */
package com.belvovio.metadata.internal.direction;

public final class Direction extends com.belvovio.metadata.internal.compat.runtime.dotnet.system.Enum {
    public static final int RIGHT = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int UP = 3;

    private Direction() {
    }

    static {
        com.belvovio.metadata.internal.compat.runtime.dotnet.system.Enum.register(new DirectionEnumInfo());
    }

    private static final class DirectionEnumInfo extends com.belvovio.metadata.internal.compat.runtime.dotnet.system.Enum.SimpleEnum {
        DirectionEnumInfo() {
            super(Direction.class, Integer.class);
            // Each long value here must match the int field of the same name above, so both lists
            // must change together.
            addConstant("RIGHT", 0L);
            addConstant("DOWN", 1L);
            addConstant("LEFT", 2L);
            addConstant("UP", 3L);
        }
    }
}
