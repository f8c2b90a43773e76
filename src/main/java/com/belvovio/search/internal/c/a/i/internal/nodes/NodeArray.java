/*
 * Holds an ordered list of child descriptors and writes them as a type tag, an item count, and
 * each item without its key. The list belongs to the instance: setItems replaces its whole
 * contents, while getItems and getCount read from it. Because items are written without keys,
 * getSize subtracts each child's key size so the computed length matches writeContent.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.vendor.port.core.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.imaging.WrappedStream;

import java.util.Iterator;

/**
 * Class Node array.
 */
public final class NodeArray extends /* Descriptor */ PsDescriptor {

    private final ObjectList<PsDescriptor> items = new ObjectList<PsDescriptor>();

    public NodeArray(PsKey key) {
        super(key);
    }

    public static NodeArray create(PsKey key, PsDescriptor[] items) {
        NodeArray descriptor = new NodeArray(key);
        descriptor.setItems(items);
        
        return descriptor;
    }    
    
    public int getCount() {
        return this.items.size();
    }

    public PsDescriptor[] getItems() {
        return this.items.toArray(new PsDescriptor[0]);
    }

    public void setItems(PsDescriptor[] items) {
        // Clearing first makes setItems a full replacement rather than an append. Passing null
        // leaves the list empty, so getCount becomes 0.
        this.items.clear();
        if (items != null) {
            this.items.addRange(items);
        }
    }

    
    @Override
    public int getSize() {
        int result = 0;
        result += super.getKey().getSize();
        result += 4; // type tag
        result += 4; // item count

        for (Iterator<PsDescriptor> i = this.items.getIterator(); i.hasNext();) {
            PsDescriptor item = i.next();
            result += item.getSize() - item.getKey().getSize(); // items are written without their keys
        }

        return result;
    }

	@Override
	protected void writeContent(WrappedStream stream) {
		stream.write(ByteConverter.intToBytes(1449938035)); // type tag
		// The count comes from the same list that is iterated below, so it always equals the
		// number of items written.
		stream.write(ByteConverter.intToBytes(this.getCount()));
		for (PsDescriptor node : this.getItems()) {
			node.writeWithoutKey(stream);
        }
	}
    
}
