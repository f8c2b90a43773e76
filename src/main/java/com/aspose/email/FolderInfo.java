package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

import java.util.Iterator;

/**
*
*<p>Provides methods and properties used for containing data
*pertaining to a mail folder.</p>
*/
public final class FolderInfo
{
    private final MapiPropertyCollection properties = new MapiPropertyCollection();
    /**
    *
    *<p>Initializes a new instance of the <see cref="FolderInfo"/> class.</p>
    */
    public FolderInfo()
    {
    }

    MessageAddedEventHandler messageAddedHandler;
    /**
    *
    *<p>Event raised when a message is added, handled by <see cref="MessageAddedEventHandler"/> delegates.</p>
    */
    public final n<MessageAddedEventHandler> messageAddedEvent = new n<MessageAddedEventHandler>()
    {
        {
            messageAddedHandler = new MessageAddedEventInvoker(this);
        }


    };

    ItemMovedEventHandler itemMovedHandler;
    /**
    *
    *<p>Event raised when an item is moved, handled by <see cref="ItemMovedEventHandler"/> delegates.</p>
    */
    public n<ItemMovedEventHandler> itemMovedEvent = new n<ItemMovedEventHandler>()
    {
        {
            itemMovedHandler = new ItemMovedEventInvoker(this);
        }


    };

    private StorageProvider provider;
    private byte[] entryId;
    private EntryId nodeId;
    FolderInfo(PropertyNode item, StorageProvider doer)
    {
        ArgumentGuard.checkNotNull(item, ByteStringDecoder.decode(new byte[]{}));
        provider = doer;
        nodeId = new EntryId(item.getId());
        entryId = ByteUtils.createEntryId(nodeId, provider.getStoreId());
        for (PropertyEntry entry : item)
        {
            if (entry.getValue() != null)
            {
                getProperties().putProperty(entry.getTag(), entry.toMapiProperty());
            }
        }
    }

