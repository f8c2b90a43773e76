/*
 * Keeps IMAP message infos in list order, with two lookup indexes next to the list: one keyed by
 * unique id and one by sequence number. add writes both indexes and then the list, all under the
 * lock from getSyncRoot. removeAt drops the item from the list and then from the indexes under
 * that same lock. Items with no unique id, or with sequence number zero, are left out of the
 * matching index.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

public final class ImapMessageInfoCollection extends ImapMessageInfoCollectionBase implements b<ImapMessageInfo>, d<ImapMessageInfo>, g<ImapMessageInfo>
{
	/**
	 * A null item throws before the lock is taken. If an item's unique id or sequence number is
	 * already indexed, the new item takes over that index entry, while the earlier item stays in
	 * the list.
	 */
	public final void add(ImapMessageInfo item)
	{
		if (item == null)
		{
			throw new AsposeArgumentNullException("Parameter '{0}' can not be null", StringDecoder.decode(new byte[]{}));
		}

		synchronized (getSyncRoot())
		{
			// Do not assume there can be two messages with the same unique id or sequence number.
			if (item.getUniqueId() != null)
			{
				if (!byUniqueId.containsKey(item.getUniqueId()))
				{
					byUniqueId.addItem(item.getUniqueId(), item);

				}
				else
				{
					byUniqueId.set_Item(item.getUniqueId(), item);

				}
			}

			if (item.getSequenceNumber() != 0)
			{
				if (!bySequenceNumber.containsKey(item.getSequenceNumber()))
				{
					bySequenceNumber.addItem(item.getSequenceNumber(), item);

				}
				else
				{
					bySequenceNumber.set_Item(item.getSequenceNumber(), item);

				}
			}

			super.addItem(item);

		}

	}

	/**
	 * Index from sequence number to item. add never enters zero as a key.
	 */
	private final a_2<Integer, ImapMessageInfo> bySequenceNumber = new a_2<Integer, ImapMessageInfo>();

	private final a_2<String, ImapMessageInfo> byUniqueId = new a_2<String, ImapMessageInfo>();

	public ImapMessageInfoCollection()
	{
		super();
	}

	public ImapMessageInfoCollection(Iterable<ImapMessageInfo> items)
	{
		super(CollectionUtils.toList(items));
	}

	@Override
	public final void removeAt(int index)
	{
		if (index < 0 || index >= size())
		{
			throw new AsposeArgumentOutOfRangeException("Index out of range: {0}", index);
		}

		synchronized (getSyncRoot())
		{
			// The item is read before removal so that its keys are still at hand for clearing the
			// indexes afterwards.
			ImapMessageInfo item = super.get_Item(index);
			super.removeAt(index);

			// Remove item from indices pointing to it.
			if (item.getUniqueId() != null)
			{
				this.byUniqueId.removeItemByKey(item.getUniqueId());
			}

			if (item.getSequenceNumber() != 0)
			{
				this.bySequenceNumber.removeItemByKey(item.getSequenceNumber());
			}

		}

	}

	public static i<ImapMessageInfo> asList(ImapMessageInfoCollection wrapped)
	{
		// Both converters map null to null rather than to an empty wrapper.
		return wrapped == null ? null : new i<ImapMessageInfo>(wrapped);
	}

	public static ImapMessageInfoCollection fromList(i<ImapMessageInfo> list)
	{
		return list == null ? null : new ImapMessageInfoCollection(list);
	}

	private final Object syncLock = new Object();

	@Override
	public final Object getSyncRoot()
	{
		return syncLock;
	}

	private i<ElementProcessingException> errors;

	i<ElementProcessingException> getErrors()
	{
		// Created on the first call; later calls return the same instance.
		if (errors == null)
		{
			errors = new i<ElementProcessingException>();
		}

		return errors;
	}
}
