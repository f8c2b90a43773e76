/*
 * Turns style, table and dictionary objects into group code and value pairs on a WrappedStream,
 * with each method writing one kind of object in a fixed order. Most methods walk a collection,
 * pass each entry to singleEntries, and then dispose the iterator in a finally block if it
 * implements Disposable. Every method except writeCellStyleMap ends by writing the object's
 * extended data. Nested blocks inside a cell style map are opened by a code 1 line ending in
 * "_BEGIN" and closed by a code 309 line ending in "_END", built from the same enum name. The rest
 * of the writer supplies the shared helpers: singleEntries, writeEntries, writeTaggedString and
 * the format methods.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.ported.formats.core.internal.arrays.IntConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.ported.formats.core.internal.db.TableSectionName;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.ported.formats.core.internal.output.DwgWritable;
import com.belvovio.search.internal.ported.formats.core.internal.tables.CellStyle;
import com.belvovio.search.internal.ported.formats.core.internal.tables.CellStyleMap;
import com.belvovio.search.internal.ported.formats.core.internal.tables.ColorPalette;
import com.belvovio.search.internal.ported.formats.core.internal.tables.EntryHolder;
import com.belvovio.search.internal.c.a.i.internal.tables.FieldTable;
import com.belvovio.search.internal.c.a.i.internal.tables.ModelDocViewStyleObject;
import com.belvovio.search.internal.c.a.i.internal.tables.RasterVariablesObject;
import com.belvovio.search.internal.c.a.i.internal.tables.TypedObject;
import com.belvovio.search.internal.ported.formats.core.internal.tables.ViewStyleObject;
import com.belvovio.search.internal.c.a.i.internal.tables.VisualStyleObject;
import com.belvovio.search.internal.ported.formats.core.internal.types.TypeUtils;
import com.belvovio.search.internal.ported.formats.core.internal.values.Cell;
import com.belvovio.search.internal.ported.formats.core.internal.values.DwgInt32;
import com.belvovio.search.internal.ported.formats.core.internal.values.DxfValue;
import com.belvovio.search.internal.ported.formats.core.system.Disposable;
import com.belvovio.search.internal.ported.formats.core.system.Enums;
import com.belvovio.search.internal.ported.formats.core.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.ported.formats.core.system.collections.Generic.ObjectList;

import java.util.Iterator;

// Writes the group codes of style, table and dictionary objects.
public class DxfWriter implements DwgWritable
{
	/**
	 * Writes code 90 from the AcDbCellStyleMap subclass, then one group per cell style. Each group
	 * has a 300 tag, an optional inner style block, and the style's own BEGIN/END block. With no
	 * styles, only the code 90 line is written.
	 */
	private void writeCellStyleMap(CellStyleMap obj, String str, WrappedStream wrappedStream)
	{
		singleEntries(wrappedStream, IntConverter.toString(90), valueToString(obj.subclassData.get_Item("AcDbCellStyleMap").getByCode(90)));
		// The size check skips creating an iterator at all when the map holds no styles.
		if (obj.getStyles().size() > 0)
		{
			Iterator it = obj.getStyles().iterator();
			try
			{
				while (it.hasNext())
				{
					CellStyle next = (CellStyle) it.next();
					// Each style opens with a 300 tag carrying the enum name for 92. That same
					// name brackets the style's own block at the end of the loop body.
					singleEntries(wrappedStream, IntConverter.toString(300), Enums.toString(TableSectionName.class, 92L));
					// A style without an inner style writes only the 300 tag and its own BEGIN/END
					// block.
					if (next.getStyle() != null)
					{
						// StringHelper.format joins the enum name and the suffix with an
						// underscore, giving "<name>_BEGIN". The matching "<name>_END" on code 309
						// is written only after the text style, record set and color blocks, so
						// everything between them nests inside this block.
						singleEntries(wrappedStream, IntConverter.toString(1), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 87L) , "BEGIN"}));
						writeTaggedString(wrappedStream, IntConverter.toString(90), valueToString(next.getStyle().subclassData.get_Item("").getByCode(90)), 0, 3, 6);
						// The int list selects which group codes from the empty-key subclass are
						// written, and in what order. Codes 171 and 94 are held back here so that
						// 171 lands after the text style block and 94 after the record set block.
						writeEntries(wrappedStream, next.getStyle().subclassData, "", true, SystemArray.asGenericList(SystemArray.wrap(new int[] {170, 91, 92, 62, 93})));
						// The text style block is written only when a text style exists. It has
						// its own 300 tag and BEGIN/END pair around codes 90 through 144 of the
						// text style's empty-key subclass.
						if (next.getStyle().getTextStyle() != null)
						{
							singleEntries(wrappedStream, IntConverter.toString(300), Enums.toString(TableSectionName.class, 88L));
							singleEntries(wrappedStream, IntConverter.toString(1), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 88L) , "BEGIN"}));
							writeTaggedString(wrappedStream, IntConverter.toString(90), valueToString(next.getStyle().getTextStyle().subclassData.get_Item("").getByCode(90)), 0, 3, 6);
							writeEntries(wrappedStream, next.getStyle().getTextStyle().subclassData, "", true, SystemArray.asGenericList(SystemArray.wrap(new int[] {90, 91, 92, 93, 300, 40, 140, 94, 62, 340, 144})));
							singleEntries(wrappedStream, IntConverter.toString(309), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 88L) , "END"}));
						}
						// Code 171 comes after the text style block whether or not that block was
						// written.
						writeEntries(wrappedStream, next.getStyle().subclassData, "", true, SystemArray.asGenericList(SystemArray.wrap(new int[] {171})));
						if (next.getStyle().getRecordSet() != null)
						{
							// The record set block uses code 301 with the enum name for 89, while
							// its BEGIN/END lines use the enum name for 91.
							singleEntries(wrappedStream, IntConverter.toString(301), Enums.toString(TableSectionName.class, 89L));
							singleEntries(wrappedStream, IntConverter.toString(1), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 91L) , "BEGIN"}));
							Iterator it2 = next.getStyle().getRecordSet().getRecords().iterator();
							try
							{
								while (it2.hasNext())
								{
									DxfRecord next2 = (DxfRecord) it2.next();
									// Each record supplies its own group code and string value, so
									// the output order is the iteration order of getRecords.
									singleEntries(wrappedStream, IntConverter.toString(next2.getGroupCode()), next2.getStringValue());
								}
							}
							finally
							{
								if (TypeUtils.isInstance(it2, Disposable.class))
								{
									((Disposable) it2).dispose();
								}
							}
							singleEntries(wrappedStream, IntConverter.toString(309), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 91L) , "END"}));
						}
						writeEntries(wrappedStream, next.getStyle().subclassData, "", true, SystemArray.asGenericList(SystemArray.wrap(new int[] {94})));
						// The counter starts at 1 and doubles after each palette, so the code 95
						// values run 1, 2, 4, 8. For example, three colors give 95=1, 95=2 and
						// 95=4. Because the product is a plain int, the 32nd value wraps to
						// -2147483648 and every later value is 0.
						DwgInt32 dwgInt32 = new DwgInt32();
						dwgInt32.setValue(1);
						ObjectList colors = next.getStyle().getColors();
						for (int i = 0; i < colors.size(); i++)
						{
							// Code 95 is written before each palette's 302 tag, ahead of that
							// palette's block rather than inside it.
							singleEntries(wrappedStream, IntConverter.toString(95), formatDwgInt(dwgInt32));
							ColorPalette colorPalette = (ColorPalette) colors.get_Item(i);
							singleEntries(wrappedStream, IntConverter.toString(302), Enums.toString(TableSectionName.class, 90L));
							singleEntries(wrappedStream, IntConverter.toString(1), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 90L) , "BEGIN"}));
							// Each palette's block holds code 90 followed by codes 91, 62, 92,
							// 340, 93 and 40 from the palette's empty-key subclass.
							writeTaggedString(wrappedStream, IntConverter.toString(90), valueToString(colorPalette.subclassData.get_Item("").getByCode(90)), 0, 3, 6);
							writeEntries(wrappedStream, colorPalette.subclassData, "", true, SystemArray.asGenericList(SystemArray.wrap(new int[] {91, 62, 92, 340, 93, 40})));
							singleEntries(wrappedStream, IntConverter.toString(309), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 90L) , "END"}));
							dwgInt32.setValue(dwgInt32.getValue().intValue() * 2);
						}
						// This closes the inner style block opened before the text style, and it
						// is written after the last color.
						singleEntries(wrappedStream, IntConverter.toString(309), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 87L) , "END"}));
					}
					// The style's own block is written for every style, after any inner style
					// block. It holds code 90, then codes 91 and 300 from the style's empty-key
					// subclass.
					singleEntries(wrappedStream, IntConverter.toString(1), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 92L) , "BEGIN"}));
					singleEntries(wrappedStream, IntConverter.toString(90), valueToString(next.subclassData.get_Item("").getByCode(90)));
					writeEntries(wrappedStream, next.subclassData, "", true, SystemArray.asGenericList(SystemArray.wrap(new int[] {91, 300})));
					singleEntries(wrappedStream, IntConverter.toString(309), StringHelper.format("{0}_{1}", new Object[] {Enums.toString(TableSectionName.class, 92L) , "END"}));
				}
			}
			finally
			{
				// The finally block disposes the iterator even when a write inside the loop
				// throws. It disposes only when the iterator implements Disposable.
				if (TypeUtils.isInstance(it, Disposable.class))
				{
					((Disposable) it).dispose();
				}
			}
		}
	}

	/**
	 * Writes every DxfValue stored under the subclass key str, in iteration order, then the
	 * extended data. If that key holds no entries, only the extended data is written.
	 */
	private void writeEntryList(EntryHolder obj, String str, WrappedStream wrappedStream)
	{
		Iterator it = obj.subclassData.get_Item(str).iterator();
		try
		{
			while (it.hasNext())
			{
				// Each element is cast to DictionaryEntry and its value to DxfValue. An element of
				// any other type throws ClassCastException.
				singleEntries(wrappedStream, (DxfValue) ((DictionaryEntry) it.next()).getValue());
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it, Disposable.class))
			{
				((Disposable) it).dispose();
			}
		}
		singleEntries(wrappedStream, obj.getExtendedData());
	}

	/**
	 * Each dictionary entry's Integer key becomes the group code and its value is converted by
	 * valueToString. A key that is not an Integer throws ClassCastException at the cast.
	 */
	private void writeDictionary(VisualStyleObject visualStyleObject, WrappedStream wrappedStream)
	{
		Iterator it = visualStyleObject.getEntries().iterator();
		try
		{
			while (it.hasNext())
			{
				DictionaryEntry next = (DictionaryEntry) it.next();
				singleEntries(wrappedStream, IntConverter.toString(((Integer) next.getKey()).intValue()), valueToString((DxfValue) next.getValue()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it, Disposable.class))
			{
				((Disposable) it).dispose();
			}
		}
		// Extended data follows the last dictionary entry, so it is written even when the
		// dictionary is empty.
		singleEntries(wrappedStream, visualStyleObject.getExtendedData());
	}

	/**
	 * Writes three parts in order. First come the items stored under subclass key str, then the
	 * 100 marker naming AcDbSectionViewStyle, then the viewport entries keyed by group code, and
	 * finally the extended data.
	 */
	private void writeSectionViewStyle(ModelDocViewStyleObject modelDocViewStyleObject, String str, WrappedStream wrappedStream)
	{
		Iterator it = modelDocViewStyleObject.subclassData.get_Item(str).iterator();
		try
		{
			while (it.hasNext())
			{
				// Here the collection holds CdrObjectTable.Entry elements, and getItem supplies
				// the DxfValue written for each one.
				singleEntries(wrappedStream, (DxfValue) ((CdrObjectTable.Entry) it.next()).getItem());
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it, Disposable.class))
			{
				((Disposable) it).dispose();
			}
		}
		// The 100 marker separates the base entries above from the section view codes below.
		// Moving it would attach those codes to the wrong subclass.
		singleEntries(wrappedStream, "100", "AcDbSectionViewStyle");
		Iterator it2 = modelDocViewStyleObject.getViewports().iterator();
		try
		{
			while (it2.hasNext())
			{
				DictionaryEntry next = (DictionaryEntry) it2.next();
				// As in writeDictionary, the entry key must be an Integer; it becomes the group
				// code and the value goes through valueToString.
				singleEntries(wrappedStream, IntConverter.toString(((Integer) next.getKey()).intValue()), valueToString((DxfValue) next.getValue()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it2, Disposable.class))
			{
				((Disposable) it2).dispose();
			}
		}
		singleEntries(wrappedStream, modelDocViewStyleObject.getExtendedData());
	}

	/**
	 * Writes four fixed integer codes, 90, 70, 71 and 72, in that order through formatInt, then
	 * the extended data. Nothing here depends on collections, so the output always has these four
	 * lines before the extended data.
	 */
	private void writeFlagValues(RasterVariablesObject rasterVariablesObject, WrappedStream wrappedStream)
	{
		singleEntries(wrappedStream, IntConverter.toString(90), formatInt(rasterVariablesObject.getClassVersion()));
		singleEntries(wrappedStream, IntConverter.toString(70), formatInt(rasterVariablesObject.getModeFlags()));
		singleEntries(wrappedStream, IntConverter.toString(71), formatInt(rasterVariablesObject.getLightFlags()));
		singleEntries(wrappedStream, IntConverter.toString(72), formatInt(rasterVariablesObject.getOptionFlags()));
		singleEntries(wrappedStream, rasterVariablesObject.getExtendedData());
	}

	/**
	 * Works like writeEntryList but on a TypedObject. It writes the DxfValue of each entry under
	 * subclass key str in iteration order, then the extended data.
	 */
	private void writeKeyedEntries(TypedObject obj, String str, WrappedStream wrappedStream)
	{
		Iterator it = obj.subclassData.get_Item(str).iterator();
		try
		{
			while (it.hasNext())
			{
				singleEntries(wrappedStream, (DxfValue) ((DictionaryEntry) it.next()).getValue());
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it, Disposable.class))
			{
				((Disposable) it).dispose();
			}
		}
		singleEntries(wrappedStream, obj.getExtendedData());
	}

	/**
	 * Writes the field table's fixed values in one hard-coded sequence. Six cell lists are spliced
	 * in between specific fixed values. The position of each call is the only thing that sets
	 * where its value appears in the output, so reordering calls reorders the written groups.
	 */
	private void writeDimensionStyle(FieldTable fieldTable, WrappedStream wrappedStream)
	{
		singleEntries(wrappedStream, fieldTable.getKey1());
		singleEntries(wrappedStream, fieldTable.getKey2());
		singleEntries(wrappedStream, fieldTable.getColumn70());
		singleEntries(wrappedStream, fieldTable.getCell40());
		singleEntries(wrappedStream, fieldTable.getItem90());
		singleEntries(wrappedStream, fieldTable.getColumn71());
		singleEntries(wrappedStream, fieldTable.getCell41());
		singleEntries(wrappedStream, fieldTable.getItem91());
		singleEntries(wrappedStream, fieldTable.getCell42());
		singleEntries(wrappedStream, fieldTable.getColumn72());
		singleEntries(wrappedStream, fieldTable.getKey3());
		singleEntries(wrappedStream, fieldTable.getColumn73());
		singleEntries(wrappedStream, fieldTable.getColumn74());
		singleEntries(wrappedStream, fieldTable.getColumn75());
		// First cell list: each cell supplies its own group code, and its value is passed through
		// doubleValue and formatDouble whatever its boxed type. An empty list writes nothing, and
		// the fixed values on either side then sit next to each other.
		Iterator it = fieldTable.getCellList1().iterator();
		try
		{
			while (it.hasNext())
			{
				Cell next = (Cell) it.next();
				singleEntries(wrappedStream, IntConverter.toString(next.getGroupCode()), formatDouble(next.getValue().doubleValue()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it, Disposable.class))
			{
				((Disposable) it).dispose();
			}
		}
		singleEntries(wrappedStream, fieldTable.getCell44());
		singleEntries(wrappedStream, fieldTable.getColumn76());
		singleEntries(wrappedStream, fieldTable.getCell45());
		singleEntries(wrappedStream, fieldTable.getItem92());
		singleEntries(wrappedStream, fieldTable.getCell46());
		singleEntries(wrappedStream, fieldTable.getColumn77());
		singleEntries(wrappedStream, fieldTable.getKey4());
		singleEntries(wrappedStream, fieldTable.getColumn78());
		singleEntries(wrappedStream, fieldTable.getColumn79());
		singleEntries(wrappedStream, fieldTable.getColumn170());
		// Second cell list, written with the same per-cell rule as the first, between getColumn170
		// and getCell48.
		Iterator it2 = fieldTable.getCellList2().iterator();
		try
		{
			while (it2.hasNext())
			{
				Cell next2 = (Cell) it2.next();
				singleEntries(wrappedStream, IntConverter.toString(next2.getGroupCode()), formatDouble(next2.getValue().doubleValue()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it2, Disposable.class))
			{
				((Disposable) it2).dispose();
			}
		}
		singleEntries(wrappedStream, fieldTable.getCell48());
		singleEntries(wrappedStream, fieldTable.getColumn171());
		singleEntries(wrappedStream, fieldTable.getKey6());
		singleEntries(wrappedStream, fieldTable.getColumn172());
		singleEntries(wrappedStream, fieldTable.getColumn173());
		singleEntries(wrappedStream, fieldTable.getColumn174());
		singleEntries(wrappedStream, fieldTable.getColumn174());
		// Third cell list, written between the getColumn174 lines and getCell140.
		Iterator it3 = fieldTable.getCellList3().iterator();
		try
		{
			while (it3.hasNext())
			{
				Cell next3 = (Cell) it3.next();
				singleEntries(wrappedStream, IntConverter.toString(next3.getGroupCode()), formatDouble(next3.getValue().doubleValue()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it3, Disposable.class))
			{
				((Disposable) it3).dispose();
			}
		}
		singleEntries(wrappedStream, fieldTable.getCell140());
		singleEntries(wrappedStream, fieldTable.getCell141());
		singleEntries(wrappedStream, fieldTable.getColumn175());
		singleEntries(wrappedStream, fieldTable.getKey7());
		singleEntries(wrappedStream, fieldTable.getColumn176());
		singleEntries(wrappedStream, fieldTable.getColumn177());
		singleEntries(wrappedStream, fieldTable.getColumn178());
		// Fourth cell list, written between getColumn178 and getCell143.
		Iterator it4 = fieldTable.getCellList4().iterator();
		try
		{
			while (it4.hasNext())
			{
				Cell next4 = (Cell) it4.next();
				singleEntries(wrappedStream, IntConverter.toString(next4.getGroupCode()), formatDouble(next4.getValue().doubleValue()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it4, Disposable.class))
			{
				((Disposable) it4).dispose();
			}
		}
		singleEntries(wrappedStream, fieldTable.getCell143());
		singleEntries(wrappedStream, fieldTable.getColumn179());
		singleEntries(wrappedStream, fieldTable.getKey8());
		singleEntries(wrappedStream, fieldTable.getColumn270());
		singleEntries(wrappedStream, fieldTable.getColumn271());
		singleEntries(wrappedStream, fieldTable.getColumn272());
		// Fifth cell list, written between getColumn272 and getCell145.
		Iterator it5 = fieldTable.getCellList5().iterator();
		try
		{
			while (it5.hasNext())
			{
				Cell next5 = (Cell) it5.next();
				singleEntries(wrappedStream, IntConverter.toString(next5.getGroupCode()), formatDouble(next5.getValue().doubleValue()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it5, Disposable.class))
			{
				((Disposable) it5).dispose();
			}
		}
		singleEntries(wrappedStream, fieldTable.getCell145());
		singleEntries(wrappedStream, fieldTable.getCell146());
		singleEntries(wrappedStream, fieldTable.getColumn273());
		singleEntries(wrappedStream, fieldTable.getKey9());
		singleEntries(wrappedStream, fieldTable.getColumn274());
		singleEntries(wrappedStream, fieldTable.getColumn275());
		// Sixth and last cell list, written between getColumn275 and getColumn276. All remaining
		// output uses fixed getters only.
		Iterator it6 = fieldTable.getCellList6().iterator();
		try
		{
			while (it6.hasNext())
			{
				Cell next6 = (Cell) it6.next();
				singleEntries(wrappedStream, IntConverter.toString(next6.getGroupCode()), formatDouble(next6.getValue().doubleValue()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it6, Disposable.class))
			{
				((Disposable) it6).dispose();
			}
		}
		// From here on the sequence mixes the Alt getters, the Marker getters and numbered values
		// in a set order up to getItem94. No loops follow, so each getter produces exactly one
		// singleEntries call.
		singleEntries(wrappedStream, fieldTable.getColumn276());
		singleEntries(wrappedStream, fieldTable.getCell460());
		singleEntries(wrappedStream, fieldTable.getCell461());
		singleEntries(wrappedStream, fieldTable.getCell462());
		singleEntries(wrappedStream, fieldTable.getCell463());
		singleEntries(wrappedStream, fieldTable.getMarker290());
		singleEntries(wrappedStream, fieldTable.getCell464());
		singleEntries(wrappedStream, fieldTable.getAltColumn270());
		singleEntries(wrappedStream, fieldTable.getAltColumn271());
		singleEntries(wrappedStream, fieldTable.getCell465());
		singleEntries(wrappedStream, fieldTable.getAltCell42());
		singleEntries(wrappedStream, fieldTable.getAltColumn72());
		singleEntries(wrappedStream, fieldTable.getAltKey3());
		singleEntries(wrappedStream, fieldTable.getAltColumn73());
		singleEntries(wrappedStream, fieldTable.getAltColumn74());
		singleEntries(wrappedStream, fieldTable.getAltColumn75());
		singleEntries(wrappedStream, fieldTable.getCell43());
		singleEntries(wrappedStream, fieldTable.getMarker293());
		singleEntries(wrappedStream, fieldTable.getAltColumn272());
		singleEntries(wrappedStream, fieldTable.getAltColumn273());
		singleEntries(wrappedStream, fieldTable.getMarker294());
		singleEntries(wrappedStream, fieldTable.getMarker291());
		singleEntries(wrappedStream, fieldTable.getItem271());
		singleEntries(wrappedStream, fieldTable.getCell469());
		singleEntries(wrappedStream, fieldTable.getKey301());
		singleEntries(wrappedStream, fieldTable.getMarker292());
		singleEntries(wrappedStream, fieldTable.getItem62());
		singleEntries(wrappedStream, fieldTable.getItem420());
		singleEntries(wrappedStream, fieldTable.getKey430());
		singleEntries(wrappedStream, fieldTable.getColumn270Again());
		singleEntries(wrappedStream, fieldTable.getCell148());
		singleEntries(wrappedStream, fieldTable.getAltItem90());
		singleEntries(wrappedStream, fieldTable.getCell468());
		singleEntries(wrappedStream, fieldTable.getItem93());
		singleEntries(wrappedStream, fieldTable.getItem94());
		// Extended data closes the field table after every fixed value and cell list.
		singleEntries(wrappedStream, fieldTable.getExtendedData());
	}

	/**
	 * Writes codes 70, 3 and 290 read from the AcDbModelDocViewStyle subclass. It then writes a
	 * 100 marker naming AcDbDetailViewStyle, the detail style entries keyed by group code, and
	 * finally the extended data.
	 */
	private void writeBlockMoveAction(ViewStyleObject obj, WrappedStream wrappedStream)
	{
		singleEntries(wrappedStream, IntConverter.toString(70), valueToString(obj.subclassData.get_Item("AcDbModelDocViewStyle").getByCode(70)));
		singleEntries(wrappedStream, IntConverter.toString(3), valueToString(obj.subclassData.get_Item("AcDbModelDocViewStyle").getByCode(3)));
		singleEntries(wrappedStream, IntConverter.toString(290), valueToString(obj.subclassData.get_Item("AcDbModelDocViewStyle").getByCode(290)));
		// The 100 marker must come after the three base codes and before the detail entries, so
		// that the detail codes follow their own subclass marker.
		singleEntries(wrappedStream, "100", "AcDbDetailViewStyle");
		Iterator it = obj.getDetailStyles().iterator();
		try
		{
			while (it.hasNext())
			{
				DictionaryEntry next = (DictionaryEntry) it.next();
				// The entry key must be an Integer; it becomes the group code, and the value is
				// converted by valueToString.
				singleEntries(wrappedStream, IntConverter.toString(((Integer) next.getKey()).intValue()), valueToString((DxfValue) next.getValue()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(it, Disposable.class))
			{
				((Disposable) it).dispose();
			}
		}
		singleEntries(wrappedStream, obj.getExtendedData());
	}
}
