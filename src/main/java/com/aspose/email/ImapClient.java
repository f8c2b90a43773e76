package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.util.text.StringHelper;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.collections.generic.KeyedStore;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.exceptions.InvalidOperationException;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.ProgressEventHandlerInfo;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.io.Stream;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.OperationResult;

/** 
 Represents the IMAP client.


*/
public final class ImapClient extends EmailClient
{
	private ImapOperationHelper operationHelper;
	
	private final KeyedStore<String, ImapSession> sessionsByKey = new KeyedStore<String, ImapSession>();
	private final KeyedStore<String, ImapOperation> operationsByKey = new KeyedStore<String, ImapOperation>();
	
	private final Object lock = new Object();
	
	private int maxValue = 1073741823;
	
	private static final String clientName = ByteStringDecoder.decode(new byte[]{});
	
	
	OperationResult backupFolders(IConnection readConnection, ImapFolderInfoCollection source, Stream targetStream, BackupSettings options)
	{
		return backupFolders(readConnection, source, targetStream, options, null, null);
	}
	
	OperationResult backupFolders(IConnection readConnection, ImapFolderInfoCollection source, Stream targetStream, BackupSettings options, ProgressEventHandlerInfo handler)
	{
		return backupFolders(readConnection, source, targetStream, options, handler, null);
	}
	
	OperationResult backupFolders(IConnection readConnection, ImapFolderInfoCollection source, final Stream targetStream, BackupSettings options, ProgressEventHandlerInfo handler, Object noState)
	{
		if(source == null)
			throw new AsposeArgumentNullException(ByteStringDecoder.decode(new byte[]{}));
		if(targetStream == null)
			throw new AsposeArgumentNullException(ByteStringDecoder.decode(new byte[]{}));
		else if(!targetStream.canWrite())
			throw new InvalidOperationException(ByteStringDecoder.decode(new byte[]{}));

		PersonalStorage staticResult = PersonalStorage.createStorageWithFormat(targetStream, 0);
		FolderBackupTask asyncResult = readConnection == null ? 
				new FolderBackupTask(this, source, staticResult, true, options) :
				new FolderBackupTask(readConnection, source, staticResult, true, options);
		
		return asyncResult.execute(handler, noState);	
	}
	
	OperationResult backupFolders(ImapFolderInfoCollection source, Stream targetStream, BackupSettings options)
	{
		return backupFolders(source, targetStream, options, null, null);
	}
	
	OperationResult backupFolders(ImapFolderInfoCollection source, Stream targetStream, BackupSettings options, ProgressEventHandlerInfo handler)
	{
		return backupFolders(source, targetStream, options, handler, null);
	}
	
	OperationResult backupFolders(ImapFolderInfoCollection source, Stream targetStream, BackupSettings options, ProgressEventHandlerInfo handler, Object noState)
	{
		return backupFolders(null, source, targetStream, options, handler, noState);
	}
	
	
	void runFolderBackup(IConnection readConnection, ImapFolderInfoCollection source, Stream targetStream, BackupSettings options)
	{
		if(source == null)
			throw new AsposeArgumentNullException(ByteStringDecoder.decode(new byte[]{}));
		if(targetStream == null)
			throw new AsposeArgumentNullException(ByteStringDecoder.decode(new byte[]{}));
		else if(!targetStream.canWrite())
			throw new InvalidOperationException(ByteStringDecoder.decode(new byte[]{}));

		FolderBackupTask backupTask = readConnection == null ? 
				new FolderBackupTask(this, source, PersonalStorage.createStorageWithFormat(targetStream, 0), true, options) :
				new FolderBackupTask(readConnection, source, PersonalStorage.createStorageWithFormat(targetStream, 0), true, options);
		backupTask.run();
	}
	
	void runFolderBackup(ImapFolderInfoCollection source, Stream targetStream, BackupSettings options)
	{
		runFolderBackup(null, source, targetStream, options);
	}

	
	/** 
	 Creates an instance of the ImapClient class.

	*/

	public ImapClient()
	{
		super(clientName);
	}
	
	
	/** The client's logged-in session, opened on first use and kept by server and user until disposePending. */
	ImapSession getSession()
	{
		String key = getHost() + ":" + getPort() + ":" + getUsername();
		synchronized (lock)
		{
			ImapSession session = sessionsByKey.containsKey(key) ? sessionsByKey.get_Item(key) : null;
			if (session == null || !session.getHandle().isConnected())
			{
				session = ImapSession.open(this);
				sessionsByKey.set_Item(key, session);
			}
			return session;
		}
	}

