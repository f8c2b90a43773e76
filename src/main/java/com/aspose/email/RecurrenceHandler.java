/*
 * A Delegate subclass that stores the Event passed to it as its owner and defines no other
 * behaviour.
 */
package com.aspose.email;

import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system.Delegate;
import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system.Event;

/** The handler a calendar event recurrence registers with its event holder. */
public class RecurrenceHandler extends Delegate
{
	private final Event<Delegate> owner;

	public RecurrenceHandler(Event<Delegate> owner)
	{
		this.owner = owner;
	}
}
