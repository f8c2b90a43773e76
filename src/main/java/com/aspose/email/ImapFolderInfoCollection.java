/*
 * A list of folders that also keeps a name-to-folder dictionary so entries can be found by name.
 * Additions and removals update both the base collection's list and the dictionary while holding
 * the private lock that getSyncRoot returns. A folder with a null name goes into the list only.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.Dictionary;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.GenericCollection;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.GenericEnumerable;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.GenericList;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.ArrayUtils;

public final class ImapFolderInfoCollection extends ImapFolderInfoCollectionBase implements GenericCollection<ImapFolderInfo>, GenericEnumerable<ImapFolderInfo> , GenericList<ImapFolderInfo>
{
	private final Dictionary<String, ImapFolderInfo> itemsByName = new Dictionary<String, ImapFolderInfo>();
	private final Object syncLock = new Object();

	public ImapFolderInfoCollection()
	{
	}

	public ImapFolderInfoCollection(ImapFolderInfo... folders)
	{
		addRange(ArrayUtils.toEnumerable(folders));
	}

	public final void addRange(GenericEnumerable<ImapFolderInfo> collection)
	{
		if (collection != null)
		{
			for (ImapFolderInfo current : collection)
			{
				add(current);
			}
		}
	}

	/**
	 * A folder whose name is already present is still appended to the list, but its dictionary
	 * entry is replaced, so the name then maps to the newest folder. A null folder is refused
	 * before the lock is taken.
	 */
	public final void add(ImapFolderInfo info)
	{
		if (info == null)
		{
			throw new AsposeArgumentNullException(ByteStringDecoder.decode(new byte[] {}));
		}
		synchronized (getSyncRoot())
		{
			if (info.getName() != null)
			{
				if (!itemsByName.containsKey(info.getName()))
				{
					itemsByName.addItem(info.getName(), info);
				}
				else
				{
					itemsByName.set_Item(info.getName(), info);
				}
			}
			addBase(info);
		}
	}

	private void addBase(ImapFolderInfo item)
	{
		super.addItem(item);
	}

	private void removeBase(int index)
	{
		super.removeAt(index);
	}

	@Override
	public final void removeAt(int index)
	{
		if (index < 0 || index >= size())
		{
			throw new AsposeArgumentOutOfRangeException("Parameter '{0}' is out of range", ByteStringDecoder.decode(new byte[] {}));
		}
		synchronized (getSyncRoot())
		{
			// The folder is read before it is removed so that its name is still known when the
			// dictionary entry is cleared.
			ImapFolderInfo folderByIndex = get_Item(index);
			removeBase(index);
			if (folderByIndex.getName() != null)
			{
				itemsByName.removeItemByKey(folderByIndex.getName());
			}
		}
	}

	@Override
	public final Object getSyncRoot()
	{
		return syncLock;
	}
}
