/*
 * Defines the TIFF field value types as plain int constants from 1 to 13 and, when the class
 * loads, registers each one under its name with EnumDescriptor so the EnumBase machinery can map
 * names and values both ways. The private constructor means the class is used only through its
 * constants, as RawUndefinedTag does with Undefined.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class RawTagType extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.EnumBase {
    public static final int Byte = 1;
    public static final int Ascii = 2;
    public static final int Short = 3;
    public static final int Long = 4;
    public static final int Rational = 5;
    public static final int SByte = 6;
    public static final int Undefined = 7;
    public static final int SShort = 8;
    public static final int SLong = 9;
    public static final int SRational = 10;
    public static final int Float = 11;
    public static final int Double = 12;
    public static final int SubIfd = 13;

    private RawTagType() {
    }

    static {
        // The static block runs once, when the class is first loaded, so every constant is
        // registered before any name or value lookup through EnumBase; a constant added above but
        // not added here has no registered name.
        register(new EnumDescriptor(RawTagType.class, Integer.class) {
            {
                addConstant("Byte", RawTagType.Byte);
                addConstant("Ascii", RawTagType.Ascii);
                addConstant("Short", RawTagType.Short);
                addConstant("Long", RawTagType.Long);
                addConstant("Rational", RawTagType.Rational);
                addConstant("SByte", RawTagType.SByte);
                addConstant("Undefined", RawTagType.Undefined);
                addConstant("SShort", RawTagType.SShort);
                addConstant("SLong", RawTagType.SLong);
                addConstant("SRational", RawTagType.SRational);
                addConstant("Float", RawTagType.Float);
                addConstant("Double", RawTagType.Double);
                addConstant("SubIfd", RawTagType.SubIfd);
            }
        });
    }
}
