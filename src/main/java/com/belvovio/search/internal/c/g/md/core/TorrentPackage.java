/*
 * Holds a torrent file's metadata as named properties in the CustomPackage store, each reached
 * through the key a TorrentPropertyNames constant supplies. Announce, comment, creation date and
 * creator have public setters, piece length and pieces have package-private ones, and the shared
 * file list is set only by the constructor. Reads convert the stored value to the wanted type.
 * createDescriptorList tells the base class each key's type, how it may be changed and which
 * Dublin Core tags it maps to.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Date;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.GenericList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.IGenericList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

public final class TorrentPackage extends CustomPackage
{	
	/**
	 * Package-private, so only code in this package builds instances. The shared files are stored
	 * here because their setter is private and nothing else calls it.
	 */
	TorrentPackage(TorrentSharedFilePackage[] sharedFiles)
	{
		super(MetadataType.Torrent);
		setSharedFiles(sharedFiles);
	}
	
	public final String getAnnounce()
	{
		return getValue(TorrentPropertyNames.ANNOUNCE.getValue()).toClass(String.class);
	}

	public final void setAnnounce(String value)
	{
		setValue(TorrentPropertyNames.ANNOUNCE.getValue(), value);
	}

	public final String getComment()
	{
		return getValue(TorrentPropertyNames.COMMENT.getValue()).toClass(String.class);
	}

	public final void setComment(String value)
	{
		setValue(TorrentPropertyNames.COMMENT.getValue(), value);
	}

	public final Date getCreationDate()
	{
		return getValue(TorrentPropertyNames.CREATION_DATE.getValue()).toValueType(Date.class);
	}

	public final void setCreationDate(Date value)
	{
		setValue(TorrentPropertyNames.CREATION_DATE.getValue(), value);
	}

	public final String getCreatedBy()
	{
		return getValue(TorrentPropertyNames.CREATED_BY.getValue()).toClass(String.class);
	}

	public final void setCreatedBy(String value)
	{
		setValue(TorrentPropertyNames.CREATED_BY.getValue(), value);
	}

	public final TorrentSharedFilePackage[] getSharedFiles()
	{
		// toArray is given the element class, and its result is cast to the typed array callers
		// expect.
		return (TorrentSharedFilePackage[])getValue(TorrentPropertyNames.SHARED_FILES.getValue()).toArray(TorrentSharedFilePackage.class);
	}
	
	private void setSharedFiles(TorrentSharedFilePackage[] value)
	{
		setValue(TorrentPropertyNames.SHARED_FILES.getValue(), value);
	}

	public final long getPieceLength()
	{
		// Passes 0L as the default, so an unset piece length reads as 0 and does not fail on
		// unboxing.
		return getValue(TorrentPropertyNames.PIECE_LENGTH.getValue()).getOrDefault(0L).longValue();
	}
	
	final void setPieceLength(long value)
	{
		setValue(TorrentPropertyNames.PIECE_LENGTH.getValue(), value);
	}
	
	public final byte[] getPieces()
	{
		// The stored bytes come back as boxed Byte values, so ArrayUtils.toPrimitive rebuilds the
		// byte[] returned to callers.
		return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue(TorrentPropertyNames.PIECES.getValue()).toArray(Byte.class));
	}
		
	final void setPieces(byte[] value)
	{
		setValue(TorrentPropertyNames.PIECES.getValue(), value);
	}
		
	@Override
	IGenericList<PropertyDescriptor> createDescriptorList()
	{
		// The anonymous subclass fills the list in its instance initializer. Announce is
		// registered with AddOrUpdate, while comment, creation date and creator get Full. The last
		// three entries use the shorter constructor with only a key and a tag, and creator is
		// mapped to two tags.
		return new GenericList<PropertyDescriptor>()
		{
			{
				add(new PropertyDescriptor(TorrentPropertyNames.ANNOUNCE.getValue(), MetadataPropertyType.String, PropertyAccessLevels.AddOrUpdate, DublinCoreTags.getTechnical().getLink()));
				add(new PropertyDescriptor(TorrentPropertyNames.COMMENT.getValue(), MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getComment()));
				add(new PropertyDescriptor(TorrentPropertyNames.CREATION_DATE.getValue(), MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getCreated()));
				add(new PropertyDescriptor(TorrentPropertyNames.CREATED_BY.getValue(), MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getCreator(), DublinCoreTags.getPerson().getAuthor()));
				add(new PropertyDescriptor(TorrentPropertyNames.PIECE_LENGTH.getValue(), DublinCoreTags.getTechnical().getSize()));
				add(new PropertyDescriptor(TorrentPropertyNames.PIECES.getValue(), DublinCoreTags.getTechnical().getHash()));
				add(new PropertyDescriptor(TorrentPropertyNames.SHARED_FILES.getValue(), DublinCoreTags.getContent().getFiles()));
			}
		};
	};
}
