/*
 * Describes one file listed in a torrent, with a name and a length kept in the CustomPackage
 * store. Both values are set once by the package-private constructor, because their setters are
 * private.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.GenericList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.IGenericList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

public class TorrentSharedFilePackage extends CustomPackage
{
	TorrentSharedFilePackage(String name, long length)
	{
		super(MetadataType.Torrent);
		setName(name);
		setLength(length);
	}

	public final String getName()
	{
		return getValue(TorrentPropertyNames.NAME.getValue()).toClass(String.class);
	}

	private void setName(String value)
	{
		setValue(TorrentPropertyNames.NAME.getValue(), value);
	}

	public final long getLength()
	{
		// Passes 0L as the default, so a missing length reads as 0 rather than failing on
		// unboxing.
		return getValue(TorrentPropertyNames.LENGTH.getValue()).getOrDefault(0L).longValue();
	}

	private void setLength(long value)
	{
		setValue(TorrentPropertyNames.LENGTH.getValue(), value);
	}

	@Override
	IGenericList<PropertyDescriptor> createDescriptorList()
	{
		return new GenericList<PropertyDescriptor>()
		{
			{
				// Only the length gets a descriptor, tagged as a technical size.
				add(new PropertyDescriptor(TorrentPropertyNames.LENGTH.getValue(), DublinCoreTags.getTechnical().getSize()));				
			}
		};
	}
}
