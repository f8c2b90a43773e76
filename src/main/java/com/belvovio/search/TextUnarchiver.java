/*
 * Replays one document's stored text into an index builder. It opens the document's stream and
 * reads entries one field at a time through a reader chosen by the compression setting. Each
 * field's text goes to the listener between beginField and endField, inside beginDocument and
 * endDocument. Runtime errors are reported through the event hub instead of being thrown.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.events.EventHub;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;
import com.belvovio.search.internal.c.a.ms.System.IO.r;

import static com.belvovio.search.internal.c.a.ms.System.ap.ei;

class TextUnarchiver
{
	private final IndexBuilder2 listener;
	private final IndexStorage dictionary;
	private final EventHub eventHub;
	private final String storageKey;
	private final IndexSettings indexSettings;
	
	public TextUnarchiver(IndexStorage dictionary, IndexData indexData, EventHub eventHub, IndexBuilder2 listener)
	{
		this.dictionary = dictionary;
		// The hub is cast to IndexEventRaiser, so any other EventHub makes the constructor throw
		// ClassCastException.
		this.eventHub = (IndexEventRaiser)eventHub;
		storageKey = indexData.getIndexDirectory();
		indexSettings = indexData.getSettings();
		this.listener = listener;
	}
	
	public final void unarchive(IndexData indexData, int strayIndex, Document document, Cancellation watch)
	{
		boolean state = true;
		listener.beginDocument(document,null,null);
		try
		{
			r stream = indexData.getFileSystem().openStream(strayIndex);
			try
			{
				EntryReader entryReader = TextCompressorFactory.createReader(indexSettings.getTextStorageSettings().getCompression(),
					dictionary,storageKey,stream);
				// A null watch means no cancellation; on cancellation or a negative entry id the
				// loop ends and the document is closed as successful.
				while (watch == null || !watch.isCancelled())
				{
					int folderId = entryReader.readNextEntry();
					if (folderId < 0)
					{
						break;
					}
					// The field name is found by looking up the entry id in getChildToParentId,
					// whose pair value is the key into getFolderIdToPath.
					KeyValueEntry pair = ((KeyValueEntry) indexData.getChildToParentId().get_Item(folderId)).copyPair();
					OrderedDictionary fields = (OrderedDictionary) indexData.getFolderIdToPath();
					String fieldName = (String) fields.get_Item(pair.getValue());
					listener.beginField(fieldName);
					TextStreamReader streamReader = new TextStreamReader(entryReader);
					// Each field gets its own reader over the shared entry reader, and that reader
					// is disposed even if addText throws.
					try
					{
						listener.addText(streamReader);
					}
					finally
					{
						if (streamReader != null)
						{
							streamReader.dispose();
						}
					}
					listener.endField();
				}
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
		}
		catch (RuntimeException ex)
		{
			// The error message carries the document key and the formatted exception, and
			// endDocument still runs afterwards with its failure flag true.
			state = false;
			raiseError(ei("Error during text unarchiving from ",document.getDocumentKey(),".\n",ExceptionFormatter.format(ex)));
		}
		listener.endDocument(document,!state);
	}
	
	private void raiseError(String message)
	{
		eventHub.raiseErrorOccurredPublic(message,false);
	}
}
