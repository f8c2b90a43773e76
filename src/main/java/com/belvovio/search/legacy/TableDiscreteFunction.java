package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;
import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;

/**
 * <p>Represents a discrete function defined by a table that relates the maximum count of search errors to a word length.</p>
 */
@Deprecated
public class TableDiscreteFunction extends FuzzyAlgorithm
{
	private final int offset;
	private final int[] outputs;

	/**
	 * <p>Creates an instance of the <see cref="com.belvovio.search.legacy.TableDiscreteFunction"></see> class that builds the function from the table of outputs.</p>	 
	 * @param offsetOfInputs Offset subtracted from the input before the table lookup.
	 * @param tableOfOutputs Table of outputs. Function will return: <em>tableOfOutputs[input - offsetOfInputs]</em>; where <em>0 &lt;= input - offsetOfInputs &lt; tableOfOutputs.length</em>;<em>tableOfOutputs[0]</em> when <em>input - offsetOfInputs &lt; 0</em>;<em>tableOfOutputs[tableOfOutputs.length - 1]</em> when <em>input - offsetOfInputs &gt;= tableOfOutputs.length</em>. 
	 */
	public TableDiscreteFunction(int offsetOfInputs, int[] tableOfOutputs)
	{
		if (tableOfOutputs == null)
		{
			throw new ArgumentNullException("tableOfOutputs");
		}
		if (tableOfOutputs.length == 0)
		{
			throw new ArgumentException("Number of the table elements must be greater than 0.", "tableOfOutputs");
		}
		this.offset = offsetOfInputs;
		// The array is kept, not copied, so later changes by the caller alter this function.
		this.outputs = tableOfOutputs;
	}

	/**
	 * <p>Creates an instance of the <see cref="com.belvovio.search.legacy.TableDiscreteFunction"></see> class that builds the function from the steps.</p>	 
	 * @param firstStepLevel Level of the first step.
	 * @param steps Steps of the table function. Limits of steps must be strictly increasing.
	 */
	public TableDiscreteFunction(int firstStepLevel, Step... steps)
	{
		if (steps == null)
		{
			throw new ArgumentNullException("steps");
		}
		for (int i = 0; i < steps.length; i++)
		{
			if (steps[i] == null)
			{
				throw new ArgumentNullException("steps");
			}
		}
		for (int i = 1; i < steps.length; i++)
		{
			if (steps[i - 1].getLowerLimit() >= steps[i].getLowerLimit())
			{
				throw new ArgumentException("Limits of steps must be strictly increasing.", "steps");
			}
		}
		if (steps.length == 0)
		{
			this.offset = 0;
			this.outputs = new int[] { firstStepLevel };
		}
		else
		{
			/*Create a table*/
			this.outputs = new int[steps[steps.length - 1].getLowerLimit() - steps[0].getLowerLimit() + 2];
			this.outputs[0] = firstStepLevel;
			this.offset = steps[0].getLowerLimit() - 1;
			int length = steps.length - 1;
			for (int i = 0; i < length; i++)
			{
				Step step = steps[i];
				int level = step.getLevel();
				Step nextStep = steps[i + 1];
				int fromIndex = step.getLowerLimit() - this.offset;
				int toIndex = nextStep.getLowerLimit() - this.offset;
				for (int j = fromIndex; j < toIndex; j++)
				{
					this.outputs[j] = level;
				}
			}
			this.outputs[this.outputs.length - 1] = steps[steps.length - 1].getLevel();
		}
	}

	/**
	 * <p>Gets similarity level.</p>	 
	 * @param termLength Length of the term
	 * @return a double
	 */
	@Override
	public double getSimilarityLevel(int termLength)
	{
		// Uses floating-point division, so termLength 0 gives an infinite or NaN value instead of
		// throwing. For example, 2 mistakes on length 8 gives 0.75.
		return 1.0d - (double)this.getMaxMistakeCount(termLength) / (double)termLength;
	}

	/**
	 * <p>Gets maximum mistake count.</p>	 
	 * @param termLength Length of the term
	 * @return an integer
	 */
	@Override
	public int getMaxMistakeCount(int termLength)
	{
		// Lengths before the table use outputs[0], and lengths past it reuse the last entry. With
		// the example above, length 2 gives 0, 4 gives 1 and 9 gives 2.
		int index = termLength - this.offset;
		if (index <= 0)
		{
			return this.outputs[0];
		}
		else if (index >= this.outputs.length)
		{
			return this.outputs[this.outputs.length - 1];
		}
		else
		{
			return this.outputs[index];
		}
	}

	@Override
	int getByteCount()
	{
		// Counts the leading boolean, the offset, the length and every output. Must match what b()
		// writes.
		return TypeConversions.sizeof(6) + TypeConversions.sizeof(9) * (this.outputs.length + 2);
	}

	@Override
	void b(l writer)
	{
		// read() starts at the offset, so this leading boolean is not read back there.
		writer.write(true);
		writer.write(this.offset);
		writer.write(this.outputs.length);
		for (int i = 0; i < this.outputs.length; i++)
		{
			writer.write(this.outputs[i]);
		}
	}

	static TableDiscreteFunction read(k reader)
	{
		int offset = reader.readInt32();
		int arrayLength = reader.readInt32();
		int[] outputs = new int[arrayLength];
		for (int i = 0; i < outputs.length; i++)
		{
			outputs[i] = reader.readInt32();
		}
		// Goes through the public constructor, so a stored length of 0 throws here.
		return new TableDiscreteFunction(offset, outputs);
	}
}
