package com.belvovio.search;

/**
 * <p>Represents a step of the linear function table for <see cref="com.belvovio.search.legacy.TableDiscreteFunction"></see>.</p>
 */
@Deprecated
public class Step
{
	/**
	 * TableDiscreteFunction requires these limits to be strictly increasing from one step to the
	 * next.
	 */
	private final int lowerLimit;
	
	private final int level;
	
	/**
	 * <p>A lower limit of step. Word lengths from this limit on use the level of the current step.</p>	 
	 * @return an integer
	 */
	public final int getLowerLimit()
	{
		return this.lowerLimit;
	}

	/**
	 * <p>A corresponding level for associatied word length.</p>	 
	 * @return an integer
	 */
	public final int getLevel()
	{
		return this.level;
	}

	/**
	 * <p>Creates an instance of the <see cref="com.belvovio.search.legacy.Step"></see> class.</p>	 
	 * @param lowerLimit A lower limit of step. Word lengths from this limit on use the level of the current step.
	 * @param level A corresponding level for associatied word length.
	 */
	public Step(int lowerLimit, int level)
	{
		// Neither value is checked here. Ordering is enforced only when steps are passed to
		// TableDiscreteFunction.
		this.lowerLimit = lowerLimit;
		this.level = level;
	}
}
