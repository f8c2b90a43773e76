/*
 * Opens a CFF table in four steps: it reads the four header bytes, skips the first INDEX, parses
 * the second INDEX's data as the top DICT and keeps the result for hasCharset. Writing is not
 * supported and always throws.
 */
package com.belvovio.search.internal.font.table;

import com.belvovio.search.internal.external.shaded.core.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.external.shaded.core.internal.fontio.BigEndianReader;
import com.belvovio.search.internal.external.shaded.core.internal.fontio.DataWriter;

class CffTable extends FontContext
{
	private CffDataReader reader;
	private final CffIndex index;
	private final CffTopDict topDict;
	CffTable(BigEndianReader input)
	{
		this.reader = new CffDataReader(input);
		this.readHeaders();
		// The first INDEX after the header is the Name INDEX, which is read only to move the
		// reader to the Top DICT INDEX that follows it.
		this.reader.readIndex();
		this.index = this.reader.readIndex();
		CffTopDictParser parser = new CffTopDictParser(this.index.getData());
		this.topDict = new CffTopDict(parser.parse());
	}

	boolean hasCharset()
	{
		return (this.topDict.getCidFontDict() != null);
	}

	private void readHeaders()
	{
		// Major version, minor version, header size, then the offset size.
		this.reader.readUInt8();
		this.reader.readUInt8();
		this.reader.readUInt8();
		this.reader.readOffSize();
	}

	@Override
	void writeTo(DataWriter writer)
	{
		throw new NotSupportedException("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
	}

}
