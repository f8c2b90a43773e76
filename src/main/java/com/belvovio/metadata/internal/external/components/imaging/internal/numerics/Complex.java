package com.belvovio.metadata.internal.external.components.imaging.internal.numerics;

import com.belvovio.metadata.internal.external.components.imaging.internal.Exceptions.DivideByZeroException;
import com.belvovio.metadata.internal.external.components.imaging.internal.Exceptions.FormatException;
import com.belvovio.metadata.internal.external.components.imaging.internal.regex.Match;
import com.belvovio.metadata.internal.external.components.imaging.internal.regex.Regex;
import com.belvovio.metadata.internal.external.components.imaging.internal.runtime.Operators;
import com.belvovio.metadata.internal.external.components.imaging.internal.runtime.ValueType;
import com.belvovio.metadata.internal.external.components.imaging.internal.system.DoubleHelper;
import com.belvovio.metadata.internal.external.components.imaging.internal.system.MathHelper;
import com.belvovio.metadata.internal.external.components.imaging.internal.system.StringHelper;

/**
 * Represents a complex number
 */
public class Complex extends ValueType {
    /**
     * The real component of a complex number.
     */
    public double real;
    /**
     * The imaginary component of a complex number.
     */
    public double imaginary;
    /**
     * Shared instances: never write to them. Methods that build a result start from
     * ZERO.copyValue() so these stay unchanged.
     */
    static final Complex ZERO = new Complex(0.0D, 0.0D);
    static final Complex ONE = new Complex(1.0D, 0.0D);
    static final Complex I = new Complex(0.0D, 1.0D);


    /**
     *
     * @return The magnitude of the complex number.
     */
    public double abs() {
        // Squaring overflows to infinity once a part exceeds about 1.34e154, even when the true
        // magnitude fits in a double.
        return MathHelper.sqrt(this.real * this.real + this.imaginary * this.imaginary);
    }


    /**
     *
     * @return The phase of the complex number, also known as its argument.
     */
    double phase() {
        // The result lies in (-π, π]; for example -1 + 0i gives π.
        return MathHelper.atan2(this.imaginary, this.real);
    }


    /**
     *
     * @return The magnitude of the complex number, without performing a sqrt operation.
     */
    double absSquared() {
        // Equals abs() squared; for example 3 + 4i gives 25.
        return this.real * this.real + this.imaginary * this.imaginary;
    }

    /**
     * Both parts start at 0.
     */
    public Complex() { }

    /**
     *
     * @param real is the real component.
     * @param imaginary is the imaginary component.
     */
    public Complex(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
    }

    /**
     * Copy constructor 
     */
    Complex(Complex to_be_copied) {
        this.real = to_be_copied.real;
        this.imaginary = to_be_copied.imaginary;
    }

    /**
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the addition operation.
     */
    static Complex add(Complex left, Complex right) {
        return new Complex(left.real + right.real, left.imaginary + right.imaginary);
    }

    /**
     * @param left is the first operand.
     * @param right is a real number operand.
     * @return The result of the addition operation.
     */
    static Complex add(Complex left, double right) {
        return new Complex(left.real + right, left.imaginary);
    }

    /**
     * @param left is the first operand.
     * @param right is the second operand.
     * @param result receives the result of the addition operation.
     */
    static void addInto(Complex left, Complex right, Complex[] result) {
        // result[0] must already hold a Complex; its fields are overwritten, not replaced.
        // result[0] may be left or right, since each part reads only its own component.
        result[0].real = left.real + right.real;
        result[0].imaginary = left.imaginary + right.imaginary;
    }

    /**
     * @param left is the first operand.
     * @param right is a real number operand.
     * @param result receives the result of the addition operation.
     */
    static void addInto(Complex left, double right, Complex[] result) {
        result[0].real = left.real + right;
        result[0].imaginary = left.imaginary;
    }

    /**
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the subtraction operation.
     */
    static Complex subtract(Complex left, Complex right) {
        return new Complex(left.real - right.real, left.imaginary - right.imaginary);
    }

