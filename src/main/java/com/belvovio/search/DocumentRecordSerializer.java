/*
 * Writes and reads the table of document records keyed by document key. Records are written in
 * table order and added back in that same order.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.compat.runtime.ms.System.DateTime;
import com.belvovio.search.internal.core.compat.ms.System.StreamBuffer;

import java.util.Map;

/**
 * Stores the document records of an index (index.info): the count, then for each record its key,
 * source kind, cached flag and the last write time of its source (binary date-time form).
 */
final class DocumentRecordSerializer
{
	private DocumentRecordSerializer()
	{
	}

	public static void write(BinaryStreamIO writer, OrderedDictionary<String, DocumentRecord> records)
	{
		writer.writeInt32(records.size());
		for (Map.Entry<String, DocumentRecord> entry : records.entrySet())
		{
			DocumentRecord record = entry.getValue();
			writer.writeString(record.getDocumentKey());
			// The kind is stored as one byte holding its ordinal, so the order of the
			// DocumentSourceKind constants is part of the file format.
			writer.writeByte((byte) record.getSourceKind().ordinal());
			writer.writeBoolean(record.isCached());
			writer.writeInt64(record.getBuffer().toLong());
		}
	}

	public static OrderedDictionary<String, DocumentRecord> read(BinaryStreamIO reader)
	{
		int count = reader.readInt32();
		// The table is sized for the count up front. Each record's key serves both as its table
		// key and as its document key.
		OrderedDictionary<String, DocumentRecord> records = new OrderedDictionary<String, DocumentRecord>(count);
		for (int i = 0; i < count; i++)
		{
			String key = reader.readString();
			DocumentSourceKind sourceKind = DocumentSourceKind.values()[reader.readByte()];
			boolean cached = reader.readBoolean();
			// The long is decoded as a date-time and then split into ticks and kind to rebuild the
			// record's buffer.
			DateTime lastWriteTime = DateTime.fromLong(reader.readInt64());
			records.addItem(key, new DocumentRecord(sourceKind, key,
				new StreamBuffer(lastWriteTime.getTicks(), lastWriteTime.getKind()), cached));
		}
		return records;
	}
}
