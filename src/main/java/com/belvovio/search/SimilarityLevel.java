/*
 * Fuzzy setting with one fixed similarity value for every term length, which derives a mistake
 * count from it and serializes as a false flag, then the double.
 */
package com.belvovio.search;

@Deprecated
public class SimilarityLevel extends FuzzyAlgorithm
{
	private final double value;

	public SimilarityLevel(double value)
	{
		this.value = value;
	}

	@Override
	public double getSimilarityLevel(int termLength)
	{
		return value;
	}

	@Override
	public int getMaxMistakeCount(int termLength)
	{
		// Clamping to 0..1 keeps the count between zero and termLength; value 0.75 with length 8
		// gives 0.25 * 8 = 2.0.
		double v = value < 0.0 ? 0.0 : (value > 1.0 ? 1.0 : value);
		return com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32((1.0 - v) * termLength, 14);
	}

	@Override
	int getSerializedSize()
	{
		// A flag plus a double, matching what write(l) writes.
		return com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(6) + com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(14);
	}

	@Override
	void write(BinarySettingsWriter writer)
	{
		writer.write(false);
                writer.write(value);
	}

	/**
	 * Reads only the double, so the leading flag must already be consumed.
	 */
	static SimilarityLevel j(BinarySettingsReader reader)
	{
		double value = reader.readDouble();
		return new SimilarityLevel(value);
	}
}
