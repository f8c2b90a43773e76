package com.belvovio.search.internal.c.a.i.internal.datatree;

import com.belvovio.search.internal.bundled.lib.core.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.bundled.lib.core.system.collections.Generic.ObjectList;

/**
 * Base of serializable tree nodes. Subclasses register PropertyDescriptors in their constructors,
 * and keys matching none of them are kept in the attributes.
 */
public abstract class DataNode {

    /**
     Index of the serialized name variant used by the node.
     */
    private int index = -1;

    /**
     * The index is -1 until deserialization picks the name variant. serializeNode uses it to index
     * every property's names, so a node with named properties needs a valid index before it is
     * serialized.
     */
    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     Additional properties of the node.
     */
    private Dictionary2<String, Object> attributes = new Dictionary2<String, Object>();

    public final Dictionary2<String, Object> getAttributes() {
        return attributes;
    }

    public final void setAttributes(Dictionary2<String, Object> attributes) {
        this.attributes = attributes;
    }

    /**
     Collection of predefined properties of the node.
     */
    protected final ObjectList<PropertyDescriptor> properties;

    public final PropertyDescriptor[] toPropertyArray() {
        return properties.toArray(new PropertyDescriptor[0]);
    }

    /**
     Creates data node.
     */
    public DataNode() {
        properties = new ObjectList<PropertyDescriptor>();
    }
}
