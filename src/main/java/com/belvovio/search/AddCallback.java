/*
 * Collects one batch's nodes in local maps, then copies them into the shared IndexData in a single
 * step locked on that object. Every id comes from the same IdGenerator. The get and register
 * methods and closeDocument fill the maps while text is indexed, and onDocumentAdded copies them.
 * finish clears both references, after which any method that touches indexData or idGenerator
 * throws NullPointerException.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.internal.core.compat.ms.System.StreamBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The node store of one indexing batch: it gives ids to the documents, nested items and fields
 * met while text is indexed, and when the committer adds the batch (onDocumentAdded) it enters
 * them into the index data: document paths and text encodings, nested items under their container, fields
 * under their node, field names, word counts, document attributes and document records.
 */
class AddCallback
{
	private IndexData indexData;
	private IdGenerator idGenerator;
	/**
	 * Linked maps keep insertion order, so onDocumentAdded enters paths, nested items, fields and
	 * new names in the order their ids were handed out.
	 */
	private final Map<Integer, String> documentPaths = new LinkedHashMap<Integer, String>();
	private final Map<Integer, KeyValueEntry<Integer, String>> nestedItems = new LinkedHashMap<Integer, KeyValueEntry<Integer, String>>();
	private final Map<Integer, KeyValueEntry<Integer, Integer>> fields = new LinkedHashMap<Integer, KeyValueEntry<Integer, Integer>>();
	/**
	 * Holds field names the index did not yet have, with the id this batch gave them; the index
	 * sees them only in onDocumentAdded.
	 */
	private final Map<String, Integer> newNames = new LinkedHashMap<String, Integer>();
	private final Map<Integer, Integer> wordCounts = new HashMap<Integer, Integer>();
	private final Map<Integer, String[]> attributes = new HashMap<Integer, String[]>();
	private final Map<Integer, String> names = new HashMap<Integer, String>();
	private final List<DocumentRecord> records = new ArrayList<DocumentRecord>();

	AddCallback(IndexData indexData, IdGenerator ids)
	{
		this.indexData = indexData;
		this.idGenerator = ids;
	}

	/**
	 * A top-level document; its key is the path the index knows it by.
	 */
	public final int getDocumentId(String documentKey)
	{
		// Every call draws a fresh id, even for a key already seen, so a key added twice gets two
		// ids.
		int id = idGenerator.next();
		documentPaths.put(id, documentKey);
		return id;
	}

	/**
	 * An item nested in a container node, named by its path inside the container.
	 */
	public final int registerField(int parentId, String name)
	{
		int id = idGenerator.next();
		nestedItems.put(id, new KeyValueEntry<Integer, String>(parentId, name));
		return id;
	}

	/**
	 * The id of a field name, registered once per index.
	 */
	public final int getFieldId(String name)
	{
		// Only the read of the shared map is locked. Unknown names go into newNames, so a name
		// asked for twice in one batch gets the same id both times.
		synchronized (indexData)
		{
			Integer id = indexData.getPathToFolderId().get(name);
			if (id != null)
				return id;
		}
		Integer id = newNames.get(name);
		if (id == null)
		{
			id = idGenerator.next();
			newNames.put(name, id);
		}
		return id;
	}

	/**
	 * A field of a node; the field's entry gets its own id.
	 */
	public final int getFieldNode(int nodeId, int nameId)
	{
		int id = idGenerator.next();
		fields.put(id, new KeyValueEntry<Integer, Integer>(nodeId, nameId));
		return id;
	}

	/**
	 * A later count for the same node replaces the earlier one.
	 */
	public final void recordOccurrences(int nodeId, int count)
	{
		wordCounts.put(nodeId, count);
	}

	/**
	 * The attributes of a document (the labels it is indexed with).
	 */
	public final void setTerms(int nodeId, String[] documentAttributes)
	{
		// The array is stored as passed, and a second call for the same node replaces it.
		attributes.put(nodeId, documentAttributes);
	}

	public final void setDocumentName(int nodeId, String name)
	{
		names.put(nodeId, name);
	}

