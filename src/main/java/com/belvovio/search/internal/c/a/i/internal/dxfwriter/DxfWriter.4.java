/*
 * Serializes CAD objects as DXF group-code/value pairs on a WrappedStream: xrecords, dynamic-block
 * rotation actions, grips and parameters, object and entry collections, block sets, data fields,
 * grid data, table styles, multiline styles and spatial filters. Each method emits its pairs in a
 * fixed order, and that order is the order they appear in the output. Collections are walked with
 * iterators that are disposed in a finally block whenever they implement Disposable. Many methods
 * pass the object's ownDataTagCount to writeValueIfSet, and most finish by handing the object's
 * own entry list to writeEntry, so trailing entries come after the subclass-specific pairs.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.vendor.cad.core.internal.arrays.RecordHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.cad.core.internal.blocks.BlockActionWithBasePoint;
import com.belvovio.search.internal.vendor.cad.core.internal.blocks.BlockRotationAction;
import com.belvovio.search.internal.vendor.cad.core.internal.blocks.BlockRotationGrip;
import com.belvovio.search.internal.vendor.cad.core.internal.blocks.BlockRotationParameter;
import com.belvovio.search.internal.vendor.cad.core.internal.entries.EntryCollection;
import com.belvovio.search.internal.vendor.cad.core.internal.grids.ColumnBreak;
import com.belvovio.search.internal.vendor.cad.core.internal.grids.GridData;
import com.belvovio.search.internal.vendor.cad.core.internal.mlines.MlineStyle;
import com.belvovio.search.internal.vendor.cad.core.internal.mlines.MlineStyleElement;
import com.belvovio.search.internal.c.a.i.internal.tables.ApplicationEntry;
import com.belvovio.search.internal.vendor.cad.core.internal.objects.BlockSetObject;
import com.belvovio.search.internal.vendor.cad.core.internal.objects.CellEntry;
import com.belvovio.search.internal.vendor.cad.core.internal.objects.DataFieldSet;
import com.belvovio.search.internal.c.a.i.internal.tables.ObjectCollection;
import com.belvovio.search.internal.vendor.cad.core.internal.objects.Vertex2D;
import com.belvovio.search.internal.c.a.i.internal.tables.XrecordObject;
import com.belvovio.search.internal.vendor.cad.core.internal.runtime.Operators;
import com.belvovio.search.internal.vendor.cad.core.internal.tables.TableCellStyle;
import com.belvovio.search.internal.vendor.cad.core.internal.tables.TableStyle;
import com.belvovio.search.internal.vendor.cad.core.internal.values.Cell;
import com.belvovio.search.internal.vendor.cad.core.internal.values.DwgString;
import com.belvovio.search.internal.vendor.cad.core.internal.values.DxfValue;
import com.belvovio.search.internal.vendor.cad.core.internal.writers.DwgWritable;
import com.belvovio.search.internal.vendor.cad.core.system.Disposable;
import com.belvovio.search.internal.vendor.cad.core.system.EnumHelper;

import java.util.Iterator;

/// <summary>
/// This class is responsible for Dxf writing.
/// </summary>
public class DxfWriter implements DwgWritable {

    /**
     * Writes the xrecord body in this order: the type code, application-entry records when the
     * entry list's type has no name, then three record lists, two byte buffers, a second entry
     * list, a string, and finally the named entry list. Only one of the two entry-list branches
     * can run for a given object, because they test the type name for null and non-null.
     */
    private void writeXrecord(XrecordObject value, WrappedStream stream) {
        // Xrecord-specific properties
        String type = "AcDbXrecord";

        // The type code goes out under group 280 through writeValueIfSet, which receives the data
        // tag count and the subclass name along with the formatted value.
        this.writeValueIfSet(value.ownDataTagCount, stream, 280, this.format(value.getTypeCode()), type);
        // Inline case: the entry list has a type whose name is null and at least one value. Each
        // value is cast to ApplicationEntry and its records are written one by one. If the type
        // itself is null, neither this branch nor the one at the end writes the entry list.
        if (value.ownEntryList().getOwnType() != null && value.ownEntryList().getOwnType().getOwnName() == null
                && value.ownEntryList().getOwnValues().size() > 0) {
            Iterator entryIterator = value.ownEntryList().getOwnValues().iterate();
            try {
                while (entryIterator.hasNext()) {
                    // Every value in the list must be an ApplicationEntry, or the cast fails
                    // partway through writing, after some pairs are already on the stream.
                    Iterator entryRecordIterator = ((ApplicationEntry) entryIterator.next()).getRecords().iterate();
                    try {
                        while (entryRecordIterator.hasNext()) {
                            DxfRecord i = (DxfRecord) entryRecordIterator.next();
                            this.writeString(stream, RecordHelper.toText(i.getGroupCode()), i.getValue());
                        }
                    } finally {
                        // Disposal runs in finally so the iterator is released even if a write
                        // throws; non-Disposable iterators are left alone.
                        if (Operators.is(entryRecordIterator, Disposable.class)) {
                            ((Disposable) entryRecordIterator).dispose();
                        }
                    }
                }
            } finally {
                if (Operators.is(entryIterator, Disposable.class)) {
                    ((Disposable) entryIterator).dispose();
                }
            }
        }

        // The second entry list holds records written with getCode and getText, unlike the other
        // lists, which use getGroupCode or getValue.
        Iterator listIterator = value.ownEntryList1().iterate();
        try {
            while (listIterator.hasNext()) {
                DxfRecord s = (DxfRecord) listIterator.next();
                this.writeString(stream, RecordHelper.toText(s.getCode()), s.getText());
            }
        } finally {
            if (Operators.is(listIterator, Disposable.class)) {
                ((Disposable) listIterator).dispose();
            }
        }

        // Each record goes out as text when it has a value and as binary data otherwise. For
        // example, a record with value "" and a 0-length or null data array produces no output at
        // all.
        Iterator recordIterator = value.getRecords().iterate();
        try {
            while (recordIterator.hasNext()) {
                DxfRecord t = (DxfRecord) recordIterator.next();
                // Records without a text value are written as binary data
                if (StringHelper.isNullOrEmpty(t.getValue())) {
                    // A null or empty data array skips the record, so no empty binary pair is
                    // written.
                    byte[] data = t.getData();
                    if (data != null && data.length > 0) {
                        // The record's code, as text, is parsed as a BinaryDataType constant name,
                        // and that enum's int value selects how writeTypedValue encodes the bytes.
                        // A code with no matching constant makes the parse fail.
                        this.writeTypedValue(data, stream,
                                (int) EnumHelper.parse(Operators.typeOf(BinaryDataType.class),
                                        RecordHelper.toText(t.getCode())));
                    }
                } else {
                    this.writeString(stream, RecordHelper.toText(t.getCode()), t.getValue());
                }
            }
        } finally {
            if (Operators.is(recordIterator, Disposable.class)) {
                ((Disposable) recordIterator).dispose();
            }
        }

        // The second buffer is written under group 311 and only when it holds at least one byte;
        // the check reads getItems().length, so getItems must not return null.
        if (value.getData2().getItems().length > 0) {
            this.writeBytes(value.getData2().getItems(), stream, 311);
        }

        // The first buffer uses the writeBytes overload without an explicit group code, again only
        // when non-empty.
        if (value.getData1().getItems().length > 0) {
            this.writeBytes(value.getData1().getItems(), stream);
        }

        // The third entry list and the own string both receive the subclass name as their last
        // argument.
        this.writeEntryList(value.ownEntryList2(), type, stream);
        this.writeString(stream, value.ownString(), type);
        // Named case: when the entry list's type has a name, the whole list is handed to
        // writeEntry here, after all other xrecord data, instead of being expanded inline at the
        // top.
        if (value.ownEntryList().getOwnType() != null && value.ownEntryList().getOwnType().getOwnName() != null) {
            this.writeEntry(stream, value.ownEntryList());
        }
    }

    /**
     * Writes the base-point section shared by actions that derive from BlockActionWithBasePoint:
     * subclass marker, the three coordinates and subject, the records of entry-list value 2, the
     * parameter application, then the records of value 3. The entry list must hold
     * ApplicationEntry objects at indexes 2 and 3.
     */
    private void writeBlockScaleBase(BlockActionWithBasePoint value, WrappedStream stream) {
        // Group code 100 is the DXF subclass marker; it opens the base-point pairs so they follow
        // the generic action pairs.
        this.writeString(stream, RecordHelper.toText(100), "AcDbBlockActionWithBasePt");

        // Base Point
        this.writeEntry(stream, value.ownBasePointX());
        this.writeEntry(stream, value.ownBasePointY());
        this.writeEntry(stream, value.ownBasePointZ());
        this.writeEntry(stream, value.ownBasePointSubject());
        // Index 2 is fixed: the records attached to the base point are taken from the third value
        // of the entry list, cast to ApplicationEntry.
        Iterator basePointIterator = ((ApplicationEntry) value.ownEntryList().getOwnValues().get_Item(2)).getRecords().iterate();
        try {
            while (basePointIterator.hasNext()) {
                DxfRecord t = (DxfRecord) basePointIterator.next();
                this.writeString(stream, RecordHelper.toText(t.getGroupCode()), t.getValue());
            }
        } finally {
            if (Operators.is(basePointIterator, Disposable.class)) {
                ((Disposable) basePointIterator).dispose();
            }
        }

        // Parameter Application and subject
        this.writeEntry(stream, value.ownParameterApplication());
        // Index 3 supplies the records that follow the parameter application, mirroring the
        // base-point records above.
        Iterator applicationIterator = ((ApplicationEntry) value.ownEntryList().getOwnValues().get_Item(3)).getRecords().iterate();
        try {
            while (applicationIterator.hasNext()) {
                DxfRecord t = (DxfRecord) applicationIterator.next();
                this.writeString(stream, RecordHelper.toText(t.getGroupCode()), t.getValue());
            }
        } finally {
            if (Operators.is(applicationIterator, Disposable.class)) {
                ((Disposable) applicationIterator).dispose();
            }
        }
    }

    /**
     * Output is built in three layers in a required order: generic block-action pairs, then the
     * base-point section, then the rotation-specific marker, subjects and entry list. Reordering
     * the calls would place subclass markers out of their nesting.
     */
    private void writeBlockRotationAction(BlockRotationAction value, WrappedStream stream) {

        // Block action general properties
        this.writeBlockAction(value, stream);

        // Base Point and other Parameter properties
        this.writeBlockScaleBase(value, stream);

        // Block Rotation Action specific properties
        final String type = "AcDbBlockRotationAction";
        // This marker is written only after writeBlockScaleBase has emitted its own marker, so the
        // rotation pairs sit in the innermost subclass.
        this.writeString(stream, RecordHelper.toText(100), type);

        // Each subject is a DxfValue written under its own group code, with formatValue producing
        // the text.
        Iterator subjectIterator = value.ownSubjects().iterate();
        try {
            while (subjectIterator.hasNext()) {
                DxfValue item = (DxfValue) subjectIterator.next();
                this.writeString(stream, RecordHelper.toText(item.getGroupCode()), this.formatValue(item));
            }
        } finally {
            if (Operators.is(subjectIterator, Disposable.class)) {
                ((Disposable) subjectIterator).dispose();
            }
        }

        // The entry list is written last and whole; writeBlockScaleBase only expanded its values 2
        // and 3 inline.
        this.writeEntry(stream, value.ownEntryList());
    }

    /**
     * A rotation grip is written as a linear-parameter block first, then its own subclass marker,
     * then the entry list, with no grip-specific values in between.
     */
    private void writeBlockRotationGrip(BlockRotationGrip value, WrappedStream stream) {
        // General properties
        this.writeBlockLinearParameter(value, stream);

        // Block rotation grip specific properties
        this.writeString(stream, RecordHelper.toText(100), "AcDbBlockRotationGrip");
        this.writeEntry(stream, value.ownEntryList());
    }

    /**
     * Writes the generic parameter pairs, the rotation-parameter marker, the base point X and Y
     * entries, the records of entry-list value 2, then each subject. Unlike the action and grip
     * writers, this method does not call writeEntry on the whole entry list.
     */
    private void writeBlockRotationParameter(BlockRotationParameter value, WrappedStream stream) {

        // Block general properties
        this.writeBlockParameter(value, stream);

        // Block rotation parameter specific properties
        this.writeString(stream, RecordHelper.toText(100), "AcDbBlockRotationParameter");
        this.writeEntry(stream, value.ownBasePointX());
        this.writeEntry(stream, value.ownBasePointY());
        // The entry list must hold an ApplicationEntry at index 2; its records are written right
        // after the two base-point coordinates.
        Iterator recordIterator = ((ApplicationEntry) value.ownEntryList().getOwnValues().get_Item(2)).getRecords().iterate();
        try {
            while (recordIterator.hasNext()) {
                DxfRecord t = (DxfRecord) recordIterator.next();
                this.writeString(stream, RecordHelper.toText(t.getGroupCode()), t.getValue());
            }
        } finally {
            if (Operators.is(recordIterator, Disposable.class)) {
                ((Disposable) recordIterator).dispose();
            }
        }

        // Subjects
        Iterator subjectIterator = value.ownSubjects().iterate();
        try {
            while (subjectIterator.hasNext()) {
                // Subjects are written after the value-2 records, each under its own group code
                // via formatValue.
                DxfValue item = (DxfValue) subjectIterator.next();
                this.writeString(stream, RecordHelper.toText(item.getGroupCode()), this.formatValue(item));
            }
        } finally {
            if (Operators.is(subjectIterator, Disposable.class)) {
                ((Disposable) subjectIterator).dispose();
            }
        }
    }

    /**
     * Writes every entity in the collection as a DxfValue pair, then the collection's entry list;
     * an empty collection writes only the entry list.
     */
    private void writeObjectCollection(ObjectCollection value, WrappedStream stream) {
        Iterator entityIterator = value.getEntities().iterate();
        try {
            while (entityIterator.hasNext()) {
                DxfValue item = (DxfValue) entityIterator.next();
                this.writeString(stream, RecordHelper.toText(item.getGroupCode()), this.formatValue(item));
            }
        } finally {
            if (Operators.is(entityIterator, Disposable.class)) {
                ((Disposable) entityIterator).dispose();
            }
        }

        this.writeEntry(stream, value.ownEntryList());
    }

    /**
     * Same pattern as writeObjectCollection, walking getValues instead of getEntities: each value
     * under its own group code, then the entry list.
     */
    private void writeEntryCollection(EntryCollection value, WrappedStream stream) {
        Iterator valueIterator = value.getValues().iterate();
        try {
            while (valueIterator.hasNext()) {
                DxfValue item = (DxfValue) valueIterator.next();
                this.writeString(stream, RecordHelper.toText(item.getGroupCode()), this.formatValue(item));
            }
        } finally {
            if (Operators.is(valueIterator, Disposable.class)) {
                ((Disposable) valueIterator).dispose();
            }
        }

        this.writeEntry(stream, value.ownEntryList());
    }

    /**
     * Writes four record lists in a fixed sequence, line30, line40, line70 and then the xdata
     * list, each record under its own code with its value, and the entry list last. An empty list
     * simply contributes nothing.
     */
    private void writeBlockSet(BlockSetObject value, WrappedStream stream) {
        Iterator line30Iterator = value.ownLine30().iterate();
        try {
            while (line30Iterator.hasNext()) {
                DxfRecord t = (DxfRecord) line30Iterator.next();
                this.writeString(stream, RecordHelper.toText(t.getCode()), t.getValue());
            }
        } finally {
            if (Operators.is(line30Iterator, Disposable.class)) {
                ((Disposable) line30Iterator).dispose();
            }
        }

        Iterator line40Iterator = value.ownLine40().iterate();
        try {
            while (line40Iterator.hasNext()) {
                DxfRecord t = (DxfRecord) line40Iterator.next();
                this.writeString(stream, RecordHelper.toText(t.getCode()), t.getValue());
            }
        } finally {
            if (Operators.is(line40Iterator, Disposable.class)) {
                ((Disposable) line40Iterator).dispose();
            }
        }

        Iterator line70Iterator = value.ownLine70().iterate();
        try {
            while (line70Iterator.hasNext()) {
                DxfRecord s = (DxfRecord) line70Iterator.next();
                this.writeString(stream, RecordHelper.toText(s.getCode()), s.getValue());
            }
        } finally {
            if (Operators.is(line70Iterator, Disposable.class)) {
                ((Disposable) line70Iterator).dispose();
            }
        }

        // The xdata records come after the three numbered lists, so they follow those lists in the
        // output.
        Iterator xdataIterator = value.ownLineXdata().iterate();
        try {
            while (xdataIterator.hasNext()) {
                DxfRecord s = (DxfRecord) xdataIterator.next();
                this.writeString(stream, RecordHelper.toText(s.getCode()), s.getValue());
            }
        } finally {
            if (Operators.is(xdataIterator, Disposable.class)) {
                ((Disposable) xdataIterator).dispose();
            }
        }

        this.writeEntry(stream, value.ownEntryList());
    }

    /**
     * Writes twelve single entries and then the entry list; the order of these calls is the order
     * the pairs appear on the stream.
     */
    private void writeDataFields(DataFieldSet value, WrappedStream stream) {
        this.writeEntry(stream, value.ownLine50());
        this.writeEntry(stream, value.ownLine40());
        this.writeEntry(stream, value.ownLine10());
        this.writeEntry(stream, value.ownLine20());
        this.writeEntry(stream, value.ownLine30());
        this.writeEntry(stream, value.ownLine42());
        this.writeEntry(stream, value.ownLine44());
        this.writeEntry(stream, value.ownLine51());
        this.writeEntry(stream, value.ownLine52());
        this.writeEntry(stream, value.ownLine68());
        this.writeEntry(stream, value.ownLine69());
        this.writeEntry(stream, value.ownLine70());
        this.writeEntry(stream, value.ownEntryList());
    }

    /**
     * Writes four header entries, then eleven entries for each column break, then five lists of
     * strings, each under a fixed group code, in the order 331, 360, 350, 340, 330.
     */
    private void writeGridData(GridData value, WrappedStream stream) {
        this.writeEntry(stream, value.ownLine10Data());
        this.writeEntry(stream, value.ownLine20Data());
        this.writeEntry(stream, value.ownLine11Data());
        this.writeEntry(stream, value.ownLine21Data());
        // Every column break contributes the same eleven entries, so n breaks produce 11 × n
        // entries in the output, for example 33 for three breaks.
        Iterator breakIterator = value.ownColumnBreaks().iterate();
        try {
            while (breakIterator.hasNext()) {
                ColumnBreak item = (ColumnBreak) breakIterator.next();
                this.writeEntry(stream, item.ownLine95Data());
                this.writeEntry(stream, item.ownLine96Data());
                this.writeEntry(stream, item.ownLine10Data());
                this.writeEntry(stream, item.ownLine20Data());
                this.writeEntry(stream, item.ownLine91Data());
                this.writeEntry(stream, item.ownLine92Data());
                // The flow item point and the extents are nested objects; both must be non-null,
                // since their getters are called without a check.
                this.writeEntry(stream, item.ownLineFlowItemPt().getOwnLine10Data());
                this.writeEntry(stream, item.ownLineFlowItemPt().getOwnLine20Data());
                this.writeEntry(stream, item.ownLineExtents().getOwnLine10Data());
                this.writeEntry(stream, item.ownLineExtents().getOwnLine20Data());
                this.writeEntry(stream, item.ownLineExtents().getOwnLine21Data());
            }
        } finally {
            if (Operators.is(breakIterator, Disposable.class)) {
                ((Disposable) breakIterator).dispose();
            }
        }

        // Each string in this list is written under group 331 using only its text; the four lists
        // that follow use 360, 350, 340 and 330 in turn.
        Iterator content5Iterator = value.ownContent5_x().iterate();
        try {
            while (content5Iterator.hasNext()) {
                DwgString item = (DwgString) content5Iterator.next();
                this.writeString(stream, RecordHelper.toText(331), item.getText());
            }
        } finally {
            if (Operators.is(content5Iterator, Disposable.class)) {
                ((Disposable) content5Iterator).dispose();
            }
        }

        Iterator content2Iterator = value.ownContent2().iterate();
        try {
            while (content2Iterator.hasNext()) {
                DwgString item = (DwgString) content2Iterator.next();
                this.writeString(stream, RecordHelper.toText(360), item.getText());
            }
        } finally {
            if (Operators.is(content2Iterator, Disposable.class)) {
                ((Disposable) content2Iterator).dispose();
            }
        }

        Iterator content3Iterator = value.ownContent3().iterate();
        try {
            while (content3Iterator.hasNext()) {
                DwgString item = (DwgString) content3Iterator.next();
                this.writeString(stream, RecordHelper.toText(350), item.getText());
            }
        } finally {
            if (Operators.is(content3Iterator, Disposable.class)) {
                ((Disposable) content3Iterator).dispose();
            }
        }

        Iterator content4Iterator = value.ownContent4().iterate();
        try {
            while (content4Iterator.hasNext()) {
                DwgString item = (DwgString) content4Iterator.next();
                this.writeString(stream, RecordHelper.toText(340), item.getText());
            }
        } finally {
            if (Operators.is(content4Iterator, Disposable.class)) {
                ((Disposable) content4Iterator).dispose();
            }
        }

        Iterator content1Iterator = value.ownContent1().iterate();
        try {
            while (content1Iterator.hasNext()) {
                DwgString item = (DwgString) content1Iterator.next();
                this.writeString(stream, RecordHelper.toText(330), item.getText());
            }
        } finally {
            if (Operators.is(content1Iterator, Disposable.class)) {
                ((Disposable) content1Iterator).dispose();
            }
        }
    }

    /**
     * Writes the style description entry, seven style values through writeValueIfSet tagged with
     * the AcDbTableStyle subclass, twenty-seven entries for each cell style, and finally the entry
     * list.
     */
    private void writeTableStyle(TableStyle value, WrappedStream stream) {
        this.writeEntry(stream, value.ownLineStyleDescription());
        // All seven values share ownDataTagCount and the subclass name, and go out under groups 3,
        // 70, 71, 40, 41, 280 and 281 in that order.
        this.writeValueIfSet(value.ownDataTagCount, stream, 3, this.formatValue(value.getOwnStyleDescription()),
                "AcDbTableStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 70, this.format(value.getOwnHorizontalSpacing()),
                "AcDbTableStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 71, this.format(value.getOwnVerticalSpacing()),
                "AcDbTableStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 40, this.format(value.getOwnFlowDirection()),
                "AcDbTableStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 41, this.format(value.getOwnBreakFlowItemSpacing()),
                "AcDbTableStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 280, this.format(value.getOwnBreakHeightState()),
                "AcDbTableStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 281, this.format(value.getOwnBreakRepetitionState()),
                "AcDbTableStyle");
        // Cell styles come from ownHorizontalBorder; for each one the text, color, alignment,
        // data-type, border and spacing entries are written in a fixed sequence that the output
        // relies on.
        Iterator cellStyleIterator = value.ownHorizontalBorder().iterate();
        try {
            while (cellStyleIterator.hasNext()) {
                TableCellStyle item = (TableCellStyle) cellStyleIterator.next();
                this.writeEntry(stream, item.ownLineTextStyle());
                this.writeEntry(stream, item.ownLineTextColor());
                this.writeEntry(stream, item.ownLineFillColor());
                this.writeEntry(stream, item.ownLineAlignmentType());
                this.writeEntry(stream, item.ownLineTextAngle());
                this.writeEntry(stream, item.ownLineTextHeight());
                this.writeEntry(stream, item.ownLineDataType0());
                this.writeEntry(stream, item.ownLineDataType1());
                this.writeEntry(stream, item.ownLineHorizontalBorderTypeFlags());
                this.writeEntry(stream, item.ownLineHorizontalBorderColor());
                this.writeEntry(stream, item.ownLineHorizontalBorderLineWeight());
                this.writeEntry(stream, item.ownLineHorizontalBorderInvisible());
                this.writeEntry(stream, item.ownLineTopDoubleLineSpacing());
                this.writeEntry(stream, item.ownLineBottomDoubleLineSpacing());
                this.writeEntry(stream, item.ownLineLeftDoubleLineSpacing());
                this.writeEntry(stream, item.ownLineRightDoubleLineSpacing());
                this.writeEntry(stream, item.ownLineVerticalBorderTypeFlags());
                this.writeEntry(stream, item.ownLineVerticalBorderColor());
                this.writeEntry(stream, item.ownLineVerticalBorderLineWeight());
                this.writeEntry(stream, item.ownLineVerticalBorderInvisible());
                this.writeEntry(stream, item.ownLineTopBorderColor());
                this.writeEntry(stream, item.ownLineTopBorderLineWeight());
                this.writeEntry(stream, item.ownLineTopBorderInvisible());
                this.writeEntry(stream, item.ownLineBottomBorderColor());
                this.writeEntry(stream, item.ownLineBottomBorderLineWeight());
                this.writeEntry(stream, item.ownLineBottomBorderInvisible());
                this.writeEntry(stream, item.ownLineCellMargin());
            }
        } finally {
            if (Operators.is(cellStyleIterator, Disposable.class)) {
                ((Disposable) cellStyleIterator).dispose();
            }
        }

        this.writeEntry(stream, value.ownEntryList());
    }

    /**
     * Writes seven style values through writeValueIfSet, three pairs for each element, and then
     * the entry list.
     */
    private void writeMlineStyle(MlineStyle value, WrappedStream stream) {
        this.writeValueIfSet(value.ownDataTagCount, stream, 2, this.formatValue(value.getName()),
                "AcDbMlineStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 70, this.format(value.getFlags()), "AcDbMlineStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 3, this.formatValue(value.getOwnDescription()),
                "AcDbMlineStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 62, this.format(value.getOwnEndCapAngleStart()),
                "AcDbMlineStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 51, this.format(value.getOwnEndCapAngleEnd()),
                "AcDbMlineStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 52, this.format(value.getOwnEdgeCapAngleStart()),
                "AcDbMlineStyle");
        this.writeValueIfSet(value.ownDataTagCount, stream, 71, this.format(value.getOwnEdgeCapAngleEdge()),
                "AcDbMlineStyle");
        // Each element produces three pairs in sequence: offset under 49, color number under 62
        // and line type name under 6. Two elements therefore produce six pairs.
        Iterator elementIterator = value.getOwnElement().iterate();
        try {
            while (elementIterator.hasNext()) {
                MlineStyleElement x = (MlineStyleElement) elementIterator.next();
                this.writeString(stream, RecordHelper.toText(49), this.format(x.getOffset()));
                this.writeString(stream, RecordHelper.toText(62), this.format(x.getColorNumber()));
                this.writeString(stream, RecordHelper.toText(6), this.formatValue(x.getLineTypeName()));
            }
        } finally {
            if (Operators.is(elementIterator, Disposable.class)) {
                ((Disposable) elementIterator).dispose();
            }
        }

        this.writeEntry(stream, value.ownEntryList());
    }

    /**
     * Writes a spatial filter: subclass marker, boundary type, boundary points, extrusion and
     * origin vectors, clipping flags and distances, each definition cell, then the entry list.
     */
    private void writeSpatialFilter(CellEntry value, WrappedStream stream) {
        // Clip boundary definition type
        this.writeString(stream, RecordHelper.toText(100), "AcDbSpatialFilter");
        // Values written through writeValueIfSet receive ownDataTagCount and the AcDbSpatialFilter
        // subclass name, as in the other style writers.
        this.writeValueIfSet(value.ownDataTagCount, stream, 70, this.format(value.getOwnClipBoundaryDefinitionType()),
                "AcDbSpatialFilter");

        // Clip boundary points
        Iterator pointIterator = value.getOwnPoints().iterate();
        try {
            // Each boundary vertex yields an X pair under 10 and a Y pair under 20, so a
            // four-point boundary writes eight pairs.
            while (pointIterator.hasNext()) {
                Vertex2D point = (Vertex2D) pointIterator.next();
                this.writeString(stream, RecordHelper.toText(10), this.format(point.getX()));
                this.writeString(stream, RecordHelper.toText(20), this.format(point.getY()));
            }
        } finally {
            if (Operators.is(pointIterator, Disposable.class)) {
                ((Disposable) pointIterator).dispose();
            }
        }

        // The extrusion vector is written one component at a time, X, Y and Z under 210, 220 and
        // 230; ownXExtrusion must not be null.
        this.writeValueIfSet(value.ownDataTagCount, stream, 210, this.format(value.ownXExtrusion().getX()),
                "AcDbSpatialFilter");
        this.writeValueIfSet(value.ownDataTagCount, stream, 220, this.format(value.ownXExtrusion().getY()),
                "AcDbSpatialFilter");
        this.writeValueIfSet(value.ownDataTagCount, stream, 230, this.format(value.ownXExtrusion().getZ()),
                "AcDbSpatialFilter");
        // The origin follows the extrusion, with X, Y and Z under 11, 21 and 31.
        this.writeValueIfSet(value.ownDataTagCount, stream, 11, this.format(value.ownXOrigin().getX()),
                "AcDbSpatialFilter");
        this.writeValueIfSet(value.ownDataTagCount, stream, 21, this.format(value.ownXOrigin().getY()),
                "AcDbSpatialFilter");
        this.writeValueIfSet(value.ownDataTagCount, stream, 31, this.format(value.ownXOrigin().getZ()),
                "AcDbSpatialFilter");
        this.writeValueIfSet(value.ownDataTagCount, stream, 71, this.format(value.getOwnFrontClippingFlag()),
                "AcDbSpatialFilter");
        this.writeValueIfSet(value.ownDataTagCount, stream, 72, this.format(value.getOwnBackClippingFlag()),
                "AcDbSpatialFilter");
        // The back clipping distance is written as an entry, between the back clipping flag (72)
        // and the display flag (73).
        this.writeEntry(stream, value.ownBackClippingDistance());

        this.writeValueIfSet(value.ownDataTagCount, stream, 73, this.format(value.getOwnClipBoundaryDisplayFlag()),
                "AcDbSpatialFilter");
        this.writeValueIfSet(value.ownDataTagCount, stream, 41, this.format(value.getOwnFrontClippingDistance()),
                "AcDbSpatialFilter");
        // Each cell of the clip boundary definition is formatted and written under group 40, in
        // iteration order.
        Iterator definitionIterator = value.getOwnClipBoundaryDefinition().iterate();
        try {
            while (definitionIterator.hasNext()) {
                Cell item = (Cell) definitionIterator.next();
                this.writeString(stream, RecordHelper.toText(40), this.format(item));
            }
        } finally {
            if (Operators.is(definitionIterator, Disposable.class)) {
                ((Disposable) definitionIterator).dispose();
            }
        }

        // The entry list closes the filter, after all group-coded values.
        this.writeEntry(stream, value.ownEntryList());
    }

}
