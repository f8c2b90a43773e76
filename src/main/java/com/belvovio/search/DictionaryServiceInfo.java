/*
 * Holds a state Guid, a dictionary type and raw dictionary bytes. One constructor builds the
 * record from values and passes 0x21 as the last QueryParams argument. The other reads the fields
 * back from a reader once the caller has parsed the QueryParams. write emits the fields in the
 * same order that reading constructor consumes them.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryType;
import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.c.a.ms.System.IO.r;

class DictionaryServiceInfo extends BaseRecord
{
	public DictionaryServiceInfo(int major, int minor, int build, int revision, Guid 
			stateCopy, DictionaryType dictionaryType, byte [] dictionaryData)
		{
			super(new QueryParams(major, minor, build, revision, 0x21));
			setStateCopy(stateCopy.copyValue());
			setDictionaryType(dictionaryType);
			setDictionaryData(dictionaryData);
		}
	
	public DictionaryServiceInfo(QueryParams queryParams, r reader)
		{
			super(queryParams);
			setStateCopy(BinaryHelper.readState(reader).copyValue());
			// The type travels as its enum ordinal, so reordering DictionaryType constants changes
			// how stored data is read, and an out-of-range int throws
			// ArrayIndexOutOfBoundsException here.
			setDictionaryType(DictionaryType.values()[BinaryHelper.readInt(reader)]);
			setDictionaryData(BinaryHelper.readBytes(reader));
		}
	
	public final Guid getStateCopy()
		{
			return stateCopy.copyValue();
		}
	private void setStateCopy(Guid value)
		{
			stateCopy = value.copyValue();
		}
	private Guid stateCopy = new Guid();;
	
	public final DictionaryType getDictionaryType()
		{
			return dictionaryType;
		}
	private void setDictionaryType(DictionaryType value)
		{
			dictionaryType = value;
		}
	private DictionaryType dictionaryType;
	
	public final byte [] getDictionaryData()
		{
			// Hands out the stored array itself, so a caller's changes to it show up in later
			// writes.
			return dictionaryData;
		}
	private void setDictionaryData(byte [] value)
		{
			dictionaryData = value;
		}
	private byte [] dictionaryData;
	
	@Override
	public void write(r w)
	{
		// Order must mirror the reading constructor: header, state, type ordinal, then the byte
		// block.
		getQueryParams().write(w);
		BinaryHelper.writeState(getStateCopy().copyValue(), w);
		BinaryHelper.writeInt(getDictionaryType().ordinal(), w);
		BinaryHelper.writeBytes(getDictionaryData(), w);
	}

}
