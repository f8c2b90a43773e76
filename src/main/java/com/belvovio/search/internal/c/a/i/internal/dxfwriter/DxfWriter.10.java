/*
 * Serializes a drawing unit to DXF text as pairs of lines: a group code padded to three
 * characters, then its value, each line encoded and ended with the platform newline. The entity,
 * block and custom-section writers and the viewport record writer all funnel into
 * writeAlignedPair. writeAlignedPair chooses the default or the alternate encoder from the value
 * type of the code. Entities are handed the writer through accept(this, stream), so they reach
 * back into its public write methods. Optional tags are emitted only when required, or set and
 * modified, and numbers are formatted with invariant culture and a dot as decimal separator.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.Environment;
import com.belvovio.search.internal.c.a.i.internal.arrays.Int16Parser;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.arrays.Int32Parser;
import com.belvovio.search.internal.c.a.i.internal.arrays.Int64Parser;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.reflection.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.regex.RegexMatcher;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.sections.SectionName;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tables.BlockRecord;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tables.CustomSection;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tables.DataRecord;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tables.DxfEntity;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tags.BooleanTag;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tags.DwgDouble;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tags.DwgInt16;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tags.DwgInt32;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tags.DwgInt64;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tags.DwgString;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tags.DxfValue;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.tags.TagFactory;
import com.belvovio.search.internal.c.a.i.internal.viewtable.ViewportRecord;
import com.belvovio.search.internal.shaded.vendor.graphics.internal.writers.DwgWritable;
import com.belvovio.search.internal.shaded.vendor.graphics.system.Disposable;
import com.belvovio.search.internal.shaded.vendor.graphics.system.EnumConverter;
import com.belvovio.search.internal.shaded.vendor.graphics.system.EnumHelper;
import com.belvovio.search.internal.shaded.vendor.graphics.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.shaded.vendor.graphics.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.shaded.vendor.graphics.system.collections.Generic.GenericEnumerable;
import com.belvovio.search.internal.shaded.vendor.graphics.system.collections.Generic.ObjectList;

import java.util.Iterator;

/**
 * Apart from the two encoders and the depth limit, the writer keeps no state between calls, so its
 * section methods can be called in any order the caller needs.
 */
public class DxfWriter implements DwgWritable {
    /**
     * Read only by getBlockEntities, which compares block contents against these top-level
     * entities.
     */
    private final DxfUnit document;
    /**
     * A pair is written only while its level is at most this value; writePair passes level 0.
     */
    private int maxDepth = 10;
    /**
     * Encodes every code line and most value lines.
     */
    private final Encoding defaultEncoding = Encoding.getDefault();
    /**
     * Encodes the value lines chosen in writeAlignedPair; it starts as the default encoding but,
     * unlike defaultEncoding, is not final.
     */
    private Encoding altEncoder = Encoding.getDefault();