	@Override
	void initializeType()
	{
		this.operationHelper = new ImapOperationHelper(this);
	}
	
	@Override
	SettingsBase getSettings()
	{
		return this.operationHelper;
	}
	
	/** 
	 Gets whether changes are committed automatically.
	 By default, AutoCommit is enabled.

	*/

	public final boolean getAutoCommit()
	{
		return this.autoCommit;
	}
	
	private boolean autoCommit = true;
	

	@Override
	void onChange(Object sender, ChangeArgs e)
	{
		ImapSettings imapSettings = (ImapSettings) e.getOwner();
		if (this.getAutoCommit() && imapSettings.getCommitTarget() != null)
		{
			AutoCommitTask task = new AutoCommitTask(imapSettings, false);
			task.run();
		}
	}
	
	@Override
	public void dispose()
	{
		this.disposePending();
		super.dispose();
	}
	
	
	/** 
	 Creates an asynchronous operation to fetch the MailMessage object from the mail server account 
	 that contains the UIDL number  of the message.
	 
	 @param connection A network connection or stream on or from which to send or receive data.
	 @param uidl UIDL number of the message.
	 @param handler ProgressEventHandlerInfo instance
	 @param noState state object
	 @return OperationResult instance.

	 
	*/

	public final OperationResult fetchMessage(IConnection connection, String uidl, ProgressEventHandlerInfo handler, Object noState)
	{
		if(StringHelper.isNullOrEmpty(uidl))
			throw new AsposeArgumentException(ByteStringDecoder.decode(new byte[]{}));

		FetchMessageTask asyncResult = connection == null ? 
				new FetchMessageTask(this, uidl) :
				new FetchMessageTask(connection, uidl);
		
		return asyncResult.execute(handler, noState);	
	}


	/** 
	 Creates an asynchronous operation to fetch the MailMessage object from the mail server account 
	 that contains the UIDL number  of the message.
	 
	 @param uidl UIDL number of the message.
	 @param handler ProgressEventHandlerInfo instance
	 @param noState state object
	 @return OperationResult instance.



	*/

	public final OperationResult fetchMessage(String uidl, ProgressEventHandlerInfo handler, Object noState)
	{
		return fetchMessage(null, uidl, handler, noState);
	}

	/**

	 @param e OperationResult instance
	 @return MailMessage instance


	*/

	public final MailMessage getMessageResult(OperationResult e)
	{
		return (MailMessage) unwrapNativeObject(e);
	}
	
	/** 
	 Fetches the MailMessage object from the mail server account 
	 that contains the UIDL number  of the message.
	 
	 @param uidl UIDL number of the message.
	 @return MailMessage instance


	*/

	public final MailMessage getMessageByUniqueId(String uidl)
	{
		return getMessageResult(fetchMessage(uidl, null, null));
	}
	
	/** 
	 Disposes any pending imap handles.
	 
	 
	*/

	public final void disposePending()
	{
		synchronized (lock)
		{
			
			ImapSession[] sessions = new ImapSession[sessionsByKey.size()];
			sessionsByKey.getValues().copyToTArray(sessions, 0);
			sessionsByKey.clear();
			
			ImapOperation[] operations = new ImapOperation[operationsByKey.size()];
			operationsByKey.getValues().copyToTArray(operations, 0);
			operationsByKey.clear();
			
			for(ImapHandle handle: sessions)
			{
				handle.close();
				handle.getHandle().dispose();
			}
			
			for(ImapHandle handle: operations)
			{
				handle.close();
				handle.getHandle().dispose();
			}
		}
	}
	
	/** 
	 Starts an asynchronous operation that lists the folders available at mail server.
	 
	 @param connection A network connection or stream on or from which to send or receive data.
	 @param refName The reference name.
	 @param handler ProgressEventHandlerInfo instance
	 @param noState state object
	 @return OperationResult instance.



	*/

	public final OperationResult listFolders(IConnection connection, String refName, boolean mdFilter, int maxItems, int includeSubfolders, ProgressEventHandlerInfo handler, Object noState)
	{
		ListFoldersTask asyncResult = connection == null ? 
				new ListFoldersTask(this, null, refName, mdFilter, maxItems, includeSubfolders) :
				new ListFoldersTask(connection, null, refName, mdFilter, maxItems, includeSubfolders);
		
		return asyncResult.execute(handler, noState);	
	}

