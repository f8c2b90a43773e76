package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.b;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.n;

/**
 * The document attributes of an index (its "field" names): each name gets the next position, and
 * each document lists the positions of its attributes (IndexData.loadFieldData takes them over).
 */
class FieldData
{
	private final b<String, Integer> fieldIndexByName = new b<String, Integer>();
	private final n<String> fieldNames = new n<String>();
	private final b<Integer, n<Integer>> fieldDocIds = new b<Integer, n<Integer>>();

	/**
	 * Starts from the fields an index already holds, so positions stay as they are stored.
	 */
	public FieldData(String[] names, java.util.Map<Integer, Integer[]> documentFields)
	{
		for (String name : names)
			addName(name);
		for (java.util.Map.Entry<Integer, Integer[]> entry : documentFields.entrySet())
		{
			n<Integer> ids = new n<Integer>();
			for (Integer id : entry.getValue())
				ids.addItem(id);
			fieldDocIds.addItem(entry.getKey(), ids);
		}
	}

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
		int index = addName(fieldName);
		n<Integer> ids = fieldDocIds.get(documentId);
		if (ids == null)
		{
			ids = new n<Integer>();
			fieldDocIds.addItem(documentId, ids);
		}
		if (!ids.contains(index))
			ids.addItem(index);
	}

	public final b<String, Integer> getFieldIndexByName()
	{
		return fieldIndexByName;
	}

	public final n<String> getFieldNames()
	{
		return fieldNames;
	}

	public final b<Integer, n<Integer>> getFieldDocIds()
	{
		return fieldDocIds;
	}
}
