/*
 * Keeps an int spacing value and an optional Boolean flag, each mirrored by a PropertyDescriptor
 * in the inherited properties list. The flag's descriptor is registered with an empty name, unlike
 * every other descriptor in this package.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class ParagraphSpacing extends DataNode {

    private int spacing;

    public final int getSpacing() {
        return spacing;
    }

    public final void setSpacing(int value) {
        spacing = value;
    }

    /**
     * A wrapper Boolean that starts as null, so a caller can tell unset apart from false.
     */
    private Boolean enabled = null;

    public final Boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(Boolean value) {
        enabled = value;
    }

    public ParagraphSpacing() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getSpacing();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // Spacing is primitive, so it goes through castNumber; the Boolean setter below
                // uses a direct cast that accepts null.
                setSpacing(TypeUtils.castNumber(p, int.class));

            }

        }, TypeUtils.typeOf(int.class), "Spacing", "4"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                // Returns null until a value is stored.
                return getEnabled();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setEnabled((Boolean) p);

            }

        }, TypeUtils.typeOf(Boolean.class), "", "7"));
    }

}