    /**
     * @param left is the first operand.
     * @param right is a real number operand.
     * @return The result of the subtraction operation.
     */
    static Complex subtract(Complex left, double right) {
        return new Complex(left.real - right, left.imaginary);
    }

    /**
     * @param left a real number operand.
     * @param right is the second operand.
     * @return The result of the subtraction operation.
     */
    static Complex subtractFrom(double left, Complex right) {
        return new Complex(left - right.real, -right.imaginary);
    }

    /**
     * @param left is the first operand.
     * @param right is the second operand.
     * @param result receives the result of the subtraction operation.
     */
    static void subtractInto(Complex left, Complex right, Complex[] result) {
        result[0].real = left.real - right.real;
        result[0].imaginary = left.imaginary - right.imaginary;
    }

    /**
     * @param left is the first operand.
     * @param right is a real number operand.
     * @param result receives the result of the subtraction operation.
     */
    static void subtractInto(Complex left, double right, Complex[] result) {
        result[0].real = left.real - right;
        result[0].imaginary = left.imaginary;
    }

    /**
     * @param left a real number operand.
     * @param right is the second operand.
     * @param result receives the result of the subtraction operation.
     */
    static void subtractFromInto(double left, Complex right, Complex[] result) {
        result[0].real = left - right.real;
        result[0].imaginary = -right.imaginary;
    }

    /**
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the multiplication operation.
     */
    static Complex multiply(Complex left, Complex right) {
        // (a + bi)(c + di) = (ac - bd) + (ad + bc)i; for example (1 + 2i)(3 + 4i) = -5 + 10i.
        double a = left.real;
        double b = left.imaginary;
        double c = right.real;
        double d = right.imaginary;
        return new Complex(a * c - b * d, a * d + b * c);
    }

    /**
     * @param value is the first operand.
     * @param scalar is the second operand.
     * @return The result of the multiplication operation.
     */
    static Complex scale(Complex value, double scalar) {
        return new Complex(value.real * scalar, value.imaginary * scalar);
    }

    /**
     * @param left is the first operand.
     * @param right is the second operand.
     * @param result receives the result of the multiplication operation.
     */
    static void multiplyInto(Complex left, Complex right, Complex[] result) {
        // The operands are copied into locals before writing, so result[0] may be left or right
        // without corrupting the second part.
        double a = left.real;
        double b = left.imaginary;
        double c = right.real;
        double d = right.imaginary;
        result[0].real = (a * c - b * d);
        result[0].imaginary = (a * d + b * c);
    }

    /**
     * @param value is the first operand.
     * @param scalar is the second operand.
     * @param result receives the result of the multiplication operation.
     */
    static void scaleInto(Complex value, double scalar, Complex[] result) {
        result[0].real = value.real * scalar;
        result[0].imaginary = value.imaginary * scalar;
    }

    /**
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the division operation.
     */
    static Complex divide(Complex left, Complex right) {
        double a = left.real;
        double b = left.imaginary;
        double c = right.real;
        double d = right.imaginary;
        // Multiplies by the conjugate and divides by |right|²; for example (1 + 2i)/(3 + 4i) = (11
        // + 2i)/25 = 0.44 + 0.08i. The check also throws when both parts are so small that their
        // squares underflow to 0, such as 1e-200.
        double denom = c * c + d * d;
        if (denom == 0.0D) {
            throw new DivideByZeroException("Can not divide by zero.");
        }
        double inverse = 1.0D / denom;

        return new Complex((a * c + b * d) * inverse, (b * c - a * d) * inverse);
    }

    /**
     * @param value is the first operand.
     * @param scalar is the second operand.
     * @return The result of the division operation.
     */
    static Complex divideScalar(Complex value, double scalar) {
        // Throws rather than returning infinities or NaN.
        if (scalar == 0.0D) {
            throw new DivideByZeroException("Can not divide by zero.");
        }
        return new Complex(value.real / scalar, value.imaginary / scalar);
    }

