package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/** Provides data for the notification event of the server for the selected folder.*/
public class ServerNotificationEventArgs extends o
{
	/** number of a changed folder*/
	private int folder;
	private int eventTypes;
	
	/** Creates new instance of the ServerNotificationEventArgs type.*/
	public ServerNotificationEventArgs(int folder, int eventTypes)
	{
		this.setFolder(folder);
		this.setEventTypes(eventTypes);
	}
    
	/** Event types of the notification.*/
	public final int getEventTypes()
	{
		return eventTypes;
	}

	final void setEventTypes(int value)
	{
		eventTypes = value;
	}
    final void setFolder(int value)
    {
        folder = value;
    }
	
}
