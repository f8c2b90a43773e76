/*
 * Writes CAD symbol-table data (block records, dimension styles, application ids, UCS, views, text
 * styles, layers, linetypes and table headers) as DXF group-code and value lines into a
 * WrappedStream. Each record writer except the block record one writes a 0 line naming the entry
 * type, then the shared header from writeTableEntryHeader, then its own fields, then extension
 * data. writeExtendedData writes the 102 brace groups that a record keeps per subclass name, so
 * each writer calls it at the point where those groups belong. The only state read across calls is
 * the document's header version, which decides whether handles and subclass markers appear.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.lib.cad.imaging.internal.arrays.IntConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.lib.cad.imaging.internal.export.DwgWritable;
import com.belvovio.search.internal.lib.cad.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.dxfwriter.DxfAttribute;
import com.belvovio.search.internal.c.a.i.internal.tables.GroupIndex;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedGroup;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;
import com.belvovio.search.internal.lib.cad.imaging.internal.values.Cell;
import com.belvovio.search.internal.lib.cad.imaging.internal.values.Column;
import com.belvovio.search.internal.lib.cad.imaging.internal.values.DwgString;
import com.belvovio.search.internal.c.a.i.internal.viewtable.AppId;
import com.belvovio.search.internal.lib.cad.imaging.internal.viewtable.BlockTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.DimStyleTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.LayerTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.LinetypeTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.SymbolTable;
import com.belvovio.search.internal.c.a.i.internal.viewtable.TextStyleTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.UcsTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.ViewTableRecord;
import com.belvovio.search.internal.lib.cad.imaging.system.Disposable;
import com.belvovio.search.internal.lib.cad.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.lib.cad.imaging.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.lib.cad.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class DxfWriter implements DwgWritable {
    /**
     * The document whose header version writeTableEntryHeader reads to decide whether handles and
     * subclass markers are written; no other member here reads it.
     */
    private final DxfDocument document;

    /**
     * Writes one BLOCK_RECORD entry with its own header instead of writeTableEntryHeader, so there
     * is no version check: handle 5 and both subclass markers are always written. A record whose
     * name is null or empty writes nothing at all, not even its 0 line.
     */
    private void writeBlockRecord(NamedObject namedObject, WrappedStream stream) {
        BlockTableRecord blockTableRecord = TypeUtils.cast(namedObject, BlockTableRecord.class);
        if (StringHelper.isNullOrEmpty(blockTableRecord.getName())) {
            return;
        }
        Dictionary2 values = namedObject.values;
        writeString(stream, "0", "BLOCK_RECORD");
        writeString(stream, IntConverter.toString(5), blockTableRecord.getHandle());
        // Groups stored under the empty subclass key go here, between the handle and the first 100
        // marker; groups stored under AcDbBlockTableRecord come later, after the name, description
        // and sub entries.
        writeExtendedData(blockTableRecord.getExtendedData(), "", stream);
        writeEntry(stream, blockTableRecord.getHandleBValue());
        writeString(stream, "100", "AcDbSymbolTableRecord");
        writeString(stream, "100", "AcDbBlockTableRecord");
        writeString(stream, IntConverter.toString(2), blockTableRecord.getName());
        writeEntry(stream, blockTableRecord.getDescription());
        // Sub entries go through writeClass only when at least one exists, so an empty array adds
        // no lines.
        if (blockTableRecord.getSubEntries().length > 0) {
            writeClass(blockTableRecord.getSubEntries(), stream);
        }
        writeExtendedData(blockTableRecord.getExtendedData(), "AcDbBlockTableRecord", stream);
        // The three flag codes go through writeValueIfSet with the record's values dictionary and
        // subclass name, rather than through the plain writeString used for the name.
        writeValueIfSet(values, stream, 70, formatInt(blockTableRecord.getFlags()), "AcDbBlockTableRecord");
        writeValueIfSet(values, stream, 280, formatInt(blockTableRecord.getBlockFlags()), "AcDbBlockTableRecord");
        writeValueIfSet(values, stream, 281, formatInt(blockTableRecord.getUnitsFlag()), "AcDbBlockTableRecord");
        writeEntry(stream, blockTableRecord.getExtensionData());
    }

    /**
     * Writes one DIMSTYLE entry. The header is built with useStyleHandle true, so its handle line
     * uses code 105 and the style handle instead of code 5 and the generic handle. The remaining
     * fields are looked up code by code, in ascending order, from the record's
     * AcDbDimStyleTableRecord value group.
     */
    private void writeDimStyles(DictionaryEntry<String, DimStyleTableRecord> dictionaryEntry, WrappedStream stream) {
        DimStyleTableRecord dimStyleTableRecord = TypeUtils.cast(dictionaryEntry.getValue(), DimStyleTableRecord.class);
        writeString(stream, "0", "DIMSTYLE");
        writeTableEntryHeader(dimStyleTableRecord, stream, dimStyleTableRecord.getName(), "AcDbDimStyleTableRecord", dimStyleTableRecord.getFlags(), true);
        writeDimStyleCode(dimStyleTableRecord, stream, 3);
        writeDimStyleCode(dimStyleTableRecord, stream, 4);
        // The three arrow block entries sit between codes 4 and 40 and come from typed getters
        // rather than from the value group.
        writeEntry(stream, dimStyleTableRecord.getArrowBlock());
        writeEntry(stream, dimStyleTableRecord.getFirstArrowBlock());
        writeEntry(stream, dimStyleTableRecord.getSecondArrowBlock());
        writeDimStyleCode(dimStyleTableRecord, stream, 40);
        writeDimStyleCode(dimStyleTableRecord, stream, 41);
        writeDimStyleCode(dimStyleTableRecord, stream, 42);
        writeDimStyleCode(dimStyleTableRecord, stream, 43);
        writeDimStyleCode(dimStyleTableRecord, stream, 44);
        writeDimStyleCode(dimStyleTableRecord, stream, 45);
        writeDimStyleCode(dimStyleTableRecord, stream, 46);
        writeDimStyleCode(dimStyleTableRecord, stream, 47);
        writeDimStyleCode(dimStyleTableRecord, stream, 48);
        writeDimStyleCode(dimStyleTableRecord, stream, 49);
        writeDimStyleCode(dimStyleTableRecord, stream, 50);
        writeDimStyleCode(dimStyleTableRecord, stream, 71);
        writeDimStyleCode(dimStyleTableRecord, stream, 72);
        writeDimStyleCode(dimStyleTableRecord, stream, 73);
        writeDimStyleCode(dimStyleTableRecord, stream, 74);
        writeDimStyleCode(dimStyleTableRecord, stream, 75);
        writeDimStyleCode(dimStyleTableRecord, stream, 76);
        writeDimStyleCode(dimStyleTableRecord, stream, 77);
        writeDimStyleCode(dimStyleTableRecord, stream, 78);
        writeDimStyleCode(dimStyleTableRecord, stream, 79);
        writeDimStyleCode(dimStyleTableRecord, stream, 90);
        writeDimStyleCode(dimStyleTableRecord, stream, 140);
        writeDimStyleCode(dimStyleTableRecord, stream, 141);
        writeDimStyleCode(dimStyleTableRecord, stream, 142);
        writeDimStyleCode(dimStyleTableRecord, stream, 143);
        writeDimStyleCode(dimStyleTableRecord, stream, 144);
        writeDimStyleCode(dimStyleTableRecord, stream, 145);
        writeDimStyleCode(dimStyleTableRecord, stream, 146);
        writeDimStyleCode(dimStyleTableRecord, stream, 147);
        writeDimStyleCode(dimStyleTableRecord, stream, 148);
        writeDimStyleCode(dimStyleTableRecord, stream, 170);
        writeDimStyleCode(dimStyleTableRecord, stream, 171);
        writeDimStyleCode(dimStyleTableRecord, stream, 172);
        writeDimStyleCode(dimStyleTableRecord, stream, 173);
        writeDimStyleCode(dimStyleTableRecord, stream, 174);
        writeDimStyleCode(dimStyleTableRecord, stream, 175);
        writeDimStyleCode(dimStyleTableRecord, stream, 176);
        writeDimStyleCode(dimStyleTableRecord, stream, 177);
        writeDimStyleCode(dimStyleTableRecord, stream, 178);
        writeDimStyleCode(dimStyleTableRecord, stream, 179);
        writeDimStyleCode(dimStyleTableRecord, stream, 270);
        writeDimStyleCode(dimStyleTableRecord, stream, 271);
        writeDimStyleCode(dimStyleTableRecord, stream, 272);
        writeDimStyleCode(dimStyleTableRecord, stream, 273);
        writeDimStyleCode(dimStyleTableRecord, stream, 274);
        writeDimStyleCode(dimStyleTableRecord, stream, 275);
        writeDimStyleCode(dimStyleTableRecord, stream, 276);
        writeDimStyleCode(dimStyleTableRecord, stream, 277);
        writeDimStyleCode(dimStyleTableRecord, stream, 278);
        writeDimStyleCode(dimStyleTableRecord, stream, 279);
        writeDimStyleCode(dimStyleTableRecord, stream, 280);
        writeDimStyleCode(dimStyleTableRecord, stream, 281);
        writeDimStyleCode(dimStyleTableRecord, stream, 282);
        writeDimStyleCode(dimStyleTableRecord, stream, 283);
        writeDimStyleCode(dimStyleTableRecord, stream, 284);
        writeDimStyleCode(dimStyleTableRecord, stream, 285);
        writeDimStyleCode(dimStyleTableRecord, stream, 286);
        writeDimStyleCode(dimStyleTableRecord, stream, 287);
        writeDimStyleCode(dimStyleTableRecord, stream, 288);
        writeDimStyleCode(dimStyleTableRecord, stream, 289);
        writeDimStyleCode(dimStyleTableRecord, stream, 290);
        // Code 340 is the only code in this run taken from a typed getter and written with
        // writeString, placed so the ascending order from 290 to 341 is kept.
        writeString(stream, IntConverter.toString(340), dimStyleTableRecord.getTextStyle());
        writeDimStyleCode(dimStyleTableRecord, stream, 341);
        writeDimStyleCode(dimStyleTableRecord, stream, 342);
        writeDimStyleCode(dimStyleTableRecord, stream, 343);
        writeDimStyleCode(dimStyleTableRecord, stream, 344);
        writeDimStyleCode(dimStyleTableRecord, stream, 345);
        writeDimStyleCode(dimStyleTableRecord, stream, 346);
        writeDimStyleCode(dimStyleTableRecord, stream, 347);
        writeDimStyleCode(dimStyleTableRecord, stream, 371);
        writeDimStyleCode(dimStyleTableRecord, stream, 372);
        writeEntry(stream, dimStyleTableRecord.getExtensionData());
    }

    /**
     * Fetches the value stored under the given code in the record's AcDbDimStyleTableRecord group
     * and passes it to writeEntry; every dim style code above goes through this one lookup.
     */
    private void writeDimStyleCode(DimStyleTableRecord dimStyleTableRecord, WrappedStream stream, int code) {
        writeEntry(stream, dimStyleTableRecord.values.get_Item("AcDbDimStyleTableRecord").getValue(code));
    }

    /**
     * Writes an APPID entry: the shared header with the AcDbRegAppTableRecord marker, then
     * extension data, and no other fields.
     */
    private void writeAppIds(DictionaryEntry<?, ?> dictionaryEntry, WrappedStream stream) {
        AppId appId = TypeUtils.cast(dictionaryEntry.getValue(), AppId.class);
        writeString(stream, "0", "APPID");
        writeTableEntryHeader(appId, stream, appId.getName(), "AcDbRegAppTableRecord", appId.getFlags(), false);
        writeEntry(stream, appId.getExtensionData());
    }

    /**
     * Writes a UCS entry. Name and flags are wrapped values here, so they are unwrapped, and the
     * flags narrowed to short, before the shared header is written.
     */
    private void writeUcsTable(NamedObject namedObject, WrappedStream stream) {
        UcsTableRecord ucsTableRecord = TypeUtils.cast(namedObject, UcsTableRecord.class);
        writeString(stream, "0", "UCS");
        writeTableEntryHeader(ucsTableRecord, stream, ucsTableRecord.getName().getValue(), "AcDbUCSTableRecord", ucsTableRecord.getFlags().getValue().shortValue(), false);
        // Each point is written as three codes spaced by ten: origin X, Y, Z use 10, 20, 30, the X
        // axis 11, 21, 31 and the Y axis 12, 22, 32; the orthographic origin at the end follows
        // the same pattern with 13, 23, 33.
        writeValueIfSet(ucsTableRecord.values, stream, 10, formatDouble(ucsTableRecord.getOrigin().getX()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 20, formatDouble(ucsTableRecord.getOrigin().getY()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 30, formatDouble(ucsTableRecord.getOrigin().getZ()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 11, formatDouble(ucsTableRecord.getXAxis().getX()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 21, formatDouble(ucsTableRecord.getXAxis().getY()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 31, formatDouble(ucsTableRecord.getXAxis().getZ()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 12, formatDouble(ucsTableRecord.getYAxis().getX()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 22, formatDouble(ucsTableRecord.getYAxis().getY()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 32, formatDouble(ucsTableRecord.getYAxis().getZ()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 79, formatInt(ucsTableRecord.getOrthographicType()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 146, formatDouble(ucsTableRecord.getElevation()), "AcDbUCSTableRecord");
        // The orthographic view handle goes through valueToString rather than a numeric formatter.
        writeValueIfSet(ucsTableRecord.values, stream, 346, valueToString(ucsTableRecord.getOrthographicViewHandle()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 71, formatInt(ucsTableRecord.getOrthographicViewType()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 13, formatDouble(ucsTableRecord.getOrthographicOrigin().getX()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 23, formatDouble(ucsTableRecord.getOrthographicOrigin().getY()), "AcDbUCSTableRecord");
        writeValueIfSet(ucsTableRecord.values, stream, 33, formatDouble(ucsTableRecord.getOrthographicOrigin().getZ()), "AcDbUCSTableRecord");
    }

    /**
     * Writes a VIEW entry. The uncast namedObject given to the header is the same object as
     * viewTableRecord. Every field after the header goes through writeValueIfSet with the view's
     * values dictionary and the AcDbViewTableRecord subclass name.
     */
    private void writeViewTable(NamedObject namedObject, WrappedStream stream) {
        ViewTableRecord viewTableRecord = TypeUtils.cast(namedObject, ViewTableRecord.class);
        writeString(stream, "0", "VIEW");
        writeTableEntryHeader(namedObject, stream, viewTableRecord.getName(), "AcDbViewTableRecord", viewTableRecord.getFlags(), false);
        writeValueIfSet(viewTableRecord.values, stream, 40, formatDouble(viewTableRecord.getHeight()), "AcDbViewTableRecord");
        // The center is two-dimensional, so only 10 and 20 are written, while direction and target
        // also carry Z in 31 and 32.
        writeValueIfSet(viewTableRecord.values, stream, 10, formatDouble(viewTableRecord.getCenter().getX()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 20, formatDouble(viewTableRecord.getCenter().getY()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 41, formatDouble(viewTableRecord.getWidth()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 11, formatDouble(viewTableRecord.getDirection().getX()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 21, formatDouble(viewTableRecord.getDirection().getY()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 31, formatDouble(viewTableRecord.getDirection().getZ()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 12, formatDouble(viewTableRecord.getTarget().getX()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 22, formatDouble(viewTableRecord.getTarget().getY()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 32, formatDouble(viewTableRecord.getTarget().getZ()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 42, formatDouble(viewTableRecord.getFrontClip()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 43, formatDouble(viewTableRecord.getBackClip()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 44, formatDouble(viewTableRecord.getTwist()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 50, formatDouble(viewTableRecord.getLensLength()), "AcDbViewTableRecord");
        // Handle fields (default lighting here, then live section, section, background, visual
        // style and sun) are passed as they are, with no formatter.
        writeValueIfSet(viewTableRecord.values, stream, 361, viewTableRecord.getDefaultLightingHandle(), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 71, formatInt(viewTableRecord.getViewMode()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 281, formatInt(viewTableRecord.getRenderMode()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 72, formatInt(viewTableRecord.getUcsIndex()), "AcDbViewTableRecord");
        // UCS origin and axes use the 110 series: origin 110, 120, 130, X axis 111, 121, 131, Y
        // axis 112, 122, 132.
        writeValueIfSet(viewTableRecord.values, stream, 110, formatDouble(viewTableRecord.getUcsOrigin().getX()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 120, formatDouble(viewTableRecord.getUcsOrigin().getY()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 130, formatDouble(viewTableRecord.getUcsOrigin().getZ()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 111, formatDouble(viewTableRecord.getUcsXAxis().getX()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 121, formatDouble(viewTableRecord.getUcsXAxis().getY()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 131, formatDouble(viewTableRecord.getUcsXAxis().getZ()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 112, formatDouble(viewTableRecord.getUcsYAxis().getX()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 122, formatDouble(viewTableRecord.getUcsYAxis().getY()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 132, formatDouble(viewTableRecord.getUcsYAxis().getZ()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 79, formatInt(viewTableRecord.getUcsOrthoType()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 146, formatDouble(viewTableRecord.getUcsElevation()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 345, viewTableRecord.getLiveSectionHandle(), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 346, viewTableRecord.getSectionHandle(), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 73, formatInt(viewTableRecord.getOrthoFlag()), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 332, viewTableRecord.getBackgroundHandle(), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 334, viewTableRecord.getVisualStyleHandle(), "AcDbViewTableRecord");
        writeValueIfSet(viewTableRecord.values, stream, 348, viewTableRecord.getSunHandle(), "AcDbViewTableRecord");
        writeEntry(stream, viewTableRecord.getExtensionData());
    }

    /**
     * Writes a STYLE entry. Unlike the view and UCS writers, height, width factor, angle,
     * generation flags, oblique angle and font name all go through writeString, with no values
     * dictionary passed. Code 71 is written between 50 and 42 in this order.
     */
    private void writeTextStyle(DxfAttribute dxfAttribute, WrappedStream stream) {
        TextStyleTableRecord textStyleTableRecord = TypeUtils.cast(dxfAttribute, TextStyleTableRecord.class);
        writeString(stream, "0", "STYLE");
        writeTableEntryHeader(textStyleTableRecord, stream, textStyleTableRecord.getName(), "AcDbTextStyleTableRecord", textStyleTableRecord.getFlags(), false);
        writeString(stream, IntConverter.toString(40), formatDouble(textStyleTableRecord.getTextHeight()));
        writeString(stream, IntConverter.toString(41), formatDouble(textStyleTableRecord.getWidthFactor()));
        writeString(stream, IntConverter.toString(50), formatDouble(textStyleTableRecord.getTextAngle()));
        writeString(stream, IntConverter.toString(71), formatInt(textStyleTableRecord.getGenerationFlags()));
        writeString(stream, IntConverter.toString(42), formatDouble(textStyleTableRecord.getObliqueAngle()));
        writeString(stream, IntConverter.toString(3), textStyleTableRecord.getFontName());
        // Font file and extension data go through writeEntry, after the font name.
        writeEntry(stream, textStyleTableRecord.getFontFile());
        writeEntry(stream, textStyleTableRecord.getExtensionData());
    }

    /**
     * Writes the header lines of a symbol table, not its records. A table that is not dirty yields
     * only a 70 line with defaultFlags. A dirty one writes handle, leading extended-data groups,
     * handle B value, the AcDbSymbolTable marker and a 70 line, then, if it has a subclass marker,
     * that marker and its stored raw entries.
     */
    private void writeSymbolTable(SymbolTable symbolTable, WrappedStream stream, int defaultFlags) {
        if (symbolTable.isDirty()) {
            writeString(stream, IntConverter.toString(5), symbolTable.getHandle());
            writeExtendedData(symbolTable.getExtendedData(), "", stream);
            writeEntry(stream, symbolTable.getHandleBValue());
            writeString(stream, "100", "AcDbSymbolTable");
            // Stored flags take precedence; defaultFlags is used only when the table's flags hold
            // no value, so a stored value of 0 is still written instead of the default.
            if (symbolTable.getFlags().hasValue()) {
                writeString(stream, IntConverter.toString(70), formatValue(symbolTable.getFlags()));
            } else {
                writeString(stream, IntConverter.toString(70), formatInt(defaultFlags));
            }
            // Stored entries are written only when a subclass marker is present; without one the
            // entries list is not read at all.
            if (symbolTable.getSubclassMarker().hasValue()) {
                writeString(stream, "100", symbolTable.getSubclassMarker().getValue());
                Iterator it = symbolTable.getEntries().iterator();
                try {
                    while (it.hasNext()) {
                        DxfRecord dxfRecord = (DxfRecord) it.next();
                        // Each entry is written with its own code and data string, in list order,
                        // with no formatting.
                        writeString(stream, IntConverter.toString(dxfRecord.getCode()), dxfRecord.getData());
                    }
                } finally {
                    // The iterator is disposed in finally when it implements Disposable, so it is
                    // released even if a write throws partway through.
                    if (TypeUtils.isInstance(it, Disposable.class)) {
                        ((Disposable) it).dispose();
                    }
                }
            }
        } else {
            writeString(stream, IntConverter.toString(70), formatInt(defaultFlags));
        }
    }

    /**
     * Writes the 102 brace groups stored for one subclass name. Groups are keyed by subclass name,
     * and the empty string key holds those placed before any 100 marker; an empty group map or a
     * missing key writes nothing. Each group opens with a 102 line joining a brace to its name,
     * then writes its members, then a closing 102 line.
     */
    public final void writeExtendedData(GroupIndex groupIndex, String subclassName, WrappedStream stream) {
        if (groupIndex.getGroups().size() > 0) {
            if (groupIndex.getGroups().containsKey(subclassName)) {
                Iterator it = ((ObjectList) groupIndex.getGroups().get_Item(subclassName)).iterator();
                try {
                    while (it.hasNext()) {
                        NamedGroup namedGroup = (NamedGroup) it.next();
                        // Example: a group named MYAPP opens with {MYAPP and, by the closing rule
                        // below, ends with MYAPP}; a group named ACAD_REACTORS opens with
                        // {ACAD_REACTORS and ends with a lone brace.
                        writeString(stream, IntConverter.toString(102), StringHelper.concat(new String[]{"{", namedGroup.getName()}));
                        Iterator it2 = namedGroup.getMembers().iterator();
                        try {
                            while (it2.hasNext()) {
                                DxfRecord dxfRecord = (DxfRecord) it2.next();
                                // Members are written with their alternate code rather than
                                // getCode, unlike the raw entries replayed in writeSymbolTable.
                                writeString(stream, IntConverter.toString(dxfRecord.getAltCode()), dxfRecord.getData());
                            }
                        } finally {
                            if (TypeUtils.isInstance(it2, Disposable.class)) {
                                ((Disposable) it2).dispose();
                            }
                        }
                        // These groups close with a bare brace; all others repeat their name.
                        writeString(stream, IntConverter.toString(102), ("ACAD_REACTORS".equals(namedGroup.getName()) || "ACAD_XDICTIONARY".equals(namedGroup.getName()) || "BLKREFS".equals(namedGroup.getName()) || "AcDbXrefObjectId".equals(namedGroup.getName())) ? "}" : StringHelper.concat(new String[]{namedGroup.getName(), "}"}));
                    }
                } finally {
                    if (TypeUtils.isInstance(it, Disposable.class)) {
                        ((Disposable) it).dispose();
                    }
                }
            }
        }
    }

    /**
     * Writes a LAYER entry. Color index 62 and linetype name 6 are always written through
     * writeString; true color, plot flag, lineweight and the plot style, material and visual style
     * handles go through writeEntry around and after them.
     */
    private void writeLayer(DxfAttribute dxfAttribute, WrappedStream stream) {
        LayerTableRecord layerTableRecord = TypeUtils.cast(dxfAttribute, LayerTableRecord.class);
        writeString(stream, "0", "LAYER");
        writeTableEntryHeader(layerTableRecord, stream, layerTableRecord.getName(), "AcDbLayerTableRecord", layerTableRecord.getFlags(), false);
        writeString(stream, IntConverter.toString(62), formatInt(layerTableRecord.getColorIndex()));
        writeEntry(stream, layerTableRecord.getTrueColor());
        writeString(stream, IntConverter.toString(6), layerTableRecord.getLinetypeName());
        writeEntry(stream, layerTableRecord.getPlotFlag());
        writeEntry(stream, layerTableRecord.getLineWeight());
        writeEntry(stream, layerTableRecord.getPlotStyleHandle());
        writeEntry(stream, layerTableRecord.getMaterialHandle());
        writeEntry(stream, layerTableRecord.getVisualStyleHandle());
        writeEntry(stream, layerTableRecord.getExtensionData());
    }

    /**
     * Writes an LTYPE entry: header, description 3, alignment 72, dash count 73 and pattern length
     * 40, then one block of codes per dash. The element lists other than shape codes are not
     * indexed by dash; each has its own cursor that moves only when one of its elements is
     * written, so the nth shape flag, text, rotation or shape name goes to the nth dash that
     * qualifies for it.
     */
    private void writeLineTypes(DictionaryEntry<?, ?> dictionaryEntry, WrappedStream stream) {
        LinetypeTableRecord linetypeTableRecord = TypeUtils.cast(dictionaryEntry.getValue(), LinetypeTableRecord.class);
        writeString(stream, "0", "LTYPE");
        writeTableEntryHeader(linetypeTableRecord, stream, linetypeTableRecord.getName(), "AcDbLinetypeTableRecord", linetypeTableRecord.getFlags(), false);
        writeString(stream, IntConverter.toString(3), linetypeTableRecord.getDescription());
        writeString(stream, IntConverter.toString(72), formatInt(linetypeTableRecord.getAlignment()));
        writeString(stream, IntConverter.toString(73), formatInt(linetypeTableRecord.getDashCount()));
        writeString(stream, IntConverter.toString(40), formatDouble(linetypeTableRecord.getPatternLength()));
        // One cursor per parallel list; each starts at zero and only moves forward.
        int shapeFlagIndex = 0;
        int textIndex = 0;
        int rotationIndex = 0;
        int shapeNameIndex = 0;
        int positionIndex = 0;
        int scaleIndex = 0;
        int offsetIndex = 0;
        short shapeCode;
        for (int dashIndex = 0; dashIndex < linetypeTableRecord.getDashes().size(); dashIndex++) {
            Cell dash = (Cell) linetypeTableRecord.getDashes().get_Item(dashIndex);
            writeString(stream, IntConverter.toString(49), formatReal(dash));
            // Reset for each dash: a dash with no matching shape code entry counts as code 0,
            // writes no 74 line and so gets no 75, 340, 50 or 9 line.
            shapeCode = 0;
            if (dashIndex < linetypeTableRecord.getShapeCodes().size()) {
                // Shape codes are indexed by dashIndex directly. Example: with shape codes [0, 2],
                // the first dash writes 74 with 0 and nothing shape-specific; the second writes 74
                // with 2 and qualifies for 75, 340, 50 and 9.
                Column column = (Column) linetypeTableRecord.getShapeCodes().get_Item(dashIndex);
                shapeCode = column.getValue().shortValue();
                writeString(stream, IntConverter.toString(74), formatShortValue(column));
            }
            if (shapeCode > 0) {
                if (shapeFlagIndex < linetypeTableRecord.getShapeFlags().size()) {
                    Column shapeFlag = (Column) linetypeTableRecord.getShapeFlags().get_Item(shapeFlagIndex);
                    writeString(stream, IntConverter.toString(75), formatShortValue(shapeFlag));
                    shapeFlagIndex++;
                }
            }
            if (shapeCode > 0) {
                if (textIndex < linetypeTableRecord.getTexts().size()) {
                    DwgString text = (DwgString) linetypeTableRecord.getTexts().get_Item(textIndex);
                    writeString(stream, IntConverter.toString(340), valueToString(text));
                    textIndex++;
                } else {
                    // A dash with a positive shape code but no remaining text still gets a 340
                    // line, written as a formatted 0.
                    writeString(stream, IntConverter.toString(340), formatInt(0));
                }
            }
            // A 46 line is written when the dash types entry at the cursor equals this dash index
            // or unused positions remain, and it takes the next position in order.
            if ((linetypeTableRecord.getDashTypes().size() > positionIndex && linetypeTableRecord.getDashTypes().get(positionIndex) == dashIndex) || linetypeTableRecord.getPositions().size() > positionIndex) {
                Cell position = (Cell) linetypeTableRecord.getPositions().get_Item(positionIndex);
                writeString(stream, IntConverter.toString(46), formatReal(position));
                positionIndex++;
            }
            // Rotation 50 needs a shape code above 1 and an unused rotation, so a dash with code 1
            // never consumes one.
            if (shapeCode > 1 && rotationIndex < linetypeTableRecord.getRotations().size()) {
                Cell rotation = (Cell) linetypeTableRecord.getRotations().get_Item(rotationIndex);
                writeString(stream, IntConverter.toString(50), formatReal(rotation));
                rotationIndex++;
            }
            // Scale 44, and offset 45 below, follow the same rule as positions, each with its own
            // type list and cursor.
            if ((linetypeTableRecord.getShapeTypes().size() > scaleIndex && linetypeTableRecord.getShapeTypes().get(scaleIndex) == dashIndex) || (linetypeTableRecord.getScales().size() > 0 && linetypeTableRecord.getScales().size() > scaleIndex)) {
                Cell scale = (Cell) linetypeTableRecord.getScales().get_Item(scaleIndex);
                writeString(stream, IntConverter.toString(44), formatReal(scale));
                scaleIndex++;
            }
            if ((linetypeTableRecord.getTextTypes().size() > offsetIndex && linetypeTableRecord.getTextTypes().get(offsetIndex) == dashIndex) || (linetypeTableRecord.getOffsets().size() > 0 && linetypeTableRecord.getOffsets().size() > offsetIndex)) {
                Cell offset = (Cell) linetypeTableRecord.getOffsets().get_Item(offsetIndex);
                writeString(stream, IntConverter.toString(45), formatReal(offset));
                offsetIndex++;
            }
            // Shape name 9 is written only when the shape code is exactly 2, so a dash with code 4
            // leaves the shape name cursor where it is.
            if (shapeCode == 2 && shapeNameIndex < linetypeTableRecord.getShapeNames().size()) {
                DwgString shapeName = (DwgString) linetypeTableRecord.getShapeNames().get_Item(shapeNameIndex);
                writeString(stream, IntConverter.toString(9), valueToString(shapeName));
                shapeNameIndex++;
            }
        }
        writeEntry(stream, linetypeTableRecord.getExtensionData());
    }

    /**
     * Writes the start of a table entry after its 0 line: from version 3 on, handle, leading
     * extended-data groups, handle B value and two 100 markers; in every version, name 2 and flags
     * 70. With useStyleHandle true the object must be a DimStyleTableRecord, since it is cast to
     * read the style handle, written under 105 instead of 5; only writeDimStyles passes true.
     */
    private void writeTableEntryHeader(NamedObject namedObject, WrappedStream stream, String name, String subclassMarker, short flags, boolean useStyleHandle) {
        // Handles and subclass markers are written only from format version 3 on.
        if (this.document.getHeader().getVersion() >= 3) {
            writeString(stream, IntConverter.toString(useStyleHandle ? 105 : 5), useStyleHandle ? ((DimStyleTableRecord) namedObject).getStyleHandle().getValue() : namedObject.getHandle());
            // Passing the empty subclass name selects the groups stored ahead of any subclass
            // marker.
            writeExtendedData(namedObject.getExtendedData(), "", stream);
            writeEntry(stream, namedObject.getHandleBValue());
            writeString(stream, "100", "AcDbSymbolTableRecord");
            writeString(stream, "100", subclassMarker);
        }
        writeString(stream, IntConverter.toString(2), name);
        // Flags arrive as a short, which is why the UCS writer narrows its wrapped flags before
        // calling.
        writeString(stream, IntConverter.toString(70), formatShort(flags));
    }
}
