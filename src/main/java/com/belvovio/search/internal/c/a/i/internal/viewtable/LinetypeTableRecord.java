/*
 * Holds one linetype record as scalar tags plus parallel lists and flag sets for the per-element
 * pattern data. The constructor creates the scalar tags through TagFactory.create, then switches
 * the subclass name for two more tags and creates empty lists and three new CdrCharFlags objects.
 * Scalar accessors unwrap values to short, double or String. The list and flag getters return the
 * live objects, so callers fill the pattern by adding to them directly.
 */
package com.belvovio.search.internal.c.a.i.internal.viewtable;

import com.belvovio.search.internal.lib.cad.core.internal.tags.Cell;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Column;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgString;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;
import com.belvovio.search.internal.lib.cad.core.internal.cdr.CdrCharFlags;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

public class LinetypeTableRecord extends NamedObject {
    private final DwgString name;
    private final DwgString description;
    /**
     * Stored apart from the dashes list, and nothing here keeps this count equal to that list's
     * size.
     */
    private final Column dashCount;
    private final Cell patternLength;
    private final Column alignment;
    private final Column flags;
    /**
     * Every list below starts empty in the constructor, and only callers add to them, through the
     * getters.
     */
    private ObjectList<Cell> dashes;
    private ObjectList<Cell> scales;
    private ObjectList<Cell> offsets;
    private ObjectList<Cell> rotations;
    private ObjectList<Cell> positions;
    private ObjectList<Column> shapeCodes;
    private ObjectList<Column> shapeFlags;
    private ObjectList<DwgString> texts;
    private ObjectList<DwgString> shapeNames;
    private CdrCharFlags dashTypes;
    private CdrCharFlags shapeTypes;
    private CdrCharFlags textTypes;

    public LinetypeTableRecord() {
        // Kept in a variable because the subclass name passed to the factory changes part way
        // through construction.
        String subclass = "AcDbLinetypeTableRecord";
        this.name = (DwgString) TagFactory.create(2, this, subclass);
        this.flags = (Column) TagFactory.create(70, this, subclass);
        this.description = (DwgString) TagFactory.create(3, this, subclass);
        this.alignment = (Column) TagFactory.create(72, this, subclass);
        this.dashCount = (Column) TagFactory.create(73, this, subclass);
        // Cast to Cell, the numeric tag type this class unwraps as double in getPatternLength.
        this.patternLength = (Cell) TagFactory.create(40, this, subclass);
        // From here the factory receives "AcDbSymbolTable", so the two tags created next get that
        // subclass name instead of the record's own.
        subclass = "AcDbSymbolTable";
        // Neither result is stored, so no accessor of this class reaches these two tags.
        TagFactory.create(5, this, subclass);
        TagFactory.create(330, this, subclass);
        this.dashes = new ObjectList<Cell>();
        this.shapeCodes = new ObjectList<Column>();
        this.shapeFlags = new ObjectList<Column>();
        this.texts = new ObjectList<DwgString>();
        this.positions = new ObjectList<Cell>();
        this.rotations = new ObjectList<Cell>();
        this.scales = new ObjectList<Cell>();
        this.offsets = new ObjectList<Cell>();
        this.shapeNames = new ObjectList<DwgString>();
        // Each record gets its own three flag objects, so records never share them.
        this.dashTypes = new CdrCharFlags();
        this.shapeTypes = new CdrCharFlags();
        this.textTypes = new CdrCharFlags();
    }

    public final CdrCharFlags getTextTypes() {
        return this.textTypes;
    }

    public final CdrCharFlags getShapeTypes() {
        return this.shapeTypes;
    }

    public final CdrCharFlags getDashTypes() {
        return this.dashTypes;
    }

    public final short getAlignment() {
        return this.alignment.getValue().shortValue();
    }

    public final void setAlignment(short value) {
        this.alignment.setValue(value);
    }

    /**
     * Returns the live list, so adding or removing items changes this record directly.
     */
    public final ObjectList<Cell> getDashes() {
        return this.dashes;
    }

    public final String getDescription() {
        return this.description.getValue();
    }

    public final void setDescription(String value) {
        this.description.setValue(value);
    }

    public final short getFlags() {
        return this.flags.getValue().shortValue();
    }

    public final ObjectList<Column> getShapeCodes() {
        return this.shapeCodes;
    }

    public final String getName() {
        return this.name.getValue();
    }

    public final void setName(String value) {
        this.name.setValue(value);
    }

    public final short getDashCount() {
        return this.dashCount.getValue().shortValue();
    }

    /**
     * Changes only the tag, not getDashes(). Setting 4 while the list holds 2 items leaves the
     * list at 2 and the count at 4.
     */
    public final void setDashCount(short value) {
        this.dashCount.setValue(value);
    }

    public final ObjectList<Cell> getScales() {
        return this.scales;
    }

    public final ObjectList<Cell> getOffsets() {
        return this.offsets;
    }

    /**
     * Unwraps the Cell value with doubleValue; setPatternLength writes back into the same tag.
     */
    public final double getPatternLength() {
        return this.patternLength.getValue().doubleValue();
    }

    public final void setPatternLength(double value) {
        this.patternLength.setValue(value);
    }

    public final ObjectList<Cell> getRotations() {
        return this.rotations;
    }

    public final ObjectList<Cell> getPositions() {
        return this.positions;
    }

    public final ObjectList<Column> getShapeFlags() {
        return this.shapeFlags;
    }

    public final ObjectList<DwgString> getTexts() {
        return this.texts;
    }

    public final ObjectList<DwgString> getShapeNames() {
        return this.shapeNames;
    }
}
