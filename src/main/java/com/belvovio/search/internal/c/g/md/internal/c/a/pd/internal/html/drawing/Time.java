package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.conversion.TimeConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

/**
 Represents “time” type.
*/
public class Time extends Dimension
{
    /**
     * One converter is shared by all Time instances and by the addition and subtraction operators.
     */
    private static final TimeConverter converter = new TimeConverter();

    public Time(double value, UnitType unitType)
    {
        super(value, unitType);
    }

    /**
     Add two <see cref="Time" /> parts.
     @param left Left operand.
     @param right Right operand.
     @return Result of the adding.
    */
    public static Time op_Addition(Time left, Time right)
    {
        // The sum is converted from the unit given by getFraction of left's unit type back into
        // left's unit, so the result always carries left's unit type.
        double value = Numeric.BasicUnit.add(left, right);
        value = converter.convert(value, left.getUnitType().getFraction(), left.getUnitType());
        return new Time(value, left.getUnitType());
    }

    /**
     Subtract two <see cref="Time" /> parts.
     @param left Left operand.
     @param right Right operand.
     @return Result of the subtraction.
    */
    public static Time op_Subtraction(Time left, Time right)
    {
        // As with addition, the difference ends up in left's unit type whatever unit right uses.
        double value = Numeric.BasicUnit.subtract(left, right);
        value = converter.convert(value, left.getUnitType().getFraction(), left.getUnitType());
        return new Time(value, left.getUnitType());
    }

    /**
     Less than.
     @param left Left operand.
     @param right Right operand.
     @return True if “left” is less when “right”, otherwise false.
    */
    public static boolean op_LessThan(Time left, Time right)
    {
        return Numeric.BasicUnit.isLessThan(left, right);
    }

    /**
     Greater than.
     @param left Left operand.
     @param right Right operand.
     @return True if “left” is greater when “right”, otherwise false.
    */
    public static boolean op_GreaterThan(Time left, Time right)
    {
        return Numeric.BasicUnit.isGreaterThan(left, right);
    }

    /**
     Less than or equal.
     @param left Left operand.
     @param right Right operand.
     @return True if “left” is less or equal when “right”, otherwise false.
    */
    public static boolean op_LessThanOrEqual(Time left, Time right)
    {
        return Numeric.BasicUnit.isLessThanOrEqual(left, right);
    }

    /**
     Greater than or equal.
     @param left Left operand.
     @param right Right operand.
     @return True if “left” is greater or equal when “right”, otherwise false.
    */
    public static boolean op_GreaterThanOrEqual(Time left, Time right)
    {
        return Numeric.BasicUnit.isGreaterThanOrEqual(left, right);
    }

    /**
     Equals.
     @param left Left operand.
     @param right Right operand.
     @return True if “left” is equals when “right”, otherwise false.
    */
    public static boolean op_Equality(Time left, Time right)
    {
        // This covers two nulls and the same instance. When only left is null the result is false,
        // and a null right is left to left.equals.
        if (ObjectUtil.referenceEquals(left, right))
        {
            return true;
        }

        if (ObjectUtil.referenceEquals(left, null))
        {
            return false;
        }

        return left.equals(right);
    }

    /**
     Not equals.
     @param left Left operand.
     @param right Right operand.
     @return True if “left” is not equals when “right”, otherwise false.
    */
    public static boolean op_Inequality(Time left, Time right)
    {
        // This is defined as the negation of op_Equality, so the two operators always give
        // opposite results.
        return !Time.op_Equality(left, right);
    }

    /**
     Called when the unit type is changed.
     @param oldValue The old value.
     @param oldUnitType The old type of unit.
     @param newUnitType The new type of unit.
     @return The new value.
    */
    @Override
    protected double onConvert(double oldValue, UnitType oldUnitType, UnitType newUnitType)
    {
        // The value is rescaled with the same converter the operators use.
        return converter.convert(oldValue, oldUnitType, newUnitType);
    }
}
