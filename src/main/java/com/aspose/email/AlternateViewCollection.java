package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;
import java.util.Iterator;

/** 
 Represents attachment collection of message's alternative data.
 @see AlternateView
 @see MailMessage
*/
public final class AlternateViewCollection extends a_2 implements s, Closeable
{
	p insertedEvent;
	final n<p> insertedEvents = new AlternateViewCollection_1(this);
	p<LinkedResourceRemovedEventArgs> linkedResourceRemovedEvent;
	final n<p<LinkedResourceRemovedEventArgs>> linkedResourceRemovedEvents = new AlternateViewCollection_4(this);
	p clearedEvent;
	final n<p> clearedEvents = new AlternateViewCollection_2(this);
	p<AlternateViewRemovedEventArgs> viewRemovedEvent;
	final n<p<AlternateViewRemovedEventArgs>> viewRemovedEvents = new AlternateViewCollection_3(this);
	private boolean disposed;
	AlternateViewCollection()
	{
	}
	
	/** 
	 Performs user-defined tasks associated with freeing, releasing, or resetting unmanaged resources.
	*/
	@Override
	public final void dispose()
	{
		if (this.disposed)
		{
			return;
		}
		
		// Unhook linked resource collection events for each Alternate view
		for (Iterator iterator = this.iterator(); iterator.hasNext();)
		{
			AlternateView view = (AlternateView)iterator.next();
			view.getLinkedResources().removedEventSource.c(new p()
			{
				@Override
				public String getDelegateId()
				{
					return System.identityHashCode(this) + EncodedStrings.decode(new byte[]{});
				}
				
				public final void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e)
				{
					AlternateViewCollection.this.onLinkedResourceRemoved(sender, e);
				}
				
				@Override
				public final void d(Object sender, o e)
				{
					onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs)e);
				}
			}
			);
			view.dispose();
		}
		
		this.clear();
		this.disposed = true;
	}

	/** 
	 Disposes the collection.
	*/
	@Override
	public void close() 
	{
		dispose();
	}

	/** 
	 Removes all the elements from the current {@link AlternateViewCollection}.
	*/
	@Override
	public void clear()
	{
		if (this.disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}
		
		super.clear();
		this.raiseCleared();
	}
	
	/** 
	 Removes the {@link AlternateView} at the specified index.
	 
	 @param index The index of the view to remove.
	*/
	@Override
	public void removeAt(int index)
	{
		if (this.disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}
		
		AlternateView view = (AlternateView)this.get_Item(index);
		super.removeAt(index);
		this.raiseViewRemoved(view);
	}
	
	/** 
	 Replaces the element at the specified index.
	 
	 @param index The zero-based index of the element to replace.
	 @param alternateView The new value for the element at the specified index.
	*/
	protected void setViewAt(int index, AlternateView alternateView)
	{
		if (this.disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}
		
		if (alternateView == null)
		{
			throw new Q(EncodedStrings.decode(new byte[]{}));
		}
		
		super.setItem(index, alternateView);
		// hook linked resource collection events
		alternateView.getLinkedResources().removedEventSource.b(new p()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(this) + EncodedStrings.decode(new byte[]{});
			}
			
			public final void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e)
			{
				AlternateViewCollection.this.onLinkedResourceRemoved(sender, e);
			}
			
			@Override
			public final void d(Object sender, o e)
			{
				onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs)e);
			}
		}
		);
	}
	
	/** 
	 Inserts an element into the {@link AlternateViewCollection} at the specified index.
	 
	 @param index The zero-based index at which alternateView should be inserted.
	 @param alternateView The {@link AlternateView} to insert.
	*/
	public void insertView(int index, AlternateView alternateView)
	{
		if (this.disposed)
		{
			throw new DisposedObjectException(ObjectHelper.getType(this).getSimpleName());
		}
		
		if (alternateView == null)
		{
			throw new Q(EncodedStrings.decode(new byte[]{}));
		}
		
		super.insertItem(index, alternateView);
		// hook linked resource collection events
		alternateView.getLinkedResources().removedEventSource.b(new p()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(this) + EncodedStrings.decode(new byte[]{});
			}
			
			public final void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e)
			{
				AlternateViewCollection.this.onLinkedResourceRemoved(sender, e);
			}
			
			@Override
			public final void d(Object sender, o e)
			{
				onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs)e);
			}
		}
		);
		
		this.raiseInserted();
	}
	
	private void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e)
	{
		this.raiseLinkedResourceRemoved(e);
	}
	
	/** 
	 Checks if collection contains {@link AlternateView} with specified MIME type.
	 
	 @param mediaType The MIME type of the {@link AlternateView} to search.
	 @return Value indicating whether the collection contains {@link AlternateView} with the specified MIME type.
	*/
	final boolean containsMediaType(String mediaType)
	{
		for (Iterator iterator = this.iterator(); iterator.hasNext();)
		{
			AlternateView view = (AlternateView)iterator.next();
			if ((view.getContentType() != null) && T.e(view.getContentType().getMediaType(), mediaType))
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 Find {@link AlternateView} with specified MIME type.

	 @param mediaType The MIME type of the {@link AlternateView} to search.
	 @return {@link AlternateView} with the specified MIME type or null.
	 */
	final AlternateView findByMediaType(String mediaType)
	{
		for (Iterator iterator = this.iterator(); iterator.hasNext();)
		{
			AlternateView view = (AlternateView)iterator.next();
			if ((view.getContentType() != null) && T.e(view.getContentType().getMediaType(), mediaType))
			{
				return view;
			}
		}

		return null;
	}

	/** 
	 Raises the linked resource removed event.
	 
	 @param e An {@link LinkedResourceRemovedEventArgs} object that contains the event data.
	*/
	private void raiseLinkedResourceRemoved(LinkedResourceRemovedEventArgs e)
	{
		p l = this.linkedResourceRemovedEvent;
		if (l != null)
		{
			l.d(this, e);
		}
	}
	
	/** 
	 Raises the cleared event.
	*/
	private void raiseCleared()
	{
		p l = this.clearedEvent;
		if (l != null)
		{
			l.d(this, o.Ilq);
		}
	}
	
	private void raiseViewRemoved(AlternateView view)
	{
		AlternateViewRemovedEventArgs e = new AlternateViewRemovedEventArgs(view);
		p l = this.viewRemovedEvent;
		if (l != null)
		{
			l.d(this, e);
		}
	}
	
	private void raiseInserted()
	{
		p l = this.insertedEvent;
		if (l != null)
		{
			l.d(this, o.Ilq);
		}
	}

	@Override
	protected void setItem(int i, Object val)
	{
		setViewAt(i, (AlternateView)val);
	}

	@Override
	public void insertItem(int i, Object val)
	{
		insertView(i, (AlternateView)val);
	}
}