	/**

	 @param e OperationResult instance
	 @return ImapFolderInfoCollection instance


	 
	*/

	public final ImapFolderInfoCollection getFolderInfos(OperationResult e)
	{
		return (ImapFolderInfoCollection)unwrapNativeObject(e);
	}

	/** 
	 Lists all folders available at mail server.
	 
	 @return ImapFolderInfoCollection instance.



	*/

	public final ImapFolderInfoCollection listAllFolders()
	{
		return listFolders(null, (String)null, false, 0, 0);
	}

	/** 
	 Lists folders available at mail server.
	 
	 @param connection A network connection or stream on or from which to send or receive data.
	 @param refName The reference name.
	 @return ImapFolderInfoCollection instance.


	*/

	public final ImapFolderInfoCollection listFolders(IConnection connection, String refName, boolean mdOption, int maxItems, int includeSubfolders)
	{
		return getFolderInfos(listFolders(connection, refName, mdOption, maxItems, includeSubfolders, null, null));
	}
	
	/** 
	 Starts an asynchronous operation that lists the messages available in the specified folder from IMAP server.
	 
	 @param connection A network connection or stream on or from which to send or receive data.
	 @param folder The IMAP folder.
	 @param messageProperties List of message properties.
	 @param handler ProgressEventHandlerInfo instance
	 @param noState state object

	 @return OperationResult instance.



	 
	*/

	public final OperationResult listMessages(IConnection connection, String folder, long context, boolean itemsOnPage, Iterable<String> messageProperties, ProgressEventHandlerInfo handler, Object noState)
	{
		ListMessagesTask asyncResult = connection == null ? 
				new ListMessagesTask(this, folder, context, itemsOnPage, messageProperties, true) :
				new ListMessagesTask(connection, folder, context, itemsOnPage, messageProperties, true);
		
		return asyncResult.execute(handler, noState);	
	}
	
	/**

	 @param e OperationResult instance
	 @return ImapMessageInfoCollection instance.

	 
	*/

	public final ImapMessageInfoCollection getMessageInfos(OperationResult e)
	{
		return (ImapMessageInfoCollection) unwrapNativeObject(e);
	}
	
	
	/** 
	 Lists the messages available in the specified folder from IMAP server.
	 
	 @param connection A network connection or stream on or from which to send or receive data.
	 @param folder The IMAP folder.
	 @param messageProperties List of message properties.
	 @return ImapMessageInfoCollection instance.
	 
	*/

	public final ImapMessageInfoCollection listMessages(IConnection connection, String folder, long context, 
			boolean itemsOnPage, Iterable<String> messageProperties)
	{
		return getMessageInfos(listMessages(connection, folder, context, itemsOnPage, messageProperties, null, null));
	}
	
	/** 
	 Lists the messages from IMAP server.
	 
	 
	 @return ImapMessageInfoCollection instance.
	 
	*/

	public final ImapMessageInfoCollection listAllMessages(boolean itemsOnPage)
	{
		return listMessages(null, null, 0, itemsOnPage, null);
	}
	
	/**

	 @param context OperationResult instance


	*/

	public final void executeOperation(OperationResult context)
	{
		unwrapNativeObject(context);
	}
	
	
	@Override
	void applySetting(SettingsContext context, int settingId)
	{
		ApplySettingTask asyncResult = context == null ?
				new ApplySettingTask(this) :
				new ApplySettingTask((ImapSettings) context);
		
		asyncResult.setValue(settingId);
		executeOperation(asyncResult.build());
	}
	
	
	OperationResult appendMessage(IConnection connection, String folder, Stream message)
	{
		return appendMessage(connection, folder, message, null, null);
	}
	
	OperationResult appendMessage(IConnection connection, String folder, Stream message, ProgressEventHandlerInfo handler)
	{
		return appendMessage(connection, folder, message, handler, null);
	}
	
	OperationResult appendMessage(IConnection connection, String folder, Stream message, ProgressEventHandlerInfo handler, Object noState)
	{
		if (message == null)
			throw new AsposeArgumentNullException(ByteStringDecoder.decode(new byte[]{}));
		if (StringHelper.isNullOrEmpty(folder))
			throw new AsposeArgumentException(ByteStringDecoder.decode(new byte[]{}));
		
		AppendMessageTask asyncResult = connection == null ?
				new AppendMessageTask(this, message, false, folder) :
				new AppendMessageTask(connection, message, false, folder);
		
		return asyncResult.execute(handler, noState);
	}
	
