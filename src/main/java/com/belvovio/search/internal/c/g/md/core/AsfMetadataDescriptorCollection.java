/*
 * Keeps ASF descriptors in the inherited property map, keyed by each descriptor's name under the
 * ordinal comparer, and turns them back into an array on request.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.Operators;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.IDisposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.StringComparer;

import java.util.Iterator;

public class AsfMetadataDescriptorCollection extends CustomPackage {
    AsfMetadataDescriptorCollection(AsfBaseDescriptor[] descriptors) {
        super(MetadataType.Asf, StringComparer.getOrdinal());

        // Descriptors that share a name land on one key. AsfMetadataDescriptor names combine name,
        // language and stream number, so only exact matches of all three collide.
        for (AsfBaseDescriptor descriptor : descriptors) {
            addDescriptor(descriptor);
        }
    }

    final AsfBaseDescriptor[] getDescriptors() {
        AsfBaseDescriptor[] descriptors = new AsfBaseDescriptor[getCount()];
        int index = 0;
        // The array is sized by getCount() and filled in map enumeration order. Every stored value
        // must be an AsfBaseDescriptor, or the cast below fails.
        Iterator iterator = getPropertyMap().getValues().getEnumerator();
        try {
            while (iterator.hasNext()) {
                MetadataProperty property = (MetadataProperty) iterator.next();
                descriptors[index++] = (AsfBaseDescriptor) property;
            }
        } finally {
            // Release the enumerator if it holds resources
            if (Operators.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return descriptors;
    }

    private void addDescriptor(AsfBaseDescriptor descriptor) {
        getPropertyMap().set_Item(descriptor.getName(), descriptor);
    }
}
