package com.belvovio.a.c.a.a.i.c.ppt;

import com.belvovio.core.engine.lib.shared.common.CorruptedFileException;
import com.belvovio.core.engine.lib.shared.common.DocumentException;
import com.belvovio.core.engine.lib.shared.common.DocumentReadException;
import com.belvovio.core.engine.lib.shared.common.FeatureCallback;
import com.belvovio.core.engine.lib.shared.common.FeatureInfo;
import com.belvovio.core.engine.lib.shared.common.InvalidPasswordException;
import com.belvovio.core.engine.lib.shared.common.LoadOptions;
import com.belvovio.core.engine.lib.shared.common.UnsupportedFormatException;
import com.belvovio.core.engine.lib.shared.common.collections.generic.Dictionary;
import com.belvovio.core.engine.lib.shared.common.collections.generic.ItemList;
import com.belvovio.core.engine.lib.shared.common.collections.generic.KeyValuePair;
import com.belvovio.core.engine.lib.shared.common.collections.generic.LookupTable;
import com.belvovio.core.engine.lib.shared.common.exceptions.ArgumentNullException;
import com.belvovio.core.engine.lib.shared.common.formats.io.BinaryReader;
import com.belvovio.core.engine.lib.shared.common.formats.io.MemoryStream2;
import com.belvovio.core.engine.lib.shared.common.formats.io.Stream;
import com.belvovio.core.engine.lib.shared.common.formats.storage.CompoundFileSystem;
import com.belvovio.core.engine.lib.shared.common.formats.storage.DirectoryEntry;
import com.belvovio.core.engine.lib.shared.common.formats.storage.StorageEntry;
import com.belvovio.core.engine.lib.shared.common.formats.storage.StreamEntry;
import com.belvovio.core.engine.lib.shared.common.formats.svgpath.ByteUtils;
import com.belvovio.core.engine.lib.shared.common.formats.svgpath.FeatureAbortException;
import com.belvovio.a.c.a.a.i.c.svgpath.MiscUtils;
import com.belvovio.core.engine.lib.shared.common.formats.svgpath.SignatureRemovalInfo;
import com.belvovio.core.engine.lib.shared.common.formats.util.NumberUtil;
import com.belvovio.core.engine.lib.shared.common.system.runtime.IDisposable;

import java.util.Iterator;

public final class PowerPointLoader
{
	private byte[] summaryInformation;

	/**
	 Gets the summary information property set.

	 @return The property set.
	*/
	public final byte[] getSummaryInformation()
	{
		return this.summaryInformation;
	}

	/**
	 Sets the summary information property set.

	 @param value The property set.
	*/
	public final void setSummaryInformation(byte[] value)
	{
		this.summaryInformation = value;
	}

	private byte[] documentSummaryInformation;

	/**
	 Gets the document summary information property set.

	 @return The property set.
	*/
	public final byte[] getDocumentSummaryInformation()
	{
		return this.documentSummaryInformation;
	}

	/**
	 Sets the document summary information property set.

	 @param value The property set.
	*/
	public final void setDocumentSummaryInformation(byte[] value)
	{
		this.documentSummaryInformation = value;
	}

	private DocumentRecords documentRecords;

	public final DocumentRecords getDocumentRecords()
	{
		return this.documentRecords;
	}

	private PersistMapping persistMapping;
	private RecordContainer txt;

	public final RecordContainer getRecordContainer()
	{
		return this.txt;
	}