    /**
     * @param left the first operand.
     * @param right the second operand.
     * @return The result of the division operation.
     */
    static Complex divideFrom(double left, Complex right) {
        double c = right.real;
        double d = right.imaginary;
        double denom = c * c + d * d;
        if (denom == 0.0D) {
            throw new DivideByZeroException("Can not divide by zero.");
        }
        double inverse = left / denom;
        return new Complex(c * inverse, -d * inverse);
    }

    /**
     * @param left is the first operand.
     * @param right is the second operand.
     * @param result receives the result of the division operation.
     */
    static void divideInto(Complex left, Complex right, Complex[] result) {
        // The locals again allow result[0] to be the same object as an operand.
        double a = left.real;
        double b = left.imaginary;
        double c = right.real;
        double d = right.imaginary;
        double denom = c * c + d * d;
        if (denom == 0.0D) {
            throw new DivideByZeroException("Can not divide by zero.");
        }
        double inverse = 1.0D / denom;
        result[0].real = ((a * c + b * d) * inverse);
        result[0].imaginary = ((b * c - a * d) * inverse);
    }

    /**
     * @param value is the first operand.
     * @param scalar is the second operand.
     * @param result receives the result of the division operation.
     */
    static void divideScalarInto(Complex value, double scalar, Complex[] result) {
        if (scalar == 0.0D) {
            throw new DivideByZeroException("Can not divide by zero.");
        }
        result[0].real = (value.real / scalar);
        result[0].imaginary = (value.imaginary / scalar);
    }

    /**
     * @param left is the first operand.
     * @param right is the second operand.
     * @param result receives the result of the division operation.
     */
    static void divideFromInto(double left, Complex right, Complex[] result) {
        double c = right.real;
        double d = right.imaginary;
        double denom = c * c + d * d;
        if (denom == 0.0D) {
            throw new DivideByZeroException("Can not divide by zero.");
        }
        double inverse = left / denom;
        result[0].real = (c * inverse);
        result[0].imaginary = (-d * inverse);
    }

    /**
     * @param value is the operand.
     * @return The result of the unary negation operation.
     */
    static Complex negate(Complex value) {
        return new Complex(-value.real, -value.imaginary);
    }

    /**
     *
     * @param left is the first operand.
     * @param right is the second operand.
     * @return check to see if two complex numbers are approximately equal to some tolerance.
     */
    static boolean approximatelyEquals(Complex left, Complex right) {
        // The tolerance is 4 × 2^-52. It is absolute, so for parts much larger than 1 this is
        // effectively exact equality.
        return withinTolerance(left.copyValue(), right.copyValue(), 8.881784197001252E-16D);
    }

    /**
     *
     * @param left is the first operand.
     * @param right is the second operand.
     * @param tolerance is the amount by which the real and imaginary parts of 
     * the complex numbers are allowed to differ.
     * @return determines whether two complex numbers are equal to within a 
     * specified tolerance.
     */
    static boolean withinTolerance(Complex left, Complex right, double tolerance) {
        // A NaN part makes a comparison false, so the result is false.
        return (MathHelper.abs(left.real - right.real) <= tolerance) && (MathHelper.abs(left.imaginary - right.imaginary) <= tolerance);
    }

    /**
     * Parses a string representation of a complex value.
     * @param s the string in the form "(real,imaginary)".
     * @return The parsed complex number.
     */
    public static Complex parse(String s) {
        // Any string without a parenthesised, comma-separated pair throws FormatException;
        // malformed numbers inside it fail in DoubleHelper.parse.
        Match match = new Regex("\\((?<real>.*),(?<imaginary>.*)\\)", 0).match(s);
        if (!match.isSuccess()) {
            throw new FormatException("String representation of the complex number is not correctly formatted.");
        }
        return new Complex(DoubleHelper.parse(match.getGroups().get(0).getValue()),
                DoubleHelper.parse(match.getGroups().get(1).getValue()));
    }

