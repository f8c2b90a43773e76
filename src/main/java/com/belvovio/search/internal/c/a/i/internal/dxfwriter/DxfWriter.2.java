/*
 * Turns one drawing object into a flat sequence of group-code and value records. writeObject first
 * writes the records common to every object: the type name under code 0, the handle under code 5,
 * the owner and the header data. It then maps the numeric type code to a subclass marker string in
 * one switch and writes that marker under code 100. A second switch on the same code casts the
 * object and hands it to a type-specific writer. Most writers pass a fixed sequence of getters to
 * writeValue and end with the object's extended data. A few instead walk a collection, and they
 * dispose the iterator in a finally block. Records are read back by position, so the call order
 * inside each writer is the layout of the output.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.tables.TypedObject;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.EvalExprObject;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.CellEntry;
import com.belvovio.search.internal.c.a.i.internal.tables.LayerFilter;
import com.belvovio.search.internal.c.a.i.internal.tables.Layout;
import com.belvovio.search.internal.c.a.i.internal.tables.LightList;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.VbaProject;
import com.belvovio.search.internal.c.a.i.internal.tables.VisualStyleObject;
import com.belvovio.search.internal.c.a.i.internal.tables.WipeoutVariablesObject;
import com.belvovio.search.internal.c.a.i.internal.tables.XrecordObject;
import com.belvovio.search.internal.c.a.i.internal.tables.RasterVariablesObject;
import com.belvovio.search.internal.c.a.i.internal.tables.ItemListObject;
import com.belvovio.search.internal.c.a.i.internal.tables.SortentsTableObject;
import com.belvovio.search.internal.c.a.i.internal.tables.SpatialIndex;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.SunObject;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.Entity82;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.AssocAction;
import com.belvovio.search.internal.c.a.i.internal.tables.BlockRepresentationData;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.DynamicBlockPurgePreventer;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.NavisworksModelDef;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.EvalGraph;
import com.belvovio.search.internal.c.a.i.internal.tables.ObjectCollection;
import com.belvovio.search.internal.c.a.i.internal.tables.PairedObjectList;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.BreakData;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.CellStyleMap;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.ColorObject;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.DictionaryVariablesObject;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.IdSetObject;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.GeoDataObject;
import com.belvovio.search.internal.c.a.i.internal.tables.Group;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.EntryList;
import com.belvovio.search.internal.c.a.i.internal.tables.ModelDocViewStyleObject;
import com.belvovio.search.internal.c.a.i.internal.tables.FieldTable;
import com.belvovio.search.internal.c.a.i.internal.tables.PlotSettings;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.RasterImageDefReactor;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tables.ViewStyleObject;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.BlockLinearParameter;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.BlockMoveAction;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.BlockScaleAction;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.BlockStretchAction;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity12;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity13;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity14;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity15;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity16;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity19;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity21;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity22;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity23;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity31;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity32;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity33;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity34;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity35;
import com.belvovio.search.internal.vendor.cad.imaging.internal.evalexpr.Entity37;
import com.belvovio.search.internal.vendor.cad.imaging.internal.dictionaries.DataDictionary;
import com.belvovio.search.internal.vendor.cad.imaging.internal.dictionaries.Dictionary2;
import com.belvovio.search.internal.vendor.cad.imaging.internal.dictionaries.DictionaryWithDefault;
import com.belvovio.search.internal.vendor.cad.imaging.internal.contextdata.ObjectContextDataA;
import com.belvovio.search.internal.vendor.cad.imaging.internal.contextdata.ObjectContextDataB;
import com.belvovio.search.internal.vendor.cad.imaging.internal.contextdata.ObjectContextDataC;
import com.belvovio.search.internal.vendor.cad.imaging.internal.subents.AssocPersSubentManager;
import com.belvovio.search.internal.vendor.cad.imaging.internal.subents.PersSubentManager;
import com.belvovio.search.internal.vendor.cad.imaging.internal.datatables.DataTable;
import com.belvovio.search.internal.vendor.cad.imaging.internal.underlays.UnderlayDefinition;
import com.belvovio.search.internal.vendor.cad.imaging.internal.dimassoc.DimAssoc;
import com.belvovio.search.internal.vendor.cad.imaging.internal.fields.FieldObject;
import com.belvovio.search.internal.vendor.cad.imaging.internal.mlinestyles.MlineStyle;
import com.belvovio.search.internal.cad.dwg.objects.DwgRecord;
import com.belvovio.search.internal.cad.dwg.objects.DwgIblBackground;
import com.belvovio.search.internal.cad.dwg.objects.DwgEnvironment;
import com.belvovio.search.internal.cad.dwg.objects.DwgRenderSettings;
import com.belvovio.search.internal.cad.dwg.objects.ObjectTableSet;
import com.belvovio.search.internal.cad.core.imaging.internal.sections.SectionManager;
import com.belvovio.search.internal.cad.core.imaging.internal.sections.SectionSettings;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tablestyles.TableStyle;
import com.belvovio.search.internal.cad.core.imaging.internal.sunstudy.SunStudy;
import com.belvovio.search.internal.vendor.cad.imaging.internal.tablegeometry.TableGeometry;
import com.belvovio.search.internal.vendor.cad.imaging.internal.values.DxfValue;
import com.belvovio.search.internal.vendor.cad.imaging.internal.db.DwgObjectType;
import com.belvovio.search.internal.vendor.cad.imaging.internal.output.DwgWritable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.cad.imaging.internal.strings.GroupCodes;
import com.belvovio.search.internal.vendor.cad.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.cad.imaging.internal.exceptions.InvalidObjectException;
import com.belvovio.search.internal.vendor.cad.imaging.system.Disposable;
import com.belvovio.search.internal.vendor.cad.imaging.system.Convert;

import java.util.Iterator;

/*
 * Writes drawing objects as DXF group-code records, one object type at a
 * time, together with their nested data.
 */
