/*
 * Pairs a TextValue stream tag with a StyleSheetEntry identifier, each reachable through typed
 * accessors and through a PropertyDescriptor in the inherited properties list. The descriptors
 * call the accessors, so both access paths share the two fields, which stay null until set.
 */
package com.belvovio.search.internal.core.lib.imaging.internal.textengine;

import com.belvovio.search.internal.core.lib.imaging.internal.functions.Operations;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextValue;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;

public class FontSetProperties extends DataNode {

    private TextValue streamTag;

    public final TextValue getStreamTag() {
        return streamTag;
    }

    public final void setStreamTag(TextValue value) {
        streamTag = value;
    }

    /**
     * Although named an identifier, this holds a full StyleSheetEntry node, whose name, script
     * type and type are themselves exposed as descriptors.
     */
    private StyleSheetEntry identifier;

    public final StyleSheetEntry getIdentifier() {
        return identifier;
    }

    public final void setIdentifier(StyleSheetEntry value) {
        identifier = value;
    }

    public FontSetProperties() {
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getStreamTag();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                setStreamTag((TextValue) p);

            }

        }, TypeUtils.typeOf(TextValue.class), "StreamTag", "99"));
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getIdentifier();
            }

        }, new Callback<Object>() {
            @Override
            public void accept(Object p) {
                // Null is accepted; a value that is not a StyleSheetEntry raises
                // ClassCastException and leaves the field unchanged.
                setIdentifier((StyleSheetEntry) p);

            }

        }, TypeUtils.typeOf(StyleSheetEntry.class), "Identifier", "0"));
    }

}
