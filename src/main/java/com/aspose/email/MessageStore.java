package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.Enumerator;

/**
 * <p>
 *  Represents the Message Store of the Outlook PST.
 * </p>
 */
public class MessageStore
	{
		private final EntryId ids = new EntryId(StorageProvider.STORE_NODE);
		private final StorageProvider session;

		MessageStore(StorageProvider session)
		{
			ArgumentGuard.notNull(session, StringDecoder.decode(new byte[]{}));
			this.session = session;

			Enumerator e = session.getPropertyEnumerator();
			StoreProperty entry;
			while (e.hasNext() && (entry = (StoreProperty)e.next()) != null)
			{
				getProperties().putProperty(entry.getTag(), entry.getMapiProperty());
			}
		}

		private final MapiPropertyCollection _property_Collection = new MapiPropertyCollection();
		/**
		 * Gets the message store properties.
		 * @return MAPI properties.
		 */
		public final MapiPropertyCollection getProperties()
	{
		return this._property_Collection;
	}

		/**
		 *  <p>Gets the first bytes property data, or null if it is not present.</p>
		 */
		final byte[] getFirstBytes()
		{
			return (this.getProperties().containsKey(267976962L)) ? this.getProperties().getProperty(267976962L).getData() : null;
		}

		/**
		 *  <p>Gets the second bytes property data, or null if it is not present.</p>
		 */
		final byte[] getSecondBytes()
	{
		return (this.getProperties().containsKey(903872770L)) ? this.getProperties().getProperty(903872770L).getData() : null;
	}
}
