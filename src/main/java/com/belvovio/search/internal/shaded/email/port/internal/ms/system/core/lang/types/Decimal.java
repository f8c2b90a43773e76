package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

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

	public Decimal(long value)
	{
		this(BigDecimal.valueOf(value));
	}

	public Decimal(double value)
	{
		this(new BigDecimal(Double.toString(value)));
	}

	public BigDecimal toBigDecimal()
	{
		return value;
	}

	public Decimal Clone()
	{
		return this;
	}

	public static Decimal multiply(Decimal a, Decimal b)
	{
		return new Decimal(a.value.multiply(b.value));
	}

	public static Decimal add(Decimal a, Decimal b)
	{
		return new Decimal(a.value.add(b.value));
	}

	public static Decimal subtract(Decimal a, Decimal b)
	{
		return new Decimal(a.value.subtract(b.value));
	}

	public static Decimal divide(Decimal a, Decimal b)
	{
		return new Decimal(a.value.divide(b.value, MathContext.DECIMAL128));
	}

	/** Rounds to the nearest integer, halves to even (as a decimal-to-integer conversion does). */
	public long toInt64()
	{
		return value.setScale(0, RoundingMode.HALF_EVEN).longValueExact();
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
		return obj instanceof Decimal && ((Decimal) obj).value.compareTo(value) == 0;
	}

	@Override
	public int hashCode()
	{
		return value.stripTrailingZeros().hashCode();
	}

	@Override
	public String toString()
	{
		return value.stripTrailingZeros().toPlainString();
	}
}
