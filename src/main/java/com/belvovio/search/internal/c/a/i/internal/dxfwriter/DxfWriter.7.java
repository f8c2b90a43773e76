/*
 * Writes dynamic-block elements, associative dimension and network data, colors, break data,
 * object references and sort tables to a WrappedStream as DXF group-code/value pairs. The block
 * writers form a chain: each subtype first calls the writer for its base type. Output therefore
 * runs from the leading extended values and the element section down to the most specific section,
 * and each section opens with a code 100 subclass marker. Most writers walk lists of DxfValue or
 * DxfRecord items and write each item with its own group code, then pass the object's extended
 * data to writeEntry. Every iterator is released in a finally block if it implements IDisposable.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.cad.lib.core.internal.arrays.GroupCodes;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockAction;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockAlignmentGrip;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockBasepointParameter;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockElement;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockFlipAction;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockFlipGrip;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockFlipParameter;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockGrip;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockGripExpression;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockLinearGrip;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockParameter;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockParameterBase;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockPointParameter;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockVisibilityGrip;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockVisibilityParameter;
import com.belvovio.search.internal.cad.lib.core.internal.blocks.BlockXYGrip;
import com.belvovio.search.internal.cad.lib.core.internal.dimensions.AssocDimension;
import com.belvovio.search.internal.cad.lib.core.internal.dimensions.AssocDimensionPoint;
import com.belvovio.search.internal.cad.lib.core.internal.output.EntityWriter;
import com.belvovio.search.internal.cad.lib.core.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.tables.ApplicationEntry;
import com.belvovio.search.internal.cad.lib.core.internal.tables.AssocNetwork;
import com.belvovio.search.internal.cad.lib.core.internal.tables.BreakData;
import com.belvovio.search.internal.cad.lib.core.internal.tables.Color;
import com.belvovio.search.internal.cad.lib.core.internal.tables.DynamicBlockPurgePreventer;
import com.belvovio.search.internal.cad.lib.core.internal.tables.ExtendedEntity;
import com.belvovio.search.internal.cad.lib.core.internal.tables.ObjectReferences;
import com.belvovio.search.internal.c.a.i.internal.tables.SortentsTableObject;
import com.belvovio.search.internal.cad.lib.core.internal.values.DwgString;
import com.belvovio.search.internal.cad.lib.core.internal.values.DxfValue;
import com.belvovio.search.internal.cad.lib.core.system.IDisposable;
import com.belvovio.search.internal.cad.lib.core.system.collections.Generic.ObjectList;

import java.util.Iterator;

/**
 * Writes the DXF group codes of dynamic block elements, associative objects and related tables.
 */
public class DxfWriter implements EntityWriter {