    /**
     * Emits one VPORT table record: the record start, then the fixed coordinates, then the
     * optional tags. The coordinates follow the DXF convention of X under a 1x code, Y under a 2x
     * code and Z under a 3x code.
     */
    private void writeViewport(NamedObject entry, WrappedStream stream) {
        ViewportRecord viewport = TypeUtils.as(entry, ViewportRecord.class);
        writePair(stream, "0", "VPORT");
        // The record flags are narrowed to a short before they are handed to the shared table
        // record start.
        writeTableRecordStart(entry, stream, viewport.getName().getValue(), "AcDbViewportTableRecord",
                viewport.getFlags().getValue().shortValue(), false);
        // These corner, center, snap, grid, direction and target coordinates bypass the
        // set/modified check and are always written; formatValue(double) writes zero as "0.0".
        writePair(stream, Int32Parser.format(10), formatValue(viewport.getLowerLeft().getX()));
        writePair(stream, Int32Parser.format(20), formatValue(viewport.getLowerLeft().getY()));
        writePair(stream, Int32Parser.format(11), formatValue(viewport.getUpperRight().getX()));
        writePair(stream, Int32Parser.format(21), formatValue(viewport.getUpperRight().getY()));
        writePair(stream, Int32Parser.format(12), formatValue(viewport.getViewCenter().getX()));
        writePair(stream, Int32Parser.format(22), formatValue(viewport.getViewCenter().getY()));
        writePair(stream, Int32Parser.format(13), formatValue(viewport.getSnapBase().getX()));
        writePair(stream, Int32Parser.format(23), formatValue(viewport.getSnapBase().getY()));
        writePair(stream, Int32Parser.format(14), formatValue(viewport.getSnapSpacing().getX()));
        writePair(stream, Int32Parser.format(24), formatValue(viewport.getSnapSpacing().getY()));
        writePair(stream, Int32Parser.format(15), formatValue(viewport.getGridSpacing().getX()));
        writePair(stream, Int32Parser.format(25), formatValue(viewport.getGridSpacing().getY()));
        writePair(stream, Int32Parser.format(16), formatValue(viewport.getViewDirection().getX()));
        writePair(stream, Int32Parser.format(26), formatValue(viewport.getViewDirection().getY()));
        writePair(stream, Int32Parser.format(36), formatValue(viewport.getViewDirection().getZ()));
        writePair(stream, Int32Parser.format(17), formatValue(viewport.getViewTarget().getX()));
        writePair(stream, Int32Parser.format(27), formatValue(viewport.getViewTarget().getY()));
        writePair(stream, Int32Parser.format(37), formatValue(viewport.getViewTarget().getZ()));
        writePair(stream, Int32Parser.format(40), formatValue(viewport.getViewHeight()));
        // Each tag carries its own group code; writeValue skips it unless it is required, or both
        // set and modified.
        writeValue(stream, viewport.getAspectRatio());
        writeValue(stream, viewport.getLensLength());
        writeValue(stream, viewport.getFrontClip());
        writeValue(stream, viewport.getBackClip());
        // The view size is formatted first, but it is written only if the code 45 tag stored under
        // AcDbViewportTableRecord passes the set/modified check.
        writeStringIfSet(entry.tagsBySubclass, stream, 45, formatValue(viewport.getViewSize()), "AcDbViewportTableRecord");
        writeValue(stream, viewport.getSnapRotation());
        writeValue(stream, viewport.getViewTwist());
        writeValue(stream, viewport.getViewMode());
        writeValue(stream, viewport.getCircleSides());
        // Each frozen layer becomes its own code 331 line; the finally block disposes the iterator
        // when it is Disposable, even if a write throws.
        Iterator layerIterator = viewport.getFrozenLayers().getIterator();
        try {
            while (layerIterator.hasNext()) {
                DwgString layer = (DwgString) layerIterator.next();
                writePair(stream, Int32Parser.format(331), valueToString(layer));
            }
        } finally {
            if (TypeUtils.as(layerIterator, Disposable.class)) {
                ((Disposable) layerIterator).dispose();
            }
        }
        // The frozen layer ids follow the same pattern under code 441.
        Iterator layerIdIterator = viewport.getFrozenLayerIds().getIterator();
        try {
            while (layerIdIterator.hasNext()) {
                DwgString layerId = (DwgString) layerIdIterator.next();
                writePair(stream, Int32Parser.format(441), valueToString(layerId));
            }
        } finally {
            if (TypeUtils.as(layerIdIterator, Disposable.class)) {
                ((Disposable) layerIdIterator).dispose();
            }
        }
        // The plot style sheet string goes out under code 1, gated by that subclass tag.
        writeStringIfSet(entry.tagsBySubclass, stream, 1, valueToString(viewport.getPlotStyleSheet()), "AcDbViewportTableRecord");
        writeValue(stream, viewport.getFastZoom());
        writeValue(stream, viewport.getUcsIcon());
        writeValue(stream, viewport.getSnapOn());
        writeValue(stream, viewport.getGridOn());
        writeValue(stream, viewport.getSnapStyle());
        writeValue(stream, viewport.getSnapIsoPair());
        writeValue(stream, viewport.getRenderMode());
        writeValue(stream, viewport.getUcsPerViewport());
        // The UCS origin and axes are written one coordinate tag at a time, so each coordinate can
        // be skipped on its own.
        writeValue(stream, viewport.getUcsOrigin().getXTag());
        writeValue(stream, viewport.getUcsOrigin().getYTag());
        writeValue(stream, viewport.getUcsOrigin().getZTag());
        writeValue(stream, viewport.getUcsXAxis().getXTag());
        writeValue(stream, viewport.getUcsXAxis().getYTag());
        writeValue(stream, viewport.getUcsXAxis().getZTag());
        writeValue(stream, viewport.getUcsYAxis().getXTag());
        writeValue(stream, viewport.getUcsYAxis().getYTag());
        writeValue(stream, viewport.getUcsYAxis().getZTag());
        // Both UCS handles are gated by their tags in the viewport subclass, at codes 345 and 346.
        writeStringIfSet(entry.tagsBySubclass, stream, 345, valueToString(viewport.getUcsHandle()), "AcDbViewportTableRecord");
        writeStringIfSet(entry.tagsBySubclass, stream, 346, valueToString(viewport.getBaseUcsHandle()), "AcDbViewportTableRecord");
        writeValue(stream, viewport.getOrthographicType());
        writeValue(stream, viewport.getElevation());
        // Gated by the code 170 tag: the shade plot setting is formatted by the matching
        // formatValue overload.
        writeStringIfSet(entry.tagsBySubclass, stream, 170, formatValue(viewport.getShadePlotSetting()), "AcDbViewportTableRecord");
        writeStringIfSet(entry.tagsBySubclass, stream, 332, valueToString(viewport.getBackgroundHandle()), "AcDbViewportTableRecord");
        writeStringIfSet(entry.tagsBySubclass, stream, 333, valueToString(viewport.getShadePlotHandle()), "AcDbViewportTableRecord");
        writeValue(stream, viewport.getVisualStyleHandle());
        writeValue(stream, viewport.getDefaultLightingOn());
        writeValue(stream, viewport.getDefaultLightingType());
        writeValue(stream, viewport.getBrightness());
        writeValue(stream, viewport.getContrast());
        writeValue(stream, viewport.getAmbientColor());
        writeValue(stream, viewport.getAmbientColorIndex());
        writeValue(stream, viewport.getAmbientTrueColor());
        writeValue(stream, viewport.getAmbientColorName());
        writeValue(stream, viewport.getGridFlags());
        writeValue(stream, viewport.getMajorGridLines());
        // Extension data is the final group of the record.
        writeValue(stream, viewport.getExtensionData());
    }

