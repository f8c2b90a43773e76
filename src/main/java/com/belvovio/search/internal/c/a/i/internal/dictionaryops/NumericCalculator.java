/*
 * Numeric operators for a stack machine. Each public method builds a Runnable that, when run, pops
 * Double operands from the operand stack inherited from OperatorBase, applies one arithmetic or
 * math function, and pushes the result. Two-operand functions go through applyBinary and
 * one-operand functions through applyUnary, so operand order and stack effect are decided in one
 * place. The instance also holds a size and a RandomGenerator built from it: resize pops a new
 * size and rebuilds the generator, pushCurrent pushes the generator's next value, and pushSize
 * pushes the current size. Building a Runnable touches no state; only running it does.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.core.engine.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.core.engine.imaging.internal.arrays.RandomGenerator;

public class NumericCalculator extends OperatorBase {

    /**
     * Field initializers run before the constructor body, so size already holds the default when
     * the constructor builds the generator from it.
     */
    private int size = defaultSize();

    /**
     * The generator belongs to this instance, and each resize replaces it.
     */
    private RandomGenerator stack;

    public NumericCalculator() {
        stack = createStack(size);
    }

    /**
     * Pops two numbers and pushes their sum, so with 2 then 3 pushed the stack ends with 5.0 in
     * their place.
     */
    public final Runnable add() {
        return new Runnable() {
            public void run() {
                applyBinary(new Operations.BinaryOperation<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left + right;
                    }
                });
            }
        };
    }

    /**
     * The deeper operand is the minuend: pushing 7 then 2 leaves 5.0, not -5.0.
     */
    public final Runnable subtract() {
        return new Runnable() {
            public void run() {
                applyBinary(new Operations.BinaryOperation<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left - right;
                    }
                });
            }
        };
    }

    public final Runnable multiply() {
        return new Runnable() {
            public void run() {
                applyBinary(new Operations.BinaryOperation<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left * right;
                    }
                });
            }
        };
    }

    /**
     * This is floating-point division, so a zero divisor gives Infinity or NaN instead of
     * throwing.
     */
    public final Runnable divide() {
        return new Runnable() {
            public void run() {
                applyBinary(new Operations.BinaryOperation<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left / right;
                    }
                });
            }
        };
    }

    /**
     * The cast truncates toward zero and pushes an Integer rather than a Double: 7 / 2 = 3.5 gives
     * 3, and -7 / 2 = -3.5 gives -3. NaN casts to 0, and results beyond the int range clamp to
     * Integer.MAX_VALUE or MIN_VALUE.
     */
    public final Runnable intDivide() {
        return new Runnable() {
            public void run() {
                applyBinary(new Operations.BinaryOperation<Double, Double, Integer>() {
                    @Override
                    public Integer apply(Double left, Double right) {
                        return (int) (left / right);
                    }
                });
            }
        };
    }

    /**
     * Java's % on doubles keeps the sign of the dividend, so -7 and 3 give -1.0, not 2.0.
     */
    public final Runnable modulo() {
        return new Runnable() {
            public void run() {
                applyBinary(new Operations.BinaryOperation<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left % right;
                    }
                });
            }
        };
    }

    /**
     * Multiplying by -1 turns 0.0 into -0.0.
     */
    public final Runnable negate() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
                    @Override
                    public Double apply(Double arg) {
                        return arg * -1;
                    }
                });
            }
        };
    }

    public final Runnable abs() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
                    @Override
                    public Double apply(Double arg) {
                        return Math.abs(arg);
                    }
                });
            }
        };
    }

    public final Runnable log10() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
                    @Override
                    public Double apply(Double arg) {
                        return MathUtil.log10(arg);
                    }
                });
            }
        };
    }

    public final Runnable floor() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
                    @Override
                    public Double apply(Double arg) {
                        return Math.floor(arg);
                    }
                });
            }
        };
    }

    public final Runnable sinhValue() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
                    @Override
                    public Double apply(Double arg) {
                        return MathUtil.sinh(arg);
                    }
                });
            }
        };
    }

    public final Runnable coshValue() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
                    @Override
                    public Double apply(Double arg) {
                        return MathUtil.cosh(arg);
                    }
                });
            }
        };
    }

    /**
     * A negative argument yields NaN rather than an exception.
     */
    public final Runnable squareRoot() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
                    @Override
                    public Double apply(Double arg) {
                        return Math.sqrt(arg);
                    }
                });
            }
        };
    }

    /**
     * The deeper operand is passed as the first argument and the topmost as the second.
     */
    public final Runnable atan2() {
        return new Runnable() {
            public void run() {
                applyBinary(new Operations.BinaryOperation<Double, Double, Double>() {
                    @Override
                    public Double apply(Double arg0, Double arg1) {
                        return MathUtil.atan2(arg0, arg1);
                    }
                });
            }
        };
    }

    public final Runnable cosine() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
	                @Override
	                public Double apply(Double arg) {
	                    return Math.cos(arg);
	                }
                });
            }
        };
    }

    public final Runnable sine() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
	                @Override
	                public Double apply(Double arg) {
	                    return Math.sin(arg);
	                }
                });
            }
        };
    }

    /**
     * The deeper operand is the base and the topmost the exponent: 2 then 3 gives 8.0.
     */
    public final Runnable power() {
        return new Runnable() {
            public void run() {
                applyBinary(new Operations.BinaryOperation<Double, Double, Double>() {
                    @Override
                    public Double apply(Double arg0, Double arg1) {
                        return Math.pow(arg0, arg1);
                    }
                });
            }
        };
    }

    /**
     * Math.log returns -Infinity for 0 and NaN for negative input.
     */
    public final Runnable naturalLog() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
	                @Override
	                public Double apply(Double arg) {
	                    return Math.log(arg);
	                }
                });
            }
        };
    }

    /**
     * Only one operand is popped, because the second argument to MathUtil.logBase is the fixed
     * 10.0.
     */
    public final Runnable logBase() {
        return new Runnable() {
            public void run() {
                applyUnary(new Operations.UnaryOperation<Double, Double>() {
	                @Override
	                public Double apply(Double arg) {
	                    return MathUtil.logBase(arg, 10.0);
	                }
                });
            }
        };
    }

    /**
     * Each run advances the generator, so repeated runs push successive values.
     */
    public final Runnable pushCurrent() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(stack.next());
            }
        };
    }

    /**
     * The new size is popped as an int and must be assigned before the generator is rebuilt from
     * it. The old generator and its position are discarded.
     */
    public final Runnable resize() {
        return new Runnable() {
            public void run() {
                size = getOperandStack().popInt();
                stack = createStack(size);
            }
        };
    }

    /**
     * Pushes the size most recently set by resize, or the default if resize has never run.
     */
    public final Runnable pushSize() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(size);
            }
        };
    }

    /**
     * The default comes from the shared DateTime instance.
     */
    private static int defaultSize() {
        return DateTime.getInstance().getDefaultSize();
    }

    private static RandomGenerator createStack(int length) {
        return new RandomGenerator(length);
    }

    // The topmost operand is the right-hand argument.
    private <T> void applyBinary(Operations.BinaryOperation<Double, Double, T> op) {
        // Both operands are consumed before the result is pushed, so each binary operator lowers
        // the stack depth by one.
        double right = getOperandStack().popDouble();
        double left = getOperandStack().popDouble();
        // T is pushed as is, so intDivide leaves an Integer on the stack while the others leave
        // Doubles.
        getOperandStack().push(op.apply(left, right));
    }

    private void applyUnary(Operations.UnaryOperation<Double, Double> op) {
        // The single result replaces the popped argument, so stack depth is unchanged.
        double argument = getOperandStack().popDouble();
        getOperandStack().push(op.apply(argument));
    }
}
