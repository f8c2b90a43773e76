/*
 * Holds one text style record as typed tags that the constructor creates through TagFactory.create
 * under the subclass name "AcDbTextStyleTableRecord". Most accessors unwrap a tag into a double,
 * short or String, and the few setters write back through the same tags. Only the font file tag is
 * handed out as an object. Only getName checks for a missing value before reading.
 */
package com.belvovio.search.internal.c.a.i.internal.viewtable;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Cell;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Column;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgString;
import com.belvovio.search.internal.lib.cad.core.internal.tags.TagFactory;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;

public class TextStyleTableRecord extends NamedObject {
    private final DwgString name;
    private final Column flags;
    private final Cell textHeight;
    private final Cell widthFactor;
    private final Cell textAngle;
    private final Column generationFlags;
    private final Cell obliqueAngle;
    private final DwgString fontName;
    private DwgString fontFile;

    public TextStyleTableRecord() {
        this.name = (DwgString) TagFactory.create(2, this, "AcDbTextStyleTableRecord");
        this.flags = (Column) TagFactory.create(70, this, "AcDbTextStyleTableRecord");
        this.textHeight = (Cell) TagFactory.create(40, this, "AcDbTextStyleTableRecord");
        this.widthFactor = (Cell) TagFactory.create(41, this, "AcDbTextStyleTableRecord");
        this.textAngle = (Cell) TagFactory.create(50, this, "AcDbTextStyleTableRecord");
        this.generationFlags = (Column) TagFactory.create(71, this, "AcDbTextStyleTableRecord");
        this.obliqueAngle = (Cell) TagFactory.create(42, this, "AcDbTextStyleTableRecord");
        this.fontName = (DwgString) TagFactory.create(3, this, "AcDbTextStyleTableRecord");
        this.fontFile = (DwgString) TagFactory.create(4, this, "AcDbTextStyleTableRecord");
    }

    /**
     * Returns the tag itself, unlike the other getters here, which unwrap values.
     */
    public final DwgString getFontFile() {
        return this.fontFile;
    }

    /**
     * Unwraps with doubleValue and no hasValue check, unlike getName; the angle and width getters
     * work the same way.
     */
    public final double getTextHeight() {
        return this.textHeight.getValue().doubleValue();
    }

    public final double getObliqueAngle() {
        return this.obliqueAngle.getValue().doubleValue();
    }

    public final double getTextAngle() {
        return this.textAngle.getValue().doubleValue();
    }

    public final String getFontName() {
        return this.fontName.getValue();
    }

    public final void setFontName(String value) {
        this.fontName.setValue(value);
    }

    public final short getFlags() {
        return this.flags.getValue().shortValue();
    }

    public final String getName() {
        // When the name tag has no value this returns StringHelper.EMPTY instead of reading the
        // tag.
        if (this.name.hasValue()) {
            return this.name.getValue();
        }
        return StringHelper.EMPTY;
    }

    /**
     * Writes into the same tag getName reads, so after this call hasValue is what decides the next
     * getName result.
     */
    public final void setName(String value) {
        this.name.setValue(value);
    }

    public final short getGenerationFlags() {
        return this.generationFlags.getValue().shortValue();
    }

    public final double getWidthFactor() {
        return this.widthFactor.getValue().doubleValue();
    }

    /**
     * Writes through to the Cell created in the constructor, so getWidthFactor then reads the new
     * value.
     */
    public final void setWidthFactor(double value) {
        this.widthFactor.setValue(value);
    }
}
