/*
 * Derives the geometry and identity of one SVG element from its attributes: a transform matrix, x,
 * y, width, height, an href, a hidden flag and an id. applyAttributes walks the owner's current
 * attribute map once, maps each key to a slot in a fixed keyword table and parses the value with
 * the supplied parsers against the view size. getPositionedTransform and applyTransform then use
 * the parsed matrix, treating a missing one as no transform, and copy carries the parsed state
 * over for SvgElement.copy.
 */
package com.belvovio.search.internal.c.a.i.internal.svg;

import com.belvovio.search.internal.c.a.i.internal.svgpath.LengthParser;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.imaging.internal.collections.AttributeEntry;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.vendor.core.drawing.internal.util.KeywordTable;
import com.belvovio.search.internal.vendor.core.drawing.internal.util.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.svgpath.TransformParser;
import com.belvovio.search.internal.imaging.internal.raster.TransformFactory;
import com.belvovio.search.internal.vendor.core.drawing.system.Disposable;

import java.util.Iterator;

public class SvgElementLayout {
    private final SvgElement owner;

    /**
     * Null until a transform attribute is parsed or setTransformMatrix is called.
     */
    private AffineMatrix transformMatrix;
    private float x;
    private float y;
    private float w;
    private float h;
    private String href;
    private String baseHref;
    private boolean hidden;
    private String id;
    /**
     * The switch in applyAttributes depends on these positions (0 = transform … 10 = id), so
     * reordering or inserting entries changes which field each attribute sets.
     */
    private static final KeywordTable SUPPORTED_ATTRIBUTES = new KeywordTable("transform",
                                                                              "x",
                                                                              "y",
                                                                              "bounding-box-width",
                                                                              "width",
                                                                              "bounding-box-height",
                                                                              "height",
                                                                              "href",
                                                                              "xlink:href",
                                                                              "visibility",
                                                                              "id");

    public SvgElementLayout(SvgElement owner) {
        this.owner = owner;
    }

    public final AffineMatrix getTransformMatrix() {
        return transformMatrix;
    }

    public final void setTransformMatrix(AffineMatrix value) {
        transformMatrix = value;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final float getWidth() {
        return w;
    }

    public final float getHeight() {
        return h;
    }

    public final String getHref() {
        return href;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final String getId() {
        return id;
    }

    /**
     * Reads whatever the owner's attribute map holds at call time, so defaults must already be
     * merged for them to take effect; fields whose keys are absent keep their earlier values (0,
     * null or false).
     */
    public final void applyAttributes(TransformParser transformParser, LengthParser lengthParser, SizeF view) {
        Iterator<AttributeEntry> iterator = owner.getAttributes().entryIterator();

        try {
            while (iterator.hasNext()) {
                AttributeEntry entry = iterator.next();
                // Each entry has its own try, so a RuntimeException while parsing one value leaves
                // that field unchanged and the loop moves on to the next attribute.
                try {
                    String value = entry.getValue().toString();
                    String key = entry.getKey().toString();
                    // A key outside the table yields an index that matches no case, so the entry
                    // has no effect.
                    switch (SUPPORTED_ATTRIBUTES.indexOf(key)) {
                        case 0:
                            transformMatrix = TransformFactory.create(transformParser.parse(value, view));
                            break;
                        case 1:
                            x = lengthParser.parse(value, key, owner, view);
                            break;
                        case 2:
                            y = lengthParser.parse(value, key, owner, view);
                            break;
                        // Both names write w (and likewise h below); if both are present,
                        // whichever entry the iterator yields later wins.
                        case 3:
                        case 4:
                            w = lengthParser.parse(value, key, owner, view);
                            break;
                        case 5:
                        case 6:
                            h = lengthParser.parse(value, key, owner, view);
                            break;
                        case 7:
                        case 8:
                            // Drops the "#" of a fragment reference, so "#grad1" becomes "grad1".
                            href = StringHelper.replace(value, "#", StringHelper.EMPTY);
                            break;
                        case 9:
                            // Exact, case-sensitive match; "visible" or any other value sets
                            // hidden back to false.
                            hidden = "hidden".equals(value) || "collapse".equals(value);
                            break;
                        case 10:
                            id = value;
                            break;
                    }
                } catch (RuntimeException ex) {
                    //Ignore exception
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public final SvgElementLayout copy() {
        // The clone is bound to the same owner element as this layout.
        SvgElementLayout clone = new SvgElementLayout(owner);
        // A null matrix stays null in the clone.
        if (transformMatrix != null) {
            clone.transformMatrix = transformMatrix.copy();
        }
        clone.h = this.h;
        clone.w = this.w;
        clone.x = this.x;
        clone.y = this.y;
        clone.baseHref = this.baseHref;
        clone.href = this.href;
        clone.hidden = this.hidden;
        clone.id = this.id;
        return clone;
    }

    // The element's transform followed by a translation to its x/y position.
    public final AffineMatrix getPositionedTransform() {
        // Translates the copy, not transformMatrix itself; with no transform a newly constructed
        // matrix is used. Example: x=10, y=5 adds translate(10, 5).
        AffineMatrix matrix = transformMatrix == null ? new AffineMatrix() : transformMatrix.copy();
        matrix.translate(x, y);
        return matrix;
    }

    public final RectangleF applyTransform(RectangleF bounds) {
        // Without a matrix the same bounds object is returned unchanged.
        if (transformMatrix != null) {
            return transformMatrix.transformRectangle(bounds);
        } else {
            return bounds;
        }
    }
}
