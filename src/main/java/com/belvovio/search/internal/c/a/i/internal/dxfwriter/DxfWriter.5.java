/*
 * Serializes CAD non-graphical objects as DXF group-code and value lines onto a WrappedStream, one
 * private writer per object kind. Most writers emit their fixed codes through writeGroupValue,
 * passing the object's extensionData and the subclass marker name each value belongs to. Repeated
 * items inside lists go straight through writeString, with a code from RecordHelper.toCode.
 * Writers for records that extend a base record call the base writer first and then open their own
 * subclass with a code 100 marker line. Most object writers finish with writeEntry on the object's
 * extended data, so that block closes the record.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.cad.imaging.internal.arrays.RecordHelper;
import com.belvovio.search.internal.core.cad.imaging.internal.blocks.BlockAlignmentParameter;
import com.belvovio.search.internal.core.cad.imaging.internal.blocks.BlockParameter;
import com.belvovio.search.internal.core.cad.imaging.internal.contextdata.AlignedDimensionContextData;
import com.belvovio.search.internal.core.cad.imaging.internal.contextdata.AnnotScaleContextData;
import com.belvovio.search.internal.core.cad.imaging.internal.contextdata.AnnotationObjectContext;
import com.belvovio.search.internal.core.cad.imaging.internal.contextdata.ObjectContextData;
import com.belvovio.search.internal.core.cad.imaging.internal.export.DwgWritable;
import com.belvovio.search.internal.core.cad.imaging.internal.fields.FieldDataEntry;
import com.belvovio.search.internal.core.cad.imaging.internal.fields.FieldObject;
import com.belvovio.search.internal.core.cad.imaging.internal.runtime.Operators;
import com.belvovio.search.internal.cad.core.imaging.internal.sections.SectionDataHolder;
import com.belvovio.search.internal.core.cad.imaging.internal.sections.SectionManagerObject;
import com.belvovio.search.internal.core.cad.imaging.internal.sections.SectionSettingsObject;
import com.belvovio.search.internal.core.cad.imaging.internal.sections.SectionTypeSettings;
import com.belvovio.search.internal.core.cad.imaging.internal.sunstudy.SunStudyEntryPair;
import com.belvovio.search.internal.core.cad.imaging.internal.sunstudy.SunStudyObject;
import com.belvovio.search.internal.core.cad.imaging.internal.tables.GeoDataObject;
import com.belvovio.search.internal.core.cad.imaging.internal.tables.GeoPoint2D;
import com.belvovio.search.internal.core.cad.imaging.internal.tables.VbaProjectObject;
import com.belvovio.search.internal.c.a.i.internal.tables.WipeoutVariablesObject;
import com.belvovio.search.internal.core.cad.imaging.internal.underlays.UnderlayDefinitionObject;
import com.belvovio.search.internal.core.cad.imaging.internal.values.BooleanGroupValue;
import com.belvovio.search.internal.core.cad.imaging.internal.values.GroupValue;
import com.belvovio.search.internal.core.cad.imaging.internal.values.StringGroupValue;
import com.belvovio.search.internal.core.cad.imaging.system.Disposable;
import com.belvovio.search.internal.core.cad.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

/**
 * Holds the per-object DXF writers. The shared helpers (writeGroupValue, writeString, writeEntry,
 * formatGroup, formatValue, writeDxfTable, writeObject) are members of this class declared outside
 * this listing, and the writers below only combine them in the order the output needs.
 */
