/*
 * Pairs a BezierPoints node with a TextFrameProperties node, exposing both through typed accessors
 * and through PropertyDescriptors in the inherited properties list. It is the element type of the
 * text-frame list in DocumentPropertySets, so each list entry carries its point data and its frame
 * settings together. The descriptors delegate to the accessors, so both paths read and write the
 * same two fields.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class ShapeGeometry extends DataNode {

    private BezierPoints bezier;

    public final BezierPoints getBezier() {
        return bezier;
    }

    public final void setBezier(BezierPoints value) {
        bezier = value;
    }

    private TextFrameProperties data;

    public final TextFrameProperties getData() {
        return data;
    }

    public final void setData(TextFrameProperties value) {
        data = value;
    }

    public ShapeGeometry() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getBezier();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // Null is accepted and clears the field; a non-BezierPoints value raises
                // ClassCastException.
                setBezier((BezierPoints) p);

            }

        }, TypeUtils.typeOf(BezierPoints.class), "Bezier", "1"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getData();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setData((TextFrameProperties) p);

            }

        }, TypeUtils.typeOf(TextFrameProperties.class), "Data", "2"));
    }

}