    /**
     * The leading extended values come before this object's marker. Codes 91 and 300 then come
     * from the properties section keyed by the marker name, and the extended data comes last. Each
     * value is looked up and converted before writeStringIfSet runs, so the section lookup happens
     * whether or not that code is then written.
     */
    private void writeBlockGripExpression(BlockGripExpression blockGripExpression, WrappedStream stream) {
        writeValueEntries((ExtendedEntity) blockGripExpression, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockGripExpr");
        writeStringIfSet(blockGripExpression.properties, stream, 91, valueToString(blockGripExpression.properties.get_Item("AcDbBlockGripExpr").getValue(91)), "AcDbBlockGripExpr");
        writeStringIfSet(blockGripExpression.properties, stream, 300, valueToString(blockGripExpression.properties.get_Item("AcDbBlockGripExpr").getValue(300)), "AcDbBlockGripExpr");
        writeEntry(stream, blockGripExpression.getExtendedData());
    }

    /**
     * The full base-parameter output comes first, then this marker, then the records of
     * extended-data node 2 as they stand. writeBlockElement reads node 0 and
     * writeBlockParameterBase reads node 1, so each level of the chain draws on its own node. The
     * node list must hold at least three entries, and the third must be an ApplicationEntry or the
     * cast throws ClassCastException.
     */
    private void writeBlockBasepointParameter(BlockBasepointParameter blockBasepointParameter, WrappedStream stream) {
        writeBlockParameterBase((BlockParameterBase) blockBasepointParameter, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockBasepointParameter");
        Iterator iterator = ((ApplicationEntry) blockBasepointParameter.getExtendedData().getNodes().get_Item(2)).getRecords().iterator();

        try {
            while (iterator.hasNext()) {
                // Record text goes out unchanged with the record's own code, with no valueToString
                // conversion as used for DxfValue items.
                DxfRecord record = (DxfRecord) iterator.next();
                writeString(stream, GroupCodes.fromInt(record.getCode()), record.getText());
            }
        } finally {
            // Disposal runs even if a write throws part-way through the loop. Only iterators that
            // implement IDisposable are disposed; the others are left as they are.
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * The grip base section comes first, then this marker, then every alignment value in list
     * order, then the extended data. An empty list leaves only the marker between the base output
     * and the extended data.
     */
    private void writeBlockAlignmentGrip(BlockAlignmentGrip blockAlignmentGrip, WrappedStream stream) {
        writeBlockGrip((BlockGrip) blockAlignmentGrip, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockAlignmentGrip");
        Iterator iterator = blockAlignmentGrip.getAlignValues().iterator();

        try {
            while (iterator.hasNext()) {
                DxfValue value = (DxfValue) iterator.next();
                writeString(stream, GroupCodes.fromInt(value.getCode()), valueToString(value));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEntry(stream, blockAlignmentGrip.getExtendedData());
    }

    /**
     * The output of writeBlockAction comes first, then the marker and each flip value with its own
     * code. The object's extended data is written last.
     */
    private void writeBlockFlipAction(BlockFlipAction blockFlipAction, WrappedStream stream) {
        writeBlockAction((BlockAction) blockFlipAction, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockFlipAction");
        Iterator iterator = blockFlipAction.getFlipValues().iterator();

        try {
            while (iterator.hasNext()) {
                DxfValue flipEntity = (DxfValue) iterator.next();
                writeString(stream, GroupCodes.fromInt(flipEntity.getCode()), valueToString(flipEntity));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEntry(stream, blockFlipAction.getExtendedData());
    }

    /**
     * Same layout as the alignment grip: base grip section, marker, each flip-grip value in list
     * order, extended data.
     */
    private void writeBlockFlipGrip(BlockFlipGrip blockFlip, WrappedStream stream) {
        writeBlockGrip((BlockGrip) blockFlip, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockFlipGrip");
        Iterator iterator = blockFlip.getFlipGripValues().iterator();

        try {
            while (iterator.hasNext()) {
                DxfValue gripValue = (DxfValue) iterator.next();
                writeString(stream, GroupCodes.fromInt(gripValue.getCode()), valueToString(gripValue));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEntry(stream, blockFlip.getExtendedData());
    }

    /**
     * Writes only the inherited grip section followed by this marker.
     */
    private void writeBlockVisibilityGrip(BlockVisibilityGrip blockVisibilityGrip, WrappedStream stream) {
        writeBlockGrip((BlockGrip) blockVisibilityGrip, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockVisibilityGrip");
    }

    /**
     * This grip has no fields of its own, so only its marker sits between the base grip section
     * and the extended data.
     */
    private void writeBlockXYGrip(BlockXYGrip blockXYGrip, WrappedStream stream) {
        writeBlockGrip((BlockGrip) blockXYGrip, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockXYGrip");
        writeEntry(stream, blockXYGrip.getExtendedData());
    }

    /**
     * Output order is: writeBlockParameter output, marker, flags A to D, node 2 records, flags E
     * and F, extended data. The records sit between the fourth and fifth flag, so moving either
     * group of writeEntry calls changes the field order a reader sees.
     */
    private void writeBlockFlipParameter(BlockFlipParameter blockFlipParameter, WrappedStream stream) {
        writeBlockParameter((BlockParameter) blockFlipParameter, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockFlipParameter");
        writeEntry(stream, blockFlipParameter.getFlagA());
        writeEntry(stream, blockFlipParameter.getFlagB());
        writeEntry(stream, blockFlipParameter.getFlagC());
        writeEntry(stream, blockFlipParameter.getFlagD());
        // Uses the same node index as the basepoint parameter. The list needs at least three
        // nodes, and the third must be an ApplicationEntry.
        Iterator iterator = ((ApplicationEntry) blockFlipParameter.getExtendedData().getNodes().get_Item(2)).getRecords().iterator();

        try {
            while (iterator.hasNext()) {
                DxfRecord record = (DxfRecord) iterator.next();
                writeString(stream, GroupCodes.fromInt(record.getCode()), record.getText());
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEntry(stream, blockFlipParameter.getFlagE());
        writeEntry(stream, blockFlipParameter.getFlagF());
        writeEntry(stream, blockFlipParameter.getExtendedData());
    }

    /**
     * Each of the three lengths goes through formatDouble before writeStringIfSet sees it, at
     * codes 140, 141 and 142 in that order. Unlike the other grip writers, this one writes no
     * extended data.
     */
    private void writeBlockLinearGrip(BlockLinearGrip blockLinearGrip, WrappedStream stream) {
        writeBlockGrip((BlockGrip) blockLinearGrip, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockLinearGrip");
        writeStringIfSet(blockLinearGrip.properties, stream, 140, formatDouble(blockLinearGrip.getLengthA()), "AcDbBlockLinearGrip");
        writeStringIfSet(blockLinearGrip.properties, stream, 141, formatDouble(blockLinearGrip.getLengthB()), "AcDbBlockLinearGrip");
        writeStringIfSet(blockLinearGrip.properties, stream, 142, formatDouble(blockLinearGrip.getLengthC()), "AcDbBlockLinearGrip");
    }

    /**
     * Middle link of the grip chain. It writes the element section, the grip marker, codes 91 and
     * 92, the records of extended-data node 1, then codes 280 and 93. Code 93 follows 280, so
     * emission order is not the numeric order of the codes.
     */
    private void writeBlockGrip(BlockGrip blockGrip, WrappedStream stream) {
        writeBlockElement((BlockElement) blockGrip, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockGrip");
        writeStringIfSet(blockGrip.properties, stream, 91, valueToString(blockGrip.properties.get_Item("AcDbBlockGrip").getValue(91)), "AcDbBlockGrip");
        writeStringIfSet(blockGrip.properties, stream, 92, valueToString(blockGrip.properties.get_Item("AcDbBlockGrip").getValue(92)), "AcDbBlockGrip");
        // Node 0 already went out in writeBlockElement; the grip's own records live in node 1.
        Iterator iterator = ((ApplicationEntry) blockGrip.getExtendedData().getNodes().get_Item(1)).getRecords().iterator();

        try {
            while (iterator.hasNext()) {
                DxfRecord record = (DxfRecord) iterator.next();
                writeString(stream, GroupCodes.fromInt(record.getCode()), record.getText());
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeStringIfSet(blockGrip.properties, stream, 280, valueToString(blockGrip.properties.get_Item("AcDbBlockGrip").getValue(280)), "AcDbBlockGrip");
        writeStringIfSet(blockGrip.properties, stream, 93, valueToString(blockGrip.properties.get_Item("AcDbBlockGrip").getValue(93)), "AcDbBlockGrip");
    }

    /**
     * Writes two markers: the element section, "AcDbBlockParameter" with its values, then
     * "AcDbBlock1PtParameter", then node 1 records and the second value list. A basepoint
     * parameter, for example, comes out as leading values, element section, AcDbBlockParameter,
     * values, AcDbBlock1PtParameter, node 1 records, second values, AcDbBlockBasepointParameter,
     * node 2 records.
     */
    private void writeBlockParameterBase(BlockParameterBase blockParameterBase, WrappedStream stream) {
        writeBlockElement((BlockElement) blockParameterBase, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockParameter");
        Iterator iterator = blockParameterBase.getValues().iterator();

        try {
            while (iterator.hasNext()) {
                DxfValue gribExpEntity = (DxfValue) iterator.next();
                writeString(stream, GroupCodes.fromInt(gribExpEntity.getCode()), valueToString(gribExpEntity));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeString(stream, GroupCodes.fromInt(100), "AcDbBlock1PtParameter");
        Iterator recordIterator = ((ApplicationEntry) blockParameterBase.getExtendedData().getNodes().get_Item(1)).getRecords().iterator();

        try {
            while (recordIterator.hasNext()) {
                DxfRecord dxfRecord = (DxfRecord) recordIterator.next();
                writeString(stream, GroupCodes.fromInt(dxfRecord.getCode()), dxfRecord.getText());
            }
        } finally {
            if (TypeUtils.isInstance(recordIterator, IDisposable.class)) {
                ((IDisposable) recordIterator).dispose();
            }
        }

        // The second value list comes after the node records, not next to the first list, so both
        // lists sit under the AcDbBlock1PtParameter marker.
        Iterator secondIterator = blockParameterBase.getSecondValues().iterator();

        try {
            while (secondIterator.hasNext()) {
                DxfValue secondValue = (DxfValue) secondIterator.next();
                writeString(stream, GroupCodes.fromInt(secondValue.getCode()), valueToString(secondValue));
            }
        } finally {
            if (TypeUtils.isInstance(secondIterator, IDisposable.class)) {
                ((IDisposable) secondIterator).dispose();
            }
        }
    }

    /**
     * After the base output and the marker come the point values in list order, then the node 2
     * records. No extended data is passed to writeEntry here.
     */
    private void writeBlockPointParameter(BlockPointParameter blockPointParameter, WrappedStream stream) {
        writeBlockParameterBase((BlockParameterBase) blockPointParameter, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockPointParameter");
        Iterator iterator = blockPointParameter.getPoints().iterator();

        try {
            while (iterator.hasNext()) {
                DxfValue pointEntity = (DxfValue) iterator.next();
                writeString(stream, GroupCodes.fromInt(pointEntity.getCode()), valueToString(pointEntity));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Node 2 again: the base chain has already consumed nodes 0 and 1.
        Iterator recordIterator = ((ApplicationEntry) blockPointParameter.getExtendedData().getNodes().get_Item(2)).getRecords().iterator();

        try {
            while (recordIterator.hasNext()) {
                DxfRecord pointDxfRecord = (DxfRecord) recordIterator.next();
                writeString(stream, GroupCodes.fromInt(pointDxfRecord.getCode()), pointDxfRecord.getText());
            }
        } finally {
            if (TypeUtils.isInstance(recordIterator, IDisposable.class)) {
                ((IDisposable) recordIterator).dispose();
            }
        }
    }

    /**
     * The visibility values follow this marker directly, each with its own code. No record node or
     * extended data is written for this type.
     */
    private void writeBlockVisibilityParameter(BlockVisibilityParameter blockVisibilityParameter, WrappedStream stream) {
        writeBlockParameterBase((BlockParameterBase) blockVisibilityParameter, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockVisibilityParameter");
        Iterator iterator = blockVisibilityParameter.getVisibilityValues().iterator();

        try {
            while (iterator.hasNext()) {
                DxfValue visibilityValue = (DxfValue) iterator.next();
                writeString(stream, GroupCodes.fromInt(visibilityValue.getCode()), valueToString(visibilityValue));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Writes every extended value with its own code and no marker of its own. writeBlockElement
     * and writeBlockGripExpression call this first, so these values come before any subclass
     * marker of the object.
     */
    private void writeValueEntries(ExtendedEntity extendedEntity, WrappedStream stream) {
        Iterator iterator = extendedEntity.getExtValues().iterator();

        try {
            while (iterator.hasNext()) {
                DxfValue dxfValue = (DxfValue) iterator.next();
                writeString(stream, GroupCodes.fromInt(dxfValue.getCode()), valueToString(dxfValue));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Root of the block chain, so its output opens every grip and parameter written here. It
     * writes the leading values, the element marker, codes 300, 98 and 99 from the
     * "AcDbBlockElement" section, then the records of extended-data node 0.
     */
    private void writeBlockElement(BlockElement blockElement, WrappedStream stream) {
        writeValueEntries((ExtendedEntity) blockElement, stream);
        writeString(stream, GroupCodes.fromInt(100), "AcDbBlockElement");
        writeStringIfSet(blockElement.properties, stream, 300, valueToString(blockElement.properties.get_Item("AcDbBlockElement").getValue(300)), "AcDbBlockElement");
        writeStringIfSet(blockElement.properties, stream, 98, valueToString(blockElement.properties.get_Item("AcDbBlockElement").getValue(98)), "AcDbBlockElement");
        writeStringIfSet(blockElement.properties, stream, 99, valueToString(blockElement.properties.get_Item("AcDbBlockElement").getValue(99)), "AcDbBlockElement");
        // Node 0 must exist and be an ApplicationEntry, or the cast throws ClassCastException.
        Iterator iterator = ((ApplicationEntry) blockElement.getExtendedData().getNodes().get_Item(0)).getRecords().iterator();

        try {
            while (iterator.hasNext()) {
                DxfRecord xRecord = (DxfRecord) iterator.next();
                writeString(stream, GroupCodes.fromInt(xRecord.getCode()), xRecord.getText());
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Codes 62, 420 and 430 come from the "AcDbColor" properties section, with no subclass marker
     * before them. The extended data follows.
     */
    private void writeColor(Color entity, WrappedStream stream) {
        writeStringIfSet(entity.properties, stream, 62, valueToString(entity.properties.get_Item("AcDbColor").getValue(62)), "AcDbColor");
        writeStringIfSet(entity.properties, stream, 420, valueToString(entity.properties.get_Item("AcDbColor").getValue(420)), "AcDbColor");
        writeStringIfSet(entity.properties, stream, 430, valueToString(entity.properties.get_Item("AcDbColor").getValue(430)), "AcDbColor");
        writeEntry(stream, entity.getExtendedData());
    }

    /**
     * The network values come before the marker and the links after it. One iterator variable
     * serves both loops, and the first finally block disposes it before it is reassigned.
     */
    private void writeAssocNetwork(AssocNetwork entity, WrappedStream stream) {
        Iterator iterator = entity.getNetworkValues().iterator();

        try {
            while (iterator.hasNext()) {
                DxfValue networkEntity = (DxfValue) iterator.next();
                writeString(stream, GroupCodes.fromInt(networkEntity.getCode()), valueToString(networkEntity));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeString(stream, GroupCodes.fromInt(100), "AcDbAssocNetwork");
        iterator = entity.getNetworkLinks().iterator();

        try {
            while (iterator.hasNext()) {
                DxfValue networkLinkEntity = (DxfValue) iterator.next();
                writeString(stream, GroupCodes.fromInt(networkLinkEntity.getCode()), valueToString(networkLinkEntity));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEntry(stream, entity.getExtendedData());
    }

    /**
     * The header codes 70, 330 and 90 are followed by each break point list, each with its own
     * marker. Two lists of three values give two markers and six values, eight lines in all,
     * before the extended data.
     */
    private void writeBreakData(BreakData entity, WrappedStream stream) {
        writeStringIfSet(entity.properties, stream, 70, valueToString(entity.properties.get_Item("AcDbBreakData").getValue(70)), "AcDbBreakData");
        writeStringIfSet(entity.properties, stream, 330, valueToString(entity.properties.get_Item("AcDbBreakData").getValue(330)), "AcDbBreakData");
        writeStringIfSet(entity.properties, stream, 90, valueToString(entity.properties.get_Item("AcDbBreakData").getValue(90)), "AcDbBreakData");
        Iterator iterator = entity.getBreakPoints().iterator();

        try {
            while (iterator.hasNext()) {
                // Each break point must be an ObjectList, or the cast throws ClassCastException.
                ObjectList list = (ObjectList) iterator.next();
                writeString(stream, GroupCodes.fromInt(100), "AcDbBreakPointRef");
                Iterator listIterator = list.iterator();

                try {
                    while (listIterator.hasNext()) {
                        DxfValue dxfValue = (DxfValue) listIterator.next();
                        writeString(stream, GroupCodes.fromInt(dxfValue.getCode()), valueToString(dxfValue));
                    }
                } finally {
                    // The inner iterator is released at the end of each outer pass, before the
                    // next list is started.
                    if (TypeUtils.isInstance(listIterator, IDisposable.class)) {
                        ((IDisposable) listIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEntry(stream, entity.getExtendedData());
    }

    /**
     * The owner reference goes out as it is, while count, flags and state first go through
     * formatInteger. No subclass marker is written. Each associative point is then written in
     * full, and the extended data comes last.
     */
    private void writeAssocDimension(AssocDimension assocDimension, WrappedStream stream) {
        writeStringIfSet(assocDimension.properties, stream, 330, assocDimension.getOwnerRef(), "AcDbDimAssoc");
        writeStringIfSet(assocDimension.properties, stream, 90, formatInteger(assocDimension.getCount()), "AcDbDimAssoc");
        writeStringIfSet(assocDimension.properties, stream, 70, formatInteger(assocDimension.getFlags()), "AcDbDimAssoc");
        writeStringIfSet(assocDimension.properties, stream, 71, formatInteger(assocDimension.getState()), "AcDbDimAssoc");
        Iterator iterator = assocDimension.getAssocPoints().iterator();

        try {
            while (iterator.hasNext()) {
                // Each point is written completely before the next, so one point's fields stay
                // together in the output.
                writeAssocDimensionPoint((AssocDimensionPoint) iterator.next(), stream);
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEntry(stream, assocDimension.getExtendedData());
    }

    /**
     * Fixed field order: description at code 1, the enabled entry, tags at 331, four level
     * entries, the anchor, reference tags at 332, four weights. The two tag lists use separate
     * codes, so a reader can tell them apart even when either list is empty.
     */
    private void writeAssocDimensionPoint(AssocDimensionPoint assocDimensionPoint, WrappedStream stream) {
        writeString(stream, GroupCodes.fromInt(1), assocDimensionPoint.getDescription());
        writeEntry(stream, assocDimensionPoint.isEnabled());
        Iterator iterator = assocDimensionPoint.getTags().iterator();

        try {
            while (iterator.hasNext()) {
                DwgString tag = (DwgString) iterator.next();
                writeString(stream, GroupCodes.fromInt(331), tag.getValue());
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEntry(stream, assocDimensionPoint.getLevelA());
        writeEntry(stream, assocDimensionPoint.getLevelB());
        writeEntry(stream, assocDimensionPoint.getLevelC());
        writeEntry(stream, assocDimensionPoint.getLevelD());
        // The anchor is written as its X, Y and Z parts at DXF point codes 10, 20 and 30.
        // getAnchor is called once per coordinate, and each coordinate goes through formatDouble.
        writeString(stream, GroupCodes.fromInt(10), formatDouble(assocDimensionPoint.getAnchor().getX()));
        writeString(stream, GroupCodes.fromInt(20), formatDouble(assocDimensionPoint.getAnchor().getY()));
        writeString(stream, GroupCodes.fromInt(30), formatDouble(assocDimensionPoint.getAnchor().getZ()));
        Iterator refIterator = assocDimensionPoint.getRefTags().iterator();

        try {
            while (refIterator.hasNext()) {
                DwgString refTag = (DwgString) refIterator.next();
                writeString(stream, GroupCodes.fromInt(332), refTag.getValue());
            }
        } finally {
            if (TypeUtils.isInstance(refIterator, IDisposable.class)) {
                ((IDisposable) refIterator).dispose();
            }
        }

        writeEntry(stream, assocDimensionPoint.getWeightA());
        writeEntry(stream, assocDimensionPoint.getWeightB());
        writeEntry(stream, assocDimensionPoint.getWeightC());
        writeEntry(stream, assocDimensionPoint.getWeightD());
    }

    /**
     * Only the purge mode at code 70 is written, formatted as an integer, then the extended data.
     */
    private void writeDynamicBlockPurgePreventer(DynamicBlockPurgePreventer dynamicBlockPurgePreventer, WrappedStream stream) {
        writeStringIfSet(dynamicBlockPurgePreventer.properties, stream, 70, formatInteger(dynamicBlockPurgePreventer.getPurgeMode()), "AcDbDynamicBlockPurgePreventer");
        writeEntry(stream, dynamicBlockPurgePreventer.getExtendedData());
    }

    /**
     * The code for each record comes from getReferenceCode, not getCode as in the block writers,
     * so the two kinds of record carry their codes in different fields.
     */
    private void writeObjectRefs(ObjectReferences objectReferences, WrappedStream stream) {
        Iterator iterator = objectReferences.getObjectRefs().iterator();

        try {
            while (iterator.hasNext()) {
                DxfRecord referenceRecord = (DxfRecord) iterator.next();
                writeString(stream, GroupCodes.fromInt(referenceRecord.getReferenceCode()), referenceRecord.getText());
            }
        } finally {
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEntry(stream, objectReferences.getExtendedData());
    }

    private void writeSortentsTable(SortentsTableObject sortentsTableObject, WrappedStream stream) {
        // The owner handle is written at code 330 before any entity pair.
        writeString(stream, GroupCodes.fromInt(330), sortentsTableObject.getOwnerHandle());

        // Both list sizes are read again on each pass. With three entities and two sort handles
        // the output is 331,5, 331,5, 331: the third entity gets no code 5 line. Sort handles
        // beyond the entity count are never written.
        for (int i = 0; i < sortentsTableObject.getEntities().size(); i++) {
            writeString(stream, GroupCodes.fromInt(331), ((DwgString) sortentsTableObject.getEntities().get_Item(i)).getValue());

            // a sort handle is written only where one exists for this entity
            if (sortentsTableObject.getSortHandles().size() > i) {
                writeString(stream, GroupCodes.fromInt(5), ((DwgString) sortentsTableObject.getSortHandles().get_Item(i)).getValue());
            }
        }

        writeEntry(stream, sortentsTableObject.getExtendedData());
    }
}