    /**
     * Only FormatException is caught; other exceptions propagate. On success the existing
     * result[0] is overwritten in place and must be non-null; on failure result[0] is replaced by
     * a new zero value.
     */
    static boolean tryParse(String s, Complex[] result) {
        try {
            parse(s).copyValue().copyInto(result[0]);
            return true;
        } catch (FormatException e) {
            result[0] = new Complex();
            return false;
        }
    }

    /**
     * @param value is the complex number whose square root to compute.
     * @return A complex number that is the square root of the given number.
     */
    static Complex sqrt(Complex value) {
        Complex result = ZERO.copyValue();
        if ((value.real == 0.0D) && (value.imaginary == 0.0D)) {
            return result;
        }
        if (value.imaginary == 0.0D)
            if (value.real > 0.0D) {
                result.real = MathHelper.sqrt(value.real);
                result.imaginary = 0.0D;
            } else {
                result.real = 0.0D;
                result.imaginary = MathHelper.sqrt(-value.real);
            }
        else {
            // Half-angle form: with r = |z| and a the real part, the parts are sqrt((r + a)/2) and
            // sqrt((r - a)/2), and the imaginary sign is taken from the input. For 3 + 4i, r = 5,
            // giving 2 + i.
            double results = value.abs();
            result.real = MathHelper.sqrt(0.5D * (results + value.real));
            result.imaginary = MathHelper.sqrt(0.5D * (results - value.real));
            if (value.imaginary < 0.0D)
                result.imaginary = (-result.imaginary);
        }
        return result;
    }

    /**
     * @param value is the complex number for which to compute the natural (base e) log value.
     * @return The natural log.
     */
    static Complex log(Complex value) {
        // Principal log, ln|z| + i·arg z with arg in (-π, π]. Negative reals take the last branch;
        // for example -1 gives 0 + πi.
        Complex result = ZERO.copyValue();
        if ((value.real > 0.0D) && (value.imaginary == 0.0D)) {
            result.real = MathHelper.log(value.real);
            result.imaginary = 0.0D;
        } else if (value.real == 0.0D) {
            // For pure imaginary input the argument is exactly ±π/2.
            if (value.imaginary > 0.0D) {
                result.real = MathHelper.log(value.imaginary);
                result.imaginary = 1.5707963267948966D;
            } else {
                result.real = MathHelper.log(-value.imaginary);
                result.imaginary = -1.5707963267948966D;
            }
        } else {
            result.real = MathHelper.log(value.abs());
            result.imaginary = MathHelper.atan2(value.imaginary, value.real);
        }
        return result;
    }

    /**
     * @param value is the complex number whose natural (base e) exponential to compute.
     * @return The natural exponential for the specified complex number.
     */
    static Complex exp(Complex value) {
        Complex result = ZERO.copyValue();
        // e^a (cos b + i sin b); exp(0 + πi) gives -1 with an imaginary rounding residue near
        // 1.2e-16.
        double expA = MathHelper.exp(value.real);
        result.real = expA * MathHelper.cos(value.imaginary);
        result.imaginary = expA * MathHelper.sin(value.imaginary);
        return result;
    }

    /**
     * @param value is the complex number whose sine to compute.
     * @return The sine of the complex number.
     */
    static Complex sin(Complex value) {
        Complex result = ZERO.copyValue();
        // Real input skips cosh and sinh; otherwise sin(a + bi) = sin a cosh b + i cos a sinh b.
        if (value.imaginary == 0.0D) {
            result.real = MathHelper.sin(value.real);
            result.imaginary = 0.0D;
        } else {
            result.real = (MathHelper.sin(value.real) * MathHelper.cosh(value
                    .imaginary));
            result.imaginary = (MathHelper.cos(value.real) * MathHelper.sinh(value
                    .imaginary));
        }
        return result;
    }


