/*
 * Implements comparison, equality, boolean/bitwise and shift operators as Runnables that pop
 * operands from the current context's operand stack and push one result. Most binary operators
 * hand a pair of operations to a shared helper, which checks only the top operand's type to choose
 * a branch. Names select string comparison and Booleans select logical operations; anything else
 * is treated as a number or an Integer. The helpers pop the top operand first and then apply the
 * operation as (lower, top), so operand order follows push order. The stack is fetched on every
 * call, so a context must be set before any Runnable runs.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.convert.ValueConverter;
import com.belvovio.search.internal.shaded.imaging.core.internal.functional.Operations.BinaryOperation;
import com.belvovio.search.internal.shaded.imaging.core.internal.functional.Operations.UnaryOperation;
import com.belvovio.search.internal.shaded.imaging.core.internal.lang.TypeUtils;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.IndirectReference;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.PsName;

public class LogicOperators extends OperatorBase {

    /**
     * Pushes true when the lower operand is greater than the top one. For a stack of 3 then 5, a
     * is 5 and b is 3, and 3 > 5 pushes false.
     */
    public final Runnable greaterThan() {
        return new Runnable() {
            @Override
            public void run() {
                applyComparison(new BinaryOperation<Double, Double, Boolean>() {
                    @Override
                    public Boolean apply(Double a, Double b) {
                        return a > b;
                    }
                }, new BinaryOperation<String, String, Boolean>() {
                    @Override
                    public Boolean apply(String a, String b) {
                        // True only when StringHelper.compare returns exactly 1, so any other
                        // positive result counts as not greater.
                        return StringHelper.compare(a, b) == 1;
                    }
                });
            }
        };
    }

    public final Runnable greaterOrEqual() {
        return new Runnable() {
            @Override
            public void run() {
                applyComparison(new BinaryOperation<Double, Double, Boolean>() {
                    @Override
                    public Boolean apply(Double a, Double b) {
                        return a >= b;
                    }
                }, new BinaryOperation<String, String, Boolean>() {
                    @Override
                    public Boolean apply(String a, String b) {
                        // Any non-negative compare result counts here, unlike the exact match on 1
                        // used by greaterThan.
                        return StringHelper.compare(a, b) >= 0;
                    }
                });
            }
        };
    }

    public final Runnable lessThan() {
        return new Runnable() {
            @Override
            public void run() {
                applyComparison(new BinaryOperation<Double, Double, Boolean>() {
                    @Override
                    public Boolean apply(Double a, Double b) {
                        return a < b;
                    }
                }, new BinaryOperation<String, String, Boolean>() {
                    @Override
                    public Boolean apply(String a, String b) {
                        // True only when StringHelper.compare returns exactly -1.
                        return StringHelper.compare(a, b) == -1;
                    }
                });
            }
        };
    }

    public final Runnable lessOrEqual() {
        return new Runnable() {
            @Override
            public void run() {
                applyComparison(new BinaryOperation<Double, Double, Boolean>() {
                    @Override
                    public Boolean apply(Double a, Double b) {
                        return a <= b;
                    }
                }, new BinaryOperation<String, String, Boolean>() {
                    @Override
                    public Boolean apply(String a, String b) {
                        return StringHelper.compare(a, b) <= 0;
                    }
                });
            }
        };
    }

    /**
     * Pushes the Boolean from TypeHelper.areEqual for the two popped operands, after
     * resolveOperand has popped each one in a form that matches its type.
     */
    public final Runnable equal() {
        return new Runnable() {
            @Override
            public void run() {
                applyEquality(new BinaryOperation<Object, Object, Boolean>() {
                    @Override
                    public Boolean apply(Object a, Object b) {
                        return TypeHelper.areEqual(a, b);
                    }
                });
            }
        };
    }

    public final Runnable notEqual() {
        return new Runnable() {
            @Override
            public void run() {
                applyEquality(new BinaryOperation<Object, Object, Boolean>() {
                    @Override
                    public Boolean apply(Object a, Object b) {
                        // Negates the same test, so equal and notEqual always push opposite
                        // results for the same two operands.
                        return !TypeHelper.areEqual(a, b);
                    }
                });
            }
        };
    }

    /**
     * For Booleans this pushes the logical and; for integers it pushes the bitwise and, so 12 and
     * 10 (binary 1100 and 1010) push 8.
     */
    public final Runnable and() {
        return new Runnable() {
            @Override
            public void run() {
                applyBooleanOrInteger(new BinaryOperation<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean a, Boolean b) {
                        // Both operands are popped before this runs, so the short-circuit of &&
                        // skips no stack work; the same holds for || in or.
                        return a && b;
                    }
                }, new BinaryOperation<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer a, Integer b) {
                        return a & b;
                    }
                });
            }
        };
    }

    public final Runnable or() {
        return new Runnable() {
            @Override
            public void run() {
                applyBooleanOrInteger(new BinaryOperation<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean a, Boolean b) {
                        return a || b;
                    }
                }, new BinaryOperation<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer a, Integer b) {
                        return a | b;
                    }
                });
            }
        };
    }

    public final Runnable xor() {
        return new Runnable() {
            @Override
            public void run() {
                applyBooleanOrInteger(new BinaryOperation<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean a, Boolean b) {
                        return a ^ b;
                    }
                }, new BinaryOperation<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer a, Integer b) {
                        return a ^ b;
                    }
                });
            }
        };
    }

    public final Runnable not() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new UnaryOperation<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean a) {
                        return !a;
                    }
                }, new UnaryOperation<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer a) {
                        // Bitwise complement, so 5 becomes -6 and 0 becomes -1.
                        return ~a;
                    }
                });
            }
        };
    }

    public final Runnable pushTrue() {
        return new Runnable() {
            @Override
            public void run() {
                // Pushed as a boxed Boolean, which the isTopOfType(Boolean.class) checks in the
                // logic helpers pick up.
                LogicOperators.this.getOperandStack().push(true);
            }
        };
    }

    public final Runnable pushFalse() {
        return new Runnable() {
            @Override
            public void run() {
                LogicOperators.this.getOperandStack().push(false);
            }
        };
    }

    public final Runnable bitShift() {
        return new Runnable() {
            @Override
            public void run() {
                // The shift count is on top, so it is popped before the value it applies to.
                int shift = LogicOperators.this.getOperandStack().popInt();
                int value = LogicOperators.this.getOperandStack().popInt();
                // A shift of zero takes the else branch and pushes the value unchanged. Java uses
                // only the low five bits of an int shift count, so 1 with a shift of 33 pushes 2.
                if (shift > 0) {
                    LogicOperators.this.getOperandStack().push(value << shift);
                } else {
                    // Arithmetic right shift by the magnitude from MathUtil.abs, which keeps the
                    // sign: 16 with -2 pushes 4, and -16 with -2 pushes -4.
                    LogicOperators.this.getOperandStack().push(value >> MathUtil.abs(shift));
                }
            }
        };
    }

    // Compares as strings when the top operand is a string, otherwise as numbers.
    private void applyComparison(BinaryOperation<Double, Double, Boolean> numericOp, BinaryOperation<String, String, Boolean> stringOp) {
        // Only the top operand's type is checked. The operand beneath it is popped with popString
        // whether or not it is a name.
        if (getOperandStack().isTopOfType(PsName.class)) {
            String a = getOperandStack().popString();
            String b = getOperandStack().popString();
            // Arguments go in as (lower, top), matching the order in which the operands were
            // pushed.
            getOperandStack().push(stringOp.apply(b, a));
        } else {
            // Both operands become doubles, so an integer and a real compare by value. A
            // non-Number operand makes the cast throw ClassCastException after it has already been
            // popped.
            Double a = ((Number) getOperandStack().pop()).doubleValue();
            Double b = ((Number) getOperandStack().pop()).doubleValue();
            getOperandStack().push(numericOp.apply(b, a));
        }
    }

    private void applyEquality(BinaryOperation<Object, Object, Boolean> op) {
        // Each resolveOperand call peeks at the current top and then pops it, so a is the top
        // operand and b is the one beneath it.
        Object a = this.resolveOperand(getOperandStack().peek());
        Object b = this.resolveOperand(getOperandStack().peek());
        getOperandStack().push(op.apply(a, b));
    }

    // Pops the top operand in the form matching its peeked value.
    private Object resolveOperand(Object o) {
        Object operandValue;
        // Names and indirect references are both popped through popString, so equality sees their
        // string form.
        if (TypeUtils.is(o, PsName.class) || TypeUtils.is(o, IndirectReference.class)) {
            operandValue = getOperandStack().popString();
        } else if (o != null && ValueConverter.isNumeric(o)) {
            operandValue = getOperandStack().popNumber();
        } else {
            operandValue = getOperandStack().pop();
        }

        return operandValue;
    }

    /**
     * The top operand's type decides both casts. A Boolean sitting over an Integer, or a Double on
     * top, throws ClassCastException.
     */
    final void applyBooleanOrInteger(BinaryOperation<Boolean, Boolean, Boolean> booleanOp, BinaryOperation<Integer, Integer, Integer> integerOp) {
        if (getOperandStack().isTopOfType(Boolean.class)) {
            Boolean a = (Boolean) getOperandStack().pop();
            Boolean b = (Boolean) getOperandStack().pop();
            getOperandStack().push(booleanOp.apply(b, a));
        } else {
            Integer a = (Integer) getOperandStack().pop();
            Integer b = (Integer) getOperandStack().pop();
            getOperandStack().push(integerOp.apply(b, a));
        }
    }

    private void applyUnary(UnaryOperation<Boolean, Boolean> booleanOp, UnaryOperation<Integer, Integer> integerOp) {
        // Same dispatch as applyBooleanOrInteger but with one operand: a Boolean is negated, and
        // anything else must be an Integer.
        if (getOperandStack().isTopOfType(Boolean.class)) {
            Boolean a = (Boolean) getOperandStack().pop();
            getOperandStack().push(booleanOp.apply(a));
        } else {
            Integer a = (Integer) getOperandStack().pop();
            getOperandStack().push(integerOp.apply(a));
        }
    }
}
