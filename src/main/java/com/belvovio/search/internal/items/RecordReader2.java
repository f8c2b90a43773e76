/*
 * Parses a byte array into a RecordList: a leading count, then for each record a property count
 * followed by that many serialized properties.
 */
package com.belvovio.search.internal.items;

class RecordReader2 {

	static RecordList parse(byte[] data) {
		return parseRecords(data, true);
	}

	static RecordList parseRecords(byte[] data, boolean writeHeaders) {
		com.belvovio.bundled.lib.common.base.core.util.io.BinaryReader reader = new com.belvovio.bundled.lib.common.base.core.util.io.BinaryReader(
				new com.belvovio.bundled.lib.common.base.core.system.io.MemoryStream(data));
		RecordList list = new RecordList(null);
		int recordIndex = 0;
		try {
			long recordCount = reader.readUInt32();
			// Without writeHeaders, each count is followed by a 32-bit word that is read and
			// dropped.
			if (!writeHeaders) {
				reader.readUInt32();
			}

			// The loop runs until the stream ends; recordCount is not used as a bound.
			while (reader.getBaseStream().getPosition() < reader.getBaseStream().getLength()) {
				long recordSize = reader.readUInt32();
				if (!writeHeaders) {
					reader.readUInt32();
				}

				RecordEntry record = new RecordEntry();
				while ((long) (recordSize & 4294967295L) > 0L) {
					PropertyValue2 value = new PropertyValue2(reader,
							null, writeHeaders);
					PropertyValue property = value.toRecord();
					switch (value.getDataType()) {
					case 3:
					case 30:
					case 258:
						property.setMarked(true);
						break;
					default:
					}

					record.add(property);
					// Each read property is followed by two added ones: a binary value of
					// 2399141888 plus three times recordCount, and the record's index.
					property = PropertyValue.ofBinary(267780354L,
							EncodingHelper.toLittleEndian32(2399141888L + (long) (recordCount
									& 4294967295L) * 3L));
					record.add(property);
					property = PropertyValue.ofInt64Parts(805306371L,
							(long) (recordIndex & 4294967295L), (long) 0L);
					record.add(property);
					recordSize -= 1;
				}

				list.add(record);
				++recordIndex;
			}

		} catch (RuntimeException e) {
			com.belvovio.bundled.lib.common.base.core.util.diagnostics.Log.write(e.getMessage());
		} finally {
			reader.close();
		}

		return list;
	}
}
