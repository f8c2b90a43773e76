package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents an ASF content descriptor.
 */
public final class AsfContentDescriptor extends AsfBaseDescriptor {

    /**
     * Initializes a new instance of the AsfContentDescriptor class.
     *
     * @param descriptor Source descriptor.
     */
    AsfContentDescriptor(AsfContentSource descriptor) {
        super(descriptor.getName(), descriptor.getDescriptorType(), descriptor.getValue());
    }

    AsfContentDescriptor(String name, AsfDescriptorType asfContentType, Object descriptorValue) {
        super(name, asfContentType, descriptorValue);
    }
}