    /**
     * @param value is the complex number whose cosine to compute.
     * @return The cosine of the complex number.
     */
    static Complex cos(Complex value) {
        Complex result = ZERO.copyValue();
        // cos(a + bi) = cos a cosh b - i sin a sinh b.
        if (value.imaginary == 0.0D) {
            result.real = MathHelper.cos(value.real);
            result.imaginary = 0.0D;
        } else {
            result.real = (MathHelper.cos(value.real) * MathHelper.cosh(value
                    .imaginary));
            result.imaginary = (-MathHelper.sin(value.real) * MathHelper.sinh(value
                    .imaginary));
        }
        return result;
    }


    /**
     * @param value is the complex number whose tangent is to be computed.
     * @return The tangent of the complex number.
     */
    static Complex tan(Complex value) {
        Complex result = ZERO.copyValue();
        if (value.imaginary == 0.0D) {
            result.real = MathHelper.tan(value.real);
            result.imaginary = 0.0D;
        } else {
            // tan(a + bi) = (sin 2a + i sinh 2b)/(cos 2a + cosh 2b). With b nonzero, cosh 2b > 1
            // keeps the denominator positive. Past an |b| of about 355, cosh and sinh overflow and
            // the imaginary part becomes NaN.
            double real2 = 2.0D * value.real;
            double imag2 = 2.0D * value.imaginary;
            double denom = MathHelper.cos(real2) + MathHelper.cosh(imag2);

            result.real = (MathHelper.sin(real2) / denom);
            result.imaginary = (MathHelper.sinh(imag2) / denom);
        }
        return result;
    }

    /**
     * Returns the hashcode for the complex number. 
     * @return A 32-bit signed integer that is the HashCode for this. 
     */
    @Override
    public int hashCode() {
        // XOR of the part hashes: swapped parts such as (1, 2) and (2, 1) collide, and equal parts
        // hash to 0.
        return DoubleHelper.getHashCode(this.real) ^ DoubleHelper.getHashCode(this.imaginary);
    }

    /**
     * Determines whether the specified complex number is equal to this instance. 
     * @param obj is the complex to compare with the current complex.
     * @return Returns true if and only if the result is equal in value to this instance.
     */
    @Override
    public boolean equals(Object obj) {
        // Exact comparison through valueEquals; a value with a NaN part is not equal to itself.
        return (Operators.is(obj, Complex.class)) && (valueEquals(this, Operators.castTo(obj, Complex.class)));
    }

    /**
     * Returns a string that represents the complex value.
     * @return A string that represents the complex value.
     */
    @Override
    public String toString() {
        return StringHelper.format("({0}, {1})", new Object[]{Operators.boxing(this.real), Operators.boxing(this.imaginary)});
    }

    /**
     * Implements the operator ==.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return true if the values of its operands are equal, false otherwise.
     */
    public static boolean valueEquals(Complex left, Complex right) {
        // Exact ==; use approximatelyEquals or withinTolerance for computed results.
        return (left.real == right.real) && (left.imaginary == right.imaginary);
    }

    /**
     * Implements the operator !=.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return true if the values of its operands are unequal, false otherwise.
     */
    public static boolean valueNotEquals(Complex left, Complex right) {
        return !valueEquals(left, right);
    }

    /**
     * Implements the unary operator -.
     * @param value is the operand.
     * @return The result of the unary negation operation.
     */
    public static Complex negate2(Complex value) {
        // The public operator methods pass copies of their Complex operands to the package-private
        // implementations.
        return negate(value.copyValue());
    }

    /**
     * Implements the operator +.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the addition operation.
     */
    public static Complex add2(Complex left, Complex right) {
        return add(left.copyValue(), right.copyValue());
    }

    /**
     * Implements the operator +.
     * @param left is the first operand.
     * @param right is a real number operand.
     * @return The result of the addition operation.
     */
    public static Complex add2(Complex left, double right) {
        return add(left.copyValue(), right);
    }

    /**
     * Implements the operator +.
     * @param left a real number operand.
     * @param right is the second operand.
     * @return The result of the addition operation.
     */
    public static Complex add(double left, Complex right) {
        // The argument order is swapped; addition commutes, so the result is left + right.
        return add(right.copyValue(), left);
    }

