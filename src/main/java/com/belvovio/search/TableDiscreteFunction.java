package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;

/**
 * Discrete function fuzzy algorithm specified by ordinates of steps on OY axis.
 */
public class TableDiscreteFunction extends FuzzyAlgorithm {
	
	/**
	 * Inputs below offset + 1 use levels[0]; inputs at or past the end use the last level.
	 */
	private final int offset;
	private final int[] levels;
	
	/**
	 * Initializes a new instance of the <b>TableDiscreteFunction</b> class with offset of inputs and table of levels.
	 * First element of the table has specified offset and `n`-th element of the table has <font size="2">[</font><i>offset</i><b>+</b><i>n</i><b>&minus;</b>1<font size="2">]</font> offset.
	 * 
	 * @param offsetOfInputs Offset (non-strict) of the "tableOfOutputs" array on the OX axis.
	 * @param tableOfOutputs The array contains ordinates of steps on OY axis.
	 */
	public TableDiscreteFunction(int offsetOfInputs, int[] tableOfOutputs) {
		if (tableOfOutputs == null) {
			throw new ArgumentNullException("tableOfOutputs");
		}
		if (tableOfOutputs.length == 0) {
			throw new ArgumentException(
					"Number of the table elements must be greater than 0.",
					"tableOfOutputs");
		}
		this.offset = offsetOfInputs;
		// The array is kept as passed, so later changes by the caller alter this function.
		this.levels = tableOfOutputs;
	}
	
	/**
	 * Initializes a new instance of the <b>TableDiscreteFunction</b> class with specified level for first step and other steps.
	 * 
	 * @param firstStepLevel Level for first step.
	 * @param steps Steps specified by lower limits and corresponding levels. Limits of steps must be strictly increasing.
	 */
	public TableDiscreteFunction(int firstStepLevel, Step... steps) {
		if (steps == null) {
			throw new ArgumentNullException("steps");
		}
		for (int i = 0; i < steps.length; i++) {
			if (steps[i] == null) {
				throw new ArgumentNullException("steps");
			}
		}
		// Strictly increasing limits guarantee from < to for every step and a positive array
		// length.
		for (int i = 1; i < steps.length; i++) {
			if (steps[i - 1].getLowerLimit() >= steps[i].getLowerLimit()) {
				throw new ArgumentException(
						"Limits of steps must be strictly increasing.",
						"steps");
			}
		}
		if (steps.length == 0) {
			offset = 0;
			levels = new int[] { firstStepLevel };
		} else {
			// The span of limits plus two slots. Widely spaced limits allocate a correspondingly
			// large table.
			levels = new int[steps[steps.length - 1].getLowerLimit() - steps[0].getLowerLimit() + 2];
			levels[0] = firstStepLevel;
			// Example: first level 0 with steps (3,1) and (5,2). This gives offset 2 and levels
			// {0,1,1,2}. Lengths up to 2 map to 0, lengths 3 and 4 map to 1, and lengths from 5 up
			// map to 2.
			offset = steps[0].getLowerLimit() - 1;
			int stepsLength = steps.length - 1;
			for (int i = 0; i < stepsLength; i++) {
				Step current = steps[i];
				int level = current.getLevel();
				Step next = steps[i + 1];
				int from = current.getLowerLimit() - offset;
				int to = next.getLowerLimit() - offset;
				for (int j = from; j < to; j++) {
					levels[j] = level;
				}
			}
			levels[levels.length - 1] = steps[steps.length - 1].getLevel();
		}
	}

	/**
	 * Gets the similarity degree for the specified length of the search pattern.
	 * When <b>MaxMistakeCount</b> is 0 this value is 1.
	 * 
	 * @param wordLength Search pattern length.
	 */
	@Override
	public double getSimilarityLevel(int wordLength) {
		// Example: length 8 with 2 allowed mistakes gives 0.75.
		return 1.0 - (double) getMaxMistakeCount(wordLength) / wordLength;
	}
	
	/**
	 * Gets the maximum number of mistakes for the specified length of the search pattern.
	 * 
	 * @param wordLength Search pattern length.
	 */
	@Override
	public int getMaxMistakeCount(int wordLength) {
		// Out-of-range indices clamp to the first or last level instead of throwing.
		int index = wordLength - offset;
		if (index <= 0) {
			return levels[0];
		} else if (index >= levels.length) {
			return levels[levels.length - 1];
		} else {
			return levels[index];
		}
	}
	
	@Override
	int getSerializedSize() {
		// Must stay in step with what write writes: a flag, the offset, the length, and the levels.
		return com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(6)
				+ com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(9) * (levels.length + 2);
	}
	
	@Override
	void write(BinarySettingsWriter writer) {
		writer.write(true);
		writer.write(offset);
		writer.write(levels.length);
		for (int i = 0; i < levels.length; i++) {
			writer.write(levels[i]);
		}
	}
	
	static TableDiscreteFunction readFrom(BinarySettingsReader reader) {
		// Reading starts at the offset, so the leading flag write writes is consumed before this is
		// called. A stored count of zero throws in the constructor.
		int offset = reader.readInt32();
		int[] levels = new int[reader.readInt32()];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = reader.readInt32();
		}
		return new TableDiscreteFunction(offset, levels);
	}
}
