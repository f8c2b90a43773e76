/*
 * Describes a named entry with an optional script type and an int type, exposed through typed
 * accessors and PropertyDescriptors in the inherited properties list. The name passes through
 * ByteOrderMark.normalizeBom on every write and every read. Because the Name descriptor delegates
 * to getName and setName, values handled by name get the same treatment.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.ByteOrderMark;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class StyleSheetEntry extends DataNode {

    private String name;

    public final String getName() {
        // The read assigns the normalized result back to the field before returning it, so a call
        // to getName can change the stored string.
        name = ByteOrderMark.normalizeBom(name);
        return name;
    }

    public final void setName(String value) {
    	name = ByteOrderMark.normalizeBom(value);
    }

    /**
     * Wrapper Integer, null until set, whereas type below is a primitive int that reads as 0.
     */
    private Integer scriptType = null;

    public final Integer getScriptType() {
        return scriptType;
    }

    public final void setScriptType(Integer value) {
        scriptType = value;
    }

    private int type;

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    public StyleSheetEntry() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getName();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setName((String) p);

            }

        }, TypeUtils.typeOf(String.class), "Name", "0"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getScriptType();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // A direct Integer cast, unlike the castNumber conversion used for type, so only
                // an Integer or null is accepted here.
                setScriptType((Integer) p);

            }

        }, TypeUtils.typeOf(Integer.class), "ScriptType", "1"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getType();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setType(TypeUtils.castNumber(p, int.class));

            }

        }, TypeUtils.typeOf(int.class), "Type", "2"));
    }

}
