/*
 * Holds one layer record as a set of typed tag objects. The constructor builds every tag through
 * TagFactory.create, passing an integer code, the record itself and the subclass name
 * "AcDbLayerTableRecord". Some accessors unwrap a tag into a plain short or String, and their
 * setters write back through setValue. The others return the tag object itself, so a caller reads
 * or changes that tag in place.
 */
package com.belvovio.search.internal.c.a.i.internal.viewtable;

import com.belvovio.search.internal.lib.cad.core.internal.tags.BooleanTag;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Column;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgInt32;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgString;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;

public class LayerTableRecord extends NamedObject {
    private final DwgString name;
    private final Column colorIndex;
    private final Column flags;
    private DwgInt32 trueColor;
    private final DwgString linetypeName;
    private Column lineWeight;
    private DwgString materialHandle;
    private DwgString visualStyleHandle;
    private BooleanTag plotFlag;
    private DwgString plotStyleHandle;

    public LayerTableRecord() {
        // Each create call returns a general object that is cast to the tag type the field
        // expects, so a factory result of another type for that code fails here with
        // ClassCastException.
        this.name = (DwgString) TagFactory.create(2, this, "AcDbLayerTableRecord");
        // The result is not kept, so no accessor of this class reaches this tag.
        TagFactory.create(5, this, "AcDbLayerTableRecord");
        this.flags = (Column) TagFactory.create(70, this, "AcDbLayerTableRecord");
        this.colorIndex = (Column) TagFactory.create(62, this, "AcDbLayerTableRecord");
        this.trueColor = (DwgInt32) TagFactory.create(420, this, "AcDbLayerTableRecord");
        this.linetypeName = (DwgString) TagFactory.create(6, this, "AcDbLayerTableRecord");
        this.plotFlag = (BooleanTag) TagFactory.create(290, this, "AcDbLayerTableRecord");
        this.lineWeight = (Column) TagFactory.create(370, this, "AcDbLayerTableRecord");
        this.plotStyleHandle = (DwgString) TagFactory.create(390, this, "AcDbLayerTableRecord");
        this.materialHandle = (DwgString) TagFactory.create(347, this, "AcDbLayerTableRecord");
        this.visualStyleHandle = (DwgString) TagFactory.create(348, this, "AcDbLayerTableRecord");
    }

    public final DwgInt32 getTrueColor() {
        return this.trueColor;
    }

    public final short getColorIndex() {
        // Reads the tag's current value and narrows it with shortValue; getFlags works the same
        // way on its own tag.
        return this.colorIndex.getValue().shortValue();
    }

    public final void setColorIndex(short value) {
        // Writes through to the same Column the constructor created, so anything else holding that
        // tag sees the change.
        this.colorIndex.setValue(value);
    }

    public final short getFlags() {
        return this.flags.getValue().shortValue();
    }

    public final String getLinetypeName() {
        return this.linetypeName.getValue();
    }

    public final void setLinetypeName(String value) {
        this.linetypeName.setValue(value);
    }

    /**
     * Returns the tag object rather than its value, unlike getColorIndex, so changes a caller
     * makes to it alter this record.
     */
    public final Column getLineWeight() {
        return this.lineWeight;
    }

    public final DwgString getVisualStyleHandle() {
        return this.visualStyleHandle;
    }

    public final DwgString getMaterialHandle() {
        return this.materialHandle;
    }

    /**
     * Unwraps without a hasValue check, so the result is whatever the tag's getValue yields.
     */
    public final String getName() {
        return this.name.getValue();
    }

    public final void setName(String value) {
        this.name.setValue(value);
    }

    public final BooleanTag getPlotFlag() {
        return this.plotFlag;
    }

    public final DwgString getPlotStyleHandle() {
        return this.plotStyleHandle;
    }
}
