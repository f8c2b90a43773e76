/*
 * Gathers the settings of one text frame: a type, line orientation, a ByteReader range, row and
 * column gutters and two nested nodes, LimitSettings and ParagraphSpacing. Each is exposed through
 * typed accessors and through a PropertyDescriptor in the inherited properties list, with
 * descriptor closures calling the accessors so both paths share the same fields. The four numeric
 * settings use wrapper types that start as null, so an unset value is distinct from zero.
 * Instances hang off ShapeGeometry, which pairs them with Bezier points.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.core.lib.imaging.internal.io.ByteReader;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class TextFrameProperties extends DataNode {

    private Integer type = null;

    public final Integer getType() {
        return type;
    }

    public final void setType(Integer value) {
        type = value;
    }

    private Integer lineOrientation = null;

    public final Integer getLineOrientation() {
        return lineOrientation;
    }

    public final void setLineOrientation(Integer value) {
        lineOrientation = value;
    }

    /**
     * Stored as the ByteReader it was given, the same type BezierPoints keeps its points in; the
     * field and descriptor pass the reference through unchanged.
     */
    private ByteReader textOnPathTRange;

    public final ByteReader getTextOnPathTRange() {
        return textOnPathTRange;
    }

    public final void setTextOnPathTRange(ByteReader value) {
        textOnPathTRange = value;
    }

    private Double rowGutter = null;

    public final Double getRowGutter() {
        return rowGutter;
    }

    public final void setRowGutter(Double value) {
        rowGutter = value;
    }

    private Double columnGutter = null;

    public final Double getColumnGutter() {
        return columnGutter;
    }

    public final void setColumnGutter(Double value) {
        columnGutter = value;
    }

    /**
     * Despite the name, this field holds a LimitSettings node, so the alignment is a flag plus a
     * minimum value rather than a single number.
     */
    private LimitSettings firstBaselineAlignment;

    public final LimitSettings getFirstBaselineAlignment() {
        return firstBaselineAlignment;
    }

    public final void setFirstBaselineAlignment(LimitSettings value) {
        firstBaselineAlignment = value;
    }

    /**
     * Named path data but typed ParagraphSpacing, so it carries a spacing int and an optional
     * Boolean.
     */
    private ParagraphSpacing pathData;

    public final ParagraphSpacing getPathData() {
        return pathData;
    }

    public final void setPathData(ParagraphSpacing value) {
        pathData = value;
    }

    /**
     * Registers seven descriptors in field order, from Type through PathData; each setter callback
     * casts its Object argument to the field's declared type.
     */
    public TextFrameProperties() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getType();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // Direct wrapper casts here and for the gutters accept null, which returns the
                // field to its unset state; a boxed value of another numeric type, such as a Long,
                // raises ClassCastException rather than converting.
                setType((Integer) p);

            }

        }, TypeUtils.typeOf(Integer.class), "Type", "0"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getLineOrientation();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setLineOrientation((Integer) p);

            }

        }, TypeUtils.typeOf(Integer.class), "LineOrientation", ""));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getTextOnPathTRange();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setTextOnPathTRange((ByteReader) p);

            }

        }, TypeUtils.typeOf(ByteReader.class), "TextOnPathTRange", "6"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getRowGutter();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setRowGutter((Double) p);

            }

        }, TypeUtils.typeOf(Double.class), "RowGutter", ""));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getColumnGutter();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setColumnGutter((Double) p);

            }

        }, TypeUtils.typeOf(Double.class), "ColumnGutter", ""));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getFirstBaselineAlignment();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // Replaces the whole nested LimitSettings node; to change only its flag or
                // minimum, use the node returned by getFirstBaselineAlignment instead.
                setFirstBaselineAlignment((LimitSettings) p);

            }

        }, TypeUtils.typeOf(LimitSettings.class), "FirstBaselineAlignment", ""));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getPathData();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setPathData((ParagraphSpacing) p);

            }

        }, TypeUtils.typeOf(ParagraphSpacing.class), "PathData", "11"));
    }

}
