/*
 * Opens or creates a storage file and gives access to its root folder, to message extraction by
 * entry id and to adding items. The factories wrap the file in a StorageProvider session, and the
 * constructor reads the message store and the root folder entry from that session. Message lookups
 * turn identifiers into a long entry id and ask the session for the message, recording a metered
 * call when metering is on. Item-moved events arrive through a forwarder installed while the
 * fields initialize, and they are raised again with this storage as sender. Disposal releases the
 * session and any file that create opened.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.GarbageCollector;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;
import java.io.InputStream;

public class PersonalStorage implements s, Closeable {

    private final MessageStore messageStore;

    private final FolderInfo folderInfo;

    StorageProvider session;

    // the file a storage created from a path owns and closes
    private e ownedFile;

    /**
     * Set by PersonalStorageItemMovedSource while the field initializers run. A separate
     * initializer for this field placed after itemMovedEvent would overwrite that forwarder.
     */
    ItemMovedEventHandler itemMovedHandler;

    public final n<ItemMovedEventHandler> itemMovedEvent = new PersonalStorageItemMovedSource(this);

    StorageProcessedEventHandler storageProcessedHandler;

    public final n<StorageProcessedEventHandler> storageProcessedEvent = new PersonalStorageProcessedSource(this);

    /**
     * Passes the store's first bytes to the session before resolving the root folder. When the
     * store has no second bytes, the fixed root node id is used instead.
     */
    private PersonalStorage(StorageProvider session) {
        this.session = session;
        messageStore = new MessageStore(session);
        this.session.setMessageStoreData(messageStore.getFirstBytes());
        long entryIdValue;
        if (messageStore.getSecondBytes() == null) {
            entryIdValue = StorageProvider.ROOT_FOLDER_NODE;
        } else {
            entryIdValue = ByteUtils.toLong(messageStore.getSecondBytes());
        }

        folderInfo = new FolderInfo(new EntryId(entryIdValue), session);
    }

    public final FolderInfo getFolderInfo() {
        return folderInfo;
    }

    static PersonalStorage createStorage(e storageFile, boolean verifyCredentials) {
        if (storageFile == null) {
            throw new Q(ByteStringDecoder.decode(new byte[] {}));
        }

        // Metering is recorded before the session is built, so an open that then fails is still
        // counted.
        if (LicenseChecker.isMeteredEnabled()) {
            {
                Metered.recordCall();
            }
        }

        return new PersonalStorage(new StorageProvider(storageFile, verifyCredentials));
    }

    public static PersonalStorage fromStream(InputStream in) {
        // Passes through fromStorageFile with verification on. The wrapper made from the stream is
        // not stored in ownedFile.
        return fromStorageFile(e.aL(in));
    }

    static PersonalStorage fromStorageFile(e storageFile) {
        return createStorage(storageFile, true);
    }

    /**
     * Creates a storage file at the path (format 0: Unicode); disposing the storage closes the file.
     */
    public static PersonalStorage create(String fileName, int formatType) {
        e file = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.c(fileName, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.c.MODE_CREATE, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.c.ACCESS_READ_WRITE);
        PersonalStorage storage = createStorageWithFormat(file, formatType);
        // Recorded only after a successful create. On failure, createStorageWithFormat has already
        // closed the file.
        storage.ownedFile = file;
        return storage;
    }

    static PersonalStorage createStorageWithFormat(e storageFile, int formatType) {
        // Format 1 is rejected first, so a null file with format 1 throws this exception rather
        // than the null-file one.
        if (formatType == 1) {
            throw new i(ByteStringDecoder.decode(new byte[] {}));
        }

        if (storageFile == null) {
            throw new Q(ByteStringDecoder.decode(new byte[] {}),
                    ByteStringDecoder.decode(new byte[] {}));
        }

        try {
            PersonalStorage storage = new PersonalStorage(new StorageProvider(storageFile, formatType));
            // Metering comes after construction here, so only successful creations are counted.
            if (LicenseChecker.isMeteredEnabled()) {
                {
                    Metered.recordCall();
                }
            }

            return storage;
        } catch (RuntimeException ex) {

            // close the file so that no stream stays open on it
            storageFile.close();

            throw ex;
        }
    }

    public final MapiMessage extractMessage(MessageInfo messageItem) {
        ArgumentGuard.checkNotNull(messageItem, ByteStringDecoder.decode(new byte[] {}));
        // A message without a node id cannot be found, so the call fails before it reaches the
        // session.
        if (messageItem.getNodeId() == null) {
            throw new AsposeArgumentException(ByteStringDecoder.decode(new byte[] {}));
        }

        MapiMessage mapiMessage = session.getMessage(messageItem.getNodeId().getValue());

        if (LicenseChecker.isMeteredEnabled()) {
            {
                Metered.recordCall();
            }
        }

        return mapiMessage;
    }

    public final MapiMessage extractMessageBytes(byte[] storedMessageItemId) {
        // The id bytes are turned into a long entry id by ByteUtils.toLong, and that id is looked
        // up directly.
        MapiMessage mapiMessage = session.getMessage(ByteUtils.toLong(storedMessageItemId));
        if (LicenseChecker.isMeteredEnabled()) {
            {
                Metered.recordCall();
            }
        }

        return mapiMessage;
    }

    public final MapiMessage extractMessageFromEncodedString(String base64EncodedStoredMessageItemId) {
        return extractMessageBytes(Conversions.fromBase64String(base64EncodedStoredMessageItemId));
    }

    void addItem(String itemIdentifier, e stream) {
        // The identifier is checked before the stream. The identifier is base64 text that decodes
        // to a long entry id, as in extractMessageFromEncodedString.
        if (T.a(itemIdentifier)) {
            throw new P(ByteStringDecoder.decode(new byte[] {}),
                    ByteStringDecoder.decode(new byte[] {}));
        }

        if (stream == null) {
            throw new Q(ByteStringDecoder.decode(new byte[] {}));
        }

        long entryIdValue = ByteUtils.toLong(Conversions.fromBase64String(itemIdentifier));

        session.addItem(entryIdValue, stream);
    }

    void handleItemMoved(Object sender, ItemMovedEventArgs e) {
        // The incoming sender is dropped; handlers see this storage as the sender.
        raiseItemMoved(e);
    }

    private void raiseItemMoved(ItemMovedEventArgs e) {
        if (itemMovedHandler != null) {
            itemMovedHandler.invoke(this, e);
        }
    }

    /**
     * Releases all resources used by this object.
     */
    @Override
    public final void dispose() {
        // Always disposes with disposing set to true, then asks GarbageCollector to skip
        // finalization for this object.
        dispose(true);
        GarbageCollector.suppressFinalize(this);
    }

    @Override
    public void close() {
        // Lets try-with-resources release the storage through dispose.
        dispose();
    }

    /**
     * Releases all resources used by this object.
     *
     * @param disposing If true, the underlying storage is disposed as well.
     */
    protected void dispose(boolean disposing) {
        if (disposing && session != null) {
            session.dispose();
        }
        if (disposing && ownedFile != null) {
            ownedFile.dispose();
        }
        // Cleared even when disposing is false. A repeated dispose then skips session.dispose.
        session = null;
    }
}