	/**
	 Determines if Microsoft PowerPoint file contains encrypted records.

	 @param fileSystem The compound file system.
	 @return <c>true</c> if Microsoft PowerPoint file contains encrypted
	 records.
	*/
	public static boolean hasEncryptedRecord(CompoundFileSystem fileSystem)
	{
		CurrentUserAtom reader = CurrentUserAtom.read(fileSystem);
		StreamEntry docStream = (StreamEntry)fileSystem.getRootStorage().getEntry("PowerPoint Document");
		byte[] rawDocument = docStream.getData();
		MemoryStream2 docReader = new MemoryStream2(rawDocument);

		RecordContainer recordsList = new RecordContainer();
		UserEditAtom currentUserRecord = (UserEditAtom)PowerPointLoader.readRecordAt(docReader, reader.getOffsetToCurrentEdit() & 0xffffffffL, recordsList);
		PersistDirectoryAtom docIndex = (PersistDirectoryAtom)PowerPointLoader.readRecordAt(docReader, currentUserRecord.getOffsetPersistDirectory(), recordsList);

		Iterator iterator = docIndex.getPersistEntries().getIterator();
		try
		{
			while (iterator.hasNext())
			{
				PersistDirectoryEntry rec = (PersistDirectoryEntry)iterator.next();
				int encryptSign = ByteUtils.readUInt16(rawDocument, (int)(2 + (rec.getOffset() & 0xFFFFFFFFL)));
				if ((short)encryptSign == 0x2F14)
				{
					return true;
				}
			}
		}
		finally
		{
			if (NumberUtil.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		return false;
	}

	public PowerPointLoader()
	{
		this.txt = new RecordContainer();
		this.txt.setCreatedNew(true);
		this.documentRecords = new DocumentRecords();
		this.persistMapping = new PersistMapping();
		this.encrypted = false;
	}

	public PowerPointLoader(CompoundFileSystem fileSystem, LoadOptions loadOptions)
	{
		boolean[] requiresPassword = new boolean[] { encrypted };
		validateFormatAndPassword(fileSystem, loadOptions, requiresPassword);
		encrypted = requiresPassword[0];
		if (isEncrypted())
		{
			;

		}

		DirectoryEntry e = fileSystem.getRootStorage().getEntry("\u0005SummaryInformation");
		if (e != null)
		{
			summaryInformation = ((StreamEntry)e).getData();
		}

		e = fileSystem.getRootStorage().getEntry("\u0005DocumentSummaryInformation");
		if (e != null)
		{
			documentSummaryInformation = ((StreamEntry)e).getData();
		}

		if (isEncrypted())
		{
			return;
		}

		documentRecords = new DocumentRecords(fileSystem);
		removeSignatureStreams(fileSystem, loadOptions);

		loadDocumentRecords(fileSystem);
		linkPictureData();
	}

	/**
	 Validates the fileSystem and the password state of the load options.
	 Also sets the value of requiresPassword flag.

	 @param fileSystem The input compound file system.
	 @param password The load options, which might be null.
	 @param requiresPassword The flag which indicates whether the given document
	 needs a password or not.
	*/
	private static void validateFormatAndPassword(
		CompoundFileSystem fileSystem,
		LoadOptions password, boolean[] requiresPassword)
	{
		//PowerPoint95 records detected
		boolean[] hasPersistentStorage = new boolean[]{false};
		//PowerPoint97_2002 and PowerPoint95 records detected
		boolean[] hasDualStorage = new boolean[]{false};

		detectFormatFlags(fileSystem, hasPersistentStorage, hasDualStorage,
			requiresPassword);

		if (hasPersistentStorage[0])
		{
			if (hasDualStorage[0])
			{
				throw new UnsupportedFormatException("Dual Microsoft PowerPoint 97-2002 and 95 presentation format is not supported.");
			}
			else
			{
				throw new UnsupportedFormatException("Microsoft PowerPoint 95 presentation format is not supported.");
			}
		}

		if (requiresPassword[0] && password != null && !password.hasPassword())
		{
			throw new InvalidPasswordException("The password could not be null or empty");
		}


	}

	/**
	 Determines if Microsoft PowerPoint file has encrypted summary stream.

	 @param fileSystem The compound file system.
	 @return <c>true</c> if Microsoft PowerPoint file has encrypted summary
	 stream.
	*/
	public static boolean hasEncryptedSummary(CompoundFileSystem fileSystem)
	{
		if (fileSystem == null)
		{
			throw new ArgumentNullException("fileSystem");
		}

		Iterator iterator = fileSystem.getRootStorage().getEntries().getIterator();
		try
		{
			while (iterator.hasNext())
			{
				DirectoryEntry entry = (DirectoryEntry)iterator.next();
				if ("EncryptedSummary".equals(entry.getName()))
				{
					return true;
				}
			}
		}
		finally
		{
			if (NumberUtil.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		return false;
	}

	/**
	 Determines if Microsoft PowerPoint file contains document records.

	 @param fileSystem The compound file system.
	 @return <c>true</c> if Microsoft PowerPoint file contains document records.
	*/
	public static boolean hasDocumentRecord(CompoundFileSystem fileSystem)
	{
		DirectoryEntry entry = fileSystem.getRootStorage().getEntry("PowerPoint Document");
		if (entry == null)
		{
			return false;
		}

		boolean[] tempBoolArray = new boolean[2];

		boolean requiresPassword = false;
		PowerPointLoader.validateFormatAndPassword(fileSystem, null, tempBoolArray);
		requiresPassword = tempBoolArray[0];

		MemoryStream2 document = null;
		try
		{
			document = new MemoryStream2(((StreamEntry)entry).getData());
			CurrentUserAtom reader = CurrentUserAtom.read(fileSystem);
			UserEditAtom userRecord = (UserEditAtom)PowerPointLoader.readRecordAt(document, reader.getOffsetToCurrentEdit() & 0xffffffffL, null);
			long val = userRecord.getEncryptSessionPersistIdRef() & 0xffffffffL;
			return val != 0;
		}
		finally
		{
			if (document != null)
			{
				document.dispose();
			}
		}
	}

	/**
	 Detects the storage entries of unsupported formats and whether the
	 summary stream is encrypted.

	 @param fileSystem The input file system.
	 @param hasPersistentStorage Whether the fileSystem has persistent storage.
	 @param hasDualStorage Whether the fileSystem has dual storage.
	 @param hasEncryptedSummary Whether the fileSystem has encrypted summary.
	*/
	public static void detectFormatFlags(CompoundFileSystem fileSystem,
		boolean[] hasPersistentStorage,
		boolean[] hasDualStorage, boolean[] hasEncryptedSummary)
	{
		hasPersistentStorage[0] = false;
		hasDualStorage[0] = false;
		hasEncryptedSummary[0] = PowerPointLoader.hasEncryptedSummary(fileSystem);

		Iterator iterator = fileSystem.getRootStorage().getEntries().getIterator();
		try
		{
			while (iterator.hasNext())
			{
				DirectoryEntry entry = (DirectoryEntry)iterator.next();

				if (NumberUtil.isOfType(entry, StreamEntry.class))
				{
					if ("PersistentStorage Directory".equals(entry.getName()))
					{
						hasPersistentStorage[0] = true;
					}
				}
				if (NumberUtil.isOfType(entry, StorageEntry.class))
				{
					if ("PP97_DUALSTORAGE".equals(entry.getName()))
					{
						hasDualStorage[0] = true;
					}
				}
			}
		}
		finally
		{
			if (NumberUtil.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	private void removeSignatureStreams(CompoundFileSystem fileSystem,
		LoadOptions loadOptions)
	{
		// Remove signature streams if exist
		if (fileSystem.getRootStorage().getEntry("_xmlsignatures") != null
			|| fileSystem.getRootStorage().getEntry("_signatures") != null)
		{

			if (loadOptions != null && loadOptions.getFeatureCallback() != null)
			{
				PowerPointLoader.checkFeatureResult(loadOptions.getFeatureCallback(),
					new SignatureRemovalInfo());
			}

			DirectoryEntry signatureStream = fileSystem.getRootStorage().getEntry("_xmlsignatures");
			if (signatureStream != null)
			{
				fileSystem.getRootStorage().removeEntry(signatureStream);
			}

			signatureStream = fileSystem.getRootStorage().getEntry("_signatures");
			if (signatureStream != null)
			{
				fileSystem.getRootStorage().removeEntry(signatureStream);
			}

		}
	}

	public static PresentationRecord readRecordAt(MemoryStream2 docReader, long offset,
		PresentationRecord parent)
	{
		BinaryReader reader = new BinaryReader(docReader);
		reader.getBaseStream().setPosition(offset);
		return RecordFactory.readRecord(reader, parent);
	}

	private PresentationRecord readFilteredRecord(Stream docStream, long pos,
		boolean encrypted, PresentationRecord parent)
	{
		docStream.setPosition(pos);
		short signature =
			(short)ByteUtils.readInt16(docStream);
		short recType = (short)ByteUtils.readInt16(docStream);

		// Rewind to the start of the record header
		docStream.setPosition(docStream.getPosition() - 4);

		// These record types are skipped unless the record is referenced
		boolean inBlacklist = recType == 1000 || recType == 1006
			|| recType == 1016;
		if (inBlacklist && !encrypted)
		{
			return null;
		}
		else
		{
			BinaryReader reader = new BinaryReader(docStream);
			return RecordFactory.createRecord(reader, null, parent);
		}
	}


	private void loadDocumentRecords(CompoundFileSystem fileSystem)
	{
		CurrentUserAtom reader =
			CurrentUserAtom
				.read(fileSystem);
		persistMapping = new PersistMapping(reader);

		txt = new RecordContainer();
		ItemList blobStoreRecords = txt.getRecords();
		try {

			MemoryStream2 docStream = new MemoryStream2(((StreamEntry) fileSystem.getRootStorage().getEntry("PowerPoint Document")).getData());

			UserEditAtom currentUserRecord =
				(UserEditAtom)PowerPointLoader.readRecordAt(docStream, reader.getOffsetToCurrentEdit() & 0xFFFFFFFFL, txt);
			PersistDirectoryAtom docIndex =
				(PersistDirectoryAtom)PowerPointLoader.readRecordAt(docStream, currentUserRecord.getOffsetPersistDirectory(), txt);

			/*--- Read current document records ---*/

			Dictionary<Long, PresentationRecord> identifierRecordMap = new Dictionary<Long, PresentationRecord>();
			ItemList bstoreBindings = docIndex.getPersistEntries();
			Iterator iterator = bstoreBindings.getIterator();
			try
			{
				while (iterator.hasNext())
				{
					PersistDirectoryEntry binding = (PersistDirectoryEntry)iterator.next();
					if (binding.getOffset() == 0xffffffffL)
					{
						continue;
					}

					PresentationRecord rec =
						PowerPointLoader.readRecordAt(docStream, binding.getOffset() & 0xFFFFFFFFL, txt);
					if (NumberUtil.isOfType(rec, PersistableRecord.class))
					{
						((PersistableRecord)rec).setRecordIdentifier(binding.getPersistId());
						binding.bindRecord((PersistableRecord)rec);
					}
					if (identifierRecordMap.containsKey(binding.getPersistId()))
					{
						identifierRecordMap.removeItemByKey(binding.getPersistId());
					}
					identifierRecordMap.addItem(Long.valueOf(binding.getPersistId()), rec);

				}
			}
			finally
			{
				if (NumberUtil.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable)iterator).dispose();
				}
			}

			/* Locate the document container record and collect the records it references */
			ContainerRecord docContainer = (ContainerRecord)identifierRecordMap.get_Item(currentUserRecord.getDocPersistIdRef());
			LookupTable<Long, Long> readRecords = new LookupTable<Long, Long>();
			readRecords.set_Item(currentUserRecord.getDocPersistIdRef(), 0L);

			Iterator iterator1 = docContainer.getItems().getIterator();
			try
			{
				while (iterator1.hasNext())
				{
					PresentationRecord rec = (PresentationRecord) iterator1.next();

					if (NumberUtil.isOfType(rec, DocInfoContainer.class))
					{
						DocInfoContainer docInfo = (DocInfoContainer)((rec instanceof DocInfoContainer) ? rec : null);
						ItemList p_refs = docInfo.getReferenceAtom().getReferences();
						if (p_refs != null) {
							Iterator refIterator = p_refs.getIterator();
							try
							{
								while (refIterator.hasNext())
								{
									readRecords.set_Item(((PersistReference)refIterator.next()).getPersistIdRef(), 0L);
								}
							}
							finally
							{
								if (NumberUtil.isInstanceOf(refIterator, IDisposable.class))
								{
									((IDisposable)refIterator).dispose();
								}
							}
						}
					}
				}
			}
			finally
			{
				if (NumberUtil.isInstanceOf(iterator1, IDisposable.class))
				{
					((IDisposable)iterator1).dispose();
				}
			}

			/*--- Read records of previous edits ---*/

			UserEditAtom atom = currentUserRecord;
			while ((atom.getOffsetLastEdit() & 0xffffffffL) > 0)
			{
				UserEditAtom previousAtom = (UserEditAtom)PowerPointLoader.readRecordAt(docStream, atom.getOffsetLastEdit() & 0xffffffffL, txt);
				PersistDirectoryAtom prevIndex = (PersistDirectoryAtom) readRecordAt(docStream, previousAtom.getOffsetPersistDirectory(), txt);

				Iterator iteratorbR = prevIndex.getPersistEntries().getIterator();
				try
				{
					while (iteratorbR.hasNext())
					{
						PersistDirectoryEntry binding = (PersistDirectoryEntry)iteratorbR.next();
						if (docIndex.findEntry(binding.getPersistId()) == null)
						{
							PresentationRecord rec =
								readFilteredRecord(docStream, binding.getOffset() & 0xFFFFFFFFL,
									readRecords.containsKey(Long.valueOf(binding.getPersistId())), txt);
							if (rec == null)
							{
								continue;
							}
							if (!NumberUtil.isOfType(rec, ExcludedRecord.class))
							{
								PersistDirectoryEntry appendBinding = new PersistDirectoryEntry(binding.getPersistId(), binding.getOffset());
								bstoreBindings.addItem(appendBinding);
								appendBinding.bindRecord((PersistableRecord)rec);
								((PersistableRecord)rec).setRecordIdentifier(binding.getPersistId());

								identifierRecordMap.addItem(Long.valueOf(binding.getPersistId()), rec);
							}
						}
					}
				}
				finally
				{
					if (NumberUtil.isInstanceOf(iteratorbR, IDisposable.class))
					{
						((IDisposable)iteratorbR).dispose();
					}
				}
				// A previous edit pointing to the same offset would loop forever
				if (atom.getOffsetLastEdit() == previousAtom.getOffsetLastEdit())
				{
					throw new CorruptedFileException();
				}
				atom = previousAtom;
			}

			Iterator iteratorKvp = identifierRecordMap.getEntryIterator();
			try
			{
				while (iteratorKvp.hasNext())
				{
					KeyValuePair<Long, PresentationRecord> binding = (KeyValuePair<Long, PresentationRecord>)iteratorKvp.next();
					if (!NumberUtil.isOfType(binding.getValue(), ContainerRecord.class)
						&& !NumberUtil.isOfType(binding.getValue(),
						SlideRecord.class)
						&& !NumberUtil.isOfType(binding.getValue(),
						MasterRecord.class))
					{
						readRecords.set_Item(binding.getKey(), 0L);
					}
				}
			}
			finally
			{
				if (NumberUtil.isInstanceOf(iteratorKvp, IDisposable.class))
				{
					((IDisposable)iteratorKvp).dispose();
				}
			}

			Iterator iteratorRead = identifierRecordMap.getEntryIterator();
			try
			{
				while (iteratorRead.hasNext())
				{
					KeyValuePair<Long, PresentationRecord> binding = (KeyValuePair<Long, PresentationRecord>)iteratorRead.next();
					if (readRecords.containsKey(binding.getKey()))
					{
						blobStoreRecords.addItem(binding.getValue());
					}
				}
			}
			finally
			{
				if (NumberUtil.isInstanceOf(iteratorRead, IDisposable.class))
				{
					((IDisposable)iteratorRead).dispose();
				}
			}
			blobStoreRecords.addItem(docIndex);
			blobStoreRecords.addItem(currentUserRecord);
		}catch (DocumentException e){
			throw e;
		}catch (RuntimeException e){
			throw new DocumentReadException("Couldn't read \"PowerPoint Document\" record.", e);
		}
	}

	private void linkPictureData()
	{
		ContainerRecord bloipBlob = txt.getBlipStore();
		if (bloipBlob != null)
		{
			Iterator iterator = this.txt.getRecords().getIterator();
			try
			{
				while (iterator.hasNext())
				{
					PresentationRecord pic = (PresentationRecord)iterator.next();
					PictureRecord rec = NumberUtil.as(pic, PictureRecord.class);
					if (rec != null)
					{
						BlipStoreEntry picBin =
							(BlipStoreEntry)bloipBlob
								.getBlipEntries(rec.getBlipIndex()).get_Item(0);
						rec.setPictureData(picBin.getBlip().getImageBytes());
					}
				}
			}
			finally
			{
				if (NumberUtil.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable)iterator).dispose();
				}
			}
		}
	}
    private boolean encrypted;
	public final boolean isEncrypted()
	{
		return encrypted;
	}
	private static void checkFeatureResult(FeatureCallback protectionProvider,
		FeatureInfo feature)
	{
		boolean isSupported = false;

		if (protectionProvider != null)
		{
			try
			{
				isSupported = protectionProvider.handle(feature) == 1;
			}
			catch (RuntimeException ex)
			{
				MiscUtils.ignoreException(ex);
			}
		}

		if (isSupported)
		{
			throw new FeatureAbortException(feature);
		}
	}
}