public class DxfWriter implements DwgWritable
{
	private int maxDepth = 10;

	/**
	 * Writes one complete object record in four stages: common header, optional subclass marker,
	 * type-specific body, and (inside most body writers) extended data. The two switches below
	 * must list the same type codes. A code handled by only one of them reaches that switch's
	 * default and throws InvalidObjectException.
	 */
	private void writeObject(TypedObject dwgObject, WrappedStream stream)
	{
		// The type code is written as the name Convert.toString gives it within DwgObjectType, not
		// as a number, so the record opens with a readable object name under group code 0.
		writeString(stream, "0", Convert.toString(DwgObjectType.class, dwgObject.getTypeCode()));
		// The handle goes out under the group code that GroupCodes.formatGroupCode builds from 5.
		// It comes before the owner and the header data because every object record starts with
		// the same three items in this order.
		writeString(stream, GroupCodes.formatGroupCode(5), dwgObject.getHandle());
		// The owner reference is written after the handle and before any type-specific field. An
		// empty string is passed as writeOwner's second argument.
		writeOwner(dwgObject.getOwner(), "", stream);
		// Header data is written before the subclass marker, so it sits between the common
		// identity records and the type-specific body for every type.
		writeValue(stream, dwgObject.getHeaderData());
		// The marker starts empty so that a type code that never assigns one (29, 60, 82) produces
		// no code 100 record at the check further down.
		String subclassMarker = StringHelper.EMPTY;
		// First pass: only picks the subclass marker. Several unrelated codes share one marker
		// here, and the body is chosen separately by the second switch.
		switch (dwgObject.getTypeCode())
		{
			case 1:
				subclassMarker = "AcDbShHistory";
				break;
			// Code 2 and the codes 12 to 23 and 31 to 37 all get the same marker. Code 2's body
			// writer then adds its own markers after the shared part, as shown in
			// writeShHistoryNode.
			case 2:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
				subclassMarker = "AcDbEvalExpr";
				break;
			case 3:
				subclassMarker = "AcDbProxyObject";
				break;
			case 4:
				subclassMarker = "AcDbNavisworksModelDef";
				break;
			case 5:
				subclassMarker = "AcmDataEntry";
				break;
			case 6:
				subclassMarker = "AcDbBlockRepresentationData";
				break;
			case 7:
			case 8:
			case 9:
				subclassMarker = "AcDbObjectContextData";
				break;
			case 10:
				subclassMarker = "AcDbDynamicBlockPurgePreventer";
				break;
			case 11:
				subclassMarker = "AcDbEvalGraph";
				break;
			case 24:
				subclassMarker = "AcAmgFilterDat";
				break;
			case 25:
				subclassMarker = "AcDbAssocPersSubentManager";
				break;
			case 26:
				subclassMarker = "AcDbPersSubentManager";
				break;
			case 27:
			case 43:
			case 44:
				subclassMarker = "AcDbDictionary";
				break;
			case 28:
				subclassMarker = "AcDbAssocAction";
				break;
			// These three codes are accepted but leave the marker empty. No code 100 record is
			// written for them, and the body switch decides what else they emit.
			case 29:
			case 60:
			case 82:
				break;
			case 30:
				subclassMarker = "AcDbBreakData";
				break;
			case 38:
				subclassMarker = "AcDbDataTable";
				break;
			case 39:
				subclassMarker = "AcDbColor";
				break;
			case 40:
			case 41:
			case 42:
			case 76:
				subclassMarker = "AcDbUnderlayDefinition";
				break;
			case 45:
				subclassMarker = "DictionaryVariables";
				break;
			case 46:
				subclassMarker = "AcDbDimAssoc";
				break;
			case 47:
				subclassMarker = "AcDbField";
				break;
			case 48:
				subclassMarker = "AcDbIdSet";
				break;
			case 49:
				subclassMarker = "AcDbGeoData";
				break;
			case 50:
				subclassMarker = "AcDbGroup";
				break;
			case 51:
				subclassMarker = "AcDbIdBuffer";
				break;
			case 52:
				subclassMarker = "AcDbRasterImageDef";
				break;
			case 53:
				subclassMarker = "AcDbRasterImageDefReactor";
				break;
			case 54:
				subclassMarker = "AcDbIndex";
				break;
			case 55:
				subclassMarker = "AcDbFilter";
				break;
			case 56:
				subclassMarker = "AcDbPlotSettings";
				break;
			case 57:
				subclassMarker = "AcDbLightList";
				break;
			case 58:
				subclassMarker = "AcDbMaterial";
				break;
			case 59:
				subclassMarker = "AcDbMlineStyle";
				break;
			case 61:
				subclassMarker = "AcDbPlotSettings";
				break;
			case 62:
				subclassMarker = "AcDbRasterVariables";
				break;
			case 63:
				subclassMarker = "AcDbRenderEnvironment";
				break;
			case 64:
				subclassMarker = "AcDbRenderGlobal";
				break;
			case 65:
				subclassMarker = "AcDbRenderSettings";
				break;
			case 66:
				subclassMarker = "AcDbIBLBackground";
				break;
			case 67:
				subclassMarker = "AcDbRenderSettings";
				break;
			case 68:
				subclassMarker = "AcDbSectionManager";
				break;
			case 69:
				subclassMarker = "AcDbSectionSettings";
				break;
			case 71:
				subclassMarker = "AcDbIndex";
				break;
			case 72:
				subclassMarker = "AcDbFilter";
				break;
			case 73:
				subclassMarker = "AcDbSortentsTable";
				break;
			case 74:
				subclassMarker = "AcDbSkyBackground";
				break;
			case 75:
				subclassMarker = "AcDbTableStyle";
				break;
			case 77:
				subclassMarker = "AcDbVisualStyle";
				break;
			case 78:
				subclassMarker = "AcDbModelDocViewStyle";
				break;
			case 79:
				subclassMarker = "AcDbVbaProject";
				break;
			case 80:
				subclassMarker = "AcDbWipeoutVariables";
				break;
			case 81:
				subclassMarker = "AcDbSunStudy";
				break;
			case 83:
				subclassMarker = "AcDbTableGeometry";
				break;
			case 84:
				subclassMarker = "AcDbSun";
				break;
			case 85:
				subclassMarker = "AcDbXrecord";
				break;
			case 86:
				subclassMarker = "AcDbCellStyleMap";
				break;
			case 93:
				subclassMarker = "AcDbMLeaderStyle";
				break;
			case 94:
				subclassMarker = "AcDbScale";
				break;
			case 95:
				subclassMarker = "AcDbModelDocViewStyle";
				break;
			// An unknown code throws here. By then the type name, handle, owner and header data
			// have already gone to the stream, so a failing object leaves those records behind.
			default:
				throw new InvalidObjectException(StringHelper.concat(new String[]{"Unknown object: ",
					Convert.toString(DwgObjectType.class, dwgObject.getTypeCode())
				}));
		}

		// The null-or-empty test is what suppresses the marker for codes 29, 60 and 82. Any other
		// code reaching this line carries a non-empty marker from the first switch.
		if (!StringHelper.isNullOrEmpty(subclassMarker))
		{
			writeString(stream, "100", subclassMarker);
		}

		// Second pass: casts the object to the class its code implies and calls the matching body
		// writer. A code paired with the wrong class fails with ClassCastException at the cast,
		// after the marker is already written.
		switch (dwgObject.getTypeCode())
		{
			case 1:
				writeObjectCollection((ObjectCollection)dwgObject, stream);
				break;
			case 2:
				writeShHistoryNode((PairedObjectList)dwgObject, stream);
				break;
			case 3:
				writeProxyObject(dwgObject, stream);
				break;
			case 4:
				writeNavisworksModelDef((NavisworksModelDef)dwgObject, stream);
				break;
			// Code 5 gets a second marker record right after the first one and nothing more: no
			// fields and no extended data.
			case 5:
				writeString(stream, "100", "AcmDataEntryBlock");
				break;
			case 6:
				writeBlockRepresentationData((BlockRepresentationData)dwgObject, stream);
				break;
			case 7:
				writeObjectContextDataA((ObjectContextDataA)dwgObject, stream);
				break;
			case 8:
				writeObjectContextDataC((ObjectContextDataC)dwgObject, stream);
				break;
			case 9:
				writeObjectContextDataB((ObjectContextDataB)dwgObject, stream);
				break;
			case 10:
				writeDynamicBlockPurgePreventer((DynamicBlockPurgePreventer)dwgObject, stream);
				break;
			case 11:
				writeEvalGraph((EvalGraph)dwgObject, stream);
				break;
			case 12:
				writeEntity12((Entity12)dwgObject, stream);
				break;
			case 13:
				writeEntity13((Entity13)dwgObject, stream);
				break;
			case 14:
				writeEntity14((Entity14)dwgObject, stream);
				break;
			case 15:
				writeEntity15((Entity15)dwgObject, stream);
				break;
			case 16:
				writeEntity16((Entity16)dwgObject, stream);
				break;
			case 17:
				writeBlockStretchAction((BlockStretchAction)dwgObject, stream);
				break;
			case 18:
				writeBlockScaleAction((BlockScaleAction)dwgObject, stream);
				break;
			case 19:
				writeEntity19((Entity19)dwgObject, stream);
				break;
			case 20:
				writeBlockMoveAction((BlockMoveAction)dwgObject, stream);
				break;
			case 21:
				writeEntity21((Entity21)dwgObject, stream);
				break;
			case 22:
				writeEntity22((Entity22)dwgObject, stream);
				break;
			case 23:
				writeEntity23((Entity23)dwgObject, stream);
				break;
			case 24:
				writeFilterDictionary(dwgObject, stream);
				break;
			case 25:
				writeAssocPersSubentManager((AssocPersSubentManager)dwgObject, stream);
				break;
			case 26:
				writePersSubentManager((PersSubentManager)dwgObject, stream);
				break;
			case 27:
				writeDictionaryWithDefault((DictionaryWithDefault)dwgObject, stream);
				break;
			case 28:
				writeAssocAction((AssocAction)dwgObject, stream);
				break;
			// Code 29 writes nothing beyond the common header, so its record ends after the header
			// data with no marker.
			case 29:
				break;
			case 30:
				writeBreakData((BreakData)dwgObject, stream);
				break;
			case 31:
				writeEntity31((Entity31)dwgObject, stream);
				break;
			case 32:
				writeEntity32((Entity32)dwgObject, stream);
				break;
			case 33:
				writeEntity33((Entity33)dwgObject, stream);
				break;
			case 34:
				writeEntity34((Entity34)dwgObject, stream);
				break;
			case 35:
				writeEntity35((Entity35)dwgObject, stream);
				break;
			case 36:
				writeBlockLinearParameter((BlockLinearParameter)dwgObject, stream);
				break;
			case 37:
				writeEntity37((Entity37)dwgObject, stream);
				break;
			case 38:
				writeDataTable((DataTable)dwgObject, stream);
				break;
			case 39:
				writeColor((ColorObject)dwgObject, stream);
				break;
			// Four codes share one body writer, matching the single marker they share in the first
			// switch.
			case 40:
			case 41:
			case 42:
			case 76:
				writeUnderlayDefinition((UnderlayDefinition)dwgObject, stream);
				break;
			case 43:
				writeDictionary((Dictionary2)dwgObject, stream);
				break;
			case 44:
				writeDataDictionary((DataDictionary)dwgObject, stream);
				break;
			case 45:
				writeDictionaryVariables((DictionaryVariablesObject)dwgObject, stream);
				break;
			case 46:
				writeDimAssoc((DimAssoc)dwgObject, stream);
				break;
			case 47:
				writeField((FieldObject)dwgObject, stream);
				break;
			case 48:
				writeIdSet((IdSetObject)dwgObject, stream);
				break;
			case 49:
				writeGeoData((GeoDataObject)dwgObject, stream);
				break;
			case 50:
				writeGroup((Group)dwgObject, stream);
				break;
			case 51:
				writeObjectHandles(dwgObject, stream);
				break;
			case 52:
				writeRasterImageDef(dwgObject, stream);
				break;
			case 53:
				writeRasterImageDefReactor((RasterImageDefReactor)dwgObject, stream);
				break;
			case 54:
				writeLayerIndex(dwgObject, stream);
				break;
			case 55:
				writeLayerFilter((LayerFilter)dwgObject, stream);
				break;
			case 56:
				writeLayout((Layout)dwgObject, stream);
				break;
			case 57:
				writeLightList((LightList)dwgObject, stream);
				break;
			case 58:
				writeDimensionStyle((FieldTable)dwgObject, stream);
				break;
			case 59:
				writeMlineStyle((MlineStyle)dwgObject, stream);
				break;
			// Code 60 has no marker and its body is only the extended data.
			case 60:
				writeValue(stream, dwgObject.getXData());
				break;
			case 61:
				writePlotSettingsFields((PlotSettings)dwgObject, stream);
				break;
			case 62:
				writeFlagValues((RasterVariablesObject)dwgObject, stream);
				break;
			case 63:
				writeRenderSettings((DwgRenderSettings)dwgObject, stream);
				break;
			case 64:
				writeObjectTableSet((ObjectTableSet)dwgObject, stream);
				break;
			case 65:
				writeMentalRayRenderSettings((DwgRecord)dwgObject, stream);
				break;
			case 66:
				writeIblBackground((DwgIblBackground)dwgObject, stream);
				break;
			case 67:
				writeEnvironment((DwgEnvironment)dwgObject, stream);
				break;
			case 68:
				writeSectionManager((SectionManager)dwgObject, stream);
				break;
			case 69:
				writeSectionSettings((SectionSettings)dwgObject, stream);
				break;
			case 71:
				writeSpatialIndex((SpatialIndex)dwgObject, stream);
				break;
			case 72:
				writeCellEntry((CellEntry)dwgObject, stream);
				break;
			case 73:
				writeSortentsTable((SortentsTableObject)dwgObject, stream);
				break;
			case 74:
				writeEntries((ItemListObject)dwgObject, stream);
				break;
			case 75:
				writeTableStyle((TableStyle)dwgObject, stream);
				break;
			case 77:
				writeVisualStyle((VisualStyleObject)dwgObject, stream);
				break;
			case 78:
				writeViewStyle((ViewStyleObject)dwgObject, stream);
				break;
			case 79:
				writeVbaProject((VbaProject)dwgObject, stream);
				break;
			case 80:
				writeWipeoutVariables((WipeoutVariablesObject)dwgObject, stream);
				break;
			case 81:
				writeSunStudy((SunStudy)dwgObject, stream);
				break;
			case 82:
				writeEntity82((Entity82)dwgObject, stream);
				break;
			case 83:
				writeTableGeometry((TableGeometry)dwgObject, stream);
				break;
			case 84:
				writeSun((SunObject)dwgObject, stream);
				break;
			case 85:
				writeXrecord((XrecordObject)dwgObject, stream);
				break;
			// These last four writers also receive the marker string chosen above, so they can use
			// it while writing their bodies.
			case 86:
				writeCellStyleMap((CellStyleMap)dwgObject, subclassMarker, stream);
				break;
			case 93:
				writeEntryList((EntryList)dwgObject, subclassMarker, stream);
				break;
			case 94:
				writeKeyedEntries(dwgObject, subclassMarker, stream);
				break;
			case 95:
				writeSectionViewStyle((ModelDocViewStyleObject)dwgObject, subclassMarker, stream);
				break;
			// Mirrors the default of the first switch. In practice it is reached only by a code
			// listed in the first switch but not in this one.
			default:
				throw new InvalidObjectException(StringHelper.concat(new String[]{"Unknown object: ",
					Convert.toString(DwgObjectType.class, dwgObject.getTypeCode())
				}));
		}
	}

