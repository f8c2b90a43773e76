package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

public class RangeSeqSet extends SequenceSetBaseValue
{
	/**
	 * Gets the lower bound of the range set.
	 * 
	 * @return The lower bound of the range set.
	 */
	public final SimpleSeqSet getLowerBound()
	{
		return lowerBound;
	}
	private SimpleSeqSet lowerBound;

	/**
	 * Gets the upper bound of the range set.
	 * 
	 * @return The upper bound of the range set.
	 */
	public final SimpleSeqSet getUpperBound()
	{
		return upperBound;
	}
	private SimpleSeqSet upperBound;

	/** Returns the range as a string; a missing bound is written as "*".*/
	@Override
	public String toString()
	{
		return (((getLowerBound() != null) && (getLowerBound().getValue() != null))
				|| ((getUpperBound() != null) && (getUpperBound().getValue() != null)))
				? T.a(StringDecoder.decode(new byte[] {}), new Object[] {
						((getLowerBound() == null) || (getLowerBound().getValue() == null)) ? "*" : getLowerBound().getValue(),
						((getUpperBound() == null) || (getUpperBound().getValue() == null)) ? "*" : getUpperBound().getValue() })
				: "";
	}
}