    /**
     * Wraps the entities in SECTION/ENTITIES ... ENDSEC. Top-level entities are written first,
     * then each group's entities in array order.
     */
    private void writeEntities(WrappedStream stream, DxfUnit unit) {
        writePair(stream, "0", "SECTION");
        writePair(stream, "2", "ENTITIES");
        DxfEntity[] entities = unit.getEntities();
        for (DxfEntity entity : entities) {
            entity.accept(this, stream);
        }
        // A null group array is skipped. The top-level entity array is iterated without a null
        // check.
        if (unit.entityGroups != null) {
            EntityGroup[] groups = unit.entityGroups;
            for (EntityGroup group : groups) {
                Iterator iterator = group.getEntities().getIterator();
                try {
                    while (iterator.hasNext()) {
                        ((DxfEntity) iterator.next()).accept(this, stream);
                    }
                } finally {
                    if (TypeUtils.as(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
        writePair(stream, "0", "ENDSEC");
    }

    /**
     * Writes a BLOCK header, the block's entities and an ENDBLK trailer. The header and trailer
     * each carry their own handle, layer, line type, color, weight, scale and visibility.
     */
    private void writeBlock(DictionaryEntry<?, ?> entry, WrappedStream stream) {
        BlockRecord block = TypeUtils.as(entry.getValue(), BlockRecord.class);
        // A block with a null or empty name produces no output at all, not even the BLOCK line.
        if (StringHelper.isNullOrEmpty(block.getName())) {
            return;
        }
        writePair(stream, "0", "BLOCK");
        writePair(stream, Int32Parser.format(5), block.getHandle());
        writeValue(stream, block.getOwner());
        writePair(stream, "100", "AcDbEntity");
        if (block.isPaperSpace()) {
            // The paper-space flag is written only when set, with its value right-aligned to six
            // characters, giving "     1".
            writeAlignedPair(stream, Int32Parser.format(67), "1", 0, 3, 6);
        }
        writePair(stream, Int32Parser.format(8), block.getLayer());
        writeValue(stream, block.getLineType());
        writeValue(stream, block.getColor());
        writeValue(stream, block.getLineWeight());
        writeValue(stream, block.getLineTypeScale());
        writeValue(stream, block.getVisibility());
        writePair(stream, "100", "AcDbBlockBegin");
        writePair(stream, Int32Parser.format(2), block.getName());
        // The flags are padded to width 6, so 1 becomes "     1".
        writePair(stream, Int32Parser.format(70), padLeft(Int16Parser.format(block.getFlags()), 6));
        writeValue(stream, block.getXrefFlags());
        writePair(stream, Int32Parser.format(10), formatValue(block.getBasePoint().getX()));
        writePair(stream, Int32Parser.format(20), formatValue(block.getBasePoint().getY()));
        writePair(stream, Int32Parser.format(30), formatValue(block.getBasePoint().getZ()));
        // The name is repeated under code 3 after the base point.
        writePair(stream, "3", block.getName());
        writeValue(stream, block.getXrefPath());
        writeValue(stream, block.getDescription());
        writeValue(stream, block.getExtensionData());
        // For layout blocks this list excludes entities that the ENTITIES section already wrote.
        Iterator iterator = getBlockEntities(block).getEnumerator();
        try {
            while (iterator.hasNext()) {
                ((DxfEntity) iterator.next()).accept(this, stream);
            }
        } finally {
            if (TypeUtils.as(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writePair(stream, "0", "ENDBLK");
        // The trailer uses the block's end handle, not the header handle.
        writePair(stream, Int32Parser.format(5), block.getEndHandle());
        writeValue(stream, block.getOwner());
        writePair(stream, "100", "AcDbEntity");
        if (block.isEndPaperSpace()) {
            writeAlignedPair(stream, Int32Parser.format(67), "1", 0, 3, 6);
        }
        // The end layer is a tag whose raw value is written unconditionally, unlike the other
        // trailer fields.
        writePair(stream, Int32Parser.format(8), block.getEndLayer().getValue());
        writeValue(stream, block.getEndLineType());
        writeValue(stream, block.getEndColor());
        writeValue(stream, block.getEndLineWeight());
        writeValue(stream, block.getEndLineTypeScale());
        writeValue(stream, block.getEndVisibility());
        writePair(stream, "100", "AcDbBlockEnd");
    }

    /**
     * The value must be non-null because its code is read first. && binds tighter than ||, so a
     * tag that is set but unmodified is skipped unless it is required.
     */
    public final void writeValue(WrappedStream stream, DxfValue value) {
        int code = value.getCode();
        if (value.isRequired() || value.isSet() && value.isModified()) {
            writePair(stream, Int32Parser.format(code), valueToString(value));
        }
    }

    /**
     * Like its siblings below, this overload formats the value and then delegates to
     * writeStringIfSet; formatting happens even when the tag turns out to be skipped.
     */
    public final void writeIntIfSet(Dictionary2<String, CdrObjectTable<DxfValue>> tags,
            WrappedStream stream, int code, int value, String subclass) {
        writeStringIfSet(tags, stream, code, formatValue(value), subclass);
    }

    public final void writeDoubleIfSet(Dictionary2<String, CdrObjectTable<DxfValue>> tags,
            WrappedStream stream, int code, double value, String subclass) {
        writeStringIfSet(tags, stream, code, formatValue(value), subclass);
    }

    public final void writeShortIfSet(Dictionary2<String, CdrObjectTable<DxfValue>> tags,
            WrappedStream stream, int code, short value, String subclass) {
        writeStringIfSet(tags, stream, code, formatValue(value), subclass);
    }

    public final void writeValueIfSet(Dictionary2<String, CdrObjectTable<DxfValue>> tags,
            WrappedStream stream, int code, DxfValue value, String subclass) {
        writeStringIfSet(tags, stream, code, valueToString(value), subclass);
    }

    /**
     * Whether to write is decided by the tag stored under this code for the subclass, not by the
     * value passed in, so the subclass's tag table must hold an entry for the code.
     */
    public final void writeStringIfSet(Dictionary2<String, CdrObjectTable<DxfValue>> tags,
            WrappedStream stream, int code, String value, String subclass) {
        DxfValue tag = tags.get_Item(subclass).getByCode(code);
        if (tag.isRequired() || tag.isSet() && tag.isModified()) {
            writePair(stream, Int32Parser.format(code), value);
        }
    }

    /**
     * Writes at level 0 with code width 3 and value width 1, which leaves any non-empty value
     * unpadded.
     */
    public final void writeDoublePair(WrappedStream stream, String code, double value) {
        writeAlignedDoublePair(stream, code, value, 0, 3, 1);
    }

    public final void writeAlignedDoublePair(WrappedStream stream, String code, double value, int level, int codeWidth, int valueWidth) {
        writeAlignedPair(stream, code, formatValue(value), level, codeWidth, valueWidth);
    }

    /**
     * Most pairs in this writer go through here, landing on the level 0 path of writeAlignedPair.
     */
    public final void writePair(WrappedStream stream, String code, String value) {
        writeAlignedPair(stream, code, value, 0, 3, 1);
    }

    /**
     * Same widths as writePair, but the caller's level is checked against maxDepth.
     */
    public final void writeLeveledPair(WrappedStream stream, String code, String value, int level) {
        writeAlignedPair(stream, code, value, level, 3, 1);
    }

    /**
     * The code string must parse as an integer. With maxDepth 10, a pair at level 11 is dropped
     * silently; code "8" is written as "  8".
     */
    public final void writeAlignedPair(WrappedStream stream, String code, String value, int level, int codeWidth, int valueWidth) {
        if (maxDepth >= level) {
            boolean useAltEncoder = false;
            int codeNumber = Int32Parser.parse(code);
            // Only codes defined in GroupCode are looked up; for any other code the default
            // encoder is used.
            if (EnumHelper.isDefined(TypeUtils.typeOf(GroupCode.class), codeNumber)) {
                // Values of these group code types are written with the alternate encoder
                int valueType = TagFactory.getValueType(codeNumber);
                if (valueType == 6 || valueType == 2 || valueType == 1) {
                    useAltEncoder = true;
                }
            }
            // The code line is always encoded with the default encoding; only the value line may
            // use the alternate one.
            writeLine(stream, padLeft(code, codeWidth));
            writeEncodedLine(stream, padLeft(value, valueWidth), useAltEncoder);
        }
    }

    protected final void writeLine(WrappedStream stream, String line) {
        writeEncodedLine(stream, line, false);
    }

    /**
     * The newline is appended before encoding, so the line break is encoded with the same encoder
     * as the text.
     */
    private void writeEncodedLine(WrappedStream stream, String line, boolean useAltEncoder) {
        if (!useAltEncoder) {
            stream.write(defaultEncoding.getBytes(StringHelper.concat(new String[]{line, Environment.newLine()})));
        } else {
            stream.write(altEncoder.getBytes(StringHelper.concat(new String[]{line, Environment.newLine()})));
        }
    }

    /**
     * Turns the code into its GroupCode constant name, takes the first run of digits in that name,
     * and formats it invariantly, padded to width 3.
     */
    private static String formatGroupCode(DxfValue value) {
        // The group code is the number contained in the enum constant's name
        return padLeft(Int32Parser.format(Converter.toInt32(RegexMatcher.match(EnumConverter.toString(GroupCode.class,
                value.getCode()), "\\d+").getValue()), Culture.getInvariant()), 3);
    }

    /**
     * Null or empty strings come back unchanged, and longer strings are never truncated; for
     * example, "8" with minSize 3 becomes "  8".
     */
    private static String padLeft(String str, int minSize) {
        if (!StringHelper.isNullOrEmpty(str) && str.length() < minSize) {
            String padding = StringHelper.repeat(' ', minSize - str.length());
            TextBuffer buffer = new TextBuffer(minSize);
            buffer.append(padding);
            buffer.append(str);
            return buffer.toString();
        }
        return str;
    }

    /**
     * Chooses the format by runtime type. 64-bit integers are unpadded, 32-bit integers are padded
     * to width 9, and booleans and 16-bit integers to width 6. Any other type yields an empty
     * string, which is then written as an empty value line.
     */
    private static String valueToString(DxfValue value) {
        if (TypeUtils.is(value, DwgString.class)) {
            return ((DwgString) value).getValue();
        }
        if (TypeUtils.is(value, DwgInt64.class)) {
            return Int64Parser.format(((DwgInt64) value)
                    .getValue().longValue(), Culture.getInvariant());
        }
        if (TypeUtils.is(value, DwgInt32.class)) {
            // For example, 42 becomes seven spaces followed by "42", nine characters in all.
            return padLeft(Int32Parser.format(((DwgInt32) value).getValue().intValue(),
                    Culture.getInvariant()), 9);
        }
        if (TypeUtils.is(value, DwgDouble.class)) {
            return formatValue((DwgDouble) value);
        }
        if (TypeUtils.is(value, BooleanTag.class)) {
            return formatValue((BooleanTag) value);
        }
        if (TypeUtils.is(value, DwgInt16.class)) {
            return formatValue((DwgInt16) value);
        }
        return StringHelper.EMPTY;
    }

    /**
     * Zero is special-cased to the literal "0.0" so it always shows a decimal point; padding to 3
     * only changes one- or two-character results.
     */
    private static String formatValue(DwgDouble value) {
        return padLeft(value.getValue().doubleValue() == 0.0 ? "0.0" : valueToString(value.getValue().doubleValue()), 3);
    }

    private static String formatValue(double value) {
        return padLeft(value == 0.0 ? "0.0" : valueToString(value), 3);
    }

    /**
     * Formats with G17 for 17 significant digits and turns any comma into a dot, so the output
     * does not depend on the locale's decimal separator.
     */
    private static String valueToString(double value) {
        String text = StringHelper.replace(DoubleParser.format(value, "G17"), ',', '.');
        // Small values are written without exponent notation
        if (StringHelper.contains(text, "E-")) {
            // Negative exponents are re-rendered in fixed notation with up to 18 decimals, so
            // 1.5E-05 becomes "0.000015"; positive exponents are left as they are.
            text = StringHelper.replace(DoubleParser.format(value, StringHelper.concat(new String[]{"0.", StringHelper.repeat('#', 18)})), ',', '.');
        }
        return text;
    }

    /**
     * Booleans become "1" or "0", right-aligned to width 6.
     */
    private static String formatValue(BooleanTag value) {
        return padLeft(value.getValue().booleanValue() ? "1" : "0", 6);
    }

    private static String formatValue(DwgInt16 value) {
        return padLeft(Int16Parser.format(value.getValue().shortValue()), 6);
    }

    /**
     * Shorts share the width-6 alignment of booleans and 16-bit tags, while ints use width 9.
     */
    private static String formatValue(short value) {
        return padLeft(Int16Parser.format(value), 6);
    }

    private static String formatValue(boolean value) {
        return padLeft(value ? "1" : "0", 6);
    }

    private static String formatValue(int value) {
        return padLeft(Int32Parser.format(value, Culture.getInvariant()), 9);
    }

    /**
     * The name test is case-insensitive and matches any name containing *paper_space or
     * *model_space. Other blocks return all of their entities.
     */
    private GenericEnumerable<DxfEntity> getBlockEntities(BlockRecord block) {
        if (!StringHelper.contains(StringHelper.toLower(block.getName()), "*paper_space") && !StringHelper.contains(StringHelper.toLower(block.getName()), "*model_space")) {
            return SystemArray.toList(block.getEntities());
        }
        // Layout blocks leave out the entities already written in the ENTITIES section
        ObjectList list = new ObjectList<>();
        // An entity is dropped when its handle equals the handle of any top-level document entity,
        // so it is not written twice. The check scans the whole top-level array for every block
        // entity.
        for (DxfEntity entity : block.getEntities()) {
            int found = 0;
            for (DxfEntity written : document.getEntities()) {
                if (StringHelper.areEqual(entity.getHandle(), written.getHandle())) {
                    found = 1;
                    break;
                }
            }
            if (found == 0) {
                list.addItem(entity);
            }
        }
        return list;
    }

    /**
     * Decodes the raw bytes from offset 0 according to the code range. Codes 60–79, for example,
     * are read as a 16-bit integer written after five spaces, codes 90–99 as 32-bit, codes 160–169
     * as 64-bit and codes 10–59 as a double. Codes in no listed range are converted to text.
     */
    private void writeBinaryValue(byte[] data, WrappedStream stream, int code) {
        try {
            if (code >= 60 && code <= 79 || code >= 170 && code <= 179 || code >= 270 && code <= 289 || code >= 370 && code <= 389
                    || code >= 400 && code <= 409 || code >= 1060 && code <= 1070) {
                writePair(stream, Int32Parser.format(code),
                        StringHelper.concat(new String[]{"     ",
                        Int16Parser.format((short) BitConverter.toInt16(data,
                        0))}));
            } else if (code >= 90 && code <= 99 || code >= 420 && code <= 429 || code >= 440 && code <= 449 || code >= 1071) {
                writePair(stream, Int32Parser.format(code), Int32Parser.format(BitConverter.toInt32(data, 0)));
            } else if (code >= 160 && code <= 169) {
                writePair(stream, Int32Parser.format(code),
                        Int64Parser.format(BitConverter.toInt64(data,
                        0)));
            } else if (code >= 10 && code <= 59 || code >= 110 && code <= 149 || code >= 210 && code <= 239
                    || code >= 460 && code <= 469 || code >= 1010 && code <= 1059) {
                writePair(stream, Int32Parser.format(code), DoubleParser.toText(BitConverter.toDouble(data, 0)));
            } else {
                writePair(stream, Int32Parser.format(code), BitConverter.toText(data, 0));
            }
        } catch (RuntimeException e) {
            writePair(stream, Int32Parser.format(code), "    0");
        }
    }

    /**
     * Nothing is written when there are no sections. Otherwise a single SECTION/ENDSEC pair wraps
     * every custom section: the first name goes under code 2, later names under code 0.
     */
    public final void writeCustomSections(WrappedStream stream, DxfUnit unit) {
        if (unit.getSections() != null && unit.getSections().size() > 0) {
            writePair(stream, "0", "SECTION");
            int first = 1;
            for (CustomSection section : (Iterable<CustomSection>) unit.getSections()) {
                if (first != 0) {
                    writePair(stream, "2",
                            EnumConverter.toString(SectionName.class,
                            section.getSectionType()));
                    first = 0;
                } else {
                    writePair(stream, "0",
                            EnumConverter.toString(SectionName.class,
                            section.getSectionType()));
                }
                // Records are written in order, and so are each record's pairs; both iterators are
                // disposed in finally blocks.
                if (section.getData().getRecords().size() > 0) {
                    Iterator recordIterator = section.getData().getRecords().getIterator();
                    try {
                        while (recordIterator.hasNext()) {
                            Iterator pairIterator = ((DataRecord) recordIterator.next()).getPairs().getIterator();
                            try {
                                while (pairIterator.hasNext()) {
                                    CodeValuePair pair = (CodeValuePair) pairIterator.next();
                                    // Code 310 values are split into chunks of at most 254
                                    // characters, each chunk on its own code 310 line. An empty
                                    // value writes no line at all.
                                    if (pair.getCode() == 310) {
                                        // Code 310 values are split into lines of at most 254 characters
                                        String value = pair.getValue();
                                        int offset = 0;
                                        int chunkSize = 254;
                                        for (int i = 0; i < value.length(); i++) {
                                            // Each chunk is the smaller of 254 and what remains:
                                            // 600 characters give 254, 254 and 92. The next chunk
                                            // is empty and ends the loop, and since every pass
                                            // consumes at least one character the loop bound is
                                            // never too small.
                                            String chunk = StringHelper.substring(value, offset, chunkSize > value.length() - offset ? value.length() - offset : chunkSize);
                                            if (chunk.length() == 0) {
                                                break;
                                            }
                                            writePair(stream, Int32Parser.format(pair.getCode()), chunk);
                                            offset += chunk.length();
                                        }
                                        // The continue keeps the whole value from being written
                                        // again by the generic line below.
                                        continue;
                                    }
                                    writePair(stream, Int32Parser.format(pair.getCode()), pair.getValue());
                                }
                            } finally {
                                if (TypeUtils.as(pairIterator,
                                        Disposable.class)) {
                                    ((Disposable) pairIterator).dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeUtils.as(recordIterator,
                                Disposable.class)) {
                            ((Disposable) recordIterator).dispose();
                        }
                    }
                }
            }
            writePair(stream, "0", "ENDSEC");
        }
    }
}
