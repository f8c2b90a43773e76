/*
 * Holds a BigDecimal and compares, hashes and prints it by numeric value, ignoring scale.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

import java.math.BigDecimal;

/** Decimal number (the runtime's System.Decimal), a value type over java.math.BigDecimal. */
public class Decimal extends Number implements Comparable<Decimal>
{
	private static final long serialVersionUID = 1L;

	public static final Decimal ZERO = new Decimal(BigDecimal.ZERO);

	private final BigDecimal value;

	public Decimal(BigDecimal value)
	{
		this.value = value;
	}

	public BigDecimal toBigDecimal()
	{
		return value;
	}

	public Decimal Clone()
	{
		// Returns this instance; the wrapped value is final and nothing here changes it.
		return this;
	}

	public static Decimal multiply(Decimal a, Decimal b)
	{
		return new Decimal(a.value.multiply(b.value));
	}

	@Override
	public int intValue()
	{
		return value.intValue();
	}

	@Override
	public long longValue()
	{
		return value.longValue();
	}

	@Override
	public float floatValue()
	{
		return value.floatValue();
	}

	@Override
	public double doubleValue()
	{
		return value.doubleValue();
	}

	@Override
	public int compareTo(Decimal o)
	{
		return value.compareTo(o.value);
	}

	@Override
	public boolean equals(Object obj)
	{
		// compareTo ignores scale, so 1.0 equals 1.00.
		return obj instanceof Decimal && ((Decimal) obj).value.compareTo(value) == 0;
	}

	@Override
	public int hashCode()
	{
		// Stripping trailing zeros gives equal values the same hash: 1.0 and 1.00 both hash as 1.
		return value.stripTrailingZeros().hashCode();
	}

	@Override
	public String toString()
	{
		// Prints 1.500 as 1.5 and 1E+3 as 1000, never in exponent form.
		return value.stripTrailingZeros().toPlainString();
	}
}
