/*
 * Holds a single ByteReader value and exposes it both through typed accessors and through one
 * PropertyDescriptor in the inherited properties list. Generic DataNode code can therefore read or
 * replace it by the name Points, while typed callers use the getter and setter on the same field.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.core.lib.imaging.internal.io.ByteReader;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class BezierPoints extends DataNode {

    private ByteReader points;

    public final ByteReader getPoints() {
        return points;
    }

    public final void setPoints(ByteReader value) {
        points = value;
    }

    public BezierPoints() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getPoints();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // The cast accepts null and any ByteReader; any other object raises
                // ClassCastException before the field changes.
                setPoints((ByteReader) p);

            }

        }, TypeUtils.typeOf(ByteReader.class), "Points", "0"));
    }

}
