/*
 * Serializes drawing data as DXF group-code and value pairs, each passed to writeString with the
 * group code as text. Per-object writers emit their own fields in a fixed order and end with
 * writeApplicationData, so extended data always follows an object's regular codes. The section
 * writers bracket their output with SECTION and ENDSEC and each symbol table with TABLE and
 * ENDTAB. Binary payloads go through writeBytes, whose encoding depends on the output mode of the
 * shared dxfModel. Most loops dispose their iterator in a finally block when it is IDisposable, so
 * it is released even if a write throws.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.bundled.drawing.cad.internal.arrays.RecordHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.drawing.cad.internal.assoc.AssocObjectBase;
import com.belvovio.search.internal.bundled.drawing.cad.internal.assoc.AssocPersSubentManager;
import com.belvovio.search.internal.c.a.i.internal.tables.ApplicationEntry;
import com.belvovio.search.internal.c.a.i.internal.tables.ApplicationTable;
import com.belvovio.search.internal.bundled.drawing.cad.internal.objects.CadObject;
import com.belvovio.search.internal.c.a.i.internal.tables.DocumentObjects;
import com.belvovio.search.internal.bundled.drawing.cad.internal.objects.FilterDataObject;
import com.belvovio.search.internal.bundled.drawing.cad.internal.objects.HandleListObject;
import com.belvovio.search.internal.bundled.drawing.cad.internal.objects.IdSetObject;
import com.belvovio.search.internal.bundled.drawing.cad.internal.objects.LayerIndex;
import com.belvovio.search.internal.bundled.drawing.cad.internal.objects.RasterImageDef;
import com.belvovio.search.internal.bundled.drawing.cad.internal.objects.RegisteredEntry;
import com.belvovio.search.internal.bundled.drawing.cad.internal.objects.StyledRecord;
import com.belvovio.search.internal.bundled.drawing.cad.internal.objects.TableRecord;
import com.belvovio.search.internal.c.a.i.internal.tables.XrecordObject;
import com.belvovio.search.internal.bundled.drawing.cad.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.bundled.drawing.cad.internal.values.AttributeValue;
import com.belvovio.search.internal.bundled.drawing.cad.internal.values.HandleValue;
import com.belvovio.search.internal.bundled.drawing.cad.internal.values.IntegerValue;
import com.belvovio.search.internal.bundled.drawing.cad.internal.writers.DwgWritable;
import com.belvovio.search.internal.bundled.drawing.cad.system.IDisposable;
import com.belvovio.search.internal.bundled.drawing.cad.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.bundled.drawing.cad.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.bundled.drawing.cad.system.collections.Generic.Enumerable;
import com.belvovio.search.internal.bundled.drawing.cad.system.collections.Generic.ObjectList;

import java.util.Iterator;

// Writes a drawing as DXF group code and value pairs.
public class DxfWriter implements DwgWritable
{
	/**
	 * Model being written; writeBytes reads its output mode on every call to choose between raw
	 * characters and two-digit text per byte.
	 */
	private final DxfUnit dxfModel;

	/**
	 * Writes the id set type under code 90, then every id as a 330 handle, then the AcDbFieldList
	 * subclass marker, then extended data.
	 */
	private void writeIdSet(IdSetObject value, WrappedStream stream)
	{
		writeIntIfSet(value.attributes, stream, 90, formatValue(value.getIdSetType()), "AcDbIdSet");
		Iterator iterator = value.getIds().iterate();
		try
		{
			while (iterator.hasNext())
			{
				HandleValue entry = (HandleValue)iterator.next();
				// Handles go out in the order the id collection iterates them, one 330 pair each,
				// with no count written first.
				writeString(stream, RecordHelper.intToString(330), entry.getValue());
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writeString(stream, "100", "AcDbFieldList");
		writeApplicationData(stream, value.getExtendedData());
	}

	/**
	 * Writes each integer in the object's value list as its own code 90 pair, in list order,
	 * followed by the object's extended data.
	 */
	private void writeDictionaryEntries(AssocObjectBase value, WrappedStream stream)
	{
		Iterator iterator = value.getValues().iterate();
		try
		{
			while (iterator.hasNext())
			{
				IntegerValue entry = (IntegerValue)iterator.next();
				writeString(stream, RecordHelper.intToString(90), format(entry.getValue().intValue()));
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writeApplicationData(stream, value.getExtendedData());
	}

	private void writeAssocPersSubentManager(AssocPersSubentManager value, WrappedStream stream)
	{
		// The shared code 90 list is written before the persistent flag, so its pairs precede the
		// 290 code.
		writeDictionaryEntries(value, stream);
		writeIntIfSet(value.attributes, stream, 290, format(value.getPersistentFlag()), "AcDbAssocPersSubentManager");
		writeApplicationData(stream, value.getExtendedData());
	}

	/**
	 * Emits the image definition fields in the order 90, 1, 10, 20, 11, 21, 280, 281, all checked
	 * against the AcDbRasterImageDef attribute group, then extended data.
	 */
	private void writeRasterImageDef(CadObject value, WrappedStream stream)
	{
		// The cast throws ClassCastException if the object is not a RasterImageDef.
		RasterImageDef imageDef = (RasterImageDef)value;
		writeIntIfSet(imageDef.attributes, stream, 90, format(imageDef.getClassVersion()), "AcDbRasterImageDef");
		writeIntIfSet(imageDef.attributes, stream, 1, imageDef.getFileName(), "AcDbRasterImageDef");
		writeIntIfSet(imageDef.attributes, stream, 10, format(imageDef.getSizeU()), "AcDbRasterImageDef");
		writeIntIfSet(imageDef.attributes, stream, 20, format(imageDef.getSizeV()), "AcDbRasterImageDef");
		writeIntIfSet(imageDef.attributes, stream, 11, format(imageDef.getPixelSizeU()), "AcDbRasterImageDef");
		writeIntIfSet(imageDef.attributes, stream, 21, format(imageDef.getPixelSizeV()), "AcDbRasterImageDef");
		writeIntIfSet(imageDef.attributes, stream, 280, format(imageDef.getImageLoaded()), "AcDbRasterImageDef");
		writeIntIfSet(imageDef.attributes, stream, 281, format(imageDef.getResolutionUnits()), "AcDbRasterImageDef");
		writeApplicationData(stream, value.getExtendedData());
	}

	private void writeObjectHandles(CadObject value, WrappedStream stream)
	{
		// The object must be a HandleListObject; every handle is written under code 330.
		Iterator iterator = ((HandleListObject)value).getHandles().iterate();
		try
		{
			while (iterator.hasNext())
			{
				HandleValue entry = (HandleValue)iterator.next();
				writeString(stream, RecordHelper.intToString(330), entry.getValue());
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writeApplicationData(stream, value.getExtendedData());
	}

	/**
	 * Writes the time stamp under 40 ahead of the AcDbLayerIndex marker, then one group per layer
	 * name, then extended data.
	 */
	private void writeLayerIndex(CadObject value, WrappedStream stream)
	{
		LayerIndex layerIndex = (LayerIndex)value;
		writeString(stream, RecordHelper.intToString(40), format(layerIndex.getTimeStamp()));
		writeString(stream, "100", "AcDbLayerIndex");
		// The layer name list drives the loop; the handle and count lists may be shorter. With 3
		// names, 2 handles and 1 count, layer 0 gets codes 8, 360 and 90, layer 1 gets 8 and 360,
		// and layer 2 gets only 8.
		for (int i = 0; i < layerIndex.getLayerNames().size(); i++)
		{
			writeString(stream, RecordHelper.intToString(8), ((HandleValue)layerIndex.getLayerNames().get_Item(i)).getValue());
			if (layerIndex.getIndexHandles().size() > i)
			{
				writeString(stream, RecordHelper.intToString(360), ((HandleValue)layerIndex.getIndexHandles().get_Item(i)).getValue());
			}
			if (layerIndex.getEntryCounts().size() > i)
			{
				writeString(stream, RecordHelper.intToString(90), formatValue((AttributeValue)layerIndex.getEntryCounts().get_Item(i)));
			}
		}
		writeApplicationData(stream, value.getExtendedData());
	}

	/**
	 * Writes proxy header codes 90, 91, 95 and 70, then class and data attributes, binary data,
	 * the embedded object and its handles, then optional dictionary, data-entry and filter blocks,
	 * and extended data last.
	 */
	private void writeProxyObject(CadObject value, WrappedStream stream)
	{
		DocumentObjects proxy = (DocumentObjects)value;
		writeString(stream, RecordHelper.intToString(90), format(proxy.getProxyClassId()));
		writeString(stream, RecordHelper.intToString(91), format(proxy.getApplicationClassId()));
		writeString(stream, RecordHelper.intToString(95), format(proxy.getFormatVersion()));
		writeString(stream, RecordHelper.intToString(70), format(proxy.getOriginalDataFormat()));
		writeAttribute(stream, proxy.getClassAttribute());
		// The 311 binary chunks are written only when the byte array is non-empty.
		if (proxy.getBinaryData().getBytes().length > 0)
		{
			writeBytes(proxy.getBinaryData().getBytes(), stream, 311);
		}
		writeIntIfSet(value.attributes, stream, 93, format(proxy.getDataSize()), "AcDbProxyObject");
		writeAttribute(stream, proxy.getDataAttribute());
		// The embedded object is written in place, between the data attribute and the handle list.
		writeObject(proxy.getEmbeddedObject(), stream);
		Iterator iterator = proxy.getHandles().iterate();
		try
		{
			while (iterator.hasNext())
			{
				HandleValue entry = (HandleValue)iterator.next();
				// Each handle carries its own group code, so proxy handles need not all use 330.
				writeString(stream, RecordHelper.intToString(entry.getCode()), entry.getValue());
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writeIntIfSet(value.attributes, stream, 94, format(proxy.getHandleCount()), "AcDbProxyObject");
		boolean hasDictionaryEntries = false;
		// Scans the AcDbDictionary attribute group and stops at the first set value; the
		// dictionary block below is written only if one was found.
		Iterator valueIterator = proxy.attributes.get_Item("AcDbDictionary").getValues().iterator();
		try
		{
			while (valueIterator.hasNext())
			{
				if (((AttributeValue)valueIterator.next()).isSet())
				{
					hasDictionaryEntries = true;
					break;
				}
			}
		}
		finally
		{
			if (TypeUtils.is(valueIterator, IDisposable.class))
			{
				((IDisposable)valueIterator).dispose();
			}
		}
		if (hasDictionaryEntries)
		{
			writeString(stream, "100", "AcDbDictionary");
			// Writes codes 281, 3 and 350 in that order, then the AcmDataDictionary marker closes
			// the block.
			writeAttribute(stream, proxy.attributes.get_Item("AcDbDictionary").get(281));
			writeAttribute(stream, proxy.attributes.get_Item("AcDbDictionary").get(3));
			writeAttribute(stream, proxy.attributes.get_Item("AcDbDictionary").get(350));
			writeString(stream, "100", "AcmDataDictionary");
		}
		if (proxy.isDataEntry())
		{
			writeString(stream, "100", "AcmDataEntry");
			writeString(stream, "100", "AcmDataEntryBlock");
		}
		// The AcAmgFilterDat marker and its values appear only when the proxy holds at least one
		// filter value, each written under its own code.
		if (proxy.getFilterValues().size() > 0)
		{
			writeString(stream, "100", "AcAmgFilterDat");
			Iterator filterIterator = proxy.getFilterValues().iterate();
			try
			{
				while (filterIterator.hasNext())
				{
					AttributeValue filterValue = (AttributeValue)filterIterator.next();
					writeString(stream, RecordHelper.intToString(filterValue.getCode()), formatValue(filterValue));
				}
			}
			finally
			{
				if (TypeUtils.is(filterIterator, IDisposable.class))
				{
					((IDisposable)filterIterator).dispose();
				}
			}
		}
		writeApplicationData(stream, proxy.getExtendedData());
	}

	/**
	 * Writes every entry of the object's AcAmgFilterDat attribute group, using the integer key as
	 * the group code and the formatted value as the value.
	 */
	private void writeFilterDictionary(CadObject value, WrappedStream stream)
	{
		FilterDataObject filterDictionary = (FilterDataObject)value;
		Iterator iterator = filterDictionary.attributes.get_Item("AcAmgFilterDat").iterator();
		try
		{
			while (iterator.hasNext())
			{
				DictionaryEntry entry = (DictionaryEntry)iterator.next();
				writeString(stream, RecordHelper.intToString(((Integer)entry.getKey()).intValue()), formatValue((AttributeValue)entry.getValue()));
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writeApplicationData(stream, value.getExtendedData());
	}

	/**
	 * Defaults to group code 310 and a width of 254.
	 */
	public final void writeBytes(byte[] bytes, WrappedStream stream)
	{
		writeBytes(bytes, stream, 310, 254);
	}

	/**
	 * Uses the given group code with the default width of 254.
	 */
	public final void writeBytes(byte[] bytes, WrappedStream stream, int code)
	{
		writeBytes(bytes, stream, code, 254);
	}

	/**
	 * In output modes other than 0 and 1, each byte is appended as one character with value 0 to
	 * 255, and a line is flushed every width bytes. In modes 0 and 1 each byte becomes two digits
	 * and width is halved first, so width must be at least 2 there or the modulo divides by zero.
	 */
	public final void writeBytes(byte[] bytes, WrappedStream stream, int code, int width)
	{
		int i;
		int i2;
		// Holds the partial line between flushes; it stays empty for an empty array, so nothing is
		// written.
		String line = StringHelper.EMPTY;
		if ((dxfModel.getOutputMode() != 1) && (dxfModel.getOutputMode() != 0))
		{
			for (i2 = 0, i = 0; i < bytes.length; i++)
			{
				line = StringHelper.append(line, (char)(bytes[i] & 0xff));
				i2++;

				// Split the data into lines of width characters.
				if (i2 % width == 0)
				{
					writeString(stream, RecordHelper.intToString(code), line);
					line = StringHelper.EMPTY;
				}
			}
		}
		else
		{
			// Each byte takes two digits, so a line holds half as many bytes.
			i2 = 0; i = 0;
			width = width / 2;
			while (i < bytes.length)
			{
				// Codes 90 and 70 are formatted in decimal (D2); every other code, including the
				// default 310, is formatted as two hexadecimal digits (X2).
				if (code == 90 || code == 70)
				{
					line = StringHelper.concat(line, RecordHelper.format(bytes[i] & 0xff, "D2"));
				}
				else
				{
					line = StringHelper.concat(line, RecordHelper.format(bytes[i] & 0xff, "X2"));
				}
				i2++;
				i++;

				// With the default width of 254, a 300-byte array in hex mode gives lines of 127,
				// 127 and 46 bytes, that is 254, 254 and 92 characters.
				if (i2 % width == 0)
				{
					writeString(stream, RecordHelper.intToString(code), line);
					line = StringHelper.EMPTY;
				}
			}
		}

		// Flushes the last partial line; if the byte count is a multiple of the line size, the
		// line is already empty and nothing more is written.
		if (!StringHelper.isNullOrEmpty(line))
		{
			writeString(stream, RecordHelper.intToString(code), line);
		}
	}

	/**
	 * For each registered entry, writes its name under code 2, then its records under their own
	 * codes, then its entry data through writeEntryData with the given marker string.
	 */
	private void writeRegisteredEntries(WrappedStream stream, ObjectList<RegisteredEntry> entries, String zMarkerString)
	{
		Iterator iterator = entries.iterate();
		try
		{
			while (iterator.hasNext())
			{
				RegisteredEntry entry = (RegisteredEntry)iterator.next();
				writeString(stream, RecordHelper.intToString(2), entry.getName());

				Iterator recordIterator = entry.getRecords().iterate();
				try
				{
					while (recordIterator.hasNext())
					{
						DxfRecord attr = (DxfRecord)recordIterator.next();
						writeString(stream, RecordHelper.intToString(attr.getCode()), attr.getValue());
					}
				}
				finally
				{
					if (TypeUtils.is(recordIterator, IDisposable.class))
					{
						((IDisposable)recordIterator).dispose();
					}
				}
				// Entry data follows the entry's records, so each entry's name, records and data
				// stay together before the next entry's code 2.
				writeEntryData(entry.getEntryData(), zMarkerString, stream);
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/**
	 * Delegates with no skip list and no owner object.
	 */
	protected final void writeEntries(WrappedStream stream, Dictionary2<String, CdrObjectTable<AttributeValue>> att, String objectName, boolean force, Enumerable<Integer> codesToWrite)
	{
		writeEntries(stream, att, objectName, force, codesToWrite, null, null);
	}

	/**
	 * Chooses the pairs to write, either the listed codes or the whole attribute group named by
	 * objectName, then filters and writes them in iteration order. The owner object only matters
	 * for the XrecordObject rules.
	 */
	private void writeEntries(WrappedStream stream, Dictionary2<String, CdrObjectTable<AttributeValue>> att, String objectName, boolean force, Enumerable<Integer> codesToWrite, ObjectList<Integer> codestoSkip, CadObject owner)
	{
		CdrObjectTable<AttributeValue> codesAndValues;

		// With an explicit code list, a new table is built in list order and only set values are
		// kept, so unset codes are dropped before formatting.
		if (codesToWrite != null)
		{
			codesAndValues = new CdrObjectTable<AttributeValue>();
			Iterator iterator = codesToWrite.enumerator();
			try
			{
				while (iterator.hasNext())
				{
					int code = TypeUtils.cast(iterator.next(), int.class).intValue();
					if (att.get_Item(objectName).get(code).isSet())
					{
						codesAndValues.add(code, att.get_Item(objectName).get(code));
					}
				}
			}
			finally
			{
				if (TypeUtils.is(iterator, IDisposable.class))
				{
					((IDisposable)iterator).dispose();
				}
			}
		}
		else
		{
			// Without a code list, the attribute group is used directly and every entry in it is
			// considered.
			codesAndValues = att.get_Item(objectName);
		}
		Iterator pairIterator = codesAndValues.iterator();
		try
		{
			while (pairIterator.hasNext())
			{
				DictionaryEntry pair = (DictionaryEntry)pairIterator.next();
				// Codes in the skip list are dropped before any formatting is done.
				if (codestoSkip != null && ((ObjectList)codestoSkip).containsItem(pair.getKey()))
				{
					continue;
				}

				// The formatted text decides the filtering below, so a value that formats to empty
				// or to 0 is treated as such regardless of its stored type.
				String strValue = formatValue((AttributeValue)pair.getValue());

				// Empty values are skipped unless forced, as are zero values of some flag codes.
				if (!(StringHelper.isNullOrEmpty(strValue) && force == false) && !((((Integer)pair.getKey() == 280) || ((Integer)pair.getKey() == 270) || ((Integer)pair.getKey() == 281) || ((Integer)pair.getKey() == 90)) && "0".equals(StringHelper.trim(strValue))) && !(((Integer)pair.getKey() == 271) && "0".equals(StringHelper.trim(strValue)) && TypeUtils.isInstance(owner, XrecordObject.class)))
				{
					// For XrecordObject owners, code 70 takes its value from the owner's flag
					// value instead of the attribute; if the flag has no value, nothing is written
					// for 70.
					if ((Integer)pair.getKey() == 70 && TypeUtils.isInstance(owner, XrecordObject.class))
					{
						if (owner.getFlagValue().hasValue())
						{
							writeString(stream, RecordHelper.intToString((Integer)pair.getKey()), RecordHelper.intToString((Integer)owner.getFlagValue().get()));
						}
					}
					else
					{
						// Any other pair goes out with its formatted value. For example, 280 with
						// " 0" is dropped even when force is true, while 280 with "1" is written
						// as "1".
						writeString(stream, RecordHelper.intToString((Integer)pair.getKey()), strValue);
					}
				}
			}
		}
		finally
		{
			if (TypeUtils.is(pairIterator, IDisposable.class))
			{
				((IDisposable)pairIterator).dispose();
			}
		}
	}

	/**
	 * Writes nothing when there are no entries. Otherwise each application gets a 1001 name pair
	 * followed by its records.
	 */
	public final void writeApplicationData(WrappedStream stream, ApplicationTable applications)
	{
		if (applications.getEntries().size() > 0)
		{
			Iterator iterator = applications.getEntries().iterate();
			try
			{
				while (iterator.hasNext())
				{
					ApplicationEntry app = (ApplicationEntry)iterator.next();
					// A null or empty application name is written as ACAD, so every record group
					// still starts with a 1001 pair.
					if (!StringHelper.isNullOrEmpty(app.getApplicationName()))
					{
						writeString(stream, RecordHelper.intToString(1001), app.getApplicationName());
					}
					else
					{
						writeString(stream, RecordHelper.intToString(1001), "ACAD");
					}

					Iterator recordIterator = app.getRecords().iterate();
					try
					{
						while (recordIterator.hasNext())
						{
							DxfRecord attr = (DxfRecord)recordIterator.next();
							int targetCode;
							// Remaps four extended codes to lower ones: 1021 becomes 1020, 1022
							// becomes 1021, 1032 becomes 1030 and 1033 becomes 1031. All other
							// codes pass through unchanged, so a record stored with 1022 is
							// written as 1021.
							switch (attr.getExtendedCode())
							{
								case 1021:
									targetCode = 1020;
									break;

								case 1022:
									targetCode = 1021;
									break;

								case 1032:
									targetCode = 1030;
									break;

								case 1033:
									targetCode = 1031;
									break;

								default:
									targetCode = attr.getExtendedCode();
									break;
							}
							// Records go out under their target code, in the order the entry
							// holds them.
							writeString(stream, RecordHelper.intToString(targetCode), attr.getValue());
						}
					}
					finally
					{
						if (TypeUtils.is(recordIterator, IDisposable.class))
						{
							((IDisposable)recordIterator).dispose();
						}
					}
				}
			}
			finally
			{
				if (TypeUtils.is(iterator, IDisposable.class))
				{
					((IDisposable)iterator).dispose();
				}
			}
		}
	}

	/**
	 * The BLOCKS section is written only when the model's block collection is non-null and
	 * non-empty; otherwise not even the SECTION and ENDSEC markers appear.
	 */
	private void writeBlocksSection(WrappedStream stream, DxfUnit model)
	{
		if (model.getBlocks() != null && model.getBlocks().size() > 0)
		{
			writeString(stream, "0", "SECTION");
			writeString(stream, "2", "BLOCKS");
			// Blocks are written in the order the block collection's entry iterator yields them.
			Iterator iterator = model.getBlocks().entryIterator();
			while (iterator.hasNext())
			{
				writeBlock((DictionaryEntry)iterator.next(), stream);
			}
			writeString(stream, "0", "ENDSEC");
		}
	}

	/**
	 * Writes the TABLES section if at least one table is non-null, emitting the tables in a fixed
	 * order: VPORT, LTYPE, LAYER, STYLE, VIEW, UCS, APPID, DIMSTYLE and BLOCK_RECORD.
	 */
	private void writeTablesSection(WrappedStream stream, DxfUnit model)
	{
		// Text and dimension styles are read once into locals and reused for both the presence
		// check and the writing.
		TextStyleTable txtStyles = model.getTextStyles();
		DxfWriterHelper dimStylesTable = model.getDimensionStyles();

		// Presence is tested by null only, so an empty but non-null table still produces its
		// TABLE, header and ENDTAB lines with a size of 0.
		if (model.getViewports() != null || model.getLineTypes() != null || model.getLayers() != null || txtStyles != null || model.getViews() != null
				|| model.getUcsList() != null || model.getAppIds() != null || dimStylesTable != null || model.getBlockRecords() != null)
		{
			writeString(stream, "0", "SECTION");
			writeString(stream, "2", "TABLES");

			if (model.getViewports() != null)
			{
				writeString(stream, "0", "TABLE");
				writeString(stream, "2", "VPORT");
				// The table header is written through writeSymbolTable with the record count
				// before any record, followed by each record and then ENDTAB.
				writeSymbolTable(model.getViewports().getViewportTableData(), stream, model.getViewports().size());
				Iterator iterator = model.getViewports().iterator();
				while (iterator.hasNext())
				{
					writeViewport((TableRecord)iterator.next(), stream);
				}
				writeString(stream, "0", "ENDTAB");
			}
			if (model.getLineTypes() != null)
			{
				writeString(stream, "0", "TABLE");
				writeString(stream, "2", "LTYPE");
				writeSymbolTable(model.getLineTypes().getLineTypeTableData(), stream, model.getLineTypes().size());
				// Line types, application ids and dimension styles are walked by entry iterator
				// and handed over as dictionary entries, while the other tables pass each record
				// directly.
				Iterator iterator = model.getLineTypes().entryIterator();
				while (iterator.hasNext())
				{
					writeLineTypes((DictionaryEntry)iterator.next(), stream);
				}
				writeString(stream, "0", "ENDTAB");
			}
			if (model.getLayers() != null)
			{
				writeString(stream, "0", "TABLE");
				writeString(stream, "2", "LAYER");
				writeSymbolTable(model.getLayers().getLayerTableData(), stream, model.getLayers().size());
				Iterator iterator = model.getLayers().iterator();
				while (iterator.hasNext())
				{
					writeLayer((StyledRecord)iterator.next(), stream);
				}
				writeString(stream, "0", "ENDTAB");
			}
			if (txtStyles != null)
			{
				writeString(stream, "0", "TABLE");
				writeString(stream, "2", "STYLE");
				writeSymbolTable(txtStyles.getTextStyleTableData(), stream, txtStyles.size());
				Iterator iterator = txtStyles.iterator();
				while (iterator.hasNext())
				{
					writeTextStyle((StyledRecord)iterator.next(), stream);
				}
				writeString(stream, "0", "ENDTAB");
			}
			if (model.getViews() != null)
			{
				writeString(stream, "0", "TABLE");
				writeString(stream, "2", "VIEW");
				writeSymbolTable(model.getViews().getViewTableData(), stream, model.getViews().size());
				Iterator iterator = model.getViews().iterator();
				while (iterator.hasNext())
				{
					writeViewTable((TableRecord)iterator.next(), stream);
				}
				writeString(stream, "0", "ENDTAB");
			}
			if (model.getUcsList() != null)
			{
				writeString(stream, "0", "TABLE");
				writeString(stream, "2", "UCS");
				writeSymbolTable(model.getUcsList().getUcsTableData(), stream, model.getUcsList().size());
				Iterator iterator = model.getUcsList().iterator();
				while (iterator.hasNext())
				{
					writeUcsTable((TableRecord)iterator.next(), stream);
				}
				writeString(stream, "0", "ENDTAB");
			}
			if (model.getAppIds() != null)
			{
				writeString(stream, "0", "TABLE");
				writeString(stream, "2", "APPID");
				writeSymbolTable(model.getAppIds().getAppIdTableData(), stream, model.getAppIds().size());
				Iterator iterator = model.getAppIds().entryIterator();
				while (iterator.hasNext())
				{
					writeAppIds((DictionaryEntry)iterator.next(), stream);
				}
				writeString(stream, "0", "ENDTAB");
			}
			if (dimStylesTable != null)
			{
				writeString(stream, "0", "TABLE");
				writeString(stream, "2", "DIMSTYLE");
				writeSymbolTable(dimStylesTable.getDimStyleTableData(), stream, dimStylesTable.size());
				Iterator iterator = dimStylesTable.entryIterator();
				while (iterator.hasNext())
				{
					writeDimStyles((DictionaryEntry)iterator.next(), stream);
				}
				writeString(stream, "0", "ENDTAB");
			}
			if (model.getBlockRecords() != null)
			{
				writeString(stream, "0", "TABLE");
				writeString(stream, "2", "BLOCK_RECORD");
				writeSymbolTable(model.getBlockRecords().getBlockRecordTableData(), stream, model.getBlockRecords().size());
				Iterator iterator = model.getBlockRecords().iterator();
				while (iterator.hasNext())
				{
					writeBlockRecord((TableRecord)iterator.next(), stream);
				}
				writeString(stream, "0", "ENDTAB");
			}
			// ENDSEC closes the section once all present tables have been written.
			writeString(stream, "0", "ENDSEC");
		}
	}
}