	/**
	 * Writes code 2 objects in this order: the shared expression part, a node marker, the primary
	 * entries, two more markers, the secondary entries, and then extended data. Each entry becomes
	 * one record. For an entry whose code is 10 and whose value is 1.5, the group code is
	 * formatGroupCode(10) and the text is whatever valueToString produces for that entry. With
	 * both lists empty, the three markers and the extended data are still written.
	 */
	private void writeShHistoryNode(PairedObjectList shGroup, WrappedStream stream)
	{
		// The expression part is written first, through a cast to EvalExprObject, so the common
		// expression fields come before the node-specific markers.
		writeEvalExpr((EvalExprObject)shGroup, stream);
		writeString(stream, "100", "AcDbShHistoryNode");
		// The iterator is raw, so each element is cast to DxfValue as it is read. An element of
		// any other type ends the loop with ClassCastException, and the finally block below still
		// runs.
		Iterator iterator = shGroup.getPrimaryEntities().iterator();
		try
		{
			while (iterator.hasNext())
			{
				DxfValue entity = (DxfValue)iterator.next();
				writeString(stream, GroupCodes.formatGroupCode(entity.getCode()), valueToString(entity));
			}
		}
		finally
		{
			// Disposal sits in finally so it happens even when a write or a cast throws partway
			// through the list. The instance check limits it to iterators that implement
			// Disposable.
			if (TypeUtils.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}

		// Two markers go out back to back before the secondary list, whether or not that list has
		// any entries.
		writeString(stream, "100", "AcDbShPrimitive");
		writeString(stream, "100", "AcDbShPyramid");
		Iterator secondaryIterator = shGroup.getSecondaryEntities().iterator();
		try
		{
			while (secondaryIterator.hasNext())
			{
				DxfValue entity = (DxfValue)secondaryIterator.next();
				writeString(stream, GroupCodes.formatGroupCode(entity.getCode()), valueToString(entity));
			}
		}
		finally
		{
			// Same disposal rule as for the primary list. Each loop owns and releases its own
			// iterator.
			if (TypeUtils.isInstanceOf(secondaryIterator, Disposable.class))
			{
				((Disposable)secondaryIterator).dispose();
			}
		}

		// Extended data closes the record after both lists. This position holds even when both
		// lists are empty.
		writeValue(stream, shGroup.getXData());
	}

	/**
	 * Body writer for code 74. It writes each item as a code and value pair, in iteration order,
	 * and then the extended data. An empty item list yields only the extended data.
	 */
	private void writeEntries(ItemListObject entryList, WrappedStream stream)
	{
		Iterator iterator = entryList.getItems().iterator();
		try
		{
			while (iterator.hasNext())
			{
				DxfValue entry = (DxfValue)iterator.next();
				writeString(stream, GroupCodes.formatGroupCode(entry.getCode()), valueToString(entry));
			}
		}
		finally
		{
			// The iterator is disposed in finally, so an exception while writing an item still
			// releases it.
			if (TypeUtils.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}

		writeValue(stream, entryList.getXData());
	}

	/**
	 * Body writer for code 67. It writes ten values, a second subclass marker, nine more values
	 * and the extended data. Positions come from the call order, not from the getter numbering.
	 * For example, Int32Elem2 comes before the marker, Int32Elem3 to 5 come after it, and
	 * Int32Elem1 is the last value before the extended data.
	 */
	private void writeEnvironment(DwgEnvironment environment, WrappedStream stream)
	{
		writeValue(stream, environment.getStringElem1());
		writeValue(stream, environment.getBoolElem1());
		writeValue(stream, environment.getBoolElem2());
		writeValue(stream, environment.getBoolElem3());
		writeValue(stream, environment.getBoolElem4());
		writeValue(stream, environment.getStringElem2());
		writeValue(stream, environment.getStringElem3());
		writeValue(stream, environment.getInt32Elem2());
		writeValue(stream, environment.getBoolElem5());
		writeValue(stream, environment.getBoolElem6());
		// This marker splits the fields into the part tied to the first switch's marker and the
		// part tied to this one. Moving a getter across it changes which section that value
		// belongs to.
		writeString(stream, "100", "AcDbRapidRTRenderSettings");
		writeValue(stream, environment.getInt32Elem3());
		writeValue(stream, environment.getInt16Elem1());
		writeValue(stream, environment.getInt32Elem4());
		writeValue(stream, environment.getInt32Elem5());
		writeValue(stream, environment.getInt16Elem2());
		writeValue(stream, environment.getInt16Elem3());
		writeValue(stream, environment.getInt16Elem4());
		writeValue(stream, environment.getInt16Elem5());
		writeValue(stream, environment.getInt32Elem1());
		writeValue(stream, environment.getXData());
	}

	/**
	 * Body writer for code 64. It writes nine table and buffer values in a fixed order (primary,
	 * secondary and tertiary tables, the index buffer, the flag list, then the fourth and fifth
	 * tables and the two buffers), followed by the extended data.
	 */
	private void writeObjectTableSet(ObjectTableSet objectTableSet, WrappedStream stream)
	{
		writeValue(stream, objectTableSet.getPrimaryTable());
		writeValue(stream, objectTableSet.getSecondaryTable());
		writeValue(stream, objectTableSet.getTertiaryTable());
		writeValue(stream, objectTableSet.getIndexBuffer());
		writeValue(stream, objectTableSet.getFlagList());
		writeValue(stream, objectTableSet.getQuaternaryTable());
		writeValue(stream, objectTableSet.getQuinaryTable());
		writeValue(stream, objectTableSet.getBufferA());
		writeValue(stream, objectTableSet.getBufferB());
		writeValue(stream, objectTableSet.getXData());
	}

	/**
	 * Body writer for code 63. It writes twelve values in a fixed order: an int, two booleans,
	 * three shorts, four doubles, a boolean and a string, followed by the extended data.
	 */
	private void writeRenderSettings(DwgRenderSettings renderSettings, WrappedStream stream)
	{
		writeValue(stream, renderSettings.getInt32Elem1());
		writeValue(stream, renderSettings.getBoolElem1());
		writeValue(stream, renderSettings.getBoolElem2());
		writeValue(stream, renderSettings.getInt16Elem1());
		writeValue(stream, renderSettings.getInt16Elem2());
		writeValue(stream, renderSettings.getInt16Elem3());
		writeValue(stream, renderSettings.getDoubleElem1());
		writeValue(stream, renderSettings.getDoubleElem2());
		writeValue(stream, renderSettings.getDoubleElem3());
		writeValue(stream, renderSettings.getDoubleElem4());
		writeValue(stream, renderSettings.getBoolElem3());
		writeValue(stream, renderSettings.getStringElem1());
		writeValue(stream, renderSettings.getXData());
	}

	/**
	 * Body writer for code 65. It writes nine values, a second subclass marker, then the remaining
	 * fields, and finally the extended data. The order does not follow the getter numbering:
	 * BoolElem3 precedes BoolElem2, and BoolElem7 precedes BoolElem6. Keep the call order as it is
	 * when adding or moving a field.
	 */
	private void writeMentalRayRenderSettings(DwgRecord dwgRecord, WrappedStream stream)
	{
		writeValue(stream, dwgRecord.getInt32Elem1());
		writeValue(stream, dwgRecord.getStringElem1());
		writeValue(stream, dwgRecord.getBoolElem1());
		writeValue(stream, dwgRecord.getInt32Elem2());
		writeValue(stream, dwgRecord.getBoolElem3());
		writeValue(stream, dwgRecord.getBoolElem2());
		writeValue(stream, dwgRecord.getBoolElem4());
		writeValue(stream, dwgRecord.getStringElem2());
		writeValue(stream, dwgRecord.getStringElem3());
		// Everything before this marker belongs to the section opened by the first switch's
		// marker, and everything after it to this one.
		writeString(stream, "100", "AcDbMentalRayRenderSettings");
		writeValue(stream, dwgRecord.getInt32Elem6());
		writeValue(stream, dwgRecord.getInt32Elem7());
		writeValue(stream, dwgRecord.getInt32Elem8());
		writeValue(stream, dwgRecord.getInt16Elem1());
		writeValue(stream, dwgRecord.getDoubleElem1());
		writeValue(stream, dwgRecord.getDoubleElem2());
		writeValue(stream, dwgRecord.getDoubleElem3());
		writeValue(stream, dwgRecord.getDoubleElem4());
		writeValue(stream, dwgRecord.getDoubleElem5());
		writeValue(stream, dwgRecord.getDoubleElem6());
		writeValue(stream, dwgRecord.getInt16Elem2());
		writeValue(stream, dwgRecord.getBoolElem5());
		writeValue(stream, dwgRecord.getBoolElem7());
		writeValue(stream, dwgRecord.getBoolElem6());
		writeValue(stream, dwgRecord.getInt32Elem9());
		writeValue(stream, dwgRecord.getInt32Elem10());
		writeValue(stream, dwgRecord.getBoolElem8());
		writeValue(stream, dwgRecord.getBoolElem9());
		writeValue(stream, dwgRecord.getInt32Elem11());
		writeValue(stream, dwgRecord.getDoubleElem7());
		writeValue(stream, dwgRecord.getInt32Elem12());
		writeValue(stream, dwgRecord.getInt32Elem13());
		writeValue(stream, dwgRecord.getInt32Elem14());
		writeValue(stream, dwgRecord.getInt32Elem15());
		writeValue(stream, dwgRecord.getBoolElem10());
		writeValue(stream, dwgRecord.getBoolElem11());
		writeValue(stream, dwgRecord.getBoolElem12());
		writeValue(stream, dwgRecord.getBoolElem13());
		writeValue(stream, dwgRecord.getDoubleElem8());
		writeValue(stream, dwgRecord.getDoubleElem9());
		writeValue(stream, dwgRecord.getDoubleElem10());
		writeValue(stream, dwgRecord.getInt16Elem3());
		writeValue(stream, dwgRecord.getInt16Elem4());
		writeValue(stream, dwgRecord.getDoubleElem11());
		writeValue(stream, dwgRecord.getInt16Elem5());
		writeValue(stream, dwgRecord.getInt16Elem6());
		writeValue(stream, dwgRecord.getInt16Elem7());
		writeValue(stream, dwgRecord.getStringElem4());
		writeValue(stream, dwgRecord.getInt32Elem16());
		writeValue(stream, dwgRecord.getInt16Elem8());
		writeValue(stream, dwgRecord.getInt16Elem9());
		writeValue(stream, dwgRecord.getBoolElem14());
		writeValue(stream, dwgRecord.getDoubleElem12());
		writeValue(stream, dwgRecord.getDoubleElem13());
		writeValue(stream, dwgRecord.getXData());
	}

	/**
	 * Body writer for code 66. It writes an int, a boolean, a string, a double and two more
	 * booleans, followed by the extended data.
	 */
	private void writeIblBackground(DwgIblBackground iblBackground, WrappedStream stream)
	{
		writeValue(stream, iblBackground.getInt32Elem1());
		writeValue(stream, iblBackground.getBoolElem1());
		writeValue(stream, iblBackground.getStringElem1());
		writeValue(stream, iblBackground.getDoubleElem1());
		writeValue(stream, iblBackground.getBoolElem2());
		writeValue(stream, iblBackground.getBoolElem3());
		writeValue(stream, iblBackground.getXData());
	}

	/**
	 * Body writer for code 4. It writes the id and flags, then the minimum and maximum points as
	 * three separate coordinate values each (X, Y, Z), then the sub-items and the extended data. A
	 * null minimum or maximum point throws NullPointerException at its first getX call, after the
	 * id and flags have been written.
	 */
	private void writeNavisworksModelDef(NavisworksModelDef navisworksModelDef, WrappedStream stream)
	{
		writeValue(stream, navisworksModelDef.getModelId());
		writeValue(stream, navisworksModelDef.getModelFlags());
		// Each point is split into its coordinates, so it takes three values in the stream rather
		// than one. The minimum point's three values come before the maximum point's.
		writeValue(stream, navisworksModelDef.getMinPoint().getX());
		writeValue(stream, navisworksModelDef.getMinPoint().getY());
		writeValue(stream, navisworksModelDef.getMinPoint().getZ());
		writeValue(stream, navisworksModelDef.getMaxPoint().getX());
		writeValue(stream, navisworksModelDef.getMaxPoint().getY());
		writeValue(stream, navisworksModelDef.getMaxPoint().getZ());
		writeValue(stream, navisworksModelDef.getSubItems());
		writeValue(stream, navisworksModelDef.getXData());
	}

}