	OperationResult appendMessageAt(IConnection connection, int index, Stream message)
	{
		return appendMessageAt(connection, index, message, null, null);
	}
	
	OperationResult appendMessageAt(IConnection connection, int index, Stream message, ProgressEventHandlerInfo handler)
	{
		return appendMessageAt(connection, index, message, handler, null);
	}
	
	OperationResult appendMessageAt(IConnection connection, int index, Stream message, ProgressEventHandlerInfo handler, Object noState)
	{
		if (message == null)
			throw new AsposeArgumentNullException(ByteStringDecoder.decode(new byte[]{}));
		if (index < 0)
			throw new ArgumentOutOfRangeException(ByteStringDecoder.decode(new byte[]{}));
		
		AppendMessageTask asyncResult = connection == null ?
				new AppendMessageTask(this, message, false, index) :
				new AppendMessageTask(connection, message, false, index);
		
		return asyncResult.execute(handler, noState);
	}
	
	
	OperationResult appendMessage(String folder, Stream message)
	{
		return appendMessage((IConnection)null, folder, message, null, null);
	}
	
	OperationResult appendMessage(String folder, Stream message, ProgressEventHandlerInfo handler)
	{
		return appendMessage((IConnection)null, folder, message, handler, null);
	}
	
	OperationResult appendMessage(String folder, Stream message, ProgressEventHandlerInfo handler, Object noState)
	{
		return appendMessage((IConnection)null, folder, message, handler, noState);
	}
	
	OperationResult appendMessageAt(int index, Stream message)
	{
		return appendMessageAt((IConnection)null, index, message, null, null);
	}
	
	OperationResult appendMessageAt(int index, Stream message, ProgressEventHandlerInfo handler)
	{
		return appendMessageAt((IConnection)null, index, message, handler, null);
	}
	
	OperationResult appendMessageAt(int index, Stream message, ProgressEventHandlerInfo handler, Object noState)
	{
		return appendMessageAt((IConnection)null, index, message, handler, noState);
	}
	
	
	/**
	 
	 @param operation the operation
	*/
	public final void runOperation(OperationResult operation)
	{
		unwrapNativeObject(operation);
	}
	
	void uploadMessageAt(IConnection connection, int index, Stream message)
	{
		runOperation(appendMessageAt(connection, index, message, null, null));
	}
	
	void uploadMessage(IConnection connection, String folder, Stream message)
	{
		runOperation(appendMessage(connection, folder, message, null, null));
	}
	
	void uploadMessageAt(int index, Stream message)
	{
		uploadMessageAt((IConnection)null, index, message);
	}
	
	void uploadMessage(String folder, Stream message)
	{
		uploadMessage((IConnection)null, folder, message);
	}

	/** 
	 Starts an asynchronous operation to gets information about the specified folder.
	 
	 @param connection A network connection or stream on or from which to send or receive data.
	 @param folderName The folder name.
	 @param extendedInfos The extended folder information.
	 @param handler ProgressEventHandlerInfo instance
	 @param noState state object
	 @return OperationResult instance.



	*/

	public final OperationResult getFolderInfo(IConnection connection, String folderName, Boolean extendedInfos, ProgressEventHandlerInfo handler, Object noState)
	{
		if(StringHelper.isNullOrEmpty(folderName))
			throw new AsposeArgumentException(ByteStringDecoder.decode(new byte[]{}));

		FolderInfoTask asyncResult = connection == null ? 
				new FolderInfoTask(this, folderName, extendedInfos) :
				new FolderInfoTask(connection, folderName, extendedInfos);
		
		return asyncResult.execute(handler, noState);	
	}

	/**

	 @param e OperationResult instance
	 @return ImapFolderInfo instance


	 
	*/

	public final ImapFolderInfo getFolderInfoResult(OperationResult e)
	{
		return (ImapFolderInfo)unwrapNativeObject(e);
	}

	/** 
	 Gets information about the specified folder.
	 
	 @param connection A network connection or stream on or from which to send or receive data.
	 @param folderName The folder name.
	 @param extendedInfos The extended folder information.


	*/

	public final void getFolderInfo(IConnection connection, String folderName, Boolean extendedInfos)
	{
		getFolderInfoResult(getFolderInfo(connection, folderName, extendedInfos, null, null));
	}

	/** 
	 Gets information about the specified folder.
	 
	 @param folderName The folder name.


	*/

	public final void getFolderInfo(String folderName)
	{
		getFolderInfo((IConnection)null, folderName, (Boolean)null);
	}

}
