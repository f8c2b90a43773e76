/*
 * Serializes CAD object records as DXF group-code and value pairs, one private writer per object
 * kind, all writing in order onto a shared WrappedStream. A kind that builds on another first
 * calls the writer for that kind, then writes its own group-code-100 subclass marker and its own
 * fields. Most fields go through writeStringIfSet with the object's dataDictionary and the
 * subclass name. Many writers end by passing the object's extension to writeEntry. Collections are
 * walked with iterators that are disposed in a finally block, and dictionaries hand each child
 * object to writeObject.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.cad.api.imaging.internal.arrays.RecordHelper;
import com.belvovio.search.internal.cad.api.imaging.internal.blocks.BlockAction;
import com.belvovio.search.internal.cad.api.imaging.internal.blocks.BlockLinearParameter;
import com.belvovio.search.internal.cad.api.imaging.internal.blocks.BlockMoveAction;
import com.belvovio.search.internal.cad.api.imaging.internal.blocks.BlockParameter;
import com.belvovio.search.internal.cad.api.imaging.internal.blocks.BlockScaleAction;
import com.belvovio.search.internal.cad.api.imaging.internal.blocks.BlockStretchAction;
import com.belvovio.search.internal.cad.api.imaging.internal.blocks.BlockStretchGroup;
import com.belvovio.search.internal.cad.api.imaging.internal.dictionaries.DataDictionary;
import com.belvovio.search.internal.cad.api.imaging.internal.dictionaries.Dictionary2;
import com.belvovio.search.internal.cad.api.imaging.internal.dictionaries.DictionaryBase2;
import com.belvovio.search.internal.cad.api.imaging.internal.dictionaries.DictionaryWithDefault;
import com.belvovio.search.internal.cad.api.imaging.internal.export.DwgWritable;
import com.belvovio.search.internal.cad.api.imaging.internal.lang.TypeCheck;
import com.belvovio.search.internal.c.a.i.internal.tables.BlockRepresentationData;
import com.belvovio.search.internal.cad.api.imaging.internal.tables.ExtensionGroup;
import com.belvovio.search.internal.c.a.i.internal.tables.Group;
import com.belvovio.search.internal.c.a.i.internal.tables.LayerFilter;
import com.belvovio.search.internal.c.a.i.internal.tables.Layout;
import com.belvovio.search.internal.c.a.i.internal.tables.LightList;
import com.belvovio.search.internal.c.a.i.internal.tables.PlotSettings;
import com.belvovio.search.internal.c.a.i.internal.tables.ProxyObject;
import com.belvovio.search.internal.cad.api.imaging.internal.tables.RasterImageDefReactor;
import com.belvovio.search.internal.c.a.i.internal.tables.SpatialIndex;
import com.belvovio.search.internal.c.a.i.internal.tables.TypedObject;
import com.belvovio.search.internal.cad.api.imaging.internal.values.DwgString;
import com.belvovio.search.internal.cad.api.imaging.internal.values.DxfValue;
import com.belvovio.search.internal.cad.api.imaging.system.Disposable;

import java.util.Iterator;

/**
 * Writer for DwgWritable objects. Every method here writes straight to the given stream, so the
 * order of calls inside a method is the order of the pairs in the output, and moving a call moves
 * its pairs.
 */
public class DxfWriter implements DwgWritable {

