/*
 * Couples a name string with a LineBreakRules node and exposes both through typed accessors and
 * matching PropertyDescriptors in the inherited properties list. The descriptors delegate to the
 * accessors, so both paths share the fields.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class KinsokuSet extends DataNode {

    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * Holds the nested rule node; replacing it swaps the whole LineBreakRules object rather than
     * editing its strings.
     */
    private LineBreakRules data;

    public final LineBreakRules getData() {
        return data;
    }

    public final void setData(LineBreakRules value) {
        data = value;
    }

    /**
     * Name is registered before Data.
     */
    public KinsokuSet() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getName();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // The cast lets null through, so a descriptor write can clear the name; non-String
                // input raises ClassCastException.
                setName((String) p);

            }

        }, TypeUtils.typeOf(String.class), "Name", "0"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getData();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setData((LineBreakRules) p);

            }

        }, TypeUtils.typeOf(LineBreakRules.class), "Data", "5"));
    }

}
