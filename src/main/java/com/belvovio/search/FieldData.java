/*
 * Keeps attribute names in the order they are first seen, maps each name to its position, and
 * records for each document id the positions it has. The constructor replays the stored names and
 * document lists, so positions already stored keep their numbers, and addField then extends both
 * tables. The getters return the live collections, so changes made through them alter this object.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;

/**
 * The document attributes of an index (its "field" names): each name gets the next position, and
 * each document lists the positions of its attributes (IndexData.loadFieldData takes them over).
 */
class FieldData
{
	private final OrderedDictionary<String, Integer> fieldIndexByName = new OrderedDictionary<String, Integer>();
	private final GrowableList<String> fieldNames = new GrowableList<String>();
	private final OrderedDictionary<Integer, GrowableList<Integer>> fieldDocIds = new OrderedDictionary<Integer, GrowableList<Integer>>();

	/**
	 * Starts from the fields an index already holds, so positions stay as they are stored.
	 */
	public FieldData(String[] names, java.util.Map<Integer, Integer[]> documentFields)
	{
		for (String name : names)
			addName(name);
		for (java.util.Map.Entry<Integer, Integer[]> entry : documentFields.entrySet())
		{
			GrowableList<Integer> ids = new GrowableList<Integer>();
			for (Integer id : entry.getValue())
				ids.addItem(id);
			fieldDocIds.addItem(entry.getKey(), ids);
		}
	}

	/**
	 * A new name takes the current count as its position, so positions run 0, 1, 2 without gaps. A
	 * repeated name keeps its first position, which also collapses duplicate names passed to the
	 * constructor.
	 */
	private int addName(String name)
	{
		Integer index = fieldIndexByName.get(name);
		if (index == null)
		{
			index = fieldNames.size();
			fieldNames.addItem(name);
			fieldIndexByName.addItem(name, index);
		}
		return index;
	}

	/**
	 * Records that the document has the attribute; an attribute is listed once per document.
	 */
	public final void addField(int documentId, String fieldName)
	{
		// Example: starting from the names "title" and "author", addField(7, "date") gives "date"
		// position 2 and document 7 the list [2]. A second identical call adds nothing.
		int index = addName(fieldName);
		GrowableList<Integer> ids = fieldDocIds.get(documentId);
		if (ids == null)
		{
			ids = new GrowableList<Integer>();
			fieldDocIds.addItem(documentId, ids);
		}
		// contains scans the document's list, which keeps each position once per document.
		if (!ids.contains(index))
			ids.addItem(index);
	}

	public final OrderedDictionary<String, Integer> getFieldIndexByName()
	{
		return fieldIndexByName;
	}

	public final GrowableList<String> getFieldNames()
	{
		return fieldNames;
	}

	public final OrderedDictionary<Integer, GrowableList<Integer>> getFieldDocIds()
	{
		return fieldDocIds;
	}
}