    /**
     * Output order is the generic block-action data, then the AcDbBlockMoveAction marker, then the
     * move entries, then the extension.
     */
    private void writeBlockMoveAction(BlockMoveAction blockMoveAction, WrappedStream stream) {
        writeBlockAction(blockMoveAction, stream);
        writeString(stream, RecordHelper.formatCode(100), "AcDbBlockMoveAction");
        // Each entry carries its own group code, so the entries come out in list order with their
        // stored codes. An empty list writes nothing between the marker and the extension.
        Iterator iterator = blockMoveAction.getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                DxfValue value = (DxfValue) iterator.next();
                writeString(stream, RecordHelper.formatCode(value.getGroupCode()), valueToString(value));
            }
        } finally {
            // Enumerators may hold resources; release them once iteration ends.
            if (TypeCheck.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The extension is written only after every move entry, so it closes the move-action
        // record.
        writeEntry(stream, blockMoveAction.getExtension());
    }

    /**
     * Shared by the move, scale and stretch writers. It writes the block-entity data, then the
     * AcDbBlockAction marker and the parameter values, then the records of extension entry 1. It
     * does not pass the extension itself to writeEntry; each caller does what it needs with the
     * extension afterwards.
     */
    private void writeBlockAction(BlockAction blockAction, WrappedStream stream) {
        writeBlockEntity(blockAction, stream);
        writeString(stream, RecordHelper.formatCode(100), "AcDbBlockAction");
        // Parameters are DxfValue items written with their own group codes and converted through
        // valueToString.
        Iterator iterator = blockAction.getParameters().iterator();
        try {
            while (iterator.hasNext()) {
                DxfValue value = (DxfValue) iterator.next();
                writeString(stream, RecordHelper.formatCode(value.getGroupCode()), valueToString(value));
            }
        } finally {
            if (TypeCheck.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The extension needs an entry at index 1, and that entry must be an ExtensionGroup, or
        // the cast throws ClassCastException. Its records are written inline here, right after the
        // action parameters.
        Iterator recordIterator = ((ExtensionGroup) blockAction.getExtension().getEntries().get_Item(1)).getRecords().iterator();
        try {
            while (recordIterator.hasNext()) {
                DxfRecord record = (DxfRecord) recordIterator.next();
                // Record values are already strings, so they are written as stored, without
                // valueToString.
                writeString(stream, RecordHelper.formatCode(record.getGroupCode()), record.getValue());
            }
        } finally {
            if (TypeCheck.isInstanceOf(recordIterator, Disposable.class)) {
                ((Disposable) recordIterator).dispose();
            }
        }
    }

    /**
     * The scale writer reuses writeBlockAction, then writeBlockScaleBase, and only then adds the
     * AcDbBlockScaleAction marker and the scale entries. Swapping the first two calls would put
     * the scale-base data ahead of the action data.
     */
    private void writeBlockScaleAction(BlockScaleAction blockScaleAction, WrappedStream stream) {
        writeBlockAction(blockScaleAction, stream);
        // The scale-base data sits between the generic action data and the scale-action marker.
        writeBlockScaleBase(blockScaleAction, stream);
        writeString(stream, RecordHelper.formatCode(100), "AcDbBlockScaleAction");
        Iterator iterator = blockScaleAction.getScaleEntries().iterator();
        try {
            while (iterator.hasNext()) {
                DxfValue value = (DxfValue) iterator.next();
                writeString(stream, RecordHelper.formatCode(value.getGroupCode()), valueToString(value));
            }
        } finally {
            if (TypeCheck.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeEntry(stream, blockScaleAction.getExtension());
    }

    /**
     * After the shared action data and the AcDbBlockStretchAction marker, the fields come in a
     * fixed order. Counts and offsets come first, then flags 72, then the records of extension
     * entry 2, then flags 73, then every stretch-group entry, and finally the offset factors and
     * the action flags. No writeEntry call follows.
     */
    private void writeBlockStretchAction(BlockStretchAction blockStretchAction, WrappedStream stream) {
        writeBlockAction(blockStretchAction, stream);
        writeString(stream, RecordHelper.formatCode(100), "AcDbBlockStretchAction");
        // Java evaluates arguments before the call, so each getValue() is formatted even if
        // writeStringIfSet leaves the field out. A null getValue() here throws
        // NullPointerException on intValue.
        writeStringIfSet(blockStretchAction.dataDictionary, stream, 92, formatValue(blockStretchAction.getStretchCount1().getValue().intValue()), "AcDbBlockStretchAction");
        writeStringIfSet(blockStretchAction.dataDictionary, stream, 301, blockStretchAction.getStretchOffset1().getValue(), "AcDbBlockStretchAction");
        writeStringIfSet(blockStretchAction.dataDictionary, stream, 93, formatValue(blockStretchAction.getStretchCount2().getValue().intValue()), "AcDbBlockStretchAction");
        writeStringIfSet(blockStretchAction.dataDictionary, stream, 302, blockStretchAction.getStretchOffset2().getValue(), "AcDbBlockStretchAction");
        // Flags 72 are written before the extension records and flags 73 after them. Together they
        // bracket the group-2 records.
        writeStringIfSet(blockStretchAction.dataDictionary, stream, 72, formatValue(blockStretchAction.getStretchFlags1().getValue().shortValue()), "AcDbBlockStretchAction");
        // This writer reads extension entry 2, not entry 1 as writeBlockAction does. The extension
        // needs at least three entries, and index 2 must be an ExtensionGroup.
        Iterator recordIterator = ((ExtensionGroup) blockStretchAction.getExtension().getEntries().get_Item(2)).getRecords().iterator();
        try {
            while (recordIterator.hasNext()) {
                DxfRecord record = (DxfRecord) recordIterator.next();
                writeString(stream, RecordHelper.formatCode(record.getGroupCode()), record.getValue());
            }
        } finally {
            if (TypeCheck.isInstanceOf(recordIterator, Disposable.class)) {
                ((Disposable) recordIterator).dispose();
            }
        }
        writeStringIfSet(blockStretchAction.dataDictionary, stream, 73, formatValue(blockStretchAction.getStretchFlags2().getValue().shortValue()), "AcDbBlockStretchAction");
        // Groups are flattened in order. Each group's entries are written one after another with
        // no separator, and the inner iterator is disposed before the outer one moves on.
        Iterator groupIterator = blockStretchAction.getStretchGroups().iterator();
        try {
            while (groupIterator.hasNext()) {
                Iterator entryIterator = ((BlockStretchGroup) groupIterator.next()).getStretchEntries().iterator();
                try {
                    while (entryIterator.hasNext()) {
                        DxfValue value = (DxfValue) entryIterator.next();
                        writeString(stream, RecordHelper.formatCode(value.getGroupCode()), valueToString(value));
                    }
                } finally {
                    if (TypeCheck.isInstanceOf(entryIterator, Disposable.class)) {
                        ((Disposable) entryIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeCheck.isInstanceOf(groupIterator, Disposable.class)) {
                ((Disposable) groupIterator).dispose();
            }
        }
        // The X and Y offset factors use doubleValue, so they are formatted as doubles, while the
        // counts use int and the flags use short.
        writeStringIfSet(blockStretchAction.dataDictionary, stream, 140, formatValue(blockStretchAction.getOffsetFactorX().getValue().doubleValue()), "AcDbBlockStretchAction");
        writeStringIfSet(blockStretchAction.dataDictionary, stream, 141, formatValue(blockStretchAction.getOffsetFactorY().getValue().doubleValue()), "AcDbBlockStretchAction");
        writeStringIfSet(blockStretchAction.dataDictionary, stream, 280, formatValue(blockStretchAction.getActionFlags().getValue().shortValue()), "AcDbBlockStretchAction");
    }

    /**
     * Writes the base parameter data, then the AcDbBlockLinearParameter marker and the linear
     * entries. No extension follows.
     */
    private void writeBlockLinearParameter(BlockLinearParameter blockLinearParameter, WrappedStream stream) {
        writeBlockParameter(blockLinearParameter, stream);
        writeString(stream, RecordHelper.formatCode(100), "AcDbBlockLinearParameter");
        Iterator iterator = blockLinearParameter.getLinearEntries().iterator();
        try {
            while (iterator.hasNext()) {
                DxfValue value = (DxfValue) iterator.next();
                writeString(stream, RecordHelper.formatCode(value.getGroupCode()), valueToString(value));
            }
        } finally {
            if (TypeCheck.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Writes the block-entity data, the AcDbBlockParameter marker and flags 280 and 281, then a
     * second marker, AcDbBlock2PtParameter. Under that second marker go the records of extension
     * entry 1 and the parameter entries.
     */
    private void writeBlockParameter(BlockParameter blockParameter, WrappedStream stream) {
        writeBlockEntity(blockParameter, stream);
        writeString(stream, RecordHelper.formatCode(100), "AcDbBlockParameter");
        writeStringIfSet(blockParameter.dataDictionary, stream, 280, formatValue(blockParameter.getFlags1().getValue().shortValue()), "AcDbBlockParameter");
        writeStringIfSet(blockParameter.dataDictionary, stream, 281, formatValue(blockParameter.getFlags2().getValue().shortValue()), "AcDbBlockParameter");
        // This second subclass marker is written unconditionally, so every parameter written here
        // carries both markers.
        writeString(stream, RecordHelper.formatCode(100), "AcDbBlock2PtParameter");
        // As in writeBlockAction, extension index 1 must be an ExtensionGroup, and its records are
        // written raw.
        Iterator recordIterator = ((ExtensionGroup) blockParameter.getExtension().getEntries().get_Item(1)).getRecords().iterator();
        try {
            while (recordIterator.hasNext()) {
                DxfRecord record = (DxfRecord) recordIterator.next();
                writeString(stream, RecordHelper.formatCode(record.getGroupCode()), record.getValue());
            }
        } finally {
            if (TypeCheck.isInstanceOf(recordIterator, Disposable.class)) {
                ((Disposable) recordIterator).dispose();
            }
        }
        // Parameter entries follow the extension records, so they stay under the
        // AcDbBlock2PtParameter marker.
        Iterator iterator = blockParameter.getParameterEntries().iterator();
        try {
            while (iterator.hasNext()) {
                DxfValue value = (DxfValue) iterator.next();
                writeString(stream, RecordHelper.formatCode(value.getGroupCode()), valueToString(value));
            }
        } finally {
            if (TypeCheck.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Code 40 is checked against the AcDbIndex section and written before the AcDbSpatialIndex
     * marker, which always follows with the literal code "100".
     */
    private void writeSpatialIndex(SpatialIndex spatialIndex, WrappedStream stream) {
        writeStringIfSet(spatialIndex.dataDictionary, stream, 40, formatValue(spatialIndex.getMaxDepth()), "AcDbIndex");
        writeString(stream, "100", "AcDbSpatialIndex");
        writeEntry(stream, spatialIndex.getExtension());
    }

    private void writeLightList(LightList lightList, WrappedStream stream) {
        // Version and light count both use group code 90 and differ only by position, so the
        // version must come first.
        writeStringIfSet(lightList.dataDictionary, stream, 90, valueToString(lightList.getVersion()), "AcDbLightList");
        writeStringIfSet(lightList.dataDictionary, stream, 90, valueToString(lightList.getLightCount()), "AcDbLightList");
        // The loop is driven by getLightCount even when the count entry itself was skipped.
        // Handles and names need at least that many items. For a count of 2 the output is
        // 5/handle0, 1/name0, 5/handle1, 1/name1.
        for (int i = 0; i < lightList.getLightCount().getValue().intValue(); i++) {
            writeString(stream, RecordHelper.formatCode(5), ((DwgString) lightList.getHandles().get_Item(i)).getValue());
            writeString(stream, RecordHelper.formatCode(1), ((DwgString) lightList.getNames().get_Item(i)).getValue());
        }
        writeEntry(stream, lightList.getExtension());
    }

    /**
     * A Layout is passed where a PlotSettings is expected, so its plot-settings fields come first
     * and the AcDbLayout marker and layout fields follow. Only one extension is written, at the
     * end.
     */
    private void writeLayout(Layout layout, WrappedStream stream) {
        // writePlotSettingsFields is used here instead of writePlotSettings so that the extension
        // is not written in the middle of the layout record.
        writePlotSettingsFields(layout, stream);
        writeString(stream, "100", "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 1, layout.getName(), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 70, formatValue(layout.getLayoutFlags70()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 71, formatValue(layout.getLayoutFlags71()), "AcDbLayout");
        // Points 10 and 11 are written with X and Y only.
        writeStringIfSet(layout.dataDictionary, stream, 10, formatValue(layout.getPoint10().getX()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 20, formatValue(layout.getPoint10().getY()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 11, formatValue(layout.getPoint11().getX()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 21, formatValue(layout.getPoint11().getY()), "AcDbLayout");
        // For three-dimensional points the Y code is the X code plus 10 and the Z code is the X
        // code plus 20. Point 12, for example, uses 12, 22 and 32.
        writeStringIfSet(layout.dataDictionary, stream, 12, formatValue(layout.getPoint12().getX()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 22, formatValue(layout.getPoint12().getY()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 32, formatValue(layout.getPoint12().getZ()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 14, formatValue(layout.getPoint14().getX()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 24, formatValue(layout.getPoint14().getY()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 34, formatValue(layout.getPoint14().getZ()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 15, formatValue(layout.getPoint15().getX()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 25, formatValue(layout.getPoint15().getY()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 35, formatValue(layout.getPoint15().getZ()), "AcDbLayout");
        // Elevation 146 sits between point 15 and point 13, so the points do not come out in
        // numeric order.
        writeStringIfSet(layout.dataDictionary, stream, 146, formatValue(layout.getElevation()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 13, formatValue(layout.getPoint13().getX()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 23, formatValue(layout.getPoint13().getY()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 33, formatValue(layout.getPoint13().getZ()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 16, formatValue(layout.getPoint16().getX()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 26, formatValue(layout.getPoint16().getY()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 36, formatValue(layout.getPoint16().getZ()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 17, formatValue(layout.getPoint17().getX()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 27, formatValue(layout.getPoint17().getY()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 37, formatValue(layout.getPoint17().getZ()), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 76, formatValue(layout.getLayoutFlags76()), "AcDbLayout");
        // The handle-valued fields are passed as strings without formatValue.
        writeStringIfSet(layout.dataDictionary, stream, 330, layout.getHandle330(), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 331, layout.getHandle331(), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 345, layout.getHandle345(), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 346, layout.getHandle346(), "AcDbLayout");
        writeStringIfSet(layout.dataDictionary, stream, 333, layout.getLayoutHandle333(), "AcDbLayout");
        writeEntry(stream, layout.getExtension());
    }

    /**
     * Standalone plot settings: the shared fields followed directly by the extension.
     */
    private void writePlotSettings(PlotSettings plotSettings, WrappedStream stream) {
        writePlotSettingsFields(plotSettings, stream);
        writeEntry(stream, plotSettings.getExtension());
    }

    /**
     * Holds only the fields and no marker or extension, so Layout and PlotSettings can both use it
     * and add their own endings.
     */
    private void writePlotSettingsFields(PlotSettings plotSettings, WrappedStream stream) {
        writeStringIfSet(plotSettings.dataDictionary, stream, 1, plotSettings.getDescription(), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 2, plotSettings.getPageSetupName(), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 4, plotSettings.getPrinterName(), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 6, plotSettings.getPlotViewName(), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 40, formatValue(plotSettings.getMarginLeft()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 41, formatValue(plotSettings.getMarginBottom()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 42, formatValue(plotSettings.getMarginRight()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 43, formatValue(plotSettings.getMarginTop()), "AcDbPlotSettings");
        // Paper width and height go to codes 44 and 45. Origin, window min and window max follow
        // as X/Y pairs.
        writeStringIfSet(plotSettings.dataDictionary, stream, 44, formatValue(plotSettings.getPaperSize().getWidth()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 45, formatValue(plotSettings.getPaperSize().getHeight()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 46, formatValue(plotSettings.getPlotOrigin().getX()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 47, formatValue(plotSettings.getPlotOrigin().getY()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 48, formatValue(plotSettings.getPlotWindowMin().getX()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 49, formatValue(plotSettings.getPlotWindowMin().getY()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 140, formatValue(plotSettings.getPlotWindowMax().getX()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 141, formatValue(plotSettings.getPlotWindowMax().getY()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 142, formatValue(plotSettings.getScaleNumerator()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 143, formatValue(plotSettings.getScaleDenominator()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 70, formatValue(plotSettings.getFlags70()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 72, formatValue(plotSettings.getFlags72()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 73, formatValue(plotSettings.getFlags73()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 74, formatValue(plotSettings.getFlags74()), "AcDbPlotSettings");
        // The shade-plot string, code 7, is placed between flags 74 and 75. The order here follows
        // the call sequence, not the code numbers.
        writeStringIfSet(plotSettings.dataDictionary, stream, 7, plotSettings.getShadePlot(), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 75, formatValue(plotSettings.getFlags75()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 147, formatValue(plotSettings.getScaleValue()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 76, formatValue(plotSettings.getFlags76()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 77, formatValue(plotSettings.getFlags77()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 78, formatValue(plotSettings.getFlags78()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 148, formatValue(plotSettings.getPaperImageOrigin().getX()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 149, formatValue(plotSettings.getPaperImageOrigin().getY()), "AcDbPlotSettings");
        writeStringIfSet(plotSettings.dataDictionary, stream, 333, plotSettings.getHandle333(), "AcDbPlotSettings");
    }

    /**
     * Writes the marker unconditionally and then one code-8 pair per layer name. An empty name
     * list leaves just the marker and the extension.
     */
    private void writeLayerFilter(LayerFilter layerFilter, WrappedStream stream) {
        writeString(stream, "100", "AcDbLayerFilter");
        Iterator iterator = layerFilter.getLayerNames().iterator();
        try {
            while (iterator.hasNext()) {
                DwgString layerName = (DwgString) iterator.next();
                writeString(stream, RecordHelper.formatCode(8), layerName.getValue());
            }
        } finally {
            if (TypeCheck.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeEntry(stream, layerFilter.getExtension());
    }

    /**
     * Writes version 90 and owner handle 330, each subject to writeStringIfSet, then the
     * extension.
     */
    private void writeRasterImageDefReactor(RasterImageDefReactor rasterImageDefReactor, WrappedStream stream) {
        writeStringIfSet(rasterImageDefReactor.dataDictionary, stream, 90, formatValue(rasterImageDefReactor.getVersion()), "AcDbRasterImageDefReactor");
        writeStringIfSet(rasterImageDefReactor.dataDictionary, stream, 330, rasterImageDefReactor.getOwnerHandle(), "AcDbRasterImageDefReactor");
        writeEntry(stream, rasterImageDefReactor.getExtension());
    }

    /**
     * Description 300 and flags 70 and 71 come first. Then each entity handle is written
     * unconditionally as its own code-340 pair, in list order, and the extension closes the
     * record.
     */
    private void writeGroup(Group group, WrappedStream stream) {
        writeStringIfSet(group.dataDictionary, stream, 300, group.getDescription(), "AcDbGroup");
        writeStringIfSet(group.dataDictionary, stream, 70, formatValue(group.getFlags70()), "AcDbGroup");
        writeStringIfSet(group.dataDictionary, stream, 71, formatValue(group.getFlags71()), "AcDbGroup");
        Iterator iterator = group.getEntityHandles().iterator();
        try {
            while (iterator.hasNext()) {
                DwgString handle = (DwgString) iterator.next();
                writeString(stream, RecordHelper.formatCode(340), handle.getValue());
            }
        } finally {
            if (TypeCheck.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeEntry(stream, group.getExtension());
    }

    /**
     * Unlike most writers, the flags and the proxy name are written with writeString, so they
     * appear without the writeStringIfSet check.
     */
    private void writeProxyObject(ProxyObject proxyObject, WrappedStream stream) {
        writeString(stream, RecordHelper.formatCode(280), formatValue(proxyObject.getFlags()));
        writeString(stream, RecordHelper.formatCode(1), proxyObject.getProxyName());
        writeEntry(stream, proxyObject.getExtension());
    }

    /**
     * Writes the dictionary's name and value pairs and its extension, then recurses into each
     * contained object. A child that is itself a dictionary nests its output the same way.
     */
    private void writeDictionary(Dictionary2 dictionary2, WrappedStream stream) {
        writeDictionaryBase(dictionary2, stream);
        // The extension comes before the child objects, so the children follow this dictionary's
        // own data.
        writeEntry(stream, dictionary2.getExtension());
        Iterator iterator = dictionary2.getObjects().iterator();
        try {
            while (iterator.hasNext()) {
                // Each child must be a TypedObject, or the cast throws ClassCastException.
                writeObject((TypedObject) iterator.next(), stream);
            }
        } finally {
            if (TypeCheck.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * The base dictionary data comes first, then the AcmDataDictionary marker and the extension.
     */
    private void writeDataDictionary(DataDictionary dataDictionary, WrappedStream stream) {
        writeDictionaryBase(dataDictionary, stream);
        writeString(stream, "100", "AcmDataDictionary");
        writeEntry(stream, dataDictionary.getExtension());
    }

    /**
     * Follows the base dictionary data with the AcDbDictionaryWithDefault marker, the default
     * handle under code 340, and the extension.
     */
    private void writeDictionaryWithDefault(DictionaryWithDefault dictionaryWithDefault, WrappedStream stream) {
        writeDictionaryBase(dictionaryWithDefault, stream);
        writeString(stream, "100", "AcDbDictionaryWithDefault");
        writeStringIfSet(dictionaryWithDefault.dataDictionary, stream, 340, dictionaryWithDefault.getDefaultHandle(), "AcDbDictionaryWithDefault");
        writeEntry(stream, dictionaryWithDefault.getExtension());
    }

    /**
     * Names and values are paired by index. Skipping a name also skips its value, and a name with
     * no value at its index gets only its code-3 pair. For names [A, AcDsDecomposeData, B] and two
     * values the output is 3/A, then v0 under v0's code, then 3/B alone.
     */
    private void writeDictionaryBase(DictionaryBase2 dictionaryBase2, WrappedStream stream) {
        writeStringIfSet(dictionaryBase2.dataDictionary, stream, 280, formatValue(dictionaryBase2.getHardOwnerFlag()), "AcDbDictionary");
        writeStringIfSet(dictionaryBase2.dataDictionary, stream, 281, formatValue(dictionaryBase2.getCloningFlag()), "AcDbDictionary");
        for (int i = 0; i < dictionaryBase2.getNames().size(); i++) {
            // Decomposition data entries are not written out.
            if (!"AcDsDecomposeData".equals(dictionaryBase2.getNames().get_Item(i))) {
                writeString(stream, RecordHelper.formatCode(3), (String) dictionaryBase2.getNames().get_Item(i));
                // Guards the value lookup so that a values list shorter than the names list does
                // not index past its end.
                if (dictionaryBase2.getValues().size() > i) {
                    // The same value is cast to DwgString for its group code and to DxfValue for
                    // its text, so each value must be a DwgString.
                    writeString(stream, RecordHelper.formatCode(((DwgString) dictionaryBase2.getValues().get_Item(i)).getGroupCode()),
                            valueToString((DxfValue) dictionaryBase2.getValues().get_Item(i)));
                }
            }
        }
    }

    /**
     * Reads codes 70 and 340 directly from the AcDbBlockRepresentationData section of its own
     * dataDictionary. Each value goes through valueToString, then writeStringIfSet, then the
     * extension.
     */
    private void writeBlockRepresentationData(BlockRepresentationData blockRepresentationData, WrappedStream stream) {
        writeStringIfSet(blockRepresentationData.dataDictionary, stream, 70, valueToString(blockRepresentationData.dataDictionary.get_Item("AcDbBlockRepresentationData").getEntryByCode(70)), "AcDbBlockRepresentationData");
        writeStringIfSet(blockRepresentationData.dataDictionary, stream, 340, valueToString(blockRepresentationData.dataDictionary.get_Item("AcDbBlockRepresentationData").getEntryByCode(340)), "AcDbBlockRepresentationData");
        writeEntry(stream, blockRepresentationData.getExtension());
    }
}
