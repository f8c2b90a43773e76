/*
 * Holds a dictionary's file name and an enabled flag, and raises enabled, disabled and error
 * notifications to handlers registered on three Event objects. Each Event's anonymous subclass
 * stores a dispatch handler in a private field while it is constructed. setEnabled and reportError
 * call those dispatchers, which walk the event's invocationList and invoke each registered handler
 * in list order. Subclasses supply save.
 */
package com.belvovio.search.legacy;

import java.util.Iterator;

// Base class for the index dictionaries that are stored in a file.
@Deprecated
public abstract class DictionaryBase
{
	private final String fileName;
	private boolean enabled;

	private EventHandler<ErrorEventArgs> errorHandler;
	final Event<EventHandler<ErrorEventArgs>> errorEvent = new Event<EventHandler<ErrorEventArgs>>()
	{
		{
			// Runs while the field initializer builds the Event, so errorHandler is set before the
			// constructor body. Its invoke casts the second argument to ErrorEventArgs, so passing
			// any other EventArgs type throws ClassCastException.
			errorHandler = new EventHandler()
			{
				public void raise(Object sender, ErrorEventArgs e)
				{
					for (Iterator iterator = invocationList.iterator(); iterator.hasNext();)
					{
						EventHandler handler = (EventHandler)iterator.next();
						handler.invoke(sender, e);
					}
				}

				@Override
				public void invoke(Object arg1, EventArgs arg2) { raise(arg1, (ErrorEventArgs)arg2); }
			};
		}
	};

	private EventHandler enabledHandler;
	final Event<EventHandler> enabledEvent = new Event<EventHandler>()
	{
		{
			enabledHandler = new EventHandler()
			{
				@Override
				public void invoke(Object arg1, EventArgs arg2)
				{
					for (Iterator iterator = invocationList.iterator(); iterator.hasNext();)
					{
						EventHandler handler = (EventHandler)iterator.next();
						handler.invoke(arg1, arg2);
					}
				}
			};
		}
	};

	private EventHandler disabledHandler;
	final Event<EventHandler> disabledEvent = new Event<EventHandler>()
	{
		{
			disabledHandler = new EventHandler()
			{
				@Override
				public void invoke(Object arg1, EventArgs arg2)
				{
					for (Iterator iterator = invocationList.iterator(); iterator.hasNext();)
					{
						EventHandler handler = (EventHandler)iterator.next();
						handler.invoke(arg1, arg2);
					}
				}
			};
		}
	};

	DictionaryBase(String filePath) { fileName = filePath; }

	final String getFileName() { return fileName; }

	final boolean isEnabled() { return enabled; }
	final void setEnabled(boolean value)
	{
		// Returning early on no change means handlers see only transitions: calling
		// setEnabled(true) twice fires the enabled event once.
		if (enabled == value)
			return;
		enabled = value;
		if (value)
		{
			if (enabledHandler != null)
				enabledHandler.invoke(this, EventArgs.Empty);
		}
		else
		{
			if (disabledHandler != null)
				disabledHandler.invoke(this, EventArgs.Empty);
		}
	}

	abstract void save();

	final void reportError(RuntimeException exception)
	{
		if (errorHandler != null)
			errorHandler.invoke(this, new ErrorEventArgs(exception));
	}
}
