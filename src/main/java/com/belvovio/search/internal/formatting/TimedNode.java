/*
 * Renders a timeline as a node that wraps each of its verbs in a VerbNode. It also reports start
 * and end offsets in seconds, measured against a pair of start ticks that is computed on first
 * use.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.MathUtil2;

final class TimedNode extends RenderNode
{
	// Integer.MIN_VALUE in the low half marks the value as not computed yet.
	private long cachedStart =
	    MathUtil2.pack( Integer.MIN_VALUE, Integer.MIN_VALUE );

	TimedNode( NodeSource source )
	{
		super( source );
	}

	TimedNode( NodeSource source, boolean repeat )
	{
		this( source );

		this.repeat = repeat;
	}

	private boolean repeat;

	@Override
	final void render( NodeVisitor visitor ) throws Exception
	{
		visitor.enterNode( this );

		// exitNode follows even when nothing is rendered, so enter and exit calls stay paired
		// unless an exception escapes.
		if ( isVisible( ( Timeline )source ) )
		{
			VerbIterator iterator = VerbIterator.create( ( Timeline )source );
			while ( iterator.moveNext() )
			{
				Verb verb = ( Verb )iterator.getCurrent();
				VerbNode node = new VerbNode( verb, repeat );

				node.render( visitor );
			}
		}

		visitor.exitNode( this );
	}

	static boolean isVisible( Timeline timeline ) throws Exception
	{
		// A timeline counts as invisible only when it has no verbs and its target element is
		// hidden.
		if ( timeline.getVerbCount() <= 0 )
		{
			if ( ( ( TimelineTarget )timeline.getTarget() ).getElement().isHidden() )
				return false;
		}

		return true;
	}

	@Override
	final float getX() throws Exception
	{
		// The low half of the start ticks is subtracted: a start time of 2500 with a low half of
		// 500 gives 2.0.
		int offset = ( ( Timeline )source ).getStartTime() - ( int )getStartTicks();

		return offset / 1000f;
	}

	@Override
	final float getY() throws Exception
	{
		// The end uses the high half of the start ticks and adds the delay, again divided by 1000.
		int offset = ( ( Timeline )source ).getEndTime() - ( int )( getStartTicks() >> 32 );
		offset += ( ( Timeline )source ).getDelay();

		return offset / 1000f;
	}

	final int getTargetHash()
	{
		Timeline source = ( Timeline )this.source;
		TimelineTarget target = ( TimelineTarget )source.getTarget();

		return target.hashCode();
	}

	private long getStartTicks() throws Exception
	{
		if ( ( int )cachedStart == Integer.MIN_VALUE )
			cachedStart = TimelineUtil.computeStart( ( Timeline )source );

		return cachedStart;
	}
}
