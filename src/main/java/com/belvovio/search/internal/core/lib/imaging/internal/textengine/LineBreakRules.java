/*
 * Holds a set of line-breaking rules (no-start, no-end, keep and hanging entries plus an int
 * predefined tag) and exposes each through typed accessors and a PropertyDescriptor in the
 * inherited properties list. Three of the rule entries are Strings while NoEnd is a byte array, so
 * its setter converts with TypeUtils.castTo instead of a String cast. Descriptors delegate to the
 * accessors, so a value written by name is the one the typed getter returns.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class LineBreakRules extends DataNode {

    private String noStart;

    public final String getNoStart() {
        return noStart;
    }

    public final void setNoStart(String value) {
        noStart = value;
    }

    /**
     * Unlike the neighbouring String rules this is raw bytes; the setter stores the caller's array
     * reference and the getter hands back that same array, so edits to it after either call change
     * this node's value.
     */
    private byte[] noEnd;

    public final byte[] getNoEnd() {
        return noEnd;
    }

    public final void setNoEnd(byte[] value) {
        noEnd = value;
    }

    private String keep;

    public final String getKeep() {
        return keep;
    }

    public final void setKeep(String value) {
        keep = value;
    }

    private String hanging;

    public final String getHanging() {
        return hanging;
    }

    public final void setHanging(String value) {
        hanging = value;
    }

    /**
     * Primitive, so it reads as 0 until set and cannot be null, unlike the String fields.
     */
    private int predefinedTag;

    public final int getPredefinedTag() {
        return predefinedTag;
    }

    public final void setPredefinedTag(int value) {
        predefinedTag = value;
    }

    /**
     * Registers NoStart, NoEnd, Keep, Hanging and PredefinedTag in that order, each getter closure
     * calling the public accessor.
     */
    public LineBreakRules() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getNoStart();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setNoStart((String) p);

            }

        }, TypeUtils.typeOf(String.class), "NoStart", "0"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getNoEnd();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setNoEnd(TypeUtils.castTo(p, byte[].class));

            }

        }, TypeUtils.typeOf(byte[].class), "NoEnd", "1"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getKeep();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setKeep((String) p);

            }

        }, TypeUtils.typeOf(String.class), "Keep", "2"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getHanging();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setHanging((String) p);

            }

        }, TypeUtils.typeOf(String.class), "Hanging", "3"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getPredefinedTag();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // castNumber yields the int the primitive field needs; the getter above autoboxes
                // it back to Integer.
                setPredefinedTag(TypeUtils.castNumber(p, int.class));

            }

        }, TypeUtils.typeOf(int.class), "PredefinedTag", "4"));
    }

}
