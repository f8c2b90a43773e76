/*
 * A mutable holder for one WebDAV response; getProperties flattens the property arrays of its
 * propstat elements into one array.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;

/**
 * One response of a WebDAV multistatus answer: the resource's address (its id), status,
 * description and propstats.
 */
final class AttachmentItem
{
	private String id;
	private String status;
	private String description;
	private AttachmentElement[] elements;

	/** The resource's address (href). */
	String getId()
	{
		return id;
	}

	void setId(String value)
	{
		id = value;
	}


	void setStatus(String value)
	{
		status = value;
	}


	void setDescription(String value)
	{
		description = value;
	}

	AttachmentElement[] getElements()
	{
		return elements;
	}

	void setElements(AttachmentElement[] value)
	{
		elements = value;
	}

	/** The properties of all its propstats, in order; null when it has none. */
	AttachmentProperty[] getProperties()
	{
		// Null elements means no propstats were set, which is not the same as an empty result
		// array.
		if (elements == null)
			return null;
		List<AttachmentProperty> all = new ArrayList<AttachmentProperty>();
		for (AttachmentElement e : elements)
		{
			// Null elements, property sets and arrays are skipped, so a partly filled response
			// still yields the rest.
			if (e != null && e.getPropertySet() != null && e.getPropertySet().getProperties() != null)
			{
				for (AttachmentProperty p : e.getPropertySet().getProperties())
					all.add(p);
			}
		}
		// Properties keep the order of the elements and then the order within each set.
		return all.toArray(new AttachmentProperty[0]);
	}
}
