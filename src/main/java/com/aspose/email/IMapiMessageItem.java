package com.aspose.email;

/** A typed MAPI item (note, contact, calendar, task, journal …) made from a message. */
public interface IMapiMessageItem
{
}
