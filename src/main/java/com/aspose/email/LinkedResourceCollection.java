/*
 * Holds LinkedResource items on top of the a_2 base collection. Every insert or replace passes
 * through typed methods that reject a null item and any call made after disposal. The base-class
 * overrides cast their argument and forward to these methods. Disposing disposes each resource,
 * empties the collection and sets a flag, and close is an alias for dispose. containsContentId
 * scans the items in order.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;
import java.util.Iterator;

/** 
 A collection of linked resources.
*/
public final class LinkedResourceCollection extends a_2 implements s, Closeable
{
	/** 
	 Occurs when an linked resource is removed.
	*/
	p<LinkedResourceRemovedEventArgs> removedEvent;
	/**
	 * Building the event source runs its initializer, which binds removedEvent to a delegate over
	 * that source while fields are being set up.
	 */
	final n<p<LinkedResourceRemovedEventArgs>> removedEventSource = new n<p<LinkedResourceRemovedEventArgs>>()
	{
			{
				removedEvent = new LinkedResourceRemovedDelegate(this);
			}
	};

	LinkedResourceCollection()
	{
	}

	private boolean disposed;

	/** 
	 Releases all resources used by the LinkedResourceCollection.
	*/
	@Override
	public final void dispose()
	{
		// A second dispose call returns here, so no resource is disposed twice.
		if (disposed)
		{
			return;
		}

		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			LinkedResource resource = (LinkedResource)iterator.next();
			resource.dispose();
		}

		// The collection is cleared only after every item has been disposed. The flag is set last,
		// so the guards apply from then on.
		super.clear();
		disposed = true;
	}

	/** 
	 Releases all resources used by the LinkedResourceCollection.
	*/
	@Override
	public void close()
	{
		dispose();
	}

	protected void setResource(int index, LinkedResource value)
	{
		if (disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}

		if (value == null)
		{
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		super.setItem(index, value);
	}

	/** 
	 Insert a LinkedResource to the LinkedResourceCollection at the specified zero-based index.
	 
	 @param index Index of the item.
	 @param attachment LinkedResource to insert.
	*/
	public void insertResource(int index, LinkedResource attachment)
	{
		if (disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}

		if (attachment == null)
		{
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		super.insertItem(index, attachment);
	}

	/**
	 * Returns true at the first match. An empty collection returns false.
	 */
	final boolean containsContentId(String value)
	{
		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			LinkedResource resource = (LinkedResource)iterator.next();
			if (T.e(resource.getContentId(), value))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The cast means a value that is not a LinkedResource throws ClassCastException before the
	 * null and disposal checks run.
	 */
	@Override
	protected void setItem(int index, Object value)
	{
		setResource(index, (LinkedResource)value);
	}

	/**
	 * Forwarding here means inserts made through the base class still pass through the disposal
	 * and null guards.
	 */
	@Override
	public void insertItem(int index, Object attachment)
	{
		insertResource(index, (LinkedResource)attachment);
	}
}
