package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/// <summary>
/// The CustomerEvent class represents a customer calendar event.
/// </summary>
public class CustomerEvent implements java.lang.Comparable
{
	/// <summary>
	/// Type of Event
	/// </summary>
	private EventCategory category;
	
	/// <summary>
	/// Details of Event
	/// </summary>
	private i eventData = new i();
	
	/// <summary>
	/// Gets or sets the event category.
	/// </summary>
	public final EventCategory getCategory()
	{
		return this.category;
	}
	public final void setCategory(EventCategory value)
	{
		this.category = value;
		return;
	}
	
	/// <summary>
	/// Gets the event data.
	/// </summary>
	i getEventData()
	{
		return this.eventData;
	}
	void copyEventDataTo(i eventData)
	{
		eventData.X(this.eventData);
	}
	
	/// <summary>
	/// Returns a String that represents the current object.
	/// </summary>
	@Override
	public String toString()
	{
		return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.decode(new byte[] {}),
				new Object[] { getCategory(), b.toObject(getEventData()) });
	}
	
	/// <summary>
	/// Returns a hashcode for this object.
	/// </summary>
	@Override
	public int hashCode()
	{
		return getEventData().hashCode();
	}
	
	/// <summary>
	/// Determines whether the specified Object is equal to the current Object.
	/// </summary>
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (b.isType(obj, CustomerEvent.class) == false)
		{
			return false;
		}

		return isEqualTo((CustomerEvent) obj);
	}
	
	/// <summary>
	/// Determines whether the specified CustomerEvent is equal to the current CustomerEvent.
	/// </summary>
	public final boolean isEqualTo(CustomerEvent value)
	{
		if (value == null)
		{
			return false;
		}

		return (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(this.toString(), value.toString()));
	}
	
	public int compareEvent(CustomerEvent customerEvent)
	{
		if (customerEvent == null)
		{
			return 1;
		}

		return i.e(this.getEventData().rOl(), customerEvent.getEventData().rOl());
	}

	@Override
	public int compareTo(Object value)
	{
		return this.compareEvent((CustomerEvent) value);
	}
}