	/**
	 * Ends a document: a top-level one gets its record (with its source's last write time).
	 */
	public final void closeDocument(Document document, boolean aborted)
	{
		String key = document.getDocumentKey();
		// Only keys registered through getDocumentId get a record; keys of nested items and
		// unknown documents return here with nothing recorded.
		if (!documentPaths.containsValue(key))
			return;
		// Stays empty unless the source is a file that exists on disk; then it takes the ticks and
		// kind of that file's last write time.
		StreamBuffer lastWriteTime = new StreamBuffer();
		if (document.getDocumentSourceKind() == com.belvovio.search.common.DocumentSourceKind.File && new File(key).isFile())
		{
			com.belvovio.search.internal.compat.runtime.ms.System.DateTime time =
				new com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo(key).getLastWriteTime();
			lastWriteTime = new StreamBuffer(time.getTicks(), time.getKind());
		}
		records.add(new DocumentRecord(document.getDocumentSourceKind(), key, lastWriteTime, aborted));
	}

	/**
	 * Enters the batch's nodes into the index data.
	 */
	public final void onDocumentAdded(AddDocumentRequest request)
	{
		synchronized (indexData)
		{
			// Names the index already holds are skipped and keep their existing id; the others go
			// into both the name-to-id map and the id-to-name map.
			for (Map.Entry<String, Integer> name : newNames.entrySet())
			{
				if (!indexData.getPathToFolderId().containsKey(name.getKey()))
				{
					indexData.getPathToFolderId().addItem(name.getKey(), name.getValue());
					indexData.getFolderIdToPath().addItem(name.getValue(), name.getKey());
				}
			}
			for (Map.Entry<Integer, String> document : documentPaths.entrySet())
			{
				indexData.getPathToDocId().set_Item(document.getValue(), document.getKey());
				indexData.getDocIdToPath().set_Item(document.getKey(), document.getValue());
				// The "name" a document keeps is the text encoding it was read with (none: the default).
				String encoding = names.get(document.getKey());
				if (encoding != null)
					indexData.getDocIdToName().set_Item(document.getKey(), encoding);
			}
			for (Map.Entry<Integer, KeyValueEntry<Integer, String>> item : nestedItems.entrySet())
			{
				// Each nested item is linked from child to parent and appended to its container's
				// list of nested ids.
				indexData.getChildToParent().set_Item(item.getKey(), item.getValue());
				addTo(indexData.getContainerToNested(), item.getValue().getKey(), item.getKey());
			}
			for (Map.Entry<Integer, KeyValueEntry<Integer, Integer>> field : fields.entrySet())
			{
				// Each field is linked to its node and name id in the same way, and appended to
				// that node's entry list.
				indexData.getChildToParentId().set_Item(field.getKey(), field.getValue());
				addTo(indexData.getContainerToEntries(), field.getValue().getKey(), field.getKey());
			}
			for (Map.Entry<Integer, Integer> count : wordCounts.entrySet())
				indexData.getDocIdToLength().set_Item(count.getKey(), count.getValue());
			// Records keep the order in which closeDocument added them.
			GrowableList<DocumentRecord> added = new GrowableList<DocumentRecord>();
			for (DocumentRecord record : records)
				added.addItem(record);
			indexData.addDocuments(added);
			// Runs last, still under the lock, once the documents are in the index data.
			addDocumentFields();
		}
	}

	// The index's attribute names are its "field" names; each document lists the positions of its
	// attributes among them.
	private void addDocumentFields()
	{
		// With no attributes, FieldData is never built or loaded.
		if (attributes.isEmpty())
			return;
		// Each attribute of each document becomes one field entry keyed by the document id; the
		// documents come from a HashMap, so their order is not fixed.
		FieldData fieldData = new FieldData(indexData.getFieldNames(), indexData.getFieldDocIds());
		for (Map.Entry<Integer, String[]> document : attributes.entrySet())
			for (String attribute : document.getValue())
				fieldData.addField(document.getKey(), attribute);
		indexData.loadFieldData(fieldData);
	}

	private static void addTo(com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<Integer, GrowableList<Integer>> map, int key, int value)
	{
		// Gets the key's list or creates it, then appends, so each key's values keep their
		// insertion order.
		GrowableList<Integer> list = map.get(key);
		if (list == null)
		{
			list = new GrowableList<Integer>();
			map.addItem(key, list);
		}
		list.addItem(value);
	}

	public final void finish()
	{
		indexData = null;
		idGenerator = null;
	}
}
