package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.casting.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IEquatable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

/**
 Unit type.
*/
public abstract class Unit implements IEquatable<Unit>
{
    /**
     Unit initialization data.
    */
    public static class UnitInit
    {
        private UnitType type;

        /**
         Gets the type of unit.
        */
        public UnitType getType()
        {
            return type;
        }

        /**
         Sets the type of unit.
        */
        public void setType(UnitType value)
        {
            type = value;
        }
    }

    /**
     * The unit type is set once at construction and cannot be reassigned in this class.
     */
    private final UnitType unitType;

    /**
     Initializes a “Unit”.
     @param type Type of units.
    */
    protected Unit(UnitType type)
    {
        // No null check is made, so a null type is stored as given.
        unitType = type;
    }

    /**
     Initializes a “Unit”.
     @param propertyInitData The property initialization data.
    */
    public Unit(UnitInit propertyInitData)
    {
        // A null propertyInitData throws NullPointerException here. The type it holds is stored
        // without any check.
        this(propertyInitData.getType());
    }

    private static IntegerUnit fromInteger(int value)
    {
        return new IntegerUnit(value);
    }

    private static RealUnit fromReal(double value)
    {
        return new RealUnit(value);
    }

    private static PercentUnit fromPercent(double value)
    {
        return new PercentUnit(value);
    }

    /**
     Constructs the unit cm.
     @param value The size.
     @return The constructed unit.
    */
    public static Length fromCentimeters(double value)
    {
        // Each public factory returns a new instance, storing the value unchanged with the unit
        // fixed by the method. The returned subclass (Length, Angle, Time, Frequency or
        // Resolution) decides which converter and operators apply.
        return new Length(value, UnitType.CM);
    }

    /**
     Constructs the unit mm.
     @param value The size.
     @return The constructed unit.
    */
    public static Length fromMillimeters(double value)
    {
        return new Length(value, UnitType.MM);
    }

    /**
     Constructs the unit q.
     @param value The size.
     @return The constructed unit.
    */
    public static Length fromQuarterMillimeters(double value)
    {
        return new Length(value, UnitType.Q);
    }

    /**
     Constructs the unit in.
     @param value The size.
     @return The constructed unit.
    */
    public static Length fromInches(double value)
    {
        return new Length(value, UnitType.IN);
    }

    /**
     Constructs the unit pc.
     @param value The size.
     @return The constructed unit.
    */
    public static Length fromPicas(double value)
    {
        return new Length(value, UnitType.PC);
    }

    /**
     Constructs the unit pt.
     @param value The size.
     @return The constructed unit.
    */
    public static Length fromPoints(double value)
    {
        return new Length(value, UnitType.PT);
    }

    /**
     Constructs the unit px.
     @param value The size.
     @return The constructed unit.
    */
    public static Length fromPixels(double value)
    {
        return new Length(value, UnitType.PX);
    }

    /**
     Constructs the unit deg.
     @param value The size.
     @return The constructed unit.
    */
    public static Angle fromDegrees(double value)
    {
        return new Angle(value, UnitType.DEG);
    }

    /**
     Constructs the unit grad.
     @param value The size.
     @return The constructed unit.
    */
    public static Angle fromGradians(double value)
    {
        return new Angle(value, UnitType.GRAD);
    }

    /**
     Constructs the unit rad.
     @param value The size.
     @return The constructed unit.
    */
    public static Angle fromRadians(double value)
    {
        return new Angle(value, UnitType.RAD);
    }

    /**
     Constructs the unit turn.
     @param value The size.
     @return The constructed unit.
    */
    public static Angle fromTurns(double value)
    {
        return new Angle(value, UnitType.TURN);
    }

    /**
     Constructs the unit s.
     @param value The size.
     @return The constructed unit.
    */
    public static Time fromSeconds(double value)
    {
        return new Time(value, UnitType.S);
    }

    /**
     Constructs the unit ms.
     @param value The size.
     @return The constructed unit.
    */
    public static Time fromMilliseconds(double value)
    {
        return new Time(value, UnitType.MS);
    }

    /**
     Constructs the unit Hz.
     @param value The size.
     @return The constructed unit.
    */
    public static Frequency fromHertz(double value)
    {
        return new Frequency(value, UnitType.HZ);
    }

    /**
     Constructs the unit kHz.
     @param value The size.
     @return The constructed unit.
    */
    public static Frequency fromKiloHertz(double value)
    {
        return new Frequency(value, UnitType.K_HZ);
    }

    /**
     Constructs the unit dpi.
     @param value The size.
     @return The constructed unit.
    */
    public static Resolution fromDotsPerInch(double value)
    {
        // Resolution.to_Resolution uses this factory, so bare numbers become dpi.
        return new Resolution(value, UnitType.DPI);
    }

    /**
     Constructs the unit dpcm.
     @param value The size.
     @return The constructed unit.
    */
    public static Resolution fromDotsPerCentimeters(double value)
    {
        return new Resolution(value, UnitType.DPCM);
    }

    /**
     Constructs the unit dppx.
     @param value The size.
     @return The constructed unit.
    */
    public static Resolution fromDotsPerPixel(double value)
    {
        return new Resolution(value, UnitType.DPPX);
    }

    /**
     Gets the type of unit.
    */
    public UnitType getUnitType()
    {
        return unitType;
    }

    /**
     Returns a value indicating whether the current instance is equals to the specified object.
     @param other The object to compare.
     @return True if the current instance is equals to the specified object, otherwise false.
    */
    public boolean equals(Unit other)
    {
        // Null is rejected before the identity check, so x.equals(null) is false.
        if (ObjectUtil.referenceEquals(null, other))
        {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, other))
        {
            return true;
        }

        // At this level only the categories of the two unit types are compared, using their low
        // eight bits. The stored values and the exact unit types are not compared, so a millimetre
        // and an inch unit in the same category compare equal here.
        return (this.getUnitType().getCategory() & 0xFF) == (other.getUnitType().getCategory() & 0xFF);
    }

    /**
     Returns a value indicating whether the current instance is equals to the specified object.
     @param obj The object to compare.
     @return True if the current instance is equals to the specified object, otherwise false.
    */
    @Override
    public boolean equals(Object obj)
    {
        // Equality for any object is routed through equals(Unit), so both overloads follow the
        // same rule.
        return this.equals(CastUtil.cast(obj, Unit.class));
    }

    /**
     Gets a hash code for this instance.
     @return The hash code.
    */
    @Override
    public int hashCode()
    {
        // The hash is taken from the exact unit type, not from the category that equals compares.
        return this.getUnitType().hashCode();
    }

    /**
     Returns a string that represents the current object.
     @return A string that represents the current object.
    */
    @Override
    public String toString()
    {
        // Only the unit type's text is returned. No numeric value is included at this level.
        return this.getUnitType().toString();
    }
}