    FolderInfo(EntryId folderNodeId, StorageProvider doer)
    {
        if (folderNodeId == null || folderNodeId.getValue() == 0L)
        {
            throw new P(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
        }

        provider = doer;
        nodeId = folderNodeId;
        entryId = ByteUtils.createEntryId(nodeId, provider.getStoreId());
        try
        {
            e entries = provider.getNodeProperties(folderNodeId);
            while (entries.hasNext())
            {
                PropertyEntry entry = (PropertyEntry) entries.next();
                if (entry.getValue() != null)
                {
                    getProperties().putProperty(entry.getTag(), entry.toMapiProperty());
                }
            }
        }
        catch (f ex)
        {
            doer.reset();
            throw ex;
        }
        catch (P ex)
        {
            doer.reset();
            throw new f(ByteStringDecoder.decode(new byte[]{}), ex);
        }

    }

    /**
    *
    *<p>Gets the display name of the folder.</p>
    */
    public final String getDisplayName()
    {
        if (getProperties().containsKey(805371935L))
        {
            return l.rtO().a(getProperties().getProperty(805371935L).getData());
        }
        if (getProperties().containsKey(805371934L))
        {
            return l.nEi().a(getProperties().getProperty(805371934L).getData());
        }
        return T.a;
    }

    /**
    *
    *<p>Gets the number indicating the number of messages in the folder.</p>
    */
    public final int getContentCount()
    {
        if (getProperties().containsKey(906100739L))
        {
            return getProperties().getProperty(906100739L).getInt();
        }
        return 0;
    }

    /**
    *
    *<p>Gets the number of unread messages in the folder.</p>
    */
    public final int getUnreadCount()
    {
        if (getProperties().containsKey(906166275L))
        {
            return getProperties().getProperty(906166275L).getInt();
        }

        return 0;
    }

    /**
    *
    *<p>Gets the flag indicating whether the folder has sub folders.</p>
    */
    public final boolean hasSubFolders()
    {
        if (getProperties().containsKey(906625035L))
        {
            return getProperties().getProperty(906625035L).getBoolean();
        }
        else
        {
            return getSubFolders().size() > 0;
        }
    }

    /**
    *
    *<p>Gets the value indicating type of MAPI message contained in the folder.</p>
    */
    public final String getContainerClass()
    {
        if (getProperties().containsKey(907214879L))
        {
            return l.rtO().a(getProperties().getProperty(907214879L).getData());
        }

        if (getProperties().containsKey(907214878L))
        {
            return l.nEi().a(getProperties().getProperty(907214878L).getData());
        }

        return T.a;
    }

    /**
    *
    *<p>Returns entry id string of the current item.</p>
    */
    public final String getEntryIdString()
    {
        return (entryId == null) ? T.a : Conversions.toBase64String(entryId);
    }

    /**
    *
    *<p>Gets collection of properties stored in the folder.</p>
    */
    public final MapiPropertyCollection getProperties()
    {
        return properties;
    }

    final EntryId getNodeId()
    {
        return nodeId;
    }

    /**
    *
    *The method is an alias for findSubFolder(name, false).
    *
    *@param name The specified folder name.
    *@return A child folder.
    */
    public final FolderInfo getSubFolder(String name)
    {
        return findSubFolder(name, false);
    }

    /**
    *
    *The method allows you to retrieve a subfolder by name.
    *
    *@param name The specified subfolder name.
    *@param caseSensitive Case sensitivity of the search.
    *@return A child folder.
    */
    public final FolderInfo findSubFolder(String name, boolean caseSensitive)
    {
        for (FolderInfo info : getSubFolders())
        {
            if (T.h(info.getDisplayName(), name, (caseSensitive) ? (short) 4 : (short) 5) == true)
            {
                return new FolderInfo(info.nodeId, provider);
            }
        }

        return null;
    }

    /**
    *
    *<p>Gets list of sub folders from this folder.</p>
    */
    public final FolderInfoCollection getSubFolders()
    {
        return provider.getSubFolders(getNodeId(), null, 1);
    }

    /**
    *
    *<p>Gets a list of messages in this folder.</p>
    */
    public final MessageInfoCollection getMessages()
    {
        return provider.getMessages(getNodeId(), 1);
    }

    /**
    *
    *The method returns child folder list.
    *
    *@return The collection of subfolders.
    */
    public final d<FolderInfo> listSubFolders()
    {
        return provider.enumerateSubFolders(getNodeId(), null, 1);
    }

    /**
    *
    *The method returns messages list.
    *
    *@return The collection of messages.
    */
    public final d<MessageInfo> listMessages()
    {
        return provider.enumerateMessages(getNodeId());
    }

    /**
    *
    *Gets the absolute path of the folder.
    *
    *@return The absolute path of the folder.
    */
    public final String getPath()
    {
        String displayName = getDisplayName();
        return provider.getPath(nodeId, displayName);
    }

    /**
    *
    *<p>Creates a sub folder with the specified name.</p>
    *
    *@param name Name of new folder.
    *@return Created folder.
    */
    public final FolderInfo addSubFolder(String name)
    {
        return createSubFolder(name, ByteStringDecoder.decode(new byte[]{}));
    }

    /**
    *
    *<p>Creates a sub folder with the specified name.</p>
    *
    *@param name Name of new folder.
    *@param containerClass The container class of the folder.
    *@return   Created folder.
    */
    public final FolderInfo createSubFolder(String name, String containerClass)
    {
        if (!provider.isWritable())
        {
            throw new f(ByteStringDecoder.decode(new byte[]{}));
        }

        if (provider.getFileKind() == 1)
        {
            throw new i(ByteStringDecoder.decode(new byte[]{}));
        }

        if (T.a(name))
        {
            throw new Q(ByteStringDecoder.decode(new byte[]{}));
        }

        for (FolderInfo folderInfo : getSubFolders())
        {
            if (T.compare(folderInfo.getDisplayName(), name, (short) 5) == 0)
            {
                throw new f(ByteStringDecoder.decode(new byte[]{}));
            }
        }

        boolean subfolderFlag = getProperties().getProperty(906625035L).getBoolean();
        try
        {
            // mark current folder as having sub folders if it isn't yet
            if (!subfolderFlag)
            {
                setHasSubFolders((byte) 1);
            }

            EntryId newNodeId = provider.createFolder(getNodeId(), ByteUtils.createFolderProperties(name, false, containerClass));
            return new FolderInfo(newNodeId, provider);
        }
        catch (i ex)
        {
            throw new i(ByteStringDecoder.decode(new byte[]{}));
        }

    }

    /**
    *
    *<p>Adds a message to the folder.</p>
    *
    *@param message Specified message instance to be added.
    *@return String specifying message entry id.
    */
    public final String addMessage(MapiMessage message)
    {
        if (!provider.isWritable())
        {
            throw new f(ByteStringDecoder.decode(new byte[]{}));
        }

        if (provider.getFileKind() == 1)
        {
            throw new i(ByteStringDecoder.decode(new byte[]{}));
        }

        if (message == null)
        {
            throw new Q(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
        }

        MapiMessage msg = (message.isUnicode()) ? message : message.toUnicode();
        // fill in properties the message is missing, depending on the container class
        if (ByteStringDecoder.decode(new byte[]{}).equals(getContainerClass()) || ByteStringDecoder.decode(new byte[]{}).equals(getContainerClass()))
        {
            if (!msg.getProperties().containsKey(235339779L))
            {
                msg.setMessageFlags(9);
            }

            if (!msg.getProperties().containsKey(806027522L))
            {
                msg.addProperty(new MapiProperty(806027522L, w.ryT().a()));
            }

            if (!msg.getProperties().containsKey(805765184L))
            {
                msg.setPropertyValue(805765184L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.rOg().rOl());
            }
        }

        if (ByteStringDecoder.decode(new byte[]{}).equals(getContainerClass()))
        {
            msg.setLong(236388355L, 0);
            if (ByteStringDecoder.decode(new byte[]{}).equals(msg.getMessageClass()))
            {
                msg.setString(1703966L, ByteStringDecoder.decode(new byte[]{}));
            }
        }

        setIndexedText(msg);
        clearFlagBit(msg);

        try
        {
            byte[] bytes = provider.addMessage(getNodeId(), msg);
            updateCounts(1, ((msg.getFlags() & 1L) != 1L) ? 1 : 0, false);
            provider.flush();
            return (bytes == null) ? T.a : Conversions.toBase64String(bytes);
        }
        catch (i ex)
        {
            throw new i(ByteStringDecoder.decode(new byte[]{}));
        }
    }

    final void updateCounts(int deltaContent, int deltaUnread, boolean isDelete)
    {
        MapiPropertyCollection propertiesToUpdate = new MapiPropertyCollection();

        if (getProperties().getProperty(906100739L) != null && deltaContent != 0)
        {
            int oldValue = getProperties().getProperty(906100739L).getInt();
            int newValue = (isDelete) ? (oldValue - deltaContent) : (oldValue + deltaContent);
            getProperties().getProperty(906100739L).setInt(newValue);
            propertiesToUpdate.putProperty(906100739L, getProperties().getProperty(906100739L));
        }

        if (getProperties().getProperty(906166275L) != null && deltaUnread != 0)
        {
            int oldValue = getProperties().getProperty(906166275L).getInt();
            if (deltaUnread > 0)
            {
                int newValue = (isDelete) ? (oldValue - deltaUnread) : (oldValue + deltaUnread);
                {
                    getProperties().getProperty(906166275L).setInt(newValue);
                    propertiesToUpdate.putProperty(906166275L, getProperties().getProperty(906166275L));
                }
            }
        }

        if (propertiesToUpdate.size() > 0)
        {
            provider.updateProperties(getNodeId(), propertiesToUpdate);
        }
    }

    final void setHasSubFolders(byte hasSubFolder)
    {
        getProperties().getProperty(906625035L).setInt(hasSubFolder & 0xff);

        MapiPropertyCollection propertiesToUpdate = new MapiPropertyCollection();
        propertiesToUpdate.putProperty(906625035L, getProperties().getProperty(906625035L));
        provider.updateProperties(getNodeId(), propertiesToUpdate);
    }

    final boolean canContainMessages()
    {
        if (provider.specialFolderIds == null)
        {
            provider.specialFolderIds = provider.loadSpecialFolderIds();
        }

        Iterator iterator = provider.specialFolderIds.iterator();
        while (iterator.hasNext())
        {
            if (T.e((String) iterator.next(), getEntryIdString()))
            {
                return true;
            }
        }

        // get container class and display name
        String containerClass = getContainerClass();
        if (ByteStringDecoder.decode(new byte[]{}).equals(containerClass))
        {
            return true;
        }

        if (ByteStringDecoder.decode(new byte[]{}).equals(containerClass))
        {
            if (ByteStringDecoder.decode(new byte[]{}).equals(getDisplayName()))
            {
                return true;
            }
        }

        return false;
    }

    private static void setIndexedText(MapiMessage message)
    {
        // get property stream
        if (message.getProperties().getPropertyStreamBytes() == null)
        {
            return;
        }

        // read data into string
        String indexedText = EncodingConverter.readString(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d(message.getProperties().getPropertyStreamBytes()), l.rtO());

        // limit indexed text to 255 characters
        int lengthOfIndexedText = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntegerMath.min(indexedText.length(), 255);

        // trim indexed text to required length
        indexedText = T.substring(indexedText, 0, lengthOfIndexedText);

        // store indexed text data in the indexed text property
        message.setString(1712914463L, T.trim(indexedText));
    }

    private static void clearFlagBit(MapiMessage message)
    {
        Integer flags = message.getInteger(235339779L);
        if (flags != null)
        {
            long newFlag = flags.intValue() & ~4L;
            byte[] data = LittleEndianConverter.getIntBytes((int) newFlag);
            message.addProperty(new MapiProperty(235339779L, data));
        }
    }
}