    /**
     * Implements the operator -.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the subtraction operation.
     */
    public static Complex subtract2(Complex left, Complex right) {
        return subtract(left.copyValue(), right.copyValue());
    }

    /**
     * Implements the operator -.
     * @param left is the first operand.
     * @param right is a real number operand.
     * @return The result of the subtraction operation.
     */
    public static Complex subtract2(Complex left, double right) {
        return subtract(left.copyValue(), right);
    }

    /**
     * Implements the operator -.
     * @param left is a real number operand.
     * @param right is the second operand.
     * @return The result of the subtraction operation.
     */
    public static Complex subtract(double left, Complex right) {
        // Computes left - right; for example 5 - (1 + 2i) = 4 - 2i.
        return subtractFrom(left, right.copyValue());
    }

    /**
     * Implements the operator *.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the multiplication operation.
     */
    public static Complex multiply2(Complex left, Complex right) {
        return multiply(left.copyValue(), right.copyValue());
    }

    /**
     * Implements the operator *.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the multiplication operation.
     */
    public static Complex multiply(double left, Complex right) {
        // Scales both parts by left.
        return scale(right.copyValue(), left);
    }

    /**
     * Implements the operator *.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the multiplication operation.
     */
    public static Complex multiply(Complex left, double right) {
        return scale(left.copyValue(), right);
    }

    /**
     * Implements the operator /.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the division operation.
     */
    public static Complex divide2(Complex left, Complex right) {
        return divide(left.copyValue(), right.copyValue());
    }

    /**
     * Implements the operator /.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the division operation.
     */
    public static Complex divide(Complex left, double right) {
        // The filters use this to normalize kernel cells; a zero divisor throws
        // DivideByZeroException.
        return divideScalar(left.copyValue(), right);
    }

    /**
     * Implements the operator /.
     * @param left is the first operand.
     * @param right is the second operand.
     * @return The result of the division operation.
     */
    public static Complex divideFrom2(double left, Complex right) {
        return divideFrom(left, right.copyValue());
    }

    /**
     * Converts a real number to a complex number.
     * @param value 32-bit signed floating point number to be converted.
     * @return A complex number whose real component equals real and whose imaginary component equals 0.
     */
    public static Complex valueOf(float value) {
        // The float widens exactly to double.
        return new Complex(value, 0.0D);
    }

    /**
     * Converts a real number to a complex number.
     * @param value double-precision floating point number to be converted.     
     * @return A complex number whose real component equals real and whose imaginary component equals 0.
     */
    public static Complex valueOf(double value) {
        return new Complex(value, 0.0D);
    }

    /**
     *
     * @return a copy of this object.
     */
    public Complex copy() {
        return new Complex(copyValue());
    }

    /**
     * Copies the components of this object into another object.
     * @param other the object that receives the real and imaginary components.
     */
    public void copyInto(Complex other) {
        other.real = this.real;
        other.imaginary = this.imaginary;
    }

    /**
     *
     * @return a copy of this object.
     */
    public Complex copyValue() {
        // The new instance shares nothing with this one, since both parts are primitives.
        Complex target = new Complex();
        copyInto(target);
        return target;
    }

    /**
     *
     * @return Clones object. Falls back to copyValue() when cloning is not supported.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copyValue();
    }

    /**
     * Compares two objects.
     * @param a First Object
     * @param b Object to compare
     * @return true if objects are equal, false - otherwise
     */
    public static boolean equal(Complex a, Complex b) {
        // a must be non-null; b is passed to equals.
        return a.equals(b);
    }

    /**
     * Creates a copy of Complex object. Calls standard copyValue() method.
     * @return New instance of Complex object
     */
    @Override
    public Object Clone() {
        return copyValue();
    }

    /**
     * Clones the object into other object.
     * @param obj a Complex object to clone the data
     */
    @Override
    public void CloneTo(Object obj) {
        // obj must be a Complex; another type throws ClassCastException, and null throws
        // NullPointerException in copyInto.
        Complex other = (Complex) obj;
        this.copyInto(other);
    }
}
