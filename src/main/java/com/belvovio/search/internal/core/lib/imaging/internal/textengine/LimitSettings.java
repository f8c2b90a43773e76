/*
 * Stores an int flag and a double minimum, each exposed through typed accessors and through a
 * PropertyDescriptor in the inherited properties list. Both fields are primitives, so they read as
 * 0 and 0.0 until set and can never hold null.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class LimitSettings extends DataNode {

    private int flag;

    public final int getFlag() {
        return flag;
    }

    public final void setFlag(int value) {
        flag = value;
    }

    private double min;

    public final double getMin() {
        return min;
    }

    public final void setMin(double value) {
        min = value;
    }

    public LimitSettings() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                // Autoboxes the int into an Integer, since descriptor getters return Object.
                return getFlag();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // Passes the incoming Object through TypeUtils.castNumber to get an int; setters
                // in this package that take wrapper types use a direct cast instead.
                setFlag(TypeUtils.castNumber(p, int.class));

            }

        }, TypeUtils.typeOf(int.class), "Flag", ""));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getMin();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setMin(TypeUtils.castNumber(p, double.class));

            }

        }, TypeUtils.typeOf(double.class), "Min", ""));
    }

}