public class DxfWriter implements DwgWritable
{
    /**
     * Writes an AcDbGeoData record: the scalar fields first, then the fit-point pairs, then the
     * geo reference triples, then extended data. Every fixed field passes through writeGroupValue
     * under the "AcDbGeoData" marker. The list items use writeString, which is not given
     * extensionData.
     */
    private void writeGeoData(GeoDataObject geoData, WrappedStream stream)
    {
        writeGroupValue(geoData.extensionData, stream, 90, formatGroup(geoData.getGeoCoordinateType()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 70, formatValue(geoData.getGeoVersion()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 330, formatGroup(geoData.getHostBlockHandle()), "AcDbGeoData");
        // The design point is split into codes 10, 20 and 30 for X, Y and Z. The reference point
        // follows as 11/21/31, and the horizontal direction as 12/22, with no Z value.
        writeGroupValue(geoData.extensionData, stream, 10, formatValue(geoData.getDesignPoint().getX()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 20, formatValue(geoData.getDesignPoint().getY()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 30, formatValue(geoData.getDesignPoint().getZ()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 11, formatValue(geoData.getReferencePoint().getX()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 21, formatValue(geoData.getReferencePoint().getY()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 31, formatValue(geoData.getReferencePoint().getZ()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 12, formatValue(geoData.getHorizontalDirection().getX()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 22, formatValue(geoData.getHorizontalDirection().getY()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 40, formatValue(geoData.getHorizontalScale()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 41, formatValue(geoData.getVerticalScale()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 91, formatGroup(geoData.getSourceCount()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 92, formatGroup(geoData.getTargetCount()), "AcDbGeoData");
        // The up direction uses codes 210, 220 and 230, the DXF extrusion-style triple, and it is
        // written between the scale estimation count fields.
        writeGroupValue(geoData.extensionData, stream, 210, formatValue(geoData.getUpDirection().getX()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 220, formatValue(geoData.getUpDirection().getY()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 230, formatValue(geoData.getUpDirection().getZ()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 95, formatGroup(geoData.getScaleEstimation()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 294, formatValue(geoData.getUnitType()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 141, formatValue(geoData.getScaleFactor()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 142, formatValue(geoData.getScaleFactorA()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 143, formatValue(geoData.getScaleFactorB()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 301, formatGroup(geoData.getSourceSystem()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 302, formatGroup(geoData.getTargetSystem()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 305, formatGroup(geoData.getSourceUnit()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 306, formatGroup(geoData.getTargetUnit()), "AcDbGeoData");
        writeGroupValue(geoData.extensionData, stream, 307, formatGroup(geoData.getCoordinateUnit()), "AcDbGeoData");
        // The count is written before its items, so a reader can size the list that follows. The
        // loop below reuses the same count rather than the list sizes.
        writeGroupValue(geoData.extensionData, stream, 93, formatGroup(geoData.getFitPointCount()), "AcDbGeoData");
        // One index walks two lists at once, so getFitPoints and getSourcePoints must each hold at
        // least getFitPointCount items. For example, a count of 2 emits 13,23,14,24,13,23,14,24:
        // eight lines in which each fit point is immediately followed by its source point.
        for (int i = 0; i < geoData.getFitPointCount().getValue().intValue(); i++)
        {
            writeString(stream, RecordHelper.toCode(13), formatValue(((GeoPoint2D)geoData.getFitPoints().get_Item(i)).getX()));
            writeString(stream, RecordHelper.toCode(23), formatValue(((GeoPoint2D)geoData.getFitPoints().get_Item(i)).getY()));
            writeString(stream, RecordHelper.toCode(14), formatValue(((GeoPoint2D)geoData.getSourcePoints().get_Item(i)).getX()));
            writeString(stream, RecordHelper.toCode(24), formatValue(((GeoPoint2D)geoData.getSourcePoints().get_Item(i)).getY()));
        }
        // Code 96 carries the number of geo reference triples. As with the fit points, this stored
        // count, not the list lengths, bounds the loop.
        writeGroupValue(geoData.extensionData, stream, 96, formatGroup(geoData.getGeoRefCount()), "AcDbGeoData");
        // Each index reads the names, values and flags lists in step and emits codes 97, 98 and 99
        // in that order. Every list must therefore hold at least getGeoRefCount entries.
        for (int i = 0; i < geoData.getGeoRefCount().getValue().intValue(); i++)
        {
            writeString(stream, RecordHelper.toCode(97), formatGroup((GroupValue)geoData.getGeoRefNames().get_Item(i)));
            writeString(stream, RecordHelper.toCode(98), formatGroup((GroupValue)geoData.getGeoRefValues().get_Item(i)));
            writeString(stream, RecordHelper.toCode(99), formatGroup((GroupValue)geoData.getGeoRefFlags().get_Item(i)));
        }
        writeEntry(stream, geoData.getExtendedData());
    }

    /**
     * Writes an AcDbSectionSettings record. Codes 90 and 91 go first, the nested type-settings
     * block goes in the middle, and extended data comes last.
     */
    private void writeSectionSettings(SectionSettingsObject settings, WrappedStream stream)
    {
        writeGroupValue(settings.extensionData, stream, 90, formatGroup(settings.getPrimaryTable()), "AcDbSectionSettings");
        writeGroupValue(settings.extensionData, stream, 91, formatGroup(settings.getSecondaryTable()), "AcDbSectionSettings");
        writeSectionOptions(settings.getSectionOptions(), stream);
        writeEntry(stream, settings.getExtendedData());
    }

    /**
     * Writes one SectionTypeSettings block. Its entries are written through writeEntry, which
     * carries their own codes, so this method only fixes their order. The section name list sits
     * between the quaternary table and flag B.
     */
    private void writeSectionOptions(SectionTypeSettings options, WrappedStream stream)
    {
        writeEntry(stream, options.getFlagA());
        writeEntry(stream, options.getSecondaryTable());
        writeEntry(stream, options.getTertiaryTable());
        writeEntry(stream, options.getQuaternaryTable());
        // Every name in the section list becomes one code 330 line, formatted with formatGroup. An
        // empty list writes nothing here, and the entries after the loop follow directly.
        Iterator iterator = options.getSectionList().iterator();
        try
        {
            while (iterator.hasNext())
            {
                StringGroupValue name = (StringGroupValue)iterator.next();
                writeString(stream, RecordHelper.toCode(330), formatGroup(name));
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        writeEntry(stream, options.getFlagB());
        writeEntry(stream, options.getFlagList());
        writeEntry(stream, options.getQuinaryTable());
        writeEntry(stream, options.getFlagC());
        // The nested data holder is written before flag D, so its entries appear inside this
        // settings block rather than after it.
        writeSectionDataHolder(options.getSectionDataHolder(), stream);
        writeEntry(stream, options.getFlagD());
    }

    /**
     * Writes the SectionDataHolder entries one after another. This method writes no subclass
     * marker of its own, so the output carries only these entries, in this order, inside whatever
     * block the caller has opened.
     */
    private void writeSectionDataHolder(SectionDataHolder holder, WrappedStream stream)
    {
        writeEntry(stream, holder.getPrimaryTable());
        writeEntry(stream, holder.getSecondaryTable());
        writeEntry(stream, holder.getTertiaryTable());
        writeEntry(stream, holder.getSectionHandle());
        writeEntry(stream, holder.getSectionFlagA());
        writeEntry(stream, holder.getSectionFlagB());
        writeEntry(stream, holder.getSectionBlock());
        writeEntry(stream, holder.getSectionFlagC());
        writeEntry(stream, holder.getSectionCodeA());
        writeEntry(stream, holder.getSectionCodeB());
        writeEntry(stream, holder.getSectionCodeC());
        writeEntry(stream, holder.getSectionCodeD());
        writeEntry(stream, holder.getSectionFlagD());
        writeEntry(stream, holder.getSectionBlockA());
        writeEntry(stream, holder.getSectionBlockB());
        writeEntry(stream, holder.getSectionBlockC());
        writeEntry(stream, holder.getSectionFlagE());
    }

    /**
     * Writes an AcDbSectionManager record. Code 70 is formatted with formatValue and code 90 with
     * formatGroup, then each section name follows as a code 330 line, then extended data.
     */
    private void writeSectionManager(SectionManagerObject manager, WrappedStream stream)
    {
        writeGroupValue(manager.extensionData, stream, 70, formatValue(manager.getSectionHandle()), "AcDbSectionManager");
        writeGroupValue(manager.extensionData, stream, 90, formatGroup(manager.getSecondaryTable()), "AcDbSectionManager");
        Iterator iterator = manager.getSectionList().iterator();
        try
        {
            while (iterator.hasNext())
            {
                StringGroupValue name = (StringGroupValue)iterator.next();
                // The name is written from its raw getValue string, whereas writeSectionOptions
                // passes the same kind of value through formatGroup.
                writeString(stream, RecordHelper.toCode(330), name.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        writeEntry(stream, manager.getExtendedData());
    }

    /**
     * Writes an AcDbSunStudy record. The fixed fields are interleaved with two lists, the solid
     * pairs and the boolean buffers, at fixed positions, so moving a list changes where its lines
     * land among the codes.
     */
    private void writeSunStudy(SunStudyObject study, WrappedStream stream)
    {
        writeGroupValue(study.extensionData, stream, 90, formatGroup(study.getPrimaryTable()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 1, formatGroup(study.getVersionFlag()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 2, formatGroup(study.getFlagA()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 70, formatValue(study.getModeFlag()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 3, formatGroup(study.getFlagList()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 290, formatValue(study.getBufferA()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 4, formatGroup(study.getFlagC()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 291, formatValue(study.getBufferB()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 91, formatGroup(study.getSecondaryTable()), "AcDbSunStudy");
        // Each pair writes two lines, and each half supplies its own group code. The codes here
        // therefore come from the data rather than from this method. An empty list writes nothing
        // between code 91 and code 292.
        Iterator iterator = study.getSolidList().iterator();
        try
        {
            while (iterator.hasNext())
            {
                SunStudyEntryPair pair = (SunStudyEntryPair)iterator.next();
                writeString(stream, RecordHelper.toCode(pair.getFlagA().getCode()), pair.getFlagA().getValue());
                writeString(stream, RecordHelper.toCode(pair.getFlagB().getCode()), pair.getFlagB().getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        writeGroupValue(study.extensionData, stream, 292, formatValue(study.getBufferD()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 93, formatGroup(study.getTertiaryTable()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 94, formatGroup(study.getQuaternaryTable()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 95, formatGroup(study.getQuinaryTable()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 73, formatValue(study.getSunFlag()), "AcDbSunStudy");
        // Each boolean tag is written with its own stored code and a value produced by formatValue
        // of the unboxed boolean. A null getValue would fail at booleanValue().
        Iterator bufferIterator = study.getBufferList().iterator();
        try
        {
            while (bufferIterator.hasNext())
            {
                BooleanGroupValue tag = (BooleanGroupValue)bufferIterator.next();
                writeString(stream, RecordHelper.toCode(tag.getCode()), formatValue(tag.getValue().booleanValue()));
            }
        }
        finally
        {
            if (Operators.is(bufferIterator, Disposable.class))
            {
                ((Disposable)bufferIterator).dispose();
            }
        }
        // Codes 340, 341 and 342 hold the three flag references, which are written before the code
        // 74 to 77 values.
        writeGroupValue(study.extensionData, stream, 340, formatGroup(study.getFlagD()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 341, formatGroup(study.getFlagE()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 342, formatGroup(study.getFlagF()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 74, formatValue(study.getCodeA()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 75, formatValue(study.getCodeB()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 76, formatValue(study.getCodeC()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 77, formatValue(study.getCodeD()), "AcDbSunStudy");
        // getSectionSettings is written as a code 40 value under the sun study marker, between
        // code 77 and code 293.
        writeGroupValue(study.extensionData, stream, 40, formatValue(study.getSectionSettings()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 293, formatValue(study.getBufferC()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 294, formatValue(study.getBufferE()), "AcDbSunStudy");
        writeGroupValue(study.extensionData, stream, 343, formatGroup(study.getFlagG()), "AcDbSunStudy");
        writeEntry(stream, study.getExtendedData());
    }

    /**
     * Writes an AcDbVbaProject record. The version goes under code 90, then writeDxfTable emits
     * the project table, then extended data follows.
     */
    private void writeVbaProject(VbaProjectObject project, WrappedStream stream)
    {
        writeGroupValue(project.extensionData, stream, 90, formatValue(project.getVersion()), "AcDbVbaProject");
        writeDxfTable(project.getProjectTable(), stream);
        writeEntry(stream, project.getExtendedData());
    }

    /**
     * Writes an AcDbWipeoutVariables record. Code 90 goes through formatGroup and code 70 through
     * formatValue, followed by extended data.
     */
    private void writeWipeoutVariables(WipeoutVariablesObject variables, WrappedStream stream)
    {
        writeGroupValue(variables.extensionData, stream, 90, formatGroup(variables.getVariableFlags()), "AcDbWipeoutVariables");
        writeGroupValue(variables.extensionData, stream, 70, formatValue(variables.getStateFlags()), "AcDbWipeoutVariables");
        writeEntry(stream, variables.getExtendedData());
    }

    /**
     * Writes an AcDbUnderlayDefinition record. The file name and layer name are passed as raw
     * strings under codes 1 and 2, without any formatting helper.
     */
    private void writeUnderlayDefinition(UnderlayDefinitionObject definition, WrappedStream stream)
    {
        writeGroupValue(definition.extensionData, stream, 1, definition.getFileName().getValue(), "AcDbUnderlayDefinition");
        writeGroupValue(definition.extensionData, stream, 2, definition.getLayerName().getValue(), "AcDbUnderlayDefinition");
        writeEntry(stream, definition.getExtendedData());
    }

    /**
     * Writes annotation scale context data. The base AcDbObjectContextData fields come first, then
     * the code 100 marker, then every scale entry under its own stored code, then extended data.
     */
    private void writeAnnotScaleObjectContextData(AnnotScaleContextData data, WrappedStream stream)
    {
        // The base fields have to come first, because the subclass marker below opens the next
        // section of the record.
        writeObjectContextData((ObjectContextData)data, stream);
        writeString(stream, RecordHelper.toCode(100), "AcDbAnnotScaleObjectContextData");
        Iterator iterator = data.getScaleEntries().iterator();
        try
        {
            while (iterator.hasNext())
            {
                GroupValue entry = (GroupValue)iterator.next();
                writeString(stream, RecordHelper.toCode(entry.getCode()), formatGroup(entry));
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        writeEntry(stream, data.getExtendedData());
    }

    /**
     * Writes an annotation object context. It emits the same base fields and marker as
     * writeAnnotScaleObjectContextData, but takes every value back out of extensionData under the
     * "AcDbAnnotScaleObjectContextData" section, looked up by code.
     */
    private void writeAnnotationObjectContext(AnnotationObjectContext context, WrappedStream stream)
    {
        writeObjectContextData((ObjectContextData)context, stream);
        String name = "AcDbAnnotScaleObjectContextData";
        writeString(stream, RecordHelper.toCode(100), name);
        // Each value is looked up with get_Item(name).getByCode(code). That section must therefore
        // exist in extensionData, or the lookup chain has nothing to call getByCode on.
        writeGroupValue(context.extensionData, stream, 340, formatGroup(context.extensionData.get_Item(name).getByCode(340)), name);
        writeGroupValue(context.extensionData, stream, 70, formatGroup(context.extensionData.get_Item(name).getByCode(70)), name);
        // Codes 10/20/30 and 11/21/31 are two X/Y/Z triples, and codes 40 to 43 are four real
        // values. All of them are written in code order within each group.
        writeGroupValue(context.extensionData, stream, 10, formatGroup(context.extensionData.get_Item(name).getByCode(10)), name);
        writeGroupValue(context.extensionData, stream, 20, formatGroup(context.extensionData.get_Item(name).getByCode(20)), name);
        writeGroupValue(context.extensionData, stream, 30, formatGroup(context.extensionData.get_Item(name).getByCode(30)), name);
        writeGroupValue(context.extensionData, stream, 11, formatGroup(context.extensionData.get_Item(name).getByCode(11)), name);
        writeGroupValue(context.extensionData, stream, 21, formatGroup(context.extensionData.get_Item(name).getByCode(21)), name);
        writeGroupValue(context.extensionData, stream, 31, formatGroup(context.extensionData.get_Item(name).getByCode(31)), name);
        writeGroupValue(context.extensionData, stream, 40, formatGroup(context.extensionData.get_Item(name).getByCode(40)), name);
        writeGroupValue(context.extensionData, stream, 41, formatGroup(context.extensionData.get_Item(name).getByCode(41)), name);
        writeGroupValue(context.extensionData, stream, 42, formatGroup(context.extensionData.get_Item(name).getByCode(42)), name);
        writeGroupValue(context.extensionData, stream, 43, formatGroup(context.extensionData.get_Item(name).getByCode(43)), name);
        writeGroupValue(context.extensionData, stream, 71, formatGroup(context.extensionData.get_Item(name).getByCode(71)), name);
        writeEntry(stream, context.getExtendedData());
    }

    /**
     * Writes the two base fields shared by every context-data writer here, codes 70 and 290, read
     * from the "AcDbObjectContextData" section of extensionData. It writes no code 100 marker
     * itself, so each caller writes its own marker right after calling it.
     */
    private void writeObjectContextData(ObjectContextData data, WrappedStream stream)
    {
        writeGroupValue(data.extensionData, stream, 70, formatGroup(data.extensionData.get_Item("AcDbObjectContextData").getByCode(70)), "AcDbObjectContextData");
        writeGroupValue(data.extensionData, stream, 290, formatGroup(data.extensionData.get_Item("AcDbObjectContextData").getByCode(290)), "AcDbObjectContextData");
    }

    /**
     * Writes aligned dimension context data as three nested subclass sections in order: the
     * annotation scale, the dimension, and the aligned dimension. Each section opens with its own
     * code 100 marker and reads its values from the section of extensionData with the same name.
     */
    private void writeDimensionObjectContextData(AlignedDimensionContextData data, WrappedStream stream)
    {
        writeObjectContextData((ObjectContextData)data, stream);
        String scaleName = "AcDbAnnotScaleObjectContextData";
        writeString(stream, RecordHelper.toCode(100), scaleName);
        // Only code 340 is written for the annotation scale section before the dimension section
        // opens.
        writeGroupValue(data.extensionData, stream, 340, formatGroup(data.extensionData.get_Item(scaleName).getByCode(340)), scaleName);
        String dimName = "AcDbDimensionObjectContextData";
        writeString(stream, RecordHelper.toCode(100), dimName);
        // The dimension section's codes are written in this non-numeric order, starting with 2,
        // 293, 10, 20 and 294, and a reader that expects this order depends on it.
        writeGroupValue(data.extensionData, stream, 2, formatGroup(data.extensionData.get_Item(dimName).getByCode(2)), dimName);
        writeGroupValue(data.extensionData, stream, 293, formatGroup(data.extensionData.get_Item(dimName).getByCode(293)), dimName);
        writeGroupValue(data.extensionData, stream, 10, formatGroup(data.extensionData.get_Item(dimName).getByCode(10)), dimName);
        writeGroupValue(data.extensionData, stream, 20, formatGroup(data.extensionData.get_Item(dimName).getByCode(20)), dimName);
        writeGroupValue(data.extensionData, stream, 294, formatGroup(data.extensionData.get_Item(dimName).getByCode(294)), dimName);
        writeGroupValue(data.extensionData, stream, 140, formatGroup(data.extensionData.get_Item(dimName).getByCode(140)), dimName);
        writeGroupValue(data.extensionData, stream, 298, formatGroup(data.extensionData.get_Item(dimName).getByCode(298)), dimName);
        writeGroupValue(data.extensionData, stream, 291, formatGroup(data.extensionData.get_Item(dimName).getByCode(291)), dimName);
        writeGroupValue(data.extensionData, stream, 70, formatGroup(data.extensionData.get_Item(dimName).getByCode(70)), dimName);
        writeGroupValue(data.extensionData, stream, 292, formatGroup(data.extensionData.get_Item(dimName).getByCode(292)), dimName);
        writeGroupValue(data.extensionData, stream, 71, formatGroup(data.extensionData.get_Item(dimName).getByCode(71)), dimName);
        writeGroupValue(data.extensionData, stream, 280, formatGroup(data.extensionData.get_Item(dimName).getByCode(280)), dimName);
        writeGroupValue(data.extensionData, stream, 295, formatGroup(data.extensionData.get_Item(dimName).getByCode(295)), dimName);
        writeGroupValue(data.extensionData, stream, 296, formatGroup(data.extensionData.get_Item(dimName).getByCode(296)), dimName);
        writeGroupValue(data.extensionData, stream, 297, formatGroup(data.extensionData.get_Item(dimName).getByCode(297)), dimName);
        String alignedName = "AcDbAlignedDimensionObjectContextData";
        writeString(stream, RecordHelper.toCode(100), alignedName);
        // The aligned section writes one X/Y/Z triple, codes 11, 21 and 31.
        writeGroupValue(data.extensionData, stream, 11, formatGroup(data.extensionData.get_Item(alignedName).getByCode(11)), alignedName);
        writeGroupValue(data.extensionData, stream, 21, formatGroup(data.extensionData.get_Item(alignedName).getByCode(21)), alignedName);
        writeGroupValue(data.extensionData, stream, 31, formatGroup(data.extensionData.get_Item(alignedName).getByCode(31)), alignedName);
        writeEntry(stream, data.getExtendedData());
    }

    /**
     * Writes an AcDbField record: the field code and text, the arguments, the object ids, the
     * format entries, the nested field entries, then the source, text value, count and extended
     * data.
     */
    private void writeField(FieldObject field, WrappedStream stream)
    {
        // Code 1 is written with writeString, so unlike the code 2 text after it, it is not given
        // extensionData.
        writeString(stream, RecordHelper.toCode(1), field.getFieldCode().getValue());
        writeGroupValue(field.extensionData, stream, 2, field.getFieldText().getValue(), "AcDbField");
        // Code 3 carries its own overflow value from the field section, not the code 2 text.
        writeGroupValue(field.extensionData, stream, 3, formatGroup(field.extensionData.get_Item("AcDbField").getByCode(3)), "AcDbField");
        writeEntry(stream, field.getEvaluationOptions());
        // Every argument becomes one code 360 line holding its raw string.
        Iterator iterator = field.getArguments().iterator();
        try
        {
            while (iterator.hasNext())
            {
                StringGroupValue argument = (StringGroupValue)iterator.next();
                writeString(stream, RecordHelper.toCode(360), argument.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        // Code 97 comes from the stored getObjectIdCount rather than from the list, so it must
        // match the number of code 331 lines that follow.
        writeGroupValue(field.extensionData, stream, 97, formatGroup(field.getObjectIdCount()), "AcDbField");
        Iterator objectIdIterator = field.getObjectIds().iterator();
        try
        {
            while (objectIdIterator.hasNext())
            {
                StringGroupValue objectId = (StringGroupValue)objectIdIterator.next();
                writeString(stream, RecordHelper.toCode(331), objectId.getValue());
            }
        }
        finally
        {
            if (Operators.is(objectIdIterator, Disposable.class))
            {
                ((Disposable)objectIdIterator).dispose();
            }
        }
        // The six format entries are written through writeEntry in this fixed order, between the
        // object ids and the code 93 precision.
        writeEntry(stream, field.getStringOptions());
        writeEntry(stream, field.getFormatOptions());
        writeEntry(stream, field.getFormatFlags());
        writeEntry(stream, field.getFormatSettings());
        writeEntry(stream, field.getFormatValue());
        writeEntry(stream, field.getFormatSpec());
        writeGroupValue(field.extensionData, stream, 93, formatGroup(field.getPrecision()), "AcDbField");
        // The nested header entries are written before codes 301, 9 and 98, so they sit inside the
        // field record.
        writeFieldEntries(field.getNestedHeader(), stream);
        writeGroupValue(field.extensionData, stream, 301, field.getSourceCode().getValue(), "AcDbField");
        writeGroupValue(field.extensionData, stream, 9, field.getTextValue().getValue(), "AcDbField");
        // The count is unboxed and formatted with formatValue, whereas most other fields here go
        // through formatGroup.
        writeGroupValue(field.extensionData, stream, 98, formatValue(field.getCount().getValue().intValue()), "AcDbField");
        writeEntry(stream, field.getExtendedData());
    }

    /**
     * Writes a list of nested field entries. Each entry is written as a name line, its length (93)
     * and flags (90), options A to E, its header content through writeObject, and then options F
     * to I. An empty list writes nothing.
     */
    private void writeFieldEntries(ObjectList<FieldDataEntry> entries, WrappedStream stream)
    {
        for (int i = 0; i < entries.size(); ++i)
        {
            // The last entry is keyed with code 7, all others with code 6.
            if (i == entries.size() - 1)
            {
                // With three entries, the output keys are 6, 6 and 7, and the code 7 entry takes
                // its value from getLastName instead of getFirstName. A single entry is written
                // only with code 7.
                writeString(stream, RecordHelper.toCode(7), entries.get_Item(i).getLastName().getValue());
            }
            else
            {
                writeString(stream, RecordHelper.toCode(6), entries.get_Item(i).getFirstName().getValue());
            }
            writeString(stream, RecordHelper.toCode(93), formatValue(entries.get_Item(i).getLength().getValue().intValue()));
            writeString(stream, RecordHelper.toCode(90), formatValue(entries.get_Item(i).getFlags().getValue().intValue()));
            writeEntry(stream, entries.get_Item(i).getOptionA());
            writeEntry(stream, entries.get_Item(i).getOptionB());
            writeEntry(stream, entries.get_Item(i).getOptionC());
            writeEntry(stream, entries.get_Item(i).getOptionD());
            writeEntry(stream, entries.get_Item(i).getOptionE());
            // The header content goes through writeObject, which can write a whole nested object
            // between option E and option F.
            writeObject(entries.get_Item(i).getHeader().getContent(), stream);
            writeEntry(stream, entries.get_Item(i).getOptionF());
            writeEntry(stream, entries.get_Item(i).getOptionG());
            writeEntry(stream, entries.get_Item(i).getOptionH());
            writeEntry(stream, entries.get_Item(i).getOptionI());
        }
    }

    /**
     * Writes a block alignment parameter. The base BlockParameter fields come first, then the
     * "AcDbBlockAlignmentParameter" marker, then each entry under its own stored code, then
     * extended data.
     */
    private void writeBlockAlignmentParameter(BlockAlignmentParameter parameter, WrappedStream stream)
    {
        writeBlockParameter((BlockParameter)parameter, stream);
        writeString(stream, RecordHelper.toCode(100), "AcDbBlockAlignmentParameter");
        // The entry codes come from the data, so this loop writes whatever codes and values the
        // entries carry, in list order.
        Iterator iterator = parameter.getEntries().iterator();
        try
        {
            while (iterator.hasNext())
            {
                GroupValue entry = (GroupValue)iterator.next();
                writeString(stream, RecordHelper.toCode(entry.getCode()), formatGroup(entry));
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        writeEntry(stream, parameter.getExtendedData());
    }

}
